/*
 * Callback that receives a row position from the done button and from swipe-done.
 */
package com.allevia.CustomListView;

public interface ListItemSwipedRightToLeft {
    public void doneUndoneReminder(int position);
}
