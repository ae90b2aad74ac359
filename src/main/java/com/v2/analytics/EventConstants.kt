/*
 * Holds the analytics event names as compile-time string constants, grouped into ad events
 * (interstitial, app open and consent SDK) and subscription events (paywall, discount screen,
 * tabs, product fetch and purchase flow). Every ad name begins with the BASE_EVENT_AD text and
 * every subscription name with the BASE_EVENT_SUB text, but each literal spells the prefix out
 * rather than building on those constants. Being const vals, the values are inlined into callers,
 * so a renamed event is reported under its new name only after the code that uses it is
 * recompiled.
 */
package com.v2.analytics

object EventConstants {
    /**
     * Prefix shared by every subscription event below; changing it here renames none of them,
     * since each literal repeats the text itself.
     */
    const val BASE_EVENT_SUB = "event_sub_"
    const val BASE_EVENT_AD = "event_ad_"

    //--------------------------- AdMob Interstitial -------------------------
    const val ADMOB_INTERSTITIAL_SHOW_FAILED_DUE_TO_TIME_INTERVAL = "event_ad_inter_show_time_interval"
    const val ADMOB_INTERSTITIAL_LOAD_START = "event_ad_interstitial_load_start"
    const val ADMOB_INTERSTITIAL_LOAD_SUCCESS = "event_ad_interstitial_load_success"
    const val ADMOB_INTERSTITIAL_LOAD_FAILED = "event_ad_interstitial_load_failed"
    const val ADMOB_INTERSTITIAL_SHOW_START = "event_ad_interstitial_show_start"
    const val ADMOB_INTERSTITIAL_SHOW_SUCCESS = "event_ad_interstitial_show_success"
    const val ADMOB_INTERSTITIAL_SHOW_FAILED = "event_ad_interstitial_show_failed"

    //-------------------------------App Open---------------------------
    const val ADMOB_APP_OPEN_LOAD_START = "event_ad_app_open_load_start"
    const val ADMOB_APP_OPEN_LOAD_SUCCESS = "event_ad_app_open_load_success"
    const val ADMOB_APP_OPEN_LOAD_FAILED = "event_ad_app_open_load_failed"
    const val ADMOB_APP_OPEN_SHOW_START = "event_ad_app_open_show_start"
    const val ADMOB_APP_OPEN_SHOW_SUCCESS = "event_ad_app_open_show_success"
    const val ADMOB_APP_OPEN_SHOW_FAILED = "event_ad_app_open_show_failed"

    //------------------------------UMP-------------------------------
    const val UMP_SDK_INIT_START = "event_ad_ump_sdk_init_start"
    const val UMP_SDK_INIT_SUCCESS = "event_ad_ump_sdk_init_success"
    const val UMP_SDK_INIT_FAIL = "event_ad_ump_sdk_init_fail"

    const val PAYWALL_SHOWN = "event_sub_paywall_shown"
    const val BILLING_ENABLED_SUCCESSFULLY = "event_sub_billing_enabled_successfully"
    const val BILLING_ENABLED_FAILED = "event_sub_billing_enabled_failed"

    const val PRODUCT_FETCH_COMPLETE = "event_sub_product_fetch_complete"
    const val PRODUCT_FETCH_FAIL = "event_sub_product_fetch_fail"

    const val DISCOUNT_CLOSE_BUTTON_PRESS = "event_sub_discount_close_btn_pressed"
    const val PAYWALL_CLOSE_BUTTON_PRESS = "event_sub_paywall_close_btn_pressed"
    const val NUMBER_FORMAT_EXCEPTION = "event_sub_number_format_exception"
    const val DISCOUNT_BUTTON_PRESS = "event_sub_discount_btn_buy_pressed"
    const val PAYWALL_BUTTON_PRESS = "event_sub_btn_buy_pressed"
    /**
     * Its value is exactly the BASE_EVENT_SUB prefix with nothing after it.
     */
    const val PAYWALL_RECYCLER_VIEW_PLAN_PRESS = "event_sub_"

    const val DISCOUNT_SHOWN = "event_sub_discount_shown"
    const val PAYWALL_PRIVACY_POLICY_PRESS = "event_sub_paywall_privacy_pressed"
    const val DISCOUNT_PRIVACY_POLICY_PRESS = "event_sub_discount_privacy_pressed"
    const val BASIC_TAB_SHOWN = "event_sub_basic_tab_shown"
    const val BASIC_TAB_PRESSED = "event_sub_basic_tab_pressed"

    const val ADVANCE_TAB_SHOWN = "event_sub_advance_tab_shown"
    const val ADVANCE_TAB_PRESSED = "event_sub_advance_tab_pressed"

    /**
     * In-app (one-time) and subscription product fetches are logged under separate start, success
     * and failed triples, and the failed names in both end in _fail rather than _failed.
     */
    const val INAPP_PRODUCT_FETCH_START = "event_sub_inapp_product_fetch_start"
    const val INAPP_PRODUCT_FETCH_SUCCESS = "event_sub_inapp_product_fetch_success"
    const val INAPP_PRODUCT_FETCH_FAILED = "event_sub_inapp_product_fetch_fail"

    const val SUBS_PRODUCT_FETCH_START = "event_sub_subs_product_fetch_start"
    const val SUBS_PRODUCT_FETCH_SUCCESS = "event_sub_subs_product_fetch_success"
    const val SUBS_PRODUCT_FETCH_FAILED = "event_sub_subs_product_fetch_fail"

    const val LAUNCH_PURCHASE_FLOW_START = "event_sub_launch_buy_flow_start"
    const val LAUNCH_PURCHASE_FLOW_FAILED = "event_sub_launch_buy_flow_failed"
    const val PURCHASED_PRODUCT = "event_sub_purchased_product"
    const val PURCHASE_BUY_CANCELLED = "event_sub_purchase_cancelled"

    const val PAYWALL_RESYNC_PLAN_START = "event_sub_paywall_resync_plan_start"
    const val PAYWALL_RESYNC_PLAN_FAILED = "event_sub_paywall_resync_plan_failed"
    const val PAYWALL_RESYNC_PLAN_SUCCESS = "event_sub_paywall_resync_plan_success"

    const val PLAN_RESTORED = "event_sub_plan_restored"

    const val PURCHASE_ACKNOWLEDGE_SUCCESSFULLY = "event_sub_purchase_acknowledge_successfully"



}
