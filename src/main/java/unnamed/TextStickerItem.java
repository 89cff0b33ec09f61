package unnamed;

public class TextStickerItem extends StickerItem {
}
