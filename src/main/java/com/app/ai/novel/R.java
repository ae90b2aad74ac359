package com.app.ai.novel;

public final class R {
    private R() {}

    public static final class array {
        public static int category_images = 0x7f030011;
        public static int category_title = 0x7f030012;
        public static int category_title_english = 0x7f030013;
        public static int header_images = 0x7f030032;
        public static int home_header = 0x7f030037;
        public static int loader_text = 0x7f030048;
        public static int onb_keypoint = 0x7f030053;
        public static int plan_keypoint = 0x7f03005a;

        private array() {}
    }

    public static final class bool {
        public static int enable_ads = 0x7f050002;
        public static int enable_premium = 0x7f050003;

        private bool() {}
    }

    public static final class color {
        public static int app_txt_header_color = 0x7f06001f;
        public static int ask_about_text_color = 0x7f060020;
        public static int black = 0x7f060025;
        public static int bottom_nav_item_color = 0x7f060026;
        public static int btm_nav_bg_color = 0x7f060031;
        public static int btm_sheet_icon_color = 0x7f060032;
        public static int btm_sheet_selected_background = 0x7f060033;
        public static int btm_sheet_selected_text = 0x7f060034;
        public static int btm_sheet_unselected_background = 0x7f060035;
        public static int btm_sheet_unselected_text = 0x7f060036;
        public static int category_heading_color = 0x7f06003f;
        public static int chapter_no_selected_text = 0x7f060041;
        public static int chapter_no_unselected_text = 0x7f060043;
        public static int colorAccent = 0x7f060044;
        public static int colorPrimary = 0x7f060045;
        public static int colorPrimaryLight = 0x7f060046;
        public static int dashboard_bg_color = 0x7f060063;
        public static int delete_account_color = 0x7f060064;
        public static int ebook_frag_heading_text_color = 0x7f06008f;
        public static int ebook_frag_hint_color = 0x7f060090;
        public static int ebook_frag_hint_color_dropdown = 0x7f060091;
        public static int ebook_frag_txt_select_color = 0x7f060092;
        public static int header_background_1 = 0x7f060098;
        public static int header_background_2 = 0x7f060099;
        public static int header_background_3 = 0x7f06009a;
        public static int header_background_4 = 0x7f06009b;
        public static int history_text = 0x7f06009e;
        public static int home_category_text_color = 0x7f0600a1;
        public static int home_header_text_color = 0x7f0600a2;
        public static int home_txt_heading_color = 0x7f0600a3;
        public static int ic_launcher_background = 0x7f0600a4;
        public static int line_color = 0x7f0600a5;
        public static int membership_type_text = 0x7f0602fd;
        public static int no_history_text = 0x7f060335;
        public static int non_full_screen_text = 0x7f060336;
        public static int normal_text_color = 0x7f060337;
        public static int onb_text_color = 0x7f06033b;
        public static int paywall_item_text_color = 0x7f06033f;
        public static int setting_heading_text = 0x7f060353;
        public static int shrine_pink_100 = 0x7f060355;
        public static int shrine_pink_900 = 0x7f060356;
        public static int slider_color = 0x7f060357;
        public static int splash_text_color = 0x7f060358;
        public static int story_length_select_length_type = 0x7f060359;
        public static int story_length_select_length_word = 0x7f06035a;
        public static int story_length_unselect_length_type = 0x7f06035b;
        public static int story_length_unselect_length_word = 0x7f06035c;
        public static int tab_selected_color = 0x7f060363;
        public static int tab_unselected_color = 0x7f060364;
        public static int toolbar_bg_color = 0x7f060365;
        public static int user_name = 0x7f060369;
        public static int view_all_text_color = 0x7f06036a;
        public static int white = 0x7f06036b;

        private color() {}
    }

