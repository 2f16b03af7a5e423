package com.dalrania.android.widgets.statelistanimator;

import android.widget.LinearLayout;

/**
 * Layout that drives a StateListAnimator from its drawable state. Every method below does nothing
 * while animatorHelper is null.
 */
public class StateAnimatorLinearLayout extends LinearLayout
{
	private StateAnimatorHelper animatorHelper;

	/**
	 * Returns the {@link StateListAnimator} responsible for the animating state changes for this
	 * layout.
	 *
	 * @return the StateListAnimator for this layout.
	 * @see #setStateListAnimatorCompat(StateListAnimator)
	 */
	public StateListAnimator getStateListAnimatorCompat() {
		if(this.animatorHelper != null)
			return this.animatorHelper.animator;
		return null;
	}

	/**
	 * Attaches the given {@link StateListAnimator} to this layout.
	 *
	 * @param stateListAnimator the new animator
	 * @see #getStateListAnimatorCompat()
	 */
	public void setStateListAnimatorCompat(StateListAnimator stateListAnimator) {
		if(this.animatorHelper != null)
			this.animatorHelper.setAnimator(stateListAnimator);
	}

	/**
	 * Ends any running animation right after the drawables jump, so the layout snaps to the final
	 * values too.
	 */
	@Override public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if(this.animatorHelper != null)
			this.animatorHelper.endAnimation();
	}

	/**
	 * Forwards each drawable state change so the animator can switch to the entry matching the new
	 * state.
	 */
	@Override public void drawableStateChanged() {
		super.drawableStateChanged();
		if(this.animatorHelper != null)
			this.animatorHelper.refreshState();
	}

	protected StateAnimatorLinearLayout() {
		super(null);
	}
}
