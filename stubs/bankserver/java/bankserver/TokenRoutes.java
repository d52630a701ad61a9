/*
 * Part of the stand-in bank server (see BankServer): limited-access tokens as NetworkTokenBroker
 * sends them. POST api-lat registers this device for a service (QBAL quick balance, FATI
 * fingerprint) and returns the token the app stores; api-lat/get-token gives a token's key;
 * DELETE api-lat/<key> revokes it; api-lat-link moves tokens to a device.
 */
package bankserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Device;
import bankserver.BankData.Lat;
import bankserver.BankData.Session;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class TokenRoutes {
    private TokenRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-lat", request -> lat(data, request));
        server.route("api-lat-link", request -> link(data, request));
    }

    static Response lat(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (segments.length == 0 && "POST".equals(request.method)) {
            return registerToken(data, request);
        }
        if (segments.length == 1 && "get-token".equals(segments[0]) && "POST".equals(request.method)) {
            Map<String, Object> body = Json.parseObject(request.body);
            synchronized (data) {
                Lat lat = data.lats.get(Json.str(body, "token"));
                if (lat == null || lat.revoked) {
                    return Reply.error(404, "token.not-found", "No such token.");
                }
                return Reply.ok(Json.obj("token", describe(lat)));
            }
        }
        if (segments.length == 1 && "DELETE".equals(request.method)) {
            synchronized (data) {
                Lat lat = data.latByKey(segments[0]);
                if (lat == null || lat.revoked) {
                    return Reply.error(404, "token.not-found", "No such token.");
                }
                // The key is only had through the token itself; a session, when there is one, must
                // be the token's user.
                Session session = data.sessionByContext(request, lat.deviceKey);
                if (session != null && session.user != lat.user) {
                    return Reply.error(403, "token.forbidden", "That token belongs to someone else.");
                }
                lat.revoked = true;
                for (Session open : new ArrayList<>(data.sessions.values())) {
                    if (open.lat == lat) {
                        data.closeSession(open);
                    }
                }
                return Reply.ok(Json.obj("status", "revoked", "key", lat.key));
            }
        }
        return Reply.error(404, "not-found", "No such token operation.");
    }

    /** POST {"service":{"code"},"name","medium","mediumDesc","developerKey","deviceKey"?}. */
    private static Response registerToken(BankData data, Request request) {
        Map<String, Object> body = Json.parseObject(request.body);
        String code = Json.str(Json.objOf(body, "service"), "code");
        if (!"QBAL".equals(code) && !"FATI".equals(code)) {
            return Reply.error(400, "service.invalid", "Unknown service " + code + ".");
        }
        if (LoginRoutes.isEmpty(Json.str(body, "developerKey"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        String deviceKey = Json.str(body, "deviceKey");
        Session session = data.sessionByContext(request, deviceKey);
        if (session == null || !session.isFull()) {
            return Reply.unauthorized();
        }
        synchronized (data) {
            if (deviceKey != null && !data.devices.containsKey(deviceKey)) {
                return Reply.error(404, "device.not-found", "No such device.");
            }
            if ("FATI".equals(code) && !session.user.permissions.contains("FINGERPRINT_LOGIN_ELIGIBLE")) {
                return Reply.error(403, "service.not-eligible", "Fingerprint login isn't offered for this profile.");
            }
            String name = Json.str(body, "name");
            Lat lat = data.newLat(session.user, code, deviceKey != null ? deviceKey : session.deviceKey, name);
            // The app links the accounts itself (BraraVioSuccessFragment adds the first five): none here.
            Map<String, Object> answer = describe(lat);
            answer.put("limitedAccessToken", lat.secret);
            // CachingTokenBroker keeps it as the token's key (what api-lat/get-token answers).
            answer.put("hashedLimitedAccessToken", lat.key);
            return Reply.ok(answer);
        }
    }

    /** POST Basic auth {"deviceKey", "tokens": [token, ...]}: the user's tokens now belong to the device. */
    static Response link(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        Map<String, Object> body = Json.parseObject(request.body);
        List<Object> tokens = Json.listOf(body, "tokens");
        String deviceKey = Json.str(body, "deviceKey");
        synchronized (data) {
            Device device = data.devices.get(deviceKey);
            if (device == null) {
                return Reply.error(404, "device.not-found", "No such device.");
            }
            if (tokens == null) {
                return Reply.error(400, "tokens.missing", "tokens must be a list.");
            }
            List<Object> linked = new ArrayList<>();
            for (Object token : tokens) {
                Lat lat = data.lats.get(String.valueOf(token));
                if (lat != null && !lat.revoked && lat.user == session.user) {
                    lat.deviceKey = device.key;
                    linked.add(lat.key);
                }
            }
            device.owner = session.user;
            return Reply.ok(Json.obj("deviceKey", device.key, "linked", linked));
        }
    }

    private static Map<String, Object> describe(Lat lat) {
        return Json.obj("key", lat.key, "service", Json.obj("code", lat.service), "name", lat.name,
                "deviceKey", lat.deviceKey, "status", lat.revoked ? "REVOKED" : "ACTIVE");
    }
}
