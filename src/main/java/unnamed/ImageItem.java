package unnamed;

import java.io.Serializable;

/**
 * One image of a list asset (catalog, backgrounds, stickers, frames). An image id of -999 marks the
 * "add"/"none" entry.
 */
public final class ImageItem implements Serializable {
    private Integer imgId;
    private String thumbnailImg;
    private String compressedImg;

    public final int getImgId() {
        return imgId == null ? 0 : imgId;
    }

    public final String getThumbnailImg() {
        return thumbnailImg;
    }

    public final String getCompressedImg() {
        return compressedImg;
    }
}
