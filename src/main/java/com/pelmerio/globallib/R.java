package com.pelmerio.globallib;

public final class R {
    public static final class anim {
        public static final int calendar_picker_fade_in_out = 0x7f040000;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int borderBottomColor = 0x7f01000c;
        public static final int borderBottomHeight = 0x7f01000f;
        public static final int buttonSize = 0x7f010006;
        public static final int circleCrop = 0x7f010005;
        public static final int colorScheme = 0x7f010007;
        public static final int dividerColor = 0x7f01000d;
        public static final int dividerPadding = 0x7f010010;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
        public static final int indicatorColor = 0x7f01000b;
        public static final int indicatorHeight = 0x7f01000e;
        public static final int majorWeight = 0x7f010014;
        public static final int minorWeight = 0x7f010015;
        public static final int scopeUris = 0x7f010008;
        public static final int strokeColor = 0x7f010009;
        public static final int strokeWidth = 0x7f01000a;
        public static final int tabBackground = 0x7f010012;
        public static final int tabPadding = 0x7f010011;
        public static final int textAllCaps = 0x7f010013;
    }
    public static final class color {
        public static final int button_default_text_light = 0x7f060024;
        public static final int circle_button_left = 0x7f060025;
        public static final int circle_button_right = 0x7f060026;
        public static final int common_google_signin_btn_text_dark = 0x7f060027;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060000;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060001;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060002;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060003;
        public static final int common_google_signin_btn_text_light = 0x7f060028;
        public static final int common_google_signin_btn_text_light_default = 0x7f060004;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f060005;
        public static final int common_google_signin_btn_text_light_focused = 0x7f060006;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f060007;
        public static final int common_plus_signin_btn_text_dark = 0x7f060029;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f060008;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f060009;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f06000a;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f06000b;
        public static final int common_plus_signin_btn_text_light = 0x7f06002a;
        public static final int common_plus_signin_btn_text_light_default = 0x7f06000c;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f06000d;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f06000e;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f06000f;
        public static final int dialog_container = 0x7f060016;
        public static final int spinner_dropdown = 0x7f06002e;
        public static final int spinner_item_text_color = 0x7f06002f;
        public static final int tab_background_pressed = 0x7f06001c;
    }
    public static final class drawable {
        public static final int button_default_light = 0x7f020007;
        public static final int button_light_focused = 0x7f020008;
        public static final int button_light_normal = 0x7f020009;
        public static final int button_light_pressed = 0x7f02000a;
        public static final int calendar_picker_event_date = 0x7f02000b;
        public static final int calendar_picker_grid_item = 0x7f02000c;
        public static final int calendar_picker_today = 0x7f02000d;
        public static final int circle_button_left = 0x7f02000f;
        public static final int circle_button_left_pressed = 0x7f020010;
        public static final int circle_button_right = 0x7f020011;
        public static final int circle_button_right_pressed = 0x7f020012;
        public static final int common_full_open_on_phone = 0x7f020013;
        public static final int common_google_signin_btn_icon_dark = 0x7f020014;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020015;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020016;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020017;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020018;
        public static final int common_google_signin_btn_icon_light = 0x7f020019;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02001a;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02001b;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02001c;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02001d;
        public static final int common_google_signin_btn_text_dark = 0x7f02001e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02001f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020020;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020021;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020022;
        public static final int common_google_signin_btn_text_light = 0x7f020023;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020024;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020025;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020026;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020027;
        public static final int common_ic_googleplayservices = 0x7f020028;
        public static final int common_plus_signin_btn_icon_dark = 0x7f020029;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02002a;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02002b;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02002c;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02002d;
        public static final int common_plus_signin_btn_icon_light = 0x7f02002e;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f02002f;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020030;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020031;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020032;
        public static final int common_plus_signin_btn_text_dark = 0x7f020033;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020034;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020035;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020036;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020037;
        public static final int common_plus_signin_btn_text_light = 0x7f020038;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f020039;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02003a;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02003b;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02003c;
        public static final int datetime_picker_tab = 0x7f02003d;
        public static final int datetime_picker_tab_active = 0x7f02003e;
        public static final int dialog_background = 0x7f02003f;
        public static final int dialog_header = 0x7f020040;
        public static final int ic_launcher = 0x7f020044;
        public static final int icon_dg_error = 0x7f020056;
        public static final int icon_dg_info = 0x7f020057;
        public static final int icon_dg_question = 0x7f020058;
        public static final int icon_dg_warning = 0x7f020059;
        public static final int preloader_spinner = 0x7f020084;
        public static final int progress_bar = 0x7f020085;
        public static final int progress_bar_indeterminate = 0x7f020086;
        public static final int spinner_dropdown_disabled = 0x7f02008e;
        public static final int spinner_dropdown_normal = 0x7f02008f;
        public static final int spinner_dropdown_pressed = 0x7f020090;
        public static final int spinner_dropdown_selected = 0x7f020091;
        public static final int tab_background = 0x7f020092;
        public static final int tab_bar_background = 0x7f020093;
        public static final int toggle_button_off = 0x7f020096;
        public static final int toggle_button_on = 0x7f020097;
        public static final int toggle_button_selector = 0x7f020098;
    }
    public static final class id {
        public static final int BTNegative = 0x7f0a001d;
        public static final int BTNeutral = 0x7f0a001e;
        public static final int BTPositive = 0x7f0a001c;
        public static final int DatePicker = 0x7f0a002e;
        public static final int GridView = 0x7f0a0024;
        public static final int IVIcon = 0x7f0a0018;
        public static final int IVIconLeft = 0x7f0a001f;
        public static final int IVIconRight = 0x7f0a0022;
        public static final int LLContent = 0x7f0a0019;
        public static final int LLFooter = 0x7f0a001b;
        public static final int LLHeader = 0x7f0a0017;
        public static final int LLTabs = 0x7f0a002b;
        public static final int LLWeekdays = 0x7f0a0023;
        public static final int ProgressBar = 0x7f0a0087;
        public static final int RadioButton = 0x7f0a0055;
        public static final int TVCounter = 0x7f0a0088;
        public static final int TVDate = 0x7f0a002c;
        public static final int TVDescription = 0x7f0a0012;
        public static final int TVLargeTitle = 0x7f0a0021;
        public static final int TVMessage = 0x7f0a001a;
        public static final int TVMonthDay = 0x7f0a0025;
        public static final int TVMonthYear = 0x7f0a0026;
        public static final int TVPercent = 0x7f0a0089;
        public static final int TVSmallTitle = 0x7f0a0020;
        public static final int TVText = 0x7f0a0040;
        public static final int TVTime = 0x7f0a002d;
        public static final int TVTitle = 0x7f0a000d;
        public static final int TVWeekday = 0x7f0a0027;
        public static final int TimePicker = 0x7f0a002f;
        public static final int ToggleButton = 0x7f0a0056;
        public static final int adjust_height = 0x7f0a0000;
        public static final int adjust_width = 0x7f0a0001;
        public static final int auto = 0x7f0a0006;
        public static final int dark = 0x7f0a0007;
        public static final int icon_only = 0x7f0a0003;
        public static final int light = 0x7f0a0008;
        public static final int none = 0x7f0a0002;
        public static final int standard = 0x7f0a0004;
        public static final int wide = 0x7f0a0005;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f080000;
    }
    public static final class layout {
        public static final int advanced_dialog = 0x7f030003;
        public static final int calendar_picker = 0x7f030005;
        public static final int calendar_picker_grid_item = 0x7f030006;
        public static final int datetime_picker = 0x7f030009;
        public static final int menu_dialog_list_item = 0x7f030019;
        public static final int preloader_dialog = 0x7f03002b;
        public static final int preloader_dialog_indeterminate = 0x7f03002c;
    }
    public static final class string {
        public static final int accept = 0x7f050000;
        public static final int common_google_play_services_api_unavailable_text = 0x7f050001;
        public static final int common_google_play_services_enable_button = 0x7f050002;
        public static final int common_google_play_services_enable_text = 0x7f050003;
        public static final int common_google_play_services_enable_title = 0x7f050004;
        public static final int common_google_play_services_install_button = 0x7f050005;
        public static final int common_google_play_services_install_text_phone = 0x7f050006;
        public static final int common_google_play_services_install_text_tablet = 0x7f050007;
        public static final int common_google_play_services_install_title = 0x7f050008;
        public static final int common_google_play_services_invalid_account_text = 0x7f050009;
        public static final int common_google_play_services_invalid_account_title = 0x7f05000a;
        public static final int common_google_play_services_network_error_text = 0x7f05000b;
        public static final int common_google_play_services_network_error_title = 0x7f05000c;
        public static final int common_google_play_services_notification_ticker = 0x7f05000d;
        public static final int common_google_play_services_resolution_required_text = 0x7f05000e;
        public static final int common_google_play_services_resolution_required_title = 0x7f05000f;
        public static final int common_google_play_services_restricted_profile_text = 0x7f050010;
        public static final int common_google_play_services_restricted_profile_title = 0x7f050011;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f050012;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f050013;
        public static final int common_google_play_services_unknown_issue = 0x7f050014;
        public static final int common_google_play_services_unsupported_text = 0x7f050015;
        public static final int common_google_play_services_unsupported_title = 0x7f050016;
        public static final int common_google_play_services_update_button = 0x7f050017;
        public static final int common_google_play_services_update_text = 0x7f050018;
        public static final int common_google_play_services_update_title = 0x7f050019;
        public static final int common_google_play_services_updating_text = 0x7f05001a;
        public static final int common_google_play_services_updating_title = 0x7f05001b;
        public static final int common_google_play_services_wear_update_text = 0x7f05001c;
        public static final int common_open_on_phone = 0x7f05001d;
        public static final int common_signin_button_text = 0x7f05001e;
        public static final int common_signin_button_text_long = 0x7f05001f;
        public static final int create_calendar_message = 0x7f050020;
        public static final int create_calendar_title = 0x7f050021;
        public static final int decline = 0x7f050022;
        public static final int dev_email = 0x7f050052;
        public static final int dev_name = 0x7f050053;
        public static final int dev_site = 0x7f050054;
        public static final int store_picture_message = 0x7f050023;
        public static final int store_picture_title = 0x7f050024;
    }
    public static final class style {
        public static final int AdvancedDialog = 0x7f090005;
        public static final int AdvancedDialog_Button = 0x7f090006;
        public static final int AdvancedDialog_Container = 0x7f090007;
        public static final int AdvancedDialog_Content = 0x7f090008;
        public static final int AdvancedDialog_Footer = 0x7f090009;
        public static final int AdvancedDialog_Header = 0x7f09000a;
        public static final int AdvancedDialog_Icon = 0x7f09000b;
        public static final int AdvancedDialog_Message = 0x7f09000c;
        public static final int AdvancedDialog_Title = 0x7f09000d;
        public static final int Hyperlink = 0x7f090015;
        public static final int SpinnerTheme = 0x7f09001c;
        public static final int Theme_IAPTheme = 0x7f090020;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] StrokedTextView = { 0x7f010009, 0x7f01000a };
        /**  strokeColor value for stroke color
        */
        public static final int StrokedTextView_strokeColor = 0;
        /**  strokeWidth value for stroke width
        */
        public static final int StrokedTextView_strokeWidth = 1;
        public static final int[] TabLayout = { 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
        /**  Color of bottom tab bar border.
             */
        public static final int TabLayout_borderBottomColor = 1;
        /**  Height of bottom tab bar border.
             */
        public static final int TabLayout_borderBottomHeight = 4;
        /**  Color of tab divider.
             */
        public static final int TabLayout_dividerColor = 2;
        /**  Padding of tab divider.
             */
        public static final int TabLayout_dividerPadding = 5;
        /**  Color of top tab bar border.
             */
        public static final int TabLayout_indicatorColor = 0;
        /**  Height of top tab bar border.
             */
        public static final int TabLayout_indicatorHeight = 3;
        /**  Padding of tab label.
             */
        public static final int TabLayout_tabPadding = 6;
        /**  Selector of tab background.
             */
        public static final int TabLayout_tabBackground = 7;
        /**  True to show tab label with all caps.
             */
        public static final int TabLayout_textAllCaps = 8;
        public static final int[] WeightedLinearLayout = { 0x7f010014, 0x7f010015 };
        public static final int WeightedLinearLayout_majorWeight = 0;
        public static final int WeightedLinearLayout_minorWeight = 1;
    }
}
