package unnamed;

public abstract class StickerItem {
    public String getText() {
        return null;
    }
}
