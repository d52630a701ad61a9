/*
 * Part of the stand-in bank server (see BankServer): devices as RemoteDeviceBroker sends them.
 * api-device-register (no login) registers this install and gives it a key and uuid;
 * api-device/<IBNK service key> (logged in) lists the user's devices (GET), adds one (POST),
 * links a registered one by uuid (POST .../link; 404 device.not-found) or updates one (PUT .../<key>);
 * api-device-event records an event of a device.
 */
package bankserver;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankData.Device;
import bankserver.BankData.Session;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class DeviceRoutes {
    private DeviceRoutes() {
    }

    public static void register(BankServer server) {
        BankData data = BankData.get();
        server.route("api-device-register", request -> register(data, request));
        server.route("api-device", request -> devices(data, request));
        server.route("api-device-event", request -> event(data, request));
    }

    /** POST {"developer-key", "device": {name, typeCode: {code}, model, width, osVersion, ...}}. */
    static Response register(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, Object> body = Json.parseObject(request.body);
        if (LoginRoutes.isEmpty(Json.str(body, "developer-key"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        Map<String, Object> fields = Json.objOf(body, "device");
        String invalid = invalid(fields);
        if (invalid != null) {
            return Reply.error(400, "device.invalid", invalid);
        }
        synchronized (data) {
            Device device = data.newDevice(Json.str(fields, "uuid"));
            apply(device, fields);
            return Reply.ok(Json.obj("device", describe(device)));
        }
    }

    static Response devices(BankData data, Request request) {
        Session session = data.fullSession(request);
        if (session == null) {
            return Reply.unauthorized();
        }
        User user = session.user;
        String[] segments = Reply.segments(request.rest);
        if (segments.length == 0 || !segments[0].equals(user.serviceKey())) {
            return Reply.error(403, "service.forbidden", "That is not your service key.");
        }
        Map<String, Object> body = Json.parseObject(request.body);
        synchronized (data) {
            if (segments.length == 1 && "GET".equals(request.method)) {
                List<Object> list = new ArrayList<>();
                for (Device device : data.devices.values()) {
                    if (device.owner == user) {
                        list.add(describe(device));
                    }
                }
                return Reply.ok(Json.obj("devices", list));
            }
            if (segments.length == 1 && "POST".equals(request.method)) {
                String invalid = invalid(body);
                if (invalid != null) {
                    return Reply.error(400, "device.invalid", invalid);
                }
                Device device = data.newDevice(Json.str(body, "uuid"));
                apply(device, body);
                device.owner = user;
                return Reply.ok(Json.obj("device", describe(device)));
            }
            if (segments.length == 2 && "link".equals(segments[1]) && "POST".equals(request.method)) {
                Device device = data.deviceByUuid(Json.str(body, "uuid"));
                if (device == null || (device.owner != null && device.owner != user)) {
                    return Reply.error(404, "device.not-found", "No device with that uuid.");
                }
                device.owner = user;
                if (body.get("pushAllowed") instanceof Boolean) {
                    device.pushAllowed = (Boolean) body.get("pushAllowed");
                }
                device.lastUsed = now();
                return Reply.ok(Json.obj("device", describe(device)));
            }
            if (segments.length == 2 && "PUT".equals(request.method)) {
                Device device = data.devices.get(segments[1]);
                if (device == null || device.owner != user) {
                    return Reply.error(404, "device.not-found", "No such device.");
                }
                String invalid = invalid(body);
                if (invalid != null) {
                    return Reply.error(400, "device.invalid", invalid);
                }
                apply(device, body);
                return Reply.ok(Json.obj("device", describe(device)));
            }
        }
        return Reply.error(404, "not-found", "No such device operation.");
    }

    /** POST {"device": {..., uuid}, "developer-key", "type", "subtype"}. */
    static Response event(BankData data, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Map<String, Object> body = Json.parseObject(request.body);
        Map<String, Object> fields = Json.objOf(body, "device");
        if (LoginRoutes.isEmpty(Json.str(body, "type"))) {
            return Reply.error(400, "event.invalid", "type is missing.");
        }
        if (LoginRoutes.isEmpty(Json.str(body, "developer-key"))) {
            return Reply.error(400, "developer-key.missing", "The developer key is missing.");
        }
        synchronized (data) {
            Device device = data.deviceByUuid(Json.str(fields, "uuid"));
            if (device == null) {
                return Reply.error(404, "device.not-found", "No device with that uuid.");
            }
            device.events.add(Json.obj("type", Json.str(body, "type"), "subtype", Json.str(body, "subtype"), "at", now()));
            return Reply.ok(Json.obj("status", "recorded", "deviceKey", device.key, "events", device.events.size()));
        }
    }

    /** What a device's JSON lacks, or null when it has every field the bank keeps. */
    private static String invalid(Map<String, Object> fields) {
        if (fields == null) {
            return "device is missing.";
        }
        for (String field : new String[]{"name", "model", "osVersion"}) {
            if (LoginRoutes.isEmpty(Json.str(fields, field))) {
                return field + " is missing.";
            }
        }
        if (Json.str(Json.objOf(fields, "typeCode"), "code") == null) {
            return "typeCode.code is missing.";
        }
        if (!(fields.get("width") instanceof Number)) {
            return "width must be a number.";
        }
        return null;
    }

    private static void apply(Device device, Map<String, Object> fields) {
        device.name = Json.str(fields, "name");
        device.typeCode = Json.str(Json.objOf(fields, "typeCode"), "code");
        device.model = Json.str(fields, "model");
        device.width = ((Number) fields.get("width")).intValue();
        device.osVersion = Json.str(fields, "osVersion");
        if (fields.get("pushAllowed") instanceof Boolean) {
            device.pushAllowed = (Boolean) fields.get("pushAllowed");
        }
        if (fields.containsKey("fcmPushToken")) {
            device.fcmPushToken = Json.str(fields, "fcmPushToken");
        }
        device.lastUsed = now();
    }

    private static Map<String, Object> describe(Device device) {
        return Json.obj("key", device.key, "uuid", device.uuid, "name", device.name,
                "typeCode", Json.obj("code", device.typeCode), "model", device.model, "width", device.width,
                "osVersion", device.osVersion, "pushAllowed", device.pushAllowed,
                "pushRegistered", device.fcmPushToken != null && !device.fcmPushToken.isEmpty(),
                "lastUsed", device.lastUsed);
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
