package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** Jobs 1-2: the launcher logs in by device, then the main screen shows its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Launches the launcher activity and returns what it started (null if it stayed). */
    static Intent launch(SplashActivity[] out) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (out != null) {
            out[0] = splash;
        }
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private String stored(String key) {
        return AppPrefs.getSharedString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void firstLaunchLogsInByDeviceAndShowsTheMainTabs() {
        Intent next = launch(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, rule.server.state().users.size());
        int uid = rule.server.state().users.keySet().iterator().next();
        assertEquals(String.valueOf(uid), stored("uid"));
        assertEquals(rule.server.state().user(uid).token, stored("token"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ServerRule.await(() -> false);
        ViewPager pager = main.findViewById(R.id.fragment_home_container);
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.home_mine_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.home_novel_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondLaunchWithAStoredTokenSkipsTheLogin() {
        launch(null);
        String token = stored("token");
        Intent next = launch(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, rule.server.state().users.size());
        assertEquals(token, stored("token"));
    }

    @Test
    public void unreachableServerShowsTheNoNetworkViewAndStays() {
        System.setProperty(ServerBase.PROPERTY, "http://127.0.0.1:1");
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(launch(splash));
        assertEquals(View.VISIBLE, splash[0].findViewById(R.id.loadnonet).getVisibility());
        assertEquals("", stored("token"));
    }
}
