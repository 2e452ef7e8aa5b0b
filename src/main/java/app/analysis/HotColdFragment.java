package app.analysis;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuItem;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import databinding.FragmentAnalysisHotcoolBinding;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.common.ActionRunnable;
import app.lottery.StatData;
import app.lottery.StatXmlHandler;
import config.AppConfig;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A hot / cold analysis fragment.
 */
public class HotColdFragment extends Fragment {
    private static final String TAG = "HotColdFragment";
    /**
     * Static, so every instance shares it. onViewCreated fills it from a string resource before startDownload
     * runs, and case 0 of the handler shows it.
     */
    public static String NO_DATA_FOUND;
    public final boolean DEBUG = AppConfig.DEBUG;
    public MyApp app;
    public FragmentActivity activity;
    public AdView adView;

    public LayoutInflater inflater;
    public ViewGroup container;

    public Thread downloadXMLThread;
    public final ArrayList<BitmapDrawable> ballIcons = new ArrayList<>();
    public Drawable rowBackground;
    public int rowMargin;
    public int redColor, blueColor;
    public BallSizeHelper ballSizeHelper;
    public int ballSize; // view size
    public int ballFontSize;
    public FragmentAnalysisHotcoolBinding binding;
    public SharedPreferences prefs;

    public RelativeLayout relativeLayout;

