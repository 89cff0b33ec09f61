/*
 * Shows catalog images as thumbnail cards in a RecyclerView. onCreateViewHolder inflates a card
 * whose scale mode comes from a boolean string resource. onBindViewHolder loads the item's
 * thumbnail URL into that card through the ImageLoader and hides the card's progress bar once the
 * load finishes or fails. A tap reports the holder's current adapter position and the item's
 * compressed image string to the EventSink listener, if one is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class CatalogImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EventSink listener;
    private ImageLoader imageLoader;
    private Context context;
    private ArrayList<ImageItem> photos = new ArrayList<ImageItem>();

    public CatalogImageAdapter(final Context context, final ImageLoader imageLoader, final ArrayList<ImageItem> photoList) {
        this.context = context;
        this.imageLoader = imageLoader;
        // Keeps the caller's list itself, so changes to it show here only after the adapter is
        // notified.
        this.photos = photoList;
        new StringBuilder("photoList: ").append(photoList.size());
    }

    @Override
    public final int getItemCount() {
        return this.photos.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CatalogImageAdapter.ImageViewHolder catalogHolder;
        if (holder instanceof CatalogImageAdapter.ImageViewHolder) {
            catalogHolder = (CatalogImageAdapter.ImageViewHolder) holder;
            final ImageItem photo = this.photos.get(position);
            String photoUrl = null;
            // A null or empty thumbnail string means no load is started, and the progress bar is
            // hidden straight away.
            if (photo.getThumbnailImg() != null && (photo.getThumbnailImg().length()) > 0) {
                photoUrl = photo.getThumbnailImg();
            }

            if (photoUrl != null) {
                imageLoader.load(catalogHolder.thumbnail, photoUrl, new ImageLoadListener<Drawable>()
                {
                    @Override
                    public final boolean onLoadFailed() {
                        // Both callbacks only hide the progress bar and return false.
                        catalogHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady() {
                        catalogHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
            } else {
                catalogHolder.progressBar.setVisibility(View.GONE);
            }

            catalogHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // The position is read at tap time, so the reported index follows any moves
                    // since binding; photo is the item captured at bind time.
                    if (listener != null)  listener.dispatchEvent(catalogHolder.getAdapterPosition(), photo.getCompressedImg());
                }
            });
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalog_image, parent, false);
        final CatalogImageAdapter.ImageViewHolder holder = new CatalogImageAdapter.ImageViewHolder(view);
        return holder;
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;

        public ImageViewHolder(final View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.thumbnail = view.findViewById(R.id.bgThumbnail);
            try {
                // The resource text is parsed as a boolean: "true" in any letter case gives
                // FIT_XY, and any other text gives FIT_CENTER.
                if (Boolean.parseBoolean(context.getString(R.string.is_fit_xy))) {
                    thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            catch (Throwable throwable) {
                // If reading the resource or setting the scale fails, the error is printed and the
                // layout's own scale type stays.
                throwable.printStackTrace();
            }

        }
    }

}
