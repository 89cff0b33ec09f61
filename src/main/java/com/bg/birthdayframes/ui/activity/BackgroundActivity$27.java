package com.bg.birthdayframes.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import unnamed.StickerImageView;

final class BackgroundActivity$27 implements View.OnTouchListener {
    final BackgroundActivity activity;

    BackgroundActivity$27(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // on release after a long press, put the edited bitmap back
        if (motionEvent.getAction() == 1) {
            StringBuilder stringBuilder = new StringBuilder("setOnTouchListener() -> isBtnLongClick:");
            stringBuilder.append(this.activity.isBtnLongClick);
            if (this.activity.isBtnLongClick) {
                this.activity.isBtnLongClick = false;
                if (this.activity.editedBitmap != null) {
                    View selectedView = this.activity.getSelectedView();
                    if (selectedView != null && selectedView instanceof StickerImageView) {
                        ((StickerImageView) selectedView).setImageBitmap(this.activity.editedBitmap);
                        this.activity.compareImageView.setVisibility(8);
                        ((StickerImageView) selectedView).setVisibility(0);
                    }
                }
            }
        }
        return false;
    }
}
