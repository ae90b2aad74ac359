package com.ai.app.lib_cmn_android_v2;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_in = 2130837532;
        public static int fade_out = 2130837533;

        private anim() {}
    }

    public static final class array {
        public static int loader_text = 2130903112;
        public static int plan_keypoint = 2130903130;
        public static int plan_sections = 2130903131;

        private array() {}
    }

    public static final class bool {
        public static int enable_ads = 2131034114;
        public static int enable_premium = 2131034115;

        private bool() {}
    }

    public static final class color {
        public static int app_txt_header_color = 2131099679;
        public static int black = 2131099685;
        public static int colorAccent = 2131099716;
        public static int colorPrimary = 2131099717;
        public static int colorPrimaryLight = 2131099718;
        public static int normal_text_color = 2131100471;
        public static int paywall_buy_btn_text = 2131100476;
        public static int paywall_buy_button = 2131100477;
        public static int paywall_heading = 2131100478;
        public static int paywall_item_text_color = 2131100479;
        public static int plan_selected_text_color = 2131100480;
        public static int plan_unselected_text_color = 2131100481;
        public static int save_text_color = 2131100492;
        public static int section_type_color = 2131100497;
        public static int select_plan_border_color = 2131100498;
        public static int tab_selected_color = 2131100515;
        public static int tab_unselected_color = 2131100516;
        public static int toolbar_bg_color = 2131100517;
        public static int unselect_plan_border_color = 2131100520;
        public static int white = 2131100523;

        private color() {}
    }

    public static final class drawable {
        public static int bg_buy_plan_button = 2131230863;
        public static int bg_curvy_top = 2131230873;
        public static int bg_dashboard = 2131230874;
        public static int bg_discount = 2131230893;
        public static int bg_loader = 2131230906;
        public static int bg_paywall = 2131230916;
        public static int bg_plan_section = 2131230918;
        public static int bg_plan_type_selected = 2131230919;
        public static int bg_plan_type_unselected = 2131230920;
        public static int bg_product_selected = 2131230922;
        public static int bg_product_unselected = 2131230923;
        public static int bg_spec = 2131230928;
        public static int ic_advance_most_popular = 2131230998;
        public static int ic_back = 2131231015;
        public static int ic_close = 2131231048;
        public static int ic_close_paywall = 2131231051;
        public static int ic_forward = 2131231067;
        public static int ic_keypoint_tick = 2131231089;
        public static int ic_lock = 2131231093;
        public static int ic_paywall = 2131231123;
        public static int ic_paywall_advance = 2131231124;
        public static int ic_tick = 2131231164;

        private drawable() {}
    }

    public static final class font {
        public static int alexandria = 2131296256;
        public static int dmsans = 2131296258;
        public static int dmsans_bold = 2131296259;
        public static int dmsans_semi_bold = 2131296260;
        public static int outfit = 2131296261;
        public static int outfit_semibold = 2131296263;
        public static int playpen = 2131296264;
        public static int playpen_semibold = 2131296265;

        private font() {}
    }

    public static final class id {
        public static int btnPlans = 2131361922;
        public static int btnRetry = 2131361924;
        public static int btnSubmit = 2131361928;
        public static int etComment = 2131362044;
        public static int imgBackHeader = 2131362149;
        public static int imgCross = 2131362156;
        public static int imgCrossBtn = 2131362157;
        public static int imgKeyPoints = 2131362171;
        public static int imgPaywall = 2131362180;
        public static int imgUnlock = 2131362196;
        public static int lavLoader = 2131362215;
        public static int layoutHeader = 2131362218;
        public static int llPlan = 2131362253;
        public static int llPlanSection = 2131362254;
        public static int rlAdvance = 2131362406;
        public static int rlBasic = 2131362409;
        public static int rlCurrentPlan = 2131362415;
        public static int rlHeader = 2131362425;
        public static int rlPopular = 2131362443;
        public static int rlSubAdvance = 2131362453;
        public static int rlSubBasic = 2131362454;
        public static int rvKeyPoints = 2131362469;
        public static int rvPlan = 2131362474;
        public static int rvPlanKeyPoint = 2131362475;
        public static int rvPlanSection = 2131362476;
        public static int rvPlans = 2131362477;
        public static int tabLayout = 2131362556;
        public static int txtAdvance = 2131362620;
        public static int txtBasic = 2131362623;
        public static int txtChapterNo = 2131362629;
        public static int txtChapterTitle = 2131362630;
        public static int txtCrossText = 2131362633;
        public static int txtCurrentPlan = 2131362634;
        public static int txtDiscountPercent = 2131362636;
        public static int txtFreeTrial = 2131362637;
        public static int txtFreeTrialText = 2131362638;
        public static int txtHeader = 2131362639;
        public static int txtKeyPoint = 2131362648;
        public static int txtKeypoint = 2131362649;
        public static int txtLoader = 2131362651;
        public static int txtPlanName = 2131362666;
        public static int txtPlanPrice = 2131362667;
        public static int txtPrivacyPolicy = 2131362668;
        public static int txtSectionName = 2131362670;
        public static int txtTermAndCondition = 2131362676;

        private id() {}
    }

    public static final class integer {
        public static int appopen_interval = 2131427331;
        public static int inter_interval = 2131427339;

        private integer() {}
    }

    public static final class layout {
        public static int activity_app_open_ad = 2131558430;
        public static int activity_discount = 2131558435;
        public static int activity_splash = 2131558445;
        public static int activity_subscription = 2131558446;
        public static int activity_subscription_single = 2131558447;
        public static int adapter_plan_keypoint = 2131558462;
        public static int adapter_plan_section = 2131558463;
        public static int adapter_plans = 2131558464;
        public static int adapter_single_plan_key_points = 2131558465;
        public static int cmn_app_header = 2131558472;
        public static int dialog_report = 2131558506;
        public static int frag_chapter_custom_loader = 2131558508;
        public static int frag_custom_loader = 2131558509;
        public static int frag_history_custom_loader = 2131558510;
        public static int frag_outline_custom_loader = 2131558511;
        public static int frag_social_custom_loader = 2131558512;
        public static int frag_song_custom_loader = 2131558513;

        private layout() {}
    }

    public static final class raw {
        public static int discount_animation = 2131886082;
        public static int history_loader = 2131886085;
        public static int loader = 2131886086;
        public static int splash_loader = 2131886087;
        public static int typing_animation = 2131886088;

        private raw() {}
    }

    public static final class string {
        public static int abmob_app_id = 2131951644;
        public static int account_name = 2131951654;
        public static int app_metrica_key = 2131951669;
        public static int app_name = 2131951670;
        public static int app_open_ad_unit_id = 2131951672;
        public static int continue_text = 2131951756;
        public static int current_plan = 2131951773;
        public static int facebook_app_id = 2131951807;
        public static int facebook_client_token = 2131951808;
        public static int fb_firestore_location = 2131951813;
        public static int fb_storage_location = 2131951814;
        public static int free_trial_text_1 = 2131951818;
        public static int free_trial_text_2 = 2131951819;
        public static int get_unlimited_access_to = 2131951841;
        public static int inter_ad_unit = 2131951859;
        public static int paywall_heading = 2131952031;
        public static int popular = 2131952046;
        public static int privacy_policy = 2131952049;
        public static int privacy_policy_url = 2131952050;
        public static int remote_config_key_name = 2131952057;
        public static int retry = 2131952064;
        public static int save = 2131952074;
        public static int select_continue = 2131952083;
        public static int slash_half_year = 2131952102;
        public static int slash_lifetime = 2131952103;
        public static int slash_monthly = 2131952104;
        public static int slash_sixmonth = 2131952105;
        public static int slash_weekly = 2131952106;
        public static int slash_yearly = 2131952107;
        public static int sub_close_redirection_class = 2131952118;
        public static int subscription_fail_toast = 2131952123;
        public static int subscription_success_toast = 2131952124;
        public static int support_mail_id = 2131952125;
        public static int sync_plans = 2131952126;
        public static int terms_condition = 2131952128;
        public static int three_day_free_trial = 2131952130;
        public static int three_day_free_trial_with_br = 2131952131;

        private string() {}
    }
}
