/*
 * Sets up the application at process start: it wires PreferenceStore to shared preferences and
 * stores a global context, initialises ads and crash reporting, then requests an advertisement
 * list. requestApiLink needs a stored session token. Without one, or after a 400 error, guestLogin
 * fetches a token and calls requestApiLink again. After a 401, a non-empty error cause is saved as
 * the new token and the request is retried. When the list holds at least one ad, both images of
 * each ad are loaded ahead of use and the is_advertise_available preference is set to true.
 */
package com.bg.birthdayframes.ui;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bg.familyframes.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdItem;
import unnamed.AdvertiseRequest;
import unnamed.AdvertiseResponse;
import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.AppContext;
import unnamed.Constants;
import unnamed.ErrorMessages;
import unnamed.BitmapListener;
import unnamed.ImageLoaderProvider;
import unnamed.ImageTarget;
import unnamed.LoginResponse;
import unnamed.PreferenceStore;
import unnamed.RequestManager;

public class PicsArtApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore pref = PreferenceStore.getInstance();
        pref.context = this;
        // Order matters: preferences needs context, and editor needs preferences; the file is
        // named after the package and pref.sessionCount is passed as the mode argument.
        pref.preferences = pref.context.getSharedPreferences(getApplicationInfo().packageName, pref.sessionCount);
        pref.editor = pref.preferences.edit();
        // Stores the application context in a static field so code without a Context can reach it.
        AppContext.context = getApplicationContext();
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));
        Fabric.with(this, new Crashlytics());
        // Runs the ad request on every process start, after preferences are ready because the
        // token is read from them.
        requestApiLink();
    }

    private void requestApiLink() {
        PreferenceStore instance = PreferenceStore.getInstance();
        String sessionToken = instance.getSessionToken();
        // A null or empty token skips the request and goes straight to guestLogin in the else
        // branch.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            String str = Constants.serverUrl + "/api/public/api/getLink";
            AdvertiseRequest advertise_request = new AdvertiseRequest();
            // The request body is fixed: page 1, subcategory 12, type "Android", serialized to
            // JSON by Gson.
            advertise_request.setPage(1);
            advertise_request.setSubCategoryId(12);
            advertise_request.setType("Android");
            String json = new Gson().toJson(advertise_request, AdvertiseRequest.class);
            new StringBuilder("API_TO_CALL: ").append(str).append("\tRequest: \n").append(json);
            Map hashMap = new HashMap();
            // The stored token is sent as a Bearer authorization header.
            hashMap.put("Authorization", "Bearer " + sessionToken);
            ApiRequest apiRequest = new ApiRequest(str, json, AdvertiseResponse.class, hashMap, new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    AdvertiseResponse advertiseResponse = (AdvertiseResponse) obj;
                    StringBuilder stringBuilder = new StringBuilder("getAllAdvertise Response : ");
                    // The count falls back to 0 when the response or its list is null.
                    stringBuilder.append(advertiseResponse.getResponse() != null && advertiseResponse.getResponse().advertiseList != null ? advertiseResponse.getResponse().advertiseList.size() : 0);
                    if (PicsArtApplication.this != null && advertiseResponse.getResponse() != null && advertiseResponse.getResponse().advertiseList != null && advertiseResponse.getResponse().advertiseList.size() > 0) {
                        stringBuilder = new StringBuilder("Pool : ");
                        stringBuilder.append(advertiseResponse.getResponse().advertiseList.size());
                        // preload the advertise images
                        for (AdItem adItem : advertiseResponse.getResponse().advertiseList) {
                            // Both listeners discard the bitmap, so these loads serve only to
                            // fetch each ad's compressed image and logo thumbnail ahead of
                            // display.
                            ImageLoaderProvider.with(PicsArtApplication.this.getApplicationContext()).newRequest().load(adItem.getCompressedImg()).into(new BitmapListener() {
                                @Override
                                public void onResourceReady(Object obj, ImageTarget imageTarget) {
                                }
                            });
                            ImageLoaderProvider.with(PicsArtApplication.this.getApplicationContext()).newRequest().load(adItem.getAppLogoThumbnailImg()).into(new BitmapListener() {
                                @Override
                                public void onResourceReady(Object obj, ImageTarget imageTarget) {
                                }
                            });
                        }
                        PreferenceStore instance = PreferenceStore.getInstance();
                        Boolean valueOf = true;
                        StringBuilder stringBuilder2 = new StringBuilder("KeyNewIsAdvertiseAvailable changed to :");
                        stringBuilder2.append(valueOf);
                        // The flag is only ever set to true here; commit writes it synchronously
                        // before the callback returns.
                        instance.editor.putBoolean("is_advertise_available", valueOf);
                        instance.editor.commit();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    new StringBuilder("Response:").append(volleyError.getMessage());
                    if (PicsArtApplication.this != null) {
                        if (volleyError instanceof ApiError) {
                            ApiError apiError = (ApiError) volleyError;
                            new StringBuilder("Status Code: ").append(apiError.getCode());
                            // a 400 starts a guest login; a 401 retries only with the fresh token the server gives as the error cause
                            switch (apiError.getCode()) {
                                case 400:
                                    PicsArtApplication.this.guestLogin();
                                    return;
                                case 401:
                                    break;
                                default:
                                    return;
                            }
                            // The server's error cause is used as the replacement token; when it
                            // is null or empty the chain stops without a retry.
                            String errCause = apiError.getErrCause();
                            if (errCause != null && !errCause.isEmpty()) {
                                PreferenceStore.getInstance().setSessionToken(errCause);
                                PicsArtApplication.this.requestApiLink();
                            }
                        } else {
                            // Failures that are not ApiError instances, such as timeouts, go to
                            // ErrorMessages.fromVolleyError and trigger no retry.
                            ErrorMessages.fromVolleyError(volleyError);
                        }
                    }
                }
            });
            if (this != null) {
                // The endpoint and request JSON are also attached as request parameters.
                apiRequest.addParam("api_name", str);
                apiRequest.addParam("request_json", json);
                apiRequest.setShouldCache(true);
                // In Volley, invalidate with false marks any cached entry for this key as needing
                // refresh without fully expiring it, so the cached copy may still be served while
                // a fresh response is fetched.
                RequestManager.getInstance(this).getRequestQueue().getCache().invalidate(apiRequest.getCacheKey(), false);
                // DefaultRetryPolicy with 0 retries and backoff 1.0 gives exactly one attempt
                // within Constants.REQUEST_TIMEOUT milliseconds.
                apiRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIMEOUT.intValue(), 0, 1.0f));
                RequestManager.getInstance(this).addToRequestQueue(apiRequest);
            }
        } else {
            guestLogin();
        }
    }

    private void guestLogin() {
        // Sends an empty JSON object with no headers; no token is needed for this call.
        ApiRequest apiRequest = new ApiRequest(Constants.serverUrl + "/api/public/api/doLoginForGuest", "{}", LoginResponse.class, null, new Response.Listener() {
            @Override
            public final void onResponse(Object obj) {
                LoginResponse loginResponse = (LoginResponse) obj;
                // The obj parameter is reused to hold the returned session token.
                obj = loginResponse.getResponse().getSessionToken();
                // Only a non-empty token is stored; requestApiLink then takes its authorized
                // branch with that token.
                if (obj != null && ((String) obj).length() > 0) {
                    PreferenceStore.getInstance().setSessionToken(loginResponse.getResponse().getSessionToken());
                    PicsArtApplication.this.requestApiLink();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // A guest login failure ends the chain, leaving no token stored and no ad request
                // sent.
                new StringBuilder("doGuestLoginRequest Response:").append(volleyError.getMessage());
            }
        });
        // Caching is off, so every guest login reaches the server.
        apiRequest.setShouldCache(false);
        // As with the ad request, a single attempt with no retries.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIMEOUT.intValue(), 0, 1.0f));
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(apiRequest);
    }
}