    public static final class drawable {
        public static int bg_app_compact_edit_text = 0x7f080084;
        public static int bg_ask_about_adapter = 0x7f080085;
        public static int bg_blur_header = 0x7f080087;
        public static int bg_btm_sheet = 0x7f080089;
        public static int bg_btn_gen_chap = 0x7f08008d;
        public static int bg_category = 0x7f080090;
        public static int bg_chapter_edit = 0x7f080091;
        public static int bg_chapter_no_select = 0x7f080092;
        public static int bg_chapter_no_unselect = 0x7f080093;
        public static int bg_circular = 0x7f080097;
        public static int bg_curvy_top = 0x7f080099;
        public static int bg_dashboard = 0x7f08009a;
        public static int bg_edit_text = 0x7f0800ae;
        public static int bg_fab_btn_rounded = 0x7f0800af;
        public static int bg_frag_askabout = 0x7f0800b0;
        public static int bg_history_items = 0x7f0800b1;
        public static int bg_history_tags = 0x7f0800b2;
        public static int bg_home_header = 0x7f0800b3;
        public static int bg_home_premium = 0x7f0800b4;
        public static int bg_items = 0x7f0800b7;
        public static int bg_loader = 0x7f0800ba;
        public static int bg_onboard = 0x7f0800bf;
        public static int bg_onboarding = 0x7f0800c0;
        public static int bg_paywal_tabs = 0x7f0800c3;
        public static int bg_paywall = 0x7f0800c4;
        public static int bg_paywall_section = 0x7f0800c5;
        public static int bg_plan_section = 0x7f0800c6;
        public static int bg_plan_type_selected = 0x7f0800c7;
        public static int bg_plan_type_unselected = 0x7f0800c8;
        public static int bg_product_selected = 0x7f0800ca;
        public static int bg_product_unselected = 0x7f0800cb;
        public static int bg_settings = 0x7f0800cf;
        public static int bg_spec = 0x7f0800d0;
        public static int bg_splash = 0x7f0800d1;
        public static int bg_story_headers = 0x7f0800d2;
        public static int bg_story_selected = 0x7f0800d3;
        public static int bg_story_unselected = 0x7f0800d4;
        public static int ic_add_media = 0x7f080115;
        public static int ic_category_1 = 0x7f080133;
        public static int ic_category_10 = 0x7f080134;
        public static int ic_category_11 = 0x7f080135;
        public static int ic_category_12 = 0x7f080136;
        public static int ic_category_13 = 0x7f080137;
        public static int ic_category_14 = 0x7f080138;
        public static int ic_category_15 = 0x7f080139;
        public static int ic_category_16 = 0x7f08013a;
        public static int ic_category_2 = 0x7f08013e;
        public static int ic_category_3 = 0x7f08013f;
        public static int ic_category_4 = 0x7f080140;
        public static int ic_category_5 = 0x7f080141;
        public static int ic_category_6 = 0x7f080142;
        public static int ic_category_7 = 0x7f080143;
        public static int ic_category_8 = 0x7f080144;
        public static int ic_category_9 = 0x7f080145;
        public static int ic_close = 0x7f080148;
        public static int ic_close_paywall = 0x7f08014b;
        public static int ic_contact = 0x7f08014c;
        public static int ic_copy = 0x7f08014d;
        public static int ic_copy_header = 0x7f08014e;
        public static int ic_dashboard_premium = 0x7f080150;
        public static int ic_dashboard_premium_footer = 0x7f080151;
        public static int ic_delete_account = 0x7f080152;
        public static int ic_download = 0x7f080156;
        public static int ic_dropdown_icon = 0x7f080157;
        public static int ic_edit = 0x7f080158;
        public static int ic_edit_chapter = 0x7f080159;
        public static int ic_feedback = 0x7f08015a;
        public static int ic_fullscreen = 0x7f08015e;
        public static int ic_header_1 = 0x7f080161;
        public static int ic_header_2 = 0x7f080162;
        public static int ic_header_3 = 0x7f080163;
        public static int ic_header_4 = 0x7f080164;
        public static int ic_history = 0x7f080169;
        public static int ic_history_selected = 0x7f08016a;
        public static int ic_history_unselected = 0x7f08016b;
        public static int ic_home = 0x7f08016c;
        public static int ic_home_selected = 0x7f08016d;
        public static int ic_home_unselected = 0x7f08016e;
        public static int ic_launcher_background = 0x7f080172;
        public static int ic_launcher_foreground = 0x7f080173;
        public static int ic_list = 0x7f080174;
        public static int ic_lock = 0x7f080175;
        public static int ic_manage_sub = 0x7f08017e;
        public static int ic_membership = 0x7f08017f;
        public static int ic_menu = 0x7f080180;
        public static int ic_menu_footer = 0x7f080181;
        public static int ic_menu_header = 0x7f080182;
        public static int ic_music = 0x7f080187;
        public static int ic_onb = 0x7f08018b;
        public static int ic_onb_tick = 0x7f08018c;
        public static int ic_pause = 0x7f080192;
        public static int ic_paywall = 0x7f080193;
        public static int ic_paywall_advance = 0x7f080194;
        public static int ic_pdf = 0x7f080195;
        public static int ic_play = 0x7f080197;
        public static int ic_premium_arrow = 0x7f080199;
        public static int ic_premium_header = 0x7f08019b;
        public static int ic_premium_setting = 0x7f08019c;
        public static int ic_premium_white = 0x7f08019d;
        public static int ic_privacy_policy = 0x7f08019e;
        public static int ic_pro = 0x7f08019f;
        public static int ic_rate_us = 0x7f0801a2;
        public static int ic_restore_purchase = 0x7f0801a7;
        public static int ic_setting_selected = 0x7f0801ab;
        public static int ic_setting_unselected = 0x7f0801ac;
        public static int ic_settings = 0x7f0801ad;
        public static int ic_settings_share = 0x7f0801ae;
        public static int ic_share = 0x7f0801af;
        public static int ic_share_header = 0x7f0801b0;
        public static int ic_splash_logo = 0x7f0801b1;
        public static int ic_view_pager_1 = 0x7f0801be;
        public static int ic_view_pager_2 = 0x7f0801bf;
        public static int ic_view_pager_3 = 0x7f0801c0;
        public static int ic_view_pager_4 = 0x7f0801c1;
        public static int ic_view_pager_5 = 0x7f0801c2;

