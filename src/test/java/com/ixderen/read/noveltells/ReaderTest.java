/*
 * Robolectric tests open books in ReadActivity against the test server, act on the reader's page
 * view and dialogs, and check both the pages shown and the server's user state. Static helpers
 * carry the common path. openBook enters through the book detail page and is also used by
 * MineTest. click and tap space out and deliver input, and turnUntil pages forward. tapInCatalog
 * and purchaseDialog reach a chapter's unlock dialog, and nextReader picks up the reader started
 * after an unlock. ReadSettingManager and ChapterManager are singletons, so tests set the values
 * they rely on, such as the auto-unlock mode and the page mode.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorretra.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.dialog.ReadCloseRecommendDialog;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.dialog.BulkPurchaseDialog;
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.ServerState;

/** Reading a book, unlocking chapters with coins, ads or in bulk, liking a chapter, copying its text. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the book from its detail page ("start reading") and returns the reader it starts. */
    static ReadActivity openBook(String bookId) {
        // The detail page reads a list of books and a position from its intent, so a one-item list
        // with only the book id set is enough to open that book.
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(bookId);
        books.add(book);
        Intent intent = new Intent().putExtra("position", 0).putParcelableArrayListExtra("bean", books);
        NewBookInfoActivity info = Robolectric.buildActivity(NewBookInfoActivity.class, intent).setup().get();
        // Start reading is clicked through click, and the reader is built from the exact intent
        // the detail page started. The wait on mCurPage means the first page exists before the
        // reader is returned.
        click(info.findViewById(R.id.activity_book_info_start_read));
        ServerRule.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        ServerRule.await(() -> reader.mPageLoader.mCurPage != null);
        return reader;
    }

    /** Taps the page at the given fractions of its width and height. */
    static void tap(View view, float fx, float fy) {
        // The fractions scale to pixels of the view's current size; for example, 0.9 on a view
        // 1000 pixels wide gives x = 900.
        tapAt(view, view.getWidth() * fx, view.getHeight() * fy);
    }

    static void tapAt(View view, float x, float y) {
        // Down and up share one down time and come 50 ms apart at the same point, which makes a
        // short tap. The await that follows has a condition that is already true.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ServerRule.await(() -> true);
    }

    /**
     * Taps the right of the page until the condition holds: a tap while the next chapter is still
     * loading turns nothing, and the reader taps again.
     */
    static boolean turnUntil(ReadActivity reader, BooleanSupplier condition) {
        // Each poll taps only while the condition is false and then checks it again, so no extra
        // tap is made once the target page is reached.
        return ServerRule.await(() -> {
            if (!condition.getAsBoolean()) {
                tap(reader.mPvPage, 0.9f, 0.9f);
            }
            return condition.getAsBoolean();
        });
    }

    /** A click once the looper has run (ButterKnife takes one click per main-looper turn). */
    static void click(View view) {
        // The main looper is idled first, so the previous click's handling has run before this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5); // the reader drops a click within 1 ms (real time) of the one before
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    static String text(PageLoader loader) {
        // Joins the current page's lines with nothing between them, for contains checks on a
        // chapter's text.
        return String.join("", loader.mCurPage.lines);
    }

    /** Opens the reader's catalog and taps the chapter at the position (0 = first chapter). */
    static void tapInCatalog(ReadActivity reader, int position) {
        // tv_directory_ll opens the CatalogDialog. After the wait on mAdapter, the row's view is
        // made through the adapter and passed to performItemClick, with the position used as both
        // position and id.
        click(reader.findViewById(R.id.tv_directory_ll));
        CatalogDialog catalog = (CatalogDialog) ShadowDialog.getLatestDialog();
        ServerRule.await(() -> catalog.mAdapter != null);
        ListView list = catalog.mListView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The purchase dialog the reader shows, once it is up. */
    static View purchaseDialog(ReadActivity reader) {
        // Waits for a PurchaseDialog among the reader's fragments and returns its root view, so
        // callers look up the dialog's widgets there.
        ServerRule.await(() -> reader.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PurchaseDialog));
        return reader.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PurchaseDialog).findFirst().get().getView();
    }

    /** The reader started next from this one, once the chapter it opens is shown. */
    static ReadActivity nextReader(ReadActivity reader) {
        // An unlock hands off to a new ReadActivity. It is built from the queued intent and
        // returned once its first page exists.
        ServerRule.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        ReadActivity next = Robolectric.buildActivity(ReadActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> next.mPageLoader.mCurPage != null);
        return next;
    }

    /**
     * Returns the text of a TextView under any root view, used for the widgets inside dialogs.
     */
    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readsABookPagingInSlideModeAtNightAndReportsReadingTime() {
        // Book 101 opens at its front page. After switching to slide mode, forward taps must reach
        // chapter 10101, whose page text holds the lighthouse line.
        ServerState.User user = rule.login();
        ReadActivity reader = openBook("101");
        PageLoader loader = reader.mPageLoader;
        assertEquals("The Lighthouse Letters", reader.activityReadYopBookname.getText().toString());
        assertTrue("the book's front page", loader.mCurPage.isFirstPage);

        click(reader.findViewById(R.id.tv_setting_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.slide_ll));
        assertEquals(PageMode.SLIDE, loader.mPageMode);
        assertTrue(turnUntil(reader, () -> "10101".equals(loader.bookChapter.getChapter_id())));
        assertTrue(text(loader), text(loader).contains("The letter was tucked behind the great lens"));

        // The flag is compared with its value before the click, so the check holds whichever mode
        // the reader starts in.
        boolean night = loader.isNightMode;
        click(reader.findViewById(R.id.activity_read_change_day_night_ll));
        assertEquals(!night, loader.isNightMode);

        // Sixty seconds of looper time pass, and the server must then hold exactly 60 seconds of
        // reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue("a minute of reading reported", ServerRule.await(() -> user.readSeconds == 60));

        // Going back raises ReadCloseRecommendDialog instead of closing the reader, and its
        // dialog_finish button is what ends the reader.
        click(reader.findViewById(R.id.back_img));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue("recommendations on leaving", exit instanceof ReadCloseRecommendDialog && exit.isShowing());
        click(exit.findViewById(R.id.dialog_finish));
        assertTrue(reader.isFinishing());
    }

    /** Drags a finger down the page (scroll mode turns back), drawing it as it moves. */
    static void dragDown(View page) {
        // Each step is drawn to an off-screen RGB_565 bitmap the size of the view, so the page
        // view renders while the finger moves.
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.RGB_565));
        long t = SystemClock.uptimeMillis();
        // Eleven events come 200 ms apart at the horizontal middle: down at 20% of the height,
        // nine moves of 6% each, and up at 80%. For example, i = 5 gives y at half the height at t
        // + 1000.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, action, page.getWidth() / 2f, page.getHeight() * (0.2f + i * 0.06f), 0));
            page.draw(canvas);
        }
        ServerRule.await(() -> true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void aPageModeChangeRepagesTheChapterLeftBehind() {
        // Slide mode pages forward to 10102. Scroll mode is then chosen, and at most five downward
        // drags turn back into 10101, where the first page of the current page list is counted.
        rule.login();
        ReadActivity reader = openBook("101");
        PageLoader loader = reader.mPageLoader;
        click(reader.findViewById(R.id.tv_setting_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.slide_ll));
        assertTrue(turnUntil(reader, () -> "10102".equals(loader.bookChapter.getChapter_id())));
        click(reader.findViewById(R.id.tv_setting_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.scroll_ll));
        for (int i = 0; i < 5 && !"10101".equals(loader.bookChapter.getChapter_id()); i++) {
            dragDown(reader.mPvPage);
        }
        assertEquals("10101", loader.bookChapter.getChapter_id());
        // paged again for the taller scroll page: 17 lines, where a slide page holds 13
        assertEquals(17, loader.mCurPageList.get(0).lines.size());
    }

    @Test
    public void unlocksALockedChapterWithCoinsFromThePurchaseDialog() {
        // Auto unlock is set to -1 before the reader opens. Catalog position 2, the third entry,
        // is chapter 10103, which raises the purchase dialog.
        ServerState.User user = rule.login();
        ReadSettingManager.getInstance().setAutoChecked(-1);
        ReadActivity reader = openBook("101");
        tapInCatalog(reader, 2);
        View dialog = purchaseDialog(reader);
        // Right after login the balance reads 0 coins plus 50 bonus. Buying moves to a new reader
        // on 10103 and leaves 20 coupons, so the chapter cost 30 of the bonus.
        assertEquals("0 Coins+50 Bonus", shown(dialog, R.id.purchase_dialog_balance_tip_text));
        click(dialog.findViewById(R.id.purchase_dialog_buy_text));
        ReadActivity next = nextReader(reader);
        assertEquals("10103", next.mPageLoader.bookChapter.getChapter_id());
        assertTrue(text(next.mPageLoader), text(next.mPageLoader).contains("she rowed across for flour"));
        assertTrue(user.unlocked.contains("10103"));
        assertEquals(20, user.silver);
    }

    @Test
    public void autoUnlockLeavesTheChapterLockedWhenTheBalanceDoesNotPay() {
        ServerState.User user = rule.login();
        // Silver is set inside a synchronized block on the server state object.
        synchronized (rule.server.state()) {
            user.silver = 20;
        }
        // With 20 coupons against the 30 that this chapter cost in the previous test, auto unlock
        // set to 1 cannot pay.
        ReadSettingManager.getInstance().setAutoChecked(1);
        ReadActivity reader = openBook("101");
        tapInCatalog(reader, 2);
        View dialog = purchaseDialog(reader);
        // The dialog instead shows the view-all block and the top-up label on the buy button, and
        // nothing is unlocked or charged.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.purchase_dialog_view_all).getVisibility());
        assertEquals(reader.getString(R.string.purchase_dialog_top_up), shown(dialog, R.id.purchase_dialog_buy_text));
        assertFalse(user.unlocked.contains("10103"));
        assertEquals(20, user.silver);
    }

    @Test
    public void unlocksAnAdBookChapterByWatchingRewardedAds() throws InterruptedException {
        ServerState.User user = rule.login();
        // The third chapter of book 102, 10203, is unlocked with ads. The counter starts at (0/2)
        // and rises with each ad tap, and a third tap after two watched ads opens the chapter.
        ReadActivity reader = openBook("102");
        tapInCatalog(reader, 2);
        View dialog = purchaseDialog(reader);
        assertEquals("(0/2)", shown(dialog, R.id.textview_ad_num));
        for (String watched : new String[]{"(1/2)", "(2/2)"}) {
            // 510 ms of real time passes before each ad tap, spacing the taps apart.
            Thread.sleep(510);
            click(dialog.findViewById(R.id.layout_ad));
            assertTrue(ServerRule.await(() -> shown(dialog, R.id.textview_ad_num).equals(watched)));
        }
        Thread.sleep(510);
        click(dialog.findViewById(R.id.layout_ad));
        ReadActivity next = nextReader(reader);
        assertEquals("10203", next.mPageLoader.bookChapter.getChapter_id());
        assertTrue(text(next.mPageLoader), text(next.mPageLoader).contains("The river district had been burned out"));
        assertTrue(user.unlocked.contains("10203"));
    }

    @Test
    public void bulkPurchasesTheRemainingChapters() {
        ServerState.User user = rule.login();
        // 50 coins are seeded under the server state's monitor, and the bulk dialog is then
        // reached through share_re and pop_bulk_purchase_ll.
        synchronized (rule.server.state()) {
            user.gold = 50;
        }
        ReadActivity reader = openBook("101");
        click(reader.findViewById(R.id.share_re));
        click(reader.findViewById(R.id.pop_bulk_purchase_ll));
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof BulkPurchaseDialog);
        Dialog bulk = ShadowDialog.getLatestDialog();
        RecyclerView tiers = bulk.findViewById(R.id.bulk_purchase_re);
        // The tier at adapter position 1 is chosen, and it is priced at 70 coins for chapters
        // 10103 and 10104.
        ServerRule.await(() -> tiers.findViewHolderForAdapterPosition(1) != null);
        click(tiers.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("70 Coins", shown(bulk.getWindow().getDecorView(), R.id.bulk_dialog_price_text));
        click(bulk.findViewById(R.id.bulk_purchase_button));
        // The purchase is done when ChapterManager reports 10104 with is_preview "0". The balances
        // fit paying 70 with the 50 bonus coupons first and then 20 coins: coins go from 50 to 30
        // and coupons to 0.
        assertTrue(ServerRule.await(() -> ChapterManager.getInstance().getChapter("10104").getIs_preview().equals("0")));
        assertTrue(user.unlocked.containsAll(Arrays.asList("10103", "10104")));
        assertEquals("coupons go first", 0, user.silver);
        assertEquals(30, user.gold);
    }

    @Test
    public void likesAChapterFromItsLastPage() {
        ServerState.User user = rule.login();
        ReadActivity reader = openBook("101");
        PageLoader loader = reader.mPageLoader;
        click(reader.findViewById(R.id.tv_setting_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.slide_ll));
        // Slide mode pages on until the last page of 10101. There the first item of attachmentList
        // is tapped at its centre, with x = left + width / 2 and y halfway between top and bottom.
        assertTrue(turnUntil(reader, () -> loader.mCurPage.isLastPage && "10101".equals(loader.bookChapter.getChapter_id())));
        YyChar like = loader.mCurPage.attachmentList.get(0);
        tapAt(reader.mPvPage, like.left + like.width / 2, (like.top + like.bottom) / 2);
        // The like must count on both sides: ChapterManager's chapter reports one like, and the
        // server's likes for 10101 include the user's uid.
        assertTrue(ServerRule.await(() -> ChapterManager.getInstance().getChapter("10101").getLike_count() == 1));
        assertTrue(rule.server.state().chapterLikes.get("10101").contains(user.uid));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // characters get their boxes from real font metrics
    public void copiesTextSelectedOverARepeatedLine() {
        rule.login();
        // Before the reader opens, the first chapter's text is replaced with five short lines in
        // which Yes. appears twice.
        rule.server.state().cat.books.get(0).chapters.get(0).text = "Row one.\nYes.\nRow two.\nYes.\nRow three.";
        ReadSettingManager.getInstance().setPageMode(PageMode.COVER); // the first mode, which other tests change
        ReadActivity reader = openBook("101");
        PageLoader loader = reader.mPageLoader;
        assertTrue(turnUntil(reader, () -> "10101".equals(loader.bookChapter.getChapter_id())));
        // first is the first character of the first line after the title lines, and last is the
        // first character of the page's last line. lineChars is looked up by the line's text.
        TxtPage page = loader.mCurPage;
        YyChar first = page.lineChars.get(page.lines.get(page.titleLines)).get(0);
        YyChar last = page.lineChars.get(page.lines.get(page.lines.size() - 1)).get(0);

        // Down lands just inside first. One second of looper time makes it a long press, and then
        // a move and an up at the right edge on last's bottom select from the body's start to the
        // end of the page.
        long t = SystemClock.uptimeMillis();
        View view = reader.mPvPage;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.left + 1, first.top + 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, view.getWidth() - 1, last.bottom - 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, view.getWidth() - 1, last.bottom - 1, 0));
        // Clicking the popup's content view copies the selection. The clipboard must then hold
        // every body line joined, both Yes. lines included.
        shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.join("", page.lines.subList(page.titleLines, page.lines.size())),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