    /**
     * Bound to the main looper, so the table is built on the UI thread. DownloadTask sends 1 with
     * a non-empty list, or 0 for no data or any failure. The progress bar is hidden for every
     * message, whatever its code.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            switch (msg.what) {
                case 1:
                    // binding is null after onDestroyView and activity is null after onDetach, so a result that
                    // arrives after the view is gone is dropped.
                    if (msg.obj != null && activity != null) {
                        @SuppressWarnings("unchecked")
                        List<StatData> statList = (List<StatData>) msg.obj;
                        if (binding != null && !statList.isEmpty()) {
                            binding.statTable.setStretchAllColumns(true);
                            binding.statTable.removeAllViews();

                            // One slot per entry, sized for balls 1 to 49; a feed with more than
                            // 49 entries would overflow these arrays.
                            double[] opens = new double[49];
                            double[] unopens = new double[49];

                            Iterator<StatData> iter;
                            iter = statList.iterator();

                            TableRow ballRow = new TableRow(activity);
                            TableRow countRow = new TableRow(activity);
                            LinearLayout cell;
                            StatData stat;
                            int i = 0, iOpenSum = 0, iUnopenSum = 0, iAvgOpen, iAvgUnopen;
                            double maxValue = 0;
                            boolean bNewinRow;
                            BitmapDrawable drawable;
                            while (iter.hasNext()) {
                                // Every 7th entry starts a new pair of rows: ballRow holds the ball
                                // images and countRow the open/unopen counts. Entries 0-6 fill the
                                // first pair, 7-13 the second, and 49 entries give 7 pairs.
                                bNewinRow = ((i % 7) == 0);
                                if (bNewinRow) {
                                    ballRow = new TableRow(activity);
                                    countRow = new TableRow(activity);
                                }

                                stat = iter.next();
                                // ballNo must be a numeric string from 1 to 49. onViewCreated adds icons in
                                // order 1..49, so ball n sits at index n-1.
                                drawable = ballIcons.get(Integer.parseInt(stat.ballNo) - 1);

                                final String unopenStr = stat.unopen;

                                ViewGroup.MarginLayoutParams params =
                                        new TableRow.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                // set LinearLayout for backgrounds
                                cell = new LinearLayout(activity);

                                // apply LayoutParams to LinearLayout
                                params.setMargins(rowMargin, rowMargin, rowMargin, rowMargin);
                                cell.setLayoutParams(params);
                                cell.setGravity(Gravity.CENTER);

                                TableRow.LayoutParams imageviewParam = new TableRow.LayoutParams(ballSize, ballSize);
                                imageviewParam.gravity = Gravity.CENTER;
                                imageviewParam.setMargins(0, rowMargin, 0, rowMargin);

                                ImageView img = new ImageView(activity);
                                img.setImageDrawable(drawable);
                                img.setAdjustViewBounds(true);
                                img.setLayoutParams(imageviewParam);

                                // Only entries whose unopen value is exactly "0" get the filled
                                // rounded background.
                                if (unopenStr.equalsIgnoreCase("0")) {
                                    cell.setBackground(rowBackground);
                                }

                                cell.addView(img);
                                ballRow.addView(cell);

                                LinearLayout horizontal = new LinearLayout(activity);
                                horizontal.setOrientation(LinearLayout.HORIZONTAL);
                                // An hOpen or hUnopen value of "Yes", in any case, marks the label
                                // hot.
                                TextView labelOpen = createLabel(stat.open, redColor, stat.hotOpen.equalsIgnoreCase("Yes"));
                                TextView labelUnopen = createLabel(stat.unopen, blueColor, stat.hotUnopen.equalsIgnoreCase("Yes"));
                                horizontal.addView(labelOpen);
                                horizontal.addView(labelUnopen);

                                // A row pair is added to the table when its first cell is placed;
                                // later cells go into rows that are already attached.
                                countRow.addView(horizontal);

                                // each row - 7 columns
                                if (bNewinRow) {
                                    binding.statTable.addView(ballRow);
                                    binding.statTable.addView(countRow);
                                }

                                opens[i] = Double.parseDouble(stat.open);
                                unopens[i] = Double.parseDouble(stat.unopen);

                                // record the highest value
                                if (unopens[i] > maxValue) {
                                    maxValue = unopens[i];
                                }
                                if (opens[i] > maxValue) {
                                    maxValue = opens[i];
                                }

                                i++;
                                //To compute the average
                                iOpenSum += Integer.parseInt(stat.open);
                                iUnopenSum += Integer.parseInt(stat.unopen);
                            }
                            // Always divides by 49, not by the number of entries read. Integer
                            // division truncates: a sum of 300 gives 6.
                            iAvgOpen = iOpenSum / 49;
                            iAvgUnopen = iUnopenSum / 49;

                            // onViewCreated normally sets this field; it is fetched again here if it is still
                            // null.
                            if (HotColdFragment.this.ballSizeHelper == null) {
                                HotColdFragment.this.ballSizeHelper = BallSizeHelper.getInstance();
                            }
                            HotColdFragment.this.ballSizeHelper.setHtmlText(binding.tvAvgOpen, String.format(getString(R.string.stat_avgopen), iAvgOpen));
                            HotColdFragment.this.ballSizeHelper.setHtmlText(binding.tvAvgUnopen, String.format(getString(R.string.stat_avgunopen), iAvgUnopen));
                        }
                    }
                    break;
                case 0:
                    if (activity != null) {
                        app.showMessage(activity, NO_DATA_FOUND);
                    }
                    break;
                // Any other code goes to the base Handler.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    // Required empty public constructor
    public HotColdFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) Log.d(TAG, "onCreate");
        app = MyApp.instance;
        prefs = app.prefs;
    }

    /**
     * Inflates the layout and checks each required child. The binding takes them in this order:
     * root, ad container, progress bar, refresh layout, stat table, temp layout, average-open
     * label, average-unopen label. The rest of the class reads them from the binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (DEBUG) {
            Log.d(TAG, "onCreateView");
        }
        View view = inflater.inflate(R.layout.fragment_analysis_hotcool, container, false);
        // id always holds the id being checked, so the exception names the first missing view.
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (adViewContainer != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.refreshLayout;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                if (refreshLayout != null) {
                    id = R.id.statTable;
                    TableLayout tableLayout = (TableLayout) ViewBindings.findChildViewById(view, id);
                    if (tableLayout != null) {
                        id = R.id.stattmpTable;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout != null) {
                            id = R.id.tvAvgOpen;
                            TextView tvAvgOpen = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvAvgOpen != null) {
                                id = R.id.tvAvgUnopen;
                                TextView tvAvgUnopen = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tvAvgUnopen != null) {
                                    binding = new FragmentAnalysisHotcoolBinding((RelativeLayout) view, adViewContainer, progressBar, refreshLayout, tableLayout, linearLayout, tvAvgOpen, tvAvgUnopen);
                                    this.relativeLayout = binding.rootView;
                                    // Kept for createLabel, which inflates each count label
                                    // against this container.
                                    this.container = container;
                                    this.inflater = inflater;

                                    return relativeLayout;
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Releases the ad view and interrupts the download thread if it is still running.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (DEBUG) Log.d(TAG, "onDestroy");

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (downloadXMLThread != null) {
            handler.removeCallbacks(downloadXMLThread);
            if (downloadXMLThread.isAlive()) {
                downloadXMLThread.interrupt();
                downloadXMLThread = null;
            }
            if (DEBUG) {
                Log.d(TAG, "downloadXMLThread.interrupt()");
            }
        }
    }

    /**
     * Empties the ad container and drops the binding. After this, the handler and the view setup
     * in onViewCreated skip all view work.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (DEBUG) {
            Log.d(TAG, "onDestroyView");
        }
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
        if (relativeLayout != null) {
            relativeLayout = null;
        }
    }

    /**
     * With activity null, the handler ignores both result codes.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        if (DEBUG) {
            Log.d(TAG, "onDetach");
        }

        if (!ballIcons.isEmpty()) {
            ballIcons.clear();
        }

        activity = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (DEBUG) {
            Log.d(TAG, "onPause");
        }
        if (adView != null) {
            adView.pause();
        }

    }

    /**
     * The first options-menu item is shown only when advanced mode is off, and only while the
     * "advHistory" preference is true. prefs must already be set by onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (DEBUG) {
            Log.d(TAG, "onResume");
        }
        if (prefs.getBoolean("advHistory", false)) {
            Menu menu = AppConfig.optionsMenu;
            if (menu != null) {
                MenuItem menuAds = menu.getItem(0);
                menuAds.setVisible(!AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Order matters here. Margins, colours, ball size and icons must exist before startDownload,
     * because the handler uses all of them to build rows.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onViewCreated");
        }
        if (binding != null) {
            binding.statTable.setStretchAllColumns(true);
            binding.refreshLayout.setOnRefreshListener(new HotColdRefreshListener(this));
        }
        NO_DATA_FOUND = getString(R.string.msgNoDataFound);
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        redColor = androidx.core.content.ContextCompat.getColor(app, R.color.redTextColor);
        blueColor = androidx.core.content.ContextCompat.getColor(app, R.color.blueTextColor);
        rowBackground = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);

        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        ballSizeHelper = BallSizeHelper.getInstance();

        int ballSizeFactor = ballSizeHelper.adjustForSizeMode(iDefaultBallSizeFactor); // set ball size on different size modes
        ballSize = ballSizeHelper.computeBallWidth(ballSizeFactor);

        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if (DEBUG) {
            Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
            Log.d(TAG, "iBallSizeFactor:" + ballSizeFactor);
            Log.d(TAG, "iBallSize:" + ballSize);
        }
        // The ad view is created only with a live binding, since it is placed in binding.adViewContainer.
        if (binding != null) {
            if (adView != null)
                adView.destroy();

            adView = new AdView(activity);
            // The banner id comes from a preference named by a string resource, with another
            // resource as the default.
            final String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
            if (DEBUG) {
                Log.d(TAG, "sBannerID:history_id:" + sBannerID);
            }
            adView.setAdUnitId(sBannerID);
            binding.adViewContainer.post(new ActionRunnable(1, this));
        }

        Bitmap bitmap;
        String ballNumber;
        int iResId;
        // Cleared first so repeated runs don't append duplicates and shift the n-1 index.
        if (!ballIcons.isEmpty()) {
            ballIcons.clear();
        }
        for (int i = 1; i <= 49; i++) {
            ballNumber = Integer.toString(i);

            // The ball number's text is turned into a drawable resource id.
            iResId = BallDrawables.getInstance().getDrawableId(ballNumber);
            // Copied as a mutable ARGB_8888 bitmap, because Canvas needs a mutable bitmap to draw
            // on.
            bitmap = BitmapFactory.decodeResource(getResources(), iResId).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(2);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int fontSize = ballFontSize;
            // A negative ballFontSize falls back to half the smaller side: an 80x60 bitmap gives
            // 30.
            if (fontSize < 0) {
                fontSize = Math.min(w, h) / 2;
            }
            paint.setTextSize(fontSize);
            Canvas canvas = new Canvas(bitmap);

            // Text is centre-aligned at mid-width. The baseline is moved down by half of
            // -(ascent+descent) to centre the glyphs vertically. With h 80, ascent -30 and descent
            // 8, y is 40 + 11 = 51.
            float xPos = (float) w / 2 - 0.5f;
            float yPos = (float) h / 2 - (paint.descent() + paint.ascent()) / 2;
            // draw text to the Canvas center
            canvas.drawText(ballNumber, xPos, yPos, paint);
            BitmapDrawable ballIcon = new BitmapDrawable(getResources(), bitmap);
            ballIcons.add(ballIcon);
        }

        // Started last, so ballIcons is full before the handler indexes it.
        startDownload();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (DEBUG) {
            Log.d(TAG, "===================" + TAG + "===================");
        }
        if (DEBUG) {
            Log.d(TAG, "onAttach");
        }
        // Rows, labels and dialogs are built with this activity until onDetach clears it.
        activity = getActivity();
    }

    /**
     * Needs the inflater and container saved in onCreateView. Width 0 with weight 0.5 splits the row equally
     * between the two labels. A hot label is filled with the colour and drawn in white text.
     */
    public final TextView createLabel(final String text, final int color, final boolean hot) {
        final TextView view = (TextView) inflater.inflate(R.layout.label_small, container, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.500f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
        view.setText(text);
        view.setTextColor(color);

        if (hot) {
            view.setBackgroundColor(color);
            view.setTextColor(Color.WHITE);
        }
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * sURL is only logged; DownloadTask opens its own copy of the address.
     */
    public final void startDownload() {
        final String sURL = "https://stats.example/android/marksix/xml/hotcool_100.xml";
        if (DEBUG) {
            Log.d(TAG, "sURL:" + sURL);
        }

        // When offline, nothing is sent to the handler. Instead a non-cancelable dialog with one
        // OK button is shown, and any failure to build or show it is only logged.
        if (AppConfig.isConnected) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            downloadXMLThread = new Thread(new DownloadTask());
            downloadXMLThread.start();
        } else {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                // set title
                alertDialogBuilder.setTitle(R.string.msgError);

                // set dialog message
                alertDialogBuilder.setMessage(getString(R.string.msgNoInternet))
                        .setIcon(R.drawable.ic_error_icon)
                        .setCancelable(false)
                        .setNegativeButton("OK", new ErrorDialogListener());

                AlertDialog aDialog = alertDialogBuilder.create();
                // show dialog
                aDialog.show();
            } catch (Exception e) {
                Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }

    /**
     * A {@link java.lang.Runnable} to download the stat XML file.
     */
    public final class DownloadTask implements Runnable {
        /**
         * When an object implementing interface <code>Runnable</code> is used
         * to create a thread, starting the thread causes the object's
         * <code>run</code> method to be called in that separately executing
         * thread.
         * <p/>
         * The general contract of the method <code>run</code> is that it may
         * take any action whatsoever.
         *
         * @see Thread#run()
         */
        @Override
        public final void run() {
            // Both the success path and the catch send the message, so the handler hides the
            // progress bar on failure too.
            final Message message = handler.obtainMessage();
            try {
                // set XMLReader to parse from sax:
                InputSource inputSource =
                        new InputSource(FirebasePerfUrlConnection.openStream(new URL("https://stats.example/android/marksix/xml/hotcool_100.xml")));
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                // The handler matches localName, which Android's parser fills by default and the JVM's
                // only when namespace-aware.
                reader.setFeature("http://xml.org/sax/features/namespaces", true);

                // create handler to handle XML tags
                StatXmlHandler myXMLHandler = new StatXmlHandler();
                reader.setContentHandler(myXMLHandler);
                reader.parse(inputSource);

                // This list is handed to the main thread through message.obj and is read only
                // there.
                final ArrayList<StatData> stats = myXMLHandler.stats;

                if (stats != null && !stats.isEmpty()) {
                    message.what = 1;
                    message.obj = stats;
                    if (DEBUG) {
                        Log.d(TAG, "DownloadXMLTask:success");
                    }
                } else {
                    message.what = 0;
                    if (DEBUG) {
                        Log.d(TAG, "DownloadXMLTask:failed");
                    }
                }
                message.sendToTarget();
            } catch (Exception e) {
                message.what = 0;
                message.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }
}
