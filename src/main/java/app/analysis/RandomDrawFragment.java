/*
 * Runs a random draw screen for numbered balls 1 to 49, with a toggle that spins seven balls and
 * then shows a sorted set of six plus one extra number. onViewCreated sets up listeners, sizes,
 * ads and the 49 numbered ball images, then calls resetBalls, which builds fresh spin animations
 * and stops them at once so a draw is shown right away. toggleDraw either restarts the spin or
 * stops it and fills the seven ball views with new numbers. The ball image list, the view list and
 * the spinning flag are shared by these methods, and the layout lookups in them need rootLayout
 * from onCreateView. Lifecycle callbacks create, pause, resume and release the banner and native
 * ads.
 */
package app.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import adtasks.RandomDrawAdPostTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import com.google.android.gms.ads.AdView;
import config.AppConfig;
import databinding.RandomLayoutBinding;
import loaders.NativeAdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import refresh.RefreshHandler;
import util.Logger;

public class RandomDrawFragment extends Fragment
{
  public static final int NO_OFFSET = 0;
  public MyApp app;
  public RandomLayoutBinding binding;
  /**
   * Spin animations for the seven balls, refilled in place by addBallAnimations on each reset or
   * start.
   */
  public final ArrayList<AnimationDrawable> ballAnimations = new ArrayList<>();
  /**
   * Ball images in number order: index k - 1 holds ball k, so it must hold all 49 before any spin
   * or draw runs.
   */
  public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
  /**
   * The seven ball views in order 1 to 7, rebuilt together with the animations so a stop can clear
   * exactly the views that were spinning.
   */
  public final ArrayList<ImageView> ballViews = new ArrayList<>();
  public int fontSize;
  public NativeAd nativeAd;
  /**
   * True while the animations run; resetBalls reads it to know whether the toggle must be
   * unchecked.
   */
  public boolean spinning = false;
  public SharedPreferences prefs;
  public AdView bannerAd;
  /**
   * Gates every log call in this class.
   */
  public final boolean debug = AppConfig.DEBUG;
  public int ballSize;
  public ViewGroup container;
  public FragmentActivity activity;
  public RelativeLayout rootLayout;

  public final void addBallAnimations(ArrayList<AnimationDrawable> animations)
  {
    // The new set replaces the last one, so both lists hold only the seven current balls.
    animations.clear();
    this.ballViews.clear();
    // Each call finds the view, wipes its image and gives it fresh random frames, so ball 1 is
    // added first and both lists stay in view order.
    animations.add(createBallAnimation(R.id.imDrawBall1));
    animations.add(createBallAnimation(R.id.imDrawBall2));
    animations.add(createBallAnimation(R.id.imDrawBall3));
    animations.add(createBallAnimation(R.id.imDrawBall4));
    animations.add(createBallAnimation(R.id.imDrawBall5));
    animations.add(createBallAnimation(R.id.imDrawBall6));
    animations.add(createBallAnimation(R.id.imDrawBall7));
  }

  /**
   * Needs rootLayout and a full ballDrawables list; with an empty list get throws, and a missing
   * view id makes findViewById return null and setImageDrawable fail.
   */
  public final AnimationDrawable createBallAnimation(int viewId)
  {
    AnimationDrawable animation = new AnimationDrawable();
    ImageView ballView = this.rootLayout.findViewById(viewId);
    // The image is cleared so the animation set as the background is what shows while spinning.
    ballView.setImageDrawable(null);
    ballView.setImageResource(0);
    for (int i = 0; i < 3; ++i)
      animation.addFrame(this.ballDrawables.get(1 + new Random().nextInt(49) - 1), 100);
    ballView.setBackground(animation);
    this.ballViews.add(ballView);
    animation = (AnimationDrawable)ballView.getBackground();
    // Not one-shot, so the three frames loop until stop is called.
    animation.setOneShot(false);
    return animation;
  }

  public final void resetBalls()
  {
    // After onDestroyView the binding is null and a reset would touch dead views, so nothing
    // happens.
    if (this.binding == null)
      return;
    if (this.spinning)
    {
      // The toggle is unchecked while spinning so its state matches the shown draw, which is no
      // longer spinning.
      this.binding.btnToggle.setChecked(false);
      this.spinning = false;
    }
    addBallAnimations(this.ballAnimations);
    // Builds new animations and stops them straight away, so the reset ends with a fresh draw in
    // the views.
    toggleDraw(false, this.ballAnimations);
  }

