package com.bg.birthdayframes.ui.activity;

import unnamed.ConfirmDialogListener;

final class BackgroundActivity$20 implements ConfirmDialogListener {
    final BackgroundActivity activity;

    BackgroundActivity$20(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final void onButtonClick(int i) {
        if (i == -1) {
            this.activity.clearWorkspace();
            this.activity.closeEditor();
        }
    }
}
