/*
 * Installs a swipe listener on a SwipeListView. The listener closes open rows when a swipe starts
 * or either face is clicked, removes dismissed rows from the adapter, and forwards done gestures
 * to the callback. Each call replaces both the static fields and the list's listener. Callbacks
 * use the arguments captured by that call, not the static fields.
 */
package com.allevia.CustomListView;

/**
 * Keeps the latest list, adapter and callback in static fields; each list's listener acts on the
 * list, adapter and callback it was set up with.
 */
public class SetCustomListenerOnListView {

    public static SwipeListView reminderList;
    public static ReminderListAdapter reminderListAdapter;
    public static ListItemSwipedRightToLeft currentActivity;

    /**
     * All three arguments must be non-null, since the list is used at once and the adapter and
     * callback are used from later gestures.
     */
    public static void setFrontViewOpenCloseListener(SwipeListView swipeListView, ReminderListAdapter listAdapter,
                                                     ListItemSwipedRightToLeft current){
        reminderList = swipeListView;
        reminderListAdapter = listAdapter;
        currentActivity = current;
        reminderList.setSwipeListViewListener(new SwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {

            }

            @Override
            public void onClosed(int position, boolean fromRight) {

            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onMove(int position, float x) {

            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Rows already swiped open are closed as soon as a new swipe begins.
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onStartClose(int position, boolean right) {

            }

            @Override
            public void onClickFrontView(int position) {
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onClickBackView(int position) {
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                // Positions arrive highest first, so each removal leaves lower indexes unchanged.
                // For example, [4, 1] removes row 4 and then row 1.
                for (int position : reverseSortedPositions) {
                    listAdapter.remove(listAdapter.getItem(position));
                }
            }

            @Override
            public int onChangeSwipeMode(int position) {
                // Every position gets -1, so all rows receive the same answer.
                return -1;
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {

            }

            @Override
            public void onChoiceStarted() {

            }

            @Override
            public void onChoiceEnded() {

            }

            @Override
            public void onFirstListItem() {

            }

            @Override
            public void onLastListItem() {

            }

            @Override
            public void onDone(int position) {
                // Forwards to the callback this list was set up with.
                current.doneUndoneReminder(position);
            }
        });
    }
}
