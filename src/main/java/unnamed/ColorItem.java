/*
 * Immutable holder of one colour code string, stored as given.
 */
package unnamed;

public final class ColorItem {
    public final String colorCode;

    public ColorItem(String colorCode) {
        this.colorCode = colorCode;
    }
}
