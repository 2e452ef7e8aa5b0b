/*
 * Wraps the app's default shared preferences. The first construction stores a display language
 * taken from the device locale. Static helpers record whether advanced features were accepted and
 * when, and stamp when each screen last loaded so callers can reload after a set interval. Every
 * write is committed at once.
 */
package app.analysis;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

import config.AppConfig;
import net.gallatia.marksix.MyApp;

public final class AdvancedFeaturesPrefs {
    public static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Indexed by screen number 0 to 3; ChartTabFragment uses index 3.
     */
    public static final String[] PREF_KEYS = {"LATEST_LV_TP", "PAST_LV_TP", "ANALYSIS_LV_TP", "CHART_LV_TP"};
    public static AdvancedFeaturesPrefs instance;

    public AdvancedFeaturesPrefs() {
        // Runs only when no language is stored yet, so a stored choice is kept.
        if (prefs().getString("LANG_SELECTED", "").equals("")) {
            String aLocale = Locale.getDefault().toString();
            if (DEBUG) {
                util.Logger.d("getDefault:", aLocale, "AdvancedFeaturesPrefs");
            }
            // Locales with neither zh nor ja become en_US. zh_CN or a Hans script maps to zh_CN,
            // any other zh locale maps to zh_TW, and ja locales stay as reported, so ja_JP stays
            // ja_JP.
            if (!aLocale.contains("zh") && !aLocale.contains("ja")) {
                aLocale = "en_US";
            } else if (aLocale.contains("zh_CN") || aLocale.contains("Hans")) {
                aLocale = "zh_CN";
            } else if (!aLocale.contains("ja")) {
                aLocale = "zh_TW";
            }
            editor().putString("LANG_SELECTED", aLocale).commit();
            if (DEBUG) {
                Log.d("AdvancedFeaturesPrefs", "setDefaultLanguage:" + aLocale);
            }
        }
    }

    /**
     * Returns true whenever advanced features are off. Otherwise it reports whether more than the
     * given hours have passed since they were set; in debug builds the limit is 57.6 seconds
     * (3,600,000 × 0.016 ms), whatever the hours.
     */
    public static boolean advancedExpired(long hours) {
        if (isAdvancedEnabled()) {
            long time = new Date().getTime() - prefs().getLong("ADV_FEATURES_ENABLED_TIMESTAMP", new Date().getTime());
            boolean debug = DEBUG;
            if (debug) {
                Log.d("e9.g1", "dateDifference:" + time);
            }
            if (debug) {
                if (time > 3600000 * 0.016d) {
                    return true;
                }
                return false;
            }
            // For example, hours 24 gives a limit of 86,400,000 ms; hours is a long, so the
            // product cannot overflow an int.
            if (time > hours * 3600000) {
                return true;
            }
            return false;
        }
        if (DEBUG) {
            Log.d("e9.g1", "wasAdvancedFeaturesEnabledLongerThanHours:AdvancedFeatures:" + isAdvancedEnabled());
        }
        return true;
    }

    public static SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    public static AdvancedFeaturesPrefs getInstance() {
        if (instance == null) {
            instance = new AdvancedFeaturesPrefs();
        }
        return instance;
    }

    public static boolean isAdvancedEnabled() {
        return prefs().getBoolean("USER_ACCEPTED_ADVANCED_FEATURES", false);
    }

    public static boolean isStale(int screenIndex) {
        // screenIndex must be 0 to 3. A never-stamped screen defaults to now and so is not stale.
        long elapsedMs = new Date().getTime() - prefs().getLong(PREF_KEYS[screenIndex], new Date().getTime());
        boolean debug = DEBUG;
        if (debug) {
            Log.d("AdvancedFeaturesPrefs", "appStartedOverHours:dateDifferent:" + screenIndex + ":" + elapsedMs);
        }
        // Release builds count a screen as stale after 30 minutes (1,800,000 ms), debug builds
        // after one minute.
        if (debug) {
            if (elapsedMs > 60000) {
                return true;
            }
            return false;
        } else if (elapsedMs > 1800000) {
            return true;
        } else {
            return false;
        }
    }

    public static void markStarted(int screenIndex) {
        editor().putLong(PREF_KEYS[screenIndex], new Date().getTime()).commit();
    }

    public static SharedPreferences prefs() {
        MyApp myApp = MyApp.instance;
        // This is the same file SettingsFragment listens to, so writes made here reach its change
        // listener.
        return myApp.getSharedPreferences(myApp.getPackageName() + "_preferences", 0);
    }

    /**
     * Enabling and disabling both restart the timestamp that advancedExpired measures from.
     */
    public static void setAdvancedEnabled(boolean enabled) {
        editor().putBoolean("USER_ACCEPTED_ADVANCED_FEATURES", enabled).commit();
        editor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", new Date().getTime()).commit();
    }
}
