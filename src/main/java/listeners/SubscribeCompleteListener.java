/*
 * Handles the end of a topic subscription. On failure it only logs, and only when the service's
 * debug flag is set. On success it builds a registration request from the service's token and the
 * app's language and user name, then hands that request to FcmUrlFetcher.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analysis.FcmUrlFetcher;
import net.gallatia.marksix.FCMMessagingService;
import net.gallatia.marksix.MyApp;

/**
 * Result of the topic subscription made in FCMMessagingService.onNewToken. Once subscribed, the
 * service's new token is registered with the server on a separate thread.
 */
public final class SubscribeCompleteListener implements OnCompleteListener<Void> {
    public final FCMMessagingService service;

    public SubscribeCompleteListener(FCMMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            if (service.debug) {
                Log.d("net.gallatia.marksix.FCMMessagingService", "subscribeToTopic failed");
            }
            return;
        }
        // service.token is read when the task completes, not when the subscription was started.
        MyApp myApp = MyApp.instance;
        String url = "https://apps.example/android/marksix/admin/regAndroid.php?regid=" + service.token
                + "&lang=" + myApp.getLanguage() + "&user=" + myApp.getUserName();
        // The request runs on its own thread, because network calls are not allowed on the main thread.
        new Thread(new FcmUrlFetcher(service, url)).start();
    }
}
