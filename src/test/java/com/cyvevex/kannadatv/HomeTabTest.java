/*
 * Robolectric tests that launch the app against a local news server and judge the home page by
 * what reaches the screen: block order and caps, language choice, failure and empty answers,
 * slider timing, strip scrolling and navigation. Each test gets a fresh server in startServer,
 * which also repoints APIs.BASE_URL, and stopServer shuts it down. Pages are read through blocks,
 * which turns each child of linearLayout_news into a short label, and apiRequests, which filters
 * the server's request log down to API paths.
 */
package com.cyvevex.kannadatv;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * One server per test; tests read its request log to see which calls the app made.
     */
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        // Also rewrites the static base URL, so each test starts on this server's port even after
        // a test such as the failed-request one pointed it elsewhere.
        server = HomeTab.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageIsLaidOutInTheOrderOfTheCommentsWithItsCaps() throws Exception {
        // null stores no language, so the app falls back to Kannada.
        Activity home = HomeTab.launch(null).get();
        String laidOut = blocks(home.findViewById(R.id.linearLayout_news)).toString();

        // First strip at most 5, other strips at most 7, vertical blocks 4; three ad slots, then none.
        assertEquals("[strip ಸಿನಿಮಾ 5, row ಮಳೆ & ಪ್ರವಾಹ: ಶಾಲೆಗಳಿಗೆ ರಜೆ, row ಮೆಟ್ರೋ ಹೊಸ ಮಾರ್ಗ ಉದ್ಘಾಟನೆ, row ರೈತರಿಗೆ ಹೊಸ ಯೋಜನೆ, ad,"
                + " row ಕಾವೇರಿ ನೀರಿನ ಮಟ್ಟ ಏರಿಕೆ, row ಕನ್ನಡ ರಾಜ್ಯೋತ್ಸವ ಪ್ರಶಸ್ತಿ, strip ರಾಜ್ಯ 7, list ದೇಶ 4, ad, list ಕ್ರೀಡೆ 2, ad,"
                + " strip ವಾಣಿಜ್ಯ 2, list ರಾಜಕೀಯ 1]", laidOut);

        // A new view of the same fragment shows the page once
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // The fragment MainActivity added to android.R.id.content.
        android.support.v4.app.Fragment tab = fragments.findFragmentById(android.R.id.content);
        // Detaching and attaching destroys and rebuilds the fragment's view while keeping the
        // instance, so a second load must not double the blocks.
        fragments.beginTransaction().detach(tab).attach(tab).commit();
        // Runs the posted commit before waiting for the new view to finish loading.
        ShadowLooper.idleMainLooper();
        HomeTab.waitForScreen(home);
        assertEquals(laidOut, blocks(home.findViewById(R.id.linearLayout_news)).toString());
    }

    @Test
    public void fewerThanThreeCategoriesStillLayOutThePage() throws Exception {
        // Tulu data has fewer than three categories, and the page must still build its row and ad.
        ViewGroup page = HomeTab.launch("Tulu").get().findViewById(R.id.linearLayout_news);

        assertEquals("[row ತುಳು, ad]", blocks(page).toString());
    }

    @Test
    public void storedLanguagePicksEveryRequestAndThePosts() throws Exception {
        ViewGroup page = HomeTab.launch("English").get().findViewById(R.id.linearLayout_news);

        // All three calls carry the lowercased language, and their order shows each request
        // starting only after the previous one.
        assertEquals("[/tmapi/english/slider, /tmapi/english/home, /tmapi/english/videos]", apiRequests());
        assertEquals("[strip Cinema 2, row Rain & floods: schools closed, row New metro line opens, row Kaveri water level rises,"
                + " ad, row State awards announced, strip State 2, list Nation 2, ad]", blocks(page).toString());
    }

    @Test
    public void failedRequestHidesTheSpinnerToastsAndEndsTheChain() throws Exception {
        // The server answers 404 under this path, so the very first request fails.
        APIs.BASE_URL = server.getBaseURL() + "missing/";
        View progressBar = HomeTab.launch(null).get().findViewById(R.id.progressBar);

        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals("Check your connectivity", ShadowToast.getTextOfLatestToast());
        // Only the slider path was requested, proving nothing ran after the failure.
        assertEquals("[/missing/kannada/slider]", server.requests.toString());
    }

    @Test
    public void emptySliderHidesThePagerAndEndsTheChain() throws Exception {
        // Hindi data gives an empty slider array.
        View pager = HomeTab.launch("Hindi").get().findViewById(R.id.viewPager);

        assertEquals(View.GONE, pager.getVisibility());
        // With an empty slider, the home and video requests are never made.
        assertEquals("[/tmapi/hindi/slider]", apiRequests());
    }

    @Test
    public void sliderAdvancesEvery3SecondsOverThreePagesUntilPaused() throws Exception {
        ActivityController<Activity> controller = HomeTab.launch(null);
        ViewPager pager = controller.get().findViewById(R.id.viewPager);

        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(pager.getCurrentItem());
            // Advances the main looper clock by 3 s between readings, four readings in all.
            ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        }
        int first = pages.get(0);
        // For example, a first page of 1 must read [1, 2, 0, 1], wrapping after the third page.
        assertEquals(List.of(first, (first + 1) % 3, (first + 2) % 3, first), pages);

        // Pausing must stop the timer, so a further 3 s leaves the page unchanged.
        controller.pause();
        int paused = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(paused, pager.getCurrentItem());
    }

    @Test
    public void holdingTheFirstCategoryNameScrollsItsStripUntilRelease() throws Exception {
        View page = HomeTab.launch(null).get().findViewById(R.id.linearLayout_news);
        // findViewById returns the first match in depth-first order, so these are the first
        // category's name and its strip.
        View name = page.findViewById(R.id.tv_categoryName);
        HorizontalScrollView strip = page.findViewById(R.id.scroll_view);

        touch(name, MotionEvent.ACTION_DOWN);
        // A second of hold lets the repeated scroll step run several times.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        int held = strip.getScrollX();
        touch(name, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);

        // Steps of 10 px, repeated while held
        assertTrue("scrolled " + held, held > 10 && held % 10 == 0);
        // After release, the second idle must not scroll any further.
        assertEquals(held, strip.getScrollX());

        // A hold that the page takes over stops too
        touch(name, MotionEvent.ACTION_DOWN);
        // A cancel, as sent when a parent takes over the gesture, must end the scrolling just like
        // an up.
        touch(name, MotionEvent.ACTION_CANCEL);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(held, strip.getScrollX());
    }

    private static void touch(View view, int action) {
        // Fields are down time 0, event time now, the action, x 5, y 5 and no meta state, so the
        // point lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void tappingANewsRowOpensNewsActivityShowingIt() throws Exception {
        Activity home = HomeTab.launch(null).get();
        ((View) home.findViewById(R.id.textView_news).getParent()).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded from the click, and start
        // launches it and waits for its screen.
        Activity news = HomeTab.start(shadowOf(home).getNextStartedActivity()).get();

        assertEquals("ಮಳೆ & ಪ್ರವಾಹ: ಶಾಲೆಗಳಿಗೆ ರಜೆ", ((TextView) news.findViewById(R.id.tv_newsTitle)).getText().toString());
    }

    @Test
    public void rotationKeepsOneHomeTabWithItsReadMore() throws Exception {
        // recreate simulates a configuration change; the savedInstanceState check in MainActivity
        // must keep it from adding a second fragment.
        Activity home = HomeTab.launch(null).recreate().get();
        HomeTab.waitForScreen(home);
        home.findViewById(R.id.tv_readMore).performClick();

        // Exactly one child under content means one home tab after the restore.
        assertEquals(1, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
        assertEquals(".CategoryNewsActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void readMoreListsThatCategorysPosts() throws Exception {
        Activity home = HomeTab.launch(null).get();
        home.findViewById(R.id.tv_readMore).performClick();
        // Opens the first category's list, the one whose read-more was clicked.
        Activity category = HomeTab.start(shadowOf(home).getNextStartedActivity()).get();

        // All six posts appear, more than the cap of five on that category's home strip.
        assertEquals("[row ಸಿನಿಮಾ ಸುದ್ದಿ 1, row ಸಿನಿಮಾ ಸುದ್ದಿ 2, row ಸಿನಿಮಾ ಸುದ್ದಿ 3, row ಸಿನಿಮಾ ಸುದ್ದಿ 4, row ಸಿನಿಮಾ ಸುದ್ದಿ 5,"
                + " row ಸಿನಿಮಾ ಸುದ್ದಿ 6]", blocks(category.findViewById(R.id.linearLayout_news)).toString());
    }

    private String apiRequests() {
        // Copied because the server thread appends to its list, then image requests are dropped by
        // keeping only /tmapi/ paths.
        List<String> requests = new ArrayList<>(server.requests);
        requests.removeIf(path -> !path.startsWith("/tmapi/"));
        return requests.toString();
    }

    /** Each block of the page: an ad, a top-news row, or a category as a strip or a list with its post count. */
    private static List<String> blocks(ViewGroup page) {
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View block = page.getChildAt(i);
            TextView name = block.findViewById(R.id.tv_categoryName);
            // The ad check comes first; a block with no category name is a top-news row, and any
            // other block is a category.
            if (block.findViewById(R.id.iv_addImage) != null) {
                blocks.add("ad");
            } else if (name == null) {
                blocks.add("row " + ((TextView) block.findViewById(R.id.textView_news)).getText());
            } else {
                ViewGroup news = block.findViewById(R.id.ll_categoryNews);
                // The first category block uses its own container id, so both ids are tried.
                news = news == null ? block.findViewById(R.id.ll_categoryNews_first) : news;
                // A strip's container sits directly in a HorizontalScrollView; for example five
                // posts there give "strip ಸಿನಿಮಾ 5".
                String kind = news.getParent() instanceof HorizontalScrollView ? "strip " : "list ";
                blocks.add(kind + name.getText() + " " + news.getChildCount());
            }
        }
        return blocks;
    }
}
