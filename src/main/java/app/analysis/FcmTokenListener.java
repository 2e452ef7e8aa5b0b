package app.analysis;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.gallatia.marksix.MyApp;

/**
 * Handles the result of a token task. On success it stores the token and registers it with the
 * server on a separate thread. On failure it only logs.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    public final MyApp app;

    @Override // u4.d_2
    public final void onComplete(Task<String> task) {
        MyApp myApp = this.app;
        if (task.isSuccessful()) {
            String token = task.getResult();
            // A null token ends the callback without storing or sending anything.
            if (token != null) {
                String language = myApp.getLanguage();
                String userName = myApp.getUserName();
                AdvancedFeaturesPrefs.getInstance().getClass();
                // commit() writes synchronously, so the token is already saved when the
                // registration request is built.
                AdvancedFeaturesPrefs.editor().putString("TOKEN_ID", token).commit();
                myApp.regUrl = "https://apps.lottery-stats.example/android/marksix/admin/regAndroid.php?regid=" + token + "&lang=" + language + "&user=" + userName;
                if (myApp.debug) {
                    android.util.Log.d(myApp.logTag, "sendRegAndroid:noToken:sURL:" + myApp.regUrl);
                }
                String requestUrl = myApp.regUrl;
                // The request runs on its own thread, so this callback never waits on the network.
                // myApp.regUrl is overwritten on every successful call.
                new Thread(new MyAppUrlRequest(myApp, requestUrl)).start();
                return;
            }
            return;
        }
        if (myApp.debug) {
            android.util.Log.d(myApp.logTag, "getInstanceId failed");
        }
    }

    public FcmTokenListener(MyApp app) {
        this.app = app;
    }
}
