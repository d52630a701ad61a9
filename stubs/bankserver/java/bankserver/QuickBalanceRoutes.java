/*
 * Part of the stand-in bank server (see BankServer): quick balance as NetworkAccountBroker sends
 * it. api-quick-balance/<token key> (full login) lists, adds and removes the accounts shown before
 * login; api-quick-balance-accounts (quick-balance login, from api-auth-lat) gives those accounts
 * with their balances and activity links, and PUT sets their order.
 */
package bankserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.Activity;
import bankserver.BankData.Lat;
import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class QuickBalanceRoutes {
    private QuickBalanceRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-quick-balance", request -> linkedAccounts(data, request));
        server.route("api-quick-balance-accounts", request -> accounts(data, server, request));
    }

    /** GET/POST api-quick-balance/<key>, DELETE api-quick-balance/<key>/<serviceAccountKey>. */
    static Response linkedAccounts(BankData data, Request request) {
        // The app sends Basic auth; the setup page (override-quick-balance) its web session.
        Session session = data.sessionByContext(request, null);
        if (session == null || !session.isFull()) {
            return Reply.unauthorized();
        }
        String[] segments = Reply.segments(request.rest);
        if (segments.length == 0) {
            return Reply.error(404, "token.not-found", "No quick balance token named.");
        }
        synchronized (data) {
            Lat lat = data.latByKey(segments[0]);
            if (lat == null || lat.revoked || !"QBAL".equals(lat.service)) {
                return Reply.error(404, "token.not-found", "Quick balance is not set up with that token.");
            }
            User user = session.user;
            if (lat.user != user) {
                return Reply.error(403, "token.forbidden", "That token belongs to someone else.");
            }
            if (segments.length == 1 && "GET".equals(request.method)) {
                return Reply.ok(Json.obj("braraVioAccount", basicList(user)));
            }
            if (segments.length == 1 && "POST".equals(request.method)) {
                String key = Json.str(Json.parseObject(request.body), "serviceAccountKey");
                if (user.account(key) == null) {
                    return Reply.error(404, "account.not-found", "No such account.");
                }
                if (!user.quickBalance.contains(key)) {
                    user.quickBalance.add(key);
                }
                return Reply.ok(Json.obj("braraVioAccount", basicList(user)));
            }
            if (segments.length == 2 && "DELETE".equals(request.method)) {
                if (!user.quickBalance.remove(segments[1])) {
                    return Reply.error(404, "account.not-found", "That account is not in quick balance.");
                }
                return Reply.ok(Json.obj("braraVioAccount", basicList(user)));
            }
        }
        return Reply.methodNotAllowed(request.method);
    }

    /** api-quick-balance-accounts: GET, PUT; GET /<key>/balances and /<key>/activity. */
    static Response accounts(BankData data, BankServer server, Request request) {
        Session session = data.session(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        String[] segments = Reply.segments(request.rest);
        String base = bankProp(server, "api-quick-balance-accounts");
        synchronized (data) {
            if (segments.length == 0 && "GET".equals(request.method)) {
                return Reply.ok(Json.obj("braraVioAccount", fullList(user, base)));
            }
            if (segments.length == 0 && "PUT".equals(request.method)) {
                List<Object> wanted = Json.listOf(Json.parseObject(request.body), "accounts");
                if (wanted == null) {
                    return Reply.error(400, "accounts.missing", "accounts must be a list.");
                }
                List<String> order = new ArrayList<>();
                for (Object item : wanted) {
                    String key = item instanceof Map ? Json.str(castMap(item), "serviceAccountKey") : null;
                    if (key == null || user.account(key) == null) {
                        return Reply.error(404, "account.not-found", "No such account: " + key);
                    }
                    if (!order.contains(key)) {
                        order.add(key);
                    }
                }
                user.quickBalance.clear();
                user.quickBalance.addAll(order);
                return Reply.ok(Json.obj("braraVioAccount", fullList(user, base)));
            }
            if (segments.length == 2 && "GET".equals(request.method)) {
                Account account = user.account(segments[0]);
                if (account == null || !user.quickBalance.contains(account.key)) {
                    return Reply.error(404, "account.not-found", "That account is not in quick balance.");
                }
                if ("balances".equals(segments[1])) {
                    return Reply.ok(Json.obj("balances", Json.obj(
                            "available", account.available.toPlainString(),
                            "current", account.current.toPlainString())));
                }
                if ("activity".equals(segments[1])) {
                    List<Object> items = new ArrayList<>();
                    for (Activity activity : account.activity) {
                        items.add(Json.obj("transDate", activity.date.format(BankData.ACTIVITY_DATE),
                                "description", activity.description, "amount", activity.amount.toPlainString(),
                                "pending", activity.pending));
                    }
                    return Reply.ok(Json.obj("activity", Json.obj("activityItems", items)));
                }
            }
        }
        return Reply.error(404, "not-found", "No such quick balance resource.");
    }

    private static List<Object> basicList(User user) {
        List<Object> out = new ArrayList<>();
        for (String key : user.quickBalance) {
            Account account = user.account(key);
            out.add(Json.obj("serviceAccountKey", key, "nickname", account.nickname,
                    "accountNumber", account.masked(), "accountType", account.type));
        }
        return out;
    }

    private static List<Object> fullList(User user, String base) {
        List<Object> out = new ArrayList<>();
        for (String key : user.quickBalance) {
            Account account = user.account(key);
            out.add(Json.obj(
                    "serviceAccountKey", key,
                    "nickname", account.nickname + " " + account.masked(),
                    "accountType", account.type,
                    "balanceType", "CREDIT_CARD".equals(account.type) ? "current" : "available",
                    "deepLinkKey", "accountDetails",
                    "links", Json.list(
                            Json.obj("type", "balances", "href", base + "/" + key + "/balances"),
                            Json.obj("type", "allActivity", "href", base + "/" + key + "/activity"))));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object item) {
        return (Map<String, Object>) item;
    }

    /** A bank property of bank 001 (the server routes by its values). */
    static String bankProp(BankServer server, String key) {
        return bankProp(server, "001", key);
    }

    /** A bank property of bank NNN. */
    static String bankProp(BankServer server, String bank, String key) {
        try {
            return server.loadProps(bank).getProperty(key);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
