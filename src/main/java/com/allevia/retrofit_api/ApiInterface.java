/*
 * Declares a Retrofit endpoint fetching calendar events as a CalenderResponse, passing the key and
 * singleEvents query parameters.
 */
package com.allevia.retrofit_api;

import com.allevia.Models.CalenderResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The relative path "events" resolves against the Retrofit instance's base URL.
     */
    @GET("events")
    Call<CalenderResponse> getCalenderHolidays(
            @Query("key") String key,
            @Query("singleEvents") boolean singleEvents);


}
