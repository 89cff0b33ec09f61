package unnamed;

/**
 * The eraser's leave dialog: yes (-1) finishes the activity, no keeps it.
 */
public final class EraserFragment$2 implements ConfirmDialogListener {
    final EraserFragment fragment;

    public EraserFragment$2(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonClick(int which) {
        if (which == -1) {
            fragment.getActivity().finish();
        }
    }
}
