/*
 * Speaks reminder text aloud through the Android TextToSpeech engine and passes each utterance's
 * start, completion and error to a RemindmeTts callback. The constructor creates the engine on a
 * background thread after a one-second pause, so tts stays null until then. start then speaks text
 * under a fresh utterance ID, and stop halts speech and releases the engine.
 */
package com.allevia.TextToSpeech;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.allevia.Interfaces.RemindmeTts;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class SpeakAlarm {

    TextToSpeech tts;
    String mostRecentUtteranceID;
    Activity context;

    /**
     * The engine is set up only when onInit reports SUCCESS; on any other status no language, rate
     * or progress listener is set, so showAlarm gets no callbacks. If the sleep is interrupted,
     * the engine is never created.
     */
    public SpeakAlarm(final Activity context, final int mode,final RemindmeTts showAlarm) {
        this.context=context;
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {

                            if(status == TextToSpeech.SUCCESS) {

                                tts.setLanguage(Locale.US);
                                tts.setSpeechRate(0.8f);
                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                        showAlarm.onStart(utteranceId);
                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        showAlarm.onComplete(utteranceId);
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                        showAlarm.onError(utteranceId);
                                    }
                                });
                            }
                        }


                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    public void start(String text) {

        // The remainder keeps the sign of nextInt, so IDs range from -9999998 to 9999998; for
        // example, -12345678 % 9999999 gives "-2345679".
        mostRecentUtteranceID = (new Random().nextInt() % 9999999) + "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mostRecentUtteranceID);
        // QUEUE_FLUSH drops whatever is playing or queued, so only the latest text is heard. It
        // needs tts to have been assigned by the constructor's thread.
        tts.speak(text,TextToSpeech.QUEUE_FLUSH, params);
    }

    public void stop() {
        // The null check covers a stop that comes before the delayed thread assigns tts. After
        // shutdown this instance cannot speak again.
        if(tts !=null){
            tts.stop();
            tts.shutdown();
        }
    }
}
