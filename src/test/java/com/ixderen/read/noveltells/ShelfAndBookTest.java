/*
 * Drives the shelf, the book pages, the end-of-book page and the first-launch recommendations
 * against the server ServerRule starts, checking both the drawn screens and the server state
 * afterwards. Each test logs in through SplashActivity, seeds the server user's shelf or opens a
 * page with the intent extras the app itself builds, then polls with ServerRule.await, because
 * replies arrive on network threads and only land once the main looper runs. The static helpers
 * find shown views by their text, climb to the view that takes clicks, and wait for a started
 * activity of a given class; SocialTest reuses text.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.FanListActivity;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.activity.UserRecommendActivity;
import com.ixderen.read.noveltells.book.BookEndRecommendActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.book.fragment.BookInfoFragment;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.litepal.LitePal;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ShelfAndBookTest {
    /**
     * A new server starts on a free port before each test and stops only after the app's calls
     * have ended.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in through the splash screen; returns the intent it opens the main tabs with. */
    private Intent login() {
        // setup runs create, start and resume; the splash screen then logs in over the network, so
        // its next activity appears only once await has pumped the main looper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // peek leaves the intent queued for the await check; get then takes it, so a later started
        // call does not see it again.
        return shadowOf(splash).getNextStartedActivity();
    }

    private ServerState.User user() {
        // Takes the first user in the server's map; each test logs in once, so this is expected to
        // be the account just created.
        return rule.server.state().users.values().iterator().next();
    }

    /** The first shown TextView under root with this text, or null. */
    static TextView text(View root, String text) {
        // contentEquals compares the CharSequence as is, so styled text still matches; isShown
        // rejects views that are hidden themselves or under a hidden parent.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins; a text not
            // found gives null, which the await conditions read as not shown yet.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself, or its nearest parent, that has a click listener. */
    static View clickable(View view) {
        // Text views in rows often have no listener of their own, so the loop climbs to the row;
        // the caller must pass a view that sits under one with a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void click(View view) {
        clickable(view).performClick();
    }

    /** Waits until activity starts one of type; returns its intent, or null. */
    static Intent started(Activity activity, Class<?> type) {
        // The lambda cannot assign a local, so a one-slot array carries the match out.
        Intent[] found = new Intent[1];
        ServerRule.await(() -> {
            // Each poll drains the started-activity queue, dropping intents of other classes, so
            // an earlier unrelated start does not block the match; dropped intents are gone for
            // later calls.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent().getClassName().equals(type.getName()) ? next : null;
            }
            return found[0] != null;
        });
        // Null when no match came within 60 s; the tests wrap the call in assertNotNull.
        return found[0];
    }

    /** Logs in and opens the main tabs on the shelf, the server holding these books on the account's shelf. */
    private ActivityController<MainActivity> shelf(String... bookIds) {
        // The account exists only after the splash login, so the books are added then, and before
        // MainActivity is built, so its first shelf load already sees them.
        Intent toMain = login();
        // Set.of throws on a repeated id, so each id is given once; with no ids the shelf starts
        // empty.
        user().shelf.addAll(Set.of(bookIds));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // The first tab is selected; the tests then read the shelf views under R.id.bookShelf.
        controller.get().SetTab(0);
        return controller;
    }

    /**
     * A one-book list in the shape the book pages read from their "bean" extra, with "position"
     * choosing the book; only the id and the name are filled.
     */
    private static ArrayList<StroreBookcLable.Book> listOf(String bookId, String name) {
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(bookId);
        book.setName(name);
        return new ArrayList<>(List.of(book));
    }

    @Test
    public void shelfShowsTheCollectionOpensABookAndShowsItsBadge() {
        ActivityController<MainActivity> controller = shelf("101", "103");
        MainActivity main = controller.get();
        View root = main.findViewById(R.id.bookShelf);
        // Both titles of books 101 and 103 must be drawn; await gives false after 60 s, which
        // fails with the message.
        assertTrue("collection shown", ServerRule.await(() -> text(root, "The Lighthouse Letters") != null
                && text(root, "The Quiet Case of Mill Street") != null));

        click(text(root, "The Lighthouse Letters"));
        assertNotNull("reader opened", started(main, ReadActivity.class));

        // The badge is looked for only after a pause and resume of MainActivity, which runs the
        // shelf's resume path.
        controller.pause().resume();
        assertTrue("badge shown", ServerRule.await(() -> text(root, "Hot") != null));
    }

    @Test
    public void removingABookTakesItOffTheShelfAndTheAccount() {
        MainActivity main = shelf("101", "103").get();
        View root = main.findViewById(R.id.bookShelf);
        assertTrue(ServerRule.await(() -> text(root, "The Quiet Case of Mill Street") != null));

        // The check boxes under shelfitem_check show once edit mode is on.
        main.findViewById(R.id.tv_editShelf).performClick();
        assertTrue("edit mode", ServerRule.await(() -> main.findViewById(R.id.shelfitem_check).isShown()));
        // In edit mode a click ticks the book rather than opening it, so one book is now selected.
        click(text(root, "The Quiet Case of Mill Street"));
        // A long press on another book in edit mode keeps the ticks.
        clickable(text(root, "The Lighthouse Letters")).performLongClick();
        // Only the clicked book is counted, so the long press neither added nor cleared a tick.
        assertEquals("Delete (1)", ((TextView) main.findViewById(R.id.shelf_book_delete_del)).getText().toString());
        main.findViewById(R.id.shelf_book_delete_btn).performClick();
        // An always-true condition still runs one 100 ms idle of the main looper, enough for the
        // confirm dialog to be shown before it is read.
        ServerRule.await(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();

        // Book 103 is gone from the account and 101 stays; the shelf views are then checked
        // straight away.
        assertTrue("gone on the server", ServerRule.await(() -> user().shelf.equals(Set.of("101"))));
        assertNull(text(root, "The Quiet Case of Mill Street"));
        assertNotNull(text(root, "The Lighthouse Letters"));
    }

    @Test
    public void readingABookFromItsDetailPagePutsItOnTheShelf() {
        MainActivity main = shelf().get();
        View shelfRoot = main.findViewById(R.id.bookShelf);
        // The store opens a book's page this way (SystemSettingUtis.jumpToBookinfoOrRead).
        Intent intent = new Intent(main, BookInfoActivity.class).putExtra("position", 0)
                .putExtra("bean", listOf("102", "Ember and Ash"));
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        // "Fantasy,Magic" is text of book 102's page, used as the sign that the detail reply has
        // been drawn.
        assertTrue("details shown", ServerRule.await(() -> text(info.getWindow().getDecorView(), "Fantasy,Magic") != null));

        // Tapping read opens the reader and, as the next checks show, puts the book both on the
        // shelf view in MainActivity and in the local LitePal table with isAddBookSelf "1".
        info.findViewById(R.id.textview_readding).performClick();
        assertNotNull("reader opened", started(info, ReadActivity.class));
        assertTrue("on the shelf", ServerRule.await(() -> text(shelfRoot, "Ember and Ash") != null));
        assertEquals(1, LitePal.where("book_id = ? and isAddBookSelf = ?", "102", "1").find(BaseBook.class).size());
    }

    @Test
    public void theReadersBookPageShowsTheBookAndStartsReading() {
        // Only the login is needed; the intent it returns is not used.
        login();
        // The reader's info button opens the page this way (ReadActivity.jumpToBookInfo).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBookInfoActivity.class)
                .putExtra("position", 0).putExtra("bean", listOf("103", "The Quiet Case of Mill Street"));
        ActivityController<NewBookInfoActivity> page = Robolectric.buildActivity(NewBookInfoActivity.class, intent).setup();
        NewBookInfoActivity info = page.get();
        View root = info.getWindow().getDecorView();
        // Both texts showing means the page's data for book 103 has been drawn.
        assertTrue("details shown", ServerRule.await(() -> text(root, "The Clock That Stopped") != null
                && text(root, "Ada Finch") != null));

        info.findViewById(R.id.activity_book_info_start_read).performClick();
        assertNotNull("reader opened", started(info, ReadActivity.class));

        // the page the system recreates still opens the fans list and the author
        NewBookInfoActivity again = page.recreate().get();
        assertTrue(ServerRule.await(() -> text(again.getWindow().getDecorView(), "Ada Finch") != null));
        // The click targets live in the restored BookInfoFragment, so they are found through that
        // fragment's view.
        View book = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookInfoFragment).findFirst().get().requireView();
        book.findViewById(R.id.to_fans_list).performClick();
        assertNotNull("fans list opened", started(again, FanListActivity.class));
        book.findViewById(R.id.book_ogawa_lin).performClick();
        assertNotNull("author opened", started(again, AuthorActivity.class));
    }

    @Test
    public void theEndOfABookRecommendsTheNextOne() {
        login();
        // The reader's last page opens it this way (ReadActivity.finalPage).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookEndRecommendActivity.class)
                .putExtra("bookId", "101");
        BookEndRecommendActivity end = Robolectric.buildActivity(BookEndRecommendActivity.class, intent).setup().get();
        View root = end.getWindow().getDecorView();
        // Same category first: Salt Wind, by the same author too.
        assertTrue("recommendation shown", ServerRule.await(() -> text(root, "The Ferry") != null));

        end.findViewById(R.id.activity_book_info_start_read).performClick();
        assertNotNull("reader opened", started(end, ReadActivity.class));
        // ChapterManager is a singleton; once the reader opens, its current chapter belongs to the
        // recommended book 104, not to 101.
        assertEquals("104", ChapterManager.getInstance().getCurrentChapter().getBook_id());
    }

    @Test
    public void aNewUserIsShownRecommendationsAndCanStartOne() {
        // Built from the splash intent, MainActivity starts as after a first login and opens
        // UserRecommendActivity by itself, which started catches.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
        Intent recommend = started(main, UserRecommendActivity.class);
        assertNotNull("recommendations opened on first launch", recommend);
        // The intent MainActivity built is reused, so the page gets the extras it was sent.
        UserRecommendActivity page = Robolectric.buildActivity(UserRecommendActivity.class, recommend).setup().get();
        View root = page.getWindow().getDecorView();
        // Waiting on this one title means the page's list reply has arrived and been drawn.
        assertTrue("most read book first", ServerRule.await(() -> text(root, "A Letter in the Lamp Room") != null));

        page.findViewById(R.id.recommend_start_read).performClick();
        assertNotNull("reader opened", started(page, ReadActivity.class));
    }
}
