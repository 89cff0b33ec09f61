// Stand-in for Google Mobile Ads (not served by the registries): a banner that shows a plain "Ad"
// box once an ad request is loaded into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setVisibility(VISIBLE);
    }
}
