/*
 * Drives the content tab through Robolectric screens against the test backend. It covers category
 * tabs and their paging, the featured banner pager, the channel filter, channel details, search,
 * and the blog and video post screens. It checks what the screens show and the view and like
 * counters the backend stores. Each test signs up a fresh onboarded user and opens the tab. Titles
 * are read by scrolling the feed to its end and collecting distinct headers, so paged posts are
 * counted.
 */
package com.prirevio.prototyze.content;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The content tab, its filter, channels, search and posts, through the screens, against the backend
 * stand-in (seed: stubs/backend/seed/content.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private final Phone phone = new Phone(System.out);

    @Test
    public void theFeedHasAFeaturedTabAndATabPerCategoryWhosePostsPageInAsTheListScrolls() throws Exception {
        contentTab();
        // The featured tab lists the four featured posts, in this order.
        assertEquals(Arrays.asList("How to pace your first 5K", "What to eat before a morning run", "Warm-up drills in five minutes",
                "Ten minute stretch after running"), titles());

        // Tabs are tapped by their label.
        phone.tap("Running Basics").waitSeconds(1);
        assertNotNull("the followed-channels strip", phone.find("drawable:ic_add_youth"));
        // Before any scrolling one page of ten is loaded; titles() then scrolls, pulls in three
        // more, and leaves 13 items with no loading row.
        assertEquals(10, list().getAdapter().getItemCount());

        List<String> titles = titles();
        assertEquals(13, titles.size());
        assertEquals(13, list().getAdapter().getItemCount());
        assertEquals("After your first race", titles.get(12));
        // A featured post from another category does not appear in this category's tab.
        assertFalse(titles.contains("What to eat before a morning run"));
    }

    @Test
    public void theFeaturedTabLeadsWithABannerPagerOfTheFeaturedPostsThatSwipesAndOpensThem() throws Exception {
        contentTab();
        ViewPager pager = (ViewPager) phone.find("ed_view_pager");
        assertEquals("the seed's four featured posts", 4, pager.getAdapter().getCount());
        phone.swipe("ed_view_pager", "left");
        // One left swipe moves the pager from page 0 to 1, so the hero tap opens the second
        // featured post.
        assertEquals(1, pager.getCurrentItem());
        phone.tap("img_featured_hero").waitSeconds(1);

        phone.top(BlogActivity.class);
        assertEquals("What to eat before a morning run", phone.text("author_name"));
        phone.back();
        assertEquals(Arrays.asList("How to pace your first 5K", "What to eat before a morning run", "Warm-up drills in five minutes",
                "Ten minute stretch after running"), titles());
        // The featured list holds the banner row plus four posts, so 5 items.
        assertEquals("the banner and the four posts", 5, list().getAdapter().getItemCount());
    }

    @Test
    public void theFilterFollowsChannelsAndFiltersTheTabItWasOpenedFrom() throws Exception {
        contentTab();
        phone.tap("Nutrition Notes").waitSeconds(1);
        assertEquals(Arrays.asList("What to eat before a morning run", "Five hydration habits", "Recovery smoothie recipe"), titles());

        // The add icon opens the channel filter for the tab it was tapped from.
        phone.tap("drawable:ic_add_youth").waitSeconds(1);
        phone.top(ContentFilterActivity.class);
        assertEquals("Home Strength", phone.text("txtName"));
        phone.tap("ivListItem").waitSeconds(1);
        assertEquals("FOLLOWING", phone.text("ivListItem"));
        // Following a channel, choosing the blog type and applying narrows the Nutrition tab to
        // its single blog post.
        phone.tap("blog_filter").tap("btnApplyContent").waitSeconds(1);

        phone.top(HomeActivity.class);
        assertEquals(Arrays.asList("What to eat before a morning run"), titles());

        phone.tap("drawable:ic_add_youth").waitSeconds(1);
        // Reopening the filter shows the follow stored on the backend.
        assertEquals("the follow is kept by the stand-in", "FOLLOWING", phone.text("ivListItem"));
    }

    @Test
    public void theFilterOpenedFromATabLeftEmptyByAFilterResets() throws Exception {
        contentTab();
        phone.tap("Running Basics").waitSeconds(1);
        phone.tap("drawable:ic_add_youth").waitSeconds(1);
        // Filtering Running Basics by slides leaves the tab empty, which shows a start button
        // instead of posts.
        phone.tap("slides_filter").tap("btnApplyContent").waitSeconds(1);
        phone.top(HomeActivity.class);

        phone.tap("startButton").waitSeconds(1);
        phone.top(ContentFilterActivity.class);
        assertNull("opened without the filter header", phone.find("slides_filter"));
        // Reset leaves the filter screen open.
        phone.tap("tvReset");
        phone.top(ContentFilterActivity.class);
    }

    @Test
    public void aChannelShowsItsDetailsAndPostsAndIsFollowedFromThere() throws Exception {
        contentTab();
        // Taps the channel picture in the row with that title, opening that post's channel.
        phone.tapIn("channel_profile_pic", "What to eat before a morning run").waitSeconds(1);

        phone.top(TopicDetailActivity.class);
        assertEquals("Nutrition Notes", phone.text("topic_name"));
        assertEquals("Eating well for training.", phone.text("short_description"));
        assertEquals("What to eat before a morning run", phone.text("image_text_overlay_Header"));
        // The list holds a header plus the channel's three posts, so 4 items.
        assertEquals("the header and the channel's three posts", 4, ((RecyclerView) phone.find("recycler_view")).getAdapter().getItemCount());
        phone.tap("follow_button").waitSeconds(1);
        assertEquals("FOLLOWING", phone.text("follow_button"));

        // Reopening the channel from the feed shows the follow persisted.
        phone.back().tapIn("channel_profile_pic", "What to eat before a morning run").waitSeconds(1);
        assertEquals("FOLLOWING", phone.text("follow_button"));
        phone.back();
        phone.top(HomeActivity.class); // one channel screen was open, not two
    }

    @Test
    public void searchShowsThePostsWithAllTheWordsTypedAndAnEmptySearchChangesNothing() throws Exception {
        contentTab();
        phone.tap("action_search");
        phone.top(ContentSearchActivity.class);

        // An empty query shows the initial search view rather than results.
        phone.enter("search_src_text").waitSeconds(1);
        assertNotNull(phone.find("new_search_ll"));

        phone.type("search_src_text", "hydration habits").enter("search_src_text").waitSeconds(1);
        // Only one post contains both words.
        assertEquals(Arrays.asList("Five hydration habits"), texts(phone.find("search_recyclerview"), "image_text_overlay_Header", "about_content_header"));

        // An empty search leaves the previous results in place.
        phone.type("search_src_text", "").enter("search_src_text").waitSeconds(1);
        assertEquals(Arrays.asList("Five hydration habits"), texts(phone.find("search_recyclerview"), "image_text_overlay_Header", "about_content_header"));

        // One word matches posts and the other matches none; since every word must match, nothing
        // is listed.
        phone.type("search_src_text", "hydration marathon").enter("search_src_text").waitSeconds(1);
        assertNotNull(phone.find("no_result"));
    }

    @Test
    public void aSearchWhoseResultsFillAWholePageKeepsThemWhenTheNextPageIsEmpty() throws Exception {
        contentTab();
        phone.tap("action_search");
        phone.top(ContentSearchActivity.class);
        // A short query matching exactly ten posts fills one page, so scrolling asks for a next
        // page that comes back empty.
        phone.type("search_src_text", "it").enter("search_src_text").waitSeconds(1);
        // Scrolls up to five times, stopping early if the no-result view appears.
        for (int i = 0; i < 5 && phone.find("no_result") == null; i++) {
            phone.scroll("search_recyclerview", "down").waitSeconds(1);
        }
        assertNull("the seed's ten posts with \"it\" stay listed", phone.find("no_result"));
        assertEquals(10, ((RecyclerView) phone.find("search_recyclerview")).getAdapter().getItemCount());
    }

    @Test
    public void aBlogPostCountsItsHitTakesALikeAndOpensRelatedPostsCommentsAndShare() throws Exception {
        contentTab();
        // The counters are read from the backend first, so the checks are relative to whatever
        // earlier tests added.
        int views = Phone.backend().store().post(1001).get("page_view_count").getAsInt();
        int likes = Phone.backend().store().post(1001).get("like_count").getAsInt();
        // The first post in the feed is post 1001.
        phone.tap("content_image").waitSeconds(1);

        phone.top(BlogActivity.class);
        assertEquals(views + 1, Phone.backend().store().post(1001).get("page_view_count").getAsInt());
        phone.tap("like").waitSeconds(1);
        assertEquals(likes + 1, Phone.backend().store().post(1001).get("like_count").getAsInt());
        phone.tap("comment");
        phone.top(FaceBookCommentActivity.class);
        assertEquals("How to pace your first 5K", phone.text("comment_post_title"));
        // The comment URL is the backend's base URL plus blog/post/1001.
        assertEquals(Phone.backend().url() + "blog/post/1001", phone.text("comment_post_url"));

        phone.back().scroll("scroll_view", "down");
        assertEquals("\"Patience wins races.\"", phone.text("quote_text_view"));
        assertEquals(Arrays.asList("Choosing running shoes", "Running in hot weather", "Easy runs, explained", "Your first interval session"),
                texts(phone.find("related_linear_layout"), "video_title"));
        phone.tap("action_share").tap("whatsapp_button");
        Intent share = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("blog/post/"));
    }

    @Test
    public void aVideoPostPlaysInThePlayerAndListsTheChannelsOtherVideos() throws Exception {
        contentTab();
        int views = Phone.backend().store().post(1002).get("page_view_count").getAsInt();
        int likes = Phone.backend().store().post(1002).get("like_count").getAsInt();
        // Three scrolls bring the video post's header into view.
        phone.scroll("videos_recylcer_view", "down").scroll("videos_recylcer_view", "down").scroll("videos_recylcer_view", "down");
        phone.tap("about_content_header").waitSeconds(1);

        phone.top(VideoListActivity.class);
        assertNotNull(phone.find("Video demo-video-1002"));
        assertEquals("Warm-up drills in five minutes", phone.text("video_title"));
        assertEquals(views + 1, Phone.backend().store().post(1002).get("page_view_count").getAsInt());
        phone.tap("like").waitSeconds(1);
        assertEquals(likes + 1, Phone.backend().store().post(1002).get("like_count").getAsInt());
        phone.scroll("video_recylcer_view", "down");
        assertNotNull("the channel's other video", phone.find("Breathing rhythm while running"));
    }

    // ---- helpers ----

    private void contentTab() throws Exception {
        String email = Accounts.newEmail("asha");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.tap("action_content").waitSeconds(2);
    }

    private RecyclerView list() {
        // Looked up on every call rather than kept, so callers always get the list currently on
        // screen.
        return (RecyclerView) phone.find("videos_recylcer_view");
    }

    /** The post titles of the visible tab, in order, scrolling its list to its end. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Like ChallengesTest.rows: distinct titles, at most 30 scrolls, and the end confirmed a
        // second later in case a next page loads.
        for (int i = 0; i < 30; i++) {
            for (String title : texts(list(), "image_text_overlay_Header", "about_content_header")) {
                if (!titles.contains(title)) {
                    titles.add(title);
                }
            }
            if (!list().canScrollVertically(1)) {
                phone.waitSeconds(1);
                if (!list().canScrollVertically(1)) {
                    break;
                }
            }
            phone.scroll("videos_recylcer_view", "down");
        }
        return titles;
    }

    /** The texts of the visible views with these id names under the view, in layout order. */
    private static List<String> texts(View view, String... ids) {
        // Unlike ChallengesTest.texts, this skips empty TextViews and does not descend into
        // invisible groups, so hidden lists and blank headers add nothing.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getId() > 0
                && Arrays.asList(ids).contains(view.getResources().getResourceEntryName(view.getId()))
                && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), ids));
            }
        }
        return out;
    }
}
