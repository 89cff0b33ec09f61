package unnamed;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
        store.editor.clear().commit();
        store.setSessionToken("stale");
        ((PicsArtApplication) RuntimeEnvironment.getApplication()).onCreate();
        waitFor(() -> !"stale".equals(store.getSessionToken()) && store.isAdvertiseAvailable());
    }

    @Test
    public void anHttpErrorBodyBecomesAnApiError() {
        ApiRequest<LoginResponse> request = new ApiRequest<>("http://127.0.0.1/x", "{}", LoginResponse.class, null, null, null);
        byte[] body = "{\"message\":\"Session expired.\",\"cause\":\"t2\"}".getBytes(StandardCharsets.UTF_8);
        ApiError error = (ApiError) request.parseNetworkError(new ServerError(new NetworkResponse(401, body, false, 0, Collections.emptyList())));
        assertEquals(401, error.getCode());
        assertEquals("t2", error.getErrCause());
        assertEquals("Session expired.", error.getMessage());
    }

    @Test
    public void moreAppsListsEachAppOnceAndInstallOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new AppListFragment());
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.listAllApp);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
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
        Constants.serverUrl = "http://127.0.0.1:1";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new AppListFragment());
            BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
            View errorView = activity.findViewById(R.id.errorView);
            waitFor(() -> errorView.getVisibility() == View.VISIBLE);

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ShareImageFragment());
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pagerAdvertise);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAdvertise).getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
