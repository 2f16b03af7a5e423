package com.dalrania.android.widgets.statelistanimator;

import android.view.View;

/**
 * Binds a {@link StateListAnimator} to a view and forwards its drawable state changes.
 */
public final class StateAnimatorHelper
{
	/**
	 * The target view of the animations
	 */
	private View view;

	/**
	 * The StateListAnimator bound to this view.
	 */
	StateListAnimator animator;

	/**
	 * Associates the given {@link StateListAnimator} with the view.
	 *
	 * @param stateListAnimator The {@link StateListAnimator} to associate with the view.
	 */
	public final void setAnimator(StateListAnimator stateListAnimator) {
		// Passing the current animator again is a no-op, so a running animation is not restarted.
		if(animator == stateListAnimator) return;

		if(animator != null) {
			// The old animator lets go of the view before the new one binds to it.
			animator.setView(null); //取消之前的animator
		}

		animator = stateListAnimator;

		if(animator != null) { //设置当前的animator
			// View must be set before a non-null animator is passed, since it is dereferenced
			// here.
			animator.setView(view);
			// State is applied only once the view is attached to a window; before that,
			// refreshState applies it on the next drawable state change.
			if(view.getWindowToken() != null) { //设置当前的动画
				animator.setState(view.getDrawableState());
			}
		}
	}

	/**
	 * Ends the running animation, if any.
	 */
	public final void endAnimation() {
		if(animator != null)
			animator.endAnimation();
	}

	public final void refreshState() {
		if(animator != null)
			animator.setState(view.getDrawableState());
	}
}
