/*
 * Adapter that draws each reminder as a SwipeListView row with a front view plus edit, done and
 * delete buttons. Icons and text colors come from the theme map, and row backgrounds come from
 * listColor by position. Delete cancels the alarm, removes the reminder's database rows, drops it
 * from the adapter and asks the activity to reload. Done passes the position to the callback,
 * while edit and long-press go through the activity. The database handler is static, so each new
 * adapter replaces it for every instance.
 */
package com.allevia.CustomListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevia.Activities.AllRemindersActivity;
import com.allevia.Activities.ReminderDetail;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.List;
import java.util.Map;

public class ReminderListAdapter extends ArrayAdapter<ReminderModel> {

    Context context;
    Map<String, Integer> currentTheme;
    RemindemeAlarmManager alarmManager;
    /**
     * The constructor overwrites this static field, so all adapters use the handler given to the
     * most recent one.
     */
    private static DatabaseHandler remindeMeDatabase;
    SwipeListView reminderList;
    String[] listColor;
    AllRemindersActivity allRemindersActivity;
    ListItemSwipedRightToLeft makeReminder;
    TextView blackOverlay;
    ActivitySwitcher switcher;

    public ReminderListAdapter(Context context, int resource, List<ReminderModel> objects,
                               Map<String, Integer> currentTheme, String[] listColor, RemindemeAlarmManager alarmManager,
                               DatabaseHandler remindeMeDatabase, SwipeListView swipeListView,
                               AllRemindersActivity allRemindersActivity,ListItemSwipedRightToLeft makeReminder,
                               TextView overlay) {
        super(context, resource, objects);
        this.context = context;
        this.currentTheme =  currentTheme;
        this.listColor = listColor;
        this.alarmManager = alarmManager;
        ReminderListAdapter.remindeMeDatabase = remindeMeDatabase;
        this.reminderList = swipeListView;
        this.allRemindersActivity = allRemindersActivity;
        this.makeReminder = makeReminder;
        blackOverlay = overlay;
        switcher = new ActivitySwitcher();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final ReminderModel reminder = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // A row is inflated only when none is recycled. Everything set below must therefore be
            // set on each bind, or it carries over from the earlier reminder.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.package_row, parent, false);
        }
        LinearLayout frontView = (LinearLayout) convertView.findViewById(R.id.front);
        ImageView imgLevel = (ImageView) convertView.findViewById(R.id.example_row_iv_image);
        ImageView imgrpt = (ImageView) convertView.findViewById(R.id.imgrpt);
        // Lookup view for data population
        TextView tvTitle = (TextView) convertView.findViewById(R.id.example_row_tv_title);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.example_row_tv_description);

        ImageView edit = (ImageView) convertView.findViewById(R.id.editButton);
        ImageView done = (ImageView) convertView.findViewById(R.id.doneButton);
        ImageView delete = (ImageView) convertView.findViewById(R.id.deleteButton);

        // The period must not be null, because equals is called on it. It is compared with
        // localized string resources, not constants.
        String period = reminder.getReminderAlarmPeriod();
        // Any of these periods counts as repeating and gets the theme's repeat icon; other periods
        // clear imgrpt, since rows are recycled.
        if(period.equals(context.getString(R.string.custom_period)) || period.equals(context.getString(R.string.everyday))
                || period.equals(context.getString(R.string.weekday)) || period.equals(context.getString(R.string.weekend))
                || period.equals(context.getString(R.string.monthly)) || period.equals(context.getString(R.string.weekly))
                || period.equals(context.getString(R.string.yearly))){
            // currentTheme maps theme keys to resource ids, which are unboxed here before use.
            imgrpt.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_REPEAT_ICON));
        } else {
            imgrpt.setImageDrawable(null);
        }

        String category = reminder.getReminderCategory();
        if(category.equals(context.getString(R.string.wakeup_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_ALARM_ICON));
        }else if(category.equals(context.getString(R.string.text_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_SMS_ICON));
        }else if(category.equals(context.getString(R.string.email_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_EMAIL_ICON));
        }else if(category.equals(context.getString(R.string.call_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_CALL_ICON));
        }else if(category.equals(context.getString(R.string.event_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_EVENT_ICON));
        }else if(category.equals(context.getString(R.string.todo_with_reminder)) ||
                category.equals(context.getString(R.string.todo_without_reminder))){
            imgLevel.setImageResource((int) currentTheme.get(RemindmeTheme.LIST_SMALL_TODO_ICON));
        }

        // The title and description both take the theme's text color.
        tvTitle.setTextColor((int)currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        tvDescription.setTextColor((int)currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        // Populate the data into the template view using the data object
        tvTitle.setText(reminder.getReminderTitle());
        tvDescription.setText(reminder.getReminderDesc());
        // Positions past the end of listColor reuse its last entry. With three colors, position 5
        // gets listColor[2]. listColor must not be empty, and each entry must be a string
        // Color.parseColor accepts, such as "#RRGGBB".
        if(position < listColor.length) {
            frontView.setBackgroundColor(Color.parseColor(listColor[position]));
        }else{
            frontView.setBackgroundColor(Color.parseColor(listColor[listColor.length -1]));
        }

        // Undone clears strike-through, while done adds it. Both branches are needed because rows
        // are recycled.
        if(reminder.getReminderIsAlarmComleted().equals(context.getString(R.string.complete_undone))){
            // The mask clears only the strike-through bit and keeps the other paint flags.
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else{
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Order matters. The alarm is cancelled first, then the linked contacts and the reminder
        // record are deleted by id. The item is then removed from the adapter, and the activity
        // reloads the list using its static categoryType filter. The position is the one captured
        // when this row was bound.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderModel reminderToDelete = getItem(position);
                alarmManager.deleteAlarm(reminderToDelete.getReminderId());
                remindeMeDatabase.deleteSelectedContact(reminderToDelete.getReminderId());
                remindeMeDatabase.delete(reminderToDelete.getReminderId());
                remove(reminderToDelete);
                allRemindersActivity.getRemindersAndLoadList(AllRemindersActivity.categoryType);
            }
        });

        // Open rows are closed before the reminder is passed to the activity's edit flow.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderModel reminderToEdit = getItem(position);
                reminderList.closeOpenedItems();
                allRemindersActivity.editReminder(reminderToEdit);
            }
        });

        // Only the position is passed, so the callback must look up the reminder itself.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderList.closeOpenedItems();
                makeReminder.doneUndoneReminder(position);
            }
        });

        // The overlay is shown before the detail screen opens. Returning false leaves the long
        // press unconsumed.
        frontView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ReminderModel reminderToDetail = getItem(position);
                blackOverlay.setVisibility(View.VISIBLE);
                switcher.openReminderDetail(allRemindersActivity,ReminderDetail.class, reminderToDetail);
                return false;
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
