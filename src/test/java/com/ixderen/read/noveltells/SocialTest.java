/*
 * Runs the comment, text-error, share, gift, fan and follow screens against ServerRule's server,
 * with a device login before each test, so every test has a user whose server record it can read
 * and change directly. Tests either seed that record before opening a screen, as with comments,
 * follows and silver, or act in the screen and then check both the server state and the drawn
 * views. Toast text is read from the toast's own view, and pause moves both the looper clock and
 * the real clock past the screens' double-tap guard between two taps on one screen. Row lookups
 * reuse ShelfAndBookTest.text and TasksTest.row.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.FansActivity;
import com.ixderen.read.noveltells.activity.FollowActivity;
import com.ixderen.read.noveltells.activity.ReaderCorrectActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ServerState;

/** Comments, text-error reports, gifts and fans, authors and follows. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The context used for intents, string resources and ReaderParams.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The very record the server keeps in its users map, so writes to it (follows, silver) reach
     * the server, and the server's changes (likes, balance, task progress) show up here.
     */
    private ServerState.User user;

    @Before
    public void logIn() {
        // The token and uid are stored in AppPrefs before any screen is built, so every request
        // the screens make is sent as this user.
        user = rule.login();
    }

    /** Lets the clock pass the screens' double-tap guard (200 ms of wall-clock time). */
    private static void pause() {
        // idleFor runs looper work due within 250 ms and the sleep passes 250 ms of real time, so
        // whichever clock the guard reads has moved 50 ms past its limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            // An interrupted sleep may not have passed the guard, so the test stops here.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast (the app's ToastUtils shows it in its own layout). */
    private static String toast() {
        // Idling first lets a toast queued by a reply callback be shown before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return textIn(ShadowToast.getLatestToast().getView());
    }

    private static String textIn(View view) {
        // Depth-first, the first TextView found wins; EditText and Button are TextViews too and
        // would match as well; null when the tree holds none.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // The id must name a TextView in root's tree; another view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void postACommentFromTheCommentList() {
        CommentListActivity list = openCommentList();
        // No comment was seeded, so the list of book 101 first shows its empty view; the result is
        // not checked, the call only waits for the first load.
        ServerRule.await(() -> list.findViewById(R.id.empty_view_comment).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.layout_send).performClick();
        // Read without waiting, since the click starts the send screen directly.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SendCommentActivity.class.getName(), next.getComponent().getClassName());
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.edittext_correct)).setText("  Loved the lighthouse!  ");
        send.findViewById(R.id.imageview_send).performClick();

        // The success toast is read once the send screen is finishing.
        assertTrue(ServerRule.await(send::isFinishing));
        assertEquals(app.getString(R.string.str_correct_success), toast());
        // Exactly one comment, carrying the user's uid and book id 101 from the list's intent
        // extras.
        assertEquals(1, rule.server.state().comments.size());
        ServerState.Comment comment = rule.server.state().comments.get(0);
        assertEquals("Loved the lighthouse!", comment.content);
        assertEquals(user.uid, comment.uid);
        assertEquals("101", comment.bookId);
        // A refresh of the list that was empty shows the new comment.
        assertTrue(((SmartRefreshLayout) list.findViewById(R.id.refresh_layout_comment)).autoRefresh());
        assertTrue(ServerRule.await(() -> list.findViewById(R.id.recyclerview_comment).isShown()));
        assertEquals(View.GONE, list.findViewById(R.id.empty_view_comment).getVisibility());
    }

    /** The user's own comment "First!" on book 101, on the server. */
    private ServerState.Comment addMyComment() {
        // The comment is put in the server's list before any screen asks, so the list's first load
        // returns it.
        ServerState.Comment mine = new ServerState.Comment();
        mine.id = 500;
        mine.uid = user.uid;
        mine.bookId = "101";
        mine.chapterId = "";
        mine.content = "First!";
        rule.server.state().comments.add(mine);
        return mine;
    }

    /** The comment list of book 101, as the book page opens it. */
    private CommentListActivity openCommentList() {
        // The extras the list reads: book_id selects book 101, and pid is passed as "0".
        Intent intent = new Intent(app, CommentListActivity.class).putExtra("book_id", "101").putExtra("pid", "0");
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    @Test
    public void likeThenDeleteOwnCommentInTheList() {
        ServerState.Comment mine = addMyComment();

        CommentListActivity list = openCommentList();
        RecyclerView recycler = list.findViewById(R.id.recyclerview_comment);
        assertTrue(ServerRule.await(() -> recycler.getChildCount() == 2)); // "Latest Comments" + the comment
        // Child 1 is the seeded comment; child 0 is the header row.
        View row = recycler.getChildAt(1);
        assertEquals("First!", text(row, R.id.textview_content));

        row.findViewById(R.id.layout_zan).performClick();
        // The like lands in the comment's likes on the server, and the row's count becomes "1".
        assertTrue(ServerRule.await(() -> mine.likes.contains(user.uid)));
        assertEquals("1", text(row, R.id.textview_zan));

        // A second tap on the same screen right after the like would fall within the double-tap
        // guard, so the clocks are moved first.
        pause();
        row.findViewById(R.id.layout_delete).performClick();
        // Confirming deletes the comment; the list shows its empty view once the server list is
        // empty again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        assertTrue(ServerRule.await(() -> list.findViewById(R.id.empty_view_comment).getVisibility() == View.VISIBLE));
        assertTrue(rule.server.state().comments.isEmpty());
    }

    @Test
    public void aNewCommentAndAReplyShowTheUsersNameAndToday() {
        addMyComment();
        // the mine page that the main screen holds reads the user's name
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openBook", false)).setup().get();
        assertTrue(ServerRule.await(() -> user.nickname.equals(text(main, R.id.fragment_mine_user_info_nickname))));

        CommentListActivity list = openCommentList();
        RecyclerView recycler = list.findViewById(R.id.recyclerview_comment);
        assertTrue(ServerRule.await(() -> recycler.getChildCount() == 2));
        // Reply on the seeded comment starts a send screen, taken straight from the list's started
        // queue.
        recycler.getChildAt(1).findViewById(R.id.layout_reply).performClick();
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.edittext_correct)).setText("Agreed");
        send.findViewById(R.id.imageview_send).performClick();
        // A reply row reads "<name> reply <name> : text"; both names are the user's, who is
        // replying to their own comment.
        String reply = user.nickname + " reply " + user.nickname + " : Agreed";
        assertTrue(ServerRule.await(() -> ShelfAndBookTest.text(recycler, reply) != null));

        // The guard must be passed again before the second tap on the list screen.
        pause();
        list.findViewById(R.id.layout_send).performClick();
        send = Robolectric.buildActivity(SendCommentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.edittext_correct)).setText("Second!");
        send.findViewById(R.id.imageview_send).performClick();
        // row is called again after the wait, since the lambda's match is not kept.
        assertTrue(ServerRule.await(() -> TasksTest.row(recycler, "Second!") != null));
        View row = TasksTest.row(recycler, "Second!");
        assertEquals(user.nickname, text(row, R.id.textview_name));
        // Only the yyyy-MM-dd prefix is compared, so the time of day in the row plays no part.
        assertTrue(text(row, R.id.textview_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /** The store's page of the book, opened as the store opens it. */
    private BookInfoActivity bookPage(String bookId) {
        // Only the id is set; the author name checked below comes from the page's own load.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(bookId);
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        books.add(book);
        Intent intent = new Intent(app, BookInfoActivity.class).putExtra("position", 0).putExtra("bean", books);
        return Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theBookPageShowsTheAuthorAndOpensTheAuthorsPage() {
        BookInfoActivity page = bookPage("101");
        TextView author = page.findViewById(R.id.book_detail_author_name);
        assertTrue(ServerRule.await(() -> "Mara Quill".equals(author.getText().toString())));
        page.findViewById(R.id.book_detail_author).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), next.getComponent().getClassName());
        // The page hands on author id "1", the same author the follow tests use.
        assertEquals("1", next.getStringExtra("authorId"));
    }

    @Test
    public void reportATextErrorWithItsKind() {
        // The reader hands over the error kinds it got from /book/close-tip (ReaderPresenter.skipToCorrectPage).
        ReaderParams params = new ReaderParams(app);
        // The tags come from a real request, made synchronously with blockingFirst, so the page
        // gets the same tag list the reader would pass it.
        params.putExtraParams("book_id", "101");
        ReaderCorrectBean bean = new ReaderCorrectBean("the great lens", StoreApiLibUtils.getInstance()
                .requestPageClosedData(params.generateParamsJson()).blockingFirst().getData().getRecover_tag(),
                "101", "A Letter in the Lamp Room");
        Intent intent = new Intent(app, ReaderCorrectActivity.class).putExtra("readercorrectbean", bean);
        ReaderCorrectActivity page = Robolectric.buildActivity(ReaderCorrectActivity.class, intent).setup().get();
        // The text under report is shown as handed over in the bean.
        assertEquals("the great lens", text(page, R.id.correct_text));

        page.findViewById(R.id.correct_submit).performClick();
        // Submitting with no tag chosen is refused with this toast.
        assertEquals("Please choose the type of error", toast());

        RecyclerView tags = page.findViewById(R.id.correct_tags);
        // The first tag is picked by clicking its view; the report's tag must then be that tag's
        // name.
        tags.getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.correct_content)).setText("lens or lamp?");
        // This second tap on submit must fall outside the guard's window.
        pause();
        page.findViewById(R.id.correct_submit).performClick();
        assertTrue(ServerRule.await(page::isFinishing));
        ServerState.Correction report = rule.server.state().corrections.get(0);
        assertEquals(bean.tags.get(0).getTag_name(), report.tag);
        assertEquals("the great lens", report.text);
        assertEquals("lens or lamp?", report.content);
    }

    @Test
    public void shareFailsWithoutFacebookButTheShareTaskIsStillReported() {
        BookInfoActivity page = bookPage("101");
        // The balance before sharing, to show the share credits nothing by itself.
        int balance = user.balance();

        // The share button sits in the page's title bar, so it is looked up inside title_view.
        page.findViewById(R.id.title_view).findViewById(R.id.share_img).performClick();
        // No Facebook here: the share reports an error, on which the app still counts the share
        // task (task 7) as done; its coupons come only when claimed in the task center.
        assertTrue(ServerRule.await(() -> user.taskProgress.getOrDefault(7, 0) == 1));
        assertEquals(balance, user.balance());
    }

    @Test
    public void sendAGiftFromTheFansRanking() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(app, FansActivity.class).putExtra("bookId", "101")).setup().get();
        // With no gifts sent on book 101, the user's line reads "Not ranked yet".
        assertTrue(ServerRule.await(() -> text(fans, R.id.user_text).equals("Not ranked yet")));

        fans.findViewById(R.id.to_gifts).performClick();
        // The dialog may appear only after queued work runs, so it is awaited rather than read at
        // once.
        assertTrue(ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof GiftsDialog));
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView button = gifts.findViewById(R.id.send_gifts);
        // With enough balance the button reads "Send Gifts"; below the gift's price it reads "Top
        // up", as the next test shows.
        assertEquals("Send Gifts", button.getText().toString());
        button.performClick();

        // The gift sent is worth 10 coins: the user's line shows rank 1, and balance() reads 40
        // afterwards, which with those 10 coins means 50 before.
        assertTrue(ServerRule.await(() -> text(fans, R.id.user_text).equals("No.1, 10 coins sent")));
        assertEquals("the only fan heads the ranking", user.nickname, text(fans, R.id.fans_top1_name));
        assertEquals(40, user.balance());
        // The dialog closes once the gift has been sent.
        assertFalse(gifts.isShowing());
    }

    @Test
    public void aGiftDearerThanTheBalanceLeadsToTopUp() {
        // Setting silver to 5 on the server record before the page loads leaves a balance the
        // dialog treats as too low for the gift.
        user.silver = 5;
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(app, FansActivity.class).putExtra("bookId", "101")).setup().get();
        // Any text in the ranking line means the fans data has loaded.
        assertTrue(ServerRule.await(() -> text(fans, R.id.user_text).length() > 0));
        fans.findViewById(R.id.to_gifts).performClick();
        assertTrue(ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof GiftsDialog));
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.send_gifts);
        assertEquals("Top up", button.getText().toString());
        button.performClick();
        assertEquals(TopUpActivity.class.getName(), shadowOf(fans).getNextStartedActivity().getComponent().getClassName());
        // Choosing top-up sends no gift, so the server records no fan.
        assertTrue(rule.server.state().fans.isEmpty());
    }

    @Test
    public void followAnAuthorFromTheAuthorPage() {
        AuthorActivity page = Robolectric.buildActivity(AuthorActivity.class,
                new Intent(app, AuthorActivity.class).putExtra("authorId", "1")).setup().get();
        assertTrue(ServerRule.await(() -> text(page, R.id.author_name).equals("Mara Quill")));
        // For this new user the button starts at "Follow".
        assertEquals("Follow", text(page, R.id.author_followed));

        page.findViewById(R.id.author_followed).performClick();
        // After the follow the button text changes, the server holds author 1 in follows, and the
        // follower count shows the server's figure after the follow.
        assertTrue(ServerRule.await(() -> text(page, R.id.author_followed).equals("Followed")));
        assertTrue(user.follows.contains(1));
        assertEquals("121", text(page, R.id.followers_num));
    }

    @Test
    public void unfollowAnAuthorFromTheFollowedList() {
        // Both authors are followed on the server before the page loads, so its first request
        // lists two.
        user.follows.add(1);
        user.follows.add(2);
        FollowActivity page = Robolectric.buildActivity(FollowActivity.class).setup().get();
        ListView list = page.findViewById(R.id.follow_follow_re);
        // Two child views mean both rows are drawn; after unfollowing, the adapter count is
        // checked instead, since child views may lag the data.
        assertTrue(ServerRule.await(() -> list.getChildCount() == 2));
        assertEquals("Mara Quill", text(list.getChildAt(0), R.id.follow_name));

        // Unfollowing the first row, author 1, removes only that id, and author 2 stays followed.
        list.getChildAt(0).findViewById(R.id.follow_unfollow).performClick();
        assertTrue(ServerRule.await(() -> list.getAdapter().getCount() == 1));
        assertFalse(user.follows.contains(1));
        assertTrue(user.follows.contains(2));
    }
}
