/*
 * Stand-in for the app's HTTP backend, the building-lighting server that keeps the configuration and
 * commands the LCU controllers (the real one is not available). It is in-memory and meant for runs and
 * tests on this machine. It serves the /SmartLightResteasy/rest API that the app calls (form fields in,
 * {"errCode","msg","data"} out) and answers the app's UDP server discovery. It sends nothing to LCUs:
 * "upload to LCU" (GSave) only marks the stored items saved.
 * Seed: user administrator / admin123, "Building 1" with "Floor 1", LCUs, lights, devices, instances.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {

    public static final String BASE = "/SmartLightResteasy/rest";
    public static final String ADMIN = "administrator";
    public static final String ADMIN_PWD = "admin123";
    /** Password that /UserInfo/ResetPassword gives a user. */
    public static final String RESET_PWD = "123456";
    /** errCode for failures that utils/ErrorCode has no code for (its ServerException). */
    public static final int SERVER_ERROR = 9999;
    public static final int UNKNOWN_PATH = 404;
    private static final int FTYPE_AREA = 1003;
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final String[] LINKS = {"Switch_Group", "Rotary_Group", "Occupy_Group", "Light_Group"};
    /** Configuration tables, with a Saved flag; GSave's OType indexes them. */
    private static final String[] CONFIG = {"Area", "Group", "Scene", "Schedule", "WorkMode"};
    /** errCode for "no such row", per table (from utils/ErrorCode). */
    private static final Map<String, Integer> NOT_FOUND;
    static {
        Map<String, Integer> m = new HashMap<>();
        m.put("Equipment", 2801); m.put("User", 1006); m.put("Building", 1704); m.put("Floor", 1805);
        m.put("Lcu", 1407); m.put("Device", 9010); m.put("Instance", 9005); m.put("Gear", 5003);
        m.put("Area", 2002); m.put("Group", 7008); m.put("Scene", 1509); m.put("Schedule", 1609);
        m.put("WorkMode", 1908);
        NOT_FOUND = Collections.unmodifiableMap(m);
    }

    /** UDP port on 127.0.0.1 that the discovery answer is sent to (the app listens on 3033). */
    public volatile int discoveryReplyPort = 3033;

    private interface Handler { Object run(Map<String, String> p) throws Exception; }

    private interface Shape { Object of(JSONObject row); }

    /** A business error: answered as errCode + msg. */
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A success reply with its own msg. */
    private static final class Reply {
        final Object data; final String msg;
        Reply(Object data, String msg) { this.data = data; this.msg = msg; }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<Integer, JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final List<JSONObject> backups = new ArrayList<>();
    private final Map<String, String> snapshots = new HashMap<>();
    private int restoreStatus = 0;
    /** Scene items an area's lights show while a scene preview runs there. */
    private final Map<Integer, JSONArray> previews = new HashMap<>();
    private HttpServer http;
    private DatagramSocket udp;
    private ExecutorService pool;

    // ---------------------------------------------------------------- life cycle

    /** Starts the HTTP server and the discovery listener on 127.0.0.1; 0 picks a free port. */
    public static BackendStandIn start(int httpPort, int discoveryPort) {
        BackendStandIn s = new BackendStandIn();
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            s.udp = new DatagramSocket(new InetSocketAddress(lo, discoveryPort));
            s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        Thread t = new Thread(s::discoveryLoop, "backend-standin-discovery");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int getHttpPort() { return http.getAddress().getPort(); }

    public int getDiscoveryPort() { return udp.getLocalPort(); }

    public void stop() {
        if (http != null) http.stop(0);
        if (udp != null) udp.close();
        if (pool != null) pool.shutdownNow();
    }

    /** The scene items being previewed in the area, or null when no preview runs there. */
    public synchronized JSONArray preview(int areaId) { return previews.get(areaId); }

    /** Adds the phone (or sets its AuditState): 0 pending, 1 passed, 2 rejected. */
    public synchronized void addPhone(String deviceId, int auditState) {
        JSONObject e = phone(deviceId);
        if (e == null) e = add("Equipment", obj("DeviceId", deviceId, "Remark", "", "RegOS", "", "RegType", 1, "RegDate", now()));
        put(e, "AuditState", auditState);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int disc = args.length > 1 ? Integer.parseInt(args[1]) : 3034;
        BackendStandIn s = start(port, disc);
        System.out.println("Backend stand-in: http://127.0.0.1:" + s.getHttpPort() + BASE);
        System.out.println("Discovery: UDP 127.0.0.1:" + s.getDiscoveryPort() + ", answers to port " + s.discoveryReplyPort);
        System.out.println("Login: " + ADMIN + " / " + ADMIN_PWD);
        Thread.currentThread().join();
    }

    private BackendStandIn() {
        routes();
        seed();
    }

    // ---------------------------------------------------------------- transport

    private void discoveryLoop() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < in.getLength(); i++) hex.append(String.format("%02X", buf[i] & 0xFF));
                if (hex.length() < 12 || !hex.substring(8, 12).equals("FFFE")) continue;
                String answer = "5A5A5A5AFFFF0000000000000000" + "7F000001" + String.format("%04X", getHttpPort())
                        + "0000000000000000A5A5A5A5";
                byte[] out = new byte[answer.length() / 2];
                for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(answer.substring(2 * i, 2 * i + 2), 16);
                udp.send(new DatagramPacket(out, out.length, InetAddress.getByName("127.0.0.1"), discoveryReplyPort));
            } catch (IOException e) {
                if (udp.isClosed()) return;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath();
            Handler h = path.startsWith(BASE) ? routes.get(path.substring(BASE.length())) : null;
            synchronized (this) {
                body = h == null ? envelope(UNKNOWN_PATH, "Unknown path: " + path, null) : call(h, p);
            }
        } catch (RuntimeException e) {
            body = envelope(SERVER_ERROR, "Server error: " + e, null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String call(Handler h, Map<String, String> p) {
        try {
            Object r = h.run(p);
            return r instanceof Reply ? envelope(0, ((Reply) r).msg, page(((Reply) r).data, p)) : envelope(0, "OK", page(r, p));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            return envelope(SERVER_ERROR, "Bad request: " + e, null);
        }
    }

    /** Page PageIndex (from 1) of PageSize rows of a list, where the app sends both. */
    private static Object page(Object data, Map<String, String> p) {
        if (!(data instanceof JSONArray) || !p.containsKey("PageIndex") || !p.containsKey("PageSize")) return data;
        JSONArray all = (JSONArray) data, r = new JSONArray();
        int size = num(p, "PageSize");
        for (int i = Math.max(0, (num(p, "PageIndex") - 1) * size); i < all.length() && r.length() < size; i++) r.put(all.opt(i));
        return r;
    }

    private static String envelope(int code, String msg, Object data) {
        return obj("errCode", code, "msg", msg, "data", data).toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return m;
    }

    // ---------------------------------------------------------------- generic helpers

    private static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) { return put(new JSONObject(), kv); }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object with those keys of o that o has. */
    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) if (o.has(k)) put(r, k, o.opt(k));
        return r;
    }

    private static JSONArray arr(Collection<?> c) { return new JSONArray(c); }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String k) {
        String v = str(p, k);
        if (v.isEmpty()) return 0;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(SERVER_ERROR, k + " is not a number: " + v);
        }
    }

    private static boolean bool(String v) {
        return v != null && (v.equalsIgnoreCase("true") || v.matches("0*1"));
    }

    private static int hex(String v) {
        try {
            return Integer.parseInt(v.trim(), 16);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String required(Map<String, String> p, String k, int code) {
        String v = str(p, k);
        if (v.isEmpty()) throw new Fail(code, k + " must not be empty");
        return v;
    }

    /** The JSON array text in form field k. */
    private static JSONArray jsonArray(Map<String, String> p, String k) {
        try {
            return str(p, k).isEmpty() ? new JSONArray() : new JSONArray(str(p, k));
        } catch (JSONException e) {
            throw new Fail(SERVER_ERROR, k + " is not a JSON array");
        }
    }

    /** The "Id" values (numbers or numeric strings) of the objects in a JSON array. */
    private static List<Integer> ids(JSONArray a) {
        List<Integer> r = new ArrayList<>();
        if (a == null) return r;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            int id = o != null ? o.optInt("Id") : a.optInt(i);
            if (id != 0 && !r.contains(id)) r.add(id);
        }
        return r;
    }

    private static JSONArray idObjects(List<Integer> ids) {
        JSONArray a = new JSONArray();
        for (int id : ids) a.put(obj("Id", id));
        return a;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The rows that match the KeyWords form field in one of the keys, each in the given shape. */
    private static JSONArray found(Map<String, String> p, Collection<JSONObject> rows, Shape shape, String... keys) {
        String kw = str(p, "KeyWords").toLowerCase();
        JSONArray r = new JSONArray();
        for (JSONObject o : rows) {
            boolean match = kw.isEmpty();
            for (String k : keys) match |= o.optString(k).toLowerCase().contains(kw);
            if (match) r.put(shape.of(o));
        }
        return r;
    }

    private Map<Integer, JSONObject> t(String table) {
        Map<Integer, JSONObject> m = tables.get(table);
        if (m == null) tables.put(table, m = new LinkedHashMap<>());
        return m;
    }

    private List<JSONObject> all(String table) { return new ArrayList<>(t(table).values()); }

    private List<JSONObject> where(String table, String key, int value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : t(table).values()) if (o.optInt(key) == value) r.add(o);
        return r;
    }

    /** The rows of the table whose key is value, each in the given shape. */
    private JSONArray list(String table, String key, int value, Shape shape) {
        JSONArray r = new JSONArray();
        for (JSONObject o : where(table, key, value)) r.put(shape.of(o));
        return r;
    }

    private JSONObject add(String table, JSONObject row) {
        Integer last = seq.get(table);
        int id = last == null ? 1 : last + 1;
        seq.put(table, id);
        t(table).put(id, put(row, "Id", id));
        return row;
    }

    private JSONObject get(String table, int id) {
        JSONObject r = t(table).get(id);
        if (r == null) {
            Integer code = NOT_FOUND.get(table);
            throw new Fail(code == null ? SERVER_ERROR : code, table + " " + id + " does not exist");
        }
        return r;
    }

    /** The id in form field key, checked to exist in the table. */
    private int id(String table, Map<String, String> p, String key) { return get(table, num(p, key)).optInt("Id"); }

    /** The area of a new (form field AreaId) or stored (form field Id) row, checked to exist. */
    private int areaOf(String table, Map<String, String> p) {
        int area = num(p, "Id") == 0 ? num(p, "AreaId") : get(table, num(p, "Id")).optInt("AreaId");
        p.remove("AreaId");
        return get("Area", area).optInt("Id");
    }

    private String name(String table, int id, String key) {
        JSONObject r = t(table).get(id);
        return r == null ? "" : r.optString(key);
    }

    /**
     * Id 0 creates a row, another Id loads it; then the listed form fields are copied in ("Name:i"
     * stores an int, "Name:b" a boolean, "Name" the text). A new row gets "" / 0 / false for absent
     * fields. Configuration rows become unsaved.
     */
    private JSONObject save(String table, Map<String, String> p, String... fields) {
        int id = num(p, "Id");
        JSONObject r = id == 0 ? add(table, new JSONObject()) : get(table, id);
        for (String f : fields) {
            String[] k = f.split(":");
            char type = k.length > 1 ? k[1].charAt(0) : 's';
            if (!p.containsKey(k[0]) && id != 0) continue;
            put(r, k[0], type == 'i' ? (Object) num(p, k[0]) : type == 'b' ? (Object) bool(p.get(k[0])) : str(p, k[0]));
        }
        if (Arrays.asList(CONFIG).contains(table)) put(r, "Saved", false);
        return r;
    }

    /** Copies the form fields that the row already has, keeping each value's JSON type. */
    private static JSONObject update(JSONObject r, Map<String, String> p, String... skip) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (!r.has(k) || k.equals("Id") || Arrays.asList(skip).contains(k)) continue;
            Object old = r.opt(k);
            put(r, k, old instanceof Integer ? (Object) num(p, k) : old instanceof Boolean ? (Object) bool(e.getValue()) : e.getValue());
        }
        return r;
    }

    private static List<Integer> members(JSONObject group) { return ids(group.optJSONArray("Members")); }

    /** Groups of kind gType (0 lights, 2 instances) that hold the item. */
    private List<JSONObject> groupsOf(int gType, int itemId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : where("Group", "GType", gType)) if (members(g).contains(itemId)) r.add(g);
        return r;
    }

    // ---------------------------------------------------------------- reply shapes

    private JSONObject userJson(JSONObject u) {
        JSONObject r = copy(u);
        r.remove("Pwd");
        return r;
    }

    private JSONObject gearJson(JSONObject g) {
        JSONArray groups = new JSONArray();
        for (JSONObject x : groupsOf(0, g.optInt("Id"))) groups.put(pick(x, "Id", "GroupName", "Saved", "GType"));
        return put(copy(g), "GroupId", groups);
    }

    private JSONObject instanceJson(JSONObject i) {
        List<JSONObject> groups = groupsOf(2, i.optInt("Id"));
        return put(copy(i), "GroupId", groups.isEmpty() ? 0 : groups.get(0).optInt("Id"));
    }

    /** A group; colour-temperature groups get the range that all their lights share. */
    private JSONObject groupJson(JSONObject g) {
        JSONObject r = copy(g);
        r.remove("Members");
        int cool = Integer.MAX_VALUE, warm = 0;
        for (int id : members(g)) {
            JSONObject gear = g.optInt("GType") == 0 ? t("Gear").get(id) : null;
            if (gear == null || !gear.has("CoolColorTemp")) continue;
            cool = Math.min(cool, hex(gear.optString("CoolColorTemp")));
            warm = Math.max(warm, hex(gear.optString("WarmColorTemp")));
        }
        if (cool == Integer.MAX_VALUE) cool = 0;
        return put(r, "CoolColorTemp", String.format("%04X", cool), "WarmColorTemp", String.format("%04X", warm));
    }

    private JSONObject deviceJson(JSONObject d) {
        return put(copy(d), "InstanceList", list("Instance", "DeviceId", d.optInt("Id"), this::instanceJson));
    }

    /** GearList and DeviceList (with their InstanceList) of one LCU. */
    private JSONObject lcuContent(int lcuId) {
        return obj("Id", lcuId, "GearList", list("Gear", "LcuId", lcuId, this::gearJson),
                "DeviceList", list("Device", "LcuId", lcuId, this::deviceJson));
    }

    private boolean isSystem(int userId) {
        JSONObject u = t("User").get(userId);
        return u != null && u.optBoolean("IsSystem");
    }

    private JSONObject permission(int userId, int areaId) {
        for (JSONObject r : where("Permission", "UserId", userId)) if (r.optInt("DataId") == areaId) return r;
        return null;
    }

    /** Whether the user has the right (IsEdit, IsView, IsDelete) on the area; system users have all. */
    private boolean may(int userId, int areaId, String right) {
        JSONObject perm = permission(userId, areaId);
        return isSystem(userId) || perm != null && perm.optBoolean(right);
    }

    private JSONObject areaJson(JSONObject a, int userId) {
        int id = a.optInt("Id");
        return put(copy(a), "IsEdit", may(userId, id, "IsEdit"), "IsView", may(userId, id, "IsView"), "WorkModes",
                list("WorkMode", "AreaId", id, m -> pick(m, "Id", "WorkModeName", "CMode", "BGColor", "Saved", "IsRunning")));
    }

    private static boolean fixed(JSONObject mode) { return hex(mode.optString("CMode")) == 1; }

    private JSONObject modeJson(JSONObject m) {
        JSONObject r = copy(m);
        boolean fixed = fixed(m);
        for (String d : DAYS)
            put(r, d + "Name", fixed ? name("Scene", m.optInt(d), "SceneName") : name("Schedule", m.optInt(d), "ScheduleName"));
        put(r, "SceneId", fixed ? m.optInt("Sunday") : 0, "SceneName", fixed ? r.optString("SundayName") : "");
        for (int i = 1; i <= 4; i++) put(r, "ModeSwitch" + i + "Name", name("Group", m.optInt("ModeSwitch" + i), "GroupName"));
        return r;
    }

    /** A stored scene item with the names and type the app shows. */
    private JSONObject sceneItemJson(JSONObject item) {
        JSONObject r = copy(item);
        int target = item.optInt("Gear_Group");
        boolean isGroup = item.optBoolean("IsGear_Group");
        JSONObject g = t(isGroup ? "Group" : "Gear").get(target);
        put(r, "IsGear_Group", isGroup, "Level", item.optString("Level", "00000000"),
                "Gear_GroupName", g == null ? "" : g.optString(isGroup ? "GroupName" : "GearName"),
                "GType", g == null ? "00" : isGroup ? String.format("%02X", g.optInt("DetialType")) : g.optString("GType"),
                "GearSN", g == null || isGroup ? "" : g.optString("SN"));
        for (String k : LINKS) put(r, k, String.valueOf(item.optInt(k)), k + "Name", name("Group", item.optInt(k), "GroupName"));
        return r;
    }

    private JSONObject scheduleJson(JSONObject s) {
        JSONArray items = new JSONArray();
        JSONArray stored = s.optJSONArray("Items");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject it = stored.optJSONObject(i);
            items.put(obj("Id", it.optInt("Id"), "Clock", it.optString("Clock"), "SceneName", name("Scene", it.optInt("Id"), "SceneName")));
        }
        return put(copy(s), "Items", items);
    }

    private static JSONObject shortcutItem(JSONObject s) {
        return pick(s, "Id", "ShortCutName", "IsRunning", "BGColor", "FloorId", "GroupId");
    }

    private JSONObject userLogin(JSONObject u) {
        return put(userJson(u), "PermissionsList", list("Permission", "UserId", u.optInt("Id"), BackendStandIn::copy));
    }

    private JSONObject phone(String deviceId) {
        for (JSONObject e : t("Equipment").values()) if (e.optString("DeviceId").equals(deviceId)) return e;
        return null;
    }

    private JSONObject user(String userName) {
        for (JSONObject u : t("User").values()) if (u.optString("UserName").equals(userName)) return u;
        return null;
    }

    // ---------------------------------------------------------------- cascades

    private Void deleteBuilding(int id) {
        for (JSONObject f : where("Floor", "BuildingId", id)) deleteFloor(f.optInt("Id"));
        t("Building").remove(id);
        return null;
    }

    private Void deleteFloor(int id) {
        for (JSONObject a : where("Area", "FloorId", id)) deleteArea(a.optInt("Id"));
        for (JSONObject s : where("ShortCut", "FloorId", id)) t("ShortCut").remove(s.optInt("Id"));
        for (JSONObject l : where("Lcu", "FloorId", id)) releaseLcu(l);
        for (JSONObject g : all("ShortCutGroup")) if (where("ShortCut", "GroupId", g.optInt("Id")).isEmpty()) t("ShortCutGroup").remove(g.optInt("Id"));
        t("Floor").remove(id);
        return null;
    }

    private Void deleteArea(int id) {
        for (JSONObject g : where("Gear", "AreaId", id)) freeItem("Gear", g);
        for (JSONObject i : where("Instance", "AreaId", id)) freeItem("Instance", i);
        for (JSONObject g : where("Group", "AreaId", id)) deleteGroup(g.optInt("Id"));
        for (JSONObject s : where("Scene", "AreaId", id)) deleteScene(s.optInt("Id"));
        for (JSONObject s : where("Schedule", "AreaId", id)) deleteSchedule(s.optInt("Id"));
        for (JSONObject m : where("WorkMode", "AreaId", id)) deleteWorkMode(m.optInt("Id"));
        for (JSONObject r : where("Permission", "DataId", id)) t("Permission").remove(r.optInt("Id"));
        t("Area").remove(id);
        return null;
    }

    /** Takes a light or instance out of its area and its groups; scenes drop a light. */
    private void freeItem(String table, JSONObject item) {
        int id = item.optInt("Id");
        put(item, "AreaId", 0, "ChildAreaId", 0);
        boolean gear = table.equals("Gear");
        for (JSONObject g : groupsOf(gear ? 0 : 2, id)) {
            List<Integer> m = members(g);
            m.remove(Integer.valueOf(id));
            put(g, "Members", idObjects(m), "Saved", false);
        }
        if (gear) dropSceneItems("Gear_Group", id, false);
    }

    private void releaseLcu(JSONObject lcu) {
        put(lcu, "FloorId", 0);
        for (JSONObject g : where("Gear", "LcuId", lcu.optInt("Id"))) if (g.optInt("AreaId") != 0) freeItem("Gear", g);
        for (JSONObject i : where("Instance", "LcuId", lcu.optInt("Id"))) if (i.optInt("AreaId") != 0) freeItem("Instance", i);
    }

    /** Removes scene items whose key points at id (a light group when isGroup). */
    private void dropSceneItems(String key, int id, boolean isGroup) {
        for (JSONObject s : all("Scene")) {
            JSONArray items = s.optJSONArray("SceneItems"), kept = new JSONArray();
            boolean changed = false;
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                boolean drop = it.optInt(key) == id && it.optBoolean("IsGear_Group") == isGroup;
                changed |= drop;
                if (drop) continue;
                for (String k : LINKS) if (isGroup && it.optInt(k) == id) changed |= put(it, k, "0") != null;
                kept.put(it);
            }
            if (changed) put(s, "SceneItems", kept, "Saved", false);
        }
    }

    private Void deleteGroup(int id) {
        t("Group").remove(id);
        dropSceneItems("Gear_Group", id, true);
        for (JSONObject m : all("WorkMode"))
            for (int i = 1; i <= 4; i++) if (m.optInt("ModeSwitch" + i) == id) put(m, "ModeSwitch" + i, 0, "Saved", false);
        return null;
    }

    private Void deleteScene(int id) {
        t("Scene").remove(id);
        for (JSONObject s : all("Schedule")) {
            JSONArray items = s.optJSONArray("Items"), kept = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) if (items.optJSONObject(i).optInt("Id") != id) kept.put(items.optJSONObject(i));
            if (items != null && kept.length() != items.length()) put(s, "Items", kept, "Saved", false);
        }
        for (JSONObject m : all("WorkMode")) if (fixed(m) && m.optInt("Sunday") == id) put(m, "Sunday", 0, "Saved", false);
        return null;
    }

    private Void deleteSchedule(int id) {
        t("Schedule").remove(id);
        for (JSONObject m : all("WorkMode"))
            for (String d : DAYS) if (!fixed(m) && m.optInt(d) == id) put(m, d, 0, "Saved", false);
        return null;
    }

    private Void deleteWorkMode(int id) {
        t("WorkMode").remove(id);
        for (JSONObject s : all("ShortCut")) {
            List<Integer> modes = ids(s.optJSONArray("WorkModes"));
            if (modes.remove(Integer.valueOf(id))) put(s, "WorkModes", idObjects(modes));
        }
        return null;
    }

    /** Runs a work mode: it is the running one of its area. */
    private void runMode(JSONObject mode) {
        for (JSONObject m : where("WorkMode", "AreaId", mode.optInt("AreaId"))) put(m, "IsRunning", m == mode);
    }

    // ---------------------------------------------------------------- backup

    private String snapshot() {
        JSONObject data = new JSONObject(), ids = new JSONObject();
        for (Map.Entry<String, Map<Integer, JSONObject>> e : tables.entrySet()) put(data, e.getKey(), arr(e.getValue().values()));
        for (Map.Entry<String, Integer> e : seq.entrySet()) put(ids, e.getKey(), e.getValue());
        return obj("tables", data, "seq", ids).toString();
    }

    private void restore(String snapshot) throws JSONException {
        JSONObject s = new JSONObject(snapshot), data = s.getJSONObject("tables"), ids = s.getJSONObject("seq");
        tables.clear();
        seq.clear();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String table = it.next();
            JSONArray rows = data.getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) t(table).put(rows.getJSONObject(i).getInt("Id"), rows.getJSONObject(i));
        }
        for (Iterator<String> it = ids.keys(); it.hasNext(); ) {
            String table = it.next();
            seq.put(table, ids.getInt(table));
        }
    }

    /** Drops the configuration; keeps the administrator, the phones and the (unassigned) hardware. */
    private void reset() {
        for (String table : new String[]{"Building", "Floor", "Area", "Group", "Scene", "Schedule", "WorkMode",
                "ShortCut", "ShortCutGroup", "Permission"}) t(table).clear();
        for (JSONObject u : all("User")) if (!u.optString("UserName").equals(ADMIN)) t("User").remove(u.optInt("Id"));
        for (JSONObject l : all("Lcu")) put(l, "FloorId", 0);
        for (JSONObject g : all("Gear")) put(g, "AreaId", 0, "ChildAreaId", 0);
        for (JSONObject i : all("Instance")) put(i, "AreaId", 0, "ChildAreaId", 0);
    }

    // ---------------------------------------------------------------- seed

    /** GID of an LCU item: LCU id (14 bits), line (3), primary id (8), secondary id (7). */
    private static String gid(int lcu, int line, int primary, int secondary) {
        return String.format("%08X", (lcu << 18) | (line << 15) | (primary << 7) | secondary);
    }

    private void seed() {
        add("User", obj("UserName", ADMIN, "Pwd", ADMIN_PWD, "NickName", "Administrator", "Mobilephone", "",
                "Remark", "System administrator", "AuditState", 1, "Privilege", true, "IsSystem", true,
                "RegDate", now(), "EquipmentId", 0));
        add("Building", obj("BuildingName", "Building 1"));
        add("Floor", obj("BuildingId", 1, "FloorName", "Floor 1"));
        for (int n = 1; n <= 3; n++) {
            add("Lcu", obj("FloorId", n == 1 ? 1 : 0, "LcuName", "LCU " + n, "LcuId", String.format("%04X", n),
                    "Mac", String.format("02:00:00:00:00:%02X", n), "IP", "7F000001", "LcuPort", String.format("%04X", 5049 + n),
                    "DaliCount", 1, "PN", "4C43552D313030" /* "LCU-100", hex text as EditLcuActivity reads it */, "SN", String.format("%08X", 0x10000 + n), "GTIN", "0000000000000",
                    "HV", "0100", "SV", "0100", "ResponseTimeout", "0003", "ExecuteTimeout", "0014", "LinkFreeTime", "001E",
                    "Retry", "0003", "Pwd", "00000000"));
        }
        String[][] lights = {{"06", "LED light"}, {"07", "Switch"}, {"51", "Colour temperature light"}, {"53", "RGBW light"}, {"06", "LED light 2"}};
        for (int n = 0; n < lights.length; n++) {
            int lcu = n < 4 ? 1 : 2, addr = n < 4 ? n : 0;
            JSONObject g = obj("LcuId", lcu, "AreaId", 0, "ChildAreaId", 0, "GearName", lights[n][1], "GID", gid(lcu, 0, addr, 0),
                    "GearSN", String.format("%04X", addr), "SN", String.format("%012X", 0xA10000L + n + 1), "GType", lights[n][0],
                    "Actual", "00FE", "Charging", "00FE", "Fault", "00FE", "Dimming", "0000", "RateMove", "0007",
                    "Minimum", "0001", "Full", "00FE", "Lamps", "0001", "Scene", "0000", "Status", "0000",
                    "PhysicalMinimum", "0001", "OMode", "0000", "Version", "0001", "EVersion", "0001", "FVersion", "0001",
                    "HVersion", "0001", "GTIN", "0000000000000", "PartNO", "");
            if (lights[n][0].equals("06")) put(g, "DimmingCurve", "0000", "MoveLight", "0064", "DMode", "0000", "LType", "0000",
                    "MiniMoveLight", "0064", "FaultStatus", "0000", "SDMode", "0000", "Trait", "0000");
            if (lights[n][0].equals("07")) put(g, "UplinkSwitch", "0000", "UpstreamOff", "0000", "DownBreak", "0000",
                    "DownThrough", "0000", "FaultLocking", "0000", "SwitchStatus", "0000", "Switchtype", "0000", "Features", "0000");
            if (lights[n][0].equals("51")) put(g, "ActualColorTemp", "0FA0", "ChargingColorTemp", "0FA0", "FaultColorTemp", "0FA0",
                    "CoolColorTemp", "1964", "WarmColorTemp", "0AF0", "PhysicsCoolColorTemp", "1964", "PhysicsWarmColorTemp", "0AF0");
            if (lights[n][0].equals("53")) put(g, "ActualColor", "FFFFFF00", "ChargingColor", "FFFFFF00", "FaultColor", "FF000000");
            add("Gear", g);
        }
        String[][] devices = {{"01", "Button panel", "Button"}, {"03", "Occupancy sensor", "Detector"}, {"04", "Light sensor", "Brightness"}};
        for (int n = 0; n < devices.length; n++) {
            int lcu = n < 2 ? 1 : 2, addr = n < 2 ? n : 0;
            String deviceSN = String.format("%04X", addr);
            JSONObject d = add("Device", obj("LcuId", lcu, "DeviceName", devices[n][1], "DeviceSN", deviceSN,
                    "GID", gid(lcu, 0, 0x80 | addr, 0x7E), "RMode", "0000", "DStatus", "00", "Instances", "01", "Controller", "0000",
                    "IECV", "0008", "FV", "0100", "HV", "0100", "SN", String.format("%012X", 0xB10000L + n + 1),
                    "GTIN", "0000000000000", "PartNO", ""));
            JSONObject i = obj("DeviceId", d.optInt("Id"), "LcuId", lcu, "AreaId", 0, "ChildAreaId", 0, "InstanceName", devices[n][2],
                    "GID", gid(lcu, 0, 0x80 | addr, 0), "IType", devices[n][0], "SN", String.format("%012X", 0xC10000L + n + 1),
                    "DeviceSN", deviceSN, "ELevel", "00", "EFilter", "00", "InputData", "00", "IStatus", "00", "Resolution", "00",
                    "IsGlobal", false, "GroupSN", "", "LcuDali", 0);
            if (n == 0) put(i, "ShortClick", "0001", "DoubleClick", "0000", "LongClick", "0002", "StickingTime", "000A");
            else put(i, "Sensitivity", "0005", "DelayTime", "001E", "SetTime", "0000", "DStatus", "00");
            add("Instance", i);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void on(String path, Handler h) { routes.put(path, h); }

    private void routes() {
        // Phones and users
        on("/Equipment/FindBySN", p -> {
            JSONObject e = phone(required(p, "DeviceId", 2805));
            if (e == null) throw new Fail(2801, "This device is not registered");
            if (e.optInt("AuditState") != 1) throw new Fail(2802, "This device has not been approved yet");
            return copy(e);
        });
        on("/Equipment/Save", p -> {
            if (num(p, "Id") == 0 && phone(required(p, "DeviceId", 2805)) != null) throw new Fail(2808, "This device is already registered");
            JSONObject e = save("Equipment", p, "DeviceId", "Remark", "RegOS", "RegType:i");
            if (!e.has("AuditState")) put(e, "AuditState", 0, "RegDate", now());
            return new Reply(null, "Request sent. An administrator must approve this device.");
        });
        on("/Equipment/FindAll", p -> found(p, all("Equipment"), e -> e, "DeviceId", "Remark"));
        on("/Equipment/SaveAuditState", p -> put(get("Equipment", num(p, "Id")), "AuditState", num(p, "AuditState")));
        on("/Equipment/Delete", p -> {
            t("Equipment").remove(id("Equipment", p, "Id"));
            return null;
        });
        on("/UserInfo/Login", p -> {
            JSONObject u = user(required(p, "UserName", 1000));
            if (u == null) throw new Fail(1006, "User does not exist");
            if (!u.optString("Pwd").equals(p.get("Pwd"))) throw new Fail(1005, "Wrong password");
            if (u.optInt("AuditState") != 1) throw new Fail(1009, "User has not been approved");
            return userLogin(u);
        });
        on("/UserInfo/UserRegister", p -> {
            if (user(required(p, "UserName", 1000)) != null) throw new Fail(1001, "User name already exists");
            required(p, "Pwd", 1002);
            p.put("Id", "0");
            JSONObject u = save("User", p, "UserName", "Pwd", "NickName", "Mobilephone", "Remark", "EquipmentId:i");
            put(u, "AuditState", 0, "Privilege", false, "IsSystem", false, "RegDate", now());
            return new Reply(null, "Registered. An administrator must approve the account before you can log in.");
        });
        on("/UserInfo/Update", p -> {
            JSONObject u = get("User", num(p, "Id")), other = user(str(p, "UserName"));
            if (other != null && other != u) throw new Fail(1001, "User name already exists");
            if (u.optString("UserName").equals(ADMIN)) p.remove("UserName");
            return userJson(save("User", p, "NickName", "Mobilephone", "Remark", "UserName"));
        });
        on("/UserInfo/ChangePwd", p -> {
            JSONObject u = get("User", num(p, "Id"));
            if (!u.optString("Pwd").equals(p.get("OldPwd"))) throw new Fail(1015, "Old password is wrong");
            put(u, "Pwd", required(p, "NewPwd", 1002));
            return null;
        });
        on("/UserInfo/FindAll", p -> found(p, all("User"), this::userJson, "UserName", "NickName", "Mobilephone"));
        on("/UserInfo/SaveAuditState", p -> userJson(put(get("User", num(p, "Id")), "AuditState", num(p, "AuditState"))));
        on("/UserInfo/SaveIsSystem", p -> userJson(put(get("User", num(p, "Id")), "IsSystem", bool(p.get("IsSystem")))));
        on("/UserInfo/SavePrivilege", p -> userJson(put(get("User", num(p, "Id")), "Privilege", bool(p.get("Privilege")))));
        Handler deleteUser = p -> {
            JSONObject u = get("User", num(p, "Id"));
            if (u.optString("UserName").equals(ADMIN)) throw new Fail(1008, "The administrator cannot be deleted");
            for (JSONObject r : where("Permission", "UserId", u.optInt("Id"))) t("Permission").remove(r.optInt("Id"));
            t("User").remove(u.optInt("Id"));
            return null;
        };
        on("/UserInfo/Delete", deleteUser);
        on("/UserInfo/UpdateDelete", deleteUser);
        on("/UserInfo/ResetPassword", p -> {
            put(get("User", num(p, "UserId")), "Pwd", RESET_PWD);
            return new Reply(null, "Password reset to " + RESET_PWD);
        });

        // Permissions
        on("/PermissionList/FindAll", p -> {
            int user = num(p, "UserId");
            return new JSONArray().put(obj("FType", FTYPE_AREA, "PermissionList", list("Area", "FloorId", num(p, "FloorId"), a -> {
                int id = a.optInt("Id");
                return obj("DataId", id, "DName", a.optString("AreaName"), "DType", FTYPE_AREA, "IsEdit", may(user, id, "IsEdit"),
                        "IsView", may(user, id, "IsView"), "IsDelete", may(user, id, "IsDelete"));
            })));
        });
        on("/PermissionList/SaveDataPerimssion", p -> {
            int user = id("User", p, "UserId");
            JSONArray items = jsonArray(p, "DataItems");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                int area = get("Area", it.optInt("DataId")).optInt("Id");
                JSONObject r = permission(user, area);
                if (r == null) r = add("Permission", obj("UserId", user, "DataId", area));
                put(r, "DType", it.optInt("DType", FTYPE_AREA), "IsEdit", it.optBoolean("IsEdit"),
                        "IsView", it.optBoolean("IsView"), "IsDelete", it.optBoolean("IsDelete"));
            }
            return null;
        });

        // Buildings, floors, LCUs
        on("/Building/FindAll", p -> found(p, all("Building"), b -> put(copy(b), "Floors",
                list("Floor", "BuildingId", b.optInt("Id"), f -> pick(f, "Id", "FloorName", "BuildingId"))), "BuildingName"));
        on("/Building/Save", p -> {
            required(p, "BuildingName", 1701);
            return save("Building", p, "BuildingName");
        });
        on("/Building/Delete", p -> deleteBuilding(id("Building", p, "Id")));
        on("/Floors/Save", p -> {
            get("Building", num(p, "BuildingId"));
            required(p, "FloorName", 1803);
            List<Integer> lcus = ids(jsonArray(p, "LcuIds"));
            for (int id : lcus) get("Lcu", id);
            JSONObject f = save("Floor", p, "BuildingId:i", "FloorName");
            int floor = f.optInt("Id");
            for (JSONObject l : where("Lcu", "FloorId", floor)) if (!lcus.contains(l.optInt("Id"))) releaseLcu(l);
            for (int id : lcus) {
                JSONObject l = get("Lcu", id);
                if (l.optInt("FloorId") != floor) {
                    releaseLcu(l);
                    put(l, "FloorId", floor);
                }
            }
            return pick(f, "Id", "FloorName", "BuildingId");
        });
        on("/Floors/Delete", p -> deleteFloor(id("Floor", p, "Id")));
        on("/Floors/FindLcuByFloorId", p -> list("Lcu", "FloorId", id("Floor", p, "Id"), l -> l));
        on("/Floors/FindAllByFloorId", p -> obj("LcuInfo", list("Lcu", "FloorId", id("Floor", p, "Id"), l -> lcuContent(l.optInt("Id")))));
        on("/LcuInfo/FindAll", p -> found(p, where("Lcu", "FloorId", 0), l -> l, "LcuName", "Mac"));
        on("/LcuInfo/Save", p -> {
            JSONObject l = get("Lcu", num(p, "Id"));
            for (String k : new String[]{"LcuId", "ResponseTimeout", "ExecuteTimeout", "LinkFreeTime", "Retry"})
                if (p.containsKey(k) && hex(p.get(k)) < 0) throw new Fail(1403, k + " must be hexadecimal");
            return copy(update(l, p, "FloorId", "IP", "SN"));
        });
        on("/LcuInfo/FindAllById", p -> lcuContent(id("Lcu", p, "Id")));
        Handler lcuItem = p -> {
            int lcu = id("Lcu", p, "LcuId");
            String gid = str(p, "GID");
            for (String table : new String[]{"Gear", "Device"})
                for (JSONObject o : where(table, "LcuId", lcu)) if (o.optString("GID").equalsIgnoreCase(gid)) return null;
            throw new Fail(5003, "No light or device with GID " + gid + " on LCU " + lcu);
        };
        on("/LcuInfo/Discriminate", lcuItem);
        on("/LcuInfo/Distribution", lcuItem);
        on("/LcuInfo/GSave", p -> {
            int id = num(p, "Id"), type = num(p, "OType");
            if (type < 0 || type >= CONFIG.length) throw new Fail(SERVER_ERROR, "Unknown OType " + type);
            get(type == 0 ? "Floor" : "Area", id);
            List<JSONObject> rows = where(CONFIG[type], type == 0 ? "FloorId" : "AreaId", id);
            for (JSONObject r : rows) put(r, "Saved", true);
            return new Reply(null, rows.size() + " item(s) saved to the LCU");
        });

        // Lights, devices, instances
        on("/Gear/FindById", p -> gearJson(get("Gear", num(p, "Id"))));
        on("/Gear/Save", p -> gearJson(update(get("Gear", num(p, "Id")), p, "LcuId", "AreaId", "ChildAreaId", "GType", "GID", "SN")));
        on("/Instance/FindById", p -> instanceJson(get("Instance", num(p, "Id"))));
        on("/Instance/Save", p -> instanceJson(update(get("Instance", num(p, "Id")), p, "LcuId", "DeviceId", "AreaId", "ChildAreaId", "IType", "GID", "SN")));
        on("/Device/Save", p -> deviceJson(update(get("Device", num(p, "Id")), p, "LcuId", "GID", "SN", "DeviceSN")));

        // Areas
        on("/Area/FindAreaWorkModeById", p -> {
            JSONArray r = new JSONArray();
            for (JSONObject a : where("Area", "FloorId", id("Floor", p, "Id"))) {
                JSONObject area = areaJson(a, num(p, "UserId"));
                if (area.optBoolean("IsView")) r.put(area); // only the areas the user may view; system users see all
            }
            return r;
        });
        on("/Area/Save", p -> {
            boolean isNew = num(p, "Id") == 0;
            if (isNew) get("Floor", num(p, "FloorId"));
            required(p, "AreaName", 2005);
            JSONObject items;
            try {
                items = new JSONObject(str(p, "AreaItems").isEmpty() ? "{}" : str(p, "AreaItems"));
            } catch (JSONException e) {
                throw new Fail(SERVER_ERROR, "AreaItems is not a JSON object");
            }
            List<Integer> gears = ids(items.optJSONArray("Gears")), insts = ids(items.optJSONArray("Instances"));
            for (int id : gears) get("Gear", id);
            for (int id : insts) get("Instance", id);
            if (!isNew) p.remove("FloorId");
            JSONObject a = save("Area", p, "FloorId:i", "AreaName", "BGColor");
            int area = a.optInt("Id");
            for (String table : new String[]{"Gear", "Instance"}) {
                List<Integer> keep = table.equals("Gear") ? gears : insts;
                for (JSONObject o : where(table, "AreaId", area)) if (!keep.contains(o.optInt("Id"))) freeItem(table, o);
                for (int id : keep) {
                    JSONObject o = get(table, id);
                    if (o.optInt("AreaId") != area) {
                        if (o.optInt("AreaId") != 0) freeItem(table, o);
                        put(o, "AreaId", area);
                    }
                }
            }
            int user = num(p, "UserId");
            if (isNew && t("User").containsKey(user))
                add("Permission", obj("UserId", user, "DataId", area, "DType", FTYPE_AREA, "IsEdit", true, "IsView", true, "IsDelete", true));
            return put(copy(a), "id", area);
        });
        on("/Area/FindById", p -> {
            JSONObject a = get("Area", num(p, "Id"));
            int id = a.optInt("Id");
            return put(copy(a), "GearList", list("Gear", "AreaId", id, this::gearJson),
                    "InstanceList", list("Instance", "AreaId", id, this::instanceJson), "Groups", list("Group", "AreaId", id, this::groupJson));
        });
        on("/Area/Delete", p -> deleteArea(id("Area", p, "Id")));

        // Groups
        on("/Group/Save", p -> {
            int gType = p.containsKey("GType") || num(p, "Id") == 0 ? num(p, "GType") : get("Group", num(p, "Id")).optInt("GType");
            int area = areaOf("Group", p);
            required(p, "GroupName", 7003);
            List<Integer> items = ids(jsonArray(p, "ObjectId"));
            for (int id : items) if (get(gType == 0 ? "Gear" : "Instance", id).optInt("AreaId") != area)
                throw new Fail(gType == 0 ? 5009 : 9012, "Item " + id + " is not in area " + area);
            if (!p.containsKey("WorkMode") && num(p, "Id") == 0) p.put("WorkMode", "FFFF");
            if (!p.containsKey("IsGlobal") && num(p, "Id") == 0) p.put("IsGlobal", "0000");
            JSONObject g = save("Group", p, "GroupName", "GType:i", "DetialType:i", "WorkMode", "IsGlobal");
            put(g, "AreaId", area);
            for (int id : items)
                for (JSONObject other : groupsOf(gType, id)) {
                    if (other == g) continue;
                    List<Integer> m = members(other);
                    m.remove(Integer.valueOf(id));
                    put(other, "Members", idObjects(m), "Saved", false);
                }
            put(g, "Members", idObjects(items));
            return groupJson(g);
        });
        on("/Group/FindById", p -> {
            JSONObject g = get("Group", num(p, "Id"));
            boolean lights = g.optInt("GType") == 0;
            JSONArray items = new JSONArray();
            for (int id : members(g)) {
                JSONObject o = t(lights ? "Gear" : "Instance").get(id);
                if (o != null) items.put(obj("Id", id, "ItemName", o.optString(lights ? "GearName" : "InstanceName"), "SN", o.optString("SN")));
            }
            return put(groupJson(g), "Items", items);
        });
        on("/Group/Delete", p -> deleteGroup(id("Group", p, "Id")));
        on("/Group/FindByAreaIdAndType", p -> {
            JSONArray r = new JSONArray();
            int detail = p.containsKey("DetialType") ? num(p, "DetialType") : -1;
            for (JSONObject g : where("Group", "AreaId", id("Area", p, "AreaId")))
                if (g.optInt("GType") == num(p, "GType") && (detail == -1 || g.optInt("DetialType") == detail)) r.put(groupJson(g));
            return r;
        });

        // Scenes
        on("/Scene/FindByAreaId", p -> list("Scene", "AreaId", id("Area", p, "AreaId"), s -> pick(s, "Id", "SceneName", "Saved", "AreaId")));
        on("/Scene/FindById", p -> {
            JSONObject s = get("Scene", num(p, "Id"));
            JSONArray items = new JSONArray(), stored = s.optJSONArray("SceneItems");
            for (int i = 0; stored != null && i < stored.length(); i++) items.put(sceneItemJson(stored.optJSONObject(i)));
            return put(copy(s), "SceneItems", items);
        });
        on("/Scene/Save", p -> {
            int area = areaOf("Scene", p);
            required(p, "SceneName", 1506);
            JSONArray items = jsonArray(p, "SceneItems");
            for (int i = 0; i < items.length(); i++) if (items.optJSONObject(i) == null) throw new Fail(2400, "Scene item " + i + " is empty");
            return pick(put(save("Scene", p, "SceneName"), "AreaId", area, "SceneItems", items), "Id", "SceneName", "Saved", "AreaId");
        });
        on("/Scene/Preview", p -> {
            int area = get("Area", num(p, "AreaId")).optInt("Id");
            int op = num(p, "PreviewOP");
            if (op < 1 || op > 4) throw new Fail(SERVER_ERROR, "Unknown PreviewOP " + op);
            if (op == 3) previews.remove(area);
            else previews.put(area, jsonArray(p, "SceneItems"));
            return new Reply(null, "Preview " + (op == 3 ? "ended" : "applied") + " (" + jsonArray(p, "SceneItems").length() + " item(s))");
        });
        on("/Scene/Delete", p -> deleteScene(id("Scene", p, "Id")));

        // Schedules
        on("/Schedule/FindByAreaId", p -> list("Schedule", "AreaId", id("Area", p, "AreaId"), this::scheduleJson));
        on("/Schedule/Save", p -> {
            int area = areaOf("Schedule", p);
            required(p, "ScheduleName", 1606);
            JSONArray sent = jsonArray(p, "ScheduleItems"), items = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject it = sent.optJSONObject(i);
                if (it == null || hex(it.optString("Clock")) < 0) throw new Fail(SERVER_ERROR, "Schedule item " + i + " needs a hex Clock");
                items.put(obj("Id", get("Scene", it.optInt("Id")).optInt("Id"), "Clock", it.optString("Clock")));
            }
            return scheduleJson(put(save("Schedule", p, "ScheduleName"), "AreaId", area, "Items", items));
        });
        on("/Schedule/Delete", p -> deleteSchedule(id("Schedule", p, "Id")));

        // Work modes
        on("/WorkMode/FindByAreaId", p -> list("WorkMode", "AreaId", id("Area", p, "AreaId"), this::modeJson));
        on("/WorkMode/Save", p -> {
            int area = areaOf("WorkMode", p);
            required(p, "WorkModeName", 1904);
            int mode = hex(required(p, "CMode", 1906));
            if (mode != 1 && mode != 2) throw new Fail(1909, "CMode must be 0001 (fixed) or 0002 (weekly)");
            for (String d : DAYS) if (num(p, d) != 0) get(mode == 1 ? "Scene" : "Schedule", num(p, d));
            for (int i = 1; i <= 4; i++) if (num(p, "ModeSwitch" + i) != 0) get("Group", num(p, "ModeSwitch" + i));
            JSONObject m = save("WorkMode", p, "WorkModeName", "CMode", "BGColor", "Sunday:i", "Monday:i", "Tuesday:i",
                    "Wednesday:i", "Thursday:i", "Friday:i", "Saturday:i", "ModeSwitch1:i", "ModeSwitch2:i", "ModeSwitch3:i", "ModeSwitch4:i");
            put(m, "AreaId", area, "IsRunning", m.optBoolean("IsRunning"));
            return modeJson(m);
        });
        on("/WorkMode/Execute", p -> {
            JSONObject mode = get("WorkMode", num(p, "Id"));
            runMode(mode);
            // A running shortcut stops counting as running once one of its modes is replaced.
            for (JSONObject s : all("ShortCut"))
                for (int id : ids(s.optJSONArray("WorkModes")))
                    if (t("WorkMode").containsKey(id) && !t("WorkMode").get(id).optBoolean("IsRunning")) put(s, "IsRunning", false);
            return new Reply(null, mode.optString("WorkModeName") + " is running");
        });
        on("/WorkMode/Delete", p -> deleteWorkMode(id("WorkMode", p, "Id")));

        // Shortcuts
        on("/ShortCut/FindAll", p -> {
            int floor = id("Floor", p, "Id");
            Map<Integer, JSONArray> buckets = new LinkedHashMap<>();
            buckets.put(0, new JSONArray());
            for (JSONObject s : where("ShortCut", "FloorId", floor)) {
                int g = t("ShortCutGroup").containsKey(s.optInt("GroupId")) ? s.optInt("GroupId") : 0;
                if (!buckets.containsKey(g)) buckets.put(g, new JSONArray());
                buckets.get(g).put(shortcutItem(s));
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : buckets.entrySet())
                r.put(obj("Id", e.getKey(), "GroupName", name("ShortCutGroup", e.getKey(), "GroupName"), "GroupItems", e.getValue()));
            return r;
        });
        on("/ShortCut/FindByGroupId", p -> list("ShortCut", "GroupId", id("ShortCutGroup", p, "Id"), BackendStandIn::shortcutItem));
        on("/ShortCut/FindById", p -> {
            JSONObject s = copy(get("ShortCut", num(p, "Id")));
            JSONArray modes = new JSONArray();
            for (int id : ids(s.optJSONArray("WorkModes"))) {
                JSONObject m = t("WorkMode").get(id);
                if (m != null) modes.put(pick(m, "Id", "WorkModeName", "AreaId", "CMode", "Saved"));
            }
            return put(s, "WorkModes", modes);
        });
        on("/ShortCut/Save", p -> {
            boolean isNew = num(p, "Id") == 0;
            if (isNew || p.containsKey("FloorId")) get("Floor", num(p, "FloorId"));
            required(p, "ShortCutName", SERVER_ERROR);
            List<Integer> modes = ids(jsonArray(p, "WorkModeItem"));
            for (int id : modes) get("WorkMode", id);
            JSONObject s = save("ShortCut", p, "ShortCutName", "FloorId:i", "BGColor");
            if (isNew) put(s, "GroupId", 0, "IsRunning", false);
            return shortcutItem(put(s, "WorkModes", idObjects(modes)));
        });
        on("/ShortCut/SaveToGroup", p -> {
            List<Integer> list = ids(jsonArray(p, "ShortCuts"));
            for (int id : list) get("ShortCut", id);
            JSONObject g = num(p, "Id") == 0 ? add("ShortCutGroup", new JSONObject()) : get("ShortCutGroup", num(p, "Id"));
            if (p.containsKey("GroupName") || num(p, "Id") == 0) put(g, "GroupName", str(p, "GroupName"));
            for (JSONObject s : where("ShortCut", "GroupId", g.optInt("Id"))) put(s, "GroupId", 0);
            for (int id : list) put(get("ShortCut", id), "GroupId", g.optInt("Id"));
            return copy(g);
        });
        on("/ShortCut/Execute", p -> {
            JSONObject s = get("ShortCut", num(p, "Id"));
            for (int id : ids(s.optJSONArray("WorkModes"))) if (t("WorkMode").containsKey(id)) runMode(t("WorkMode").get(id));
            for (JSONObject o : where("ShortCut", "FloorId", s.optInt("FloorId"))) put(o, "IsRunning", o == s);
            return new Reply(null, s.optString("ShortCutName") + " is running");
        });
        on("/ShortCut/Deleted", p -> {
            t("ShortCut").remove(id("ShortCut", p, "Id"));
            return null;
        });
        on("/ShortCut/GroupDeleted", p -> {
            int g = id("ShortCutGroup", p, "Id");
            for (JSONObject s : where("ShortCut", "GroupId", g)) t("ShortCut").remove(s.optInt("Id"));
            t("ShortCutGroup").remove(g);
            return null;
        });

        // Database backups
        on("/DbSetting/Backup", p -> {
            Date d = new Date();
            String file = "backup-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(d) + "-" + (backups.size() + 1) + ".bak";
            backups.add(obj("BKFile", file, "BKTitle", str(p, "BKTitle"), "BKDateTime", now()));
            snapshots.put(file, snapshot());
            return new Reply(obj("BKFile", file), "Backup " + file + " created");
        });
        on("/DbSetting/FindBackUpList", p -> arr(backups));
        on("/DbSetting/Restore", p -> {
            String file = str(p, "BKFile"), data = snapshots.get(file);
            if (data == null) throw new Fail(SERVER_ERROR, "No backup " + file);
            restoreStatus = -1;
            restore(data);
            restoreStatus = 0;
            return new Reply(null, "Restored " + file);
        });
        on("/DbSetting/Reset", p -> {
            reset();
            return new Reply(null, "Data reset");
        });
        on("/DbSetting/Edit", p -> {
            for (JSONObject b : backups) if (b.optString("BKFile").equals(str(p, "BKFile"))) return put(b, "BKTitle", str(p, "BKTitle"));
            throw new Fail(SERVER_ERROR, "No backup " + str(p, "BKFile"));
        });
        on("/DbSetting/FindRestoreStatus", p -> obj("Status", restoreStatus));
    }
}
