package androidx.fragment;

public final class R {
  private R() {}

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 2130772004;

    private anim() {}
  }

  public static final class animator {
    public static int fragment_close_enter = 2130837507;

    public static int fragment_close_exit = 2130837508;

    public static int fragment_fade_enter = 2130837509;

    public static int fragment_fade_exit = 2130837510;

    public static int fragment_open_enter = 2130837511;

    public static int fragment_open_exit = 2130837512;

    private animator() {}
  }

  public static final class attr {
    public static int alpha = 2130903086;

    public static int font = 2130903583;

    public static int fontProviderAuthority = 2130903585;

    public static int fontProviderCerts = 2130903586;

    public static int fontProviderFetchStrategy = 2130903587;

    public static int fontProviderFetchTimeout = 2130903588;

    public static int fontProviderPackage = 2130903589;

    public static int fontProviderQuery = 2130903590;

    public static int fontStyle = 2130903592;

    public static int fontVariationSettings = 2130903593;

    public static int fontWeight = 2130903594;

    public static int ttcIndex = 2130904283;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 2131034911;

    public static int notification_icon_bg_color = 2131034912;

    public static int ripple_material_light = 2131034927;

    public static int secondary_text_default_material_light = 2131034929;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131099734;

    public static int compat_button_inset_vertical_material = 2131099735;

    public static int compat_button_padding_horizontal_material = 2131099736;

    public static int compat_button_padding_vertical_material = 2131099737;

    public static int compat_control_corner_material = 2131099738;

    public static int compat_notification_large_icon_max_height = 2131099739;

    public static int compat_notification_large_icon_max_width = 2131099740;

    public static int notification_action_icon_size = 2131100421;

    public static int notification_action_text_size = 2131100422;

    public static int notification_big_circle_margin = 2131100423;

    public static int notification_content_margin_start = 2131100424;

    public static int notification_large_icon_height = 2131100425;

    public static int notification_large_icon_width = 2131100426;

    public static int notification_main_column_padding_top = 2131100427;

    public static int notification_media_narrow_margin = 2131100428;

    public static int notification_right_icon_size = 2131100429;

    public static int notification_right_side_padding_top = 2131100430;

    public static int notification_small_icon_background_padding = 2131100431;

    public static int notification_small_icon_size_as_large = 2131100432;

    public static int notification_subtext_size = 2131100433;

    public static int notification_top_pad = 2131100434;

    public static int notification_top_pad_large_text = 2131100435;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 2131165449;

    public static int notification_bg = 2131165450;

    public static int notification_bg_low = 2131165451;

    public static int notification_bg_low_normal = 2131165452;

    public static int notification_bg_low_pressed = 2131165453;

    public static int notification_bg_normal = 2131165454;

    public static int notification_bg_normal_pressed = 2131165455;

    public static int notification_icon_background = 2131165456;

    public static int notification_template_icon_bg = 2131165457;

    public static int notification_template_icon_low_bg = 2131165458;

    public static int notification_tile_bg = 2131165459;

    public static int notify_panel_notification_icon_bg = 2131165460;

    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131296392;

    public static int accessibility_custom_action_0 = 2131296393;

    public static int accessibility_custom_action_1 = 2131296394;

    public static int accessibility_custom_action_10 = 2131296395;

    public static int accessibility_custom_action_11 = 2131296396;

    public static int accessibility_custom_action_12 = 2131296397;

    public static int accessibility_custom_action_13 = 2131296398;

    public static int accessibility_custom_action_14 = 2131296399;

    public static int accessibility_custom_action_15 = 2131296400;

    public static int accessibility_custom_action_16 = 2131296401;

    public static int accessibility_custom_action_17 = 2131296402;

    public static int accessibility_custom_action_18 = 2131296403;

    public static int accessibility_custom_action_19 = 2131296404;

    public static int accessibility_custom_action_2 = 2131296405;

    public static int accessibility_custom_action_20 = 2131296406;

    public static int accessibility_custom_action_21 = 2131296407;

    public static int accessibility_custom_action_22 = 2131296408;

    public static int accessibility_custom_action_23 = 2131296409;

    public static int accessibility_custom_action_24 = 2131296410;

    public static int accessibility_custom_action_25 = 2131296411;

    public static int accessibility_custom_action_26 = 2131296412;

    public static int accessibility_custom_action_27 = 2131296413;

    public static int accessibility_custom_action_28 = 2131296414;

    public static int accessibility_custom_action_29 = 2131296415;

    public static int accessibility_custom_action_3 = 2131296416;

    public static int accessibility_custom_action_30 = 2131296417;

    public static int accessibility_custom_action_31 = 2131296418;

    public static int accessibility_custom_action_4 = 2131296419;

    public static int accessibility_custom_action_5 = 2131296420;

    public static int accessibility_custom_action_6 = 2131296421;

    public static int accessibility_custom_action_7 = 2131296422;

    public static int accessibility_custom_action_8 = 2131296423;

    public static int accessibility_custom_action_9 = 2131296424;

    public static int action_container = 2131296435;

    public static int action_divider = 2131296437;

    public static int action_image = 2131296438;

    public static int action_text = 2131296444;

    public static int actions = 2131296445;

    public static int async = 2131296462;

    public static int blocking = 2131296472;

    public static int chronometer = 2131296495;

    public static int dialog_button = 2131296542;

    public static int forever = 2131296592;

    public static int fragment_container_view_tag = 2131296593;

    public static int icon = 2131296613;

    public static int icon_group = 2131296614;

    public static int info = 2131296628;

    public static int italic = 2131296631;

    public static int line1 = 2131296641;

    public static int line3 = 2131296642;

    public static int normal = 2131296727;

    public static int notification_background = 2131296729;

    public static int notification_main_column = 2131296730;

    public static int notification_main_column_container = 2131296731;

    public static int right_icon = 2131296786;

    public static int right_side = 2131296787;

    public static int special_effects_controller_view_tag = 2131296833;

    public static int tag_accessibility_actions = 2131296858;

    public static int tag_accessibility_clickable_spans = 2131296859;

    public static int tag_accessibility_heading = 2131296860;

    public static int tag_accessibility_pane_title = 2131296861;

    public static int tag_screen_reader_focusable = 2131296865;

    public static int tag_transition_group = 2131296867;

    public static int tag_unhandled_key_event_manager = 2131296868;

    public static int tag_unhandled_key_listeners = 2131296869;

    public static int text = 2131296873;

    public static int text2 = 2131296874;

    public static int time = 2131296889;

    public static int title = 2131296890;

    public static int view_tree_lifecycle_owner = 2131296919;

    public static int view_tree_saved_state_registry_owner = 2131296921;

    public static int view_tree_view_model_store_owner = 2131296922;

    public static int visible_removing_fragment_view_tag = 2131296924;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131361859;

    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 2131492899;

    public static int notification_action = 2131492981;

    public static int notification_action_tombstone = 2131492982;

    public static int notification_template_custom_big = 2131492984;

    public static int notification_template_icon_group = 2131492985;

    public static int notification_template_part_chronometer = 2131492986;

    public static int notification_template_part_time = 2131492987;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 2131820712;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131886537;

    public static int TextAppearance_Compat_Notification_Info = 2131886538;

    public static int TextAppearance_Compat_Notification_Line2 = 2131886539;

    public static int TextAppearance_Compat_Notification_Time = 2131886540;

    public static int TextAppearance_Compat_Notification_Title = 2131886541;

    public static int Widget_Compat_NotificationActionContainer = 2131886900;

    public static int Widget_Compat_NotificationActionText = 2131886901;

    private style() {}
  }

  public static final class styleable {
    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int FragmentContainerView_android_name = 0;

    public static int FragmentContainerView_android_tag = 1;

    public static int Fragment_android_id = 1;

    public static int Fragment_android_name = 0;

    public static int Fragment_android_tag = 2;

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;

    public static int[] ColorStateListItem;

    public static int[] FontFamily;

    public static int[] FontFamilyFont;

    public static int[] Fragment;

    public static int[] FragmentContainerView;

    public static int[] GradientColor;

    public static int[] GradientColorItem;

    static {
      ColorStateListItem = new int[] {16843173, 16843551, 16844359, 2130903086, 2130903687};
      FontFamily = new int[] {2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591};
      FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903583, 2130903592, 2130903593, 2130903594, 2130904283};
      Fragment = new int[] {16842755, 16842960, 16842961};
      FragmentContainerView = new int[] {16842755, 16842961};
      GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      GradientColorItem = new int[] {16843173, 16844052};
    }

    private styleable() {}
  }
}
