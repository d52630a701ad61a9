/*
 * Maps event names exchanged with the web layer to native constants, each carrying its web-side
 * name and a flag marking it external. Lookup goes through fromWebName, which falls back to
 * UNKNOWN, so it returns a non-null constant for any input string, null included. Names are
 * compared exactly, so case, dots and hyphens must match the web side character for character.
 */
package app.menu;

public enum NativeEvent {

    // Page Lifecycle
    UPDATE_MENU_ITEM("menuActionUpdate", false),
    OPEN_FULLSCREEN("openFullScreen", false),
    CLOSE_FULLSCREEN("closeFullScreen", false),
    REFRESH("refreshNativeView", false),
    MODAL_OPENED("modalOpen", false),
    MODAL_CLOSED("modalClosed", false),
    PROFILE_PIC_CHANGE("profilePicChange", false),
    CALL_US("callUs", false),


    // Navigation Events
    GET_EMAIL_BADGE_COUNT("getEmailBadgeCount", false),
    START_EMAIL_MENU("startEmailMenu", false),
    START_WILD_CHAT("startWildChat", false),
    START_SELECT_CHAT("startSelectChat", false),
    START_NATIVE_CHAT("startNativeChat", false),
    VIEW_SECURE_EMAIL("viewSecureEmail", false),
    SEND_SECURE_EMAIL("sendSecureEmail", false),
    START_FINGERPRINT_SETUP("startFPSetup", false),
    START_PUSH_SETUP("startPushSetup", false),
    START_NEWS_ANCHOR("startNewsAnchor", false),
    ENABLE_MENU("enableMenu", false),
    DISABLE_MENU("disableMenu", false),
    START_LOGIN("startLogin", false),
    APP_SHORTCUT("appShortcut", false),
    MENU_SELECTION("menuSelection", false),

    // Device Key Events
    GET_CURRENT_DEVICE_KEY("getCurrentDeviceKey", true),

    // Mobile Alerts
    ALERT_SAVED("alertSaved", false),
    ALERT_DELETED("alertDeleted", false),

    // Push Notifications
    IS_PUSH_ENABLED("isPushEnabled", true),
    PROMPT_PUSH("promptPush", true),

    // Navigation Events
    OPEN_MENU_ITEM("openMenuItem", false),
    START_FRAGMENT("startFragment", false),
    LOAD_DEEP_LINK("loadDeepLink", false),

    /**
     * These three are flagged external, as are the device key and push events above; every other
     * constant passes false.
     */
    OPEN_ZELLE("openZelle", true),
    OPEN_HSA_APP("openWexApp", true),
    OPEN_EXTERNAL_APP("openExternalApp", true),

    // Feedback Events
    PROMPT_FEEDBACK("promptFeedback", false),
    CHECK_FEEDBACK_LOGIN_COUNT("checkFeedbackLoginCount", false),
    NATIVE_EVENT_SUCCESS("nativeEventSuccess", false),
    WEB_EVENT_SUCCESS("feedbackAction", false),

    HIDE_SPINNER("hideSpinner", false),
    LOGIN_SECURITY_CHECK("loginSecurityCheck", false),

    //CBL
    CROSSBANK_LINK_FAQ("crossBankLink.FAQs", false),
    /**
     * Web names from here on may contain dots and hyphens; since matching is exact and
     * case-sensitive, "crossBankLink.faqs" would map to UNKNOWN.
     */
    CROSSBANK_LINK_START("crossBankLink.begin", false),

    //Roundups
    ROUNDUP_START_FROM_SUMMARY("roundup.start.account-summary", false),
    ROUNDUP_START_FROM_PREFS("roundup.start.account-preferences", false),
    ROUNDUP_MANAGE_FROM_PREFS("roundup.manage.account-preferences", false),
    ROUNDUP_MANAGE_FROM_ACT("roundup.manage.account-activity", false),
    ROUNDUP_HOW_FROM_SUMMARY("roundup.how-it-works.account-summary", false),
    ROUNDUP_HOW_FROM_PREFS("roundup.how-it-works.account-preferences", false),
    ROUNDUP_HOW_FROM_ACT("roundup.how-it-works.account-activity", false),
    ROUNDUP_RESUME_FROM_PREFS("roundup.resume.account-preferences", false),
    ROUNDUP_NEED_ACCOUNT("roundup.need-account.account-summary", false),
    ROUNDUP_NEED_ACCOUNT_FROM_PREFS("roundup.need-account.account-preferences", false),

    LAUNCH_ACTIVITY_FOR_RESULT("launchActivityForResult", false),

    //RAF
    DISPLAY_RAF_SUCCESS("refer-a-friend.success", false),

    // Chat Events
    CHAT_MESSAGE_RECEIVED("new.chat.message", false),
    CHAT_ENDED("chat.terminated", false),
    CHAT_STARTED("start.chat", false),

    /**
     * This web name starts with a capital letter, unlike most others, and must be sent that way to
     * match.
     */
    OPEN_NATIVE_WEB_VIEW("OpenNativeWebView", false),

    LOAD_URL("loadUrl", false),

    /**
     * UNKNOWN is both the fallback of fromWebName and the match for "unknown", so callers cannot
     * tell an unrecognised name from an explicit "unknown" event.
     */
    UNKNOWN("unknown", false);

    /**
     * The name the web layer sends; fromWebName compares against it with equals.
     */
    private String webName;
    /**
     * Read only through isExternal; nothing in this enum branches on it.
     */
    private boolean external;

    private NativeEvent(String webName, boolean external) {
        this.webName = webName;
        this.external = external;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose web name equals the
     * argument, so with duplicate names the earlier constant wins. A null argument matches
     * nothing, because equals on a non-null webName returns false, and yields UNKNOWN. Each call
     * copies the values array and checks every constant in the worst case.
     */
    public static NativeEvent fromWebName(String name) {
        for (NativeEvent event:values()) {
            if (event.webName.equals(name)) {
                return event;
            }
        }
        return UNKNOWN;
    }

    public String getWebName() {
        return webName;
    }

    public boolean isExternal() {
        return external;
    }
}
