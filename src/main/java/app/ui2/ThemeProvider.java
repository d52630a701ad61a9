/*
 * Exposes the theme resource id a screen last applied.
 */
package app.ui2;

public interface ThemeProvider {
    int getThemeResId();
}
