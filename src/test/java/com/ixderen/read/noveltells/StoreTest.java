/*
 * Drives the bookstore screens against the ServerRule server and checks what they show and which
 * book a tap opens. findText searches a view tree for a shown TextView with exactly the given
 * text. tapBook climbs from that TextView to the first clickable ancestor, clicks it and reads the
 * book id from the BookInfoActivity intent. Several tests change the server's catalogue, such as a
 * label or added books, or set the shadow ConnectivityManager's active network to null and back,
 * to drive the refresh, load-more and offline paths. fantasyPage picks the category fragment whose
 * position argument is "2".
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.book.activity.CategoryListActivity;
import com.ixderen.read.noveltells.book.activity.LimitListActivity;
import com.ixderen.read.noveltells.book.activity.StoriesCategoryFragment;
import com.ixderen.read.noveltells.book.activity.StoriesCategoryListActivity;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** The first shown TextView under root with exactly this text (null if none). */
    static TextView findText(View root, String text) {
        // contentEquals compares against the CharSequence itself, so styled text still matches.
        // isShown also requires every ancestor to be visible, so text on hidden pages is not
        // returned even though the walk enters them.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text under root, taps the row showing it and returns the book the screen opened. */
    static String tapBook(Activity activity, View root, String name) {
        // The screens fill in after their requests return, so the text is awaited before it is
        // looked up again below.
        assertTrue(name + " shown", ServerRule.await(() -> findText(root, name) != null));
        View view = findText(root, name);
        // The title view itself usually has no click listener, so the loop climbs to the nearest
        // ancestor that has one. Some ancestor must have a listener: above the decor view the
        // parent is not a View and the cast throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The click must start the activity at once, because the intent is read right after it
        // with no wait.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<StroreBookcLable.Book> books = next.getParcelableArrayListExtra("bean");
        // The screen passes its whole book list plus the tapped index, so the id is taken at that
        // index. A missing position extra gives -1, and get then throws.
        return books.get(next.getIntExtra("position", -1)).getBook_id();
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void storeHomeShowsTheListsAndOpensABook() {
        // The h3000dp qualifier from @Config sizes this window.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // "Editor's Picks" appearing marks the first load as done; the category tabs and the book
        // row are then checked on that same load.
        assertTrue(ServerRule.await(() -> findText(root, "Editor's Picks") != null));
        assertNotNull("category tabs", findText(root, "Mystery"));
        assertEquals("101", tapBook(main, root, "The Lighthouse Letters"));
        // On a screen tall enough for every section, a pull-to-refresh binds them all again, the
        // style-4 sale row included.
        RecyclerView sections = main.findViewById(R.id.book_city_re);
        assertTrue(ServerRule.await(() -> findText(sections, "Free Today") != null));
        // The section found as "Free Today" is label index 2 on the server. Renaming it there and
        // then refreshing shows that the row is rebound from the new response and not kept from
        // the first load.
        rule.server.state().cat.labels.get(2).label = "Free Tonight";
        // autoRefresh returns whether a refresh was started, so a layout that ignores the call
        // fails here and not in the wait below.
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh());
        assertTrue(ServerRule.await(() -> findText(sections, "Free Tonight") != null));
    }

    @Test
    public void moreListShowsTheRecommendationInOrder() {
        Intent intent = new Intent().putExtra("recommend_id", "4").putExtra("labelint", "Guess You Like");
        // The list screen takes its id and its title from these extras, and the title must show
        // exactly as given.
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertNotNull(findText(root, "Guess You Like"));
        // Book 103 is expected as the list's first book, so the order from the server must be
        // kept.
        assertEquals("the list's first book", "103", tapBook(list, root, "The Quiet Case of Mill Street"));
    }

    @Test
    public void categoryScreenOpensOnTheTappedCategory() {
        Intent intent = new Intent().putExtra("cid", "2").putExtra("name", "Fantasy");
        StoriesCategoryListActivity screen = Robolectric.buildActivity(StoriesCategoryListActivity.class, intent).setup().get();
        // The screen is opened on category 2, and the checks look only inside that page, not the
        // whole window.
        View page = fantasyPage(screen);
        assertEquals("102", tapBook(screen, page, "Ember and Ash"));
        // Book 101's title appearing on the Fantasy page would mean other categories' books leaked
        // in.
        assertNull("only the category's books", findText(page, "The Lighthouse Letters"));
    }

    /** The shown page of category 2 (Fantasy) once the screen has made its tabs. */
    static View fantasyPage(StoriesCategoryListActivity screen) {
        // More than one fragment means the category tabs have been made. The loop keeps the last
        // StoriesCategoryFragment whose position argument is "2", and returns null if there is
        // none, so callers then fail on a null page.
        assertTrue(ServerRule.await(() -> screen.getSupportFragmentManager().getFragments().size() > 1));
        View page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoriesCategoryFragment && "2".equals(fragment.getArguments().getString("position"))) {
                page = fragment.getView();
            }
        }
        return page;
    }

    @Test
    public void categoryPagesToItsLastBookThenStopsAndRefreshEnds() {
        // Book index 1 serves as a template: its cid, author and chapters are copied, so the 24
        // new books join its category, giving 25 books there, as the final count expects.
        ServerState.Book fantasy = rule.server.state().cat.books.get(1);
        for (int i = 1; i <= 24; i++) {
            ServerState.Book book = new ServerState.Book();
            book.book_id = String.valueOf(300 + i);
            book.name = "Dragon Tale " + i;
            book.cid = fantasy.cid;
            book.author_id = fantasy.author_id;
            book.chapters = fantasy.chapters;
            rule.server.state().cat.books.add(book);
        }
        Intent intent = new Intent().putExtra("cid", "2").putExtra("name", "Fantasy");
        View page = fantasyPage(Robolectric.buildActivity(StoriesCategoryListActivity.class, intent).setup().get());
        SmartRefreshLayout layout = page.findViewById(R.id.stories_sma);
        RecyclerView list = page.findViewById(R.id.stories_re);
        // Page one holds 10 books. The wait also requires the layout to be idle, so the load-more
        // below starts from a settled state.
        assertTrue(ServerRule.await(() -> list.getAdapter().getItemCount() == 10 && layout.getState() == RefreshState.None));
        // A load-more that fails offline leaves the next one asking for the same page.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(layout.autoLoadMore());
        assertTrue(ServerRule.await(() -> layout.getState() == RefreshState.None));
        // Restoring the saved NetworkInfo lets the remaining pages load.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With 10 per page, the 25 books need two more pages after the first (10 then 5, giving 20
        // then 25). autoLoadMore then returns false and ends the loop. The bound of five pulls
        // keeps a list that never stops from running forever, and a skipped or repeated page would
        // leave the count off 25.
        for (int pulls = 0; pulls < 5 && layout.autoLoadMore(); pulls++) {
            assertTrue("load-more ends", ServerRule.await(() -> layout.getState() == RefreshState.None));
        }
        assertEquals("all 25 books, then load-more is off", 25, list.getAdapter().getItemCount());
        assertFalse(layout.autoLoadMore());
        // A refresh goes back to page one and replaces the list, so the count drops from 25 to 10
        // rather than growing.
        assertTrue(layout.autoRefresh());
        assertTrue("refresh ends on page 1", ServerRule.await(() -> layout.getState() == RefreshState.None
                && list.getAdapter().getItemCount() == 10));
    }

    @Test
    public void limitedFreeListShowsOnlyFreeBooks() {
        LimitListActivity list = Robolectric.buildActivity(LimitListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // Only free books may show: book 102 must be listed and book 101 must not.
        assertEquals("102", tapBook(list, root, "Ember and Ash"));
        assertNull(findText(root, "The Lighthouse Letters"));
    }

    @Test
    public void storeOfflineShowsTheRetryViewThatReloads() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is switched off before the screen is built, so its first load already takes
        // the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        View retry = main.findViewById(R.id.loadnonet);
        assertTrue(ServerRule.await(() -> retry.isShown()));
        assertNull(findText(root, "Editor's Picks"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Clicking retry after the network is back must reload the store and then hide the retry
        // view, which the final assert checks as GONE.
        retry.performClick();
        assertTrue(ServerRule.await(() -> findText(root, "Editor's Picks") != null));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void searchFindsBooksByKeywordAndKeepsTheHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        // "lighthouse" is expected among the hot words shown before any search.
        assertTrue("hot words", ServerRule.await(() -> findText(root, "lighthouse") != null));
        EditText box = search.findViewById(R.id.activity_search_keywords);
        box.setText("mill");
        // onEditorAction with IME_ACTION_SEARCH acts as pressing the keyboard's search key, which
        // runs the search for "mill".
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("103", tapBook(search, root, "The Quiet Case of Mill Street"));
        // Only matching books may show, so a book without "mill" must be absent.
        assertNull(findText(root, "Salt Wind"));
        // Clearing the box brings back the history view, which must now hold the word just
        // searched.
        box.setText("");
        assertTrue("history", ServerRule.await(() -> findText(root, "mill") != null));
    }

    @Test
    public void searchWithoutMatchesOffersTheHotWords() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View results = search.findViewById(R.id.activity_search_keywords_listview);
        EditText box = search.findViewById(R.id.activity_search_keywords);
        box.setText("submarine");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match must still fill the results view with the hot word "island" and
        // no book titles.
        assertTrue(ServerRule.await(() -> findText(results, "island") != null));
        assertNull(findText(results, "Salt Wind"));
    }
}
