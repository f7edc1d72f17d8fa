/*
 * Lets the user pick recipients for an event from contacts stored in the app database. The intent
 * extras choose between phone numbers (SMS or call) and emails, and when editing they re-add the
 * earlier choices as tokens. Tapping a list row adds or removes a token in the search field; the
 * token listener keeps contactListData matched to the tokens, and text typed into the field
 * re-filters the list after a short delay. When a list is empty, a manual entry field appears.
 * Closing puts that manual entry into any placeholder or empty-contact token and returns
 * contactListData as the result.
 */
package com.allevia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.CustomEditTextView.AutoCompleteMultipleView;
import com.allevia.CustomEditTextView.ContactArrayAdapter;
import com.allevia.CustomEditTextView.EditableAccomodatingLatinIMETypeNullIssues;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.RemindMePopup;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// This Class is used to show list of contacts in device to add as receipient to any event.
public class SelectContact extends AppCompatActivity {
    ImageView closeContactActivity;
    ListView contactListView;
    TextView addContactNumber;
    TextView contactNotSynced;
    /**
     * Full list loaded from the database for the chosen type. Searches filter from it without
     * replacing it, and a blank search shows it again.
     */
    private List<ContactModel> contactData = null;
    ContactArrayAdapter contactArrayAdapter;
    private DatabaseHandler remindeMeDatabase;
    private RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    /**
     * Static, so it always holds the view of the most recently created instance; onDestroy
     * clears it.
     */
    public static AutoCompleteMultipleView editSearch;
    private String extraMsg;
    /**
     * Set by searchData on every search, and static like editSearch.
     */
    public static String searchString;
    /**
     * The currently selected contacts, kept in step with the tokens by the token listener and
     * returned as the activity result.
     */
    ArrayList<ContactModel> contactListData;
    /**
     * False while a custom placeholder token is present; typing then no longer re-filters the
     * list.
     */
    boolean isSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_select_contact);
        closeContactActivity = (ImageView) findViewById(R.id.closeContact);
        contactListView = (ListView) findViewById(R.id.contactList);
        addContactNumber = (TextView) findViewById(R.id.addContactNumber);
        contactNotSynced = (TextView) findViewById(R.id.contactNotSynced);
        mApplication = RemindmeApplication.getInstance();
        this.remindeMeDatabase = mApplication.databaseInstance();
        currentTheme = mApplication.getCurrentTheme();
        closeContactActivity.setImageResource(currentTheme.get(RemindmeTheme.BACK_BUTTON));
        editSearch = (AutoCompleteMultipleView) findViewById(R.id.searchContact);
        // Adding a placeholder token switches searching off, and removing it switches searching
        // back on. Every token is mirrored into contactListData.
        editSearch.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object token) {
                ContactModel contactModel = (ContactModel) token;
                if (contactModel.getContact().equals(getString(R.string.custom_contact_type_key))) {
                    isSearch = false;
                }
                contactListData.add(contactModel);
            }

            @Override
            public void onTokenRemoved(Object token) {
                ContactModel contactModel = (ContactModel) token;
                contactListData.remove(contactModel);
                if (contactModel.getContact().equals(getString(R.string.custom_contact_type_key))) {
                    isSearch = true;
                }
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each change starts its own thread, which sleeps 200 ms and then posts the search to
            // the UI thread, since the list views must be updated there. Nothing is cancelled, so
            // quick typing queues one search per change. isSearch is read on the background thread
            // when the check runs.
            public void afterTextChanged(final Editable s) {
                System.out.println("search");
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isSearch) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    searchContactInDB(s);
                                }
                            });
                        }
                    }
                }.start();
            }
        });
        // Consumes any key event whose character equals the first character of
        // ONE_UNPROCESSED_CHARACTER, so the field does not process it; all other keys pass on.
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getUnicodeChar() == EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER.charAt(0)) {
                    return true;
                }

                return false;
            }
        });
        contactListData = new ArrayList<ContactModel>();
        contactListView.setTextFilterEnabled(true);


        // The contact type extra decides both the manual field's input type and which list loads.
        // Whenever extras are present, the isActivityEdit extra is read and compared to "yes".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extraMsg = extras.getString(getString(R.string.contact_type_key));
            if (extraMsg.equals(getString(R.string.contact_type_value_email))) {
                addContactNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                addContactNumber.setHint("Enter Email");
            } else {
                addContactNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                addContactNumber.setHint("Enter Phone.");
            }

            getListData(extraMsg);
            if (extras.getString(getString(R.string.isActivityEdit)).equals("yes")) {
                pushContactInEditText(extras.getParcelableArrayList(getString(R.string.last_added_contacts)));
            }
        }
    }


    /**
     * Walks the stored contacts in order and adds each one that matches an earlier choice as a
     * token. It stops once the number added equals the size of the earlier list; for example, with
     * 2 earlier contacts both found by index 5, the loop ends there. Earlier choices with no
     * stored match, such as manually typed ones, are not re-added.
     */
    private void pushContactInEditText(ArrayList<ContactModel> lastAddedContacts) {
        int count = 0;
        for (int i = 0; i < contactData.size(); i++) {
            if (checkIfContactExistPreviously(contactData.get(i), lastAddedContacts)) {
                editSearch.addObject(contactData.get(i));
                count++;
            }
            System.out.println("lopping again. = " + i);
            if (lastAddedContacts != null) {
                if (count == lastAddedContacts.size()) {
                    break;
                }
            }
        }
    }

    /**
     * A candidate matches a stored contact with the same name and the same contact.
     */
    public boolean checkIfContactExistPreviously(ContactModel contactModel, ArrayList<ContactModel> lastAddedContacts) {
        // A null list yields false. The comparison is a linear scan using case-sensitive equals on
        // both fields.
        if (lastAddedContacts != null) {
            for (int j = 0; j < lastAddedContacts.size(); j++) {
                if (lastAddedContacts.get(j).getContactName().equals(contactModel.getContactName())) {
                    if (lastAddedContacts.get(j).getContact().equals(contactModel.getContact())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // This Function is used to get list data to show in list view.
    private void getListData(String extraMsg) {
        // First we check if call key in the contact then we retriev all phone number from database.
        if (extraMsg.equals(getString(R.string.contact_type_value_sms)) || extraMsg.equals(getString(R.string.contact_type_value_call))) {
            contactData = remindeMeDatabase.getContactPhoneNumbers();

        } else if (extraMsg.equals(getString(R.string.contact_type_value_email))) {
            contactData = remindeMeDatabase.getContactEmails();
        }
        // Check if data length is 0. set display properties accordingly.
        if (contactData.size() < 1) {
            contactNotSynced.setVisibility(View.VISIBLE);
        } else {
            contactNotSynced.setVisibility(View.GONE);
        }
        // Push data to adapter.
        setListViewAdapterForContact(contactData);
    }

    // This function is called to search the contacts.
    private void searchContactInDB(Editable s) {
        // Commas and surrounding whitespace are removed before matching, so "Ann, " searches for
        // "Ann". Blank text shows the full list again only while isSearch is true.
        String searchContact = s.toString().replace(",", "");
        searchContact = searchContact.trim();
        if (!searchContact.equals("")) {
            searchData(searchContact);
        } else {
            if (isSearch && searchContact.equals("")) {
                setListViewAdapterForContact(contactData);
            }
        }
    }

    // This Function is used to filter data from list.
    private void searchData(String s) {
        // The name is matched case-insensitively, but the contact value by case-sensitive
        // substring. So "jo" matches the name "John", and "98" matches any number containing 98.
        List<ContactModel> contactDataList = new ArrayList<>();
        for (int i = 0; i < this.contactData.size(); i++) {
            if (this.contactData.get(i).getContactName().toLowerCase().contains(s.toLowerCase()) || this.contactData.get(i).getContact().contains(s)) {
                contactDataList.add(this.contactData.get(i));
            }
        }
        // A search that lists nothing leaves the typed text to become a custom contact.
        searchString = contactDataList.isEmpty() ? null : s;
        setListViewAdapterForContact(contactDataList);
    }

    // This function is used to show contact list.
    private void setListViewAdapterForContact(final List<ContactModel> contactData) {
        // If filtered data is 0, then we need to option to allow user to add contact manually
        if (contactData.size() == 0) {
            System.out.println("Not have permissions 2");
            addContactNumber.setVisibility(View.VISIBLE);
        } else {
            addContactNumber.setVisibility(View.GONE);
        }
        contactArrayAdapter = new ContactArrayAdapter(this, R.layout.contact_list_row, contactData, this);
        contactListView.setAdapter(contactArrayAdapter);
        contactListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an already-selected contact removes its token. For the call type, a
                // second selection is refused while one is held. Other types call
                // performCompletion and then add the token.
                ContactModel contactModel = contactData.get(position);
                if (isExist(contactModel)) {
                    editSearch.removeObject(contactModel);
                } else {
                    if (extraMsg.equals(getString(R.string.contact_type_value_call))) {
                        if (contactListData.size() == 0) {
                            editSearch.addObject(contactModel);
                        } else {
                            Toast toast = Toast.makeText(SelectContact.this, "Only one number allowed for calling.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        editSearch.performCompletion();
                        editSearch.addObject(contactModel);
                    }
                }
            }
        });
    }

    // This function is used to check that the data selected by user is already in list.
    public boolean isExist(ContactModel contactModel) {
        // Two contacts count as the same when both name and contact value match, so the same name
        // with a different number is a separate selection.
        return checkIfContactExistPreviously(contactModel, contactListData);
    }

    @Override
    public void onBackPressed() {
        closeContactActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that it does not keep this destroyed activity's view.
        editSearch = null;
    }

    /**
     * View-taking entry point for a layout click handler; it behaves exactly like the back button.
     */
    public void closeContactActivity(View view) {
        closeContactActivity();
    }

    // This Function is used to close activity.
    private void closeContactActivity() {

        // Each selected entry that is the custom placeholder or has an empty contact gets the
        // typed number as its contact. If that is blank after removing whitespace, the screen
        // stays open. Otherwise the result is always RESULT_OK with the list, which may be empty.
        ContactModel editTextData = null;
        Intent result = new Intent();
        Bundle b = new Bundle();
        // If several entries qualify, all of them get the same typed text, and editTextData ends
        // up as the last one.
        for (int i = 0; i < contactListData.size(); i++) {
            System.out.println("contactListData.get(i).getContactName()" + contactListData.get(i).getContactName());
            if (contactListData.get(i).getContact().equals(getString(R.string.custom_contact_type_key)) || contactListData.get(i).getContact().equals("")) {
                contactListData.get(i).setContact(addContactNumber.getText().toString());
                editTextData = contactListData.get(i);
            }
        }
        if (editTextData != null) {
            if (TextUtils.isEmpty(editTextData.getContact().replaceAll("\\s+", ""))) {
                RemindMePopup.showPopup(this, "Remind Me", "Please Enter Contact before hitting back button.");
            } else {
                b.putParcelableArrayList(getString(R.string.contact_result), contactListData);
                result.putExtras(b);
                setResult(Activity.RESULT_OK, result);
                finish();
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
            }
        } else {
            b.putParcelableArrayList(getString(R.string.contact_result), contactListData);
            result.putExtras(b);
            setResult(Activity.RESULT_OK, result);
            finish();
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
        }
    }

}
