/*
 * Part of the stand-in bank server (see BankServer): what the bank holds for each user beside
 * BankData's users and accounts (same user ids, same account keys): deposit limits and received
 * check deposits, round-up enrolments, cards (lock, reissues, designs, wallets), alerts, the
 * mailing address and sent secure mail. Made for a user on first use from the user's accounts;
 * AccountRoutes, CardRoutes, AlertRoutes and MailRoutes read and change it through Holdings.get().
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.Activity;
import bankserver.BankData.User;

public final class Holdings {
    private static final Holdings INSTANCE = new Holdings();
    /** Card reissues (lost/stolen replacements and reprints) a card may have had before the app refers the user to a call. */
    static final int MAX_REISSUES = 3;

    private final Map<String, UserHoldings> byUser = new LinkedHashMap<>();
    private int sequence = 1000;

    public static Holdings get() {
        return INSTANCE;
    }

    private Holdings() {
    }

    /** A new key: prefix, a running number and a hash, e.g. "DEP1001a3f9...". */
    synchronized String newKey(String prefix) {
        sequence++;
        return prefix + sequence + BankData.hash(prefix + sequence + System.nanoTime()).substring(0, 8);
    }

    /** The user's holdings, made on first use (and given entries for accounts added since). */
    public synchronized UserHoldings of(User user) {
        UserHoldings holdings = byUser.get(user.id);
        if (holdings == null) {
            holdings = new UserHoldings(user);
            byUser.put(user.id, holdings);
            holdings.seed();
        }
        holdings.sync();
        return holdings;
    }

    // ---- per user

    public static final class UserHoldings {
        public final User user;
        /** Extras of each account, by account key (BankData.Account.key). */
        public final Map<String, AccountExtra> accounts = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<Alert> alerts = new ArrayList<>();
        public final List<Map<String, Object>> sentMail = new ArrayList<>();
        public Address address;

        UserHoldings(User user) {
            this.user = user;
        }

        public AccountExtra extra(String accountKey) {
            return accounts.get(accountKey);
        }

        public Card card(String key) {
            for (Card card : cards) {
                if (card.key.equals(key)) {
                    return card;
                }
            }
            return null;
        }

        public Alert alert(String key) {
            for (Alert alert : alerts) {
                if (alert.key.equals(key)) {
                    return alert;
                }
            }
            return null;
        }

        /** Cards still in the customer's hands or on their way (not closed after a report). */
        public List<Card> openCards() {
            List<Card> open = new ArrayList<>();
            for (Card card : cards) {
                if (!card.closed) {
                    open.add(card);
                }
            }
            return open;
        }

        /** Masked numbers of the open debit cards drawing on the account. */
        public List<Object> debitCardsOf(String accountKey) {
            List<Object> masked = new ArrayList<>();
            for (Card card : openCards()) {
                if (card.debit && card.account.key.equals(accountKey)) {
                    masked.add(card.masked());
                }
            }
            return masked;
        }

        private void sync() {
            for (Account account : user.accounts) {
                if (!accounts.containsKey(account.key)) {
                    accounts.put(account.key, new AccountExtra(this, account));
                }
            }
        }

        private void seed() {
            sync();
            address = Address.of(user);
            for (Account account : user.accounts) {
                if ("CHECKING".equals(account.type)) {
                    cards.add(new Card(this, account, true, "Debit Card", "VISA", user.isRetail() ? "CLASSIC" : "BUSINESS"));
                } else if ("CREDIT_CARD".equals(account.type)) {
                    cards.add(new Card(this, account, false, account.nickname, "VISA", "SUNSET"));
                }
            }
            // A customer who already rounds up: the first checking account into the first savings one,
            // enrolled two months ago.
            Account checking = firstOf("CHECKING");
            Account savings = firstOf("SAVINGS");
            if ("jsmith".equals(user.id) && checking != null && savings != null) {
                RoundUp roundUp = new RoundUp("R", "0.00", user.bank, 4, savings.number, savings.nickname);
                roundUp.enrolledAt = ZonedDateTime.now(ZoneOffset.UTC).minusDays(60);
                accounts.get(checking.key).roundUp = roundUp;
            }
            if ("jsmith".equals(user.id) && checking != null) {
                Alert low = new Alert(Holdings.get().newKey("ALR"), "BAL-LOW", checking.key, true);
                low.amount = new BigDecimal("100.00");
                alerts.add(low);
                if (!cards.isEmpty()) {
                    Alert used = new Alert(Holdings.get().newKey("ALR"), "CCA-USE", cards.get(0).account.key, true);
                    used.cardKey = cards.get(0).key;
                    used.amount = new BigDecimal("250.00");
                    alerts.add(used);
                }
            }
        }

        public Account firstOf(String type) {
            for (Account account : user.accounts) {
                if (type.equals(account.type)) {
                    return account;
                }
            }
            return null;
        }

        /** The user's contacts for alert delivery: e-mail (verified), text (verified once the phone was used for login codes). */
        List<Object> contacts() {
            List<Object> contacts = new ArrayList<>();
            contacts.add(Json.obj("type", "email", "value", user.id + "@mail.example", "isVerified", Boolean.TRUE));
            contacts.add(Json.obj("type", "sms", "value", user.phone, "isVerified", "one-time".equals(user.secondFactor)));
            return contacts;
        }
    }

    // ---- accounts

    public static final class AccountExtra {
        public final Account account;
        /** The mobile-deposit limits: per check and per day (all the day's deposits together). */
        public final BigDecimal itemLimit;
        public final BigDecimal dailyLimit;
        public final LocalDate openedOn;
        public RoundUp roundUp;
        public final List<Deposit> deposits = new ArrayList<>();

        AccountExtra(UserHoldings owner, Account account) {
            this.account = account;
            boolean retail = owner.user.isRetail();
            if ("SAVINGS".equals(account.type)) {
                itemLimit = new BigDecimal(retail ? "1000.00" : "10000.00");
                dailyLimit = new BigDecimal(retail ? "2000.00" : "25000.00");
            } else {
                itemLimit = new BigDecimal(retail ? "2500.00" : "10000.00");
                dailyLimit = new BigDecimal(retail ? "5000.00" : "25000.00");
            }
            // A profile that still has to finish its set-up is a new customer: its accounts opened today.
            int age = 30 + Integer.parseInt(BankData.hash("OPENED:" + account.key).substring(0, 3), 16);
            openedOn = owner.user.actionRequired ? today() : today().minusDays(age);
        }

        public boolean canDepositChecks() {
            return "CHECKING".equals(account.type) || "SAVINGS".equals(account.type);
        }

        public boolean isOpenedToday() {
            return openedOn.equals(today());
        }

        /** Deposits to accounts younger than 30 days are held before their funds are available. */
        public boolean isHoldRequired() {
            return openedOn.isAfter(today().minusDays(30));
        }

        /** The checks deposited today, added up (rejected ones don't count). */
        public BigDecimal depositedToday() {
            BigDecimal total = BigDecimal.ZERO;
            for (Deposit deposit : deposits) {
                if (deposit.received.toLocalDate().equals(today())) {
                    total = total.add(deposit.amount);
                }
            }
            return total;
        }

        /** What may still be deposited today. */
        public BigDecimal remainingToday() {
            BigDecimal remaining = dailyLimit.subtract(depositedToday());
            return remaining.signum() < 0 ? BigDecimal.ZERO : remaining;
        }

        /** The account type code of the round-up and transfer data: DDA checking, SAV savings. */
        public String typeCode() {
            switch (account.type) {
                case "CHECKING": return "DDA";
                case "SAVINGS": return "SAV";
                case "CREDIT_CARD": return "CCA";
                default: return account.type;
            }
        }
    }

    public static final class RoundUp {
        /** R: round each debit up to the dollar; D: a fixed amount a debit. */
        public String transferType;
        public String transferAmount;
        public int bankNumber;
        /** 1 checking, 4 savings. */
        public int accountId;
        public String accountNumber;
        public String displayName;
        public boolean paused;
        public ZonedDateTime enrolledAt = ZonedDateTime.now(ZoneOffset.UTC);
        public ZonedDateTime pausedAt;

        RoundUp(String transferType, String transferAmount, int bankNumber, int accountId, String accountNumber, String displayName) {
            this.transferType = transferType;
            this.transferAmount = transferAmount;
            this.bankNumber = bankNumber;
            this.accountId = accountId;
            this.accountNumber = accountNumber;
            this.displayName = displayName;
        }

        /** What the debits of account moved since from (and before any pause) came to. */
        public BigDecimal transferredSince(Account account, ZonedDateTime from) {
            BigDecimal total = BigDecimal.ZERO;
            ZonedDateTime until = paused && pausedAt != null ? pausedAt : ZonedDateTime.now(ZoneOffset.UTC);
            for (Activity item : account.activity) {
                if (item.amount.signum() >= 0 || item.pending || item.date.isBefore(from) || item.date.isBefore(enrolledAt)
                        || item.date.isAfter(until)) {
                    continue;
                }
                if ("D".equals(transferType)) {
                    total = total.add(new BigDecimal(transferAmount));
                } else {
                    BigDecimal spent = item.amount.negate();
                    total = total.add(spent.setScale(0, RoundingMode.CEILING).subtract(spent));
                }
            }
            return total.setScale(2, RoundingMode.HALF_UP);
        }
    }

    public static final class Deposit {
        public final String key;
        public final BigDecimal amount;
        public final String checkNumber;
        public final byte[] front;
        public final byte[] back;
        public final String serviceKeyHash;
        public final ZonedDateTime received = ZonedDateTime.now(ZoneOffset.UTC);
        /** RECEIVED, or HELD for a new account's deposit. */
        public final String status;

        Deposit(String key, BigDecimal amount, String checkNumber, byte[] front, byte[] back, String serviceKeyHash, String status) {
            this.key = key;
            this.amount = amount;
            this.checkNumber = checkNumber;
            this.front = front;
            this.back = back;
            this.serviceKeyHash = serviceKeyHash;
            this.status = status;
        }
    }

    // ---- cards

    /** A card design of the bank's catalogue (api-card-images); art is drawn by CardRoutes. */
    public static final class Design {
        public final String code;
        public final String name;
        /** DEBIT, CREDIT or BUSINESS: the cards it may go on. */
        public final String cardType;
        public final int rgb;
        public final String textColor;
        public final boolean vertical;

        Design(String code, String name, String cardType, int rgb, String textColor, boolean vertical) {
            this.code = code;
            this.name = name;
            this.cardType = cardType;
            this.rgb = rgb;
            this.textColor = textColor;
            this.vertical = vertical;
        }

        public String imageKey() {
            return "IMG-" + code;
        }
    }

    public static final List<Design> DESIGNS = List.of(
            new Design("CLASSIC", "Classic Blue", "DEBIT", 0x1F4E99, "FFFFFF", false),
            new Design("FOREST", "Forest", "DEBIT", 0x2E7D32, "FFFFFF", false),
            new Design("HARBOR", "Harbor Lights", "DEBIT", 0xB3E5FC, "1A1A1A", true),
            new Design("SUNSET", "Sunset", "CREDIT", 0xEF6C00, "FFFFFF", false),
            new Design("GRAPHITE", "Graphite", "CREDIT", 0x37474F, "FFFFFF", false),
            new Design("BUSINESS", "Business Black", "BUSINESS", 0x212121, "E0C068", false));

    public static Design design(String codeOrImageKey) {
        for (Design design : DESIGNS) {
            if (design.code.equals(codeOrImageKey) || design.imageKey().equals(codeOrImageKey)) {
                return design;
            }
        }
        return null;
    }

    public static final class Card {
        public final String key;
        public final Account account;
        public final boolean debit;
        public final String nickname;
        public final String network;
        public String last4;
        public String design;
        /** Locking is offered on the card (card-lock.enabled). */
        public boolean lockEnabled = true;
        public boolean locked;
        /** Reported lost or stolen: replaced by another card and no longer listed. */
        public boolean closed;
        public int reissueCount;
        /** A reprint (new design) ordered and not yet delivered. */
        public String pendingDesign;
        public ZonedDateTime deliveryStart;
        public ZonedDateTime deliveryEnd;
        /** The card this one replaced, for a replacement card. */
        public String replaces;
        public boolean canProvision = true;
        public final List<Wallet> wallets = new ArrayList<>();

        Card(UserHoldings owner, Account account, boolean debit, String nickname, String network, String design) {
            this.key = "C" + BankData.hash("CARD:" + owner.user.id + ":" + account.key + ":" + owner.cards.size()
                    + ":" + System.nanoTime()).substring(0, 15);
            this.account = account;
            this.debit = debit;
            this.nickname = nickname;
            this.network = network;
            this.last4 = String.format("%04d", Integer.parseInt(BankData.hash(key).substring(0, 4), 16) % 10000);
            this.design = design;
            wallets.add(new Wallet("Google", key));
            wallets.add(new Wallet("Samsung", key));
        }

        public String masked() {
            return "x" + last4;
        }

        public String cardType() {
            return debit ? "DEBIT" : "CREDIT";
        }

        /** A reprint is on its way; once its latest delivery day has passed it is the card's design. */
        public boolean isReprintPending() {
            if (pendingDesign != null && deliveryEnd != null && deliveryEnd.isBefore(ZonedDateTime.now(ZoneOffset.UTC))) {
                design = pendingDesign;
                pendingDesign = null;
            }
            return pendingDesign != null;
        }

        public Wallet wallet(String walletIdOrType) {
            for (Wallet wallet : wallets) {
                if (wallet.walletId.equals(walletIdOrType) || wallet.type.equals(walletIdOrType)) {
                    return wallet;
                }
            }
            return null;
        }
    }

    /** The card at one wallet provider (Google, Samsung): pushEligible until it is on a device. */
    public static final class Wallet {
        public final String type;
        public final String assetId;
        public final String walletId;
        public boolean pushEligible = true;
        public String deviceKey;
        public String lastStatus;
        /** The provisioning tokens handed out, newest last. */
        public final List<String> tokens = new ArrayList<>();

        Wallet(String type, String cardKey) {
            this.type = type;
            this.assetId = "A" + BankData.hash("ASSET:" + type + ":" + cardKey).substring(0, 15);
            this.walletId = "W" + BankData.hash("WALLET:" + type + ":" + cardKey).substring(0, 15);
        }
    }

    /** A new card replacing card (lost or stolen): same account, new number, design as asked. */
    synchronized Card replace(UserHoldings owner, Card card, String design) {
        Card replacement = new Card(owner, card.account, card.debit, card.nickname, card.network, design);
        replacement.reissueCount = card.reissueCount + 1;
        replacement.replaces = card.key;
        owner.cards.add(replacement);
        card.closed = true;
        card.locked = true;
        card.lockEnabled = false;
        // Alerts on the old card follow the new one.
        for (Alert alert : owner.alerts) {
            if (card.key.equals(alert.cardKey)) {
                alert.cardKey = replacement.key;
            }
        }
        return replacement;
    }

    // ---- alerts

    /** An alert type of the bank's catalogue (api-alert-types). */
    public static final class AlertKind {
        public final String key;
        /** The category code (CCA, BAL, TRAN, LOAN, OTHER): the app's "alertWidget". */
        public final String category;
        public final String description;
        public final String hint;
        public final String frequency;
        /** CHECKING/SAVINGS accounts, CARD (open cards), CREDIT_CARD accounts, or PROFILE (one a user). */
        public final String target;
        /** Whether the alert takes an amount. */
        public final boolean amount;

        AlertKind(String key, String category, String description, String hint, String frequency, String target, boolean amount) {
            this.key = key;
            this.category = category;
            this.description = description;
            this.hint = hint;
            this.frequency = frequency;
            this.target = target;
            this.amount = amount;
        }

        /** The alert's own description, e.g. "Balance falls below $100.00". */
        public String describe(Alert alert) {
            String money = alert.amount == null ? "" : "$" + alert.amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
            switch (key) {
                case "BAL-LOW": return "Balance falls below " + money;
                case "TRAN-LARGE": return "A transaction over " + money;
                case "CCA-USE": return "Card used for more than " + money;
                case "LOAN-DUE": return "Payment due in 3 days";
                default: return description;
            }
        }
    }

    public static final List<AlertKind> ALERT_KINDS = List.of(
            new AlertKind("BAL-LOW", "BAL", "Low balance", "Know when your balance falls below an amount you choose.", "Once a day", "DEPOSIT", true),
            new AlertKind("TRAN-LARGE", "TRAN", "Large transaction", "Know when a transaction is over an amount you choose.", "As it happens", "DEPOSIT", true),
            new AlertKind("CCA-USE", "CCA", "Card used", "Know when your card is used for more than an amount you choose.", "As it happens", "CARD", true),
            new AlertKind("LOAN-DUE", "LOAN", "Payment due", "A reminder three days before a payment is due.", "Once a month", "CREDIT_CARD", false),
            new AlertKind("OTHER-LOGIN", "OTHER", "New sign-in", "Know when your profile is signed in to from a new device.", "As it happens", "PROFILE", false));

    public static AlertKind alertKind(String key) {
        for (AlertKind kind : ALERT_KINDS) {
            if (kind.key.equals(key)) {
                return kind;
            }
        }
        return null;
    }

    public static final class Alert {
        public final String key;
        public final String typeKey;
        /** The account the alert watches ("" for a profile alert). */
        public String accountKey;
        /** The card the alert watches, for a card alert. */
        public String cardKey;
        public boolean push;
        public BigDecimal amount;

        Alert(String key, String typeKey, String accountKey, boolean push) {
            this.key = key;
            this.typeKey = typeKey;
            this.accountKey = accountKey;
            this.push = push;
        }
    }

    // ---- addresses

    public static final class Address {
        public final String line1;
        public final String line2;
        public final String line3;
        public final String city;
        public final String state;
        public final String zip;

        Address(String line1, String line2, String line3, String city, String state, String zip) {
            this.line1 = line1;
            this.line2 = line2;
            this.line3 = line3;
            this.city = city;
            this.state = state;
            this.zip = zip;
        }

        /** The address on file: a house number and street from the user id, the town of the user's bank. */
        static Address of(User user) {
            String[] streets = {"Main Street", "Oak Avenue", "Maple Drive", "Harbor Road", "Elm Court"};
            int h = Integer.parseInt(BankData.hash("ADDR:" + user.id).substring(0, 6), 16);
            String line1 = (100 + h % 900) + " " + streets[h % streets.length];
            String line2 = user.isRetail() ? "" : "Suite " + (100 + h % 50);
            switch (user.bank) {
                case 2: return new Address(line1, line2, "", "Jefferson City", "MO", "65101");
                case 3: return new Address(line1, line2, "", "Central Falls", "RI", "02863");
                default: return new Address(line1, line2, "", "Springfield", "IL", "62701");
            }
        }
    }

    // ---- who a request acts for

    /**
     * The user a request of these areas acts for, or the refusal to answer: the Basic-auth session
     * (a full login) when the app sends one, whose IBNK service key must be the one the path names;
     * else, for the requests the app sends without Basic auth, the owner of the service key the
     * path names, who must have a live full session (BankData.sessionByContext's cookie, device or
     * User-Agent, or any live login of that user).
     */
    static Object caller(BankData data, BankServer.Request request, String serviceKey) {
        BankData.Session session = data.fullSession(request);
        if (session != null) {
            if (serviceKey != null && !serviceKey.equals(session.user.serviceKey())) {
                return Reply.error(403, "service.forbidden", "That service key is not this user's.");
            }
            return session.user;
        }
        if (BankData.basicAuth(request) != null || serviceKey == null) {
            return Reply.unauthorized();
        }
        User user = data.userByServiceKey(serviceKey);
        if (user == null) {
            return Reply.error(404, "service.not-found", "No such service.");
        }
        BankData.Session context = data.sessionByContext(request, null);
        if (context != null && context.isFull() && context.user == user) {
            return user;
        }
        long now = System.currentTimeMillis();
        synchronized (data) {
            for (BankData.Session live : data.sessions.values()) {
                if (live.user == user && live.isFull() && now - live.lastUsed <= BankData.SESSION_IDLE_MILLIS) {
                    live.lastUsed = now;
                    return user;
                }
            }
        }
        return Reply.unauthorized();
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }
}
