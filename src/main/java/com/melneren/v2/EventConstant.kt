/*
 * Gives the app's analytics event names as compile-time string constants in one object, with no
 * methods and no mutable state. Every value starts with BASE_EVENT, either directly or through a
 * stem built from it by a string template, such as SPLASH_BASE_EVENT, ON_BOARDING_BASE_EVENT,
 * BOTTOM_BAR_BASE_EVENT, DASHBOARD_BASE_EVENT, CATEGORY_NAME and FETCHING_PLANS. Each const is
 * inlined where it is read, so after a rebuild, editing a stem renames every name built on it at
 * every call site. Values ending in an underscore have the same shape as the stems, while the rest
 * are complete names. A few differently named constants resolve to the same string, noted where
 * they appear.
 */
package com.melneren.v2

/**
 * Being an object of const vals, members are read as EventConstant.NAME with no instance, and the
 * string is copied into the reading code at compile time.
 */
object EventConstant {
    /**
     * Root text of ten characters, "event_app_", including the underscore that separates it from
     * each suffix. All other values here embed it, so changing it renames every event at once.
     */
    const val BASE_EVENT = "event_app_"
    /**
     * "event_app_" + "splash_" gives "event_app_splash_", the stem the SPLASH_ names further down
     * append to; for example, SPLASH_SHOWN becomes "event_app_splash_shown".
     */
    const val SPLASH_BASE_EVENT = "${BASE_EVENT}splash_"
    /**
     * The stem uses the short form "onbd_", so OBD3_SHOWN below resolves to
     * "event_app_onbd_3_shown", not to text containing "on_boarding".
     */
    const val ON_BOARDING_BASE_EVENT = "${BASE_EVENT}onbd_"
    /**
     * Stem for the four bottom bar names; BOTTOM_BAR_HISTORY_PRESSED, for example, resolves to
     * "event_app_bottom_bar_history_pressed".
     */
    const val BOTTOM_BAR_BASE_EVENT = "${BASE_EVENT}bottom_bar_"

    /**
     * Resolves to "event_app_rating_shown_failed", which begins with the whole of
     * RATING_DIALOG_SHOWN ("event_app_rating_shown") at the end of the object, so matching event
     * names by that prefix also catches this one.
     */
    const val RATING_DIALOG_SHOWN_FAILED = "${BASE_EVENT}rating_shown_failed"


    /**
     * Every SELECT_ value ends in an underscore, like the stems and unlike the complete names.
     * SELECT_TONE, for example, is "event_app_select_tone_", and SELECT_LEVEL is
     * "event_app_select_level_".
     */
    const val SELECT_TYPE = "${BASE_EVENT}select_type_"
    const val SELECT_TONE = "${BASE_EVENT}select_tone_"
    const val SELECT_STYLE = "${BASE_EVENT}select_style_"
    const val SELECT_GENRE = "${BASE_EVENT}select_genre_"
    const val SELECT_LENGTH = "${BASE_EVENT}select_length_"
    const val SELECT_AUDIENCE = "${BASE_EVENT}select_audience_"
    const val SELECT_STRUCTURE = "${BASE_EVENT}select_structure_"
    const val SELECT_LEVEL = "${BASE_EVENT}select_level_"
    const val SELECT_CITATION = "${BASE_EVENT}select_citation_"
    const val SELECT_LANGUAGE = "${BASE_EVENT}select_language_"
    /**
     * TOPIC_NAME ("event_app_topic_") and THEME_GEN_PRESS ("event_app_theme_selected_") also end
     * in an underscore, while the two image names that follow are complete.
     */
    const val TOPIC_NAME = "${BASE_EVENT}topic_"
    const val THEME_GEN_PRESS = "${BASE_EVENT}theme_selected_"
    const val SELECT_NO_IMAGE = "${BASE_EVENT}no_image_pressed"
    const val SELECT_AI_IMAGE = "${BASE_EVENT}ai_image_pressed"





    /**
     * Built from BOTTOM_BAR_BASE_EVENT rather than BASE_EVENT, so each of these four carries
     * "bottom_bar_" between the root and its action text.
     */
    const val BOTTOM_BAR_HOME_PRESSED = "${BOTTOM_BAR_BASE_EVENT}home_pressed"
    const val BOTTOM_BAR_TEMPLATE_PRESSED = "${BOTTOM_BAR_BASE_EVENT}template_pressed"
    const val BOTTOM_BAR_HISTORY_PRESSED = "${BOTTOM_BAR_BASE_EVENT}history_pressed"
    const val BOTTOM_BAR_SETTING_PRESSED = "${BOTTOM_BAR_BASE_EVENT}setting_pressed"


    /**
     * The SPLASH_ values are SPLASH_BASE_EVENT plus a suffix. The three redirect names differ only
     * after "redirect_", and the restore pair differs only in "success" versus "fail".
     */
    const val SPLASH_SHOWN = "${SPLASH_BASE_EVENT}shown"
    const val SPLASH_REDIRECT_DASHBOARD = "${SPLASH_BASE_EVENT}redirect_dashboard"
    const val SPLASH_REDIRECT_ON_BOARDING = "${SPLASH_BASE_EVENT}redirect_on_boarding"
    const val SPLASH_REDIRECT_PAYWALL = "${SPLASH_BASE_EVENT}redirect_paywall"
    const val SPLASH_RESTORE_SUCCESS = "${SPLASH_BASE_EVENT}restore_success"
    const val SPLASH_RESTORE_FAIL = "${SPLASH_BASE_EVENT}restore_fail"


