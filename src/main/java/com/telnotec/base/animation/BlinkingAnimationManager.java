/*
 * Blinks a view by fading it from opaque to transparent, then brings it back from half to full
 * opacity. The constructor builds both animations once, and startAnimation stores the view so the
 * end listener knows where to run the fade-in.
 */
package com.telnotec.base.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class BlinkingAnimationManager {

	private static final long FADE_ANIMATION_DURATION = 250; 
	private static final int BLINK_ANIM_REPEAT_COUNT = 2;
	private AlphaAnimation mBlinkingAnimation;
	private View mBlinkingTargetView;
	
	public BlinkingAnimationManager() {
		init();
	}
	
	private void init() {
		final AlphaAnimation fadeIn = new AlphaAnimation(0.5f , 1.0f ); 
    	fadeIn.setDuration(FADE_ANIMATION_DURATION); 
    	mBlinkingAnimation = new AlphaAnimation(1.0f , 0.0f);
    	// A repeat count of 2 gives three passes of 250 ms each, so there are 750 ms of blinking
    	// before onAnimationEnd fires.
    	mBlinkingAnimation.setRepeatCount(BLINK_ANIM_REPEAT_COUNT);
    	mBlinkingAnimation.setDuration(FADE_ANIMATION_DURATION);
    	
    	mBlinkingAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The field is read when the animation ends, so the fade-in goes to the view that
				// startAnimation stored last.
				mBlinkingTargetView.startAnimation(fadeIn);
			} 
    	});
	}
	
	public void startAnimation(View targetView) { 
    	if(targetView==null) {
    		throw new IllegalStateException("target view is null");
    	}
    	
    	mBlinkingTargetView = targetView;
    	targetView.startAnimation(mBlinkingAnimation);
	}
}
