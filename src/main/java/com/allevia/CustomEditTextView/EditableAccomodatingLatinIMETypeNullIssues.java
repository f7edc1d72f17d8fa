package com.allevia.CustomEditTextView;

import android.text.SpannableStringBuilder;

public class EditableAccomodatingLatinIMETypeNullIssues extends SpannableStringBuilder {
    EditableAccomodatingLatinIMETypeNullIssues(CharSequence source) {
        super(source);
    }

    // Note: This is for text editing, not key presses.

    @Override
    public SpannableStringBuilder replace(int st, int en, CharSequence source, int start, int end) {
        // Inserted text replaces the whole buffer, so it only ever holds the latest insertion:
        // typing "a" then "b" leaves "b".
        if (end > start) {
            // Have something other than the Unprocessed character.
            super.replace(0, this.length(), "", 0, 0);
            return super.replace(0, 0, source, start, end);
        }
        // A pure deletion resets the buffer to the placeholder, so the next backspace still has a
        // character to delete.
        if (en > st) {
            // Something is being deleted, so clear out and put just the Unprocessed character.
            super.replace(0, this.length(), "", 0, 0);
            return super.replace(0, 0, ONE_UNPROCESSED_CHARACTER, 0, 1);
        }
        // Only a replace that neither inserts nor removes falls through unchanged.
        return super.replace(st, en, source, start, end);
    }
    public static CharSequence ONE_UNPROCESSED_CHARACTER = "/";
}
