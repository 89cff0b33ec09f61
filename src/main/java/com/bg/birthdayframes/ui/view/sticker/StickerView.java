package com.bg.birthdayframes.ui.view.sticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.StickerItem;

public class StickerView extends FrameLayout {
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStickerCount() {
        return 0;
    }

    public void setBordersHidden(boolean hidden) {
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(@NonNull StickerItem stickerItem);

        void onStickerDoubleTapped(@NonNull StickerItem stickerItem);

        void onStickerDeleted();
    }
}
