/*
 * Part of the stand-in bank server (see BankServer): card management as app.cards.NetworkCardBroker
 * and NetworkImageBroker send it. Card endpoints are api-card-(name)/<service key>/<card key> (the
 * {serviceKey} and {card-key} of their property values): lock (PUT locks, DELETE unlocks),
 * lost-stolen (POST {"imageKey"}: the card is closed and a replacement ordered), reorder (POST
 * {"imageKey"}: a reprint in a new design), reorder-status, address, images (the designs the card
 * may take), risk, wallet (POST {"passThruIDI", "walletId"}: a provisioning token for Google or
 * Samsung Pay; PUT {"status", "type", "deviceKey"}: how the push ended). api-card-cards/<service key>
 * lists the open cards, api-card-alerts-management/<service key> says whether alerts come by push.
 * api-card-art/<design>.png and <design>-thumb.png draw the designs (no login needed).
 */
package bankserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import bankserver.BankData.Device;
import bankserver.BankData.User;
import bankserver.BankServer.Request;
import bankserver.BankServer.Response;
import bankserver.Holdings.Card;
import bankserver.Holdings.Design;
import bankserver.Holdings.UserHoldings;
import bankserver.Holdings.Wallet;

public final class CardRoutes {
    private CardRoutes() {
    }

    /** The server whose bank properties (bank 001) give the paths and numbers the answers carry. */
    private static volatile BankServer props;

    public static void register(BankServer server) {
        BankData data = BankData.get();
        props = server;
        server.route("api-card-cards", request -> cards(data, request));
        server.route("api-card-alerts-management", request -> alertPreference(data, request));
        server.route("api-card-lock", request -> onCard(data, request, CardRoutes::lock));
        server.route("api-card-lost-stolen", request -> onCard(data, request, CardRoutes::lostStolen));
        server.route("api-card-reorder", request -> onCard(data, request, CardRoutes::reorder));
        server.route("api-card-reorder-status", request -> onCard(data, request, CardRoutes::reorderStatus));
        server.route("api-card-address", request -> onCard(data, request, CardRoutes::address));
        server.route("api-card-images", request -> onCard(data, request, CardRoutes::images));
        server.route("api-card-risk", request -> onCard(data, request, CardRoutes::risk));
        server.route("api-card-wallet", request -> onCard(data, request, CardRoutes::wallet));
        server.route("api-card-art", CardRoutes::art);
    }

    /** One card endpoint's answer for the card the path names. */
    private interface CardAction {
        Response handle(UserHoldings holdings, Card card, Request request) throws Exception;
    }

