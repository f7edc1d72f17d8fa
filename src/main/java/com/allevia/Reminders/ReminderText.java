/*
 * Builds the display text for a reminder: a title, a schedule description with a snooze suffix, a
 * recipient summary and a list of weekday abbreviations. Category, period and alarm type are
 * compared with string resources through the given Context, and contacts are looked up by reminder
 * id through the application's DatabaseHandler. For weekly and custom periods the selected days
 * are stored as a JSON list in the name field, decoded with Gson and turned into day abbreviations
 * by getSelectedDaysText. A category, period or type that matches no branch produces an empty
 * string.
 */
package com.allevia.Reminders;

import android.content.Context;

import com.google.gson.Gson;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import java.util.ArrayList;
import java.util.List;

public class ReminderText {

    /**
     * One Gson instance is reused to decode the day lists in getDesciption.
     */
    Gson gson =new Gson();
    public ReminderText(){
        
    }

    public String getTitle(ReminderModel rmModel,Context context){

        String Category=rmModel.getReminderCategory();

        String title="";

        // Each branch fills the title; a category that matches none of them returns "".
        if(Category.equals(context.getString(R.string.wakeup_reminder))){
            title="Wake up for "+rmModel.getReminderSubject();
        }else if(Category.equals(context.getString(R.string.text_reminder))){
            title="Text "+getStringForContact(rmModel)+" for "+rmModel.getReminderSubject();
        }else if(Category.equals(context.getString(R.string.email_reminder))){
            title="Email "+getStringForContact(rmModel)+" for "+rmModel.getReminderSubject();
        }else if(Category.equals(context.getString(R.string.call_reminder))){
            title="Call "+getStringForContact(rmModel)+" for "+rmModel.getReminderSubject();
        }else if(Category.equals(context.getString(R.string.event_reminder))){

            // Monthly and weekly events show only the subject, yearly events are worded by
            // anniversary type, and any other period leaves the title empty.
            if(rmModel.getReminderAlarmPeriod().equals(context.getString(R.string.monthly)) || rmModel.getReminderAlarmPeriod().equals(context.getString(R.string.weekly))){
                title=rmModel.getReminderSubject();
            }else if(rmModel.getReminderAlarmPeriod().equals(context.getString(R.string.yearly))){
                if(rmModel.getReminderAniversaryType().equals(context.getString(R.string.yearly_birthday_anniversay))){
                    title=getTextforAnniversery("Birthday",rmModel,context);
                }else if(rmModel.getReminderAniversaryType().equals(context.getString(R.string.yearly_marriage_anniversay))){
                    title=getTextforAnniversery("Anniversary",rmModel,context);
                }else if(rmModel.getReminderAniversaryType().equals(context.getString(R.string.yearly_other_anniversay))){
                    // For other anniversaries the subject itself is used as the event name, for
                    // example "Call Ann for Graduation".
                    title=getTextforAnniversery(rmModel.getReminderSubject(),rmModel,context);
                }
            }

        }else if(Category.equals(context.getString(R.string.todo_with_reminder)) || Category.equals(context.getString(R.string.todo_without_reminder))){
            title=rmModel.getReminderSubject();
        }
        return title;
    }


    /**
     * One linked contact yields that contact's name; any other count yields the count, so zero
     * contacts give "0 People" and three give "3 People".
     */
    private String getStringForContact(ReminderModel rmModel){
        DatabaseHandler databaseHandler= RemindmeApplication.getInstance().databaseInstance();
        List<ContactModel> selectedContactList=new ArrayList<>();
        selectedContactList=databaseHandler.getSelectedContact(rmModel.getReminderId());
        if(selectedContactList.size()==1){
            return  selectedContactList.get(0).getContactName();
        }else {
            return selectedContactList.size()+" People";
        }
    }

    private String getTextforAnniversery(String event,ReminderModel rmModel,Context context){
        // Only call and SMS alarm types produce text; any other type returns "", which leaves the
        // whole yearly title empty.
        if(rmModel.getReminderAlrmType().equals(context.getString(R.string.reminder_for_call))){
            return "Call "+getStringForContact(rmModel)+" for "+event;
        }else if(rmModel.getReminderAlrmType().equals(context.getString(R.string.reminder_for_sms))){
            return "Text "+getStringForContact(rmModel)+" for "+event;
        }else {
            return "";
        }
    }

    /**
     * Entries are split on "),", for example "Ann (123),Bob (456)," gives 2 parts and returns "2
     * People", since split drops the trailing empty part. A single entry such as "Ann (123)," has
     * its trailing comma removed and returns its first space-separated word, "Ann".
     */
    public String removeCommanAndGetStringForRecipientString(ReminderModel rmModel){
        String actualstring=rmModel.getReminderRecipient();
        String[] words=actualstring.split("\\),");
        if(words.length==1){
            if(actualstring.endsWith(",")){
                String editString=actualstring.substring(0,actualstring.length () -1);
                String[] editWords=editString.split(" ");
                return editWords[0];
            }else {
                String[] recipientWords=actualstring.split(" ");
                return recipientWords[0];
            }

        }else {
            return words.length+" People";
        }

    }


