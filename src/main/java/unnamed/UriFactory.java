package unnamed;

import android.net.Uri;

/**
 * Content URIs of the purchases provider: content://AUTHORITY/table.
 */
public final class UriFactory {
    public static final String AUTHORITY = "com.bg.familyframes.provider";

    public static Uri buildUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }
}
