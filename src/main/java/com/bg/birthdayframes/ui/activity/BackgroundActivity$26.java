package com.bg.birthdayframes.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import unnamed.StickerImageView;

final class BackgroundActivity$26 implements View.OnLongClickListener {
    final BackgroundActivity activity;

    BackgroundActivity$26(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            View selectedView = this.activity.getSelectedView();
            if (selectedView != null && selectedView instanceof StickerImageView) {
                BitmapDrawable drawable = (BitmapDrawable) ((StickerImageView) selectedView).getDrawable();
                if (drawable == null) {
                    return false;
                }
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap == null) {
                    return false;
                }
                // keep the edited bitmap and show the original one while pressed
                this.activity.editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                this.activity.isBtnLongClick = true;
                ((StickerImageView) selectedView).setVisibility(8);
                this.activity.compareImageView.setVisibility(0);
                this.activity.compareImageView.setImageBitmap(this.activity.originalBitmap);
                this.activity.compareImageView.setImageMatrix(((StickerImageView) selectedView).getMatrix());
                StringBuilder stringBuilder = new StringBuilder("onLongClick() -> isBtnLongClick:");
                stringBuilder.append(this.activity.isBtnLongClick);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return true;
    }
}
