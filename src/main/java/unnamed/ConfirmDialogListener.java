package unnamed;

/**
 * Receives the button a ConfirmDialog was closed with: BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2)
 * or BUTTON_NEUTRAL (-3).
 */
public interface ConfirmDialogListener {
    void onButtonClick(int which);
}
