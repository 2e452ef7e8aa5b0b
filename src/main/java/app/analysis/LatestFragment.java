/*
 * Shows the most recent lottery draw: a swipe-to-refresh screen with draw details, a seven-row
 * prize table and a row of numbered ball images, plus a banner ad and an optional native ad.
 * fetchData starts a DownloadTask thread that reads an XML feed, parses it with LatestXmlHandler
 * and sends one Message to uiHandler, which runs on the main thread and rebuilds the views from
 * the parsed LatestData. The lifecycle methods fill the shared state in order: onAttach sets
 * activity, onCreateView builds binding and keeps inflater and container, and onViewCreated caches
 * colors and sizes before it starts the first fetch. Every UI step checks binding and activity for
 * null, because a download can finish after the view or the fragment is gone. onResume fetches
 * again when AdvancedFeaturesPrefs reports slot 0 as stale.
 */
package app.analysis;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import androidx.core.app.ActivityCompat;
import adtasks.AdPostTask;
import com.google.android.gms.ads.AdView;
import config.AppConfig;
import androidx.core.content.ContextCompat;
import databinding.LatestBinding;
import util.Logger;
import com.google.android.gms.ads.nativead.NativeAd;
import nativetasks.NativeAdTask;
import app.lottery.LatestData;
import app.lottery.LatestXmlHandler;
import refresh.LatestRefreshListener;

public class LatestFragment extends Fragment {

    /**
     * Serves two roles: it is the failure code in uiHandler messages (what == 0), and it is the
     * slot passed to AdvancedFeaturesPrefs.markStarted and isStale.
     */
    public static final int defaultIndex = 0;

    private static final String TAG = "LatestFragment";

    /**
     * Copied from AppConfig.DEBUG when the fragment is built and gates the verbose logging.
     * DownloadTask logs its exceptions through Log.e whether or not this is set.
     */
    public final boolean debugEnabled = AppConfig.DEBUG;

    public RelativeLayout rootLayout;
    /**
     * Non-null only from a successful onCreateView until onDestroyView. uiHandler, fetchData and
     * onViewCreated all check it, so a message that arrives after the view is destroyed changes
     * nothing.
     */
    public LatestBinding binding;

    public MyApp app;
    public SharedPreferences prefs;
    public AdvancedFeaturesPrefs dataState;
    /**
     * Set in onAttach and cleared in onDetach. It is the Context for table rows, ball ImageViews,
     * dialogs and the AdView, and uiHandler skips all rendering while it is null.
     */
    public FragmentActivity activity;