    /** /<service key>/<card key>: finds the caller and the card, then runs action under the bank's lock. */
    private static Response onCard(BankData data, Request request, CardAction action) throws Exception {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 2) {
            return Reply.error(404, "card.not-found", "Name the service key and the card.");
        }
        Object caller = Holdings.caller(data, request, segments[0]);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of((User) caller);
            Card card = holdings.card(segments[1]);
            if (card == null) {
                return Reply.error(404, "card.not-found", "No such card.");
            }
            if (card.closed) {
                return Reply.error(410, "card.closed", "This card was reported lost or stolen and is closed.");
            }
            return action.handle(holdings, card, request);
        }
    }

    // ---- the card list

    /** GET /<service key>: {"cards": [...]} (NetworkCardBroker.getCards). */
    static Response cards(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = Holdings.caller(data, request, segments.length == 1 ? segments[0] : null);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        synchronized (data) {
            UserHoldings holdings = Holdings.get().of(user);
            List<Object> out = new ArrayList<>();
            for (Card card : holdings.openCards()) {
                out.add(cardJson(data, holdings, card));
            }
            return Reply.ok(Json.obj("cards", out));
        }
    }

    private static Map<String, Object> cardJson(BankData data, UserHoldings holdings, Card card) {
        card.isReprintPending();
        Design design = Holdings.design(card.design);
        User user = holdings.user;
        List<Object> wallets = new ArrayList<>();
        for (Wallet wallet : card.wallets) {
            wallets.add(Json.obj("assetId", wallet.assetId, "walletId", wallet.walletId, "walletType", wallet.type,
                    "pushEligible", wallet.pushEligible && !card.locked && card.canProvision));
        }
        return Json.obj(
                "card-key", card.key,
                // a debit card's nickname carries its number ("Debit Card (1234)"): CardUiHelper.getCardDisplayName cuts at "("
                "card-nickname", card.debit ? card.nickname + " (" + card.last4 + ")" : card.nickname,
                "account-nickname", card.account.nickname,
                "is-debit-card", card.debit,
                "masked-number", card.masked(),
                "account-key", card.account.key,
                "card-image-location", artPath(design, false),
                "card-image-text-color", design.textColor,
                "card-image-text-left-offset", design.vertical ? 16 : 24,
                "card-image-key", design.imageKey(),
                "card-type-phone", prop("cust-service-number"),
                "card-lock", Json.obj("enabled", card.lockEnabled, "unlocked", !card.locked),
                "walletInfo", Json.obj(
                        "isWalletFeatureEnabled", Boolean.TRUE,
                        "canProvisionCard", card.canProvision && !card.locked,
                        "firstName", user.firstName,
                        "lastName", user.lastName,
                        "network", card.network,
                        "wallets", wallets));
    }

    /** The path of a design's art below bank-url (NetworkImageBroker joins them with no separator). */
    private static String artPath(Design design, boolean thumbnail) {
        String value = prop("api-card-art");
        String base = value.isEmpty() ? "/api/cards/art" : value.replaceAll("/+$", "");
        return base + "/" + design.code + (thumbnail ? "-thumb" : "") + ".png";
    }

    /** Bank 001's property key, or "" when it has none. */
    static String prop(String key) {
        try {
            String value = props == null ? null : props.loadProps("001").getProperty(key);
            return value == null ? "" : value;
        } catch (java.io.IOException e) {
            return "";
        }
    }

    // ---- alerts by push

    /** GET /<service key>: {"alertPreference": {"viaPush"}}: true while one of the user's devices takes push. */
    static Response alertPreference(BankData data, Request request) {
        String[] segments = Reply.segments(request.rest);
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Object caller = Holdings.caller(data, request, segments.length == 1 ? segments[0] : null);
        if (caller instanceof Response) {
            return (Response) caller;
        }
        User user = (User) caller;
        boolean viaPush = false;
        String device = null;
        synchronized (data) {
            for (Device candidate : data.devices.values()) {
                if (candidate.owner == user && candidate.pushAllowed) {
                    viaPush = true;
                    device = candidate.name;
                }
            }
        }
        return Reply.ok(Json.obj("alertPreference", Json.obj("viaPush", viaPush, "device", device)));
    }

    // ---- lock

    /** PUT locks the card, DELETE unlocks it. */
    private static Response lock(UserHoldings holdings, Card card, Request request) {
        boolean lock;
        if ("PUT".equals(request.method)) {
            lock = true;
        } else if ("DELETE".equals(request.method)) {
            lock = false;
        } else {
            return Reply.methodNotAllowed(request.method);
        }
        if (!card.lockEnabled) {
            return Reply.error(403, "card.lock-unavailable", "This card can't be locked in the app.");
        }
        card.locked = lock;
        return Reply.ok(Json.obj("card-key", card.key, "card-lock", Json.obj("enabled", card.lockEnabled, "unlocked", !card.locked)));
    }

    // ---- lost or stolen, reprint

    /** POST {"imageKey"}: closes the card and orders its replacement (new number) in that design. */
    private static Response lostStolen(UserHoldings holdings, Card card, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        if (card.reissueCount >= Holdings.MAX_REISSUES) {
            return Reply.error(409, "card.reissue-limit", "This card can't be replaced in the app. Please call us.");
        }
        Design design = chosenDesign(card, Json.str(Json.parseObject(request.body), "imageKey"));
        if (design == null) {
            return Reply.error(400, "card.design", "That design is not offered for this card.");
        }
        Card replacement = Holdings.get().replace(holdings, card, design.code);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        replacement.deliveryStart = now.plusDays(5);
        replacement.deliveryEnd = now.plusDays(10);
        String activity = prop("bank-url") + prop("page.cardManage.activity.link").replace("{serviceKey}", holdings.user.serviceKey());
        return Reply.ok(Json.obj(
                "activityUrl", activity,
                "replacementCardKey", replacement.key,
                "maskedNumber", replacement.masked(),
                "expectedDeliveryStartDate", replacement.deliveryStart.format(BankData.ACTIVITY_DATE),
                "expectedDeliveryEndDate", replacement.deliveryEnd.format(BankData.ACTIVITY_DATE)));
    }

    /** POST {"imageKey"}: reprints the card (same number) in that design. */
    private static Response reorder(UserHoldings holdings, Card card, Request request) {
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        if (card.isReprintPending()) {
            return Reply.error(409, "card.reorder-pending", "A new card is already on its way.");
        }
        if (card.reissueCount >= Holdings.MAX_REISSUES) {
            return Reply.error(409, "card.reissue-limit", "This card can't be reordered in the app. Please call us.");
        }
        Design design = chosenDesign(card, Json.str(Json.parseObject(request.body), "imageKey"));
        if (design == null) {
            return Reply.error(400, "card.design", "That design is not offered for this card.");
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        card.pendingDesign = design.code;
        card.reissueCount++;
        card.deliveryStart = now.plusDays(7);
        card.deliveryEnd = now.plusDays(12);
        return Reply.ok(Json.obj(
                "card-key", card.key,
                "imageKey", design.imageKey(),
                "expectedDeliveryStartDate", card.deliveryStart.format(BankData.ACTIVITY_DATE),
                "expectedDeliveryEndDate", card.deliveryEnd.format(BankData.ACTIVITY_DATE)));
    }

    /** The design imageKey names if the card may take it; the card's own design when none is named. */
    private static Design chosenDesign(Card card, String imageKey) {
        if (imageKey == null || imageKey.isEmpty()) {
            return Holdings.design(card.design);
        }
        Design design = Holdings.design(imageKey);
        return design != null && offered(card, design) ? design : null;
    }

    private static boolean offered(Card card, Design design) {
        if ("BUSINESS".equals(design.cardType)) {
            return "BUSINESS".equals(card.design);
        }
        return design.cardType.equals(card.cardType()) && !"BUSINESS".equals(card.design);
    }

    /** GET: {"isCiuPending"}: a reprint (card image update) is on its way. */
    private static Response reorderStatus(UserHoldings holdings, Card card, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        boolean pending = card.isReprintPending();
        return Reply.ok(Json.obj("isCiuPending", pending,
                "expectedDeliveryEndDate", pending ? card.deliveryEnd.format(BankData.ACTIVITY_DATE) : null));
    }

    // ---- address, designs, risk

    /** GET: {"address": {...}}: where a new card goes. */
    private static Response address(UserHoldings holdings, Card card, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        Holdings.Address a = holdings.address;
        return Reply.ok(Json.obj("address", Json.obj("addressLine1", a.line1, "addressLine2", a.line2,
                "addressLine3", a.line3, "city", a.city, "state", a.state, "zip", a.zip)));
    }

    /** GET: {"cardImagesContainer": {"recommendedCardImageKey", "cardImages": [...]}}: the designs the card may take. */
    private static Response images(UserHoldings holdings, Card card, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        List<Object> images = new ArrayList<>();
        String recommended = null;
        for (Design design : Holdings.DESIGNS) {
            if (!offered(card, design)) {
                continue;
            }
            boolean current = design.code.equals(card.design);
            // The recommended design: the first one the card doesn't have yet.
            if (!current && recommended == null) {
                recommended = design.imageKey();
            }
            images.add(Json.obj(
                    "imageKey", design.imageKey(),
                    "designCode", design.code,
                    "designName", design.name,
                    "imageLocation", artPath(design, false),
                    "thumbnailImageLocation", artPath(design, true),
                    "imageTextLeftOffset", design.vertical ? 16 : 24,
                    "imageTextColor", design.textColor,
                    "isOldImage", current,
                    "cardType", design.cardType,
                    "isVertical", design.vertical));
        }
        return Reply.ok(Json.obj("cardImagesContainer", Json.obj(
                "recommendedCardImageKey", recommended == null ? "" : recommended,
                "cardImages", images)));
    }

    /** GET: {"risk-profile": {"canReportLostStolen", "canReprintCard", "cardReissueCount"}}. */
    private static Response risk(UserHoldings holdings, Card card, Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        boolean underLimit = card.reissueCount < Holdings.MAX_REISSUES;
        return Reply.ok(Json.obj("risk-profile", Json.obj(
                "canReportLostStolen", underLimit,
                "canReprintCard", underLimit && !card.isReprintPending(),
                "cardReissueCount", card.reissueCount)));
    }

    // ---- wallets

    /**
     * POST {"passThruIDI", "walletId"}: the passthrough IDIUtil builds (Base64 JSON: userData and
     * walletData, the Base64 of {"googleAppWalletData"|"samsungAppWalletData": {...}}) gives the
     * wallet; the answer's provisionToken is the Base64 JSON that IDIUtil.pushToGoogleWallet (OPC)
     * or pushToSamsungWallet (cardDetail) reads. PUT {"status", "type", "deviceKey"} records the push.
     */
    private static Response wallet(UserHoldings holdings, Card card, Request request) {
        Map<String, Object> body = Json.parseObject(request.body);
        if ("PUT".equals(request.method)) {
            Wallet wallet = card.wallet(String.valueOf(Json.str(body, "type")));
            String status = Json.str(body, "status");
            if (wallet == null) {
                return Reply.error(400, "wallet.type", "type must be Google or Samsung.");
            }
            if (status == null || status.isEmpty()) {
                return Reply.error(400, "wallet.status", "status is missing.");
            }
            wallet.lastStatus = status;
            wallet.deviceKey = Json.str(body, "deviceKey");
            if ("success".equalsIgnoreCase(status)) {
                wallet.pushEligible = false;
            }
            return Reply.ok(Json.obj("card-key", card.key, "walletType", wallet.type, "status", wallet.lastStatus,
                    "pushEligible", wallet.pushEligible));
        }
        if (!"POST".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        if (card.locked || !card.canProvision) {
            return Reply.error(409, "wallet.card-unavailable", "This card can't be added to a wallet now.");
        }
        Map<String, Object> passThru;
        Map<String, Object> walletData;
        try {
            passThru = Json.parseObject(new String(Base64.getDecoder().decode(String.valueOf(Json.str(body, "passThruIDI"))),
                    StandardCharsets.UTF_8));
            String inner = Json.str(passThru, "walletData");
            walletData = inner == null ? null : Json.parseObject(new String(Base64.getDecoder().decode(pad(inner)), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return Reply.error(400, "wallet.passthru", "passThruIDI is not Base64.");
        }
        Map<String, Object> google = Json.objOf(walletData, "googleAppWalletData");
        Map<String, Object> samsung = Json.objOf(walletData, "samsungAppWalletData");
        String type = google != null ? "Google" : samsung != null ? "Samsung" : null;
        if (type == null) {
            return Reply.error(400, "wallet.data", "passThruIDI names no Google or Samsung wallet.");
        }
        Wallet wallet = card.wallet(type);
        String walletId = Json.str(body, "walletId");
        if (walletId != null && !walletId.equals(wallet.walletId)) {
            return Reply.error(400, "wallet.id", "walletId is not this card's " + type + " wallet entry.");
        }
        if (!wallet.pushEligible) {
            return Reply.error(409, "wallet.on-device", "This card is already in " + type + " wallet.");
        }
        Map<String, Object> user = Json.objOf(passThru, "userData");
        String name = holdings.user.firstName + " " + holdings.user.lastName;
        if (user != null && Json.str(user, "cardholderFirstName") != null) {
            name = Json.str(user, "cardholderFirstName") + " " + String.valueOf(Json.str(user, "cardholderLastName"));
        }
        String token = Holdings.get().newKey("TOK");
        wallet.tokens.add(token);
        Map<String, Object> payload;
        if ("Google".equals(type)) {
            Holdings.Address a = holdings.address;
            String device = String.valueOf(Json.str(google, "stableHardwareId"));
            payload = Json.obj(
                    "cardNetwork", card.network,
                    "cardholderName", name,
                    "displayName", card.nickname + " " + card.masked(),
                    "lastDigits", card.last4,
                    "opc", Base64.getEncoder().encodeToString(("OPC|" + token + "|" + card.key + "|" + device).getBytes(StandardCharsets.UTF_8)),
                    "phoneNumber", holdings.user.phone,
                    "tokenProvider", "VISA".equals(card.network) ? "VTS" : "MDES",
                    "userAddress", Json.obj("line1", a.line1, "line2", a.line2, "city", a.city, "state", a.state,
                            "postalCode", a.zip, "country", "US"));
        } else {
            String device = String.valueOf(Json.str(samsung, "deviceId"));
            payload = Json.obj(
                    "cardDetail", Base64.getEncoder().encodeToString(Json.write(Json.obj("token", token, "cardKey", card.key,
                            "deviceId", device, "last4", card.last4)).getBytes(StandardCharsets.UTF_8)),
                    "cardType", card.debit ? "DEBIT" : "CREDIT",
                    "tokenizationProvider", "VISA".equals(card.network) ? "VTS" : "MDES");
        }
        String provisionToken = Base64.getEncoder().encodeToString(Json.write(payload).getBytes(StandardCharsets.UTF_8));
        return Reply.ok(Json.obj("provisionToken", provisionToken, "walletType", type));
    }

    private static String pad(String base64) {
        StringBuilder out = new StringBuilder(base64.trim());
        while (out.length() % 4 != 0) {
            out.append('=');
        }
        return out.toString();
    }

    // ---- card art

    /** GET /<design>.png or /<design>-thumb.png: the design drawn (its colour, name and the bank's mark). */
    static Response art(Request request) throws Exception {
        String[] segments = Reply.segments(request.rest);
        if (segments.length != 1 || !segments[0].endsWith(".png") || !"GET".equals(request.method)) {
            return Reply.error(404, "art.not-found", "No such card art.");
        }
        String name = segments[0].substring(0, segments[0].length() - 4);
        boolean thumbnail = name.endsWith("-thumb");
        Design design = Holdings.design(thumbnail ? name.substring(0, name.length() - 6) : name);
        if (design == null) {
            return Reply.error(404, "art.not-found", "No such card design.");
        }
        int w = design.vertical ? 380 : 600;
        int h = design.vertical ? 600 : 380;
        if (thumbnail) {
            w /= 4;
            h /= 4;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(design.rgb));
        g.fillRoundRect(0, 0, w, h, w / 12, w / 12);
        g.setColor(new Color(Integer.parseInt(design.textColor, 16)));
        g.fillRect(w / 12, h / 3, w / 8, h / 8);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, h / 12)));
        g.drawString(design.name, w / 12, h - h / 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Response.bytes(200, "image/png", out.toByteArray());
    }
}
