/*
 * Receives picker results: a chosen time, a chosen date with zero-based month, or a cancel.
 */
package com.allevia.DateAndTimeUtilities;

public interface TimeSelectionResult {

	void timeResult(int mHour, int mMinute);

	void dateResult(int dayOfMonth, int monthOfYear, int year);

	void onCancle();
	
	

}
