/*
 * Part of the stand-in bank server (see BankServer): the bank's web pages as small HTML pages.
 * page-mobile (/mobile) holds every page-*, override-*, settings.*, chat.pageLink.* and
 * custService.* path and the menu links; api-url-alias/<alias>/?bankNumber=NNN serves the pages
 * the app names by alias (content-* values, nativemobile.*, qbalance.*, round-up.* ...).
 * Pages say who is signed in when the request carries the session (Basic auth, the bank-session
 * cookie, or the device's User-Agent). The OOBA page posts the code to the app's "Android" bridge.
 */
package bankserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.Ooba;
import bankserver.BankData.Session;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class PageRoutes {
    /** Pages the app asks for by alias: alias → {title, text}. */
    private static final Map<String, String[]> ALIASES = new LinkedHashMap<>();

    static {
        alias("mobile-speed-bump", "You are leaving the app",
                "The page you asked for is on our full website. Links there open in your browser.");
        alias("mobile-alert", "Service notice",
                "Online banking will be down for maintenance on Sunday from 1 a.m. to 3 a.m.");
        alias("news-anchor-retail", "Check your balance before you log in",
                "Turn on Quick Balance to see your balances with a pull-down on the login screen.");
        alias("news-anchor-commercial", "Log in with your fingerprint",
                "Turn on fingerprint login for quicker, safe access to your business accounts.");
        alias("nativemobile.RDC.intro", "Deposit a check",
                "Endorse the back of the check, then take a photo of each side on a dark background.");
        alias("nativemobile.RDC.success", "Your deposit was received",
                "Keep the check for 14 days. Funds are usually available the next business day.");
        alias("qbalance.native.enable-info", "Quick Balance",
                "Quick Balance shows the balances of the accounts you pick without logging in.");
        alias("nativemobile.menu.social", "Follow us", "Find us on social media for news and tips.");
        alias("nativemobile.menu.text-help", "Text banking help",
                "Text BAL to 55123 for balances and HIST for recent activity. Message rates may apply.");
        alias("nativemobile.menu.contact-us", "Contact us",
                "Call customer service at 1-800-555-0100, 7 a.m. to 9 p.m. every day.");
        alias("net.zenlario.isrv.faqs-security", "Security FAQs",
                "We will never ask for your password or security word by phone, text or e-mail.");
        alias("round-up.terms-and-conditions.link", "Round-Up terms and conditions",
                "Round-Up moves the change of each debit card purchase to your savings account.");
        alias("round-up.terms-and-conditions-pdf.link", "Round-Up terms and conditions",
                "Round-Up moves the change of each debit card purchase to your savings account.");
        alias("fingerprint.native.no-hardware.android", "Fingerprint login unavailable",
                "This device has no fingerprint sensor set up.");
    }

    /** Push deep-link ids and the page each opens. */
    private static final Map<String, String> DEEP_LINKS = Map.of(
            "accounts", "/mobile/accounts",
            "transfers", "/mobile/payments/transfers",
            "billPay", "/mobile/payments/bill-pay",
            "alerts", "/mobile/alerts/history",
            "secureMail", "/mobile/securemail/view",
            "cards", "/mobile/cards",
            "deposit", "/mobile/deposit");

    private PageRoutes() {
    }

    private static void alias(String alias, String title, String text) {
        ALIASES.put(alias, new String[]{title, text});
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("page-mobile", request -> page(data, server, request));
        server.route("api-url-alias", request -> urlAlias(server, request));
    }

    /** GET api-url-alias/<alias>/?bankNumber=NNN. */
    static Response urlAlias(BankServer server, Request request) throws Exception {
        String[] segments = Reply.segments(request.rest);
        String bank = request.query.getOrDefault("bankNumber", "001");
        if (!bank.matches("\\d{3}") || !new java.io.File(bankPropsDir(server), bank + ".properties").isFile()) {
            return notFound("No such bank " + bank + ".");
        }
        if (segments.length != 1 || !ALIASES.containsKey(segments[0])) {
            return notFound("No page is named " + (segments.length == 0 ? "" : segments[0]) + ".");
        }
        String bankName = server.loadProps(bank).getProperty("bank-name", "the bank");
        String[] page = ALIASES.get(segments[0]);
        if (segments[0].endsWith("-pdf.link")) {
            return Response.bytes(200, "application/pdf", pdf(bankName + ": " + page[0], page[1]));
        }
        return Response.html(html(page[0], "<p>" + esc(page[1]) + "</p><p class=\"bank\">" + esc(bankName) + "</p>"));
    }

    /** Every /mobile/... page. */
    static Response page(BankData data, BankServer server, Request request) {
        String path = request.path;
        Session session = data.sessionByContext(request, null);
        String[] segments = Reply.segments(request.rest);
        String first = segments.length == 0 ? "" : segments[0];
        if ("ooba".equals(first)) {
            return oobaPage(data, segments);
        }
        if ("content".equals(first) && segments.length >= 2) {
            String key = "frag".equals(segments[1])
                    ? (segments.length > 2 ? segments[2] : "")
                    : request.query.get("key");
            if (key == null || key.isEmpty()) {
                return notFound("No content key.");
            }
            String[] known = ALIASES.get(key);
            String title = known != null ? known[0] : words(key);
            String text = known != null ? known[1] : "About " + words(key).toLowerCase() + " at "
                    + bankName(server, session) + ".";
            return Response.html(html(title, "<p>" + esc(text) + "</p>"));
        }
        if ("logout".equals(first)) {
            // The app posts "security-key=<session token>" when the web session logs out.
            String key = "POST".equals(request.method) ? request.form().get("security-key") : null;
            Session posted;
            synchronized (data) {
                posted = key == null ? null : data.sessions.get(key);
            }
            if (posted != null) {
                data.closeSession(posted);
            } else if (session != null) {
                data.closeSession(session);
            }
            return Response.html(html("Signed out", "<p>You have signed out.</p>"))
                    .header("Set-Cookie", "bank-session=; Path=/; Max-Age=0; Secure; HttpOnly");
        }
        if ("deep-link".equals(first)) {
            // A push deep link redirects to its page (UrlResolveTask reads the Location).
            String target = segments.length == 2 ? DEEP_LINKS.get(segments[1]) : null;
            if (target == null) {
                return notFound("No such deep link.");
            }
            return redirect(request, target);
        }
        if ("sso".equals(first) && segments.length == 3 && "account-open".equals(segments[1])) {
            // Account opening with the user's profile key; product (if any) is passed on.
            if (data.userByProfileKey(segments[2]) == null) {
                return notFound("No such profile.");
            }
            String product = request.query.get("product");
            return redirect(request, "/mobile/open-account" + (product == null ? ""
                    : "?product=" + java.net.URLEncoder.encode(product, StandardCharsets.UTF_8)));
        }
        if ("quick-balance".equals(first) && session != null && session.isFull()) {
            return quickBalancePage(data, server, session);
        }
        if ("accounts".equals(first)) {
            if (session == null || !session.isFull()) {
                return Response.html(html("Please sign in", "<p>Your session has ended. Sign in again.</p>"));
            }
            StringBuilder rows = new StringBuilder("<ul class=\"accounts\">");
            synchronized (data) {
                for (Account account : session.user.accounts) {
                    rows.append("<li data-key=\"").append(account.key).append("\">").append(esc(account.nickname))
                            .append(' ').append(account.masked()).append(": $").append(account.available.toPlainString())
                            .append("</li>");
                }
            }
            return Response.html(html("Accounts", rows.append("</ul>").toString() + signedIn(session)));
        }
        String title = segments.length == 0 ? "Home" : words(segments[segments.length - 1]);
        if (request.query.containsKey("container")) {
            title += " (" + request.query.get("container") + ")";
        }
        return Response.html(html(title, "<p>" + esc(title) + " at " + esc(bankName(server, session))
                + ".</p><p class=\"path\">" + esc(path) + "</p>" + signedIn(session)));
    }

    /**
     * /mobile/quick-balance (override-quick-balance): the setup page. Its button posts to api-lat
     * (the app answers that request itself: it registers the device and keeps the token), then
     * adds the ticked accounts with api-quick-balance/<token key>.
     */
    private static Response quickBalancePage(BankData data, BankServer server, Session session) {
        StringBuilder body = new StringBuilder("<p>Pick the accounts to show before you log in.</p><ul>");
        synchronized (data) {
            for (Account account : session.user.accounts) {
                body.append("<li><label><input type=\"checkbox\" name=\"account\" value=\"").append(account.key)
                        .append(session.user.quickBalance.contains(account.key) ? "\" checked>" : "\">")
                        .append(esc(account.nickname)).append(' ').append(account.masked()).append("</label></li>");
            }
        }
        String lat = QuickBalanceRoutes.bankProp(server, "api-lat");
        String qb = QuickBalanceRoutes.bankProp(server, "api-quick-balance");
        body.append("</ul><button onclick=\"setup()\">Turn on Quick Balance</button><script>function setup(){")
                .append("fetch('").append(lat).append("',{method:'POST',body:'{}'}).then(function(r){return r.json();})")
                .append(".then(function(t){document.querySelectorAll('input[name=account]:checked').forEach(function(c){")
                .append("fetch('").append(qb).append("/'+t.key,{method:'POST',body:JSON.stringify({serviceAccountKey:c.value})});")
                .append("});});}</script>");
        return Response.html(html("Quick Balance", body.toString()));
    }

    /** /mobile/ooba/<userKey>: the code form; its button posts loginSecurityCheck to the app. */
    private static Response oobaPage(BankData data, String[] segments) {
        Ooba ooba;
        synchronized (data) {
            ooba = segments.length == 2 ? data.oobas.get(segments[1]) : null;
        }
        if (ooba == null) {
            return notFound("This verification has ended. Log in again.");
        }
        String phone = ooba.user.phone.substring(ooba.user.phone.length() - 4);
        String body = "<p>We sent a 6-digit code to (***) ***-" + phone + ".</p>"
                + "<input id=\"code\" inputmode=\"numeric\" maxlength=\"6\">"
                + "<button onclick=\"verify()\">Verify</button>"
                + "<script>function verify(){var code=document.getElementById('code').value;"
                + "Android.postMessage(JSON.stringify({eventName:'loginSecurityCheck',"
                + "eventData:JSON.stringify({oobaCode:code})}));}</script>";
        return Response.html(html("Verify your identity", body));
    }

    private static Response redirect(Request request, String path) {
        return new Response(302, "text/html", html("Moved", "<p>Moved.</p>"))
                .header("Location", Reply.origin(request) + path);
    }

    /** The name of the signed-in user's bank (bank 001's when no one is signed in). */
    private static String bankName(BankServer server, Session session) {
        return QuickBalanceRoutes.bankProp(server, session == null ? "001" : String.format("%03d", session.user.bank), "bank-name");
    }

    private static String signedIn(Session session) {
        return session == null ? "" : "<p class=\"user\">Signed in as " + esc(session.user.firstName + " "
                + session.user.lastName) + "</p>";
    }

    private static Response notFound(String message) {
        return new Response(404, "text/html", html("Page not found", "<p>" + esc(message) + "</p>"));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
    }

    /** "travel-notifications" or "changePIN" → "Travel notifications", "Change pin". */
    private static String words(String name) {
        String spaced = name.replaceAll("([a-z])([A-Z])", "$1 $2").replaceAll("[-_.]+", " ").trim().toLowerCase();
        return spaced.isEmpty() ? "Home" : Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static java.io.File bankPropsDir(BankServer server) {
        return server.propsDir();
    }

    /** A one-page PDF with a title and a line of text. */
    static byte[] pdf(String title, String text) {
        String content = "BT /F1 16 Tf 50 740 Td (" + pdfText(title) + ") Tj 0 -28 Td /F1 11 Tf (" + pdfText(text) + ") Tj ET";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R "
                + "/Resources << /Font << /F1 5 0 R >> >> >>");
        objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
