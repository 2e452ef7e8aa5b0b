/*
 * Starts MainActivity under Robolectric against the local data server and fills that server either
 * from a folder or from one built-in draw document. It then waits for the latest draw number to
 * appear, renders the whole window to a PNG, and writes the title, tab labels and visible texts of
 * the first page to a text file. The order of calls matters: the server rule runs before the test
 * body, content providers are created before the activity, and the network is reported only after
 * create().
 */
package net.gallatia.marksix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;

/**
 * The README's start command: starts the app against the data server, serving the folder named by
 * -Ddata.dir (else a small current.xml written here), and writes what the main screen shows to
 * target/start-screen.txt and target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    /**
     * JUnit runs before() ahead of the test and after() once it ends, so the server and its
     * temporary folder last exactly as long as this test.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void start() throws Exception {
        // The empty default stands for "no -Ddata.dir given" and selects the built-in document
        // below.
        String dir = System.getProperty("data.dir", "");
        if (!dir.isEmpty()) {
            Path root = Paths.get(dir);
            // The walk holds directory handles until closed, hence the try block. Each regular
            // file is served at its path relative to root, with backslashes turned into slashes,
            // so root/android/marksix/xml/current.xml is served as
            // "/android/marksix/xml/current.xml".
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    server.put("/" + root.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                }
            }
        } else {
            // Uses the same path as the example on TestServer.put: one draw with seven balls,
            // seven prize tiers and the next draw's details.
            server.put("/android/marksix/xml/current.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><lottery><marksix>"
                    + "<drawno>24/001</drawno><date>02/01/2024</date><drawball1>05</drawball1><drawball2>12</drawball2>"
                    + "<drawball3>19</drawball3><drawball4>23</drawball4><drawball5>34</drawball5><drawball6>41</drawball6>"
                    + "<drawball7>07</drawball7><amount>$100,000,000</amount><jackpot>$0</jackpot>"
                    + "<nextdrawdate>04/01/2024</nextdrawdate><estimate>$18,000,000</estimate>"
                    + "<prize1>$8,000,000</prize1><winner1>1</winner1><prize2>$400,000</prize2><winner2>3</winner2>"
                    + "<prize3>$50,000</prize3><winner3>40</winner3><prize4>$9,600</prize4><winner4>120</winner4>"
                    + "<prize5>$640</prize5><winner5>6000</winner5><prize6>$320</prize6><winner6>9000</winner6>"
                    + "<prize7>$40</prize7><winner7>100000</winner7></marksix></lottery>");
        }
        // A device creates providers before any activity starts, so this has to come before
        // buildActivity.
        TestServer.setupProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // This reaches only the callbacks that are registered by now, so it must come after
        // create().
        TestServer.networkAvailable();
        MainActivity activity = controller.start().resume().visible().get();
        TextView drawNo = activity.findViewById(R.id.tvDrawNo);
        // Polls at most 200 times, 50 ms apart, for about 10 s. Each pass runs the tasks queued on
        // the main looper, so results posted from background loads reach the views. It then looks
        // the view up again, since the view may exist only once a page has been built. If the text
        // stays empty, the loop simply ends and whatever is shown is captured.
        for (int i = 0; i < 200 && (drawNo == null || drawNo.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            drawNo = activity.findViewById(R.id.tvDrawNo);
        }

        View window = activity.getWindow().getDecorView();
        // 720×1280 pixels is 360×640 dp at xhdpi's factor of 2, which matches the @Config
        // qualifiers. Measuring and laying out first gives draw() real sizes to paint.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or this throws. PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        StringBuilder text = new StringBuilder("Title: ").append(activity.getTitle()).append("\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) text.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        text.append("\nLatest:\n");
        // The first page's fragment is found under the tag "f0". Its view may be null if it was
        // never created, and then no texts are listed under "Latest:".
        View latest = activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        if (latest != null) texts(latest, text);
        Files.write(Paths.get("target/start-screen.txt"), text.toString().getBytes(StandardCharsets.UTF_8));

        // This is the only check; the two files are there for a person to read.
        assertEquals(5, tabs.getTabCount());
    }

    /** Appends the shown, non-empty texts under view, one a line; a table row's cells on one line. */
    private static void texts(View view, StringBuilder out) {
        // isShown() is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // A TextView inside a TableRow ends with " | " and other TextViews end with a newline.
            // For example, a row with "1st" and "$8,000,000" gives "1st | $8,000,000 | " before
            // the row's own newline. Buttons extend TextView, so their labels are included.
            if (t.length() > 0) out.append(t).append(view.getParent() instanceof android.widget.TableRow ? " | " : "\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
            // Ends the row's line after all of its cells are appended.
            if (view instanceof android.widget.TableRow) out.append('\n');
        }
    }
}
