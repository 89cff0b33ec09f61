package unnamed;

import java.util.ArrayList;

/**
 * The shape of the image list assets: {"response": {"imageList": [ImageItem, ...]}}.
 */
public final class CatalogResponse {
    private Data response;

    public final Data getResponse() {
        return response;
    }

    public static final class Data {
        private ArrayList<ImageItem> imageList;

        public final ArrayList<ImageItem> getImageList() {
            return imageList;
        }
    }
}