    /**
     * This stem is declared among the complete names instead of with the stems at the top.
     * DASHBOARD_SHOWN reads it and resolves to "event_app_dashboard_shown".
     */
    const val DASHBOARD_BASE_EVENT = "${BASE_EVENT}dashboard_"
    const val DASHBOARD_SHOWN = "${DASHBOARD_BASE_EVENT}shown"




    /**
     * The general onboarding name, "event_app_onbd_shown", is a different string from each
     * per-page name below.
     */
    const val ON_BOARDING_SHOWN = "${ON_BOARDING_BASE_EVENT}shown"

    /**
     * Resolves to "event_app_onbd_btn_pressed"; it carries no page number, so it is the same for
     * every onboarding page.
     */
    const val ON_BOARDING_BUTTON_PRESSED = "${ON_BOARDING_BASE_EVENT}btn_pressed"


    /**
     * The page numbers 1 to 6 sit between the stem and "_shown" as literal text. Nothing here
     * builds these names from a number, so a seventh page needs its own constant.
     */
    const val OBD1_SHOWN = "${ON_BOARDING_BASE_EVENT}1_shown"
    const val OBD2_SHOWN = "${ON_BOARDING_BASE_EVENT}2_shown"
    const val OBD3_SHOWN = "${ON_BOARDING_BASE_EVENT}3_shown"
    const val OBD4_SHOWN = "${ON_BOARDING_BASE_EVENT}4_shown"
    const val OBD5_SHOWN = "${ON_BOARDING_BASE_EVENT}5_shown"
    const val OBD6_SHOWN = "${ON_BOARDING_BASE_EVENT}6_shown"


    /**
     * The HOME_ names add their suffix straight to BASE_EVENT, with no home stem. The "hh_" text
     * in several of them is literal suffix text, not a shared constant.
     */
    const val HOME_SHOWN = "${BASE_EVENT}home_shown"
    const val HOME_BUY_PREMIUM_PRESSED = "${BASE_EVENT}hh_premium_pressed"
    const val HOME_BUY_PREMIUM_ROW_PRESSED = "${BASE_EVENT}hh_premium_row_pressed"
    const val HOME_VIEW_ALL_PRESSED = "${BASE_EVENT}view_all_pressed"
    const val HOME_VIEW_ALL_CATEGORY_PRESSED = "${BASE_EVENT}view_all_category_pressed"
    const val HEADER_VIEW_ALL_PRESSED = "${BASE_EVENT}header_view_all_pressed"
    const val HEADER_VIEW_ALL_SHOWN = "${BASE_EVENT}hh_view_all_shown"
    const val HOME_VIEW_ALL_TOPIC_PRESSED = "${BASE_EVENT}view_all_topic_pressed"
    const val HOME_ASK_ABOUT_VIEW_ALL_PRESSED = "${BASE_EVENT}askabout_view_all_pressed"
    const val HOME_DASHBOARD_ITEM_PRESSED = "${BASE_EVENT}home_dashboard_item_pressed"
    const val CATEGORY_LIST_DATA = "${BASE_EVENT}category_list_item_pressed"
    /**
     * Stem "event_app_cat_". The const just below appends to it, so changing this text also
     * changes that name.
     */
    const val CATEGORY_NAME = "${BASE_EVENT}cat_"
    /**
     * Reads CATEGORY_NAME, declared just above (a const in an object must be declared before it
     * is read). Result: "event_app_cat_" +
     * "data_pressed" = "event_app_cat_data_pressed". It uses + instead of a template, which gives
     * the same string.
     */
    const val CATEGORY_DATA = CATEGORY_NAME + "data_pressed"
    /**
     * The two "ask_about_" values here spell the words with an underscore, while ASK_ABOUT_DATA
     * and HOME_ASK_ABOUT_VIEW_ALL_PRESSED spell them "askabout".
     */
    const val ASK_ABOUT_LIST_DATA = "${BASE_EVENT}ask_about_list_item_pressed"
    const val ASK_ABOUT_SHOWN = "${BASE_EVENT}ask_about_shown"
    /**
     * Ends in an underscore, and HOME_ASK_ABOUT_VIEW_ALL_PRESSED
     * ("event_app_askabout_view_all_pressed") begins with exactly this text, so a match on this
     * value as a prefix includes that name.
     */
    const val ASK_ABOUT_DATA = "${BASE_EVENT}askabout_"
    const val HOME_TEMPLATE_PRESS = "${BASE_EVENT}home_template_select"
    const val HOME_SUB_TEMPLATE_PRESS = "${BASE_EVENT}home_sub_template_select"
    const val HOME_OWN_TEMPLATE_PRESS = "${BASE_EVENT}home_own_template_select"
    const val HOME_HEADER_AI_CREATE_CATEGORY_PRESSED = "${BASE_EVENT}home_ai_create_pressed"
    const val HOME_HEADER_AI_TRADEMARK_PRESSED = "${BASE_EVENT}home_ai_trademark_pressed"
    const val HOME_HEADER_AI_COPYRIGHT_PRESSED = "${BASE_EVENT}home_ai_copyright_pressed"
    const val RECOMMAND_SELECTED_TEMPLATE = "${BASE_EVENT}recommend_template_selected"
    const val SELECTED_TEMPLATE = "${BASE_EVENT}template_selected"
    const val HOME_FAB_PRESSED = "${BASE_EVENT}home_fab_pressed"


    /**
     * These three spell out "home_header_" in the value, while the HOME_HEADER_..._PRESS names
     * below use "hh_". The two sets therefore share no text beyond BASE_EVENT, and each value is
     * still one literal despite the line break.
     */
    const val HOME_HEADER_AI_CREATE_RHYMING_PRESSED =
        "${BASE_EVENT}home_header_ai_create_rhyming_pressed"
    const val HOME_HEADER_AI_CREATE_VERSE_PRESSED =
        "${BASE_EVENT}home_header_ai_create_verse_pressed"
    const val HOME_HEADER_AI_CREATE_TOPIC_PRESSED =
        "${BASE_EVENT}home_header_ai_create_topic_pressed"

