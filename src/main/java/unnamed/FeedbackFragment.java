/*
 * Collects free-text feedback and hands it to an email composer through IntentUtils, with the
 * subject built from the pics_art string plus " Support". onCreateView binds the button and the
 * text field, and onViewCreated makes this fragment the button's click listener. Empty or
 * whitespace-only input shows a Snackbar instead.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bg.familyframes.R;

public final class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "FeedbackFragment";
    private Button btnSubmit;
    private EditText feedback;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnSubmit:
                // The trimmed text is checked so that whitespace-only input is rejected, but the
                // untrimmed text is what gets sent.
                if (feedback.getText().toString().trim().length() > 0) {
                    String feedbackEmail = feedback.getText().toString();
                    IntentUtils.sendEmail(getActivity(),
                            "support@frames.example", getString(R.string.pics_art) + " Support", feedbackEmail);
                } else {
                    Snackbar.make(
                            feedback,
                            "Write your feedback.",
                            Snackbar.LENGTH_LONG
                    ).show();
                }
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        // This works in onCreate because onAttach, which sets baseActivity, runs before it.
        setToolbarTitle(R.string.drawer_feedback);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle b) {
        View v = i.inflate(R.layout.fragment_feedback, c, false);

        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        feedback = (EditText) v.findViewById(R.id.feedback);

        return v;
    }

    @Override
    public final void onViewCreated(View v, @Nullable Bundle b) {
        super.onViewCreated(v, b);
        btnSubmit.setOnClickListener(this);
    }
}
