/*
 * Stand-in for the LCU (DALI lighting controller). The real LCU is a device and is not rebuilt here.
 * This is a small working replacement for tests and local runs, pure JDK, listening on 127.0.0.1 only.
 * It speaks the TCP frame protocol of the app's command layer (command/group, socket/TCPServer):
 * 5A5A5A5A | GID 4 | SN 4 | opcode 4 (len 11 bits, type 4 bits, primary op 6, secondary op 6) | data | A5A5A5A5,
 * data = [index 2][value][00 00] per parameter. Each request (type 0) gets one frame with the same GID, SN and
 * ops: type 2 (result) with the data the app's decoders read, or type 7 (error) with no data when the command
 * is unknown or its parameters do not fit the layout. State is kept (levels and settings per gear, groups,
 * input devices, instances, areas, modes, schedules, scenes, the LCU's own info), so queries return what
 * earlier settings wrote. It announces itself on UDP as
 * 5A5A5A5A FFFF <MAC 6> <IP 4> <TCP port 2> <time 8> 00000000 A5A5A5A5, which TestActivity.getLcu() reads.
 * Not covered: the UDP server discovery on 3033 (the backend's job) and pushed events.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LcuStandIn {

    private static final String HEAD = "5A5A5A5A", TAIL = "A5A5A5A5", EMPTY_GID = "FFFFFFFE";
    private static final int DEFAULT_LCU_ID = 1, DALI_COUNT = 4, MAX_FRAME = 512;
    private static final long GTIN = 12345678L;

    private final InetAddress host;
    private final ServerSocket server;
    private final DatagramSocket udp;
    private final int announcePort;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private Timer announcer;
    private volatile boolean running = true;

    // Device state; every access holds the lock of this object.
    private final Map<Integer, String[]> gears = new TreeMap<>();  // bus * 64 + address
    private final Map<Integer, String[]> inputs = new TreeMap<>(); // bus * 64 + address
    private final Map<String, String[]> regs = new HashMap<>();
    private int lcuId;
    private String password;

    private LcuStandIn(int tcpPort, int announcePort) throws IOException {
        host = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(tcpPort, 50, host);
        udp = new DatagramSocket(0, host);
        this.announcePort = announcePort;
        reset();
    }

    /** Starts listening on 127.0.0.1:tcpPort (0 = any free port); announcements go to 127.0.0.1:announcePort. */
    public static LcuStandIn start(int tcpPort, int announcePort) throws IOException {
        final LcuStandIn lcu = new LcuStandIn(tcpPort, announcePort);
        daemon(new Runnable() {
            public void run() {
                lcu.acceptLoop();
            }
        });
        return lcu;
    }

    public int getTcpPort() {
        return server.getLocalPort();
    }

    /** Sends one announcement datagram. */
    public void announce() {
        String s = HEAD + "FFFF" + "02007F000001" + "7F000001" + hx(getTcpPort(), 2)
                + hx(System.currentTimeMillis() / 1000, 8) + "00000000" + TAIL;
        byte[] b = bytes(s);
        try {
            udp.send(new DatagramPacket(b, b.length, host, announcePort));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Announces now and then every 2 s until stopAnnouncing() or stop(). */
    public synchronized void startAnnouncing() {
        if (announcer != null || !running) return;
        announcer = new Timer("lcu-announce", true);
        announcer.schedule(new TimerTask() {
            public void run() {
                try {
                    announce();
                } catch (UncheckedIOException e) {
                    // a closed socket after stop(); the timer is cancelled there
                }
            }
        }, 0, 2000);
    }

    public synchronized void stopAnnouncing() {
        if (announcer != null) announcer.cancel();
        announcer = null;
    }

    public void stop() {
        running = false;
        stopAnnouncing();
        close(server);
        for (Socket s : clients) close(s);
        udp.close();
    }

    /** Actual level of gear address on bus, or -1 if there is no such gear. */
    public synchronized int getLevel(int bus, int address) {
        String[] g = gears.get(bus * 64 + address);
        return g == null ? -1 : num(g[0]);
    }

    /** The LCU's area bitmap (8 bytes as hex) as last set by the set-area command. */
    public synchronized String getAreaBitmap() {
        String[] v = regs.get("L8");
        return v == null ? zero(8) : v[0];
    }

    public static void main(String[] args) throws Exception {
        LcuStandIn lcu = start(args.length > 0 ? Integer.parseInt(args[0]) : 5050,
                args.length > 1 ? Integer.parseInt(args[1]) : 3003);
        lcu.startAnnouncing();
        System.out.println("LCU stand-in on 127.0.0.1:" + lcu.getTcpPort());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- transport

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = server.accept();
                s.setTcpNoDelay(true);
                clients.add(s);
                daemon(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** Splits the stream into frames by head, opcode length and tail; never closes the connection itself. */
    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] acc = new byte[0], buf = new byte[4096];
            long lastWrite = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                acc = Arrays.copyOf(acc, acc.length + n);
                System.arraycopy(buf, 0, acc, acc.length - n, n);
                int p = 0;
                while (acc.length - p >= 20) {
                    int total = 20 + (((acc[p + 12] & 7) << 8) | (acc[p + 13] & 0xFF));
                    if (!all(acc, p, 0x5A)) { p++; continue; }
                    if (acc.length - p < total) break;
                    if (!all(acc, p + total - 4, 0xA5)) { p++; continue; }
                    String reply = reply(hex(acc, p, total));
                    p += total;
                    if (reply == null) continue;
                    // One frame per write, spaced so that two replies never meet in one read of the app.
                    long wait = lastWrite + 50 - System.currentTimeMillis();
                    if (wait > 0) Thread.sleep(wait);
                    out.write(bytes(reply));
                    out.flush();
                    lastWrite = System.currentTimeMillis();
                }
                acc = Arrays.copyOfRange(acc, p, acc.length);
            }
        } catch (IOException | InterruptedException e) {
            // connection gone
        } finally {
            clients.remove(s);
        }
    }

    /** Answers one request frame (hex); null for frames that are not requests. */
    private String reply(String f) {
        long op = Long.parseLong(f.substring(24, 32), 16);
        if ((op >> 12 & 0xF) != 0) return null;
        int p = (int) (op >> 6 & 0x3F), s = (int) (op & 0x3F);
        String gid = f.substring(8, 16), data = f.substring(32, f.length() - 8), ans;
        synchronized (this) {
            ans = answer((int) (Long.parseLong(gid, 16) & 0x3FFFF), p, s, data);
        }
        if (ans != null && ans.length() / 2 + 20 > MAX_FRAME) ans = null;
        int len = ans == null ? 0 : ans.length() / 2;
        return HEAD + gid + f.substring(16, 24) + hx((long) len << 16 | (ans == null ? 7 : 2) << 12 | p << 6 | s, 4)
                + (ans == null ? "" : ans) + TAIL;
    }

    // ---------------------------------------------------------------- commands

    /** Reply data for one request, or null for an error reply. gid = line (3 bits) and the 15 address bits. */
    private String answer(int gid, int p, int s, String d) {
        int line = gid >> 15, low = gid & 0x7FFF;
        if (line == 7) return p == 0 ? gate(s, d) : null;
        if (line == 6) return area(low, p, s, d);
        return line < DALI_COUNT ? dali(line, low, p, s, d) : null;
    }

    private String gate(int s, String d) {
        List<String> ps;
        switch (s) {
            case 0x00: // heartbeat
            case 0x0A: // bus test
            case 0x0F: // block node events
                return "";
            case 0x01:
                return data("0001", hx(lcuId, 2), hx(DALI_COUNT, 2), txt("LCU-STANDIN", 32), hx(0xC0FFEEL, 8),
                        hx(GTIN, 8), "0100", "0100");
            case 0x02: // id, response timeout, query interval, event freeze, heartbeat interval
                if ((ps = params(d, 2, 2, 2, 2, 2)) == null) return null;
                if (!ps.isEmpty()) lcuId = num(ps.get(0)) & 0x3FFF;
                return "";
            case 0x03: // reboot flag, reset flag
                if ((ps = params(d, 2, 2)) == null || ps.size() != 2) return null;
                if (num(ps.get(1)) != 0) reset();
                else if (num(ps.get(0)) != 0) for (String[] g : gears.values()) g[0] = g[1];
                return "";
            case 0x04:
                StringBuilder lamps = new StringBuilder(), equip = new StringBuilder();
                for (int b = 0; b < DALI_COUNT; b++) {
                    lamps.append(hx(present(gears, b), 8));
                    equip.append(hx(present(inputs, b), 8));
                }
                return data("0000", lamps.toString(), equip.toString());
            case 0x05: // assign addresses: every node of the stand-in already has one
            case 0x0B: // identify a node by GID
                return (ps = params(d, 4)) == null || (s == 0x0B && ps.size() != 1) ? null : "";
            case 0x06: case 0x07: // lamp groups 4x2, equipment groups 4x4, instance groups 4x4
                return reg("L6", arr(zero(8), zero(16), zero(16)), s, d);
            case 0x08: case 0x09: // area bitmap
                return reg("L8", arr(zero(8)), s, d);
            case 0x0C:
                if ((ps = params(d, -1)) == null || ps.size() != 1) return null;
                password = ps.get(0);
                return "";
            case 0x0D: // no password set yet accepts any
                ps = params(d, -1);
                return ps != null && ps.size() == 1 && (password == null || password.equals(ps.get(0))) ? "" : null;
            case 0x0E:
                return params(d, 2) == null ? null : "";
            default:
                return null;
        }
    }

    private String dali(int line, int low, int p, int s, String d) {
        int pri = low >> 7, sec = low & 0x7F, q = s & ~1, key = line * 64 + (pri & 0x3F);
        String k = line + ":" + low + ":" + p + ":" + q;
        if (pri >> 6 == 0) { // single gear
            if (p == 0 && q == 0) {
                if (s == 1) return set(gears, key, gearDefaults(key), 10, d);
                String[] g = gears.get(key);
                String[] v = (g == null ? gearDefaults(key) : g).clone();
                v[10] = hx((num(v[0]) > 0 ? 4 : 0) | (g == null ? 0x40 : 0), 2); // lamp on, no such address
                return data(v);
            }
            if (p == 0 && s == 2) return data(zero(16), zero(64)); // wattage and time tracks: not metered
            if (p == 7 && q == 0) return reg(k, arr("0000", "0000", "0000", "0000", "0000", "0001", "0000", "0000"), s, d);
            if (p == 8 && q == 0) return reg(k, words(8), s, d);
            if (p == 9 && q == 0) return reg(k, arr("0002"), s, d); // colour-temperature gear
            if (p == 9 && q == 4) return reg(k, arr("00FA", "00FA", "00FA", rep("FFFF", 16), "0099", "0172", "0099", "0172"), s, d);
            if (p == 9 && q == 8) return reg(k, arr("00000000", "00000000", "00000000", rep("FFFFFFFF", 16)), s, d);
        } else if (pri >> 4 == 4) { // gear group
            if (p == 0 && q == 0) return members(gears, line, pri & 0xF, 8, s, d);
        } else if (pri >> 6 == 2 && sec == 0x7E) { // input device
            if (p == 0 && q == 0) {
                if (s == 1) return set(inputs, key, inputDefaults(key), 2, d);
                String[] v = inputs.get(key);
                return data(v == null ? inputDefaults(key) : v);
            }
        } else if (pri >> 6 == 2 && sec >> 5 == 0) { // instance
            if (q == 0 && p == 0) return reg(k, arr("0000", "0004", zero(4), zero(4), "0000", "0003", "0001", "0001"), s, d, 3);
            if (q == 0 && typed(p) != null) return reg(k, typed(p), s, d);
        } else if (pri >> 5 == 6) { // input device group
            if (p == 0 && q == 0) return members(inputs, line, pri & 0x1F, 1, s, d);
        } else if (pri == 0xFF && sec >> 5 == 1) { // instance group
            if (q == 0 && p == 0) return reg(k, arr("0000", zero(256), "0000"), s, d);
            if (q == 0 && typed(p) != null) return reg(k, typed(p), s, d);
        }
        return null;
    }

    private static String[] typed(int p) {
        return p == 4 ? words(8) : p == 1 || p == 3 ? words(4) : null;
    }

    private String area(int low, int p, int s, String d) {
        int sec = low & 0xFF;
        String k = "A" + low + ":" + p + ":";
        if (sec == 0xFF && p == 0) {
            if (s == 6) return d; // scene preview: echoed
            if (s < 2) return reg(k + 0, words(3), s, d); // mode, schedule, scene bitmaps
            if (s < 4) return reg(k + 2, arr(zero(8), zero(32), rep(EMPTY_GID, 32)), s, d);
            if (s < 6) return reg(k + 4, arr("0000"), s, d); // current mode id
        } else if (sec >> 4 == 4 && p == 1 && s < 2) {
            return reg(k, arr("0001", "0000", "FFFE", "FFFE", "FFFE", "FFFE", "FFFE", "FFFE", rep(EMPTY_GID, 4)), s, d);
        } else if (sec >> 4 == 2 && p == 2 && s < 2) {
            return reg(k, arr(rep("00000000FFFE", 36)), s, d);
        } else if (sec >> 4 == 0 && p == 3 && s < 4) {
            // 00 query / 02 set the members (count, count x 24 B); 01 query / 03 set the lumen output
            boolean lumen = (s & 1) == 1;
            String[] v = regs.get(k + (s & 1));
            if (s < 2) return data(v != null ? v : lumen ? arr(EMPTY_GID, "") : arr("0000", ""));
            List<String> ps = params(d, lumen ? 4 : 2, -1);
            if (ps == null || ps.size() != 2 || ps.get(1).length() % 12 != 0 || data(ps.get(0), ps.get(1)).length() / 2 + 20 > MAX_FRAME
                    || !lumen && ps.get(1).length() != 48 * num(ps.get(0))) return null;
            regs.put(k + (s & 1), ps.toArray(new String[2]));
            return "";
        }
        return null;
    }

    // ---------------------------------------------------------------- state helpers

    /** Register kept under key: the query returns it, the setting (odd op) overwrites the first values given. */
    private String reg(String key, String[] defaults, int s, String d) {
        return reg(key, defaults, s, d, -1);
    }

    private String reg(String key, String[] defaults, int s, String d, int settable) {
        if ((s & 1) == 1) return set(regs, key, defaults, settable < 0 ? defaults.length : settable, d);
        String[] v = regs.get(key);
        return data(v == null ? defaults : v);
    }

    private <K> String set(Map<K, String[]> m, K key, String[] defaults, int settable, String d) {
        List<String> ps = params(d, lens(defaults, settable));
        if (ps == null) return null;
        String[] v = m.get(key);
        if (v == null) m.put(key, v = defaults);
        for (int i = 0; i < ps.size(); i++) v[i] = ps.get(i);
        return "";
    }

    /** Group membership as a 64-address bitmap, kept in each member's own group field. */
    private String members(Map<Integer, String[]> m, int line, int group, int field, int s, String d) {
        if ((s & 1) == 0) {
            long bits = 0;
            for (Map.Entry<Integer, String[]> e : m.entrySet())
                if (e.getKey() / 64 == line && (Long.parseLong(e.getValue()[field], 16) >> group & 1) == 1)
                    bits |= 1L << e.getKey() % 64;
            return data(hx(bits, 8));
        }
        List<String> ps = params(d, 8);
        if (ps == null || ps.size() != 1) return null;
        long bits = Long.parseUnsignedLong(ps.get(0), 16);
        for (int a = 0; a < 64; a++) {
            int key = line * 64 + a;
            boolean in = (bits >> a & 1) == 1;
            String[] v = m.get(key);
            if (v == null && in) m.put(key, v = field == 8 ? gearDefaults(key) : inputDefaults(key));
            if (v == null) continue;
            long g = Long.parseLong(v[field], 16);
            v[field] = hx(in ? g | 1L << group : g & ~(1L << group), v[field].length() / 2);
        }
        return "";
    }

    private static long present(Map<Integer, String[]> m, int bus) {
        long bits = 0;
        for (Integer k : m.keySet()) if (k / 64 == bus) bits |= 1L << k % 64;
        return bits;
    }

    /** Factory state: gears 0-3 and input device 0 on bus 0, no areas, groups or password. */
    private void reset() {
        gears.clear();
        inputs.clear();
        regs.clear();
        lcuId = DEFAULT_LCU_ID;
        password = null;
        for (int a = 0; a < 4; a++) gears.put(a, gearDefaults(a));
        inputs.put(0, inputDefaults(0));
    }

    // actual, power-up, system-failure, fade time, fade rate, min, max, run mode, groups, 16 scene levels,
    // status, physical min, device type 6 (LED), IEC, extended, firmware, hardware version, serial, GTIN, product
    private static String[] gearDefaults(int key) {
        return arr("0000", "00FE", "00FE", "0000", "0007", "0001", "00FE", "0000", "0000", rep("FF", 16),
                "0000", "0001", "0006", "0008", "0004", "0101", "0100", hx(0x10000 + key, 8), hx(GTIN, 8), txt("LED-GEAR", 32));
    }

    // run mode, groups, status, instance count, controller present, IEC, firmware, hardware, serial, GTIN, product
    private static String[] inputDefaults(int key) {
        return arr("0000", zero(4), "0000", "0001", "0001", "0008", "0101", "0100", hx(0x20000 + key, 8), hx(GTIN, 8),
                txt("INPUT-DEVICE", 32));
    }

    // ---------------------------------------------------------------- encoding

    /** Parses [index][value][0000] parameters with the given value sizes in bytes (-1 = the rest); null if they do not fit. */
    private static List<String> params(String d, int... lens) {
        List<String> out = new ArrayList<>();
        int p = 0;
        while (p < d.length()) {
            int i = out.size();
            if (i >= lens.length) return null;
            int n = lens[i] < 0 ? d.length() - p - 8 : lens[i] * 2;
            if (n < 0 || p + 8 + n > d.length() || num(d.substring(p, p + 4)) != i || !d.startsWith("0000", p + 4 + n))
                return null;
            out.add(d.substring(p + 4, p + 4 + n));
            p += 8 + n;
        }
        return out;
    }

    private static int[] lens(String[] v, int n) {
        int[] l = new int[n];
        for (int i = 0; i < n; i++) l[i] = v[i].length() / 2;
        return l;
    }

    private static String data(String... vals) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vals.length; i++) sb.append(hx(i, 2)).append(vals[i]).append("0000");
        return sb.toString();
    }

    private static String[] arr(String... v) {
        return v;
    }

    private static String[] words(int n) {
        String[] v = new String[n];
        Arrays.fill(v, "0000");
        return v;
    }

    private static String hx(long v, int bytes) {
        String h = String.format("%016X", v);
        return bytes >= 8 ? zero(bytes - 8) + h : h.substring(16 - bytes * 2);
    }

    private static String txt(String s, int bytes) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append(hx(c, 1));
        return sb.append(zero(bytes - s.length())).toString();
    }

    private static String zero(int bytes) {
        return rep("00", bytes);
    }

    private static String rep(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }

    private static int num(String h) {
        return (int) Long.parseLong(h, 16);
    }

    private static boolean all(byte[] b, int p, int v) {
        for (int i = 0; i < 4; i++) if ((b[p + i] & 0xFF) != v) return false;
        return true;
    }

    private static String hex(byte[] b, int from, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + n; i++) sb.append(String.format("%02X", b[i] & 0xFF));
        return sb.toString();
    }

    private static byte[] bytes(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "lcu-standin");
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
