/*
 * Sends one message to every Wear node currently connected, on its own thread. run picks the
 * payload from message: "mCloseWatchFace" is sent unchanged, "alarm" sends reminder serialized to
 * JSON by Gson, and any other value sends an empty payload. message must be non-null, since run
 * calls equals on it.
 */
package com.allevia.WearModule;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.allevia.Models.ReminderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WearConnectionThread extends Thread {
    public String message;
    Activity activity;
    ReminderModel reminder;
    public String START_ACTIVITY_PATH = "/start/MainActivity";
    Gson gson = new Gson();

    public WearConnectionThread(String message, Activity activity, ReminderModel reminder) {
        this.message = message;
        this.activity = activity;
        this.reminder = reminder;
        System.out.println("aaaaaaaaaaaaaa  " + message);
    }

    @Override
    public void run() {
        String msgToSend;

        if (message.equals("mCloseWatchFace")) {
            msgToSend = "mCloseWatchFace";
        } else if (message.equals("alarm")) {
            msgToSend = getStringFromObject(reminder);
        } else {
            msgToSend = "";
        }

        System.out.println("Thread start");
        // getNodes blocks on Tasks.await, which throws on the main thread, so this must run
        // through start() rather than a direct run() call from the UI thread.
        List<Node> nodes = getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            System.out.println("telling " + node.getId());
            // Each sendMessage returns a Task that is not awaited, so the thread ends once all
            // sends are issued; getBytes uses the platform default charset, UTF-8 on Android.
            Wearable.getMessageClient(activity).sendMessage(node.getId(), START_ACTIVITY_PATH,
                    msgToSend.getBytes());
        }
    }

    private List<Node> getNodes() {
        List<Node> nodes = new ArrayList<Node>();
        try {
            // On failure or interruption the empty list is returned, so run sends nothing.
            nodes = Tasks.await(Wearable.getNodeClient(activity).getConnectedNodes());
            return nodes;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return nodes;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return nodes;
        }
    }


    private String getStringFromObject(ReminderModel rem) {
        return gson.toJson(rem);
    }
}
