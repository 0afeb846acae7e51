// Stand-in for the cutout service that the app's TaskFactory names "techsz" (model/Api.cutoutTask):
// part of the stub server; it answers on this machine by a simple rule of its own.
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST /cutout with a multipart field "image_file": pixels close to the top-left pixel's colour
 * become transparent; the PNG is kept in memory and the answer is
 * {"status":200,"message":"","data":{"image":"<base>cutout/<id>.png"}}. GET /cutout/<id>.png serves it.
 * A request without a readable image answers {"status":400,"message":"..."}.
 */
final class CutoutService {
    /** Largest per-channel difference from the corner colour that still counts as background. */
    private static final int TOLERANCE = 40;

    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private CutoutService() {
    }

    static void register(HttpServer server) {
        server.createContext("/cutout", CutoutService::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/cutout/")) {
                byte[] png = PNGS.get(path.substring("/cutout/".length()));
                if (png == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", png);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] upload = filePart(ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes(), "image_file");
            BufferedImage source = upload == null ? null : ImageIO.read(new ByteArrayInputStream(upload));
            if (source == null) {
                answer(ex, "{\"status\":400,\"message\":\"缺少图片或图片无法读取(image_file)\",\"data\":null}");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(cutout(source), "png", out);
            String id = NEXT_ID.getAndIncrement() + ".png";
            PNGS.put(id, out.toByteArray());
            answer(ex, "{\"status\":200,\"message\":\"\",\"data\":{\"image\":\"" + base(ex) + "cutout/" + id + "\"}}");
        }
    }

    /** Makes every pixel within TOLERANCE of the top-left pixel's colour fully transparent. */
    static BufferedImage cutout(BufferedImage source) {
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int corner = source.getRGB(0, 0);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = source.getRGB(x, y);
                result.setRGB(x, y, close(argb, corner) ? argb & 0x00ffffff : argb);
            }
        }
        return result;
    }

    private static boolean close(int a, int b) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > TOLERANCE) return false;
        }
        return true;
    }

    /** The content of the multipart/form-data part named [name], or null. */
    static byte[] filePart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
        int at = contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0) return null;
            int headStop = indexOf(body, headEnd, headStart);
            if (headStop > 0 && headStop < next) {
                String head = new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"" + name + "\"")) {
                    int from = headStop + headEnd.length;
                    int to = next - 2; // the CRLF before the delimiter
                    return to > from ? java.util.Arrays.copyOfRange(body, from, to) : null;
                }
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The stub server's base address: the system property stubs.server, else this request's host. */
    private static String base(HttpExchange ex) {
        String base = System.getProperty("stubs.server");
        if (base == null) base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        return base.endsWith("/") ? base : base + "/";
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
