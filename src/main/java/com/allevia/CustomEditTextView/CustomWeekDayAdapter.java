package com.allevia.CustomEditTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.allevia.R;

import java.util.List;

/**
 * Raw ArrayAdapter, so getItem returns Object and is turned into text with toString.
 */
public class CustomWeekDayAdapter extends ArrayAdapter {
    public CustomWeekDayAdapter(@NonNull Context context, int resource, List<String> list) {
        super(context, resource, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        String weekDay = getItem(position).toString();
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weeddays_custom_row, parent, false);
        }
        // Lookup view for data population
        TextView tvWeekDay = (TextView) convertView.findViewById(R.id.weekDayName);
        // Populate the data into the template view using the data object
        tvWeekDay.setText(weekDay);
        // Return the completed view to render on screen
        return convertView;
    }
}
