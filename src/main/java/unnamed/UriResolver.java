/*
 * Maps the two table URIs of the purchases provider to UriType values. The UriMatcher codes are
 * the enum ordinals, so values()[code] returns the matching constant; any other URI becomes NONE.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Tells which table a content URI of the purchases provider names.
 */
public final class UriResolver {
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    public UriResolver() {
        matcher.addURI(UriFactory.AUTHORITY, "tbl_purchase_items", UriType.PURCHASE_ITEM.ordinal());
        matcher.addURI(UriFactory.AUTHORITY, "tbl_purchase_queue", UriType.PURCHASE_QUEUE.ordinal());
    }

    public final UriType match(Uri uri) {
        int code = matcher.match(uri);
        // NO_MATCH is −1, which no ordinal can equal, so it never clashes with a table code.
        return code == UriMatcher.NO_MATCH ? UriType.NONE : UriType.values()[code];
    }
}
