package com.allevia.Models;

import java.util.Map;

/**
 * One event of the holiday calendar's answer, filled by Gson. For an all-day event start holds
 * the key "date" (yyyy-MM-dd).
 */
public class CalenderModel {
    private String summary;
    private Map<String, Object> start;

    public String getSummary() {
        return summary;
    }

    public Map<String, Object> getStart() {
        return start;
    }
}
