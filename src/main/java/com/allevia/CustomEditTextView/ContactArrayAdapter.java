package com.allevia.CustomEditTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevia.Activities.SelectContact;
import com.allevia.Models.ContactModel;
import com.allevia.R;

import java.util.List;

/**
 * Rows for the contact picker; the check image reflects whether SelectContact currently holds the
 * contact.
 */
public class ContactArrayAdapter extends ArrayAdapter<ContactModel>  implements Filterable {
    private final Context context;
    private SelectContact selectContact;
    public ContactArrayAdapter(Context context, int resource, List<ContactModel> objects, SelectContact selectContact) {
        super(context, resource, objects);
        this.context = context;
        this.selectContact = selectContact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final ContactModel contact = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Recycled rows keep their previous check image and texts, so every field below is set
            // on each bind.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_list_row, parent, false);
        }

        TextView contactName = (TextView) convertView.findViewById(R.id.contact_title);
        TextView contactPhoneno = (TextView) convertView.findViewById(R.id.contact_subtitle);

        ImageView selectBox = (ImageView) convertView.findViewById(R.id.contactselector);

        // Asked on every bind, so the check state follows SelectContact's selection rather than
        // anything stored in the row view.
        if(selectContact.isExist(contact)){
            selectBox.setImageResource(R.drawable.check_box);
        }else{
            selectBox.setImageResource(R.drawable.check);
        }

        // Populate the data into the template view using the data object
        contactName.setText(contact.getContactName()+" ("+contact.getContactType()+")");
        // The subtitle shows the contact value itself, while the title combines name and type.
        contactPhoneno.setText(contact.getContact());
        // Return the completed view to render on screen
        return convertView;
    }
}
