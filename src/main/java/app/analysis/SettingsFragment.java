/*
 * Shows the app's preference screen and closes its host activity as soon as any preference
 * changes, returning RESULT_OK with a PrefChanged extra. It watches the same preferences file as
 * AdvancedFeaturesPrefs, and onAttach must set context before onCreatePreferences reads it.
 */
package app.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import config.AppConfig;
import net.gallatia.marksix.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final boolean DEBUG = AppConfig.DEBUG;
    public Context context;
    public androidx.fragment.app.FragmentActivity host;
    public SharedPreferences prefs;

    @Override
    public final void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Opens the private file named package name plus _preferences, which is the file a
        // preference screen writes to by default.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Registered here and unregistered in onStop(). Changes made between the two close the screen.
        prefs.registerOnSharedPreferenceChangeListener(this);
        if (DEBUG) {
            Log.d("SettingsFragment", "onCreatePreferences");
        }
    }

    @Override
    public final void onAttach(Context hostContext) {
        super.onAttach(hostContext);
        this.context = hostContext;
        this.host = getActivity();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // host is cleared in onDetach(), so a change after that does nothing.
        if (this.host == null) {
            return;
        }
        // Any key triggers this, so one change ends the screen; the result carries only the flag,
        // not which key changed.
        Intent intent = new Intent();
        intent.putExtra("PrefChanged", true);
        host.setResult(Activity.RESULT_OK, intent);
        host.finish();
        if (DEBUG) {
            Log.d("SettingsFragment", "onSharedPreferenceChanged");
        }
    }
}
