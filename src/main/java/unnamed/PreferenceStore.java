/*
 * Reads and writes app flags and the session token in SharedPreferences through a lazily created
 * singleton. The public preferences and editor fields are not set here, so they must be assigned
 * before any getter or setter is used. Setters call commit, which writes synchronously before
 * returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore
{
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;
    private static PreferenceStore instance;
    public int sessionCount = 0;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public final Boolean isAdvertiseAvailable() {
        return preferences.getBoolean("is_advertise_available", false);
    }

    public final String getSessionToken() {
        // Returns null when no token has been stored.
        return preferences.getString("session_token", null);
    }

    public final void setFeedbackGiven(Boolean isFeedbackGiven) {
        new StringBuilder("KeyNewIsFeedBackGiven changed to :").append(isFeedbackGiven);
        editor.putBoolean("is_feedback_given", isFeedbackGiven);
        editor.commit();
    }

    public final void setSessionToken(String sessionToken) {
        editor.putString("session_token", sessionToken);
        editor.commit();
    }

    public final boolean isPurchasedAdFree() {
        // With no stored value, the default comes from Constants.
        return preferences.getBoolean("is_purchased_ad_free", Constants.DEFAULT_PURCHASED_AD_FREE);
    }

    public final Boolean isFeedbackGiven() {
        return preferences.getBoolean("is_feedback_given", false);
    }
}
