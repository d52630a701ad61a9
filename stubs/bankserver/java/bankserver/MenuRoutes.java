/*
 * Part of the stand-in bank server (see BankServer): the native menus as NetworkMenuSource and
 * NativeMenuUtils.parseItems read them: {"menus": [...], "addons": [...], "footer": [...]}, each
 * item {key, title, headerTitle?, link, actionItem: {countLink}?, advertBadge?,
 * navigationItems: [two or more], submenus: [...]} (two levels at most: a third level crashes the
 * parser). api-native-menu-public is the logged-out menu; api-native-menu the user's own, built
 * from the user's container, accounts and state. Badge counts: api-native-menu/count/<item>.
 */
package bankserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class MenuRoutes {
    private MenuRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-native-menu-public", request -> publicMenu(server, request));
        server.route("api-native-menu", request -> nativeMenu(data, server, request));
    }

    static Response publicMenu(BankServer server, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        List<Object> menus = Json.list(
                item("locations", "Find a Branch or ATM", "/mobile/locations"),
                item("support", "Support", "/mobile/support"),
                item("openAccount", "Open an Account", prop(server, "page-online-account-opening")),
                item("enroll", "Enroll in Online Banking", prop(server, "page-enroll")));
        List<Object> footer = Json.list(
                item("fullsite", "Full Website", "/mobile/full-site"));
        // No feedback: the app sends it to the signed-in user's profile (api-feedback-submit).
        return Reply.ok(Json.obj("menus", menus, "addons", Json.list(), "footer", footer));
    }

    static Response nativeMenu(BankData data, BankServer server, Request request) {
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        String[] segments = Reply.segments(request.rest);
        if (segments.length == 2 && "count".equals(segments[0]) && "GET".equals(request.method)) {
            synchronized (data) {
                if ("secureMail".equals(segments[1])) {
                    return Reply.ok(Json.obj("count", user.unreadMail));
                }
                if ("alerts".equals(segments[1])) {
                    int pending = 0;
                    for (BankData.Account account : user.accounts) {
                        for (BankData.Activity activity : account.activity) {
                            pending += activity.pending ? 1 : 0;
                        }
                    }
                    return Reply.ok(Json.obj("count", pending));
                }
            }
            return Reply.error(404, "count.not-found", "No count for " + segments[1] + ".");
        }
        if (segments.length != 0 || !"GET".equals(request.method)) {
            return Reply.error(404, "not-found", "No such menu.");
        }
        String countBase = prop(server, "api-native-menu") + "/count/";
        List<Object> menus = new ArrayList<>();
        Map<String, Object> home = item("home", user.isRetail() ? "Accounts" : "Account Summary", "/mobile/accounts");
        home.put("headerTitle", "Welcome, " + user.firstName);
        menus.add(home);
        Map<String, Object> payments = item("payments", "Pay & Transfer", "/mobile/payments");
        List<Object> paySubs = Json.list(
                item("transfers", "Transfers", "/mobile/payments/transfers"),
                item("billPay", "Bill Pay", "/mobile/payments/bill-pay"));
        if (user.isRetail()) {
            paySubs.add(item("payAPerson", "Send Money with Zelle", "/mobile/payments/zelle"));
        }
        payments.put("submenus", paySubs);
        menus.add(payments);
        if (user.isRetail()) {
            menus.add(item("depositCheck", "Deposit a Check", prop(server, "override-rdc")));
            menus.add(item("manageCards", "Manage Cards", "/mobile/cards"));
            // The investor site (WebViewFragment key "digitalInvestor"; its SSO pages load in that pane).
            menus.add(item("digitalInvestor", "Digital Investor", "/mobile/investor"));
        }
        Map<String, Object> alerts = item("alerts", "Alerts", "/mobile/alerts");
        alerts.put("navigationItems", Json.list(
                item("alertsManage", "Manage Alerts", "/mobile/alerts/manage"),
                item("alertsHistory", "Alert History", "/mobile/alerts/history")));
        alerts.put("actionItem", Json.obj("countLink", countBase + "alerts"));
        menus.add(alerts);
        Map<String, Object> mail = item("secureMail", "Secure Mail", "/" + prop(server, "custService.viewSecureEmail.link").replaceAll("^/+", ""));
        mail.put("actionItem", Json.obj("countLink", countBase + "secureMail"));
        menus.add(mail);
        Map<String, Object> settings = item("settings", "Settings", "/mobile/settings");
        settings.put("navigationItems", Json.list(
                item("settingsNative", "Security", "/mobile/settings/security"),
                item("settingsProfile", "Profile", "/mobile/settings/profile"),
                item("loginSettings", "Login Settings", prop(server, "settings.login.link"))));
        menus.add(settings);

        List<Object> addons = new ArrayList<>();
        if (user.isRetail()) {
            Map<String, Object> raf = item("referAFriend", "Refer a Friend", "/mobile/refer-a-friend");
            raf.put("advertBadge", "New");
            addons.add(raf);
        }
        addons.add(item("locations", "Find a Branch or ATM", "/mobile/locations"));
        addons.add(item("support", "Support", "/mobile/support"));
        addons.add(item("feedback", "Give Feedback", "/mobile/feedback"));

        List<Object> footer = Json.list(
                item("fullsite", "Full Website", "/mobile/full-site"),
                item("signOut", "Sign Out", prop(server, "override-logout")));
        return Reply.ok(Json.obj("menus", menus, "addons", addons, "footer", footer));
    }

    private static Map<String, Object> item(String key, String title, String link) {
        return Json.obj("key", key, "title", title, "link", link);
    }

    private static String prop(BankServer server, String key) {
        String value = QuickBalanceRoutes.bankProp(server, key);
        return value == null ? "" : value;
    }
}
