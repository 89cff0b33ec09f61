/*
 * Shows a category's background photos plus an "add" tile in a RecyclerView. getItemViewType marks
 * items whose image id is -999 as the add tile and every other item as a photo, and both kinds use
 * the same card layout. Photo tiles tag their image view with the thumbnail URL, show a
 * placeholder and spinner, then load the bitmap through the ImageLoader. The load callbacks touch
 * the view only while its tag still matches that URL, because holders are recycled. Taps on either
 * kind send the category id and the bound ImageItem to the EventSink listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values match the 0 and 1 that getItemViewType returns and onCreateViewHolder checks.
     */
    private final int TYPE_PHOTO = 0;
    private final int TYPE_ADD = 1;
    public EventSink listener;
    private ImageLoader imageLoader;
    private Context context;
    private ArrayList<ImageItem> photos;
    /**
     * Passed back with every tap so the listener knows which category the item came from.
     */
    private int categoryId;

    public PhotoAdapter(final Context context, final ImageLoader imageLoader, final ArrayList<ImageItem> photoList, final int categoryID) {
        this.photos = new ArrayList<>();
        this.context = context;
        this.imageLoader = imageLoader;
        this.photos = photoList;
        this.categoryId = categoryID;
        new StringBuilder("photoList: ").append(photoList.size());
    }

    @Override
    public final int getItemCount() {
        return this.photos.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Example: an item with id -999 gives type 1 and an AddViewHolder, while id 5 gives type 0
        // and a PhotoViewHolder.
        return this.photos.get(position).getImgId() != -999 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoAdapter.PhotoViewHolder photoHolder;
        if (holder instanceof PhotoAdapter.PhotoViewHolder) {
            photoHolder = (PhotoAdapter.PhotoViewHolder) holder;
            final ImageItem photo = this.photos.get(position);
            String photoUrl = null;
            if (photo.getThumbnailImg() != null && (photo.getThumbnailImg().length()) > 0) {
                photoUrl = photo.getThumbnailImg();
            }
            // A recycled tile shows the placeholder until its new image comes, and a late load of
            // the image it showed before is dropped.
            photoHolder.thumbnail.setTag(photoUrl);

            if (photoUrl != null) {
                // Copied into a final local so the callbacks can compare it with whatever tag the
                // view carries when they run.
                final String url = photoUrl;
                photoHolder.progressBar.setVisibility(View.VISIBLE);
                photoHolder.thumbnail.setImageResource(R.drawable.app_img_loader);
                // No view is passed here: the bitmap comes back through the BitmapListener, and
                // this adapter sets it itself.
                imageLoader.load(photoUrl, new ImageLoadListener<Bitmap>()
                {
                    @Override
                    public final boolean onLoadFailed() {
                        // If the holder was rebound to another URL in the meantime, the spinner is
                        // left for the newer load.
                        if (url.equals(photoHolder.thumbnail.getTag()))
                            photoHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady() {
                        if (url.equals(photoHolder.thumbnail.getTag()))
                            photoHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }, new BitmapListener()
                {
                    @Override
                    public final void onResourceReady(final Object resource, final ImageTarget imageTarget) {
                        Bitmap bitmap = (Bitmap) resource;
                        // Setting the bitmap is wrapped so that a failure is printed rather than
                        // thrown out of the loader's callback.
                        try {
                            if (url.equals(photoHolder.thumbnail.getTag()))
                                photoHolder.thumbnail.setImageBitmap(bitmap);
                        }
                        catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                });
            } else {
                // With no thumbnail, the tile shows the placeholder without a spinner, and the
                // null tag stops earlier loads from writing into it.
                photoHolder.progressBar.setVisibility(View.GONE);
                photoHolder.thumbnail.setImageResource(R.drawable.app_img_loader);
            }

            photoHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(final View v) {
                    if (listener != null) {
                        // photo is the item captured when this position was bound.
                        listener.dispatchEvent(categoryId, photo);
                    }
                }
            });
        } else if (holder instanceof PhotoAdapter.AddViewHolder) {
            final ImageItem photo = this.photos.get(position);
            PhotoAdapter.AddViewHolder addHolder = (PhotoAdapter.AddViewHolder) holder;
            // Add tiles use a fixed icon and never start a load.
            addHolder.thumbnail.setImageResource(R.drawable.img_icon_change_bg_light);
            addHolder.progressBar.setVisibility(View.GONE);
            addHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(final View v) {
                    if (listener != null) {
                        listener.dispatchEvent(categoryId, photo);
                    }
                }
            });
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType only produces 0 or 1, so one of these branches always runs.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bg, parent, false);
            holder = new PhotoAdapter.PhotoViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bg, parent, false);
            holder = new PhotoAdapter.AddViewHolder(view);
        }
        return holder;
    }


    final class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;

        AddViewHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.thumbnail = itemView.findViewById(R.id.bgThumbnail);
        }
    }

    final class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;

        public PhotoViewHolder(final View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.thumbnail = view.findViewById(R.id.bgThumbnail);
        }
    }

}
