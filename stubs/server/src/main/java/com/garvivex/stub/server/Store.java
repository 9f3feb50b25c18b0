package com.garvivex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/** The stand-in server's state for one run (in memory) and the seed data from seed.json. */
final class Store {
    static final class User {
        int id, memberType, chatTime, totalChatTime, notice; String mobile, nick, no, schema = "default", pushId, device;
        long vipUntil, created = System.currentTimeMillis(); boolean lifetime, vipLimit;
        final List<Child> children = new ArrayList<>(); final List<Course> courses = new ArrayList<>();
        final Map<String, Integer> convUsed = new HashMap<>(); final Set<String> convBiz = new HashSet<>();
        final List<Map<String, Object>> chatRecords = new ArrayList<>(); final Set<Integer> expTemplates = new HashSet<>();
        final Map<String, Object> printCfg = new LinkedHashMap<>(); final Map<Integer, String> printers = new HashMap<>();
        final Map<Integer, double[]> offsets = new HashMap<>(); final List<Map<String, Object>> tags = new ArrayList<>();
    }
    static final class Child { int id, parentId, grade; String name, created, updated; Integer classId; boolean gradeChosen; }
    static final class Course { int id; String name, cover; boolean homepage, system; }
    static final class Sms { String code; long time; int tries; }
    static final class StoredFile { byte[] data; String type; StoredFile(byte[] d, String t) { data = d; type = t; } }
    static final class Problem {
        int id, userId, childId, courseId, grade, subTaskId, w, h; String tx, imgUrl, originalUrl, answerText = "", question = "", answer = "",
        problemType = "", knowledgePoint = "", created; long time = System.currentTimeMillis(); boolean printed, seen;
        final Map<String, String> tags = new LinkedHashMap<>(); final List<String> options = new ArrayList<>();
    }
    static final class Paper { int id, userId, childId, courseId, grade, type, source; String name, created; boolean seen; final List<Integer> problemIds = new ArrayList<>(); }
    static final class Sub { int id, w, h; String url, handUrl; List<Map<String, Object>> boxes = new ArrayList<>(); final Map<String, String> answers = new HashMap<>(); }
    static final class Tx { String id; int userId; final Map<Integer, Sub> subs = new LinkedHashMap<>(); final Map<Integer, Integer> papers = new HashMap<>(); }
    static final class Job {
        String key, name, pdfUrl = "", error; int userId, templateId; Integer paperId; boolean watermark;
        volatile boolean done; List<Map<String, Object>> items = new ArrayList<>();
    }

