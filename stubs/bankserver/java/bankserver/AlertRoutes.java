/*
 * Part of the stand-in bank server (see BankServer): alerts as alerts.NetworkAlertBroker reads them:
 * api-alert-types/<service key> (the bank's alert types, each with whether this user can still add
 * one) and api-alerts-all-for-user/<service key> (the user's alerts). The app adds and changes
 * alerts in web pages only: add-alert-link/edit-alert-link (<service key>/add?alertTypeKey=,
 * <service key>/edit?alertKey=) serve them as forms, and their POST adds, changes (account or card,
 * amount, push) or deletes (action=delete) the alert.
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;
import bankserver.Holdings.Alert;
import bankserver.Holdings.AlertKind;
import bankserver.Holdings.Card;
import bankserver.Holdings.UserHoldings;

public final class AlertRoutes {
    private AlertRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-alert-types", request -> types(data, request));
        server.route("api-alerts-all-for-user", request -> alerts(data, request));
        // add-alert-link and edit-alert-link share one path: <service key>/add and <service key>/edit below it.
        server.route("add-alert-link", request -> widget(data, request));
    }

    private static Object caller(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        return Holdings.caller(data, request, segments.length >= 1 ? segments[0] : null);
    }

    // ---- types and alerts

    /** GET: {"alertTypes": [{alertTypeKey, alertWidget (category code), contentFragments, canUserAddAlert}]}. */
    static Response types(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = caller(data, request);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of((User) caller);
            List<Object> types = new ArrayList<>();
            for (AlertKind kind : Holdings.ALERT_KINDS) {
                types.add(Json.obj(
                        "alertTypeKey", kind.key,
                        "alertWidget", kind.category,
                        "canUserAddAlert", !freeTargets(holdings, kind).isEmpty(),
                        "contentFragments", Json.list(
                                Json.obj("code", "description", "value", kind.description),
                                Json.obj("code", "hint", "value", kind.hint),
                                Json.obj("code", "delivery-frequency", "value", kind.frequency))));
            }
            return Reply.ok(Json.obj("alertTypes", types));
        }
    }

    /** GET: {"alerts": [{alertKey, alertTypeKey, accountKey, accountDisplayName, push, contentFragments, contacts}]}. */
    static Response alerts(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = caller(data, request);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of((User) caller);
            List<Object> out = new ArrayList<>();
            for (Alert alert : holdings.alerts) {
                AlertKind kind = Holdings.alertKind(alert.typeKey);
                out.add(Json.obj(
                        "alertKey", alert.key,
                        "alertTypeKey", alert.typeKey,
                        "accountKey", alert.accountKey,
                        "accountDisplayName", targetName(holdings, alert),
                        "push", alert.push,
                        "contentFragments", Json.list(Json.obj("code", "native-dynamic-description", "value", kind.describe(alert))),
                        "contacts", holdings.contacts()));
            }
            return Reply.ok(Json.obj("alerts", out));
        }
    }

    /**
     * What an alert of kind may still watch: target keys (account keys, card keys, or "" for the
     * profile) mapped to their names, without those that already have such an alert.
     */
    static Map<String, String> freeTargets(UserHoldings holdings, AlertKind kind) {
        Map<String, String> targets = new java.util.LinkedHashMap<>();
        switch (kind.target) {
            case "DEPOSIT":
                for (Account account : holdings.user.accounts) {
                    if ("CHECKING".equals(account.type) || "SAVINGS".equals(account.type)) {
                        targets.put(account.key, account.nickname + " " + account.masked());
                    }
                }
                break;
            case "CREDIT_CARD":
                for (Account account : holdings.user.accounts) {
                    if ("CREDIT_CARD".equals(account.type)) {
                        targets.put(account.key, account.nickname + " " + account.masked());
                    }
                }
                break;
            case "CARD":
                for (Card card : holdings.openCards()) {
                    targets.put(card.key, card.nickname + " " + card.masked());
                }
                break;
            default:
                targets.put("", "Your profile");
        }
        for (Alert alert : holdings.alerts) {
            if (alert.typeKey.equals(kind.key)) {
                targets.remove("CARD".equals(kind.target) ? alert.cardKey : alert.accountKey);
            }
        }
        return targets;
    }

    private static String targetName(UserHoldings holdings, Alert alert) {
        if (alert.cardKey != null) {
            Card card = holdings.card(alert.cardKey);
            return card == null ? "" : card.nickname + " " + card.masked();
        }
        Account account = holdings.user.account(alert.accountKey);
        return account == null ? "" : account.nickname + " " + account.masked();
    }

    // ---- the add and edit pages

    /**
     * /<service key>/add?alertTypeKey=K and /<service key>/edit?alertKey=K. GET: the form; POST
     * (form fields target, amount, push=on, action=save|delete): adds, changes or deletes the alert.
     */
    static Response widget(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 2 || !("add".equals(segments[1]) || "edit".equals(segments[1]))) {
            return page(404, "Not found", "<p>There is no such alerts page.</p>");
        }
        Object caller = caller(data, request);
        if (caller instanceof Response) {
            return page(401, "Sign in", "<p>Please sign in to manage your alerts.</p>");
        }
        boolean post = "POST".equals(request.method);
        if (!post && !"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, String> form = post ? request.form() : Map.of();
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of((User) caller);
            if ("add".equals(segments[1])) {
                AlertKind kind = Holdings.alertKind(request.query.get("alertTypeKey"));
                if (kind == null) {
                    return page(404, "Not found", "<p>There is no such alert type.</p>");
                }
                Map<String, String> targets = freeTargets(holdings, kind);
                if (!post) {
                    return targets.isEmpty()
                            ? page(409, kind.description, "<p>You already have this alert on everything it can watch.</p>")
                            : page(200, "Add " + kind.description, form(kind, targets, null, null, true, false));
                }
                String target = form.getOrDefault("target", targets.size() == 1 ? targets.keySet().iterator().next() : null);
                if (target == null || !targets.containsKey(target)) {
                    return page(400, "Add " + kind.description, "<p class=\"error\">Choose what the alert watches.</p>"
                            + form(kind, targets, null, null, true, false));
                }
                BigDecimal amount = amount(kind, form.get("amount"));
                if (kind.amount && amount == null) {
                    return page(400, "Add " + kind.description, "<p class=\"error\">Enter an amount greater than $0.00.</p>"
                            + form(kind, targets, target, null, true, false));
                }
                Alert alert = newAlert(holdings, kind, target, "on".equals(form.get("push")));
                alert.amount = amount;
                holdings.alerts.add(alert);
                return page(200, "Alert added", "<p id=\"result\" data-alert-key=\"" + alert.key + "\">"
                        + esc(kind.describe(alert)) + " on " + esc(targetName(holdings, alert)) + ".</p>");
            }
            Alert alert = holdings.alert(request.query.get("alertKey"));
            if (alert == null) {
                return page(404, "Not found", "<p>There is no such alert.</p>");
            }
            AlertKind kind = Holdings.alertKind(alert.typeKey);
            String current = "CARD".equals(kind.target) ? alert.cardKey : alert.accountKey;
            Map<String, String> targets = freeTargets(holdings, kind);
            targets.put(current, targetName(holdings, alert));
            if (!post) {
                return page(200, "Edit " + kind.description, form(kind, targets, current, alert.amount, alert.push, true));
            }
            if ("delete".equals(form.get("action"))) {
                holdings.alerts.remove(alert);
                return page(200, "Alert deleted", "<p id=\"result\" data-alert-key=\"" + alert.key + "\">The alert was deleted.</p>");
            }
            String target = form.getOrDefault("target", current);
            if (!targets.containsKey(target)) {
                return page(400, "Edit " + kind.description, "<p class=\"error\">Choose what the alert watches.</p>"
                        + form(kind, targets, current, alert.amount, alert.push, true));
            }
            BigDecimal amount = form.containsKey("amount") ? amount(kind, form.get("amount")) : alert.amount;
            if (kind.amount && amount == null) {
                return page(400, "Edit " + kind.description, "<p class=\"error\">Enter an amount greater than $0.00.</p>"
                        + form(kind, targets, current, alert.amount, alert.push, true));
            }
            setTarget(holdings, kind, alert, target);
            alert.amount = amount;
            alert.push = "on".equals(form.get("push"));
            return page(200, "Alert saved", "<p id=\"result\" data-alert-key=\"" + alert.key + "\">"
                    + esc(kind.describe(alert)) + " on " + esc(targetName(holdings, alert)) + ".</p>");
        }
    }

    private static Alert newAlert(UserHoldings holdings, AlertKind kind, String target, boolean push) {
        Alert alert = new Alert(Holdings.get().newKey("ALR"), kind.key, "", push);
        setTarget(holdings, kind, alert, target);
        return alert;
    }

    /** A card alert watches the card and names its account; the others name the account (or "" for the profile). */
    private static void setTarget(UserHoldings holdings, AlertKind kind, Alert alert, String target) {
        if ("CARD".equals(kind.target)) {
            alert.cardKey = target;
            alert.accountKey = holdings.card(target).account.key;
        } else {
            alert.cardKey = null;
            alert.accountKey = target;
        }
    }

    private static BigDecimal amount(AlertKind kind, String text) {
        if (!kind.amount) {
            return null;
        }
        try {
            BigDecimal amount = new BigDecimal(text.trim().replace("$", "").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String form(AlertKind kind, Map<String, String> targets, String selected, BigDecimal amount, boolean push, boolean edit) {
        StringBuilder html = new StringBuilder("<form method=\"post\"><p>").append(esc(kind.hint)).append("</p>");
        html.append("<label>Watch <select name=\"target\">");
        for (Map.Entry<String, String> target : targets.entrySet()) {
            html.append("<option value=\"").append(esc(target.getKey())).append('"')
                    .append(target.getKey().equals(selected) ? " selected" : "").append('>')
                    .append(esc(target.getValue())).append("</option>");
        }
        html.append("</select></label>");
        if (kind.amount) {
            html.append("<label>Amount <input name=\"amount\" inputmode=\"decimal\" value=\"")
                    .append(amount == null ? "" : amount.toPlainString()).append("\"></label>");
        }
        html.append("<label><input type=\"checkbox\" name=\"push\"").append(push ? " checked" : "").append("> Send to this phone</label>");
        html.append("<button name=\"action\" value=\"save\">Save</button>");
        if (edit) {
            html.append("<button name=\"action\" value=\"delete\">Delete alert</button>");
        }
        return html.append("</form>").toString();
    }

    private static Response page(int status, String title, String body) {
        return new Response(status, "text/html", "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
