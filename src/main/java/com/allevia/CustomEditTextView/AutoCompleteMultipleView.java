/*
 * Token input field whose tokens are ContactModel values: getViewForObject draws each chip,
 * defaultObject turns typed text into a contact, and getSerializableObjects gathers tokens for
 * saved state. The chip drawing reads the static searchString and editSearch fields on
 * SelectContact, so its output depends on what that screen last stored there.
 */
package com.allevia.CustomEditTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allevia.Activities.SelectContact;
import com.allevia.Models.ContactModel;
import com.allevia.R;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoCompleteMultipleView extends TokenCompleteTextView<ContactModel> {

    public Context context;
    public AutoCompleteMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View getViewForObject(ContactModel contact) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) l.inflate(R.layout.view_token,(ViewGroup)getParent(), false);
        // The placeholder applies only when both the type and the contact value are null or empty.
        // It is written into the passed model itself, so later readers of the same object see the
        // "Custom" type.
        if((contact.getContactType() == null || contact.getContactType().isEmpty()) &&
                (contact.getContact() == null || contact.getContact().isEmpty())) {
            contact.setContact(context.getString(R.string.custom_contact_type_key));
            contact.setContactType("Custom");
        }

        // When the search text equals the contact name, the token is removed from
        // SelectContact.editSearch and the inflated view is returned with no text. Otherwise the
        // chip reads "name (type)".
        if(SelectContact.searchString != null){
            if(SelectContact.searchString.equals(contact.getContactName())){
                if(SelectContact.editSearch != null)
                    SelectContact.editSearch.removeObject(contact);
            }else{
                view.setText(contact.getContactName()+" ("+contact.getContactType()+")");
            }
        }else{
            view.setText(contact.getContactName()+" ("+contact.getContactType()+")");
        }

        return view;
    }

    @Override
    protected ContactModel defaultObject(String completionText) {
        System.out.println("completionText value = "+completionText);
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new ContactModel(completionText,"","");
        } else {
            return new ContactModel(completionText.substring(0, index),"","");
        }
    }

    public List<ContactModel> getObjects() {
        return super.getObjects();
    }

    @Override
    protected ArrayList<Serializable> getSerializableObjects() {
        // Tokens that do not implement Serializable are left out of the returned list.
        ArrayList<Serializable> objects = new ArrayList<>();
        for (Object object : getObjects()) {
            if (object instanceof Serializable) {
                objects.add((Serializable)object);
            }
        }
        return objects;
    }

}
