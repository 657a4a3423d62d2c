// Stand-in for the app's backend: the media bucket (media-bucket.example/media/…: uploaded files as stored,
// any other path a small generated file of its type, so images load and downloads complete), the news web page
// and the umrah portal's page (cms-v2.portal.example/umroh?token=…).
package stubs.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

final class MediaApi extends Base {
    MediaApi(StandInServer server) {
        super(server);
    }

    @Override
    void routes(StandInServer.Router r) {
        r.on("GET", "/media/.+", this::media);
        r.on("GET", "/news/(\\d+)", q -> {
            JsonObject n = store.find("news", q.intArg(1));
            if (n == null) return Resp.html(404, ContentApi.page("Berita tidak ditemukan", ""));
            return Resp.html(200, ContentApi.page(J.s(n, "title"), "<p><small>" + J.s(n, "created_at") + "</small></p>"
                    + "<img src=\"" + J.s(n, "cover_image") + "\" width=\"100%\">" + J.s(n, "content")));
        });
        r.on("GET", "/umroh", this::umrah);
    }

    /** The umrah page of the user whose token is in the query, with its links to the user's activity and to close. */
    private Resp umrah(Req r) {
        String token = r.param("token");
        JsonObject t = store.first("tokens", o -> J.s(o, "token").equals(token));
        if (t == null) return Resp.html(401, ContentApi.page("Sesi Anda telah berakhir, silakan masuk kembali", ""));
        String self = "/umroh?token=" + token;
        return Resp.html(200, ContentApi.page("Umroh Bersama Yuk Sholat", "<p>Assalamu'alaikum, "
                + ContentApi.esc(J.s(store.find("users", J.l(t, "user_id")), "name")) + ".</p>"
                + "<p><a href=\"" + self + "#activity\">Lihat transaksi saya</a></p>"
                + "<p><a href=\"" + self + "&amp;action=close\">Tutup</a></p>"));
    }

    private Resp media(Req r) throws IOException {
        String path = r.path, ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
        byte[] stored = store.media.get(path);
        String type;
        switch (ext) {
            case "png": type = "image/png"; break;
            case "jpg": case "jpeg": type = "image/jpeg"; break;
            case "mp4": type = "video/mp4"; break;
            case "m3u8": type = "application/vnd.apple.mpegurl"; break;
            case "ts": type = "video/mp2t"; break;
            case "pdf": type = "application/pdf"; break;
            default: type = "application/octet-stream";
        }
        if (stored != null) return new Resp(200, type, stored);
        Random random = new Random(path.hashCode());
        switch (ext) {
            case "png": case "jpg": case "jpeg": return new Resp(200, type, image(random, ext.equals("png") ? "png" : "jpg"));
            case "m3u8": {
                String base = path.substring(0, path.lastIndexOf('/') + 1);
                String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:10.0,\n" + base + "segment0.ts\n#EXTINF:10.0,\n" + base + "segment1.ts\n#EXT-X-ENDLIST\n";
                return new Resp(200, type, list.getBytes(StandardCharsets.UTF_8));
            }
            case "pdf": return new Resp(200, type, pdf("Instruksi pembayaran " + path.substring(path.lastIndexOf('/') + 1)));
            default: {
                byte[] data = new byte[ext.equals("mp4") || ext.equals("ts") ? 256 * 1024 : 4 * 1024];
                random.nextBytes(data);
                return new Resp(200, type, data);
            }
        }
    }

    private static byte[] image(Random random, String format) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(random.nextInt(200), 80 + random.nextInt(120), random.nextInt(200));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? c.getRGB() : c.brighter().getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A one-page PDF showing one line of text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 40 780 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int n = 0; n < objects.length; n++) {
            offsets[n] = sb.length();
            sb.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
