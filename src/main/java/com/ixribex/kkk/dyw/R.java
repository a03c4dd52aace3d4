package com.ixribex.kkk.dyw;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int bd_file_paths = 0x7f0c0000;

    public static final int gdt_file_path = 0x7f0c0001;

    public static final int mtg_provider_paths = 0x7f0c0002;

    public static final int ow_file_paths = 0x7f0c0003;

    public static final int provider_paths = 0x7f0c0004;

    public static final int shenqi_file_paths = 0x7f0c0005;

    public static final int sigmob_provider_paths = 0x7f0c0006;

    public static final int uniplay_file_path = 0x7f0c0007;

    public static final int yomob_paths = 0x7f0c0008;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be used with a GifTextureView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th></tr>
     * <tr><td><code>{@link #GifTextureView_gifSource com.ixribex.kkk.dyw:gifSource}</code></td></tr>
     * <tr><td><code>{@link #GifTextureView_isOpaque com.ixribex.kkk.dyw:isOpaque}</code></td></tr>
     * </table>
     * @see #GifTextureView_gifSource
     * @see #GifTextureView_isOpaque
     */
    public static final int[] GifTextureView = {
      0x7f020001, 0x7f020002
    };
    /**
     * <p>This symbol is the offset where the {@link com.ixribex.kkk.dyw.R.attr#gifSource}
     * attribute's value can be found in the {@link #GifTextureView} array.
     *
     * @attr name com.ixribex.kkk.dyw:gifSource
     */
    public static final int GifTextureView_gifSource = 0;
    /**
     * <p>This symbol is the offset where the {@link com.ixribex.kkk.dyw.R.attr#isOpaque}
     * attribute's value can be found in the {@link #GifTextureView} array.
     *
     * @attr name com.ixribex.kkk.dyw:isOpaque
     */
    public static final int GifTextureView_isOpaque = 1;
    /**
     * Attributes that can be used with a GifView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th></tr>
     * <tr><td><code>{@link #GifView_freezesAnimation com.ixribex.kkk.dyw:freezesAnimation}</code></td></tr>
     * </table>
     * @see #GifView_freezesAnimation
     */
    public static final int[] GifView = {
      0x7f020000
    };
    /**
     * <p>This symbol is the offset where the {@link com.ixribex.kkk.dyw.R.attr#freezesAnimation}
     * attribute's value can be found in the {@link #GifView} array.
     *
     * @attr name com.ixribex.kkk.dyw:freezesAnimation
     */
    public static final int GifView_freezesAnimation = 0;
  }

  public static final class style {
    private style() {}

    public static final int AppACTheme = 0x7f0a0000;

    public static final int ConsoleGameActivityDialog = 0x7f0a0002;

    public static final int ConsoleGameAdDialog = 0x7f0a0003;

    public static final int ConsoleGameCommonLoaddingDialog = 0x7f0a0004;

    public static final int ConsoleGameLoaddingDialog = 0x7f0a0005;

    public static final int DialogTheme = 0x7f0a0006;

    /**
     * Dialog类型的落地页页面样式
     */
    public static final int Theme_Dialog_TTDownload = 0x7f0a0007;

    public static final int Theme_Dialog_TTDownloadOld = 0x7f0a0008;

    public static final int appdownloader_detail_download_progress_bar = 0x7f0a000b;

    public static final int appdownloader_notification_text = 0x7f0a000c;

    public static final int appdownloader_notification_title = 0x7f0a000d;

    public static final int appdownloader_progress_bar = 0x7f0a000e;

    public static final int mintegral_reward_theme = 0x7f0a000f;

    public static final int mintegral_transparent_theme = 0x7f0a0010;

    public static final int style_alert_confirm_dialog = 0x7f0a0011;

    public static final int style_dialog = 0x7f0a0012;

    public static final int tt_Widget_ProgressBar_Horizontal = 0x7f0a0013;

    public static final int tt_back_view = 0x7f0a0014;

    public static final int tt_dislikeDialog = 0x7f0a0015;

    public static final int tt_dislikeDialogAnimation = 0x7f0a0016;

    public static final int tt_ss_popup_toast_anim = 0x7f0a0017;

    public static final int tt_wg_insert_dialog = 0x7f0a0018;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f090000;

    public static final int appdownloader_button_cancel_download = 0x7f090001;

    public static final int appdownloader_button_queue_for_wifi = 0x7f090002;

    public static final int appdownloader_button_start_now = 0x7f090003;

    public static final int appdownloader_download_percent = 0x7f090004;

    public static final int appdownloader_download_remaining = 0x7f090005;

    public static final int appdownloader_download_unknown_title = 0x7f090006;

    public static final int appdownloader_duration_hours = 0x7f090007;

    public static final int appdownloader_duration_minutes = 0x7f090008;

    public static final int appdownloader_duration_seconds = 0x7f090009;

    public static final int appdownloader_label_cancel = 0x7f09000a;

    public static final int appdownloader_label_ok = 0x7f09000b;

    public static final int appdownloader_notification_download = 0x7f09000c;

    public static final int appdownloader_notification_download_complete = 0x7f09000d;

    public static final int appdownloader_notification_download_complete_open = 0x7f09000e;

    public static final int appdownloader_notification_download_delete = 0x7f09000f;

    public static final int appdownloader_notification_download_failed = 0x7f090010;

    public static final int appdownloader_notification_download_install = 0x7f090011;

    public static final int appdownloader_notification_download_open = 0x7f090012;

    public static final int appdownloader_notification_download_pause = 0x7f090013;

    public static final int appdownloader_notification_download_restart = 0x7f090014;

    public static final int appdownloader_notification_download_resume = 0x7f090015;

    public static final int appdownloader_notification_download_space_failed = 0x7f090016;

    public static final int appdownloader_notification_downloading = 0x7f090017;

    public static final int appdownloader_notification_need_wifi_for_size = 0x7f090018;

    public static final int appdownloader_notification_paused_in_background = 0x7f090019;

    public static final int appdownloader_tip = 0x7f09001a;

    public static final int appdownloader_wifi_recommended_body = 0x7f09001b;

    public static final int appdownloader_wifi_recommended_title = 0x7f09001c;

    public static final int appdownloader_wifi_required_body = 0x7f09001d;

    public static final int appdownloader_wifi_required_title = 0x7f09001e;

    public static final int console_game_account_manager = 0x7f09001f;

    public static final int console_game_account_manager_account_change = 0x7f090020;

    public static final int console_game_account_manager_account_change_bottom_description = 0x7f090021;

    public static final int console_game_account_manager_bind_account = 0x7f090022;

    public static final int console_game_account_manager_change_account = 0x7f090023;

    public static final int console_game_account_manager_change_server = 0x7f090024;

    public static final int console_game_account_manager_personal_information = 0x7f090025;

    public static final int console_game_account_manager_start_game = 0x7f090026;

    public static final int console_game_account_manager_thirdparty_bind_account = 0x7f090027;

    public static final int console_game_account_manager_thirdparty_bind_account_bottom_description = 0x7f090028;

    public static final int console_game_account_manager_thirdparty_share = 0x7f090029;

    public static final int console_game_account_manager_thirdparty_share_bottom_description = 0x7f09002a;

    public static final int console_game_account_manager_unbinding = 0x7f09002b;

    public static final int console_game_edit_secret_order_hint = 0x7f09002c;

    public static final int console_game_game_gift = 0x7f09002d;

    public static final int console_game_gift_detail_status = 0x7f09002e;

    public static final int console_game_toolbar_close = 0x7f09002f;

    public static final int console_game_top_tab_gift = 0x7f090030;

    public static final int console_game_top_tab_hot = 0x7f090031;

    public static final int console_game_top_tab_more = 0x7f090032;

    public static final int console_game_top_tab_setting = 0x7f090033;

    public static final int mintegral_reward_appdesc = 0x7f090035;

    public static final int mintegral_reward_apptitle = 0x7f090036;

    public static final int mintegral_reward_clickable_cta_btntext = 0x7f090037;

    public static final int mintegral_reward_endcard_ad = 0x7f090038;

    public static final int mintegral_reward_endcard_vast_notice = 0x7f090039;

    public static final int mintegral_reward_install = 0x7f09003a;

    public static final int tt_00_00 = 0x7f09003b;

    public static final int tt_ad = 0x7f09003c;

    public static final int tt_app_name = 0x7f09003d;

    public static final int tt_auto_play_cancel_text = 0x7f09003e;

    public static final int tt_cancel = 0x7f09003f;

    public static final int tt_comment_num = 0x7f090040;

    public static final int tt_comment_score = 0x7f090041;

    public static final int tt_confirm_download = 0x7f090042;

    public static final int tt_confirm_download_have_app_name = 0x7f090043;

    public static final int tt_dislike_header_tv_back = 0x7f090044;

    public static final int tt_dislike_header_tv_title = 0x7f090045;

    public static final int tt_full_screen_skip_tx = 0x7f090046;

    public static final int tt_label_cancel = 0x7f090047;

    public static final int tt_label_ok = 0x7f090048;

    public static final int tt_no_network = 0x7f090049;

    public static final int tt_permission_denied = 0x7f09004a;

    public static final int tt_request_permission_descript_external_storage = 0x7f09004b;

    public static final int tt_request_permission_descript_location = 0x7f09004c;

    public static final int tt_request_permission_descript_read_phone_state = 0x7f09004d;

    public static final int tt_splash_skip_tv = 0x7f09004e;

    public static final int tt_tip = 0x7f09004f;

    public static final int tt_unlike = 0x7f090050;

    public static final int tt_video_bytesize = 0x7f090051;

    public static final int tt_video_bytesize_M = 0x7f090052;

    public static final int tt_video_bytesize_MB = 0x7f090053;

    public static final int tt_video_continue_play = 0x7f090054;

    public static final int tt_video_dial_phone = 0x7f090055;

    public static final int tt_video_download_apk = 0x7f090056;

    public static final int tt_video_mobile_go_detail = 0x7f090057;

    public static final int tt_video_retry_des = 0x7f090058;

    public static final int tt_video_without_wifi_tips = 0x7f090059;

    public static final int tt_web_title_default = 0x7f09005a;

    public static final int tt_will_play = 0x7f09005b;
  }

  public static final class layout {
    private layout() {}

    public static final int alert_dialog_retry_cancel = 0x7f080000;

    public static final int appdownloader_notification_layout = 0x7f080001;

    public static final int console_game_ad_details = 0x7f080002;

    public static final int console_game_ad_dialog = 0x7f080003;

    public static final int console_game_bind_phone_number = 0x7f080004;

    public static final int console_game_change_gift = 0x7f080005;

    public static final int console_game_common_loading_dialog_layout = 0x7f080006;

    public static final int console_game_common_net_tips_dialog = 0x7f080007;

    public static final int console_game_common_no_net_dialog = 0x7f080008;

    public static final int console_game_common_notice_dialog = 0x7f080009;

    public static final int console_game_common_pay_validate_dialog = 0x7f08000a;

    public static final int console_game_common_supply_order_dialog = 0x7f08000b;

    public static final int console_game_common_tips_dialog = 0x7f08000c;

    public static final int console_game_common_toolbar = 0x7f08000d;

    public static final int console_game_common_update_dialog = 0x7f08000e;

    public static final int console_game_cycle_viewpager = 0x7f08000f;

    public static final int console_game_dialog_tips = 0x7f080010;

    public static final int console_game_gift = 0x7f080011;

    public static final int console_game_gift_details = 0x7f080012;

    public static final int console_game_gift_item = 0x7f080013;

    public static final int console_game_hotsopt_details = 0x7f080014;

    public static final int console_game_hotspot = 0x7f080015;

    public static final int console_game_hotspot_many_children_item = 0x7f080016;

    public static final int console_game_hotspot_many_item = 0x7f080017;

    public static final int console_game_hotspot_single_item = 0x7f080018;

    public static final int console_game_load_complete = 0x7f080019;

    public static final int console_game_load_more = 0x7f08001a;

    public static final int console_game_main = 0x7f08001b;

    public static final int console_game_more_game = 0x7f08001c;

    public static final int console_game_more_game_details = 0x7f08001d;

    public static final int console_game_more_game_img_list = 0x7f08001e;

    public static final int console_game_more_game_list_header = 0x7f08001f;

    public static final int console_game_net_error = 0x7f080020;

    public static final int console_game_no_data = 0x7f080021;

    public static final int console_game_notice_dialog = 0x7f080022;

    public static final int console_game_pay = 0x7f080023;

    public static final int console_game_setting = 0x7f080024;

    public static final int console_game_setting_account = 0x7f080025;

    public static final int console_game_setting_account_item = 0x7f080026;

    public static final int console_game_setting_account_thirdparty = 0x7f080027;

    public static final int console_game_setting_account_thirdparty_item = 0x7f080028;

    public static final int console_game_setting_appraisal = 0x7f080029;

    public static final int console_game_setting_item = 0x7f08002a;

    public static final int console_game_setting_play_protocol = 0x7f08002b;

    public static final int console_game_setting_real_name = 0x7f08002c;

    public static final int console_game_tab_item = 0x7f08002d;

    public static final int console_game_toolbar = 0x7f08002e;

    public static final int console_game_welcome = 0x7f08002f;

    public static final int console_loading_dialog = 0x7f080030;

    public static final int loading_alert = 0x7f080031;

    public static final int mintegral_interstitial_activity = 0x7f080032;

    /**
     * 授权的布局
     */
    public static final int mintegral_jscommon_authoritylayout = 0x7f080033;

    public static final int mintegral_playercommon_player_view = 0x7f080034;

    public static final int mintegral_reward_activity_video_templete = 0x7f080035;

    public static final int mintegral_reward_activity_video_templete_transparent = 0x7f080036;

    public static final int mintegral_reward_clickable_cta = 0x7f080037;

    public static final int mintegral_reward_endcard_h5 = 0x7f080038;

    public static final int mintegral_reward_endcard_native_hor = 0x7f080039;

    public static final int mintegral_reward_endcard_native_land = 0x7f08003a;

    public static final int mintegral_reward_endcard_vast = 0x7f08003b;

    public static final int mintegral_reward_videoview_item = 0x7f08003c;

    /**
     * 通用半透明Alert弹窗
     */
    public static final int mintegral_video_common_alertview = 0x7f08003d;

    public static final int sec_dlg = 0x7f08003e;

    public static final int tt_activity_rewardvideo = 0x7f08003f;

    public static final int tt_activity_ttlandingpage = 0x7f080040;

    /**
     * 视频落地页 Activity
     */
    public static final int tt_activity_videolandingpage = 0x7f080041;

    public static final int tt_browser_download_layout = 0x7f080042;

    public static final int tt_browser_titlebar = 0x7f080043;

    public static final int tt_browser_titlebar_for_dark = 0x7f080044;

    public static final int tt_dialog_listview_item = 0x7f080045;

    public static final int tt_dislike_dialog_layout = 0x7f080046;

    public static final int tt_insert_ad_layout = 0x7f080047;

    public static final int tt_native_video_ad_view = 0x7f080048;

    public static final int tt_native_video_img_cover = 0x7f080049;

    public static final int tt_splash_view = 0x7f08004a;

    public static final int tt_video_ad_cover = 0x7f08004b;

    public static final int tt_video_detail_layout = 0x7f08004c;

    public static final int tt_video_draw_btn_layout = 0x7f08004d;

    public static final int tt_video_play_layout_for_live = 0x7f08004e;

    public static final int tt_video_traffic_tip = 0x7f08004f;

    public static final int tt_video_traffic_tip_layout = 0x7f080050;

    public static final int yomob_interstitial = 0x7f080051;

    public static final int yomob_interstitial_land = 0x7f080052;
  }

  public static final class integer {
    private integer() {}

    public static final int tt_video_progress_max = 0x7f070000;
  }

  public static final class id {
    private id() {}

    public static final int alertdialogcomfirm_view = 0x7f060000;

    public static final int alertdialogconfirm_cancel = 0x7f060001;

    public static final int alertdialogconfirm_confirm = 0x7f060002;

    public static final int alertdialogconfirm_message = 0x7f060003;

    public static final int alertdialogconfirm_message_scroll = 0x7f060004;

    public static final int alertdialogconfirm_title = 0x7f060005;

    public static final int appdownloader_action = 0x7f060006;

    public static final int appdownloader_desc = 0x7f060007;

    public static final int appdownloader_download_progress = 0x7f060008;

    public static final int appdownloader_download_size = 0x7f060009;

    public static final int appdownloader_download_status = 0x7f06000a;

    public static final int appdownloader_download_success = 0x7f06000b;

    public static final int appdownloader_download_success_size = 0x7f06000c;

    public static final int appdownloader_download_success_status = 0x7f06000d;

    public static final int appdownloader_download_text = 0x7f06000e;

    public static final int appdownloader_icon = 0x7f06000f;

    public static final int appdownloader_root = 0x7f060010;

    public static final int btnYomobSignIn = 0x7f060011;

    public static final int btn_account_manager_bind_account = 0x7f060012;

    public static final int btn_account_manager_change_account = 0x7f060013;

    public static final int btn_account_manager_change_server = 0x7f060014;

    public static final int btn_account_manager_start_game = 0x7f060015;

    public static final int btn_account_manager_unbinding = 0x7f060016;

    public static final int btn_bind_phone = 0x7f060017;

    public static final int btn_cancel = 0x7f060018;

    public static final int btn_confirm = 0x7f060019;

    public static final int btn_continue = 0x7f06001a;

    public static final int btn_continue_play = 0x7f06001b;

    public static final int btn_enter = 0x7f06001c;

    public static final int btn_exit = 0x7f06001d;

    public static final int btn_game_try_play = 0x7f06001e;

    public static final int btn_get_gift = 0x7f06001f;

    public static final int btn_get_verification_code = 0x7f060020;

    public static final int btn_gift_details_status = 0x7f060021;

    public static final int btn_install = 0x7f060022;

    public static final int btn_later = 0x7f060023;

    public static final int btn_pause_play = 0x7f060024;

    public static final int btn_pay = 0x7f060025;

    public static final int btn_reload = 0x7f060026;

    public static final int btn_share = 0x7f060027;

    public static final int btn_try = 0x7f060028;

    public static final int btn_update = 0x7f060029;

    public static final int cycle_indicator = 0x7f06002a;

    public static final int cycle_view = 0x7f06002b;

    public static final int cycle_view_pager = 0x7f06002c;

    public static final int dialog_loading_view = 0x7f06002d;

    public static final int dlg_layout = 0x7f06002e;

    /**
     * 领取礼包码输入框
     */
    public static final int edit_dialog_tips_gift_code = 0x7f06002f;

    /**
     * 秘钥Code
     */
    public static final int edit_dialog_tips_serect_order = 0x7f060030;

    public static final int edit_phone_number = 0x7f060031;

    /**
     * 请输入补单编号
     */
    public static final int edit_serect_order = 0x7f060032;

    public static final int edit_write_verification_code = 0x7f060033;

    public static final int gridview_setting = 0x7f060034;

    public static final int imgYomobBg = 0x7f060035;

    public static final int imgYomobIcon = 0x7f060036;

    public static final int iv_account_item_logo = 0x7f060037;

    public static final int iv_ad_close = 0x7f060038;

    public static final int iv_ad_img = 0x7f060039;

    public static final int iv_close = 0x7f06003a;

    public static final int iv_console_game_setting_account_thirdparty_icon = 0x7f06003b;

    public static final int iv_dialog_tips_close = 0x7f06003c;

    public static final int iv_game_logo = 0x7f06003d;

    /**
     * 热点多图item里面的图片
     */
    public static final int iv_hotspot_many_children_item_img = 0x7f06003e;

    public static final int iv_hotspot_many_item_img = 0x7f06003f;

    public static final int iv_hotspot_single_item_img = 0x7f060040;

    public static final int iv_icon = 0x7f060041;

    public static final int linescroll = 0x7f060042;

    public static final int listview = 0x7f060043;

    public static final int ll_ad_details = 0x7f060044;

    public static final int ll_appraisal = 0x7f060045;

    public static final int ll_back = 0x7f060046;

    public static final int ll_btn = 0x7f060047;

    public static final int ll_console_game_hotspot_many_children_item = 0x7f060048;

    public static final int ll_console_game_hotspot_single_item = 0x7f060049;

    /**
     * 角色
     */
    public static final int ll_game_role = 0x7f06004a;

    public static final int ll_game_server = 0x7f06004b;

    public static final int ll_gift = 0x7f06004c;

    public static final int ll_hotspot_details = 0x7f06004d;

    public static final int ll_install = 0x7f06004e;

    public static final int ll_more_game = 0x7f06004f;

    public static final int ll_net_error = 0x7f060050;

    public static final int ll_no_data = 0x7f060051;

    public static final int ll_pay = 0x7f060052;

    public static final int ll_play_protocol = 0x7f060053;

    public static final int ll_progress = 0x7f060054;

    public static final int ll_real_name = 0x7f060055;

    public static final int ll_tab = 0x7f060056;

    public static final int ll_tab_item = 0x7f060057;

    public static final int ll_thirdparty = 0x7f060058;

    public static final int mintegral_interstitial_iv_close = 0x7f060059;

    public static final int mintegral_interstitial_pb = 0x7f06005a;

    public static final int mintegral_interstitial_rl_close = 0x7f06005b;

    public static final int mintegral_interstitial_wv = 0x7f06005c;

    public static final int mintegral_iv_adbanner = 0x7f06005d;

    public static final int mintegral_iv_appicon = 0x7f06005e;

    public static final int mintegral_iv_close = 0x7f06005f;

    public static final int mintegral_iv_hottag = 0x7f060060;

    public static final int mintegral_iv_icon = 0x7f060061;

    public static final int mintegral_iv_iconbg = 0x7f060062;

    public static final int mintegral_iv_vastclose = 0x7f060063;

    public static final int mintegral_iv_vastok = 0x7f060064;

    public static final int mintegral_jscommon_checkBox = 0x7f060065;

    public static final int mintegral_jscommon_okbutton = 0x7f060066;

    public static final int mintegral_jscommon_webcontent = 0x7f060067;

    public static final int mintegral_ll_bottomlayout = 0x7f060068;

    public static final int mintegral_playercommon_ll_loading = 0x7f060069;

    public static final int mintegral_playercommon_ll_sur_container = 0x7f06006a;

    public static final int mintegral_playercommon_rl_root = 0x7f06006b;

    public static final int mintegral_rl_bodycontainer = 0x7f06006c;

    public static final int mintegral_rl_bottomcontainer = 0x7f06006d;

    public static final int mintegral_rl_content = 0x7f06006e;

    public static final int mintegral_rl_playing_close = 0x7f06006f;

    public static final int mintegral_rl_topcontainer = 0x7f060070;

    public static final int mintegral_sound_switch = 0x7f060071;

    public static final int mintegral_sv_starlevel = 0x7f060072;

    public static final int mintegral_tv_adtag = 0x7f060073;

    public static final int mintegral_tv_appdesc = 0x7f060074;

    public static final int mintegral_tv_apptitle = 0x7f060075;

    public static final int mintegral_tv_cta = 0x7f060076;

    public static final int mintegral_tv_desc = 0x7f060077;

    public static final int mintegral_tv_install = 0x7f060078;

    public static final int mintegral_tv_sound = 0x7f060079;

    public static final int mintegral_tv_vasttag = 0x7f06007a;

    public static final int mintegral_tv_vasttitle = 0x7f06007b;

    public static final int mintegral_vfpv = 0x7f06007c;

    public static final int mintegral_video_common_alertview_cancel_button = 0x7f06007d;

    public static final int mintegral_video_common_alertview_confirm_button = 0x7f06007e;

    public static final int mintegral_video_common_alertview_contentview = 0x7f06007f;

    public static final int mintegral_video_common_alertview_titleview = 0x7f060080;

    public static final int mintegral_video_templete_container = 0x7f060081;

    public static final int mintegral_video_templete_progressbar = 0x7f060082;

    public static final int mintegral_video_templete_videoview = 0x7f060083;

    public static final int mintegral_video_templete_webview_parent = 0x7f060084;

    public static final int mintegral_view_bottomline = 0x7f060085;

    public static final int mintegral_view_shadow = 0x7f060086;

    public static final int mintegral_viewgroup_ctaroot = 0x7f060087;

    public static final int mintegral_windwv_close = 0x7f060088;

    public static final int mintegral_windwv_content = 0x7f060089;

    public static final int progressBar = 0x7f06008a;

    public static final int progressBar1 = 0x7f06008b;

    public static final int progressbar = 0x7f06008c;

    public static final int rb_qq = 0x7f06008d;

    public static final int rb_share_img_content = 0x7f06008e;

    public static final int rb_share_news_content = 0x7f06008f;

    public static final int rb_share_text_content = 0x7f060090;

    public static final int rb_wechat_friends = 0x7f060091;

    public static final int rb_wechat_moment = 0x7f060092;

    public static final int rb_weibo = 0x7f060093;

    public static final int rg_content_type = 0x7f060094;

    public static final int rg_share_type = 0x7f060095;

    public static final int rl_console_game_hotspot_many_item = 0x7f060096;

    /**
     * 大厅轮播图
     */
    public static final int rl_cycle_view = 0x7f060097;

    public static final int scrollview_text = 0x7f060098;

    public static final int sec_webview = 0x7f060099;

    public static final int textView = 0x7f06009a;

    public static final int tipTextView = 0x7f06009b;

    public static final int tt_battery_time_layout = 0x7f06009c;

    public static final int tt_browser_download_btn = 0x7f06009d;

    public static final int tt_browser_download_btn_stub = 0x7f06009e;

    public static final int tt_browser_progress = 0x7f06009f;

    public static final int tt_browser_titlebar_dark_view_stub = 0x7f0600a0;

    public static final int tt_browser_titlebar_view_stub = 0x7f0600a1;

    public static final int tt_browser_webview = 0x7f0600a2;

    public static final int tt_comment_vertical = 0x7f0600a3;

    public static final int tt_dislike_header_back = 0x7f0600a4;

    public static final int tt_dislike_header_tv = 0x7f0600a5;

    public static final int tt_dislike_title_content = 0x7f0600a6;

    public static final int tt_filer_words_lv = 0x7f0600a7;

    public static final int tt_filer_words_lv_second = 0x7f0600a8;

    public static final int tt_insert_ad_img = 0x7f0600a9;

    public static final int tt_insert_ad_logo = 0x7f0600aa;

    public static final int tt_insert_ad_text = 0x7f0600ab;

    public static final int tt_insert_dislike_icon_img = 0x7f0600ac;

    public static final int tt_item_arrow = 0x7f0600ad;

    public static final int tt_item_tv = 0x7f0600ae;

    public static final int tt_native_video_container = 0x7f0600af;

    public static final int tt_native_video_frame = 0x7f0600b0;

    public static final int tt_native_video_img_cover = 0x7f0600b1;

    public static final int tt_native_video_img_cover_viewStub = 0x7f0600b2;

    public static final int tt_native_video_img_id = 0x7f0600b3;

    public static final int tt_native_video_layout = 0x7f0600b4;

    public static final int tt_native_video_play = 0x7f0600b5;

    public static final int tt_native_video_titlebar = 0x7f0600b6;

    public static final int tt_rb_score = 0x7f0600b7;

    public static final int tt_reward_ad_appname = 0x7f0600b8;

    public static final int tt_reward_ad_countdown = 0x7f0600b9;

    public static final int tt_reward_ad_download = 0x7f0600ba;

    public static final int tt_reward_ad_icon = 0x7f0600bb;

    public static final int tt_reward_browser_webview = 0x7f0600bc;

    public static final int tt_reward_root = 0x7f0600bd;

    public static final int tt_rl_download = 0x7f0600be;

    public static final int tt_root_view = 0x7f0600bf;

    public static final int tt_splash_ad_gif = 0x7f0600c0;

    public static final int tt_splash_ad_logo = 0x7f0600c1;

    public static final int tt_splash_skip_tv = 0x7f0600c2;

    public static final int tt_titlebar_back = 0x7f0600c3;

    public static final int tt_titlebar_close = 0x7f0600c4;

    public static final int tt_titlebar_title = 0x7f0600c5;

    public static final int tt_tv_comment_num = 0x7f0600c6;

    public static final int tt_video_ad_bottom_layout = 0x7f0600c7;

    public static final int tt_video_ad_button = 0x7f0600c8;

    public static final int tt_video_ad_button_draw = 0x7f0600c9;

    public static final int tt_video_ad_close = 0x7f0600ca;

    public static final int tt_video_ad_cover = 0x7f0600cb;

    public static final int tt_video_ad_cover_center_layout = 0x7f0600cc;

    public static final int tt_video_ad_cover_center_layout_draw = 0x7f0600cd;

    public static final int tt_video_ad_covers = 0x7f0600ce;

    public static final int tt_video_ad_finish_cover_image = 0x7f0600cf;

    public static final int tt_video_ad_full_screen = 0x7f0600d0;

    public static final int tt_video_ad_logo_image = 0x7f0600d1;

    public static final int tt_video_ad_mute = 0x7f0600d2;

    public static final int tt_video_ad_name = 0x7f0600d3;

    public static final int tt_video_ad_replay = 0x7f0600d4;

    public static final int tt_video_back = 0x7f0600d5;

    public static final int tt_video_btn_ad_image_tv = 0x7f0600d6;

    public static final int tt_video_close = 0x7f0600d7;

    public static final int tt_video_current_time = 0x7f0600d8;

    public static final int tt_video_draw_layout_viewStub = 0x7f0600d9;

    public static final int tt_video_fullscreen_back = 0x7f0600da;

    public static final int tt_video_loading_cover_image = 0x7f0600db;

    public static final int tt_video_loading_progress = 0x7f0600dc;

    public static final int tt_video_loading_retry = 0x7f0600dd;

    public static final int tt_video_loading_retry_layout = 0x7f0600de;

    public static final int tt_video_play = 0x7f0600df;

    public static final int tt_video_progress = 0x7f0600e0;

    public static final int tt_video_retry = 0x7f0600e1;

    public static final int tt_video_retry_des = 0x7f0600e2;

    public static final int tt_video_reward_bar = 0x7f0600e3;

    public static final int tt_video_reward_container = 0x7f0600e4;

    public static final int tt_video_seekbar = 0x7f0600e5;

    public static final int tt_video_skip_ad_btn = 0x7f0600e6;

    public static final int tt_video_time_left_time = 0x7f0600e7;

    public static final int tt_video_time_play = 0x7f0600e8;

    public static final int tt_video_title = 0x7f0600e9;

    public static final int tt_video_top_layout = 0x7f0600ea;

    public static final int tt_video_top_title = 0x7f0600eb;

    public static final int tt_video_traffic_continue_play_btn = 0x7f0600ec;

    public static final int tt_video_traffic_continue_play_tv = 0x7f0600ed;

    public static final int tt_video_traffic_tip_layout = 0x7f0600ee;

    public static final int tt_video_traffic_tip_layout_viewStub = 0x7f0600ef;

    public static final int tt_video_traffic_tip_tv = 0x7f0600f0;

    public static final int tvYomobClose = 0x7f0600f1;

    public static final int tvYomobDesc = 0x7f0600f2;

    public static final int tvYomobTitle = 0x7f0600f3;

    public static final int tv_account_item_description = 0x7f0600f4;

    public static final int tv_account_item_value = 0x7f0600f5;

    public static final int tv_bind_user = 0x7f0600f6;

    public static final int tv_console_game_setting_account_thirdparty_bottom_description = 0x7f0600f7;

    public static final int tv_console_game_setting_account_thirdparty_name = 0x7f0600f8;

    public static final int tv_content = 0x7f0600f9;

    public static final int tv_dialog_tips_content = 0x7f0600fa;

    public static final int tv_dialog_tips_left = 0x7f0600fb;

    public static final int tv_dialog_tips_right = 0x7f0600fc;

    public static final int tv_dialog_tips_title = 0x7f0600fd;

    public static final int tv_game_id = 0x7f0600fe;

    public static final int tv_gift_content = 0x7f0600ff;

    public static final int tv_gift_details_available_time = 0x7f060100;

    public static final int tv_gift_details_content = 0x7f060101;

    public static final int tv_gift_details_desc = 0x7f060102;

    public static final int tv_gift_details_name = 0x7f060103;

    public static final int tv_gift_details_number = 0x7f060104;

    public static final int tv_gift_details_price = 0x7f060105;

    public static final int tv_gift_details_time = 0x7f060106;

    public static final int tv_gift_left_count = 0x7f060107;

    public static final int tv_gift_name = 0x7f060108;

    public static final int tv_hotspot_many_children_item_title = 0x7f060109;

    public static final int tv_hotspot_many_item_title = 0x7f06010a;

    public static final int tv_hotspot_single_item_content = 0x7f06010b;

    public static final int tv_hotspot_single_item_title = 0x7f06010c;

    public static final int tv_name = 0x7f06010d;

    /**
     * 角色名称
     */
    public static final int tv_role_name = 0x7f06010e;

    /**
     * 区服名称
     */
    public static final int tv_server_name = 0x7f06010f;

    public static final int tv_tab_item_name = 0x7f060110;

    public static final int tv_title = 0x7f060111;

    public static final int tv_toolbar_title = 0x7f060112;

    public static final int view = 0x7f060113;

    public static final int view_dialog_tips_middle_line = 0x7f060114;

    public static final int view_install_middle_line = 0x7f060115;

    public static final int view_tab_item_line = 0x7f060116;

    public static final int view_update_middle_line = 0x7f060117;

    public static final int viewpager = 0x7f060118;

    public static final int webview_layout = 0x7f060119;
  }

  public static final class drawable {
    private drawable() {}

    public static final int appdownloader_action_bg = 0x7f050003;

    public static final int appdownloader_ad_detail_download_progress = 0x7f050004;

    public static final int appdownloader_detail_download_bg = 0x7f050005;

    public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f050006;

    public static final int appdownloader_detail_download_success_bg = 0x7f050007;

    public static final int appdownloader_download_progress_bar_horizontal = 0x7f050008;

    public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f050009;

    public static final int console_game_account_manager_btn_gray_bg = 0x7f05000a;

    public static final int console_game_account_manager_btn_orange_bg = 0x7f05000b;

    public static final int console_game_account_thirdparty_share_moments = 0x7f05000c;

    public static final int console_game_account_thirdparty_share_qq = 0x7f05000d;

    public static final int console_game_account_thirdparty_share_wechat = 0x7f05000e;

    public static final int console_game_account_thirdparty_share_weibo = 0x7f05000f;

    public static final int console_game_ad_close = 0x7f050010;

    public static final int console_game_bind_phone_edit_bg = 0x7f050011;

    public static final int console_game_common_close_icon = 0x7f050012;

    public static final int console_game_common_edit_serect_order_bg = 0x7f050013;

    public static final int console_game_common_loading_bg = 0x7f050014;

    public static final int console_game_common_loading_dialog = 0x7f050015;

    public static final int console_game_common_loading_dialog_img = 0x7f050016;

    public static final int console_game_common_net_tips_bg = 0x7f050017;

    public static final int console_game_common_notice_dialog_bg = 0x7f050018;

    public static final int console_game_common_supply_order_dialog_bg = 0x7f050019;

    public static final int console_game_common_toolbar_back = 0x7f05001a;

    public static final int console_game_common_wifi_icon = 0x7f05001b;

    public static final int console_game_dialog_tips_bg = 0x7f05001c;

    /**
     * 提示弹窗关闭按钮
     */
    public static final int console_game_dialog_tips_close = 0x7f05001d;

    /**
     * edit输入背景
     */
    public static final int console_game_edit_gift_code_bg = 0x7f05001e;

    public static final int console_game_edit_serect_order_bg = 0x7f05001f;

    public static final int console_game_gift_bg = 0x7f050020;

    public static final int console_game_gift_detail_status_bg = 0x7f050021;

    public static final int console_game_gift_details_logo = 0x7f050022;

    public static final int console_game_gift_logo = 0x7f050023;

    public static final int console_game_gift_title_bg = 0x7f050024;

    public static final int console_game_hotspot_list_item = 0x7f050025;

    public static final int console_game_loading_bg = 0x7f050026;

    /**
     * 通用的菊花加载对话框的背景
     */
    public static final int console_game_loading_dialog = 0x7f050027;

    public static final int console_game_loading_dialog_img = 0x7f050028;

    /**
     * 游戏中心大厅资源
     */
    public static final int console_game_main_bg = 0x7f050029;

    public static final int console_game_net_error = 0x7f05002a;

    public static final int console_game_no_data = 0x7f05002b;

    public static final int console_game_phone_icon = 0x7f05002c;

    /**
     * 选中的点
     */
    public static final int console_game_point_select = 0x7f05002d;

    /**
     * 没有选中的点
     */
    public static final int console_game_point_unselect = 0x7f05002e;

    public static final int console_game_rectangle_default_img = 0x7f05002f;

    public static final int console_game_right_arrow = 0x7f050030;

    public static final int console_game_setting_account_game_bind_account_icon = 0x7f050031;

    public static final int console_game_setting_account_game_id_icon = 0x7f050032;

    public static final int console_game_setting_account_game_role_icon = 0x7f050033;

    public static final int console_game_setting_account_game_server_icon = 0x7f050034;

    public static final int console_game_setting_account_management_icon = 0x7f050035;

    public static final int console_game_setting_account_thirdparty_phone_icon = 0x7f050036;

    public static final int console_game_setting_account_thirdparty_qq_icon = 0x7f050037;

    /**
     * 第三方账号开始新游戏的icon
     */
    public static final int console_game_setting_account_thirdparty_start_new_game_icon = 0x7f050038;

    public static final int console_game_setting_account_thirdparty_wechat_icon = 0x7f050039;

    public static final int console_game_setting_appraise_icon = 0x7f05003a;

    public static final int console_game_setting_playes_know_icon = 0x7f05003b;

    public static final int console_game_setting_real_name_verification_icon = 0x7f05003c;

    public static final int console_game_setting_secret_order_icon = 0x7f05003d;

    public static final int console_game_setting_share_icon = 0x7f05003e;

    public static final int console_game_setting_taptap_icon = 0x7f05003f;

    public static final int console_game_square_default_img = 0x7f050040;

    public static final int console_game_toolbar_back = 0x7f050041;

    public static final int console_game_verification_icon = 0x7f050042;

    public static final int mintegral_cm_backward = 0x7f050043;

    public static final int mintegral_cm_backward_disabled = 0x7f050044;

    public static final int mintegral_cm_backward_nor = 0x7f050045;

    public static final int mintegral_cm_backward_selected = 0x7f050046;

    public static final int mintegral_cm_end_animation = 0x7f050047;

    public static final int mintegral_cm_exits = 0x7f050048;

    public static final int mintegral_cm_exits_nor = 0x7f050049;

    public static final int mintegral_cm_exits_selected = 0x7f05004a;

    public static final int mintegral_cm_forward = 0x7f05004b;

    public static final int mintegral_cm_forward_disabled = 0x7f05004c;

    public static final int mintegral_cm_forward_nor = 0x7f05004d;

    public static final int mintegral_cm_forward_selected = 0x7f05004e;

    public static final int mintegral_cm_head = 0x7f05004f;

    public static final int mintegral_cm_highlight = 0x7f050050;

    public static final int mintegral_cm_progress = 0x7f050051;

    public static final int mintegral_cm_refresh = 0x7f050052;

    public static final int mintegral_cm_refresh_nor = 0x7f050053;

    public static final int mintegral_cm_refresh_selected = 0x7f050054;

    public static final int mintegral_cm_tail = 0x7f050055;

    public static final int mintegral_interstitial_close = 0x7f050056;

    public static final int mintegral_interstitial_over = 0x7f050057;

    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f050058;

    public static final int mintegral_reward_close = 0x7f050059;

    /**
     * Ending page
     */
    public static final int mintegral_reward_end_close_shape_oval = 0x7f05005a;

    public static final int mintegral_reward_end_land_shape = 0x7f05005b;

    public static final int mintegral_reward_end_pager_logo = 0x7f05005c;

    public static final int mintegral_reward_end_shape_oval = 0x7f05005d;

    public static final int mintegral_reward_shape_end_pager = 0x7f05005e;

    public static final int mintegral_reward_shape_progress = 0x7f05005f;

    /**
     * sound
     */
    public static final int mintegral_reward_sound_close = 0x7f050060;

    public static final int mintegral_reward_sound_open = 0x7f050061;

    public static final int mintegral_reward_vast_end_close = 0x7f050062;

    /**
     * vast
     */
    public static final int mintegral_reward_vast_end_ok = 0x7f050063;

    public static final int mintegral_video_common_alertview_bg = 0x7f050064;

    public static final int mintegral_video_common_alertview_cancel_bg = 0x7f050065;

    public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f050066;

    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f050067;

    public static final int mintegral_video_common_alertview_confirm_bg = 0x7f050068;

    public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f050069;

    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f05006a;

    public static final int mintegral_video_common_full_star = 0x7f05006b;

    public static final int mintegral_video_common_full_while_star = 0x7f05006c;

    public static final int mintegral_video_common_half_star = 0x7f05006d;

    public static final int sec_dlg_btn_shap = 0x7f05006e;

    public static final int sec_dlg_shap = 0x7f05006f;

    public static final int shenqi_close = 0x7f050070;

    public static final int tt_ad_cover_btn_begin_bg = 0x7f050071;

    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f050072;

    public static final int tt_ad_download_progress_bar_horizontal = 0x7f050073;

    public static final int tt_ad_logo_small = 0x7f050074;

    public static final int tt_ad_skip_btn_bg = 0x7f050075;

    public static final int tt_back_video = 0x7f050076;

    public static final int tt_browser_download_selector = 0x7f050077;

    public static final int tt_browser_progress_style = 0x7f050078;

    public static final int tt_circle_solid_mian = 0x7f050079;

    public static final int tt_close_move_detail = 0x7f05007a;

    public static final int tt_close_move_details_normal = 0x7f05007b;

    public static final int tt_close_move_details_pressed = 0x7f05007c;

    public static final int tt_detail_video_btn_bg = 0x7f05007d;

    public static final int tt_dislike_bottom_seletor = 0x7f05007e;

    public static final int tt_dislike_cancle_bg_selector = 0x7f05007f;

    public static final int tt_dislike_icon = 0x7f050080;

    public static final int tt_dislike_middle_seletor = 0x7f050081;

    public static final int tt_dislike_top_bg = 0x7f050082;

    public static final int tt_dislike_top_seletor = 0x7f050083;

    public static final int tt_download_corner_bg = 0x7f050084;

    public static final int tt_enlarge_video = 0x7f050085;

    public static final int tt_forward_video = 0x7f050086;

    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f050087;

    public static final int tt_leftbackicon_selector = 0x7f050088;

    public static final int tt_leftbackicon_selector_for_dark = 0x7f050089;

    public static final int tt_lefterbackicon_titlebar = 0x7f05008a;

    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f05008b;

    public static final int tt_lefterbackicon_titlebar_press = 0x7f05008c;

    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f05008d;

    public static final int tt_mute = 0x7f05008e;

    public static final int tt_new_pause_video = 0x7f05008f;

    public static final int tt_new_pause_video_press = 0x7f050090;

    public static final int tt_new_play_video = 0x7f050091;

    /**
     * 和头条相关的资源命名
     */
    public static final int tt_normalscreen_loading = 0x7f050092;

    public static final int tt_play_movebar_textpage = 0x7f050093;

    public static final int tt_refreshing_video_textpage = 0x7f050094;

    public static final int tt_refreshing_video_textpage_normal = 0x7f050095;

    public static final int tt_refreshing_video_textpage_pressed = 0x7f050096;

    public static final int tt_reward_countdown_bg = 0x7f050097;

    public static final int tt_seek_progress = 0x7f050098;

    public static final int tt_seek_thumb = 0x7f050099;

    public static final int tt_seek_thumb_fullscreen = 0x7f05009a;

    public static final int tt_seek_thumb_fullscreen_press = 0x7f05009b;

    public static final int tt_seek_thumb_fullscreen_selector = 0x7f05009c;

    public static final int tt_seek_thumb_normal = 0x7f05009d;

    public static final int tt_seek_thumb_press = 0x7f05009e;

    public static final int tt_shadow_btn_back = 0x7f05009f;

    public static final int tt_shadow_btn_back_withoutnight = 0x7f0500a0;

    public static final int tt_shadow_fullscreen_top = 0x7f0500a1;

    public static final int tt_shadow_lefterback_titlebar = 0x7f0500a2;

    public static final int tt_shadow_lefterback_titlebar_press = 0x7f0500a3;

    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0500a4;

    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0500a5;

    public static final int tt_shrink_fullscreen = 0x7f0500a6;

    public static final int tt_shrink_video = 0x7f0500a7;

    public static final int tt_skip_text_bg = 0x7f0500a8;

    public static final int tt_stop_movebar_textpage = 0x7f0500a9;

    public static final int tt_titlebar_close = 0x7f0500aa;

    public static final int tt_titlebar_close_for_dark = 0x7f0500ab;

    public static final int tt_titlebar_close_press = 0x7f0500ac;

    public static final int tt_titlebar_close_press_for_dark = 0x7f0500ad;

    public static final int tt_titlebar_close_seletor = 0x7f0500ae;

    public static final int tt_titlebar_close_seletor_for_dark = 0x7f0500af;

    public static final int tt_unmute = 0x7f0500b0;

    public static final int tt_video_black_desc_gradient = 0x7f0500b1;

    public static final int tt_video_close = 0x7f0500b2;

    public static final int tt_video_loading_progress_bar = 0x7f0500b3;

    public static final int tt_video_progress = 0x7f0500b4;

    public static final int tt_video_traffic_continue_play_bg = 0x7f0500b5;

    public static final int tt_white_lefterbackicon_titlebar = 0x7f0500b6;

    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0500b7;

    public static final int yomob_ad_close = 0x7f0500b8;

    public static final int yomob_close = 0x7f0500b9;

    public static final int yomob_corner_bottom = 0x7f0500ba;

    public static final int yomob_corner_desc = 0x7f0500bb;

    public static final int yomob_logo = 0x7f0500bc;

    public static final int yomob_signin = 0x7f0500bd;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f040000;

    public static final int activity_vertical_margin = 0x7f040001;

    public static final int alert_dialog_confirm_btn_padding = 0x7f040002;

    public static final int alert_dialog_confirm_btn_text_size = 0x7f040003;

    public static final int alert_dialog_confirm_corners = 0x7f040004;

    public static final int alert_dialog_confirm_img_padding = 0x7f040005;

    public static final int alert_dialog_confirm_margin = 0x7f040006;

    public static final int alert_dialog_confirm_message_padding = 0x7f040007;

    public static final int alert_dialog_confirm_message_text_size = 0x7f040008;

    public static final int mintegral_video_common_alertview_bg_padding = 0x7f040009;

    public static final int mintegral_video_common_alertview_button_height = 0x7f04000a;

    public static final int mintegral_video_common_alertview_button_margintop = 0x7f04000b;

    public static final int mintegral_video_common_alertview_button_radius = 0x7f04000c;

    public static final int mintegral_video_common_alertview_button_textsize = 0x7f04000d;

    public static final int mintegral_video_common_alertview_button_width = 0x7f04000e;

    public static final int mintegral_video_common_alertview_content_margintop = 0x7f04000f;

    public static final int mintegral_video_common_alertview_content_size = 0x7f040010;

    public static final int mintegral_video_common_alertview_contentview_maxwidth = 0x7f040011;

    public static final int mintegral_video_common_alertview_contentview_minwidth = 0x7f040012;

    public static final int mintegral_video_common_alertview_title_size = 0x7f040013;

    public static final int tt_video_container_maxheight = 0x7f040014;

    public static final int tt_video_container_minheight = 0x7f040015;

    public static final int tt_video_cover_padding_horizon = 0x7f040016;

    public static final int tt_video_cover_padding_vertical = 0x7f040017;
  }

  public static final class color {
    private color() {}

    public static final int alert_dialog_confirm_btn_left_color = 0x7f030000;

    public static final int alert_dialog_confirm_btn_left_text_color = 0x7f030001;

    public static final int alert_dialog_confirm_btn_right_color = 0x7f030002;

    public static final int alert_dialog_confirm_btn_right_text_color = 0x7f030003;

    public static final int alert_dialog_confirm_message_color = 0x7f030004;

    public static final int alert_dialog_confirm_solid_color = 0x7f030005;

    public static final int alert_dialog_confirm_stroke_color = 0x7f030006;

    public static final int appdownloader_detail_download_bg = 0x7f030007;

    public static final int appdownloader_detail_download_blue = 0x7f030008;

    public static final int appdownloader_detail_download_blue_pressed = 0x7f030009;

    public static final int appdownloader_detail_download_divider = 0x7f03000a;

    public static final int appdownloader_detail_download_gray = 0x7f03000b;

    public static final int appdownloader_detail_download_white = 0x7f03000c;

    public static final int appdownloader_detail_download_white_pressed = 0x7f03000d;

    public static final int appdownloader_notification_material_background_color = 0x7f03000e;

    public static final int appdownloader_notification_title = 0x7f03000f;

    public static final int appdownloader_s1 = 0x7f030010;

    public static final int appdownloader_s13 = 0x7f030011;

    public static final int appdownloader_s18 = 0x7f030012;

    public static final int appdownloader_s4 = 0x7f030013;

    public static final int appdownloader_s8 = 0x7f030014;

    public static final int console_game_account_manager_btn_gray = 0x7f030015;

    public static final int console_game_account_manager_btn_orange = 0x7f030016;

    public static final int console_game_account_manager_btn_text = 0x7f030017;

    public static final int console_game_account_manager_middle_line = 0x7f030018;

    public static final int console_game_cycle_image_bg = 0x7f030019;

    public static final int console_game_top_tab_normal = 0x7f03001a;

    public static final int console_game_top_tab_press = 0x7f03001b;

    public static final int mintegral_interstitial_black = 0x7f03001c;

    public static final int mintegral_interstitial_white = 0x7f03001d;

    public static final int mintegral_reward_black = 0x7f03001e;

    public static final int mintegral_reward_cta_bg = 0x7f03001f;

    public static final int mintegral_reward_desc_textcolor = 0x7f030020;

    public static final int mintegral_reward_endcard_hor_bg = 0x7f030021;

    public static final int mintegral_reward_endcard_land_bg = 0x7f030022;

    public static final int mintegral_reward_endcard_line_bg = 0x7f030023;

    public static final int mintegral_reward_endcard_vast_bg = 0x7f030024;

    public static final int mintegral_reward_kiloo_background = 0x7f030025;

    public static final int mintegral_reward_minicard_bg = 0x7f030026;

    public static final int mintegral_reward_six_black_transparent = 0x7f030027;

    public static final int mintegral_reward_title_textcolor = 0x7f030028;

    public static final int mintegral_reward_white = 0x7f030029;

    public static final int mintegral_video_common_alertview_bg = 0x7f03002a;

    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 0x7f03002b;

    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 0x7f03002c;

    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 0x7f03002d;

    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 0x7f03002e;

    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 0x7f03002f;

    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 0x7f030030;

    public static final int mintegral_video_common_alertview_content_textcolor = 0x7f030031;

    public static final int mintegral_video_common_alertview_title_textcolor = 0x7f030032;

    public static final int tt_cancle_bg = 0x7f030033;

    public static final int tt_divider = 0x7f030034;

    public static final int tt_download_app_name = 0x7f030035;

    public static final int tt_download_bar_background = 0x7f030036;

    public static final int tt_download_bar_background_new = 0x7f030037;

    public static final int tt_download_text_background = 0x7f030038;

    public static final int tt_draw_btn_back = 0x7f030039;

    public static final int tt_full_screen_skip_bg = 0x7f03003a;

    public static final int tt_header_font = 0x7f03003b;

    public static final int tt_heise3 = 0x7f03003c;

    public static final int tt_listview = 0x7f03003d;

    public static final int tt_listview_press = 0x7f03003e;

    public static final int tt_rating_comment = 0x7f03003f;

    public static final int tt_rating_comment_vertical = 0x7f030040;

    public static final int tt_rating_star = 0x7f030041;

    public static final int tt_skip_red = 0x7f030042;

    public static final int tt_ssxinbaise4 = 0x7f030043;

    public static final int tt_ssxinbaise4_press = 0x7f030044;

    public static final int tt_ssxinheihui3 = 0x7f030045;

    public static final int tt_ssxinhongse1 = 0x7f030046;

    public static final int tt_ssxinmian1 = 0x7f030047;

    public static final int tt_ssxinmian11 = 0x7f030048;

    public static final int tt_ssxinmian15 = 0x7f030049;

    public static final int tt_ssxinmian6 = 0x7f03004a;

    public static final int tt_ssxinmian7 = 0x7f03004b;

    public static final int tt_ssxinmian8 = 0x7f03004c;

    public static final int tt_ssxinxian11 = 0x7f03004d;

    public static final int tt_ssxinxian11_selected = 0x7f03004e;

    public static final int tt_ssxinxian3 = 0x7f03004f;

    public static final int tt_ssxinxian3_press = 0x7f030050;

    public static final int tt_ssxinzi12 = 0x7f030051;

    public static final int tt_ssxinzi15 = 0x7f030052;

    public static final int tt_ssxinzi4 = 0x7f030053;

    public static final int tt_ssxinzi9 = 0x7f030054;

    public static final int tt_text_font = 0x7f030055;

    public static final int tt_titlebar_background_dark = 0x7f030056;

    public static final int tt_titlebar_background_ffffff = 0x7f030057;

    public static final int tt_titlebar_background_light = 0x7f030058;

    public static final int tt_trans_black = 0x7f030059;

    public static final int tt_trans_half_black = 0x7f03005a;

    public static final int tt_transparent = 0x7f03005b;

    public static final int tt_video_player_text = 0x7f03005c;

    public static final int tt_video_player_text_withoutnight = 0x7f03005d;

    public static final int tt_video_playerbg_color = 0x7f03005e;

    public static final int tt_video_shadow_color = 0x7f03005f;

    public static final int tt_video_shaoow_color_fullscreen = 0x7f030060;

    public static final int tt_video_time_color = 0x7f030061;

    public static final int tt_video_traffic_tip_background_color = 0x7f030062;

    public static final int tt_video_transparent = 0x7f030063;

    public static final int tt_white = 0x7f030064;
  }

  public static final class attr {
    private attr() {}

    public static final int freezesAnimation = 0x7f020000;

    public static final int gifSource = 0x7f020001;

    public static final int isOpaque = 0x7f020002;
  }

  public static final class anim {
    private anim() {}

    public static final int mintegral_reward_activity_open = 0x7f010000;

    public static final int mintegral_reward_activity_stay = 0x7f010001;

    public static final int tt_dislike_animation_dismiss = 0x7f010002;

    public static final int tt_dislike_animation_show = 0x7f010003;
  }
}
