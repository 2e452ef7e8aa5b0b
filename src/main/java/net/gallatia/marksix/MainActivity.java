/*
 * Sets up the app's main screen and its options menu. On creation it applies the saved font style
 * and compares the stored app version and language with the current ones; when either has changed
 * it re-registers the device, first requesting a messaging token if none is stored. It then
 * registers a network callback, creates the notification channel, loads remote-config defaults
 * from an XML resource, creates or reuses the shared interstitial ad manager, and wires a five-tab
 * pager to a tab bar. The menu handlers open the advanced-features dialog, refresh the current
 * tab, or open the store, settings or privacy page. The network callback registered in onCreate is
 * released in onDestroy.
 */
package net.gallatia.marksix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.analysis.MainPagerAdapter;
import app.analysis.AnalysisTabFragment;
import app.analysis.BallSizeHelper;
import app.analysis.ChartTabFragment;
import app.analysis.DialogDismissListener;
import app.analysis.FcmTokenListener;
import app.analysis.FontStyleKt;
import app.analysis.HistoryFragment;
import app.analysis.InterstitialAdManager;
import app.analysis.LatestFragment;
import app.analysis.LogTag;
import app.analysis.MyAppUrlRequest;
import app.analysis.NetworkStateCallback;
import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.RandomDrawFragment;
import app.analysis.RewardedAdClickListener;
import app.analysis.RewardedAdManager;
import app.analysis.TabIconConfigurator;
import app.analysis.TabSelectListener;

import config.AppConfig;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import app.analysis.SettingsResultCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.token.TokenProvider;

import com.google.android.gms.tasks.Task;

import util.Logger;

public class MainActivity extends AppCompatActivity {

    /**
     * The three tab arrays are parallel, so index i describes the same tab in each. For example,
     * index 2 is the analysis title, the key "ANALYSIS" and the analysis icon. A new tab needs an
     * entry at the same position in all three arrays.
     */
    public static final int[] tabTitleIds = {
            net.gallatia.marksix.R.string.tab_latest,
            net.gallatia.marksix.R.string.tab_history,
            net.gallatia.marksix.R.string.tab_analysis,
            net.gallatia.marksix.R.string.tab_chart,
            R.string.tab_draw
    };
    /**
     * These keys are compared with AppConfig.currentTab, and a key's position becomes the fragment
     * tag in the refresh action. For example, "CHART" sits at index 3, so the lookup uses "f3".
     */
    public static final String[] tabKeys = {"LATEST", "HISTORY", "ANALYSIS", "CHART", "RANDOM"};
    public static final int[] tabIconIds = {
            net.gallatia.marksix.R.drawable.ic_latest,
            net.gallatia.marksix.R.drawable.ic_history,
            net.gallatia.marksix.R.drawable.ic_analysis,
            net.gallatia.marksix.R.drawable.ic_chart,
            net.gallatia.marksix.R.drawable.ic_random
    };

    /**
     * Copied from MyApp.prefs in onCreate. Both menu methods read it (advTimeoutHr, advBonus,
     * advHistory), so they depend on onCreate having run first.
     */
    public SharedPreferences prefs;
    /**
     * The content root, used as the anchor view for the store-not-installed Snackbar.
     */
    public View rootView;
    public RewardedAdManager adHelper;
    public InterstitialAdManager interstitialAd;
    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * activity.
     */
    public boolean exitPending = false;
    /** Registered in onCreate, released in onDestroy; null when the registration failed. */
    public NetworkStateCallback networkCallback;