    public BallSizeHelper fontHelper;
    /**
     * inflater and container are captured in onCreateView. The cell builders reuse them to inflate
     * label_medium with attachToRoot false, so cells get the container's layout params type
     * without being added to it.
     */
    public LayoutInflater inflater;
    public ViewGroup container;
    public String noDataMessage;
    /**
     * The colors, margins and ball sizes below are filled in onViewCreated and read by the row and
     * cell builders. Rendering before onViewCreated would use zero colors and a zero ball size.
     */
    public int textColor;
    public int backgroundColor;
    public int altRowColor;
    public int redTextColor;
    public int darkTextColor;
    /**
     * Pixel width and height of each ball ImageView, from BallSizeHelper.computeBallWidth. A
     * negative ballFontSize makes addBallImage derive the text size from the bitmap instead.
     */
    public int ballSize;
    public int ballFontSize;
    public int rowMargin;
    public String notificationPrompt;
    public String availableSoonText;
    /**
     * Each fetchData call overwrites this with a new thread. onDestroy interrupts only the thread
     * it still references.
     */
    public Thread loadThread;
    public AdView adView;
    public NativeAd nativeAd;

    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread even though DownloadTask
     * sends from its own thread. The message code selects the action: 0 shows noDataMessage and 1
     * renders a List<LatestData>.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // The spinner is hidden for every message before the branch, so both success and
            // failure end the loading state started by fetchData.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            switch (message.what) {
                case defaultIndex:
                    if (activity != null) {
                        // Skipped when detached, because showMessage needs the activity as its
                        // context.
                        MyApp.showMessage(activity, noDataMessage);
                    }
                    break;
                case 1:
                    if (message.obj != null && activity != null) {
                        // Unchecked cast. Only DownloadTask sends code 1, and it always puts
                        // xmlHandler.results, a List<LatestData>, in obj.
                        List<LatestData> data = (List<LatestData>) message.obj;
                        if (!data.isEmpty()) {
                            // Each non-null entry writes to the same views and clears both tables
                            // before rebuilding them. With several entries, only the last one
                            // stays visible.
                            for (LatestData ld : data) {
                                if (binding != null && ld != null) {
                                    //lotto data
                                    if (fontHelper == null) fontHelper = BallSizeHelper.getInstance();
                                    //Draw Detail
                                    binding.drawNo.setText(ld.drawNo);
                                    binding.drawDate.setText(ld.drawDate);
                                    binding.drawAmount.setText(ld.amount);
                                    //Info
                                    binding.nextDrawDate.setText(ld.nextDrawDate);
                                    binding.jackpot.setText(ld.jackpot);
                                    binding.estimated.setText(ld.estimate);
                                    //Prize Table
                                    TableLayout prizeTable = binding.prizeTable;
                                    // Cleared first so that a refresh replaces the table rather
                                    // than adding a second header and set of rows below the old
                                    // ones.
                                    prizeTable.removeAllViews();

                                    String sClass = getString(R.string.lbl_class);
                                    String sPrize = getString(R.string.lbl_prize);
                                    String sWinner = getString(R.string.lbl_winner);
                                    int latestHeaderBgColor = ContextCompat.getColor(app, R.color.latestHeaderColor);

                                    TableRow row = new TableRow(activity);
                                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    row.setBackgroundColor(latestHeaderBgColor);
                                    row.setLayoutParams(tableRowParams);
                                    // The weights 0.3, 0.35 and 0.35 add to 1.0 with zero widths,
                                    // so the header splits the row 30/35/35 percent. addPrizeRow
                                    // uses the same weights, which keeps the columns aligned.
                                    TextView classHeader = createHeaderCell(0.3f, darkTextColor, sClass);
                                    TextView prizeHeader = createHeaderCell(0.35f, darkTextColor, sPrize);
                                    TextView winnerHeader = createHeaderCell(0.35f, darkTextColor, sWinner);
                                    row.addView(classHeader);
                                    row.addView(prizeHeader);
                                    row.addView(winnerHeader);
                                    prizeTable.addView(row);

                                    // Without a 5th prize amount the results are not published yet
                                    if (!ld.prize5.equals("$0") && !ld.prize5.equals("") && !ld.prize5.equals("-")) {
                                        // Row colors alternate, starting with altRowColor. The
                                        // 1st, 3rd, 5th and 7th rows get altRowColor and the
                                        // others get backgroundColor, in both branches.
                                        addPrizeRow(getString(R.string.lbl_1st), ld.prize1, ld.winner1, prizeTable, altRowColor, false);
                                        addPrizeRow(getString(R.string.lbl_2nd), ld.prize2, ld.winner2, prizeTable, backgroundColor, false);
                                        addPrizeRow(getString(R.string.lbl_3rd), ld.prize3, ld.winner3, prizeTable, altRowColor, false);
                                        addPrizeRow(getString(R.string.lbl_4th), ld.prize4, ld.winner4, prizeTable, backgroundColor, false);
                                        addPrizeRow(getString(R.string.lbl_5th), ld.prize5, ld.winner5, prizeTable, altRowColor, false);
                                        addPrizeRow(getString(R.string.lbl_6th), ld.prize6, ld.winner6, prizeTable, backgroundColor, false);
                                        addPrizeRow(getString(R.string.lbl_7th), ld.prize7, ld.winner7, prizeTable, altRowColor, false);
                                    } else {
                                        // Placeholder branch. For example, prize5 "-" lands here:
                                        // every row keeps its label with empty cells, so the table
                                        // keeps its seven-row shape.
                                        addPrizeRow(getString(R.string.lbl_1st), "", "", prizeTable, altRowColor, false);
                                        addPrizeRow(getString(R.string.lbl_2nd), "", "", prizeTable, backgroundColor, false);
                                        addPrizeRow(getString(R.string.lbl_3rd), "", "", prizeTable, altRowColor, false);
                                        // Only this row spans the columns (showEntireRow true).
                                        // availableSoonText fills one 0.7-weight cell in the
                                        // middle of the table and the winner argument is ignored.
                                        addPrizeRow(getString(R.string.lbl_4th), availableSoonText, "", prizeTable, backgroundColor, true);
                                        addPrizeRow(getString(R.string.lbl_5th), "", "", prizeTable, altRowColor, false);
                                        addPrizeRow(getString(R.string.lbl_6th), "", "", prizeTable, backgroundColor, false);
                                        addPrizeRow(getString(R.string.lbl_7th), "", "", prizeTable, altRowColor, false);
                                    }

                                    //Ball

                                    binding.ballResultTable.removeAllViews();
                                    // The ball row is rebuilt from scratch. It holds six main
                                    // numbers, a red "+" label and then the special number, all
                                    // centered horizontally in one TableRow.
                                    TableRow ballResultRow = new TableRow(activity);
                                    TableRow.LayoutParams ballResultRowParams = new TableRow.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                    ballResultRowParams.gravity = Gravity.CENTER_HORIZONTAL;
                                    ballResultRow.setLayoutParams(ballResultRowParams);

                                    // getDrawableId picks the background image resource for each
                                    // number string. addBallImage then draws the number text on
                                    // top of that image.
                                    BallDrawables ballDrawables = BallDrawables.getInstance();

                                    addBallImage(ballResultRow, ld.no1, ballDrawables.getDrawableId(ld.no1));
                                    addBallImage(ballResultRow, ld.no2, ballDrawables.getDrawableId(ld.no2));
                                    addBallImage(ballResultRow, ld.no3, ballDrawables.getDrawableId(ld.no3));
                                    addBallImage(ballResultRow, ld.no4, ballDrawables.getDrawableId(ld.no4));
                                    addBallImage(ballResultRow, ld.no5, ballDrawables.getDrawableId(ld.no5));
                                    addBallImage(ballResultRow, ld.no6, ballDrawables.getDrawableId(ld.no6));

                                    // Inflated from the same label_medium layout as the table
                                    // cells, but with wrap_content params instead of a weight. It
                                    // therefore sits between the balls at its natural width.
                                    TextView lblPlus = (TextView) inflater.inflate(R.layout.label_medium, container, false);
                                    lblPlus.setText("+");
                                    lblPlus.setTypeface(Typeface.DEFAULT_BOLD);
                                    lblPlus.setGravity(Gravity.CENTER);
                                    lblPlus.setTextColor(redTextColor);
                                    TableRow.LayoutParams ballResultPlusParams = new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.WRAP_CONTENT, android.widget.TableRow.LayoutParams.WRAP_CONTENT);
                                    ballResultPlusParams.gravity = Gravity.CENTER;
                                    lblPlus.setLayoutParams(ballResultPlusParams);
                                    ballResultRow.addView(lblPlus);
                                    addBallImage(ballResultRow, ld.spec, ballDrawables.getDrawableId(ld.spec));

                                    binding.ballResultTable.addView(ballResultRow);
                                }
                            }
                        }
                    }
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    };

    /**
     * Runs on loadThread, keeping network and XML parsing off the main thread. Each run ends by
     * sending exactly one message to uiHandler: code 1 with a non-empty result list, or code 0 for
     * an empty or null list or for any exception.
     */
    public final class DownloadTask implements Runnable {
        @Override
        public final void run() {
            // Obtained before the try so that the catch block can reuse the same Message to report
            // failure.
            Message message = uiHandler.obtainMessage();
            try {
                URL url = new URL("https://apps.lottery-feed.example/android/marksix/xml/current.xml");
                // FirebasePerfUrlConnection.openStream opens the URL's input stream while letting
                // Firebase Performance Monitoring record the request. The stream is then wrapped
                // as a SAX InputSource.
                InputSource inputSource = new InputSource(FirebasePerfUrlConnection.openStream(url));
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // The handler matches localName, which Android's parser fills by default and the JVM's
                // only when namespace-aware.
                factory.setNamespaceAware(true);
                SAXParser saxParser = factory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();

                // LatestXmlHandler collects the parsed entries in its results field, which is read
                // only after parse returns.
                LatestXmlHandler xmlHandler = new LatestXmlHandler();
                xmlReader.setContentHandler(xmlHandler);
                xmlReader.parse(inputSource);

                List<LatestData> results = xmlHandler.results;

                // A null or empty list is treated like a failed download, so the user sees
                // noDataMessage rather than an empty screen.
                if (results != null && !results.isEmpty()) {
                    message.what = 1;
                    message.obj = results;
                    if (debugEnabled) Log.d(TAG, "DownloadXMLTask:success");
                } else {
                    message.what = defaultIndex;
                    if (debugEnabled) Log.d(TAG, "DownloadXMLTask:failed");
                }
                message.sendToTarget();
            } catch (Exception e) {
                // Any exception, whether from the network, parser setup or parse, is reported as
                // code 0, so the spinner is still hidden on the UI thread.
                message.what = defaultIndex;
                message.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }

    /**
     * Marks slot 0 as started when the fragment is created. This gives onResume's isStale check a
     * baseline to compare against.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) Log.d(TAG, "onCreate");

        app = MyApp.instance;
        prefs = app.prefs;
        dataState = AdvancedFeaturesPrefs.getInstance();
        dataState.markStarted(defaultIndex);
    }

    /**
     * Each required child view is looked up in turn, and id always holds the last one tried. If,
     * for example, tvJackpot is not found, control falls through with id == R.id.tvJackpot and the
     * exception names that resource. scrollView1 and textView2 must exist even though they are not
     * passed to LatestBinding. The root must be a RelativeLayout for the casts to succeed.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        if (debugEnabled) Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.nativeAd_view_container;
            FrameLayout nativeAdViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nativeAdViewContainer != null) {
                id = R.id.prizeTable;
                TableLayout prizeTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (prizeTable != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (refreshLayout != null) {
                            id = R.id.scrollView1;
                            ScrollView scrollView1 = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (scrollView1 != null) {
                                id = R.id.textView2;
                                TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = R.id.tlBallResult;
                                    TableLayout tlBallResult = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (tlBallResult != null) {
                                        id = R.id.tvDrawAmount;
                                        TextView tvDrawAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (tvDrawAmount != null) {
                                            id = R.id.tvDrawDate;
                                            TextView tvDrawDate = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (tvDrawDate != null) {
                                                id = R.id.tvDrawNo;
                                                TextView tvDrawNo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (tvDrawNo != null) {
                                                    id = R.id.tvEstimated;
                                                    TextView tvEstimated = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (tvEstimated != null) {
                                                        id = R.id.tvJackpot;
                                                        TextView tvJackpot = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (tvJackpot != null) {
                                                            id = R.id.tvNextDrawDate;
                                                            TextView tvNextDrawDate = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (tvNextDrawDate != null) {
                                                                id = R.id.tvNotices;
                                                                TextView tvNotices = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (tvNotices != null) {
                                                                    // Built only after all fourteen lookups succeed, so
                                                                    // the binding is never created with a null child.
                                                                    binding = new LatestBinding(
                                                                            (RelativeLayout) rootView,
                                                                            adViewContainer,
                                                                            nativeAdViewContainer,
                                                                            prizeTable,
                                                                            progressBar,
                                                                            refreshLayout,
                                                                            tlBallResult,
                                                                            tvDrawAmount,
                                                                            tvDrawDate,
                                                                            tvDrawNo,
                                                                            tvEstimated,
                                                                            tvJackpot,
                                                                            tvNextDrawDate,
                                                                            tvNotices);
                                                                    rootLayout = (RelativeLayout) rootView;
                                                                    // Kept for createTextCell, createHeaderCell and the
                                                                    // "+" label, which inflate label_medium against this
                                                                    // container later.
                                                                    this.container = container;
                                                                    this.inflater = inflater;
                                                                    return rootView;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. Throwing here stops the view
        // from being created with an incomplete binding.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Wires refresh and the disclaimer, caches colors and sizes, sets up ads, starts the first
     * fetch and finally checks notification permission. The fetch comes after the caching because
     * rendering reads those fields.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (debugEnabled) Log.d(TAG, "onViewCreated");
        fontHelper = BallSizeHelper.getInstance();
        if (binding != null) {
            // Swipe-to-refresh is handled by LatestRefreshListener, which is given this fragment.
            binding.refreshLayout.setOnRefreshListener(new LatestRefreshListener(this));

            // msgDisclaimer is a format string that receives app.getDisclaimerSource(). fontHelper
            // renders the result as HTML in the notices view.
            String disclaimer = String.format(getString(R.string.msgDisclaimer), app.getDisclaimerSource());
            fontHelper.setHtmlText(binding.notices, disclaimer);
        }

        noDataMessage = getString(R.string.msgNoDataFound);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        backgroundColor = ContextCompat.getColor(app, R.color.backgroundColor);
        altRowColor = ContextCompat.getColor(app, R.color.altRowColor);
        redTextColor = ContextCompat.getColor(app, R.color.redTextColor);
        darkTextColor = ContextCompat.getColor(app, R.color.darkBackgroundTextColor);
        // notification_permission_prompt is formatted with the app name. It is shown later in the
        // rationale dialog.
        notificationPrompt = String.format(getString(R.string.notification_permission_prompt), getString(R.string.app_name));
        availableSoonText = getString(R.string.msgAvailableSoon);
        // getDimension returns pixels as a float, and the cast truncates. For example, 12.75
        // becomes 12.
        rowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);

        // Ball size comes from a three-step chain: an integer factor from resources, adjusted by
        // BallSizeHelper for the current size mode, then converted to a pixel width stored in
        // ballSize.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Latest);
        int iBallSizeFactor = fontHelper.adjustForSizeMode(iDefaultBallSizeFactor);
        ballSize = fontHelper.computeBallWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if (debugEnabled) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (debugEnabled) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (debugEnabled) Log.d(TAG, "iBallSize:" + ballSize);

        // Any AdView from an earlier view of this fragment is destroyed before a new one is
        // created. This happens because onDestroyView keeps the AdView object.
        if (binding != null) {
            //adView
            if (adView != null) adView.destroy();
            adView = new AdView(activity);

            // The banner unit id is read from prefs under a key that is itself a string resource,
            // with the AdMob_latest_ID resource as the fallback.
            String sBannerID = prefs.getString(getString(R.string.latest_id), getString(R.string.AdMob_latest_ID));
            if (debugEnabled) Logger.d("sBannerID:latest_id:", sBannerID, TAG);

            adView.setAdUnitId(sBannerID);
            // Ad loading is posted to the container's message queue, so it runs after the current
            // layout pass. AdPostTask receives the code 2 and this fragment.
            binding.adViewContainer.post(new AdPostTask(2, this));

            // The native ad is requested only when the "latest" preference is true, and it
            // defaults to false.
            boolean bLatest = app.prefs.getBoolean("latest", false);
            if (debugEnabled) Log.d(TAG, "nativeAdsSP:bLatest:" + bLatest);
            if (bLatest) {
                String sNaID = prefs.getString(getString(R.string.nativeLatest_id), getString(R.string.AdMob_native_latest_ID));
                binding.nativeAdViewContainer.post(new NativeAdTask(this, 1, sNaID));
            }
        }

        // The first load starts only after colors, margins and ball sizes are cached, because
        // uiHandler's rendering reads them.
        fetchData();

        // Starts as true, so below API 24, where areNotificationsEnabled does not exist, the
        // permission check is skipped entirely.
        boolean hasNotificationRights = true;
        int iVersionCode = Build.VERSION.SDK_INT;

        if (iVersionCode >= Build.VERSION_CODES.N) {
            //check with NotificationManager
            NotificationManager notificationManager = (NotificationManager) MyApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null NotificationManager counts as notifications disabled.
            hasNotificationRights = notificationManager != null && notificationManager.areNotificationsEnabled();
        }

        if (!hasNotificationRights) {
            if (debugEnabled) Log.d(TAG, "hasNotificationRights:false");
            String permission = Manifest.permission.POST_NOTIFICATIONS;
            // Only API 33 and above has the runtime POST_NOTIFICATIONS permission. Below that,
            // disabled notifications produce no prompt.
            if (iVersionCode >= Build.VERSION_CODES.TIRAMISU) {
                boolean showRationale;
                // Inside this API 33+ branch neither version test holds, so showRationale always
                // comes from ActivityCompat.shouldShowRequestPermissionRationale.
                if (iVersionCode < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)
                        || iVersionCode < Build.VERSION_CODES.M) {
                    showRationale = false;
                } else {
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                }
                // A rationale shows a yes/no dialog, where "yes" goes through
                // NotificationPermissionClickListener with this fragment. Without a rationale, the
                // permission is requested directly with request code 0.
                if (showRationale) {
                    if (debugEnabled)
                        Log.d(TAG, "Displaying notification permission rationale to provide additional context.");
                    // Errors from building or showing the dialog are logged in debug mode and
                    // otherwise ignored, so the view still finishes setting up.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.notification_prompt_title);
                        builder.setMessage(notificationPrompt);
                        builder.setIcon(R.drawable.ic_notification);
                        builder.setCancelable(true);
                        builder.setNegativeButton(getString(R.string.prompt_no), new app.analysis.DismissClickListener());
                        builder.setPositiveButton(getString(R.string.prompt_yes), new app.analysis.NotificationPermissionClickListener(this));
                        builder.create().show();
                    } catch (Exception e) {
                        if (debugEnabled) Log.e(TAG, "Show Dialog: " + e.getMessage());
                    }
                } else {
                    if (iVersionCode >= Build.VERSION_CODES.TIRAMISU)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
                }
            }
        }
    }

    /**
     * Pauses the banner while the fragment is not in the foreground. onResume resumes it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (debugEnabled) Log.d(TAG, "onPause");
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * The running download thread is interrupted and dropped, and both ads are destroyed and
     * nulled. A later uiHandler message still finds binding and activity checks in place.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (debugEnabled) Log.d(TAG, "onDestroy");
        uiHandler.removeCallbacks(loadThread);
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        //nativeAd
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        //adView
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (rootLayout != null) {
            rootLayout = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debugEnabled) Log.d(TAG, "onDestroyView");

        if (adView != null) {
            adView.removeAllViews();
        }
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
    }

    /**
     * Re-enables swiping on the shared ViewPager, then reloads when slot 0 is stale.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (debugEnabled) Log.d(TAG, "onResume");

        if (AppConfig.viewPager != null) AppConfig.viewPager.setUserInputEnabled(true);

        // Reload when the data has gone stale
        if (dataState.isStale(defaultIndex)) {
            if (debugEnabled) Log.d(TAG, "appStartedOverHours:loadData");
            // Marked before fetching, so the next staleness check measures from this reload.
            dataState.markStarted(defaultIndex);
            fetchData();
        }

        //adView
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * activity is taken from getActivity once attached. It stays set until onDetach.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (debugEnabled) Log.d(TAG, "===================" + TAG + "===================");
        if (debugEnabled) Log.d(TAG, "onAttach");
        activity = getActivity();
    }

    /**
     * Clearing activity makes uiHandler skip messages and table building for any download that
     * finishes after detach.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        if (debugEnabled) Log.d(TAG, "onDetach");
        activity = null;
    }

    /**
     * When connected, it shows the spinner and starts a new DownloadTask thread, and the spinner
     * is hidden later by uiHandler. When offline, it shows a non-cancelable error dialog dismissed
     * through ResultDismissListener and hides the spinner at once.
     */
    public final void fetchData() {
        if (debugEnabled) Log.d(TAG, "sURL:https://apps.lottery-feed.example/android/marksix/xml/current.xml");
        if (AppConfig.isConnected) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            loadThread = new Thread(new DownloadTask());
            loadThread.start();
        } else {
            try {
                // The builder uses activity. Any exception from building or showing the dialog,
                // including while detached, is caught and logged only in debug.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.msgError);
                builder.setMessage(getString(R.string.msgNoInternet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new ResultDismissListener());
                builder.create().show();
            } catch (Exception e) {
                if (debugEnabled) Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Adds one row to prizeTable. The label always takes weight 0.3. With showEntireRow the prize
     * fills a single 0.7 cell and winner is unused; otherwise prize and winner get 0.35 each.
     * Every row therefore sums to 1.0, like the header.
     */
    public final void addPrizeRow(String rowLabel, String prize, String winner, TableLayout prizeTable, int rowColor, boolean showEntireRow) {
        TableRow row = new TableRow(activity);
        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        row.setBackgroundColor(rowColor);
        row.setLayoutParams(tableRowParams);
        TextView labelCell = createTextCell(rowLabel, 0.3f);
        row.addView(labelCell);
        if (showEntireRow) {
            TextView tvPrize = createTextCell(prize, 0.7f);
            row.addView(tvPrize);
        } else {
            TextView tvPrize = createTextCell(prize, 0.35f);
            row.addView(tvPrize);
            TextView tvWinner = createTextCell(winner, 0.35f);
            row.addView(tvWinner);
        }
        prizeTable.addView(row);
    }

    /**
     * Builds a header cell: the same as createTextCell except that the text color is passed in.
     * The handler passes darkTextColor for text on the header background.
     */
    public final TextView createHeaderCell(float weight, int color, String text) {
        TextView cell = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        fontHelper.setHtmlText(cell, text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(color);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(0, rowMargin, 0, rowMargin);
        params.gravity = Gravity.CENTER_VERTICAL;
        cell.setLayoutParams(params);
        return cell;
    }

    /**
     * drawableId must decode to a bitmap. The decoded image is copied as a mutable ARGB_8888 bitmap
     * because a Canvas can only draw on a mutable one. The ImageView is ballSize square, so the
     * drawn number scales with the image.
     */
    public final void addBallImage(TableRow row, String number, int drawableId) {
        TableRow.LayoutParams ballParams = new TableRow.LayoutParams(ballSize, ballSize);
        ballParams.gravity = android.view.Gravity.CENTER;
        // The decoded resource is copied because Canvas needs a mutable bitmap. Each call decodes
        // and copies the image again, so every ball has its own bitmap.
        Bitmap ballBitmap = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        //繪圖
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        //根據圖片大小自動選擇字體大小
        int w = ballBitmap.getWidth();
        int h = ballBitmap.getHeight();
        // A negative ballFontSize sizes the text to half the smaller side using integer division.
        // For example, a 120 by 100 bitmap gets a text size of 50.
        if (ballFontSize < 0) {
            paint.setTextSize(Math.min(w, h) / 2);
        } else {
            paint.setTextSize(ballFontSize);
        }
        Canvas canvas = new Canvas(ballBitmap);
        //定義X.Y軸的原點
        float x = (w / 2.0f - 0.5f);
        float y = ((h / 2.0f) - (paint.descent() + paint.ascent()) / 2);
        //繪製
        canvas.drawText(number, x, y, paint);
        BitmapDrawable ballDrawable = new BitmapDrawable(getResources(), ballBitmap);
        // The ImageView is ballSize square with adjustViewBounds set. The decoded bitmap is scaled
        // to ballSize, and the drawn number scales with it.
        ImageView ivBall = new ImageView(activity);
        ivBall.setAdjustViewBounds(true);
        ivBall.setLayoutParams(ballParams);
        ivBall.setImageDrawable(ballDrawable);
        row.addView(ivBall);
    }

    /**
     * Builds a body cell: zero width with the given weight, centered text in textColor, set as
     * HTML through fontHelper, and rowMargin above and below. These settings match
     * createHeaderCell so body and header columns line up.
     */
    public final TextView createTextCell(String text, float weight) {
        TextView cell = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        fontHelper.setHtmlText(cell, text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(textColor);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(0, rowMargin, 0, rowMargin);
        params.gravity = Gravity.CENTER_VERTICAL;
        cell.setLayoutParams(params);
        return cell;
    }
}
