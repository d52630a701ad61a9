/*
 * Part of the stand-in bank server (see BankServer): the logged-in user's profile, services and
 * permissions (NetworkProfileBroker, NetworkServiceBroker, RemotePermissionBroker), feedback and
 * research sign-up (NetworkFeedbackApi), chat topics (NetworkChatConfigSource), the Zelle status
 * (StatusCheckTask), the unread secure-mail count (SupportTask) and the refer-a-friend offer
 * (ReferralConfigTask). Profile-keyed URIs end with the
 * user's profile key (NetworkUtils.buildProfileUri); the avatar is
 * api-user-profile/picture/<profile key>.
 */
package bankserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class ProfileRoutes {
    /** Permissions a user may give himself with PUT api-permissions-self, and what each needs. */
    private static final Map<String, String> GRANTABLE = Map.of("FINGERPRINT_LOGIN_ALLOWED", "FINGERPRINT_LOGIN_ELIGIBLE");

    private ProfileRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-user-profile", request -> profile(data, request));
        server.route("api-user-services", request -> services(data, request));
        server.route("api-permissions-self", request -> permissions(data, request));
        server.route("api-feedback-submit", request -> feedback(data, request, true));
        server.route("api-feedback-research-signup", request -> feedback(data, request, false));
        server.route("api-chat", request -> chat(data, request));
        server.route("api-zelle-status", request -> zelleStatus(data, request));
        server.route("api-securemail-count", request -> mailCount(data, request));
        server.route("api-referral", request -> referral(data, request));
    }

    /** GET: the profile; GET /picture/<profile key>: the avatar (a PNG, no login needed). */
    static Response profile(BankData data, Request request) throws Exception {
        String[] segments = Reply.segments(request.rest);
        if (segments.length == 2 && "picture".equals(segments[0]) && "GET".equals(request.method)) {
            User user = data.userByProfileKey(segments[1]);
            if (user == null) {
                return Reply.error(404, "picture.not-found", "No such picture.");
            }
            return Response.bytes(200, "image/png", avatar(user));
        }
        if (segments.length != 0 || !"GET".equals(request.method)) {
            return Reply.error(404, "not-found", "No such profile resource.");
        }
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        synchronized (data) {
            return Reply.ok(Json.obj(
                    "key", user.profileKey(),
                    "userName", user.firstName + " " + user.lastName,
                    "priorLastLoginDate", user.priorLastLogin == null ? "" : user.priorLastLogin,
                    "isActionRequired", user.actionRequired,
                    "pictureUrls", Json.list(Json.obj("type", "icon",
                            "href", Reply.origin(request) + request.path.replaceAll("/+$", "") + "/picture/" + user.profileKey()))));
        }
    }

    /** GET: {"services": [{type, serviceKeyHash}]}; IBNK is the key of broker URIs. */
    static Response services(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        List<Object> services = new ArrayList<>();
        services.add(Json.obj("type", "IBNK", "serviceKeyHash", user.serviceKey(), "name", "Online Banking"));
        services.add(Json.obj("type", "PROF", "serviceKeyHash", user.profileKey(), "name", "Profile"));
        synchronized (data) {
            for (BankData.Lat lat : data.lats.values()) {
                if (lat.user == user && !lat.revoked) {
                    services.add(Json.obj("type", lat.service, "serviceKeyHash", lat.key, "name", lat.name));
                }
            }
        }
        return Reply.ok(Json.obj("services", services));
    }

    /** GET {"permissions": {"permissions": [...]}}; PUT {"permissions": [scope]} grants scopes. */
    static Response permissions(BankData data, Request request) {
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        synchronized (data) {
            if ("PUT".equals(request.method)) {
                List<Object> scopes = Json.listOf(Json.parseObject(request.body), "permissions");
                if (scopes == null) {
                    return Reply.error(400, "permissions.missing", "permissions must be a list.");
                }
                for (Object scope : scopes) {
                    String needs = GRANTABLE.get(String.valueOf(scope));
                    if (needs == null) {
                        return Reply.error(400, "permission.unknown", "Unknown permission " + scope + ".");
                    }
                    if (!user.permissions.contains(needs)) {
                        return Reply.error(403, "permission.not-eligible", "This profile can't have " + scope + ".");
                    }
                }
                for (Object scope : scopes) {
                    user.permissions.add(String.valueOf(scope));
                }
            } else if (!"GET".equals(request.method)) {
                return Reply.methodNotAllowed(request.method);
            }
            return Reply.ok(Json.obj("permissions", Json.obj("user", user.userName(),
                    "permissions", new ArrayList<Object>(user.permissions))));
        }
    }

    /** POST /<profile key>: feedback (appSection, feedbackMsg) or the research sign-up. */
    static Response feedback(BankData data, Request request, boolean submit) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.fullSession(request);
        Response wrongKey = checkProfileKey(session, request);
        if (wrongKey != null) {
            return wrongKey;
        }
        Map<String, Object> body = Json.parseObject(request.body);
        for (String field : new String[]{"operSys", "osVersion", "deviceModel", "deviceType", "appVersion"}) {
            if (LoginRoutes.isEmpty(Json.str(body, field))) {
                return Reply.error(400, "field.missing", field + " is missing.");
            }
        }
        synchronized (data) {
            if (submit) {
                if (LoginRoutes.isEmpty(Json.str(body, "feedbackMsg"))) {
                    return Reply.error(400, "field.missing", "feedbackMsg is missing.");
                }
                session.user.feedback.add(body);
                return Reply.ok(Json.obj("status", "received", "id", session.user.feedback.size()));
            }
            session.user.researchSignedUp = true;
            return Reply.ok(Json.obj("status", "signed-up"));
        }
    }

    /** GET: chat availability and topics (CUST customer service, ONLINE online-banking help). */
    static Response chat(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        boolean retail = session.user.isRetail();
        List<Object> topics = Json.list(
                Json.obj("chatId", "CUST", "header", "Customer Service", "enabled", retail,
                        "arrayLabels", Json.list("Accounts and balances", "Cards", "Deposits")),
                Json.obj("chatId", "ONLINE", "header", "Online Banking Help", "enabled", true,
                        "arrayLabels", Json.list("Logging in", "Bill pay", "Mobile app")));
        return Reply.ok(Json.obj("isAvailable", true, "chatTopics", topics));
    }

    /** GET /<profile key>: Zelle enrolment of the user (eligible: a retail user with checking). */
    static Response zelleStatus(BankData data, Request request) {
        Session session = data.fullSession(request);
        Response wrongKey = checkProfileKey(session, request);
        if (wrongKey != null) {
            return wrongKey;
        }
        boolean eligible = false;
        for (BankData.Account account : session.user.accounts) {
            eligible |= session.user.isRetail() && "CHECKING".equals(account.type);
        }
        return Reply.ok(Json.obj("enrolled", false, "eligible", eligible, "tosAccepted", false));
    }

    /** GET /<profile key>: {"count": unread secure mail}. */
    static Response mailCount(BankData data, Request request) {
        Session session = data.fullSession(request);
        Response wrongKey = checkProfileKey(session, request);
        if (wrongKey != null) {
            return wrongKey;
        }
        synchronized (data) {
            return Reply.ok(Json.obj("count", session.user.unreadMail));
        }
    }

    /**
     * GET /<profile key>: the refer-a-friend offer as ReferralInfo.fromJson reads it: enabled for a
     * retail user, a code of the user's own, the bonus for each referral, for the friend and the
     * yearly cap.
     */
    static Response referral(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.fullSession(request);
        Response wrongKey = checkProfileKey(session, request);
        if (wrongKey != null) {
            return wrongKey;
        }
        String code = BankData.hash("raf-" + session.user.id).substring(0, 8).toUpperCase();
        return Reply.ok(Json.obj("enabled", session.user.isRetail(), "referralCode", code,
                "amountEach", "50", "amountFriend", "50", "amountYear", "500"));
    }

    /** The refusal of a request without a full session, or for another profile than the user's; null if none. */
    private static Response checkProfileKey(Session session, Request request) {
        if (session == null) {
            return Reply.unauthorized();
        }
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 1) {
            return Reply.error(404, "profile.not-found", "No profile key in the path.");
        }
        if (!segments[0].equals(session.user.profileKey())) {
            return Reply.error(403, "profile.forbidden", "That is not your profile.");
        }
        return null;
    }

    /** A 96x96 PNG in the user's own colour (from the user id), a lighter ring round it. */
    private static byte[] avatar(User user) throws Exception {
        int colour = Integer.parseInt(BankData.hash(user.id).substring(0, 6), 16);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                int dx = x - 48;
                int dy = y - 48;
                int d = dx * dx + dy * dy;
                image.setRGB(x, y, d < 40 * 40 ? colour : d < 46 * 46 ? 0xeeeeee : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
