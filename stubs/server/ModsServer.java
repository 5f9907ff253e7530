// Stand-in for the mods server the app talks to (MainApi), serving a small data set from a folder on this machine.
//
// Run with Java 17 only, no dependencies:  java stubs/server/ModsServer.java [port] [dataDir]
//   port     default 8080 (or -Dmods.port=N); binds to 127.0.0.1 only
//   dataDir  default: -Dmods.data, else "data" beside this source file, else ./stubs/server/data
//   -Dmods.received=DIR  where POSTed requests/uploads are stored (default <dataDir>/../received)
//   -Dmods.base=URL      what "{base}" in the data files becomes (default http://127.0.0.1:PORT)
//
// Endpoints (see src/main/java/melon/mods/feature/main/data/MainApi.kt):
//   GET  /v1/categories.php?locale=xx   {"categories": categories[_xx].json}
//   GET  /v1/items.php?locale=xx[&id=N] {"items": items[_xx].json}, or the single item with that id
//   GET  /v1/videos.php                 {"videos": videos.json}
//   POST /v1/request.php                form fields text, token -> appended to received/requests.jsonl
//   POST /v1/add.php                    multipart name, description, screenshot1, mod -> received/uploads/
//   GET  /files/<path>                  static files from <dataDir>/files/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public class ModsServer {
    static final int MAX_BODY = 64 << 20;
    static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
    static Path dataDir, filesDir, receivedDir;
    static String base;
    static final AtomicInteger uploadCounter = new AtomicInteger();

    /** An error answer: HTTP status plus a message sent as {"error": message}. */
    @SuppressWarnings("serial") static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("mods.port", "8080"));
        dataDir = (args.length > 1 ? Paths.get(args[1]) : defaultDataDir()).toAbsolutePath().normalize();
        if (!Files.isRegularFile(dataDir.resolve("categories.json"))) {
            System.err.println("No categories.json in data dir " + dataDir + " (give it as 2nd argument or -Dmods.data)");
            System.exit(2);
        }
        filesDir = dataDir.resolve("files");
        receivedDir = Paths.get(System.getProperty("mods.received", dataDir.resolveSibling("received").toString()))
                .toAbsolutePath().normalize();
        base = System.getProperty("mods.base", "http://127.0.0.1:" + port).replaceAll("/+$", "");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ModsServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("ModsServer listening on http://127.0.0.1:" + port + "/");
    }

    static Path defaultDataDir() {
        String prop = System.getProperty("mods.data");
        if (prop != null) return Paths.get(prop);
        try { // in source-file mode the code source is the .java file itself
            Path src = Paths.get(ModsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path beside = (Files.isDirectory(src) ? src : src.getParent()).resolve("data");
            if (Files.isDirectory(beside)) return beside;
        } catch (Exception ignored) { }
        return Paths.get("stubs", "server", "data");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        int status = 500;
        try {
            if (path.startsWith("/files/")) { status = serveFile(ex, path.substring("/files/".length())); return; }
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            Object answer = switch (path) {
                case "/v1/categories.php" -> { requireMethod(ex, "GET");
                    yield obj("categories", loadData("categories", q.get("locale"))); }
                case "/v1/items.php" -> { requireMethod(ex, "GET"); yield items(q); }
                case "/v1/videos.php" -> { requireMethod(ex, "GET"); yield obj("videos", loadData("videos", null)); }
                case "/v1/request.php" -> { requireMethod(ex, "POST"); yield requestMod(ex); }
                case "/v1/add.php" -> { requireMethod(ex, "POST"); yield addMod(ex); }
                default -> throw new HttpError(404, "no such endpoint: " + path);
            };
            status = send(ex, 200, answer);
        } catch (HttpError e) {
            status = send(ex, e.status, obj("error", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = send(ex, 500, obj("error", String.valueOf(e)));
        } finally {
            System.err.println(method + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    static void requireMethod(HttpExchange ex, String method) {
        if (!ex.getRequestMethod().equals(method) && !(method.equals("GET") && isHead(ex)))
            throw new HttpError(405, "use " + method + " for " + ex.getRequestURI().getPath());
    }

    /** Reads <name>_<locale>.json if present, else <name>.json, with {base} replaced by this server's URL. */
    static Object loadData(String name, String locale) throws IOException {
        Path file = dataDir.resolve(name + ".json");
        if (locale != null && locale.matches("[A-Za-z]{2,3}([_-][A-Za-z0-9]{2,8})?")) {
            Path localized = dataDir.resolve(name + "_" + locale + ".json");
            if (Files.isRegularFile(localized)) file = localized;
        }
        return Json.parse(Files.readString(file).replace("{base}", base));
    }

    static Object items(Map<String, String> q) throws IOException {
        List<?> items = (List<?>) loadData("items", q.get("locale"));
        String idText = q.get("id");
        if (idText == null) return obj("items", items);
        long id;
        try { id = Long.parseLong(idText.trim()); } catch (NumberFormatException e) { throw new HttpError(400, "bad id: " + idText); }
        for (Object item : items)
            if (item instanceof Map<?, ?> m && m.get("id") instanceof Number n && n.longValue() == id) return item;
        throw new HttpError(404, "no item with id " + id);
    }

    static Object requestMod(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readBody(ex), UTF8));
        String text = form.get("text");
        if (text == null || text.isBlank()) throw new HttpError(400, "field text is missing or empty");
        appendLine(receivedDir.resolve("requests.jsonl"),
                obj("time", LocalDateTime.now().toString(), "text", text, "token", form.get("token")));
        return obj();
    }

    record Part(String name, String filename, String contentType, byte[] data) { }

    static Object addMod(HttpExchange ex) throws IOException {
        String type = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Matcher bm = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find())
            throw new HttpError(400, "expected a multipart body with a boundary, got Content-Type: " + type);
        Map<String, Part> parts = new HashMap<>();
        for (Part p : parseMultipart(readBody(ex), bm.group(1) != null ? bm.group(1) : bm.group(2))) parts.putIfAbsent(p.name(), p);
        for (String name : List.of("name", "description", "screenshot1", "mod")) {
            Part p = parts.get(name);
            if (p == null || p.data().length == 0) return obj("errorCode", 1, "error", "missing part: " + name);
            boolean isFile = name.equals("screenshot1") || name.equals("mod");
            if (isFile && p.filename() == null) return obj("errorCode", 1, "error", "part " + name + " is not a file");
        }
        String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")) + "-" + uploadCounter.incrementAndGet();
        Path dir = Files.createDirectories(receivedDir.resolve("uploads").resolve(id));
        Map<String, Object> record = obj("time", LocalDateTime.now().toString(),
                "name", new String(parts.get("name").data(), UTF8),
                "description", new String(parts.get("description").data(), UTF8));
        for (String name : List.of("screenshot1", "mod")) {
            Part p = parts.get(name);
            String safe = p.filename().replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
            Path stored = dir.resolve(name + "-" + (safe.isEmpty() ? "file" : safe));
            Files.write(stored, p.data());
            record.put(name, obj("filename", p.filename(), "contentType", p.contentType(),
                    "size", p.data().length, "stored", receivedDir.relativize(stored).toString()));
        }
        Files.writeString(dir.resolve("record.json"), Json.write(record) + "\n");
        appendLine(receivedDir.resolve("uploads.jsonl"), record);
        return obj("errorCode", 0);
    }

    /** Splits a multipart/form-data body (RFC 7578) into its parts. */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(LATIN1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) throw new HttpError(400, "multipart boundary not found in body");
        pos += delim.length - 2;
        while (!(pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = indexOf(body, "\r\n".getBytes(LATIN1), pos) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), headersStart - 2);
            int next = headersEnd < 0 ? -1 : indexOf(body, delim, headersEnd + 4);
            if (headersStart < 2 || next < 0) throw new HttpError(400, "truncated multipart body");
            String name = null, filename = null, contentType = null;
            for (String line : new String(body, headersStart, Math.max(0, headersEnd - headersStart), UTF8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) { name = headerParam(line, "name"); filename = headerParam(line, "filename"); }
                else if (lower.startsWith("content-type:")) contentType = line.substring(line.indexOf(':') + 1).trim();
            }
            if (name != null) parts.add(new Part(name, filename, contentType, Arrays.copyOfRange(body, headersEnd + 4, next)));
            pos = next + delim.length;
        }
        return parts;
    }

    static String headerParam(String header, String param) {
        Matcher m = Pattern.compile("(?i);\\s*" + param + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static int serveFile(HttpExchange ex, String rel) throws IOException {
        requireMethod(ex, "GET");
        Path file = filesDir.resolve(rel).normalize();
        if (rel.isEmpty() || Arrays.asList(rel.split("[/\\\\]")).contains("..") || !file.startsWith(filesDir) || !Files.isRegularFile(file))
            throw new HttpError(404, "no such file: " + rel);
        String n = file.getFileName().toString().toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
        ex.getResponseHeaders().set("Content-Type", switch (ext) {
            case "png" -> "image/png"; case "jpg", "jpeg" -> "image/jpeg"; case "gif" -> "image/gif"; case "webp" -> "image/webp";
            case "zip" -> "application/zip"; case "mp4" -> "video/mp4"; case "json" -> "application/json";
            case "txt" -> "text/plain; charset=utf-8"; default -> "application/octet-stream"; });
        long size = Files.size(file);
        if (isHead(ex)) ex.getResponseHeaders().set("Content-Length", String.valueOf(size));
        ex.sendResponseHeaders(200, isHead(ex) || size == 0 ? -1 : size);
        if (!isHead(ex)) try (OutputStream out = ex.getResponseBody()) { Files.copy(file, out); }
        return 200;
    }

    static int send(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, isHead(ex) ? -1 : bytes.length);
        if (!isHead(ex)) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        return status;
    }

    static boolean isHead(HttpExchange ex) { return ex.getRequestMethod().equals("HEAD"); }

    static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readNBytes(MAX_BODY + 1);
        if (body.length > MAX_BODY) throw new HttpError(413, "body larger than " + MAX_BODY + " bytes");
        return body;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
        }
        return map;
    }

    /** An ordered JSON object from alternating keys and values. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    static synchronized void appendLine(Path file, Object record) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, Json.write(record) + "\n", UTF8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Minimal JSON: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;
        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.error("trailing characters");
            return v;
        }

        private Object value() {
            ws();
            char c = i < s.length() ? s.charAt(i) : 0;
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (!consume('}')) { do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (consume(',')); expect('}'); }
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (!consume(']')) { do l.add(value()); while (consume(',')); expect(']'); }
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?").matcher(s).region(i, s.length());
            if (!m.lookingAt()) throw error(c == 0 ? "unexpected end" : "unexpected character '" + c + "'");
            i = m.end();
            return m.group(1) == null && m.group(2) == null ? (Object) Long.parseLong(m.group()) : (Object) Double.parseDouble(m.group());
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = next()) != '"'; ) {
                if (c == '\\') switch (c = next()) {
                    case 'n' -> c = '\n'; case 't' -> c = '\t'; case 'r' -> c = '\r'; case 'b' -> c = '\b'; case 'f' -> c = '\f';
                    case 'u' -> { c = (char) Integer.parseInt(s.substring(i, Math.min(i + 4, s.length())), 16); i += 4; }
                }
                b.append(c);
            }
            return b.toString();
        }

        private char next() { if (i >= s.length()) throw error("unterminated string"); return s.charAt(i++); }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private boolean consume(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void expect(char c) { if (!consume(c)) throw error("expected '" + c + "'"); }
        private IllegalArgumentException error(String msg) { return new IllegalArgumentException("JSON: " + msg + " at offset " + i); }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

        private static void write(StringBuilder b, Object v) {
            if (v instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray())
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                b.append('"');
            } else if (v instanceof Map<?, ?> m) {
                b.append('{');
                m.forEach((k, val) -> { if (b.charAt(b.length() - 1) != '{') b.append(','); write(b, String.valueOf(k)); b.append(':'); write(b, val); });
                b.append('}');
            } else if (v instanceof List<?> l) {
                b.append('[');
                l.forEach(val -> { if (b.charAt(b.length() - 1) != '[') b.append(','); write(b, val); });
                b.append(']');
            } else b.append(v); // Number, Boolean or null
        }
    }
}
