/*
 * Read-only holder for one advertised app: with no setters, its values come from reflective JSON
 * mapping, and each getter returns null for a field the JSON lacks.
 */
package unnamed;

/**
 * One app of the backend's getLink list.
 */
public final class AdItem {
    /**
     * Integer rather than int, so an absent id stays null instead of 0.
     */
    private Integer linkId;
    private String name;
    private String appDescription;
    private String url;
    private String compressedImg;
    private String appLogoThumbnailImg;

    public final Integer getLinkId() {
        return linkId;
    }

    public final String getName() {
        return name;
    }

    public final String getAppDescription() {
        return appDescription;
    }

    public final String getUrl() {
        return url;
    }

    public final String getCompressedImg() {
        return compressedImg;
    }

    public final String getAppLogoThumbnailImg() {
        return appLogoThumbnailImg;
    }
}
