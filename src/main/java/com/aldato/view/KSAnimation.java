package com.aldato.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Builds the property animations the screens run.
 */
public class KSAnimation {

	/** An animator that moves the view's float property (e.g. "translationY") to value. */
	public Animator isAnimatorScreenSet(View view, float value, String property, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, value);
		animator.setDuration(duration);
		return animator;
	}
}
