/*
 * Replaces the app's PHP back end for local runs and tests: a small HTTP server on 127.0.0.1 that
 * serves the app's endpoints (login.php, main.php, the form posts, lists, reports, notifications,
 * the form PDFs) from data kept in memory, seeded from seed.txt; what the app posts is stored.
 * Encrypted fields are base64(AES-128-CBC/PKCS7 ciphertext) + ":" + base64(iv) under the 16-character
 * key handed in by whoever starts it (the app's Enc.getIt()); the server keeps no copy of the key
 * elsewhere and decrypts nothing.
 * Run: java stubs/server/backend/BackEnd.java --key KEY [--port N] [--seed stubs/server/seed.txt]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackEnd {
    private static final String[] TEAM = {"id", "user", "pass", "fullName", "mobile", "admin"};
    private static final String[] BUILD = {"id", "name", "number", "officer", "mobile", "address", "lastVisitDate", "type"};
    private static final String[] BANK = {"id", "name"};
    private static final String[] NOTE = {"id", "date", "teamId", "fullName", "buildId", "buildName", "actonId", "actonNumber", "other", "mobile"};
    private static final String[][] FILTER = {{"buildName", "name"}, {"buildAddress", "address"}, {"officer", "officer"}, {"mobile", "mobile"}, {"type", "type"}};
    private static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=\"?([^\";\r\n]*)\"?");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"?([^\";\r\n]*)\"?");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private record Part(String name, byte[] data) {}

    private final byte[] key;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> db = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Path uploads;
    private HttpServer server;
    private ExecutorService pool;

    private BackEnd(String key, Path seed) throws IOException {
        if (key == null || key.length() != 16) throw new IllegalArgumentException("the key must have 16 characters");
        this.key = key.getBytes(ISO_8859_1);
        this.uploads = Files.createTempDirectory("backend-uploads");
        if (seed != null) for (String line : Files.readAllLines(seed, UTF_8)) {
            String[] f = line.trim().split("\\|", -1);
            String[] keys = switch (f[0]) { case "team" -> TEAM; case "build" -> BUILD; case "bank" -> BANK; default -> null; };
            if (line.isBlank() || line.trim().startsWith("#") || keys == null) continue;
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) m.put(keys[i], i + 1 < f.length ? f[i + 1].trim() : "");
            all(f[0].equals("bank") ? "BanksFormData" : f[0]).add(m);
        }
    }

    public static BackEnd start(String key, int port, Path seed) {
        try {
            BackEnd b = new BackEnd(key, seed);
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
            b.server.setExecutor(b.pool);
            b.server.createContext("/", b::handle);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (var files = Files.list(uploads)) {
            for (Path p : files.toList()) Files.deleteIfExists(p);
            Files.deleteIfExists(uploads);
        } catch (IOException ignored) {
        }
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            Base64.Encoder b64 = Base64.getEncoder();
            return b64.encodeToString(c.doFinal(plain.getBytes(UTF_8))) + ":" + b64.encodeToString(iv);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many requests this path has had. */
    public synchronized int hits(String path) { return hits.getOrDefault(path, 0); }

    public String qr(String tag, int buildId) { return "<>" + encrypt(tag + "," + buildId); }

    public synchronized List<Map<String, String>> saved(String kind) {
        return all(kind).stream().map(m -> Collections.unmodifiableMap(new LinkedHashMap<>(m))).toList();
    }

    public static void main(String[] args) {
        String key = null;
        int port = 8080;
        Path seed = Files.exists(Path.of("stubs/server/seed.txt")) ? Path.of("stubs/server/seed.txt") : null;
        for (int i = 0; i + 1 < args.length; i += 2) switch (args[i]) {
            case "--key" -> key = args[i + 1];
            case "--port" -> port = Integer.parseInt(args[i + 1]);
            case "--seed" -> seed = Path.of(args[i + 1]);
            default -> key = null;
        }
        if (key == null) {
            System.err.println("usage: java stubs/server/backend/BackEnd.java --key KEY [--port N] [--seed FILE]");
            System.exit(2);
        }
        BackEnd b = start(key, port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println(b.url());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, Part> files = new TreeMap<>();
            if (type.startsWith("multipart/")) multipart(body, type, form, files);
            else form = parse(new String(body, UTF_8));
            Object reply;
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                reply = route(path, query, form, files);
            }
            byte[] out = reply == null ? "not found".getBytes(UTF_8) : reply instanceof byte[] b ? b : reply.toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/pdf" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            byte[] out = String.valueOf(e).getBytes(UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static void multipart(byte[] body, String type, Map<String, String> form, Map<String, Part> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (!n.find()) continue;
            if (fn.find()) files.put(n.group(1), new Part(fn.group(1), data.getBytes(ISO_8859_1)));
            else form.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
    }

    // ---- endpoints

    private Object route(String path, Map<String, String> query, Map<String, String> form, Map<String, Part> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<>(query);
        p.putAll(form);
        return switch (path) {
            case "login.php" -> {
                var t = team(p.get("user"), p.get("pass"));
                yield t == null ? tag("no") : tag("ok", t.get("id"), t.get("fullName"), t.get("mobile"), t.get("admin"));
            }
            case "main.php" -> {
                var b = find("build", "id", p.get("id"));
                yield b == null ? tag("no") : tag("Build", values(b, Arrays.copyOf(BUILD, 7)));
            }
            case "MaintenanceFormData.php" -> save("MaintenanceFormData", "Maintenance", 0, p, find("team", "id", p.get("teamWorkId")), files);
            case "RepairFormData.php" -> save("RepairFormData", "Repair", 1, p, find("team", "id", p.get("teamWorkId")), files);
            case "CashFormData.php" -> save("CashFormData", "Cash", 2, p, team(p.get("user"), p.get("pass")), files);
            case "civildefenseform.php" -> save("civildefenseform", "CivilDefense", -1, p, team(p.get("user"), p.get("pass")), files);
            case "BanksFormData.php" -> {
                String name = p.getOrDefault("name", "").trim();
                boolean add = "add".equals(p.get("command"));
                if (add && !name.isEmpty() && find("BanksFormData", "name", name) == null) add("BanksFormData", Map.of("name", name));
                if (!add && !"list".equals(p.get("command"))) yield tag("no");
                List<Object> banks = new ArrayList<>();
                for (var b : all("BanksFormData")) banks.add(obj("id", Integer.parseInt(b.get("id")), "name", b.get("name")));
                yield "<>" + encrypt((add ? "AddBank" : "Banks") + "<+>" + json(banks));
            }
            case "notification.php" -> notifications(query.get("id"), form);
            case "dataList.php" -> "team_names".equals(p.get("req"))
                    ? tag("team_names", all("team").stream().map(t -> t.get("fullName")).toArray(String[]::new)) : tag("no");
            case "MaintBuildList.php" -> {
                var list = builds(p);
                int from = Math.min(Math.max(num(p.get("startRow"), 0), 0), list.size());
                yield buildList(list.size(), list.subList(from, Math.min(from + 10, list.size())));
            }
            case "selectBuild.php" -> { var list = builds(p); yield buildList(list.size(), list); }
            case "ReportFormData.php" -> report(p);
            case "MaintenanceForm.php" -> pdf("MaintenanceFormData", "Periodic maintenance form", p.get("id"));
            case "RepairForm.php" -> pdf("RepairFormData", "Repair form", p.get("id"));
            case "catchForm.php" -> pdf("CashFormData", "Cash receipt voucher", p.get("id"));
            case "qr.php" -> find("build", "id", p.get("id")) == null ? null
                    : qr("in", num(p.get("id"), 0)) + "\n" + qr("out", num(p.get("id"), 0)) + "\n";
            default -> null;
        };
    }

    /** Stores a form of a known team and building (and its files), makes its notification, replies tag,id. */
    private String save(String kind, String tag, int acton, Map<String, String> p, Map<String, String> t, Map<String, Part> files) throws IOException {
        var b = find("build", "id", p.get("buildId"));
        if (t == null || b == null) return tag("no");
        var m = add(kind, p);
        m.put("teamId", t.get("id"));
        for (var e : files.entrySet()) {
            Path f = uploads.resolve(m.get("id") + "_" + e.getKey() + "_" + e.getValue().name().replaceAll("[^\\w.-]", "_"));
            Files.write(f, e.getValue().data());
            m.put(e.getKey(), f.toString());
        }
        if (acton == 0) b.put("lastVisitDate", p.getOrDefault("enterDate", b.get("lastVisitDate")));
        if (acton == 2) m.put("total", total(p.get("cash"), p.get("cheques")));
        if (acton >= 0) {
            Map<String, String> n = new LinkedHashMap<>();
            n.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            n.put("teamId", t.get("id"));
            n.put("fullName", t.get("fullName"));
            n.put("buildId", b.get("id"));
            n.put("buildName", b.get("name"));
            n.put("actonId", String.valueOf(acton));
            n.put("actonNumber", m.get("id"));
            n.put("other", acton == 2 ? m.get("total") : took(p.get("enterTime"), p.get("outTime")));
            n.put("mobile", b.get("mobile"));
            add("notification", n);
        }
        return tag(tag, m.get("id"));
    }

    /** With a team id in the URL: that team's (an admin: everyone's) notifications newer than the posted id; else those of the team named by teamName, newest first. */
    private String notifications(String teamId, Map<String, String> form) {
        String name = form.getOrDefault("teamName", "");
        var t = teamId != null ? find("team", "id", teamId)
                : all("team").stream().filter(x -> name.equals(x.get("fullName")) || name.equals(x.get("user"))).findFirst().orElse(null);
        List<Map<String, String>> list = new ArrayList<>();
        int last = teamId != null ? num(form.get("id"), 0) : 0;
        if (t != null) for (var n : all("notification"))
            if (num(n.get("id"), 0) > last && (n.get("teamId").equals(t.get("id")) || teamId != null && "1".equals(t.get("admin")))) list.add(n);
        if (teamId == null) Collections.reverse(list);
        return "<NotificationList>" + list.stream().map(n -> "<>" + encrypt(String.join(",", values(n, NOTE)))).collect(Collectors.joining());
    }

    private String report(Map<String, String> p) {
        switch (p.getOrDefault("command", "")) {
            case "add" -> {
                if (find("build", "id", p.get("buildId")) == null || find("team", "id", p.get("teamWorkId")) == null) return tag("no");
                var r = add("ReportFormData", p);
                r.put("fixed", "0");
                return tag("Report", r.get("id"));
            }
            case "list" -> {
                List<Object> list = new ArrayList<>();
                for (var r : all("ReportFormData")) if (!"1".equals(r.get("fixed"))) {
                    var b = find("build", "id", r.get("buildId"));
                    var t = find("team", "id", r.get("teamWorkId"));
                    String build = b == null ? "" : b.get("name"), sender = t == null ? "" : t.get("fullName");
                    list.add(obj("id", r.get("id"), "buildId", r.get("buildId"), "buildName", build, "buildingName", build, "text", r.get("text"),
                            "date", r.get("date"), "time", r.get("time"), "senderId", r.get("teamWorkId"), "senderName", sender));
                }
                return "<>" + encrypt("Repots<+>" + json(list));
            }
            case "fix" -> {
                var r = find("ReportFormData", "id", p.get("id"));
                if (r == null) return tag("no");
                r.put("fixed", "1");
                r.put("fixerId", p.getOrDefault("fixerId", ""));
                return tag("Fix", r.get("id"));
            }
            default -> { return tag("no"); }
        }
    }

    // ---- data

    private List<Map<String, String>> all(String kind) { return db.computeIfAbsent(kind, k -> new ArrayList<>()); }

    private Map<String, String> find(String kind, String key, String value) {
        for (var m : all(kind)) if (value != null && value.trim().equals(m.get(key))) return m;
        return null;
    }

    private Map<String, String> team(String user, String pass) {
        var t = find("team", "user", user);
        return t != null && t.get("pass").equals(pass) ? t : null;
    }

    /** Stores the posted fields (not the password) under the next id of that kind. */
    private Map<String, String> add(String kind, Map<String, String> fields) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(all(kind).stream().mapToInt(x -> num(x.get("id"), 0)).max().orElse(0) + 1));
        fields.forEach((k, v) -> { if (!k.equals("id") && !k.equals("pass")) m.put(k, v); });
        all(kind).add(m);
        return m;
    }

    private List<Map<String, String>> builds(Map<String, String> p) {
        return all("build").stream().filter(b -> Arrays.stream(FILTER).allMatch(f ->
                b.getOrDefault(f[1], "").toLowerCase(Locale.ROOT).contains(p.getOrDefault(f[0], "").trim().toLowerCase(Locale.ROOT)))).toList();
    }

    private String buildList(int total, List<Map<String, String>> rows) {
        return "<BuildList>" + total + rows.stream().map(b -> "<>" + encrypt(String.join(",", values(b, Arrays.copyOf(BUILD, 7))))).collect(Collectors.joining());
    }

    // ---- formats

    /** "<>" + enc("tag,f1,f2,..."), commas inside fields turned into spaces. */
    private String tag(String tag, String... fields) {
        StringBuilder s = new StringBuilder(tag);
        for (String f : fields) s.append(',').append(clean(f));
        return "<>" + encrypt(s.toString());
    }

    private static String[] values(Map<String, String> m, String[] keys) {
        return Arrays.stream(keys).map(k -> clean(m.get(k))).toArray(String[]::new);
    }

    private static String clean(String s) { return s == null ? "" : s.replace(',', ' ').replace("\r", " ").replace('\n', ' '); }

    private static int num(String s, int d) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; }
    }

    private static double amount(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    /** cash plus each cheque's amount (Cheque.toString(): number,date,bankId,account,amount, joined by "<P>"). */
    private static String total(String cash, String cheques) {
        double sum = amount(cash);
        if (cheques != null) for (String c : cheques.split("<P>")) if (!c.isBlank()) sum += amount(c.substring(c.lastIndexOf(',') + 1));
        return BigDecimal.valueOf(sum).stripTrailingZeros().toPlainString();
    }

    private static String took(String in, String out) {
        try {
            long s = Duration.between(LocalTime.parse(in.trim()), LocalTime.parse(out.trim())).toSeconds();
            if (s < 0) s += 86400;
            return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        } catch (Exception e) {
            return in + " - " + out;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** Numbers bare, maps and lists as JSON; '<' escaped so no "<>" or "<+>" shows in the payload. */
    private static String json(Object o) {
        if (o instanceof Number) return o.toString();
        if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List<?> l) return l.stream().map(BackEnd::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder s = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c == '<' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return s.append('"').toString();
    }

    /** A saved form as a PDF: title, building, team, then each stored field ("<P>" lists one item a line). */
    private byte[] pdf(String kind, String title, String id) {
        var m = find(kind, "id", id);
        if (m == null) return null;
        var b = find("build", "id", m.get("buildId"));
        var t = find("team", "id", m.get("teamId"));
        List<String> lines = new ArrayList<>(List.of(title + " No. " + id,
                "Building: " + (b == null ? "?" : b.get("name") + " (" + b.get("number") + "), " + b.get("address")),
                "Team: " + (t == null ? "?" : t.get("fullName") + " " + t.get("mobile")), ""));
        m.forEach((k, v) -> { for (String s : v.split("<P>", -1)) lines.add(k + ": " + s.replace("<>", " | ")); });
        return pdf(lines);
    }

    /** A minimal PDF: A4 pages of 50 Helvetica lines, wrapped at 90 characters, Latin-1 only. */
    private static byte[] pdf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String l : text) do { int n = Math.min(90, l.length()); lines.add(l.substring(0, n)); l = l.substring(n); } while (!l.isEmpty());
        List<String> obj = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < lines.size(); i += 50) {
            StringBuilder s = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (String l : lines.subList(i, Math.min(lines.size(), i + 50))) {
                s.append('(');
                for (char c : l.toCharArray()) s.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c > 0xFF ? "?" : c < 0x20 ? " " : String.valueOf(c));
                s.append(") Tj T*\n");
            }
            s.append("ET");
            int page = obj.size() + 1;
            kids.append(page).append(" 0 R ");
            obj.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (page + 1) + " 0 R >>");
            obj.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        obj.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + (obj.size() - 3) / 2 + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < obj.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(obj.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(obj.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(obj.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }
}
