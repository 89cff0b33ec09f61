/*
 * A lazily created singleton that owns one Volley RequestQueue; every caller reaches the same
 * queue through getInstance().
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public final class RequestManager {
    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Uses the application context, so the long-lived queue keeps no reference to a
        // short-lived Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls at once cannot create two queues; the context passed in
     * is used only on the first call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public final RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public final <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
