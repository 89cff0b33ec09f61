package com.bg.birthdayframes.ui.activity;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.bg.birthdayframes.ui.view.sticker.StickerView;

import unnamed.StickerItem;
import unnamed.TextStickerItem;

final class BackgroundActivity$25 implements StickerView.OnStickerOperationListener {
    final BackgroundActivity activity;

    BackgroundActivity$25(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final void onStickerClicked(@NonNull StickerItem stickerItem) {
        this.activity.stickerView.setBordersHidden(false);
        if (stickerItem instanceof TextStickerItem) {
            this.activity.showTextOptions();
            this.activity.updateTextOptions();
            return;
        }
        this.activity.hideTextOptions();
    }

    @Override
    public final void onStickerDoubleTapped(@NonNull StickerItem stickerItem) {
        try {
            if (stickerItem instanceof TextStickerItem) {
                this.activity.isEditingText = true;
                this.activity.openTextEditor(stickerItem.getText());
                return;
            }
            Toast.makeText(this.activity.getApplicationContext(), "Please Select Text", 1).show();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void onStickerDeleted() {
        if (this.activity.stickerView.getStickerCount() == 0) {
            this.activity.hideTextOptions();
        }
    }
}
