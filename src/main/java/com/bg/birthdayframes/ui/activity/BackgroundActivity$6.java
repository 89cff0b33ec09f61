package com.bg.birthdayframes.ui.activity;

import unnamed.EventSink;
import unnamed.ImageItem;

final class BackgroundActivity$6 implements EventSink {
    final BackgroundActivity activity;

    @Override
    public final void dispatchEvent(int i) {
    }

    @Override
    public final void dispatchEvent(int i, String str) {
    }

    BackgroundActivity$6(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final void dispatchEvent(int i, Object obj) {
        ImageItem imageItem = (ImageItem) obj;
        if (imageItem != null) {
            int imgId = imageItem.getImgId();
            switch (i) {
                case 2:
                    if (imgId == -999) {
                        this.activity.backgroundImageView.setImageResource(0);
                        this.activity.bgImagePath = null;
                        return;
                    }
                    this.activity.bgImagePath = imageItem.getCompressedImg();
                    StringBuilder stringBuilder = new StringBuilder("PATH_BG_IMAGE: ");
                    stringBuilder.append(this.activity.bgImagePath);
                    this.activity.loadBackgroundImage();
                    return;
                case 4:
                    break;
                case 11:
                    if (!this.activity.isFrameAsSticker) {
                        if (imgId == -999) {
                            this.activity.frameImageView.setImageResource(0);
                            this.activity.frameImagePath = null;
                            return;
                        }
                        this.activity.frameImagePath = imageItem.getCompressedImg();
                        StringBuilder stringBuilder2 = new StringBuilder("PATH_FRAME_IMAGE: ");
                        stringBuilder2.append(this.activity.frameImagePath);
                        this.activity.loadFrameImage();
                        return;
                    }
                    break;
                default:
                    return;
            }
            this.activity.addImageSticker(imageItem.getCompressedImg());
        }
    }
}
