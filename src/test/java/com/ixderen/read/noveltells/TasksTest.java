/*
 * Follows the startup pops, the daily check-in, the task center and a clipboard share code against
 * the ServerRule server. The tests check both the screens and the server's user record: silver,
 * claimed tasks and the last link. shown finds a showing dialog of a given class, text reads a
 * TextView inside a dialog, and row climbs from a matching TextView to its RecyclerView item so
 * that a test can click the row. Most tests either launch through the splash so that the device
 * login and the pops happen, or call rule.login first and then open a task center directly.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.dialog.CheckInDialog;
import com.ixderen.read.noveltells.dialog.ShowImageDialog;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ServerState;

/** The startup pop, deep links, the daily check-in and the task center. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        // Returns the first match, in the order Robolectric recorded the dialogs as shown.
        // isShowing skips dialogs that were shown and later closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        // The id must exist in the dialog and belong to a TextView; otherwise the cast or getText
        // throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row of a list (an item view of a RecyclerView) that shows the text, or null. */
    static View row(View view, String text) {
        // Matches the exact string. The climb stops at the child directly under a RecyclerView. A
        // matching TextView outside any RecyclerView yields null, and the search then goes on with
        // the next sibling.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstLaunchPopsTheWelcomeAndCheckInThatPaysCoupons() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Both pops come up after the splash login, so the check-in dialog and the welcome alert
        // are awaited together.
        assertTrue(ServerRule.await(() -> shown(CheckInDialog.class) != null && shown(BaseAlertDialog.class) != null));
        ServerState.User user = rule.server.state().users.values().iterator().next();
        // the pop's system settings are kept
        assertEquals("free", AppPrefs.getSharedString(main, "ad_user_level"));

        CheckInDialog checkIn = shown(CheckInDialog.class);
        assertEquals("Check in", text(checkIn, R.id.check_in_btn));
        checkIn.findViewById(R.id.check_in_btn).performClick();
        // Checking in turns the button into the ad offer. The server user then has 60 silver, and
        // the dialog reports 10 coupons on day 1.
        assertTrue(ServerRule.await(() -> text(checkIn, R.id.check_in_btn).equals("Watch Ad Get 10 Coupons")));
        assertEquals(60, user.silver);
        assertEquals("10 coupons", text(checkIn, R.id.textview_get_coupons_dialog));
        assertEquals("1", text(checkIn, R.id.check_days));

        // the welcome pop's button follows its link nt://task
        BaseAlertDialog welcome = shown(BaseAlertDialog.class);
        assertEquals("Welcome", text(welcome, R.id.dialog_title));
        // The next started activity must be the new task center; the intent is read without
        // waiting, so the click must start it at once.
        welcome.findViewById(R.id.confirm_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewTaskCenterActivity.class.getName(), next.getComponent().getClassName());
        NewTaskCenterActivity tasks = Robolectric.buildActivity(NewTaskCenterActivity.class, next).setup().get();
        View content = tasks.findViewById(android.R.id.content);
        // the task center it opens shows the tasks and today's check-in as done
        assertTrue(ServerRule.await(() -> row(content, "Watch videos") != null));
        // The new task center reads the check-in state from the server, which already records
        // today's check-in from the pop, so its button shows the ad offer.
        assertEquals("Watch Ad Get 10 Coupons", ((TextView) tasks.findViewById(R.id.check_in_btn)).getText().toString());
    }

    @Test
    public void anImagePopWithoutALinkClosesOnTap() {
        ServerState.Pop pop = new ServerState.Pop();
        pop.id = "2";
        pop.type = "system_image";
        // Index 0 puts this image pop, which has no link, ahead of the catalogue's other pops.
        rule.server.state().cat.pops.add(0, pop);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(ServerRule.await(() -> shown(ShowImageDialog.class) != null));
        ShowImageDialog image = shown(ShowImageDialog.class);
        image.findViewById(R.id.dialog_img).performClick();
        // Tapping an image without a link only closes the dialog; no activity is expected.
        assertFalse(image.isShowing());
    }

    @Test
    public void checkInAdWorksBeforeAnyBookAndTheTaskCenterFollowsThePop() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(ServerRule.await(() -> shown(CheckInDialog.class) != null));
        // A task center opened while the check-in pop is still up shows Check in. It must update
        // once the pop closes.
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        TextView button = tasks.findViewById(R.id.check_in_btn);
        assertTrue(ServerRule.await(() -> "Check in".equals(button.getText().toString())));

        CheckInDialog checkIn = shown(CheckInDialog.class);
        checkIn.findViewById(R.id.check_in_btn).performClick();
        // The first click checks in; the second below runs the ad, which works even though no book
        // has been opened.
        assertTrue(ServerRule.await(() -> text(checkIn, R.id.check_in_btn).startsWith("Watch Ad")));
        // no book was opened: the main screen loaded the ad
        checkIn.findViewById(R.id.check_in_btn).performClick();
        String claim = "Watch a video to get 10 more bonus";
        assertTrue(ServerRule.await(() -> claim.equals(text(checkIn, R.id.check_in_btn))));
        // the task center reloads when the pop closes
        checkIn.findViewById(R.id.dialog_img_close).performClick();
        assertTrue(ServerRule.await(() -> claim.equals(button.getText().toString())));
    }

    @Test
    public void taskCenterVideosDoneThenRewardClaimed() {
        // rule.login returns the server's record of the logged-in user, so its silver can be read
        // directly.
        ServerState.User user = rule.login();
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        View content = tasks.findViewById(android.R.id.content);
        assertTrue(ServerRule.await(() -> row(content, "Watch videos") != null));
        // Each click on the Watch videos row counts one video. The row must show Done (1/3)
        // through Done (3/3) before the next click. expected copies done because the lambda needs
        // an effectively final variable.
        for (int done = 1; done <= 3; done++) {
            row(content, "Watch videos").performClick();
            int expected = done;
            assertTrue(ServerRule.await(() -> row(content, "Done (" + expected + "/3)") != null));
        }
        // Finishing the videos does not pay. The claim does: it adds 10 (50 to 60), records task 1
        // as claimed and shows 10 coupons.
        assertEquals(50, user.silver);
        View watch = row(content, "Watch videos");
        assertEquals("Claim", ((TextView) watch.findViewById(R.id.task_center_btn)).getText().toString());
        watch.performClick();
        assertTrue(ServerRule.await(() -> "Claimed".equals(
                ((TextView) row(content, "Watch videos").findViewById(R.id.task_center_btn)).getText().toString())));
        assertEquals(60, user.silver);
        assertTrue(user.taskClaimed.contains(1));
        assertEquals("10 coupons", ((TextView) tasks.findViewById(R.id.textview_get_coupons)).getText().toString());
    }

    @Test
    public void taskCenterCheckInThenVideoBonus() {
        ServerState.User user = rule.login();
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        TextView button = tasks.findViewById(R.id.check_in_btn);
        assertTrue(ServerRule.await(() -> "Check in".equals(button.getText().toString())));
        // The check-in brings silver to 60. The second click runs the ad, and the third claims the
        // bonus, which brings silver to 70 and disables the button.
        button.performClick();
        assertTrue(ServerRule.await(() -> button.getText().toString().startsWith("Watch Ad")));
        assertEquals(60, user.silver);
        button.performClick();
        // The state after the ad is recognised by the button showing neither the ad offer nor
        // Check in.
        assertTrue(ServerRule.await(() -> !button.getText().toString().startsWith("Watch Ad")
                && !button.getText().toString().equals("Check in")));
        button.performClick();
        assertTrue(ServerRule.await(() -> "Get more Coupons tomorrow".equals(button.getText().toString())));
        assertEquals(70, user.silver);
        assertEquals(false, button.isEnabled());
    }

    @Test
    public void checkInOnAStaleScreenShowsTheServersRefusal() {
        ServerState.User user = rule.login();
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        TextView button = tasks.findViewById(R.id.check_in_btn);
        assertTrue(ServerRule.await(() -> "Check in".equals(button.getText().toString())));
        // checked in meanwhile on another screen (e.g. the startup check-in pop)
        TaskCenterActivity other = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        TextView otherButton = other.findViewById(R.id.check_in_btn);
        assertTrue(ServerRule.await(() -> "Check in".equals(otherButton.getText().toString())));
        otherButton.performClick();
        assertTrue(ServerRule.await(() -> user.silver == 60));

        // This screen still shows Check in, but the server refuses a second check-in for the day.
        // The refusal must appear as a toast, and silver stays at 60.
        button.performClick();
        assertTrue(ServerRule.await(() -> "You have already checked in today".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(60, user.silver);
    }

    @Test
    public void sharedBookCodeOnTheClipboardOpensTheBookAtStart() {
        ServerState.User user = rule.login();
        // The catalogue's book at index 1 is the one the share code points to.
        String bookId = rule.server.state().cat.books.get(1).book_id;
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", Utils.MD5("bookshare8") + ":" + bookId));
        // The clipboard text is Utils.MD5 of a fixed key, a colon, then the book id. MainActivity
        // gets an intent with openBook set to false.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("openBook", false)).setup().get();
        // The reader start and the server's record of the deep link arrive separately, so the wait
        // needs both.
        assertTrue(ServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null
                && user.linkUrl != null));
        assertEquals("nt://bookread?id=" + bookId, user.linkUrl);
        assertEquals("deep_link", user.linkType);
        assertEquals(ReadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The chapter manager singleton must hold the shared book as its base book, so the reader
        // opened on that book.
        assertEquals(bookId, ChapterManager.getInstance().mBaseBook.getBook_id());
    }
}
