/*
 * Enumerates the login methods, each holding the string value used to look it up.
 */
package app.login;

public enum LoginType
{
    SECRET_WORD("secret-word"),
    TOKEN("token"),
    OTC("one-time"),
    FINGERPRINT("fingerprint");

    private String value;

    private LoginType(String value)
    {
        this.value = value;
    }

    /**
     * Walks the values in declaration order and returns the first whose value equals the text
     * ignoring case, so "TOKEN" gives TOKEN. Running past the last value, as with null or "pin",
     * throws IllegalArgumentException.
     */
    public static LoginType fromValue(String text)
    {
        LoginType types[] = values();
        int len = types.length;
        int i = 0;
        do
        {
            if (i >= len)
                throw new IllegalArgumentException("LoginType string does not correspond to a known environment.");
            LoginType logintype = types[i];
            if (logintype.value.equalsIgnoreCase(text))
                return logintype;
            i++;
        } while (true);
    }

    /**
     * Every container other than RETAIL maps to the commercial key, and so does null.
     */
    public static String getLastTypeKey(LoginContainer loginContainer)
    {
        if (loginContainer == LoginContainer.RETAIL)
            return "last-type-retail";
        else
            return "last-type-commercial";
    }

    public String getValue()
    {
        return value;
    }
}