    /**
     * Values take the form "event_app_hh_" + area + "_pressed"; for example,
     * HOME_HEADER_CREATE_PRESS is "event_app_hh_create_pressed".
     */
    const val HOME_HEADER_CREATE_PRESS = "${BASE_EVENT}hh_create_pressed"
    const val HOME_HEADER_ARTICLE_PRESS = "${BASE_EVENT}hh_article_pressed"
    const val HOME_HEADER_LITERATURE_PRESS = "${BASE_EVENT}hh_literature_pressed"
    const val HOME_HEADER_REWRITER_PRESS = "${BASE_EVENT}hh_rewriter_pressed"
    const val HOME_HEADER_RESEARCH_PRESS = "${BASE_EVENT}hh_research_pressed"
    const val HOME_HEADER_PROPOSAL_PRESS = "${BASE_EVENT}hh_proposal_pressed"
    const val HOME_HEADER_THESIS_PRESS = "${BASE_EVENT}hh_thesis_pressed"
    const val HOME_HEADER_OUTLINE_PRESS = "${BASE_EVENT}hh_outline_pressed"
    const val HOME_HEADER_ASSISTANT_PRESS = "${BASE_EVENT}hh_assistant_pressed"
    const val HOME_HEADER_RHYM_PRESS = "${BASE_EVENT}hh_rhym_pressed"
    const val HOME_HEADER_TEMPLATE_PRESS = "${BASE_EVENT}hh_template_pressed"
    const val HOME_HEADER_CREATE_LYRIC_PRESS = "${BASE_EVENT}hh_create_lyric_pressed"
    const val HOME_HEADER_CREATE_SONG_PRESS = "${BASE_EVENT}hh_create_song_pressed"
    const val HOME_HEADER_VERSE_PRESS = "${BASE_EVENT}hh_verse_pressed"
    const val HOME_HEADER_BUY_PRESS = "${BASE_EVENT}hh_buy_pressed"
    const val HOME_HEADER_CHARACTER_PRESS = "${BASE_EVENT}hh_character_pressed"
    const val HOME_HEADER_PLOT_PRESS = "${BASE_EVENT}hh_plot_pressed"
    const val HOME_HEADER_SUMMARIZE_PRESS = "${BASE_EVENT}hh_summarize_pressed"
    const val HOME_HEADER_PARAGRAPH_PRESS = "${BASE_EVENT}hh_paragraph_pressed"
    /**
     * This is a separate string from HOME_HEADER_RESEARCH_PRESS ("event_app_hh_research_pressed");
     * the extra "_paper" keeps the two apart.
     */
    const val HOME_HEADER_RESEARCH_PAPER_PRESS = "${BASE_EVENT}hh_research_paper_pressed"

    const val HISTORY_SHOWN = "${BASE_EVENT}history_shown"
    const val HISTORY_LOGIN_BTN_PRESSED = "${BASE_EVENT}history_login_pressed"
    const val HISTORY_VIEW_ALL_PRESSED = "${BASE_EVENT}history_view_all_pressed"

    /**
     * Same strings as GOOGLE_SIGNIN_SUCCESSFUL and GOOGLE_SIGNIN_FAIL further down. Both pairs
     * resolve to "event_app_google_signin_success" and "event_app_google_signin_failed", so events
     * sent through either pair arrive under one name.
     */
    const val HOME_GOOGLE_SIGNING_SUCCESS = "${BASE_EVENT}google_signin_success"
    const val HOME_GOOGLE_SIGNING_FAILED = "${BASE_EVENT}google_signin_failed"
    const val HOME_GOOGLE_SIGNING_BUTTON_PRESS = "${BASE_EVENT}google_signin_pressed"


    /**
     * The "setting_" text is written into each suffix rather than taken from a stem, so renaming
     * the settings group means editing every one of these literals.
     */
    const val SETTING_PREMIUM_CLICK = "${BASE_EVENT}setting_premium_pressed"
    const val SETTING_RESTORE_CLICK = "${BASE_EVENT}setting_restore_purchase"
    const val SETTING_RESTORE_SUCCESS = "${BASE_EVENT}setting_restore_success"
    const val SETTING_RESTORE_FAIL = "${BASE_EVENT}setting_restore_fail"
    /**
     * Resolves to "event_app_setting_del_account_pressed". DELETE_ACCOUNT_SUCCESS further down has
     * no "setting_" text, so the two share no prefix beyond the root.
     */
    const val DELETE_ACCOUNT_PRESSED = "${BASE_EVENT}setting_del_account_pressed"
    const val SETTING_MANAGE_SUBSCRIPTION_PRESSED =
        "${BASE_EVENT}setting_manage_subscription_pressed"
    const val SETTING_SHARE_APP_PRESSED = "${BASE_EVENT}setting_share_app_pressed"
    const val SETTING_RATE_APP_PRESSED = "${BASE_EVENT}setting_rate_app_pressed"
    const val SETTING_PRIVACY_POLICY_PRESSED = "${BASE_EVENT}setting_privacy_policy_pressed"
    const val SETTING_CONTACT_US_PRESSED = "${BASE_EVENT}setting_contact_us_pressed"
    const val SETTING_SHOWN = "${BASE_EVENT}setting_shown"
    const val SETTING_BACK_PRESSED = "${BASE_EVENT}setting_back_pressed"

    const val HOME_GOOGLE_LOGOUT_SUCCESS = "${BASE_EVENT}google_logout_success"
    /**
     * Resolves to "event_app_website_acc_del"; it shares no text with the other account deletion
     * names beyond BASE_EVENT.
     */
    const val WEBSITE_ACCOUNT_ACCOUNT_DEL = "${BASE_EVENT}website_acc_del"

