// Stand-in for the app's backend: the user's activity lists built from what the user did (payments, clinic
// sessions, event tickets, zakat and kurban), the badges, and the Al-Fatihah clinic (intro, detail, upload,
// send the recording, feedback after the ustadz's review).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

final class ActivityApi extends Base {
    ActivityApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.api("GET", "activity/payment", this::payments);
        r.api("GET", "activity/klinik-alfatihah", q -> {
            JsonObject u = auth(q);
            return ok(page(q, mine("klinik", u).stream().map(k -> J.o("id", id(k), "status", J.s(k, "status"),
                    "created_at", J.s(k, "created_at"), "ustadz", ustadzJson(store.find("ustadz", J.l(k, "ustadz_id")))))
                    .collect(Collectors.toList()), 10));
        });
        r.api("GET", "activity/ticket-festival", q -> {
            JsonObject u = auth(q);
            return ok(page(q, mine("participants", u).stream().map(p -> {
                JsonObject e = store.find("events", J.l(p, "festival_id"));
                return J.o("id", id(p), "transaction_status", J.s(p, "transaction_status"),
                        "transaction_type", J.s(p, "transaction_type"), "created_at", J.s(p, "created_at"),
                        "festival", J.o("id", id(e), "title", J.s(e, "title"), "cover_image", J.s(e, "cover_image")));
            }).collect(Collectors.toList()), 10));
        });
        r.api("GET", "activity/zakat", q -> ok(page(q, mine("zakat_activities", auth(q)).stream()
                .map(JsonObject::deepCopy).collect(Collectors.toList()), 10)));
        r.api("GET", "activity/zakat/(\\d+)", q -> {
            JsonObject u = auth(q), z = store.find("zakat_activities", q.intArg(1));
            if (z == null || J.l(z, "user_id") != id(u)) throw notFound("Transaksi zakat");
            return ok(z);
        });
        r.api("GET", "home/badges", this::badges);

        r.api("GET", "klinik-alfatihah/description", this::intro);
        r.api("GET", "klinik-alfatihah/(\\d+)", q -> ok(klinikJson(ownKlinik(q))));
        r.api("POST", "klinik-alfatihah/upload", this::upload);
        r.api("POST", "klinik-alfatihah/(\\d+)/send-video", this::sendVideo);
        r.api("POST", "klinik-alfatihah/(\\d+)/feedback", this::feedback);
    }

    private List<JsonObject> mine(String table, JsonObject u) {
        return latestFirst(store.where(table, x -> J.l(x, "user_id") == id(u)));
    }

    private Resp payments(Req r) {
        JsonObject u = auth(r);
        List<JsonObject> list = mine("payments", u).stream().map(p -> J.o("id", id(p), "title", J.s(p, "title"),
                "category", J.s(p, "category"), "datetime", J.s(p, "created_at"), "status", J.s(p, "status"),
                "amount", J.l(p, "amount"), "payment_method", J.s(p, "payment_method"),
                "instruction", J.s(p, "status").equals("pending")
                        ? "https://media-bucket.example/media/instruction/" + id(p) + ".pdf" : ""))
                .collect(Collectors.toList());
        long pending = list.stream().filter(p -> J.s(p, "status").equals("pending")).count();
        return ok(J.o("data", list, "pending", pending));
    }

    private Resp badges(Req r) {
        JsonObject u = auth(r);
        long payment = mine("payments", u).stream().filter(p -> J.s(p, "status").equals("pending")).count();
        long klinik = mine("klinik", u).stream()
                .filter(k -> J.s(k, "status").equals("not_upload") || (J.s(k, "status").equals("reviewed") && !J.b(k, "feedback")))
                .count();
        return ok(J.o("payment", payment, "klinik_alfatihah", klinik, "total", payment + klinik));
    }

    // ---- clinic

    private Resp intro(Req r) {
        JsonObject o = store.object("klinik_intro").deepCopy();
        List<JsonObject> ustadz = store.rows("ustadz");
        o.add("ustadz", J.arr(ustadz.stream().map(this::ustadzJson).collect(Collectors.toList())));
        o.addProperty("remaining_ustadz", ustadz.stream().filter(x -> J.i(x, "quota") > 0).count());
        o.add("faq", store.table("klinik_faq").deepCopy());
        return ok(o);
    }

    private JsonObject ownKlinik(Req r) {
        JsonObject u = auth(r), k = store.find("klinik", r.intArg(1));
        if (k == null || J.l(k, "user_id") != id(u)) throw notFound("Sesi klinik");
        return k;
    }

    private JsonObject klinikJson(JsonObject k) {
        JsonObject o = k.deepCopy();
        o.addProperty("feedback", J.b(k, "feedback"));
        o.add("ustadz", ustadzJson(store.find("ustadz", J.l(k, "ustadz_id"))));
        return o;
    }

    private Resp upload(Req r) {
        JsonObject u = auth(r);
        Req.Part video = r.files.values().stream().findFirst().orElse(null);
        if (video == null || video.data.length == 0) throw new ApiError(400, "Video wajib diunggah");
        String path = "/media/klinik/" + id(u) + "-" + System.currentTimeMillis() + ".mp4";
        store.media.put(path, video.data);
        String url = "https://media-bucket.example" + path;
        return ok(url, "Video berhasil diunggah");
    }

    private Resp sendVideo(Req r) {
        JsonObject k = ownKlinik(r);
        String url = r.param("url_video");
        if (url.isEmpty()) throw new ApiError(400, "url_video wajib diisi");
        if (J.s(k, "status").equals("reviewed")) throw new ApiError(400, "Video sudah diperiksa ustadz");
        k.addProperty("video", url);
        k.addProperty("status", "waiting_review");
        k.addProperty("updated_at", Store.now());
        return ok(klinikJson(k), "Video terkirim ke ustadz");
    }

    private Resp feedback(Req r) {
        JsonObject k = ownKlinik(r);
        int rating = r.intParam("rating", 0);
        if (rating < 1 || rating > 5) throw new ApiError(400, "Penilaian harus 1 sampai 5");
        if (!J.s(k, "status").equals("reviewed")) throw new ApiError(400, "Video belum diperiksa ustadz");
        if (J.b(k, "feedback")) throw new ApiError(400, "Anda sudah memberi penilaian");
        k.addProperty("rating", rating);
        k.addProperty("comment", r.param("comment"));
        k.addProperty("feedback", true);
        k.addProperty("updated_at", Store.now());
        return ok(klinikJson(k), "Terima kasih atas penilaian Anda");
    }

    void markReviewed(long klinikId) {
        JsonObject k = store.find("klinik", klinikId);
        if (k == null || !J.s(k, "status").equals("waiting_review")) {
            throw new IllegalStateException("Clinic session " + klinikId + " has no recording waiting for review");
        }
        k.addProperty("status", "reviewed");
        k.addProperty("video_review", "https://media-bucket.example/media/klinik/review-" + klinikId + ".mp4");
        k.addProperty("updated_at", Store.now());
    }
}
