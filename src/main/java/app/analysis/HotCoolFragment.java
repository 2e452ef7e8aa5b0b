/*
 * Shows per-ball open counts from a downloaded statistics feed, split into three colour tables,
 * with a legend of per-group totals. onViewCreated reads colours and sizes, builds one numbered
 * ball bitmap per number, sets up the banner ad, and then calls startDownload. startDownload
 * either shows a no-internet dialog or starts a thread running DownloadXmlTask. That task parses
 * the XML with StatXmlHandler and hands its result only through a Message to handler on the main
 * looper, which rebuilds the tables through addBallCell. The lifecycle methods can clear the view
 * fields first, so handler checks binding and activity before touching views.
 */
package app.analysis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.google.android.gms.ads.AdView;
import app.lottery.StatData;
import app.lottery.StatXmlHandler;
import androidx.core.content.ContextCompat;
import config.AppConfig;
import databinding.FragmentAnalysisColourBinding;
import listener.ColourRefreshListener;
import androidx.core.content.res.ResourcesCompat;
import task.DelayedAction;
import util.Logger;

/**
 * Holds the view binding between onCreateView and onDestroyView, and the host activity between
 * onAttach and onDetach. handler and addBallCell use both, so each is null outside those windows.
 */
public class HotCoolFragment extends androidx.fragment.app.Fragment {
    public final boolean debug = AppConfig.DEBUG;
    public MyApp app;
    public RelativeLayout rootView;
    public androidx.fragment.app.FragmentActivity activity;
    public AdView adView;
    public SharedPreferences prefs;
    /**
     * Static, so every instance shares it, and each onViewCreated resets it. handler shows it when
     * a download reports failure.
     */
    public static String emptyMessage;
    /**
     * Saved in onCreateView so later inflations of label_small can use the container for layout
     * params without attaching to it.
     */
    public LayoutInflater inflater;
    public ViewGroup container;
    public FragmentAnalysisColourBinding binding;
    public int textColor; //ball number label
    public int redTextColor; //ball number label when hot open
    public int blueTextColor; //ball number label when cool open

    /**
     * A pixel value from the dimension resource. It is used as the vertical margin around each
     * ball and, multiplied by 2 and 4, as the legend label margins.
     */
    public int rowMargin;
    public Drawable borderDrawable;
    /**
     * One drawable per ball number at index number - 1, so index 0 is ball 1 and index 48 is ball
     * 49. onViewCreated fills it, addBallCell reads it and onDetach empties it.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
    public int ballSize;
    public int ballFontSize; //ball number font size
    /**
     * Three arrays of ball-number strings. handler puts a ball in the table of the first group
     * that contains its number with leading zeros removed, and the legend takes each group's icon
     * from its first entry.
     */
    public String[][] colourGroups;
    /**
     * Per-group open totals, with the same index as colourGroups. handler resets them before each
     * rebuild.
     */
    public final Integer[] sums = {0, 0, 0};
    /**
     * Thread running the most recent DownloadXmlTask. Each startDownload replaces it.
     */
    public Thread downloadThread;