    public FirebaseRemoteConfig remoteConfig;
    /**
     * Registered at the end of onCreate with a SettingsResultCallback and launched by the settings
     * menu item.
     */
    public ActivityResultLauncher settingsLauncher;
    public final String className = MainActivity.class.getName();
    /**
     * Read once from AppConfig.DEBUG when the activity is constructed; it gates the debug logging
     * in this class.
     */
    public final boolean debugMode = AppConfig.DEBUG;


    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each case ends in break, and the method returns true for every item, including ids not
        // listed here.
        switch (item.getItemId()) {
            case net.gallatia.marksix.R.id.action_advanced:
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(net.gallatia.marksix.R.layout.activity_advanced, null);
                TextView tvRewardedDesc = dialogLayout.findViewById(net.gallatia.marksix.R.id.tvRewardedDesc);
                // The prompt takes two stored values in this order: advBonus (default "200") and
                // advTimeoutHr (default 24 hours). With nothing stored, the format string receives
                // "200" and then "24".
                String timeout = Long.toString(prefs.getLong("advTimeoutHr", 24L));
                String bonus = prefs.getString("advBonus", "200");
                tvRewardedDesc.setText(String.format(getString(net.gallatia.marksix.R.string.hist_adv_prompt), bonus, timeout));
                builder.setView(dialogLayout);
                // The positive button hands this activity to RewardedAdClickListener; the negative
                // button uses DialogDismissListener. The dialog view is inflated with a null
                // parent because the builder supplies the container.
                builder.setTitle(getString(net.gallatia.marksix.R.string.hist_adv_title))
                        .setIcon(net.gallatia.marksix.R.mipmap.ic_launcher)
                        .setPositiveButton(getString(net.gallatia.marksix.R.string.hist_adv_positive), new RewardedAdClickListener(MainActivity.this))
                        .setNegativeButton(getString(net.gallatia.marksix.R.string.hist_adv_negative), new DialogDismissListener())
                        .show();
                break;
            case net.gallatia.marksix.R.id.action_refresh:
                // fragment tag is "f" followed by the index of the current tab in tabKeys
                String tag = "f" + Arrays.asList(tabKeys).indexOf(AppConfig.currentTab);
                // If currentTab is not among tabKeys, indexOf returns -1 and the lookup uses the
                // tag "f-1". A null result skips the refresh entirely.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

                if (fragment != null) {
                    // Each cast matches the fragment class of that tab's key. The default label
                    // shares the LATEST branch, so any unlisted key is handled as the latest tab.
                    switch (AppConfig.currentTab) {
                        case "LATEST":
                        default:
                            ((LatestFragment) fragment).fetchData();
                            break;
                        case "HISTORY":
                            ((HistoryFragment) fragment).loadDraws();
                            break;
                        case "ANALYSIS":
                            ((AnalysisTabFragment) fragment).refreshCurrentTab();
                            break;
                        case "CHART":
                            ((ChartTabFragment) fragment).loadData();
                            break;
                        case "RANDOM":
                            ((RandomDrawFragment) fragment).resetBalls();
                            break;
                    }
                }
                break;
            case net.gallatia.marksix.R.id.action_rating:
                // open Google Play; show a message if it is not installed
                try {
                    // The market: URI names this app's package. An ActivityNotFoundException is
                    // thrown when no installed app can handle that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (android.content.ActivityNotFoundException e) {
                    if (debugMode) {
                        String msg = "ActivityNotFoundException:" + e.getMessage();
                        Log.d(className, msg);
                    }
                    String msg = getString(net.gallatia.marksix.R.string.msgPlayStoreNotInstalled);
                    // On API 30 (R) and above the message is shown as a Snackbar on rootView; on
                    // older versions it is a Toast using the MyApp.instance context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case net.gallatia.marksix.R.id.action_settings:
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                // The result is delivered to the SettingsResultCallback registered in onCreate,
                // not to onActivityResult.
                settingsLauncher.launch(settingsIntent);
                break;
            case net.gallatia.marksix.R.id.action_privacy:
                // The app_name string is appended as the query value that selects the policy page.
                String privacyUrl = "https://apps.example/android/privacy/privacypolicy.php?app=" + getString(net.gallatia.marksix.R.string.app_name);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
                break;
            default:
                // do nothing
        }  // end switch


        return true;
    }

