/*
 * Declares a callback interface with two hooks, one for showing and one for hiding.
 */
package unnamed;

public interface VisibilityCallback {
    void onShow();
    void onHide();
}