    public String getDesciption(ReminderModel rmModel,Context context){
        String snoozeText=getSnoozetext(rmModel);
        String period=rmModel.getReminderAlarmPeriod();
        String desc="";
        // The period checks run before the to-do check, so a to-do without a reminder still gets a
        // description when its period matches; only the remaining periods fall through to it, and
        // anything unmatched uses the full date.
        if(period.equals(context.getString(R.string.everyday))){
            desc="Everyday of the week at "+rmModel.getReminderTime()+snoozeText;
        }else if(period.equals(context.getString(R.string.weekend))){
            desc="Weekend at "+rmModel.getReminderTime()+snoozeText;
        }else if(period.equals(context.getString(R.string.weekday))){
            desc="Weekday at "+rmModel.getReminderTime()+snoozeText;
        }else if(period.equals(context.getString(R.string.monthly))){
            // Only the first space-separated token of the stored date is shown, such as the day
            // number.
            desc="Monthly on "+rmModel.getReminderdate().split(" ")[0]+" at "+rmModel.getReminderTime()+snoozeText;
        }else if(period.equals(context.getString(R.string.yearly))){
            desc="on "+rmModel.getReminderdate()+" at "+rmModel.getReminderTime()+snoozeText;
        }else if(period.equals(context.getString(R.string.weekly))){  //getReminderName() which contains array list for Selected Days of Week
            // Gson decodes into a raw list, so the days must be stored as JSON strings such as
            // ["2","4"] for the "1".."7" lookups in getSelectedDaysText to match.
            ArrayList<String> selectedList=gson.fromJson(rmModel.getReminderName(), ArrayList.class);
            desc="Every "+getSelectedDaysText(selectedList)+" at "+rmModel.getReminderTime()+snoozeText;
        }else if(rmModel.getReminderCategory().equals(context.getString(R.string.todo_without_reminder))){
            desc="";
        }else if(period.equals(context.getString(R.string.custom_period))){  //getReminderName() which contains array list for Selected Days of Week
            ArrayList<String> selectedList=gson.fromJson(rmModel.getReminderName(), ArrayList.class);
            desc="on "+getSelectedDaysText(selectedList)+" at "+rmModel.getReminderTime()+snoozeText;
        }else {
            desc="on "+rmModel.getReminderdate()+" at "+rmModel.getReminderTime()+snoozeText;
        }
        return desc;
    }

    public String getSnoozetext(ReminderModel rmModel){

        String snoozText="";
        int snoozeNO=Integer.parseInt(rmModel.getReminderSnoozeNumber());
        // A count of 2 gives "  ~  SNOOZED x2"; a count of zero or below gives "".
        if (snoozeNO>0){
             snoozText="  ~  SNOOZED x"+snoozeNO;
        }
        System.out.println("snoozNo = "+snoozeNO);
        return snoozText;
    }


    /**
     * Days are checked in a fixed Sunday-to-Saturday order using the codes "1" to "7", whatever
     * the list order, so ["4","2"] gives "MON, WED" and an empty list gives "".
     */
    public static String getSelectedDaysText(ArrayList<String> selectedDays){
        int daysAppended=0;
        StringBuilder sb=new StringBuilder("");
        if(selectedDays.contains("1")){
            daysAppended++;
            sb.append("SUN");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("2")){
            daysAppended++;
            sb.append("MON");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("3")){
            daysAppended++;
            sb.append("TUE");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("4")){
            daysAppended++;
            sb.append("WED");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("5")){
            daysAppended++;
            sb.append("THU");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("6")){
            daysAppended++;
            sb.append("FRI");
            appendComman(sb,selectedDays,daysAppended);
        }
        if(selectedDays.contains("7")){
            daysAppended++;
            sb.append("SAT");
            appendComman(sb,selectedDays,daysAppended);
        }
        System.out.println("sjdgsghj = "+sb.toString());
        return sb.toString();
    }

    private static  void appendComman(StringBuilder sb, ArrayList<String> selectedDays, int daysAppended) {
        // A separator follows a day while fewer days have been written than the list holds; with
        // ["4","2"], MON leaves 1<2 and gets ", ", while WED leaves 2<2 and gets none. Duplicates
        // or codes outside 1 to 7 still count toward the size, so ["2","9"] gives "MON, ".
        if(daysAppended<selectedDays.size()){
            sb.append(", ");
        }
    }


}
