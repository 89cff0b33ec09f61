package com.bg.birthdayframes.ui.activity;

import java.util.ArrayList;

import unnamed.EventSink;
import unnamed.FontItem;

final class BackgroundActivity$18 implements EventSink {
    final BackgroundActivity activity;
    final ArrayList fontList;

    @Override
    public final void dispatchEvent(int i, String str) {
    }

    @Override
    public final void dispatchEvent(int i, Object obj) {
    }

    BackgroundActivity$18(BackgroundActivity backgroundActivity, ArrayList arrayList) {
        this.activity = backgroundActivity;
        this.fontList = arrayList;
    }

    @Override
    public final void dispatchEvent(int i) {
        this.activity.selectFont(i, ((FontItem) this.fontList.get(i)).fontPath);
    }
}
