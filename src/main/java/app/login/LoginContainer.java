/*
 * Enumerates the two login containers, each holding a code and a label.
 */
package app.login;

public enum LoginContainer
{
    RETAIL("001", "retail"),
    COMMERCIAL("002", "commercial");

    private String code;
    private String label;

    private LoginContainer(String code, String label)
    {
        this.code = code;
        this.label = label;
    }

    /**
     * Labels match case-insensitively, so "Retail" gives RETAIL, while an unknown label or null
     * matches nothing and throws IllegalArgumentException.
     */
    public static LoginContainer fromLabel(String label)
    {
        LoginContainer containers[] = values();
        for (LoginContainer loginContainer: containers)
        {
            if (loginContainer.label.equalsIgnoreCase(label))
                return loginContainer;
        }
        throw new IllegalArgumentException("LoginContainer label does not correspond to a known login container.");
    }
    public String getLabel()
    {
        return label;
    }
}
