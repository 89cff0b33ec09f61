package unnamed;

/**
 * What a content URI of the purchases provider points at, with its MIME type.
 */
public enum UriType {
    PURCHASE_ITEM("vnd.android.cursor.dir/vnd.familyframes.purchase_item"),
    PURCHASE_QUEUE("vnd.android.cursor.dir/vnd.familyframes.purchase_queue"),
    NONE(null);

    public final String contentType;

    UriType(String contentType) {
        this.contentType = contentType;
    }
}
