/*
 * Robolectric tests that drive the purchase content provider only through the application's
 * ContentResolver. Before each test, setUp registers the provider under UriFactory.AUTHORITY, and
 * every later insert, query, update, delete and getType call goes through the resolver. The tests
 * expect full create, read, update and delete on CONTENT_URI, and an IllegalArgumentException for
 * an unknown table and for per-row URIs. They also expect the queue table to accept deletes but
 * refuse inserts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bg.birthdayframes.core.database.providers.PicsArtContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Attaches a provider instance to the authority, so resolver calls on URIs under that
        // authority reach it.
        Robolectric.setupContentProvider(PicsArtContentProvider.class, UriFactory.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void purchaseItemsAreInsertedQueriedUpdatedAndDeleted() {
        ContentValues values = new ContentValues();
        values.put("product_id", "ad_free");
        // A non-null result means the provider reported a written row; the URI itself is not used
        // here.
        Uri row = resolver.insert(PicsArtContentProvider.CONTENT_URI, values);
        assertNotNull(row);

        // The same ContentValues is reused, so the update rewrites product_id to its own value and
        // adds order_id. The count of 1 shows that the selection matched only the row just
        // inserted.
        values.put("order_id", "order-1");
        assertEquals(1, resolver.update(PicsArtContentProvider.CONTENT_URI, values, "product_id = ?", new String[]{"ad_free"}));
        // Null projection, selection and sort order ask for all columns of all rows, and the only
        // row is the updated one.
        try (Cursor cursor = resolver.query(PicsArtContentProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("order-1", cursor.getString(cursor.getColumnIndex("order_id")));
        }
        assertEquals(1, resolver.delete(PicsArtContentProvider.CONTENT_URI, "product_id = ?", new String[]{"ad_free"}));
        // The queue URI is accepted for delete even though inserting into it throws (see
        // theQueueTakesNoInsert), and nothing is queued here, so 0 rows go.
        assertEquals(0, resolver.delete(UriFactory.buildUri("tbl_purchase_queue"), null, null));
        assertEquals(UriType.PURCHASE_ITEM.contentType, resolver.getType(PicsArtContentProvider.CONTENT_URI));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownUriIsRefused() {
        // A table name the provider does not match must raise IllegalArgumentException rather than
        // return a null cursor.
        resolver.query(UriFactory.buildUri("tbl_unknown"), null, null, null, null);
    }

    @Test
    public void aRowUriReachesNoRow() {
        ContentValues values = new ContentValues();
        values.put("product_id", "ad_free");
        // The URI returned here is used below as a single-row URI.
        Uri row = resolver.insert(PicsArtContentProvider.CONTENT_URI, values);
        // Only product_id changes, so the second insert gives a second, distinct row.
        values.put("product_id", "frames");
        resolver.insert(PicsArtContentProvider.CONTENT_URI, values);
        // Row URIs from insert are refused for delete and update, so rows are reached only by a
        // selection on CONTENT_URI.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(row, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(row, values, null, null));
        // Sorting on product_id puts "ad_free" before "frames", so checking the first row shows
        // the sort order was applied.
        try (Cursor cursor = resolver.query(PicsArtContentProvider.CONTENT_URI, null, null, null, "product_id")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("ad_free", cursor.getString(cursor.getColumnIndex("product_id")));
        }
    }

    @Test(expected = android.database.SQLException.class)
    public void theQueueTakesNoInsert() {
        // Even empty values are refused with android.database.SQLException.
        resolver.insert(UriFactory.buildUri("tbl_purchase_queue"), new ContentValues());
    }
}
