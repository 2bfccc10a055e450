/* Plain stand-in for the HUD device (a device that cannot be had here), the radio behind the com.inuker.bluetooth
 * replacement: it advertises, takes command frames, keeps its settings, and notifies the answers the app waits for. */
package standin.hud;

import com.ixberen.hud.deviceparse.Tool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class Hud {
    public static final UUID SERVICE = UUID.fromString("3ccc0000-9a2f-4043-afbb-0534acdd1b23");
    public static final UUID WRITE = UUID.fromString("3ccc0001-9a2f-4043-afbb-0534acdd1b23");
    public static final UUID NOTIFY = UUID.fromString("3ccc0002-9a2f-4043-afbb-0534acdd1b23");
    /** Factory settings: the arguments of each setting's set command, keyed protocol << 8 | sub-type. */
    private static final String DEFAULTS = "1300:0001 1301:0000 1302:003d00 1303:1b 2001:32000000 2003:00 2005:33336b41 "
            + "2006:9a99393f 2007:0000c03f 2100:0164 2101:0078000000 2103:302a0000 3010:01 3103:00000000 3104:00000000 "
            + "3105:00000000 3112:00";
    /** OBD check frames: SID, then records PID, length, OBD-II response bytes (load 40 %, coolant 90 C, 800 rpm,
     * 0 km/h, intake 30 C, throttle 15 %, fuel 60 %, 13.8 V; no trouble codes; the VIN). */
    private static final String[] OBD = {"100010 01 040166 050182 0c020c80 0d0100 0f0146", "100010 01 110126 2f0199 420235e8",
            "100010 03 000100", "100010 09 0211 4c4656324132314b384133303030303031"};
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "hud");
        t.setDaemon(true);
        return t;
    });
    private static final Hud HUD = new Hud();

    public volatile String name, mac;
    public volatile int sn;
    /** The fix it reports: raw ddmm.mmmm / dddmm.mmmm x 10000 (see GPSFormat), km/h; its ambient light level. */
    public volatile int lat, lng, speed, sensor;
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final Map<Integer, byte[]> navi = new HashMap<>();
    private byte[] lastNavi, lastTime, lastMotor, lastAssist;
    private int assists, ticks, obd = -1, obdTick, epoch;
    private boolean linked, silent;
    private Consumer<byte[]> sink;
    public volatile Runnable lost;
    private ScheduledFuture<?> tick;

    private Hud() {
        reset();
    }

    public static Hud get() {
        return HUD;
    }

    /** A new device, link down: sn from "hud.sn" (default 32, model 4 G9 Pro), "hud.mac", "hud.name". */
    public synchronized void reset() {
        epoch++;
        link(false);
        sn = Integer.getInteger("hud.sn", 32);
        mac = System.getProperty("hud.mac", "D0:00:00:00:00:20");
        name = System.getProperty("hud.name", "GX-HUD");
        lat = 39545220;
        lng = 116238500;
        speed = 0;
        sensor = 5;
        factory();
        navi.clear();
        lastNavi = lastTime = lastMotor = lastAssist = null;
        assists = 0;
        silent = false;
    }

    private void factory() {
        settings.clear();
        for (String s : DEFAULTS.split(" ")) settings.put(Integer.parseInt(s.substring(0, 4), 16), hex(s.substring(5)));
        if (model() == 6) settings.get(0x1302)[1] &= ~8;
    }

    /** The model bits interleaved in the sn (as ParseUtil reads them). */
    public int model() {
        int m = 0;
        for (int b : new int[]{24, 21, 17, 12, 8, 5, 3, 1}) m = m << 1 | sn >> b & 1;
        return m;
    }

    /** Counts resets: a radio client made before the last one reaches no device. */
    public synchronized int epoch() {
        return epoch;
    }

    public synchronized boolean linked(String mac) {
        return linked && this.mac.equals(mac);
    }

    /** Link up or down; true when that changed it. */
    public synchronized boolean link(boolean up) {
        if (linked == up) return false;
        linked = up;
        if (!up) subscribe(null);
        return true;
    }

    /** The link drops on the HUD's side (out of range, switched off); the phone sees the disconnect through lost. */
    public void drop() {
        Runnable r = lost;
        if (link(false) && r != null) r.run();
    }

    /** Notifications to sink, or off (null). On, a GNSS frame goes out at once and then every second. */
    public synchronized void subscribe(Consumer<byte[]> sink) {
        this.sink = sink;
        if (tick != null) tick.cancel(false);
        tick = null;
        obd = -1;
        if (sink == null) return;
        ticks = 0;
        tick();
        tick = TIMER.scheduleAtFixedRate(this::tick, 250, 250, TimeUnit.MILLISECONDS);
    }

    /** Every 250 ms: an OBD frame while a check runs (from the second tick on); each second GNSS, and a report while an
     * OBD box is on. */
    private synchronized void tick() {
        if (ticks++ % 4 == 0) {
            send(gnss());
            if (settings.get(0x3112)[0] == 1) {
                send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) 2).put((byte) speed)
                        .put((byte) speed).putFloat(0f).put((byte) 1).array());
            }
        }
        if (obd >= 0 && !silent && ticks > obdTick + 1) send(hex(OBD[obd++ % OBD.length]));
    }

    /** A frame the app wrote: applied, kept and answered; ignored while silent. */
    public synchronized void write(byte[] f) {
        if (silent || !Tool.checkCRC16(f)) return;
        int p = 4;
        if ((f[3] & 0xff) >> 3 == 31) while ((f[p++] & 0xff) == 0xff) ;
        int type = f[p], proto = f[p + 1] & 0xff, sub = f[p + 2] & 0xff;
        byte[] args = Arrays.copyOfRange(f, p + 3, f.length - 2);
        if (type == 6) {
            lastAssist = f;
            assists++;
        }
        if (type != 0) return;
        switch (proto) {
            case 0x30:
                navi.put(sub, f);
                lastNavi = f;
                if (sub == 0x10) set(proto, sub, args);
                break;
            case 0x11:
                if (sub == 0xF0) lastTime = f;
                break;
            case 0x04:
                factory();
                reply(1, 4, 1, 0);
                reply(3, 2);
                break;
            case 0xA5:
                send(settingFrame(sub));
                break;
            case 0x00:
                if (sub == 0x10 && args[0] == (byte) 0xFF) {
                    obd = args[1] == 1 ? 0 : -1;
                    obdTick = ticks;
                    reply(1, 0, 0x10, 0xFF, args[1]);
                }
                break;
            default:
                if (proto == 0x13 && sub == 4) {
                    lastMotor = f;
                } else if (sub >= 0xA0) {
                    byte[] v = settings.get(proto << 8 | sub - 0xA0);
                    if (v != null) send(cat(new byte[]{1, (byte) proto, (byte) (sub - 0xA0)}, v));
                } else {
                    set(proto, sub, args);
                }
        }
    }

    /** Stores a setting and echoes it; a brightness answer also carries the light level. */
    private void set(int proto, int sub, byte[] args) {
        settings.put(proto << 8 | sub, args);
        byte[] echo = cat(new byte[]{1, (byte) proto, (byte) sub}, args);
        send(proto == 0x13 && sub == 1 ? cat(echo, new byte[]{(byte) sensor}) : echo);
    }

    /** All settings in the layout ParseUtil.parseSetting reads (sub-type 1: G9, 2: the others). */
    private byte[] settingFrame(int n) {
        byte[] p = new byte[30];
        p[0] = 1;
        p[1] = (byte) 0xA5;
        p[2] = (byte) n;
        put(p, 3, 0x2001, 0, 4);
        put(p, 7, 0x2100, 1, 1);
        put(p, 8, 0x2003, 0, 1);
        put(p, 9, 0x2103, 0, 4);
        put(p, 13, 0x2101, 0, 5);
        put(p, 18, 0x1300, 1, 1);
        put(p, 19, 0x1302, 1, 2);
        put(p, 21, 0x1301, 0, 2);
        if (n == 1) {
            put(p, 27, 0x3010, 0, 1);
        } else {
            p[23] = (byte) sensor;
            put(p, 24, 0x3010, 0, 1);
        }
        p[28] = 8;
        return p;
    }

    private void put(byte[] p, int at, int key, int from, int n) {
        System.arraycopy(settings.get(key), from, p, at, n);
    }

    private byte[] gnss() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int y = c.get(Calendar.YEAR) - 2000, m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
        int t = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        short v = (short) Math.round(speed / 0.1852f);
        return ByteBuffer.allocate(29).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) (8 << 1 | 1))
                .put((byte) (d << 4 | 1)).put((byte) (y << 5 | m << 1 | d >> 4 & 1)).put((byte) (y >> 3 & 0xF | 0x30))
                .putShort((short) t).put((byte) (t >> 16)).put((byte) 0).putInt(lat).putInt(lng).putFloat(50f)
                .putShort(v).putShort(v).putFloat(0f).array();
    }

    private void reply(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        send(b);
    }

    private void send(byte[] payload) {
        if (sink != null) sink.accept(Tool.commandAddSnMore(sn, payload));
    }

    private static byte[] cat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Answers nothing and drops what is written (for timeouts); GNSS goes on. */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** The arguments of a setting's last set command (factory value until then), e.g. (0x21, 0)[1] = sound. */
    public synchronized byte[] setting(int proto, int sub) {
        return settings.get(proto << 8 | sub).clone();
    }

    public synchronized byte[] lastNavi() {
        return lastNavi;
    }

    public synchronized byte[] lastNavi(int sub) {
        return navi.get(sub);
    }

    public synchronized byte[] lastTime() {
        return lastTime;
    }

    public synchronized byte[] lastMotor() {
        return lastMotor;
    }

    public synchronized byte[] lastAssist() {
        return lastAssist;
    }

    public synchronized int assists() {
        return assists;
    }

    public synchronized boolean checking() {
        return obd >= 0;
    }

    /** The GNSS frame it notifies now (as UDPUtil2 relays it to the server). */
    public synchronized byte[] gnssFrame() {
        return Tool.commandAddSnMore(sn, gnss());
    }
}
