package com.bg.birthdayframes.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BackgroundActivity$23 extends GestureDetector.SimpleOnGestureListener {
    final BackgroundActivity activity;

    BackgroundActivity$23(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.activity.hideTextOptions();
        if (this.activity.stickerView.getStickerCount() > 0) {
            this.activity.stickerView.setBordersHidden(true);
        }
        return false;
    }
}
