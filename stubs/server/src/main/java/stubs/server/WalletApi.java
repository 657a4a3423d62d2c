// Stand-in for the PPOB wallet API (https://api.walletpay.example/api/v1/, the app's id.weltarex.pay ApiService),
// served under /api/v1/wallet/: accounts with OTP and PIN, balance, product menus and price lists, PLN and pulsa
// inquiry and purchase, vouchers, bank-transfer top-ups, history, T&C and WhatsApp help. Seed: wallet-seed.json.
// Top-ups, and purchases paid by another method than the balance, stay unpaid: only a test's own call
// POST /api/v1/wallet/_test/topups/{id}/paid (or _test/purchases/{id}/paid) marks one paid.
// Register in StandInServer with: http.createContext(WalletApi.PATH, new WalletApi());
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WalletApi implements HttpHandler {
    public static final String PATH = "/api/v1/wallet/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    /** A refusal answered as {code, message, error}. */
    private static final class Fail extends RuntimeException {
        final int code;
        final JsonObject error;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, JsonObject error) {
            super(message);
            this.code = code;
            this.error = error;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final JsonArray users;
    private final JsonArray transactions = new JsonArray();
    private final JsonArray claims = new JsonArray();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> verifiedOtps = new HashSet<>();
    private final Set<String> paidBills = new HashSet<>();
    private int nextId = 1;

    public WalletApi() {
        try (InputStreamReader in = new InputStreamReader(
                WalletApi.class.getResourceAsStream("/wallet-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("wallet-seed.json cannot be read", e);
        }
        users = seed.getAsJsonArray("users");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status;
        JsonObject body = new JsonObject();
        try {
            JsonElement data;
            String[] message = {"Berhasil"};
            synchronized (this) {
                expireTopups();
                data = route(ex, params(ex), message);
            }
            status = 200;
            body.addProperty("code", 200);
            body.addProperty("message", message[0]);
            body.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            status = f.code;
            body.addProperty("code", f.code);
            body.addProperty("message", f.getMessage());
            body.add("error", f.error == null ? JsonNull.INSTANCE : f.error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body.addProperty("code", 500);
            body.addProperty("message", "Terjadi kesalahan pada server: " + e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange ex, Map<String, String> p, String[] message) {
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        String call = ex.getRequestMethod().toUpperCase() + " " + path;
        Matcher m;
        switch (call) {
            case "GET menus":
                return seed.get("menus");
            case "GET tnc":
                return seed.get("tnc");
            case "GET whatsapp-help":
                return seed.get("whatsapp_help");
            case "GET user/status":
                return userStatus(user(ex));
            case "GET user/existence":
                encrypted(ex);
                return existence(p.getOrDefault("phone_number", ""));
            case "POST otp":
                encrypted(ex);
                message[0] = "Kode OTP telah dikirim";
                return issueOtp(p.getOrDefault("phone_number", ""), p.getOrDefault("type", ""));
            case "POST otp/verify":
                encrypted(ex);
                message[0] = "Kode OTP benar";
                return verifyOtp(p.getOrDefault("phone_number", ""), p.getOrDefault("type", ""), p.getOrDefault("otp", ""));
            case "POST register":
                return register(p);
            case "POST pin": {
                JsonObject u = user(ex);
                if (!s(u, "pin").isEmpty()) throw new Fail(400, "PIN sudah dibuat");
                u.addProperty("pin", pin(p, u));
                message[0] = "PIN berhasil dibuat";
                return null;
            }
            case "POST login":
                encrypted(ex);
                return login(p);
            case "POST pin/verify": {
                JsonObject u = user(ex);
                if (!pin(p, u).equals(s(u, "pin"))) throw new Fail(400, "PIN yang Anda masukkan salah");
                message[0] = "PIN benar";
                return null;
            }
            case "POST pin/recreate": {
                JsonObject u = user(ex);
                useOtp(s(u, "phone_number"), "recreate_pin");
                u.addProperty("pin", pin(p, u));
                message[0] = "PIN berhasil diubah";
                return null;
            }
            case "POST pin/forgot": {
                encrypted(ex);
                JsonObject u = byPhone(p.getOrDefault("phone_number", ""));
                if (u == null) throw new Fail(404, "Nomor telepon belum terdaftar");
                useOtp(s(u, "phone_number"), "forgot_pin");
                u.addProperty("pin", pin(p, u));
                message[0] = "PIN berhasil diubah";
                return null;
            }
            case "POST logout":
                user(ex);
                tokens.remove(bearer(ex));
                message[0] = "Berhasil keluar";
                return null;
            case "POST user/profile":
                return updateProfile(user(ex), p);
            case "GET last-accounts":
                return lastAccounts(user(ex), p);
            case "GET payment-methods":
                encrypted(ex);
                return seed.get("payment_methods");
            case "POST vouchers/redeem":
                return redeem(user(ex), p.getOrDefault("code", ""));
            case "GET topups/status":
                return topupStatus(user(ex));
            case "GET topups/tnc":
                encrypted(ex);
                return seed.get("topup_tnc");
            case "GET topups/methods":
                encrypted(ex);
                return seed.get("topup_methods");
            case "POST topups":
                return topup(user(ex), p);
            case "GET transactions":
                return history(ex, user(ex), p);
            default:
        }
        if ((m = match("GET products/([\\w-]+)", call)) != null) {
            encrypted(ex);
            return products(m.group(1), p);
        }
        if ((m = match("POST products/([\\w-]+)/inquiry", call)) != null) {
            user(ex);
            return inquiry(m.group(1), p);
        }
        if ((m = match("POST products/([\\w-]+)/pay", call)) != null) {
            message[0] = "Pembelian berhasil";
            return pay(user(ex), m.group(1), p);
        }
        if ((m = match("POST topups/(\\d+)/(cancel|confirm)", call)) != null) {
            JsonObject t = ownTopup(user(ex), Integer.parseInt(m.group(1)));
            if (!s(t, "status").equals("pending")) throw new Fail(400, "Top up tidak dapat diubah lagi");
            boolean cancel = m.group(2).equals("cancel");
            t.addProperty("status", cancel ? "canceled" : "processing");
            message[0] = cancel ? "Top up dibatalkan" : "Pembayaran sedang diverifikasi";
            return null;
        }
        if ((m = match("POST _test/(topups|purchases)/(\\d+)/paid", call)) != null) {
            markPaid(m.group(1).equals("topups") ? "topup" : "pembelian", Integer.parseInt(m.group(2)));
            return null;
        }
        if ((m = match("GET transactions/([\\w-]+)", call)) != null) {
            JsonObject u = user(ex);
            for (JsonElement e : transactions) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("user_id").getAsInt() == u.get("id").getAsInt() && s(t, "reference_code").equals(m.group(1))) return t;
            }
            throw new Fail(404, "Transaksi tidak ditemukan");
        }
        throw new Fail(404, "Halaman tidak ditemukan");
    }

    // ---- auth: the encrypted bearer (SHA1 of "weltarex_pay" + HHmmss, then the stamp) or a user's access token

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    private static void encrypted(HttpExchange ex) {
        String key;
        try {
            key = new String(Base64.getDecoder().decode(bearer(ex)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            key = "";
        }
        if (!key.matches("[0-9a-f]{40}\\d{6}") || !key.substring(0, 40).equals(sha1("weltarex_pay" + key.substring(40)))) {
            throw new Fail(401, "Token tidak valid");
        }
    }

    private JsonObject user(HttpExchange ex) {
        JsonObject u = tokens.get(bearer(ex));
        if (u == null) throw new Fail(401, "Sesi Anda telah berakhir, silakan masuk kembali");
        return u;
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    /**
     * The PIN of the "pin" field: Base64 of prefix ("example_wallet" or "weltarex_pay") + the user's uuid +
     * hex6(PIN xor HHmmss, both read as hex) + HHmmss.
     */
    private static String pin(Map<String, String> p, JsonObject u) {
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(p.getOrDefault("pin", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = "";
        }
        for (String prefix : new String[]{"example_wallet", "weltarex_pay"}) {
            String rest = text.startsWith(prefix) ? text.substring(prefix.length()) : "";
            String uuid = s(u, "uuid");
            if (rest.length() == uuid.length() + 12 && rest.startsWith(uuid) && rest.substring(uuid.length()).matches("[0-9a-f]{6}\\d{6}")) {
                String masked = rest.substring(uuid.length(), uuid.length() + 6), stamp = rest.substring(uuid.length() + 6);
                String pin = String.format("%06x", Long.parseLong(masked, 16) ^ Long.parseLong(stamp, 16));
                if (pin.matches("\\d{6}")) return pin;
            }
        }
        throw new Fail(400, "PIN tidak valid");
    }

    // ---- accounts, OTP, profile

    private JsonObject byPhone(String phone) {
        for (JsonElement e : users) {
            if (s(e.getAsJsonObject(), "phone_number").equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement existence(String phone) {
        JsonObject u = byPhone(phone);
        if (u == null) throw new Fail(404, "Nomor telepon belum terdaftar");
        JsonObject o = new JsonObject();
        o.addProperty("uuid", s(u, "uuid"));
        o.addProperty("status", s(u, "pin").isEmpty() ? "unregistered" : "registered");
        return o;
    }

    /** The stand-in's OTP is the last four digits of the phone number. */
    private JsonElement issueOtp(String phone, String type) {
        if (!phone.matches("\\d{9,15}")) throw new Fail(400, "Nomor telepon tidak valid", field("phone_number", "Nomor telepon tidak valid"));
        if (!type.matches("register|forgot_pin|recreate_pin")) throw new Fail(400, "Jenis OTP tidak dikenal");
        if (!type.equals("register") && byPhone(phone) == null) throw new Fail(404, "Nomor telepon belum terdaftar");
        otps.put(phone + "|" + type, phone.substring(phone.length() - 4));
        verifiedOtps.remove(phone + "|" + type);
        return null;
    }

    private JsonElement verifyOtp(String phone, String type, String code) {
        String sent = otps.get(phone + "|" + type);
        if (sent == null) throw new Fail(400, "Kode OTP belum diminta");
        if (!sent.equals(code)) throw new Fail(400, "Kode OTP salah");
        otps.remove(phone + "|" + type);
        verifiedOtps.add(phone + "|" + type);
        return null;
    }

    private void useOtp(String phone, String type) {
        if (!verifiedOtps.remove(phone + "|" + type)) throw new Fail(400, "Nomor telepon belum diverifikasi dengan OTP");
    }

    private static void checkProfile(String name, String email) {
        JsonObject errors = null;
        if (name.trim().isEmpty()) errors = field(errors, "name", "Nama wajib diisi");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors = field(errors, "email", "Format email tidak valid");
        if (errors != null) throw new Fail(400, "Data tidak valid", errors);
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.getOrDefault("phone_number", ""), name = p.getOrDefault("name", ""), email = p.getOrDefault("email", "");
        checkProfile(name, email);
        JsonObject u = byPhone(phone);
        if (u != null && !s(u, "pin").isEmpty()) {
            throw new Fail(400, "Nomor telepon sudah terdaftar", field("phone_number", "Nomor telepon sudah terdaftar"));
        }
        useOtp(phone, "register");
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", users.size() + 1);
            u.addProperty("uuid", UUID.randomUUID().toString());
            u.addProperty("phone_number", phone);
            u.addProperty("pin", "");
            u.addProperty("balance", 0);
            users.add(u);
        }
        u.addProperty("name", name);
        u.addProperty("email", email);
        return account(u, newToken(u));
    }

    private JsonElement login(Map<String, String> p) {
        JsonObject u = byPhone(p.getOrDefault("phone_number", ""));
        if (u == null || s(u, "pin").isEmpty()) throw new Fail(404, "Nomor telepon belum terdaftar");
        if (!pin(p, u).equals(s(u, "pin"))) throw new Fail(400, "PIN yang Anda masukkan salah");
        return account(u, newToken(u));
    }

    private static JsonObject account(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", s(u, "uuid"));
        o.addProperty("access_token", token);
        o.addProperty("email", s(u, "email"));
        o.addProperty("name", s(u, "name"));
        o.addProperty("phone_number", s(u, "phone_number"));
        return o;
    }

    private JsonElement updateProfile(JsonObject u, Map<String, String> p) {
        String name = p.getOrDefault("name", ""), email = p.getOrDefault("email", "");
        checkProfile(name, email);
        u.addProperty("name", name);
        u.addProperty("email", email);
        return account(u, null);
    }

    private JsonElement userStatus(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", u.get("balance").getAsLong());
        o.addProperty("history_badges", pendingTopups(u).size());
        return o;
    }

    // ---- products, inquiry, purchase

    private JsonObject provider(String phone) {
        String local = phone.replaceAll("[^\\d]", "").replaceFirst("^62", "0");
        for (JsonElement e : seed.getAsJsonArray("providers")) {
            for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (local.length() >= 10 && local.startsWith(prefix.getAsString())) return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "Nomor telepon tidak dikenali", field("phone_number", "Nomor telepon tidak dikenali"));
    }

    private JsonElement products(String slug, Map<String, String> p) {
        if (slug.equals("pln")) {
            JsonElement list = seed.getAsJsonObject("pln").get(p.getOrDefault("type", ""));
            if (list == null) throw new Fail(400, "Jenis produk PLN tidak dikenal");
            return list;
        }
        JsonObject provider = provider(p.getOrDefault("phone_number", ""));
        if (!provider.has(slug)) throw new Fail(404, "Produk tidak ditemukan");
        JsonObject o = new JsonObject();
        o.addProperty("icon", s(provider, "icon"));
        o.addProperty("provider", s(provider, "name"));
        o.add("prices", provider.get(slug));
        return o;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (list != null) {
            for (JsonElement e : list) {
                if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The type (prepaid or postpaid) of the PLN product of this code. */
    private String plnType(String code) {
        for (String type : new String[]{"prepaid", "postpaid"}) {
            if (plnProduct(type, code) != null) return type;
        }
        throw new Fail(400, "Produk PLN tidak ditemukan");
    }

    private JsonObject plnProduct(String type, String code) {
        return find(seed.getAsJsonObject("pln").getAsJsonArray(type), "productCode", code);
    }

    private JsonObject customer(String account, String type) {
        JsonObject c = find(seed.getAsJsonArray("pln_customers"), "cust_id", account);
        if (c == null) throw new Fail(400, "Nomor pelanggan tidak ditemukan");
        if (type.equals("postpaid") && (c.get("bill_amount").getAsLong() == 0 || paidBills.contains(account))) {
            throw new Fail(400, "Tagihan tidak ditemukan");
        }
        return c;
    }

    private JsonElement inquiry(String slug, Map<String, String> p) {
        if (!slug.equals("pln")) throw new Fail(400, "Produk ini tidak memerlukan cek tagihan");
        String type = plnType(p.getOrDefault("product_code", ""));
        JsonObject product = plnProduct(type, p.getOrDefault("product_code", ""));
        String account = p.getOrDefault("account", "");
        JsonObject c = customer(account, type);
        long price = type.equals("postpaid") ? c.get("bill_amount").getAsLong() : product.get("billedPrice").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("cust_id", account);
        o.addProperty("cust_name", s(c, "cust_name"));
        o.addProperty("cust_ref_no", "CR" + account + s(c, "bill_period"));
        o.addProperty("bank_ref_no", "BR" + System.currentTimeMillis());
        o.addProperty("prices_category", s(c, "power"));
        o.addProperty("price_category_power", s(c, "power"));
        o.addProperty("stand_meter", s(c, "stand_meter"));
        o.addProperty("bill_period", s(c, "bill_period"));
        o.addProperty("bill_amt", String.valueOf(price));
        o.addProperty("billed_price_weltarex", price);
        o.addProperty("admin_fee_weltarex", product.get("adminFee").getAsLong());
        o.addProperty("payee_code", s(product, "payeeCode"));
        o.addProperty("product_code", s(product, "productCode"));
        return o;
    }

    private JsonObject menuProduct(int id) {
        for (JsonElement section : seed.getAsJsonArray("menus")) {
            JsonObject product = find(section.getAsJsonObject().getAsJsonArray("products"), "id", String.valueOf(id));
            if (product != null) return product;
        }
        throw new Fail(400, "Produk tidak ditemukan");
    }

    private JsonElement pay(JsonObject u, String slug, Map<String, String> p) {
        String account = p.getOrDefault("account", ""), code = p.getOrDefault("product_code", "");
        JsonObject product, biller = new JsonObject(), billerAnswer = null;
        long price;
        if (slug.equals("pln")) {
            String type = plnType(code);
            product = plnProduct(type, code);
            JsonObject c = customer(account, type);
            price = type.equals("postpaid") ? c.get("bill_amount").getAsLong() : product.get("billedPrice").getAsLong();
            biller.addProperty("biller_product_type", type);
            billerAnswer = new JsonObject();
            billerAnswer.addProperty("cust_ref_no", p.getOrDefault("cust_ref_no", ""));
            billerAnswer.addProperty("cust_name", s(c, "cust_name"));
            billerAnswer.addProperty("price_category", s(c, "power"));
            billerAnswer.addProperty("stand_meter", s(c, "stand_meter"));
            if (type.equals("prepaid")) {
                billerAnswer.addProperty("token", String.format("%020d", Math.abs((account + nextId + code).hashCode()) * 7919L));
            } else {
                paidBills.add(account);
            }
        } else {
            JsonObject provider = provider(account);
            product = find(provider.getAsJsonArray(slug), "productCode", code);
            if (product == null) throw new Fail(400, "Produk tidak ditemukan");
            price = product.get("billedPrice").getAsLong();
            biller.addProperty("biller_product_type", "prepaid");
            biller.addProperty("image", s(provider, "icon"));
        }
        long admin = product.get("adminFee").getAsLong();
        JsonObject claim = null;
        long voucher = 0;
        int voucherId = parseInt(p.getOrDefault("voucher_id", "0"));
        if (voucherId > 0) {
            for (JsonElement e : claims) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("voucher_id").getAsInt() == voucherId && c.get("user_id").equals(u.get("id")) && !c.get("used").getAsBoolean()) claim = c;
            }
            if (claim == null) throw new Fail(400, "Voucher tidak valid");
            voucher = Math.min(find(seed.getAsJsonArray("vouchers"), "id", String.valueOf(voucherId)).get("amount").getAsLong(), price + admin);
        }
        long total = price + admin - voucher;
        int methodId = parseInt(p.getOrDefault("payment_method_id", "0"));
        JsonObject method = methodId > 0 ? find(seed.getAsJsonArray("payment_methods"), "id", String.valueOf(methodId)) : null;
        if (methodId > 0 && method == null) throw new Fail(400, "Metode pembayaran tidak ditemukan");
        if (parseInt(p.getOrDefault("amount", "-1")) != total) throw new Fail(400, "Jumlah pembayaran tidak sesuai");
        boolean fromBalance = method == null || s(method, "name").equals("Saldo");
        if (fromBalance && u.get("balance").getAsLong() < total) throw new Fail(400, "Saldo Anda tidak mencukupi");
        if (claim != null) claim.addProperty("used", true);
        if (fromBalance) u.addProperty("balance", u.get("balance").getAsLong() - total);
        JsonObject t = transaction(u, "pembelian", s(product, "name"), account, total);
        int productId = parseInt(p.getOrDefault("product_id", "0"));
        t.addProperty("product_id", productId);
        t.add("product", menuProduct(productId));
        t.addProperty("billed_amount", price);
        t.addProperty("admin_fee", admin);
        t.addProperty("voucher_amount", voucher);
        if (claim != null) t.add("voucher_accepter_id", claim.get("id"));
        if (method != null) {
            t.addProperty("payment_method_id", methodId);
            t.add("payment_method", method);
        }
        t.add("biller_product", biller);
        t.add("biller_e2pay_response", billerAnswer == null ? JsonNull.INSTANCE : billerAnswer);
        t.addProperty("status", fromBalance ? "success" : "pending");
        return listItem(t);
    }

    private JsonElement lastAccounts(JsonObject u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int n = transactions.size() - 1; n >= 0 && list.size() < 5; n--) {
            JsonObject t = transactions.get(n).getAsJsonObject();
            if (t.get("user_id").equals(u.get("id")) && s(t, "product_type").equals("pembelian")
                    && s(t, "product_id").equals(p.getOrDefault("product_id", ""))
                    && s(t.getAsJsonObject("biller_product"), "biller_product_type").equals(p.getOrDefault("type", ""))
                    && seen.add(s(t, "account"))) {
                JsonObject o = new JsonObject();
                o.addProperty("account", s(t, "account"));
                o.addProperty("last_trx_date", s(t, "created_at"));
                list.add(o);
            }
        }
        return list;
    }

    // ---- vouchers

    private JsonElement redeem(JsonObject u, String code) {
        JsonObject v = find(seed.getAsJsonArray("vouchers"), "code", code.trim().toUpperCase());
        if (v == null) throw new Fail(400, "Kode voucher tidak ditemukan");
        JsonObject claim = null;
        int count = 0;
        for (JsonElement e : claims) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("voucher_id").equals(v.get("id"))) continue;
            count++;
            if (c.get("user_id").equals(u.get("id"))) claim = c;
        }
        if (claim != null && claim.get("used").getAsBoolean()) throw new Fail(400, "Voucher sudah Anda gunakan");
        if (claim == null) {
            if (count >= v.get("quota").getAsInt()) throw new Fail(400, "Kuota voucher sudah habis");
            claim = new JsonObject();
            claim.addProperty("id", claims.size() + 1);
            claim.add("voucher_id", v.get("id"));
            claim.add("user_id", u.get("id"));
            claim.addProperty("used", false);
            claims.add(claim);
        }
        JsonObject o = new JsonObject();
        o.add("id", claim.get("id"));
        o.add("voucher", v);
        return o;
    }

    // ---- top-ups

    private JsonArray pendingTopups(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("user_id").equals(u.get("id")) && s(t, "product_type").equals("topup") && s(t, "status").equals("pending")) list.add(t);
        }
        return list;
    }

    private void expireTopups() {
        String now = LocalDateTime.now().format(STAMP);
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            if (s(t, "status").equals("pending") && t.has("wallet_topup_transaction")
                    && s(t.getAsJsonObject("wallet_topup_transaction"), "expired_at").compareTo(now) < 0) {
                t.addProperty("status", "expired");
            }
        }
    }

    private JsonElement topupStatus(JsonObject u) {
        JsonArray pending = pendingTopups(u);
        JsonObject o = new JsonObject();
        o.addProperty("ongoing_topup", pending.size());
        o.add("detail_topup", pending.size() == 0 ? JsonNull.INSTANCE
                : pending.get(pending.size() - 1).getAsJsonObject().get("wallet_topup_transaction"));
        return o;
    }

    private JsonElement topup(JsonObject u, Map<String, String> p) {
        JsonObject method = find(seed.getAsJsonArray("topup_methods"), "id", p.getOrDefault("topup_method_id", ""));
        if (method == null) throw new Fail(400, "Metode top up tidak ditemukan");
        long nominal = parseInt(p.getOrDefault("amount", "0"));
        if (nominal < method.get("min_amount").getAsLong()) {
            throw new Fail(400, "Minimal top up melalui " + s(method, "name") + " adalah Rp " + method.get("min_amount").getAsLong());
        }
        int id = nextId;
        long unique = 100 + (id * 137L) % 900;
        JsonObject topup = new JsonObject();
        topup.addProperty("id", id);
        topup.addProperty("nominal", nominal);
        topup.addProperty("unique_code", unique);
        topup.addProperty("amount", nominal + unique);
        topup.addProperty("expired_at", LocalDateTime.now().plusDays(1).format(STAMP));
        topup.add("topup_method", method);
        JsonObject t = transaction(u, "topup", "Top Up Saldo via " + s(method, "name"), s(method, "account_number"), nominal + unique);
        t.addProperty("billed_amount", nominal);
        t.addProperty("status", "pending");
        t.add("wallet_topup_transaction", topup);
        return topup;
    }

    private JsonObject ownTopup(JsonObject u, int id) {
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() == id && s(t, "product_type").equals("topup") && t.get("user_id").equals(u.get("id"))) return t;
        }
        throw new Fail(404, "Top up tidak ditemukan");
    }

    /** A test's own call: the transfer arrived, so the top-up (the balance grows by the amount sent) or the purchase
     *  paid by another method (the balance stays) succeeds. */
    private void markPaid(String type, int id) {
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() != id || !s(t, "product_type").equals(type)) continue;
            if (!s(t, "status").matches("pending|processing")) throw new Fail(400, "Transaksi tidak menunggu pembayaran");
            t.addProperty("status", "success");
            if (!type.equals("topup")) return;
            JsonObject u = find(users, "id", s(t, "user_id"));
            u.addProperty("balance", u.get("balance").getAsLong() + t.get("pay_amount").getAsLong());
            return;
        }
        throw new Fail(404, "Transaksi tidak ditemukan");
    }

    // ---- transactions and history

    private JsonObject transaction(JsonObject u, String type, String remark, String account, long payAmount) {
        int id = nextId++;
        String now = LocalDateTime.now().format(STAMP);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("reference_code", String.format("TRX%s%05d", now.substring(0, 10).replace("-", ""), id));
        t.add("user_id", u.get("id"));
        t.addProperty("product_type", type);
        t.addProperty("remark", remark);
        t.addProperty("account", account);
        t.addProperty("pay_amount", payAmount);
        t.addProperty("admin_fee", 0);
        t.addProperty("voucher_amount", 0);
        t.addProperty("markup_price", 0);
        t.addProperty("created_at", now);
        t.addProperty("updated_at", now);
        transactions.add(t);
        return t;
    }

    /** The list form of a transaction. */
    private static JsonObject listItem(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "reference_code", "account", "created_at", "pay_amount", "remark", "status", "product", "product_type"}) {
            if (t.has(k)) o.add(k, t.get(k));
        }
        return o;
    }

    private JsonElement history(HttpExchange ex, JsonObject u, Map<String, String> p) {
        String type = p.getOrDefault("type", "semua");
        int page = Math.max(1, parseInt(p.getOrDefault("page", "1")));
        JsonArray mine = new JsonArray();
        for (int n = transactions.size() - 1; n >= 0; n--) {
            JsonObject t = transactions.get(n).getAsJsonObject();
            boolean topup = s(t, "product_type").equals("topup");
            if (t.get("user_id").equals(u.get("id")) && (type.equals("semua") || type.equals("topup") == topup)) mine.add(listItem(t));
        }
        JsonArray data = new JsonArray();
        for (int n = (page - 1) * PAGE_SIZE; n < Math.min(mine.size(), page * PAGE_SIZE); n++) data.add(mine.get(n));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("current_page", page);
        o.addProperty("badge_counter", pendingTopups(u).size());
        o.addProperty("next_page_url", page * PAGE_SIZE < mine.size()
                ? "http://" + ex.getRequestHeaders().getFirst("Host") + PATH + "transactions?page=" + (page + 1) + "&type=" + type : null);
        return o;
    }

    // ---- plumbing

    private static Matcher match(String regex, String call) {
        Matcher m = Pattern.compile(regex).matcher(call);
        return m.matches() ? m : null;
    }

    /** The query and the form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject field(String name, String message) {
        return field(null, name, message);
    }

    private static JsonObject field(JsonObject errors, String name, String message) {
        JsonObject e = errors == null ? new JsonObject() : errors;
        JsonArray list = new JsonArray();
        list.add(message);
        e.add(name, list);
        return e;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
