/*
 * Part of the stand-in bank server (see BankServer): the answers the routes share (JSON bodies,
 * the bank's error body {"errors":[{"code","message"}]}, the 401 of a missing or ended session).
 */
package bankserver;

import bankserver.BankServer.Response;

public final class Reply {
    private Reply() {
    }

    public static Response json(int status, Object body) {
        return Response.json(status, Json.write(body));
    }

    public static Response ok(Object body) {
        return json(200, body);
    }

    public static Response error(int status, String code, String message) {
        return json(status, Json.obj("code", status, "errors",
                Json.list(Json.obj("code", code, "message", message))));
    }

    public static Response unauthorized() {
        return error(401, "auth.session-required", "Log in to continue.")
                .header("WWW-Authenticate", "Basic realm=\"bank\"");
    }

    public static Response methodNotAllowed(String method) {
        return error(405, "method.not-allowed", method + " is not served here.");
    }

    /** The rest of the path split into its segments: "/a/b" gives {"a", "b"}; "" gives {}. */
    public static String[] segments(String rest) {
        String trimmed = rest == null ? "" : rest.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }

    /** "https://" and the Host the request came to, for absolute links in answers. */
    public static String origin(BankServer.Request request) {
        String host = request.header("Host");
        return "https://" + (host == null ? "bank.example" : host);
    }
}
