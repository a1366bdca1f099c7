/*
 * Stand-in for the app's backend, which can't be had: a small working replacement written from
 * the app's callers. One POST action per "?do=", JSON replies computed from the request and the
 * state held in memory, seeded from stubs/data.json. Uploaded photos and voices are kept and
 * served under panel/images/... and panel/voice/...; QR codes under panel/qr/sa/ and panel/qr/se/
 * are made from the id. Two parts stand in for outside services:
 *  - SMS: RegisterUsers prints the 4-digit code to this server's log instead of texting it;
 *  - billing: GetExpireDays answers unpaid for every user; only test code gives credit, through
 *    giveCredit.
 * Start alone: java backend.Backend [port] (default 8080).
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class Backend {
    static final int PAGE_SIZE = 10;
    /** SherFragment's card keys to the labels that Sher_Register's spinner posts as Type. */
    static final Map<String, String> GENRES = new HashMap<>();
    static {
        String[] pairs = {"hamasi", "حماسی", "ashegh", "غنایی عاشقانه", "erfani", "غنایی عرفانی",
                "madhi", "مدحی", "talimi", "تعلیمی", "dini", "دینی", "enteghadi", "انتقادی",
                "marsieh", "مرثیه", "ghesasi", "قصصی", "vasfi", "وصفی", "monazereh", "مناظره",
                "amianeh", "عامیانه و محلی", "tanz", "طنز", "other", "سایر"};
        for (int i = 0; i < pairs.length; i += 2) {
            GENRES.put(pairs[i], pairs[i + 1]);
        }
    }
    static final String PENDING = "در انتظار بررسی";

    private final HttpServer server;
    private final Path root;
    private final SecureRandom random = new SecureRandom();
    private final JSONObject settings;
    private final List<JSONObject> users, poets, poems, comments, jashn;
    private final List<JSONObject> reports = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> creditUntil = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();

    public Backend(int port) throws IOException, JSONException {
        root = Paths.get(System.getProperty("torlavex.stubs", "stubs"));
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8));
        settings = seed.getJSONObject("settings");
        users = list(seed, "users");
        poets = list(seed, "poets");
        poems = list(seed, "poems");
        comments = list(seed, "comments");
        jashn = list(seed, "jashn");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException, JSONException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend listening on " + backend.url());
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address for Config.GetURL(). */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Billing stand-in: the one way to give a user paid credit, called by test code alone. */
    public synchronized void giveCredit(String token, int days) {
        creditUntil.put(token, LocalDate.now().toEpochDay() + days);
    }

    /** What the SMS would have carried to this mobile: the last code printed to the log. */
    public synchronized String sentCode(String mobile) {
        return smsOutbox.get(mobile);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // As the text came: a path such as "//panel/..." would otherwise parse as an authority.
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            }
            String action = params.get("do");
            if (action != null) {
                JSONObject reply = act(action, params, uploads);
                if (reply == null) {
                    send(ex, 404, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            int panel = path.indexOf("/panel/");
            byte[] file = panel < 0 ? null : file(path.substring(panel + 1));
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                uploads.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An uploaded file, a QR code made from the id, or a file shipped under stubs/panel. */
    private byte[] file(String path) throws Exception {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        if (path.startsWith("panel/qr/sa/") && find(poets, "SaID", name) != null) {
            return qr("poet:" + name);
        }
        if (path.startsWith("panel/qr/se/") && find(poems, "SeID", name) != null) {
            return qr("poem:" + name);
        }
        Path shipped = root.resolve(path).normalize();
        return shipped.startsWith(root.resolve("panel")) && Files.isRegularFile(shipped) ? Files.readAllBytes(shipped) : null;
    }

    // ---------------------------------------------------------------- actions

    private JSONObject act(String action, Map<String, String> p, Map<String, byte[]> uploads) throws JSONException {
        JSONObject user;
        JSONObject poet;
        JSONObject poem;
        switch (action) {
            case "Check_Etebar":
                return obj("status", settings.getString("Etebar"));
            case "GetNotificationsetting":
                return obj("Notification", notificationPending(find(users, "token", p.get("token"))));
            case "CheckNotifation":
                return obj("Notification", notificationPending(find(users, "Mobile", p.get("mobile"))));
            case "GetNotification": {
                JSONObject n = settings.getJSONObject("notification");
                return obj("Titr", n.getString("Titr"), "Desc", n.getString("Desc"), "Date", n.getString("Date"), "photo", n.getString("photo"));
            }
            case "UpdateNotificationSetting":
                user = find(users, "token", p.get("token"));
                if (user == null) {
                    return status("0", "کاربر یافت نشد");
                }
                user.put("dismissed", settings.getJSONObject("notification").getString("id"));
                return obj("status", "1");
            case "CheckUpdate":
                user = find(users, "Mobile", p.get("mobile"));
                if (user == null || user.getString("accepted").equals(settings.getString("version"))) {
                    return status("0", "برنامه شما به روز است");
                }
                return status("1", "نسخه جدید برنامه منتشر شده است");
            case "UpdateOK":
                user = find(users, "Mobile", p.get("mobile"));
                if (user == null) {
                    return status("0", "کاربر یافت نشد");
                }
                user.put("accepted", settings.getString("version"));
                return status("1", "از به روز رسانی برنامه سپاسگزاریم");
            case "CheckUserDisable":
                user = find(users, "Mobile", p.get("mobile"));
                return obj("is_active", user == null ? "1" : user.getString("active"));
            case "CheckShaerCreated":
            case "CheckSherCreated":
                poet = find(poets, "owner", nonEmpty(p.get("Token")));
                if (poet == null) {
                    return status("0", "ابتدا پروفایل شاعری خود را در بخش پروفایل بسازید");
                }
                return status("1", poet.getString("SaID"));
            case "RegisterUsers":
                return registerUser(p);
            case "ConfirmUsers":
                user = find(users, "token", p.get("token"));
                if (user == null || user.getString("code").isEmpty() || !user.getString("code").equals(p.get("user_code"))) {
                    return obj("status", "0", "msg", "کد تایید اشتباه است", "SubCode", "");
                }
                user.put("code", "");
                return obj("status", "1", "msg", "خوش آمدید", "SubCode", user.getString("SubCode"));
            case "GetUpdate":
                return status("1", settings.getString("updateNotes"));
            case "GetPricesTamdid": {
                JSONObject prices = settings.getJSONObject("prices");
                return obj("mone", prices.getString("mone"), "mtwo", prices.getString("mtwo"), "mthree", prices.getString("mthree"));
            }
            case "GetExpireDays": {
                Long until = creditUntil.get(p.get("Token"));
                long left = until == null ? 0 : until - LocalDate.now().toEpochDay();
                return left > 0 ? status("1", String.valueOf(left)) : status("0", "اعتبار شما تمام شده است");
            }
            case "GetJashn":
                return page(jashn, p, null);
            case "ReportsFa":
            case "ReportsSher":
                if (blank(p.get("Resean"))) {
                    return status("0", "لطفا متن گزارش را بنویسید");
                }
                reports.add(obj("kind", action, "id", p.get("saID"), "user", p.get("user_id"), "Resean", p.get("Resean"),
                        "Name", p.get("Name"), "date", shamsi(LocalDate.now())));
                return status("1", "گزارش شما ثبت شد و بررسی می شود");
            case "getShaers":
                return page(filter(poets, "SaStatus", "1"), p, "owner");
            case "ChangeViewCount":
                return countView(find(poets, "SaID", p.get("SaID")));
            case "ChangeViewCountSher":
                return countView(find(poems, "SeID", p.get("SeID")));
            case "GetSettingValue":
                return obj("TopSentense", settings.getString("TopSentense"));
            case "getsaInfo": {
                JSONArray data = new JSONArray();
                poet = find(poets, "SaID", p.get("saID"));
                if (poet != null) {
                    data.put(open(poet, "owner"));
                }
                return new JSONObject().put("data", data);
            }
            case "UpdateShaer":
                poet = find(poets, "SaID", p.get("SaID"));
                if (poet == null || !poet.getString("owner").equals(p.get("user_id"))) {
                    return status("0", "این پروفایل متعلق به شما نیست");
                }
                return saveShaer(poet, p, uploads, "اطلاعات شما ویرایش شد");
            case "RegisterShaer": {
                user = find(users, "token", nonEmpty(p.get("user_id")));
                if (user == null) {
                    return status("0", "ابتدا وارد حساب کاربری شوید");
                }
                if (find(poets, "owner", user.getString("token")) != null) {
                    return status("0", "پروفایل شاعری شما قبلا ساخته شده است");
                }
                String id = nextId(poets, "SaID");
                poet = obj("SaID", id, "owner", user.getString("token"), "SaPhoto", "", "SaEmtiaz", "0", "CountView", "0",
                        "SaSath", "تازه کار", "saMobile", user.getString("Mobile"), "RegisterShamsi", shamsi(LocalDate.now()),
                        "SaStatus", "0", "SamsgConf", PENDING, "SaQR", id + ".png");
                JSONObject reply = saveShaer(poet, p, uploads, id);
                if (reply.getString("status").equals("1")) {
                    poets.add(poet);
                }
                return reply;
            }
            case "getComments": {
                List<JSONObject> list = filter(comments, "SeID", p.get("SeID"));
                java.util.Collections.reverse(list);
                return page(list, p, "user");
            }
            case "getConfirmShers":
                return poemPage(filter(filter(poems, "SaID", p.get("saID")), "SatusConf", "1"), p);
            case "getConfirmShersType":
                return poemPage(filter(filter(poems, "SeType", GENRES.get(p.get("type"))), "SatusConf", "1"), p);
            case "getShers":
                return poemPage(filter(poems, "SaID", p.get("saID")), p);
            case "RegisterSher":
                poet = find(poets, "owner", nonEmpty(p.get("user_id")));
                if (poet == null) {
                    return status("0", "ابتدا پروفایل شاعری خود را بسازید");
                }
                poem = obj("SeID", nextId(poems, "SeID"), "SaID", poet.getString("SaID"), "SeDate", shamsi(LocalDate.now()),
                        "SeEmtiaz", "0", "CountView", "0", "voice", "");
                poem.put("SeQR", poem.getString("SeID") + ".png");
                JSONObject reply = savePoem(poem, p, uploads, "شعر شما ثبت شد و پس از بررسی منتشر می شود");
                if (reply.getString("status").equals("1")) {
                    poems.add(poem);
                }
                return reply;
            case "EditSher":
                poem = find(poems, "SeID", p.get("SeID"));
                poet = poem == null ? null : find(poets, "SaID", poem.getString("SaID"));
                if (poet == null || !poet.getString("owner").equals(p.get("user_id"))) {
                    return status("0", "این شعر متعلق به شما نیست");
                }
                return savePoem(poem, p, uploads, "شعر شما ویرایش شد و پس از بررسی منتشر می شود");
            case "DeleteSher":
                poem = find(poems, "SeID", p.get("SeID"));
                if (poem == null) {
                    return status("0", "شعر یافت نشد");
                }
                poems.remove(poem);
                comments.removeAll(filter(comments, "SeID", poem.getString("SeID")));
                return status("1", "شعر حذف شد");
            case "AddCommentEmtiaz":
                return addComment(p);
            case "GetAbout": {
                JSONObject about = settings.getJSONObject("about");
                return obj("titr", about.getString("titr"), "matn", about.getString("matn"),
                        "description", about.getString("description"), "photo1", about.getString("photo1"));
            }
            case "SendmessSupp":
                if (blank(p.get("Mess"))) {
                    return status("0", "لطفا متن پیام را بنویسید");
                }
                messages.add(obj("Mobile", p.get("Mobile"), "Mess", p.get("Mess"), "Name", p.get("Name"), "date", shamsi(LocalDate.now())));
                return status("1", "پیام شما به پشتیبانی ارسال شد");
            default:
                return null;
        }
    }

    private JSONObject registerUser(Map<String, String> p) throws JSONException {
        String name = p.getOrDefault("Name", "").trim();
        String mobile = p.getOrDefault("Mobile", "").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return obj("status", "0", "msg", "نام و موبایل را وارد کنید", "name", name, "mobile", mobile);
        }
        JSONObject user = find(users, "Mobile", mobile);
        if (user == null) {
            user = obj("token", token(), "Mobile", mobile, "active", "1", "accepted", "", "dismissed", "",
                    "SubCode", String.valueOf(10000 + users.size() + 1));
            users.add(user);
        }
        user.put("Name", name);
        String code = String.format("%04d", random.nextInt(10000));
        user.put("code", code);
        smsOutbox.put(mobile, code);
        System.out.println("[sms stand-in] code for " + mobile + ": " + code);
        return obj("status", "1", "msg", user.getString("token"), "name", name, "mobile", mobile);
    }

    private JSONObject saveShaer(JSONObject poet, Map<String, String> p, Map<String, byte[]> uploads, String okMessage) throws JSONException {
        if (blank(p.get("SName"))) {
            return status("0", "لطفا نام را وارد کنید");
        }
        String[] fields = {"SName", "SaName", "Takhalo", "SaTakhalos", "sabeghe", "SaSabegheh", "Year", "BriYear",
                "Mounth", "BiMount", "Day", "BiDay", "Desc", "SaZendegi", "City", "SaCity", "Bio", "SaBio",
                "showMobile", "showMobile"};
        for (int i = 0; i < fields.length; i += 2) {
            poet.put(fields[i + 1], p.getOrDefault(fields[i], ""));
        }
        if (uploads.containsKey("photo")) {
            String name = poet.getString("SaID") + "-" + token().substring(0, 6) + ".jpg";
            files.put("panel/images/Shaer/" + name, uploads.get("photo"));
            poet.put("SaPhoto", name);
        }
        return status("1", okMessage);
    }

    private JSONObject savePoem(JSONObject poem, Map<String, String> p, Map<String, byte[]> uploads, String okMessage) throws JSONException {
        if (blank(p.get("Title")) || blank(p.get("Body"))) {
            return status("0", "عنوان و متن شعر را وارد کنید");
        }
        String[] fields = {"Title", "SeTitle", "Body", "SeBody", "Ghaleb", "SeGhaleb", "Type", "SeType", "Sabk", "SeSabk"};
        for (int i = 0; i < fields.length; i += 2) {
            poem.put(fields[i + 1], p.getOrDefault(fields[i], ""));
        }
        poem.put("SatusConf", "0");
        poem.put("StatusMsg", PENDING);
        if (uploads.containsKey("file")) {
            String name = poem.getString("SeID") + ".mp3";
            files.put("panel/voice/" + name, uploads.get("file"));
            poem.put("voice", name);
        }
        return status("1", okMessage);
    }

    private JSONObject addComment(Map<String, String> p) throws JSONException {
        JSONObject user = find(users, "token", nonEmpty(p.get("user_id")));
        JSONObject poem = find(poems, "SeID", p.get("SeID"));
        if (user == null || poem == null) {
            return status("0", "ابتدا وارد حساب کاربری شوید");
        }
        int rating;
        try {
            rating = Integer.parseInt(p.getOrDefault("Emtiaz", "").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return status("0", "لطفا امتیاز را انتخاب کنید");
        }
        comments.add(obj("SeID", poem.getString("SeID"), "UName", user.getString("Name"), "user", user.getString("token"),
                "Comment", p.getOrDefault("Comment", ""), "CoDate", shamsi(LocalDate.now()), "Emtiaz", String.valueOf(rating)));
        int sum = 0;
        List<JSONObject> rated = filter(comments, "SeID", poem.getString("SeID"));
        for (JSONObject c : rated) {
            sum += Integer.parseInt(c.getString("Emtiaz"));
        }
        poem.put("SeEmtiaz", String.format(java.util.Locale.ROOT, "%.1f", (double) sum / rated.size()));
        return status("1", "نظر و امتیاز شما ثبت شد");
    }

    private static JSONObject countView(JSONObject item) throws JSONException {
        if (item == null) {
            return status("0", "یافت نشد");
        }
        String count = String.valueOf(Long.parseLong(item.getString("CountView")) + 1);
        item.put("CountView", count);
        return status("1", count);
    }

    private String notificationPending(JSONObject user) throws JSONException {
        String current = settings.getJSONObject("notification").getString("id");
        return user != null && !user.getString("dismissed").equals(current) ? "1" : "0";
    }

    // ---------------------------------------------------------------- helpers

    /** One page of ten; a page past the end answers status "0" and count_row 0. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> p, String hidden) throws JSONException {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            data.put(hidden == null ? items.get(i) : open(items.get(i), hidden));
        }
        JSONObject reply = data.length() > 0 ? status("1", "") : status("0", "موردی یافت نشد");
        reply.put("count_row", data.length());
        reply.put("data", data);
        return reply;
    }

    /** Poems with their poet's name and photo, as the lists read them. */
    private JSONObject poemPage(List<JSONObject> list, Map<String, String> p) throws JSONException {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject poem : list) {
            JSONObject poet = find(poets, "SaID", poem.getString("SaID"));
            JSONObject row = new JSONObject(poem.toString());
            row.put("ShaerName", poet == null ? "" : poet.getString("SaName"));
            row.put("ShaerPhoto", poet == null ? "" : poet.getString("SaPhoto"));
            shown.add(row);
        }
        return page(shown, p, null);
    }

    /** A copy without the one field that is kept from the replies. */
    private static JSONObject open(JSONObject item, String hidden) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        copy.remove(hidden);
        return copy;
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        JSONArray array = seed.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        List<JSONObject> found = filter(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> filter(List<JSONObject> list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list) {
            if (value != null && value.equals(item.optString(key, null))) {
                found.add(item);
            }
        }
        return found;
    }

    private static String nextId(List<JSONObject> list, String key) throws JSONException {
        long max = 0;
        for (JSONObject item : list) {
            max = Math.max(max, Long.parseLong(item.getString(key)));
        }
        return String.valueOf(max + 1);
    }

    private static String nonEmpty(String s) {
        return blank(s) ? null : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static JSONObject status(String status, String msg) throws JSONException {
        return obj("status", status, "msg", msg);
    }

    private static JSONObject obj(String... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** A Gregorian date as a Shamsi (Persian calendar) string such as 1403/09/27. */
    static String shamsi(LocalDate date) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = date.getYear(), gm = date.getMonthValue();
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + date.getDayOfMonth() + daysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", jy, jm, jd);
    }

    /** A QR code of the text as a black-on-white PNG. */
    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < m.getHeight(); y++) {
            raw.write(0);
            for (int x = 0; x < m.getWidth(); x++) {
                raw.write(m.get(x, y) ? 0 : 255);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = java.nio.ByteBuffer.allocate(13).putInt(m.getWidth()).putInt(m.getHeight())
                .put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array();
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
