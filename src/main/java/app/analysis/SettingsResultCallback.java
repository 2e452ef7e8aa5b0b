/*
 * Receives the result of the settings screen launched from MainActivity. It recreates that
 * activity only when the result reports a changed preference.
 */
package app.analysis;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import net.gallatia.marksix.MainActivity;

/** The settings result: a changed preference recreates the activity, so font style and ball size apply. */
public final class SettingsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public SettingsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // All three must hold: RESULT_OK, an Intent present, and a PrefChanged extra of true. A
        // missing extra counts as false, so a cancelled settings screen leaves the activity as it
        // is.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getBooleanExtra("PrefChanged", false)) {
            activity.recreate();
        }
    }
}
