/*
 * Shows one chart image, picked by a tab string from the arguments, in a zoomable view with
 * pull-to-refresh and a banner ad. onCreate() reads the tab and prefs, onCreateView() builds the
 * binding, and onViewCreated() measures the usable width, attaches listeners, creates the banner
 * and calls loadChart(). loadChart() builds the image URL from tab and language and hands a new
 * BitmapTarget to Picasso, or shows an error dialog while offline. Many fields are public because
 * BitmapTarget reads and writes them, and binding is null outside the view's lifetime.
 */
package app.analysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import config.AppConfig;
import databinding.FragmentChartBinding;
import java.util.Arrays;

import util.Logger;

import com.google.android.gms.ads.AdView;

public class ChartFragment extends Fragment {

    private static final String TAG = "ChartFragment";

    /**
     * Read once at construction, so a later change to AppConfig.DEBUG does not affect existing
     * fragments.
     */
    public final boolean debugEnabled = AppConfig.DEBUG;
    /**
     * Set in onAttach() and cleared in onDetach(); the banner and the offline dialog are built
     * with it.
     */
    public FragmentActivity activity;
    public RelativeLayout rootLayout;
    public AdView bannerAd;
    public SharedPreferences prefs;
    /**
     * Non-null only between onCreateView() and onDestroyView(); code here and in BitmapTarget
     * checks it before touching views.
     */
    public FragmentChartBinding binding;
    /**
     * Replaced on each loadChart() call that has a view, so onDestroy() cancels and releases only
     * the latest target.
     */
    public BitmapTarget bitmapTarget;
    public float initialZoom;
    /**
     * Usable width in pixels, set in onViewCreated(); loadChart() starts no request unless it is
     * above 0.
     */
    public int screenWidth;
    /**
     * Written by BitmapTarget when a bitmap arrives: zoomFactor is the fit-to-width minimum zoom
     * and maxZoom is fixed at 5.
     */
    public float zoomFactor, maxZoom;
    public ViewPager2 viewPager;
    public MyApp app;
    /**
     * Tab string from the arguments, such as "10" or "100"; loadChart() falls back to "10" when it
     * is null.
     */
    public String tabName;

