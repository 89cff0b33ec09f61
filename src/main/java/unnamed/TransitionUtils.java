package unnamed;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.List;

/**
 * Utility methods for working with transitions.
 */
public final class TransitionUtils {

  /**
   * Add a shared element pair to the list of shared elements.
   *
   * @param view The view to share.
   * @param sharedElements The list to add to.
   */
  public static void addSharedElement(View view, List<Pair> sharedElements) {
    if (view != null) {
      sharedElements.add(new Pair<>(view, view.getTransitionName()));
    }
  }

}
