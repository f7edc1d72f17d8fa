/*
 * Supplies the visual resources for each theme: an array of hex colour strings for reminder lists,
 * and maps from the string keys below to drawable IDs, a style ID or a text colour for six themes.
 * Each get*Theme call builds a new HashMap with the same twelve keys, so a caller can look up any
 * key in any theme's map. Purple, yellow, blue, red and green share the list icons written by
 * setListIcon, while white writes its own icon set and uses black text. Theme names are matched
 * against string resources read through the Context passed in.
 */
package com.allevia.Theme;

import android.content.Context;
import android.graphics.Color;

import com.allevia.R;

import java.util.HashMap;
import java.util.Map;

public class RemindmeTheme {


    /**
     * These are the keys into the maps returned by the get*Theme methods, and each of those maps
     * holds a value for all twelve of them.
     */
    public static String LIST_REPEAT_ICON ="listrepeaticon";
    public static String LIST_SMALL_ALARM_ICON ="smallAlarmicon";
    public static String LIST_SMALL_SMS_ICON ="smallSmsI*con";
    public static String LIST_SMALL_EMAIL_ICON ="smallEmailIcon";
    public static String LIST_SMALL_CALL_ICON ="smallCallIcon";
    public static String LIST_SMALL_EVENT_ICON ="smallEventIcon";
    public static String LIST_SMALL_TODO_ICON ="smallTodoIcon";
    public static String THEME_TEXT_COLOR ="themeTextColor";

    public static String SEMI_CIRCLE = "semiCircle";
    public static String CLOSE_BUTTON = "crossButton";
    public static String BACK_BUTTON = "backButton";

    public static String DATE_TIME_DIALOG_THEME = "datetimetheme";

    /**
     * Compares themeName with six theme string resources using equals, so themeName must be
     * non-null and match exactly; any other name falls through to the last list. The arrays differ
     * in length, 13 entries for purple and green and 15 for the rest, so a caller indexing by
     * position must stay within the length of the array it gets back.
     */
    public static String[] getThemeColorForList(String themeName, Context activity){
        if(themeName.equals(activity.getString(R.string.themePurple))){
            return new String[]{"#ad0dff","#a600fb","#9b00ea","#9000d9","#8500c8","#7900b7","#6e00a6","#630095","#580084","#4c0073","#410062","#360051","#2a0040"};
        }else if(themeName.equals(activity.getString(R.string.themeRed))){
            return new String[]{"#e45b5a","#e14c4c","#df3e3d","#dd2f2e","#d72423","#c82221","#b9201f","#ab1d1c","#9c1b1a","#8e1817","#7f1615","#711312","#621110","#540e0e","#450c0b"};
        }else if(themeName.equals(activity.getString(R.string.themeYellow))){
            return new String[]{"#ffc568","#ffbf57","#ffb846","#ffb135","#ffab24","#ffa413","#ff9e02","#f09400","#df8900","#ce7f00","#bd7500","#ac6a00","#9b6000","#8a5500","#794b00"};
        }else if(themeName.equals(activity.getString(R.string.themeGreen))){
            return new String[]{"#32d9a7","#27d3a0","#24c595","#21b78a","#1fa87f","#1c9a74","#1a8c6a","#177e5f","#156f54","#126149","#0f533e","#0d4433","#0a3629"};
        }else if(themeName.equals(activity.getString(R.string.themeWhite))){
            return new String[]{"#ffffff","#f7f7f7","#efefef","#e6e6e6","#dedede","#d5d6d5","#cdcdcd","#c4c5c4","#bcbcbc","#b3b4b3","#ababab","#a2a2a2","#9a9a9a","#919191","#898989"};
        }else if(themeName.equals(activity.getString(R.string.themeBlue))) {
            return new String[]{"#50c4ff","#3fbeff","#2eb8ff","#1db2ff","#0cacff","#00a5fa","#009ae9","#008fd8","#0083c7","#0078b6","#006da5","#006294","#005683","#004b72","#004061"};
        }else {
            // The fallback array holds purple's 13 entries in reverse order, followed by two more.
            return new String[]{"#2a0040","#360051","#410062","#4c0073","#580084","#630095","#6e00a6","#7900b7","#8500c8","#9000d9","#9b00ea","#a600fb","#ad0dff","#b31eff","#b92fff"};
        }
    }


