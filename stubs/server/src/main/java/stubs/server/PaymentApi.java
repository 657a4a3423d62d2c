// Stand-in for the app's backend: the payment pages PaymentFragment loads. Each page records a pending payment
// and redirects to its status page …/payment/response?order_id=N&transaction_status=pending; nothing here pays
// it. Only markPaid (a test's own call) makes it paid: then the status page moves to
// …&transaction_status=settlement&status=2 (or, for the clinic, …/payment/status/success?klinik_alfatihah_id=K),
// the URLs PaymentFragment recognises, and what was paid for is applied (donation, purchase, subscription,
// zakat/kurban record, clinic session, event ticket, coupon used). The hafiz and charity details open their donation
// page, …/hafidz|charity/{id}/webview/payment?id_user&id_festival, in the browser: its form (amount, method) posts back
// and makes such a pending payment for that user.
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PaymentApi extends Base {
    private static final String KINDS = "hafidz|video-premium|charity|zakat|kurban|festival|appreciate-video|klinik-alfatihah|subscribe";

    PaymentApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.api("GET", "payment/(" + KINDS + ")", q -> create(q, user(q)));
        r.api("GET", "(hafidz|charity)/(\\d+)/webview/payment", this::donationPage);
        r.api("POST", "(hafidz|charity)/(\\d+)/webview/payment", q -> create(q, store.find("users", q.intParam("id_user", 0))));
        r.api("GET", "payment/response", this::status);
        r.api("GET", "payment/status/(\\w+)", this::status);
    }

    private static Resp page(int code, String title, String body) {
        return Resp.html(code, ContentApi.page(title, body));
    }

    private static String rupiah(long amount) {
        return String.format("Rp %,d", amount).replace(',', '.');
    }

    private JsonObject ref(String table, String id, String what) {
        JsonObject o = id.isEmpty() ? null : store.find(table, Long.parseLong(id));
        if (o == null) throw new ApiError(404, what + " tidak ditemukan");
        return o;
    }

    /** The donation page the hafiz and charity details open in the browser: a form taking the amount and the method. */
    private Resp donationPage(Req r) {
        boolean hafiz = r.arg(1).equals("hafidz");
        JsonObject target = store.find(hafiz ? "hafiz" : "charities", r.intArg(2)), u = store.find("users", r.intParam("id_user", 0));
        if (target == null) return page(404, (hafiz ? "Hafiz" : "Program") + " tidak ditemukan", "");
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"" + ContentApi.esc(r.path + "?" + r.query) + "\">"
                + "<input type=\"hidden\" name=\"" + (hafiz ? "id_hafidz" : "id_charity") + "\" value=\"" + id(target) + "\">"
                + "<p><label>Nominal (Rp) <input type=\"number\" name=\"amount\" min=\"1\" required></label></p>");
        if (u == null) {
            form.append("<p><label>Nama <input name=\"name\" required></label></p>"
                    + "<p><label>Email <input type=\"email\" name=\"email\" required></label></p>");
        }
        for (JsonObject m : store.rows("payment_methods")) {
            if (u != null || !J.b(m, "must_login")) {
                form.append("<p><label><input type=\"radio\" name=\"id_payment\" value=\"").append(id(m)).append("\" required> ")
                        .append(ContentApi.esc(J.s(m, "name"))).append("</label></p>");
            }
        }
        return page(200, hafiz ? "Asuh Hafiz - " + J.s(target, "name") : "Charity - " + J.s(target, "title"),
                form.append("<p><button type=\"submit\">Donasi</button></p></form>").toString());
    }

    private Resp create(Req r, JsonObject u) {
        try {
            return createPayment(r, u);
        } catch (ApiError e) {
            return page(e.code, "Pembayaran gagal", "<p>" + ContentApi.esc(e.getMessage()) + "</p>");
        }
    }

    private Resp createPayment(Req r, JsonObject u) {
        String kind = r.arg(1);
        boolean guestAllowed = kind.equals("hafidz") || kind.equals("charity");
        if (u == null && !guestAllowed) throw new ApiError(401, "Silakan masuk terlebih dahulu");
        String methodId = r.param(r.has("id_payment") ? "id_payment" : "payment_id");
        JsonObject method = ref("payment_methods", methodId.replaceAll("\\D", ""), "Metode pembayaran");
        if (u == null && J.b(method, "must_login")) throw new ApiError(401, "Metode pembayaran ini memerlukan login");

        long amount = (long) r.doubleParam("amount", 0);
        if (!guestAllowed) amount /= 100; // these pages get the amount with "00" appended
        if (amount <= 0) throw new ApiError(400, "Nominal tidak valid");

        Map<String, String> params = new LinkedHashMap<>();
        r.params.forEach((k, v) -> params.put(k, String.join(", ", v)));
        JsonObject p = J.o("kind", kind, "user_id", u == null ? 0 : id(u), "amount", amount, "status", "pending",
                "payment_method_id", id(method), "payment_method", J.s(method, "name"), "params", J.el(params));

        String name = u != null ? J.s(u, "name") : r.param("name").trim();
        String email = u != null ? J.s(u, "email") : r.param("email").trim();
        if (name.isEmpty() || email.isEmpty()) throw new ApiError(400, "Nama dan email wajib diisi");
        J.put(p, "donor", J.o("name", name, "email", email,
                "phone_number", u != null ? J.s(u, "phone_number") : r.param("phone_number"),
                "avatar", u != null ? J.s(u, "avatar") : "", "is_anonymous", r.param("anonim").equals("1")));

        String festival = r.param(r.has("id_festival") ? "id_festival" : "festival_id");
        String coupon = r.param(r.has("id_voucher") ? "id_voucher" : r.has("coupon_id") ? "coupon_id" : "coupon_accepter_id");
        switch (kind) {
            case "hafidz": {
                JsonObject h = ref("hafiz", r.param("id_hafidz"), "Hafiz");
                describe(p, "Asuh Hafiz - " + J.s(h, "name"), "Asuh Hafiz", "hafidz_id", id(h));
                break;
            }
            case "charity": {
                JsonObject c = ref("charities", r.param("id_charity"), "Program");
                describe(p, "Charity - " + J.s(c, "title"), "Charity", "charity_id", id(c));
                break;
            }
            case "video-premium":
            case "appreciate-video": {
                JsonObject s = ref("video_series", r.param(kind.equals("video-premium") ? "id_video_series" : "video_series_id"), "Video");
                if (kind.equals("video-premium") && hasAccess(u, s)) throw new ApiError(400, "Anda sudah memiliki video ini");
                if (kind.equals("appreciate-video") && amount < J.l(s, "min_amount_appreciate_video")) {
                    throw new ApiError(400, "Apresiasi minimal " + rupiah(J.l(s, "min_amount_appreciate_video")));
                }
                describe(p, (kind.equals("video-premium") ? "Video Premium - " : "Apresiasi Video - ") + J.s(s, "title"),
                        "Video Premium", "video_series_id", id(s));
                break;
            }
            case "subscribe": {
                JsonObject plan = ref("plans", r.param("plan_id"), "Paket langganan");
                describe(p, "Langganan Video Premium - " + J.s(plan, "name"), "Video Premium", "plan_id", id(plan));
                p.addProperty("is_extend", r.boolParam("is_extend", false));
                break;
            }
            case "zakat":
            case "kurban": {
                JsonObject type = ref("zakat_types", r.param("id_type"), "Jenis zakat");
                List<String> names = r.params("name[]");
                if (names.isEmpty() || names.stream().anyMatch(n -> n.trim().isEmpty())) {
                    throw new ApiError(400, "Nama muzakki wajib diisi");
                }
                String title = J.s(type, "name");
                if (kind.equals("kurban") || r.has("id_kurban_type")) {
                    JsonObject k = ref("kurban_types", r.param("id_kurban_type"), "Jenis hewan kurban");
                    title = "Kurban " + J.s(k, "name");
                    p.addProperty("kurban_type_id", id(k));
                }
                describe(p, title, kind.equals("kurban") ? "Kurban" : "Zakat", "zakat_type_id", id(type));
                p.add("names", J.el(names));
                break;
            }
            case "festival": {
                JsonObject e = ref("events", festival, "Event");
                if (amount < J.l(e, "min_amount_infaq")) throw new ApiError(400, "Infaq minimal " + rupiah(J.l(e, "min_amount_infaq")));
                describe(p, "Infaq Event - " + J.s(e, "title"), "Infaq", "festival_id", id(e));
                break;
            }
            default: { // klinik-alfatihah
                describe(p, "Klinik Al-Fatihah", "Klinik Al-Fatihah", "price", J.l(store.object("klinik_intro"), "price"));
            }
        }
        if (!festival.isEmpty() && !festival.equals("0")) {
            JsonObject e = ref("events", festival, "Event");
            if (u == null) throw new ApiError(401, "Silakan masuk untuk mendaftar event");
            p.addProperty("festival_id", id(e));
        }
        if (!coupon.isEmpty() && !coupon.equals("0")) {
            JsonObject uc = store.find("user_coupons", Long.parseLong(coupon));
            if (uc == null || u == null || J.l(uc, "user_id") != id(u) || !J.s(uc, "status").equals("active")) {
                throw new ApiError(400, "Kupon tidak dapat digunakan");
            }
            String fits = kind.equals("subscribe") ? "video_subscribe" : transactionType(kind);
            JsonObject c = store.find("coupons", J.l(uc, "coupon_id"));
            if (!J.s(c, "transaction_type").equals(fits)
                    && J.list(c.getAsJsonArray("transaction_types")).stream().noneMatch(t -> J.s(t, "path").equals(fits))) {
                throw new ApiError(400, "Kupon tidak berlaku untuk transaksi ini");
            }
            p.addProperty("user_coupon_id", id(uc));
            if (kind.equals("klinik-alfatihah")) { // the clinic sends the infaq and the coupon, not the discounted sum
                amount -= Math.min(amount, J.s(c, "value_type").equals("percent")
                        ? Math.round(amount * J.d(c, "value") / 100) : J.l(c, "value"));
                p.addProperty("amount", amount);
            }
        }
        long fee = J.s(method, "fee_type").equals("nominal") ? J.l(method, "admin_fee")
                : Math.round(amount * J.d(method, "admin_fee") / 100);
        p.addProperty("admin_fee", fee);
        p.addProperty("total", amount + fee);
        store.insert("payments", p);
        p.addProperty("va_number", String.format("8808%012d", id(p)));
        if (p.has("festival_id")) joinEvent(J.l(p, "festival_id"), id(u), transactionType(kind), "pending");
        return Resp.redirect(statusUrl(p, r.version()));
    }

    private static void describe(JsonObject p, String title, String category, String key, long value) {
        p.addProperty("title", title);
        p.addProperty("category", category);
        p.addProperty(key, value);
    }

    private static String transactionType(String kind) {
        switch (kind) {
            case "hafidz": return "asuh_hafidz";
            case "video-premium": case "subscribe": return "video_premium";
            case "klinik-alfatihah": return "klinik_alfatihah";
            case "charity": return "charity";
            default: return "infaq";
        }
    }

    /** The status page URL of a payment, as the fragment reads it. */
    private String statusUrl(JsonObject p, int version) {
        String base = server.url() + "/api/v" + (version == 0 ? 1 : version) + "/payment/";
        boolean paid = J.s(p, "status").equals("paid");
        if (paid && p.has("klinik_id")) {
            return base + "status/success?order_id=" + id(p) + "&klinik_alfatihah_id=" + J.l(p, "klinik_id");
        }
        return base + "response?order_id=" + id(p) + (paid ? "&transaction_status=settlement&status=2" : "&transaction_status=pending");
    }

    private Resp status(Req r) {
        JsonObject p = store.find("payments", r.intParam("order_id", 0));
        if (p == null) return page(404, "Pembayaran tidak ditemukan", "");
        String url = statusUrl(p, r.version());
        String here = server.url() + r.path + "?" + r.query;
        if (!url.equals(here)) return Resp.redirect(url);
        String summary = "<p>" + ContentApi.esc(J.s(p, "title")) + "</p><p>Nomor pesanan: " + id(p) + "</p><p>Total: "
                + rupiah(J.l(p, "total")) + " (termasuk biaya admin " + rupiah(J.l(p, "admin_fee")) + ")</p>";
        if (J.s(p, "status").equals("paid")) {
            return page(200, "Pembayaran berhasil", summary + "<p>Terima kasih, pembayaran Anda sudah kami terima.</p>");
        }
        return page(200, "Menunggu pembayaran", "<meta http-equiv=\"refresh\" content=\"5;url=" + url + "\">" + summary
                + "<p>Metode: " + ContentApi.esc(J.s(p, "payment_method")) + "</p><p>Nomor virtual account: <b>"
                + J.s(p, "va_number") + "</b></p><p>Selesaikan pembayaran sebelum "
                + LocalDateTime.parse(J.s(p, "created_at"), Store.STAMP).plusDays(1).format(Store.STAMP) + " WIB.</p>"
                + "<p><a href=\"" + url + "\">Cek status pembayaran</a></p>"
                + "<p><a href=\"" + url + "#activity\">Lihat di Aktivitas</a></p>");
    }

    String latestPaymentId() {
        List<JsonObject> all = store.rows("payments");
        return all.isEmpty() ? null : String.valueOf(id(all.get(all.size() - 1)));
    }

    void markPaid(String paymentId) {
        JsonObject p = store.find("payments", Long.parseLong(paymentId.trim()));
        if (p == null) throw new IllegalArgumentException("No payment " + paymentId);
        if (J.s(p, "status").equals("paid")) return;
        p.addProperty("status", "paid");
        p.addProperty("paid_at", Store.now());
        long userId = J.l(p, "user_id");
        JsonObject u = store.find("users", userId), donor = p.getAsJsonObject("donor");
        switch (J.s(p, "kind")) {
            case "hafidz":
            case "charity": {
                boolean hafiz = J.s(p, "kind").equals("hafidz");
                store.insert(hafiz ? "hafiz_donations" : "charity_donations", J.o(hafiz ? "hafidz_id" : "charity_id",
                        J.l(p, hafiz ? "hafidz_id" : "charity_id"), "user_id", userId, "amount", J.l(p, "amount"),
                        "name", J.s(donor, "name"), "email", J.s(donor, "email"), "phone_number", J.s(donor, "phone_number"),
                        "avatar", J.s(donor, "avatar"), "is_anonymous", J.b(donor, "is_anonymous"),
                        "payment_id", String.valueOf(id(p)), "payment_name", J.s(p, "payment_method")));
                break;
            }
            case "video-premium":
                store.insert("purchases", J.o("user_id", userId, "video_series_id", J.l(p, "video_series_id"), "payment_id", id(p)));
                break;
            case "appreciate-video":
                store.insert("appreciations", J.o("user_id", userId, "video_series_id", J.l(p, "video_series_id"),
                        "amount", J.l(p, "amount"), "payment_id", id(p)));
                break;
            case "subscribe": {
                JsonObject plan = store.find("plans", J.l(p, "plan_id"));
                LocalDateTime from = LocalDateTime.now(Store.ZONE).withNano(0);
                if (subscribed(u) && J.b(p, "is_extend")) {
                    from = Store.parseStamp(J.s(u.getAsJsonObject("subscription"), "valid_to"));
                }
                u.add("subscription", J.o("active_plan_id", id(plan), "plan_name", J.s(plan, "name"),
                        "valid_from", Store.now(), "valid_to", from.plusDays(J.l(plan, "duration_days")).format(Store.STAMP)));
                break;
            }
            case "zakat":
            case "kurban": {
                JsonObject type = store.find("zakat_types", J.l(p, "zakat_type_id"));
                List<String> names = names(p);
                store.insert("zakat_activities", J.o("user_id", userId, "type", J.o("id", id(type), "name", J.s(type, "name")),
                        "name", String.join(", ", names), "amount", J.l(p, "amount"), "payment_id", id(p),
                        "notes", J.s(p, "title") + " untuk " + names.size() + " orang: " + String.join(", ", names)));
                break;
            }
            case "klinik-alfatihah": {
                JsonObject ustadz = matchUstadz(u);
                ustadz.addProperty("quota", Math.max(0, J.i(ustadz, "quota") - 1));
                JsonObject k = store.insert("klinik", J.o("user_id", userId, "ustadz_id", id(ustadz), "status", "not_upload",
                        "trans_id", String.valueOf(id(p)), "rating", 0, "video", "", "video_review", ""));
                k.addProperty("code", String.format("KAF-%05d", id(k)));
                p.addProperty("klinik_id", id(k));
                break;
            }
            default: // festival infaq: the ticket below
        }
        if (p.has("user_coupon_id")) {
            JsonObject uc = store.find("user_coupons", J.l(p, "user_coupon_id"));
            uc.addProperty("status", "used");
            uc.addProperty("trans_id", String.valueOf(id(p)));
        }
        if (p.has("festival_id")) joinEvent(J.l(p, "festival_id"), userId, transactionType(J.s(p, "kind")), "success");
    }

    private static List<String> names(JsonObject p) {
        List<String> out = new ArrayList<>();
        p.getAsJsonArray("names").forEach(n -> out.add(n.getAsString()));
        return out;
    }

    /** An ustadz with quota left, of the user's gender when there is one. */
    private JsonObject matchUstadz(JsonObject u) {
        String gender = J.s(u, "gender");
        JsonObject x = store.first("ustadz", s -> J.i(s, "quota") > 0 && J.s(s, "gender").equalsIgnoreCase(gender));
        if (x == null) x = store.first("ustadz", s -> J.i(s, "quota") > 0);
        return x != null ? x : store.rows("ustadz").get(0);
    }
}
