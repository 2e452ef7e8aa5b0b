/*
 * Handles the result of a messaging token request. On success with a non-null token, it stores the
 * token in preferences, builds a registration URL from the token, language and user name, and
 * sends it on a new thread through MyAppUrlRequest. A failed task is only logged in debug builds,
 * and a null token does nothing.
 */
package app.analysis;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.gallatia.marksix.MyApp;

public final class FcmTokenListener implements OnCompleteListener<String> {
    public final MyApp app;

    @Override
    public final void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            if (token != null) {
                String language = app.getLanguage();
                String userName = app.getUserName();
                // Creates the shared instance if needed, which stores a default language when none
                // is set yet.
                AdvancedFeaturesPrefs.getInstance();
                AdvancedFeaturesPrefs.editor().putString("TOKEN_ID", token).commit();
                app.regUrl = "https://apps.lottery-stats.example/android/marksix/admin/regAndroid.php?regid=" + token + "&lang=" + language + "&user=" + userName;
                if (app.debug) {
                    android.util.Log.d(app.logTag, "sendRegAndroid:noToken:sURL:" + app.regUrl);
                }
                // The request runs on its own thread, so this callback never waits on the network.
                // app.regUrl is overwritten on every successful call.
                new Thread(new MyAppUrlRequest(app, app.regUrl)).start();
                return;
            }
            return;
        }
        if (app.debug) {
            android.util.Log.d(app.logTag, "getInstanceId failed");
        }
    }

    public FcmTokenListener(MyApp app) {
        this.app = app;
    }
}