    const val ARTICLE_SHOWN = "${BASE_EVENT}article_shown"
    const val OUTLINE_SHOWN = "${BASE_EVENT}outline_shown"
    const val PROPOSAL_SHOWN = "${BASE_EVENT}proposal_shown"
    const val RESEARCH_ASSISTANT_SHOWN = "${BASE_EVENT}research_assistant_shown"
    const val LITERATURE_REVIEW_SHOWN = "${BASE_EVENT}literature_review_shown"
    const val SOCIAL_CONTENT_SHOWN = "${BASE_EVENT}social_content_shown"


    const val ASSISTANT_PDF_UPLOAD = "${BASE_EVENT}assistant_pdf_upload"
    const val ASSISTANT_PDF_CREATE = "${BASE_EVENT}assistant_pdf_create"
    const val ASSISTANT_PRO_PRESS = "${BASE_EVENT}assistant_pro_pressed"
    /**
     * Resolves to "event_app_btn_gen_pressed", the same string as CREATE_GEN_BTN_PRESSED further
     * down. The value carries no "assistant_" text despite the constant's name.
     */
    const val ASSISTANT_GENERATE_BTN_PRESSED = "${BASE_EVENT}btn_gen_pressed"
    const val ASSISTANT_COPY = "${BASE_EVENT}assistant_copy_pressed"
    const val ASSISTANT_SHARE = "${BASE_EVENT}assistant_share_pressed"
    const val ASSISTANT_FEEDBACK = "${BASE_EVENT}assistant_feedback_pressed"
    const val ASSISTANT_DOT = "${BASE_EVENT}assistant_dot_pressed"
    const val ASSISTANT_BACK_PRESS = "${BASE_EVENT}assistant_back_pressed"
    const val ASSISTANT_MSG_SENT = "${BASE_EVENT}assistant_msg_sent"
    const val USER_MSG_SENT = "${BASE_EVENT}user_msg_sent"
    /**
     * Its counterpart for the case screen is CASE_REMOVE_FILE, which swaps "assistant_" for
     * "case_" and keeps the rest of the text.
     */
    const val ASSISTANT_REMOVE_FILE = "${BASE_EVENT}assistant_remove_file"

    /**
     * The page name comes first and the action follows; for example, CREATE_PDF_PRESSED_OUTLINE is
     * "event_app_outline_create_pdf_pressed".
     */
    const val CREATE_PDF_PRESSED_CHAPTER = "${BASE_EVENT}chapter_create_pdf_pressed"
    const val CREATE_PDF_PRESSED_OUTLINE = "${BASE_EVENT}outline_create_pdf_pressed"
    const val CREATE_PDF_PRESSED_RESULT = "${BASE_EVENT}result_create_pdf_pressed"


    const val TEMPLATE_SHOWN = "${BASE_EVENT}template_shown"


    const val CREATE_NOVEL_SHOWN = "${BASE_EVENT}create_novel_shown"
    const val CREATE_STORY_SHOWN = "${BASE_EVENT}create_story_shown"
    const val CHARACTER_DEV_SHOWN = "${BASE_EVENT}character_dev_shown"
    /**
     * These four values leave out "create": VERSE_CREATE_SHOWN is "event_app_verse_shown" and
     * LYRIC_CREATE_SHOWN is "event_app_lyric_shown".
     */
    const val VERSE_CREATE_SHOWN = "${BASE_EVENT}verse_shown"
    const val SONG_CREATE_SHOWN = "${BASE_EVENT}song_shown"
    const val LYRIC_CREATE_SHOWN = "${BASE_EVENT}lyric_shown"
    const val RHYM_CREATE_SHOWN = "${BASE_EVENT}rhym_shown"

    const val PLOT_TWIST_SHOWN = "${BASE_EVENT}plot_twist_shown"
    const val REWRITER_SHOWN = "${BASE_EVENT}rewrite_shown"
    const val PARAGRAPH_SHOWN = "${BASE_EVENT}paragraph_shown"