    @Override
    public final void onBackPressed() {
        if (debugMode) Log.i(className, "onBackPressed--");
        // The first press only arms exitPending and shows a hint, and a main-looper task clears
        // the flag 2000 ms later. For example, presses at 0 ms and 1500 ms exit the activity.
        // Presses at 0 ms and 2500 ms only start a new two-second window, because the flag was
        // cleared at 2000 ms.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, getString(net.gallatia.marksix.R.string.msgBackTwice), Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> exitPending = false, 2000);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (debugMode) Log.d(className, "====================" + className + "====================");

        rootView = findViewById(android.R.id.content);  // root view used for Snackbar

        // apply the selected font style
        Resources.Theme theme = getTheme();
        // The font style is read from FONT_STYLE (default "Medium") and applied to the theme with
        // force set to true. This happens before setContentView so that the views inflated there
        // use the chosen style.
        int fontStyle = FontStyleKt.fromName(AdvancedFeaturesPrefs.getInstance().prefs().getString("FONT_STYLE", "Medium"));
        if (AdvancedFeaturesPrefs.DEBUG) { String msg = "getFontStyle:" + FontStyleKt.toName(fontStyle); Log.d("AdvancedFeaturesPrefs", msg); }
        theme.applyStyle(FontStyleKt.toStyleRes(fontStyle), true);

        setContentView(net.gallatia.marksix.R.layout.activity_main);

        MyApp myApp = MyApp.instance;

        // Block: check whether the app version or the language has changed since the last start
        if (myApp.debugEnabled) { Log.d(myApp.logTag, "checkVersionAndLanguage"); }
        // On a first start the stored VERSION_NO is "", so any non-empty versionName counts as a
        // change. If the package lookup throws, the current value becomes "", which counts as a
        // change only when a version was stored before.
        String sPrefVerNo = AdvancedFeaturesPrefs.prefs().getString("VERSION_NO", "");
        String sCurVerNo;
        try {
            sCurVerNo = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), 0).versionName;
        } catch (Exception e) {
            if (myApp.debugEnabled) { Log.d(myApp.logTag, "Exception:" + e.getMessage()); }
            sCurVerNo = "";
        }
        if (myApp.debugEnabled) { Log.d(myApp.logTag, "checkVersionAndLanguage:sPrefVerNo:" + sPrefVerNo + " vs sCurVerNo:" + sCurVerNo); }
        boolean refreshNeeded = false;
        if (!sPrefVerNo.equals(sCurVerNo)) {
            // commit() writes synchronously, so the new version is stored before this method
            // continues.
            AdvancedFeaturesPrefs.editor().putString("VERSION_NO", sCurVerNo).commit();
            refreshNeeded = true;
        }
        // The stored language defaults to "jp". A mismatch with getLanguage() is saved with
        // apply(), which writes asynchronously, and also marks refreshNeeded.
        String sPrefLang = myApp.prefs.getString("lang", "jp");
        String sCurLang = myApp.getLanguage();
        if (myApp.debugEnabled) { Log.d(myApp.logTag, "checkVersionAndLanguage:sPrefLang:" + sPrefLang + " vs sCurLang:" + sCurLang); }
        if (!sPrefLang.equals(sCurLang)) {
            if (myApp.debugEnabled) { Log.d(myApp.logTag, "checkVersionAndLanguage: changed from " + sPrefLang + " to " + sCurLang); }
            SharedPreferences.Editor editor = myApp.prefs.edit();
            editor.putString("lang", sCurLang);
            editor.apply();
            refreshNeeded = true;
        }
        // A change of version, language or both leads to the same registration step.
        if (refreshNeeded) {
            if (myApp.debugEnabled) { Log.d(myApp.logTag, "checkVersionAndLanguage:calling sendRegAndroid"); }
            // Cleared here, so in the test below only the stored TOKEN_ID decides the branch. An
            // empty token requests a new one; a non-empty token is sent again with the current
            // language and user name.
            MyApp.regInProgress = false;
            if (AdvancedFeaturesPrefs.getInstance().prefs().getString("TOKEN_ID", "").equals("") && !MyApp.regInProgress) {
                if (myApp.debugEnabled) { Log.d(myApp.logTag, "no Token available in DefaultPreference trying to retrieve one"); }
                // request the FCM token; the listener takes care of the registration
                FirebaseMessaging tokenMessaging;
                synchronized (FirebaseMessaging.class) {
                    tokenMessaging = FirebaseMessaging.getInstance();
                }
                // If the messaging instance exposes a tokenProvider, its future is used; otherwise
                // getToken() is called. Either path yields a Task<String> that FcmTokenListener
                // handles once it completes.
                TokenProvider tokenProvider = tokenMessaging.tokenProvider;
                Task<String> tokenTask;
                if (tokenProvider != null) {
                    tokenTask = tokenProvider.getTokenFuture();
                } else {
                    tokenTask = tokenMessaging.getToken();
                }
                tokenTask.addOnCompleteListener(new FcmTokenListener(myApp));
            } else if (!MyApp.regInProgress) {
                if (myApp.debugEnabled) { Log.d(myApp.logTag, "with Token exist in DefaultPreference"); }
                // The address is stored in myApp.regUrl and then passed to MyAppUrlRequest. It
                // combines the stored token, the current language and the user name.
                myApp.regUrl = "https://apps.example/android/marksix/admin/regAndroid.php?regid="
                        + AdvancedFeaturesPrefs.getInstance().prefs().getString("TOKEN_ID", "") + "&lang=" + myApp.getLanguage() + "&user=" + myApp.getUserName();
                if (myApp.debugEnabled) { Log.d(myApp.logTag, "sendRegAndroid:withToken:sURL:" + myApp.regUrl); }
                // The request runs on a new thread because Android does not allow network access
                // on the main thread.
                new Thread(new MyAppUrlRequest(myApp, myApp.regUrl)).start();
            }
        }
        // End of Block: check version and language

        LogTag logTagHelper = new LogTag(myApp);
        networkCallback = new NetworkStateCallback(logTagHelper);
        ConnectivityManager cm = (ConnectivityManager) myApp.getSystemService(CONNECTIVITY_SERVICE);
        // The flag starts false. If registration throws, the flag stays false and networkCallback
        // becomes null, so onDestroy skips the unregister call.
        AppConfig.isConnected = false;
        try {
            // From API 24, registerDefaultNetworkCallback follows the system's default network.
            // Older versions register for any network that has the internet capability.
            if (Build.VERSION.SDK_INT >= 24) {
                cm.registerDefaultNetworkCallback(networkCallback);
            } else {
                NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                cm.registerNetworkCallback(request, networkCallback);
            }
        } catch (Exception e) {
            AppConfig.isConnected = false;
            networkCallback = null;
        }

        // Block: get ball size setting
        String sBallSize = AdvancedFeaturesPrefs.getInstance().prefs().getString("BALL_SIZE", "medium");
        if (AdvancedFeaturesPrefs.DEBUG) { Logger.d("getBallSize:", sBallSize, "AdvancedFeaturesPrefs"); }
        // The ball size comes from BALL_SIZE (default "medium") and is stored on the
        // BallSizeHelper singleton before the pager and its fragments are created below.
        BallSizeHelper.getInstance().sizeMode = sBallSize;
        // End of Block: get ball size setting

        if (debugMode) Logger.d("sBallSize:", sBallSize, className);

        // screen dimensions (debug only)
        if (debugMode) {
            // These screen metrics are gathered and logged only in debug builds.
            int density = myApp.getResources().getDisplayMetrics().densityDpi;
            float dp = myApp.getResources().getDisplayMetrics().density;

            WindowManager wm = (WindowManager) myApp.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            float[] dpArr = myApp.screenSizeDp();  //[width][height]

            Log.d(className, "RELEASE:" + Build.VERSION.RELEASE + " CODENAME:" + Build.VERSION.CODENAME + " API:" + Build.VERSION.SDK_INT);
            Log.d(className, "Density(DP): " + dp);
            Log.d(className, "Point(pixel): " + size.x + "x" + size.y);
            Log.d(className, "Size(WxH)(small:320x426)(normal:320x470)(large:480x640)(xlarge:720x960)(dp): " + dpArr[0] + "dp" + " x " + dpArr[1] + "dp");
            Log.d(className, "Density(DPI)(ldpi:120)(mdpi:160)(hdpi:240)(xhdpi:320)(xxhdpi:480)(xxxhdpi:640): " + density + "dpi");
        }


        // Block: Create the NotificationChannel on API 26+
        // (Re)Creating the Channel again just in case the language has been changed
        if (debugMode) Log.d(className, "Creating the Channel again just in case the language has been changed");

        // Notification channels exist only from API 26. The channel is created on every start
        // under the same id; creating an existing id updates its name, so the channel name follows
        // the current language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(net.gallatia.marksix.R.string.default_notification_channel_id);  // Fetch default notification channel ID from string resources
            String channelName = getString(net.gallatia.marksix.R.string.fcm_channel_name);
            NotificationChannel channel = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setVibrationPattern(new long[]{100L, 100L, 200L});
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.canShowBadge();
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // End of Block: Create the NotificationChannel

        // shared preferences from MyApp
        prefs = myApp.prefs;

        // firebase remote config settings
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // In debug builds an interval of 0 lets every fetch reach the server; otherwise results
        // are cached for 3600 seconds, which is one hour.
        settingsBuilder.setMinimumFetchIntervalInSeconds(debugMode ? 0L : 3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // firebase remote config defaults, read from the defaults XML
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = myApp.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                // A start tag records the current tag name. Text under "key" or "value" is kept,
                // and the end of an "entry" stores the pair only when both parts were seen, then
                // clears them. Every end tag also clears currentTag, so text between elements is
                // ignored. For example, an entry holding key initCount and value 0 yields
                // initCount mapped to "0".
                XmlPullParser xml = resources.getXml(net.gallatia.marksix.R.xml.remote_config_defaults);
                String entryValue = null;
                String currentTag = null;
                String entryKey = null;
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (entryKey != null && entryValue != null) {
                                defaults.put(entryKey, entryValue);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            entryValue = null;
                            entryKey = null;
                        }
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                entryKey = xml.getText();
                                break;
                            case "value":
                                entryValue = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        // The defaults are copied into a Map<String, Object>, the type setDefaultsAsync accepts.
        // Parse errors leave whatever entries were read before the failure.
        remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

        // A stored preference takes precedence over the remote-config value. If both are empty,
        // the fallbacks below give 10 requests and a count of 0.
        String sInitCount = prefs.getString("initCount", remoteConfig.getString("initCount"));
        String sMaxRequest = prefs.getString("interstitial_ads", remoteConfig.getString("interstitial_ads"));
        if (debugMode) Logger.d("sInitCount:", sInitCount, className);
        if (debugMode) Logger.d("sMaxRequest:", sMaxRequest, className);
        if (sMaxRequest.equals("")) sMaxRequest = "10";  // fall back when nothing is set yet
        if (sInitCount.equals("")) sInitCount = "0";  // fall back when nothing is set yet
        // create the interstitial ad manager if it does not exist yet and keep a reference to it
        int maxRequest = Integer.parseInt(sMaxRequest);
        int initCount = Integer.parseInt(sInitCount);
        // The manager is created only once per process. Later creations of the activity reuse it
        // and ignore newly read maxRequest and initCount values.
        if (InterstitialAdManager.instance == null) {
            InterstitialAdManager.instance = new InterstitialAdManager(myApp, maxRequest, initCount);
            if (InterstitialAdManager.debugEnabled) { Log.d("InterstitialAdManager", "getInstance:new myInterstitialAd called"); }
            InterstitialAdManager.application = myApp;
        }
        interstitialAd = InterstitialAdManager.instance;

        // fetch and activate the remote config
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new app.analysis.RemoteConfigFetchListener(this));

        // rewarded ad
        adHelper = RewardedAdManager.getInstance(this);
        // end of rewarded ad

        // Set up the ViewPager with the sections adapter --- Start
        ViewPager2 pager = findViewById(R.id.view_pager);
        // The adapter is bound to this activity's fragment manager and lifecycle. An offscreen
        // limit of 1 keeps one page on each side of the current page alive.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle());
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        AppConfig.viewPager = pager;   // keep a reference to the pager
        try {
            // double the touch slop of the pager's RecyclerView (fields looked up by name)
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            // Both fields are looked up by name. Any failure, such as a missing field, is
            // swallowed, and the pager keeps its default touch slop.
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(pager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Object touchSlop = touchSlopField.get(recyclerView);
            // For example, a slop of 16 px becomes 32 px. A horizontal drag must then travel twice
            // as far before the pager claims it, which leaves room for scrolling inside the pages.
            if (touchSlop != null) touchSlopField.set(recyclerView, ((Integer)touchSlop) * 2);
        } catch (Exception ignored) { }

        TabLayout tabs = findViewById(R.id.main_tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // TabIconConfigurator sets up each tab, and attach() keeps the selected tab and the
        // current page in step.
        TabLayoutMediator mediator = new TabLayoutMediator(tabs, pager, new TabIconConfigurator(this));
        mediator.attach();

        // Pass the interstitial ad manager into the TabSelectListener constructor
        tabs.addOnTabSelectedListener(new TabSelectListener(this, interstitialAd));
        // Set up the ViewPager with the sections adapter ---- End

        AppConfig.currentTab = "LATEST";  // initialize

        // actionBar - buttons config
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Each call changes only the flag named in its mask, so both the home and logo options
            // end up enabled.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);
            actionBar.setIcon(net.gallatia.marksix.R.drawable.actionbar_icon);  // set the icon
        }
        // end of actionBar buttons config

        // Subscribe the device to the FCM topic
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        String topic = getString(net.gallatia.marksix.R.string.fcm_topic);
        // The topic comes from a string resource, and the subscription is requested again on every
        // creation of the activity.
        messaging.subscribeToTopic(topic);

        // register the launcher for SettingsActivity results
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        SettingsResultCallback callback = new SettingsResultCallback(this);
        // registerForActivityResult must be called before the activity is started, which is why it
        // is done here in onCreate.
        this.settingsLauncher = registerForActivityResult(contract, callback);

        this.setTitle(getString(net.gallatia.marksix.R.string.app_name));
    }  // end of onCreate

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each create registers its own callback, so the one of this activity goes with it.
        if (networkCallback != null) {
            ((ConnectivityManager) getApplication().getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppConfig.optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(net.gallatia.marksix.R.menu.main, menu);
        // check whether is "advanced" or not
        // Item 0 is toggled by position, so this relies on the first entry of the main menu
        // resource. It stays visible only when advHistory is set and the advanced feature is not
        // yet enabled.
        if (prefs.getBoolean("advHistory", false)) { // default is false
            if (debugMode) {
                String msg = "getUserAcceptedAdvancedFeatures:" + AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled();
                Log.d(className, msg);
            }
            // For example, with advHistory true and the advanced feature off, item 0 is shown.
            // Once the feature is enabled, the item is hidden.
            menu.getItem(0).setVisible(!AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
        } else {
            menu.getItem(0).setVisible(false);
        }

        // When rewardReady is false, this hides item 0 regardless of the checks above.
        if (!AppConfig.rewardReady) menu.getItem(0).setVisible(false);
        return true;
    }

}  // end of class definition
