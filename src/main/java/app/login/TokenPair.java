package app.login;

/**
 * Holds two strings in the order given; with no setters, they never change after construction.
 */
public class TokenPair
{
    private String first;
    private String second;

    public TokenPair(String s, String s1)
    {
        first = s;
        second = s1;
    }

    public String getSecond()
    {
        return second;
    }

    public String getFirst()
    {
        return first;
    }

}
