/*
 * Part of the stand-in bank server (see BankServer): sending secure mail as securemail.NetworkEmailBroker
 * does it, through the profile service (URIs end with the user's profile key):
 * api-securemail-categories/<profile key> GET {"categories": [{"key", "description"}]} (the topics
 * this user can write about) and api-securemail-send/<profile key> POST {"category", "subject"}.
 * A sent message is kept (Holdings.sentMail) and the bank's acknowledgement adds one unread message
 * (BankData.User.unreadMail, the menu's badge).
 */
package bankserver;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import bankserver.BankData.Account;
import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;
import bankserver.Holdings.UserHoldings;

public final class MailRoutes {
    private MailRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-securemail-categories", request -> categories(data, request));
        server.route("api-securemail-send", request -> send(data, request));
    }

    /** The session of a full login whose profile key the path names; null when there is none. */
    private static Object caller(BankData data, Request request) {
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 1) {
            return Reply.error(404, "profile.not-found", "Name the profile key.");
        }
        if (!segments[0].equals(session.user.profileKey())) {
            return Reply.error(403, "profile.forbidden", "That profile is not this user's.");
        }
        return session.user;
    }

    /** The topics by key: every user may write about general matters and security; the rest follow what the user holds. */
    static Map<String, String> topics(UserHoldings holdings) {
        Map<String, String> topics = new LinkedHashMap<>();
        topics.put("GENERAL", "General question");
        boolean deposit = false;
        boolean credit = false;
        for (Account account : holdings.user.accounts) {
            deposit |= "CHECKING".equals(account.type) || "SAVINGS".equals(account.type);
            credit |= "CREDIT_CARD".equals(account.type);
        }
        if (deposit) {
            topics.put("ACCOUNTS", "Checking and savings");
            topics.put("DEPOSITS", "Mobile deposits");
        }
        if (!holdings.openCards().isEmpty()) {
            topics.put("CARDS", "Debit and credit cards");
        }
        if (credit) {
            topics.put("PAYMENTS", "Credit card payments");
        }
        if (!holdings.user.isRetail()) {
            topics.put("BUSINESS", "Business services");
        }
        topics.put("SECURITY", "Fraud and security");
        return topics;
    }

    static Response categories(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = caller(data, request);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        synchronized (data) {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, String> topic : topics(Holdings.get().of((User) caller)).entrySet()) {
                out.add(Json.obj("key", topic.getKey(), "description", topic.getValue()));
            }
            return Reply.ok(Json.obj("categories", out));
        }
    }

    static Response send(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = caller(data, request);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        Map<String, Object> body = Json.parseObject(request.body);
        String category = Json.str(body, "category");
        String subject = Json.str(body, "subject");
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            Map<String, String> topics = topics(holdings);
            if (category == null || !topics.containsKey(category)) {
                return Reply.error(400, "securemail.category", "Choose a topic for your message.");
            }
            if (subject == null || subject.trim().isEmpty()) {
                return Reply.error(400, "securemail.subject", "Enter a subject.");
            }
            if (subject.trim().length() > 100) {
                return Reply.error(400, "securemail.subject", "The subject can be at most 100 characters.");
            }
            Map<String, Object> message = Json.obj(
                    "key", Holdings.get().newKey("MSG"),
                    "category", category,
                    "categoryDescription", topics.get(category),
                    "subject", subject.trim(),
                    "sent", ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            holdings.sentMail.add(message);
            // The bank's "we received your message" reply waits unread in the user's mailbox.
            user.unreadMail++;
            return Reply.json(201, Json.obj("message", message, "unreadCount", user.unreadMail));
        }
    }
}
