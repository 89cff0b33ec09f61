/*
 * Builds ad cards for a ViewPager from its own copy of the given ad list, one page per entry.
 * instantiateItem inflates a card and starts an image load through the shared ImageLoader, with a
 * spinner shown until the load succeeds or fails. It then adds the card to the container and
 * returns that view as the page key. isViewFromObject matches pages by identity, and destroyItem
 * removes that same view. Taps on the card or its install button open the entry's URL through
 * IntentUtils with the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class AdPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<AdItem> ads = new ArrayList<AdItem>();
    private ImageLoader imageLoader;

    public AdPagerAdapter(final Activity activity, final ArrayList<AdItem> advLists, final ImageLoader imageLoader) {
        // Copies the elements, so later changes to the caller's list do not change the page count.
        this.ads.addAll(advLists);
        this.imageLoader = imageLoader;
        this.activity = activity;
        new StringBuilder("advLists Size :").append(advLists.size());
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.ads.size();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        View view = null;
        // A null entry yields no view, and null is returned as the page object.
        if (this.ads.get(position) != null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.card_pager_adv, container, false);
            AdItem adItem = this.ads.get(position);
            final ImageView imageView = view.findViewById(R.id.imageView);
            final ProgressBar progressBar = view.findViewById(R.id.progressBar);
            // imgUrl stays null when the compressed image string is null or empty, and that null
            // is still handed to the loader.
            String imgUrl = null;
            if (adItem.getCompressedImg() != null && (adItem.getCompressedImg().length()) > 0) {
                imgUrl = adItem.getCompressedImg();
                adItem.getCompressedImg();
            }

            // The spinner is shown before the load and hidden by either listener callback; both
            // callbacks return false.
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.load(imageView, imgUrl, new ImageLoadListener<Drawable>()
            {
                @Override
                public final boolean onLoadFailed() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public final boolean onResourceReady() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            // The card must be added here because destroyItem later removes this same object from
            // the container.
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The card opens the URL only when the entry exists and its URL is longer than
                    // one character; for example, "x" is ignored.
                    if (ads != null && (ads == null || ads.size() != 0)
                            && ads.get(position) != null
                            && ads.get(position).getUrl() != null
                            && ads.get(position).getUrl().length() > 1) {
                        IntentUtils.openUrl(activity, ads.get(position).getUrl());
                    }

                }
            });


            Button btnInstall = view.findViewById(R.id.btnInstall);
            btnInstall.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(final View it) {
                    // The install button passes the entry's URL straight to IntentUtils, without
                    // the length check the card click applies.
                    IntentUtils.openUrl(activity, ads.get(position).getUrl());
                }
            });

        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
