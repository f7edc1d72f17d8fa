package com.allevia.TextToSpeech;

import android.content.Context;

import com.allevia.Activities.CallReminder;
import com.allevia.Activities.EmailReminder;
import com.allevia.Activities.EventReminder;
import com.allevia.Activities.TextMessage;
import com.allevia.Activities.WakeUp;
import com.allevia.R;

/**
 * Maps spoken text to the reminder screen it names.
 */
public class VoiceToText {
    /**
     * The first matching branch wins, so text with both a wake-up and a text keyword opens WakeUp.
     * Only the input is lowercased, so keyword resources must be lowercase to match. Returns null
     * when no keyword is found.
     */
    public static Class detectActivityToOpen(String voiceText , Context context){

        if(voiceText.toLowerCase().contains(context.getString(R.string.voice_wakeup0)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_wakeup1)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_wakeup1))){
            return WakeUp.class;
        }else if(voiceText.toLowerCase().contains(context.getString(R.string.voice_text1)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_text2))){
            return TextMessage.class;
        }else if(voiceText.toLowerCase().contains(context.getString(R.string.voice_email1)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_email2)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_email3))){
            return EmailReminder.class;
        } else if(voiceText.toLowerCase().contains(context.getString(R.string.voice_event1)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_event2)) || voiceText.toLowerCase().contains(context.getString(R.string.voice_event3))){
            return EventReminder.class;
        }else if(voiceText.toLowerCase().contains(context.getString(R.string.voice_call))){
            return CallReminder.class;
        }

        return null;
    }
    /**
     * Returns the lowercased text after the key, found in any case, e.g. "call To bob" with key
     * "to": index 5 + 2 = 7 gives " bob", and a key at the very end gives "". If the key is absent,
     * indexOf gives -1 and the result starts at the key's length minus one.
     */
    public static String detectString(String voiceText , String voiceKeyString){
        return voiceText.toLowerCase().substring(voiceText.toLowerCase().indexOf(voiceKeyString.toLowerCase()) + voiceKeyString.length(), voiceText.length());
    }
    public static String getFirstWord(String text){
        // Splits on single spaces only; empty or blank text yields "".
        return text.trim().split(" ")[0];
    }
}
