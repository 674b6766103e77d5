/*
 * Robolectric tests drive the app's account screens against a test server held by ServerRule,
 * checking both what the screens show and what the server's state records afterwards. All but the
 * settings test log in through the rule, seed or read fields on the returned ServerState.User,
 * build an activity, click its views and wait with ServerRule.await until a view or a server field
 * changes. The text and next helpers read a TextView's string and take the next activity a screen
 * started. NoMedia answers media-store queries with no rows during the avatar upload, and
 * pastClickInterval spaces out clicks that the screens would otherwise drop.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.AboutUsActivity;
import com.ixderen.read.noveltells.activity.AccountDeleteActivity;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.FeedBackPostActivity;
import com.ixderen.read.noveltells.activity.ReadingHistoryActivity;
import com.ixderen.read.noveltells.activity.SettingsActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Reads a view's current text as a String. The id must name a TextView or a subclass such as
     * EditText in the activity's layout; otherwise the cast fails, or findViewById yields null and
     * getText throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works like the activity version but looks the id up in a dialog's window, for the dialogs
     * the screens raise.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's getNextStartedActivity takes the oldest intent the activity started and also
     * removes it, so a second call moves on to the next intent. Tests that only want to check that
     * an intent exists use peekNextStartedActivity instead.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsTheAccountAndOpensTheTaskCenter() {
        // The server's user is seeded before any screen loads, with 50 coins and one feedback item
        // that already has a reply, so the mine tab reads these values when it fetches the
        // account.
        ServerState.User user = rule.login();
        user.gold = 50;
        ServerState.Feedback answered = new ServerState.Feedback();
        answered.content = "Pages stay blank";
        answered.reply = "Fixed, thanks";
        user.feedback.add(answered);
        // MainActivity is built with the openBook extra set to false, and the mine tab is then
        // opened by clicking its bottom layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("openBook", false)).setup().get();
        main.findViewById(R.id.home_mine_layout).performClick();
        // The coin line fills in only after the server answers, so it is awaited. With gold at 50
        // it must read exactly "50 Coins". The nickname and coupon labels are then read without a
        // further wait.
        assertTrue(ServerRule.await(() -> "50 Coins".equals(text(main, R.id.silverRemain_te))));
        assertEquals(user.nickname, text(main, R.id.fragment_mine_user_info_nickname));
        assertEquals(user.silver + " Coupons", text(main, R.id.ticketRemain_te));
        // an unread reply and a task to do (no check-in today) show both dots
        assertTrue(ServerRule.await(() -> main.findViewById(R.id.feedback_indicator).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.task_indicator).getVisibility() == View.VISIBLE));
        // the push token reached the server, and the tap on "earn" is logged there
        assertTrue(ServerRule.await(() -> user.fbToken != null));
        // Clicking earn must both start TaskCenterActivity and log an event on the server.
        main.findViewById(R.id.fragment_mine_user_info_earn).performClick();
        assertEquals(TaskCenterActivity.class.getName(), next(main).getComponent().getClassName());
        // Each server event is an array whose element 1 is compared with the event name, and the
        // check is awaited rather than read at once.
        assertTrue(ServerRule.await(() -> rule.server.state().events.stream().anyMatch(e -> e[1].equals("mine_task_click"))));
    }

    @Test
    public void userInfoChangesTheNicknameAndAvatar() throws Exception {
        // The info screen shows the nickname and the numeric uid, and the uid is compared as its
        // decimal string.
        ServerState.User user = rule.login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(ServerRule.await(() -> user.nickname.equals(text(info, R.id.nick_name))));
        assertEquals(String.valueOf(user.uid), text(info, R.id.user_id));

        // A click opens the nickname dialog, its edit text takes the new name and confirm sends
        // it. Both the label and the server-side user must then hold "Night Owl".
        info.findViewById(R.id.nick_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.modify_nickname_edit)).setText("Night Owl");
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(ServerRule.await(() -> "Night Owl".equals(text(info, R.id.nick_name))));
        assertEquals("Night Owl", user.nickname);

        // a new avatar picked from the gallery is uploaded
        Robolectric.setupContentProvider(NoMedia.class, MediaStore.AUTHORITY);
        // A few bytes are written to a file in the app cache before the avatar click, so the file
        // exists when the picked URI is handed back.
        File photo = new File(info.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // The avatar click starts a pick intent. receiveResult answers that same intent with
        // RESULT_OK and the file's URI, and the upload counts as done once the server user's
        // avatar is non-empty.
        info.findViewById(R.id.fragment_mine_user_info_avatar).performClick();
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(ServerRule.await(() -> !user.avatar.isEmpty()));
    }

    /** The device's media store, holding no row for a picked file. */
    public static class NoMedia extends ContentProvider {
        /**
         * NoMedia is registered under MediaStore.AUTHORITY before the pick, so any media-store
         * lookup the screen makes reaches this provider. onCreate returns true to report that the
         * provider started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns a cursor with exactly the requested columns and zero rows, so a lookup of the
         * picked file finds no record.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cancelledSignInKeepsTheDeviceAccount() {
        // Once the info screen shows the logged-in user, a Google sign-in is started and cancelled
        // and then the Facebook button is tapped. All of this must leave the device account in
        // place.
        ServerState.User user = rule.login();
        Context context = RuntimeEnvironment.getApplication();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ServerRule.await(() -> user.nickname.equals(text(info, R.id.nick_name)));

        // The login dialog is opened afresh from tv_login each time. The sign-in intent must exist
        // before it is answered with RESULT_CANCELED and no data.
        info.findViewById(R.id.tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.google_login).performClick();
        Intent signIn = next(info);
        assertNotNull("Google sign-in started", signIn);
        shadowOf(info).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        info.findViewById(R.id.tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook_login).performClick();
        // Idling the main looper lets anything the Facebook tap posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen must stay open, gid and fbuid must stay null on the server user, and the
        // token saved in AppPrefs must still be the user's original token.
        assertFalse(info.isFinishing());
        assertNull(user.gid);
        assertNull(user.fbuid);
        assertEquals(user.token, AppPrefs.getSharedString(context, "token"));
    }

    @Test
    public void deletingTheAccountRemovesItAndLogsOut() {
        // Deletion takes two clicks: textview_delete, then confirm_text in the dialog it raises.
        // Afterwards the saved token reads empty and the server's user map no longer holds the
        // uid.
        ServerState.User user = rule.login();
        AccountDeleteActivity delete = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        delete.findViewById(R.id.textview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        assertTrue(ServerRule.await(() -> "".equals(AppPrefs.getSharedString(delete, "token"))));
        assertFalse(rule.server.state().users.containsKey(user.uid));
    }

    @Test
    public void readingHistoryListsAndDeletesRecords() {
        ServerState.User user = rule.login();
        // The first book of the server's catalog is opened through ReaderTest.openBook, the same
        // detail-page path the reader tests use.
        ServerState.Book book = rule.server.state().cat.books.get(0);
        // the reader logs the book it opens at its intro page
        ReaderTest.openBook(book.book_id);
        assertTrue(ServerRule.await(() -> user.readLog.containsKey(book.book_id)));
        ServerState.ReadLog log = user.readLog.get(book.book_id);
        // The assert expects the logged chapter id to be the book id joined to "-5", and the later
        // tap must reopen exactly this chapter.
        assertEquals(book.book_id + "-5", log.chapterId);

        ReadingHistoryActivity history = Robolectric.buildActivity(ReadingHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.reading_history_re);
        // The history list must show one row for the single record, and its book_name text must be
        // the book's name.
        assertTrue(ServerRule.await(() -> list.getChildCount() == 1));
        assertEquals(book.name, ((TextView) list.getChildAt(0).findViewById(R.id.book_name)).getText().toString());
        // a tap reopens the book at the chapter of the record
        list.getChildAt(0).findViewById(R.id.lin).performClick();
        // Tapping the row's lin view starts ReadActivity. The intent is peeked first so it stays
        // queued for the class-name check, and ChapterManager's current chapter must then be the
        // recorded one.
        assertTrue(ServerRule.await(() -> shadowOf(history).peekNextStartedActivity() != null));
        assertEquals(ReadActivity.class.getName(), next(history).getComponent().getClassName());
        assertEquals(log.chapterId, ChapterManager.getInstance().getCurrentChapter().getChapter_id());

        // editShelf switches the list into edit mode, where each row's check box shows. The same
        // lin tap is then made, followed by shelf_delete_btn and the dialog's confirm_text.
        history.findViewById(R.id.editShelf).performClick();
        assertTrue(ServerRule.await(() -> list.getChildAt(0).findViewById(R.id.shelfitem_check).getVisibility() == View.VISIBLE));
        list.getChildAt(0).findViewById(R.id.lin).performClick();
        history.findViewById(R.id.shelf_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        // Success means the server's read log is empty and reading_history_pop is visible.
        assertTrue(ServerRule.await(() -> user.readLog.isEmpty()));
        assertEquals(View.VISIBLE, history.findViewById(R.id.reading_history_pop).getVisibility());
    }

    @Test
    public void feedbackIsSentAndListed() {
        // A send with no content must raise a toast and store nothing on the server.
        ServerState.User user = rule.login();
        FeedBackPostActivity post = Robolectric.buildActivity(FeedBackPostActivity.class).setup().get();
        post.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        assertTrue("empty feedback is refused", ServerRule.await(() -> ShadowToast.getLatestToast() != null));
        assertTrue(user.feedback.isEmpty());

        ((EditText) post.findViewById(R.id.activity_feedback_content)).setText("Chapter 3 does not load");
        // The second send comes straight after the refused one, so pastClickInterval moves it past
        // the screens' click interval first.
        pastClickInterval();
        post.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        // The post screen closes itself once the content is sent, and the stored feedback must
        // then carry the typed text.
        assertTrue(ServerRule.await(post::isFinishing));
        assertEquals("Chapter 3 does not load", user.feedback.get(0).content);

        // the history, under a form that sends more
        FeedBackActivity list = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // For one stored feedback the list screen's adapter counts 2 items: the form at position 0
        // and the feedback at position 1. Position 1 is scrolled into view so that its view holder
        // exists.
        RecyclerView recycler = list.findViewById(R.id.feedback_re);
        assertTrue(ServerRule.await(() -> recycler.getAdapter().getItemCount() == 2));
        recycler.scrollToPosition(1);
        assertTrue(ServerRule.await(() -> recycler.findViewHolderForAdapterPosition(1) != null));
        assertEquals("Chapter 3 does not load",
                ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_te)).getText().toString());
        ((EditText) list.findViewById(R.id.activity_feedback_content)).setText("Still blank");
        // Sending from the list screen also closes it, and the new text is found at index 0 of the
        // user's feedback.
        list.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        assertTrue(ServerRule.await(list::isFinishing));
        assertEquals("Still blank", user.feedback.get(0).content);
    }

    @Test
    public void settingsToggleAutoUnlockAndAboutShowsTermsAndMail() {
        // This test runs without a login. One click on auto_checkbox must leave
        // ReadSettingManager's auto value at 2.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View auto = settings.findViewById(R.id.auto_checkbox);
        auto.performClick();
        assertEquals(2, ReadSettingManager.getInstance().getAutoChecked());
        // About must be started from the settings screen. A separate AboutUsActivity is then built
        // directly to check its own content.
        settings.findViewById(R.id.about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(settings).getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(text(about, R.id.activity_about_appversion).length() > 0);
        // Tapping the email text must put the support address on the clipboard. The terms tap that
        // follows is spaced with pastClickInterval.
        about.findViewById(R.id.textview_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@books-one.example", clipboard.getText().toString());
        pastClickInterval();
        about.findViewById(R.id.textview_terms).performClick();
        // The terms page opens in WebViewActivity, with the address carried in the result extra.
        Intent web = next(about);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("result").startsWith("https://terms."));
    }

    /** The screens drop a click that comes within 200 ms (real time) of the one before. */
    private static void pastClickInterval() {
        // A real sleep of 250 ms clears that interval with 50 ms to spare. An interrupt is
        // rethrown unchecked, so callers need no throws clause.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
