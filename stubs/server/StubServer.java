package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's download server: serves, on this machine, the files the app downloads,
 * each with a Content-Length. /setup.zip is the scanner setup that MainActivity and ScanActivity
 * fetch (AppUtils.getSetupUrl, setting setup_url) and unpack into getFilesDir(): CamScanner/ABI/libopencv_java3.so
 * (the OpenCV native library of the served org.openpnp:opencv jar, for this machine's architecture)
 * and CamScanner/ABI/libScanner.so (built by gcc from an empty C file at start), for each ABI in ABIS.
 * /fonts.zip is WaterMarkActivity's font pack (setting font_pack_url), unpacked into RawData: fonts/*.ttf,
 * the fonts of Debian's fonts-dejavu-core package (FONT_DIR), copied at start.
 * /translate stands in for a translation service (setting translate_url; no served package translates):
 * a LibreTranslate-style form POST (q, source, target) gets {"translatedText": "[target] q"}, a marked
 * copy of the text rather than a translation; missing q or target gives 400 {"error": ...}.
 * Start: StubServer.start(port) from code or a test, or
 * java -cp target/classes:$HOME/.m2/repository/org/openpnp/opencv/4.9.0-0/opencv-4.9.0-0.jar server.StubServer [port]
 */
public class StubServer {
    public static final int PORT = 18473;
    /** The ABI names Build.CPU_ABI reports under Robolectric (its android-all build.prop, any host). */
    public static final String[] ABIS = {"armeabi-v7a"};
    /** Served path -> body, built at start. Another file is one more put(...) line. */
    public static final Map<String, Callable<byte[]>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/setup.zip", StubServer::setupZip);
        ROUTES.put("/fonts.zip", StubServer::fontsZip);
    }

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Map.Entry<String, Callable<byte[]>> route : ROUTES.entrySet()) {
            byte[] body = route.getValue().call();
            server.createContext(route.getKey(), exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.createContext("/translate", StubServer::translate);
        server.start();
        return server;
    }

    static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        // Only a URL-encoded form body is parsed, while LibreTranslate's /translate also accepts a
        // JSON body. A JSON request here finds no q key and normally gets the 400 reply.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String q = form.get("q"), target = form.get("target");
        // The source field is never read, so any source or none is accepted, and any non-empty
        // target passes. LibreTranslate answers 400 when source is missing or a language is not
        // supported.
        boolean ok = q != null && target != null && !target.isEmpty();
        StringBuilder json = new StringBuilder();
        for (char c : ("[" + target + "] " + q).toCharArray()) {
            json.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        byte[] body = (ok ? "{\"translatedText\": \"" + json + "\"}" : "{\"error\": \"q and target are required\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Serving " + ROUTES.keySet() + " at http://127.0.0.1:" + port);
    }

    public static byte[] setupZip() throws Exception {
        String arch = System.getProperty("os.arch");
        String dir = arch.equals("aarch64") ? "ARMv8" : arch.startsWith("arm") ? "ARMv7" : "x86_64";
        byte[] openCv;
        try (InputStream in = StubServer.class.getClassLoader()
                .getResourceAsStream("nu/pattern/opencv/linux/" + dir + "/libopencv_java490.so")) {
            openCv = in.readAllBytes();
        }
        Path work = Files.createTempDirectory("stubserver");
        Path source = Files.writeString(work.resolve("empty.c"), "");
        Path scanner = work.resolve("libScanner.so");
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", scanner.toString(), source.toString())
                .inheritIO().start();
        if (gcc.waitFor() != 0) throw new IOException("gcc failed");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(Deflater.BEST_SPEED);
            zip.putNextEntry(new ZipEntry("CamScanner/"));
            for (String abi : ABIS) {
                zip.putNextEntry(new ZipEntry("CamScanner/" + abi + "/"));
                zip.putNextEntry(new ZipEntry("CamScanner/" + abi + "/libopencv_java3.so"));
                zip.write(openCv);
                zip.putNextEntry(new ZipEntry("CamScanner/" + abi + "/libScanner.so"));
                zip.write(Files.readAllBytes(scanner));
            }
        }
        return bytes.toByteArray();
    }

    public static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu";

    public static byte[] fontsZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes);
             java.util.stream.Stream<Path> files = Files.list(Path.of(FONT_DIR))) {
            zip.putNextEntry(new ZipEntry("fonts/"));
            for (Path font : (Iterable<Path>) files.sorted()::iterator) {
                if (!font.getFileName().toString().matches("DejaVu(Sans|SansMono|Serif)(-Bold)?\\.ttf")) continue;
                zip.putNextEntry(new ZipEntry("fonts/" + font.getFileName()));
                zip.write(Files.readAllBytes(font));
            }
        }
        return bytes.toByteArray();
    }
}
