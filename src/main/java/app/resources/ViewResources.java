/*
 * Holds int view ids as public static final fields for other code to read. Most get their value
 * inline, which makes them compile-time constants copied into the code that uses them; thirteen
 * are assigned in the static initializer and so are read from this class at run time.
 */
package app.resources;

/**
 * View id resources.
 */
public final class ViewResources {
  /**
   * Values rise by one in the field order shown here, so id order follows this ordering.
   */
  public static final int accessibility_action_clickable_span = 2131034112;

  /**
   * The custom action ids follow the string order of the suffix, not its numeric order: _0 is
   * 2131034113, _1 is 2131034114, _10 is 2131034115, and _2 only comes at 2131034125, so an id
   * cannot be computed as a base plus the action number.
   */
  public static final int accessibility_custom_action_0 = 2131034113;

  public static final int accessibility_custom_action_1 = 2131034114;

  public static final int accessibility_custom_action_10 = 2131034115;

  public static final int accessibility_custom_action_11 = 2131034116;

  public static final int accessibility_custom_action_12 = 2131034117;

  public static final int accessibility_custom_action_13 = 2131034118;

  public static final int accessibility_custom_action_14 = 2131034119;

  public static final int accessibility_custom_action_15 = 2131034120;

  public static final int accessibility_custom_action_16 = 2131034121;

  public static final int accessibility_custom_action_17 = 2131034122;

  public static final int accessibility_custom_action_18 = 2131034123;

  public static final int accessibility_custom_action_19 = 2131034124;

  public static final int accessibility_custom_action_2 = 2131034125;

  public static final int accessibility_custom_action_20 = 2131034126;

  public static final int accessibility_custom_action_21 = 2131034127;

  public static final int accessibility_custom_action_22 = 2131034128;

  public static final int accessibility_custom_action_23 = 2131034129;

  public static final int accessibility_custom_action_24 = 2131034130;

  public static final int accessibility_custom_action_25 = 2131034131;

  public static final int accessibility_custom_action_26 = 2131034132;

  public static final int accessibility_custom_action_27 = 2131034133;

  public static final int accessibility_custom_action_28 = 2131034134;

  public static final int accessibility_custom_action_29 = 2131034135;

  public static final int accessibility_custom_action_3 = 2131034136;

  public static final int accessibility_custom_action_30 = 2131034137;

  public static final int accessibility_custom_action_31 = 2131034138;

  public static final int accessibility_custom_action_4 = 2131034139;

  public static final int accessibility_custom_action_5 = 2131034140;

  public static final int accessibility_custom_action_6 = 2131034141;

  public static final int accessibility_custom_action_7 = 2131034142;

  public static final int accessibility_custom_action_8 = 2131034143;

  public static final int accessibility_custom_action_9 = 2131034144;

  /**
   * The values skip 2131034145 between accessibility_custom_action_9 and this field, and later
   * fields leave further gaps, so the ids are not contiguous.
   */
  public static final int action_container = 2131034146;

  public static final int action_divider = 2131034147;

  public static final int action_image = 2131034148;

  public static final int action_text = 2131034149;

  public static final int actions = 2131034150;

  public static final int async = 2131034156;

  public static final int blocking = 2131034158;

  /**
   * Left without an initializer: Java requires a blank static final field to be assigned exactly
   * once in a static initializer, which the block at the end of the class does.
   */
  public static final int chronometer;

  public static final int dialog_button = 2131034175;

  public static final int forever = 2131034182;

  public static final int icon;

  public static final int icon_group = 2131034187;

  public static final int info;

  public static final int italic = 2131034193;

  public static final int line1;

  public static final int line3;

  public static final int normal = 2131034204;

  public static final int notification_background;

  public static final int notification_main_column = 2131034206;

  public static final int notification_main_column_container = 2131034207;

  public static final int right_icon;

  public static final int right_side;

  /**
   * The tag ids run from 2131034219 to 2131034226 without gaps, counting
   * tag_accessibility_pane_title, whose 2131034222 is set in the static initializer.
   */
  public static final int tag_accessibility_actions = 2131034219;

  public static final int tag_accessibility_clickable_spans = 2131034220;

  public static final int tag_accessibility_heading = 2131034221;

  public static final int tag_accessibility_pane_title;

  public static final int tag_screen_reader_focusable = 2131034223;

  public static final int tag_transition_group = 2131034224;

  public static final int tag_unhandled_key_event_manager = 2131034225;

  public static final int tag_unhandled_key_listeners = 2131034226;

  public static final int text;

  public static final int text2;

  public static final int time;

  public static final int title;

  static {
    // These values still fit the rising sequence of the inline ones, for example icon gets
    // 2131034185, between forever at 2131034182 and icon_group at 2131034187; title's 2131034232
    // is the highest id in the class.
    chronometer = 2131034171;
    icon = 2131034185;
    info = 2131034191;
    line1 = 2131034195;
    line3 = 2131034196;
    notification_background = 2131034205;
    right_icon = 2131034212;
    right_side = 2131034213;
    tag_accessibility_pane_title = 2131034222;
    text = 2131034227;
    text2 = 2131034228;
    time = 2131034231;
    title = 2131034232;
  }
}
