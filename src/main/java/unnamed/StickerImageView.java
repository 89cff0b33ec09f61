package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends ImageView {
    public StickerImageView(Context context) {
        super(context);
    }
}
