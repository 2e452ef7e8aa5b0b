/*
 * Shows a table of number-pair frequencies downloaded as XML, each row holding a frequency and its
 * pairs drawn as pre-rendered numbered balls. onViewCreated reads colours and sizes, starts the
 * banner ad, renders ball bitmaps 1 to 49 into ballImages and then calls loadXml. loadXml either
 * shows a no-connection dialog or starts DownloadTask on a background thread. DownloadTask parses
 * the feed and sends the list, or a failure code, to resultHandler on the main looper, which hides
 * the progress bar and calls showCombinations to build the table. The binding is null after
 * onDestroyView, and the handler, loadXml and the ad runnable check it before touching views.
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
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import config.AppConfig;
import app.databinding.FragmentAnalysisCombinationBinding;
import app.lottery.CombData;
import app.lottery.CombXmlHandler;
import util.Logger;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.marksix.MyApp;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CombinationFragment extends androidx.fragment.app.Fragment {
    public RelativeLayout rootLayout;
    public AdView adView;
    /**
     * Background thread running the latest DownloadTask; onDestroy interrupts it if it is still
     * alive.
     */
    public Thread loadThread;
    public androidx.fragment.app.FragmentActivity activity;
    public ViewGroup container;
    public LayoutInflater layoutInflater;
    public MyApp app;
    /**
     * Static, so every instance shares it; it is set again on each onViewCreated and shown when a
     * download ends with code 0.
     */
    public static String noDataMessage;
    public SharedPreferences prefs;
    /**
     * Non-null only between a successful onCreateView and onDestroyView; resultHandler, loadXml,
     * showCombinations and BannerAdLoader test it before touching views.
     */
    public FragmentAnalysisCombinationBinding binding;
    public final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Resolved from resources in onViewCreated. ballSize is the side of each ball ImageView, and
     * ballFontSize is the text size drawn on the ball bitmaps, where a negative value falls back
     * to half the bitmap's smaller side.
     */
    public int textColor, backgroundColor, altRowColor, rowMargin, midRowMargin,
            analysisGrey, ballSize, ballFontSize;
    /**
     * Index n-1 holds the drawable for ball number n, so showCombinations finds a ball by parsing
     * its number and subtracting one.
     */
    public final ArrayList<BitmapDrawable> ballImages = new ArrayList<>();
    /**
     * Pair-cell backgrounds: filledBorder for pairs whose current-draw flag is not "0", greyBorder
     * for the rest.
     */
    public Drawable filledBorder, greyBorder;

    @Override public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (DEBUG) Log.d("CombinationFragment", "onCreate");
        app = MyApp.instance;
        prefs = app.prefs;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (DEBUG) Log.d("CombinationFragment", "onCreateView");
        View view = inflater.inflate(net.gallatia.marksix.R.layout.fragment_analysis_combination, container, false);
        // id always holds the child being looked up, so the exception at the end names the first
        // one that is missing.
        int id = net.gallatia.marksix.R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.ad_view_container);
        if (adViewContainer != null) {
            id = net.gallatia.marksix.R.id.combinationTable;
            TableLayout combinationTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.combinationTable);
            if (combinationTable != null) {
                id = net.gallatia.marksix.R.id.lblCombinationTitle;
                TextView lblCombinationTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.lblCombinationTitle);
                if (lblCombinationTitle != null) {
                    id = net.gallatia.marksix.R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.progressBar);
                    if (progressBar != null) {
                        id = net.gallatia.marksix.R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, net.gallatia.marksix.R.id.refreshLayout);
                        if (refreshLayout != null) {
                            // Reached only when all five children exist; the inflater and
                            // container are kept because createCell inflates table cells with
                            // them.
                            binding = new FragmentAnalysisCombinationBinding((RelativeLayout) view, adViewContainer, combinationTable, lblCombinationTitle, progressBar, refreshLayout);
                            rootLayout = (RelativeLayout) view;
                            this.container = container;
                            layoutInflater = inflater;
                            return rootLayout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so view creation fails instead of returning a
        // partial layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        if (DEBUG) Log.d("CombinationFragment", "onDestroy");
        // The AdView outlives onDestroyView and is destroyed only here.
        if (adView != null) { adView.destroy(); adView = null; }
        if (loadThread != null) { resultHandler.removeCallbacks(loadThread); if (loadThread.isAlive()) { loadThread.interrupt(); loadThread = null; } }
        if (rootLayout != null) rootLayout = null;
    }

    @Override public final void onDestroyView() {
        super.onDestroyView();
        if (DEBUG) Log.d("CombinationFragment", "onDestroyView");
        // Empties the AdView and the container that holds it; the AdView object itself stays until
        // onDestroy.
        if (adView != null) adView.removeAllViews();
        // A null binding makes later callbacks such as resultHandler and BannerAdLoader skip their
        // view work.
        if (binding != null) { binding.adViewContainer.removeAllViews(); binding = null; }
    }

    @Override public final void onDetach() {
        super.onDetach();
        if (DEBUG) Log.d("CombinationFragment", "onDetach");
        // After this, activity is null, so showCombinations and the no-data message both do
        // nothing.
        if (!ballImages.isEmpty()) ballImages.clear();
        activity = null;
    }

    @Override public final void onPause() {
        super.onPause();
        if (DEBUG) Log.d("CombinationFragment", "onPause");
        if (adView != null) adView.pause();
    }

    @Override public final void onResume() {
        super.onResume();
        if (DEBUG) Log.d("CombinationFragment", "onResume");
        if (adView != null) adView.resume();
    }

    @Override public final void onViewCreated(View view, Bundle bundle) {
        if (DEBUG) Log.d("CombinationFragment", "onViewCreated");
        // Pull-to-refresh is handed to CombinationRefreshListener, which receives this fragment.
        if (binding != null) binding.refreshLayout.setOnRefreshListener(new CombinationRefreshListener(this));
        rowMargin = (int) getResources().getDimension(net.gallatia.marksix.R.dimen.rowMargin);
        midRowMargin = (int) getResources().getDimension(net.gallatia.marksix.R.dimen.midRowMargin);
        noDataMessage = getString(net.gallatia.marksix.R.string.msgNoDataFound);
        textColor = androidx.core.content.ContextCompat.getColor(app, net.gallatia.marksix.R.color.textColor);
        backgroundColor = androidx.core.content.ContextCompat.getColor(app, net.gallatia.marksix.R.color.backgroundColor);
        altRowColor = androidx.core.content.ContextCompat.getColor(app, net.gallatia.marksix.R.color.altRowColor);
        analysisGrey = androidx.core.content.ContextCompat.getColor(app, net.gallatia.marksix.R.color.analysisGrey);
        filledBorder = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), net.gallatia.marksix.R.drawable.round_border_filled, null);
        greyBorder = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), net.gallatia.marksix.R.drawable.grey_border, null);
        // The resource scale factor passes through BallSizeHelper's adjustForSizeMode and
        // computeBallWidth; the result sizes each ball ImageView in showCombinations.
        int iDefaultBallSizeFactor = getResources().getInteger(net.gallatia.marksix.R.integer.BallScaleFactor_History);
        int iBallSizeFactor = BallSizeHelper.getInstance().adjustForSizeMode(iDefaultBallSizeFactor);
        ballSize = BallSizeHelper.computeBallWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(net.gallatia.marksix.R.dimen.BallFontSize);
        if (DEBUG) Log.d("CombinationFragment", "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (DEBUG) Log.d("CombinationFragment", "iBallSizeFactor:" + iBallSizeFactor);
        if (DEBUG) Log.d("CombinationFragment", "iBallSize:" + ballSize);
        // An AdView left from an earlier view is destroyed before a new one is made, since this
        // method runs again each time the view is recreated.
        if (binding != null) {
            if (adView != null) adView.destroy();
            adView = new AdView(activity);
            // The unit id comes from preferences, falling back to a string resource when none is
            // stored.
            String sBannerID = prefs.getString(getString(net.gallatia.marksix.R.string.analysis_id), getString(net.gallatia.marksix.R.string.AdMob_latest_ID));
            if (DEBUG) Logger.d("sBannerID:FragmentAnalysisCombination:", sBannerID, "CombinationFragment");
            adView.setAdUnitId(sBannerID);
            // Loading is posted to the container's queue rather than run now; BannerAdLoader
            // checks the binding again because the view may be gone by then.
            binding.adViewContainer.post(new BannerAdLoader(this));
        }
        // Cleared first so that a recreated view leaves the list with exactly 49 entries.
        if (!ballImages.isEmpty()) ballImages.clear();
        BallDrawables ballDrawables = BallDrawables.getInstance();
        // Each resource bitmap is copied as mutable ARGB_8888, because a Canvas can only draw into
        // a mutable bitmap; the number is then drawn in black at the centre.
        for (int number = 1; number <= 49; ++number) {
            String ballNumber = Integer.toString(number);
            int drawableId = ballDrawables.getDrawableId(ballNumber);
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            Bitmap ballBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setStrokeWidth(2.0f);
            int width = ballBitmap.getWidth(), height = ballBitmap.getHeight();
            // With a negative ballFontSize the text is sized from the bitmap: for 60 by 56 pixels,
            // the minimum is 56 and integer division gives 28.
            textPaint.setTextSize((ballFontSize < 0) ? Math.min(width, height) / 2 : ballFontSize);
            Canvas canvas = new Canvas(ballBitmap);
            // ascent is negative and descent positive, so their mean is the offset of the text's
            // middle from the baseline. For ascent -20 and descent 6 the offset is -7, which puts
            // the baseline 7 pixels below the centre.
            float offset = (textPaint.descent() + textPaint.ascent()) / 2.0f;
            canvas.drawText(ballNumber, width / 2.0f, height / 2.0f - offset, textPaint);
            ballImages.add(new BitmapDrawable(getResources(), ballBitmap));
        }
        // Called only after ballImages is filled, since showCombinations reads it.
        loadXml();
    }

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        if (DEBUG) Log.d("CombinationFragment", "===================" + "CombinationFragment" + "===================");
        if (DEBUG) Log.d("CombinationFragment", "onAttach");
        activity = getActivity();
    }

    /**
     * Inflates a bold, centred label. Width 0 with a weight makes TableRow share the row by
     * weight, so the 0.25 and 0.75 columns take a quarter and three quarters of its width.
     */
    public final TextView createCell(String label, float weight) {
        TextView textView = (TextView) layoutInflater.inflate(net.gallatia.marksix.R.layout.label_medium, container, false);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(1, rowMargin, 1, rowMargin);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Runs off the main thread. It parses the XML feed with CombXmlHandler and sends resultHandler
     * a message: what 1 with the list when it has entries, what 0 when it is null or empty or when
     * any exception is thrown.
     */
    public final class DownloadTask implements Runnable {
        @Override public final void run() {
            List<CombData> combList;
            // Obtained before the try so that the catch block can send the failure code.
            Message message = resultHandler.obtainMessage();
            try {
                InputSource inputSource = new InputSource(FirebasePerfUrlConnection.openStream(new URL("https://apps.example/android/marksix/xml/comb2.xml")));
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                // The handler matches localName, which Android's parser fills by default and the JVM's
                // only when namespace-aware.
                parserFactory.setNamespaceAware(true);
                SAXParser parser = parserFactory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                // External general and parameter entities are turned off, so the parser does not
                // fetch resources the document refers to.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                CombXmlHandler xmlHandler = new CombXmlHandler();
                reader.setContentHandler(xmlHandler);
                reader.parse(inputSource);
                combList = xmlHandler.combs;
                // A null or empty list counts as failure, so the user sees the no-data message
                // rather than an empty table.
                if (combList != null && !combList.isEmpty()) {
                    message.what = 1; message.obj = combList;
                    if (DEBUG) Log.d("CombinationFragment", "DownloadXMLTask:success");
                } else {
                    message.what = 0;
                    if (DEBUG) Log.d("CombinationFragment", "DownloadXMLTask:failed");
                }
                message.sendToTarget();
            } catch (Exception e) {
                message.what = 0; message.sendToTarget();
                Log.e("CombinationFragment", "DownloadXMLTask:" + e.getMessage());
            }
        }
    }

    /**
     * Bound to the main looper, so views are touched only on the UI thread; the progress bar is
     * hidden for every code before the switch.
     */
    public final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override public final void handleMessage(Message message) {
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
            switch (message.what) {
                case 0: if (activity != null) app.showMessage(activity, noDataMessage); break;
                case 1: showCombinations(message.obj); break;
                default: super.handleMessage(message); break;
            }
        }
    };

    /**
     * Rebuilds the table: a header row, then one row per CombData with its frequency in the left
     * quarter and its pairs, three per line, in a nested table filling the rest. Rows alternate
     * backgroundColor and altRowColor by index, and the title shows how many rows were added.
     */
    private void showCombinations(Object result) {
        if (result != null && activity != null) {
            List<CombData> combs = (List<CombData>) result;
            if (binding != null && !combs.isEmpty()) {
                binding.combinationTable.removeAllViews();
                TableRow rowTitle = new TableRow(activity);
                TableLayout.LayoutParams titleParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.gravity = Gravity.CENTER;
                rowTitle.setLayoutParams(titleParams);
                rowTitle.setBackgroundColor(analysisGrey);
                rowTitle.addView(createCell(getString(net.gallatia.marksix.R.string.lblFreqTitle), 0.25f));
                rowTitle.addView(createCell(getString(net.gallatia.marksix.R.string.lblPairTitle), 0.75f));
                binding.combinationTable.addView(rowTitle);
                int i = 0;
                for (CombData combData : combs) {
                    int rowColor = (i % 2 == 0) ? backgroundColor : altRowColor;
                    TableRow row = new TableRow(activity);
                    TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tableParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    row.setBackgroundColor(rowColor);
                    row.setPadding(1, rowMargin, 0, rowMargin);
                    row.setLayoutParams(tableParams);
                    row.addView(createCell(combData.freq, 0.25f));
                    // pairs and curDraw are parallel lists split on "#": the j-th pair is two
                    // numbers joined by "|", and its cell is filled when the j-th curDraw entry is
                    // anything but "0".
                    String[] pairArr = combData.pairs.split("#");
                    String[] curDrawArr = combData.curDraw.split("#");
                    TableLayout innerTable = new TableLayout(activity);
                    TableRow.LayoutParams rowParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f);
                    rowParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    innerTable.setLayoutParams(rowParams);
                    TableRow innerRow = new TableRow(activity);
                    int j = 0;
                    for (String pairStr : pairArr) {
                        // A new inner row starts before every third pair after the first; with
                        // seven pairs the rows hold pairs 0-2, 3-5 and 6.
                        if (j % 3 == 0 && j != 0) {
                            innerTable.addView(innerRow);
                            innerRow = new TableRow(activity);
                        }
                        boolean filled = !curDrawArr[j].equals("0");
                        // Splits at the first "|" only; a cell that yields fewer than two parts
                        // keeps its border but shows no balls.
                        String[] pair = pairStr.split("\\|", 2);
                        LinearLayout layout = new LinearLayout(activity);
                        TableRow.LayoutParams trParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        trParam.setMargins(1, 1, 1, 1);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(trParam);
                        layout.setBackground(filled ? filledBorder : greyBorder);
                        layout.setPadding(midRowMargin, 1, midRowMargin, 1);
                        if (pair.length == 2) {
                            for (String number : pair) {
                                ImageView ball = new ImageView(activity);
                                // Ball number n maps to index n-1, so each number must lie from 1
                                // to 49.
                                ball.setImageDrawable(ballImages.get(Integer.parseInt(number) - 1));
                                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(ballSize, ballSize);
                                imgParam.setMargins(1, rowMargin, 1, rowMargin);
                                imgParam.gravity = Gravity.CENTER_VERTICAL;
                                ball.setLayoutParams(imgParam);
                                ball.setAdjustViewBounds(true);
                                layout.addView(ball);
                            }
                        }
                        innerRow.addView(layout);
                        j++;
                    }
                    // The last, possibly partial, inner row is added here, because the loop adds a
                    // row only when the next one starts.
                    innerTable.addView(innerRow);
                    row.addView(innerTable);
                    binding.combinationTable.addView(row);
                    i++;
                }
                // i counts the data rows only; the header is not included.
                binding.lblCombinationTitle.setText(String.format(getString(net.gallatia.marksix.R.string.CombinationAnalysisTitle), i));
            }
        }
    }

    /**
     * Starts a download only when AppConfig.isConnected is set; otherwise it hides the progress
     * bar and shows a non-cancelable error dialog, logging any exception from building or showing
     * it.
     */
    public final void loadXml() {
        String sURL = "https://apps.example/android/marksix/xml/comb2.xml";
        if (DEBUG) Log.d("CombinationFragment", "sURL:" + sURL);
        if (AppConfig.isConnected) {
            if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);
            // Each call makes a new thread, and loadThread keeps only the latest one.
            loadThread = new Thread(new DownloadTask());
            loadThread.start();
        } else {
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle(net.gallatia.marksix.R.string.msgError);
                builder.setMessage(getString(net.gallatia.marksix.R.string.msgNoInternet));
                builder.setIcon(net.gallatia.marksix.R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new MessageDismissListener());
                builder.create().show();
            } catch (Exception e) { Log.e("CombinationFragment", "Show Dialog: " + e.getMessage()); }
        }
    }
}