        private drawable() {}
    }

    public static final class font {
        public static int alexandria = 0x7f090000;
        public static int dmsans = 0x7f090002;
        public static int dmsans_semi_bold = 0x7f090004;
        public static int outfit = 0x7f090005;
        public static int outfit_semibold = 0x7f090007;

        private font() {}
    }

    public static final class id {
        public static int btnAskQuestion = 0x7f0a0079;
        public static int btnChapter = 0x7f0a007a;
        public static int btnLogin = 0x7f0a007f;
        public static int btnOnb = 0x7f0a0080;
        public static int btnPlans = 0x7f0a0082;
        public static int btnSave = 0x7f0a0085;
        public static int btnSubmit = 0x7f0a0088;
        public static int cvHeader = 0x7f0a00bf;
        public static int cvHistory = 0x7f0a00c0;
        public static int cvPremium = 0x7f0a00c4;
        public static int dotsIndicator = 0x7f0a00dd;
        public static int etComment = 0x7f0a00fc;
        public static int etEdit = 0x7f0a0104;
        public static int etText = 0x7f0a0123;
        public static int imgBackHeader = 0x7f0a0165;
        public static int imgCategory = 0x7f0a0166;
        public static int imgChapter = 0x7f0a0167;
        public static int imgCloseFullScreen = 0x7f0a0169;
        public static int imgCopyFooter = 0x7f0a016a;
        public static int imgCopyHeader = 0x7f0a016b;
        public static int imgCross = 0x7f0a016c;
        public static int imgCrossBtn = 0x7f0a016d;
        public static int imgDelete = 0x7f0a016e;
        public static int imgDotHeader = 0x7f0a016f;
        public static int imgDownload = 0x7f0a0171;
        public static int imgEdit = 0x7f0a0172;
        public static int imgFeedBackFooter = 0x7f0a0173;
        public static int imgFullScreen = 0x7f0a0176;
        public static int imgHeader = 0x7f0a0178;
        public static int imgMedia = 0x7f0a017d;
        public static int imgMenu = 0x7f0a017e;
        public static int imgMusic = 0x7f0a017f;
        public static int imgOnb = 0x7f0a0180;
        public static int imgPaywall = 0x7f0a0184;
        public static int imgPdf = 0x7f0a0185;
        public static int imgPexel = 0x7f0a0186;
        public static int imgPremiumYellow = 0x7f0a0188;
        public static int imgPro = 0x7f0a0189;
        public static int imgProIconFooter = 0x7f0a018b;
        public static int imgProIconHeader = 0x7f0a018c;
        public static int imgShareFooter = 0x7f0a018f;
        public static int imgShareHeader = 0x7f0a0190;
        public static int imgUnlock = 0x7f0a0194;
        public static int lavLoader = 0x7f0a01a7;
        public static int layoutFooter = 0x7f0a01a9;
        public static int layoutHeader = 0x7f0a01aa;
        public static int llAfterGen = 0x7f0a01b4;
        public static int llAskAbout = 0x7f0a01b5;
        public static int llCategory = 0x7f0a01b8;
        public static int llCourse = 0x7f0a01bb;
        public static int llEditSection = 0x7f0a01bd;
        public static int llItem = 0x7f0a01c2;
        public static int llOwnQuestion = 0x7f0a01ca;
        public static int llParent = 0x7f0a01cb;
        public static int llPlan = 0x7f0a01cd;
        public static int llPlanSection = 0x7f0a01ce;
        public static int llResult = 0x7f0a01d3;
        public static int llTwoOption = 0x7f0a01d9;
        public static int rbOnb = 0x7f0a025b;
        public static int rlAdvance = 0x7f0a0266;
        public static int rlBasic = 0x7f0a0269;
        public static int rlCurrentPlan = 0x7f0a026f;
        public static int rlHeader = 0x7f0a0279;
        public static int rlImage = 0x7f0a027c;
        public static int rlPopular = 0x7f0a028b;
        public static int rvCategory = 0x7f0a029f;
        public static int rvChapterNo = 0x7f0a02a0;
        public static int rvChapters = 0x7f0a02a1;
        public static int rvHistory = 0x7f0a02a3;
        public static int rvHomeHeader = 0x7f0a02a4;
        public static int rvPlan = 0x7f0a02aa;
        public static int rvPlanKeyPoint = 0x7f0a02ab;
        public static int rvPlanSection = 0x7f0a02ac;
        public static int rvQuestion = 0x7f0a02ae;
        public static int svChapter = 0x7f0a02fa;
        public static int svResult = 0x7f0a02fb;
        public static int txtAdvance = 0x7f0a033c;
        public static int txtBasic = 0x7f0a033f;
        public static int txtCategory = 0x7f0a0341;
        public static int txtChapterContent = 0x7f0a0343;
        public static int txtChapterNo = 0x7f0a0345;
        public static int txtChapterTitle = 0x7f0a0346;
        public static int txtContent = 0x7f0a0348;
        public static int txtCrossText = 0x7f0a0349;
        public static int txtCurrentPlan = 0x7f0a034a;
        public static int txtDiscountPercent = 0x7f0a034c;
        public static int txtFreeTrial = 0x7f0a034d;
        public static int txtFreeTrialText = 0x7f0a034e;
        public static int txtHeader = 0x7f0a034f;
        public static int txtHeading = 0x7f0a0350;
        public static int txtHistory = 0x7f0a0352;
        public static int txtHistoryLine = 0x7f0a0353;
        public static int txtHistoryTitle = 0x7f0a0354;
        public static int txtID = 0x7f0a0356;
        public static int txtKeyPoint = 0x7f0a0358;
        public static int txtKeypoint = 0x7f0a0359;
        public static int txtLoader = 0x7f0a035b;
        public static int txtNoHistory = 0x7f0a0361;
        public static int txtPermission = 0x7f0a0368;
        public static int txtPlanName = 0x7f0a036a;
        public static int txtPlanPrice = 0x7f0a036b;
        public static int txtPrivacyPolicy = 0x7f0a036c;
        public static int txtSectionName = 0x7f0a036e;
        public static int txtSkip = 0x7f0a0370;
        public static int txtSplashMsg = 0x7f0a0371;
        public static int txtTermAndCondition = 0x7f0a0374;
        public static int txtVersionCode = 0x7f0a037a;
        public static int txtViewAll = 0x7f0a037b;
        public static int vLine = 0x7f0a0386;
        public static int viewPager = 0x7f0a0389;

