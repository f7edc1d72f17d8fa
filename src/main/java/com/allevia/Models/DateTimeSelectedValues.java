/*
 * Carries one picked moment as five separate ints with no range checks, so each getter returns
 * exactly what the constructor or the matching setter stored.
 */
package com.allevia.Models;

/**
 * The date and time picked on a reminder screen. The month is 0-based, as in Calendar.
 */
public class DateTimeSelectedValues {
    private int selectedHours;
    private int selectedMinutes;
    private int selectedYear;
    /**
     * With a 0-based month, January is 0 and December is 11. A pick of March 5 stores
     * selectedMonth 2 and selectedDay 5.
     */
    private int selectedMonth;
    private int selectedDay;

    /**
     * The arguments come time first, then date. Because every parameter is an int, passing them in
     * the wrong order still compiles.
     */
    public DateTimeSelectedValues(int selectedHours, int selectedMinutes, int selectedYear, int selectedMonth, int selectedDay) {
        this.selectedHours = selectedHours;
        this.selectedMinutes = selectedMinutes;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
    }

    public int getSelectedHours() {
        return selectedHours;
    }

    public void setSelectedHours(int selectedHours) {
        this.selectedHours = selectedHours;
    }

    public int getSelectedMinutes() {
        return selectedMinutes;
    }

    public void setSelectedMinutes(int selectedMinutes) {
        this.selectedMinutes = selectedMinutes;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }
}
