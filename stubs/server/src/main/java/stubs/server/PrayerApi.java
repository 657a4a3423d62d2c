// Stand-in for the app's backend: prayer-schedule.example (a month of prayer times computed from latitude,
// longitude and date; provinces and regencies), the v1 shalat/monthly call, and api.timezonedb.com's
// get-time-zone (the offset from the coordinates: WIB/WITA/WIT inside Indonesia, else round(lng/15) hours).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class PrayerApi extends Base {
    PrayerApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.on("POST", "/v1/jadwalShalat", q -> data(month(q.param("latitude"), q.param("longitude"))));
        r.api("GET", "shalat/monthly", q -> data(month(q.param("latitude"), q.param("longitude"))));
        r.on("GET", "/v1/province", q -> data(listing(q, store.rows("provinces"))));
        r.on("GET", "/v1/regency", q -> data(listing(q, store.where("regencies",
                x -> q.param("province_id").isEmpty() || J.s(x, "province_id").equals(q.param("province_id"))))));
        r.on("GET", "/v2.1/get-time-zone", this::timezone);
    }

    /** {"content":[…], "pagination":{…}} ordered by orderBy/descending; page or limit -1 means everything. */
    private JsonObject listing(Req r, List<JsonObject> rows) {
        String orderBy = r.param("orderBy").isEmpty() ? "id" : r.param("orderBy");
        Comparator<JsonObject> order = orderBy.equals("id") ? Comparator.comparingLong(Base::id)
                : Comparator.comparing(x -> J.s(x, orderBy));
        if (r.boolParam("descending", false)) order = order.reversed();
        List<JsonObject> sorted = rows.stream().sorted(order).collect(Collectors.toList());
        int page = r.intParam("page", -1), limit = r.intParam("limit", -1);
        List<JsonObject> shown = sorted;
        if (page > 0 && limit > 0) {
            shown = sorted.subList(Math.min(sorted.size(), (page - 1) * limit), Math.min(sorted.size(), page * limit));
        }
        return J.o("content", shown, "pagination", J.o("page", page, "limit", limit, "total", sorted.size()));
    }

    private static double coordinate(String v, String name, double max) {
        try {
            double d = Double.parseDouble(v.trim());
            if (Math.abs(d) <= max) return d;
        } catch (RuntimeException ignored) {
            // falls through
        }
        throw new ApiError(400, name + " tidak valid");
    }

    // ---- time zones

    static boolean inIndonesia(double lat, double lng) {
        return lat >= -11.5 && lat <= 6.5 && lng >= 94.5 && lng <= 141.5;
    }

    /** Hours from UTC: WIB (+7) west of 114.5°E, WITA (+8) to 126°E, WIT (+9) beyond; elsewhere round(lng/15). */
    static int offsetHours(double lat, double lng) {
        if (inIndonesia(lat, lng)) return lng < 114.5 ? 7 : lng < 126 ? 8 : 9;
        return (int) Math.round(lng / 15);
    }

    private Resp timezone(Req r) {
        // Only by=position is answered here, and the key parameter is never read; timezonedb's
        // get-time-zone also looks a zone up by name with by=zone, and it rejects a call whose key
        // is missing or invalid.
        if (!r.param("by").equals("position")) {
            return Resp.json(400, J.o("status", "FAILED", "message", "Only by=position is supported."));
        }
        double lat, lng;
        try {
            lat = coordinate(r.param("lat"), "lat", 90);
            lng = coordinate(r.param("lng"), "lng", 180);
        } catch (ApiError e) {
            return Resp.json(400, J.o("status", "FAILED", "message", "Invalid latitude or longitude."));
        }
        int hours = offsetHours(lat, lng);
        boolean id = inIndonesia(lat, lng);
        String[] zone = !id ? hours == 0 ? new String[]{"UTC", "UTC"}
                : new String[]{"Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours), "UTC" + (hours > 0 ? "+" : "") + hours}
                : hours == 7 ? new String[]{"Asia/Jakarta", "WIB"} : hours == 8 ? new String[]{"Asia/Makassar", "WITA"}
                : new String[]{"Asia/Jayapura", "WIT"};
        long now = Instant.now().getEpochSecond();
        // In this stub, dst is always "0", zoneStart is always 0, and countryCode and countryName
        // stay empty outside Indonesia, unlike timezonedb, which fills in the country and the
        // zone's current daylight-saving state and the time that state began.
        return Resp.json(200, J.o("status", "OK", "message", "", "countryCode", id ? "ID" : "",
                "countryName", id ? "Indonesia" : "", "zoneName", zone[0], "abbreviation", zone[1],
                "gmtOffset", hours * 3600, "dst", "0", "zoneStart", 0, "timestamp", now + hours * 3600L,
                "formatted", LocalDateTime.ofEpochSecond(now, 0, ZoneOffset.ofHours(hours)).format(Store.STAMP)));
    }

    // ---- prayer times (Kemenag RI: Fajr 20°, Isha 18°, Asr shadow factor 1, ihtiyat 2 minutes,
    // imsak 10 minutes before subuh, dhuha when the sun is 4.5° above the horizon)

    private JsonArray month(String latitude, String longitude) {
        double lat = coordinate(latitude, "Latitude", 90), lng = coordinate(longitude, "Longitude", 180);
        int tz = offsetHours(lat, lng);
        LocalDate first = LocalDateTime.now(ZoneOffset.ofHours(tz)).toLocalDate().withDayOfMonth(1);
        String place = placeName(lat, lng);
        JsonArray days = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            double[] t = times(d, lat, lng, tz);
            days.add(J.o("id", d.getDayOfMonth(), "place_id", place, "tanggal", d.toString(),
                    "imsak", hm(t[0] - 10 / 60.0, 2), "subuh", hm(t[0], 2), "terbit", hm(t[1], -2), "dhuha", hm(t[2], 2),
                    "dzuhur", hm(t[3], 2), "ashar", hm(t[4], 2), "maghrib", hm(t[5], 2), "isya", hm(t[6], 2)));
        }
        return days;
    }

    /** The nearest regency within about 100 km, else the coordinates. */
    private String placeName(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = 1.0;
        for (JsonObject x : store.rows("regencies")) {
            double dist = Math.hypot(J.d(x, "latitude") - lat, J.d(x, "longitude") - lng);
            if (dist < bestDistance) {
                best = x;
                bestDistance = dist;
            }
        }
        return best != null ? J.s(best, "kabupaten") : String.format(java.util.Locale.ROOT, "%.4f,%.4f", lat, lng);
    }

    private static String hm(double hours, int ihtiyatMinutes) {
        long minutes = Math.round(hours * 60 + ihtiyatMinutes);
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Local hours of fajr, sunrise, dhuha, dhuhr, asr, sunset (maghrib) and isha for one date. */
    static double[] times(LocalDate date, double lat, double lng, int tz) {
        double jd = julian(date.getYear(), date.getMonthValue(), date.getDayOfMonth()) - lng / (15 * 24.0);
        double[] t = {5, 6, 6.5, 12, 13, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            double[] p = t.clone();
            t[0] = angleTime(jd, lat, 20, p[0] / 24, true);
            t[1] = angleTime(jd, lat, 0.833, p[1] / 24, true);
            t[2] = angleTime(jd, lat, -4.5, p[2] / 24, true);
            t[3] = midDay(jd, p[3] / 24);
            double decl = sun(jd + p[4] / 24)[0];
            t[4] = angleTime(jd, lat, -Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.toRadians(Math.abs(lat - decl)))))), p[4] / 24, false);
            t[5] = angleTime(jd, lat, 0.833, p[5] / 24, false);
            t[6] = angleTime(jd, lat, 18, p[6] / 24, false);
        }
        double night = 24 - (t[5] - t[1]); // high latitudes: fajr/isha at most angle/60 of the night from sunrise/sunset
        if (Double.isNaN(t[0]) || t[1] - t[0] > night * 20 / 60) t[0] = t[1] - night * 20 / 60;
        if (Double.isNaN(t[6]) || t[6] - t[5] > night * 18 / 60) t[6] = t[5] + night * 18 / 60;
        for (int n = 0; n < t.length; n++) t[n] += tz - lng / 15;
        return t;
    }

    private static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0), b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** Declination (degrees) and equation of time (hours) of the sun at a Julian date. */
    private static double[] sun(double jd) {
        double d = jd - 2451545.0;
        double g = fix(357.529 + 0.98560028 * d, 360), q = fix(280.459 + 0.98564736 * d, 360);
        double l = fix(q + 1.915 * sin(g) + 0.020 * sin(2 * g), 360), e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        return new double[]{Math.toDegrees(Math.asin(sin(e) * sin(l))), q / 15 - fix(ra, 24)};
    }

    private static double midDay(double jd, double dayPart) {
        return fix(12 - sun(jd + dayPart)[1], 24);
    }

    /** When the sun is `angle` degrees below the horizon (negative: above), before (ccw) or after noon. */
    private static double angleTime(double jd, double lat, double angle, double dayPart, boolean ccw) {
        double decl = sun(jd + dayPart)[0], noon = midDay(jd, dayPart);
        double h = Math.toDegrees(Math.acos((-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat)))) / 15;
        return noon + (ccw ? -h : h);
    }

    private static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double cos(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    private static double fix(double a, double range) {
        a = a - range * Math.floor(a / range);
        return a < 0 ? a + range : a;
    }
}
