/*
 * Spins the tapped refresh button once and reloads the current item's page through the owning
 * dialog.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class RefreshClickListener implements View.OnClickListener {
	final AssistDialog owner;

	RefreshClickListener(AssistDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// One full turn about the button's centre over 500 ms at constant speed; no repeat count
		// is set, so it plays once.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotateAnimation);
		// The reload starts at once, not when the spin ends.
		owner.reload();
	}
}
