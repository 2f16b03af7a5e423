/*
 * Chooses one animator for each drawable state of a view. setState scans the entries in order,
 * takes the first whose spec matches, cancels the animator still running for the old choice and
 * starts the new one on the bound view. setView rebinds the target through a weak reference and
 * resets the selection. The listener clears an animator's target when it ends, and clone builds a
 * copy with freshly cloned animators and no view.
 */
package com.dalrania.android.widgets.statelistanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.StateSet;
import android.view.View;

import com.dalrania.android.log.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 根据不同状态选择不同的动画效果.
 */
public final class StateListAnimator implements Cloneable {

	public static final class StateListEntry {
		/**
		 * The state spec as an array of resource IDs.
		 */
		final int[] stateSet;
		/**
		 * The target animator.
		 */
		final Animator animator;

		private StateListEntry(int[] stateSet, Animator animator) {
			this.stateSet = stateSet;
			this.animator = animator;
		}
	}

	/**
	 * Order matters: setState stops at the first matching entry, so specific specs must come
	 * before broad ones.
	 */
	private ArrayList<StateListEntry> entries = new ArrayList<StateListEntry>();

	/**
	 * The currently selected entry and its running animator
	 */
	private StateListEntry selectedEntry = null;
	private Animator runningAnimator = null;

	/**
	 * The view that we are bound to
	 */
	private WeakReference<View> viewRef;
	private AnimatorListenerAdapter listener;
	private int changingConfigurations;

	public StateListAnimator() {
		createListener();
	}

	private void createListener() {
		listener = new AnimatorListenerAdapter() {
			// runningAnimator is cleared only if the ending animator is still the current one, so
			// a late end from a replaced animator leaves the new one alone.
			@Override public final void onAnimationEnd(Animator animation) {
				animation.setTarget(null);
				if(runningAnimator == animation) {
					runningAnimator = null;
				}
			}
		};
	}

	private static int getAnimatorChangingConfigurations(Animator animator) {

		int configurations = 0;

		try {
			// Looked up by reflection; on any failure the error is logged and 0 is returned.
			Method method = Animator.class.getMethod("getChangingConfigurations");
			method.setAccessible(true);
			Object result = method.invoke(animator);

			configurations = (Integer) result;
		} catch (Exception e) {
			Logger.logException(e);
			Logger.error("jdoe", "getAnimatorChangingConfigurations() error:" + e.getMessage());
		}

		Logger.info("jdoe", "getAnimatorChangingConfigurations:" + configurations + " animator:" + animator);

		return configurations;
	}

	private View getView() {
		return (viewRef == null) ? null : viewRef.get();
	}

	public final void setView(View view) {
		View current = getView();
		if(current == view) return;

		// Unbinding clears every animator's target and resets the selection, so the next setState
		// starts fresh.
		if(current != null) { //取消之前动画
			int count = entries.size();
			for(int i = 0; i < count; i++) {
				StateListEntry entry = entries.get(i);
				entry.animator.setTarget(null);
			}
			viewRef = null;
			selectedEntry = null;
			runningAnimator = null;
		}

		if(view != null) {
			// The weak reference lets the view be garbage collected even though this animator
			// still refers to it.
			viewRef = new WeakReference<View>(view);
		}
	}


	@Override
	public final Object clone() throws CloneNotSupportedException {
		return cloneState();
	}

	/**
	 * Returns a deep copy of this StateListAnimator.
	 *
	 * @return Returns a deep copy of this StateListAnimator
	 */
	private StateListAnimator cloneState() {
		try {
			StateListAnimator clone = (StateListAnimator)super.clone();
			clone.entries = new ArrayList<StateListEntry>(entries.size());
			clone.selectedEntry = null;
			clone.runningAnimator = null;
			clone.viewRef = null;
			clone.listener = null;
			clone.createListener();


			final int count = entries.size();
			for(int i = 0; i < count; i++) {
				final StateListEntry entry = entries.get(i);

				// The clone swaps this instance's listener for its own, so end callbacks update
				// the copy's runningAnimator. The stateSet array is shared with the original, not
				// copied.
				Animator cloneAnimator = entry.animator.clone();
				cloneAnimator.removeListener(listener);

				StateListEntry cloneEntry = new StateListEntry(entry.stateSet, cloneAnimator);
				cloneEntry.animator.addListener(clone.listener);
				clone.entries.add(cloneEntry);

				clone.changingConfigurations |= getAnimatorChangingConfigurations(cloneAnimator);
			}

			clone.changingConfigurations = changingConfigurations;

			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError("cannot clone state list animator", e);
		}
	}

	public final void setState(int[] stateSet) {
		StateListEntry match = null;

		final int count = entries.size();
		for(int i = 0; i < count; i++) {
			StateListEntry entry = entries.get(i);
			// An entry matches when the given state holds all of its states, and an empty spec
			// matches anything. For example, with entries [pressed] then [], the state {enabled,
			// pressed} picks the first and {enabled} picks the second.
			if(StateSet.stateSetMatches(entry.stateSet, stateSet)) { //检测当前传入的状态和设置的状态是否相同
				match = entry;
				break;
			}
		}

		// If the match is the same entry as before, including null, nothing restarts.
		if(match == selectedEntry) return;

		if(selectedEntry != null && runningAnimator != null) {
			runningAnimator.cancel();
			runningAnimator = null;
		}

		selectedEntry = match;

		if(match != null) {
			match.animator.setTarget(getView());
			runningAnimator = match.animator;
			runningAnimator.start();
		}
	}

	public final void endAnimation() {
		if(runningAnimator != null)
			runningAnimator.end();
	}
}
