/*
 * Shows a list of advertised apps as cards, each with a name, a description, a logo, a banner
 * image and an install button that opens the item's URL. onCreateViewHolder inflates a card and
 * caches its views in CardViewHolder, and onBindViewHolder fills them from the AdItem at that
 * position and starts two asynchronous image loads. Cards are reused, so each ImageView is tagged
 * with the URL it should show, and every load callback checks that tag before it touches the view.
 * The item list is the caller's own instance, so the caller adds items and sends the insert
 * notifications.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter {
  Activity activity;
  ArrayList<AdItem> apps = new ArrayList<AdItem>();

  private ImageLoader imageLoader;

  public AppListAdapter(Activity activity, ImageLoader imageLoader, ArrayList<AdItem> apps) {
    this.activity = activity;
    this.imageLoader = imageLoader;
    // Keeps the caller's list itself, so items the caller adds later are seen by getItemCount and
    // onBindViewHolder.
    this.apps = apps;
    new StringBuilder("App List Size :").append(apps.size());
  }

  @Override 
  public final int getItemCount() {
    return apps.size();
  }

  @Override 
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final CardViewHolder cardHolder = (CardViewHolder) holder;
    AdItem bgImg = apps.get(position);

    cardHolder.nameText.setText(bgImg.getName());
    cardHolder.descriptionText.setText(bgImg.getAppDescription());

    // A null thumbnail string and an empty one both count as no logo.
    final String appLogo = (bgImg.getAppLogoThumbnailImg() != null && bgImg.getAppLogoThumbnailImg().length() > 0) ? bgImg.getAppLogoThumbnailImg() : null;
    // a recycled card takes only the images of the app it shows now
    cardHolder.appIcon.setTag(appLogo);
    // With a logo URL, the spinner and the placeholder stay up until a callback for this same URL
    // runs. With no URL, only the placeholder is set and no load starts, and the null tag makes
    // late callbacks from an earlier bind stop matching.
    if (appLogo != null) {
      cardHolder.thumbProgress.setVisibility(View.VISIBLE);
      cardHolder.appIcon.setImageResource(R.drawable.app_img_loader);
      imageLoader.load(appLogo, new ImageLoadListener<Bitmap>() {
        @Override public boolean onLoadFailed() {
          // If the card has been rebound since, its tag holds another URL or null, so this late
          // callback leaves the spinner alone. For example, a card rebound from logo A to logo B
          // ignores A's failure.
          if (appLogo.equals(cardHolder.appIcon.getTag()))
            cardHolder.thumbProgress.setVisibility(View.GONE);
          return false;
        }
        @Override public boolean onResourceReady() {
          if (appLogo.equals(cardHolder.appIcon.getTag()))
            cardHolder.thumbProgress.setVisibility(View.GONE);
          return false;
        }
      }, new BitmapListener() {
        @Override
        public void onResourceReady(Object resource, ImageTarget target) {
          Bitmap image = (Bitmap) resource;
          // The cast and the set are inside a try, so a resource that is not a Bitmap, or a view
          // error, is printed instead of thrown.
          try {
            if (appLogo.equals(cardHolder.appIcon.getTag()))
              cardHolder.appIcon.setImageBitmap(image);
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });
    } else
      cardHolder.appIcon.setImageResource(R.drawable.app_img_loader);

    // The banner follows the same scheme as the logo, with its own spinner: empty strings count as
    // missing and the tag guards against reuse.
    final String bgImage = (bgImg.getCompressedImg() != null && bgImg.getCompressedImg().length() > 0) ? bgImg.getCompressedImg() : null;
    cardHolder.bannerImage.setTag(bgImage);
    if (bgImage != null) {
      cardHolder.bannerProgress.setVisibility(View.VISIBLE);
      cardHolder.bannerImage.setImageResource(R.drawable.app_img_loader);
      imageLoader.load(bgImage, new ImageLoadListener<Bitmap>() {
        @Override public boolean onLoadFailed() {
          if (bgImage.equals(cardHolder.bannerImage.getTag()))
            cardHolder.bannerProgress.setVisibility(View.GONE);
          return false;
        }
        @Override public boolean onResourceReady() {
          if (bgImage.equals(cardHolder.bannerImage.getTag()))
            cardHolder.bannerProgress.setVisibility(View.GONE);
          return false;
        }
      }, new BitmapListener() {
        @Override
        public void onResourceReady(Object resource, ImageTarget target) {
          Bitmap image = (Bitmap) resource;
          try {
            if (bgImage.equals(cardHolder.bannerImage.getTag()))
              cardHolder.bannerImage.setImageBitmap(image);
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });
    } else
      cardHolder.bannerImage.setImageResource(R.drawable.app_img_loader);

    cardHolder.installButton.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View view) {
        if (apps != null && (apps != null && apps.size() != 0)) {
          if (apps.get(position) != null && apps.get(position).getUrl() != null && apps.get(position).getUrl().length() > 1) {
            AdItem item = apps.get(cardHolder.getAdapterPosition());
            IntentUtils.openUrl(activity, item.getUrl());
          }
        }
      }
    });

  }

  @Override 
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the card itself; parent is still passed
    // so the layout's size parameters apply.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_marketing_card, parent, false);
    return new CardViewHolder(itemView);
  }

  /**
   * Looks up each card view once, when the card is created, so binding a reused card needs no more
   * findViewById calls.
   */
  final class CardViewHolder extends RecyclerView.ViewHolder {
    ProgressBar thumbProgress;
    ProgressBar bannerProgress;
    ImageView appIcon;
    ImageView bannerImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView installButton;

    public CardViewHolder(View itemView) {
      super(itemView);
      this.thumbProgress = (ProgressBar) itemView.findViewById(R.id.progressBar);
      this.bannerProgress = (ProgressBar) itemView.findViewById(R.id.progressBar2);
      this.appIcon = (ImageView) itemView.findViewById(R.id.curveAppImageView);
      this.bannerImage = (ImageView) itemView.findViewById(R.id.imgBanner);
      this.nameText = (TextView) itemView.findViewById(R.id.txtAppName);
      this.descriptionText = (TextView) itemView.findViewById(R.id.txtAppSubDetail);
      this.installButton = (TextView) itemView.findViewById(R.id.btnInstall);
    }
  }
}
