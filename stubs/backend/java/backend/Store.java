/*
 * A STAND-IN for the app's backend and for the BTC rate service, written from the app's own calls:
 * the in-memory store and the rule of each endpoint. Every answer is computed from the request and
 * the store (seeded from stubs/backend/seed.json by BackendStandIn.start()).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Keeps an in-memory JSON store parsed from a seed string and answers path-routed requests against
 * it. handle() picks the endpoint, and each endpoint reads or changes the shared db object in
 * place and returns a Reply with an HTTP code and serialized JSON. Requests are handled one at a
 * time because handle() and upload() are synchronized. A user registers with signIn and confirms
 * with the OTP through verify; login, wallet, recharge and the ad calls then find only verified
 * users.
 */
final class Store {
    static final class Reply {
        final int code;
        final String json;
        Reply(int code, JsonObject o) { this.code = code; this.json = GSON.toJson(o); }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE = 10, HOME = 5;
    private static final String[] USER_FIELDS = {"Id", "UID", "Name", "Mobile", "Email", "Phone", "Address", "Country", "City", "PhoneCode"};
    private static final String[] OWN_FIELDS = {"owner", "contentType", "post"}; // kept in the store, not sent

    private final JsonObject db;                                   // the seed, changed in place
    private final Map<String, byte[]> uploads = new HashMap<>();   // uploaded images by file name
    private final Random random = new Random();
    private int nextPostId;                                        // never reused, so upload names stay unique

    Store(String seedJson) {
        db = new JsonParser().parse(seedJson).getAsJsonObject();
        nextPostId = maxId(arr("classifieds"), "classify_id") + 1;
    }

    synchronized byte[] upload(String name) { return uploads.get(name); }

    /** Routes by path (the host is ignored): /api/user/X, /api/v1/getoperator1, /api/v2/recharge, /data/pricemulti. */
    synchronized Reply handle(String path, Map<String, String> q, String body, String imageBase) {
        if (path.equals("/data/pricemulti")) return ok(rates(q));
        if (path.equals("/api/v1/getoperator1")) return ok(operators(q.get("type")));
        if (path.equals("/api/v2/recharge")) return ok(recharge(q, true));
        if (!path.startsWith("/api/user/")) return notFound(path);
        String ep = path.substring("/api/user/".length());
        if (ep.startsWith("http:")) return ok(addMoney(q)); // AddMoneyActivity puts its base URL twice in the path
        switch (ep) {
            case "SignIn": return ok(signIn(json(body)));
            case "GetVerification": return ok(verify(p(q, "otp"), p(q, "mobile"), p(q, "email")));
            case "Login": return ok(login(p(q, "Mobile"), p(q, "pass")));
            case "forgotPassword": return ok(forgotPassword(p(q, "Mobile")));
            case "changePassword": return ok(changePassword(q));
            case "SendOtp": return ok(sendOtp(p(q, "Otp"), p(q, "mobile")));
            case "GetCountry": return ok(list(true, "Success", arr("countries")));
            case "GetCompany": return ok(list(true, "Success", arr("companies")));
            case "dashboard": return ok(dashboard());
            case "GetEnNews": return ok(page(newest(arr("engNews"), "date", "eng_id"), q.get("index"), "news"));
            case "GetHnNews": return ok(page(newest(arr("hinNews"), "date", "hind_id"), q.get("index"), "news"));
            case "GetMenuPost": return ok(page(newest(menu(p(q, "menuID")), "date", "new_id"), q.get("index"), "posts"));
            case "GetLetestAds": return ok(list(true, "Success", newest(arr("mlmAds"), "StartDate", "post_id")));
            case "GetMlmClassified": return ok(list(true, "Success", publicAds("I")));
            case "GetVideoAds": return ok(list(true, "Success", publicAds("V")));
            case "walletAmount": return ok(wallet(p(q, "uid"), p(q, "mobile")));
            case "recharge": return ok(recharge(q, false));
            case "RechargeReport": return ok(rechargeReport(p(q, "uid"), p(q, "mobile")));
            case "getUserAds": return ok(userAds(p(q, "uid"), p(q, "mobile")));
            case "AddClassifiedPost": return ok(addPost(json(body), imageBase));
            case "deleteClassifiedPost": return ok(deletePosts(json(body)));
            default: return notFound(path);
        }
    }

    // ---- users, OTP, passwords, SMS ----

