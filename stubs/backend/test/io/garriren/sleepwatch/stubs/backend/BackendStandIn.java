/*
 * Stand-in for the app's backend, for tests and local runs; not the real service. One small HTTP server on
 * 127.0.0.1 answers the paths of the app's Retrofit interfaces (SleepWatchAuth, SleepWatchBackend,
 * SleepWatchSettings, SleepWatchUpdatesFeed at baseUrl(); SleepWatchKPIMetrics at kpiBaseUrl()) and keeps
 * accounts, tokens, settings, nights, tags and the updates feed in memory. Nights are derived from the health
 * data the app uploads (SleepAnalysis); premium comes only from a purchase token posted to it. Responses are
 * never gzipped, bodies the app reads are at least {}, and the enrol endpoints answer 204 as the app expects.
 */
package io.garriren.sleepwatch.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import static io.garriren.sleepwatch.stubs.backend.Json.arr;
import static io.garriren.sleepwatch.stubs.backend.Json.obj;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendStandIn {
    static final String APP = "SleepWatch";
    /** The entitlement a Google Play subscription grants; the app reads "score_and_comparisons" in it as premium. */
    static final String PREMIUM_SUBSCRIPTION = "sw.gplay.score_and_comparisons.yearly";
    private static final DateTimeFormatter STAMP = SleepAnalysis.STAMP;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern QUESTION = Pattern.compile("questions/([^/]+)/(enroll|answer)");
    private static final Set<String> CONTEXT_WINDOWS = Set.of("mid_waking", "soon_after_waking", "soon_before_sleep");
    private static final Set<String> TRACKING_MODES = Set.of("sleepwatch_apple_watch", "apple_apple_watch", "sleepwatch_ios_device",
            "android_healthconnect_samsung_health", "android_healthconnect_google_fitbit");
    private static final JsonArray TAG_LIBRARY = new JsonArray();
    private static final String[][] SHORT_NIGHT_ANSWERS = {{"late_bedtime", "Went to bed late"}, {"woke_early", "Woke up too early"},
            {"noise", "Noise or light"}, {"stress", "Stress or worry"}, {"caffeine", "Caffeine or alcohol"}};

    static {
        String[][] tags = {
                {"alcohol", "Alcohol", "substances", "Did you drink alcohol?", "alcohol wine beer"},
                {"caffeine_late", "Late caffeine", "substances", "Did you have caffeine after 2 pm?", "coffee tea caffeine"},
                {"exercise", "Exercise", "activity", "Did you exercise?", "workout sport run"},
                {"late_meal", "Late meal", "food", "Did you eat within 2 hours of bed?", "dinner food snack"},
                {"stress", "Stress", "mind", "Did you feel stressed?", "stress anxiety work"},
                {"screens", "Screens in bed", "habits", "Did you use screens in bed?", "phone tv screen"},
                {"nap", "Nap", "habits", "Did you nap during the day?", "nap daytime"},
                {"sleep_aid", "Sleep aid", "substances", "Did you take a sleep aid?", "melatonin medication"}};
        for (int i = 0; i < tags.length; i++) {
            String[] t = tags[i];
            TAG_LIBRARY.add(obj("tag_selector_id", t[0], "name", t[1], "value_type", "selection", "question_template", t[3],
                    "selected_name", obj("yes", "Yes", "no", "No"), "survey_version", "2024010101", "analysis_group", t[2],
                    "user_interface_group", "lifestyle", "keywords", t[4], "index", i));
        }
    }

    private record Grant(String name, Instant expires) {}

    private record Part(String name, byte[] data) {
        String text() { return new String(data, UTF_8); }
    }

    private record Reply(int status, JsonElement body) {}

    private static final Reply EMPTY = new Reply(200, new JsonObject());
    private static final Reply NO_CONTENT = new Reply(204, null);

    /** An error the client caused; answered as {"detail": message} with its status. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class User {
        final String uuid = UUID.randomUUID().toString();
        final Instant created = Instant.now();
        String email, salt, passwordHash, legalConsentAt, safetyConsentAt, fcmToken, trackingMode = "";
        Instant initialPremium;
        boolean finishedOnboarding, restedness, fatigueness, bedtimeReminders, dailySleepReport;
        JsonObject bodyProfile;
        JsonObject algo = obj("sleep_sensitivity_level", "default", "all_day", false, "sleep_goal_amount", 28800,
                "settings_last_changed", DateTimeFormatter.ISO_INSTANT.format(created.truncatedTo(ChronoUnit.SECONDS)));
        final List<Grant> grants = new ArrayList<>();
        final Map<String, Boolean> windows = new HashMap<>();
        final TreeMap<String, JsonObject> nights = new TreeMap<>();
        final Map<String, JsonObject> edits = new HashMap<>();
        final Map<String, JsonArray> tags = new HashMap<>();
        final Map<String, JsonObject> answers = new HashMap<>();
        final List<JsonObject> feed = new ArrayList<>();
        final Set<String> feedNights = new HashSet<>();
        final Map<String, JsonObject> soundMetrics = new TreeMap<>();
        final List<Integer> logSizes = new ArrayList<>();
    }

    private final int syncPageSize;
    private final Map<String, User> byToken = new HashMap<>(), byDevice = new HashMap<>(), byEmail = new HashMap<>();
    private final Map<String, User> byPurchaseToken = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<JsonObject> appOpens = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService pool;
    private volatile boolean verbose;

    public BackendStandIn() {
        this(7);
    }

    /** syncPageSize: nights per answer of sleep/daily/sync. */
    public BackendStandIn(int syncPageSize) {
        if (syncPageSize < 1) throw new IllegalArgumentException("syncPageSize must be positive");
        this.syncPageSize = syncPageSize;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public synchronized BackendStandIn start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Base URL for the auth, backend, settings and updates-feed interfaces. */
    public synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Base URL for the KPI interface (its paths live under /production/). */
    public String kpiBaseUrl() {
        return baseUrl() + "production/";
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** The code the reset mail would carry for this address, or null; stands in for the mailbox. */
    public synchronized String passwordResetCode(String email) {
        return resetCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** The sound metrics a user posted for the night of date (yyyy-MM-dd), or null: what the service keeps. */
    public synchronized JsonObject soundMetrics(String date) {
        for (User u : byToken.values()) if (u.soundMetrics.containsKey(date)) return u.soundMetrics.get(date);
        return null;
    }

    /** Usage: BackendStandIn [port [syncPageSize]]; runs until killed, logging each request. */
    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 7);
        standIn.verbose = true;
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + standIn.baseUrl() + " (KPI at " + standIn.kpiBaseUrl() + ")");
    }

    // ---- HTTP ------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Refused e) {
            reply = new Reply(e.status, obj("detail", e.getMessage()));
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException | ClassCastException
                 | java.time.DateTimeException e) {
            reply = new Reply(400, obj("detail", String.valueOf(e.getMessage())));
        } catch (RuntimeException e) {
            reply = new Reply(500, obj("detail", e.toString()));
        }
        if (verbose) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        byte[] out = reply.body() == null ? null : reply.body().toString().getBytes(UTF_8);
        if (out != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream body = ex.getResponseBody()) {
                body.write(out);
            }
        }
        ex.close();
    }

    private final class Request {
        final String method, path;
        final Map<String, String> query;
        final byte[] body;
        final HttpExchange ex;
        User user;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = URLDecoder.decode(ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", ""), UTF_8);
            query = BackendStandIn.form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        Map<String, String> form() {
            return BackendStandIn.form(new String(body, UTF_8));
        }

        JsonElement json() {
            try {
                return JsonParser.parseString(new String(body, UTF_8));
            } catch (JsonParseException e) {
                throw new Refused(400, "body is not JSON");
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Refused(400, "a JSON object is expected");
            return e.getAsJsonObject();
        }

        Map<String, Part> parts() {
            return multipart(header("Content-Type"), body);
        }

        ZoneId zone() {
            try {
                return ZoneId.of(header("X-Aura-TimeZone"));
            } catch (RuntimeException e) {
                return ZoneOffset.UTC;
            }
        }
    }

    private Reply route(Request r) {
        String call = r.method + " " + r.path;
        switch (call) {
            case "POST api/device/token": return deviceToken(r);
            case "POST api/auth/password/reset": return forgotPassword(r);
            case "POST api/auth/password/reset/confirm": return confirmReset(r);
            case "POST production/kpi/app-open": return appOpen(r);
            default: break;
        }
        User u = r.user = authenticate(r);
        switch (call) {
            // auth
            case "POST api/user/create": return createOrLogIn(r);
            case "POST api/token/refresh": return refreshToken(r);
            case "GET api/entitlements": return ok(entitlements(u));
            case "GET api/premium_status": return ok(obj("status", premium(u) ? "premium" : "free"));
            case "POST api/user/finished-onboarding": u.finishedOnboarding = true; return EMPTY;
            case "POST api/entitlements/google-play/purchase-token": return purchase(r);
            // backend
            case "GET legal_consent/get": return ok(obj("result", u.legalConsentAt != null));
            case "POST legal_consent/save": u.legalConsentAt = required(r.query.get("timestampUTC"), "timestampUTC"); return EMPTY;
            case "GET safety_and_use/get": return ok(obj("result", u.safetyConsentAt != null));
            case "POST safety_and_use/save": u.safetyConsentAt = required(r.header("time_of_agreement"), "time_of_agreement"); return EMPTY;
            case "POST debug-log": return debugLog(r);
            case "GET select-alias": return ok(obj("selected_alias", u.uuid));
            case "GET api/subject/body-profile": return getBodyProfile(u);
            case "POST api/subject/body-profile": return setBodyProfile(r);
            case "POST sleep/daily/sync": return sync(r);
            case "POST resting/upload": return upload(r);
            case "POST tagging/get": return getTags(r);
            case "POST tagging/store": return storeTags(r);
            case "GET tagging/library": return ok(obj("library", TAG_LIBRARY));
            case "POST discover/feed/android-fcm-token": u.fcmToken = required(string(r.jsonObject(), "fcm_device_token"), "fcm_device_token"); return EMPTY;
            case "POST sound-metrics-v2/submit": return soundMetrics(r);
            // settings
            case "POST smart_bedtime_reminders/enabled": u.bedtimeReminders = bool(r.form().get("enabled"), "enabled"); return NO_CONTENT;
            case "GET smart_bedtime_reminders/enabled": return ok(obj("enabled", u.bedtimeReminders));
            case "POST discover/feed/context-window/enabled": return setContextWindow(r);
            case "GET discover/feed/context-window/enabled": return ok(obj("enabled", u.windows.getOrDefault(contextWindow(r.query.get("context_window")), false)));
            case "POST discover/feed/daily-sleep-report/enabled": u.dailySleepReport = bool(r.jsonObject().get("enabled"), "enabled"); return NO_CONTENT;
            case "GET discover/feed/daily-sleep-report/enabled": return ok(obj("enabled", u.dailySleepReport));
            case "GET sleep/sleep_algorithm_params": return ok(u.algo);
            case "POST sleep/sleep_algorithm_params": return setAlgoParams(r);
            case "GET questions": return ok(obj("restedness", obj("enrolled", u.restedness), "fatigueness", obj("enrolled", u.fatigueness)));
            case "POST tracking_mode/save": return setTrackingMode(r);
            // updates feed
            case "GET discover/feed": return ok(feed(u, r.zone(), false));
            case "GET discover/feed/get-collected-insights": return ok(feed(u, r.zone(), true));
            case "POST discover/feed/mark-read": return markRead(r);
            case "POST discover/feed/collect": return collect(r, true);
            case "POST discover/feed/uncollect": return collect(r, false);
            default: break;
        }
        Matcher q = QUESTION.matcher(r.path);
        if (r.method.equals("POST") && q.matches()) return q.group(2).equals("enroll") ? enroll(r, q.group(1)) : answer(r, q.group(1));
        throw new Refused(404, "no such call: " + call);
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    // ---- accounts and tokens ---------------------------------------------------------------------------------

    private User authenticate(Request r) {
        String auth = r.header("authorization");
        User u = auth != null && auth.startsWith("Token ") ? byToken.get(auth.substring(6).trim()) : null;
        if (u == null) throw new Refused(401, "Invalid token.");
        return u;
    }

    private String issueToken(User u) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        byToken.put(token, u);
        return token;
    }

    /** A device gets one anonymous user (until it becomes an account) and a fresh token on each call. */
    private Reply deviceToken(Request r) {
        String device = r.header("X-Aura-Device-Id");
        boolean known = device != null && !device.isBlank() && !device.endsWith(":");
        User u = known ? byDevice.computeIfAbsent(device, d -> new User()) : new User();
        JsonObject alias = obj("uuid", u.uuid, "app", APP);
        return ok(obj("token", issueToken(u), "alias", alias, "aliases", arr(List.of(alias))));
    }

    /** Logs in when the address has an account (the password must match), else creates the account. */
    private Reply createOrLogIn(Request r) {
        Map<String, String> f = r.form();
        String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT), password = f.getOrDefault("password", "");
        if (!EMAIL.matcher(email).matches()) throw new Refused(400, "Enter a valid email address.");
        User account = byEmail.get(email);
        int status = 200;
        if (account != null) {
            if (!hash(account.salt, password).equals(account.passwordHash)) throw new Refused(401, "Unable to log in with provided credentials.");
        } else {
            if (password.length() < 5) throw new Refused(400, "The password must have at least 5 characters.");
            // the anonymous user of this device becomes the account and keeps what it has stored
            account = r.user.email == null ? r.user : new User();
            byDevice.values().remove(account);
            account.email = email;
            setPassword(account, password);
            byEmail.put(email, account);
            status = 201;
        }
        return new Reply(status, obj("token", issueToken(account), "entitlements", grants(account, "expires")));
    }

    private Reply refreshToken(Request r) {
        byToken.remove(r.header("authorization").substring(6).trim());
        return ok(obj("token", issueToken(r.user)));
    }

    /** Any address gets 200 (no account is revealed); an account's address gets a reset code "mailed". */
    private Reply forgotPassword(Request r) {
        Map<String, String> f = r.form();
        String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(email).matches()) throw new Refused(400, "Enter a valid email address.");
        required(f.get("app"), "app");
        if (byEmail.containsKey(email)) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            resetCodes.put(email, code);
            if (verbose) System.err.println("password reset code for " + email + ": " + code);
        }
        return EMPTY;
    }

    /** The link in the reset mail: email, code and the new password; every token of the account is revoked. */
    private Reply confirmReset(Request r) {
        Map<String, String> f = r.form();
        String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT), password = f.getOrDefault("password", "");
        String code = resetCodes.get(email);
        if (code == null || !code.equals(f.get("code"))) throw new Refused(400, "Invalid or expired reset code.");
        if (password.length() < 5) throw new Refused(400, "The password must have at least 5 characters.");
        User account = byEmail.get(email);
        setPassword(account, password);
        resetCodes.remove(email);
        byToken.values().removeIf(u -> u == account);
        return EMPTY;
    }

    private void setPassword(User u, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        u.salt = HexFormat.of().formatHex(salt);
        u.passwordHash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- entitlements and purchases --------------------------------------------------------------------------

    private static boolean premium(User u) {
        Instant now = Instant.now();
        return u.grants.stream().anyMatch(g -> g.expires().isAfter(now));
    }

    /** The account's grants; the auth host names the expiry "expires", SleepData names it "expiration". */
    private static JsonArray grants(User u, String expiryKey) {
        List<JsonObject> list = new ArrayList<>();
        for (Grant g : u.grants) list.add(obj("name", g.name(), expiryKey, isoUtc(g.expires())));
        return arr(list);
    }

    private static JsonObject entitlements(User u) {
        JsonObject alias = obj("uuid", u.uuid, "app", APP);
        return obj("alias", alias, "aliases", arr(List.of(alias)), "creation_date_utc", isoUtc(u.created),
                "entitlements", grants(u, "expires"), "finished_onboarding", u.finishedOnboarding,
                "is_ineligible_for_premium_trial", u.initialPremium != null, "num_non_cancelled_stripe_subs", 0,
                "utc_of_initial_premium", u.initialPremium == null ? null : isoUtc(u.initialPremium));
    }

    /**
     * Each posted Google Play purchase token grants a year of the premium subscription once; a token already
     * claimed by another account is refused. Nothing else grants premium.
     */
    private Reply purchase(Request r) {
        JsonElement body = r.json();
        if (body.isJsonObject() && body.getAsJsonObject().has("requests")) body = body.getAsJsonObject().get("requests");
        if (!body.isJsonArray() || body.getAsJsonArray().isEmpty()) throw new Refused(400, "a list of purchase tokens is expected");
        List<String> tokens = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            String token = required(e.isJsonObject() ? string(e.getAsJsonObject(), "purchase_token") : null, "purchase_token");
            User owner = byPurchaseToken.get(token);
            if (owner != null && owner != r.user) throw new Refused(409, "This purchase belongs to another account.");
            if (owner == null) tokens.add(token);
        }
        Instant now = Instant.now();
        for (String token : tokens) {
            byPurchaseToken.put(token, r.user);
            r.user.grants.add(new Grant(PREMIUM_SUBSCRIPTION, now.plus(365, ChronoUnit.DAYS)));
            if (r.user.initialPremium == null) r.user.initialPremium = now;
        }
        return ok(obj("entitlements", grants(r.user, "expires")));
    }

    // ---- profile, consents, uploads ----------------------------------------------------------------------------

    private static Reply getBodyProfile(User u) {
        if (u.bodyProfile == null) throw new Refused(404, "No body profile yet.");
        JsonObject profile = u.bodyProfile.deepCopy();
        LocalDate birth = birthdate(profile);
        if (birth != null) profile.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        return ok(profile);
    }

    /** One multipart part (named "metadata" by the app) holding {sex, birthdate, age, height, weight}. */
    private static Reply setBodyProfile(Request r) {
        Map<String, Part> parts = r.parts();
        Part part = parts.containsKey("metadata") ? parts.get("metadata") : parts.values().stream().findFirst().orElse(null);
        if (part == null) throw new Refused(400, "the body profile part is missing");
        JsonObject in;
        try {
            in = JsonParser.parseString(part.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "the body profile is not a JSON object");
        }
        String sex = required(string(in, "sex"), "sex");
        if (!sex.equalsIgnoreCase("male") && !sex.equalsIgnoreCase("female")) throw new Refused(400, "sex must be Male or Female");
        double height = number(in, "height"), weight = number(in, "weight");
        if (height <= 0 || weight <= 0) throw new Refused(400, "height and weight must be positive");
        LocalDate birth = birthdate(in);
        int age = birth != null ? Period.between(birth, LocalDate.now()).getYears() : (int) number(in, "age");
        if (age < 0) throw new Refused(400, "age must not be negative");
        r.user.bodyProfile = obj("age", age, "birthdate", string(in, "birthdate") == null ? "" : string(in, "birthdate"),
                "height", height, "weight", weight, "sex", sex.substring(0, 1).toUpperCase(Locale.ROOT) + sex.substring(1).toLowerCase(Locale.ROOT));
        return EMPTY;
    }

    private static LocalDate birthdate(JsonObject profile) {
        String s = string(profile, "birthdate");
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The gzipped log in part "debug_gz"; kept as its unpacked size. */
    private static Reply debugLog(Request r) {
        Part log = r.parts().get("debug_gz");
        if (log == null) throw new Refused(400, "part debug_gz is missing");
        r.user.logSizes.add(unpack(log.data()).length());
        return EMPTY;
    }

    private static Reply soundMetrics(Request r) {
        JsonObject m = r.jsonObject();
        String date = required(string(m, "sound_date"), "sound_date");
        r.user.soundMetrics.put(date, m);
        return EMPTY;
    }

    /** The app-open event: base64 of {alias, sleepTrackingMode, event_name, created_at_utc}, as a JSON string or bare. */
    private Reply appOpen(Request r) {
        String body = new String(r.body, UTF_8).trim();
        JsonObject event;
        try {
            if (body.startsWith("\"")) body = JsonParser.parseString(body).getAsString();
            event = JsonParser.parseString(new String(Base64.getDecoder().decode(body), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "the event is not base64 of a JSON object");
        }
        required(string(event, "event_name"), "event_name");
        event.addProperty("device", r.header("X-Aura-Device-Id"));
        appOpens.add(event);
        return EMPTY;
    }

    // ---- nights ----------------------------------------------------------------------------------------------

    /** Nights after "after" (yyyy-MM-dd; empty = from the first), oldest first, less "skip", one page at a time. */
    private Reply sync(Request r) {
        Map<String, Part> parts = r.parts();
        String after = parts.containsKey("after") ? parts.get("after").text().trim() : "";
        if (after.length() > 10) after = after.substring(0, 10);
        if (!after.isEmpty() && !DAY.matcher(after).matches()) throw new Refused(400, "after must be yyyy-MM-dd");
        Set<String> skip = new HashSet<>();
        if (parts.containsKey("skip")) {
            for (String s : parts.get("skip").text().replaceAll("[\\[\\]\"]", "").split(",")) if (!s.isBlank()) skip.add(s.trim());
        }
        List<JsonObject> page = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : r.user.nights.tailMap(after, false).entrySet()) {
            if (page.size() == syncPageSize) break;
            if (!skip.contains(e.getKey())) page.add(nightOut(r.user, e.getValue()));
        }
        return ok(obj("nights", arr(page)));
    }

    /**
     * The health-data upload: the CSV (part "rhr_csv_file", or whichever part holds the CSV; plain, gzip or zip),
     * with "unsynced_sleep_edits", "time_to_fall_asleep", "sleep_history_nights", "sleep_algorithm_params" and
     * "finished_onboarding" read when present. Answers SleepData with the nights derived from it.
     */
    private Reply upload(Request r) {
        User u = r.user;
        Map<String, Part> parts = r.parts();
        JsonObject algo = jsonPart(parts, "sleep_algorithm_params", JsonObject.class);
        if (algo != null) u.algo = algoParams(algo.has("sleep_algorithm_params") ? algo.getAsJsonObject("sleep_algorithm_params") : algo);
        if (parts.containsKey("finished_onboarding") && parts.get("finished_onboarding").text().trim().equals("true")) u.finishedOnboarding = true;
        JsonObject edits = jsonPart(parts, "unsynced_sleep_edits", JsonObject.class);
        Set<String> editDates = new TreeSet<>();
        if (edits != null) {
            for (Map.Entry<String, JsonElement> e : edits.entrySet()) {
                if (!DAY.matcher(e.getKey()).matches() || !e.getValue().isJsonObject()) throw new Refused(400, "bad sleep edit for " + e.getKey());
                u.edits.put(e.getKey(), e.getValue().getAsJsonObject());
                editDates.add(e.getKey());
            }
        }
        ZoneId zone = r.zone();
        SleepAnalysis.Result result = SleepAnalysis.analyse(csv(parts), u.edits, editDates,
                jsonPart(parts, "time_to_fall_asleep", JsonObject.class), u.algo, u.trackingMode, zone, u.nights);
        Set<String> dates = new TreeSet<>(result.nights.keySet());
        for (Map.Entry<String, JsonObject> e : result.nights.entrySet()) {
            u.nights.put(e.getKey(), e.getValue());
            addInsight(u, e.getValue(), zone);
        }
        JsonArray history = jsonPart(parts, "sleep_history_nights", JsonArray.class);
        if (history != null) for (JsonElement d : history) if (u.nights.containsKey(d.getAsString())) dates.add(d.getAsString());
        List<JsonObject> totals = new ArrayList<>();
        for (String d : dates) totals.add(nightOut(u, u.nights.get(d)));
        return ok(obj("sleepTotals", arr(totals), "csvTimestamp", STAMP.format(Instant.now().atZone(zone)),
                "currentlyAwake", result.currentlyAwake, "syncedSleepEdits", arr(editDates),
                "currentForLocalSleepDateContextWindowTimes", result.contextWindows, "questions", obj("enrolled", u.restedness),
                "entitlements", grants(u, "expiration"), "debugMessages", arr(result.messages),
                "restingHeartRates", arr(result.restingHeartRates), "ads", new JsonArray()));
    }

    /** A stored night as sent: with the tags and the restedness/fatigueness answers stored for its date. */
    private static JsonObject nightOut(User u, JsonObject night) {
        JsonObject n = night.deepCopy();
        String date = n.get("date").getAsString();
        n.add("tags", tagInstances(u, date));
        JsonObject questions = new JsonObject();
        for (String q : List.of("restedness", "fatigueness")) {
            JsonObject a = u.answers.get(q + "|" + date);
            if (a != null) {
                questions.add(q, obj("enrolled", q.equals("restedness") ? u.restedness : u.fatigueness,
                        "response", obj("survey_version", string(a, "survey_version"), "response_id", String.join(",", ids(a)))));
            }
        }
        if (questions.size() > 0) n.add("questions", questions);
        return n;
    }

    private static String csv(Map<String, Part> parts) {
        if (parts.containsKey("rhr_csv_file")) return unpack(parts.get("rhr_csv_file").data());
        for (Part p : parts.values()) {
            String text = unpack(p.data());
            int end = text.indexOf('\n');
            if ((end < 0 ? text : text.substring(0, end)).contains("bpm_timestamp")) return text;
        }
        return null;
    }

    // ---- tags ------------------------------------------------------------------------------------------------

    private static Reply getTags(Request r) {
        String date = day(r.form().get("for_date"));
        return ok(obj("for_date", date, "tags", tagInstances(r.user, date)));
    }

    /** The night's answered tags ({for_date, answered_tag_instances}) replace those stored for the date. */
    private static Reply storeTags(Request r) {
        JsonObject payload = r.jsonObject();
        String date = day(string(payload, "for_date"));
        JsonArray answered = payload.has("answered_tag_instances") ? payload.getAsJsonArray("answered_tag_instances") : new JsonArray();
        for (JsonElement e : answered) {
            String id = string(e.getAsJsonObject(), "tag_selector_id");
            if (librarySelector(id) == null) throw new Refused(400, "unknown tag " + id);
            required(string(e.getAsJsonObject(), "value"), "value");
        }
        r.user.tags.put(date, answered);
        return EMPTY;
    }

    private static JsonObject librarySelector(String id) {
        for (JsonElement e : TAG_LIBRARY) if (e.getAsJsonObject().get("tag_selector_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Stored tags of a date in the form the nights carry them (SleepSyncTag). */
    private static JsonArray tagInstances(User u, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : u.tags.getOrDefault(date, new JsonArray())) {
            JsonObject a = e.getAsJsonObject();
            JsonObject selector = librarySelector(string(a, "tag_selector_id")).deepCopy();
            selector.addProperty("value", string(a, "value"));
            selector.addProperty("sleep_date", date);
            if (a.has("index")) selector.add("index", a.get("index"));
            out.add(obj("alias", u.uuid, "for_date_tag_selector_id", date + ":" + string(a, "tag_selector_id"),
                    "tag_selector_id", string(a, "tag_selector_id"), "user_interface_group", string(selector, "user_interface_group"),
                    "analysis_group", string(selector, "analysis_group"), "tag_selector", selector));
        }
        return arr(out);
    }

    // ---- settings and questions ------------------------------------------------------------------------------

    private static Reply enroll(Request r, String question) {
        boolean enrolled = bool(r.form().get("enrolled"), "enrolled");
        switch (question) {
            case "restedness": r.user.restedness = enrolled; break;
            case "fatigueness": r.user.fatigueness = enrolled; break;
            default: throw new Refused(404, "no question " + question);
        }
        return NO_CONTENT;
    }

    private static Reply setContextWindow(Request r) {
        JsonObject body = r.jsonObject();
        r.user.windows.put(contextWindow(string(body, "context_window")), bool(body.get("enabled"), "enabled"));
        return NO_CONTENT;
    }

    private static String contextWindow(String name) {
        if (name == null || !CONTEXT_WINDOWS.contains(name)) throw new Refused(400, "context_window must be one of " + CONTEXT_WINDOWS);
        return name;
    }

    private static Reply setAlgoParams(Request r) {
        JsonObject body = r.jsonObject();
        if (!body.has("sleep_algorithm_params") || !body.get("sleep_algorithm_params").isJsonObject()) {
            throw new Refused(400, "sleep_algorithm_params is missing");
        }
        r.user.algo = algoParams(body.getAsJsonObject("sleep_algorithm_params"));
        return NO_CONTENT;
    }

    private static JsonObject algoParams(JsonObject in) {
        String level = required(string(in, "sleep_sensitivity_level"), "sleep_sensitivity_level");
        double goal = number(in, "sleep_goal_amount");
        if (goal <= 0) throw new Refused(400, "sleep_goal_amount must be positive");
        return obj("sleep_sensitivity_level", level, "all_day", bool(in.get("all_day"), "all_day"), "sleep_goal_amount", Math.round(goal),
                "settings_last_changed", string(in, "settings_last_changed") == null ? isoUtc(Instant.now()) : string(in, "settings_last_changed"));
    }

    private static Reply setTrackingMode(Request r) {
        String mode = string(r.jsonObject(), "sleep_tracking_mode");
        if (mode == null || !TRACKING_MODES.contains(mode)) throw new Refused(400, "unknown sleep_tracking_mode " + mode);
        r.user.trackingMode = mode;
        return EMPTY;
    }

    /**
     * An answer to a question: {forDate, insertOnly, timestampUTC, response: {survey_version, response_id | response_ids}}
     * (forDate and insertOnly may come in the query instead). With insertOnly an earlier answer stays. Answered 200
     * with {"response": "id,id"}, the answer stored.
     */
    private static Reply answer(Request r, String question) {
        JsonObject body = r.jsonObject();
        JsonObject response = body.has("response") && body.get("response").isJsonObject() ? body.getAsJsonObject("response") : null;
        if (response == null) throw new Refused(400, "response is missing");
        required(string(response, "survey_version"), "survey_version");
        if (ids(response).isEmpty()) throw new Refused(400, "response_id or response_ids is missing");
        String date = string(body, "forDate") != null ? string(body, "forDate") : r.query.get("forDate");
        date = date == null || date.isBlank() ? LocalDate.now(r.zone()).toString() : day(date.substring(0, Math.min(10, date.length())));
        boolean insertOnly = body.has("insertOnly") ? bool(body.get("insertOnly"), "insertOnly") : "true".equals(r.query.get("insertOnly"));
        String key = question + "|" + date;
        if (!(insertOnly && r.user.answers.containsKey(key))) r.user.answers.put(key, response);
        return ok(obj("response", String.join(",", ids(r.user.answers.get(key)))));
    }

    private static List<String> ids(JsonObject response) {
        List<String> ids = new ArrayList<>();
        if (response.has("response_ids")) for (JsonElement e : response.getAsJsonArray("response_ids")) ids.add(e.getAsString());
        else if (string(response, "response_id") != null) ids.add(string(response, "response_id"));
        return ids;
    }

    // ---- updates feed ----------------------------------------------------------------------------------------

    /**
     * A feed item for each newly derived night: praise when it met the sleep goal, else a question about it; and
     * a negative anomaly, with a shortcut to the night, when its disruption was at least twice its usual over the
     * 30 nights before and 10 points above it.
     */
    private static void addInsight(User u, JsonObject night, ZoneId zone) {
        String date = night.get("date").getAsString();
        long minutes = night.get("minutes").getAsLong(), goal = u.algo.get("sleep_goal_amount").getAsLong() / 60;
        if (night.get("doNotTrack").getAsBoolean() || minutes == 0 || !u.feedNights.add(date)) return;
        String slept = "You slept " + minutes / 60 + " h " + minutes % 60 + " min on the night to " + date;
        double active = night.get("primarySleepActivePercent").getAsDouble();
        List<Double> before = new ArrayList<>();
        for (JsonObject p : u.nights.subMap(LocalDate.parse(date).minusDays(30).toString(), date).values()) {
            if (p.has("primarySleepActivePercent") && !p.get("doNotTrack").getAsBoolean()) before.add(p.get("primarySleepActivePercent").getAsDouble());
        }
        double usual = Math.round(1000 * before.stream().mapToDouble(Double::doubleValue).average().orElse(0)) / 1000.0;
        if (!before.isEmpty() && active >= 2 * usual && active - usual >= 0.1) {
            JsonObject anomaly = obj("negativeAnomalyValue", active, "usualValue", usual, "metric", "primarySleepActivePercent");
            postItem(u, obj("feedback_type", "pay_attention", "title", "Unusual Sleep Detected",
                    "content", "You were awake for " + Math.round(100 * active) + "% of your sleep on the night to " + date
                            + ", against " + Math.round(100 * usual) + "% as usual.", "insight_type_id", "negative_anomaly",
                    "metadata", obj("for_local_sleep_date", date, "negativeAnomalies", arr(List.of(anomaly)),
                            "instruction", "Tap for the night and to tag what happened.")), zone);
        }
        JsonObject item;
        if (minutes >= goal) {
            item = obj("feedback_type", "good_job", "title", "Sleep goal reached", "content", slept + ", meeting your goal.",
                    "insight_type_id", "sleep_goal_met");
        } else {
            List<JsonObject> answers = new ArrayList<>();
            for (String[] a : SHORT_NIGHT_ANSWERS) answers.add(obj("id", a[0], "title", a[1], "single_select", false));
            JsonObject question = obj("analysis_version", "1", "survey_version", "2024010101", "question", "short_night_reason",
                    "for_date", date, "preamble", slept + ", " + (goal - minutes) + " min short of your goal.",
                    "available_responses", arr(answers), "response_message", obj("title", "Thanks", "details", "We'll take it into account."));
            item = obj("feedback_type", "question", "title", "What cut your sleep short?", "content", slept + ".",
                    "insight_type_id", "short_night_reason", "metadata", obj("multi_answer", question));
        }
        postItem(u, item, zone);
    }

    private static void postItem(User u, JsonObject item, ZoneId zone) {
        Instant at = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        while (findItem(u, STAMP.format(at.atZone(ZoneOffset.UTC))) != null) at = at.plusSeconds(1);
        item.add("created_at", createdAt(at, zone));
        item.addProperty("unread", true);
        item.addProperty("is_collectable", true);
        item.addProperty("is_collected", false);
        item.addProperty("is_premium_only", false);
        item.addProperty("is_free_only", false);
        u.feed.add(0, item);
    }

    private static JsonObject createdAt(Instant at, ZoneId zone) {
        return obj("utc", STAMP.format(at.atZone(ZoneOffset.UTC)), "local", STAMP.format(at.atZone(zone)), "timezone", zone.getId());
    }

    private static JsonObject feed(User u, ZoneId zone, boolean collectedOnly) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : u.feed) if (!collectedOnly || item.get("is_collected").getAsBoolean()) items.add(item);
        long unread = u.feed.stream().filter(i -> i.get("unread").getAsBoolean()).count();
        return obj("items", arr(items), "unread_count", unread, "created_at", createdAt(Instant.now(), zone));
    }

    private static Reply markRead(Request r) {
        JsonObject body = r.jsonObject();
        JsonElement viewed = body.get("viewed_at");
        if (viewed == null || !viewed.isJsonObject()) throw new Refused(400, "viewed_at is missing");
        for (JsonObject item : r.user.feed) {
            if (item.get("unread").getAsBoolean()) {
                item.addProperty("unread", false);
                item.add("last_viewed_at", viewed.deepCopy());
            }
        }
        return ok(feed(r.user, r.zone(), false));
    }

    private static Reply collect(Request r, boolean collected) {
        String createdUtc = required(string(r.jsonObject(), "created_at_utc"), "created_at_utc");
        JsonObject item = findItem(r.user, createdUtc);
        if (item == null) throw new Refused(404, "no feed item created at " + createdUtc);
        if (collected && !item.get("is_collectable").getAsBoolean()) throw new Refused(400, "this item can't be collected");
        item.addProperty("is_collected", collected);
        return EMPTY;
    }

    private static JsonObject findItem(User u, String createdUtc) {
        for (JsonObject item : u.feed) if (item.getAsJsonObject("created_at").get("utc").getAsString().equals(createdUtc)) return item;
        return null;
    }

    // ---- parsing ---------------------------------------------------------------------------------------------

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            values.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return values;
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/") || !m.find()) throw new Refused(400, "a multipart body is expected");
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) throw new Refused(400, "malformed multipart body");
            Matcher n = name.matcher(new String(body, start, head - start, UTF_8));
            if (!n.find()) throw new Refused(400, "a multipart part has no name");
            parts.put(n.group(1), new Part(n.group(1), Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2))));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The text of an upload that may be gzipped or zipped (first entry). */
    private static String unpack(byte[] data) {
        try {
            if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                    return new String(in.readAllBytes(), UTF_8);
                }
            }
            if (data.length > 3 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
                    return in.getNextEntry() == null ? "" : new String(in.readAllBytes(), UTF_8);
                }
            }
        } catch (IOException e) {
            throw new Refused(400, "can't unpack the upload: " + e.getMessage());
        }
        return new String(data, UTF_8);
    }

    private static <T extends JsonElement> T jsonPart(Map<String, Part> parts, String name, Class<T> type) {
        Part p = parts.get(name);
        if (p == null || p.text().isBlank()) return null;
        try {
            return type.cast(JsonParser.parseString(p.text()));
        } catch (RuntimeException e) {
            throw new Refused(400, "part " + name + " is not the JSON expected");
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static double number(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw new Refused(400, key + " must be a number");
        }
    }

    private static boolean bool(Object value, String key) {
        String s = value instanceof JsonElement e && e.isJsonPrimitive() ? e.getAsString() : value instanceof String v ? v : null;
        if (!"true".equals(s) && !"false".equals(s)) throw new Refused(400, key + " must be true or false");
        return s.equals("true");
    }

    private static String required(String value, String key) {
        if (value == null || value.isBlank()) throw new Refused(400, key + " is missing");
        return value;
    }

    private static String day(String value) {
        if (value == null || !DAY.matcher(value).matches()) throw new Refused(400, "a date yyyy-MM-dd is expected");
        return value;
    }

    private static String isoUtc(Instant i) {
        return DateTimeFormatter.ISO_INSTANT.format(i.truncatedTo(ChronoUnit.SECONDS));
    }
}
