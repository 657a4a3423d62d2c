// Stand-in for the app's backend: home sections, news, hafiz, ustadz, charities, events (festival) with free
// registration and tickets, Baznas zakat/kurban data, coupons, payment methods, terms, sharing and small lookups.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class ContentApi extends Base {
    ContentApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.api("GET", "home", this::home);
        r.api("GET", "home/banner", q -> ok(store.table("banners")));
        r.api("GET", "home/feature", q -> ok(store.table("features")));
        r.api("GET", "home/event", q -> {
            List<JsonObject> list = upcomingEvents();
            if (list.isEmpty()) throw new ApiError(404, "Belum ada event");
            return ok(list);
        });
        r.api("GET", "home/highlight-event", q -> ok(highlightEvent()));
        r.api("GET", "home/charity", q -> ok(homeCharities()));
        r.api("GET", "home/news", q -> ok(latestNews().stream().limit(5).collect(Collectors.toList())));
        r.api("GET", "home/hafidz", q -> ok(homeHafiz()));
        r.api("GET", "home/klinik-alfatihah", q -> ok(store.table("klinik_faq")));
        r.api("GET", "home/version", q -> ok(store.table("versions")));
        r.api("GET", "home/total-coupon-voucher", this::couponTotals);
        r.api("GET", "popup/show", q -> ok(store.object("popup")));
        r.api("GET", "whatsapp-qna", q -> ok(store.object("whatsapp")));
        r.api("GET", "tnc", q -> ok(store.table("tnc")));
        r.api("GET", "share/content", this::share);
        r.api("GET", "payment/method", q -> ok(store.table("payment_methods")));

        r.api("GET", "news", q -> ok(page(q, latestNews().stream()
                .filter(n -> J.contains(J.s(n, "title") + " " + J.s(n, "content"), q.param("search")))
                .collect(Collectors.toList()), 10)));
        r.api("GET", "news/(\\d+)", q -> ok(found(store.find("news", q.intArg(1)), "Berita")));

        r.api("GET", "hafidz", q -> ok(page(q, store.rows("hafiz").stream()
                .filter(h -> J.contains(J.s(h, "name"), q.param("search")))
                .map(h -> hafizJson(h, false)).collect(Collectors.toList()), 10)));
        r.api("GET", "hafidz/(\\d+)", q -> ok(hafizJson(found(store.find("hafiz", q.intArg(1)), "Hafiz"), true)));
        r.api("GET", "hafidz/(\\d+)/donations", q -> ok(page(q, donations("hafiz_donations", "hafidz_id",
                id(found(store.find("hafiz", q.intArg(1)), "Hafiz"))), 10)));
        r.api("GET", "ustadz", q -> ok(page(q, store.rows("ustadz").stream()
                .filter(u -> q.param("gender").isEmpty() || J.s(u, "gender").equalsIgnoreCase(q.param("gender")))
                .filter(u -> J.contains(J.s(u, "name"), q.param("search")))
                .map(this::ustadzJson).collect(Collectors.toList()), 10)));

        r.api("GET", "charity", q -> ok(page(q, store.rows("charities").stream()
                .filter(c -> J.contains(J.s(c, "title"), q.param("search")))
                .map(c -> charityJson(c, false)).collect(Collectors.toList()), 10)));
        r.api("GET", "charity/(\\d+)", q -> ok(charityJson(found(store.find("charities", q.intArg(1)), "Program"), true)));
        r.api("GET", "charity/(\\d+)/donations", q -> ok(page(q, donations("charity_donations", "charity_id",
                id(found(store.find("charities", q.intArg(1)), "Program"))), 10)));

        r.api("GET", "festival", q -> ok(page(q, store.rows("events").stream()
                .sorted(Comparator.comparing((JsonObject e) -> J.s(e, "start_festival")).reversed())
                .map(this::eventHome).collect(Collectors.toList()), 10)));
        r.api("GET", "festival/(\\d+)", q -> ok(eventDetail(found(store.find("events", q.intArg(1)), "Event"), user(q))));
        r.api("POST", "festival/(\\d+)/register", this::registerFreeEvent);
        r.api("GET", "festival/participant/ticket/(\\d+)", q -> {
            JsonObject u = auth(q), p = store.find("participants", q.intArg(1));
            if (p == null || J.l(p, "user_id") != id(u)) throw notFound("Tiket");
            return ok(ticket(p));
        });
        r.api("GET", "festival/livestream/(\\d+)", this::livestream);

        r.api("GET", "baznas-corner/type", q -> ok(store.table("zakat_types")));
        r.api("GET", "baznas-corner/kurban-type", q -> ok(store.table("kurban_types")));
        r.api("GET", "baznas-corner/tnc", q -> {
            String text = J.s(store.object("zakat_tnc"), q.param("type").toLowerCase());
            if (text.isEmpty()) throw notFound("Ketentuan");
            return ok(J.o("type", q.param("type"), "content", text));
        });

        r.api("GET", "payment/redeem-coupon/([^/]+)", this::redeemCoupon);
        r.api("GET", "payment/my-coupon", q -> {
            boolean vouchers = q.boolParam("vouchers", true);
            return ok(myCoupons(auth(q)).stream()
                    .filter(c -> vouchers || !J.b(c.getAsJsonObject("coupon"), "is_voucher"))
                    .collect(Collectors.toList()));
        });
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) throw notFound(what);
        return o;
    }

    private List<JsonObject> latestNews() {
        return latestFirst(store.rows("news"));
    }

    private List<JsonObject> upcomingEvents() {
        return store.rows("events").stream().filter(e -> !eventEnded(e))
                .sorted(Comparator.comparing(e -> J.s(e, "start_festival")))
                .limit(5).map(this::eventHome).collect(Collectors.toList());
    }

    private JsonObject highlightEvent() {
        JsonObject e = store.first("events", x -> J.i(x, "highlight") == 1 && !eventEnded(x));
        if (e == null) throw notFound("Event");
        return eventHome(e);
    }

    private List<JsonObject> homeCharities() {
        return store.rows("charities").stream().map(c -> charityJson(c, false))
                .filter(c -> J.l(c, "dayleft") > 0).limit(5).collect(Collectors.toList());
    }

    private List<JsonObject> homeHafiz() {
        return store.rows("hafiz").stream().map(h -> hafizJson(h, false))
                .sorted(Comparator.comparing(h -> J.i(h, "on_target"))).limit(5).collect(Collectors.toList());
    }

    /** Donations of one hafiz or charity, latest first. */
    private List<JsonObject> donations(String table, String key, long id) {
        return latestFirst(store.where(table, d -> J.l(d, key) == id)).stream()
                .map(d -> donationJson(d, key)).collect(Collectors.toList());
    }

    private Resp home(Req r) {
        JsonObject u = user(r);
        JsonObject o = J.o("banner", store.table("banners"), "hafidz", homeHafiz(),
                "news", latestNews().stream().limit(5).collect(Collectors.toList()),
                "ustadz", store.table("ustadz"), "version", store.table("versions"), "event", upcomingEvents(),
                "charity", homeCharities(), "feature", store.table("features"));
        JsonObject h = store.first("events", x -> J.i(x, "highlight") == 1 && !eventEnded(x));
        if (h != null) o.add("highlighted_event", eventHome(h));
        if (u != null) {
            List<JsonObject> mine = myCoupons(u);
            o.addProperty("coupon", mine.stream().filter(c -> !J.b(c.getAsJsonObject("coupon"), "is_voucher")).count());
            o.addProperty("voucher", mine.stream().filter(c -> J.b(c.getAsJsonObject("coupon"), "is_voucher")).count());
        }
        return ok(o);
    }

    private Resp share(Req r) {
        String type = r.param("type").toUpperCase();
        long id = r.intParam("id", 0);
        String table, title, path;
        switch (type) {
            case "NEWS": table = "news"; title = "title"; path = "news/"; break;
            case "HAFIZ": table = "hafiz"; title = "name"; path = "hafidz/"; break;
            case "CHARITY": table = "charities"; title = "title"; path = "charity/"; break;
            case "VIDEO": table = "video_series"; title = "title"; path = "video-premium/"; break;
            case "EVENT": table = "events"; title = "title"; path = "festival/"; break;
            case "FATIHAH": { // a clinic session, shared by its own user: the link is the app's deep link to its result
                JsonObject u = auth(r), k = store.find("klinik", id);
                if (k == null || J.l(k, "user_id") != id(u)) throw notFound("Sesi klinik");
                return shared("Bacaan Al-Fatihah " + J.s(u, "name"), "weltarex://main.example/SHARE-KA?id=" + id);
            }
            default: throw new ApiError(400, "Jenis konten tidak dikenal");
        }
        JsonObject o = found(store.find(table, id), "Konten");
        return shared(J.s(o, title), "https://cms.example/" + path + id);
    }

    private static Resp shared(String name, String url) {
        return ok(J.o("title", name, "body", "Yuk lihat \"" + name + "\" di aplikasi Yuk Sholat!", "url", url));
    }

    private Resp registerFreeEvent(Req r) {
        JsonObject u = auth(r), e = found(store.find("events", r.intArg(1)), "Event");
        if (eventEnded(e)) throw new ApiError(400, "Pendaftaran event sudah ditutup");
        if (e.has("transaction_types") && e.getAsJsonArray("transaction_types").size() > 0) {
            throw new ApiError(400, "Event ini memerlukan transaksi, silakan pilih salah satu program");
        }
        boolean already = store.first("participants", p -> J.l(p, "festival_id") == id(e)
                && J.l(p, "user_id") == id(u) && J.s(p, "transaction_status").equals("success")) != null;
        JsonObject p = joinEvent(id(e), id(u), "free", "success");
        return ok(ticket(p), already ? "Anda sudah terdaftar di event ini" : "Pendaftaran event berhasil");
    }

    private Resp livestream(Req r) {
        JsonObject u = user(r), e = store.find("events", r.intArg(1));
        if (e == null) return Resp.html(404, page("Event tidak ditemukan", ""));
        boolean registered = u != null && J.b(eventDetail(e, u), "registered");
        if (!registered) return Resp.html(401, page(J.s(e, "title"), "<p>Silakan daftar event ini untuk menonton siaran langsung.</p>"));
        return Resp.html(200, page(J.s(e, "title"), "<video controls autoplay width=\"100%\" src=\""
                + J.s(e, "livestream_url") + "\"></video>"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"id\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- coupons

    private JsonObject couponJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("code");
        return o;
    }

    private boolean couponExpired(JsonObject c) {
        return Store.parseStamp(J.s(c, "expired_at")).isBefore(LocalDateTime.now(Store.ZONE));
    }

    private JsonObject myCoupon(JsonObject uc) {
        return J.o("id", id(uc), "coupon_id", J.l(uc, "coupon_id"), "user_id", J.l(uc, "user_id"),
                "status", J.s(uc, "status"), "trans_id", uc.get("trans_id"), "created_at", J.s(uc, "created_at"),
                "updated_at", J.s(uc, "updated_at"), "coupon", couponJson(store.find("coupons", J.l(uc, "coupon_id"))));
    }

    /** The user's coupons that can still be used (not used, not expired). */
    private List<JsonObject> myCoupons(JsonObject u) {
        return store.where("user_coupons", uc -> J.l(uc, "user_id") == id(u) && J.s(uc, "status").equals("active")
                && !couponExpired(store.find("coupons", J.l(uc, "coupon_id"))))
                .stream().map(this::myCoupon).collect(Collectors.toList());
    }

    private Resp couponTotals(Req r) {
        List<JsonObject> mine = myCoupons(auth(r));
        long vouchers = mine.stream().filter(c -> J.b(c.getAsJsonObject("coupon"), "is_voucher")).count();
        return ok(J.o("total_coupon", mine.size() - vouchers, "total_voucher", vouchers));
    }

    private Resp redeemCoupon(Req r) {
        JsonObject u = auth(r);
        String code = r.arg(1).trim(), type = r.param("transaction_type").toLowerCase();
        JsonObject c = store.first("coupons", x -> J.s(x, "code").equalsIgnoreCase(code));
        if (c == null) throw new ApiError(404, "Kode kupon tidak ditemukan");
        if (couponExpired(c)) throw new ApiError(400, "Kupon sudah kedaluwarsa");
        if (!type.isEmpty()) {
            JsonArray types = c.has("transaction_types") ? c.getAsJsonArray("transaction_types") : new JsonArray();
            boolean fits = J.s(c, "transaction_type").equalsIgnoreCase(type)
                    || J.list(types).stream().anyMatch(t -> J.s(t, "path").equalsIgnoreCase(type));
            if (!fits) throw new ApiError(400, "Kupon tidak berlaku untuk transaksi ini");
        }
        JsonObject uc = store.first("user_coupons", x -> J.l(x, "user_id") == id(u) && J.l(x, "coupon_id") == id(c));
        if (uc != null) {
            if (J.s(uc, "status").equals("used")) throw new ApiError(400, "Kupon sudah digunakan");
            return ok(myCoupon(uc), "Kupon sudah ada di daftar kupon Anda");
        }
        uc = store.insert("user_coupons", J.o("user_id", id(u), "coupon_id", id(c), "status", "active"));
        return ok(myCoupon(uc), "Kupon berhasil ditambahkan");
    }
}
