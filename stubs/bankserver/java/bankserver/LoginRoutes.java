/*
 * Part of the stand-in bank server (see BankServer): login and logout as AuthApi and
 * NetworkTokenBroker send them. Precheck names the user's second factor; the check takes the
 * password and that factor, answers 428 (header userKey) when the device needs an out-of-band
 * code, 403 for a locked profile, 400 for a wrong password or factor; a success opens a session
 * whose token is the Basic-auth password of every later call ("L<user id>:<token>").
 * A refused check is not 401: the app posts it as a fixed-length (streamed) form, and a JVM's
 * HttpURLConnection answers any 401 to a streamed request with HttpRetryException and drops the
 * body (a phone's returns it); AuthApi.login needs the body, whose missing "token" is the failure.
 */
package bankserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Lat;
import bankserver.BankData.Ooba;
import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class LoginRoutes {
    /** Words shown beside the user's own security word. */
    private static final String[] DECOYS = {"orchid", "granite", "falcon", "lantern", "meadow", "copper", "harbor",
            "maple", "velvet", "summit"};

    private LoginRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-auth-precheck", request -> precheck(data, request));
        server.route("api-auth-check", request -> check(data, request));
        server.route("api-auth-check-ooba", request -> checkOoba(data, request));
        server.route("api-auth-logout", request -> logout(data, request));
        server.route("api-auth-location-update", request -> locationUpdate(data, request));
        server.route("api-auth-lat", request -> latLogin(data, request));
    }

    /** GET ?user-name=&container=: bank number, the bank's user name and the second factor. */
    static Response precheck(BankData data, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        String container = request.query.get("container");
        User user = data.user(request.query.get("user-name"));
        if (user == null || container == null || !user.container.equalsIgnoreCase(container)) {
            return Reply.error(404, "user.not-found", "We don't recognise that user ID.");
        }
        List<Object> factorData = new ArrayList<>();
        synchronized (data) {
            if ("secret-word".equals(user.secondFactor)) {
                user.wordChallenge.clear();
                if (user.secretWord != null) {
                    // The user's word among four others, each with a one-use value to send back.
                    List<String> words = new ArrayList<>();
                    words.add(user.secretWord);
                    List<String> decoys = new ArrayList<>();
                    for (String decoy : DECOYS) {
                        if (!decoy.equals(user.secretWord)) {
                            decoys.add(decoy);
                        }
                    }
                    Collections.shuffle(decoys);
                    words.addAll(decoys.subList(0, 4));
                    Collections.shuffle(words);
                    for (String word : words) {
                        String value = data.newToken().substring(0, 12);
                        user.wordChallenge.put(value, word);
                        factorData.add(Json.obj("secret-word", word, "value", value));
                    }
                }
            } else if ("one-time".equals(user.secondFactor)) {
                user.oneTimeCode = data.digits(6);
                String phone = user.phone.substring(user.phone.length() - 4);
                System.out.println("bank server: one-time code for " + user.id + " is " + user.oneTimeCode);
                factorData.add(Json.obj("second-factor-id", "text to (***) ***-" + phone));
            }
        }
        return Reply.ok(Json.obj(
                "bank-number", String.format("%03d", user.bank),
                "raw-user-name", user.userName(),
                "container", user.container,
                "second-factor-type", user.secondFactor,
                "second-factor-data", factorData));
    }

    /** POST form user-name, container, password, second-factor-data, developer-key, device-id... */
    static Response check(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, String> form = request.form();
        if (isEmpty(form.get("developer-key"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        User user = data.user(form.get("user-name"));
        String container = form.get("container");
        if (user == null || container == null || !user.container.equalsIgnoreCase(container)) {
            return Reply.error(400, "auth.failed", "The user ID or password is not correct.");
        }
        synchronized (data) {
            if (user.locked) {
                return Reply.error(403, "profile.locked", "This profile is locked.");
            }
            if (!user.password.equals(form.get("password"))) {
                return failed(user, "auth.failed", "The user ID or password is not correct.");
            }
            String factor = form.get("second-factor-data");
            if ("secret-word".equals(user.secondFactor) && user.secretWord != null) {
                String word = factor == null ? null : user.wordChallenge.get(factor);
                if (!user.secretWord.equals(word)) {
                    return failed(user, "auth.second-factor", "That is not your security word.");
                }
                user.wordChallenge.clear();
            } else if ("token".equals(user.secondFactor)) {
                if (!BankData.checkTokenCode(user, factor)) {
                    return failed(user, "auth.second-factor", "The token code is not correct.");
                }
            } else if ("one-time".equals(user.secondFactor)) {
                if (user.oneTimeCode == null || !user.oneTimeCode.equals(factor == null ? null : factor.trim())) {
                    return failed(user, "auth.second-factor", "The one-time code is not correct.");
                }
                user.oneTimeCode = null;
            }
            user.failedLogins = 0;
            location(user, form);
            String deviceKey = form.get("device-id");
            if (user.isRetail() && user.oobaOnNewDevice && (deviceKey == null || !user.trustedDevices.contains(deviceKey))) {
                Ooba ooba = data.newOoba(user, deviceKey);
                return Reply.error(428, "ooba.required", "Confirm it's you with the code we sent.")
                        .header("userKey", ooba.userKey);
            }
            return loggedIn(data, user, deviceKey, request);
        }
    }

    /** POST {api-auth-check-ooba with userKey}?ooba-code=&developer-key=: finishes a 428 login. */
    static Response checkOoba(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 1) {
            return Reply.error(404, "ooba.not-found", "No such verification.");
        }
        if (isEmpty(request.query.get("developer-key"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        synchronized (data) {
            Ooba ooba = data.oobas.get(segments[0]);
            if (ooba == null) {
                return Reply.error(404, "ooba.not-found", "This verification has ended; log in again.");
            }
            User user = ooba.user;
            if (user.locked) {
                return Reply.error(403, "profile.locked", "This profile is locked.");
            }
            String code = request.query.get("ooba-code");
            if (code == null || !code.trim().equals(ooba.code)) {
                ooba.failures++;
                if (ooba.failures >= BankData.MAX_FAILED_LOGINS) {
                    data.oobas.remove(ooba.userKey);
                    user.locked = true;
                    return Reply.error(403, "profile.locked", "This profile is locked.");
                }
                return Reply.error(401, "ooba.code", "The verification code is not correct.");
            }
            data.oobas.remove(ooba.userKey);
            if (ooba.deviceKey != null) {
                user.trustedDevices.add(ooba.deviceKey);
            }
            return loggedIn(data, user, ooba.deviceKey, request);
        }
    }

    /** POST form token, Basic auth: ends the session. */
    static Response logout(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.session(request);
        String token = request.form().get("token");
        if (session == null || (token != null && !token.equals(session.token))) {
            return Reply.unauthorized();
        }
        data.closeSession(session);
        return Reply.ok(Json.obj("status", "logged-out", "user-name", session.user.userName()))
                .header("Set-Cookie", "bank-session=; Path=/; Max-Age=0; Secure; HttpOnly");
    }

    /** POST form login-key, gps-lat, gps-long: the session's login location. */
    static Response locationUpdate(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, String> form = request.form();
        String loginKey = form.get("login-key");
        synchronized (data) {
            for (Session session : data.sessions.values()) {
                if (session.loginKey.equals(loginKey)) {
                    if (!location(session.user, form)) {
                        return Reply.error(400, "location.invalid", "gps-lat and gps-long must be numbers.");
                    }
                    return Reply.ok(Json.obj("status", "updated", "gps-lat", session.user.location[0],
                            "gps-long", session.user.location[1]));
                }
            }
        }
        return Reply.error(404, "login.not-found", "No login with that key.");
    }

    /**
     * POST form user-name ("L" + id), limited-access-token, developer-key: login with a stored
     * limited-access token. A fingerprint (FATI) token opens a full session, a quick-balance
     * (QBAL) one a quick-balance session; a revoked or unknown token, or a fingerprint token
     * without the FINGERPRINT_LOGIN_ALLOWED permission, is 401.
     */
    static Response latLogin(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, String> form = request.form();
        if (isEmpty(form.get("developer-key"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        synchronized (data) {
            Lat lat = data.lats.get(form.get("limited-access-token"));
            User user = data.user(form.get("user-name"));
            if (lat == null || lat.revoked || user == null || lat.user != user) {
                return Reply.error(401, "token.invalid", "This device is no longer set up for that login.");
            }
            if (user.locked) {
                return Reply.error(403, "profile.locked", "This profile is locked.");
            }
            if ("FATI".equals(lat.service) && !user.permissions.contains("FINGERPRINT_LOGIN_ALLOWED")) {
                return Reply.error(401, "token.not-allowed", "Fingerprint login is turned off for this profile.");
            }
            location(user, form);
            if ("FATI".equals(lat.service)) {
                return loggedIn(data, user, lat.deviceKey, request);
            }
            Session session = data.openSession(user, "limited", lat.deviceKey, request.header("User-Agent"));
            session.lat = lat;
            return Reply.ok(Json.obj("token", session.token));
        }
    }

    private static Response loggedIn(BankData data, User user, String deviceKey, Request request) {
        Session session = data.openSession(user, "full", deviceKey, request.header("User-Agent"));
        if (deviceKey != null) {
            BankData.Device device = data.devices.get(deviceKey);
            if (device != null) {
                device.owner = user;
            }
        }
        return Reply.ok(Json.obj("token", session.token, "loginKey", session.loginKey,
                "user-name", user.userName(), "container", user.container))
                .header("Set-Cookie", "bank-session=" + session.token + "; Path=/; Secure; HttpOnly");
    }

    private static Response failed(User user, String code, String message) {
        user.failedLogins++;
        if (user.failedLogins >= BankData.MAX_FAILED_LOGINS) {
            user.locked = true;
            return Reply.error(403, "profile.locked", "This profile is locked.");
        }
        return Reply.error(400, code, message);
    }

    /** Keeps gps-lat/gps-long when both are numbers; false otherwise ("DISABLED" included). */
    private static boolean location(User user, Map<String, String> form) {
        try {
            user.location = new double[]{Double.parseDouble(form.get("gps-lat")), Double.parseDouble(form.get("gps-long"))};
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
