/*
 * Checks the launch path against the ServerRule server. launch builds SplashActivity and returns
 * the intent it started. The tests compare what the app stored through AppPrefs with the server's
 * user table. The first test follows the intent into MainActivity and taps the tab buttons, and
 * the second launches twice to check that the stored token is reused. The third points the server
 * property at an unreachable address and checks that the splash stays on its no-network view.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.utils.AppPrefs;
import ixderen.read.lib_common.net.ServerBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher logs in by device, then the main screen shows its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Launches the launcher activity and returns what it started (null if it stayed). */
    static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Taking the intent rather than peeking removes it from Robolectric's record, so a later
        // launch in the same test waits for its own start.
        return shadowOf(splash).getNextStartedActivity();
    }

    private String stored(String key) {
        // The offline test expects "" here when no login has happened.
        return AppPrefs.getSharedString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void firstLaunchLogsInByDeviceAndShowsTheMainTabs() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A single user on the server means the device login made exactly one account. That
        // account's id and token must match what the app stored.
        assertEquals(1, rule.server.state().users.size());
        int uid = rule.server.state().users.keySet().iterator().next();
        assertEquals(String.valueOf(uid), stored("uid"));
        assertEquals(rule.server.state().user(uid).token, stored("token"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.fragment_home_container);
        // The pager's adapter is set after setup returns, so the test waits for it to exist with
        // three pages. The clicks below then map the mine tab to page 2 and the novel tab to page
        // 0.
        assertTrue(ServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        main.findViewById(R.id.home_mine_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.home_novel_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondLaunchWithAStoredTokenSkipsTheLogin() {
        // The first launch logs in and stores a token. The second must reach MainActivity without
        // the server gaining a user and without the stored token changing.
        launch();
        String token = stored("token");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, rule.server.state().users.size());
        assertEquals(token, stored("token"));
    }

    @Test
    public void unreachableServerShowsTheNoNetworkViewAndStays() {
        // Set before the splash is built, so its login request goes to loopback port 1, where
        // nothing listens in a normal test run, and the request fails.
        System.setProperty(ServerBase.PROPERTY, "http://127.0.0.1:1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View noNet = splash.findViewById(R.id.loadnonet);
        ServerRule.await(() -> noNet.getVisibility() == View.VISIBLE);
        // Once the view is up, settle lets more time pass. The asserts then confirm that the
        // splash did not hide it again, did not start another activity and stored no token.
        ServerRule.settle(500);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", stored("token"));
    }
}
