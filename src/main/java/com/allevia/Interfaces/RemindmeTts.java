/*
 * Callback contract for start, completion and error events, each identified by an utterance id
 * string.
 */
package com.allevia.Interfaces;

public interface RemindmeTts {
    void onStart(String utteranceId);
    void onComplete(String utteranceId);
    void onError(String utteranceId);
}
