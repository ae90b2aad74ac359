/*
 * Fixed English labels for a subscription screen (trial buttons, price period suffixes, actions,
 * savings badges), plus mutable trial wording kept in one shared singleton.
 */
package com.v2.subscription

object PlanConstants {

    val three_day_free_trial = "Start 3 Days Free Trial"
    /**
     * Same label as the line above, with a newline so it shows over two lines.
     */
    val three_day_free_trial_with_br = "Start 3 Days\nFree Trial"

    val slash_weekly = "/Weekly"
    val slash_yearly = "/Yearly"
    val slash_monthly = "/Monthly"
    val slash_half_year = "/6-Month"

    val CONTINUE="Continue"
    val SYNC_PLANS="Sync Plans"

    val SAVE90="Save 90%"
    val SAVE85="Save 85%"
    val SAVE50="Save 50%"
    val SAVE35="Save 35%"

    /**
     * Shared by every user of this object and starts empty.
     */
    var listFreeTrial = mutableListOf<String>()

    /**
     * Text1 ends with a space and text2 begins with one, so a price put between them reads with
     * spacing.
     */
    var freeTrialText1 = "After 3-days free trial period you'll be charged "
    var freeTrialText2 = " unless you cancel before the trial expired. This Subscription is Auto-Renewable.Secured by PlayStore"
}
