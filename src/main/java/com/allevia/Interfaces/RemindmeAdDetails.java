/*
 * Callback contract that hands a RemindMeAdModel result to its implementer.
 */
package com.allevia.Interfaces;

import com.allevia.Models.RemindMeAdModel;

public interface RemindmeAdDetails {
    void remindMeAdResult(RemindMeAdModel remindMeAdModel);
}
