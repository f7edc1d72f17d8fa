/*
 * Turns sideways drags on list rows into swipes by watching every touch in dispatchTouchEvent
 * before the rows and the list see it. A press records the row and its front view; a move that is
 * mostly horizontal and beyond touchSlop cancels the rows' and list's handling and then moves the
 * front view with the finger. On release, endSwipe either leaves the row open, remembered in
 * openedPosition, or snaps it back and may report onDone. layoutChildren keeps recycled rows in
 * place and wires the tap listener. Of SwipeListViewListener, this class calls only onStartOpen,
 * onMove, onOpened, onDone, onStartClose, onClosed, onClickFrontView and onClickBackView.
 */
package com.allevia.CustomListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allevia.R;

/**
 * A ListView whose rows (a front view R.id.front over a back view R.id.back) follow a sideways
 * swipe. Swiped from left to right past a quarter of the width, a row stays open on its back view
 * until closeOpenedItems; swiped from right to left past a quarter, it springs back and reports
 * onDone. Taps on either view are reported too.
 */
public class SwipeListView extends ListView {

    /**
     * Passed as the action of onStartOpen: REVEAL for a swipe to the right, DONE for a swipe to
     * the left.
     */
    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DONE = 1;

    /**
     * May be null; every call below checks it first.
     */
    private SwipeListViewListener swipeListViewListener;
    /**
     * The device-scaled distance a finger may move before the movement counts as a drag.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The adapter position under the last ACTION_DOWN, or INVALID_POSITION over empty space;
     * downFront is then null and no swipe can start.
     */
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;
    /**
     * Holds one position only: opening a second row replaces it, and the first row's front is
     * reset the next time layoutChildren runs.
     */
    private int openedPosition = INVALID_POSITION;

    private final OnClickListener rowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position of the row holding the tapped view; a view no longer in the list gives
            // INVALID_POSITION and the tap is ignored.
            int position = getPositionForView(v);
            if (swipeListViewListener == null || position == INVALID_POSITION) {
                return;
            }
            // Any view other than the front, which here means the back, counts as a back-view tap.
            if (v.getId() == R.id.front) {
                swipeListViewListener.onClickFrontView(position);
            } else {
                swipeListViewListener.onClickBackView(position);
            }
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        // listViewStyle keeps an inflated list styled like a plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    public void closeOpenedItems() {
        if (openedPosition != INVALID_POSITION) {
            // Cleared before any callback, so a listener that calls closeOpenedItems again finds
            // nothing open.
            int position = openedPosition;
            openedPosition = INVALID_POSITION;
            if (swipeListViewListener != null) {
                swipeListViewListener.onStartClose(position, false);
            }
            // Null when the row has scrolled off screen; layoutChildren then resets the row when
            // it is laid out again.
            View front = frontOf(position);
            if (front != null) {
                front.setTranslationX(0);
            }
            if (swipeListViewListener != null) {
                swipeListViewListener.onClosed(position, false);
            }
        }
    }

    /**
     * Rows are recycled, so each one shown is put back in its place unless it is the open one.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            // Listeners are set on every layout pass, so rows created or rebound since the last
            // pass are covered.
            View front = getChildAt(i).findViewById(R.id.front);
            View back = getChildAt(i).findViewById(R.id.back);
            if (front != null) {
                front.setOnClickListener(rowClick);
                // Child i shows adapter position firstVisible + i. The open row keeps its offset,
                // and nothing is reset while swiping, so a layout pass does not snap the dragged
                // row back.
                if (getFirstVisiblePosition() + i != openedPosition && !swiping) {
                    front.setTranslationX(0);
                }
            }
            if (back != null) {
                back.setOnClickListener(rowClick);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // The press is recorded and then also goes to super below, so the rows and the
                // list always see it.
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = frontOf(downPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs a row under the press, a sideways move beyond touchSlop, and more
                // sideways than vertical movement. With touchSlop 16, a move of dx 20, dy 5 starts
                // a swipe, while dx 20, dy 25 stays a scroll.
                if (!swiping && downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The rows and the list drop the gesture (no tap, no scroll) once it is a swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeListViewListener != null) {
                        // The direction of the first qualifying move fixes the action, even if the
                        // finger later crosses back.
                        swipeListViewListener.onStartOpen(downPosition, dx > 0 ? SWIPE_ACTION_REVEAL : SWIPE_ACTION_DONE, dx > 0);
                    }
                }
                if (swiping) {
                    // The row tracks the finger's full offset from the press, and returning true
                    // keeps these moves from the list, so it does not scroll.
                    downFront.setTranslationX(dx);
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onMove(downPosition, dx);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A cancel also ends through endSwipe, using its x like a release.
                    endSwipe(ev.getX() - downX);
                    // super never sees this UP; the rows and the list were already cancelled when
                    // the swipe began.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endSwipe(float dx) {
        int position = downPosition;
        // With a 1080 px list the threshold is 270: dx 300 opens the row, dx -300 snaps it back
        // and reports onDone, and dx 100 only snaps it back.
        if (dx > getWidth() / 4f) {
            openedPosition = position;
            downFront.setTranslationX(openOffset(downFront));
            if (swipeListViewListener != null) {
                swipeListViewListener.onOpened(position, true);
            }
            return;
        }
        downFront.setTranslationX(0);
        if (dx < -getWidth() / 4f && swipeListViewListener != null) {
            swipeListViewListener.onDone(position);
        }
    }

    /**
     * Far enough to show the whole row of buttons at the start of the back view.
     */
    private float openOffset(View front) {
        View back = ((View) front.getParent()).findViewById(R.id.back);
        if (back instanceof ViewGroup && ((ViewGroup) back).getChildCount() > 0) {
            ViewGroup buttons = (ViewGroup) back;
            // The right edge of the back view's last child, in the back view's coordinates; e.g.
            // buttons ending at 360 px shift the front 360 px.
            return buttons.getChildAt(buttons.getChildCount() - 1).getRight();
        }
        // A back view with no children opens the row to three quarters of the list width, 810 of
        // 1080.
        return getWidth() * 3 / 4f;
    }

    private View frontOf(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        // Adapter positions map to child indexes through the first visible position, so a row that
        // is off screen gives null.
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.front);
    }
}
