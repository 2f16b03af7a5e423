package com.dalrania.android.widgets.statelistanimator;

import android.support.v7.widget.AppCompatButton;

/**
 * Button that drives a StateListAnimator from its drawable state. Every method below does nothing
 * while animatorHelper is null.
 */
public class StateAnimatorButton extends AppCompatButton {
	private StateAnimatorHelper animatorHelper;

	/**
	 * Returns the {@link StateListAnimator} responsible for the animating state changes for this
	 * button.
	 *
	 * @return the StateListAnimator for this button.
	 * @see #setStateListAnimatorCompat(StateListAnimator)
	 */
	public StateListAnimator getStateListAnimatorCompat() {
		if(this.animatorHelper != null)
			return this.animatorHelper.animator;
		return null;
	}

	/**
	 * Attaches the given {@link StateListAnimator} to this button.
	 *
	 * @param stateListAnimator the new animator
	 * @see #getStateListAnimatorCompat()
	 */
	public void setStateListAnimatorCompat(StateListAnimator stateListAnimator) {
		if(this.animatorHelper != null)
			this.animatorHelper.setAnimator(stateListAnimator);
	}

	/**
	 * Ends any running animation right after the drawables jump, so the button snaps to the
	 * animator's final values too.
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

	protected StateAnimatorButton() {
		super(null);
	}
}
