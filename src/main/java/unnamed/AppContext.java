package unnamed;

import android.content.Context;

/**
 * The application context, set by the application at start.
 */
public final class AppContext {
    public static Context context;
}
