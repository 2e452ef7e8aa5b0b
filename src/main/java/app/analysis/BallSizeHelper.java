/*
 * Holds shared sizing helpers for the analysis ball grids. computeBallWidth splits the screen
 * width into equal ball slots, and adjustForSizeMode shifts the slot count by the user's size mode
 * before that split. setHtmlText renders HTML into a label. The instance that holds sizeMode comes
 * from getInstance, while the other two methods are static.
 */
package app.analysis;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import config.AppConfig;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

public final class BallSizeHelper {
  public final static String TAG = AdvancedFeaturesPrefs.class.getName();

  public String sizeMode;

  public final static boolean DEBUG = AppConfig.DEBUG;
  /**
   * Created lazily by the first getInstance call and reused after that.
   */
  public static BallSizeHelper instance; // singleton

  public final static BallSizeHelper getInstance() {
    if (instance == null) {
      instance = new BallSizeHelper();

      if (DEBUG) Log.d(TAG, "Create new instance");
    }
    return instance;
  }

  /**
   * Splits the display width into ratio + 1 slots after taking one BallSpacing gap per slot. For
   * example, width 1080, spacing 10 and ratio 5 give (1080 - 60) / 6 = 170 pixels. A larger ratio
   * therefore means more, smaller balls.
   */
  public final static int computeBallWidth(int ratio) {
    int ballSpacing;
    Display display;
    Point size;

    ballSpacing = (int) MyApp.instance.getResources().getDimension(R.dimen.BallSpacing);
    display = ((WindowManager) MyApp.instance.getSystemService(
            Context.WINDOW_SERVICE)).getDefaultDisplay();
    size = new Point();
    display.getSize(size);
    return (size.x - ballSpacing * (ratio + 1)) / (ratio + 1);
  }

  public final static void setHtmlText(TextView lblItem,
      String sHtmlText) {
    int sdkVersion;
    sdkVersion = Build.VERSION.SDK_INT;
    // Android N and later get the compact HTML mode, and older versions use the one-argument
    // fromHtml.
    lblItem.setText(sdkVersion >= Build.VERSION_CODES.N ? Html.fromHtml(sHtmlText, Html.FROM_HTML_MODE_COMPACT)
        : sdkVersion >= Build.VERSION_CODES.N ? Html.fromHtml(sHtmlText)
            : Html.fromHtml(sHtmlText));
  }

  /**
   * "large" lowers the slot count by one, giving wider balls, and "small" raises it by one. Any
   * other mode returns the value unchanged. Switching on a null String throws
   * NullPointerException, so sizeMode must be set before this is called.
   */
  public final int adjustForSizeMode(int mediumVal) {
    int adjusted = mediumVal;

    switch (sizeMode) {
      case "large":
        adjusted = mediumVal - 1;
        break;

      case "small":
        adjusted = mediumVal + 1;
        break;
    }
    return adjusted;
  }
}
