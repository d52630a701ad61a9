/*
 * Holds integer resource identifiers for styles as compile-time constants. Java inlines them into
 * every reader, so callers must be recompiled to see any changed value.
 */
package app.res.ids;

public abstract class StyleIds {
  public static final int TextAppearance_Compat_Notification = 2132083281;
  public static final int TextAppearance_Compat_Notification_Info = 2132083282;
  public static final int TextAppearance_Compat_Notification_Line2 = 2132083283;
  public static final int TextAppearance_Compat_Notification_Time = 2132083284;
  public static final int TextAppearance_Compat_Notification_Title = 2132083285;
  public static final int Widget_Compat_NotificationActionContainer = 2132083662;
  public static final int Widget_Compat_NotificationActionText = 2132083663;
  public static final int Widget_Support_CoordinatorLayout = 2132083972;
}