    const val RESEARCH_PAPER_SHOWN = "${BASE_EVENT}research_paper_shown"
    const val TRADEMARK_SHOWN = "${BASE_EVENT}trademark_shown"
    /**
     * Equals OUTLINE_SHOWN ("event_app_outline_shown") declared earlier, so the two constants
     * cannot be told apart once sent.
     */
    const val STORY_OUTLINE_SHOWN = "${BASE_EVENT}outline_shown"
    const val CARD_SHOWN = "${BASE_EVENT}card_shown"
    const val CARD_LIST_PRESSED = "${BASE_EVENT}card_list_pressed"
    const val CASE_BACK_PRESS = "${BASE_EVENT}case_back_pressed"
    const val CASE_REMOVE_FILE = "${BASE_EVENT}case_remove_file"
    const val CASE_PRO_PRESS = "${BASE_EVENT}case_pro_pressed"
    const val NO_CARD_PRESSED = "${BASE_EVENT}no_card_pressed"
    const val CARD_BACK_PRESSED = "${BASE_EVENT}card_back_pressed"
    const val CARD_PRO_ICON_CLICK_HEADER = "${BASE_EVENT}card_pro_header_pressed"
    const val CASE_COPY = "${BASE_EVENT}case_copy_pressed"
    const val CASE_SHARE = "${BASE_EVENT}case_share_pressed"
    const val CASE_FEEDBACK = "${BASE_EVENT}case_feedback_pressed"
    const val CASE_DOT = "${BASE_EVENT}case_dot_pressed"
    const val AI_CASE_SHOWN = "${BASE_EVENT}ai_case_shown"
    const val LEGAL_ASSISTANT_SHOWN = "${BASE_EVENT}legal_assistant_shown"
    const val CREATE_LEGAL_DOC_SHOWN = "${BASE_EVENT}create_legal_doc_shown"
    /**
     * Resolves to "event_app_citation_slider", with no "academic_" text, unlike the ACADEMIC_
     * names that follow.
     */
    const val ACADEMIC_CITATION_SLIDE = "${BASE_EVENT}citation_slider"
    const val ACADEMIC_SHOWN = "${BASE_EVENT}academic_create_shown"
    const val ACADEMIC_THESIS = "${BASE_EVENT}academic_thesis_shown"
    const val ACADEMIC_PROPOSAL = "${BASE_EVENT}academic_proposal_shown"
    const val ACADEMIC_EDIT_CLICK = "${BASE_EVENT}academic_edit_click"
    /**
     * ACADEMIC_ edit names end in "_click" and spell "save" in full, while the outline, result and
     * chapter edit-save names use "edit_sve_btn_pressed".
     */
    const val ACADEMIC_EDIT_SAVE_CLICK = "${BASE_EVENT}academic_edit_save_click"
    const val CASE_GENERATE_BTN_PRESSED = "${BASE_EVENT}case_generate_btn_pressed"
    const val AI_CREATE_SHOWN = "${BASE_EVENT}ai_create_shown"
    const val NON_CRIMINAL_CERTIFICATE_SHOWN = "${BASE_EVENT}non_criminal_shown"
    const val EMPLOYEE_CONTACT_SHOWN = "${BASE_EVENT}employee_contact_shown"
    const val CRIMINAL_CHARGE_SHOWN = "${BASE_EVENT}criminal_charge_shown"
    const val PROPERTY_OWNERSHIP_SHOWN = "${BASE_EVENT}property_ownership_shown"
    const val LEASE_AGREEMENT_SHOWN = "${BASE_EVENT}lease_agreement_shown"
    /**
     * These mirror ASSISTANT_PDF_UPLOAD and ASSISTANT_PDF_CREATE, with "case_" in place of
     * "assistant_".
     */
    const val CASE_PDF_UPLOAD = "${BASE_EVENT}case_pdf_upload"
    const val CASE_PDF_CREATE = "${BASE_EVENT}case_pdf_create"

    const val DOCXVIEWER_SHOWN = "${BASE_EVENT}docxviewer_shown"
    const val DOCXVIEWER_SAVE_PRESSED = "${BASE_EVENT}docxviewer_save_btn_pressed"


    const val CHAPTER_SHOWN = "${BASE_EVENT}chapter_shown"

    const val MUSIC_PRESS = "${BASE_EVENT}music_pressed"

    /**
     * Outline page names take the form "event_app_outline_" + action, except OUTLINE_GENERATE_SONG
     * ("event_app_song_gen_btn_pressed") and GENERATE_CHAPTER_PRESS, whose values carry no
     * "outline_" text.
     */
    const val OUTLINE_PRO_ICON_CLICK_HEADER = "${BASE_EVENT}outline_pro_header_pressed"
    const val OUTLINE_PRO_ICON_CLICK_FOOTER = "${BASE_EVENT}outline_pro_footer_pressed"
    const val OUTLINE_MUSIC_PRESS = "${BASE_EVENT}outline_music_pressed"
    const val OUTLINE_GENERATE_SONG = "${BASE_EVENT}song_gen_btn_pressed"
    const val GENERATE_CHAPTER_PRESS = "${BASE_EVENT}generate_chapter_pressed"
    const val OUTLINE_GENERATE_FULL = "${BASE_EVENT}outline_full_gen_btn_pressed"
    const val OUTLINE_EDIT_CLICK = "${BASE_EVENT}outline_edit_btn_pressed"
    /**
     * The value ends in "edit_sve_btn_pressed". RESULT_EDIT_SAVE_PRESSED and
     * CHAPTER_EDIT_SAVE_PRESSED use the same ending after their own page text.
     */
    const val OUTLINE_EDIT_SAVE_PRESSED = "${BASE_EVENT}outline_edit_sve_btn_pressed"
    const val OUTLINE_FULL_SCREEN = "${BASE_EVENT}outline_fullscreen_pressed"
    const val OUTLINE_CLOSE_FULL_SCREEN = "${BASE_EVENT}outline_close_full_screen_pressed"
    const val OUTLINE_FEEDBACK_PRESSED_FOOTER = "${BASE_EVENT}outline_feedback_footer_pressed"
    const val OUTLINE_THREE_DOT_FOOTER_PRESS = "${BASE_EVENT}outline_dot_footer_pressed"
    const val OUTLINE_THREE_DOT_HEADER_PRESS = "${BASE_EVENT}outline_dot_header_pressed"
    const val OUTLINE_BACK_PRESSED = "${BASE_EVENT}outline_back_pressed"
    const val OUTLINE_EXTRACTION_ERROR = "${BASE_EVENT}outline_error"

    const val NO_PARAGRAPH_PRESSED = "${BASE_EVENT}no_paragraph_pressed"


