// Stand-in for the app's backend: accounts (register, login with e-mail or Google, tokens, logout),
// forgot/reset password with a code, profile read/update with a photo, user settings and the city search.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

final class AccountApi extends Base {
    private final SecureRandom random = new SecureRandom();

    AccountApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.api("POST", "login", this::login);
        r.api("POST", "register", this::register);
        r.api("POST", "register-with-google", this::registerWithGoogle);
        r.api("POST", "forgot-password", this::forgotPassword);
        r.api("POST", "reset-password", this::resetPassword);
        r.api("GET", "logout", this::logout);
        r.api("GET", "user/profile", q -> ok(userJson(auth(q))));
        r.api("POST", "user/update", this::updateProfile);
        r.api("POST", "user/setting", this::setting);
        r.api("GET", "location/city", this::cities);
    }

    JsonObject byEmail(String email) {
        return store.first("users", u -> J.s(u, "email").equalsIgnoreCase(email.trim()));
    }

    private String issueToken(JsonObject u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        store.insert("tokens", J.o("token", token, "user_id", id(u)));
        u.addProperty("last_login", Store.now());
        return token;
    }

    /** The claims of a Google ID token (a JWT: header.payload.signature, payload with "email" and "name"). */
    private static JsonObject googleClaims(String idToken) {
        String[] parts = idToken.split("\\.");
        try {
            JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!J.s(claims, "email").isEmpty()) return claims;
        } catch (RuntimeException ignored) {
            // not a JWT
        }
        throw new ApiError(401, "Token Google tidak valid");
    }

    private Resp login(Req r) {
        JsonObject u;
        if (r.param("method").equalsIgnoreCase("google")) {
            u = byEmail(J.s(googleClaims(r.param("token")), "email"));
            if (u == null) throw new ApiError(400, "Email anda belum terdaftar");
        } else {
            String email = r.param("email"), password = r.param("password");
            if (email.isEmpty() || password.isEmpty()) throw new ApiError(400, "Email dan kata sandi wajib diisi");
            u = byEmail(email);
            if (u == null || !Store.hash(password).equals(J.s(u, "password_hash"))) {
                throw new ApiError(401, "Email atau kata sandi salah");
            }
        }
        if (!r.param("fcm_token").isEmpty()) u.addProperty("fcm_token", r.param("fcm_token"));
        String token = issueToken(u);
        return ok(J.o("id", id(u), "token", token, "name", J.s(u, "name"), "email", J.s(u, "email"),
                "gender", J.s(u, "gender"), "is_profile_completed", profileCompleted(u)), "Berhasil masuk");
    }

    private JsonObject checkEmail(String email, JsonObject errors) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ApiError.field(errors, "email", "Format email tidak valid");
        if (byEmail(email) != null) return ApiError.field(errors, "email", "Email sudah terdaftar");
        return errors;
    }

    private Resp register(Req r) {
        String name = r.param("name").trim(), email = r.param("email").trim(), password = r.param("password");
        JsonObject errors = null;
        if (name.isEmpty()) errors = ApiError.field(null, "name", "Nama wajib diisi");
        errors = checkEmail(email, errors);
        if (password.length() < 6) errors = ApiError.field(errors, "password", "Kata sandi minimal 6 karakter");
        else if (!password.equals(r.param("password_confirmation"))) {
            errors = ApiError.field(errors, "password", "Konfirmasi kata sandi tidak sama");
        }
        if (errors != null) throw ApiError.invalid(errors);
        JsonObject u = store.insert("users", J.o("name", name, "email", email, "password_hash", Store.hash(password),
                "phone_number", r.param("phone_number"), "gender", r.param("gender"), "address", r.param("address"),
                "birth_date", ""));
        return ok(userJson(u), "Pendaftaran berhasil, silakan masuk dengan email Anda");
    }

    private Resp registerWithGoogle(Req r) {
        JsonObject claims = googleClaims(r.param("id_token"));
        String email = J.s(claims, "email");
        if (byEmail(email) != null) throw new ApiError(400, "Email Anda sudah terdaftar, silakan masuk.");
        String name = r.param("name").isEmpty() ? J.s(claims, "name") : r.param("name");
        JsonObject u = store.insert("users", J.o("name", name, "email", email, "phone_number", r.param("phone_number"),
                "gender", r.param("gender"), "address", r.param("address"), "birth_date", "",
                "avatar", J.s(claims, "picture"), "google", true));
        String token = issueToken(u);
        return ok(J.o("id", id(u), "name", name, "email", email, "gender", J.s(u, "gender"), "token", token),
                "Pendaftaran berhasil");
    }

    private Resp forgotPassword(Req r) {
        JsonObject u = byEmail(r.param("email"));
        if (u == null) throw new ApiError(404, "Email tidak terdaftar");
        String email = J.s(u, "email");
        store.where("reset_codes", c -> J.s(c, "email").equals(email)).forEach(c -> store.remove("reset_codes", c));
        store.insert("reset_codes", J.o("email", email, "code", String.format("%06d", random.nextInt(1_000_000))));
        String msg = "Kode verifikasi telah dikirim ke " + email;
        return ok(msg, msg);
    }

    String resetCode(String email) {
        JsonObject c = store.first("reset_codes", x -> J.s(x, "email").equalsIgnoreCase(email));
        return c == null ? null : J.s(c, "code");
    }

    private Resp resetPassword(Req r) {
        JsonObject u = byEmail(r.param("email"));
        if (u == null) throw new ApiError(404, "Email tidak terdaftar");
        JsonObject code = store.first("reset_codes", c -> J.s(c, "email").equals(J.s(u, "email"))
                && J.s(c, "code").equals(r.param("code").trim()));
        if (code == null || Store.parseStamp(J.s(code, "created_at")).plusHours(1).isBefore(LocalDateTime.now(Store.ZONE))) {
            throw new ApiError(400, "Kode verifikasi tidak valid atau sudah kedaluwarsa");
        }
        String password = r.param("password");
        if (password.length() < 6) throw ApiError.invalid(ApiError.field(null, "password", "Kata sandi minimal 6 karakter"));
        if (!password.equals(r.param("password_confirmation"))) {
            throw ApiError.invalid(ApiError.field(null, "password", "Konfirmasi kata sandi tidak sama"));
        }
        u.addProperty("password_hash", Store.hash(password));
        store.remove("reset_codes", code);
        return ok(null, "Kata sandi berhasil diubah, silakan masuk kembali");
    }

    private Resp logout(Req r) {
        auth(r);
        store.where("tokens", t -> J.s(t, "token").equals(r.bearer())).forEach(t -> store.remove("tokens", t));
        return ok(null, "Berhasil keluar");
    }

    private Resp updateProfile(Req r) {
        JsonObject u = auth(r);
        String email = r.param("email").trim();
        if (r.has("email") && !email.equalsIgnoreCase(J.s(u, "email"))) {
            JsonObject errors = checkEmail(email, null);
            if (errors != null) throw ApiError.invalid(errors);
            u.addProperty("email", email);
        }
        for (String k : new String[]{"name", "birth_date", "phone_number", "gender", "address"}) {
            if (r.has(k)) u.addProperty(k, r.param(k).trim());
        }
        Req.Part photo = r.files.containsKey("photo") ? r.files.get("photo")
                : r.files.values().stream().findFirst().orElse(null);
        if (photo != null && photo.data.length > 0) {
            String ext = photo.filename.contains(".") ? photo.filename.substring(photo.filename.lastIndexOf('.')) : ".jpg";
            String path = "/media/avatar/" + id(u) + "-" + System.currentTimeMillis() + ext;
            store.media.put(path, photo.data);
            u.addProperty("avatar", "https://media-bucket.example" + path);
        }
        u.addProperty("updated_at", Store.now());
        return ok(userJson(u), "Profil berhasil diperbarui");
    }

    private Resp setting(Req r) {
        JsonObject u = auth(r);
        String type = r.param("type"), name = r.param("name"), content = r.param("content");
        if (type.isEmpty() || name.isEmpty()) throw new ApiError(400, "Jenis dan nama pengaturan wajib diisi");
        JsonArray settings = u.has("settings") ? u.getAsJsonArray("settings") : new JsonArray();
        JsonObject s = J.list(settings).stream()
                .filter(x -> J.s(x, "type").equals(type) && J.s(x, "name").equals(name)).findFirst().orElse(null);
        if (s == null) {
            s = J.o("type", type, "name", name);
            settings.add(s);
        }
        s.addProperty("content", content);
        s.addProperty("updated_at", Store.now());
        u.add("settings", settings);
        return ok(settings, "Pengaturan berhasil disimpan");
    }

    private Resp cities(Req r) {
        String search = r.param("search");
        List<JsonObject> found = store.rows("regencies").stream()
                .filter(c -> J.contains(J.s(c, "kabupaten"), search))
                .map(c -> J.o("id", id(c), "name", J.s(c, "kabupaten"), "province_id", J.l(c, "province_id")))
                .collect(Collectors.toList());
        return ok(page(r, found, 15));
    }
}