    /**
     * Keeps the tab in the arguments bundle, so it survives when the system recreates the fragment
     * from saved state.
     */
    public static ChartFragment newInstance(final String tab) {
        final ChartFragment fragment = new ChartFragment();
        final Bundle args = new Bundle();
        // The key "tab" must match the one onCreate() reads back.
        args.putString("tab", tab);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MyApp.instance must already exist here, since prefs is read from it and used later in
        // onViewCreated() and onResume().
        app = MyApp.instance;

        prefs = app.prefs;

        final Bundle args = getArguments();
        if (args != null)
            tabName = args.getString("tab");

        if (debugEnabled)
            Log.d(TAG, "===================e9.b0(" + tabName + ")===================");

        if (debugEnabled)
            Log.d(TAG, "onCreate");
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (debugEnabled)
            Log.d(TAG, "onCreateView");

        final View rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        // The inflated root is cast to RelativeLayout, so the layout's root must be one.
        final RelativeLayout layout = (RelativeLayout) rootView;
        // id follows the view being looked up, so a missing child produces an exception naming the
        // first absent ID; a layout lacking imgChart reports imgChart.
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.imgChart;
            TouchImageView imgChart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imgChart);
            if (imgChart != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView,
                            R.id.refreshLayout);
                    if (refreshLayout != null) {
                        binding = new FragmentChartBinding(layout, adViewContainer, imgChart, progressBar,
                                refreshLayout);
                        rootLayout = layout;
                        return layout;
                    }
                }
            }
        }
        // Reached only when a required child is missing, checked in the order container, image,
        // spinner, refresh layout.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

        if (debugEnabled) Log.d(TAG, "onViewCreated");

        int screenWidth;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Using the WindowManager.getCurrentWindowMetrics() API available on API level 30 (Android 11) and later.
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = wm.getCurrentWindowMetrics();

            Insets systemBarsInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());

            // Example: bounds 1080 px wide with side system-bar insets of 60 and 40 give 980; with
            // no side insets the width stays 1080.
            screenWidth = metrics.getBounds().width() - systemBarsInsets.left - systemBarsInsets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // Older releases use the display width without subtracting system bars.
            screenWidth = displayMetrics.widthPixels;
        }

        // Stored before loadChart() below, which needs a positive width to start the request.
        this.screenWidth = screenWidth;

        if (binding != null) {
            refresh.ChartRefreshListener listener = new refresh.ChartRefreshListener(this);

            binding.refreshLayout.setOnRefreshListener(listener);

            // Read before loadChart() sets any image on this view.
            initialZoom = binding.imgChart.getCurrentZoom();

            binding.imgChart.setOnTouchListener(new ZoomTouchListener(this));
        }

        if (binding != null) {
            // onDestroyView() does not null bannerAd, so a recreated view still holds the old one
            // here, and destroy() is called on it before it is replaced.
            if (bannerAd != null) {
                bannerAd.destroy();
            }

            bannerAd = new AdView(activity);
            // The ad unit ID comes from prefs under the key named by charts_id, falling back to
            // the AdMob_latest_ID string.
            String sBannerID = prefs.getString(getString(R.string.charts_id),
                    getString(R.string.AdMob_latest_ID));
            if (debugEnabled) Logger.d("sBannerID:charts_id:", sBannerID, "ChartFragment");
            bannerAd.setAdUnitId(sBannerID);

            // Posted to the container's queue, so it runs after onViewCreated() returns rather than inside it.
            binding.adViewContainer.post(new adtasks.ChartAdPostTask(2, this));
        }

        // Runs even with a null binding; loadChart() then skips view work but still shows the
        // offline dialog when disconnected.
        loadChart();

    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        if (debugEnabled)
            Log.d(TAG, "onAttach");

        activity = getActivity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (debugEnabled) Log.d(TAG, "onDestroy");

        // The banner is destroyed here, not in onDestroyView(), which only detaches its child
        // views.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        // bitmapTarget.onBitmapFailed() recycles the last bitmap the target received and hides
        // the spinner if the view still exists.
        if (bitmapTarget != null) {
            if (debugEnabled) Log.d(TAG, tabName + ":mPicassoBackgroundTarget is NOT NULL");
            bitmapTarget.onBitmapFailed(null, null);
            // After the manual release above, cancelling stops Picasso from delivering a later
            // result to this target.
            Picasso.get().cancelRequest(bitmapTarget);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (debugEnabled) Log.d(TAG, "onDestroyView");

        if (bannerAd != null)
            bannerAd.removeAllViews();

        if (binding != null) {
            // Clearing the image and detaching views drops references from the old view tree to
            // the bitmap and the ad.
            binding.adViewContainer.removeAllViews();
            binding.imgChart.setImageDrawable(null);
            binding.imgChart.setImageResource(0);
            binding.imgChart.setBackground(null);
            // From here on, loadChart() and BitmapTarget skip view work until onCreateView()
            // builds a new binding.
            binding = null;
        }

        if (rootLayout != null) {
            rootLayout = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        if (debugEnabled)
            Log.d(TAG, "onDetach");

        activity = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (debugEnabled)
            Log.d(TAG, "onResume");

        // With "advHistory" set, the first menu item is visible only while advanced features are
        // off. AppConfig.optionsMenu is null until a menu exists.
        if (prefs.getBoolean("advHistory", false)) {
            final Menu menu = AppConfig.optionsMenu;
            if (menu != null) {
                final MenuItem advancedItem = menu.getItem(0);
                advancedItem.setVisible(!AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
            }
        }

        if (bannerAd != null) {
            // resume() here and pause() in onPause() follow the fragment's foreground state.
            bannerAd.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (debugEnabled)
            Log.d(TAG, "onPause");

        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    public final void loadChart() {

        // AppConfig.isConnected is the shared flag kept by NetworkStateCallback; when false, no
        // request is made and the dialog path runs.
        if (AppConfig.isConnected) {
            if (tabName == null)
                tabName = "10";

            String url = "https://charts.example/android/marksix/xml/chart";

            final String[] langs = new String[]{"en", "tw", "cn", "hk"};

            // If langs contains lang, the file name takes the tab and language, e.g. tab "20" with
            // "hk" gives 20_hk.png. Otherwise English is used, so the default "es" gives
            // 20_en.png.
            String lang = app.prefs.getString("lang", "es");

            if (debugEnabled) Logger.d("sLang:", lang, "ChartFragment");

            if (Arrays.asList(langs).contains(lang))
                url += tabName + "_" + lang + ".png";
            else
                url += tabName + "_en.png";

            if (debugEnabled) Logger.d("sURL:", url, "ChartFragment");

            if (binding != null) {

                binding.progressBar.setVisibility(View.VISIBLE);

                // A fresh target per call; Picasso keeps targets only weakly, so this field holds
                // it alive until the result arrives.
                bitmapTarget = new BitmapTarget(this);

                if (screenWidth > 0) {

                    if (debugEnabled) Log.d(TAG, "chart needs resize");

                    // Load the chart image into bitmapTarget.
                    Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(bitmapTarget);
                }
            }
        } else {
            // The spinner is hidden first so it does not keep spinning behind the dialog.
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);

            // Any failure while building or showing the dialog is caught, and it is logged only
            // when debugEnabled is set. activity is null after onDetach().
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.msgError);
                builder.setMessage(getString(R.string.msgNoInternet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                // Being non-cancelable, the dialog closes only through this OK button.
                builder.setNegativeButton("OK", new ChartDialogDismissListener());

                final AlertDialog dialog = builder.create();
                dialog.show();
            } catch (final Exception e) {
                if (debugEnabled)
                    Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }
}
