/*
 * Robolectric tests of the app's server calls: guest login and advertised apps at start-up,
 * conversion of an HTTP error body into ApiError, and the more-apps and share screens with their
 * error and retry paths. serve() starts a local HttpServer once per test on a free loopback port,
 * points the static Constants.serverUrl at it, and resets PreferenceStore to the token "stale"
 * with a chosen reply. tearDown stops that server and restores the URL. asked() idles the main
 * looper while replies arrive and returns the request counts by token, sorted. Tests that never
 * call serve() use the URL that was set at start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.bg.birthdayframes.ui.PicsArtApplication;
import com.bg.birthdayframes.ui.activity.BaseFragmentActivity;
import com.bg.familyframes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Kept so tearDown can put the static URL back after serve() has changed it.
     */
    private static final String SERVER = Constants.serverUrl;
    /**
     * A concurrent map because the server's handler threads increment it while the test thread
     * reads and clears it.
     */
    private final Map<String, AtomicInteger> asked = new ConcurrentHashMap<>();
    /**
     * Both fields are written on the test thread and read on the server's threads, hence volatile.
     */
    private volatile int status;
    private volatile String body;
    private HttpServer backend;

    // A backend whose getLink answers the token "stale" with status and body, and the guest
    // login's token "guest" with one app. It counts the requests by token ("login" for the login).
    private void serve(int status, String body) throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        if (backend == null) {
            // Waits until the app's own start-up calls are done, so they neither reach the local
            // server nor get counted.
            waitFor(() -> store.isAdvertiseAvailable()); // the app's own start is over
            // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
            backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            backend.createContext("/", exchange -> {
                boolean login = exchange.getRequestURI().getPath().endsWith("/doLoginForGuest");
                // The token is what follows the first seven characters of the Authorization
                // header; login requests are counted under "login" instead.
                String token = login ? "login" : exchange.getRequestHeaders().getFirst("Authorization").substring(7);
                asked.computeIfAbsent(token, k -> new AtomicInteger()).incrementAndGet();
                // Login and the "guest" token always get 200 with a fixed body; any other token
                // gets the status and body set by the latest serve() call.
                boolean ok = login || token.equals("guest");
                byte[] bytes = (login ? "{\"response\":{\"sessionToken\":\"guest\"}}" : ok
                        ? "{\"response\":{\"advertiseList\":[{\"linkId\":7,\"name\":\"Photo Collage\"}]}}" : this.body).getBytes(StandardCharsets.UTF_8);
                // The length is sent before the body, so it must match the bytes written next.
                exchange.sendResponseHeaders(ok ? 200 : this.status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            backend.start();
            // Set only after start(), once the chosen port is known.
            Constants.serverUrl = "http://127.0.0.1:" + backend.getAddress().getPort();
        }
        // Clearing the store also drops the advertise flag, so each round starts with only the
        // "stale" token, and the counts start again from zero.
        store.editor.clear().commit();
        store.setSessionToken("stale");
        asked.clear();
        this.status = status;
        this.body = body;
    }

    // The requests by token once the answers still on their way have arrived, e.g. "{login=1, stale=1}".
    private String asked() throws InterruptedException {
        // By precedence this reads i < 10 || (asked.isEmpty() && i < 200): at least ten 50 ms
        // rounds so late replies are counted, and up to 10 s while nothing has been asked yet.
        for (int i = 0; i < 10 || asked.isEmpty() && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A TreeMap sorts the keys, so the text is stable, e.g. "{guest=1, login=1, stale=1}".
        return new TreeMap<>(asked).toString();
    }

    private static BaseFragmentActivity host(BaseFragment fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
        // The fragment goes into the intent as a Serializable extra for the host activity to show.
        return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop(0);
            Constants.serverUrl = SERVER;
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms (about 10 s), idling the main looper each time so callbacks
        // get delivered.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void appStartLogsInAsGuestAndFindsTheAdvertisedApps() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        waitFor(() -> store.isAdvertiseAvailable());
        assertNotNull(store.getSessionToken());
    }

    @Test
    public void anUnknownTokenIsReplacedByTheOneTheServerGivesAndTheRequestRetried() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        waitFor(() -> store.isAdvertiseAvailable());
        // Resetting to "stale" and rerunning onCreate repeats start-up; success means the server's
        // token replaced "stale" and the apps arrived.
        store.editor.clear().commit();
        store.setSessionToken("stale");
        ((PicsArtApplication) RuntimeEnvironment.getApplication()).onCreate();
        waitFor(() -> !"stale".equals(store.getSessionToken()) && store.isAdvertiseAvailable());
    }

    @Test
    public void anHttpErrorBodyBecomesAnApiError() {
        // The request is never sent; parseNetworkError is called directly on a 401 response built
        // by hand.
        ApiRequest<LoginResponse> request = new ApiRequest<>("http://127.0.0.1/x", "{}", LoginResponse.class, null, null, null);
        byte[] body = "{\"message\":\"Session expired.\",\"cause\":\"t2\"}".getBytes(StandardCharsets.UTF_8);
        ApiError error = (ApiError) request.parseNetworkError(new ServerError(new NetworkResponse(401, body, false, 0, Collections.emptyList())));
        assertEquals(401, error.getCode());
        assertEquals("t2", error.getErrCause());
        assertEquals("Session expired.", error.getMessage());
    }

    @Test
    public void moreAppsListsEachAppOnceAndInstallOpensItsPage() throws Exception {
        BaseFragmentActivity activity = host(new AppListFragment());
        RecyclerView list = activity.findViewById(R.id.listAllApp);
        // Three apps come from whatever server the URL names at the start of this test; the local
        // backend would give one.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A tall measure lays out enough cards for position 1 to get a view holder.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Greeting Cards", ((TextView) card.findViewById(R.id.txtAppName)).getText().toString());
        card.findViewById(R.id.btnInstall).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("example.cards"));
    }

    @Test
    public void moreAppsShowsTheErrorViewWhenTheServerIsAwayAndATapLoadsAgain() throws Exception {
        String server = Constants.serverUrl;
        // Nothing listens on loopback port 1, so the connection is refused and the error view
        // appears.
        Constants.serverUrl = "http://127.0.0.1:1";
        try {
            BaseFragmentActivity activity = host(new AppListFragment());
            View errorView = activity.findViewById(R.id.errorView);
            waitFor(() -> errorView.getVisibility() == View.VISIBLE);

            // The URL is restored before the tap, so the reload reaches the working server.
            Constants.serverUrl = server;
            errorView.performClick();
            RecyclerView list = activity.findViewById(R.id.listAllApp);
            waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getVisibility() == View.VISIBLE);
        } finally {
            Constants.serverUrl = server;
        }
    }

    @Test
    public void shareScreenPagesTheAdvertisedAppsAndATapOpensThePage() throws Exception {
        BaseFragmentActivity activity = host(new ShareImageFragment());
        ViewPager pager = activity.findViewById(R.id.pagerAdvertise);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAdvertise).getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void appStartRetriesARefusalOnlyWithAFreshTokenLogsInOnABadRequestAndTakesAnEmptyAnswer() throws Exception {
        PicsArtApplication app = (PicsArtApplication) RuntimeEnvironment.getApplication();
        serve(401, "{\"message\":\"Session expired.\"}");
        app.onCreate();
        // A 401 on "stale" gets no login and no retry: a single request.
        assertEquals("{stale=1}", asked());

        serve(400, "{\"message\":\"Bad request.\",\"cause\":\"page is missing\"}");
        app.onCreate();
        waitFor(() -> PreferenceStore.getInstance().isAdvertiseAvailable());
        // A 400 leads to one guest login and a retry with the new "guest" token.
        assertEquals("{guest=1, login=1, stale=1}", asked());

        serve(200, "{\"response\":{}}");
        app.onCreate();
        // An empty 200 answer is taken as it is, with no retry, and leaves the advertise flag
        // cleared.
        assertEquals("{stale=1}", asked());
        assertFalse(PreferenceStore.getInstance().isAdvertiseAvailable());
    }

    @Test
    public void moreAppsShowsARefusalWithNoFreshTokenAndLogsInOnceOnABadRequest() throws Exception {
        serve(401, "{\"message\":\"Session expired.\"}");
        BaseFragmentActivity activity = host(new AppListFragment());
        View errorView = activity.findViewById(R.id.errorView);
        waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        // On this screen a refusal likewise stops after one request and shows the error view.
        assertEquals("{stale=1}", asked());

        serve(400, "{\"message\":\"Bad request.\",\"cause\":\"page is missing\"}");
        errorView.performClick();
        RecyclerView list = activity.findViewById(R.id.listAllApp);
        // After the 400 and the guest login, the local backend's single app fills the list.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals("{guest=1, login=1, stale=1}", asked());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareScreenHidesTheAppsOnARefusalOrAnEmptyAnswerAndLogsInOnceOnABadRequest() throws Exception {
        serve(401, "{\"message\":\"Session expired.\"}");
        BaseFragmentActivity activity = host(new ShareImageFragment());
        // asked() also waits for the reply to be handled, so the hidden layout below reflects it.
        assertEquals("{stale=1}", asked());
        assertEquals(View.GONE, activity.findViewById(R.id.layAdvertise).getVisibility());

        serve(200, "{\"response\":{}}");
        // A fresh host per round, because the advertised apps are loaded when the screen opens.
        activity = host(new ShareImageFragment());
        assertEquals("{stale=1}", asked());
        assertEquals(View.GONE, activity.findViewById(R.id.layAdvertise).getVisibility());

        serve(400, "{\"message\":\"Bad request.\",\"cause\":\"page is missing\"}");
        ViewPager pager = host(new ShareImageFragment()).findViewById(R.id.pagerAdvertise);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("{guest=1, login=1, stale=1}", asked());
        // One page for the single app the local backend returns to the "guest" token.
        assertEquals(1, pager.getAdapter().getCount());
    }
}
