// Backend stand-in for the project (not the real server): blog channels and posts with follows, likes,
// page views and the filtered, paged post list. Guarded by the Store's monitor.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.Store.User;

import static backend.Store.INVALID_REQUEST;
import static backend.Store.NOT_FOUND;
import static backend.Store.UNAUTHORISED;
import static backend.Store.refuse;

final class Content {

    private static final class Channel {
        JsonObject seed;
        int id;
        String type;
        boolean mandatory;
        final Set<Integer> followers = new HashSet<>();
    }

    private static final class Post {
        JsonObject seed;
        int id, channelId, views;
        String type;
        boolean featured;
        Date date;
        final Set<Integer> likes = new HashSet<>();
    }

    private static final List<String> POST_TYPES = Arrays.asList("blog", "video", "slideshow");
    private static final List<String> SORTS = Arrays.asList("", "featured", "likes", "recent", "page_view_count");

    private final Store store;
    private final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();

    Content(Store store, JsonObject seed) {
        this.store = store;
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            Channel c = new Channel();
            c.seed = e.getAsJsonObject();
            c.id = Json.integer(c.seed, "id");
            c.type = Json.str(c.seed, "type");
            c.mandatory = Json.bool(c.seed, "mandatory", false);
            channels.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            Post p = new Post();
            p.seed = e.getAsJsonObject();
            p.id = Json.integer(p.seed, "id");
            p.channelId = Json.integer(p.seed, "channel_id");
            p.type = Json.str(p.seed, "post_type");
            p.featured = Json.bool(p.seed, "featured", false);
            p.views = Json.integer(p.seed, "views");
            p.date = Json.daysFromNow(-Json.num(p.seed, "days_ago", 0));
            if (!channels.containsKey(p.channelId)) throw new IllegalStateException("seed: post " + p.id + " has no channel");
            posts.put(p.id, p);
        }
    }

    private boolean following(Channel c, User u) {
        return c.mandatory || (u != null && c.followers.contains(u.id));
    }

    private JsonObject channelJson(Channel c, User u) {
        JsonObject meta = Json.object(c.seed, "meta") == null ? new JsonObject() : c.seed.getAsJsonObject("meta").deepCopy();
        return Json.obj("id", c.id, "name", Json.str(c.seed, "name"), "type", c.type, "logo_url", Json.str(c.seed, "logo_url", ""),
                "banner_image", Json.str(meta, "banner_image", ""), "short_description", Json.str(meta, "short_description", ""),
                "follow_count", String.valueOf(Json.integer(c.seed, "followers") + c.followers.size()),
                "following", following(c, u), "mandatory", c.mandatory, "meta", meta);
    }

    private JsonObject postJson(Post p, User u) {
        Channel c = channels.get(p.channelId);
        JsonObject acf = p.seed.deepCopy();
        for (String k : new String[]{"featured", "days_ago", "likes", "views"}) acf.remove(k);
        Json.put(acf, "date", Json.iso(p.date));
        Json.put(acf, "post_url", store.baseUrl + "blog/post/"); // the app appends the post's id
        Json.put(acf, "like_count", Json.integer(p.seed, "likes") + p.likes.size());
        Json.put(acf, "page_view_count", p.views);
        Json.put(acf, "user_like", u != null && p.likes.contains(u.id));
        Json.put(acf, "user_channel_follow", following(c, u));
        Json.put(acf, "channel_name", Json.str(c.seed, "name"));
        Json.put(acf, "channel_logo_url", Json.str(c.seed, "logo_url", ""));
        Json.put(acf, "channel_mandatory", c.mandatory);
        return Json.obj("id", p.id, "acf", acf);
    }

    private Channel channel(Integer id) {
        Channel c = id == null ? null : channels.get(id);
        if (c == null) throw refuse(NOT_FOUND, "Unknown channel " + id);
        return c;
    }

    private Post post(JsonObject body) {
        Integer id = Json.integer(body, "post_id");
        if (id == null) throw refuse(INVALID_REQUEST, "post_id is required");
        return post(id);
    }

    private Post post(int id) {
        Post p = posts.get(id);
        if (p == null) throw refuse(NOT_FOUND, "Unknown post " + id);
        return p;
    }

    private static List<Integer> ids(JsonObject body, String key) {
        List<Integer> out = new ArrayList<>();
        for (String s : Json.strings(body, key)) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw refuse(INVALID_REQUEST, key + " must hold numeric ids");
            }
        }
        return out;
    }

    /** blog/channel/list {type?, subscribed_only?}. */
    JsonObject channelList(User u, JsonObject body) {
        String type = Json.str(body, "type");
        boolean subscribedOnly = Json.bool(body, "subscribed_only", false);
        if (subscribedOnly && u == null) throw refuse(UNAUTHORISED, "Log in to see subscribed channels");
        JsonArray out = new JsonArray();
        for (Channel c : channels.values()) {
            if ((type == null || type.equals(c.type)) && (!subscribedOnly || following(c, u))) out.add(channelJson(c, u));
        }
        JsonObject r = Json.ok("Success"); // the filter screen lists channels only on this message
        r.add("data", out);
        return r;
    }

    JsonObject channelDetail(User u, String id) {
        Channel c;
        try {
            c = channel(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            throw refuse(NOT_FOUND, "Unknown channel " + id);
        }
        JsonObject r = Json.ok("Channel fetched");
        r.add("data", channelJson(c, u));
        return r;
    }

    /** blog/channel/toggle {channel_id, action: follow|unfollow}. */
    JsonObject toggle(User u, JsonObject body) {
        Channel c = channel(Json.integer(body, "channel_id"));
        String action = Json.str(body, "action", "");
        if (action.equals("follow")) {
            c.followers.add(u.id);
        } else if (action.equals("unfollow")) {
            if (c.mandatory) throw refuse(INVALID_REQUEST, Json.str(c.seed, "name") + " cannot be unfollowed");
            c.followers.remove(u.id);
        } else {
            throw refuse(INVALID_REQUEST, "action must be follow or unfollow");
        }
        JsonObject r = Json.ok(action.equals("follow") ? "Following " + Json.str(c.seed, "name") : "Unfollowed " + Json.str(c.seed, "name"));
        r.add("data", channelJson(c, u));
        return r;
    }

    /**
     * blog/post/list: page/per_page (10 by default), type (channel type), channel_ids (array or text),
     * subscribed_only, search (all words must appear), filter (post types) plus blog/video flags, exclude
     * (post ids), sort: featured (featured posts only) | likes | recent | page_view_count.
     */
    JsonObject postList(User u, JsonObject body) {
        Integer page = Json.has(body, "page") ? Json.integer(body, "page") : Integer.valueOf(1);
        Integer perPage = Json.has(body, "per_page") ? Json.integer(body, "per_page") : Integer.valueOf(10);
        if (page == null || page < 1 || perPage == null || perPage < 1 || perPage > 50) throw refuse(INVALID_REQUEST, "page must be 1 or more and per_page 1 to 50");
        String type = Json.str(body, "type");
        List<Integer> channelIds = ids(body, "channel_ids");
        for (Integer id : channelIds) channel(id);
        List<Integer> exclude = ids(body, "exclude");
        boolean subscribedOnly = Json.bool(body, "subscribed_only", false);
        if (subscribedOnly && u == null) throw refuse(UNAUTHORISED, "Log in to see posts from subscribed channels");
        Set<String> types = new HashSet<>();
        for (String t : Json.strings(body, "filter")) {
            if (!POST_TYPES.contains(t)) throw refuse(INVALID_REQUEST, "filter values must be blog, video or slideshow");
            types.add(t);
        }
        for (String t : POST_TYPES) if (Json.bool(body, t, false)) types.add(t);
        String sort = Json.str(body, "sort", "");
        if (!SORTS.contains(sort)) throw refuse(INVALID_REQUEST, "sort must be featured, likes, recent or page_view_count");
        String search = Json.str(body, "search", "").trim().toLowerCase(Locale.ROOT);
        List<Post> matching = new ArrayList<>();
        for (Post p : posts.values()) {
            Channel c = channels.get(p.channelId);
            if (type != null && !type.equals(c.type)) continue;
            if (!channelIds.isEmpty() && !channelIds.contains(p.channelId)) continue;
            if (exclude.contains(p.id)) continue;
            if (subscribedOnly && !following(c, u)) continue;
            if (!types.isEmpty() && !types.contains(p.type)) continue;
            if (sort.equals("featured") && !p.featured) continue;
            if (!search.isEmpty() && !matches(p, c, search)) continue;
            matching.add(p);
        }
        Comparator<Post> recent = (a, b) -> b.date.compareTo(a.date);
        if (sort.equals("likes")) {
            matching.sort(Comparator.<Post>comparingInt(p -> -(Json.integer(p.seed, "likes") + p.likes.size())).thenComparing(recent));
        } else if (sort.equals("page_view_count")) {
            matching.sort(Comparator.<Post>comparingInt(p -> -p.views).thenComparing(recent));
        } else {
            matching.sort(recent);
        }
        int from = Math.min(matching.size(), (page - 1) * perPage);
        JsonArray out = new JsonArray();
        for (Post p : matching.subList(from, Math.min(matching.size(), from + perPage))) out.add(postJson(p, u));
        JsonObject r = Json.ok(out.size() == 0 ? "No posts found" : "Posts fetched");
        r.addProperty("total_posts", matching.size());
        r.addProperty("page", page);
        r.addProperty("per_page", perPage);
        r.add("data", out);
        return r;
    }

    private static boolean matches(Post p, Channel c, String search) {
        StringBuilder text = new StringBuilder();
        text.append(Json.str(p.seed, "post_title_run", "")).append(' ').append(Json.str(p.seed, "post_description", ""))
                .append(' ').append(Json.str(c.seed, "name")).append(' ').append(Json.str(p.seed, "blog_category_shortcode", ""));
        for (String key : new String[]{"content", "content_slideshow"}) {
            JsonArray blocks = Json.array(p.seed, key);
            if (blocks == null) continue;
            for (JsonElement b : blocks) {
                for (String f : new String[]{"content_text", "content_title", "content_quote"}) text.append(' ').append(Json.str(b.getAsJsonObject(), f, ""));
            }
        }
        String hay = text.toString().toLowerCase(Locale.ROOT);
        for (String word : search.split("\\s+")) if (!hay.contains(word)) return false;
        return true;
    }

    JsonObject single(User u, String id) {
        Post p;
        try {
            p = post(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            throw refuse(NOT_FOUND, "Unknown post " + id);
        }
        JsonObject r = Json.ok("Post fetched");
        r.add("data", postJson(p, u));
        return r;
    }

    /** A post as a signed-out reader sees it (counts of likes and views), for tests. */
    JsonObject snapshot(int id) {
        return postJson(post(id), null).getAsJsonObject("acf");
    }

    /** blog/post/like {post_id}: toggles the user's like. */
    JsonObject like(User u, JsonObject body) {
        Post p = post(body);
        boolean liked = p.likes.add(u.id);
        if (!liked) p.likes.remove(u.id);
        JsonObject r = Json.ok(liked ? "Post liked" : "Like removed");
        r.add("data", Json.obj("post_id", p.id, "liked", liked, "like_count", Json.integer(p.seed, "likes") + p.likes.size()));
        return r;
    }

    /** blog/post/hit {post_id}: counts a page view. */
    JsonObject hit(JsonObject body) {
        Post p = post(body);
        p.views++;
        JsonObject r = Json.ok("Page view counted");
        r.addProperty("page_view_count", p.views);
        return r;
    }
}