  /**
   * With start true the animations are rebuilt and started; with false the given animations are
   * stopped and a new draw is shown.
   */
  public final void toggleDraw(boolean start, ArrayList<AnimationDrawable> animations)
  {
    if (start)
    {
      if (this.debug)
        Log.d("RandomDrawFragment", "start clicked");
      // A new set each start gives new random frames and replaces the views list that the stop
      // path later clears.
      addBallAnimations(animations);
      for (AnimationDrawable animation : animations)
        animation.start();
      this.spinning = true;
      return;
    }
    this.spinning = false;
    if (this.debug)
      Log.d("RandomDrawFragment", "stop clicked");
    for (AnimationDrawable animation : animations)
      animation.stop();
    // Image and background are removed so the stopped animation no longer shows behind the drawn
    // number.
    for (ImageView ballView : this.ballViews)
    {
      ballView.setImageDrawable(null);
      ballView.setImageResource(0);
      ballView.setBackground(null);
    }
    Random random = new Random();
    ArrayList<Integer> ballList = new ArrayList<>();
    Integer number;
    for (int i = 0; i < 6; ++i)
    {
      // Rejection sampling keeps the six numbers distinct: e.g. draws 23, 5, 41, 5 keep only the
      // first 5 and draw again.
      do
        number = 1 + random.nextInt(49);
      while (ballList.contains(number));
      ballList.add(number);
    }
    // Example: 41, 5, 23, 48, 12, 30 sorts to 5, 12, 23, 30, 41, 48; an extra draw of 7 is then
    // added at the end.
    Collections.sort(ballList);
    // the extra number is drawn after sorting, so it stays last and differs from the six
    Random extraRandom = new Random();
    do
      number = 1 + extraRandom.nextInt(49);
    while (ballList.contains(number));
    ballList.add(number);
    int spacing = (int)getResources().getDimension(R.dimen.BallSpacing);
    // One params object is shared by all seven views: square balls of ballSize with the same
    // spacing on the left and right.
    TableRow.LayoutParams params = new TableRow.LayoutParams(this.ballSize, this.ballSize);
    params.setMargins(spacing, 0, spacing, 0);
    int viewNumber = 1;

    for (Integer ball : ballList)
    {
      // viewNumber runs 1..7 in list order, so the seventh view gets the extra number. The view ids must
      // keep the imDrawBallN naming.
      ImageView ballView = this.rootLayout.findViewById(getResources().getIdentifier("imDrawBall" + viewNumber, "id", this.activity.getPackageName()));
      // Number n uses image n - 1, so with the example above view 1 shows ball 5 and view 7 shows
      // ball 7.
      ballView.setImageDrawable(this.ballDrawables.get(ball.intValue() - 1));
      ballView.setAdjustViewBounds(true);
      ballView.setLayoutParams(params);
      viewNumber++;
    }
    if (this.debug)
      Log.d("RandomDrawFragment", "ballList:" + ballList);
  }