    final JsonObject seed;
    final String base;
    final SecureRandom rnd = new SecureRandom();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Tx> txs = new HashMap<>();
    final Map<Integer, Problem> problems = new LinkedHashMap<>();
    final Map<Integer, Paper> papers = new LinkedHashMap<>();
    final Map<String, Job> jobs = new HashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<Integer, Integer> photoOps = new HashMap<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    final Set<String> usedCodes = new HashSet<>(), ossTokens = new HashSet<>();
    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "stub-print"); t.setDaemon(true); return t; });
    private int nextId = 1000;

    Store(String base) {
        this.base = base;
        String path = System.getProperty("seed");
        try (InputStream in = path != null ? Files.newInputStream(Path.of(path)) : Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found on the class path");
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    void shutdown() { worker.shutdownNow(); }

    int id() { return ++nextId; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String now() { return time(System.currentTimeMillis()); }
    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    JsonArray arr(String k) { return seed.getAsJsonArray(k); }
    JsonObject obj(String k) { return seed.getAsJsonObject(k); }
    int num(String k) { return seed.get(k).getAsInt(); }

    /** Finds the session user and the child named by the childId header (first child otherwise). */
    void resolve(StubServer.Req r) {
        r.token = r.header("loginSessionId");
        Integer uid = r.token == null ? null : sessions.get(r.token);
        r.user = uid == null ? null : users.get(uid);
        if (r.user == null) return;
        int cid = -1;
        try { cid = Integer.parseInt(r.header("childId")); } catch (Exception ignored) { }
        for (Child c : r.user.children) if (c.id == cid) r.child = c;
        if (r.child == null && !r.user.children.isEmpty()) r.child = r.user.children.get(0);
    }

    boolean vip(User u) { return u != null && (u.lifetime || u.vipUntil > System.currentTimeMillis()); }

    User newUser(String mobile) {
        User u = new User(); u.id = id(); u.mobile = mobile; u.no = "LE" + (100000 + u.id);
        JsonObject nu = obj("newUser");
        u.nick = nu.get("nickPrefix").getAsString() + mobile.substring(mobile.length() - 4);
        u.memberType = nu.get("memberType").getAsInt();
        u.chatTime = u.totalChatTime = nu.get("chatTime").getAsInt();
        if (u.chatTime > 0) u.chatRecords.add(m("id", id(), "reason", "新用户赠送", "changeChatTime", u.chatTime, "updateTime", now(), "typeId", 1, "typeName", "赠送"));
        for (JsonElement e : arr("courses")) {
            JsonObject o = e.getAsJsonObject(); Course c = new Course();
            c.id = o.get("courseId").getAsInt(); c.name = o.get("courseName").getAsString(); c.cover = o.get("coverUrl").getAsString();
            c.homepage = o.get("homepage").getAsBoolean(); c.system = true; u.courses.add(c);
        }
        addChild(u, nu.get("childName").getAsString(), nu.get("grade").getAsInt()).gradeChosen = false;
        users.put(u.id, u);
        return u;
    }

    Child addChild(User u, String name, int grade) {
        Child c = new Child(); c.id = id(); c.parentId = u.id; c.name = name; c.grade = grade; c.created = c.updated = now(); c.gradeChosen = true;
        u.children.add(c);
        return c;
    }

    String login(User u) { String t = UUID.randomUUID().toString().replace("-", ""); sessions.put(t, u.id); return t; }

    void removeUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(v -> v == u.id);
        problems.values().removeIf(p -> p.userId == u.id);
        papers.values().removeIf(p -> p.userId == u.id);
    }

    /** The seed's grade group holding this grade (code, name, gradeList) or null. */
    JsonObject stage(int grade) {
        for (JsonElement g : arr("grades"))
            for (JsonElement x : g.getAsJsonObject().getAsJsonArray("gradeList"))
                if (x.getAsJsonObject().get("grade").getAsInt() == grade) return g.getAsJsonObject();
        return null;
    }

    String gradeName(int grade) {
        JsonObject s = stage(grade);
        if (s != null) for (JsonElement x : s.getAsJsonArray("gradeList"))
            if (x.getAsJsonObject().get("grade").getAsInt() == grade) return x.getAsJsonObject().get("gradeName").getAsString();
        return "";
    }

    Map<String, Object> childVO(Child c, User u) {
        JsonObject s = stage(c.grade);
        return m("createTime", c.created, "grade", c.grade, "gradeName", gradeName(c.grade), "headimg", avatar(), "id", c.id,
                "needReplenishGrade", !c.gradeChosen, "parentId", c.parentId, "updateTime", c.updated, "username", c.name,
                "schoolStageData", m("label", s == null ? "" : s.get("name").getAsString(), "value", s == null ? "" : s.get("code").getAsString(), "selected", true),
                "jiujiuNo", u.no, "leaf", true, "classId", c.classId);
    }

    Map<String, Object> childEntity(Child c) { return m("id", c.id, "username", c.name, "grade", c.grade, "gradeName", gradeName(c.grade)); }

    Map<String, Object> userVO(User u) {
        return m("headImg", avatar(), "jcdsUserChildList", u.children.stream().map(c -> childVO(c, u)).collect(Collectors.toList()),
                "jiujiuNo", u.no, "loginSessionId", "", "userRole", 1, "vip", vip(u), "vipLimit", u.vipLimit, "classUser", false, "memberType", u.memberType);
    }

    String avatar() { return obj("appConfig").get("avatarUrl").getAsString(); }

    /** Whether this client gets the limited feature set (review channels / versions from the seed). */
    boolean limited(String channel, String version) {
        JsonObject l = obj("limit");
        for (JsonElement e : l.getAsJsonArray("channels")) if (e.getAsString().equalsIgnoreCase(String.valueOf(channel))) return true;
        for (JsonElement e : l.getAsJsonArray("versions")) if (e.getAsString().equals(version)) return true;
        return false;
    }

    Course course(User u, int id) {
        for (Course c : u.courses) if (c.id == id) return c;
        return null;
    }

    String courseName(User u, int id) { Course c = course(u, id); return c == null ? "" : c.name; }

    List<Problem> book(User u, Child c) {
        return problems.values().stream().filter(p -> p.userId == u.id && (c == null || p.childId == c.id)).collect(Collectors.toList());
    }

    Map<String, Object> courseVO(User u, Child ch, Course c) {
        List<Problem> b = book(u, ch).stream().filter(p -> p.courseId == c.id).collect(Collectors.toList());
        return m("courseId", c.id, "courseName", c.name, "coverUrl", c.cover, "homepage", c.homepage,
                "notSeeTotal", b.stream().filter(p -> !p.seen).count(), "problemSum", b.size(), "system", c.system);
    }

    Map<String, Object> courseLists(User u, Child ch) {
        return m("homepageCourseList", u.courses.stream().filter(c -> c.homepage).map(c -> courseVO(u, ch, c)).collect(Collectors.toList()),
                "noHomepageCourseList", u.courses.stream().filter(c -> !c.homepage).map(c -> courseVO(u, ch, c)).collect(Collectors.toList()));
    }

    /** The wrong-question books (one per shown course) with the counts of this child's book. */
    List<Map<String, Object>> books(User u, Child ch) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Course c : u.courses) {
            if (!c.homepage) continue;
            Map<String, Object> vo = courseVO(u, ch, c);
            Map<String, Object> info = m("courseId", c.id, "courseName", c.name);
            out.add(m("courseType", c.system ? "system" : "custom", "coverUrl", c.cover, "courseId", c.id, "name", c.name,
                    "notSeeTotal", vo.get("notSeeTotal"), "total", vo.get("problemSum"),
                    "action", m("needLogin", true, "needBindWechat", false, "type", "page", "page", m("type", "question.list", "title", c.name, "userInfo", info))));
        }
        return out;
    }

    Map<String, Object> paperVO(Paper p) {
        User u = users.get(p.userId);
        return m("courseId", p.courseId, "courseName", courseName(u, p.courseId), "createTime", p.created, "examId", "", "examName", "",
                "grade", p.grade, "gradeName", gradeName(p.grade), "paperId", p.id, "paperName", p.name, "correctState", false, "paperType", p.type);
    }

    List<Paper> papers(User u) {
        return papers.values().stream().filter(p -> p.userId == u.id).collect(Collectors.toList());
    }

    // ---- files ----

    String put(byte[] data, String type) {
        String ext = type.contains("pdf") ? "pdf" : type.contains("png") ? "png" : type.contains("jpeg") || type.contains("jpg") ? "jpg" : "bin";
        String key = "files/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        files.put(key, new StoredFile(data, type));
        return base + key;
    }

    /** The stored file a URL of this server names (or a generated placeholder picture), else null. */
    synchronized StoredFile fileAt(String pathOrUrl) {
        if (pathOrUrl == null) return null;
        String p = pathOrUrl.replaceFirst("^https?://[^/]+", "").replaceFirst("^/", "");
        StoredFile f = files.get(p);
        if (f == null && p.startsWith("img/")) f = placeholder(p);
        if (f == null && p.startsWith("h5/")) f = new StoredFile(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head><body><h3>"
                + p.replaceAll("[<>&\"]", "") + "</h3><p>H5 page stand-in of the LearnEasy server.</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        return f;
    }

    /** img/WxH/label.png: a plain picture of that size, e.g. for seed banners and covers. */
    private StoredFile placeholder(String p) {
        String[] s = p.split("/");
        if (s.length < 3 || !s[1].matches("\\d{1,4}x\\d{1,4}")) return null;
        int w = Integer.parseInt(s[1].split("x")[0]), h = Integer.parseInt(s[1].split("x")[1]);
        BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(s[2].hashCode()) % 0xffffff | 0x808080)); g.fillRect(0, 0, w, h);
        g.setColor(Color.DARK_GRAY); g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(10, h / 6)));
        g.drawString(s[2].replaceFirst("\\.\\w+$", ""), 8, h / 2); g.dispose();
        return new StoredFile(png(img), "image/png");
    }

    static byte[] png(BufferedImage img) {
        try { ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(img, "png", o); return o.toByteArray(); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** PUT of an upload made with a credential of image/getUploadCredential; null when stored. */
    synchronized String ossPut(String key, String token, byte[] data, String type) {
        if (token == null || !ossTokens.contains(token)) return "InvalidSecurityToken";
        files.put("oss/" + key.replaceFirst("^oss/", ""), new StoredFile(data, type == null ? "image/jpeg" : type));
        return null;
    }

    String code6() { return String.format("%06d", rnd.nextInt(1_000_000)); }

    /** The app types a 4-digit SMS code (VerifyCodeView has four boxes). */
    String code4() { return String.format("%04d", rnd.nextInt(10_000)); }
}
