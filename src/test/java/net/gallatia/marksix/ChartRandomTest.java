/*
 * Robolectric tests that drive MainActivity's Charts and Random draw tabs against the TestServer
 * rule, which answers chart image paths with PNG bytes the tests build. Each test starts the
 * activity online or offline, selects a main tab, and fetches the tab's fragment by the "f" +
 * position tag that ViewPager2 gives its pages. Chart images load off the main thread, so chart
 * checks poll with waitFor while the main looper is idled. Static AppConfig fields are reset
 * before each test, and the real-graphics view flags are cleared after it, because static state
 * survives from one test to the next in the same JVM.
 */
package net.gallatia.marksix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.analysis.BallDrawables;
import com.google.android.material.tabs.TabLayout;
import com.ortiz.touchview.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.analysis.ChartFragment;
import app.analysis.ChartTabFragment;
import app.analysis.RandomDrawFragment;
import config.AppConfig;

/** Jobs 5 (Charts) and 6 (Random draw), and the menu's Refresh on those tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChartRandomTest {
    /**
     * Tests register the bytes each request path answers with before starting the activity or
     * clicking Refresh, so the next load finds them.
     */
    @Rule public final TestServer server = new TestServer();

    /**
     * Runs before every test so no test inherits another's connection state or chart sub-tab.
     */
    @Before
    public void resetState() {
        // Starts offline, so only TestServer.networkAvailable() turns the connection on.
        AppConfig.isConnected = false;
        // Puts the chart state back at the "10" sub-tab tag, the first of the four sub-tabs.
        AppConfig.chartTabTag = "10";
    }

    @After
    public void resetViewFlags() {
        // Only the NATIVE graphics test switches these flags on, and they are static, so they are
        // cleared here to keep later tests on the default view behaviour.
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    // ---- Charts ----

    @Test
    public void chartSubTabsShowTheirImageFittedToWidthAndRefreshReloads() throws Exception {
        String[] tabs = {"10", "20", "40", "100"};
        // Each sub-tab gets a different image width, so the width of the bitmap on screen shows
        // which file was loaded.
        int[] widths = {200, 400, 160, 640};
        for (int i = 0; i < tabs.length; i++) {
            server.put(chartPath(tabs[i], "hk"), png(widths[i]));
        }
        MainActivity activity = start(true);
        // Set before the Charts tab is opened, so every sub-tab load requests the _hk file.
        MyApp.instance.prefs.edit().putString("lang", "hk").commit();
        ChartTabFragment charts = openCharts(activity);
        // The fitted zoom is screen width over image width. The assertion at 105 expects zoom 1
        // for a 320-wide image, so the screen here is 320 pixels wide and the expected zooms are
        // 1.6, 0.8, 2.0 and 0.5.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = charts.binding.tabLayout.getTabAt(i);
            assertEquals(tabs[i] + activity.getString(R.string.chart_tab_nodraw), tab.getText().toString());
            tab.select();
            // The lambda needs an effectively final copy of the loop index.
            int page = i;
            waitFor(() -> chartWidth(charts, page) == widths[page]);
            TouchImageView chart = chart(charts, i);
            // For example, sub-tab "10" at 200 pixels wide is expected at zoom 320 / 200 = 1.6.
            assertEquals(screenWidth / (float) widths[i], chart.getCurrentZoom(), 1e-4f);
            // drawn at that zoom the image spans the view's width
            assertEquals(chart.getWidth(), chart.getDrawable().getIntrinsicWidth() * chart.getCurrentZoom(), 0.5f);
        }

        // Refresh reloads the sub-tab on screen ("100") only
        server.put(chartPath("100", "hk"), png(320));
        // "40" is changed on the server too. The assertion at 106 then proves that the off-screen
        // sub-tab kept its old 160-wide image.
        server.put(chartPath("40", "hk"), png(320));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> chartWidth(charts, 3) == 320);
        // A 320-wide image on a 320-wide screen fits at zoom 1.
        assertEquals(1f, chart(charts, 3).getCurrentZoom(), 1e-4f);
        assertEquals(160, chartWidth(charts, 2));
    }

    @Test
    public void chartLanguageFallsBackToEnglishAndOfflineShowsErrorDialog() throws Exception {
        // No "jp" file is served, so the fallback can only be seen through the English file's
        // 200-pixel width.
        server.put(chartPath("10", "en"), png(200));
        server.put(chartPath("10", "tw"), png(400));
        // Starts offline, so the first Refresh must fail.
        MainActivity activity = start(false);
        ChartTabFragment charts = openCharts(activity);

        // offline: Refresh shows the error dialog instead of loading
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msgNoInternet), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.msgError), shadowOf(dialog).getTitle().toString());
        // While offline, the first sub-tab's chart view gets no drawable at all.
        assertNull(chart(charts, 0).getDrawable());

        // online: a language with no charts ("jp") loads the English file, a charted one its own
        TestServer.networkAvailable();
        MyApp.instance.prefs.edit().putString("lang", "jp").commit();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Width 200 means the English file was loaded for "jp".
        waitFor(() -> chartWidth(charts, 0) == 200);
        MyApp.instance.prefs.edit().putString("lang", "tw").commit();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Width 400 means "tw" loaded its own file.
        waitFor(() -> chartWidth(charts, 0) == 400);
    }

    @Test
    public void chartZoomAndSwipeHandOverPaging() throws Exception {
        // Only the first and last sub-tabs are served, because the paging hand-over differs only
        // at the ends.
        server.put(chartPath("10", "en"), png(200));
        server.put(chartPath("100", "en"), png(200));
        MainActivity activity = start(true);
        ChartTabFragment charts = openCharts(activity);
        waitFor(() -> chartWidth(charts, 0) == 200);
        ViewPager2 chartPager = charts.binding.viewPager;
        ViewPager2 mainPager = AppConfig.viewPager;
        // ViewPager2 holds its pages in a RecyclerView as child 0, and the touches below are
        // dispatched there so they reach the chart page's handling.
        RecyclerView chartPages = (RecyclerView) chartPager.getChildAt(0);

        // touching the chart stops the chart pager; at the fitted zoom a drag pages again
        touch(chartPages, MotionEvent.ACTION_DOWN, 160, 60);
        assertFalse(chartPager.isUserInputEnabled());
        assertFalse(mainPager.isUserInputEnabled());
        // A 5-pixel move at the fitted zoom gives paging back to the chart pager.
        touch(chartPages, MotionEvent.ACTION_MOVE, 165, 60);
        assertTrue(chartPager.isUserInputEnabled());
        // a drag toward the previous tab on the first chart goes to the main pager
        touch(chartPages, MotionEvent.ACTION_MOVE, 170, 60);
        assertTrue(mainPager.isUserInputEnabled());
        touch(chartPages, MotionEvent.ACTION_UP, 170, 60);

        // toward the next chart tab, or upward, the main pager stays off
        drag(chartPages, 160, 60, 150, 60);
        assertFalse(mainPager.isUserInputEnabled());
        touch(chartPages, MotionEvent.ACTION_UP, 150, 60);
        // A move mostly upward, from y 60 to 40, goes to no pager.
        drag(chartPages, 160, 60, 158, 40);
        assertFalse(mainPager.isUserInputEnabled());
        touch(chartPages, MotionEvent.ACTION_UP, 158, 40);
        // Lifting the finger turns the main pager back on.
        assertTrue(mainPager.isUserInputEnabled());

        // zoomed in, the drag stays with the chart: neither pager moves until the finger lifts
        chart(charts, 0).setZoom(3f);
        drag(chartPages, 160, 60, 170, 60);
        assertFalse(chartPager.isUserInputEnabled());
        assertFalse(mainPager.isUserInputEnabled());
        touch(chartPages, MotionEvent.ACTION_UP, 170, 60);
        // After the finger lifts, both pagers are re-enabled, even though the chart stays zoomed.
        assertTrue(chartPager.isUserInputEnabled());
        assertTrue(mainPager.isUserInputEnabled());

        // on the last chart a drag toward the next tab goes to the main pager
        charts.binding.tabLayout.getTabAt(3).select();
        waitFor(() -> chartWidth(charts, 3) == 200);
        // A leftward drag on the last chart has no next chart tab, so it passes to the main pager.
        drag(chartPages, 160, 60, 150, 60);
        assertTrue(mainPager.isUserInputEnabled());
        touch(chartPages, MotionEvent.ACTION_UP, 150, 60);
    }

    // ---- Random draw ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawSpinsAndStopsOnANewDrawAndRefreshResets() throws Exception {
        // the pull's spinner ends through real view animations, which need real draw traversals
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity activity = start(true);
        RandomDrawFragment draw = openDraw(activity);
        // Each click flips the toggle between spinning and stopping.
        ToggleButton toggle = draw.requireView().findViewById(R.id.btnToggle);
        // A still, valid draw is already shown when the tab first opens.
        assertValidDraw(shownDraw(draw));

        // While spinning, each of the seven balls has no image and a running AnimationDrawable as
        // its background.
        toggle.performClick();
        for (int j = 1; j <= 7; j++) {
            ImageView ball = ball(draw, j);
            assertNull(ball.getDrawable());
            assertTrue(((AnimationDrawable) ball.getBackground()).isRunning());
        }

        // The second click stops the spin on a new draw.
        toggle.performClick();
        int[] numbers = shownDraw(draw);
        assertValidDraw(numbers);
        for (int j = 1; j <= 7; j++) {
            assertShowsNumber(ball(draw, j), numbers[j - 1]);
        }

        // Refresh while spinning stops on a new still draw
        toggle.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertFalse(toggle.isChecked());
        assertValidDraw(shownDraw(draw));

        // and so does pulling the page down
        toggle.performClick();
        SwipeRefreshLayout pull = draw.requireView().findViewById(R.id.refreshLayout);
        // The moves go from y 20 to 400, far enough down for SwipeRefreshLayout to start a refresh
        // when the finger lifts.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 20);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 60);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 400);
        touch(pull, MotionEvent.ACTION_UP, 100, 400);
        // Polled because the spinner finishes through real view animations, not in one idle.
        waitFor(() -> !toggle.isChecked());
        assertValidDraw(shownDraw(draw));
        assertFalse(pull.isRefreshing());
        // each start and reset replaces the seven animations and ball views, so none pile up
        assertEquals(7, draw.ballAnimations.size());
        assertEquals(7, draw.ballViews.size());
    }

    // ---- helpers ----

    private static String chartPath(String tab, String lang) {
        // For example, chartPath("10", "hk") gives "/android/marksix/xml/chart10_hk.png".
        return "/android/marksix/xml/chart" + tab + "_" + lang + ".png";
    }

    private static byte[] png(int width) {
        // The height is fixed at 100. Only the width varies, and only the width is checked.
        Bitmap bitmap = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static MainActivity start(boolean online) {
        TestServer.setupProviders();
        // setup() runs create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network is only made available after setup, so anything done during setup still sees
        // the offline default set in resetState.
        if (online) {
            TestServer.networkAvailable();
        }
        // Runs the work that setup posted to the main looper.
        idle();
        return activity;
    }

    private static void selectMainTab(MainActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(index).select();
        idle();
    }

    private static ChartTabFragment openCharts(MainActivity activity) {
        selectMainTab(activity, 3);
        // Main tab 3 is the Charts tab, and ViewPager2 tags it "f3".
        return (ChartTabFragment) activity.getSupportFragmentManager().findFragmentByTag("f3");
    }

    private static RandomDrawFragment openDraw(MainActivity activity) {
        selectMainTab(activity, 4);
        // Main tab 4 is the Random draw tab.
        return (RandomDrawFragment) activity.getSupportFragmentManager().findFragmentByTag("f4");
    }

    private static TouchImageView chart(ChartTabFragment charts, int page) {
        // The sub-tabs live in the chart tab's own pager, tagged "f" + page in its child fragment
        // manager. The result is null until that page's fragment and view exist.
        ChartFragment fragment = (ChartFragment) charts.getChildFragmentManager().findFragmentByTag("f" + page);
        return fragment == null || fragment.getView() == null ? null
                : (TouchImageView) fragment.getView().findViewById(R.id.imgChart);
    }

    /** Width of the bitmap the page's chart view shows, -1 when none. */
    private static int chartWidth(ChartTabFragment charts, int page) {
        TouchImageView chart = chart(charts, page);
        // The cast assumes the loaded image is a BitmapDrawable.
        return chart == null || chart.getDrawable() == null ? -1
                : ((BitmapDrawable) chart.getDrawable()).getBitmap().getWidth();
    }

    private static ImageView ball(RandomDrawFragment draw, int j) {
        // The ball views are looked up by name at runtime, from imDrawBall1 to imDrawBall7.
        return draw.requireView().findViewById(
                draw.getResources().getIdentifier("imDrawBall" + j, "id", draw.requireContext().getPackageName()));
    }

    /** The numbers the seven still balls show, by the app's number images (index n - 1 is ball n). */
    private static int[] shownDraw(RandomDrawFragment draw) {
        int[] numbers = new int[7];
        for (int j = 1; j <= 7; j++) {
            ImageView ball = ball(draw, j);
            // A still ball has no animation background and has an image.
            assertNull(ball.getBackground());
            assertNotNull(ball.getDrawable());
            // indexOf returns -1 for an image that is not in the list, which gives 0.
            // assertValidDraw then rejects 0 as out of range.
            numbers[j - 1] = draw.ballDrawables.indexOf(ball.getDrawable()) + 1;
        }
        return numbers;
    }

    /**
     * The first six numbers must be strictly increasing, so they are sorted and distinct, each
     * from 1 to 49. The seventh is unordered but must differ from all six.
     */
    private static void assertValidDraw(int[] numbers) {
        for (int j = 0; j < 7; j++) {
            assertTrue(numbers[j] >= 1 && numbers[j] <= 49);
        }
        // The loop compares pairs (0,1) through (4,5), so index 6 is left out of the ordering
        // check.
        for (int j = 1; j < 6; j++) {
            assertTrue("sorted and distinct", numbers[j - 1] < numbers[j]);
        }
        for (int j = 0; j < 6; j++) {
            assertNotEquals(numbers[j], numbers[6]);
        }
    }

    /** The ball has the colour of the number's group and the number drawn on it. */
    private static void assertShowsNumber(ImageView ball, int number) {
        Bitmap shown = ((BitmapDrawable) ball.getDrawable()).getBitmap();
        Bitmap plain = BitmapFactory.decodeResource(ball.getResources(),
                BallDrawables.getInstance().getDrawableId(Integer.toString(number))).copy(Bitmap.Config.ARGB_8888, false);
        // Pixel (1,1) must match the plain coloured ball image for the number's group.
        assertEquals(plain.getPixel(1, 1), shown.getPixel(1, 1));
        // The whole bitmap must still differ from the plain image, which shows that the number was
        // drawn on it.
        assertFalse(shown.sameAs(plain));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0, because one event per call
        // is enough for these gestures.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool after dispatch.
        event.recycle();
        // Runs anything the gesture posted before the next assertion.
        idle();
    }

    /** Finger down at (x0, y0), then two moves ending at (x1, y1). */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // The middle move sits halfway. For example, a drag from (160, 60) to (150, 60) passes
        // through (155, 60).
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
    }

    private static void idle() {
        // Runs the tasks that are due now, without advancing the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picasso loads on its own threads and delivers on the main looper: poll, bounded (~10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Each round advances the looper clock by 50 ms, then sleeps 50 ms of real time so the
            // loader threads can deliver. 200 rounds bound the real wait at about 10 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only after all 200 rounds fail the condition.
        fail("condition not met within 10 s");
    }
}