    public static Map<String,Integer> getPurpleTheme(){
        Map<String,Integer> purpleTheme= new HashMap<String,Integer>();

        //For Reminder List
        setListIcon(purpleTheme);
        // THEME_TEXT_COLOR holds a Color int, not a resource ID, so readers must apply it as a
        // colour directly rather than resolve it as a resource.
        purpleTheme.put(THEME_TEXT_COLOR ,Color.WHITE);

        //For Reminder Ring
        purpleTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_purple);
        purpleTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_purple);
        purpleTheme.put(BACK_BUTTON,R.drawable.back_walk_purple);

        //For Date Time Dialog Theme
        purpleTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemePurple);
        return purpleTheme;
    }


    /**
     * Unlike the other five themes, this one does not call setListIcon. It writes the seven
     * list-icon keys itself with its white and black drawables, and pairs them with black text.
     */
    public static Map<String,Integer> getWhiteTheme(){
        Map<String,Integer> whiteTheme= new HashMap<String,Integer>();

        //For Reminder List
        whiteTheme.put(LIST_REPEAT_ICON , R.drawable.ic_repeat1_black);
        whiteTheme.put(LIST_SMALL_ALARM_ICON , R.drawable.ic_alarmiconsmall_white);
        whiteTheme.put(LIST_SMALL_SMS_ICON , R.drawable.ic_smsiconsmall_white);
        whiteTheme.put(LIST_SMALL_EMAIL_ICON , R.drawable.ic_emailiconsmall_white);
        whiteTheme.put(LIST_SMALL_CALL_ICON , R.drawable.ic_calliconsmall_white);
        whiteTheme.put(LIST_SMALL_EVENT_ICON , R.drawable.ic_eventiconsmall_white);
        whiteTheme.put(LIST_SMALL_TODO_ICON , R.drawable.ic_todoiconsmall_white);

        //For Reminder Ring
        whiteTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_white);
        whiteTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_white);
        whiteTheme.put(BACK_BUTTON,R.drawable.back_walk_white);

        //For Date Time Dialog Theme
        whiteTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemeWhite);
        whiteTheme.put(THEME_TEXT_COLOR ,Color.BLACK);
        return whiteTheme;
    }
    /**
     * Yellow, blue, red and green follow the same layout as purple and differ only in their ring
     * drawables and date-time dialog style.
     */
    public static Map<String,Integer> getYellowTheme(){
        Map<String,Integer> yellowTheme= new HashMap<String,Integer>();

        //For Reminder List
        setListIcon(yellowTheme);

        //For Reminder Ring
        yellowTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_yellow);
        yellowTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_yellow);
        yellowTheme.put(BACK_BUTTON,R.drawable.back_walk_yellow);

        //For Date Time Dialog Theme
        yellowTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemeYellow);
        yellowTheme.put(THEME_TEXT_COLOR ,Color.WHITE);
        return yellowTheme;
    }
    public static Map<String,Integer> getBlueTheme(){
        Map<String,Integer> blueTheme= new HashMap<String,Integer>();

        //For Reminder List
        setListIcon(blueTheme);

        //For Reminder Ring
        blueTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_blue);
        blueTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_blue);
        blueTheme.put(BACK_BUTTON,R.drawable.back_walk_blue);

        //For Date Time Dialog Theme
        blueTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemeBlue);
        blueTheme.put(THEME_TEXT_COLOR ,Color.WHITE);
        return blueTheme;
    }
    public static Map<String,Integer> getRedTheme(){
        Map<String,Integer> redTheme= new HashMap<String,Integer>();

        //For Reminder List
        setListIcon(redTheme);

        //For Reminder Ring
        redTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_red);
        redTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_red);
        redTheme.put(BACK_BUTTON,R.drawable.back_walk_red);

        //For Date Time Dialog Theme
        redTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemeRed);
        redTheme.put(THEME_TEXT_COLOR ,Color.WHITE);
        return redTheme;
    }
    public static Map<String,Integer> getGreenTheme(){
        Map<String,Integer> greenTheme= new HashMap<String,Integer>();

        //For Reminder List
        setListIcon(greenTheme);

        //For Reminder Ring
        greenTheme.put(SEMI_CIRCLE,R.drawable.semi_circle_green);
        greenTheme.put(CLOSE_BUTTON,R.drawable.close_reminder_green);
        greenTheme.put(BACK_BUTTON,R.drawable.back_walk_green);

        //For Date Time Dialog Theme
        greenTheme.put(DATE_TIME_DIALOG_THEME,R.style.TimePickerThemeGreen);
        greenTheme.put(THEME_TEXT_COLOR ,Color.WHITE);
        return greenTheme;
    }


    /**
     * Fills in the seven list-icon keys for five of the themes. It adds to the map it is given and
     * returns nothing, so the caller must pass the same map it later returns. A later put with one
     * of these keys would replace the value set here.
     */
    private static void setListIcon(Map<String,Integer> map){
        map.put(LIST_REPEAT_ICON , R.drawable.ic_repeat1_white);
        map.put(LIST_SMALL_ALARM_ICON , R.drawable.ic_alarmiconsmall_all);
        map.put(LIST_SMALL_SMS_ICON , R.drawable.ic_smsiconsmall_all);
        map.put(LIST_SMALL_EMAIL_ICON , R.drawable.ic_emailiconsmall_all);
        map.put(LIST_SMALL_CALL_ICON , R.drawable.ic_calliconsmall_all);
        map.put(LIST_SMALL_EVENT_ICON , R.drawable.ic_eventiconsmall_all);
        map.put(LIST_SMALL_TODO_ICON , R.drawable.ic_todoiconsmall_all);
    }
}
