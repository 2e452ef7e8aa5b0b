// Stand-in for Firebase Cloud Messaging's message (the push service is unavailable here), not the
// real SDK. Built from a data map and an optional notification part; bundle holds the data
// entries (no sender here, so "from" is absent).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public final Bundle bundle = new Bundle();
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The real class is built from a Bundle or through RemoteMessage.Builder; this data-map
     * constructor exists only here.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = new HashMap<>(data);
        for (Map.Entry<String, String> entry : this.data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