    /**
     * Result page names put "result_" first. The RESULT_PAGE_ names below are the exception: they
     * carry "pro_icon_click" with no page text.
     */
    const val RESULT_SHOWN = "${BASE_EVENT}result_shown"
    const val RESULT_MUSIC_PRESS = "${BASE_EVENT}result_music_pressed"
    const val RESULT_PRO_ICON_CLICK_HEADER = "${BASE_EVENT}result_pro_header_pressed"
    const val RESULT_PRO_ICON_CLICK_FOOTER = "${BASE_EVENT}result_pro_footer_pressed"
    const val RESULT_PAGE_PRO_ICON_CLICK = "${BASE_EVENT}pro_icon_click"
    /**
     * Resolves to "event_app_pro_icon_click_header", a different string from
     * RESULT_PRO_ICON_CLICK_HEADER ("event_app_result_pro_header_pressed") despite the similar
     * names.
     */
    const val RESULT_PAGE_PRO_ICON_CLICK_HEADER = "${BASE_EVENT}pro_icon_click_header"
    const val RESULT_PAGE_PRO_ICON_CLICK_FOOTER = "${BASE_EVENT}pro_icon_click_footer"
    const val RESULT_EDIT_CLICK = "${BASE_EVENT}result_edit_btn_pressed"
    const val RESULT_EDIT_SAVE_PRESSED = "${BASE_EVENT}result_edit_sve_btn_pressed"
    const val RESULT_FULL_SCREEN_PRESS = "${BASE_EVENT}result_fullscreen_pressed"
    const val RESULT_CLOSE_FULL_SCREEN = "${BASE_EVENT}result_close_full_screen_pressed"
    const val RESULT_FEEDBACK_PRESSED_FOOTER = "${BASE_EVENT}result_feedback_footer_pressed"
    const val RESULT_THREE_DOT_HEADER_PRESS = "${BASE_EVENT}result_dot_header_pressed"
    const val RESULT_BACK_PRESSED = "${BASE_EVENT}result_back_pressed"

    /**
     * These three carry no page text, so a press sent under one of them cannot be tied to a page
     * the way the OUTLINE_, RESULT_ and CHAPTER_ dot and feedback names can.
     */
    const val THREE_DOT_HEADER_PRESS = "${BASE_EVENT}three_dot_header_pressed"
    const val THREE_DOT_FOOTER_PRESS = "${BASE_EVENT}three_dot_footer_pressed"
    const val FEEDBACK_PRESSED_FOOTER = "${BASE_EVENT}feedback_press_footer"


    /**
     * Player controls share the "_btn_pressed" ending, while PLAY_MUSIC_SHOWN and the three MUSIC_
     * names put "music" first.
     */
    const val PLAY_BUTTON_PRESSED = "${BASE_EVENT}play_btn_pressed"
    const val PAUSE_BUTTON_PRESSED = "${BASE_EVENT}pause_btn_pressed"
    const val RETRY_BUTTON_PRESSED = "${BASE_EVENT}retry_btn_pressed"
    const val PLAY_MUSIC_SHOWN = "${BASE_EVENT}play_music_shown"
    const val MUSIC_SHARE_PRESSED = "${BASE_EVENT}music_share_pressed"
    const val MUSIC_BACK_PRESSED = "${BASE_EVENT}music_back_pressed"
    const val MUSIC_DOWNLOAD_PRESSED = "${BASE_EVENT}music_download_pressed"


    /**
     * All MENU_ values start with "event_app_menu_". MENU_DOWNLOAD_ALL_PRESSED
     * ("event_app_menu_create_down_all_pressed") and MENU_DOWNLOAD_ALL
     * ("event_app_menu_download_all_pressed") are different strings.
     */
    const val MENU_VIEW_INPUT_PRESSED = "${BASE_EVENT}menu_view_input_pressed"
    const val MENU_COPY_HEADER = "${BASE_EVENT}menu_text_copy_pressed"
    const val MENU_SHARE_HEADER = "${BASE_EVENT}menu_text_share_pressed"
    const val MENU_CREATE_PDF = "${BASE_EVENT}menu_create_pdf_pressed"
    const val MENU_DOC_PRESSED = "${BASE_EVENT}menu_create_doc_pressed"
    const val MENU_DOWNLOAD_ALL_PRESSED = "${BASE_EVENT}menu_create_down_all_pressed"
    const val MENU_FEEDBACK_PRESSED = "${BASE_EVENT}menu_feedback_pressed"
    const val MENU_EDIT = "${BASE_EVENT}menu_edit_pressed"
    const val MENU_DOWNLOAD_ALL = "${BASE_EVENT}menu_download_all_pressed"


    const val GENERATE_FULL = "${BASE_EVENT}generate_full_pressed"

    /**
     * Success and failure pairs that differ only in the last word, "success" or "failed", after a
     * shared "music_gen_api_" or "music_fetch_api_" text.
     */
    const val MUSIC_GEN_API_SUCCESS = "${BASE_EVENT}music_gen_api_success"
    const val MUSIC_GEN_API_FAIL = "${BASE_EVENT}music_gen_api_failed"
    const val MUSIC_FETCH_API_SUCCESS = "${BASE_EVENT}music_fetch_api_success"
    const val MUSIC_FETCH_API_FAIL = "${BASE_EVENT}music_fetch_api_failed"


    const val CHAPTER_EDIT_SAVE_PRESSED = "${BASE_EVENT}chapter_edit_sve_btn_pressed"

