// Stand-in for the app's backend server, which cannot be had here: part of a small local HTTP server of the endpoints the app calls.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's backend, which cannot be had here. It serves, on one local port, every
 * endpoint the app calls on its two hosts (the common API host of the VPN and the business host of
 * the AI chat), from the data files in stubs/server/data and the requests it gets:
 * <ul>
 * <li>cloud config, ad config, business config: the JSON files as they are;</li>
 * <li>server lists (old/new/low user tiers): servers.json, each profile on this machine's
 *     loopback address at a port the server opens itself (so a TCP ping of it succeeds) or the
 *     port the file gives;</li>
 * <li>products; purchase verification: a purchase of a product on sale that comes with a purchase
 *     token makes its install (device_id) VIP for the plan's length; the VIP status call answers
 *     from those verified purchases only;</li>
 * <li>request-a-location, connection and install reports, UTM source checks: recorded;</li>
 * <li>AI chat: roles, quick replies, conversations, a sensitive-word check (sensitive_words.txt),
 *     picture tasks that finish after a few seconds with a small generated PNG, and the streamed
 *     chat reply: no model runs here, the reply is made from the words of the question and sent
 *     in several pieces.</li>
 * </ul>
 * Every call must carry an x-token the app was issued (the *.xtoken assets of the app); JSON bodies
 * and JSON answers are encrypted and signed as WireCrypto describes. Start it with {@link #start()}
 * (free port) and point the app at it with {@link #pointAppHere()}, or run {@link #main}.
 */
public final class BackendServer implements AutoCloseable {

    /** The app's host setting (HttpConfigUtil.Loader.API_HOST_PROPERTY). */
    public static final String API_HOST_PROPERTY = "vertex.api.host";
    /** Folder of the data files; by default stubs/server/data of the project. */
    public static final String DATA_DIR_PROPERTY = "vertex.server.data";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** A picture task takes this long to finish. */
    static final long TASK_DURATION_MS = 3000;
    /** Pause between two pieces of a streamed reply. */
    static final long STREAM_PAUSE_MS = 60;

    private static BackendServer shared;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Set<String> tokens;
    private final String host;
    private final List<ServerSocket> profilePorts = new ArrayList<>();
    private final JsonArray serverGroups;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private final Map<String, VipRecord> vipByDevice = new ConcurrentHashMap<>();
    private final List<JsonObject> verifiedPurchases = new CopyOnWriteArrayList<>();
    private final List<JsonObject> installReports = new CopyOnWriteArrayList<>();
    private final List<JsonObject> connectReports = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> wantCounts = new ConcurrentHashMap<>();
    private final Map<String, String> utmByDevice = new ConcurrentHashMap<>();
    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    private final Map<String, PictureTask> tasks = new ConcurrentHashMap<>();
    private final Set<String> seenNonces = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private BackendServer(int port, Path dataDir, Path tokenDir) throws IOException {
        this.dataDir = dataDir;
        this.tokens = readTokens(tokenDir);
        if (tokens.isEmpty()) {
            throw new IOException("no *.xtoken files in " + tokenDir);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.host = loopback.getHostAddress();
        this.serverGroups = openProfiles(loopback);
        this.http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        registerRoutes();
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        http.start();
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts a server on a free port with the project's data. */
    public static BackendServer start() throws IOException {
        return start(0, defaultDataDir());
    }

    /**
     * Starts a server on port (0: a free one) with the data files of dataDir; the app tokens are
     * read from src/main/assets of the project that holds dataDir (stubs/server/data).
     */
    public static BackendServer start(int port, Path dataDir) throws IOException {
        Path root = dataDir.toAbsolutePath().normalize().getParent().getParent().getParent();
        return new BackendServer(port, dataDir, root.resolve("src/main/assets"));
    }

    /** One server for the whole JVM (the app reads its host once per process), started on first use. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Points the app's host setting at this server; call it before the app starts. */
    public BackendServer pointAppHere() {
        System.setProperty(API_HOST_PROPERTY, baseUrl());
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT (the loopback address, never a fixed one). */
    public String baseUrl() {
        String h = host.contains(":") ? "[" + host + "]" : host;
        return "http://" + h + ":" + port();
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
        for (ServerSocket socket : profilePorts) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        synchronized (BackendServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /** Runs the server: args [port [dataDir]]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        BackendServer server = start(port, data);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        System.out.println("Point the app at it with -D" + API_HOST_PROPERTY + "=" + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- what tests may look at

    /** Makes every later call of path answer with the HTTP status (e.g. 500), until cleared. */
    public void failWith(String path, int httpStatus) {
        failures.put(path, httpStatus);
    }

    public void clearFailures() {
        failures.clear();
    }

    /** "METHOD path" of every call received, in order. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    public List<JsonObject> installReports() {
        return new ArrayList<>(installReports);
    }

    public List<JsonObject> connectReports() {
        return new ArrayList<>(connectReports);
    }

    public List<JsonObject> verifiedPurchases() {
        return new ArrayList<>(verifiedPurchases);
    }

    /** A conversation as the server holds it (id, role, title, questions and replies), or null. */
    public JsonObject conversation(String id) {
        Conversation conversation = conversations.get(id);
        return conversation == null ? null : conversation.toJson();
    }

    public int wantCount(String regionCode) {
        return wantCounts.getOrDefault(regionCode, 0);
    }

    public boolean isVip(String deviceId) {
        VipRecord record = vipByDevice.get(deviceId);
        return record != null && record.active(System.currentTimeMillis());
    }

    /** The profiles served, with the host and port filled in. */
    public JsonArray serverGroups() {
        return serverGroups.deepCopy();
    }

    /**
     * The fallback server list in the app's local-file form (what the app ships as the
     * "server_config" asset), sealed with the key the app reads (the first 16 characters of its
     * common x-token).
     */
    public static String sealLocalServerConfig(String commonToken, String json) {
        return WireCrypto.sealFile(commonToken.substring(0, WireCrypto.KEY_LENGTH), json);
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // common API host
        routes.put("/cfg/app", call -> ok(readJson("cloud_config.json")));
        routes.put("/cfg/ad", call -> ok(readJson("ad_config.json")));
        routes.put("/cfg/olduser", call -> ok(serverList("old")));
        routes.put("/cfg/newuser", call -> ok(serverList("new")));
        routes.put("/cfg/lowuser", call -> ok(serverList("low")));
        routes.put("/want", this::want);
        routes.put("/connect/user", this::connectUser);
        routes.put("/vip/status", call -> ok(vipStatus(call.deviceId())));
        routes.put("/iap/products", call -> ok(readJson("products.json")));
        routes.put("/iap/verify", this::verifyPurchase);
        routes.put("/install/report", this::installReport);
        routes.put("/chat/ban_utm", this::banUtm);
        routes.put("/chat/utm_source", this::utmSource);
        // business host
        routes.put("/api/app/business/config", call -> ok(readJson("business_config.json")));
        routes.put("/chat/config", call -> ok(readJson("chat_config.json")));
        routes.put("/chat/roles", call -> ok(withMediaUrls(readJson("roles.json"))));
        routes.put("/chat/suggestions", call -> ok(readJson("suggestions.json")));
        routes.put("/chat/inspirations", this::inspirations);
        routes.put("/chat/conversation", this::registerConversation);
        routes.put("/chat/send", this::chatSend);
        routes.put("/chat/sensitive", this::sensitiveCheck);
        routes.put("/chat/txt2img", this::txt2img);
        routes.put("/chat/task", this::queryTask);
    }

    private Reply want(Call call) {
        String code = call.string("want");
        if (code.isEmpty()) {
            return error(1, "want is missing");
        }
        int count = wantCounts.merge(code, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("want", code);
        data.addProperty("count", count);
        return ok(data);
    }

    private Reply connectUser(Call call) {
        JsonObject report = call.body.deepCopy();
        report.addProperty("received_at", System.currentTimeMillis());
        connectReports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("device_id", call.deviceId());
        data.addProperty("reports", connectReports.stream().filter(r -> call.deviceId().equals(string(r, "device_id"))).count());
        return ok(data);
    }

    private JsonObject vipStatus(String deviceId) {
        long now = System.currentTimeMillis();
        VipRecord record = vipByDevice.get(deviceId);
        JsonObject data = new JsonObject();
        boolean active = record != null && record.active(now);
        data.addProperty("is_vip", active);
        data.addProperty("start_time", active ? record.startTime : 0L);
        data.addProperty("expire_time", active ? record.expireTime : 0L);
        data.addProperty("product_id", active ? record.productId : null);
        return data;
    }

    private Reply verifyPurchase(Call call) {
        String productId = call.string("product_id");
        String token = call.string("purchase_token");
        if (token.isEmpty()) {
            return error(1002, "purchase token missing", vipStatus(call.deviceId()));
        }
        JsonObject product = findProduct(productId);
        if (product == null) {
            return error(1001, "unknown product " + productId, vipStatus(call.deviceId()));
        }
        long now = System.currentTimeMillis();
        long length = planLength(string(product, "type"));
        VipRecord previous = vipByDevice.get(call.deviceId());
        long start = previous != null && previous.active(now) ? previous.startTime : now;
        long base = previous != null && previous.active(now) && previous.expireTime > now ? previous.expireTime : now;
        vipByDevice.put(call.deviceId(), new VipRecord(productId, start, length == 0 ? 0L : base + length));
        JsonObject record = call.body.deepCopy();
        record.addProperty("verified_at", now);
        verifiedPurchases.add(record);
        return ok(vipStatus(call.deviceId()));
    }

    private Reply installReport(Call call) {
        JsonObject report = call.body.deepCopy();
        report.addProperty("received_at", System.currentTimeMillis());
        installReports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("reported", true);
        data.addProperty("count", installReports.size());
        return ok(data);
    }

    private Reply banUtm(Call call) {
        String utm = call.string("utm_source");
        if (utm.isEmpty()) {
            utm = utmByDevice.getOrDefault(call.deviceId(), "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("utm_source", utm);
        data.addProperty("banned", isBanned(utm));
        return ok(data);
    }

    private Reply utmSource(Call call) {
        String utm = call.string("utm_source");
        if (!utm.isEmpty()) {
            utmByDevice.put(call.deviceId(), utm);
        }
        JsonObject data = new JsonObject();
        data.addProperty("utm_source", utmByDevice.getOrDefault(call.deviceId(), ""));
        data.addProperty("banned", isBanned(utmByDevice.getOrDefault(call.deviceId(), "")));
        return ok(data);
    }

    // ---------------------------------------------------------------- chat

    private Reply chatSend(Call call) {
        JsonObject params = call.data();
        String question = string(params, "question").trim();
        if (question.isEmpty()) {
            return error(1, "question is missing");
        }
        String roleId = string(params, "roleId");
        String conversationId = string(params, "id");
        Conversation conversation = conversationId.isEmpty() ? null : conversations.get(conversationId);
        if (conversation == null) {
            conversation = new Conversation(conversationId.isEmpty() ? "c" + WireCrypto.randomString(12) : conversationId,
                    call.deviceId(), roleId, System.currentTimeMillis());
            conversations.put(conversation.id, conversation);
        }
        String reply = ChatReplies.answer(question, roleName(roleId));
        conversation.add(question, reply);
        return new StreamReply(ChatReplies.pieces(reply));
    }

    /** A conversation the app opened with a role (its id, role and title). */
    private Reply registerConversation(Call call) {
        String id = call.string("conversationId");
        if (id.isEmpty()) {
            return error(1, "conversationId is missing");
        }
        Conversation conversation = conversations.computeIfAbsent(id,
                key -> new Conversation(key, call.deviceId(), call.string("roleId"), System.currentTimeMillis()));
        conversation.title = call.string("title");
        return ok(conversation.toJson());
    }

    /** The picture ideas of an inspiration tag (inspirations.json), all of them for an unknown tag. */
    private Reply inspirations(Call call) {
        JsonObject all = readJson("inspirations.json");
        String tag = call.string("tagId");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
            if (tag.isEmpty() || !all.has(tag) || entry.getKey().equals(tag)) {
                list.addAll(entry.getValue().getAsJsonArray());
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private Reply sensitiveCheck(Call call) {
        String text = call.string("prompt");
        if (text.isEmpty()) {
            text = call.string("text");
        }
        List<String> found = ChatReplies.sensitiveWords(text, readLines("sensitive_words.txt"));
        JsonObject data = new JsonObject();
        data.addProperty("flagged", !found.isEmpty());
        data.add("nsfwWords", gson.toJsonTree(found));
        return ok(data);
    }

    private Reply txt2img(Call call) {
        String prompt = call.string("prompt");
        if (prompt.isEmpty()) {
            prompt = call.string("inspirationId");
        }
        if (prompt.isEmpty()) {
            return error(1, "prompt is missing");
        }
        if (!ChatReplies.sensitiveWords(prompt, readLines("sensitive_words.txt")).isEmpty()) {
            return error(3, "prompt flagged");
        }
        int width = call.integer("width", 512);
        int height = call.integer("height", 512);
        PictureTask task = new PictureTask("t" + WireCrypto.randomString(12), call.deviceId(), prompt,
                Math.max(8, Math.min(width, 2048)), Math.max(8, Math.min(height, 2048)), System.currentTimeMillis());
        tasks.put(task.id, task);
        JsonObject data = new JsonObject();
        data.addProperty("taskId", task.id);
        return ok(data);
    }

    private Reply queryTask(Call call) {
        PictureTask task = tasks.get(call.string("taskId"));
        if (task == null) {
            return error(404, "no such task");
        }
        return ok(task.toJson(System.currentTimeMillis(), baseUrl()));
    }

    /** GET /media/task/ID.png (a finished picture) or /media/role/NAME.png (a role's picture). */
    private Reply media(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) {
            return new StatusReply(404, "not found");
        }
        String id = name.substring(0, name.length() - 4);
        if (path.startsWith("/media/task/")) {
            PictureTask task = tasks.get(id);
            if (task == null || !task.finished(System.currentTimeMillis())) {
                return new StatusReply(404, "not found");
            }
            return new BytesReply("image/png", Png.gradient(task.prompt, task.width / 8, task.height / 8));
        }
        if (path.startsWith("/media/role/")) {
            return new BytesReply("image/png", Png.gradient(id, 64, 64));
        }
        return new StatusReply(404, "not found");
    }

    private String roleName(String roleId) {
        JsonElement list = readJson("roles.json").get("chatList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement role : list.getAsJsonArray()) {
                if (roleId.equals(string(role.getAsJsonObject(), "roleId"))) {
                    return string(role.getAsJsonObject(), "roleName");
                }
            }
        }
        return "";
    }

    /** Role pictures in roles.json are written as "{media}/role/NAME.png". */
    private JsonObject withMediaUrls(JsonObject roles) {
        return JsonParser.parseString(gson.toJson(roles).replace("{media}", baseUrl() + "/media")).getAsJsonObject();
    }

    // ---------------------------------------------------------------- data

    private JsonObject serverList(String tier) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : serverGroups) {
            JsonObject group = element.getAsJsonObject();
            JsonElement tiers = group.get("tiers");
            boolean inTier = tiers == null || !tiers.isJsonArray() || tiers.getAsJsonArray().contains(new JsonPrimitive(tier));
            if (inTier) {
                JsonObject copy = group.deepCopy();
                copy.remove("tiers");
                groups.add(copy);
            }
        }
        JsonObject response = readJson("servers.json").deepCopy();
        response.add("server_list", groups);
        return response;
    }

    /** Reads servers.json and gives each profile this machine's address and a port. */
    private JsonArray openProfiles(InetAddress loopback) throws IOException {
        JsonArray groups = readJson("servers.json").getAsJsonArray("server_list").deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement server : group.getAsJsonObject().getAsJsonArray("servers")) {
                JsonObject profile = server.getAsJsonObject();
                profile.addProperty("host", loopback.getHostAddress());
                JsonElement given = profile.get("remote_port");
                if (given == null || given.getAsInt() <= 0) {
                    profile.addProperty("remote_port", openProfilePort(loopback));
                }
            }
        }
        return groups;
    }

    /** A port that accepts connections and closes them at once, as a TCP ping needs. */
    private int openProfilePort(InetAddress loopback) throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, loopback);
        profilePorts.add(socket);
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket ignored = socket.accept()) {
                    // connected: the ping is measured on the client's side
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-profile-" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    private JsonObject findProduct(String productId) {
        List<JsonObject> found = new ArrayList<>();
        collectProducts(readJson("products.json"), found);
        for (JsonObject product : found) {
            if (productId.equals(string(product, "product_id"))) {
                return product;
            }
        }
        return null;
    }

    private static void collectProducts(JsonElement element, List<JsonObject> out) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("product_id")) {
                out.add(object);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                collectProducts(entry.getValue(), out);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectProducts(child, out);
            }
        }
    }

    /** Length of a plan; 0 for a lifetime plan (no end). */
    static long planLength(String type) {
        switch (type == null ? "" : type.toLowerCase(Locale.ROOT)) {
            case "week":
                return 7 * DAY_MS;
            case "month":
                return 30 * DAY_MS;
            case "quarter":
                return 90 * DAY_MS;
            case "year":
                return 365 * DAY_MS;
            case "lifetime":
                return 0L;
            default:
                return 30 * DAY_MS;
        }
    }

    private boolean isBanned(String utm) {
        if (utm.isEmpty()) {
            return false;
        }
        for (String banned : readLines("banned_utm.txt")) {
            if (utm.toLowerCase(Locale.ROOT).contains(banned.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject readJson(String name) {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve(name))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir.resolve(name), e);
        }
    }

    private List<String> readLines(String name) {
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(dataDir.resolve(name))) {
                String t = line.trim();
                if (!t.isEmpty() && !t.startsWith("#")) {
                    lines.add(t);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir.resolve(name), e);
        }
    }

    private static Set<String> readTokens(Path dir) throws IOException {
        Set<String> set = new LinkedHashSet<>();
        if (!Files.isDirectory(dir)) {
            return set;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xtoken")) {
            for (Path file : files) {
                String token = Files.readString(file).trim();
                if (token.length() >= WireCrypto.KEY_LENGTH) {
                    set.add(token);
                }
            }
        }
        return set;
    }

    static Path defaultDataDir() {
        String configured = System.getProperty(DATA_DIR_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return Paths.get(configured);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data not found; set -D" + DATA_DIR_PROPERTY);
    }

    // ---------------------------------------------------------------- HTTP

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            calls.add(method + " " + path);
            if (method.equals("GET") && path.startsWith("/media/")) {
                send(exchange, media(path), null);
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("x-token");
            if (token == null || !tokens.contains(token.trim())) {
                send(exchange, new StatusReply(401, "unknown x-token"), null);
                return;
            }
            token = token.trim();
            Integer failure = failures.get(path);
            if (failure != null) {
                send(exchange, new StatusReply(failure, "failure set for " + path), token);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, new StatusReply(404, "no endpoint " + path), token);
                return;
            }
            JsonObject body;
            try {
                body = readBody(exchange, token);
            } catch (SecurityException e) {
                send(exchange, new StatusReply(401, e.getMessage()), token);
                return;
            } catch (GeneralSecurityException | RuntimeException e) {
                send(exchange, new StatusReply(400, "unreadable body: " + e), token);
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (!body.has(entry.getKey())) {
                    body.addProperty(entry.getKey(), entry.getValue());
                }
            }
            send(exchange, handler.handle(new Call(body)), token);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new StatusReply(500, String.valueOf(e)), null);
        } finally {
            exchange.close();
        }
    }

    /** The decrypted JSON body of a POST (checked against its signature); {} for a GET. */
    private JsonObject readBody(HttpExchange exchange, String token) throws IOException, GeneralSecurityException {
        if (!exchange.getRequestMethod().equals("POST")) {
            return new JsonObject();
        }
        String raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (raw.isEmpty()) {
            return new JsonObject();
        }
        String signature = exchange.getRequestHeaders().getFirst("Authorization");
        if (!WireCrypto.verify(token, raw, signature)) {
            throw new SecurityException("bad signature");
        }
        String iv = exchange.getRequestHeaders().getFirst("X-Yolo-Auth");
        if (iv == null) {
            throw new SecurityException("no IV");
        }
        JsonObject body = JsonParser.parseString(WireCrypto.open(token, iv, raw)).getAsJsonObject();
        String nonce = string(body, "nonce");
        if (!nonce.isEmpty() && !seenNonces.add(nonce)) {
            throw new SecurityException("replayed request");
        }
        return body;
    }

    private void send(HttpExchange exchange, Reply reply, String token) throws IOException {
        if (reply instanceof JsonReply) {
            String json = gson.toJson(((JsonReply) reply).envelope);
            String iv = WireCrypto.randomString(WireCrypto.KEY_LENGTH);
            String sealed = WireCrypto.seal(token, iv, json);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("X-Yolo-Auth", iv);
            exchange.getResponseHeaders().set("Authorization", WireCrypto.sign(token, sealed));
            writeAll(exchange, 200, sealed.getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof StreamReply) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (String piece : ((StreamReply) reply).pieces) {
                    // in two writes, cut at the middle byte, as a network may deliver it
                    byte[] bytes = piece.getBytes(StandardCharsets.UTF_8);
                    out.write(bytes, 0, bytes.length / 2);
                    out.flush();
                    sleep(STREAM_PAUSE_MS / 2);
                    out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
                    out.flush();
                    sleep(STREAM_PAUSE_MS / 2);
                }
            }
        } else if (reply instanceof BytesReply) {
            exchange.getResponseHeaders().set("Content-Type", ((BytesReply) reply).contentType);
            writeAll(exchange, 200, ((BytesReply) reply).bytes);
        } else {
            StatusReply status = (StatusReply) reply;
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            writeAll(exchange, status.status, status.text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writeAll(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            TimeUnit.MILLISECONDS.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key, value);
        }
        return map;
    }

    static String string(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    private static Reply ok(JsonElement data) {
        return new JsonReply(0, "success", data);
    }

    private static Reply error(int code, String message) {
        return new JsonReply(code, message, null);
    }

    private static Reply error(int code, String message, JsonElement data) {
        return new JsonReply(code, message, data);
    }

    // ---------------------------------------------------------------- types

    private interface Handler {
        Reply handle(Call call);
    }

    /** One request: its decrypted body (query parameters added for a GET). */
    private static final class Call {
        final JsonObject body;

        Call(JsonObject body) {
            this.body = body;
        }

        String deviceId() {
            return BackendServer.string(body, "device_id");
        }

        String string(String key) {
            String direct = BackendServer.string(body, key);
            return direct.isEmpty() ? BackendServer.string(data(), key) : direct;
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(string(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The parameters of a wrapped call (RequestContent puts them under "data"), else the body. */
        JsonObject data() {
            JsonElement data = body.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : body;
        }
    }

    private interface Reply {
    }

    private static final class JsonReply implements Reply {
        final JsonObject envelope = new JsonObject();

        JsonReply(int code, String message, JsonElement data) {
            envelope.addProperty("code", code);
            envelope.addProperty("msg", message);
            envelope.add("data", data);
        }
    }

    private static final class StreamReply implements Reply {
        final List<String> pieces;

        StreamReply(List<String> pieces) {
            this.pieces = pieces;
        }
    }

    private static final class BytesReply implements Reply {
        final String contentType;
        final byte[] bytes;

        BytesReply(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class StatusReply implements Reply {
        final int status;
        final String text;

        StatusReply(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    private static final class VipRecord {
        final String productId;
        final long startTime;
        /** 0: no end. */
        final long expireTime;

        VipRecord(String productId, long startTime, long expireTime) {
            this.productId = productId;
            this.startTime = startTime;
            this.expireTime = expireTime;
        }

        boolean active(long now) {
            return expireTime == 0L || expireTime > now;
        }
    }

    private static final class Conversation {
        final String id;
        final String deviceId;
        final String roleId;
        final long createTime;
        volatile String title = "";
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();

        Conversation(String id, String deviceId, String roleId, long createTime) {
            this.id = id;
            this.deviceId = deviceId;
            this.roleId = roleId;
            this.createTime = createTime;
        }

        void add(String question, String answer) {
            JsonObject message = new JsonObject();
            message.addProperty("id", "m" + WireCrypto.randomString(12));
            message.addProperty("conversationId", id);
            message.addProperty("question", question);
            message.addProperty("answer", answer);
            message.addProperty("createTime", System.currentTimeMillis());
            messages.add(message);
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("roleId", roleId);
            json.addProperty("title", !title.isEmpty() || messages.isEmpty() ? title
                    : ChatReplies.title(BackendServer.string(messages.get(0), "question")));
            json.addProperty("createTime", createTime);
            JsonArray list = new JsonArray();
            messages.forEach(list::add);
            json.add("messages", list);
            return json;
        }
    }

    private static final class PictureTask {
        final String id;
        final String deviceId;
        final String prompt;
        final int width;
        final int height;
        final long createTime;

        PictureTask(String id, String deviceId, String prompt, int width, int height, long createTime) {
            this.id = id;
            this.deviceId = deviceId;
            this.prompt = prompt;
            this.width = width;
            this.height = height;
            this.createTime = createTime;
        }

        boolean finished(long now) {
            return now - createTime >= TASK_DURATION_MS;
        }

        JsonObject toJson(long now, String baseUrl) {
            JsonObject json = new JsonObject();
            json.addProperty("taskId", id);
            int process = (int) Math.min(100, (now - createTime) * 100 / TASK_DURATION_MS);
            json.addProperty("process", process);
            JsonArray urls = new JsonArray();
            if (finished(now)) {
                urls.add(baseUrl + "/media/task/" + id + ".png");
            }
            json.add("urls", urls);
            json.addProperty("state", finished(now) ? "success" : "running");
            return json;
        }
    }
}