    private JsonObject signIn(JsonObject b) {
        if (b == null) return status(false, "Invalid request body");
        String name = f(b, "Name", "UserName"), mobile = f(b, "Mobile", "MobileNo", "mobile_no"),
                email = f(b, "Email", "email_id"), pass = f(b, "Password", "pass");
        if (name.isEmpty() || mobile.isEmpty() || email.isEmpty() || pass.isEmpty())
            return status(false, "Name, mobile, email and password are required");
        JsonObject u = userByMobile(mobile);
        if (u != null && u.get("Verified").getAsBoolean()) return status(false, "Mobile number is already registered");
        if (u == null) {
            int id = maxId(arr("users"), "Id") + 1;
            u = new JsonObject();
            u.addProperty("Id", id);
            u.addProperty("UID", "MLM" + (1000 + id));
            u.addProperty("Balance", 0);
            arr("users").add(u);
        }
        u.addProperty("Name", name);
        u.addProperty("Mobile", mobile);
        u.addProperty("Email", email);
        u.addProperty("Phone", f(b, "Phone").isEmpty() ? mobile : f(b, "Phone"));
        u.addProperty("Address", f(b, "Address"));
        u.addProperty("Country", f(b, "Country"));
        u.addProperty("City", f(b, "City"));
        u.addProperty("PhoneCode", f(b, "PhoneCode", "phonecode", "phone_code"));
        u.addProperty("Password", pass);
        u.addProperty("Verified", false);
        String otp = String.valueOf(1000 + random.nextInt(9000));
        u.addProperty("Otp", otp);
        BackendStandIn.sendSms(mobile, "Your OTP is " + otp);
        return status(true, "OTP has been sent to your mobile number");
    }

    private JsonObject verify(String otp, String mobile, String email) {
        JsonObject u = userByMobile(mobile);
        if (u == null || u.get("Verified").getAsBoolean()) return status(false, "No registration is waiting for this mobile number");
        if (!email.isEmpty() && !email.equalsIgnoreCase(s(u, "Email"))) return status(false, "Email does not match the registration");
        if (otp.isEmpty() || !otp.equals(s(u, "Otp"))) return status(false, "Invalid OTP");
        u.addProperty("Verified", true);
        u.remove("Otp");
        return withData(status(true, "Registration verified successfully"), publicUser(u));
    }

    private JsonObject login(String mobile, String pass) {
        if (mobile.isEmpty() || pass.isEmpty()) return status(false, "Mobile number and password are required");
        JsonObject u = userByMobile(mobile);
        if (u == null) return status(false, "Mobile number is not registered");
        if (!u.get("Verified").getAsBoolean()) return status(false, "Please verify your mobile number first");
        if (!pass.equals(s(u, "Password"))) return status(false, "Invalid mobile number or password");
        return withData(status(true, "Login successfully"), publicUser(u));
    }

    private JsonObject forgotPassword(String mobile) {
        JsonObject u = userByMobile(mobile);
        if (mobile.isEmpty() || u == null || !u.get("Verified").getAsBoolean()) return status(false, "Mobile number is not registered");
        BackendStandIn.sendSms(mobile, "Your MLM Ads password is " + s(u, "Password"));
        return status(true, "Your password has been sent to your registered mobile number");
    }

    private JsonObject changePassword(Map<String, String> q) {
        JsonObject u = user(p(q, "uid"), p(q, "mobile"));
        if (u == null) return status(false, "User not found");
        if (p(q, "newpassword").isEmpty()) return status(false, "New password is required");
        if (!p(q, "oldpassword").equals(s(u, "Password"))) return status(false, "Old password does not match");
        u.addProperty("Password", p(q, "newpassword"));
        return status(true, "Password changed successfully");
    }

    private JsonObject sendOtp(String text, String mobile) {
        if (text.isEmpty() || mobile.isEmpty()) return status(false, "Mobile number and message are required");
        if (!mobile.matches("\\+?\\d{10,13}")) return status(false, "Invalid mobile number");
        BackendStandIn.sendSms(mobile, text);
        return status(true, "Message sent to " + mobile);
    }

    // ---- wallet and recharge ----

    private JsonObject wallet(String uid, String mobile) {
        JsonObject u = user(uid, mobile);
        if (u == null) return status(false, "User not found");
        JsonObject o = status(true, "Wallet balance");
        o.addProperty("data", money(u.get("Balance").getAsDouble()));
        return o;
    }

