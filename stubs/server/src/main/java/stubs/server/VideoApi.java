// Stand-in for the app's backend: premium video series (catalogue, search, sections locked until bought or
// subscribed), watch times and the last-watched list, my videos, subscription plans, and the assessments
// (take a test, answer, finish or cancel, score).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class VideoApi extends Base {
    VideoApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.api("GET", "video-premium", this::catalogue);
        r.api("GET", "video-premium/category", q -> ok(store.rows("video_categories").stream()
                .sorted(Comparator.comparing(c -> J.i(c, "order"))).collect(Collectors.toList())));
        r.api("GET", "video-premium/highlight", q -> ok(series(q).stream().filter(s -> J.i(s, "highlight") == 1)
                .filter(s -> !q.boolParam("free", false) || J.l(s, "price") == 0)
                .map(s -> seriesJson(s, user(q))).collect(Collectors.toList())));
        r.api("GET", "video-premium/(\\d+)", this::detail);
        r.api("GET", "video-premium/([^/]+)/appreciate", this::appreciate);
        r.api("GET", "video-premium/section/(\\d+)", this::section);
        r.api("POST", "video-premium/section/(\\d+)/time", this::watchTime);
        r.api("GET", "video-premium/section/(\\d+)/download", this::downloadUrl);
        r.api("GET", "video-premium/watched", q -> ok(page(q, lastWatched(auth(q)), 10)));
        r.api("DELETE", "video-premium/watched/(\\d+)", this::removeWatched);
        r.api("GET", "video-premium/my-video", this::myVideos);
        r.api("GET", "video-premium/plan", q -> ok(store.table("plans")));
        r.api("GET", "home/highlight-video", q -> ok(series(q).stream().filter(s -> J.i(s, "highlight") == 1)
                .map(s -> seriesJson(s, user(q))).collect(Collectors.toList())));
        r.api("GET", "home/poster-video", q -> ok(series(q).stream().filter(s -> J.i(s, "poster_order") > 0)
                .sorted(Comparator.comparing(s -> J.i(s, "poster_order")))
                .map(s -> seriesJson(s, user(q))).collect(Collectors.toList())));
        r.api("GET", "home/watched-video", q -> ok(lastWatched(auth(q)).stream().limit(5).collect(Collectors.toList())));
        r.api("GET", "home/video-category", this::homeCategories);

        r.api("GET", "assessment/topic/(\\d+)/take-test", this::takeTest);
        r.api("GET", "assessment/activity/(\\d+)/question", this::questions);
        r.api("POST", "assessment/activity/(\\d+)/question", this::answer);
        r.api("GET", "assessment/activity/(\\d+)/finish", this::finish);
        r.api("GET", "assessment/activity/(\\d+)/cancel", this::cancel);
        r.api("GET", "activity/assessment/(\\d+)", q -> ok(assessmentJson(ownAssessment(q))));
        r.api("GET", "activity/assessment", q -> {
            JsonObject u = auth(q);
            return ok(page(q, latestFirst(store.where("assessments", a -> J.l(a, "user_id") == id(u)
                    && J.s(a, "status").equals("finished"))).stream().map(this::assessmentJson)
                    .collect(Collectors.toList()), 10));
        });
        r.api("GET", "home/assessment-activity", this::unfinishedAssessment);
    }

    /** Series shown in lists; with_subscribe=false leaves out the subscription-only series. */
    private List<JsonObject> series(Req r) {
        boolean withSubscribe = r.boolParam("with_subscribe", true);
        return store.rows("video_series").stream().filter(s -> withSubscribe || J.i(s, "for_subscribe") == 0)
                .collect(Collectors.toList());
    }

    private boolean inCategory(JsonObject s, String category) {
        if (category.isEmpty()) return true;
        JsonObject c = category(J.l(s, "category_id"));
        return category.equalsIgnoreCase(J.s(c, "label")) || category.equalsIgnoreCase(J.s(c, "name"))
                || category.equals(String.valueOf(id(c)));
    }

    private Resp catalogue(Req r) {
        JsonObject u = user(r);
        List<JsonObject> list = series(r).stream()
                .filter(s -> inCategory(s, r.param("category")))
                .filter(s -> J.contains(J.s(s, "title"), r.param("search")))
                .filter(s -> !r.boolParam("free", false) || J.l(s, "price") == 0)
                .filter(s -> !r.boolParam("not_paid", false) || !purchased(u, s))
                .collect(Collectors.toList());
        if (r.version() == 1) { // v1: grouped by category (VideoPremiumCategory)
            JsonArray groups = new JsonArray();
            for (JsonObject c : store.rows("video_categories")) {
                List<JsonObject> videos = list.stream().filter(s -> J.l(s, "category_id") == id(c))
                        .map(s -> seriesJson(s, u)).collect(Collectors.toList());
                if (!videos.isEmpty()) groups.add(J.o("category", J.s(c, "label"), "video", videos));
            }
            return ok(groups);
        }
        return ok(page(r, list.stream().map(s -> seriesJson(s, u)).collect(Collectors.toList()), 15));
    }

    private JsonObject findSeries(long id) {
        JsonObject s = store.find("video_series", id);
        if (s == null) throw notFound("Video");
        return s;
    }

    private JsonObject watch(JsonObject user, JsonObject series) {
        return user == null ? null : store.first("watches",
                w -> J.l(w, "user_id") == id(user) && J.l(w, "video_series_id") == id(series));
    }

    private Resp detail(Req r) {
        JsonObject u = user(r), s = findSeries(r.intArg(1));
        JsonObject o = seriesJson(s, u);
        JsonArray sections = new JsonArray();
        for (JsonObject sec : sections(s)) sections.add(sectionJson(sec, s, u));
        o.add("video_section", sections);
        o.addProperty("paid", hasAccess(u, s));
        JsonArray topics = new JsonArray();
        for (JsonObject t : store.where("topics", t -> J.l(t, "video_series_id") == id(s))) {
            topics.add(J.o("topic_id", id(t)));
        }
        o.add("assessment", topics);
        JsonObject ustadz = store.find("ustadz", J.l(s, "ustadz_id"));
        if (ustadz != null) o.add("ustadz", ustadzJson(ustadz));
        JsonObject w = watch(u, s);
        if (w != null) {
            o.add("last_watched", J.o("id", id(w), "video_section_id", J.l(w, "video_section_id"),
                    "last_second", J.l(w, "last_second"), "updated_at", J.s(w, "updated_at")));
        }
        return ok(o);
    }

    private Resp appreciate(Req r) {
        String slug = r.arg(1);
        JsonObject s = store.first("video_series", x -> J.s(x, "slug").equals(slug) || String.valueOf(id(x)).equals(slug));
        if (s == null) throw notFound("Video");
        return ok(J.o("min_amount_appreciate_video", J.l(s, "min_amount_appreciate_video"),
                "video_series", seriesJson(s, user(r))));
    }

    /** The section if the user may watch it: 401 for a guest, 403 when the series is not bought. */
    private JsonObject[] openSection(Req r, JsonObject u) {
        JsonObject[] ss = section(r.intArg(1));
        if (!J.b(ss[0], "is_free") && !hasAccess(u, ss[1])) {
            if (u == null) throw new ApiError(401, "Silakan masuk untuk menonton video ini");
            throw new ApiError(403, "Anda belum membeli video ini");
        }
        return ss;
    }

    private Resp section(Req r) {
        JsonObject u = user(r);
        JsonObject[] ss = openSection(r, u);
        return ok(sectionJson(ss[0], ss[1], u));
    }

    private Resp downloadUrl(Req r) {
        JsonObject u = auth(r);
        JsonObject[] ss = openSection(r, u);
        return ok(J.o("id", id(ss[0]), "url_download", J.s(ss[0], "url_download"), "thumbnail", J.s(ss[0], "thumbnail")));
    }

    private Resp watchTime(Req r) {
        JsonObject u = auth(r);
        JsonObject[] ss = openSection(r, u);
        if (r.intParam("last_second", -1) < 0) throw new ApiError(400, "last_second wajib diisi");
        long second = Math.min(r.intParam("last_second", 0), J.l(ss[0], "length"));
        JsonObject w = watch(u, ss[1]);
        if (w == null) w = store.insert("watches", J.o("user_id", id(u), "video_series_id", id(ss[1])));
        w.addProperty("video_section_id", id(ss[0]));
        w.addProperty("last_second", second);
        w.addProperty("updated_at", Store.now());
        return ok(J.o("id", id(w), "video_section_id", id(ss[0]), "last_second", second), "Waktu tonton tersimpan");
    }

    private List<JsonObject> lastWatched(JsonObject u) {
        return store.where("watches", w -> J.l(w, "user_id") == id(u)).stream()
                .sorted(Comparator.comparing((JsonObject w) -> J.s(w, "updated_at")).thenComparing(Base::id).reversed())
                .map(w -> {
                    JsonObject[] ss = section(J.l(w, "video_section_id"));
                    String thumb = J.s(ss[0], "thumbnail").isEmpty() ? J.s(ss[1], "thumbnail") : J.s(ss[0], "thumbnail");
                    return J.o("id", id(ss[0]), "activity_id", id(w), "video_series_id", id(ss[1]),
                            "title", J.s(ss[1], "title"), "section_title", J.s(ss[0], "title"), "thumbnail", thumb,
                            "length", J.l(ss[0], "length"), "last_second", J.l(w, "last_second"),
                            "updated_at", J.s(w, "updated_at"));
                }).collect(Collectors.toList());
    }

    private Resp removeWatched(Req r) {
        JsonObject u = auth(r), w = store.find("watches", r.intArg(1));
        if (w == null || J.l(w, "user_id") != id(u)) throw notFound("Riwayat tontonan");
        store.remove("watches", w);
        return ok(null, "Riwayat tontonan dihapus");
    }

    private Resp myVideos(Req r) {
        JsonObject u = auth(r);
        List<JsonObject> mine = store.rows("video_series").stream()
                .filter(s -> purchased(u, s) || (J.i(s, "for_subscribe") == 1 && subscribed(u)))
                .filter(s -> J.contains(J.s(s, "title"), r.param("search")))
                .map(s -> J.o("video_series_id", id(s), "video_series", seriesJson(s, u)))
                .collect(Collectors.toList());
        return ok(page(r, mine, 10));
    }

    private Resp homeCategories(Req r) {
        JsonObject u = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject c : store.rows("video_categories")) {
            JsonObject o = c.deepCopy();
            o.add("video_series", J.arr(series(r).stream().filter(s -> J.l(s, "category_id") == id(c))
                    .map(s -> seriesJson(s, u)).collect(Collectors.toList())));
            out.add(o);
        }
        return ok(out);
    }

    // ---- assessments

    private JsonObject topic(JsonObject assessment) {
        return store.find("topics", J.l(assessment, "topic_id"));
    }

    private long timeLeft(JsonObject a) {
        long used = Duration.between(Store.parseStamp(J.s(a, "start")), LocalDateTime.now(Store.ZONE)).getSeconds();
        return Math.max(0, J.l(topic(a), "timeout") - used);
    }

    private JsonObject topicVideo(JsonObject t) {
        JsonObject s = findSeries(J.l(t, "video_series_id"));
        return J.o("id", id(t), "topic_id", id(t), "video_series_id", id(s), "video_series", seriesJson(s, null));
    }

    private JsonObject assessmentJson(JsonObject a) {
        JsonObject t = topic(a);
        return J.o("id", id(a), "topic_video_id", id(t), "topic_video", topicVideo(t), "status", J.s(a, "status"),
                "score", a.has("score") ? J.d(a, "score") : null, "start", J.s(a, "start"), "end", J.s(a, "end"),
                "test_time", J.l(t, "timeout"), "timeleft", J.s(a, "status").equals("ongoing") ? timeLeft(a) : 0);
    }

    private JsonObject ownAssessment(Req r) {
        JsonObject u = auth(r), a = store.find("assessments", r.intArg(1));
        if (a == null || J.l(a, "user_id") != id(u)) throw notFound("Tes");
        return a;
    }

    private Resp takeTest(Req r) {
        JsonObject u = auth(r), t = store.find("topics", r.intArg(1));
        if (t == null) throw notFound("Tes");
        JsonObject s = findSeries(J.l(t, "video_series_id"));
        if (!hasAccess(u, s)) throw new ApiError(403, "Beli video ini untuk mengikuti tes");
        JsonObject a = store.first("assessments", x -> J.l(x, "user_id") == id(u) && J.l(x, "topic_id") == id(t)
                && J.s(x, "status").equals("ongoing") && timeLeft(x) > 0);
        if (a == null) {
            a = store.insert("assessments", J.o("user_id", id(u), "topic_id", id(t), "video_series_id", id(s),
                    "status", "ongoing", "start", Store.now(), "answers", new JsonArray()));
        }
        return ok(J.o("id", id(a), "timeleft", timeLeft(a)), "Tes dimulai");
    }

    private Resp questions(Req r) {
        JsonObject a = ownAssessment(r);
        boolean reveal = J.s(a, "status").equals("finished");
        JsonArray out = new JsonArray();
        for (JsonObject q : J.list(topic(a).getAsJsonArray("questions"))) {
            JsonArray mine = new JsonArray();
            for (JsonObject ans : J.list(a.getAsJsonArray("answers"))) if (J.l(ans, "question_id") == id(q)) mine.add(ans);
            JsonObject o = J.o("id", id(q), "description", J.s(q, "description"), "choices", q.get("choices"),
                    "user_answer", mine);
            if (reveal) o.addProperty("choice_answer_id", J.l(q, "answer_id"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject ongoing(Req r) {
        JsonObject a = ownAssessment(r);
        if (!J.s(a, "status").equals("ongoing")) throw new ApiError(400, "Tes sudah selesai");
        return a;
    }

    private Resp answer(Req r) {
        JsonObject a = ongoing(r);
        if (timeLeft(a) <= 0) throw new ApiError(400, "Waktu tes sudah habis");
        long questionId = r.intParam("question_id", 0), choiceId = r.intParam("choice_id", 0);
        JsonObject q = J.list(topic(a).getAsJsonArray("questions")).stream()
                .filter(x -> id(x) == questionId).findFirst().orElseThrow(() -> notFound("Soal"));
        if (J.list(q.getAsJsonArray("choices")).stream().noneMatch(c -> id(c) == choiceId)) {
            throw new ApiError(400, "Pilihan jawaban tidak valid");
        }
        JsonArray answers = a.getAsJsonArray("answers");
        JsonObject ans = J.list(answers).stream().filter(x -> J.l(x, "question_id") == questionId).findFirst().orElse(null);
        if (ans == null) {
            long next = J.list(answers).stream().mapToLong(Base::id).max().orElse(id(a) * 1000) + 1;
            ans = J.o("id", next, "question_id", questionId);
            answers.add(ans);
        }
        ans.addProperty("choice_id", choiceId);
        return ok(ans, "Jawaban tersimpan");
    }

    private Resp finish(Req r) {
        JsonObject a = ownAssessment(r);
        if (J.s(a, "status").equals("cancelled")) throw new ApiError(400, "Tes sudah dibatalkan");
        if (J.s(a, "status").equals("ongoing")) {
            List<JsonObject> qs = J.list(topic(a).getAsJsonArray("questions"));
            long correct = qs.stream().filter(q -> J.list(a.getAsJsonArray("answers")).stream().anyMatch(
                    x -> J.l(x, "question_id") == id(q) && J.l(x, "choice_id") == J.l(q, "answer_id"))).count();
            a.addProperty("score", qs.isEmpty() ? 0 : Math.round(correct * 1000.0 / qs.size()) / 10.0);
            a.addProperty("status", "finished");
            a.addProperty("end", Store.now());
        }
        return ok(assessmentJson(a), "Tes selesai");
    }

    private Resp cancel(Req r) {
        JsonObject a = ongoing(r);
        a.addProperty("status", "cancelled");
        a.addProperty("end", Store.now());
        return ok(null, "Tes dibatalkan");
    }

    private Resp unfinishedAssessment(Req r) {
        JsonObject u = auth(r);
        JsonObject a = latestFirst(store.where("assessments", x -> J.l(x, "user_id") == id(u)
                && J.s(x, "status").equals("ongoing") && timeLeft(x) > 0)).stream().findFirst().orElse(null);
        if (a == null) return ok(null, "Tidak ada tes yang belum selesai");
        JsonObject t = topic(a);
        return ok(J.o("id", id(a), "timeleft", timeLeft(a), "topic_video_id", id(t), "topic_video", topicVideo(t)));
    }
}
