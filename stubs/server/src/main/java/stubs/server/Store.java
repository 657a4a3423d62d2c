// Stand-in for the app's backend: the data store, one JSON table per kind of record, loaded from seed.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("@(day|time)([+-]\\d+)?");

    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();
    /** Uploaded files by media path (e.g. "/media/avatar/1-1.jpg"). */
    final Map<String, byte[]> media = new HashMap<>();

    void load() {
        tables.clear();
        objects.clear();
        media.clear();
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json cannot be read", e);
        }
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = resolveDates(e.getValue());
            if (v.isJsonArray()) tables.put(e.getKey(), v.getAsJsonArray());
            else if (v.isJsonObject()) objects.put(e.getKey(), v.getAsJsonObject());
        }
        for (JsonObject u : rows("users")) {
            if (u.has("password")) {
                u.addProperty("password_hash", hash(J.s(u, "password")));
                u.remove("password");
            }
        }
    }

    /** "@day+7" becomes the date 7 days from today, "@time-2" a timestamp 2 days ago (Asia/Jakarta). */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) a.set(n, resolveDates(a.get(n)));
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolveDates(x.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                int days = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
                return new JsonPrimitive(m.group(1).equals("day") ? day(days) : now(days));
            }
        }
        return e;
    }

    JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    List<JsonObject> rows(String name) {
        return J.list(table(name));
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject find(String table, long id) {
        for (JsonObject o : rows(table)) if (J.l(o, "id") == id) return o;
        return null;
    }

    JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject o : rows(table)) if (test.test(o)) return o;
        return null;
    }

    /** Adds a row with the next id and a created_at stamp; returns the stored row. */
    JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, J.l(o, "id"));
        if (!row.has("id")) row.addProperty("id", max + 1);
        if (!row.has("created_at")) row.addProperty("created_at", now());
        row.addProperty("updated_at", now());
        table(table).add(row);
        return row;
    }

    boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A single seed object (e.g. "klinik_intro"), or an empty object. */
    JsonObject object(String name) {
        return objects.computeIfAbsent(name, k -> new JsonObject());
    }

    static String now() {
        return now(0);
    }

    static String now(int plusDays) {
        return LocalDateTime.now(ZONE).plusDays(plusDays).withNano(0).format(STAMP);
    }

    static String day(int plusDays) {
        return LocalDate.now(ZONE).plusDays(plusDays).toString();
    }

    static LocalDateTime parseStamp(String s) {
        try {
            return LocalDateTime.parse(s, STAMP);
        } catch (RuntimeException e) {
            return LocalDate.parse(s.substring(0, 10)).atStartOfDay();
        }
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("yuk-sholat:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