    /**
     * None of these three names says CHAPTER, but each value starts with "event_app_chapter_",
     * such as "event_app_chapter_gallery_upload".
     */
    const val AI_IMAGE_UPLOAD = "${BASE_EVENT}chapter_ai_upload"
    const val GALLERY_IMAGE_UPLOAD = "${BASE_EVENT}chapter_gallery_upload"
    const val CAMERA_IMAGE_UPLOAD = "${BASE_EVENT}chapter_camera_upload"
    const val CHAPTER_EDIT_CLICK = "${BASE_EVENT}chapter_edit_click"
    const val PDF_UPLOAD = "${BASE_EVENT}pdf_upload_pressed"
    /**
     * UPLOAD_IMAGE and CAPTURE_IMAGE both resolve to values starting with "event_app_trademark_",
     * although their names say nothing of that.
     */
    const val UPLOAD_IMAGE = "${BASE_EVENT}trademark_upload_image"
    const val CAPTURE_IMAGE = "${BASE_EVENT}trademark_capture_image"
    /**
     * The generic copy and share values put "text_" first, but the word order differs by name:
     * TEXT_COPY_HEADER is "text_copy_header_click", while TEXT_COPY_FOOTER is
     * "text_footer_copy_click". Per-page names put the page first and end in "_pressed".
     */
    const val TEXT_COPY_HEADER = "${BASE_EVENT}text_copy_header_click"
    const val TEXT_COPY_FOOTER = "${BASE_EVENT}text_footer_copy_click"
    const val TEXT_COPY_HEADER_CHAPTER = "${BASE_EVENT}chapter_copy_header_pressed"
    const val TEXT_COPY_HEADER_OUTLINE = "${BASE_EVENT}outline_copy_header_pressed"
    const val TEXT_COPY_HEADER_RESULT = "${BASE_EVENT}result_copy_header_pressed"
    const val TEXT_SHARE_HEADER = "${BASE_EVENT}text_header_share_click"
    const val TEXT_SHARE_FOOTER = "${BASE_EVENT}text_footer_share_click"
    const val TEXT_SHARE_HEADER_CHAPTER = "${BASE_EVENT}chapter_share_header_pressed"
    const val TEXT_SHARE_HEADER_OUTLINE = "${BASE_EVENT}outline_share_header_pressed"
    const val TEXT_SHARE_HEADER_RESULT = "${BASE_EVENT}result_share_header_pressed"
    const val TEXT_SHARE_FOOTER_CHAPTER = "${BASE_EVENT}chapter_share_footer_pressed"
    const val TEXT_SHARE_FOOTER_OUTLINE = "${BASE_EVENT}outline_share_footer_pressed"
    const val TEXT_SHARE_FOOTER_RESULT = "${BASE_EVENT}result_share_footer_pressed"
    const val TEXT_COPY_FOOTER_CHAPTER = "${BASE_EVENT}chapter_copy_footer_pressed"
    const val TEXT_COPY_FOOTER_OUTLINE = "${BASE_EVENT}outline_copy_footer_pressed"
    const val TEXT_COPY_FOOTER_RESULT = "${BASE_EVENT}result_copy_footer_pressed"
    const val CHAPTER_BACK_PRESS = "${BASE_EVENT}chapter_back_pressed"
    const val CHAPTER_DELETE_IMG_PRESS = "${BASE_EVENT}chapter_delete_pressed"
    const val CHAPTER_GENERATE_MORE_CONTENT = "${BASE_EVENT}chapter_btn_generate_pressed"
    const val CHAPTER_PRO_ICON_CLICK_HEADER = "${BASE_EVENT}chapter_pro_header_pressed"
    const val CHAPTER_PRO_ICON_CLICK_FOOTER = "${BASE_EVENT}chapter_pro_footer_pressed"
    const val CHAPTER_IMAGE_TXT_PRESSED = "${BASE_EVENT}chapter_img_txt_pressed"

    const val CHAPTER_FEEDBACK_PRESSED_FOOTER = "${BASE_EVENT}chapter_feedback_footer_pressed"
    const val CHAPTER_FULL_SCREEN_PRESS = "${BASE_EVENT}chapter_fullscreen_pressed"
    const val CHAPTER_CLOSE_FULL_SCREEN = "${BASE_EVENT}chapter_close_full_screen_pressed"
    const val CHAPTER_MEDIA_PRESS = "${BASE_EVENT}chapter_media_pressed"
    const val CHAPTER_MUSIC_PRESS = "${BASE_EVENT}chapter_music_pressed"
    const val CHAPTER_MEDIA_DIALOG_SHOWN = "${BASE_EVENT}chapter_media_dialog_shown"
    const val CHAPTER_THREE_DOT_HEADER_PRESS = "${BASE_EVENT}chapter_dot_header_pressed"
    const val CHAPTER_THREE_DOT_FOOTER_PRESS = "${BASE_EVENT}chapter_dot_footer_pressed"
    const val CHAPTER_ADAPTER_PRESSED = "${BASE_EVENT}chapter_adapter_pressed"
    const val CHAPTER_DOWNLOAD_PRESS = "${BASE_EVENT}chapter_download_pressed"
    /**
     * Resolves to "event_app_chapter_download_all", a different string from
     * DOWNLOAD_ALL_CHAPTER_PRESS ("event_app_download_all_pressed") a few names below.
     */
    const val CHAPTER_DOWNLOAD_ALL_CHAPTER_PRESS = "${BASE_EVENT}chapter_download_all"
    const val CHAPTER_DOWNLOAD_THIS_CHAPTER_PRESS = "${BASE_EVENT}chapter_download_this"
    const val CHAPTER_MODULE_PRESS = "${BASE_EVENT}chapter_module_pressed"
    const val DOWNLOAD_ALL_CHAPTER_PRESS = "${BASE_EVENT}download_all_pressed"
    const val DOWNLOAD_THIS_CHAPTER_PRESS = "${BASE_EVENT}download_this_pressed"


    /**
     * Module names mostly take the form "event_app_module_" + action. EDIT_CLICK and MEDIA_PRESS
     * in this group carry no "module_" text.
     */
    const val MODULE_SHOWN = "${BASE_EVENT}module_shown"
    const val MODULE_GEN_PRESS = "${BASE_EVENT}module_gen_btn_pressed"
    const val MODULE_PRO_PRESSED = "${BASE_EVENT}module_pro_pressed"
    const val EDIT_CLICK = "${BASE_EVENT}edit_click"
    const val MODULE_THEME_PRESS = "${BASE_EVENT}module_theme_pressed"

