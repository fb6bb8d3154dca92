/*
 * Holds int drawable ids as public static final fields for other code to read; five of them are
 * set in the static initializer instead of inline.
 */
package app.resources;

/**
 * Drawable resource ids used by the notification layouts.
 */
public final class NotificationResources {
  public static final int notification_action_background = 2130968585;

  public static final int notification_bg;

  public static final int notification_bg_low;

  public static final int notification_bg_low_normal = 2130968588;

  public static final int notification_bg_low_pressed = 2130968589;

  public static final int notification_bg_normal = 2130968590;

  public static final int notification_bg_normal_pressed = 2130968591;

  public static final int notification_icon_background;

  public static final int notification_template_icon_bg;

  public static final int notification_template_icon_low_bg;

  public static final int notification_tile_bg = 2130968595;

  public static final int notify_panel_notification_icon_bg = 2130968599;

  static {
    // Fields assigned here are not compile-time constants, so they cannot serve as switch case
    // labels and are read from this class at run time, unlike the inline ones.
    notification_bg = 2130968586;
    notification_bg_low = 2130968587;
    notification_icon_background = 2130968592;
    notification_template_icon_bg = 2130968593;
    notification_template_icon_low_bg = 2130968594;
  }
}
