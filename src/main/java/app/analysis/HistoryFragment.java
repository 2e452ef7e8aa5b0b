/*
 * Downloads the list of past draws as XML on a background thread, then shows them on the main
 * thread as a table with one row per draw: the date and draw number, then six number balls, a "+"
 * and a seventh ball. `loadDraws` starts a `DownloadTask`, which parses the feed with
 * `HistoryXmlHandler` and posts a message to `uiHandler`; the handler rebuilds `historyTable` from
 * the result. `onViewCreated` must fill `ballDrawables` and the colours before the first result
 * arrives. `onCreate` and `onResume` decide whether to request the larger feed, using the shared
 * `advancedFeaturesEnabled` flag and `advBonus`.
 */
package app.analysis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import util.Logger;
import config.AppConfig;
import androidx.core.content.ContextCompat;
import util.UrlBuilder;
import databinding.HistoryBinding;
import app.lottery.HistoryData;
import app.lottery.HistoryXmlHandler;
import net.gallatia.marksix.MyApp;
import refresh.HistoryRefreshListener;
import com.google.android.gms.ads.AdView;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HistoryFragment extends Fragment {
    private static final String TAG = "HistoryFragment";

    public final boolean debugEnabled = AppConfig.DEBUG;

    /**
     * Runs on the main looper, so `DownloadTask` can hand results here from its own thread. Every
     * message first hides the progress bar. `what` 1 carries the draw list in `obj`, `what` 0
     * means no data, and any other value goes to the default handler. The null checks on `binding`
     * and `activity` make a message that arrives after the view or activity is gone do nothing.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    super.handleMessage(message);
                } else {
                    if (message.obj != null && activity != null) {
                        List<HistoryData> drawResults = (List<HistoryData>) message.obj;
                        if (binding != null) {
                            if (!drawResults.isEmpty()) {
                                // The first row drawn gets counter 1, so `prepareTableRow` leaves
                                // it plain and gives the second row the alternate colour.
                                rowCounter = 1;
                                binding.historyTable.removeAllViews();
                                // The title shows the number of draws received, for example 30 for
                                // a 30-item list.
                                String formattedText = String.format(getString(net.gallatia.marksix.R.string.hist_title), drawResults.size());
                                binding.tvHistoryTitle.setText(formattedText);
                                // The list is reversed in place before drawing, so when ascending
                                // order is off the rows come out in the opposite order to the
                                // feed.
                                if (!sortedAscending) Collections.reverse(drawResults);
                                TableRow tr;
                                for (HistoryData drawResult : drawResults) {
                                    tr = prepareTableRow();
                                    // MATCH_PARENT width, so each row spans the table width.
                                    TableLayout.LayoutParams tableRowLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    tr.setLayoutParams(tableRowLP);
                                    // With zero width and weights 0.3 and 0.7, the label takes 30%
                                    // of the row and the ball table takes the other 70%.
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                    layoutParams.gravity = Gravity.CENTER;
                                    // Inflated without attaching to `container`, so the view can
                                    // be added to the row instead.
                                    TextView textView = (TextView) inflater.inflate(net.gallatia.marksix.R.layout.label_small, container, false);
                                    String date = drawResult.drawDate;
                                    // append the short week day name to the draw date
                                    if (showWeekDay) {
                                        String dateWithWeekDay;
                                        try {
                                            Calendar calendar = Calendar.getInstance();
                                            // Only dates in the form "yyyy-MM-dd" get a weekday. A
                                            // date that fails to parse keeps its raw text through
                                            // the catch branch.
                                            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
                                            if (parsedDate != null) {
                                                calendar.setTime(parsedDate);
                                                String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                                                dateWithWeekDay = String.format(app.getString(net.gallatia.marksix.R.string.tvHistoryDateWithWeekDay), date, weekDay);
                                            } else {
                                                dateWithWeekDay = date;
                                            }
                                        } catch (ParseException e) {
                                            if (app.debugEnabled) {
                                                Log.e(app.logTag, "drawDate: " + e.getMessage());
                                            }
                                            dateWithWeekDay = date;
                                        }
                                        if (dateWithWeekDay != null) {
                                            date = dateWithWeekDay;
                                        }
                                    }
                                    // For example, date "2023-05-02" with weekday "Tue" and draw
                                    // number "045" become one label, laid out by the `hist_draw`
                                    // format string.
                                    textView.setText(String.format(getResources().getString(net.gallatia.marksix.R.string.hist_draw), date, drawResult.drawNo));
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setLayoutParams(layoutParams);
                                    textView.setTextColor(textColor);
                                    tr.addView(textView);
                                    // A nested table keeps the seven balls and the "+" on one row
                                    // inside the 70% column.
                                    TableLayout numberTbl = new TableLayout(activity);
                                    TableRow.LayoutParams ballTableParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.7f);
                                    ballTableParams.gravity = Gravity.CENTER;
                                    numberTbl.setLayoutParams(ballTableParams);
                                    numberTbl.setStretchAllColumns(true);
                                    numberTbl.setGravity(Gravity.CENTER);
                                    TableRow tableRow = new TableRow(activity);
                                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                    //here is add ball
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no1)-1));
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no2)-1));
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no3)-1));
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no4)-1));
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no5)-1));
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no6)-1));
                                    // The red "+" separates the six main numbers from the seventh
                                    // one, which is added after it.
                                    TextView plusLabel = (TextView) inflater.inflate(net.gallatia.marksix.R.layout.label_small, container, false);
                                    TableRow.LayoutParams plusLabelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                    plusLabelParams.gravity = Gravity.CENTER_VERTICAL;
                                    plusLabel.setText("+");
                                    plusLabel.setGravity(Gravity.CENTER);
                                    plusLabel.setTextColor(redTextColor);
                                    plusLabel.setTypeface(Typeface.DEFAULT_BOLD);
                                    plusLabel.setLayoutParams(plusLabelParams);
                                    tableRow.addView(plusLabel);
                                    addBall(tableRow, ballSize, ballDrawables.get(Integer.parseInt(drawResult.no7)-1));

                                    numberTbl.addView(tableRow);
                                    tr.addView(numberTbl);
                                    binding.historyTable.addView(tr);
                                }
                            }
                        }
                    }
                }
            } else {
                // Shown when the download failed or the parsed list was empty.
                if (activity != null) {
                    MyApp.showMessage(activity, noDataText);
                }
            }
        }
    };

    /**
     * Holds 49 bitmaps, where index n shows the number n+1. Built in `onViewCreated` and cleared
     * in `onDetach`.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();

    public LayoutInflater inflater;
    public ViewGroup container;
    public RelativeLayout rootView;
    public SharedPreferences prefs;
    public AdvancedFeaturesPrefs advertisingConsent;
    public MyApp app;
    public HistoryBinding binding;
    public FragmentActivity activity;

    public int rowMargin;
    public int textColor;
    public int redTextColor;
    public int altRowColor;
    public int ballSize;
    public String noDataText;

    public AdView adView;
    public boolean advHistoryEnabled = false;

    /**
     * Static, so every instance of this fragment sees the same value. It chooses between the
     * `advBonus` feed and the "100" feed in `loadDraws`.
     */
    public static boolean advancedFeaturesEnabled = false;
    public long advTimeoutHours;
    public String advBonus;


    public int ballFontSize;

    public Thread downloadThread;
    public boolean sortedAscending = true;
    public boolean showWeekDay = false;
    /**
     * Row parity counter used by `prepareTableRow`. It is reset to 1 before each rebuild.
     */
    public int rowCounter;
    public HistoryFragment() {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (debugEnabled) {
            Log.d(TAG, "===================" + TAG + "===================");
            Log.d(TAG, "onAttach");
        }

        // Cached so background results and view building have a context; it is cleared again in
        // `onDetach`.
        activity = getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            Log.d(TAG, "onCreate");
        }
        app = MyApp.instance;
        prefs = app.prefs;
        advertisingConsent = AdvancedFeaturesPrefs.getInstance();
        // Records a start time for slot 1, which `onResume` later checks with `isStale(1)` to
        // decide whether to reload.
        advertisingConsent.markStarted(1);

        // Reads the app's default preference file, named after the package, not `app.prefs`.
        SharedPreferences sharedPrefs = app.getSharedPreferences(
                app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        sortedAscending = sharedPrefs.getBoolean("SORTED_BY_ASCENDING", true);
        // The stored setting defaults to true, although the field starts as false.
        showWeekDay = sharedPrefs.getBoolean("SHOW_WEEKDAY", true);
        if(debugEnabled) {
            Log.d(TAG, "bSortedAscending:" + sortedAscending);
            Log.d(TAG, "bShowWeekDay:" + showWeekDay);
        }
        // `advBonus` becomes the feed-name segment in `loadDraws` when advanced features are on;
        // without a stored value it is "200".
        advBonus = prefs.getString("advBonus", "200");
        advHistoryEnabled = prefs.getBoolean("advHistory", false);
        advTimeoutHours = prefs.getLong("advTimeoutHr", 24L);
        // Only turns the shared flag on. Turning it off again happens in `onResume` when the time
        // limit has passed.
        if (advertisingConsent.isAdvancedEnabled() && !advertisingConsent.advancedExpired(advTimeoutHours)) {
            advancedFeaturesEnabled = true;
        }
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debugEnabled) {
            Log.d(TAG, "onCreateView");
        }

        View view = inflater.inflate(net.gallatia.marksix.R.layout.fragment_history, container, false);

        // look up the required child views; the first missing one is reported
        int id = net.gallatia.marksix.R.id.ad_view_container;
        // `id` always holds the resource being looked up, so the exception at the end names the
        // first view that is missing from the layout.
        FrameLayout adViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.ad_view_container);
        if (adViewContainer != null) {
            id = net.gallatia.marksix.R.id.historyTable;
            TableLayout historyTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.historyTable);
            if (historyTable != null) {
                id = net.gallatia.marksix.R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.progressBar);
                if (progressBar != null) {
                    id = net.gallatia.marksix.R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.refreshLayout);
                    if (refreshLayout != null) {
                        id = net.gallatia.marksix.R.id.scrollView1;
                        if ((ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.scrollView1) != null) {
                            id = net.gallatia.marksix.R.id.tvHistoryTitle;
                            TextView tvHistoryTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.tvHistoryTitle);
                            if (tvHistoryTitle != null) {
                                // The binding holds only the views the handler and lifecycle
                                // methods use; `scrollView1` is only checked for presence.
                                binding = new HistoryBinding((RelativeLayout) view, adViewContainer, historyTable, progressBar, refreshLayout, tvHistoryTitle);
                                rootView = (RelativeLayout) view;
                                this.inflater = inflater;
                                this.container = container;

                                // Lets this fragment take part in the options menu; `onResume`
                                // shows or hides its first item.
                                setHasOptionsMenu(true);

                                return rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (debugEnabled) {
            Log.d(TAG, "onViewCreated");
        }

        // Init SwipeRefreshLayout
        if (binding != null) {
            // A swipe-to-refresh gesture goes to `HistoryRefreshListener`, which gets this
            // fragment.
            binding.refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        }

        rowMargin = (int) getResources().getDimension(net.gallatia.marksix.R.dimen.rowMargin);
        altRowColor = ContextCompat.getColor(app, net.gallatia.marksix.R.color.altRowColor);
        textColor = ContextCompat.getColor(app, net.gallatia.marksix.R.color.textColor);
        redTextColor = ContextCompat.getColor(app, net.gallatia.marksix.R.color.redTextColor);
        noDataText = getString(net.gallatia.marksix.R.string.msgNoDataFound);
        int iDefaultBallSizeFactor = getResources().getInteger(net.gallatia.marksix.R.integer.BallScaleFactor_History);
        // The ball size comes from an integer resource, adjusted by the current size mode, and
        // then turned into a pixel width.
        int iBallSizeFactor = BallSizeHelper.getInstance().adjustForSizeMode(iDefaultBallSizeFactor);
        ballSize = BallSizeHelper.computeBallWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(net.gallatia.marksix.R.dimen.BallFontSize);
        if (debugEnabled) {
            Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
            Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
            Log.d(TAG, "iBallSize:" + ballSize);
        }
        if(binding != null) {
            // An `AdView` left from an earlier view is destroyed before a new one replaces it.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity);
            // The ad unit id is read from preferences under the `history_id` key, and falls back
            // to a string resource.
            String sBannerID = prefs.getString(getString(net.gallatia.marksix.R.string.history_id), getString(net.gallatia.marksix.R.string.AdMob_latest_ID));
            if(debugEnabled) Logger.d("sBannerID:history_id:", sBannerID, TAG);
            adView.setAdUnitId(sBannerID);
            // Loading is posted to the ad container, so it runs later on the main thread rather
            // than inside this callback.
            binding.adViewContainer.post(new AdBannerLoader(this));
        }
        //preparing ball drawables
        if (!ballDrawables.isEmpty()) {
            ballDrawables.clear();
        }
        BallDrawables ballDrawableIds = BallDrawables.getInstance();
        for (int n = 0; n < 49; n++) {
            String nString = Integer.toString(n + 1);
            int ballID = ballDrawableIds.getDrawableId(nString);
            //preparing Bitmap in Canvas
            Bitmap ball = BitmapFactory.decodeResource(getResources(), ballID).copy(Bitmap.Config.ARGB_8888, true);
            Paint ballPaint = new Paint();
            ballPaint.setColor(Color.BLACK);
            ballPaint.setAntiAlias(true);
            ballPaint.setFakeBoldText(true);
            ballPaint.setStyle(Paint.Style.FILL);
            ballPaint.setTypeface(Typeface.DEFAULT_BOLD);
            ballPaint.setTextAlign(Paint.Align.CENTER);
            ballPaint.setStrokeWidth(2);
            int ballWidth = ball.getWidth();
            int ballHeight = ball.getHeight();
            int fontTextSize = ballFontSize;
            // A negative `BallFontSize` means automatic sizing: half the smaller side, so an 80×90
            // ball gets 40 px text.
            if(ballFontSize < 0) {
                fontTextSize = Math.min(ballWidth, ballHeight) / 2;
            }
            ballPaint.setTextSize(fontTextSize);
            Canvas canvas = new Canvas(ball);
            // Ascent is negative, so this centres the glyphs vertically. With height 100, ascent
            // -20 and descent 6, the y position is 50 - (-14/2) = 57.
            float textYPos = (canvas.getHeight() / 2f) - ((ballPaint.descent() + ballPaint.ascent()) / 2f);
            // With centre alignment, x is the middle of the bitmap, moved half a pixel left.
            canvas.drawText(nString, (ballWidth / 2f)-0.5f, textYPos, ballPaint);
            ballDrawables.add(new BitmapDrawable(getResources(), ball));
        }
        // Runs only after the drawables and colours are ready, because the handler uses both.
        loadDraws();

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (debugEnabled) {
            Log.d(TAG, "onResume");
        }

        // Read again on each resume, since the preference can change while the fragment is paused.
        advHistoryEnabled = prefs.getBoolean("advHistory", false);
        if (debugEnabled) {
            Log.d(TAG, "ToggleAdvancedFeatures:bRCAdvancedFeatures:" + advHistoryEnabled);
        }
        boolean bRewardedAdsLoaded = RewardedAdManager.getInstance(activity).adLoaded;
        if (debugEnabled) {
            Log.d(TAG, "ToggleAdvancedFeatures:bRewardedAdsLoaded:" + bRewardedAdsLoaded);
            Log.d(TAG, "ToggleAdvancedFeatures:isAdvancedFeaturesEnabled:" + advancedFeaturesEnabled);
        }
        boolean bUserAcceptedAdvancedFeatures = advertisingConsent.isAdvancedEnabled();
        if (debugEnabled) {
            Log.d(TAG, "ToggleAdvancedFeatures:bUserAcceptedAdvancedFeatures:" + bUserAcceptedAdvancedFeatures);
        }
        // The advanced feed is only switched when the feature is enabled, a rewarded ad is loaded
        // and the user has accepted. Otherwise the state is left alone.
        if (advHistoryEnabled) {
            if (!bRewardedAdsLoaded) {
                if (debugEnabled) {
                    Log.d(TAG, "ToggleAdvancedFeatures:Rewarded Ads not loaded yet");
                }
            } else if (!bUserAcceptedAdvancedFeatures) {
                if (debugEnabled) {
                    Log.d(TAG, "ToggleAdvancedFeatures:User not accepted yet");
                }
            } else {
                if (debugEnabled) {
                    Log.d(TAG, "ToggleAdvancedFeatures:longerHour:" + advertisingConsent.advancedExpired(advTimeoutHours));
                }
                // Once the time limit has passed, the feature is switched off, the normal feed is
                // reloaded and menu item 0 is shown again.
                if (advertisingConsent.advancedExpired(advTimeoutHours)) {
                    if (debugEnabled) {
                        Log.d(TAG, "ToggleAdvancedFeatures:timeOuted");
                    }
                    advertisingConsent.setAdvancedEnabled(false);
                    advancedFeaturesEnabled = false;
                    loadDraws();
                    if(AppConfig.optionsMenu != null) {
                        AppConfig.optionsMenu.getItem(0).setVisible(true);
                    }
                } else {
                    // Reloads only on the change from off to on, so repeated resumes inside the
                    // time limit do not download again.
                    if (!advancedFeaturesEnabled) {
                        advancedFeaturesEnabled = true;
                        loadDraws();
                        if(AppConfig.optionsMenu != null) {
                            AppConfig.optionsMenu.getItem(0).setVisible(false);
                        }
                    }
                }
            }
        }
        // Resets the timer and reloads when the slot 1 start time has gone stale. This can happen
        // on top of a reload done just above.
        if (advertisingConsent.isStale(1)) {
            if (debugEnabled) {
                Log.d(TAG, "appStartedOverMinutes:loadData");
            }
            advertisingConsent.markStarted(1);
            loadDraws();
        }

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (debugEnabled) {
            Log.d(TAG, "onPause");
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (debugEnabled) {
            Log.d(TAG, "onDestroy");
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // Pending callbacks are removed and a running download is interrupted. The field is set to
        // null only when the thread was still alive.
        if (downloadThread != null) {
            uiHandler.removeCallbacks(downloadThread);
            if(downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (debugEnabled) {
                Log.d(TAG, "downloadXMLThread.interrupt()");
            }
        }

        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debugEnabled) {
            Log.d(TAG, "onDestroyView");
        }

        if (adView != null) {
            adView.removeAllViews();
        }
        // The tables are emptied and `binding` is set to null, which turns later handler messages
        // into no-ops.
        if(binding != null) {
            binding.historyTable.removeAllViews();
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (debugEnabled) {
            Log.d(TAG, "onDetach");
        }

        // The drawables are released together with the activity; `onViewCreated` builds them
        // again.
        if (!ballDrawables.isEmpty()) {
            ballDrawables.clear();
        }
        activity = null;
    }

    /**
     * Adds one square ball image of `ballSize` pixels to the row, with `rowMargin` above and
     * below.
     */
    public final void addBall(TableRow tableRow, int ballSize, BitmapDrawable ball) {
        TableRow.LayoutParams iconParams = new TableRow.LayoutParams(ballSize, ballSize);
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(0, rowMargin, 0, rowMargin);
        ImageView ivBall = new ImageView(activity);
        ivBall.setImageDrawable(ball);
        ivBall.setAdjustViewBounds(true);
        ivBall.setLayoutParams(iconParams);
        tableRow.addView(ivBall);
    }

    /**
     * Gives every second row the alternate background (counter 2, 4, ...) and then moves the
     * counter on.
     */
    private TableRow prepareTableRow() {
        TableRow tr = new TableRow(activity);
        if (rowCounter % 2 == 0) {
            tr.setBackgroundColor(altRowColor);
        }
        rowCounter++;
        return tr;
    }

    public final void loadDraws() {
        // The feed name uses `advBonus` when advanced features are on, and "100" otherwise.
        String drawsUrl = UrlBuilder.build("https://apps.drawresults.example/android/marksix/xml/draw", advancedFeaturesEnabled ? advBonus : "100", ".xml");
        if(debugEnabled) Logger.d("sURL:", drawsUrl, TAG);

        // Without a connection nothing is downloaded: an error dialog is shown instead and the
        // progress bar is hidden.
        if (AppConfig.isConnected) {
            //refresh
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            downloadThread = new Thread(new DownloadTask(drawsUrl));
            downloadThread.start();
        } else {
            try {
                // Dialog creation is wrapped in a try because `activity` may already be null or
                // finishing; a failure is only logged.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(net.gallatia.marksix.R.string.msgError);
                builder.setMessage(getString(net.gallatia.marksix.R.string.msgNoInternet));
                builder.setIcon(net.gallatia.marksix.R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new ExitDismissListener());
                AlertDialog alert = builder.create();
                alert.show();

            } catch (Exception e) {
                if (debugEnabled) {
                    Log.e(TAG, "Show Dialog: " + e.getMessage());
                }
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final class DownloadTask implements Runnable {
        public final String url;
        public DownloadTask(String url) {
            this.url = url;
            if(debugEnabled) Logger.d("URL:",url,TAG);
        }

        @Override
        public final void run() {
            // Obtained before the try, so exactly one message reaches `uiHandler` whatever happens
            // during the download.
            Message msg = uiHandler.obtainMessage();
            try {
                InputStream inputStream = FirebasePerfUrlConnection.openStream(new URL(url));
                InputSource inputSource = new InputSource(inputStream);
                SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
                // The handler matches localName, which Android's parser fills by default and the JVM's
                // only when namespace-aware.
                mySAXParserFactory.setNamespaceAware(true);
                SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
                XMLReader myXMLReader = mySAXParser.getXMLReader();
                HistoryXmlHandler myDrawXMLHandler = new HistoryXmlHandler();
                myXMLReader.setContentHandler(myDrawXMLHandler);
                myXMLReader.parse(inputSource);
                List<HistoryData> draws = myDrawXMLHandler.draws;
                // A null or empty list counts as a failure, so the handler shows the no-data
                // message instead of an empty table.
                if (draws != null && !draws.isEmpty()) {
                    //success
                    msg.what = 1;
                    msg.obj = draws;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:success");
                    }
                } else {
                    //failed
                    msg.what = 0;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:failed");
                    }
                }
            } catch (Exception e) {
                // Any exception (network, URL or parse) is logged even when debug is off, and is
                // reported as `what` 0.
                msg.what = 0;
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
            // Sends the result to the main thread, where `uiHandler` draws the table or shows the
            // message.
            msg.sendToTarget();

        }
    }
}
