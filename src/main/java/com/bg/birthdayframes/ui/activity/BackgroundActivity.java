package com.bg.birthdayframes.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bg.birthdayframes.ui.view.sticker.StickerView;

import java.util.ArrayList;

import unnamed.FullscreenActivity;

public class BackgroundActivity extends FullscreenActivity {
    ViewGroup sampleContainer;
    View sampleOptionsView;
    View sampleSeparatorView;
    View sampleActionsView;
    ArrayList<SampleImage> sampleImgPathList = new ArrayList<>();
    int selectedSampleId;
    StickerView stickerView;
    boolean isEditingText;
    Bitmap editedBitmap;
    Bitmap originalBitmap;
    boolean isBtnLongClick;
    ImageView compareImageView;
    ImageView backgroundImageView;
    ImageView frameImageView;
    String bgImagePath;
    String frameImagePath;
    boolean isFrameAsSticker;

    static final class SampleImage {
        int id;
        String path;
    }

    void onButtonClicked() {
    }

    void continueAfterAd() {
    }

    void selectFont(int position, String fontPath) {
    }

    void clearWorkspace() {
    }

    void closeEditor() {
    }

    void showTextOptions() {
    }

    void hideTextOptions() {
    }

    void updateTextOptions() {
    }

    void openTextEditor(String text) {
    }

    View getSelectedView() {
        return null;
    }

    void loadBackgroundImage() {
    }

    void loadFrameImage() {
    }

    void addImageSticker(String path) {
    }
}
