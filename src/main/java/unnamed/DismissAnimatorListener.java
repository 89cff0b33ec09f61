/*
 * Dismisses a balloon's dialog when its hide animation ends, and only when the balloon's context
 * is an Activity. On API 17 and above, the dismiss is skipped if that activity is already
 * destroyed. On older versions, any exception from dismiss is swallowed and the dialog reference
 * is cleared afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;

final class DismissAnimatorListener implements Animator.AnimatorListener {
	final BalloonDialog balloon;

	DismissAnimatorListener(BalloonDialog balloon) {
		this.balloon = balloon;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (balloon.context != null && balloon.context instanceof Activity) {

			if (Build.VERSION.SDK_INT >= 17) {
				if (!((Activity) balloon.context).isDestroyed()) {
					balloon.dialog.dismiss();
				}
			} else {
				try {
					balloon.dialog.dismiss();
				} catch (IllegalArgumentException e) {
					return;
				} catch (Exception e) {
					return;
				} finally {
					balloon.dialog = null;
				}
			}
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}
}
