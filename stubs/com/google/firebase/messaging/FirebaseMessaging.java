// Stand-in for Firebase Cloud Messaging (the push service is unavailable here), not the real SDK.
// getToken gives a token made once per process for this install (a random UUID, kept in memory;
// the app stores it itself); subscribeToTopic records the topic. Both tasks complete at once.
package com.google.firebase.messaging;

import app.token.TokenProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** A legacy instance-id provider a host may hand in; none here, so it stays null. */
    public TokenProvider tokenProvider;
    /** The topics subscribed so far. */
    public final Set<String> subscribedTopics = new LinkedHashSet<>();

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        // No FirebaseApp is needed here; the real getInstance throws IllegalStateException when
        // the default FirebaseApp was never initialized.
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }
}