    /** v1 (/api/user/recharge) answers Status/Message; v2 (/api/v2/recharge, no uid: trackid) answers status/message. */
    private JsonObject recharge(Map<String, String> q, boolean v2) {
        JsonObject u = user(p(q, "uid"), "");
        if (u == null && v2) { // the v2 caller sends no uid: its trackid is the user's Id (or mobile)
            u = byField("Id", p(q, "trackid"));
            if (u == null || !u.get("Verified").getAsBoolean()) u = user("", p(q, "trackid"));
        }
        String number = p(q, "number");
        double amount = amount(p(q, "amount"));
        JsonObject r;
        if (u == null) r = status(false, "User not found");
        else if (number.isEmpty()) r = status(false, "Please enter the number to recharge");
        else if (amount <= 0) r = status(false, "Invalid amount");
        else if (amount > u.get("Balance").getAsDouble() + 1e-9) r = status(false, "Insufficient wallet balance");
        else {
            u.addProperty("Balance", u.get("Balance").getAsDouble() - amount);
            String ref = "RC" + (100001 + arr("recharges").size());
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", s(u, "UID"));
            rec.addProperty("status", "SUCCESS");
            rec.addProperty("mobile", number);
            rec.addProperty("amount", money(amount));
            rec.addProperty("date", now("yyyy-MM-dd HH:mm:ss"));
            rec.addProperty("opname", p(q, "opname").isEmpty() ? operatorName(p(q, "provider_id")) : p(q, "opname"));
            rec.addProperty("referenceno", ref);
            arr("recharges").add(rec);
            r = status(true, "Recharge of INR " + money(amount) + " for " + number + " is successful. Reference no " + ref);
        }
        if (!v2) return r;
        JsonObject lower = new JsonObject();
        lower.add("status", r.get("Status"));
        lower.add("message", r.get("Message"));
        return lower;
    }

    private JsonObject rechargeReport(String uid, String mobile) {
        JsonObject u = user(uid, mobile);
        if (u == null) return status(false, "User not found");
        JsonArray out = new JsonArray();
        JsonArray all = arr("recharges");
        for (int i = all.size() - 1; i >= 0; i--) { // newest first
            JsonObject r = all.get(i).getAsJsonObject();
            if (s(r, "uid").equals(s(u, "UID"))) out.add(copy(r, "status", "mobile", "amount", "date", "opname", "referenceno"));
        }
        return list(true, out.size() == 0 ? "No recharge yet" : "Success", out);
    }

    /** The add-money call of AddMoneyActivity (after the payment gateway said success): lower-case status/message. */
    private JsonObject addMoney(Map<String, String> q) {
        JsonObject u = user(p(q, "uid"), p(q, "mobile")), o = new JsonObject();
        double amount = amount(p(q, "amount"));
        if (u == null || amount <= 0) {
            o.addProperty("status", false);
            o.addProperty("message", u == null ? "User not found" : "Invalid amount");
            return o;
        }
        u.addProperty("Balance", u.get("Balance").getAsDouble() + amount);
        o.addProperty("status", true);
        o.addProperty("message", "INR " + money(amount) + " added to your wallet. Balance INR " + money(u.get("Balance").getAsDouble()));
        return o;
    }

    private JsonObject operators(String type) {
        JsonObject o = new JsonObject();
        JsonObject all = db.getAsJsonObject("operators");
        for (Map.Entry<String, JsonElement> e : all.entrySet())
            if (e.getKey().equalsIgnoreCase(type == null ? "" : type)) {
                o.addProperty("status", "1");
                o.add("response", e.getValue());
                return o;
            }
        o.addProperty("status", "0");
        o.addProperty("message", "Unknown operator type");
        o.add("response", new JsonArray());
        return o;
    }

    private String operatorName(String id) {
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("operators").entrySet())
            for (JsonElement op : e.getValue().getAsJsonArray())
                if (s(op.getAsJsonObject(), "id").equals(id)) return s(op.getAsJsonObject(), "operatorname");
        return "";
    }

    // ---- news, ads, home ----

