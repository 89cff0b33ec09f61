/*
 * Displays a saved image from a file path passed in the fragment arguments and offers share,
 * delete, rate and full-screen actions, alongside a banner ad and a server-fed advert pager.
 * onCreate reads the path, onCreateView binds the views, and onViewCreated loads the image, the
 * banner and the adverts before wiring every button to onClick. Adverts need a session token, and
 * loadAdvertise and loginAsGuest call each other. A missing or rejected token therefore triggers a
 * guest login whose new token is stored before the advert request is sent again. Each resume also
 * bumps a stored counter that periodically schedules a rating dialog.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bg.birthdayframes.ui.activity.BaseFragmentActivity;
import com.bg.birthdayframes.ui.activity.PicsArtMainActivity;
import com.bg.birthdayframes.ui.utils.SelectableRoundedImageView;
import com.bg.familyframes.R;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareImageFragment extends BaseFragment implements View.OnClickListener{
    private static String TAG = "ShareImgFragment";

    //region ==================== members =================
    private String IMG_PATH = null;
    private ImageView btnDel, btnShare, btnRateUs;
    /**
     * Created in onCreate from the application context and also handed to the advert pager adapter
     * to load its images.
     */
    private ImageLoader imageLoader;
    private ImageView imageViewTest;
    private ProgressBar progressBar;
    private AdManager advertiseHandler;
    private LinearLayout layAdvertise;
    private ViewPager pagerAdvertise;
    //endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Stays null when no arguments were given; the image load is then skipped, but the
            // click actions still use this field as is.
            IMG_PATH = bundle.getString("img_file_path");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_img, container, false);
        btnDel = (ImageView) view.findViewById(R.id.btnDel);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        btnRateUs = (ImageView) view.findViewById(R.id.btnRateUs);
        imageViewTest = (SelectableRoundedImageView) view.findViewById(R.id.imageViewTest);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        pagerAdvertise = (ViewPager) view.findViewById(R.id.pagerAdvertise);
        layAdvertise = (LinearLayout) view.findViewById(R.id.layAdvertise);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        advertiseHandler = new AdManager(getActivity());
        // The banner ad is requested through AdManager independently of the server adverts loaded
        // below.
        advertiseHandler.loadBanner(adView);

        if (IMG_PATH != null) {
            // Shown before the load starts; both the ready and the failed callback hide it again.
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.load(imageViewTest, ImageFileUtils.toFileUri(IMG_PATH), new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }

        // Wrapped so a failure here is only logged and does not stop the advert load and button
        // wiring below.
        try {
            pagerAdvertise.setClipChildren(false);
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Runs after the views are bound because its response handlers write to layAdvertise and
        // pagerAdvertise.
        loadAdvertise();

        btnShare.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        imageViewTest.setOnClickListener(this);
    }

    //region ==================== laod advertise =====================
    // ============================ For Advertise ===========================

    private void loadAdvertise() {
        // An empty or absent token means no session yet, so a guest login runs first and re-enters
        // this method once it has stored a token.
        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        if (sessionToken == null || sessionToken.length() == 0) {
            loginAsGuest();
        } else {

            String API_NAME = Constants.serverUrl + "/app_backend/api/public/api/getLink";

            // Requests the first page of adverts for sub-category 12 on the Android platform; Gson
            // serialises the object to JSON for the body.
            AdvertiseRequest request = new AdvertiseRequest();
            request.setPage(1);
            request.setSubCategoryId(12); //fetch fix byone subCategory from server
            request.setType("Android");

            String requestJson = new Gson().toJson(request, AdvertiseRequest.class);

            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + sessionToken);

            ApiRequest<AdvertiseResponse> volleyRequest = new ApiRequest<>(
                    API_NAME, requestJson, AdvertiseResponse.class, headers,
                    new Response.Listener<AdvertiseResponse>() {
                        @Override
                        public void onResponse(AdvertiseResponse response) {
                            // Volley can deliver responses after the fragment has been detached,
                            // when getActivity() and the views are no longer usable, so the result
                            // is dropped.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }

                            // With a non-empty list the advert strip is shown and a new pager
                            // adapter is built over it; a missing or empty list hides the strip.
                            if (response.getResponse() != null && response.getResponse().advertiseList != null && response.getResponse().advertiseList.size() > 0) {
                                layAdvertise.setVisibility(View.VISIBLE);

                                ArrayList<AdItem> AdCategoryList = response.getResponse().advertiseList;
                                AdPagerAdapter pagerAdvertiseAdapter = new AdPagerAdapter(getActivity(), AdCategoryList, imageLoader);
                                pagerAdvertise.setAdapter(pagerAdvertiseAdapter);

                            } else {
                                layAdvertise.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // When detached, only the progress bar is hidden and none of this
                            // fragment's views are touched.
                            if (getActivity() == null || !isAdded()) {
                                hideProgressBar();
                                return;
                            }

                            if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                boolean unhandled = false;

                                // Code 400 treats the token as unusable and starts a fresh guest
                                // login. Code 401 expects a replacement token in the error cause,
                                // saves it and retries this request. Anything else, including a
                                // 401 with no token, hides the advert strip.
                                switch (apiError.getCode()) {
                                    case 400: {
                                        loginAsGuest();
                                        break;
                                    }
                                    case 401:
                                        String newToken = apiError.getErrCause();
                                        if (newToken != null && !newToken.isEmpty()) {
                                            PreferenceStore.getInstance().setSessionToken(newToken);

                                            // retry same request again
                                            loadAdvertise();
                                        } else {
                                            unhandled = true;
                                        }
                                        break;

                                    default:
                                        unhandled = true;
                                }

                                if (unhandled) {
                                    layAdvertise.setVisibility(View.GONE);
                                }

                            } else {
                                // Errors other than ApiError are turned into a message and shown
                                // in a long Snackbar anchored on the pager.
                                String errorMsg = ErrorMessages.fromVolleyError(error);

                                Snackbar.make(pagerAdvertise, errorMsg, Snackbar.LENGTH_LONG).show();
                            }

                            hideProgressBar();
                        }
                    }
            );

            // Checked again before queueing because getActivity() supplies the context for the
            // request queue.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            volleyRequest.addParam("api_name", API_NAME);
            volleyRequest.addParam("request_json", requestJson);

            // Caching is on, but invalidate with fullExpire false only soft-expires the stored
            // entry. Volley may then hand the cached adverts to onResponse first and call it again
            // with the fresh network result.
            volleyRequest.setShouldCache(true);
            RequestManager.getInstance(getActivity().getApplicationContext()).getRequestQueue().getCache().invalidate(volleyRequest.getCacheKey(), false);

            // Zero retries: each request is tried once within Constants.REQUEST_TIMEOUT before the
            // error listener runs.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Constants.REQUEST_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestManager.getInstance(getActivity().getApplicationContext())
                    .addToRequestQueue(volleyRequest);
        }
    }

    /**
     * Obtains a guest session by posting an empty JSON object without auth headers. On success the
     * token is stored and loadAdvertise runs again; on failure the advert strip is hidden.
     */
    private void loginAsGuest() {

        String API_NAME = Constants.serverUrl + "/app_backend/api/public/api/doLoginForGuest";

        ApiRequest<LoginResponse> volleyRequest = new ApiRequest<>(
                API_NAME, "{}", LoginResponse.class, null,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        String token = response.getResponse().getSessionToken();

                        // A null or empty token ends the chain here without touching the advert
                        // strip.
                        if (token != null && token.length() > 0) {
                            PreferenceStore.getInstance().setSessionToken(response.getResponse().getSessionToken());
                            loadAdvertise();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        if (getActivity() != null && isAdded()) {
                            ErrorMessages.fromVolleyError(err);
                        }

                        layAdvertise.setVisibility(View.GONE);
                    }
                }
        );

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Not cached, so every guest login reaches the server for a fresh token.
        volleyRequest.setShouldCache(false);

        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.REQUEST_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        RequestManager.getInstance(getActivity().getApplicationContext())
                .addToRequestQueue(volleyRequest);
    }


    //endregion

    @Override
    public void onClick(View view) {
        // Ids are matched against the four views registered in onViewCreated; any other id falls
        // through and does nothing.
        switch (view.getId()) {

            case R.id.btnDel:
                confirmDelete();
                break;
            case R.id.btnShare:
                Activity activity = getActivity();
                // IMG_PATH is turned into a file URI string, then parsed into a Uri for the stream
                // extra.
                String uri = ImageFileUtils.toFileUri(IMG_PATH);
                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(Uri.parse(uri));

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                    sendIntent.setType("image/*");
                    // The text extra combines the share message, formatted with the app name, and
                    // a store link built from this app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.share_email_body), activity.getString(R.string.app_name)) + " " + "http://play.google.com/store/apps/details?id="
                            + activity.getPackageName());
                    // If no app handles the share or anything else throws, the catch shows a "no
                    // app found" Snackbar instead of crashing.
                    activity.startActivity(sendIntent);
                } catch (Exception ex) {
                    Snackbar.make(btnShare, R.string.err_no_app_found, Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.btnRateUs:
                IntentUtils.openPlayStore(getActivity(), getActivity().getPackageName());
                break;

            case R.id.imageViewTest:
                // Opens a host activity and passes it both the fragment instance to show and a
                // bundle carrying the same image path under "img_file_path".
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                FullScreenImageFragment fullScreenImageFragment = new FullScreenImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("img_file_path", IMG_PATH);
                intent.putExtra("bundle", bundle);
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fullScreenImageFragment);
                startActivity(intent);
                break;

        }
    }

    /**
     * Asks for confirmation first. Only the positive button deletes the file at IMG_PATH and
     * closes the activity; other buttons leave everything unchanged.
     */
    public void confirmDelete() {
        ConfirmDialog deleteConfirmDialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm),
                getString(R.string.del_dialog),
                getString(R.string.delete), getString(R.string.no));
        deleteConfirmDialog.setCallback(new ConfirmDialogListener() {

            @Override
            public void onButtonClick(int which) {

                if (which == Dialog.BUTTON_POSITIVE) {
                    ImageFileUtils.deleteFile(IMG_PATH);
                    getActivity().finish();
                }

            }
        });
        ConfirmDialog.showDialog(deleteConfirmDialog, getActivity());
    }

    /**
     * Starts the main screen as a new task after clearing the existing one, so back cannot return
     * here, and passes showDialog=1 to it.
     */
    public void jumpToHome() {
        Intent intent = new Intent(getActivity(), PicsArtMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showDialog", 1);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter is read before incrementing and committed synchronously. The dialog is due
        // when the stored value is 0, 3, 6 and so on, which is the 1st, 4th and 7th resume, until
        // feedback is recorded.
        int count = PreferenceStore.getInstance().preferences.getInt("feedback_counter", 0);
        PreferenceStore store = PreferenceStore.getInstance();
        store.editor.putInt("feedback_counter", count + 1);
        store.editor.commit();

        if (count % 3 == 0 && !PreferenceStore.getInstance().isFeedbackGiven()) {
            // Posted 1000 ms later on a Handler tied to the current thread's looper. By then the
            // fragment may be detached, so getActivity() can be null, and the catch below swallows
            // the resulting failure.
            new Handler().postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    try {
                        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(getActivity());
                        builder.icon = ContextCompat.getDrawable(getActivity(), R.drawable.app_logo_with_shadow);
                        builder.initialRating = 4f;
                        builder.question = "How was your experience with us?";
                        builder.questionTextColor = R.color.black;
                        builder.laterButtonText = "Not Now";
                        builder.neverButtonText = "Never";
                        builder.submitButtonColorPressed = R.color.colorPrimary;
                        builder.maybeLaterButtonColor = R.color.grey_500;
                        builder.messageTextColor = R.color.black;
                        builder.feedbackTitle = "Submit Feedback";
                        builder.feedbackHint = "Tell us where we can improve";
                        builder.feedbackTextSubmitButton = "Submit";
                        builder.feedbackTextCancelButton = "Cancel";
                        builder.acceptedRatingStarColor = R.color.colorPrimary;
                        builder.storeUrl = "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                        // Accepting the rating opens the store listing and sets the feedback flag,
                        // which stops further prompts in onResume.
                        builder.positiveListener = new AlertDialogBuilder.Builder.PositiveListener() {
                            @Override
                            public void onPositiveClick(AlertDialogBuilder dialog) {
                                IntentUtils.openPlayStore(getActivity(), getActivity().getPackageName());
                                PreferenceStore.getInstance().setFeedbackGiven(true);
                                dialog.dismiss();
                            }
                        };
                        // No methods are overridden here, so choosing later runs only what the
                        // listener type itself provides.
                        builder.laterListener = new AlertDialogBuilder.Builder.LaterListener() {
                        };
                        // Submitting written feedback sends it by email and also sets the flag, so
                        // the prompt does not come back.
                        builder.feedbackListener = new AlertDialogBuilder.Builder.FeedbackListener() {
                            @Override
                            public void onFeedbackSubmit(String feedback) {

                                IntentUtils.sendEmail(getActivity(), "feedback@company.example", "FeedBack", feedback);

                                PreferenceStore.getInstance().setFeedbackGiven(true);

                            }
                        };
                        builder.create().show();


                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                }
            }, 1000);
        }
    }
}
