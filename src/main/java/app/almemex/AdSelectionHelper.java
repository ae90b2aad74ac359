/*
 * Static factories for Android ad-selection objects: an empty AdSelectionConfig builder, and a
 * ReportImpressionRequest that pairs an ad-selection id with its config.
 */
package app.almemex;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class AdSelectionHelper {
    public static void warmUp() {}
    public static AdSelectionConfig.Builder createAdSelectionConfigBuilder(){return new AdSelectionConfig.Builder();}
    public static ReportImpressionRequest createReportImpressionRequest(long id, AdSelectionConfig cfg){return new ReportImpressionRequest(id,cfg);}
}
