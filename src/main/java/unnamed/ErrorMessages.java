/*
 * Turns a Volley error into a sentence for the user. The checks run in order and the first match
 * wins. An ApiError that has a message keeps its own text, and each known Volley error type gets a
 * fixed line. Anything else, null included, gets the generic line at the end.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A message for the user for each kind of Volley error.
 */
public final class ErrorMessages {
    public static String fromVolleyError(VolleyError error) {
        // An ApiError whose message is null does not return here; the type checks below decide its
        // text instead.
        if (error instanceof ApiError && error.getMessage() != null) {
            return error.getMessage();
        } else if (error instanceof TimeoutError) {
            return "The server took too long to answer. Please try again.";
        } else if (error instanceof NoConnectionError) {
            return "No internet connection. Please check your network.";
        } else if (error instanceof AuthFailureError) {
            return "Your session has expired. Please try again.";
        } else if (error instanceof ServerError) {
            return "The server could not handle the request. Please try again later.";
        } else if (error instanceof NetworkError) {
            return "A network error occurred. Please try again.";
        } else if (error instanceof ParseError) {
            return "The server's answer could not be read.";
        }
        // Reached by null, by a plain VolleyError and by any subclass that none of the branches
        // above matched.
        return "Something went wrong. Please try again.";
    }
}
