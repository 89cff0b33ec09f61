package com.bg.birthdayframes.ui.activity;

import android.view.View;

final class BackgroundActivity$12 implements View.OnClickListener {
    final BackgroundActivity activity;

    BackgroundActivity$12(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onButtonClicked();
    }
}
