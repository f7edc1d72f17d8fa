/*
 * Lists family connections as cards showing event type, name, date, relation, email, phone and
 * city, and lets each card delete its own entry. The delete button removes the model from the
 * shown list, the local database and Firebase, then cancels its alarm and redraws the list. The
 * constructor creates the database handle, Firebase helper and alarm manager once, and every row
 * shares them.
 */
package com.allevia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.FamilyModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;

import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> {

    private Context mCtx;
    /**
     * The caller's list, which a delete changes in place.
     */
    private List<FamilyModel> eventList;
    RemindmeApplication mApplication;
    private DatabaseHandler remindeMeDatabase;
    private RemindmeFirebase remindmeFirebase;
    RemindemeAlarmManager alarmManager;

    public FamilyAdapter(Context mCtx, List<FamilyModel> eventList) {
        this.mCtx = mCtx;
        this.eventList = eventList;
        mApplication=RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        remindmeFirebase = new RemindmeFirebase(mCtx);
        alarmManager=new RemindemeAlarmManager();
    }

    @NonNull
    @Override
    public FamilyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.family_card, parent, false);
        return new FamilyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyViewHolder holder, int position) {
        final FamilyModel familyModel = eventList.get(position);

        holder.eventType.setText(familyModel.getEventType());
        holder.textViewName.setText(familyModel.getName());
        holder.eventDate.setText(familyModel.getEventDate());
        holder.relationType.setText(familyModel.getRelation());
        holder.eventEmail.setText(familyModel.getFamilyEmail());
        holder.eventPhone.setText(familyModel.getPhoneNumber());
        holder.eventCity.setText(familyModel.getCity());
        // The listener is reset on every bind, so it captures the model this card currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List.remove(Object) matches by equals rather than by position, so the right
                // entry is removed even if positions have shifted since the bind.
                eventList.remove(familyModel);
                remindeMeDatabase.deleteFamilyConnect(familyModel);
                remindmeFirebase.deleteFamilyConnectsData(familyModel);
                // The alarm id is the integer in the idValueAddedInFamilyConnects resource plus
                // the connection's numeric id. For example, a resource value of 1000 and an id of
                // "7" give alarm 1007. A non-numeric value throws NumberFormatException before the
                // list is redrawn, even though the entry has already been removed from the list,
                // database and Firebase.
                alarmManager.deleteAlarm(Integer.parseInt(mCtx.getString(R.string.idValueAddedInFamilyConnects)) +  Integer.parseInt(familyModel.getId()));
                // Rebinds every row, because the removal shifts the positions of all later cards.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class FamilyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName, eventType, eventDate, eventEmail, relationType, eventPhone, eventCity;

        ImageButton deleteButton;

        /**
         * Looks up the card's text views and delete button once per holder, so a bind only sets
         * their contents.
         */
        public FamilyViewHolder(View itemView) {
            super(itemView);

            eventType = itemView.findViewById(R.id.familyCardHead);

            textViewName = itemView.findViewById(R.id.familyCardName);

            eventDate = itemView.findViewById(R.id.familyCardDate);

            relationType = itemView.findViewById(R.id.familyRelation);

            deleteButton = itemView.findViewById(R.id.delete_connect);

            eventEmail = itemView.findViewById(R.id.familyCardEmail);

            eventPhone = itemView.findViewById(R.id.familyCardPhoneNumber);

            eventCity = itemView.findViewById(R.id.familyCardCity);

        }
    }
}
