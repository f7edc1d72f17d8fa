package com.allevia.retrofit_api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the holiday calendar, with Gson for its JSON. The system property
 * remindme.calendar.url, when set (for example http://127.0.0.1:8089/), takes the place of the
 * calendar host at the start of the base URL, so that runs and tests reach the calendar stand-in
 * on this machine.
 */
public class ApiClient {

    static final String CALENDAR_HOST = "https://www.googleapis.com/";

    public Retrofit getClient(String baseUrl) {
        String host = System.getProperty("remindme.calendar.url");
        if (host != null && baseUrl.startsWith(CALENDAR_HOST)) {
            baseUrl = host + baseUrl.substring(CALENDAR_HOST.length());
        }
        // Responses are handed to the callbacks on the main thread, as on a device.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
