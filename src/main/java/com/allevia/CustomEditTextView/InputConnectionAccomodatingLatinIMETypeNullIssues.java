/*
 * Input connection that, on API 14 and above, gives the keyboard a private buffer seeded with one
 * placeholder character instead of the view's text. On API 14 through 18 it also turns a
 * one-character backspace into DEL key events. The buffer's replace keeps only the newest
 * insertion, or resets to the placeholder on deletion, so it stays short.
 */
package com.allevia.CustomEditTextView;

import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class InputConnectionAccomodatingLatinIMETypeNullIssues extends BaseInputConnection {
    public InputConnectionAccomodatingLatinIMETypeNullIssues(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    @Override
    public Editable getEditable() {
        boolean sdkVersionOkay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; // we only special case this for API 14+.
        if (sdkVersionOkay) {
            // The buffer is created on the first call and reused afterwards. When it has been
            // emptied, the placeholder is appended again. In both cases the cursor goes to index
            // 1, after the placeholder, so a backspace always has a character before it.
            if (myEditable == null) {
                myEditable = new EditableAccomodatingLatinIMETypeNullIssues(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
                Selection.setSelection(myEditable, 1);
            } else if (myEditable.length() == 0) {
                myEditable.append(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
                Selection.setSelection(myEditable, 1);
            }
            return myEditable;
        }
        else {
            return super.getEditable();
        }
    }

    /**
     * This buffer is shared by every getEditable call on this connection. It stays null until the
     * first call on API 14 or above.
     */
    Editable myEditable = null;

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // On API 14 to 18, a single backspace is turned into explicit KEYCODE_DEL key events.
        boolean mustPerformSDKIssueCorrection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        // Only a delete of exactly one character before the cursor and none after is converted.
        // The up event is sent only if the down event returned true, and the result is true only
        // when both were sent.
        if (mustPerformSDKIssueCorrection && beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

        // Otherwise, let the super handle it.
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
