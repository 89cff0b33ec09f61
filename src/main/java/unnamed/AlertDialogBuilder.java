package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AlertDialogBuilder extends Dialog {
    private final Builder builder;

    AlertDialogBuilder(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    public static final class Builder {
        private final Context context;
        public Drawable icon;
        public float initialRating;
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
        public PositiveListener positiveListener;
        public LaterListener laterListener;
        public FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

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