  @Override
  public final void onAttach(Context context)
  {
    super.onAttach(context);
    if (this.debug)
      Log.d("RandomDrawFragment", "====================" + "RandomDrawFragment" + "====================");
    if (this.debug)
      Log.d("RandomDrawFragment", "onAttach");
    // The activity is kept for the ad view and for the package name used in view id lookups, and
    // is cleared in onDetach.
    this.activity = getActivity();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.debug)
      Log.d("RandomDrawFragment", "onCreate");
    this.app = MyApp.instance;
    // The shared app object and its preferences supply the ad unit ids and the native ad setting.
    this.prefs = this.app.prefs;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    if (this.debug)
      Log.d("RandomDrawFragment", "onCreateView");
    // Not attached to the parent here; the fragment manager adds the view itself.
    View view = inflater.inflate(R.layout.fragment_random, parent, false);
    // id always holds the id just looked up, so the exception names the first required view that is
    // missing.
    int id = R.id.ad_view_container;
    FrameLayout adViewContainer = ViewBindings.findChildViewById(view, R.id.ad_view_container);
    if (adViewContainer != null)
    {
      id = R.id.btnToggle;
      ToggleButton toggleButton = ViewBindings.findChildViewById(view, R.id.btnToggle);
      if (toggleButton != null)
      {
        id = R.id.imDrawBall1;
        ImageView firstBall = ViewBindings.findChildViewById(view, R.id.imDrawBall1);
        if (firstBall != null)
        {
          id = R.id.imDrawBall2;
          ImageView ball = ViewBindings.findChildViewById(view, R.id.imDrawBall2);
          if (ball != null)
          {
            id = R.id.imDrawBall3;
            ball = ViewBindings.findChildViewById(view, R.id.imDrawBall3);
            if (ball != null)
            {
              id = R.id.imDrawBall4;
              ball = ViewBindings.findChildViewById(view, R.id.imDrawBall4);
              if (ball != null)
              {
                id = R.id.imDrawBall5;
                ball = ViewBindings.findChildViewById(view, R.id.imDrawBall5);
                if (ball != null)
                {
                  id = R.id.imDrawBall6;
                  ball = ViewBindings.findChildViewById(view, R.id.imDrawBall6);
                  if (ball != null)
                  {
                    id = R.id.imDrawBall7;
                    ball = ViewBindings.findChildViewById(view, R.id.imDrawBall7);
                    if (ball != null)
                    {
                      id = R.id.nativeAd_view_container;
                      FrameLayout nativeAdViewContainer = ViewBindings.findChildViewById(view, R.id.nativeAd_view_container);
                      if (nativeAdViewContainer != null)
                      {
                        id = R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R.id.refreshLayout);
                        if (refreshLayout != null)
                        {
                          id = R.id.scrollView1;
                          ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scrollView1);
                          if (scrollView != null)
                          {
                            id = R.id.tableRow3;
                            TableRow tableRow = ViewBindings.findChildViewById(view, R.id.tableRow3);
                            if (tableRow != null)
                            {
                              id = R.id.textView2;
                              TextView titleView = ViewBindings.findChildViewById(view, R.id.textView2);
                              if (titleView != null)
                              {
                                id = R.id.tvNotices;
                                TextView noticesView = ViewBindings.findChildViewById(view, R.id.tvNotices);
                                if (noticesView != null)
                                {
                                  // Only the root, the two ad containers, the toggle and the
                                  // refresh layout go into the binding; the other views are
                                  // checked for presence but not kept.
                                  this.binding = new RandomLayoutBinding((RelativeLayout)view, adViewContainer, toggleButton, nativeAdViewContainer, refreshLayout);
                                  this.rootLayout = ((RelativeLayout)view);
                                  // The parent is kept as the container field.
                                  this.container = parent;
                                  return view;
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
    String resourceName = view.getResources().getResourceName(id);
    // Reached only when one lookup returns null; id then names that view, as the resource name in
    // the message shows.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (this.debug)
      Log.d("RandomDrawFragment", "onDestroy");
    if (this.bannerAd != null)
    {
      // The banner is destroyed and dropped here, once, so a later onViewCreated builds a new one.
      this.bannerAd.destroy();
      this.bannerAd = null;
    }
    if (this.nativeAd != null)
    {
      this.nativeAd.destroy();
      this.nativeAd = null;
    }
    // Drops the root view so the fragment stops holding the layout.
    if (this.rootLayout != null)
      this.rootLayout = null;
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    if (this.debug)
      Log.d("RandomDrawFragment", "onDestroyView");
    if (this.bannerAd != null)
      this.bannerAd.removeAllViews();
    if (this.binding != null)
    {
      // Ad views are removed from their containers before the binding is dropped, and a null
      // binding makes later resetBalls calls do nothing.
      this.binding.adViewContainer.removeAllViews();
      this.binding.nativeAdViewContainer.removeAllViews();
      this.binding = null;
    }
  }

  @Override
  public final void onDetach()
  {
    super.onDetach();
    if (this.debug)
      Log.d("RandomDrawFragment", "onDetach");
    // Cleared so no activity is held past detach; onAttach sets it again.
    this.activity = null;
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    if (this.debug)
      Log.d("RandomDrawFragment", "onPause");
    if (this.bannerAd != null)
      this.bannerAd.pause();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    if (this.debug)
      Log.d("RandomDrawFragment", "onResume");
    if (AppConfig.viewPager != null)
      AppConfig.viewPager.setUserInputEnabled(true);
    if (this.bannerAd != null)
      this.bannerAd.resume();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    if (this.debug)
      Log.d("RandomDrawFragment", "onViewCreated");
    // Listeners go on only when the binding exists; the toggle is unchecked before its listener is
    // set.
    if (this.binding != null)
    {
      RefreshHandler refreshHandler = new RefreshHandler(this);
      this.binding.refreshLayout.setOnRefreshListener(refreshHandler);
      this.binding.btnToggle.setChecked(false);
      this.binding.btnToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }
    // The ball size comes from the draw scale factor adjusted for the size mode. It must be set
    // before resetBalls lays out views at ballSize.
    int defaultSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Draw);
    int sizeFactor = BallSizeHelper.getInstance().adjustForSizeMode(defaultSizeFactor);
    this.ballSize = BallSizeHelper.computeBallWidth(sizeFactor);
    this.fontSize = (int)getResources().getDimension(R.dimen.BallFontSize);
    if (this.debug)
      Log.d("RandomDrawFragment", "iDefaultBallSizeFactor" + defaultSizeFactor);
    if (this.debug)
      Log.d("RandomDrawFragment", "iBallSizeFactor:" + sizeFactor);
    if (this.debug)
      Log.d("RandomDrawFragment", "iBallSize:" + this.ballSize);
    if (this.binding != null)
    {
      // An older banner from an earlier view is destroyed before a new one replaces it.
      if (this.bannerAd != null)
        this.bannerAd.destroy();
      this.bannerAd = new AdView(this.activity);
      // The unit id comes from preferences, with a string resource as the default when none is
      // stored.
      String adUnitId = this.prefs.getString(getString(R.string.random_id), getString(R.string.AdMob_latest_ID));
      if (this.debug)
        Logger.d("sBannerID:random_id:", adUnitId, "RandomDrawFragment");
      this.bannerAd.setAdUnitId(adUnitId);
      this.binding.adViewContainer.post(new RandomDrawAdPostTask(3, this));
      // The native ad loads only when the "draw" preference is true, and it is false when unset.
      boolean showNativeAd = this.app.prefs.getBoolean("draw", false);
      if (this.debug)
        Log.d("RandomDrawFragment", "nativeAdsSP:bDraw:" + showNativeAd);
      if (showNativeAd)
      {
        String nativeAdUnitId = this.prefs.getString(getString(R.string.nativeRandom_id), getString(R.string.AdMob_native_latest_ID));
        this.binding.nativeAdViewContainer.post(new NativeAdLoader(this, 1, nativeAdUnitId));
      }
    }
    // Cleared so a rebuilt view keeps exactly 49 entries and index k - 1 still maps to ball k.
    if (!this.ballDrawables.isEmpty())
      this.ballDrawables.clear();
    BallDrawables ballImages = BallDrawables.getInstance();
    for (int k = 1; k <= 49; ++k)
    {
      String number = Integer.toString(k);
      int resId = ballImages.getDrawableId(number);
      // A mutable copy is needed because the Canvas below draws the number onto the bitmap.
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
      Paint paint = new Paint();
      paint.setColor(Color.BLACK);
      paint.setAntiAlias(true);
      paint.setFakeBoldText(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setStrokeWidth(1.0F);
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      int fontSize = this.fontSize;
      if (fontSize < 0)
        fontSize = Math.min(bitmapWidth, bitmapHeight) / 2;
      paint.setTextSize(fontSize);
      Canvas canvas = new Canvas(bitmap);
      float descent = paint.descent();
      // The baseline sits at the centre minus the mean of ascent and descent: ascent -40 and
      // descent 10 put it 15 px below centre, so the text is vertically centred; x is shifted half
      // a pixel left of centre.
      canvas.drawText(number, bitmapWidth / 2.0F + -0.5F, bitmapHeight / 2.0F - (paint.ascent() + descent) / 2.0F, paint);
      this.ballDrawables.add(new BitmapDrawable(getResources(), bitmap));
    }
    // Runs last because it needs the 49 images and ballSize set above.
    resetBalls();
  }
}
