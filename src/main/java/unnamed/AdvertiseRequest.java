/*
 * Write-only request body: the setters fill private fields that a JSON serializer turns into the
 * page, subCategoryId and type keys.
 */
package unnamed;

/**
 * The JSON body of a getLink request.
 */
public final class AdvertiseRequest {
    private int page;
    private int subCategoryId;
    private String type;

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
