/*
 * Lists public holidays as numbered, themed rows, each with a delete button. The constructor reads
 * the current theme map and list colors once and creates the database and Firebase helpers that
 * every delete uses. A delete removes the holiday from the local database and from the shown list.
 * It then uploads the remaining list for the logged-in user and redraws the rows.
 */
package com.allevia.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;

import java.util.List;
import java.util.Map;

public class PublicHolidayAdaptor extends RecyclerView.Adapter<PublicHolidayAdaptor.PublicHolidayViewHolder> {

    Gson gson = new Gson();
    Context mCtx;
    /**
     * The caller's list. Deletes change it in place, and this same list is sent to Firebase.
     */
    private List<PublicHolidaysModel> holidaysList;
    RemindmeApplication mApplication;
    private DatabaseHandler remindeMeDatabase;
    RemindmeFirebase remindmeFirebase;
    Map<String, Integer> currentTheme;
    String listColor[];

    public PublicHolidayAdaptor(Context mCtx, List<PublicHolidaysModel> holidaysList) {
        this.mCtx = mCtx;
        this.holidaysList = holidaysList;
        System.out.println("ghfhghjgjh=> " + holidaysList.size());
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        remindmeFirebase = new RemindmeFirebase(mCtx);
        currentTheme = mApplication.getCurrentTheme();

        // Color strings for the theme setting. Element 7 tints both the delete button and the row,
        // so the array must hold at least eight entries.
        listColor = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), mCtx);
    }

    @NonNull
    @Override
    public PublicHolidayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.holiday_row, parent, false);
        return new PublicHolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PublicHolidayViewHolder holder, int position) {
        final PublicHolidaysModel publicHolidaysModel = holidaysList.get(position);
        // The row number is the 1-based position, not a stored value. For example, the third row
        // shows 3, and after an earlier row is deleted it shows 2.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(publicHolidaysModel.getName());
        holder.date.setText(publicHolidaysModel.getDate());

        holder.deleteHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holiday must be removed from the list before the Firebase call, because
                // updatePublicHolidays receives the list as it stands and would otherwise upload
                // the deleted holiday again.
                remindeMeDatabase.deletePublicHoliday(publicHolidaysModel);
                holidaysList.remove(publicHolidaysModel);
                remindmeFirebase.updatePublicHolidays(mApplication.getLoginUserData(), holidaysList);
                // Redraws every row so that later rows recompute their numbers from their new
                // positions.
                notifyDataSetChanged();
            }
        });

        // SRC_ATOP tints only the drawable's drawn pixels, and Color.parseColor throws
        // IllegalArgumentException on an invalid color string.
        holder.deleteHoliday.getBackground().setColorFilter(Color.parseColor(listColor[7]), PorterDuff.Mode.SRC_ATOP);

        holder.rowLayout.getBackground().setColorFilter(Color.parseColor(listColor[7]), PorterDuff.Mode.SRC_ATOP);
        // Text colors come from the theme map captured at construction. A missing THEME_TEXT_COLOR
        // entry would throw a NullPointerException when unboxed.
        holder.index.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        holder.name.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));

        holder.date.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
    }

    @Override
    public int getItemCount() {
        return holidaysList.size();
    }

    public class PublicHolidayViewHolder extends RecyclerView.ViewHolder {

        TextView index;
        TextView name;
        TextView date;
        ImageButton deleteHoliday;
        LinearLayout rowLayout;

        /**
         * Resolves the row's views once per holder, so each bind only sets text, colors and the
         * delete listener.
         */
        public PublicHolidayViewHolder(@NonNull View itemView) {
            super(itemView);

            index = itemView.findViewById(R.id.index);
            name = itemView.findViewById(R.id.holiday);
            date = itemView.findViewById(R.id.date);
            deleteHoliday = itemView.findViewById(R.id.delete_holiday);
            rowLayout = itemView.findViewById(R.id.holiday_layout);

        }
    }
}
