/*
 * Stand-in for every server the app calls, none of which can be had here:
 * - the app's own backend on api.example, taxi-service.example, backend.example, taxi-api.example,
 *   bus-service.example, ride-service.example and taxiapp.example (users, settings, promo, taxis,
 *   bookings, addresses, buses, pickups, travel tickets, email gateway, feedback);
 * - Google Directions and Geocoding (maps.googleapis.com, http and https);
 * - Nominatim search (api.geocoder.example:9080);
 * - Foursquare venue search (api.foursquare.com);
 * - the promo images (generated at start, served under /v4/promo/img/).
 * JDK only (com.sun.net.httpserver), its own JVM: `java stubs/server/ReplacementServer.java` from the
 * project root. Listens on 127.0.0.1:80 (http), :443 (https, key stubs/server/server.p12, password
 * changeit) and :9080 (http); every path is distinct, so requests are routed by path alone. The host
 * names reach it through stubs/hosts (-Djdk.net.hosts.file). Data lives in memory, seeded at start;
 * every answer is computed from the request and the stored data. Routes and distances are straight
 * lines between the two points (there is no road network here), see directions().
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ReplacementServer {

    // ---------------------------------------------------------------- data
    /** Anything with a position; km() is the haversine distance to a point. */
    static class Pos {
        double lat, lng;
        double km(double la, double ln) { return ReplacementServer.km(la, ln, lat, lng); }
    }
    static class User { String id, nama, email, hash, telepon, resetKode; }
    static class Taxi extends Pos { String armada; boolean busy; }
    static class Bus extends Pos { int jurusan; String nomor, armada; }
    static class Tempat extends Pos { String nama, jalan, kelurahan, kota, provinsi; }
    static class Titik extends Pos { String nama; Titik(String n, double la, double ln) { nama = n; lat = la; lng = ln; } }
    /** A saved address; a booking is one too (its pickup), so a booking's detail can be edited and booked again. */
    static class Alamat extends Pos { int id; String userId, nama, maps, alamat, detail, patokan; }
    static class Booking extends Alamat {
        String tanggal, jam, status, tujuan, harga;
        double latTujuan, lngTujuan; Taxi taxi;
    }
    static class Jemput extends Pos { String email, status; }
    static class RuteTravel extends Pos { String nama, operator, kode; String[] jam; int kapasitas, harga; }
    static class Kode { String tiket, order, kodeunik; int kursi; long total; boolean dipakai; }
    static class Tiket {
        int seq; String tiket, order, nama, email, telepon, jurusan, tanggal, jam, nomorkursi, status, kodeunik;
        int kursi; long harga, total;
    }

    static final Object LOCK = new Object();
    static final Random RND = new Random();
    static final List<User> USERS = new ArrayList<>();
    static final Map<String, String> SETTINGS = new LinkedHashMap<>();
    static final List<Map<String, Object>> PROMOS = new ArrayList<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>();
    static final List<Taxi> TAXIS = new ArrayList<>();
    static final List<Bus> BUSES = new ArrayList<>();
    static final List<Titik> JURUSAN_BUS = new ArrayList<>();
    static final List<Titik> CHECKPOINTS = new ArrayList<>();
    static final List<Tempat> GAZETTEER = new ArrayList<>();
    static final List<Booking> BOOKINGS = new ArrayList<>();
    static final List<Alamat> ALAMAT = new ArrayList<>();
    static final List<Jemput> JEMPUT = new ArrayList<>();
    static final List<RuteTravel> RUTE_TRAVEL = new ArrayList<>();
    static final Map<String, Integer> KURSI_TERPESAN = new HashMap<>(); // "rute|yyyy-MM-dd|jam" -> seats sold
    static final List<Kode> KODE = new ArrayList<>();
    static final List<Tiket> TIKET = new ArrayList<>();
    static final List<String> OUTBOX = new ArrayList<>();
    static final List<String> FEEDBACK = new ArrayList<>();
    static int nextUser = 1, nextAlamat = 1, nextKode = 1, nextTiket = 1; // addresses and bookings share ids

    static final String BASE_IMG = "http://api.example/v4/promo/img/";
    static final double FAKTOR_BELOKAN = 1.3;   // detour factor on the straight line
    static final double KECEPATAN_KOTA = 30, KECEPATAN_TANPA_TOL = 25; // km/h

    static void seed() throws Exception {
        addUser("Budi", "user@example.com", "rahasia", "081200000001");

        SETTINGS.put("promo", "1");
        SETTINGS.put("travel", "1");
        SETTINGS.put("update", "1.6");
        SETTINGS.put("hargabukapintu", "7000");
        SETTINGS.put("hargakm", "4000");
        SETTINGS.put("hargatunggu", "500");

        image("banner.png", 320, 160, new Color(0xF5, 0xA6, 0x23));
        image("fb.png", 48, 48, new Color(0x3B, 0x59, 0x98));
        image("tw.png", 48, 48, new Color(0x1D, 0xA1, 0xF2));
        image("ig.png", 48, 48, new Color(0xC1, 0x35, 0x84));
        PROMOS.add(m("id", "1",
                "gambarpromostatus", "1", "gambarpromo", BASE_IMG + "banner.png",
                "headlinestatus", "1", "headline", "Diskon 20% Taxi",
                "penawaranstatus", "1", "penawaran", "Berlaku untuk pemesanan lewat aplikasi",
                "syaratsatustatus", "1", "syaratsatu", "Minimal perjalanan 5 km",
                "syaratduastatus", "0", "syaratdua", "",
                "medsossatustatus", "1", "medsossatu", "facebook", "medsossatugambar", BASE_IMG + "fb.png",
                "medsosduastatus", "1", "medsosdua", "twitter", "medsosduagambar", BASE_IMG + "tw.png",
                "medsostigastatus", "1", "medsostiga", "instagram", "medsostigagambar", BASE_IMG + "ig.png"));

        tempat("Pusat Kota Bandung", "Jl. Naripan", "Braga", "Bandung", -6.914744, 107.60981);
        tempat("Braga", "Jl. Braga", "Braga", "Bandung", -6.917500, 107.609600);
        tempat("Braga City Walk", "Jl. Braga No. 99", "Braga", "Bandung", -6.917200, 107.609300);
        tempat("Pasar Baru", "Jl. Otto Iskandar Dinata", "Kebon Jeruk", "Bandung", -6.917222, 107.603611);
        tempat("Gedung Sate", "Jl. Diponegoro No. 22", "Citarum", "Bandung", -6.902477, 107.618810);
        tempat("Alun-Alun Bandung", "Jl. Asia Afrika", "Balonggede", "Bandung", -6.921900, 107.607100);
        tempat("Jl. Asia Afrika", "Jl. Asia Afrika", "Braga", "Bandung", -6.921400, 107.610000);
        tempat("Stasiun Bandung", "Jl. Kebon Kawung", "Pasir Kaliki", "Bandung", -6.914100, 107.602400);
        tempat("Terminal Cicaheum", "Jl. A.H. Nasution", "Cicaheum", "Bandung", -6.902582, 107.6545193);
        tempat("Terminal Leuwipanjang", "Jl. Soekarno-Hatta", "Situsaeur", "Bandung", -6.946000, 107.594000);
        tempat("Bandara Husein Sastranegara", "Jl. Pajajaran No. 156", "Husen Sastranegara", "Bandung", -6.900600, 107.576000);
        tempat("Dago", "Jl. Ir. H. Juanda", "Dago", "Bandung", -6.885000, 107.613600);
        tempat("Sumedang", "Jl. Prabu Geusan Ulun", "Regol Wetan", "Sumedang", -6.858100, 107.920000);
        tempat("Terminal Harjamukti", "Jl. Ahmad Yani", "Harjamukti", "Cirebon", -6.7251954, 108.5390485);
        tempat("Keraton Kasepuhan", "Jl. Kasepuhan", "Kesepuhan", "Cirebon", -6.726100, 108.570000);
        tempat("Stasiun Cirebon", "Jl. Siliwangi", "Kejaksan", "Cirebon", -6.705500, 108.555700);
        tempat("Monas", "Jl. Medan Merdeka", "Gambir", "Jakarta", -6.175400, 106.827200);
        tempat("Terminal Kampung Rambutan", "Jl. Lingkar Luar Selatan", "Rambutan", "Jakarta", -6.309000, 106.882200);

        taxi("BT-01 (D 1234 AB)", -6.913900, 107.610200);
        taxi("BT-02 (D 2345 BC)", -6.917800, 107.607000);
        taxi("BT-03 (D 3456 CD)", -6.903000, 107.617500);
        taxi("BT-04 (D 4567 DE)", -6.921000, 107.604500);
        taxi("BT-05 (D 5678 EF)", -6.887000, 107.612000);
        taxi("BT-06 (D 6789 FG)", -6.945000, 107.596000);
        taxi("BT-07 (D 7890 GH)", -6.901500, 107.580000);
        taxi("BT-08 (D 8901 HI)", -6.903500, 107.650000);

        JURUSAN_BUS.add(new Titik("Bandung - Cirebon", -6.7251954, 108.5390485));
        JURUSAN_BUS.add(new Titik("Bandung - Jakarta", -6.309000, 106.882200));
        CHECKPOINTS.add(new Titik("Terminal Cicaheum Bandung", -6.902582, 107.6545193));
        CHECKPOINTS.add(new Titik("Terminal Leuwipanjang", -6.946000, 107.594000));
        CHECKPOINTS.add(new Titik("Alun-Alun Bandung", -6.921900, 107.607100));
        bus(0, "07", "D 7000 XX", -6.903000, 107.660000);
        bus(0, "09", "D 7009 XY", -6.858100, 107.920000);
        bus(0, "12", "E 7012 AB", -6.750000, 108.480000);
        bus(1, "21", "D 7021 XZ", -6.945000, 107.595000);
        bus(1, "25", "B 7025 CD", -6.843700, 107.498500);

        rute("Bandung - Jakarta", "Travel Priangan", "BDG-JKT", -6.175400, 106.827200, 10, 75000,
                "06:00", "08:00", "10:00", "13:00", "16:00", "19:00");
        rute("Bandung - Cirebon", "Travel Priangan", "BDG-CRB", -6.7251954, 108.5390485, 8, 65000,
                "07:00", "11:00", "15:00");
        rute("Jakarta - Bandung", "Travel Priangan", "JKT-BDG", -6.902477, 107.618810, 10, 75000,
                "07:00", "12:00", "17:00");

        // one past, paid ticket of the seeded user, so the ticket history has a row
        RuteTravel r = RUTE_TRAVEL.get(0);
        String tgl = LocalDate.now().minusDays(30).toString();
        tiketBaru(kodeBaru(1, r.harga), r, tgl, "08:00", 1, "Budi", "user@example.com", "081200000001", r.harga).status = "Lunas";
    }

    static User addUser(String nama, String email, String password, String telepon) {
        User u = new User();
        u.id = String.valueOf(nextUser++); u.nama = nama; u.email = email; u.hash = hash(password); u.telepon = telepon;
        USERS.add(u);
        return u;
    }

    static void tempat(String nama, String jalan, String kel, String kota, double lat, double lng) {
        Tempat t = new Tempat();
        t.nama = nama; t.jalan = jalan; t.kelurahan = kel; t.kota = kota; t.lat = lat; t.lng = lng;
        t.provinsi = kota.equals("Jakarta") ? "DKI Jakarta" : "Jawa Barat";
        GAZETTEER.add(t);
    }

    static void taxi(String armada, double lat, double lng) {
        Taxi t = new Taxi(); t.armada = armada; t.lat = lat; t.lng = lng; TAXIS.add(t);
    }

    static void bus(int jurusan, String nomor, String armada, double lat, double lng) {
        Bus b = new Bus(); b.jurusan = jurusan; b.nomor = nomor; b.armada = armada; b.lat = lat; b.lng = lng; BUSES.add(b);
    }

    static void rute(String nama, String operator, String kode, double lat, double lng, int kapasitas, int harga, String... jam) {
        RuteTravel r = new RuteTravel();
        r.nama = nama; r.operator = operator; r.kode = kode; r.lat = lat; r.lng = lng;
        r.kapasitas = kapasitas; r.harga = harga; r.jam = jam;
        RUTE_TRAVEL.add(r);
    }

    static void image(String name, int w, int h, Color c) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        IMAGES.put(name, out.toByteArray());
    }

    // ---------------------------------------------------------------- accounts
    /** Answer of login, register and change password; user_id is "" on failure. */
    static Object akun(User u, String message) {
        return u == null ? m("success", 0, "message", message) : m("success", 1, "message", message, "user_id", u.id);
    }

    /** The password, or the temporary one sent by reset_pass until the password is changed. */
    static boolean passwordCocok(User u, String pass) {
        return u != null && pass != null && (u.hash.equals(hash(pass)) || pass.equals(u.resetKode));
    }

    static Object login(Map<String, String> q) {
        User u = userByEmail(p(q, "email"));
        return passwordCocok(u, p(q, "password")) ? akun(u, "Sukses Login") : akun(null, "Email atau password salah");
    }

    static Object register(Map<String, String> q) {
        String nama = p(q, "nama"), email = p(q, "email"), pass = p(q, "password");
        if (nama == null || email == null || pass == null) {
            return akun(null, "Lengkapi data");
        }
        if (userByEmail(email) != null) {
            return akun(null, "Email sudah terdaftar");
        }
        return akun(addUser(nama, email, pass, ""), "Sukses Register");
    }

    static Object ubahPassword(Map<String, String> q) {
        User u = userByEmail(p(q, "email"));
        String baru = p(q, "passbaru");
        String gagal = u == null ? "Email tidak terdaftar" : !passwordCocok(u, p(q, "password")) ? "Password lama salah"
                : baru == null ? "Password baru kosong" : null;
        if (gagal != null) {
            return akun(null, gagal);
        }
        u.hash = hash(baru);
        u.resetKode = null;
        return akun(u, "Sukses reset Password");
    }

    static Object resetPass(Map<String, String> q) {
        User u = userByEmail(p(q, "email"));
        if (u == null) {
            return act(0, "Email tidak terdaftar");
        }
        u.resetKode = String.format("%06d", RND.nextInt(1000000));
        String tujuan = u.telepon.isEmpty() ? u.email : u.telepon;
        outbox("SMS " + tujuan + ": Password sementara Anda " + u.resetKode);
        return act(1, "Password sementara telah dikirim ke " + tujuan);
    }

    /** Nothing can really be sent from here: messages are kept in the outbox and shown in the log. */
    static void outbox(String pesan) {
        OUTBOX.add(pesan);
        System.out.println("OUTBOX " + pesan);
    }

    // ---------------------------------------------------------------- settings, promo, feedback, email
    static Object setting(Map<String, String> q) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : SETTINGS.entrySet()) {
            rows.add(m("id", String.valueOf(rows.size() + 1), "halaman", e.getKey(), "keterangan", e.getValue()));
        }
        return list("ok", rows);
    }

    static Object promo(Map<String, String> q) {
        return list("ok", new ArrayList<Object>(PROMOS));
    }

    static Object feedback(Map<String, String> q) {
        String email = p(q, "alamatemail"), nama = p(q, "nama"), subject = p(q, "subject"), pesan = p(q, "pesan");
        if (email == null || nama == null || subject == null || pesan == null) {
            return act(0, "Lengkapi data feedback");
        }
        FEEDBACK.add(LocalDateTime.now() + " " + email + " (" + nama + ") " + subject + ": " + pesan);
        return act(1, "Terima kasih atas masukan Anda, " + nama);
    }

    static Object kirimEmail(Map<String, String> q) {
        String email = p(q, "email");
        if (email == null || !email.contains("@")) {
            return act(0, "Alamat email tidak valid");
        }
        User u = userByEmail(email);
        outbox("EMAIL " + email + ": Yth. " + (u == null ? "Pelanggan" : u.nama)
                + ", silakan transfer sesuai total harga (termasuk kode unik) untuk tiket travel Anda.");
        return act(1, "Email terkirim ke " + email);
    }

    // ---------------------------------------------------------------- taxis, estimate, bookings
    static Object taxiList(Map<String, String> q) {
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        List<Object> rows = new ArrayList<>();
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return list("Koordinat tidak valid", rows);
        }
        TAXIS.stream().filter(t -> !t.busy && t.km(lat, lng) <= 10).sorted(Comparator.comparingDouble(t -> t.km(lat, lng)))
                .limit(10).forEach(t -> rows.add(m("latitude", t.lat, "longitude", t.lng,
                        "place", tempatTerdekat(t.lat, t.lng).nama, "armada", t.armada)));
        return list(rows.size() + " taxi dalam 10 km", rows);
    }

    static Object estimasi(Map<String, String> q) {
        double jarak = d(p(q, "jarak")), waktu = d(p(q, "waktu"));
        List<Object> rows = new ArrayList<>();
        if (Double.isNaN(jarak) || Double.isNaN(waktu) || jarak < 0 || waktu < 0) {
            return list("Jarak atau waktu tidak valid", rows);
        }
        long harga = Math.round(Double.parseDouble(SETTINGS.get("hargabukapintu"))
                + jarak * Double.parseDouble(SETTINGS.get("hargakm"))
                + waktu * Double.parseDouble(SETTINGS.get("hargatunggu")));
        rows.add(m("halaman", "estimasi", "keterangan", String.valueOf(harga)));
        return list("ok", rows);
    }

    static Object simpanBooking(Map<String, String> q) {
        User u = userById(p(q, "user_id"));
        if (u == null) {
            return act(0, "User tidak dikenal, silakan login ulang");
        }
        Booking b = new Booking();
        b.maps = p(q, "maps");
        b.lat = d(p(q, "latitude"));
        b.lng = d(p(q, "longitude"));
        b.nama = p(q, "nama");
        b.detail = p(q, "detail");
        b.patokan = p(q, "patokan");
        String addressId = p(q, "address_id");
        if (addressId != null && !addressId.equals("0")) {
            Alamat a = alamatById(addressId);
            if (a == null || !a.userId.equals(u.id)) {
                return act(0, "Alamat tidak ditemukan");
            }
            b.maps = a.maps; b.lat = a.lat; b.lng = a.lng;
            b.nama = or(b.nama, a.nama); b.detail = or(b.detail, a.detail); b.patokan = or(b.patokan, a.patokan);
        }
        if (Double.isNaN(b.lat) || Double.isNaN(b.lng) || (b.lat == 0 && b.lng == 0)) {
            return act(0, "Lokasi jemput belum dipilih");
        }
        b.tujuan = p(q, "tujuan");
        b.latTujuan = d(p(q, "lattujuan"));
        b.lngTujuan = d(p(q, "langtujuan"));
        b.harga = p(q, "harga");
        b.alamat = or(b.tujuan, "");
        b.maps = or(b.maps, tempatTerdekat(b.lat, b.lng).nama);
        b.nama = or(b.nama, u.nama);
        b.detail = or(b.detail, "");
        b.patokan = or(b.patokan, "");
        // the day: Sekarang / Hari Ini / Besok or a date (dd-MMM-yyyy); the time: "H:M" or a label
        LocalDateTime now = LocalDateTime.now();
        String hari = p(q, "haripemesanan"), jam = p(q, "jampemesanan");
        LocalDate tgl = now.toLocalDate();
        if ("besok".equalsIgnoreCase(hari)) {
            tgl = tgl.plusDays(1);
        } else if (tanggal(hari) != null) {
            tgl = tanggal(hari);
        }
        b.tanggal = tgl.toString();
        b.jam = String.format("%02d:%02d", now.getHour(), now.getMinute());
        if (!"sekarang".equalsIgnoreCase(hari) && jam != null && jam.matches("\\d{1,2}:\\d{1,2}")) {
            String[] hm = jam.split(":");
            b.jam = String.format("%02d:%02d", Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        }
        b.status = "Menunggu";
        b.id = nextAlamat++;
        b.userId = u.id;
        BOOKINGS.add(b);
        return act(1, "Booking berhasil, menunggu konfirmasi driver (" + b.tanggal + " " + b.jam + ")");
    }

    static boolean aktif(Booking b) {
        return !b.status.equals("Batal") && !b.status.equals("Selesai");
    }

    static Map<String, Object> bookingRow(Booking b) {
        return m("id", String.valueOf(b.id), "nama", b.nama, "maps", b.maps,
                "latitude", String.valueOf(b.lat), "longitude", String.valueOf(b.lng), "alamat", b.alamat,
                "detail", b.detail, "patokan", b.patokan, "tanggal", b.tanggal, "jam", b.jam, "status", b.status);
    }

    /** Active bookings oldest first (list_status), or every booking newest first (list, the history). */
    static Object bookingList(Map<String, String> q, boolean history) {
        List<Object> rows = new ArrayList<>();
        for (Booking b : BOOKINGS) {
            if (b.userId.equals(p(q, "user_id")) && (history || aktif(b))) {
                rows.add(history ? 0 : rows.size(), bookingRow(b));
            }
        }
        return rows.isEmpty() ? kosong(history ? "Belum ada booking" : "Belum ada booking aktif", BOOKING_KOSONG) : list("ok", rows);
    }

    static final Map<String, Object> BOOKING_KOSONG = m("id", "0", "nama", "Belum Ada Data", "maps", "", "latitude", "",
            "longitude", "", "alamat", "", "detail", "", "patokan", "", "tanggal", "", "jam", "", "status", "");

    static Object cancelBooking(Map<String, String> q) {
        Booking b = first(BOOKINGS, x -> String.valueOf(x.id).equals(p(q, "id")));
        if (b == null) {
            return act(0, "Booking tidak ditemukan");
        }
        if (!aktif(b)) {
            return act(0, "Booking sudah " + b.status.toLowerCase());
        }
        b.status = "Batal";
        if (b.taxi != null) {
            b.taxi.busy = false;
        }
        return act(1, "Booking berhasil dibatalkan");
    }

    static Object assignTaxi(Map<String, String> q) {
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        List<Object> rows = new ArrayList<>();
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return m("data", rows);
        }
        Booking b = first(BOOKINGS, x -> aktif(x) && Math.abs(x.lat - lat) < 1e-6 && Math.abs(x.lng - lng) < 1e-6);
        Taxi t = b != null ? b.taxi : null;
        if (t == null) {
            t = nearest(TAXIS.stream().filter(x -> !x.busy), lat, lng);
            if (t != null && b != null) {
                b.taxi = t;
                t.busy = true;
                b.status = "Taxi menuju lokasi";
            }
        }
        if (t != null) {
            rows.add(m("latitude", String.valueOf(t.lat), "longitude", String.valueOf(t.lng),
                    "place", t.armada + " " + tempatTerdekat(t.lat, t.lng).nama));
        }
        return m("data", rows);
    }

    // ---------------------------------------------------------------- addresses
    static Object simpanAlamat(Map<String, String> q) {
        User u = userById(p(q, "user_id"));
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        if (u == null) {
            return act(0, "User tidak dikenal, silakan login ulang");
        }
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
            return act(0, "Lokasi belum dipilih");
        }
        Alamat a = new Alamat();
        a.id = nextAlamat++; a.userId = u.id; a.lat = lat; a.lng = lng;
        a.maps = or(p(q, "alamatasal"), tempatTerdekat(lat, lng).nama);
        a.nama = or(p(q, "nama"), "");
        a.detail = or(p(q, "alamattamb"), "");
        a.patokan = or(p(q, "penandalokasi"), "");
        a.alamat = "";
        ALAMAT.add(a);
        return act(1, "Alamat berhasil disimpan");
    }

    static Object listAlamat(Map<String, String> q) {
        String uid = p(q, "user_id");
        List<Object> rows = new ArrayList<>();
        for (Alamat a : ALAMAT) {
            if (a.userId.equals(uid)) {
                rows.add(m("id", String.valueOf(a.id), "nama", a.nama, "maps", a.maps, "alamat", a.alamat,
                        "detail", a.detail, "patokan", a.patokan));
            }
        }
        if (rows.isEmpty()) {
            return kosong("Belum ada alamat", m("id", "0", "nama", "Belum Ada Data", "maps", "", "alamat", "",
                    "detail", "", "patokan", ""));
        }
        return list("ok", rows);
    }

    static Object updateAlamat(Map<String, String> q) {
        Alamat a = alamatById(p(q, "id"));
        if (a == null) {
            return act(0, "Alamat tidak ditemukan");
        }
        a.alamat = or(p(q, "alamat"), a.alamat);
        a.detail = or(p(q, "detail"), "");
        a.patokan = or(p(q, "patokan"), "");
        a.nama = or(p(q, "nama"), a.nama);
        return act(1, "Alamat berhasil diperbarui");
    }

    // ---------------------------------------------------------------- buses
    static Object titikList(List<Titik> list) {
        List<Object> rows = new ArrayList<>();
        for (Titik t : list) {
            rows.add(m("jurusan", t.nama, "latitude", String.valueOf(t.lat), "longitude", String.valueOf(t.lng)));
        }
        return list("ok", rows);
    }

    static Object busList(Map<String, String> q) {
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        List<Object> rows = new ArrayList<>();
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return list("Koordinat tidak valid", rows);
        }
        BUSES.stream().filter(b -> b.km(lat, lng) <= 150).sorted(Comparator.comparingDouble(b -> b.km(lat, lng)))
                .forEach(b -> rows.add(m("latitude", b.lat, "longitude", b.lng,
                        "place", "Bis " + b.nomor + " - " + tempatTerdekat(b.lat, b.lng).nama, "armada", b.armada)));
        return list(rows.size() + " bis dalam 150 km", rows);
    }

    static Object nearWithUser(Map<String, String> q) {
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        double jur = d(p(q, "jurusan"));
        List<Object> rows = new ArrayList<>();
        Bus best = Double.isNaN(lat) || Double.isNaN(lng) ? null : nearest(BUSES.stream().filter(b -> b.jurusan == jur), lat, lng);
        if (best != null) {
            rows.add(m("latitude", String.valueOf(best.lat), "longitude", String.valueOf(best.lng),
                    "place", "Bis " + best.nomor + " (" + best.armada + ")"));
        }
        return m("data", rows);
    }

    static Jemput jemputAktif(String email) {
        return first(JEMPUT, j -> j.email.equalsIgnoreCase(email) && j.status.equals("Menunggu"));
    }

    static Object jemputBus(Map<String, String> q) {
        User u = userByEmail(p(q, "email"));
        double lat = d(p(q, "latitude")), lng = d(p(q, "longitude"));
        if (u == null) {
            return act(0, "Email tidak terdaftar");
        }
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return act(0, "Lokasi tidak valid");
        }
        Jemput j = jemputAktif(u.email);
        boolean baru = j == null;
        if (baru) {
            j = new Jemput();
            j.email = u.email;
            j.status = "Menunggu";
            JEMPUT.add(j);
        }
        j.lat = lat;
        j.lng = lng;
        return act(1, baru ? "Permintaan jemput terkirim" : "Lokasi jemput diperbarui");
    }

    static Object ubahJemput(Map<String, String> q, String status, String msg) {
        Jemput j = p(q, "email") == null ? null : jemputAktif(p(q, "email"));
        if (j == null) {
            return act(0, "Tidak ada permintaan jemput yang aktif");
        }
        j.status = status;
        return act(1, msg);
    }

    // ---------------------------------------------------------------- travel
    static RuteTravel ruteTravel(String nama) {
        return first(RUTE_TRAVEL, r -> r.nama.equalsIgnoreCase(nama));
    }

    static Object travelJurusan(Map<String, String> q) {
        List<Titik> list = new ArrayList<>();
        for (RuteTravel r : RUTE_TRAVEL) {
            list.add(new Titik(r.nama, r.lat, r.lng));
        }
        return titikList(list);
    }

    static Object travelListBooking(Map<String, String> q) {
        RuteTravel r = ruteTravel(p(q, "jurusan"));
        LocalDate tgl = tanggal(p(q, "tanggal"));
        double kursi = d(p(q, "kursi"));
        if (Double.isNaN(kursi) || kursi < 1) {
            kursi = 1;
        }
        String msg = r == null ? "Jurusan tidak dikenal" : tgl == null ? "Tanggal tidak valid"
                : tgl.isBefore(LocalDate.now()) ? "Tanggal sudah lewat" : null;
        List<Object> rows = new ArrayList<>();
        if (msg == null) {
            for (String jam : r.jam) {
                int sisa = r.kapasitas - KURSI_TERPESAN.getOrDefault(r.nama + "|" + tgl + "|" + jam, 0);
                if (sisa >= kursi) {
                    rows.add(m("kode", "SCH-" + r.kode + "-" + tgl.toString().replace("-", "") + "-" + jam.replace(":", ""),
                            "nama", r.operator, "tanggal", tgl.toString(), "jam", jam, "bisjurusannama", r.nama,
                            "kursi", String.valueOf(sisa), "harga", String.valueOf(r.harga), "statuspembayaran", ""));
                }
            }
            msg = rows.isEmpty() ? "Kursi tidak tersedia" : "ok";
        }
        if (rows.isEmpty()) {
            return kosong(msg, m("kode", "", "nama", "", "tanggal", "belum ada data", "jam", "", "bisjurusannama", "",
                    "kursi", "", "harga", "0", "statuspembayaran", ""));
        }
        return list(msg, rows);
    }

    static Kode kodeBaru(int kursi, double hargasub) {
        int n = nextKode++;
        String hari = LocalDate.now().toString().replace("-", "");
        Kode k = new Kode();
        k.tiket = String.format("TKT-%s-%06d", hari, n);
        k.order = String.format("ORD-%s-%06d", hari, n);
        k.kursi = kursi;
        int unik;
        do {
            unik = 1 + RND.nextInt(999);
        } while (kodeUnikTerpakai(String.valueOf(unik)));
        k.kodeunik = String.valueOf(unik);
        k.total = Math.round(kursi * hargasub) + unik;
        KODE.add(k);
        return k;
    }

    static boolean kodeUnikTerpakai(String unik) {
        return first(KODE, k -> !k.dipakai && k.kodeunik.equals(unik)) != null
                || first(TIKET, t -> t.status.equals("Menunggu Pembayaran") && t.kodeunik.equals(unik)) != null;
    }

    static Object generateCode(Map<String, String> q) {
        double kursi = d(p(q, "kursi")), hargasub = d(p(q, "hargasub"));
        List<Object> rows = new ArrayList<>();
        if (Double.isNaN(kursi) || Double.isNaN(hargasub) || kursi < 1 || hargasub < 0) {
            return list("Kursi atau harga tidak valid", rows);
        }
        Kode k = kodeBaru((int) kursi, hargasub);
        rows.add(m("ticketingkode", k.tiket, "ticketingorderkode", k.order, "kodeunik", k.kodeunik,
                "hargatotal", String.valueOf(k.total)));
        return list("ok", rows);
    }

    static Object travelBooking(Map<String, String> q) {
        Kode k = first(KODE, x -> x.tiket.equals(p(q, "ticketingkode")));
        RuteTravel r = ruteTravel(p(q, "jurusan"));
        LocalDate tgl = tanggal(p(q, "tanggal"));
        String jam = p(q, "jam");
        double kursi = d(p(q, "kursi")), harga = d(p(q, "harga"));
        String total = or(p(q, "totalharga"), "").replaceAll("[^0-9]", "");
        String email = p(q, "email"), nama = p(q, "nama");
        String gagal = k == null ? "Kode tiket tidak dikenal"
                : k.dipakai ? "Kode tiket sudah dipakai"
                : r == null ? "Jurusan tidak dikenal"
                : tgl == null ? "Tanggal tidak valid"
                : jam == null || !java.util.Arrays.asList(r.jam).contains(jam) ? "Jam keberangkatan tidak dikenal"
                : Double.isNaN(kursi) || kursi < 1 ? "Jumlah kursi tidak valid"
                : !total.equals(String.valueOf(k.total)) ? "Total harga tidak sesuai"
                : email == null || nama == null ? "Lengkapi nama dan email" : null;
        if (gagal != null) {
            return act(0, "Pemesanan gagal: " + gagal);
        }
        int sisa = r.kapasitas - KURSI_TERPESAN.getOrDefault(r.nama + "|" + tgl + "|" + jam, 0);
        if (sisa < kursi) {
            return act(0, "Pemesanan gagal: sisa kursi " + sisa);
        }
        Tiket t = tiketBaru(k, r, tgl.toString(), jam, (int) kursi, nama, email, or(p(q, "telepon"), ""),
                Double.isNaN(harga) ? r.harga : Math.round(harga));
        return act(1, "Pemesanan berhasil. Kursi " + t.nomorkursi + ", " + t.jurusan + " " + t.tanggal + " " + t.jam
                + ". Silakan transfer Rp " + String.format(Locale.US, "%,d", t.total) + " (kode unik " + t.kodeunik + ")");
    }

    /** Stores a ticket on a departure: takes the next free seat numbers and marks the code used. */
    static Tiket tiketBaru(Kode k, RuteTravel r, String tgl, String jam, int kursi, String nama, String email,
                           String telepon, long harga) {
        String key = r.nama + "|" + tgl + "|" + jam;
        int terpesan = KURSI_TERPESAN.getOrDefault(key, 0);
        KURSI_TERPESAN.put(key, terpesan + kursi);
        k.dipakai = true;
        Tiket t = new Tiket();
        t.seq = nextTiket++; t.tiket = k.tiket; t.order = k.order; t.kodeunik = k.kodeunik; t.total = k.total;
        t.nama = nama; t.email = email; t.telepon = telepon; t.harga = harga;
        t.jurusan = r.nama; t.tanggal = tgl; t.jam = jam; t.kursi = kursi;
        StringBuilder nomor = new StringBuilder();
        for (int i = 1; i <= kursi; i++) {
            nomor.append(nomor.length() == 0 ? "" : ",").append(terpesan + i);
        }
        t.nomorkursi = nomor.toString();
        t.status = "Menunggu Pembayaran";
        TIKET.add(t);
        return t;
    }

    static Object travelList(Map<String, String> q, boolean history) {
        User u = userById(p(q, "user_id"));
        List<Tiket> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (Tiket t : TIKET) {
            if (u != null && t.email.equalsIgnoreCase(u.email) && (t.tanggal.compareTo(today) < 0) == history) {
                list.add(t);
            }
        }
        Comparator<Tiket> urut = Comparator.comparing((Tiket t) -> t.tanggal + " " + t.jam).thenComparingInt(t -> t.seq);
        list.sort(history ? urut.reversed() : urut);
        List<Object> rows = new ArrayList<>();
        for (Tiket t : list) {
            rows.add(m("ticketingkode", t.tiket, "ticketingorderkode", t.order, "nama", t.nama, "email", t.email,
                    "telepon", t.telepon, "jurusan", t.jurusan, "tanggal", t.tanggal, "jam", t.jam,
                    "kursi", String.valueOf(t.kursi), "nomorkursi", t.nomorkursi, "harga", String.valueOf(t.harga),
                    "totalharga", String.valueOf(t.total), "statuspembayaran", t.status));
        }
        if (rows.isEmpty()) {
            return kosong("Belum ada tiket", m("ticketingkode", "", "ticketingorderkode", "", "nama", "Belum Ada Data",
                    "email", "", "telepon", "", "jurusan", "", "tanggal", "", "jam", "", "kursi", "", "nomorkursi", "",
                    "harga", "0", "totalharga", "0", "statuspembayaran", ""));
        }
        return list("ok", rows);
    }

    // ---------------------------------------------------------------- maps: directions, geocode, search
    static Object directions(Map<String, String> q) {
        // Origin and destination must be "lat,lng" pairs: a place name or address gets NOT_FOUND
        // here, where Google geocodes it. No key is needed here, where Google answers
        // REQUEST_DENIED without one. Waypoints, mode and alternatives are not read, so an OK
        // answer always has exactly one route.
        double[] a = latLng(p(q, "origin")), b = latLng(p(q, "destination"));
        if (a == null || b == null) {
            return m("status", "NOT_FOUND", "routes", new ArrayList<>());
        }
        // language=id gives Indonesian text and any other value gives English, while Google
        // localizes the text into many languages.
        boolean id = "id".equalsIgnoreCase(p(q, "language"));
        // Avoiding highways only lowers the assumed speed from 30 to 25 km/h over the same line;
        // Google instead looks for a different route off the highways.
        boolean tanpaTol = p(q, "avoid") != null && p(q, "avoid").contains("highways");
        double kecepatan = tanpaTol ? KECEPATAN_TANPA_TOL : KECEPATAN_KOTA;
        double km = km(a[0], a[1], b[0], b[1]) * FAKTOR_BELOKAN;
        long meter = Math.round(km * 1000);
        long menit = Math.max(1, Math.round(km / kecepatan * 60));
        String jarak = meter < 1000 ? meter + " m" : String.format(Locale.ROOT, "%.1f km", meter / 1000.0);
        // The plural is used whatever the count: 61 minutes gives "1 hours 1 mins", whereas Google
        // writes "1 hour 1 min".
        String durasi = menit < 60 ? menit + (id ? " menit" : " mins")
                : (menit / 60) + (id ? " jam " : " hours ") + (menit % 60) + (id ? " menit" : " mins");
        int n = (int) Math.max(2, Math.min(50, km / 0.5));
        List<double[]> titik = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            titik.add(new double[]{a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n});
        }
        List<Object> legs = new ArrayList<>();
        // Each leg has only the text of distance and duration and the two addresses; Google's legs
        // also carry value fields in metres and seconds, start and end locations, and steps.
        legs.add(m("distance", m("text", jarak), "duration", m("text", durasi),
                "start_address", alamat(a[0], a[1]), "end_address", alamat(b[0], b[1])));
        List<Object> routes = new ArrayList<>();
        routes.add(m("overview_polyline", m("points", encode(titik)), "legs", legs));
        return m("status", "OK", "routes", routes);
    }

    static String alamat(double lat, double lng) {
        Tempat t = tempatTerdekat(lat, lng);
        double km = km(lat, lng, t.lat, t.lng);
        if (km > 30) {
            return String.format(Locale.ROOT, "%.6f,%.6f", lat, lng);
        }
        return (km > 0.05 ? "Sekitar " : "") + t.nama + ", " + t.jalan + ", " + t.kelurahan + ", " + t.kota
                + ", " + t.provinsi + ", Indonesia";
    }

    static Object geocode(Map<String, String> q) {
        // Only reverse geocoding by latlng is served. A request with an address and no latlng gets
        // INVALID_REQUEST, where Google geocodes the address.
        double[] ll = latLng(p(q, "latlng"));
        List<Object> results = new ArrayList<>();
        if (ll == null) {
            return m("status", "INVALID_REQUEST", "results", results);
        }
        // Points more than 30 km from every gazetteer place get ZERO_RESULTS, while Google's
        // reverse geocoding is not bound to a fixed list of places.
        Tempat t = tempatTerdekat(ll[0], ll[1]);
        if (km(ll[0], ll[1], t.lat, t.lng) > 30) {
            return m("status", "ZERO_RESULTS", "results", results);
        }
        // the app reads address_components as an array, and nothing in it
        results.add(m("formatted_address", alamat(ll[0], ll[1]), "address_components", new ArrayList<>()));
        // There is always one result, and it has no geometry, place_id or types; Google gives
        // these with each result and usually several results for one point.
        return m("status", "OK", "results", results);
    }

    static boolean cocok(String teks, String query) {
        String[] kata = query.toLowerCase().trim().split("\\s+");
        for (String k : kata) {
            if (!teks.toLowerCase().contains(k)) {
                return false;
            }
        }
        return kata.length > 0 && !kata[0].isEmpty();
    }

    static Object nominatim(Map<String, String> q) {
        String query = or(p(q, "q"), "");
        List<Object> rows = new ArrayList<>();
        // Search runs only over the fixed gazetteer, by word match, ranked by skor() and then by
        // name length. Each row holds just lat and lon as strings, where Nominatim also sends
        // display_name, place_id, boundingbox and more.
        GAZETTEER.stream().filter(t -> cocok(t.nama + " " + t.jalan + " " + t.kelurahan + " " + t.kota, query))
                .sorted(Comparator.comparingInt((Tempat t) -> -skor(t.nama, query)).thenComparingInt(t -> t.nama.length()))
                .forEach(t -> rows.add(m("lat", String.valueOf(t.lat), "lon", String.valueOf(t.lng))));
        // Every match is returned, whereas Nominatim returns at most 10 results unless a limit is
        // given.
        return rows;
    }

    static int skor(String nama, String query) {
        String n = nama.toLowerCase(), k = query.toLowerCase().trim();
        return n.equals(k) ? 4 : n.startsWith(k) ? 3 : n.contains(k) ? 2 : cocok(nama, query) ? 1 : 0;
    }

    static Object foursquare(Map<String, String> q) {
        double[] ll = latLng(p(q, "ll"));
        String query = or(p(q, "query"), "");
        List<Object> venues = new ArrayList<>();
        // Without a parsable ll the venue list is empty and no error is reported, where Foursquare
        // answers with an error when neither ll nor near is given.
        if (ll != null) {
            // An empty query matches nothing here, since cocok() needs at least one word, while
            // Foursquare's search without a query lists venues near ll. Matches are ordered by
            // distance with no limit. Each venue holds only name and location with lat and lng,
            // without the id and categories Foursquare sends.
            GAZETTEER.stream().filter(t -> cocok(t.nama, query)).sorted(Comparator.comparingDouble(t -> t.km(ll[0], ll[1])))
                    .forEach(t -> venues.add(m("name", t.nama, "location", m("lat", t.lat, "lng", t.lng))));
        }
        // The answer has no meta object with the status code, which Foursquare's v2 API puts
        // beside response in every answer.
        return m("response", m("venues", venues));
    }

    static Tempat tempatTerdekat(double lat, double lng) {
        return nearest(GAZETTEER.stream(), lat, lng);
    }

    static <T extends Pos> T nearest(Stream<T> s, double lat, double lng) {
        return s.min(Comparator.comparingDouble(t -> t.km(lat, lng))).orElse(null);
    }

    static <T> T first(List<T> list, Predicate<T> f) {
        return list.stream().filter(f).findFirst().orElse(null);
    }

    static double[] latLng(String s) {
        if (s == null || s.split(",").length != 2) {
            return null;
        }
        double a = d(s.split(",")[0]), b = d(s.split(",")[1]);
        return Double.isNaN(a) || Double.isNaN(b) || Math.abs(a) > 90 || Math.abs(b) > 180 ? null : new double[]{a, b};
    }

    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeNilai(lat - pLat, sb);
            encodeNilai(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    static void encodeNilai(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- small helpers
    static User userByEmail(String email) {
        return first(USERS, u -> u.email.equalsIgnoreCase(email));
    }

    static User userById(String id) {
        return first(USERS, u -> u.id.equals(id));
    }

    static Alamat alamatById(String id) {
        Alamat alamat = first(ALAMAT, a -> String.valueOf(a.id).equals(id));
        return alamat != null ? alamat : first(BOOKINGS, b -> String.valueOf(b.id).equals(id));
    }

    /** yyyy-MM-dd, dd-MM-yyyy, "dd MMM yyyy" and dd-MMM-yyyy, months in English or Indonesian. */
    static LocalDate tanggal(String s) {
        if (s == null) {
            return null;
        }
        String[] t = s.trim().split("[\\s\\-/]+");
        try {
            return t[0].length() == 4 ? LocalDate.of(Integer.parseInt(t[0]), bulan(t[1]), Integer.parseInt(t[2]))
                    : LocalDate.of(Integer.parseInt(t[2]), bulan(t[1]), Integer.parseInt(t[0]));
        } catch (Exception e) {
            return null;
        }
    }

    static int bulan(String s) {
        if (s.matches("\\d{1,2}")) {
            return Integer.parseInt(s);
        }
        String k = s.toLowerCase().substring(0, 3);
        String[][] nama = {{"jan"}, {"feb", "peb"}, {"mar"}, {"apr"}, {"may", "mei"}, {"jun"}, {"jul"},
                {"aug", "agu", "agt"}, {"sep"}, {"oct", "okt"}, {"nov", "nop"}, {"dec", "des"}};
        for (int i = 0; i < 12; i++) {
            if (java.util.Arrays.asList(nama[i]).contains(k)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException(s);
    }

    /** A parameter; absent, "" and "null" all mean null. */
    static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
    }

    static double d(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String or(String a, String b) {
        return a != null ? a : b;
    }

    static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(("zen:" + s).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> lst(Object... v) {
        return new ArrayList<>(java.util.Arrays.asList(v));
    }

    static Map<String, Object> list(String msg, List<Object> rows) {
        return m("status", m("jumlah", rows.size(), "msg", msg), "data", rows);
    }

    /** A list with nothing to show: the placeholder row the app expects instead of an empty array. */
    static Map<String, Object> kosong(String msg, Map<String, Object> placeholder) {
        return m("status", m("jumlah", 0, "msg", msg), "data", lst(placeholder));
    }

    static Map<String, Object> act(int jumlah, String msg) {
        return m("status", m("jumlah", jumlah, "msg", msg));
    }

    static String json(Object o) {
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof List) {
            return ((List<?>) o).stream().map(ReplacementServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        if (o == null || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    // ---------------------------------------------------------------- HTTP
    static final Map<String, Function<Map<String, String>, Object>> ROUTES = new HashMap<>();

    static void routes() {
        ROUTES.put("/v4/auth/login.php", ReplacementServer::login);
        ROUTES.put("/v4/auth/register.php", ReplacementServer::register);
        ROUTES.put("/v4/taxi/ubah_password.php", ReplacementServer::ubahPassword);
        ROUTES.put("/v4/taxi/reset_pass.php", ReplacementServer::resetPass);
        ROUTES.put("/v4/setting.php", ReplacementServer::setting);
        ROUTES.put("/v4/promo/promo.php", ReplacementServer::promo);
        ROUTES.put("/v4/feedback.php", ReplacementServer::feedback);
        ROUTES.put("/gateway/contoh_kirim_email.php", ReplacementServer::kirimEmail);
        ROUTES.put("/v4/main/list.php", ReplacementServer::taxiList);
        ROUTES.put("/v4/taxi/nearest.php", ReplacementServer::taxiList);
        ROUTES.put("/v4/estimasi.php", ReplacementServer::estimasi);
        ROUTES.put("/v4/booking/simpan.php", ReplacementServer::simpanBooking);
        ROUTES.put("/v4/booking/list_status.php", q -> bookingList(q, false));
        ROUTES.put("/v4/booking/list.php", q -> bookingList(q, true));
        ROUTES.put("/v4/booking/cancel.php", ReplacementServer::cancelBooking);
        ROUTES.put("/v4/booking/assign_taxi.php", ReplacementServer::assignTaxi);
        ROUTES.put("/v4/address/simpan.php", ReplacementServer::simpanAlamat);
        ROUTES.put("/v4/address/list.php", ReplacementServer::listAlamat);
        ROUTES.put("/v4/address/update.php", ReplacementServer::updateAlamat);
        ROUTES.put("/v4/bus/jurusan.php", q -> titikList(JURUSAN_BUS));
        ROUTES.put("/v4/bus/checkpoint.php", q -> titikList(CHECKPOINTS));
        ROUTES.put("/v4/bus/list_bus.php", ReplacementServer::busList);
        ROUTES.put("/v4/bus/near_with_user.php", ReplacementServer::nearWithUser);
        ROUTES.put("/v4/bus/jemput_bus.php", ReplacementServer::jemputBus);
        ROUTES.put("/v4/bus/sudah_jemput.php", q -> ubahJemput(q, "Sudah dijemput", "Terima kasih, Anda sudah dijemput"));
        ROUTES.put("/v4/bus/cancel_jemput.php", q -> ubahJemput(q, "Batal", "Permintaan jemput dibatalkan"));
        ROUTES.put("/v4/travel/jurusan.php", ReplacementServer::travelJurusan);
        ROUTES.put("/v4/travel/list_booking.php", ReplacementServer::travelListBooking);
        ROUTES.put("/v4/travel/generate_code.php", ReplacementServer::generateCode);
        ROUTES.put("/v4/travel/travel_booking.php", ReplacementServer::travelBooking);
        ROUTES.put("/v4/travel/list.php", q -> travelList(q, false));
        ROUTES.put("/v4/travel/list_history.php", q -> travelList(q, true));
        ROUTES.put("/maps/api/directions/json", ReplacementServer::directions);
        ROUTES.put("/maps/api/geocode/json", ReplacementServer::geocode);
        ROUTES.put("/nominatim/search", ReplacementServer::nominatim);
        ROUTES.put("/v2/venues/search", ReplacementServer::foursquare);
    }

    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> q = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (part == null) {
                continue;
            }
            for (String kv : part.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            if (path.startsWith("/v4/promo/img/") && IMAGES.containsKey(path.substring(14))) {
                out = IMAGES.get(path.substring(14));
                type = "image/png";
            } else if (ROUTES.containsKey(path)) {
                Map<String, String> q = params(ex);
                synchronized (LOCK) {
                    out = json(ROUTES.get(path).apply(q)).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                code = 404;
                out = json(m("status", m("jumlah", 0, "msg", "Tidak ada: " + path))).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + code);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        seed();
        routes();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0),
                HttpServer.create(new InetSocketAddress("127.0.0.1", 9080), 0), https}) {
            s.createContext("/", ReplacementServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("ReplacementServer listening on 127.0.0.1:80, :443 (https) and :9080");
    }
}
