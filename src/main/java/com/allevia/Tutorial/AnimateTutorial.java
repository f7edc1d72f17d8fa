/*
 * Runs a one-time onboarding of animated tooltips and keeps its progress in boolean flags stored
 * through SharedData, so it carries over between calls. In the first phase a press-and-hold tip
 * shows, then a drag tip and a choose tip take turns until stopShowingDragTutorial marks
 * press-and-hold completed. That flag opens the second phase, where swipe-down and
 * swipe-left-right tips take turns until stopcategoryDragging marks it done. The bobbing
 * animations start after a short delay on a worker thread and are posted back to the UI thread.
 */
package com.allevia.Tutorial;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.allevia.LoginInstanceData.SharedData;
import com.allevia.R;

public class AnimateTutorial {

    Activity context;
    SharedData mySharedData;

    public AnimateTutorial(Activity activity  , SharedData sharedData)
    {
        context = activity;
        mySharedData = sharedData;
    }
    /**
     * Once the tooltip animation begins, a worker thread waits 250 ms and then replaces it with
     * the endless bobbing from upDownAnim; an interrupted sleep still reaches that call. Clearing
     * the three flags lets the next dragTowardsDesireCat run with its first-time animation.
     */
    public void pressAndHold(final ImageView tutorialPressAndHold) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED)) {


            tutorialPressAndHold.setImageResource(R.drawable.tooltip1);
            tutorialPressAndHold.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.pressholdanim);
            animation.setFillAfter(true); // Needed to keep the result of the animation
            tutorialPressAndHold.startAnimation(animation);

            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    upDownAnim(tutorialPressAndHold);
                }
            }.start();



            //Change Life Cycle Data with FeedBack
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_BACK_DRAG_DESIRED_COMPLETED,false);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_DRAG_DESIRED_COMPLETED,false);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_CHOOSE_AND_SELECT_COMPLETED,false);
        }


    }

    /**
     * The TranslateAnimation moves the view 12 pixels down over 400 ms and back over the next 400
     * ms, and repeats until clearAnimation is called. It is started through runOnUiThread because
     * callers reach this method from a worker thread.
     */
    protected void upDownAnim(final ImageView tutorialPressAndHold){
        final Animation animation = new TranslateAnimation(0, 0 , 0,  12);
        animation.setDuration(400);
        animation.setRepeatMode( Animation.REVERSE );
        animation.setRepeatCount(Animation.INFINITE);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tutorialPressAndHold.startAnimation(animation);
            }
        });
    }

    /**
     * Runs only while press-and-hold is unfinished and the drag flag is false, and the back-drag
     * flag picks the animation. For example, after pressAndHold all three flags are false, so the
     * first animation plays. chooseAndRelease then sets back-drag true and drag false, so the next
     * call plays the back-to-desire animation. Two calls in a row do nothing the second time,
     * because the first sets the drag flag true.
     */
    public void dragTowardsDesireCat(ImageView tutorialDragToDesireCategory) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED) && !mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_DRAG_DESIRED_COMPLETED)) {
            tutorialDragToDesireCategory.setImageResource(R.drawable.tooltip2);
            Animation animation;
            if(!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_BACK_DRAG_DESIRED_COMPLETED))
                animation = AnimationUtils.loadAnimation(context, R.anim.dragdesireanim);
            else
                animation = AnimationUtils.loadAnimation(context, R.anim.dragbacktodesireanim);
            animation.setFillAfter(true); // Needed to keep the result of the animation
            tutorialDragToDesireCategory.startAnimation(animation);

            //Change Life Cycle Data with FeedBack
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_BACK_DRAG_DESIRED_COMPLETED,false);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_DRAG_DESIRED_COMPLETED,true);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_CHOOSE_AND_SELECT_COMPLETED,false);
        }
    }

    /**
     * Runs once per drag step. It sets the choose flag true, which blocks a repeat, and clears the
     * drag flag so dragTowardsDesireCat can run again.
     */
    public void chooseAndRelease(ImageView tutorialChooseAndSelect) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED) && !mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_CHOOSE_AND_SELECT_COMPLETED)) {
            tutorialChooseAndSelect.setImageResource(R.drawable.tooltip3);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.choosereleaseanim);
            animation.setFillAfter(true); // Needed to keep the result of the animation
            tutorialChooseAndSelect.startAnimation(animation);

            //Change Life Cycle Data with FeedBack
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_BACK_DRAG_DESIRED_COMPLETED,true);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_DRAG_DESIRED_COMPLETED,false);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_CHOOSE_AND_SELECT_COMPLETED,true);
        }
    }

    /**
     * Setting the press-and-hold flag ends the first phase, because the three methods above need
     * it false, and it allows the two top-category tips below to run.
     */
    public void stopShowingDragTutorial(ImageView tutorialPressAndHold) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED)) {
            tutorialPressAndHold.clearAnimation();
            tutorialPressAndHold.setVisibility(View.INVISIBLE);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED,true);
        }
    }


    // Shows the top category tooltip once the press-and-hold tutorial is completed
    public void swipeDownToolTipIfDragComleted(final ImageView topCategoryToolTip) {
        // The swipe-down animation plays only if swipeLeftRightToolTipIfDragComleted has run since
        // the last call, since that method sets the dragging flag. Either way, the bobbing
        // replaces it after 250 ms, and the flag is then reset so the left-right tip can show
        // next.
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_TOP_CATEGORY_DRAG_COMPLETED) && mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED)) {
            topCategoryToolTip.setVisibility(View.VISIBLE);
            topCategoryToolTip.setImageResource(R.drawable.tooltip4);
            if(mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_DRAGGING_LEFT_RIGHT)) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.swipe_down_tool_tip);
                animation.setFillAfter(true); // Needed to keep the result of the animation
                topCategoryToolTip.startAnimation(animation);
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    upDownAnim(topCategoryToolTip);
                }
            }.start();
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_DRAGGING_LEFT_RIGHT, false);
        }
    }
    /**
     * Needs the dragging flag false and then sets it true, so repeated calls play the left-right
     * animation only once until the swipe-down tip resets the flag.
     */
    public void swipeLeftRightToolTipIfDragComleted(ImageView topCategoryToolTip) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_TOP_CATEGORY_DRAG_COMPLETED)
                && mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED)
                && !mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_DRAGGING_LEFT_RIGHT)) {
            topCategoryToolTip.setImageResource(R.drawable.tooltip5);


            Animation animation = AnimationUtils.loadAnimation(context, R.anim.drag_left_right);
            animation.setFillAfter(true); // Needed to keep the result of the animation
            topCategoryToolTip.startAnimation(animation);


            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_DRAGGING_LEFT_RIGHT, true);
        }
    }

    /**
     * Marking the top-category drag completed stops both swipe tips from running again, since each
     * of them needs that flag false.
     */
    public void stopcategoryDragging(ImageView topCategoryToolTip) {
        if (!mySharedData.getGeneralSaveSessionForBoolean(SharedData.IS_TOP_CATEGORY_DRAG_COMPLETED)) {
            topCategoryToolTip.clearAnimation();
            topCategoryToolTip.setVisibility(View.INVISIBLE);
            mySharedData.setGeneralSaveSessionForBoolean(SharedData.IS_TOP_CATEGORY_DRAG_COMPLETED, true);
        }
    }

    /**
     * Hands the reset to SharedData, which clears the stored tutorial progress that every method
     * above reads.
     */
    public void restartTutorial() {
        mySharedData.clearTutorialSession();
    }
}
