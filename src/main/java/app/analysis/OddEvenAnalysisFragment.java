/*
 * Shows odd/even draw statistics as a table with a banner ad and pull-to-refresh. loadData starts
 * a background thread that downloads and SAX-parses an XML feed into OddEvenData entries. The
 * thread posts the result to a main-looper Handler, which rebuilds the table: for each entry, a
 * row of odd then even ball images and four label/value rows. Lifecycle order matters.
 * onCreateView stores the inflater and container that createLabel needs, and onViewCreated
 * resolves sizes, colours, labels and drawables before calling loadData. The handler checks
 * binding and activity, which onDestroyView and onDetach clear, before touching any view.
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.android.gms.ads.AdView;

import config.AppConfig;

import app.lottery.OddEvenData;
import app.lottery.OddEvenXmlHandler;

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import util.Logger;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class OddEvenAnalysisFragment extends androidx.fragment.app.Fragment {

  private static final String TAG = "OddEvenAnalysisFragment";
  public static final boolean DEBUG = AppConfig.DEBUG;
  /**
   * Set only when onCreateView finds every required child view, and cleared in onDestroyView, so
   * every user checks it for null.
   */
  public databinding.FragmentAnalysisOddevenBinding binding;
  public ViewGroup container;
  /**
   * Drawable resources used as the odd and even ball backgrounds; assigned in onViewCreated before
   * any row is built.
   */
  public int oddResId;
  public int evenResId;
  public MyApp app;
  public androidx.fragment.app.FragmentActivity activity;
  /**
   * Width and height in pixels of every ball image, from BallSizeHelper.computeBallWidth.
   */
  public int ballSize;
  /**
   * A negative value makes createBallDrawable size the text from the bitmap instead.
   */
  public int ballFontSize;
  public String noDataMessage;
  public int textColor;
  public int highlightColor;
  public int rowMargin;
  public AdView adView;
  public SharedPreferences prefs;
  /**
   * These labels are static, so they are shared by all instances and reassigned on each
   * onViewCreated.
   */
  public static String drawPropLabel;
  public static String drawFreqLabel;
  public static String actualFreqLabel;
  public static String lastOccurLabel;
  public static String oddShortLabel;
  public static String evenShortLabel;
  public int greyColor;
  /**
   * The running download started by loadData; interrupted in onDestroy if still alive.
   */
  public Thread downloadThread;
  /**
   * Kept so createLabel can inflate labels after onCreateView has returned.
   */
  public LayoutInflater inflater;
  public RelativeLayout rootLayout;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (DEBUG) Log.d(TAG, "onCreate");
    app = MyApp.instance;
    // Must be set here because onResume and onViewCreated read prefs without a null check.
    prefs = app.prefs;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (DEBUG) Log.d(TAG, "onCreateView");

    final View view;
    view = inflater.inflate(R.layout.fragment_analysis_oddeven, container, false);
    int id;
    id = R.id.ad_view_container;
    final FrameLayout adViewContainer;
    // The required views are looked up in order, with id holding the current one. When a lookup
    // fails, the message after the nested ifs names exactly that view.
    adViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
    if (adViewContainer != null) {
      id = R.id.oddevenTable;
      final TableLayout oddevenTable;
      oddevenTable = (TableLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (oddevenTable != null) {
        id = R.id.progressBar;
        final ProgressBar progressBar;
        progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
          id = R.id.refreshLayout;
          final SwipeRefreshLayout refreshLayout;
          refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
          if (refreshLayout != null) {
            binding = new databinding.FragmentAnalysisOddevenBinding((RelativeLayout) view, adViewContainer, oddevenTable, progressBar,
                refreshLayout);
            this.rootLayout = (RelativeLayout) view;

            // Stored as the parent for label inflation; createLabel inflates with attachToRoot
            // false, so nothing is added to it.
            this.container = container;
            this.inflater = inflater;

            return rootLayout;
          }
        }
      }
    }
    // Reached only when a lookup returned null; the fragment then fails fast instead of running
    // without a binding.
    String msg;
    msg = view.getResources().getResourceName(id);
    msg = "Missing required view with ID: ".concat(msg);

    throw new NullPointerException(msg);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (DEBUG) Log.d(TAG, "onDestroy");
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    if (downloadThread != null) {
      // Drops any pending post of the thread object from the handler, then interrupts the thread
      // if it is still running.
      handler.removeCallbacks(
          downloadThread);
      if (downloadThread.isAlive()) {
        downloadThread.interrupt();
        downloadThread = null;
      }
      if (DEBUG) Log.d(TAG, "downloadXMLThread.interrupt()");
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (DEBUG) Log.d(TAG, "onDestroyView");
    if (binding != null) {
      // Empties the ad container before the binding reference is released; adView itself lives
      // until onDestroy.
      binding.adViewContainer.removeAllViews();
      binding = null;
    }
    if (rootLayout != null)
      rootLayout = null;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    if (DEBUG) Log.d(TAG, "onDetach");
    // Cleared so the handler skips messages that arrive after detachment, since it tests activity
    // before showing anything.
    activity = null;
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (DEBUG) Log.d(TAG, "onPause");
    if (adView != null) adView.pause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (DEBUG) Log.d(TAG, "onResume");

    // When the advHistory preference is on, the first options-menu item is hidden while advanced
    // features are enabled and shown otherwise.
    if (prefs.getBoolean("advHistory", false)) {
      Menu menu;
      menu = AppConfig.optionsMenu;

      if (menu != null) {
        MenuItem menuItem = menu.getItem(0);
        menuItem.setVisible(!AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
      }
    }

    if (adView != null) adView.resume();
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    if (DEBUG) Log.d(TAG, "onViewCreated");

    // enable swipe to refresh UI
    if (binding != null) {
      OddEvenRefreshListener refreshListener = new OddEvenRefreshListener(this);
      binding.refreshLayout.setOnRefreshListener(refreshListener);
    }

    // These resolved values are read later by addTableRow, addOddEvenRow and createLabel, so they
    // must be ready before loadData.
    rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
    noDataMessage = getString(R.string.msgNoDataFound);
    textColor = androidx.core.content.ContextCompat.getColor(
        app, R.color.textColor);
    highlightColor = androidx.core.content.ContextCompat.getColor(
        app, R.color.curBallColor);
    greyColor = androidx.core.content.ContextCompat.getColor(
        app, R.color.analysisGrey);
    drawPropLabel = getString(R.string.lblOddEvenDrawProp);
    drawFreqLabel = getString(R.string.lblOddEvenDrawFreq);
    actualFreqLabel = getString(R.string.lblOddEvenDrawActualFreq);
    lastOccurLabel = getString(R.string.lblOddEvenLastOccur);
    oddShortLabel = getString(R.string.oddShortForm);
    evenShortLabel = getString(R.string.evenShortForm);

    int ballSizeFactor;
    int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_OddEven);
    // The resource factor becomes the ball-slot count after the size-mode shift. For example, 6 in
    // "large" mode becomes 5, so computeBallWidth splits the width into 6 slots.
    ballSizeFactor =
        BallSizeHelper.getInstance().adjustForSizeMode(
            iDefaultBallSizeFactor);
    ballSize = BallSizeHelper.computeBallWidth(ballSizeFactor);
    ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

    if (DEBUG) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
    if (DEBUG) Log.d(TAG, "iBallSizeFactor:" + ballSizeFactor);
    if (DEBUG) Log.d(TAG, "iBallSize:" + ballSize);

    BallDrawables ballDrawables;

    ballDrawables = BallDrawables.getInstance();
    // The ball drawables registered under the keys "1" and "3" serve as the odd and even
    // backgrounds.
    oddResId = ballDrawables.getDrawableId("1");
    evenResId = ballDrawables.getDrawableId("3");

    // admob
    if (binding != null) {

      // destroy old if necessary
      if (adView != null) adView.destroy();

      // Uses the activity captured in onAttach as the ad's context.
      adView = new AdView(activity);

      // update ad id
      String adIdKey = getString(R.string.analysis_id);
      // The ad unit id comes from preferences under the analysis_id key, with AdMob_latest_ID as
      // the default.
      String sBannerID = prefs.getString(adIdKey,
          getString(R.string.AdMob_latest_ID));
      if (DEBUG) Logger.d("sBannerID:history_id:", sBannerID, TAG);
      adView.setAdUnitId(sBannerID);

      // Posted so the ad task runs on the UI thread after the current view setup has finished.
      binding.adViewContainer.post(new AdRefreshTask(this));
    }

    // Called last so the labels, sizes and drawable ids are all set before any download result
    // reaches the handler.
    loadData();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);

    if (DEBUG) Log.d(TAG, "===================" + TAG + "===================");
    if (DEBUG) Log.d(TAG, "onAttach");

    activity = getActivity();
  }

  /**
   * Runs on downloadThread and never touches views. It reports through the handler with what 1 and
   * the parsed list on success, or what 0 on failure.
   */
  public final class XmlDownloadRunnable implements Runnable {

    @Override
    public final void run() {

      Message msg;
      // Obtained before the try block so the catch path can send the same message.
      msg = handler.obtainMessage();

      try {
        InputSource inputSrc;
        URL oddevenUrl;

        oddevenUrl = new URL(
                "https://apps.lottery-stats.example/android/marksix/xml/oddeven_100.xml");
        // The Firebase Performance wrapper opens the stream, so the request is recorded by
        // performance monitoring.
        inputSrc = new InputSource(FirebasePerfUrlConnection.openStream(oddevenUrl));

        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The handler matches localName, which Android's parser fills by default and the JVM's
        // only when namespace-aware.
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // keep the parser from resolving external entities in the downloaded XML
        try {
          xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
          xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
          // not supported by this reader; parse as before
        }
        OddEvenXmlHandler xmlHandler = new OddEvenXmlHandler();
        xr.setContentHandler(xmlHandler);
        xr.parse(inputSrc);

        List<OddEvenData> oddEvens;
        oddEvens = xmlHandler.oddEvens;

        // An empty or missing list counts as a failure, so the handler never clears the table
        // without rows to replace it.
        if ((oddEvens != null) && (!oddEvens.isEmpty())) {
          msg.what = 1; // Success
          msg.obj = oddEvens;
          if (DEBUG) Log.d(TAG, "DownloadXMLTask:success");
        } else {
          msg.what = 0; // Failure
          if (DEBUG) Log.d(TAG, "DownloadXMLTask:failed");
        }
        msg.sendToTarget();
      } catch (Exception e) {
        msg.what = 0; // Failure
        msg.sendToTarget();
        Log.e(TAG, "DownloadXMLTask:" + e);
      }
    }
  }

  /**
   * Decodes the ball resource and copies it as a mutable ARGB_8888 bitmap, since a Canvas can draw
   * only on a mutable bitmap. It then draws the text centred on the ball and wraps the result as a
   * drawable.
   */
  public final BitmapDrawable createBallDrawable(String number,
      int resID) {
    Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(),
        resID);
    Bitmap ballBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    Paint textPaint = new Paint();
    textPaint.setColor(Color.BLACK);
    textPaint.setAntiAlias(true);
    textPaint.setFakeBoldText(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setStrokeWidth(2);
    int iWidth;
    int iHeight;
    iWidth = ballBitmap.getWidth();
    iHeight = ballBitmap.getHeight();
    // With no configured size, the text is half the smaller side; for example, a 120 x 100 bitmap
    // gives 50.
    if (ballFontSize < 0) {
      textPaint.setTextSize(Math.min(iWidth, iHeight) / 2);
    } else {
      textPaint.setTextSize(ballFontSize);
    }

    Canvas canvas = new Canvas(ballBitmap);
    Rect bounds = new Rect();
    // The clip bounds give the full bitmap size; the same Rect is then overwritten with the text
    // bounds.
    canvas.getClipBounds(bounds);
    int canvasHeight;
    int canvasWidth;
    canvasHeight = bounds.height();
    canvasWidth = bounds.width();
    // Left alignment replaces the earlier CENTER so that the offsets below position the glyphs
    // exactly.
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.getTextBounds(number, 0, number.length(), bounds);
    // Centres the measured glyph box. For a 100-pixel canvas with bounds left 2 and width 30, x =
    // 50 - 15 - 2 = 33, so the glyphs cover 35 to 65. Vertically, with height 100 and bounds top
    // -24 and bottom 0, y = 50 + 12 - 0 = 62, putting the glyphs between 38 and 62.
    float textX = canvasWidth / 2f - bounds.width() / 2f - bounds.left;
    float textY = canvasHeight / 2f + bounds.height() / 2f - bounds.bottom;
    canvas.drawText(number, textX, textY, textPaint);

    BitmapDrawable ballDrawable = new BitmapDrawable(getResources(),
        ballBitmap);
    return ballDrawable;
  }

  public final void loadData() {
    String sURL;
    // Used only for the debug log; XmlDownloadRunnable has its own copy of the address.
    sURL = "https://apps.lottery-stats.example/android/marksix/xml/oddeven_100.xml";

    if (DEBUG) Log.d(TAG, "sURL:" + sURL);

    // Offline, no thread is started: an error dialog is shown and the progress bar is hidden.
    if (AppConfig.isConnected) {
      if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);

      downloadThread = new Thread(new XmlDownloadRunnable());
      downloadThread.start();
    } else {
      try {
        // Any exception while building or showing the dialog, such as with a null activity, is
        // only logged.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.msgError)
                .setMessage(getString(R.string.msgNoInternet))
                .setIcon(R.drawable.ic_error_icon).setCancelable(false)
                .setNegativeButton("OK", new DismissDialogListener())
                .create()
                .show();
      } catch (Exception e) {
        Log.e(TAG, "Show Dialog: " + e.getMessage());
      }
      if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Bound to the main looper so the table rebuild runs on the UI thread, whichever thread sends
   * the message.
   */
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message msg) {
      // The progress bar is hidden for every message, whether it reports success or failure.
      if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);

      switch (msg.what) {
        case 0:
          if (activity != null)
            app.showMessage(activity, noDataMessage);
          break;
        case 1:
          if (msg.obj != null && activity != null) {
            // The cast is unchecked; the only sender, XmlDownloadRunnable, puts a List of
            // OddEvenData in obj.
            List<OddEvenData> oddevens = (List<OddEvenData>) msg.obj;
            if (binding != null && !oddevens.isEmpty()) {
              // Clearing first makes a refresh replace the rows instead of appending to them.
              binding.oddevenTable.removeAllViews();

              for (OddEvenData oddeven : oddevens) {
                // The ball row is highlighted when lastOccur is exactly "0" and grey otherwise.
                // Each entry adds five rows: the balls, then proportion, draw frequency, actual
                // frequency and last occurrence.
                boolean shouldHighlight = oddeven.lastOccur.equals(
                    "0");

                addTableRow(binding.oddevenTable, oddeven.comb, shouldHighlight);
                addOddEvenRow(binding.oddevenTable, drawPropLabel,
                    oddeven.statProp);
                addOddEvenRow(binding.oddevenTable, drawFreqLabel,
                    oddeven.statDraws);
                addOddEvenRow(binding.oddevenTable, actualFreqLabel,
                    oddeven.actualDraws);
                addOddEvenRow(binding.oddevenTable, lastOccurLabel,
                    oddeven.lastOccur);
              } // end of for loop
            }
          }
          break;
        default:
          super.handleMessage(msg);
          break;
      }
    }
  };

  /**
   * Adds a label spanning 3 columns and a value spanning 2. A value of "-1" is shown as the
   * OddEvenNeverDraw string instead.
   */
  public final void addOddEvenRow(TableLayout parentTable,
      String prompt, String value) {
    TextView tvLabel;

    TableRow dataRow = new TableRow(activity);

    TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
        TableRow.LayoutParams.MATCH_PARENT,
        TableRow.LayoutParams.WRAP_CONTENT,
        1.0f);

    tvLabel = createLabel(prompt, 3);
    dataRow.addView(tvLabel);
    tvLabel = createLabel(value.equals("-1") ? getString(R.string.OddEvenNeverDraw) : value,
        2);

    dataRow.addView(tvLabel);

    dataRow.setLayoutParams(rowParams);
    parentTable.addView(dataRow);
  }

  /**
   * The balls string has the form "odd|even"; for example, "4|2" gives four odd balls followed by
   * two even balls. A string without '|' makes counts[1] throw ArrayIndexOutOfBoundsException, and
   * a non-numeric part throws NumberFormatException, both on the UI thread.
   */
  private void addTableRow(TableLayout parentTable,
      String balls, boolean shouldHighlight) {
    TableRow combinationRow = new TableRow(activity);

    String[] counts;
    ImageView ivNumber;

    counts = balls.split("\\|", 2);

    int oddCount = Integer.parseInt(counts[0]);
    if (oddCount > 0) {
      for (int i = 0; i < Integer.parseInt(counts[0]); i++) {
        ivNumber = new ImageView(activity);
        ivNumber.setImageDrawable(createBallDrawable(oddShortLabel,
            oddResId));

        // Every ball is a ballSize square, centred vertically, with rowMargin above and below.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(ballSize,
            ballSize);
        lp.setMargins(0, rowMargin, 0, rowMargin);
        lp.gravity = Gravity.CENTER_VERTICAL;
        ivNumber.setLayoutParams(lp);
        ivNumber.setAdjustViewBounds(true);
        combinationRow.addView(ivNumber);
      }
    }

    int evenCount = Integer.parseInt(counts[1]);
    if (evenCount > 0) {
      for (int i = 0; i < Integer.parseInt(counts[1]); i++) {
        ivNumber = new ImageView(activity);
        ivNumber.setImageDrawable(createBallDrawable(evenShortLabel,
            evenResId));

        TableRow.LayoutParams lp = new TableRow.LayoutParams(ballSize,
            ballSize);
        lp.setMargins(0, rowMargin, 0, rowMargin);
        lp.gravity = Gravity.CENTER_VERTICAL;
        ivNumber.setLayoutParams(lp);
        ivNumber.setAdjustViewBounds(true);
        combinationRow.addView(ivNumber);
      }
    }

    combinationRow.setBackgroundColor(shouldHighlight ? highlightColor
        : greyColor);

    // Weight 0 keeps the ball row at its content width inside the table.
    TableRow.LayoutParams params = new TableRow.LayoutParams(
        TableRow.LayoutParams.WRAP_CONTENT,
        TableRow.LayoutParams.WRAP_CONTENT,
        0.0f);

    params.setMargins(1, rowMargin, 5, rowMargin);

    combinationRow.setLayoutParams(params);
    parentTable.addView(combinationRow);
  }

  /**
   * Inflates label_small against the stored container without attaching it, so onCreateView must
   * already have run. A span above 0 sets the column span; 0 or less keeps the default of one
   * column.
   */
  public final TextView createLabel(String content,
      int span) {
    TextView tvLabel = (TextView) inflater.inflate(
        R.layout.label_small, container, false);
    tvLabel.setText(content);
    tvLabel.setGravity(Gravity.CENTER);
    tvLabel.setTextColor(textColor);
    tvLabel.setTypeface(Typeface.DEFAULT);

    TableRow.LayoutParams tblRowLp = new TableRow.LayoutParams(
        TableRow.LayoutParams.WRAP_CONTENT,
        TableRow.LayoutParams.WRAP_CONTENT,
        1.0f);
    tblRowLp.setMargins(1, rowMargin, 1, rowMargin);
    if (span > 0) tblRowLp.span = span;
    tvLabel.setLayoutParams(tblRowLp);
    return tvLabel;
  }

}
