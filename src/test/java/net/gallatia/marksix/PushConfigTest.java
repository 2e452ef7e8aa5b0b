/*
 * Robolectric tests for token registration at app start, push message handling, remote config
 * values reaching the preferences and InterstitialAdManager, and two library wrappers.
 * Registrations are sent from background threads to the TestServer, which lists each query string
 * it receives. waitFor and settle therefore poll the main looper with real sleeps before the
 * assertions run. The per-test reset clears the ad manager singleton and any token provider set by
 * an earlier test.
 */
package net.gallatia.marksix;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e1;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.m1;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrace;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.analysis.InterstitialAdManager;
import app.measurement.AnalyticsProxy;
import app.token.TokenProvider;
import app.trace.TracingInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration at start (job 1), push notifications (job 9), remote config (job 10), library parts (job 12). */
@RunWith(RobolectricTestRunner.class)
public class PushConfigTest {
    /**
     * A new server per test; registrations() lists the query strings received in order.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void resetStatics() {
        InterstitialAdManager.instance = null;
        // Without this, a FixedToken set by one test would decide the token in the next.
        FirebaseMessaging.getInstance().tokenProvider = null;
    }

    // ---- job 1: registration ----

    @Test
    public void firstStartStoresTokenAndRegistersIt() throws Exception {
        // This waitFor does not assert; the assertions below fail if the registration never
        // arrived.
        startMain();
        waitFor(() -> server.registrations().size() == 1);

        // A non-empty token appears even though no provider was set, so start-up gets one from its
        // default source.
        String token = prefs().getString("TOKEN_ID", "");
        assertFalse(token.isEmpty());
        // The query takes the form regid=<token>&lang=<language>&user=<user name>.
        assertEquals(Collections.singletonList(query(token)), server.registrations());
    }

    @Test
    public void storedTokenIsSentOnlyWhenVersionOrLanguageChanged() throws Exception {
        // nothing changed: nothing is sent
        prefs().edit().putString("TOKEN_ID", "stored-token").putString("VERSION_NO", "1.0")
                .putString("lang", "en").commit();
        // The test relies on "1.0" and "en" matching the running version and language, so start-up
        // must not register.
        startMain();
        // Nothing should arrive, so a fixed delay replaces waiting for a condition.
        settle();
        // An empty regUrl shows no registration request was even built.
        assertEquals("", MyApp.instance.regUrl);
        assertEquals(Collections.emptyList(), server.registrations());

        // a new version: the stored token is sent at once
        prefs().edit().putString("VERSION_NO", "0.9").commit();
        // "0.9" differs from the current version, so the stored token is sent; the server keeps
        // counting across the restarts in this test.
        startMain();
        waitFor(() -> server.registrations().size() == 1);
        assertEquals(Collections.singletonList(query("stored-token")), server.registrations());

        // another language: sent again
        prefs().edit().putString("lang", "cn").commit();
        startMain();
        waitFor(() -> server.registrations().size() == 2);
        assertEquals(query("stored-token"), server.registrations().get(1));

        // no token stored and a token provider present: its token is stored and sent
        FirebaseMessaging.getInstance().tokenProvider = new FixedToken("provided-token");
        // "0.9" again forces the version change, so this run takes the path of no stored token.
        prefs().edit().remove("TOKEN_ID").putString("VERSION_NO", "0.9").commit();
        startMain();
        waitFor(() -> server.registrations().size() == 3);
        assertEquals("provided-token", prefs().getString("TOKEN_ID", ""));
        assertEquals(query("provided-token"), server.registrations().get(2));
    }

    // ---- job 9: push notifications ----

    @Test
    public void pushMessageShowsItsNotification() {
        // setupService creates the service and runs onCreate, so its context can post
        // notifications.
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        Context app = MyApp.instance;

        // a data code: the fcm_msg_<code> text under the app name
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("code", "1"), null));
        // Each message is posted under id 1, so assertShown reads the latest one, which replaces
        // the last.
        assertShown(service, app.getString(R.string.app_name), app.getString(R.string.fcm_msg_1));

        // a notification payload: its title and body
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(),
                new RemoteMessage.Notification("Draw 24/101", "Results are out")));
        assertShown(service, "Draw 24/101", "Results are out");

        // a code without a fcm_msg_<code> text: the notification payload instead
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("code", "999"),
                new RemoteMessage.Notification("Draw 24/102", "New code")));
        assertShown(service, "Draw 24/102", "New code");

        // neither: the app name and an empty body
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("other", "x"), null));
        // String.valueOf would turn a missing text into "null", so "" means the text is an empty
        // string.
        assertShown(service, app.getString(R.string.app_name), "");
    }

    @Test
    public void newTokenSubscribesToTopicThenRegisters() throws Exception {
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);

        service.onNewToken("new-token");
        waitFor(() -> server.registrations().size() == 1);

        // The topic comes from the fcm_topic string and must be subscribed when a new token
        // arrives.
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains(MyApp.instance.getString(R.string.fcm_topic)));
        assertEquals(Collections.singletonList(query("new-token")), server.registrations());
    }

    // ---- job 10: remote config ----

    @Test
    public void remoteConfigValuesReachThePreferencesAndTheInterstitialManager() throws Exception {
        startMain();
        // advBonus is waited on as a sign that the fetched values have been written.
        waitFor(() -> prefs().contains("advBonus"));

        // getAll keeps the stored types, so counts are strings, flags are booleans and the timeout
        // is a long, which is why 24L is compared.
        Map<String, ?> all = prefs().getAll();
        assertEquals("0", all.get("initCount"));
        assertEquals("10", all.get("interstitial_ads"));
        assertEquals(Boolean.TRUE, all.get("advHistory"));
        assertEquals(24L, all.get("advTimeoutHr"));
        assertEquals("200", all.get("advBonus"));
        assertEquals(Boolean.TRUE, all.get("latest"));
        assertEquals(Boolean.TRUE, all.get("draw"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", all.get("latest_id"));
        assertEquals("ca-app-pub-3940256099942544/2247696110", all.get("nativeRandom_id"));
        assertEquals("ca-app-pub-3940256099942544/1033173712", all.get("interstitial_id"));
        assertEquals("ca-app-pub-3940256099942544/3419835294", all.get("open_id"));

        // The manager reads its limit and count from the stored strings "10" and "0".
        assertEquals(10, InterstitialAdManager.instance.maxAttempts);
        assertEquals(0, InterstitialAdManager.instance.attemptCount);
    }

    @Test
    public void storedInterstitialCountsWinOverRemoteDefaults() throws Exception {
        // Stored strings are parsed into the counts and are not overwritten by the remote
        // defaults; they are checked right after start without waiting.
        prefs().edit().putString("interstitial_ads", "3").putString("initCount", "2").commit();
        startMain();

        assertEquals(3, InterstitialAdManager.instance.maxAttempts);
        assertEquals(2, InterstitialAdManager.instance.attemptCount);
    }

    // ---- job 12: library parts ----

    @Test
    public void analyticsProxyForwardsEachCallToTheSdk() {
        // The four entries pair the names of the last four expected task kinds with the values e,
        // f, j and k must return.
        k2_2 sdk = new k2_2();
        sdk.values.put("n1_2", "n");
        sdk.values.put("q1_2", "q");
        sdk.values.put("p1_2", "p");
        sdk.values.put("m1", "m");
        AnalyticsProxy proxy = new AnalyticsProxy(sdk);
        Bundle bundle = new Bundle();

        proxy.a("a");
        proxy.b("b1", "b2", bundle);
        proxy.i(bundle);
        proxy.l("l1", "l2", bundle);
        proxy.o0("o");
        assertEquals("n", proxy.e());
        assertEquals("q", proxy.f());
        assertEquals("p", proxy.j());
        assertEquals("m", proxy.k());

        // Nine tasks are expected in call order: five from the calls above, then four from the
        // getters.
        List<Class<?>> kinds = new ArrayList<>();
        for (Runnable task : sdk.ran) kinds.add(task.getClass());
        assertEquals(Arrays.asList(j1_2.class, e1.class, d1_2.class, x1_2.class, k1_2.class,
                n1_2.class, q1_2.class, p1_2.class, m1.class), kinds);
        // The tasks must carry the call arguments, and the bundles must be the same instance, not
        // copies.
        assertEquals("a", ((j1_2) sdk.ran.get(0)).value);
        e1 event = (e1) sdk.ran.get(1);
        assertEquals(Arrays.asList("b1", "b2"), Arrays.asList(event.first, event.second));
        assertSame(bundle, event.bundle);
        assertSame(bundle, ((d1_2) sdk.ran.get(2)).bundle);
        assertEquals("l2", ((x1_2) sdk.ran.get(3)).second);
        assertEquals("o", ((k1_2) sdk.ran.get(4)).value);

        // the direct calls answer with the sdk's own values
        assertEquals(1L, proxy.c());
        assertEquals(sdk.c("x"), proxy.h("x"));
    }

    @Test
    public void tracingInterceptorRunsTheFactoryInsideATraceSection() {
        // Clears sections left by earlier tests so the checks below see only this create call.
        ShadowTrace.reset();
        // A proxy that answers null to every method; only its identity is checked.
        ComponentContainer container = (ComponentContainer) Proxy.newProxyInstance(
                ComponentContainer.class.getClassLoader(), new Class<?>[] {ComponentContainer.class}, (p, m, a) -> null);
        Object component = new Object();
        List<Object> seen = new ArrayList<>();
        // The factory records the container it received and the innermost open trace section at
        // the moment it runs.
        TracingInterceptor interceptor = new TracingInterceptor("fire-component", Component.builder(Object.class).factory(c -> {
            seen.add(c);
            seen.add(ShadowTrace.getCurrentSections().peekLast());
            return component;
        }).build());

        assertSame(component, interceptor.create(container));
        assertSame(container, seen.get(0));
        assertEquals("fire-component", seen.get(1));
        // The section is closed after create returns and is kept among the finished sections.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertTrue(ShadowTrace.getPreviousSections().contains("fire-component"));
    }

    // ---- helpers ----

    private static SharedPreferences prefs() {
        // Reads through MyApp's own preferences, the same object the code under test writes.
        return MyApp.instance.prefs;
    }

    private static String query(String token) {
        // Built with the app's own getters, so the expected query matches whatever language and
        // user name are current.
        return "regid=" + token + "&lang=" + MyApp.instance.getLanguage() + "&user=" + MyApp.instance.getUserName();
    }

    /**
     * Each call builds a new MainActivity through its full lifecycle, so the start-up registration
     * check runs again.
     */
    private static void startMain() {
        TestServer.setupProviders();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper and lets the registration threads run, up to about 10 s, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s; the extra idle after the loop delivers work
        // posted during the last sleep.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Gives a registration that should not come time to arrive. */
    private static void settle() throws InterruptedException {
        // About 0.5 s of idling and sleeping with no condition to end it early.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void assertShown(Context service, String title, String text) {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the id every push message is expected to use.
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Gives the same token synchronously and as a completed task; refresh does nothing.
     */
    private static final class FixedToken implements TokenProvider {
        private final String token;

        FixedToken(String token) {
            this.token = token;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public Task<String> getTokenFuture() {
            return Tasks.forResult(token);
        }

        @Override
        public void refresh() {
        }
    }
}
