package com.bg.birthdayframes.ui.activity;

import android.view.View;

import java.util.Iterator;

import unnamed.ConfirmDialogListener;

final class BackgroundActivity$22 implements ConfirmDialogListener {
    final View view;
    final BackgroundActivity activity;

    BackgroundActivity$22(BackgroundActivity backgroundActivity, View view) {
        this.activity = backgroundActivity;
        this.view = view;
    }

    @Override
    public final void onButtonClick(int i) {
        if (i == -1) {
            this.activity.sampleContainer.removeView(this.view);
            if (this.activity.sampleContainer.getChildCount() == 0) {
                this.activity.sampleOptionsView.setVisibility(8);
                this.activity.sampleSeparatorView.setVisibility(8);
                this.activity.sampleActionsView.setVisibility(8);
            }
            StringBuilder stringBuilder = new StringBuilder("sampleImgPathList size(Before): ");
            stringBuilder.append(this.activity.sampleImgPathList.size());
            Iterator it = this.activity.sampleImgPathList.iterator();
            while (it.hasNext()) {
                BackgroundActivity.SampleImage sampleImage = (BackgroundActivity.SampleImage) it.next();
                if (sampleImage.id == this.activity.selectedSampleId) {
                    StringBuilder stringBuilder2 = new StringBuilder("Matched found @ ");
                    stringBuilder2.append(sampleImage.toString());
                    this.activity.sampleImgPathList.remove(sampleImage);
                    break;
                }
            }
            StringBuilder stringBuilder3 = new StringBuilder("sampleImgPathList size(After): ");
            stringBuilder3.append(this.activity.sampleImgPathList.size());
        }
    }
}