        private id() {}
    }

    public static final class integer {
        public static int appopen_interval = 0x7f0b0003;
        public static int inter_interval = 0x7f0b000b;

        private integer() {}
    }

    public static final class layout {
        public static int activity_chapter = 0x7f0d0021;
        public static int activity_onbactivity = 0x7f0d0029;
        public static int activity_outline = 0x7f0d002a;
        public static int activity_result = 0x7f0d002c;
        public static int activity_splash = 0x7f0d002d;
        public static int activity_subscription = 0x7f0d002e;
        public static int adapter_category = 0x7f0d0034;
        public static int adapter_history = 0x7f0d0039;
        public static int adapter_home_header = 0x7f0d003a;
        public static int adapter_plan_keypoint = 0x7f0d003e;
        public static int adapter_plan_section = 0x7f0d003f;
        public static int adapter_plans = 0x7f0d0040;
        public static int adapter_viewall_category = 0x7f0d0044;
        public static int cmn_app_header = 0x7f0d0048;
        public static int cmn_dashboard_header = 0x7f0d0049;
        public static int cmn_result_page_footer = 0x7f0d004a;
        public static int cmn_result_page_header = 0x7f0d004b;
        public static int custom_adapter_ask_about = 0x7f0d0051;
        public static int custom_adapter_key_points = 0x7f0d0053;
        public static int dialog_report = 0x7f0d006a;
        public static int frag_chapter_custom_loader = 0x7f0d006c;
        public static int frag_custom_loader = 0x7f0d006d;
        public static int frag_outline_custom_loader = 0x7f0d006f;
        public static int fragment_ask_about = 0x7f0d007f;
        public static int fragment_history = 0x7f0d008e;
        public static int fragment_home = 0x7f0d008f;
        public static int fragment_o_b_d1 = 0x7f0d0096;
        public static int fragment_o_b_d2 = 0x7f0d0097;
        public static int fragment_o_b_d3 = 0x7f0d0098;
        public static int fragment_o_b_d4 = 0x7f0d0099;
        public static int fragment_o_b_d5 = 0x7f0d009a;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_foreground = 0x7f100001;
        public static int ic_launcher_round = 0x7f100002;

