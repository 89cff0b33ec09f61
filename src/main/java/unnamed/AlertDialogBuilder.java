/*
 * Builds the rating dialog's views in onCreate from the public fields of the Builder that create()
 * passes in; later rating changes and clicks read those fields again, so Builder changes made
 * after create are seen. One instance is the listener for every button and for the rating bar. The
 * layout holds a rating form and a feedback form, and a low rating hides the first and shows the
 * second.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bg.familyframes.R;

/**
 * The rating prompt: the icon, the question and stars starting at initialRating. A rating at or
 * above the Builder's threshold calls positiveListener (or opens storeUrl when none is set); a
 * lower one turns the dialog into a feedback form whose submit hands the text to
 * feedbackListener. "Never" marks the feedback as given, so the prompt does not come again.
 * Colours are colour resource ids.
 */
public final class AlertDialogBuilder extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private final Builder builder;
    /**
     * Kept from onCreate so the submit click can read the typed feedback.
     */
    private EditText feedbackText;

    AlertDialogBuilder(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        ((ImageView) findViewById(R.id.ratingIcon)).setImageDrawable(builder.icon);
        setText(R.id.ratingQuestion, builder.question, builder.questionTextColor);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setRating(builder.initialRating);
        // setProgressTintList exists from API 21; older devices keep the default star colour.
        if (Build.VERSION.SDK_INT >= 21) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.acceptedRatingStarColor)));
        }
        ratingBar.setOnRatingBarChangeListener(this);
        setText(R.id.btnRatingLater, builder.laterButtonText, builder.maybeLaterButtonColor);
        setText(R.id.btnRatingNever, builder.neverButtonText, builder.maybeLaterButtonColor);
        setText(R.id.feedbackTitle, builder.feedbackTitle, builder.messageTextColor);
        feedbackText = (EditText) findViewById(R.id.feedbackText);
        feedbackText.setHint(builder.feedbackHint);
        setText(R.id.btnFeedbackSubmit, builder.feedbackTextSubmitButton, builder.submitButtonColorPressed);
        setText(R.id.btnFeedbackCancel, builder.feedbackTextCancelButton, builder.maybeLaterButtonColor);
    }

    /**
     * Sets a view's text and colour; only Button views get this dialog as click listener, so
     * titles stay inert.
     */
    private void setText(int id, String text, int colorRes) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setTextColor(color(colorRes));
        if (view instanceof Button) {
            view.setOnClickListener(this);
        }
    }

    private int color(int colorRes) {
        // An unset colour field is 0, which is no resource id, so it falls back to black instead
        // of failing the lookup.
        return colorRes == 0 ? Color.BLACK : ContextCompat.getColor(getContext(), colorRes);
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // setRating in onCreate also reaches this listener; only changes made by the user act.
        if (!fromUser) {
            return;
        }
        // With the default threshold of 4, a 4 or 4.5 star rating takes the high path, while 3.5
        // opens the feedback form.
        if (rating >= builder.threshold) {
            if (builder.positiveListener != null) {
                // This branch does not dismiss the dialog itself; only the store path below does.
                builder.positiveListener.onPositiveClick(this);
            } else {
                // storeUrl must be set whenever positiveListener is null, as this is the only
                // place it is used.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.storeUrl)));
                dismiss();
            }
        } else {
            findViewById(R.id.ratingForm).setVisibility(View.GONE);
            findViewById(R.id.feedbackForm).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only Never and submit have side effects; every button then reaches the dismiss below.
        switch (view.getId()) {
            case R.id.btnRatingNever:
                // Never only records the flag; it submits no feedback.
                PreferenceStore.getInstance().setFeedbackGiven(true);
                break;
            case R.id.btnFeedbackSubmit:
                if (builder.feedbackListener != null) {
                    // The text is passed as typed, possibly empty; with no feedback listener,
                    // submit just closes the dialog.
                    builder.feedbackListener.onFeedbackSubmit(feedbackText.getText().toString());
                }
                break;
        }
        // "Not Now", "Never", submit and cancel all close the dialog.
        dismiss();
    }

    /**
     * Settings are assigned straight to public fields; unset ones stay 0 or null, except
     * threshold, which starts at 4.
     */
    public static final class Builder {
        private final Context context;
        public Drawable icon;
        /**
         * Stars shown when the dialog opens; setting them does not run the threshold logic.
         */
        public float initialRating;
        /** Ratings from this many stars up count as high. */
        public float threshold = 4f;
        public String question;
        public int questionTextColor;
        public String laterButtonText;
        public String neverButtonText;
        public int submitButtonColorPressed;
        public int maybeLaterButtonColor;
        public int messageTextColor;
        public String feedbackTitle;
        public String feedbackHint;
        public String feedbackTextSubmitButton;
        public String feedbackTextCancelButton;
        public int acceptedRatingStarColor;
        public String storeUrl;
        /**
         * When set, replaces opening storeUrl on the high-rating path.
         */
        public PositiveListener positiveListener;
        public LaterListener laterListener;
        public FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog sharing this builder and its fields.
         */
        public AlertDialogBuilder create() {
            return new AlertDialogBuilder(context, this);
        }

        public interface PositiveListener {
            void onPositiveClick(AlertDialogBuilder dialog);
        }

        public interface LaterListener {
        }

        public interface FeedbackListener {
            void onFeedbackSubmit(String feedback);
        }
    }
}
