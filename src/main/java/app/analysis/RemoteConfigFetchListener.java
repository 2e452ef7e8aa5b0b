/*
 * Copies Firebase Remote Config values into the app's SharedPreferences once a fetch-and-activate
 * task completes. After completion, remoteConfig returns the activated values. Every key goes
 * through one editor and is applied together, so the whole batch reaches the in-memory preferences
 * at once.
 */
package app.analysis;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import net.gallatia.marksix.MainActivity;
import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

/**
 * Result of the remote config fetch and activate started in MainActivity.onCreate. On success the
 * remote values the screens read are copied into MyApp's preferences, each with the type its
 * readers use. A failed fetch leaves the preferences as they are.
 */
public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    /** The preference keys of the ad unit ids; each remote key is the same as its preference key. */
    private static final int[] AD_UNIT_KEYS = {R.string.latest_id, R.string.history_id, R.string.analysis_id,
            R.string.charts_id, R.string.random_id, R.string.nativeLatest_id, R.string.nativeRandom_id,
            R.string.interstitial_id, R.string.rewarded_id, R.string.open_id};

    public final MainActivity activity;

    public RemoteConfigFetchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful()) {
            return;
        }
        FirebaseRemoteConfig remoteConfig = activity.remoteConfig;
        SharedPreferences.Editor editor = MyApp.instance.prefs.edit();
        editor.putString("initCount", remoteConfig.getString("initCount"));
        editor.putString("interstitial_ads", remoteConfig.getString("interstitial_ads"));
        // Remote Config converts each value to the getter's type, so each preference is stored as
        // a String, boolean or long as its readers expect.
        editor.putBoolean("advHistory", remoteConfig.getBoolean("advHistory"));
        editor.putLong("advTimeoutHr", remoteConfig.getLong("advTimeoutHr"));
        editor.putString("advBonus", remoteConfig.getString("advBonus"));
        editor.putBoolean("latest", remoteConfig.getBoolean("latest"));
        editor.putBoolean("draw", remoteConfig.getBoolean("draw"));
        // Adding an ad unit needs only its string resource in AD_UNIT_KEYS. The loop uses that
        // resource's text as both the remote key and the preference key.
        for (int keyId : AD_UNIT_KEYS) {
            String key = activity.getString(keyId);
            editor.putString(key, remoteConfig.getString(key));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this callback does not wait on disk.
        editor.apply();
    }
}
