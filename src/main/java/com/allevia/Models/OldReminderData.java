/*
 * Plain mutable holder for a reminder record. All eleven fields, including date, time, period,
 * snooze and sort, are kept as strings, and the getters and setters do no validation or
 * conversion.
 */
package com.allevia.Models;

public class OldReminderData {
    /**
     * There is no constructor that sets defaults, so every field is null until its setter runs.
     */
    private String oldReminderKey;
    private String oldReminderName;
    private String oldReminderRecipient;
    private String oldReminderSubject;
    /**
     * Date and time are separate strings; any parsing or formatting is left to callers.
     */
    private String oldReminderDate;
    private String oldReminderTime;
    private String oldReminderPeriod;
    private String oldReminderType;
    private String oldReminderSnooze;
    /**
     * Stored as text, so if callers compare sort values as strings, "10" orders before "9".
     */
    private String oldReminderSort;
    /**
     * Set independently of oldReminderSnooze; nothing here keeps the two consistent.
     */
    private String oldReminderSnoozeNo;


    public String getOldReminderKey() {
        return oldReminderKey;
    }

    public void setOldReminderKey(String oldReminderKey) {
        this.oldReminderKey = oldReminderKey;
    }

    public String getOldReminderName() {
        return oldReminderName;
    }

    public void setOldReminderName(String oldReminderName) {
        this.oldReminderName = oldReminderName;
    }

    public String getOldReminderRecipient() {
        return oldReminderRecipient;
    }

    public void setOldReminderRecipient(String oldReminderRecipient) {
        this.oldReminderRecipient = oldReminderRecipient;
    }

    public String getOldReminderSubject() {
        return oldReminderSubject;
    }

    public void setOldReminderSubject(String oldReminderSubject) {
        this.oldReminderSubject = oldReminderSubject;
    }

    public String getOldReminderDate() {
        return oldReminderDate;
    }

    public void setOldReminderDate(String oldReminderDate) {
        this.oldReminderDate = oldReminderDate;
    }

    public String getOldReminderTime() {
        return oldReminderTime;
    }

    public void setOldReminderTime(String oldReminderTime) {
        this.oldReminderTime = oldReminderTime;
    }

    public String getOldReminderPeriod() {
        return oldReminderPeriod;
    }

    public void setOldReminderPeriod(String oldReminderPeriod) {
        this.oldReminderPeriod = oldReminderPeriod;
    }

    public String getOldReminderType() {
        return oldReminderType;
    }

    public void setOldReminderType(String oldReminderType) {
        this.oldReminderType = oldReminderType;
    }

    public String getOldReminderSnooze() {
        return oldReminderSnooze;
    }

    public void setOldReminderSnooze(String oldReminderSnooze) {
        this.oldReminderSnooze = oldReminderSnooze;
    }

    public String getOldReminderSort() {
        return oldReminderSort;
    }

    public void setOldReminderSort(String oldReminderSort) {
        this.oldReminderSort = oldReminderSort;
    }

    public String getOldReminderSnoozeNo() {
        return oldReminderSnoozeNo;
    }

    public void setOldReminderSnoozeNo(String oldReminderSnoozeNo) {
        this.oldReminderSnoozeNo = oldReminderSnoozeNo;
    }
}
