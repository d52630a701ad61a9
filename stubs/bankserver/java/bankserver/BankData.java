/*
 * Part of the stand-in bank server (see BankServer): the bank's in-memory state that the routes
 * read and change: users with their accounts and second factors, login sessions, registered
 * devices, limited-access tokens (quick balance, fingerprint), pending login challenges.
 * Routes of other areas reach it through BankData.get().
 */
package bankserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BankData {
    private static final BankData INSTANCE = new BankData();
    /** A session ends after this much time without a request. */
    static final long SESSION_IDLE_MILLIS = 20L * 60L * 1000L;
    /** Wrong passwords (or one-time codes) in a row that lock a profile. */
    static final int MAX_FAILED_LOGINS = 3;
    /** The date-time form the app reads (activity dates, the last login): 2024-03-01T14:05:00.000+0000. */
    static final DateTimeFormatter ACTIVITY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Sessions by their token (the Basic-auth password). */
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Devices by their key. */
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Limited-access tokens by their secret (what the app stores). */
    public final Map<String, Lat> lats = new LinkedHashMap<>();
    /** Out-of-band challenges by their user key (the userKey header of a 428). */
    public final Map<String, Ooba> oobas = new LinkedHashMap<>();

    public static BankData get() {
        return INSTANCE;
    }

    private BankData() {
        User jsmith = addUser(new User("jsmith", "retail", 1, "Winter2024!", "John", "Smith", "5551230001"));
        jsmith.secondFactor = "secret-word";
        jsmith.secretWord = "maple";
        jsmith.account("CHK", "Everyday Checking", "CHECKING", "4412", "2450.75");
        jsmith.account("SAV", "Rainy Day Savings", "SAVINGS", "7719", "12800.00");
        jsmith.account("CC", "Cash Back Visa", "CREDIT_CARD", "9034", "-640.12");
        jsmith.permissions.add("FINGERPRINT_LOGIN_ELIGIBLE");
        jsmith.unreadMail = 2;

        User mjones = addUser(new User("mjones", "retail", 2, "Spring2024!", "Mary", "Jones", "5551230002"));
        mjones.secondFactor = "one-time";
        mjones.account("CHK", "Jefferson Checking", "CHECKING", "3301", "915.40");
        mjones.account("SAV", "Jefferson Savings", "SAVINGS", "3302", "4020.00");
        mjones.permissions.add("FINGERPRINT_LOGIN_ELIGIBLE");

        User kwhite = addUser(new User("kwhite", "retail", 1, "Summer2024!", "Kim", "White", "5551230003"));
        kwhite.secondFactor = "secret-word";
        kwhite.secretWord = "harbor";
        kwhite.oobaOnNewDevice = true;
        kwhite.account("CHK", "Checking", "CHECKING", "5120", "310.05");
        kwhite.permissions.add("FINGERPRINT_LOGIN_ELIGIBLE");

        User newuser = addUser(new User("newuser", "retail", 1, "Welcome1!", "Nia", "Newman", "5551230004"));
        newuser.secondFactor = "secret-word";
        newuser.secretWord = null;
        newuser.actionRequired = true;
        newuser.account("CHK", "Starter Checking", "CHECKING", "6001", "25.00");

        User locked = addUser(new User("lockeduser", "retail", 1, "Autumn2024!", "Lee", "Locke", "5551230005"));
        locked.secondFactor = "secret-word";
        locked.secretWord = "copper";
        locked.locked = true;
        locked.account("CHK", "Checking", "CHECKING", "7001", "100.00");

        User acme = addUser(new User("acmecorp", "commercial", 1, "Business#1", "Acme", "Supply Co", "5551230010"));
        acme.secondFactor = "token";
        acme.tokenSeed = "3132333435363738393031323334353637383930";
        acme.account("OPS", "Operating Account", "CHECKING", "8801", "152300.00");
        acme.account("PAY", "Payroll Account", "CHECKING", "8802", "48210.55");
        acme.permissions.add("FINGERPRINT_LOGIN_ELIGIBLE");
    }

    private User addUser(User user) {
        users.put(user.id, user);
        return user;
    }

    // ---- users

    public static final class User {
        public final String id;
        public final String container;
        public final int bank;
        public String password;
        public final String firstName;
        public final String lastName;
        public final String phone;
        /** secret-word, token or one-time. */
        public String secondFactor;
        /** The user's own security word; null when none was ever set up. */
        public String secretWord;
        /** Hex seed of the user's token (TOTP, 30 s, 6 digits, HMAC-SHA1). */
        public String tokenSeed;
        public boolean oobaOnNewDevice;
        public boolean locked;
        public boolean actionRequired;
        public int failedLogins;
        public final Set<String> trustedDevices = new LinkedHashSet<>();
        public final Set<String> permissions = new LinkedHashSet<>();
        public final List<Account> accounts = new ArrayList<>();
        /** serviceAccountKeys shown in quick balance, in the user's order. */
        public final List<String> quickBalance = new ArrayList<>();
        public final List<Map<String, Object>> feedback = new ArrayList<>();
        public boolean researchSignedUp;
        /** Unread secure mail (the menu's badge count). */
        public int unreadMail;
        public String lastLogin;
        public String priorLastLogin;
        public double[] location;
        /** Pending precheck challenge: value sent back by the app → security word shown. */
        public final Map<String, String> wordChallenge = new LinkedHashMap<>();
        /** Pending one-time code, sent "by text" at precheck. */
        public String oneTimeCode;

        User(String id, String container, int bank, String password, String firstName, String lastName, String phone) {
            this.id = id;
            this.container = container;
            this.bank = bank;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.phone = phone;
        }

        /**
         * The name the bank knows the user by: "L" and the remote user id, which carries the bank number
         * at its characters 4-5 (FingerprintActivityV2 reads it there), then the user id: "Lcust01jsmith".
         */
        public String userName() {
            return "L" + String.format("cust%02d", bank) + id;
        }

        public boolean isRetail() {
            return "retail".equals(container);
        }

        /** Hash of the user's online-banking (IBNK) service: the key broker URIs end with. */
        public String serviceKey() {
            return hash("IBNK:" + id).substring(0, 24);
        }

        /** The user's profile key: the key profile URIs end with. */
        public String profileKey() {
            return hash("PROFILE:" + id).substring(0, 24);
        }

        public Account account(String key) {
            for (Account account : accounts) {
                if (account.key.equals(key)) {
                    return account;
                }
            }
            return null;
        }

        public void account(String suffix, String nickname, String type, String number, String balance) {
            Account account = new Account(hash("ACCT:" + id + ":" + suffix).substring(0, 20), nickname, type, number,
                    new BigDecimal(balance));
            accounts.add(account);
        }
    }

    public static final class Account {
        public final String key;
        public String nickname;
        /** CHECKING, SAVINGS or CREDIT_CARD. */
        public final String type;
        public final String number;
        public BigDecimal current;
        public BigDecimal available;
        public final List<Activity> activity = new ArrayList<>();

        Account(String key, String nickname, String type, String number, BigDecimal balance) {
            this.key = key;
            this.nickname = nickname;
            this.type = type;
            this.number = number;
            this.current = balance;
            this.available = balance;
            // A few posted items and one pending, newest first; the pending one holds the
            // difference between current and available.
            ZonedDateTime day = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(java.time.temporal.ChronoUnit.MINUTES).minusHours(2);
            activity.add(new Activity(day, "Coffee House #12", new BigDecimal("-4.75"), true));
            activity.add(new Activity(day.minusDays(1), "Grocery Market", new BigDecimal("-82.19"), false));
            activity.add(new Activity(day.minusDays(3), "Payroll Deposit", new BigDecimal("1500.00"), false));
            activity.add(new Activity(day.minusDays(4), "Electric Utility Payment", new BigDecimal("-96.40"), false));
            available = current.add(new BigDecimal("-4.75"));
        }

        /** The last four digits, masked: "x4412". */
        public String masked() {
            return "x" + number;
        }
    }

    public static final class Activity {
        public final ZonedDateTime date;
        public final String description;
        public final BigDecimal amount;
        public final boolean pending;

        Activity(ZonedDateTime date, String description, BigDecimal amount, boolean pending) {
            this.date = date;
            this.description = description;
            this.amount = amount;
            this.pending = pending;
        }
    }

    // ---- sessions

    public static final class Session {
        public final String token;
        public final User user;
        /** full: password, OOBA or fingerprint login; limited: quick balance. */
        public final String kind;
        public final String loginKey;
        public final String deviceKey;
        public final String userAgent;
        public long lastUsed = System.currentTimeMillis();
        public Lat lat;

        Session(String token, User user, String kind, String loginKey, String deviceKey, String userAgent) {
            this.token = token;
            this.user = user;
            this.kind = kind;
            this.loginKey = loginKey;
            this.deviceKey = deviceKey;
            this.userAgent = userAgent;
        }

        public boolean isFull() {
            return "full".equals(kind);
        }
    }

    public synchronized Session openSession(User user, String kind, String deviceKey, String userAgent) {
        Session session = new Session(newToken(), user, kind, newToken().substring(0, 16), deviceKey, userAgent);
        sessions.put(session.token, session);
        if (session.isFull()) {
            user.priorLastLogin = user.lastLogin;
            user.lastLogin = ZonedDateTime.now(ZoneOffset.UTC).format(ACTIVITY_DATE);
        }
        return session;
    }

    public synchronized void closeSession(Session session) {
        sessions.remove(session.token);
    }

    /**
     * The session that a request's Basic auth ("L<user id>:<token>") names, if it is still live;
     * null otherwise. Use it in every route that needs a logged-in user.
     */
    public synchronized Session session(BankServer.Request request) {
        String[] basic = basicAuth(request);
        if (basic == null) {
            return null;
        }
        Session session = live(sessions.get(basic[1]));
        if (session == null || !session.user.userName().equalsIgnoreCase(basic[0])) {
            return null;
        }
        return session;
    }

    /** Like session(request), but only a full login (not a quick-balance one) counts. */
    public Session fullSession(BankServer.Request request) {
        Session session = session(request);
        return session != null && session.isFull() ? session : null;
    }

    /**
     * For the requests the app sends without Basic auth (it counts on the web session's cookie):
     * Basic auth if present, else the bank-session cookie, else the live full session opened from
     * the device with deviceKey, else the newest live full session from the same User-Agent.
     */
    public synchronized Session sessionByContext(BankServer.Request request, String deviceKey) {
        Session session = session(request);
        if (session != null) {
            return session;
        }
        String cookies = request.header("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && "bank-session".equals(pair[0])) {
                    session = live(sessions.get(pair[1]));
                    if (session != null) {
                        return session;
                    }
                }
            }
        }
        Session byAgent = null;
        String agent = request.header("User-Agent");
        for (Session candidate : new ArrayList<>(sessions.values())) {
            if (live(candidate) == null || !candidate.isFull()) {
                continue;
            }
            if (deviceKey != null && deviceKey.equals(candidate.deviceKey)) {
                return candidate;
            }
            if (agent != null && agent.equals(candidate.userAgent)
                    && (byAgent == null || candidate.lastUsed >= byAgent.lastUsed)) {
                byAgent = candidate;
            }
        }
        return byAgent;
    }

    private Session live(Session session) {
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - session.lastUsed > SESSION_IDLE_MILLIS) {
            sessions.remove(session.token);
            return null;
        }
        session.lastUsed = now;
        return session;
    }

    /** {user name, password} of the request's Basic auth, or null. */
    public static String[] basicAuth(BankServer.Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- lookups

    /** The user by id ("jsmith") or bank user name ("Lcust01jsmith"), ignoring case; null if none. */
    public synchronized User user(String idOrUserName) {
        if (idOrUserName == null) {
            return null;
        }
        String id = idOrUserName.trim().toLowerCase();
        User user = users.get(id);
        if (user == null && id.startsWith("l")) {
            user = users.get(id.substring(1));
        }
        if (user == null && id.matches("lcust\\d\\d.+")) {
            user = users.get(id.substring(7));
        }
        return user;
    }

    public synchronized User userByServiceKey(String key) {
        for (User user : users.values()) {
            if (user.serviceKey().equals(key)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByProfileKey(String key) {
        for (User user : users.values()) {
            if (user.profileKey().equals(key)) {
                return user;
            }
        }
        return null;
    }

    // ---- devices

    public static final class Device {
        public final String key;
        public final String uuid;
        public String name;
        public String typeCode;
        public String model;
        public int width;
        public String osVersion;
        public boolean pushAllowed;
        public String fcmPushToken;
        public User owner;
        public String lastUsed;
        public final List<Map<String, Object>> events = new ArrayList<>();

        Device(String key, String uuid) {
            this.key = key;
            this.uuid = uuid;
        }
    }

    public synchronized Device newDevice(String uuid) {
        Device device = new Device("D" + newToken().substring(0, 15), uuid != null ? uuid : java.util.UUID.randomUUID().toString());
        devices.put(device.key, device);
        return device;
    }

    public synchronized Device deviceByUuid(String uuid) {
        for (Device device : devices.values()) {
            if (device.uuid.equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    // ---- limited-access tokens

    public static final class Lat {
        /** What the app keeps and sends back: the token itself. */
        public final String secret;
        /** Its public key (hash): what get-token answers and DELETE names. */
        public final String key;
        public final User user;
        /** QBAL (quick balance) or FATI (fingerprint). */
        public final String service;
        public String deviceKey;
        public final String name;
        public boolean revoked;

        Lat(String secret, User user, String service, String deviceKey, String name) {
            this.secret = secret;
            this.key = hash("LAT:" + secret).substring(0, 32);
            this.user = user;
            this.service = service;
            this.deviceKey = deviceKey;
            this.name = name;
        }
    }

    public synchronized Lat newLat(User user, String service, String deviceKey, String name) {
        // One live token a user and service on a device: a new registration replaces the old.
        for (Lat lat : lats.values()) {
            if (lat.user == user && lat.service.equals(service) && !lat.revoked
                    && (deviceKey == null ? lat.deviceKey == null : deviceKey.equals(lat.deviceKey))) {
                lat.revoked = true;
            }
        }
        Lat lat = new Lat(newToken() + newToken(), user, service, deviceKey, name);
        lats.put(lat.secret, lat);
        return lat;
    }

    public synchronized Lat latByKey(String key) {
        for (Lat lat : lats.values()) {
            if (lat.key.equals(key)) {
                return lat;
            }
        }
        return null;
    }

    // ---- out-of-band challenges

    public static final class Ooba {
        public final String userKey;
        public final User user;
        public final String code;
        public final String deviceKey;
        public int failures;

        Ooba(String userKey, User user, String code, String deviceKey) {
            this.userKey = userKey;
            this.user = user;
            this.code = code;
            this.deviceKey = deviceKey;
        }
    }

    public synchronized Ooba newOoba(User user, String deviceKey) {
        Ooba ooba = new Ooba(newToken().substring(0, 20), user, digits(6), deviceKey);
        oobas.put(ooba.userKey, ooba);
        System.out.println("bank server: OOBA code for " + user.id + " (userKey " + ooba.userKey + ") is " + ooba.code);
        return ooba;
    }

    /** The code of the user's newest pending OOBA challenge (what the user's phone received). */
    public synchronized String pendingOobaCode(String userId) {
        String code = null;
        for (Ooba ooba : oobas.values()) {
            if (ooba.user.id.equals(userId)) {
                code = ooba.code;
            }
        }
        return code;
    }

    // ---- tokens and codes

    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    public String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token code (RFC 6238 TOTP: HMAC-SHA1, 30-second steps, 6 digits) of seedHex at step. */
    public static String tokenCode(String seedHex, long step) {
        try {
            byte[] key = new byte[seedHex.length() / 2];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(seedHex.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] counter = new byte[8];
            for (int i = 7; i >= 0; i--) {
                counter[i] = (byte) (step & 0xff);
                step >>= 8;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(counter);
            int offset = h[h.length - 1] & 0xf;
            int binary = ((h[offset] & 0x7f) << 24) | ((h[offset + 1] & 0xff) << 16)
                    | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's token code now (what the token's display shows). */
    public static String currentTokenCode(User user) {
        return tokenCode(user.tokenSeed, System.currentTimeMillis() / 30000L);
    }

    /** True when code is the token's code of this step or the one before (clock drift). */
    public static boolean checkTokenCode(User user, String code) {
        if (user.tokenSeed == null || code == null) {
            return false;
        }
        long step = System.currentTimeMillis() / 30000L;
        return code.trim().equals(tokenCode(user.tokenSeed, step)) || code.trim().equals(tokenCode(user.tokenSeed, step - 1));
    }
}
