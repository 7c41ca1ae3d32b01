// Replacement for the platform's server (a stand-in used for development and tests): serves every
// ApiEndPoint path under /api/ from the in-memory Store seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer server;
    private final Path filesDir = Paths.get("stubs/server/files");
    private final Path uploadDir;
    private int nextId = 1;

    private StubApiServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            store = GSON.fromJson(in, Store.class);
        }
        uploadDir = Files.createTempDirectory("stubserver");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        for (Store.Student s : store.students) {
            s.profileUrl = url(s.profileUrl);
        }
    }

    public static StubApiServer start(int port) throws IOException {
        return new StubApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        for (File f : uploadDir.toFile().listFiles()) {
            f.delete();
        }
        uploadDir.toFile().delete();
    }

    /** A file name under files/ (or an upload) as an absolute URL on this server; URLs pass through. */
    public String url(String name) {
        return name == null || name.startsWith("http") ? name : baseUrl() + "files/" + name;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim().replace("\"", "");
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return map("status", true, "message", message, "data", data);
    }

    private static Map<String, Object> no(String message, Object data) {
        return map("status", false, "message", message, "data", data);
    }

    private void handle(HttpExchange x) throws IOException {
        byte[] body = readAll(x.getRequestBody());
        String path = x.getRequestURI().getPath();
        int code = 200;
        Object answer;
        try {
            if (!path.startsWith("/api/")) {
                throw new Fail(404, "Not found");
            }
            String[] seg = path.substring(5).split("/");
            if (seg.length == 2 && seg[0].equals("files")) {
                sendFile(x, seg[1]);
                return;
            }
            String type = x.getRequestHeaders().getFirst("Content-Type");
            answer = route(x.getRequestMethod(), seg, type == null ? "" : type, body, token(x));
        } catch (Fail f) {
            code = f.code;
            answer = map("message", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = map("message", "Bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(code, out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private static String token(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("Authorization");
        return h == null ? null : h.replaceFirst("(?i)^Bearer\\s+", "").trim();
    }

    private Store.Student byToken(String token) {
        for (Store.Student s : store.students) {
            if (s.token != null && s.token.equals(token)) {
                return s;
            }
        }
        return null;
    }

    // Matches patterns such as "auth/x/*/y" ("*" = any one segment) against the path segments.
    private static boolean is(String[] seg, String pattern) {
        String[] p = pattern.split("/");
        if (p.length != seg.length) {
            return false;
        }
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals("*") && !p[i].equals(seg[i])) {
                return false;
            }
        }
        return true;
    }

    private Object route(String method, String[] seg, String type, byte[] body, String token) {
        boolean get = method.equals("GET");
        if (get && is(seg, "auth/force_update")) {
            return store.config;
        }
        if (!get && is(seg, "auth/login")) {
            return login(json(body));
        }
        if (!get && is(seg, "auth/forget_password_student")) {
            Store.Student st = byMobile(json(body));
            return st == null ? map("status", false, "message", "This mobile number is not registered.")
                    : map("status", true, "message", "Your password has been sent to " + st.mobile + ".");
        }
        Store.Student me = byToken(token);
        if (!get && is(seg, "auth/logout")) {
            if (me != null) {
                me.token = null;
                me.deviceId = null;
            }
            return ok("Logged out.", null);
        }
        if (me == null) {
            throw new Fail(401, "Unauthenticated.");
        }
        if (!get && is(seg, "auth/getAttendanceData")) {
            Integer d = store.attendance.get(Store.key(me.id, json(body).get("currentDate").getAsString()));
            return ok("", map("duration", String.valueOf(d == null ? 0 : d)));
        }
        if (!get && is(seg, "auth/updateAttendance")) {
            JsonObject j = json(body);
            store.attendance.put(Store.key(me.id, j.get("currentDate").getAsString()), j.get("duration").getAsInt());
            return ok("Attendance updated.", null);
        }
        if (get && is(seg, "auth/get_subject_details/*")) {
            Store.Student st = store.student(num(seg[2]));
            List<Object> list = new ArrayList<>();
            for (Store.Subject sub : store.subjects) {
                if (st != null && sub.classId == st.classId) {
                    list.add(map("id", sub.id, "subjectName", sub.name));
                }
            }
            return ok("", list);
        }
        if (get && is(seg, "auth/get_chapter_by_subject/*/*")) {
            List<Object> list = new ArrayList<>();
            for (Store.Chapter c : store.chapters) {
                if (c.subjectId == num(seg[2])) {
                    list.add(map("id", c.id, "chapter_name", c.name, "video_url", url(c.videoUrl),
                            "thumbnail_img_url", url(c.thumbnail)));
                }
            }
            return ok("", list);
        }
        if (!get && is(seg, "auth/update_student_image/*")) {
            Store.Student st = store.student(num(seg[2]));
            for (Part p : multipart(type, body).values()) {
                if (p.filename != null) {
                    st.profileUrl = url(save(p));
                    return details(st, "Profile picture updated.");
                }
            }
            throw new Fail(400, "No image part.");
        }
        if (get && is(seg, "auth/class/*/resource/exam_resource/*")) {
            return resources(num(seg[2]), 0, "exam_resource", num(seg[5]));
        }
        if (get && is(seg, "auth/class_chapter/*/*/resource/practice_resource/*")) {
            return resources(num(seg[2]), num(seg[3]), "practice_resource", num(seg[6]));
        }
        if (get && is(seg, "auth/get_folder_by_class/*/*/*")) {
            List<Object> list = new ArrayList<>();
            for (Store.Folder f : store.folders) {
                if (f.classId == num(seg[2]) && f.type.equals(seg[3])) {
                    list.add(map("id", f.id, "folder_name", f.name, "image_url", url(f.image), "type", f.type));
                }
            }
            return page(list, num(seg[4]));
        }
        if (get && is(seg, "auth/v1/get_drawingpad_by_class/*/0")) {
            List<Object> list = new ArrayList<>();
            for (Store.Template t : store.templates) {
                if (t.folderId == num(seg[3])) {
                    list.add(map("id", t.id, "image_url", url(t.image)));
                }
            }
            return ok("", list);
        }
        if (!get && is(seg, "auth/save_drawingpad_student")) {
            return saveDrawing(multipart(type, body));
        }
        if (get && is(seg, "auth/delete_drawingpad_student/*")) {
            for (Iterator<Store.Submission> it = store.submissions.iterator(); it.hasNext(); ) {
                Store.Submission sub = it.next();
                if (sub.id == num(seg[2]) && sub.studentId == me.id) {
                    it.remove();
                    uploadDir.resolve(sub.file).toFile().delete();
                    return ok("Drawing deleted.", null);
                }
            }
            return no("Drawing not found.", null);
        }
        if (!get && is(seg, "auth/get_drawingpad_by_student")) {
            JsonObject j = json(body);
            List<Object> list = new ArrayList<>();
            for (Store.Submission sub : store.submissions) {
                if (sub.studentId == j.get("student_id").getAsInt() && sub.type.equals(j.get("type").getAsString())) {
                    list.add(map("id", sub.id, "image_url", url(sub.file)));
                }
            }
            return ok("", list);
        }
        if (!get && is(seg, "auth/answer_upload")) {
            return type.startsWith("multipart/") ? uploadAnswer(multipart(type, body)) : deleteAnswer(json(body));
        }
        if (get && is(seg, "auth/*/quiz_result")) {
            List<Object> list = new ArrayList<>();
            for (Store.Result r : store.results) {
                if (r.studentId == num(seg[1])) {
                    list.add(map("quiz_id", r.quizId, "quiz_date", r.date, "quiz_data", map("quiz_name", quiz(r.quizId).name),
                            "total_right_answer", r.right, "total_question", r.total, "grade", r.grade));
                }
            }
            return map("status", true, "message", "", "result_data", list);
        }
        if (get && is(seg, "auth/class/*/*/quiz/*")) {
            List<Object> list = new ArrayList<>();
            for (Store.Quiz q : store.quizzes) {
                if (q.classId == num(seg[2]) && q.kind.equals(seg[5])) {
                    list.add(map("id", q.id, "quiz_name", q.name, "is_completed", result(num(seg[3]), q.id) == null ? 0 : 1));
                }
            }
            return map("status", true, "message", "", "quiz", list);
        }
        if (get && is(seg, "auth/*/quiz_quest_ans")) {
            Store.Quiz q = quiz(num(seg[1]));
            return questions(q == null ? Collections.<Store.Quiz>emptyList() : Collections.singletonList(q));
        }
        if (get && is(seg, "auth/class_chapter/*/*/quiz_quest_ans/*")) {
            List<Store.Quiz> list = new ArrayList<>();
            for (Store.Quiz q : store.quizzes) {
                if (q.classId == num(seg[2]) && q.chapterId == num(seg[3]) && q.kind.equals(seg[5])) {
                    list.add(q);
                }
            }
            return questions(list);
        }
        if (!get && is(seg, "submit_exam_quiz")) {
            return submitExam(me, json(body));
        }
        if (get && is(seg, "auth/get_question_list/*/*/*/*")) {
            List<Object> list = new ArrayList<>();
            for (Store.QaQuestion q : store.qa) {
                if (q.schoolId == num(seg[2]) && q.subjectId == num(seg[3])) {
                    String files = answerUrls(store.answerFiles(num(seg[4]), q.id));
                    list.add(map("id", q.id, "title", q.title, "start_time", q.start, "stop_time", q.stop,
                            "status", files.isEmpty() ? "Pending" : "Submitted", "question_file", url(q.file), "answer_file", files));
                }
            }
            return page(list, Math.max(num(seg[5]), 1) - 1);
        }
        throw new Fail(404, "Not found: " + method + " " + String.join("/", seg));
    }

    private Object login(JsonObject j) {
        Store.Student st = byMobile(j);
        if (st == null || !st.password.equals(str(j, "password"))) {
            throw new Fail(401, "Invalid mobile number or password.");
        }
        if (st.blocked) {
            throw new Fail(554, "Your account is blocked. Please contact your school.");
        }
        String device = str(j, "device_id");
        if (st.token != null && st.deviceId != null && !st.deviceId.equals(device)
                && (j.get("force_login") == null || j.get("force_login").getAsInt() != 1)) {
            throw new Fail(555, "You are already logged in on another device.");
        }
        st.token = UUID.randomUUID().toString();
        st.deviceId = device;
        return details(st, "Login successful.");
    }

    private Map<String, Object> details(Store.Student st, String message) {
        String school = "";
        String className = "";
        for (Store.School sc : store.schools) {
            school = sc.id == st.schoolId ? sc.name : school;
        }
        for (Store.SchoolClass c : store.classes) {
            className = c.id == st.classId ? c.name : className;
        }
        String user = GSON.toJson(map("id", st.id, "name", st.name, "mobile_number", st.mobile,
                "school_name", school, "class_name", className));
        return map("status", true, "message", message, "authToken", st.token, "studentId", String.valueOf(st.id),
                "loginUserName", st.name, "className", className, "classId", String.valueOf(st.classId),
                "school_id", String.valueOf(st.schoolId), "profileUrl", st.profileUrl, "userDetails", user,
                "screenCastEnabled", String.valueOf(st.screenCast));
    }

    private Store.Student byMobile(JsonObject j) {
        String mobile = str(j, "mobile_number");
        mobile = mobile != null ? mobile : str(j, "username");
        mobile = mobile != null ? mobile : str(j, "mobile");
        for (Store.Student s : store.students) {
            if (s.mobile.equals(mobile)) {
                return s;
            }
        }
        return null;
    }

    private Object resources(int classId, int chapterId, String kind, int page) {
        List<Object> list = new ArrayList<>();
        for (Store.Resource r : store.resources) {
            if (r.classId == classId && r.chapterId == chapterId && r.kind.equals(kind)) {
                list.add(map("id", r.id, "resource_name", r.name, "resource_file", url(r.file)));
            }
        }
        return page(list, Math.max(page, 1) - 1);
    }

    /** index is 0-based. */
    private Object page(List<Object> rows, int index) {
        int per = store.resultsPerPage;
        int from = index * per;
        List<Object> slice = from < 0 || from >= rows.size() ? new ArrayList<>()
                : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + per)));
        return map("status", true, "message", "", "resource", map("number_of_page", (rows.size() + per - 1) / per,
                "results_per_page", per, "total_records", rows.size(), "resource_pagination", slice));
    }

    private Object saveDrawing(Map<String, Part> parts) {
        int templateId = num(parts.get("drawingpad_id").text());
        String type = "Drawing";
        for (Store.Template t : store.templates) {
            for (Store.Folder f : store.folders) {
                type = t.id == templateId && f.id == t.folderId ? f.type : type;
            }
        }
        Store.Submission sub = new Store.Submission();
        sub.id = nextId++;
        sub.studentId = num(parts.get("student_id").text());
        sub.drawingpadId = templateId;
        sub.type = type;
        sub.file = save(parts.get("drawingpad_image"));
        store.submissions.add(sub);
        return ok("Drawing saved.", null);
    }

    private Object uploadAnswer(Map<String, Part> parts) {
        List<String> files = store.answerFiles(num(parts.get("user_id").text()), num(parts.get("question_id").text()));
        if (files.size() >= 5) {
            return no("You can upload at most 5 files.", answerUrls(files));
        }
        files.add(save(parts.get("answer_file")));
        return ok("Answer file uploaded.", answerUrls(files));
    }

    private Object deleteAnswer(JsonObject j) {
        List<String> files = store.answerFiles(j.get("user_id").getAsInt(), j.get("question_id").getAsInt());
        String name = j.get("answer_file").getAsString();
        if (!files.remove(name)) {
            return no("Answer file not found.", answerUrls(files));
        }
        uploadDir.resolve(name).toFile().delete();
        return ok("Answer file deleted.", answerUrls(files));
    }

    private String answerUrls(List<String> files) {
        List<String> urls = new ArrayList<>();
        for (String f : files) {
            urls.add(url(f));
        }
        return String.join(",", urls);
    }

    private Store.Quiz quiz(int id) {
        for (Store.Quiz q : store.quizzes) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    private Store.Result result(int studentId, int quizId) {
        for (Store.Result r : store.results) {
            if (r.studentId == studentId && r.quizId == quizId) {
                return r;
            }
        }
        return null;
    }

    private Object questions(List<Store.Quiz> quizzes) {
        List<Object> list = new ArrayList<>();
        for (Store.Quiz q : quizzes) {
            for (Store.Question qu : q.questions) {
                List<Object> options = new ArrayList<>();
                for (Store.Option o : qu.options) {
                    options.add(map("id", o.id, "answer_text", o.text, "answer_image_url", url(o.image), "is_right", o.right));
                }
                list.add(map("id", qu.id, "quiz_id", q.id, "question_text", qu.text, "question_type", qu.type,
                        "question_image_url", url(qu.image), "answer_type", qu.answerType, "answers", options));
            }
        }
        return map("status", true, "message", "", "question_answer", list);
    }

    private Object submitExam(Store.Student me, JsonObject j) {
        JsonObject quizJson = j.getAsJsonObject("quiz");
        List<JsonElement> answers = new ArrayList<>();
        if (quizJson.get("questions") != null) {
            quizJson.getAsJsonArray("questions").forEach(answers::add);
        }
        Store.Quiz quiz = quiz(quizJson.get("quizId") == null ? 0 : quizJson.get("quizId").getAsInt());
        for (Store.Quiz q : store.quizzes) {
            for (Store.Question qu : q.questions) {
                if (quiz == null && !answers.isEmpty()
                        && qu.id == answers.get(0).getAsJsonObject().get("questionId").getAsInt()) {
                    quiz = q;
                }
            }
        }
        if (quiz == null) {
            return no("Quiz not found.", null);
        }
        if (result(me.id, quiz.id) != null) {
            return no("This quiz has already been submitted.", null);
        }
        int right = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            for (Store.Question qu : quiz.questions) {
                for (Store.Option o : qu.options) {
                    if (qu.id == a.get("questionId").getAsInt() && o.id == a.get("answers").getAsInt() && o.right == 1) {
                        right++;
                    }
                }
            }
        }
        Store.Result r = new Store.Result();
        r.studentId = me.id;
        r.quizId = quiz.id;
        r.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        r.right = right;
        r.total = quiz.questions.size();
        int percent = r.total == 0 ? 0 : right * 100 / r.total;
        r.grade = percent >= 90 ? "A+" : percent >= 75 ? "A" : percent >= 60 ? "B" : percent >= 40 ? "C" : "D";
        store.results.add(r);
        return ok("Quiz submitted.", null);
    }

    private String save(Part p) {
        String name = "u" + nextId++ + "_" + (p.filename == null ? "file" : p.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(uploadDir.resolve(name), p.data);
        } catch (IOException e) {
            throw new Fail(500, e.toString());
        }
        return name;
    }

    private void sendFile(HttpExchange x, String name) throws IOException {
        Path f = filesDir.resolve(name);
        f = Files.isRegularFile(f) ? f : uploadDir.resolve(name);
        if (!Files.isRegularFile(f)) {
            throw new Fail(404, "No such file: " + name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("ppt") ? "application/vnd.ms-powerpoint"
                : ext.equals("docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : "application/octet-stream";
        byte[] data = Files.readAllBytes(f);
        x.getResponseHeaders().set("Content-Type", mime);
        x.sendResponseHeaders(200, data.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(data);
        }
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject j, String key) {
        return j.get(key) == null || j.get(key).isJsonNull() ? null : j.get(key).getAsString();
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Part> multipart(String type, byte[] body) {
        byte[] boundary = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        for (int at = indexOf(body, boundary, 0), next; at >= 0; at = next) {
            int start = at + boundary.length + 2;
            next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int head = indexOf(body, headEnd, start);
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.filename = attr(headers, "filename");
            p.data = Arrays.copyOfRange(body, head + 4, next - 2);
            parts.put(attr(headers, "name"), p);
        }
        return parts;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) {
                if (data[i + k] != what[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
