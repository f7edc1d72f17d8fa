package manage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of an incoming message or call, as the call screen shows it.
 */
public class GetTime {

    /**
     * For example "09:05 PM".
     */
    public static String getCurrentTimeInSpecificFormat() {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
    }
}
