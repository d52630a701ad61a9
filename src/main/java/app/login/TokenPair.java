/*
 * Holds two strings set once in the constructor and afterwards only read through getFirst and
 * getSecond.
 */
package app.login;

public class TokenPair
{
    private String first;
    private String second;

    public TokenPair(String first, String second)
    {
        this.first = first;
        this.second = second;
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
