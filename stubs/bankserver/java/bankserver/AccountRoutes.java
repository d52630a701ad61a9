/*
 * Part of the stand-in bank server (see BankServer): the accounts as app.broker.NetworkBroker,
 * app.broker2.AccountDetailsFetcher, balance.BalanceLoader and app.deposit.CheckDepositApi send
 * them: the account list (api-accounts-all, ?service-key-hash=), account details (api-account-details,
 * one accountKey parameter an account: balances, mobile-deposit limits, debit cards, round-up),
 * round-up enrolment (api-roundup-read-update/<service key>/<account key>: POST enrols, PUT changes;
 * api-roundup-pause/<service key>/<account key>: PUT turns it off) and check deposits
 * (api-accounts-deposits/<type>/<account key>: PUT deposits one check).
 * Accounts are BankData's (same keys: account-key-hash = serviceAccountKey = BankData.Account.key);
 * what else they hold is in Holdings.
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.Lat;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;
import bankserver.Holdings.AccountExtra;
import bankserver.Holdings.Deposit;
import bankserver.Holdings.RoundUp;
import bankserver.Holdings.UserHoldings;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-accounts-all", request -> accounts(data, request));
        server.route("api-account-details", request -> details(data, server, request));
        server.route("api-roundup-read-update", request -> roundUp(data, request));
        server.route("api-roundup-pause", request -> pause(data, request));
        server.route("api-accounts-deposits", request -> deposits(data, request));
    }

    // ---- the account list

    /** GET [?service-key-hash=]: the user's accounts, or only those of the service the hash names. */
    static Response accounts(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        if (Reply.segments(request.rest).length != 0) {
            return Reply.error(404, "not-found", "No such accounts resource.");
        }
        Object caller = Holdings.caller(data, request, null);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        String hash = request.query.get("service-key-hash");
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            List<Account> shown = new ArrayList<>(user.accounts);
            if (hash != null && !hash.isEmpty() && !hash.equals(user.serviceKey())) {
                Lat lat = data.latByKey(hash);
                if (lat == null || lat.revoked || lat.user != user) {
                    return Reply.error(403, "service.forbidden", "That service is not this user's.");
                }
                // A quick-balance token's service holds the accounts shown with it.
                shown.clear();
                for (String key : user.quickBalance) {
                    if (user.account(key) != null) {
                        shown.add(user.account(key));
                    }
                }
            }
            List<Object> out = new ArrayList<>();
            for (Account account : shown) {
                AccountExtra extra = holdings.extra(account.key);
                out.add(Json.obj(
                        "bankNumber", user.bank,
                        "account-number", account.number,
                        "account-key-hash", account.key,
                        "account-nickname", account.nickname,
                        "account-type", typeName(account),
                        "can-deposit-checks", extra.canDepositChecks(),
                        "serviceAccountKey", account.key,
                        "canHaveBraraVio", Boolean.TRUE,
                        "textNickname", extra.typeCode() + account.number,
                        "typeCode", extra.typeCode(),
                        "isRoundUpLinked", extra.roundUp != null,
                        "isRoundUpEligible", isRoundUpEligible(user, account)));
            }
            return Reply.ok(Json.obj("accounts", out));
        }
    }

    /** The account type as the deposit screens show it and the deposit path carries it. */
    static String typeName(Account account) {
        switch (account.type) {
            case "CHECKING": return "Checking";
            case "SAVINGS": return "Savings";
            case "CREDIT_CARD": return "Credit Card";
            default: return account.type;
        }
    }

    /** Round-up is for personal checking (the account rounded up) and savings (where it goes). */
    static boolean isRoundUpEligible(User user, Account account) {
        return user.isRetail() && ("CHECKING".equals(account.type) || "SAVINGS".equals(account.type));
    }

    // ---- account details

    /** GET ?accountKey=a&accountKey=b: {"details": [...]} for each named account of the user. */
    static Response details(BankData data, BankServer server, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = Holdings.caller(data, request, null);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        List<String> keys = allValues(server, request, "accountKey");
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            List<Object> details = new ArrayList<>();
            for (String key : keys) {
                AccountExtra extra = holdings.extra(key);
                if (extra == null) {
                    // Not one of this user's accounts: nothing is told about it.
                    continue;
                }
                Account account = extra.account;
                Map<String, Object> item = Json.obj(
                        "accountKeyHash", account.key,
                        "balance", account.current,
                        "availableBalance", account.available,
                        "isOpenedToday", extra.isOpenedToday(),
                        "isMobileDepositHoldRequired", extra.canDepositChecks() && extra.isHoldRequired());
                if (extra.canDepositChecks()) {
                    item.put("rdcDailyLimit", extra.remainingToday());
                    item.put("rdcItemLimit", extra.itemLimit);
                }
                if ("CHECKING".equals(account.type)) {
                    item.put("attachedDebitCards", holdings.debitCardsOf(account.key));
                }
                if (extra.roundUp != null) {
                    item.put("roundUpDetail", roundUpDetail(extra));
                }
                details.add(item);
            }
            return Reply.ok(Json.obj("details", details));
        }
    }

    static Map<String, Object> roundUpDetail(AccountExtra extra) {
        RoundUp roundUp = extra.roundUp;
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime month = now.withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC);
        ZonedDateTime year = now.withDayOfYear(1).toLocalDate().atStartOfDay(ZoneOffset.UTC);
        return Json.obj(
                "mTDAmount", roundUp.transferredSince(extra.account, month),
                "yTDAmount", roundUp.transferredSince(extra.account, year),
                "transferType", roundUp.transferType,
                "transferAmount", roundUp.transferAmount,
                "isPaused", roundUp.paused,
                "enrolledDate", roundUp.enrolledAt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                "transferAccount", Json.obj(
                        "bankNumber", roundUp.bankNumber,
                        "accountId", roundUp.accountId,
                        "accountNumber", roundUp.accountNumber,
                        "displayName", roundUp.displayName));
    }

    /**
     * Every value of a repeated query parameter. Request.query keeps only the last, so the raw query
     * is taken from the server's request log (the newest entry of this method and path whose
     * parameters are this request's).
     */
    static List<String> allValues(BankServer server, Request request, String name) {
        String prefix = request.method + " " + request.path + "?";
        String raw = null;
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0 && raw == null; i--) {
                String entry = server.requests.get(i);
                if (entry.startsWith(prefix)) {
                    String query = entry.substring(prefix.length());
                    int space = query.indexOf(' ');
                    query = space < 0 ? query : query.substring(0, space);
                    if (BankServer.form(query).equals(request.query)) {
                        raw = query;
                    }
                }
            }
        }
        List<String> values = new ArrayList<>();
        if (raw == null) {
            if (request.query.get(name) != null) {
                values.add(request.query.get(name));
            }
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8))) {
                String value = java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    // ---- round-up

    /**
     * /<service key>/<account key> of a checking account: POST enrols it, PUT changes its transfer
     * (and turns a paused round-up back on). The body (NetworkBroker.sendTransfer):
     * {"transferType": "R"|"D", "transferAmount", "transferAccount": {"bankNumber", "accountId",
     * "accountNumber"}}.
     */
    static Response roundUp(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 2) {
            return Reply.error(404, "roundup.not-found", "Name the service key and the account.");
        }
        Object caller = Holdings.caller(data, request, segments[0]);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            AccountExtra extra = holdings.extra(segments[1]);
            if (extra == null) {
                return Reply.error(404, "account.not-found", "No such account.");
            }
            boolean create = "POST".equals(request.method);
            if (!create && !"PUT".equals(request.method)) {
                return Reply.methodNotAllowed(request.method);
            }
            if (!isRoundUpEligible(user, extra.account) || !"CHECKING".equals(extra.account.type)) {
                return Reply.error(403, "roundup.not-eligible", "Round Up is for personal checking accounts.");
            }
            if (create && extra.roundUp != null) {
                return Reply.error(409, "roundup.enrolled", "Round Up is already set up on this account.");
            }
            if (!create && extra.roundUp == null) {
                return Reply.error(404, "roundup.not-enrolled", "Round Up is not set up on this account.");
            }
            Map<String, Object> body = Json.parseObject(request.body);
            String type = Json.str(body, "transferType");
            String amount = Json.str(body, "transferAmount");
            if (!"R".equals(type) && !"D".equals(type)) {
                return Reply.error(400, "roundup.type", "transferType must be R (round up) or D (a fixed amount).");
            }
            BigDecimal value;
            try {
                value = new BigDecimal(amount).setScale(2, RoundingMode.UNNECESSARY);
            } catch (RuntimeException e) {
                return Reply.error(400, "roundup.amount", "transferAmount must be an amount such as 1.00.");
            }
            if ("D".equals(type) && !Arrays.asList("1.00", "2.00", "5.00").contains(value.toPlainString())) {
                return Reply.error(400, "roundup.amount", "The fixed amount must be $1, $2 or $5.");
            }
            if ("R".equals(type) && value.signum() != 0) {
                return Reply.error(400, "roundup.amount", "Rounding up takes no amount (0.00).");
            }
            Map<String, Object> target = Json.objOf(body, "transferAccount");
            if (target == null) {
                return Reply.error(400, "roundup.target", "transferAccount is missing.");
            }
            Account to = transferTarget(user, holdings, target);
            if (to == null) {
                return Reply.error(422, "roundup.target", "The round-ups can't go to that account.");
            }
            if (to == extra.account) {
                return Reply.error(422, "roundup.target", "The round-ups must go to another account.");
            }
            int accountId = "SAVINGS".equals(to.type) ? 4 : 1;
            if (create) {
                extra.roundUp = new RoundUp(type, value.toPlainString(), user.bank, accountId, to.number, to.nickname);
            } else {
                RoundUp roundUp = extra.roundUp;
                roundUp.transferType = type;
                roundUp.transferAmount = value.toPlainString();
                roundUp.bankNumber = user.bank;
                roundUp.accountId = accountId;
                roundUp.accountNumber = to.number;
                roundUp.displayName = to.nickname;
                roundUp.paused = false;
                roundUp.pausedAt = null;
            }
            return Reply.json(create ? 201 : 200, Json.obj("roundUpDetail", roundUpDetail(extra)));
        }
    }

    /** The user's account that transferAccount names (bank, type id 1/4, number compared as a number). */
    private static Account transferTarget(User user, UserHoldings holdings, Map<String, Object> target) {
        Object bank = target.get("bankNumber");
        Object id = target.get("accountId");
        Object number = target.get("accountNumber");
        if (!(bank instanceof Number) || !(id instanceof Number) || number == null) {
            return null;
        }
        if (((Number) bank).intValue() != user.bank) {
            return null;
        }
        String type = ((Number) id).intValue() == 4 ? "SAVINGS" : ((Number) id).intValue() == 1 ? "CHECKING" : null;
        long wanted;
        try {
            wanted = Long.parseLong(String.valueOf(number).replaceAll("\\.0+$", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        for (Account account : user.accounts) {
            if (account.type.equals(type) && Long.parseLong(account.number) == wanted && isRoundUpEligible(user, account)) {
                return account;
            }
        }
        return null;
    }

    /** PUT /<service key>/<account key>: turns the account's round-up off (paused) until it is changed again. */
    static Response pause(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 2) {
            return Reply.error(404, "roundup.not-found", "Name the service key and the account.");
        }
        if (!"PUT".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = Holdings.caller(data, request, segments[0]);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        synchronized (data) {
            AccountExtra extra = Holdings.get().of(user).extra(segments[1]);
            if (extra == null) {
                return Reply.error(404, "account.not-found", "No such account.");
            }
            if (extra.roundUp == null) {
                return Reply.error(404, "roundup.not-enrolled", "Round Up is not set up on this account.");
            }
            if (!extra.roundUp.paused) {
                extra.roundUp.paused = true;
                extra.roundUp.pausedAt = ZonedDateTime.now(ZoneOffset.UTC);
            }
            return Reply.ok(Json.obj("roundUpDetail", roundUpDetail(extra)));
        }
    }

    // ---- check deposits

    /**
     * /<type>/<account key>. PUT (CheckDepositApi): {"type": "check", "items": [{"amount",
     * "check-number", "front", "back"}], "service-key-hash"?} with Base64 images: 200 when taken,
     * else {"error": {"code", "message"}} (the app shows the message).
     */
    static Response deposits(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 2) {
            return depositError(404, "deposit.not-found", "Name the account type and the account.");
        }
        Object caller = Holdings.caller(data, request, null);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            AccountExtra extra = holdings.extra(segments[1]);
            if (extra == null) {
                return depositError(404, "account.not-found", "We couldn't find that account.");
            }
            if (!typeName(extra.account).equalsIgnoreCase(segments[0].replace("%20", " "))) {
                return depositError(404, "account.type", "That account is not a " + segments[0] + " account.");
            }
            if (!"PUT".equals(request.method)) {
                return Reply.methodNotAllowed(request.method);
            }
            if (!extra.canDepositChecks()) {
                return depositError(403, "deposit.not-allowed", "Checks can't be deposited to this account.");
            }
            Map<String, Object> body = Json.parseObject(request.body);
            String hash = Json.str(body, "service-key-hash");
            if (hash != null && !hash.equals(user.serviceKey())) {
                Lat lat = data.latByKey(hash);
                if (lat == null || lat.revoked || lat.user != user) {
                    return depositError(403, "service.forbidden", "That service is not yours.");
                }
            }
            List<Object> items = Json.listOf(body, "items");
            if (!"check".equals(Json.str(body, "type")) || items == null || items.size() != 1 || !(items.get(0) instanceof Map)) {
                return depositError(400, "deposit.malformed", "A deposit holds one check.");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) items.get(0);
            BigDecimal amount;
            try {
                amount = new BigDecimal(Json.str(item, "amount")).setScale(2, RoundingMode.UNNECESSARY);
            } catch (RuntimeException e) {
                return depositError(400, "deposit.amount", "Please enter a valid deposit amount.");
            }
            if (amount.signum() <= 0) {
                return depositError(400, "deposit.amount", "The amount must be more than $0.00.");
            }
            if (amount.compareTo(extra.itemLimit) > 0) {
                return depositError(422, "deposit.item-limit", "This check is over the " + money(extra.itemLimit)
                        + " limit for one mobile deposit.");
            }
            if (amount.compareTo(extra.remainingToday()) > 0) {
                return depositError(422, "deposit.daily-limit", "This check is over what you can still deposit today ("
                        + money(extra.remainingToday()) + ").");
            }
            byte[] front = image(Json.str(item, "front"));
            byte[] back = image(Json.str(item, "back"));
            if (front == null || back == null) {
                return depositError(400, "deposit.images", "We couldn't read the pictures of the check. Please take them again.");
            }
            String checkNumber = Json.str(item, "check-number");
            for (Deposit earlier : extra.deposits) {
                if (earlier.amount.compareTo(amount) == 0 && Arrays.equals(earlier.front, front)) {
                    return depositError(409, "deposit.duplicate", "This check was already deposited on "
                            + earlier.received.toLocalDate() + ".");
                }
            }
            Deposit deposit = new Deposit(Holdings.get().newKey("DEP"), amount, checkNumber, front, back, hash,
                    extra.isHoldRequired() ? "HELD" : "RECEIVED");
            extra.deposits.add(deposit);
            // The check shows as a pending credit: in the current balance, not yet available.
            extra.account.activity.add(0, new BankData.Activity(deposit.received, "Mobile Deposit"
                    + (checkNumber == null || checkNumber.isEmpty() ? "" : " - check " + checkNumber), amount, true));
            extra.account.current = extra.account.current.add(amount);
            return Reply.ok(Json.obj("deposit", depositJson(deposit)));
        }
    }

    private static Map<String, Object> depositJson(Deposit deposit) {
        return Json.obj("key", deposit.key, "amount", deposit.amount, "check-number", deposit.checkNumber,
                "status", deposit.status,
                "received", deposit.received.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                "availableOn", deposit.received.toLocalDate().plusDays("HELD".equals(deposit.status) ? 7 : 1).toString(),
                "frontImage", Json.obj("bytes", deposit.front.length, "format", format(deposit.front)),
                "backImage", Json.obj("bytes", deposit.back.length, "format", format(deposit.back)));
    }

    /** The Base64 picture, or null when it is missing, empty or not Base64. */
    private static byte[] image(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String format(byte[] image) {
        if (image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            return "jpeg";
        }
        if (image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return "png";
        }
        if (image.length > 12 && image[0] == 'R' && image[1] == 'I' && image[8] == 'W' && image[9] == 'E') {
            return "webp";
        }
        return "unknown";
    }

    static String money(BigDecimal amount) {
        return "$" + String.format("%,.2f", amount);
    }

    /** The error body the deposit screens read: {"error": {"code", "message"}}. */
    static Response depositError(int status, String code, String message) {
        return Reply.json(status, Json.obj("error", Json.obj("code", code, "message", message)));
    }
}
