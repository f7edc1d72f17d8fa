/*
 * Gson maps a JSON object onto this class, turning its "items" array into a list of CalenderModel.
 * The list stays null when the JSON has no items field.
 */
package com.allevia.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalenderResponse {
    @SerializedName("items")
    private List<CalenderModel> items = null;

    public List<CalenderModel> getItems() {
        return items;
    }

    public void setItems(List<CalenderModel> items) {
        this.items = items;
    }
}
