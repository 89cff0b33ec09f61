/*
 * Holds an int icon resource and a label, both fixed once constructed.
 */
package unnamed;

public final class FilterItem {
    public final int iconRes;
    public final String label;

    public FilterItem(int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
    }
}
