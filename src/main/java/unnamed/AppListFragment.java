/*
 * Loads the recommended-app list from the server and shows it in a RecyclerView, with an empty
 * view and a tappable error view as the alternatives. loadAppList sends the stored session token
 * as a bearer header. With no token it calls loginAsGuest first, which stores the new token and
 * calls loadAppList again. A 400 reply also leads to a guest login, and a 401 reply that carries a
 * new token stores it and retries. appList is the same list instance the adapter holds, so the
 * success handler appends unseen items to it and reports each insert to the adapter.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bg.familyframes.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppListFragment extends BaseFragment implements Payload {
  ArrayList<AdItem> appList = new ArrayList<AdItem>();
  private ProgressDialog progress;
  private AppListAdapter colorAdapter;

  private RecyclerView listAllApp;
  private RelativeLayout errorView;
  private RelativeLayout emptyView;
  private TextView labelError;

  @Override
  public BaseFragment createFragment(Bundle args) {
    return null;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle("Recommended for you");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.view_marketing_fragment, container, false);
    listAllApp = (RecyclerView) rootView.findViewById(R.id.listAllApp);
    errorView = (RelativeLayout) rootView.findViewById(R.id.errorView);
    emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);
    labelError = (TextView) rootView.findViewById(R.id.labelError);
    // The error text is a format string filled with the app name.
    labelError.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    listAllApp.setLayoutManager(layoutManager);
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // The adapter is built only when the fragment has an activity, and it receives appList
      // itself, not a copy.
      colorAdapter = new AppListAdapter(activity, new GlideImageLoader(getActivity().getApplicationContext()), appList);
      listAllApp.setAdapter(colorAdapter);

      new StringBuilder("App List Size :").append(appList.size());
    }

    // Each new view starts a fresh load, and tapping the error view below repeats it.
    loadAppList();

    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        loadAppList();
      }
    });
  }

  private void loadAppList() {

    showProgressBarWithoutHide();
    // The list is emptied before every request, so the duplicate check in the reply handler
    // compares only against items added after this point.
    appList.clear();
    final String sessionToken = PreferenceStore.getInstance().getSessionToken();
    if (sessionToken != null && sessionToken.length() != 0) {
      AdvertiseRequest advertiseRequest = new AdvertiseRequest();
      // The query is fixed at the first page, sub-category 12 and type Android. Its Gson JSON is
      // the request body and is also sent as the request_json parameter.
      advertiseRequest.setPage(1);
      advertiseRequest.setSubCategoryId(12);
      advertiseRequest.setType("Android");

      String jsonString = new Gson().toJson(advertiseRequest, AdvertiseRequest.class);

      new StringBuilder("API_TO_CALL: ").append(Constants.serverUrl + "/app_backend/api/public/api/getLink").append("\tRequest: \n").append(jsonString);

      Map<String, String> headers = new HashMap<>();
      // The stored token goes into a bearer Authorization header; 400 and 401 replies are handled
      // in the error listener below.
      headers.put("Authorization", "Bearer " + sessionToken);
      ApiRequest<AdvertiseResponse> req = new ApiRequest<>(
          Constants.serverUrl + "/app_backend/api/public/api/getLink",
          jsonString,
          AdvertiseResponse.class,
          headers,
          new Response.Listener<AdvertiseResponse>() {
            @Override
            public void onResponse(AdvertiseResponse result) {
              new StringBuilder("getAllAdvertise Response : ").append(
                  result.getResponse() != null && result.getResponse().advertiseList != null ? result.getResponse().advertiseList.size() : 0);
              hideProgressBar();
              //
              // app has been sent to background and
              // this activity gets destroyed before this line executes in background.
              //
              if (getActivity() != null && AppListFragment.this.isAdded()
                  && result.getResponse() != null && result.getResponse().advertiseList != null && result.getResponse().advertiseList.size() > 0) {

                ArrayList<AdItem> appTempList = new ArrayList<AdItem>();
                appTempList.addAll(appList);

                // Items with a null link id are dropped, and any item whose link id is already in
                // appList is skipped, even one added earlier in this same loop. So a reply listing
                // link ids 5, 7, 5 adds two cards, each appended at the end and announced with
                // notifyItemInserted at its new last index.
                for (AdItem temp : result.getResponse().advertiseList) {
                  if (temp != null && temp.getLinkId() != null) {
                    boolean isContain = false;
                    int id = temp.getLinkId();

                    for (AdItem ad : appList) {
                      if (ad != null && ad.getLinkId() == id) {
                        isContain = true;
                      }
                    }
                    if (!isContain) {
                      appList.add(temp);
                      if (colorAdapter != null) {
                        colorAdapter.notifyItemInserted(appList.size() - 1);
                      }
                    }
                  }

                  new StringBuilder(" bgImages: ").append(appList.size());
                }
              }

              // After any success reply the error view is hidden. The list shows if it has items,
              // and otherwise the empty view shows, which also covers a reply with no
              // advertisements.
              if (appList != null && appList.size() != 0) {
                new StringBuilder("BG Empty List Hide bgImages Size :").append(appList.size());
                emptyView.setVisibility(View.GONE);
                listAllApp.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
              } else {
                emptyView.setVisibility(View.VISIBLE);
                listAllApp.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
              }

            }
          },
          new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              new StringBuilder("Response:").append(error.getMessage());
              if (getActivity() != null && AppListFragment.this.isAdded()) {
                // ApiError carries the HTTP status and a message; any other VolleyError is turned
                // into text by ErrorMessages.
                if (error instanceof ApiError) {
                  boolean showError = true;
                  ApiError apiError = (ApiError) error;

                  new StringBuilder("Status Code: ").append(apiError.getCode());
                  // A 400 switches to a guest login and shows no message. A 401 stores the token
                  // found in the error cause and reruns loadAppList; if that cause is null or
                  // empty, the message is shown instead. Every other code shows the message.
                  switch (apiError.getCode()) {
                  case 400:
                    loginAsGuest();
                    showError = false;
                    break;
                  case 401:
                    String refreshSessionToken = apiError.getErrCause();
                    if (refreshSessionToken != null && !refreshSessionToken.isEmpty()) {
                      PreferenceStore.getInstance().setSessionToken(refreshSessionToken);
                      loadAppList();
                      showError = false;
                    }
                    break;
                  }

                  if (showError) {
                    new StringBuilder("getAllAdvertise Response:").append(apiError.getMessage());
                    Snackbar.make(listAllApp, apiError.getMessage(), Snackbar.LENGTH_LONG).show();
                    // The error view takes over the screen only when there are no cards; while
                    // cards are shown, the snackbar alone reports the failure.
                    if (appList == null || appList.size() == 0)
                      errorView.setVisibility(View.VISIBLE);
                  }

                } else {
                  final String msg = ErrorMessages.fromVolleyError(error);
                  Snackbar.make(listAllApp, msg, Snackbar.LENGTH_LONG).show();
                  if (appList == null || appList.size() == 0)
                    errorView.setVisibility(View.VISIBLE);
                }
              }
              // The progress bar is hidden even when the fragment is no longer attached.
              hideProgressBar();
            }
          }
      );
      // The request is queued only while the fragment is attached, since getActivity supplies the
      // queue's context.
      if (getActivity() != null && AppListFragment.this.isAdded()) {
        req.addParam("api_name", Constants.serverUrl + "/app_backend/api/public/api/getLink");
        req.addParam("request_json", jsonString);

        req.setShouldCache(true);
        // Volley's invalidate with fullExpire false keeps a cached entry but marks it for refresh.
        // The listener can therefore get the cached reply and then the network reply, and the
        // link-id check keeps the second pass from adding duplicates.
        RequestManager.getInstance(getActivity()).getRequestQueue().getCache().invalidate(req.getCacheKey(), false);
        // With zero retries, a request that passes Constants.REQUEST_TIMEOUT goes straight to the
        // error listener.
        req.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(getActivity()).addToRequestQueue(req);
      }
    } else {
      // call login API
      loginAsGuest();
    }

  }

  /**
   * Requests a guest session with an empty JSON body and no headers. The reply is not cached, so
   * each call reaches the network.
   */
  private void loginAsGuest() {
    showProgressBarWithoutHide();
    ApiRequest<LoginResponse> req = new ApiRequest<>(
        Constants.serverUrl + "/app_backend/api/public/api/doLoginForGuest",
        "{}",
        LoginResponse.class,
        null,
        new Response.Listener<LoginResponse>() {
          @Override
          public void onResponse(LoginResponse response) {

            hideProgressBar();
            String sessionToken = response.getResponse().getSessionToken();
            // Only a non-empty token is stored and followed by a new loadAppList; an empty one
            // ends the chain with the progress bar hidden.
            if (sessionToken != null && sessionToken.length() > 0) {
              PreferenceStore.getInstance().setSessionToken(response.getResponse().getSessionToken());
              loadAppList();
            }

          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {

            new StringBuilder("doGuestLoginRequest Response:").append(error.getMessage());

            if (getActivity() != null && AppListFragment.this.isAdded()) {
              String msg = ErrorMessages.fromVolleyError(error);
              Snackbar.make(listAllApp, msg, Snackbar.LENGTH_LONG).show();
            }

            // As in loadAppList, the error view appears only when no cards are on screen.
            if (appList == null || appList.size() == 0)
              errorView.setVisibility(View.VISIBLE);

            hideProgressBar();
          }
        }
    );

    if (getActivity() != null && AppListFragment.this.isAdded()) {
      req.setShouldCache(false);
      req.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      RequestManager.getInstance(getActivity()).addToRequestQueue(req);
    }
  }

}