    /**
     * Takes the preferences from the application singleton. onViewCreated reads the ad unit id
     * from them and onResume reads the advHistory flag.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (debug) Log.d("HotCoolFragment", "onCreate");

        app = MyApp.instance;
        prefs = app.prefs;
    }

    /**
     * Checks each required child view in turn and builds the binding only if all are present. A
     * missing view ends in the exception at the bottom rather than a null field later. The
     * inflater and container are kept for the label inflations in addBallCell and the legend.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (debug) Log.d("HotCoolFragment", "onCreateView");

        View view = inflater.inflate(R.layout.fragment_analysis_colour, container, false);
        int id = R.id.ad_view_container;
        // Each lookup first stores its id in id, so the exception below can name the first view
        // that was not found.
        FrameLayout adViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.blueTable;
            TableLayout blueTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.blueTable);
            if (blueTable != null) {
                id = R.id.greenTable;
                TableLayout greenTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.greenTable);
                if (greenTable != null) {
                    id = R.id.lblRedDraws;
                    TextView lblRedDraws = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.lblRedDraws);
                    if (lblRedDraws != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.progressBar);
                        if (progressBar != null) {
                            id = R.id.redTable;
                            TableLayout redTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.redTable);
                            if (redTable != null) {
                                id = R.id.refreshLayout;
                                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.refreshLayout);
                                if (refreshLayout != null) {
                                    id = R.id.tableLegend;
                                    TableLayout tableLegend = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tableLegend);
                                    if (tableLegend != null) {
                                        binding = new FragmentAnalysisColourBinding((RelativeLayout) view, adViewContainer, blueTable, greenTable, progressBar, redTable, refreshLayout, tableLegend);
                                        rootView = (RelativeLayout) view;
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
        // Reached only when a lookup returned null. id then holds the id of that lookup, so the
        // message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Runs again each time the view is recreated, so it replaces the ad view and rebuilds the ball
     * drawables before starting a fresh download. The colours, sizes and border read here must be
     * ready before handler runs, which holds because startDownload is called last.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        if (debug) Log.d("HotCoolFragment", "onViewCreated");

        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(new ColourRefreshListener(this));
        }

        emptyMessage = getString(R.string.msgNoDataFound);

        textColor = ContextCompat.getColor(app, R.color.textColor);

        redTextColor = ContextCompat.getColor(app, R.color.redTextColor);

        blueTextColor = ContextCompat.getColor(app, R.color.blueTextColor);

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);

        borderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);

        // The integer resource goes through BallSizeHelper.adjustForSizeMode and then
        // computeBallWidth to give ballSize. ballSize is the pixel width and height of each table
        // ball image, and the legend icons use half of it.
        int iDefaultBallScaleFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        int iBallScaleFactor = BallSizeHelper.getInstance().adjustForSizeMode(iDefaultBallScaleFactor);
        ballSize = BallSizeHelper.computeBallWidth(iBallScaleFactor);

        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        if (debug) Log.d("HotCoolFragment", "iDefaultBallSizeFactor" + iDefaultBallScaleFactor);
        if (debug) Log.d("HotCoolFragment", "iBallSizeFactor:" + iBallScaleFactor);
        if (debug) Log.d("HotCoolFragment", "iBallSize:" + ballSize);

        //*********** Banner Ad ************
        if (binding != null) {
            // An older AdView exists when the view is recreated while the fragment lives on. It is
            // destroyed before the new one replaces it. The new ad uses activity, set in onAttach,
            // as its context.
            if (adView != null) adView.destroy();
            adView = new AdView(activity);
            // Reads the ad unit id from preferences under the analysis_id key, falling back to the
            // AdMob_latest_ID string resource.
            String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));

            if (debug) Logger.d("sBannerID:history_id:", sBannerID, "HotCoolFragment");
            adView.setAdUnitId(sBannerID);

            // The DelayedAction receives this fragment and is posted through the ad container, so
            // it runs later on the main thread rather than inside this method.
            binding.adViewContainer.post(new DelayedAction(2, this));
        }

        BallDrawables ballInfo = BallDrawables.getInstance();
        // Cleared first so a second onViewCreated without an onDetach between does not append a
        // second set of 49, which would break the number - 1 index.
        if (!ballDrawables.isEmpty()) ballDrawables.clear();

        // Ball number goes to index number - 1.
        for (int number = 1; number <= 49; number++) {
            String value = Integer.toString(number);
            // getDrawableId maps the number string to a drawable resource. createBallDrawable then
            // draws the same number onto a copy of that image.
            int resID = ballInfo.getDrawableId(value);

            BitmapDrawable ballDrawable = createBallDrawable(value, resID);
            ballDrawables.add(ballDrawable);
        }

        colourGroups = ballInfo.colourGroups;

        // Called last, so every field that handler reads is already set when a result arrives.
        startDownload();
    }

    /**
     * Shows menu item 0 only while advanced features are off, and acts only when the advHistory
     * preference is on and the options menu exists. It also resumes the ad that onPause paused.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (debug) Log.d("HotCoolFragment", "onResume");

        if (prefs.getBoolean("advHistory", false) && AppConfig.optionsMenu != null) AppConfig.optionsMenu.getItem(0).setVisible(!AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
        if (adView != null) adView.resume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (debug) Log.d("HotCoolFragment", "onPause");

        if (adView != null) adView.pause();
    }

    /**
     * activity is cleared here, so a late message from the download thread is dropped by handler's
     * activity checks.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        if (debug) Log.d("HotCoolFragment", "onDetach");

        // Dropped on detach. onViewCreated rebuilds them.
        if (!ballDrawables.isEmpty()) ballDrawables.clear();

        activity = null;
    }

    /**
     * Removes the ad from its container and drops binding. handler returns early on a null
     * binding, so a download finishing after this point changes no views.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.d("HotCoolFragment", "onDestroyView");

        if (binding != null){
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * The ad view is destroyed here rather than in onDestroyView because onViewCreated replaces
     * it. removeCallbacks with the thread as the Runnable drops any pending post of it on handler.
     * interrupt only sets the thread's flag and run never checks it, so a message can still arrive
     * afterwards.
     */
    @Override
    public final void onDestroy(){
        super.onDestroy();
        if (debug) Log.d("HotCoolFragment", "onDestroy");

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (downloadThread != null){
            handler.removeCallbacks(downloadThread);
            if(downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (debug) Log.d("HotCoolFragment", "downloadXMLThread.interrupt()");
        }
    }

    /**
     * activity is read after super.onAttach, once the fragment has a host.
     */
    @Override
    public final void onAttach(Context context) {
        if (debug) Log.d("HotCoolFragment", new StringBuilder("===================").append("HotCoolFragment").append("===================").toString());
        if (debug) Log.d("HotCoolFragment", "onAttach");

        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Either shows a non-cancelable error dialog and starts nothing, or shows the progress bar and
     * starts a new download thread. handler hides the bar on any result. sURL is only logged;
     * DownloadXmlTask opens the same address itself. Each call starts another thread, and
     * downloadThread keeps only the latest.
     */
    public final void startDownload() {
        String sURL = "https://marksix-data.example/android/marksix/xml/hotcool_100.xml";
        if (debug) Log.d("HotCoolFragment", "sURL:" + sURL);

        if (!AppConfig.isConnected) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.msgError);
                builder.setMessage(getString(R.string.msgNoInternet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new ConfirmDismissListener());
                builder.create().show();
            } catch (Exception e) {
                Log.e("HotCoolFragment", "Show Dialog: " + e.getMessage());
            }
        } else {
            if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);

            downloadThread = new Thread(new DownloadXmlTask());
            downloadThread.start();
        }
    }

    /**
     * Runs off the main thread and reports through one message. what 1 carries a non-empty stats
     * list in obj. what 0 covers a null or empty list and any exception, including network and
     * parse errors.
     */
    public final class DownloadXmlTask implements Runnable{
        public void run() {
            // Obtained before the try so the catch block can still fill in and send the same
            // message.
            Message msg = handler.obtainMessage();
            try {
                String feed = "https://marksix-data.example/android/marksix/xml/hotcool_100.xml";
                URL url = new URL(feed);
                // FirebasePerfUrlConnection.openStream opens the URL like URL.openStream and also
                // records the request for Firebase Performance Monitoring.
                InputStream inputStream = FirebasePerfUrlConnection.openStream(url);
                InputSource is = new InputSource(inputStream);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // The handler matches localName, which Android's parser fills by default and the JVM's
                // only when namespace-aware.
                factory.setNamespaceAware(true);
                SAXParser theParser = factory.newSAXParser();
                XMLReader reader = theParser.getXMLReader();
                // keep the parser from loading external entities
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // the parser does not offer these features
                }
                // StatXmlHandler collects entries into its stats field while parse runs. The list
                // is read only after parse returns.
                StatXmlHandler xmlHandler = new StatXmlHandler();
                reader.setContentHandler(xmlHandler);
                reader.parse(is);

                List<StatData> stats = xmlHandler.stats;

                if (stats == null || stats.isEmpty()) {
                    msg.what = 0; //error
                    if (debug) Log.d("HotCoolFragment", "DownloadXMLTask:failed");
                } else {
                    msg.what = 1;
                    msg.obj = stats;
                    if (debug) Log.d("HotCoolFragment", "DownloadXMLTask:success");
                }

                msg.sendToTarget();
            } catch (Exception e){
                msg.what = 0; //error
                msg.sendToTarget();
                Log.e("HotCoolFragment", "DownloadXMLTask:" + e);
            }
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can touch views even
     * though the message comes from the download thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Hidden before the switch so the bar goes away on success and failure alike.
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);

            switch (msg.what) {
                case 0: //error
                    if (activity != null) {
                        app.showMessage(activity, emptyMessage);
                    }
                    break;
                // Rebuilds the three colour tables from scratch. Each stat's ball goes into the
                // row of its colour group, a row joins its table after every seventh ball, and
                // open counts are summed per group for the legend.
                case 1:
                    //************** parse stats ****************
                    if (msg.obj == null || activity == null) return;
                    List<StatData> stats = (List<StatData>) msg.obj;
                    // Checked before any view work because the view may have been destroyed while
                    // the download ran.
                    if (binding == null || stats.isEmpty()) return;

                    TableLayout.LayoutParams tableRowLayoutParams =
                            new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRowLayoutParams.gravity = Gravity.CENTER;

                    // set the stretch columns passing in the index of the columns being stretched
                    binding.redTable.setStretchAllColumns(true);
                    binding.greenTable.setStretchAllColumns(true);
                    binding.blueTable.setStretchAllColumns(true);

                    TableRow redRow = new TableRow(activity);
                    redRow.setLayoutParams(tableRowLayoutParams);

                    TableRow greenRow = new TableRow(activity);
                    greenRow.setLayoutParams(tableRowLayoutParams);

                    TableRow blueRow = new TableRow(activity);
                    blueRow.setLayoutParams(tableRowLayoutParams);

                    // Old rows are removed so a refresh does not append to the previous result.
                    binding.redTable.removeAllViews();
                    binding.greenTable.removeAllViews();
                    binding.blueTable.removeAllViews();

                    Integer redCount = 0, greenCount = 0, blueCount = 0, iOpen;
                    Boolean bIsHotOpen, bIsCoolOpen, bIsCoolUnopen;
                    // sums is a field, so without this reset a refresh would add onto the last
                    // totals.
                    Arrays.fill(sums, 0);

                    for (StatData stat : stats) {
                        // The regex drops leading zeros but keeps a last digit: 07 becomes 7, 10
                        // stays 10, and 00 becomes 0. This stripped form is what must match
                        // colourGroups entries, and addBallCell also uses it as the ballDrawables
                        // index.
                        String ballNo = stat.ballNo.replaceFirst("^0+(?!$)", ""); // remove leading 0
                        // stat.open must parse as an integer. hotOpen, coolOpen and coolUnopen
                        // count as true only for the exact string Yes.
                        iOpen = Integer.parseInt(stat.open);
                        bIsHotOpen = stat.hotOpen.equals("Yes");
                        bIsCoolOpen = stat.coolOpen.equals("Yes");
                        bIsCoolUnopen = stat.coolUnopen.equals("Yes");

                        // Groups are tested in order 0, 1, 2, so a number in several groups goes
                        // only to the first. A number in none is skipped and adds to no sum.
                        if (Arrays.asList(colourGroups[0]).contains(ballNo)) {
                            // Add red ball
                            sums[0] += iOpen;
                            addBallCell(redRow, ballNo, iOpen.toString(), bIsHotOpen, bIsCoolOpen, bIsCoolUnopen);

                            redCount++;

                            // A count of 7 closes the first row and 14 the second. The row still
                            // open at the end is added after the loop.
                            if (redCount % 7 == 0) { // row starts a next line set a new table row object
                                binding.redTable.addView(redRow);
                                redRow = new TableRow(activity);
                                redRow.setLayoutParams(tableRowLayoutParams);
                            }
                        } else if (Arrays.asList(colourGroups[1]).contains(ballNo)) {
                            // Add blue ball
                            sums[1] += iOpen;
                            // Blue uses blueCount and green uses greenCount. Each counter is
                            // tied to its own table.
                            addBallCell(blueRow, ballNo, iOpen.toString(), bIsHotOpen, bIsCoolOpen, bIsCoolUnopen);

                            blueCount++;

                            if (blueCount % 7 == 0) { // row starts a next line set a new table row object
                                binding.blueTable.addView(blueRow);
                                blueRow = new TableRow(activity);
                                blueRow.setLayoutParams(tableRowLayoutParams);
                            }
                        } else if (Arrays.asList(colourGroups[2]).contains(ballNo)) {
                            // Add green ball
                            sums[2] += iOpen;
                            addBallCell(greenRow, ballNo, iOpen.toString(), bIsHotOpen, bIsCoolOpen, bIsCoolUnopen);

                            greenCount++;

                            if (greenCount % 7 == 0) { // row starts a next line set a new table row object
                                binding.greenTable.addView(greenRow);
                                greenRow = new TableRow(activity);
                                greenRow.setLayoutParams(tableRowLayoutParams);
                            }
                        }
                    }

                    // Adds each table's last row even when it is empty. For example, exactly 14
                    // red balls give two full rows followed by an empty one.
                    binding.redTable.addView(redRow);
                    binding.greenTable.addView(greenRow);
                    binding.blueTable.addView(blueRow);

                    // Legend
                    TableRow legendRow = new TableRow(getActivity());
                    TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    legendRow.setLayoutParams(rowLayoutParams);

                    binding.tableLegend.setStretchAllColumns(false);

                    LinearLayout legendBlock = new LinearLayout(activity);
                    legendBlock.setOrientation(LinearLayout.HORIZONTAL);

                    // Legend icons are half a ball: a ballSize of 90 gives 45 by 45.
                    int iconSize = ballSize / 2;

                    binding.tableLegend.removeAllViews();

                    // Each group's icon is the image of the group's first ball.
                    for (int i = 0; i < colourGroups.length; i++) {
                        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(iconSize, iconSize);
                        imageParam.gravity = Gravity.CENTER;

                        ImageView img = new ImageView(activity);

                        String sBallNumber = colourGroups[i][0];
                        int resID = BallDrawables.getInstance().getDrawableId(sBallNumber);

                        // An empty label draws no number, so the icon shows only the group ball's
                        // image.
                        BitmapDrawable ballIcon = createBallDrawable("", resID);

                        img.setImageDrawable(ballIcon);
                        img.setAdjustViewBounds(true);
                        img.setLayoutParams(imageParam);

                        TextView sumLabel = (TextView) inflater.inflate(R.layout.label_small, container, false);
                        // Width 0 with weight 1 lets the sum labels split the leftover width of
                        // legendBlock equally.
                        LinearLayout.LayoutParams sumLabelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        sumLabelParams.gravity = Gravity.CENTER;
                        sumLabelParams.setMargins(rowMargin * 2, 0, rowMargin * 4, 0);
                        sumLabel.setLayoutParams(sumLabelParams);
                        sumLabel.setGravity(Gravity.START);
                        sumLabel.setTextColor(textColor);
                        sumLabel.setTypeface(Typeface.DEFAULT_BOLD);
                        // sums[i] belongs to colourGroups[i], since the table loop fills sums in
                        // the same group order.
                        sumLabel.setText(String.format(Locale.getDefault(), "%d", sums[i]));

                        legendBlock.addView(img);
                        legendBlock.addView(sumLabel);
                    }

                    legendRow.addView(legendBlock);

                    binding.tableLegend.addView(legendRow);
                    break;
                    //************** parse stats ****************
                default:super.handleMessage(msg);
            }
        }
    };

    /**
     * Appends one cell to ballRow: a nested TableLayout whose first row holds the ball image and
     * whose second row holds the open count. It needs activity, inflater and a filled
     * ballDrawables. sBallNumber must be a number from 1 to 49, or the parse or the list lookup
     * throws.
     */
    public final void addBallCell(TableRow ballRow, String sBallNumber, String open, Boolean bIsHotOpen, Boolean bIsCoolOpen, Boolean bIsCoolUnopen) {
        TableLayout blockTable = new TableLayout(activity);
        TableRow blockRow = new TableRow(activity);

        TableLayout.LayoutParams blockParam = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        blockParam.setMargins(1, 0, 1, 0);
        blockRow.setLayoutParams(blockParam);

        // Shares the drawables built in onViewCreated. The same instance can back several ImageViews.
        BitmapDrawable ballDrawable = ballDrawables.get(Integer.parseInt(sBallNumber) - 1);
        TableRow.LayoutParams ballCellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        // A cool-unopened ball gets the rounded border drawable as the background of its image
        // row.
        if (bIsCoolUnopen) blockRow.setBackground(borderDrawable);

        LinearLayout ballCell = new LinearLayout(activity);

        ballCell.setLayoutParams(ballCellParams);
        ballCell.setGravity(Gravity.CENTER);

        TableRow.LayoutParams ballImageParams = new TableRow.LayoutParams(ballSize, ballSize);
        ballImageParams.gravity = Gravity.CENTER;
        ballImageParams.setMargins(0, rowMargin, 0, rowMargin);

        ImageView img = new ImageView(activity);

        img.setImageDrawable(ballDrawable);
        img.setAdjustViewBounds(true);
        img.setLayoutParams(ballImageParams);

        ballCell.addView(img);
        blockRow.addView(ballCell);
        blockRow.setGravity(Gravity.CENTER_HORIZONTAL);
        blockTable.addView(blockRow);

        TableRow labelRow = new TableRow(activity);
        TableLayout.LayoutParams labelRowParams = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        labelRowParams.setMargins(1, 1, 1, rowMargin);
        labelRow.setLayoutParams(labelRowParams);

        TextView openLabel = (TextView) inflater.inflate(R.layout.label_small, container, false);
        TableRow.LayoutParams openLabelParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);

        openLabel.setLayoutParams(openLabelParams);
        openLabel.setText(open);
        openLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        // With hot only, the label row is red with white text. With cool only, it is blue with
        // white text. When both are Yes, the blue background is set last and wins. With neither,
        // the text keeps textColor and no background is set.
        if (bIsHotOpen) {
            labelRow.setBackgroundColor(redTextColor);
            openLabel.setTextColor(Color.WHITE);
        } else {
            openLabel.setTextColor(textColor);
        }
        if (bIsCoolOpen) {
            labelRow.setBackgroundColor(blueTextColor);
            openLabel.setTextColor(Color.WHITE);
        } else if (!bIsHotOpen) {
            openLabel.setTextColor(textColor);
        }
        labelRow.addView(openLabel);
        blockTable.addView(labelRow);
        ballRow.addView(blockTable);
    }

    /**
     * Decodes the resource and copies it into a mutable ARGB_8888 bitmap, because a Canvas can
     * only draw on a mutable one. It then draws sBallNumber centred in bold black text. Each call
     * allocates a new bitmap, so the 49 table balls and every legend icon are separate copies.
     */
    public final BitmapDrawable createBallDrawable(String sBallNumber, int iResource) {
        Bitmap mutableBitmap;
        Resources res = getResources();

        Bitmap decodedBitmap = BitmapFactory.decodeResource(res, iResource);
        mutableBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);

        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();

        // a negative font size means half of the smaller bitmap side
        int fontSize = ballFontSize;
        if (fontSize < 0) fontSize = Math.min(width, height) / 2;

        paint.setTextSize(fontSize);

        Canvas canvas = new Canvas(mutableBitmap);
        // With Align.CENTER, x is the middle of the text, placed half a pixel left of the canvas
        // middle.
        float xPos = (canvas.getWidth() / 2f) - 0.5f;
        // Shifts the baseline so the glyphs' middle sits at the canvas middle. ascent is negative,
        // so with ascent -30 and descent 8 on a 100-pixel-high bitmap, yPos = 50 - (-22 / 2) = 61.
        float yPos = (canvas.getHeight() / 2f) - ((paint.descent() + paint.ascent()) / 2f);

        canvas.drawText(sBallNumber, xPos, yPos, paint);

        return new BitmapDrawable(getResources(), mutableBitmap);
    }
}
