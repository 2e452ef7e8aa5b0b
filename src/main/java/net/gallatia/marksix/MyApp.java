/*
 * Application subclass that, on creation, publishes itself through the static instance, opens the
 * preferences file named after the package and builds the app-open ad manager. Other code reaches
 * prefs and appOpenManager through instance, so both exist only after onCreate has run. It also
 * provides locale, device-name and screen-size helpers; the banner size is derived from the screen
 * width in dp.
 */
package net.gallatia.marksix;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Locale;

import config.AppConfig;

import com.google.android.gms.ads.AdSize;

/** The Application: shared preferences, language and screen helpers, and the app-open ads. */
public class MyApp extends Application {
    public static MyApp instance;
    /** Set while a registration request is on its way. */
    public static boolean regInProgress = false;
    /** Set once the registration request has been answered. */
    public static boolean loaded = false;

    public final boolean debug = AppConfig.DEBUG;
    public final boolean debugEnabled = AppConfig.DEBUG;
    public final String logTag = MyApp.class.getName();
    public SharedPreferences prefs;
    public String regUrl = "";
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The package name plus "_preferences" in private mode is the file that the platform's
        // default shared preferences use, so settings screens and this field share one store.
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        appOpenManager = new AppOpenManager(this);
    }

    /** The short language code of the default locale: en, tw, cn, hk or jp. */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                // A Simplified-script locale also counts as mainland, so zh-Hans-SG gives cn
                // although its country is SG; any other Chinese locale without country HK, Taiwan
                // or Macau included, gives tw.
                if ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript())) return "cn";
                if ("HK".equals(locale.getCountry())) return "hk";
                return "tw";
            case "ja":
                return "jp";
            default:
                return "en";
        }
    }

    /** The device's name, as the registration sends it. */
    public String getUserName() {
        // Every character other than a letter, digit, underscore, dot or hyphen becomes an
        // underscore, so maker "Maker" and model "Phone 5" give "Maker_Phone_5".
        return (Build.MANUFACTURER + "_" + Build.MODEL).replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    /** Screen width and height in dp. */
    public float[] screenSizeDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new float[]{metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density};
    }

    /** The banner size that fits the screen width. */
    public AdSize getAdSize() {
        // The width is truncated to whole dp before the adaptive height is picked; 1080 px at
        // density 2.75 is 392.7 dp and becomes 392.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) screenSizeDp()[0]);
    }

    /** The name of the results' source, shown in the disclaimer. */
    public String getDisclaimerSource() {
        return getString(R.string.disclaimer_source);
    }

    public static void showMessage(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
