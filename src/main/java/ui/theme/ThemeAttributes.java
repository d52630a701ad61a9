/*
 * Resolves attributes against a context's theme and reads them as typed values. The optional
 * readers return a caller default when the attribute is unset or has an unexpected type, while the
 * required readers throw, naming the caller and the attribute.
 */
package ui.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Holds static methods that aid in reading theme values from the current theme.
 */
public abstract class ThemeAttributes {

  /**
   * The true flag makes resolveAttribute follow references to their final value, and null means
   * the theme does not define the attribute.
   */
  public static TypedValue getTypedValue(Context context, int attribute) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(attribute, value, true)) {
      return value;
    }
    return null;
  }

  public static boolean getBoolean(Context context, int attribute, boolean defaultValue) {
    TypedValue value = getTypedValue(context, attribute);
    // Only a real boolean counts, so an integer 1 stored under the attribute still returns
    // defaultValue.
    if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
      return value.data != 0;
    }
    return defaultValue;
  }

  public static int getInt(Context context, int attribute, int defaultValue) {
    TypedValue value = getTypedValue(context, attribute);
    // Only decimal integers are accepted; a value of type TYPE_INT_HEX, such as 0x10, falls back
    // to defaultValue.
    if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
      return value.data;
    }
    return defaultValue;
  }

  public static int getRequiredInt(Context context, int attribute, String messagePrefix) {
    // The data is returned whatever the value's type is, so a color or dimension yields its raw
    // packed bits.
    return getRequiredValue(context, attribute, messagePrefix).data;
  }

  public static TypedValue getRequiredValue(
      Context context, int attribute, String messagePrefix) {
    TypedValue value = getTypedValue(context, attribute);

    // getResourceName turns the attribute id into a readable name for the error message, e.g. a
    // prefix of "MyButton" produces a message beginning "MyButton requires a value for the ...".
    if (value == null) {
      throw new IllegalArgumentException(
          String.format(
              "%1$s requires a value for the %2$s attribute to be set in your app theme. You can"
                  + " either set the attribute in your theme or update your theme to inherit from"
                  + " Theme.MaterialComponents (or a descendant).",
              messagePrefix, context.getResources().getResourceName(attribute)));
    }
    return value;
  }

  public static TypedValue getRequiredViewValue(View view, int attribute) {
    // The view's class name is used as the message prefix, and an anonymous class has no canonical
    // name, so the message then reads "null".
    return getRequiredValue(view.getContext(), attribute, view.getClass().getCanonicalName());
  }
}
