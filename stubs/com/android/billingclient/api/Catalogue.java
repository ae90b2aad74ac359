// Stand-in data for Play Billing (see BillingClient): the products the store offers, one a line:
// id, type, title and price, separated by tabs. A query lists only the ids found here.
package com.android.billingclient.api;

final class Catalogue {

    private static final String PRODUCTS = """
            lifetime_subscription\tinapp\tLifetime Premium\t$49.99
            advance_lifetime_subscription\tinapp\tAdvance Lifetime Premium\t$79.99
            weekly_subscription\tsubs\tWeekly Premium\t$4.99
            monthly_subscription\tsubs\tMonthly Premium\t$9.99
            sixmonths_subscription\tsubs\tSix Months Premium\t$29.99
            annual_subscription\tsubs\tYearly Premium\t$39.99
            discount_legal_annual_subscription\tsubs\tYearly Premium Discount\t$29.99
            weekly_subscription_advance\tsubs\tAdvance Weekly Premium\t$6.99
            monthly_subscription_advance\tsubs\tAdvance Monthly Premium\t$14.99
            annual_subscription_advance\tsubs\tAdvance Yearly Premium\t$59.99
            1month_subscription\tsubs\tMonthly Premium\t$9.99
            academic_weekly_subscription_advance\tsubs\tAdvance Weekly Premium\t$6.99
            academic_monthly_subscription_advance\tsubs\tAdvance Monthly Premium\t$14.99
            academic_annual_subscription_advance\tsubs\tAdvance Yearly Premium\t$59.99
            legal_weekly_subscription_advance\tsubs\tAdvance Weekly Premium\t$6.99
            legal_annual_subscription_advance\tsubs\tAdvance Yearly Premium\t$59.99
            lyrics_weekly_subscription_advance\tsubs\tAdvance Weekly Premium\t$6.99
            lyrics_monthly_subscription_advance\tsubs\tAdvance Monthly Premium\t$14.99
            lyrics_annual_subscription_advance\tsubs\tAdvance Yearly Premium\t$59.99
            """;

    private Catalogue() {
    }

    /** The product with this id and type, or null when the store does not offer it. */
    static ProductDetails find(String productId, String productType) {
        for (String line : PRODUCTS.split("\n")) {
            String[] field = line.split("\t");
            if (field.length == 4 && field[0].equals(productId) && field[1].equals(productType)) {
                return new ProductDetails(field[0], field[1], field[2], field[3]);
            }
        }
        return null;
    }
}
