/*
 * Receives a list position when an item is selected, removed or moved.
 */
package unnamed;

public interface ItemListener {
    void onItemSelected(int index);
    void onItemRemoved(int index);
    void onItemMoved(int index);
}
