// Stand-in for the app's backend: what every group of endpoints shares (the BaseApiResponse envelope, tokens,
// paging, and the JSON shapes of users, video series, events, hafiz and charities).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

abstract class Base {
    final StandInServer server;
    final Store store;

    Base(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void routes(StandInServer.Router r);

    // ---- envelope: {"content":…, "data":…, "message":"…", "code":200, "error":null}

    static Resp ok(Object content) {
        return ok(content, "Berhasil");
    }

    static Resp ok(Object content, String message) {
        return Resp.json(200, envelope(J.el(content), JsonNull.INSTANCE, message, 200, null));
    }

    /** For the calls that read BaseApiResponse.data instead of content (prayer times, provinces, regencies). */
    static Resp data(Object data) {
        return Resp.json(200, envelope(JsonNull.INSTANCE, J.el(data), "Berhasil", 200, null));
    }

    static Resp error(ApiError e) {
        return Resp.json(e.code, envelope(JsonNull.INSTANCE, JsonNull.INSTANCE, e.getMessage(), e.code, e.errors));
    }

    static JsonObject envelope(JsonElement content, JsonElement data, String message, int code, JsonObject error) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.add("data", data);
        o.addProperty("message", message);
        o.addProperty("code", code);
        o.add("error", error == null ? JsonNull.INSTANCE : error);
        return o;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, what + " tidak ditemukan");
    }

    // ---- accounts and tokens

    /** The user of the bearer token, or null for a guest (no or unknown token). */
    JsonObject user(Req r) {
        String token = r.bearer();
        if (token.isEmpty()) return null;
        JsonObject t = store.first("tokens", o -> J.s(o, "token").equals(token));
        return t == null ? null : store.find("users", J.l(t, "user_id"));
    }

    /** The user of the bearer token; 401 when it is missing or not valid. */
    JsonObject auth(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            throw new ApiError(401, r.bearer().isEmpty() ? "Silakan masuk terlebih dahulu" : "Sesi Anda telah berakhir, silakan masuk kembali");
        }
        return u;
    }

    static long id(JsonObject o) {
        return J.l(o, "id");
    }

    boolean subscribed(JsonObject user) {
        if (user == null || !user.has("subscription")) return false;
        String validTo = J.s(user.getAsJsonObject("subscription"), "valid_to");
        return !validTo.isEmpty() && Store.parseStamp(validTo).isAfter(LocalDateTime.now(Store.ZONE));
    }

    JsonObject userJson(JsonObject u) {
        JsonObject o = J.o("id", id(u), "name", J.s(u, "name"), "email", J.s(u, "email"),
                "phone_number", J.s(u, "phone_number"), "gender", J.s(u, "gender"),
                "birth_date", J.s(u, "birth_date"), "address", J.s(u, "address"), "avatar", J.s(u, "avatar"),
                "is_active", 1, "fcm_token", J.s(u, "fcm_token"), "last_login", J.s(u, "last_login"),
                "email_verified_at", J.s(u, "created_at"), "created_at", J.s(u, "created_at"),
                "updated_at", J.s(u, u.has("updated_at") ? "updated_at" : "created_at"));
        if (subscribed(u)) o.add("subscription", u.getAsJsonObject("subscription").deepCopy());
        o.add("settings", u.has("settings") ? u.get("settings").deepCopy() : new JsonArray());
        return o;
    }

    static boolean profileCompleted(JsonObject u) {
        for (String k : new String[]{"name", "phone_number", "gender", "birth_date", "address"}) {
            if (J.s(u, k).isEmpty()) return false;
        }
        return true;
    }

    // ---- paging: {"data":[…], "next_page_url": "…?page=N+1" or null, "total": N}

    JsonObject page(Req r, List<? extends JsonElement> all, int defaultPerPage) {
        int perPage = Math.max(1, r.intParam("per_page", defaultPerPage));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * perPage), to = Math.min(all.size(), from + perPage);
        JsonObject o = new JsonObject();
        o.add("data", J.arr(all.subList(from, to)));
        o.addProperty("current_page", page);
        o.addProperty("per_page", perPage);
        o.addProperty("total", all.size());
        o.add("next_page_url", J.el(to < all.size() ? server.url() + r.path + "?page=" + (page + 1) : null));
        return o;
    }

    // ---- video series

    boolean purchased(JsonObject user, JsonObject series) {
        return user != null && store.first("purchases",
                p -> J.l(p, "user_id") == id(user) && J.l(p, "video_series_id") == id(series)) != null;
    }

    /** Free series, bought series, and subscription series for a subscriber are open to the user. */
    boolean hasAccess(JsonObject user, JsonObject series) {
        return J.l(series, "price") == 0 || purchased(user, series)
                || (J.i(series, "for_subscribe") == 1 && subscribed(user));
    }

    JsonObject category(long id) {
        return store.find("video_categories", id);
    }

    List<JsonObject> sections(JsonObject series) {
        return J.list(series.getAsJsonArray("sections"));
    }

    /** One series in the union of the list shapes the app reads (VideoContent, VideoDao, VideoSery, HighlightVideo, VideoSeries). */
    JsonObject seriesJson(JsonObject s, JsonObject user) {
        long total = 0;
        for (JsonObject sec : sections(s)) total += J.l(sec, "length");
        boolean masked = J.i(s, "for_subscribe") == 1 && !hasAccess(user, s);
        return J.o("id", id(s), "title", J.s(s, "title"), "slug", J.s(s, "slug"),
                "category_id", J.l(s, "category_id"), "category", J.s(category(J.l(s, "category_id")), "label"),
                "desc", J.s(s, "desc"), "price", J.l(s, "price"), "thumbnail", J.s(s, "thumbnail"),
                "url", J.s(s, "url"), "highlight", J.i(s, "highlight"), "highlight_image", J.s(s, "highlight_image"),
                "poster_image", J.s(s, "poster_image"), "poster_order", J.i(s, "poster_order"),
                "for_subscribe", J.i(s, "for_subscribe"), "show_masking_subscribe", masked ? 1 : 0,
                "total_time", total, "total_video", sections(s).size(), "ustadz_id", J.s(s, "ustadz_id"),
                "created_at", J.s(s, "created_at"), "updated_at", J.s(s, "created_at"));
    }

    JsonObject sectionJson(JsonObject sec, JsonObject series, JsonObject user) {
        List<JsonObject> all = sections(series);
        int at = all.indexOf(sec);
        boolean open = J.b(sec, "is_free") || hasAccess(user, series);
        return J.o("id", id(sec), "video_series_id", id(series), "section_number", J.i(sec, "section_number"),
                "title", J.s(sec, "title"), "length", J.l(sec, "length"), "is_free", J.b(sec, "is_free"),
                "thumbnail", J.s(sec, "thumbnail"),
                "url", open ? J.s(sec, "url") : "", "url_download", open ? J.s(sec, "url_download") : "",
                "next", at + 1 < all.size() ? id(all.get(at + 1)) : 0, "previous", at > 0 ? id(all.get(at - 1)) : 0,
                "created_at", J.s(series, "created_at"), "updated_at", J.s(series, "created_at"));
    }

    /** The section with this id and its series, or a 404. */
    JsonObject[] section(long sectionId) {
        for (JsonObject s : store.rows("video_series")) {
            for (JsonObject sec : sections(s)) if (id(sec) == sectionId) return new JsonObject[]{sec, s};
        }
        throw notFound("Video");
    }

    // ---- events

    JsonObject eventHome(JsonObject e) {
        return J.o("id", id(e), "title", J.s(e, "title"), "start_festival", J.s(e, "start_festival"),
                "cover_image", J.s(e, "cover_image"), "is_online", J.b(e, "is_online"));
    }

    JsonObject eventDetail(JsonObject e, JsonObject user) {
        JsonObject o = J.o("id", id(e), "title", J.s(e, "title"), "description", J.s(e, "description"),
                "cover_image", J.s(e, "cover_image"), "highlight", J.i(e, "highlight"), "key", J.s(e, "key"),
                "location", J.s(e, "location"), "latitude", e.get("latitude"), "longitude", e.get("longitude"),
                "start_festival", J.s(e, "start_festival"), "end_festival", J.s(e, "end_festival"),
                "start_time", J.s(e, "start_time"), "end_time", J.s(e, "end_time"), "timezone", J.s(e, "timezone"),
                "is_online", J.b(e, "is_online"), "min_amount_infaq", J.l(e, "min_amount_infaq"),
                "transaction_types", e.has("transaction_types") ? e.get("transaction_types") : new JsonArray());
        JsonObject p = user == null ? null : store.first("participants", x -> J.l(x, "festival_id") == id(e)
                && J.l(x, "user_id") == id(user) && J.s(x, "transaction_status").equals("success"));
        o.addProperty("registered", p != null);
        o.addProperty("participant_id", p == null ? 0 : id(p));
        return o;
    }

    boolean eventEnded(JsonObject e) {
        return LocalDate.parse(J.s(e, "end_festival")).isBefore(LocalDate.now(Store.ZONE));
    }

    /** A ticket (TicketDao) of a participant row. */
    JsonObject ticket(JsonObject p) {
        JsonObject e = store.find("events", J.l(p, "festival_id"));
        return J.o("id", id(p), "festival_id", J.l(p, "festival_id"), "user_id", J.l(p, "user_id"),
                "qrcode", J.s(p, "qrcode"),
                "url_qrcode", "https://media-bucket.example/media/qrcode/" + J.s(p, "qrcode") + ".png",
                "transaction_type", J.s(p, "transaction_type"), "transaction_status", J.s(p, "transaction_status"),
                "created_at", J.s(p, "created_at"), "event", eventDetail(e, store.find("users", J.l(p, "user_id"))));
    }

    /** Registers the user to an event (once); status "success" or "pending" until its payment is paid. */
    JsonObject joinEvent(long eventId, long userId, String transactionType, String status) {
        JsonObject p = store.first("participants", x -> J.l(x, "festival_id") == eventId && J.l(x, "user_id") == userId);
        if (p == null) {
            p = store.insert("participants", J.o("festival_id", eventId, "user_id", userId,
                    "transaction_type", transactionType, "transaction_status", status));
            p.addProperty("qrcode", String.format("YS-%03d-%05d", eventId, id(p)));
        } else if (status.equals("success")) {
            p.addProperty("transaction_status", status);
            p.addProperty("transaction_type", transactionType);
        }
        return p;
    }

    // ---- hafiz and charity

    double donated(String table, String key, long id) {
        double sum = 0;
        for (JsonObject d : store.where(table, x -> J.l(x, key) == id)) sum += J.d(d, "amount");
        return sum;
    }

    JsonObject hafizJson(JsonObject h, boolean detail) {
        double progress = donated("hafiz_donations", "hafidz_id", id(h)), target = J.d(h, "donation_target");
        JsonObject o = J.o("id", id(h), "name", J.s(h, "name"), "avatar", J.s(h, "avatar"),
                "birth_date", J.s(h, "birth_date"),
                "age", Period.between(LocalDate.parse(J.s(h, "birth_date")), LocalDate.now(Store.ZONE)).getYears(),
                "memorize_progress", J.s(h, "memorize_progress"), "orphanage_id", J.l(h.getAsJsonObject("orphanage"), "id"),
                "orphanage", h.get("orphanage"), "donation_progress", progress, "donation_target", target,
                "on_target", progress >= target ? 1 : 0);
        double needs = 0;
        for (JsonObject n : J.list(h.getAsJsonArray("needs"))) needs += J.d(n, "cost");
        o.addProperty("total_needs", String.valueOf((long) needs));
        if (detail) {
            JsonArray list = new JsonArray();
            for (JsonObject n : J.list(h.getAsJsonArray("needs"))) {
                JsonObject x = n.deepCopy();
                x.addProperty("hafidz_id", id(h));
                list.add(x);
            }
            o.add("needs", list);
            o.add("donation", J.arr(latestFirst(store.where("hafiz_donations", x -> J.l(x, "hafidz_id") == id(h))).stream()
                    .limit(5).map(d -> donationJson(d, "hafidz_id")).collect(Collectors.toList())));
        }
        return o;
    }

    JsonObject charityJson(JsonObject c, boolean detail) {
        double progress = donated("charity_donations", "charity_id", id(c)), target = J.d(c, "donation_target");
        long left = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(Store.ZONE), LocalDate.parse(J.s(c, "end_date"))));
        JsonObject o = J.o("id", id(c), "title", J.s(c, "title"), "image", J.s(c, "image"),
                "organization", c.get("organization"), "donation_progress", progress, "donation_target", target,
                "dayleft", left, "on_target", progress >= target ? 1 : 0, "end_date", J.s(c, "end_date"));
        if (detail) o.addProperty("description", J.s(c, "description"));
        return o;
    }

    /** One donation as lists show it; anonymous donors are shown as "Hamba Allah" without a photo. */
    static JsonObject donationJson(JsonObject d, String key) {
        boolean anonymous = J.b(d, "is_anonymous");
        String name = anonymous ? "Hamba Allah" : J.s(d, "name"), avatar = anonymous ? "" : J.s(d, "avatar");
        return J.o("id", id(d), key, J.l(d, key), "amount", J.d(d, "amount"), "name", name, "avatar", avatar,
                "is_anonymous", anonymous ? 1 : 0, "notes", J.s(d, "notes"), "payment_id", J.s(d, "payment_id"),
                "payment_name", J.s(d, "payment_name"), "created_at", J.s(d, "created_at"),
                "updated_at", J.s(d, "created_at"), "user", J.o("name", name, "avatar", avatar));
    }

    static List<JsonObject> latestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> {
            int c = J.s(b, "created_at").compareTo(J.s(a, "created_at"));
            return c != 0 ? c : Long.compare(id(b), id(a));
        });
        return out;
    }

    JsonObject ustadzJson(JsonObject u) {
        return u.deepCopy();
    }
}
