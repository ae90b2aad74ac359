/*
 * Stand-in for the app's backend (text, chat, song, template and streaming calls) and for the
 * Pexels image search, which cannot be reached here. It is not the real service: a plain JDK HTTP
 * server on 127.0.0.1 that builds every reply from its request (no text model behind it) and hands
 * out URLs on itself for the generated images, songs and template files. Point the app at it with
 * the system property backend.url=http://127.0.0.1:PORT (see RestAdapter.rebuildRequest).
 * Start: BackendStandIn.start(port) / stop() from code, or run main with the port as argument.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendStandIn
{
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, JsonObject> SONGS = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final Pattern HEADING = Pattern.compile("(?im)(?:^[ \\t]*(?:chapter|slide)|\\boutline)[ \\t]*(\\d+)[ \\t]*[:.)-]?[ \\t]*(.*)$");
    private static HttpServer server;
    private static ExecutorService executor;

    private BackendStandIn() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendStandIn::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            switch (route) {
                case "POST /open_ai/api.gen.text":
                    json(ex, 200, completion(generateText(prompt(body(ex)))));
                    break;
                case "POST /open_ai/api.text.context":
                    json(ex, 200, completion(formatted(body(ex))));
                    break;
                case "POST /api/text_gen.php":
                    stream(ex, prompt(body(ex)));
                    break;
                case "POST /claude_ai/doc.analyze.live":
                    json(ex, 200, claude(body(ex)));
                    break;
                case "POST /api/generate.php":
                    song(ex, body(ex));
                    break;
                case "POST /api/status.php":
                    status(ex, body(ex), base);
                    break;
                case "GET /api/fetch_templates.php":
                    templates(ex, base);
                    break;
                // The search is answered without looking at any Authorization header. Pexels
                // rejects search requests that do not carry an API key there.
                case "GET /v1/search":
                    photos(ex, base);
                    break;
                default:
                    files(ex, ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            error(ex, 400, "Bad request: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- requests and replies

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The request's prompt field, or its longest string value when it has none. */
    private static String prompt(JsonObject req) {
        String best = null;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isString()) continue;
            String s = e.getValue().getAsString();
            if (e.getKey().equals("prompt")) return s;
            if (best == null || s.length() > best.length()) best = s;
        }
        if (best == null) throw new IllegalArgumentException("no prompt");
        return best;
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        send(ex, code, "application/json; charset=utf-8", bytes);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        json(ex, code, o);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Chat-completion reply whose choices[0].message.content is the given text. */
    private static JsonObject completion(String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", content);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject o = new JsonObject();
        o.addProperty("id", "chatcmpl-" + COUNTER.incrementAndGet());
        o.addProperty("object", "chat.completion");
        o.addProperty("created", System.currentTimeMillis() / 1000);
        o.addProperty("model", "stand-in");
        o.add("choices", choices);
        return o;
    }

    // ---- text made from the prompt

    /** Prompt text without the characters that the app's stream reader strips or unescapes. */
    private static String clean(String s) {
        return s.replaceAll("(?i)json|```|[\\\\\"{}*]", "").replaceAll("\\s+", " ").trim();
    }

    private static String subject(String prompt) {
        Matcher title = Pattern.compile("(?i)\\btitle\\s*:\\s*([^\\n,&]{3,80})").matcher(prompt);
        if (title.find()) return clean(title.group(1));
        Matcher m = Pattern.compile("(?i)\\b(?:on|about|topic|of|for)\\s+(?:of\\s+)?(?:the\\s+|an?\\s+)?([^&\\n.,:;()]{3,80})").matcher(prompt);
        String s = m.find() ? m.group(1).split("(?i)\\s+(?:with|into|and)\\s+")[0] : prompt;
        List<String> words = Arrays.asList(clean(s).split(" "));
        return String.join(" ", words.subList(0, Math.min(8, words.size())));
    }

    private static List<String> keywords(String prompt) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : clean(prompt).toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 4 && out.size() < 6) out.add(w);
        }
        return new ArrayList<>(out);
    }

    private static String sentence(String topic, String prompt) {
        List<String> k = keywords(prompt);
        k.removeAll(keywords(topic));
        return topic + " is written up here by the local stand-in from the request"
                + (k.isEmpty() ? "." : ", touching on " + String.join(", ", k) + ".");
    }

    /** The number of chapters or slides the prompt asks for, else its headings, else three. */
    private static int count(String prompt, int headings) {
        Matcher m = Pattern.compile("(?i)(\\d+)\\s+(?:chapters|slides)|(?:chapters|slides)\\s+(?:are\\s+)?(\\d+)").matcher(prompt);
        int n = m.find() ? Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2)) : headings > 0 ? headings : 3;
        return Math.max(1, Math.min(20, n));
    }

    /** Titles and bodies of the prompt's "Chapter/Outline/Slide N" sections. */
    private static List<String[]> sections(String prompt) {
        List<String[]> out = new ArrayList<>();
        Matcher m = HEADING.matcher(prompt);
        int last = -1;
        while (m.find()) {
            if (last >= 0) out.get(out.size() - 1)[1] = block(prompt.substring(last, m.start()));
            String title = clean(m.group(2));
            out.add(new String[]{title.isEmpty() ? clean(m.group()) : title, ""});
            last = m.end();
        }
        if (last >= 0) out.get(out.size() - 1)[1] = block(prompt.substring(last));
        return out;
    }

    /** The first paragraph of a section's text. */
    private static String block(String text) {
        return clean(text.trim().split("\\n\\s*\\n")[0]);
    }

    private static String[] section(String prompt, List<String[]> sections, int i) {
        if (i < sections.size()) {
            String[] s = sections.get(i);
            return new String[]{s[0], s[1].isEmpty() ? sentence(s[0], prompt) : s[0] + ": " + s[1]};
        }
        String title = subject(prompt) + " - part " + (i + 1);
        return new String[]{title, sentence(title, prompt)};
    }

    private static String generateText(String prompt) {
        Matcher translate = Pattern.compile("(?is)^\\s*translate\\b[^)]*\\)\\s*(.*)").matcher(prompt);
        if (translate.matches()) return translate.group(1).trim();
        String topic = subject(prompt);
        if (!Pattern.compile("(?i)\\d+\\s+(?:chapters|slides)|(?:chapters|slides)\\s+(?:are\\s+)?\\d+").matcher(prompt).find()) {
            return topic + "\n\n" + sentence(topic, prompt);
        }
        String unit = prompt.toLowerCase().contains("slide") ? "Slide " : "Chapter ";
        List<String[]> sections = sections(prompt);
        StringBuilder sb = new StringBuilder("Title: ").append(topic).append("\n\n");
        for (int i = 0, n = count(prompt, sections.size()); i < n; i++) {
            String[] s = section(prompt, sections, i);
            sb.append(unit).append(i + 1).append(": ").append(s[0]).append('\n').append(s[1]).append("\n\n");
        }
        return sb.toString().trim();
    }

    // ---- structured reply: a JSON document in the schema the request carries

    private static String formatted(JsonObject req) {
        String user = "", system = "";
        for (JsonElement e : req.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("role").getAsString().equals("system")) system = m.get("content").getAsString();
            else user = m.get("content").getAsString();
        }
        JsonObject schema = req.getAsJsonObject("response_format").getAsJsonObject("json_schema").getAsJsonObject("schema");
        List<String[]> sections = sections(user);
        List<String[]> items = new ArrayList<>();
        for (int i = 0, n = count(user, sections.size()); i < n; i++) items.add(section(user, sections, i));
        Matcher extra = Pattern.compile("(?i)chapter named \"([^\"]+)\"").matcher(system);
        if (extra.find()) items.add(new String[]{extra.group(1), sentence(extra.group(1), user)});
        return GSON.toJson(fill(schema, schema, "", -1, items, subject(user)));
    }

    private static JsonElement fill(JsonObject node, JsonObject root, String name, int i, List<String[]> items, String topic) {
        if (node.has("$ref")) {
            String[] path = node.get("$ref").getAsString().replaceFirst("^#/", "").split("/");
            JsonObject target = root;
            for (String p : path) target = target.getAsJsonObject(p);
            return fill(target, root, name, i, items, topic);
        }
        String type = node.has("type") ? node.get("type").getAsString() : "string";
        switch (type) {
            case "object": {
                JsonObject o = new JsonObject();
                if (node.has("properties")) {
                    for (Map.Entry<String, JsonElement> p : node.getAsJsonObject("properties").entrySet()) {
                        o.add(p.getKey(), fill(p.getValue().getAsJsonObject(), root, p.getKey(), i, items, topic));
                    }
                }
                return o;
            }
            case "array": {
                JsonArray a = new JsonArray();
                for (int j = 0; j < items.size(); j++) a.add(fill(node.getAsJsonObject("items"), root, name, j, items, topic));
                return a;
            }
            case "integer":
            case "number":
                return GSON.toJsonTree(name.contains("position") ? i : i + 1);
            case "boolean":
                return GSON.toJsonTree(true);
            default:
                if (i < 0) return GSON.toJsonTree(topic);
                return GSON.toJsonTree(items.get(i)[name.contains("title") || name.contains("name") ? 0 : 1]);
        }
    }

    // ---- streaming: data lines of chat-completion chunks, one {"title","description"} per slide

    private static void stream(HttpExchange ex, String prompt) throws IOException {
        List<String[]> sections = sections(prompt);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0, n = count(prompt, sections.size()); i < n; i++) {
                String[] s = section(prompt, sections, i);
                JsonObject slide = new JsonObject();
                slide.addProperty("title", s[0]);
                slide.addProperty("description", s[1]);
                String text = GSON.toJson(slide) + "\n";
                int step = Math.max(1, text.length() / 3 + 1);
                for (int p = 0; p < text.length(); p += step) {
                    chunk(out, text.substring(p, Math.min(text.length(), p + step)));
                }
            }
            out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void chunk(OutputStream out, String content) throws IOException {
        JsonObject delta = new JsonObject();
        delta.addProperty("content", content);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("delta", delta);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject o = new JsonObject();
        o.addProperty("object", "chat.completion.chunk");
        o.add("choices", choices);
        out.write(("data: " + GSON.toJson(o) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ---- chat

    private static JsonObject claude(JsonObject req) {
        String system = req.has("system") ? req.get("system").getAsString() : "";
        String last = null;
        int words = system.split("\\s+").length;
        for (JsonElement e : req.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            words += m.get("content").getAsString().split("\\s+").length;
            if (m.get("role").getAsString().equals("user")) last = m.get("content").getAsString();
        }
        if (last == null) throw new IllegalArgumentException("no user message");
        List<String> context = keywords(system);
        String reply = "Reply of the local stand-in to \"" + clean(last) + "\""
                + (context.isEmpty() ? "." : ", following the instructions on " + String.join(", ", context) + ".");
        JsonObject text = new JsonObject();
        text.addProperty("type", "text");
        text.addProperty("text", reply);
        JsonArray content = new JsonArray();
        content.add(text);
        JsonObject usage = new JsonObject();
        usage.addProperty("input_tokens", words);
        usage.addProperty("output_tokens", reply.split("\\s+").length);
        JsonObject o = new JsonObject();
        o.addProperty("id", "msg_" + COUNTER.incrementAndGet());
        o.addProperty("type", "message");
        o.addProperty("role", "assistant");
        o.addProperty("model", "stand-in");
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.add("content", content);
        o.addProperty("stop_reason", "end_turn");
        o.add("stop_sequence", null);
        o.add("usage", usage);
        return o;
    }

    // ---- songs: a token; rendering starts at the first status check and takes half a second a
    // lyric line ("processing"), then "succeeded" with a WAV made from the lyrics and style

    private static void song(HttpExchange ex, JsonObject req) throws IOException {
        if (!req.has("lyrics") || req.get("lyrics").getAsString().isBlank()) throw new IllegalArgumentException("no lyrics");
        String token = "tok" + COUNTER.incrementAndGet() + "-" + Integer.toHexString(req.toString().hashCode());
        req.addProperty("created_at", System.currentTimeMillis() / 1000);
        SONGS.put(token, req);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("token_id", token);
        json(ex, 200, o);
    }

    private static List<String> lyricLines(JsonObject song) {
        List<String> lines = new ArrayList<>();
        for (String l : song.get("lyrics").getAsString().split("\\R")) if (!l.isBlank()) lines.add(l.trim());
        return lines;
    }

    private static int seconds(JsonObject song) {
        return Math.max(1, Math.min(4, lyricLines(song).size()));
    }

    private static void status(HttpExchange ex, JsonObject req, String base) throws IOException {
        String token = prompt(req);
        JsonObject song = SONGS.get(token);
        if (song == null) {
            error(ex, 404, "Unknown token_id " + token);
            return;
        }
        if (!song.has("ready_at")) song.addProperty("ready_at", System.currentTimeMillis() + 500L * seconds(song));
        if (System.currentTimeMillis() < song.get("ready_at").getAsLong()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", token);
            o.add("created_at", song.get("created_at"));
            o.addProperty("status", "processing");
            o.add("choices", new JsonArray());
            json(ex, 200, o);
            return;
        }
        List<String> lyrics = lyricLines(song);
        int secs = seconds(song);
        JsonArray lines = new JsonArray();
        for (int i = 0; i < lyrics.size(); i++) {
            JsonObject l = new JsonObject();
            l.addProperty("start", i * secs / lyrics.size());
            l.addProperty("end", (i + 1) * secs / lyrics.size());
            l.addProperty("text", lyrics.get(i));
            lines.add(l);
        }
        JsonObject section = new JsonObject();
        section.addProperty("section_type", "verse");
        section.addProperty("start", 0);
        section.addProperty("end", secs);
        section.add("lines", lines);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.addProperty("url", base + "/files/song/" + token + ".wav");
        choice.addProperty("flac_url", base + "/files/song/" + token + ".wav");
        choice.addProperty("duration", secs);
        choice.add("lyrics_sections", sections);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject o = new JsonObject();
        o.addProperty("id", token);
        o.add("created_at", song.get("created_at"));
        o.addProperty("finished_at", System.currentTimeMillis() / 1000);
        o.addProperty("model", "stand-in");
        o.addProperty("status", "succeeded");
        o.add("choices", choices);
        o.addProperty("trace_id", "trace-" + token);
        json(ex, 200, o);
    }

    /** 8 kHz 8-bit mono WAV: a tone whose pitch comes from the style, one second a lyric line. */
    private static byte[] wav(JsonObject song) {
        String style = song.has("style") ? song.get("style").getAsString() : "";
        double hz = 220 + Math.floorMod(style.hashCode(), 440);
        int n = 8000 * seconds(song);
        byte[] b = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, b, 0, 4);
        le(b, 4, 36 + n, 4);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, b, 8, 8);
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 8000, 4);
        le(b, 32, 1, 2);
        le(b, 34, 8, 2);
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        le(b, 40, n, 4);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000));
        return b;
    }

    private static void le(byte[] b, int at, int value, int size) {
        for (int i = 0; i < size; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    // ---- templates: the files of a folder

    private static File templateDir() {
        String set = System.getProperty("backend.templates");
        if (set != null) return new File(set);
        File here = new File("stubs/backend/templates");
        return here.isDirectory() ? here : new File("../stubs/backend/templates");
    }

    private static void templates(HttpExchange ex, String base) throws IOException {
        File[] files = templateDir().listFiles(File::isFile);
        if (files == null) files = new File[0];
        Arrays.sort(files);
        JsonArray list = new JsonArray();
        for (File f : files) {
            JsonObject t = new JsonObject();
            t.addProperty("template_name", f.getName().replaceFirst("\\.[^.]*$", ""));
            t.addProperty("template_url", base + "/files/templates/" + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
            list.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("templates", list);
        json(ex, 200, o);
    }

    // ---- image search: one solid-colour PNG per query

    private static void photos(HttpExchange ex, String base) throws IOException {
        String query = null;
        int perPage = 15;
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("query")) query = value;
            // A per_page value that is not a number throws NumberFormatException, which handle
            // turns into a 400 reply. A missing per_page keeps the default of 15, as Pexels does.
            if (kv[0].equals("per_page")) perPage = Integer.parseInt(value);
        }
        if (query == null || query.isBlank()) {
            error(ex, 400, "query is required");
            return;
        }
        JsonArray photos = new JsonArray();
        // At most 10 photos are returned, whatever per_page asks for, and at least one. Pexels
        // allows up to 80 a page, so per_page=30 gives 30 photos there but 10 here.
        for (int i = 0; i < Math.max(1, Math.min(10, perPage)); i++) {
            String colour = String.format("%06x", (query.trim().toLowerCase() + (i == 0 ? "" : "#" + i)).hashCode() & 0xffffff);
            // Only the original, portrait and landscape sizes are given. Pexels also returns
            // large2x, large, medium, small and tiny, so code reading those keys finds them absent
            // here.
            JsonObject src = new JsonObject();
            src.addProperty("original", base + "/files/photo/" + colour + "-96x96.png");
            src.addProperty("portrait", base + "/files/photo/" + colour + "-64x96.png");
            src.addProperty("landscape", base + "/files/photo/" + colour + "-96x64.png");
            // Each photo carries only id, alt and src. The width, height, url, photographer and
            // avg_color fields that Pexels returns are absent.
            JsonObject p = new JsonObject();
            p.addProperty("id", COUNTER.incrementAndGet());
            p.addProperty("alt", query);
            p.add("src", src);
            photos.add(p);
        }
        JsonObject o = new JsonObject();
        // The page is always 1 because the page parameter is ignored. Pexels also reports
        // total_results and a next_page link, which this reply lacks.
        o.addProperty("page", 1);
        o.addProperty("per_page", photos.size());
        o.add("photos", photos);
        json(ex, 200, o);
    }

    private static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        byte[] ihdr = new byte[13];
        ihdr[0] = (byte) (w >> 24); ihdr[1] = (byte) (w >> 16); ihdr[2] = (byte) (w >> 8); ihdr[3] = (byte) w;
        ihdr[4] = (byte) (h >> 24); ihdr[5] = (byte) (h >> 16); ihdr[6] = (byte) (h >> 8); ihdr[7] = (byte) h;
        ihdr[8] = 8;
        ihdr[9] = 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", raw.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- files handed out on the stand-in

    private static void files(HttpExchange ex, String path) throws IOException {
        Matcher photo = Pattern.compile("/files/photo/([0-9a-f]{6})-([1-9]\\d{0,2})x([1-9]\\d{0,2})\\.png").matcher(path);
        Matcher song = Pattern.compile("/files/song/([^/]+)\\.wav").matcher(path);
        if (photo.matches()) {
            send(ex, 200, "image/png", png(Integer.parseInt(photo.group(1), 16),
                    Integer.parseInt(photo.group(2)), Integer.parseInt(photo.group(3))));
        } else if (song.matches() && SONGS.containsKey(song.group(1))) {
            send(ex, 200, "audio/wav", wav(SONGS.get(song.group(1))));
        } else if (path.startsWith("/files/templates/") && !path.substring(17).contains("/")
                && new File(templateDir(), path.substring(17)).isFile()) {
            File f = new File(templateDir(), path.substring(17));
            String type = Files.probeContentType(f.toPath());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        } else {
            error(ex, 404, "Not found: " + ex.getRequestMethod() + " " + path);
        }
    }
}
