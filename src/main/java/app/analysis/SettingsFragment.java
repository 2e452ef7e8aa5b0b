package app.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import config.AppConfig;
import net.gallatia.marksix.R;

/**
 * Shows the settings screen. The first change to any preference in the shared file returns
 * RESULT_OK with "PrefChanged" to the host activity and finishes it.
 */
public class SettingsFragment extends androidx.preference.b_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final boolean DEBUG = AppConfig.DEBUG;
    public Context context;
    public androidx.fragment.app.r_2 host;
    public SharedPreferences prefs;

    @Override
    public final void F() {
        this.T = true;
        this.host = null;
    }

    @Override
    public final void c0(String rootKey) {
        androidx.preference.e_2 manager = this.k0;
        // Needs the preference manager that the base onCreate sets up.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context hostContext = X();
        manager.e = true;
        d1.g_2 inflater = new d1.g_2(hostContext, manager);
        XmlResourceParser xml = hostContext.getResources().getXml(R.xml.preferences);
        PreferenceGroup preferenceGroup;
        try {
            // The parser is closed even when inflation throws.
            preferenceGroup = inflater.c(xml);
        } finally {
            xml.close();
        }
        PreferenceScreen rootScreen = (PreferenceScreen) preferenceGroup;
        Preference preference = rootScreen;
        preference.s(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            editor.apply();
        }
        manager.e = false;
        // A non-null rootKey must name a nested PreferenceScreen. Anything else throws
        // IllegalArgumentException.
        if (rootKey != null) {
            preference = rootScreen.F(rootKey);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(c0.e_2.a("Preference object with key ", rootKey, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
        androidx.preference.e_2 currentManager = this.k0;
        PreferenceGroup previousScreen = currentManager.g;
        boolean changed;
        if (preferenceScreen != previousScreen) {
            if (previousScreen != null) {
                previousScreen.v();
            }
            currentManager.g = preferenceScreen;
            changed = true;
        } else {
            changed = false;
        }
        if (changed && preferenceScreen != null) {
            this.m0 = true;
            if (this.n0) {
                Handler handler = this.p0;
                // At most one message of type 1 is queued, so repeated calls don't post
                // duplicates.
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        // context is set on attach, which runs before this. The file name matches
        // AdvancedFeaturesPrefs.prefs(), so both read the same store.
        Context context = this.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        this.prefs = sharedPreferences;
        // Registered here and unregistered in L(). Changes made between the two close the screen.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        if (DEBUG) {
            Log.d("e9.h1", "onCreatePreferences");
        }
    }

    @Override
    public final void A(Context hostContext) {
        super.A(hostContext);
        this.context = hostContext;
        this.host = n();
    }

    @Override
    public final void L() {
        super.L();
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // host is cleared in F(), so a change after that does nothing.
        if (this.host == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PrefChanged", true);
        androidx.fragment.app.r_2 activity = this.host;
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
        // Any single change finishes the activity, so only one setting can be changed per visit.
        activity.finish();
        if (DEBUG) {
            Log.d("e9.h1", "onSharedPreferenceChanged");
        }
    }
}
