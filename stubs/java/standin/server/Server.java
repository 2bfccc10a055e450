// Plain stand-in for the vendor's HTTP server (a host that cannot run here): a small working replacement on
// loopback that keeps users, cars, devices, fixes, trips and orders in memory and answers from that state.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    static final Gson GSON = new Gson();

    public static class User {
        public Long userId;
        public String username, mobile, openid, unionid, nickname, avatar;
        public Integer status = 1, del = 0;
    }

    public static class Car {
        public int carid, userUserid, distancefix;
        public Integer deviceDeviceid;
        public String createdate, number, type, fence;
    }

    public static class Device {
        public int deviceid, sn, model;
        public String mac, qrcode, deadline;
        public transient int carid;
    }

    public static class Trip {
        public int iddevicegnss;
        public String reports, createdate, devicesn, carid;
        transient long start;
    }

    public static class Order {
        public String orderNo, channel;
        public int deviceId, months;
        public BigDecimal amount;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final DatagramSocket udp;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String url;
    private int seq = 100;
    /** Monthly service price and WeChat app id put into orders. */
    public BigDecimal monthPrice = new BigDecimal("10.00");
    public String wxAppId = "YOUR_WX_APP_ID";
    /** While not 0, every call answers this HTTP status (a failing server). */
    public volatile int failing;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<Integer, Car> cars = new LinkedHashMap<>();
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> locations = new HashMap<>();
    private final Map<Integer, JsonObject> fixes = new HashMap<>();
    private final List<Trip> trips = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final JsonArray brands = load("brands.json").getAsJsonArray();
    private final JsonObject version = load("version.json").getAsJsonObject();

    private Server(int port, int udpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", udpPort));
        Thread t = new Thread(() -> {
            byte[] b = new byte[2048];
            while (!udp.isClosed()) {
                DatagramPacket p = new DatagramPacket(b, b.length);
                try {
                    udp.receive(p);
                    receive(java.util.Arrays.copyOf(b, p.getLength()));
                } catch (IOException ignored) {
                }
            }
        }, "standin-server-udp");
        t.setDaemon(true);
        t.start();
    }

    /** HTTP on the port (0: any free one) and the relay's UDP port on any free one, both on loopback. */
    public static Server start(int port) throws IOException {
        return new Server(port, 0);
    }

    public String url() {
        return url;
    }

    /** The GPS assistance download (GPSUtilHide's URL). */
    public String gpsUrl() {
        return url + "app/aicar/device/GetOnlineData";
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public void stop() {
        udp.close();
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- accessors to seed and inspect state

    public synchronized Device addDevice(String qrcode, int sn, int model, String mac, String deadline) {
        Device d = new Device();
        d.deviceid = ++seq;
        d.qrcode = qrcode;
        d.sn = sn;
        d.model = model;
        d.mac = mac;
        d.deadline = deadline;
        devices.put(d.deviceid, d);
        return d;
    }

    /** Logs a phone in as the code login does (creating the user) and returns the LoginUserInfo JSON. */
    public synchronized JsonObject login(String phone) {
        return login(user(phone, true));
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized List<Car> cars(String phone) {
        List<Car> l = new ArrayList<>();
        User u = users.get(phone);
        for (Car c : cars.values()) if (u != null && c.userUserid == u.userId) l.add(c);
        return l;
    }

    public synchronized Device device(int sn) {
        for (Device d : devices.values()) if (d.sn == sn) return d;
        return null;
    }

    public synchronized JsonObject lastFix(int sn) {
        return fixes.get(sn);
    }

    public synchronized JsonObject location(int carid) {
        return locations.get(carid);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Adds the trips of trips.json to a car, moved by whole days so the newest one ended within the last day. */
    public synchronized void seedTrips(int carid, String sn) {
        seedTrips(carid, sn, System.currentTimeMillis());
    }

    /** The same, with the newest trip ending within the day before end (ms). */
    public synchronized void seedTrips(int carid, String sn, long end) {
        JsonArray all = load("trips.json").getAsJsonArray();
        long newest = 0, day = 86400000L;
        for (JsonElement e : all) newest = Math.max(newest, first(e).get("ServerTime").getAsLong());
        long shift = (end - newest) / day * day;
        for (JsonElement e : all) {
            JsonArray reports = new JsonArray();
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("reports")) {
                JsonObject o = r.getAsJsonObject().deepCopy();
                for (String k : new String[]{"startTime", "ServerTime"})
                    if (o.has(k)) o.addProperty(k, o.get(k).getAsLong() + shift);
                reports.add(o.toString());
            }
            Trip t = new Trip();
            t.iddevicegnss = ++seq;
            t.start = first(e).get("startTime").getAsLong() + shift;
            t.createdate = time(t.start);
            t.reports = reports.toString();
            t.devicesn = sn;
            t.carid = "" + carid;
            trips.add(t);
        }
    }

    /** Takes one datagram as UDPUtil2 relays it: a HUD frame, type 17 (GNSS), laid out as ParseUtil reads it. */
    public synchronized void receive(byte[] d) {
        if (d.length < 33 || (d[0] & 1) != 0 || (d[4] & 0xff) != 17) return;
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int sn = (d[0] & 0xff) >> 1 | (d[1] & 0xff) << 7 | (d[2] & 0xff) << 15 | (d[3] & 7) << 23;
        long now = System.currentTimeMillis();
        JsonObject f = fixes.get(sn);
        if ((d[5] & 1) == 1 || f == null) {
            f = new JsonObject();
            f.addProperty("Active", d[5] & 1);
            f.addProperty("SatNum", (d[5] & 0xff) >> 1);
            f.addProperty("gPSState", d[6] & 0xf);
            f.addProperty("NS", (d[8] & 0x10) >> 4);
            f.addProperty("EW", (d[8] & 0x20) >> 5);
            f.addProperty("Time", (d[9] & 0xff) | (d[10] & 0xff) << 8 | (d[11] & 1) << 16);
            f.addProperty("Latitude", b.getInt(13) & 0x7ffffff);
            f.addProperty("Longitude", b.getInt(17) & 0x3fffffff);
            f.addProperty("Height", b.getFloat(21));
            f.addProperty("Speed", Math.round((b.getShort(25) & 0xffff) * 0.1852f));
            f.addProperty("MaxSpeed", Math.round((b.getShort(27) & 0xffff) * 0.1852f));
            f.addProperty("Direction", b.getFloat(29));
            f.addProperty("ServerTime", now);
            f.addProperty("SN", sn);
            f.addProperty("sn", sn);
            fixes.put(sn, f);
        }
        f.addProperty("heart", now);
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded") ? form(text) : new HashMap<>();
        byte[] out;
        int status = 200;
        synchronized (this) {
            if (path.equals("/apk/" + version.get("fileName").getAsString())) {
                out = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/app/aicar/device/GetOnlineData")) {
                out = ubx();
                type = "application/octet-stream";
            } else if (failing != 0) {
                status = failing;
                out = new byte[0];
                type = "text/plain";
            } else {
                JsonObject r;
                try {
                    r = answer(path, form(ex.getRequestURI().getRawQuery()), form, text, ex.getRequestHeaders().getFirst("token"));
                } catch (Fail e) {
                    r = base(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    r = base(500, "参数错误");
                }
                if (r == null) status = 404;
                out = (r == null ? "{}" : r.toString()).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=utf-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private JsonObject answer(String p, Map<String, String> q, Map<String, String> f, String body, String token) {
        switch (p) {
            case "/wx/user/phone/reg/code":
            case "/wx/user/phone/code": {
                String phone = need(f, "phone");
                if ("unbinding".equals(f.get("type")) && !users.containsKey(phone)) throw new Fail(500, "手机号未注册");
                if ("binding".equals(f.get("type")) && users.containsKey(phone)) throw new Fail(500, "手机号已注册");
                asked.add(phone);
                return base(0, "验证码已发送");
            }
            case "/wx/user/phone/CreateUser/Bycode":
                code(need(f, "phone"), f.get("code"));
                return login(user(f.get("phone"), true));
            case "/wx/App/user/create": {
                String union = need(f, "unionid");
                code(need(f, "mobile"), f.get("code"));
                User u = user(f.get("mobile"), true);
                u.unionid = union;
                return login(u);
            }
            case "/wx/App/user/login":
                for (User u : users.values()) if (u.unionid != null && u.unionid.equals(need(f, "unionid"))) return login(u);
                throw new Fail(500, "微信未绑定手机号");
            case "/wx/user/phone/jiguang/loginTokenVerify":
                // This server never checks a JVerification login token, so one-tap login always
                // answers code 500 here. The service itself exchanges such a token for the phone
                // number.
                throw new Fail(500, "一键登录不可用");
            case "/apkversion/apkversion/latestVersion": {
                JsonObject r = base(0, "");
                if (version.get("packageName").getAsString().equals(q.get("package_name"))) {
                    JsonObject v = version.deepCopy();
                    byte[] apk = apk();
                    v.addProperty("downloadUrl", url + "apk/" + v.get("fileName").getAsString());
                    v.addProperty("fileSize", apk.length);
                    v.addProperty("md5Value", hex(digest("MD5", apk)));
                    r.add("apkVersion", v);
                }
                return r;
            }
        }
        User u = tokens.get(token);
        if (u == null) throw new Fail(401, "登录失效");
        switch (p) {
            case "/wx/user/phone/rebinding": {
                if (!need(f, "oldphone").equals(u.mobile)) throw new Fail(500, "原手机号不对");
                String phone = need(f, "newphone");
                if (users.containsKey(phone)) throw new Fail(500, "手机号已注册");
                code(u.mobile, f.get("oldcode"));
                code(phone, f.get("newcode"));
                users.remove(u.mobile);
                u.mobile = u.username = phone;
                users.put(phone, u);
                return info(u, token);
            }
            case "/wx/App/user/wechartBinding":
                // The stub stores the posted openid as the unionid as well. On WeChat the two are
                // different identifiers, and /wx/App/user/login finds this user by unionid only
                // because of this copy.
                u.openid = u.unionid = need(f, "openid");
                return info(u, token);
            case "/wx/App/user/wechartunBinding":
                u.openid = u.unionid = u.nickname = u.avatar = null;
                return info(u, token);
            case "/wx/user/delete/user":
                for (Car c : cars(u.mobile)) deleteCar(c);
                users.remove(u.mobile);
                tokens.values().removeIf(x -> x == u);
                return base(0, "注销成功");
            case "/alipay/getOrderInfo":
            case "/wxapppay/unifiedOrder2":
                return order(u, p.startsWith("/alipay"), num(need(f, "deviceId")), num(need(f, "months")));
            case "/app/aicar/car/list":
                return page(cars(u.mobile), 1, 0);
            case "/app/aicar/device/list": {
                List<Device> l = new ArrayList<>();
                for (Car c : cars(u.mobile)) if (c.deviceDeviceid != null) l.add(devices.get(c.deviceDeviceid));
                return page(l, 1, 0);
            }
            case "/app/aicar/car/getCarLocation": {
                JsonObject l = locations.get(car(u, need(f, "carid")).carid);
                return base(0, l == null ? "" : l.toString());
            }
            case "/app/aicar/car/setCarLocation": {
                Car c = car(u, need(f, "carid"));
                JsonObject l = new JsonObject();
                l.addProperty("carid", c.carid);
                l.addProperty("datetime", f.containsKey("datetime") ? Long.parseLong(f.get("datetime")) : System.currentTimeMillis());
                l.addProperty("description", f.get("description"));
                l.addProperty("remark", f.get("remark"));
                l.addProperty("Latitude", Double.parseDouble(need(f, "Latitude")));
                l.addProperty("Longitude", Double.parseDouble(need(f, "Longitude")));
                locations.put(c.carid, l);
                return base(0, l.toString());
            }
            case "/app/aicar/devicegnss/last": {
                Device d = device(num(need(f, "sn")));
                if (d == null || d.carid == 0 || cars.get(d.carid).userUserid != u.userId) throw new Fail(500, "设备不存在");
                JsonObject fix = fixes.get(d.sn);
                return base(0, fix == null ? "" : fix.toString());
            }
            case "/app/aicar/car/CarBrandList": {
                JsonArray l = new JsonArray();
                for (JsonElement e : brands) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("result");
                    l.add(o);
                }
                return catalogue(l);
            }
            case "/app/aicar/car/CarBrandTypeList": {
                int id = num(need(f, "parentid"));
                for (JsonElement e : brands)
                    if (e.getAsJsonObject().get("id").getAsInt() == id) return catalogue(e.getAsJsonObject().getAsJsonArray("result"));
                throw new Fail(500, "品牌不存在");
            }
            case "/app/aicar/car/save": {
                JsonObject j = JsonParser.parseString(body).getAsJsonObject();
                Car c = new Car();
                c.carid = ++seq;
                c.userUserid = u.userId.intValue();
                c.createdate = time(System.currentTimeMillis());
                c.number = str(j, "number");
                c.type = str(j, "type");
                cars.put(c.carid, c);
                return base(0, GSON.toJson(c));
            }
            case "/app/aicar/car/update": {
                JsonObject j = JsonParser.parseString(body).getAsJsonObject();
                Car c = car(u, j.get("carid").getAsString());
                if (j.has("number")) c.number = str(j, "number");
                if (j.has("type")) c.type = str(j, "type");
                if (j.has("fence")) c.fence = str(j, "fence");
                if (j.has("deviceDeviceid")) {
                    int id = j.get("deviceDeviceid").getAsInt();
                    if (id == 0) unbind(c);
                    else bind(c, devices.get(id));
                }
                return base(0, GSON.toJson(c));
            }
            case "/app/aicar/car/delete": {
                JsonArray ids = JsonParser.parseString(body).getAsJsonArray();
                for (JsonElement e : ids) car(u, e.getAsString());
                for (JsonElement e : ids) deleteCar(cars.get(e.getAsInt()));
                return base(0, "删除成功");
            }
            case "/app/aicar/device/updateAndBindingCar": {
                Car c = car(u, need(q, "carid"));
                String qr = str(JsonParser.parseString(body).getAsJsonObject(), "qrcode");
                Device d = null;
                for (Device x : devices.values()) if (x.qrcode != null && x.qrcode.equals(qr)) d = x;
                bind(c, d);
                return base(0, GSON.toJson(d));
            }
            case "/app/aicar/device/updateAndBindingCarBySN": {
                Car c = car(u, need(q, "carid"));
                JsonObject j = JsonParser.parseString(body).getAsJsonObject();
                int sn = num(str(j, "sn"));
                Device d = device(sn);
                if (d == null) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, 3);
                    d = addDevice("" + sn, sn, 0, null, time(cal.getTimeInMillis()));
                }
                d.model = j.has("model") ? j.get("model").getAsInt() : d.model;
                d.mac = j.has("mac") ? str(j, "mac") : d.mac;
                bind(c, d);
                return base(0, GSON.toJson(d));
            }
            case "/app/aicar/devicegnss/listByCarid": {
                Car c = car(u, need(f, "carid"));
                long from = f.containsKey("beginTime") ? parse(f.get("beginTime")) : Long.MIN_VALUE;
                long to = f.containsKey("endTime") ? parse(f.get("endTime")) + 999 : Long.MAX_VALUE;
                List<Trip> l = new ArrayList<>();
                for (Trip t : trips)
                    if (t.carid.equals("" + c.carid) && t.start >= from && t.start <= to
                            && (!f.containsKey("sn") || f.get("sn").equals(t.devicesn))) l.add(t);
                l.sort((a, b) -> Long.compare(b.start, a.start));
                return page(l, f.containsKey("page") ? num(f.get("page")) : 1, f.containsKey("limit") ? num(f.get("limit")) : 10);
            }
        }
        return null;
    }

    // ---- state helpers

    private User user(String phone, boolean create) {
        User u = users.get(phone);
        if (u == null && create) {
            u = new User();
            u.userId = (long) ++seq;
            u.mobile = u.username = phone;
            users.put(phone, u);
        }
        return u;
    }

    /** Any 6-digit code is taken once after a code was asked for that phone. */
    private void code(String phone, String code) {
        if (code == null || !code.matches("\\d{6}") || !asked.remove(phone)) throw new Fail(500, "验证码错误");
    }

    private JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return info(u, token);
    }

    private JsonObject info(User u, String token) {
        JsonObject r = base(0, token);
        r.addProperty("data", GSON.toJson(u));
        return r;
    }

    private Car car(User u, String id) {
        Car c = cars.get(num(id));
        if (c == null || c.userUserid != u.userId) throw new Fail(500, "车辆不存在");
        return c;
    }

    private void bind(Car c, Device d) {
        if (d == null) throw new Fail(500, "设备不存在");
        if (d.carid != 0 && d.carid != c.carid) throw new Fail(500, "设备已绑定其他车辆");
        unbind(c);
        c.deviceDeviceid = d.deviceid;
        d.carid = c.carid;
    }

    private void unbind(Car c) {
        if (c.deviceDeviceid != null) devices.get(c.deviceDeviceid).carid = 0;
        c.deviceDeviceid = null;
    }

    private void deleteCar(Car c) {
        unbind(c);
        cars.remove(c.carid);
        locations.remove(c.carid);
        trips.removeIf(t -> t.carid.equals("" + c.carid));
    }

    /** An order for a device of the user's cars; it stays unpaid. */
    private JsonObject order(User u, boolean ali, int deviceId, int months) {
        Device d = devices.get(deviceId);
        if (d == null || d.carid == 0 || cars.get(d.carid).userUserid != u.userId) throw new Fail(500, "设备不存在");
        if (months <= 0) throw new Fail(500, "续费时长不对");
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + ++seq;
        o.channel = ali ? "alipay" : "wxpay";
        o.deviceId = deviceId;
        o.months = months;
        o.amount = monthPrice.multiply(BigDecimal.valueOf(months));
        // Orders are only recorded. No payment notification is ever handled, so a renewal order
        // never moves the device's deadline.
        orders.add(o);
        if (ali) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.orderNo);
            biz.addProperty("total_amount", o.amount.toPlainString());
            biz.addProperty("subject", "设备" + d.sn + "续费" + months + "个月");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // The sign appended below is a Base64 SHA-256 digest of this string, with the fixed
            // app_id hud. Alipay's app pay expects an RSA2 signature made with the merchant's
            // private key, as the sign_type here names, and the merchant's own app_id.
            String s = "app_id=hud&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(time(System.currentTimeMillis())) + "&version=1.0";
            JsonObject r = base(0, o.orderNo);
            r.addProperty("data", s + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", s.getBytes(StandardCharsets.UTF_8)))));
            return r;
        }
        JsonObject i = new JsonObject();
        i.addProperty("appId", wxAppId);
        i.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        i.addProperty("packageValue", "Sign=WXPay");
        i.addProperty("partnerId", "hud");
        i.addProperty("prepayId", "wx" + o.orderNo);
        i.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
        String s = "appid=" + wxAppId + "&noncestr=" + i.get("nonceStr").getAsString() + "&package=Sign=WXPay&partnerid=hud&prepayid=wx"
                + o.orderNo + "&timestamp=" + i.get("timeStamp").getAsString();
        // WeChat Pay's MD5 sign hashes the sorted parameters with &key= and the merchant API key
        // appended. Here no key is added, partnerId is the fixed hud, and the prepayId is made
        // locally rather than returned by WeChat's unified order.
        i.addProperty("sign", hex(digest("MD5", s.getBytes(StandardCharsets.UTF_8))).toUpperCase());
        return base(0, i.toString());
    }

    /** The APK of the version record: placeholder bytes. */
    private byte[] apk() {
        // The latestVersion answer takes fileSize and md5Value from these same bytes, so size and
        // MD5 checks on the download pass. The text is not a ZIP archive, though, so Android's
        // package installer cannot read it as an APK.
        return ("placeholder APK " + version.get("packageName").getAsString() + " " + version.get("versionName").getAsString())
                .getBytes(StandardCharsets.UTF_8);
    }

    /** GPS assistance as u-blox UBX: MGA-INI-TIME_UTC now, then MGA-INI-POS_LLH at the newest active fix if any. */
    private byte[] ubx() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        ubx(o, le(24).put((byte) 0x10).put((byte) 0).put((byte) 0).put((byte) -128).putShort((short) c.get(Calendar.YEAR))
                .put((byte) (c.get(Calendar.MONTH) + 1)).put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) c.get(Calendar.HOUR_OF_DAY))
                .put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND)).put((byte) 0)
                .putInt(c.get(Calendar.MILLISECOND) * 1000000).putShort((short) 2).putShort((short) 0).putInt(0));
        JsonObject fix = null;
        for (JsonObject f : fixes.values())
            if (f.get("Active").getAsInt() == 1 && (fix == null || f.get("ServerTime").getAsLong() > fix.get("ServerTime").getAsLong())) fix = f;
        if (fix != null)
            ubx(o, le(20).put((byte) 1).put((byte) 0).putShort((short) 0).putInt(deg(fix.get("Latitude").getAsInt()))
                    .putInt(deg(fix.get("Longitude").getAsInt())).putInt(Math.round(fix.get("Height").getAsFloat() * 100)).putInt(100000));
        return o.toByteArray();
    }

    private static void ubx(ByteArrayOutputStream o, ByteBuffer payload) {
        byte[] p = payload.array();
        byte[] m = new byte[p.length + 8];
        m[0] = (byte) 0xb5;
        m[1] = 0x62;
        m[2] = 0x13;
        m[3] = 0x40;
        m[4] = (byte) p.length;
        m[5] = (byte) (p.length >> 8);
        System.arraycopy(p, 0, m, 6, p.length);
        int a = 0, b = 0;
        for (int i = 2; i < m.length - 2; i++) {
            a = (a + (m[i] & 0xff)) & 0xff;
            b = (b + a) & 0xff;
        }
        m[m.length - 2] = (byte) a;
        m[m.length - 1] = (byte) b;
        o.write(m, 0, m.length);
    }

    /** Raw fix value (ddmm.mmmm x 10000) to 1e-7 degrees. */
    private static int deg(int raw) {
        return (int) Math.round((raw / 1000000 + raw % 1000000 / 10000.0 / 60) * 1e7);
    }

    // ---- plain helpers

    private static JsonObject base(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject page(List<?> all, int page, int limit) {
        int n = all.size(), size = limit > 0 ? limit : Math.max(n, 1), from = Math.min(n, (page - 1) * size);
        JsonObject p = new JsonObject();
        p.addProperty("currPage", page);
        p.addProperty("totalPage", (n + size - 1) / size);
        p.addProperty("pageSize", size);
        p.addProperty("totalCount", n);
        p.add("list", GSON.toJsonTree(all.subList(from, Math.min(n, from + size))));
        JsonObject r = base(0, "");
        r.add("page", p);
        return r;
    }

    private static JsonObject catalogue(JsonArray result) {
        JsonObject m = new JsonObject();
        m.addProperty("status", 0);
        m.addProperty("msg", "ok");
        m.add("result", result);
        return base(0, m.toString());
    }

    private static JsonObject first(JsonElement trip) {
        return trip.getAsJsonObject().getAsJsonArray("reports").get(0).getAsJsonObject();
    }

    private static String need(Map<String, String> m, String k) {
        String v = m.get(k);
        if (v == null) throw new Fail(500, "缺少参数" + k);
        return v;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(500, "参数错误");
        }
    }

    private static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : null;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    private static long parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            throw new Fail(500, "时间格式不对");
        }
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    private static JsonElement load(String name) {
        try (InputStream in = Server.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