    private JsonObject dashboard() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", "Success");
        JsonObject news = new JsonObject();
        news.add("news", db.get("breakingNews"));
        o.add("news", news);
        o.add("banner", db.get("banner"));
        o.add("Popup", db.get("popup"));
        o.add("homeSlider", arr("homeSlider"));
        o.add("miniSlider", arr("miniSlider"));
        o.add("engNews", first(newest(arr("engNews"), "date", "eng_id"), HOME));
        o.add("hinNews", first(newest(arr("hinNews"), "date", "hind_id"), HOME));
        o.add("latestAds", first(newest(arr("mlmAds"), "StartDate", "post_id"), HOME));
        o.add("classifiedAds", first(publicAds("I"), HOME));
        return o;
    }

    private JsonArray menu(String menuId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("menuPosts")) if (s(e.getAsJsonObject(), "MenuId").equals(menuId)) out.add(e);
        return out;
    }

    /** 1-based pages of 10; a page past the end is Status false. */
    private JsonObject page(JsonArray all, String index, String what) {
        int i;
        try { i = Integer.parseInt(index == null ? "" : index.trim()); } catch (NumberFormatException e) { i = 0; }
        if (i < 1) return status(false, "Invalid page index");
        if ((i - 1) * PAGE >= all.size()) return status(false, i == 1 ? "No " + what + " found" : "No more " + what);
        JsonArray out = new JsonArray();
        for (int k = (i - 1) * PAGE; k < Math.min(all.size(), i * PAGE); k++) out.add(all.get(k));
        return list(true, "Success", out);
    }

    /** Approved classified ads of one content type (I image, V video), newest first, owner fields dropped. */
    private JsonArray publicAds(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(arr("classifieds"), "date", "classify_id")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "contentType").equals(type) && s(a, "post").equalsIgnoreCase("Approved")) {
                JsonObject c = new JsonObject();
                for (Map.Entry<String, JsonElement> f : a.entrySet())
                    if (!Arrays.asList(OWN_FIELDS).contains(f.getKey())) c.add(f.getKey(), f.getValue());
                out.add(c);
            }
        }
        return out;
    }

    // ---- the user's own classified posts ----

    private JsonObject userAds(String uid, String mobile) {
        JsonObject u = user(uid, mobile);
        if (u == null) return status(false, "User not found");
        JsonObject o = status(true, "Success");
        JsonArray image = new JsonArray(), video = new JsonArray();
        for (JsonElement e : newest(arr("classifieds"), "date", "classify_id")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("owner").getAsInt() != u.get("Id").getAsInt()) continue;
            JsonObject c = new JsonObject();
            c.add("classify_id", a.get("classify_id"));
            c.add("title", a.get("title"));
            c.add("ADate", a.get("date"));
            c.add("image", a.get("upload_file"));
            c.add("description", a.get("description"));
            c.add("youtube", a.get("Video"));
            (s(a, "contentType").equals("V") ? video : image).add(c);
        }
        o.add("image", image);
        o.add("video", video);
        return o;
    }

    private JsonObject addPost(JsonObject b, String imageBase) {
        if (b == null) return status(false, "Invalid request body");
        JsonObject u = byField("Id", f(b, "userID"));
        if (u == null || !u.get("Verified").getAsBoolean()) return status(false, "User not found");
        String type = f(b, "contentType"), title = f(b, "title"), desc = f(b, "description");
        if (title.isEmpty() || desc.isEmpty()) return status(false, "Title and description are required");
        if (!type.equals("I") && !type.equals("V")) return status(false, "Unknown content type");
        String file = "", video = "";
        if (type.equals("V")) {
            video = f(b, "Video");
            if (video.isEmpty()) return status(false, "Video link is required");
        } else {
            byte[] img;
            try { img = Base64.getMimeDecoder().decode(f(b, "upload_file")); } catch (IllegalArgumentException e) { img = new byte[0]; }
            if (img.length == 0) return status(false, "Image is required");
            String name = "upload" + nextPostId + (img.length > 1 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8 ? ".jpg" : ".png");
            uploads.put(name, img);
            file = imageBase + name;
        }
        int id = nextPostId++;
        String post = f(b, "post").isEmpty() ? "Approved" : f(b, "post");
        JsonObject a = new JsonObject();
        a.addProperty("classify_id", id);
        a.add("owner", u.get("Id"));
        a.addProperty("contentType", type);
        a.addProperty("post", post);
        a.addProperty("name", f(b, "name").isEmpty() ? s(u, "Name") : f(b, "name"));
        a.addProperty("title", title);
        a.addProperty("date", now("yyyy-MM-dd"));
        a.addProperty("upload_file", file);
        a.addProperty("description", desc);
        a.addProperty("Video", video);
        a.addProperty("contact_no", f(b, "phone").isEmpty() ? s(u, "Mobile") : f(b, "phone"));
        a.addProperty("mobile_no", s(u, "Mobile"));
        a.addProperty("email_id", s(u, "Email"));
        a.addProperty("address", (s(u, "Address") + ", " + s(u, "City")).replaceAll("^, |, $", ""));
        arr("classifieds").add(a);
        return status(true, post.equalsIgnoreCase("Approved") ? "Your post has been published" : "Your post is waiting for approval");
    }

    /** Deletes the listed posts only if every one belongs to the caller; else deletes nothing. */
    private JsonObject deletePosts(JsonObject b) {
        if (b == null) return status(false, "Invalid request body");
        JsonObject u = user(f(b, "UID"), f(b, "mobile"));
        if (u == null) return status(false, "User not found");
        JsonArray ids = b.has("deletepost") && b.get("deletepost").isJsonArray() ? b.getAsJsonArray("deletepost") : new JsonArray();
        if (ids.size() == 0) return status(false, "Select a post to delete");
        List<JsonElement> doomed = new ArrayList<>();
        for (JsonElement e : ids) {
            String id = e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString();
            JsonObject a = null;
            for (JsonElement c : arr("classifieds")) if (s(c.getAsJsonObject(), "classify_id").equals(id)) a = c.getAsJsonObject();
            if (a == null) return status(false, "Post " + id + " not found");
            if (a.get("owner").getAsInt() != u.get("Id").getAsInt()) return status(false, "Post " + id + " is not yours");
            doomed.add(a);
        }
        for (JsonElement a : doomed) arr("classifieds").remove(a);
        return status(true, doomed.size() + (doomed.size() == 1 ? " post" : " posts") + " deleted successfully");
    }

    // ---- BTC rates (min-api.cryptocompare.com/data/pricemulti) ----

    private JsonObject rates(Map<String, String> q) {
        // Prices come from the fixed "rates" table in the seed, so they never change between
        // calls, unlike the public pricemulti service, which returns current market prices.
        JsonObject table = db.getAsJsonObject("rates"), out = new JsonObject();
        for (String f : p(q, "fsyms").toUpperCase(Locale.ROOT).split(",")) {
            if (!table.has(f.trim())) continue;
            JsonObject row = new JsonObject(), known = table.getAsJsonObject(f.trim());
            for (String t : p(q, "tsyms").toUpperCase(Locale.ROOT).split(","))
                if (known.has(t.trim())) row.add(t.trim(), known.get(t.trim()));
            if (row.size() > 0) out.add(f.trim(), row);
        }
        if (out.size() == 0) {
            out.addProperty("Response", "Error");
            out.addProperty("Message", "There is no data for the symbols " + p(q, "fsyms") + " / " + p(q, "tsyms"));
        }
        return out;
    }

    // ---- helpers ----

    private JsonArray arr(String key) { return db.getAsJsonArray(key); }

    private JsonObject userByMobile(String mobile) { return mobile.isEmpty() ? null : byField("Mobile", mobile); }

    /** A verified user by UID (and mobile when given), or by mobile alone when no UID is given. */
    private JsonObject user(String uid, String mobile) {
        if (uid.isEmpty() && mobile.isEmpty()) return null;
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if ((uid.isEmpty() || uid.equals(s(u, "UID"))) && (mobile.isEmpty() || mobile.equals(s(u, "Mobile")))
                    && u.get("Verified").getAsBoolean()) return u;
        }
        return null;
    }

    private JsonObject byField(String field, String value) {
        for (JsonElement e : arr("users")) if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject publicUser(JsonObject u) { return copy(u, USER_FIELDS); }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        return c;
    }

    /** Newest first: by the date field, then by id, both descending. */
    private static JsonArray newest(JsonArray in, final String date, final String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : in) l.add(e.getAsJsonObject());
        l.sort(Comparator.comparing((JsonObject o) -> s(o, date)).thenComparing(o -> o.get(id).getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : l) out.add(o);
        return out;
    }

    private static JsonArray first(JsonArray in, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, in.size()); i++) out.add(in.get(i));
        return out;
    }

    private static int maxId(JsonArray a, String key) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max;
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A string member ("" when absent or null). */
    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first non-empty of several spellings of a body field, matched without regard to case. */
    private static String f(JsonObject b, String... names) {
        for (String n : names)
            for (Map.Entry<String, JsonElement> e : b.entrySet())
                if (e.getKey().equalsIgnoreCase(n) && !s(b, e.getKey()).trim().isEmpty()) return s(b, e.getKey()).trim();
        return "";
    }

    private static String p(Map<String, String> q, String k) { return q.containsKey(k) ? q.get(k).trim() : ""; }

    private static double amount(String s) {
        try {
            double d = Double.parseDouble(s);
            return Double.isNaN(d) || Double.isInfinite(d) ? -1 : d;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String money(double d) { return String.format(Locale.US, "%.2f", d); }

    private static String now(String pattern) { return new SimpleDateFormat(pattern, Locale.US).format(new Date()); }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", ok);
        o.addProperty("Message", msg);
        return o;
    }

    private static JsonObject list(boolean ok, String msg, JsonArray data) { return withData(status(ok, msg), data); }

    private static JsonObject withData(JsonObject o, JsonElement data) { o.add("data", data); return o; }

    private static Reply ok(JsonObject o) { return new Reply(200, o); }

    private static Reply notFound(String path) { return new Reply(404, status(false, "Unknown endpoint " + path)); }
}
