// Stand-in for the app's backend: one HTTP server for every host the app names. The app rewrites
// scheme://host[:port] of each URL to url() and keeps path + query, so requests are routed by path:
// /api/v1/…, /api/v2/… (cms.example), /v1/… (prayer-schedule.example), /v2.1/get-time-zone (api.timezonedb.com),
// /media/… (the media bucket), /news/{id} (the news web page), /umroh (the umrah page; cms-v2.portal.example)
// and the payment pages under /api/v1|v2/payment/.
package stubs.server;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    /** The routes: method + path pattern; api() patterns are relative to /api/v1/ or /api/v2/. */
    static final class Router {
        private static final class Route {
            final String method;
            final Pattern pattern;
            final int offset;
            final Handler handler;

            Route(String method, Pattern pattern, int offset, Handler handler) {
                this.method = method;
                this.pattern = pattern;
                this.offset = offset;
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<>();

        void on(String method, String regex, Handler h) {
            routes.add(new Route(method, Pattern.compile(regex), 0, h));
        }

        void api(String method, String regex, Handler h) {
            routes.add(new Route(method, Pattern.compile("/api/v([12])/" + regex), 1, h));
        }

        Resp dispatch(Req r) throws Exception {
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(r.method)) continue;
                r.bind(m, route.offset);
                return route.handler.handle(r);
            }
            throw pathKnown ? new ApiError(405, "Metode tidak diizinkan") : new ApiError(404, "Halaman tidak ditemukan");
        }
    }

    final Store store = new Store();
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
        Thread t = new Thread(task, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final PaymentApi payments;
    private final AccountApi accounts;
    private final ActivityApi activities;

    private StandInServer(int port) throws IOException {
        store.load();
        accounts = new AccountApi(this);
        payments = new PaymentApi(this);
        activities = new ActivityApi(this);
        for (Base api : new Base[]{accounts, new ContentApi(this), new VideoApi(this), activities, payments,
                new PrayerApi(this), new MediaApi(this)}) {
            api.routes(router);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext(WalletApi.PATH, new WalletApi());
        http.setExecutor(executor);
    }

    /** Starts the server on this port (0 = a free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the seed: every account, token, payment and record made since start is dropped. */
    public synchronized void reset() {
        store.load();
    }

    /** Marks a pending payment paid (the only way one becomes paid) and applies what it pays for. */
    public synchronized void markPaid(String paymentId) {
        payments.markPaid(paymentId);
    }

    /** The id of the payment made last (what markPaid takes), or null when there is none. */
    public synchronized String latestPaymentId() {
        return payments.latestPaymentId();
    }

    /** The reset code last sent to this e-mail by forgot-password (the stand-in's outbox), or null. */
    public synchronized String resetCode(String email) {
        return accounts.resetCode(email);
    }

    /** The ustadz reviews a clinic recording: the clinic activity becomes "reviewed" with a review video. */
    public synchronized void markReviewed(int klinikId) {
        activities.markReviewed(klinikId);
    }

    /** A copy of a stored table (e.g. "users", "payments", "hafiz_donations", "watches"), for tests to check. */
    public synchronized JsonArray rows(String table) {
        return store.table(table).deepCopy();
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                resp = router.dispatch(req);
            }
        } catch (ApiError e) {
            resp = Base.error(e);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Base.error(new ApiError(500, "Terjadi kesalahan pada server: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(resp.body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer s = start(port);
        System.out.println("Stand-in server for the Yuk Sholat backend: " + s.url());
        Thread.currentThread().join();
    }
}
