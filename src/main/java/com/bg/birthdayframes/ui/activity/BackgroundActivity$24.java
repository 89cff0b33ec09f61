package com.bg.birthdayframes.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class BackgroundActivity$24 implements View.OnTouchListener {
    final GestureDetector.SimpleOnGestureListener gestureListener;
    final BackgroundActivity activity;

    BackgroundActivity$24(BackgroundActivity backgroundActivity, GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.activity = backgroundActivity;
        this.gestureListener = simpleOnGestureListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureListener.onSingleTapConfirmed(motionEvent);
        return false;
    }
}