        private mipmap() {}
    }

    public static final class raw {
        public static int loader = 0x7f120006;

        private raw() {}
    }

    public static final class string {
        public static int abmob_app_id = 0x7f13001c;
        public static int account_name = 0x7f130026;
        public static int add_magic_with_plot_twists_characters = 0x7f130029;
        public static int add_stunning_visuals_to_your_novels = 0x7f13002a;
        public static int app_metrica_key = 0x7f130035;
        public static int app_name = 0x7f130036;
        public static int app_name_for_api = 0x7f130037;
        public static int app_open_ad_unit_id = 0x7f130038;
        public static int begin_your_effortless_generating_experience = 0x7f13003e;
        public static int chapter_detail_table = 0x7f130051;
        public static int chat_detail_table = 0x7f13005b;
        public static int choose_from_25_genres_to_match_your_style = 0x7f13005d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130060;
        public static int default_web_client_id = 0x7f13009e;
        public static int describe_the_main_idea_or_theme_of_your_story_example_a_curious_boy_discovers_a_hidden_treasure_in_his_backyard = 0x7f1300a0;
        public static int designed_for_last_minute_deadlines_create_edit_and_finalize_assignments_quickly = 0x7f1300a2;
        public static int develop_full_length_chapters = 0x7f1300a3;
        public static int e_g_a_story_about_a_detective_solving_a_mysterious_disappearance = 0x7f1300a7;
        public static int effortless_amp_quality_academic_writing_even_at_the_last_minute = 0x7f1300af;
        public static int facebook_app_id = 0x7f1300bf;
        public static int facebook_client_token = 0x7f1300c0;
        public static int fb_firestore_location = 0x7f1300c5;
        public static int gcm_defaultSenderId = 0x7f1300cc;
        public static int generate_complete_chapter = 0x7f1300cf;
        public static int generate_stories_with_ai = 0x7f1300dc;
        public static int get_unlimited_access_to = 0x7f1300e1;
        public static int google_api_key = 0x7f1300e2;
        public static int google_app_id = 0x7f1300e3;
        public static int google_crash_reporting_api_key = 0x7f1300e4;
        public static int google_storage_bucket = 0x7f1300e5;
        public static int history_detail_table = 0x7f1300ec;
        public static int how_it_works = 0x7f1300f0;
        public static int inter_ad_unit = 0x7f1300f3;
        public static int lets_get_started = 0x7f1300f9;
        public static int list_key_elements_or_events_you_want_in_your_story_example_1_magical_forest_2_a_mysterious_strange_arrives_3_happy_ending_with_a_twist = 0x7f1300fc;
        public static int loved_by_50_000_writers_worldwide = 0x7f130102;
        public static int new_uid = 0x7f130174;
        public static int no_of_chapter = 0x7f13017a;
        public static int old_uid = 0x7f13018d;
        public static int permission_required_tap_to_open_permission_settings = 0x7f1301a3;
        public static int premium_header_text = 0x7f1301af;
        public static int privacy_policy_url = 0x7f1301b2;
        public static int project_id = 0x7f1301b3;
        public static int remote_config_key_name = 0x7f1301b9;
        public static int splash_app_name = 0x7f1301ef;
        public static int support_mail_id = 0x7f1301fd;
        public static int turn_any_prompt_into_a_full_novel = 0x7f130208;
        public static int user_detail_table = 0x7f13020f;

        private string() {}
    }

    public static final class style {
        public static int AppBottomSheetDialogTheme = 0x7f14000b;
        public static int AppModalStyle = 0x7f14000c;
        public static int AppTheme = 0x7f14000d;
        public static int AppTheme_AppBarOverlay = 0x7f14000e;
        public static int AppTheme_PopupOverlay = 0x7f14000f;
        public static int EditTextThemeOverlay = 0x7f140127;
        public static int MyExposedDropdownMenuStyle = 0x7f14014a;
        public static int ShapeAppearanceOverlay_MaterialCardView_Cut = 0x7f1401a0;
        public static int SplashTheme = 0x7f1401a9;
        public static int TabTextStyle = 0x7f1401aa;
        public static int TextAppearance_App_Tooltip = 0x7f1401ab;
        public static int ThemeOverlay_App_Slider = 0x7f140295;
        public static int Widget_App_Slider = 0x7f140308;
        public static int Widget_App_Tooltip = 0x7f140309;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f160001;
        public static int data_extraction_rules = 0x7f160003;
        public static int file_paths = 0x7f160004;

        private xml() {}
    }
}
