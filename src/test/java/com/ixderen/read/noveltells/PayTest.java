/*
 * Robolectric tests follow purchases from the recharge, subscription and cancel-reason screens
 * through to the test server's orders, user balances and reports. The billing side is TestStore,
 * whose static paid flag switches these tests between a paid and an unpaid store outcome. Tests
 * that need payment set the flag to true before logging in, and unpaidAgain resets it after every
 * test. Each test logs in through login, which runs the splash's device login, and then drives a
 * screen. Recharge tests go through tapPack, which opens the recharge pager on a given tab and
 * clicks its first pack.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.TestStore;
import com.dorretra.R;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.activity.ConsumerRecordActivity;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.SendPayCalcelActivity;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.activity.adapter.PayInfoFragment;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * TestStore.setPaid is static, so without this reset a paid test would leave the flag set for
     * every later test in the run.
     */
    @After
    public void unpaidAgain() {
        TestStore.setPaid(false);
    }

    /** Logs in through the splash's device login; returns the server's user. */
    static ServerState.User login(ServerRule rule) {
        // The splash is built, and the test waits until it starts its next activity. The user
        // returned is whichever one the server's user map yields first, which the tests treat as
        // the account just logged in.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.await(() -> shadowOf(splash).getNextStartedActivity() != null);
        return rule.server.state().users.values().iterator().next();
    }

    /** A tap a moment after the last one: screens drop taps closer than 200 ms of wall-clock time. */
    private static void tap(View view) throws InterruptedException {
        // The main looper is idled first, so earlier clicks are fully handled before the
        // wall-clock pause and the tap. InterruptedException is declared rather than caught.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(250);
        view.performClick();
    }

    /** Opens the recharge screen as the mine tab does and taps the first pack of pay method tab. */
    private RechargeActivity tapPack(int tab) {
        // The isvip extra is set to true. The pager's adapter is awaited before switching tabs,
        // since setCurrentItem needs an adapter in place.
        Intent intent = new Intent().putExtra("isvip", true);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ServerRule.await(() -> recharge.getAllViewpager().getAdapter() != null);
        recharge.getAllViewpager().setCurrentItem(tab);
        // A one-element array lets the lambda store the grid it finds, since a lambda can only
        // read effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(ServerRule.await(() -> {
            // Every poll scans all fragments for the PayInfoFragment whose position argument
            // equals the tab and whose view exists, because the pager can hold pages of other
            // tabs. The wait ends only when that page's grid has laid out at least one row.
            for (Fragment page : recharge.getSupportFragmentManager().getFragments()) {
                if (page instanceof PayInfoFragment && page.getArguments().getInt("position") == tab && page.getView() != null) {
                    grid[0] = ((PayInfoFragment) page).payinfoRecycler;
                }
            }
            return grid[0] != null && grid[0].getChildCount() > 0;
        }));
        // The first row is the pack clicked, and the same RechargeActivity is returned so a test
        // can inspect what it starts.
        grid[0].getChildAt(0).performClick();
        return recharge;
    }

    @Test
    public void googleTopUpUnpaidGrantsNoCoins() {
        // With the store unpaid, the first pack on tab 0 ends in the query-failure toast. An order
        // is created for channel google but stays unpaid, and the coin balance is unchanged.
        ServerState.User user = login(rule);
        int coins = user.gold;
        tapPack(0);
        assertTrue(ServerRule.await(() -> "Failed to query recharge information".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(coins, user.gold);
        ServerState.Order order = rule.server.state().orders.values().iterator().next();
        assertEquals("google", order.channel);
        assertFalse(order.paid);
    }

    @Test
    public void googleTopUpPaidCreditsCoinsThroughOrderCheck() {
        // The paid flag must be set before login and tapPack. user.gold must then rise by exactly
        // 100, the order must be marked paid, and the success toast must show.
        TestStore.setPaid(true);
        ServerState.User user = login(rule);
        int coins = user.gold;
        tapPack(0);
        assertTrue(ServerRule.await(() -> user.gold == coins + 100));
        assertTrue(rule.server.state().orders.values().iterator().next().paid);
        assertEquals("Top up Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgedGoogleNotifyIsRefused() {
        ServerState.User user = login(rule);
        int coins = user.gold;
        tapPack(0);
        // The order must exist before a purchase report can name it, so the test waits for it.
        assertTrue(ServerRule.await(() -> !rule.server.state().orders.isEmpty()));
        ServerState.Order order = rule.server.state().orders.values().iterator().next();
        // notifyDatas is given a purchase JSON that names the order's google_id and id but carries
        // a token the store never issued. The server must refuse it with the no-record toast,
        // leaving both the balance and the order untouched.
        GooglePayUtil.getInstance().notifyDatas("{\"productId\":\"" + order.goods.google_id + "\",\"obfuscatedProfileId\":\""
                + order.id + "\",\"purchaseState\":0,\"purchaseToken\":\"made-up\"}", "x", "GPA.made-up", false);
        assertTrue(ServerRule.await(() -> "Google Play has no record of this purchase".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(coins, user.gold);
        assertFalse(order.paid);
    }

    @Test
    public void webTopUpOpensCheckoutAndOrderStaysUnpaid() {
        ServerState.User user = login(rule);
        int coins = user.gold;
        // Tab 1 starts a web checkout instead: the started intent targets WebViewActivity, and its
        // result extra contains order= followed by the new order's id.
        RechargeActivity recharge = tapPack(1);
        assertTrue(ServerRule.await(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        ServerState.Order order = rule.server.state().orders.values().iterator().next();
        assertTrue(web.getStringExtra("result").contains("order=" + order.id));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The built web page must load exactly that URL, and opening the checkout alone pays
        // nothing, so the order stays unpaid and the coins are unchanged.
        assertEquals(web.getStringExtra("result"), shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertFalse(order.paid);
        assertEquals(coins, user.gold);
    }

    @Test
    public void cancelReasonIsSentWithTheOrder() throws InterruptedException {
        login(rule);
        // The page is built with the name pay_cancel, the order id RO100001 and gpaid given as
        // empty. The report must carry that order id as trade_no.
        Intent intent = new Intent().putExtra("name", "pay_cancel").putExtra("orderid", "RO100001").putExtra("gpaid", "");
        SendPayCalcelActivity page = Robolectric.buildActivity(SendPayCalcelActivity.class, intent).setup().get();
        // A send before any reason is selected must be refused with a toast starting "Please
        // select the reason".
        tap(page.findViewById(R.id.textview_send));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select the reason"));
        ((EditText) page.findViewById(R.id.edittext_sendcacel)).setText("I want to pay by card");
        // tap spaces each click by idling and sleeping, so both the layout_tips1 tap and the send
        // are taken. The page finishes once the report is sent.
        tap(page.findViewById(R.id.layout_tips1));
        tap(page.findViewById(R.id.textview_send));
        assertTrue(ServerRule.await(page::isFinishing));
        // The first stored report must hold the order id, the typed content and the reason ",The
        // price is too high", leading comma included.
        JsonObject report = rule.server.state().orderReports.get(0);
        assertEquals("3", report.get("reach_type").getAsString());
        assertEquals("RO100001", report.get("trade_no").getAsString());
        assertEquals("I want to pay by card", report.get("content").getAsString());
        assertEquals(",The price is too high", report.get("reason").getAsString());
    }

    @Test
    public void subscribingMakesTheUserVip() {
        // With a paid store and a logged-in user, the subscribe list must show two plans. A click
        // on the first must end with the page finishing and the user's vipEnd later than the
        // server's current time.
        TestStore.setPaid(true);
        ServerState.User user = login(rule);
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.suscribe_recycler);
        assertTrue(ServerRule.await(() -> list.getChildCount() == 2));
        list.getChildAt(0).performClick();
        assertTrue(ServerRule.await(page::isFinishing));
        assertTrue(user.vipEnd > rule.server.state().now());
    }

    @Test
    public void consumptionRecordsListCoinsSpent() {
        ServerState.User user = login(rule);
        // A coin spend is seeded straight into the server user before the record screen loads, so
        // the screen's first fetch returns it.
        ServerState.Record record = new ServerState.Record();
        record.type = 1;
        record.article = "Unlock chapter";
        record.bookName = "The Lost Bell";
        record.chapterTitle = "Chapter 3";
        record.gold = -30;
        user.records.add(record);
        ConsumerRecordActivity page = Robolectric.buildActivity(ConsumerRecordActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.coins_re);
        assertTrue(ServerRule.await(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // The row must show the record's bookName in its article view, the chapter title in
        // chapter_text and the signed gold with a Coins suffix, so -30 reads "-30 Coins".
        assertEquals("The Lost Bell", ((TextView) row.findViewById(R.id.article)).getText().toString());
        assertEquals("Chapter 3", ((TextView) row.findViewById(R.id.chapter_text)).getText().toString());
        assertEquals("-30 Coins", ((TextView) row.findViewById(R.id.detail_type)).getText().toString());
    }
}
