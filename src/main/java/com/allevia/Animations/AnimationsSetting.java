/*
 * Builds the drag animations shared through static fields of AllRemindersActivity, and slides
 * sub-activity views in and out. imageAnimationDrag picks scale pivots from the densityCheck
 * string and then assembles animOut and animIn from the new parts. It creates fresh objects on
 * every call, so it must run before any code reads those fields, and densityCheck must be non-null
 * or equals throws. The two sub-activity methods each attach a 500 px horizontal slide to the
 * given view.
 */
package com.allevia.Animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.allevia.Activities.AllRemindersActivity;

/**
 * Set animations for dragging and dragging canceling animations.
 */
public class AnimationsSetting {
	
	
	public static void imageAnimationDrag() {
		
		
		// getting image animation according to the screen types.
		System.out.println("densityCheck = " + AllRemindersActivity.densityCheck);
		// Pivots are in absolute pixels, so each density string gets its own pivot: 150 px for
		// "medium", 100 for "low" and 350 for "xxhigh", with 200 for zoomOut and 100 for zoomIn in
		// any other case.
		if (AllRemindersActivity.densityCheck.equals("medium")) {
			// zoomOut grows the image from half size to full size around the pivot in 50 ms.
			AllRemindersActivity.zoomOut = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.ABSOLUTE,
					150, Animation.ABSOLUTE, 150);
			AllRemindersActivity.zoomOut.setDuration(50);
			AllRemindersActivity.zoomIn = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.ABSOLUTE,
					150, Animation.ABSOLUTE, 150);
			AllRemindersActivity.zoomIn.setDuration(50);
			AllRemindersActivity.fadeIn = new AlphaAnimation(1.0f, 0.0f);
			AllRemindersActivity.fadeIn.setDuration(180);
		}
		else if (AllRemindersActivity.densityCheck.equals("low")) {
			AllRemindersActivity.zoomOut = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.ABSOLUTE,
					100, Animation.ABSOLUTE, 100);
			AllRemindersActivity.zoomOut.setDuration(50);
			AllRemindersActivity.zoomIn = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.ABSOLUTE,
					100, Animation.ABSOLUTE, 100);
			AllRemindersActivity.zoomIn.setDuration(50);
			AllRemindersActivity.fadeIn = new AlphaAnimation(1.0f, 0.0f);
			AllRemindersActivity.fadeIn.setDuration(180);
		}
		else if (AllRemindersActivity.densityCheck.equals("xxhigh")) {
			AllRemindersActivity.zoomOut = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.ABSOLUTE,
					350, Animation.ABSOLUTE, 350);
			AllRemindersActivity.zoomOut.setDuration(50);
			AllRemindersActivity.zoomIn = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.ABSOLUTE,
					350, Animation.ABSOLUTE, 350);
			AllRemindersActivity.zoomIn.setDuration(50);
			AllRemindersActivity.fadeIn = new AlphaAnimation(1.0f, 0.0f);
			AllRemindersActivity.fadeIn.setDuration(180);
		}
		else {
			AllRemindersActivity.zoomOut = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.ABSOLUTE,
					200, Animation.ABSOLUTE, 200);
			AllRemindersActivity.zoomOut.setDuration(50);
			AllRemindersActivity.zoomIn = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.ABSOLUTE,
					100, Animation.ABSOLUTE, 100);
			AllRemindersActivity.zoomIn.setDuration(50);
			AllRemindersActivity.fadeIn = new AlphaAnimation(1.0f, 0.0f);
			AllRemindersActivity.fadeIn.setDuration(180);
		}
		
		
		// fadeOut runs alpha from 0 to 1 over 250 ms and is the same for every density, so it is
		// built after the branches.
		AllRemindersActivity.fadeOut = new AlphaAnimation(0.0f, 1.0f);
		AllRemindersActivity.fadeOut.setDuration(250);
		// Passing false to AnimationSet lets each child keep its own interpolator. The children
		// run together, so animOut lasts as long as its 250 ms fade.
		AllRemindersActivity.animOut = new AnimationSet(false);
		AllRemindersActivity.animIn = new AnimationSet(false);
		AllRemindersActivity.animOut.addAnimation(AllRemindersActivity.zoomOut);
		AllRemindersActivity.animOut.addAnimation(AllRemindersActivity.fadeOut);
			
		// animIn pairs the 180 ms alpha change from 1 to 0 with zoomIn.
		AllRemindersActivity.animIn.addAnimation(AllRemindersActivity.fadeIn);
		AllRemindersActivity.animIn.addAnimation(AllRemindersActivity.zoomIn);
		
		
	}
	
	
	/**
	 * Animation to open sub Activities.
	 * @param view View on which animation is applied.
	 */
	
	public static void animationToOpenSubActivity(View view)
	  {
		   // Slides the view from its place to 500 px right in 150 ms. With fillAfter false, the
		   // transform is not kept once it ends.
		   TranslateAnimation anim = new TranslateAnimation(0, 500,0,0);
		   anim.setDuration(150);
		   anim.setFillAfter(false);
		   // The view is hidden before the animation is attached with setAnimation instead of
		   // startAnimation.
		   view.setVisibility(View.GONE);
		   view.setAnimation(anim);
	  }
	   
	/**
	 * Animation to close sub Activities.
	 * @param view View on which animation is applied.
	 */
	
	public static void animationToCloseSubActivity(View view)
	  {
		   // Mirrors the opening slide: it starts 500 px to the right and returns to 0 while the
		   // view is made visible.
		   TranslateAnimation anim = new TranslateAnimation(500, 0,0,0);
		   anim.setDuration(150);
		   anim.setFillAfter(false);
		   view.setVisibility(View.VISIBLE);
		   view.setAnimation(anim);
	  }

}