    const val MEDIA_PRESS = "${BASE_EVENT}media_pressed"


    const val MODULE_BACK_PRESS = "${BASE_EVENT}module_back_pressed"
    const val MODULE_CLICK = "${BASE_EVENT}module_list_pressed"
    /**
     * Resolves to "event_app_module_btn_gen_pressed". MODULE_GEN_PRESS is
     * "event_app_module_gen_btn_pressed", with "gen" and "btn" swapped, so the two are separate
     * events.
     */
    const val MODULE_GEN_BTN_PRESSED = "${BASE_EVENT}module_btn_gen_pressed"

    const val COUNT_EXHAUST = "${BASE_EVENT}count_exhaust"
    const val THEME_SHOWN = "${BASE_EVENT}theme_shown"
    const val VIEW_ALL_SHOWN = "${BASE_EVENT}view_all_shown"
    const val VIEW_ALL_BACK_PRESS = "${BASE_EVENT}view_all_back_pressed"


    /**
     * Ends in an underscore, giving "event_app_create_". CREATE_NOVEL_SHOWN, CREATE_STORY_SHOWN
     * and CREATE_LEGAL_DOC_SHOWN all begin with this exact text.
     */
    const val CREATE_LENGTH_ADAPTER = "${BASE_EVENT}create_"
    const val CREATE_GEN_BTN_PRESSED = "${BASE_EVENT}btn_gen_pressed"


    /**
     * Template and Pexels outcome pairs end in "success" or "failed" after a shared text, like the
     * music API pairs above.
     */
    const val TEMPLATE_FETCH_SUCCESS = "${BASE_EVENT}template_fetch_success"
    const val TEMPLATE_FETCH_FAIL = "${BASE_EVENT}template_fetch_failed"
    const val PEXEL_API_SUCCESS = "${BASE_EVENT}pexel_api_success"
    const val PEXEL_API_FAIL = "${BASE_EVENT}pexel_api_failed"
    const val SLIDER_SCROLL = "${BASE_EVENT}slider_scrolled"
    const val SLIDER_TEXT_PRESSED = "${BASE_EVENT}slider_text_pressed"
    const val SLIDER_ICON_PRESSED = "${BASE_EVENT}slider_icon_pressed"
    const val DELETE_ACCOUNT_SUCCESS = "${BASE_EVENT}delete_account_success"

    const val GOOGLE_SIGNIN_SUCCESSFUL = "${BASE_EVENT}google_signin_success"
    const val GOOGLE_SIGNIN_FAIL = "${BASE_EVENT}google_signin_failed"

    /**
     * This pair ends in "fail", as do DOC_EXTRACT_FAIL, PDF_EXTRACT_FAIL and
     * CLAUDE_GENERATION_FAIL. Names such as MUSIC_GEN_API_FAIL end in "failed", so matching
     * failures by suffix must accept both spellings.
     */
    const val REMOTE_CONFIG_SUCCESS = "${BASE_EVENT}remote_config_success"
    const val REMOTE_CONFIG_FAIL = "${BASE_EVENT}remote_config_fail"


    const val DOC_EXTRACT_FAIL = "${BASE_EVENT}doc_extract_fail"
    const val PDF_EXTRACT_FAIL = "${BASE_EVENT}pdf_extract_fail"

    /**
     * Read just below by the FETCHING_PLANS_RESULT_ names. Its trailing underscore is
     * the separator before "success" and "failed".
     */
    const val FETCHING_PLANS = "${BASE_EVENT}fetching_plans_"
    /**
     * Uses FETCHING_PLANS, declared just above. Results: "event_app_fetching_plans_success" and
     * "event_app_fetching_plans_failed".
     */
    const val FETCHING_PLANS_RESULT_SUCCESS = "${FETCHING_PLANS}success"
    const val FETCHING_PLANS_RESULT_FAILED = "${FETCHING_PLANS}failed"

    /**
     * Resolves to "event_app_language_trans_success" and "event_app_language_trans_failed"; it
     * shares no text with SELECT_LANGUAGE beyond the root.
     */
    const val LANGUAGE_TRANS_SUCCESS = "${BASE_EVENT}language_trans_success"
    const val LANGUAGE_TRANS_FAILED = "${BASE_EVENT}language_trans_failed"

    /**
     * The identifier says OPEN, but the value ends in "_shown": "event_app_signin_dialog_shown".
     * FEEDBACK_DIALOG_OPEN below follows the same pattern.
     */
    const val SIGNIN_DIALOG_OPEN = "${BASE_EVENT}signin_dialog_shown"
    const val SIGNIN_DIALOG_BTN_PRESSED = "${BASE_EVENT}signin_dialog_btn_pressed"


    const val FEEDBACK_DIALOG_OPEN = "${BASE_EVENT}feedback_dialog_shown"
    const val FEEDBACK_DIALOG_BTN_PRESSED = "${BASE_EVENT}feedback_dialog_btn_pressed"


    /**
     * The Claude pair ends in "success" or "fail", while the content pair ends in "success" or
     * "failed".
     */
    const val CLAUDE_GENERATION_SUCCESS = "${BASE_EVENT}claude_generation_success"
    const val CLAUDE_GENERATION_FAIL = "${BASE_EVENT}claude_generation_fail"
    const val CONTENT_GENERATION_SUCCESS = "${BASE_EVENT}content_generation_success"
    const val CONTENT_GENERATION_FAILED = "${BASE_EVENT}content_generation_failed"
    /**
     * "event_app_rating_shown" is also the opening text of RATING_DIALOG_SHOWN_FAILED near the top
     * of the object.
     */
    const val RATING_DIALOG_SHOWN = "${BASE_EVENT}rating_shown"


}
