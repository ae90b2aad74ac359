/*
 * Static factories that each return a new, unconfigured Android ad-services builder for ad data,
 * custom audiences, trusted bidding data, and join or leave requests, which callers then fill in
 * and build. The class is abstract and holds no state, so it is used only through these static
 * methods.
 */
package app.audience;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;

public abstract class AdBuilders {

	public static AdData.Builder newAdDataBuilder() {
		return new AdData.Builder();
	}

	public static CustomAudience.Builder newCustomAudienceBuilder() {
		return new CustomAudience.Builder();
	}

	public static JoinCustomAudienceRequest.Builder newJoinRequestBuilder() {
		return new JoinCustomAudienceRequest.Builder();
	}

	public static LeaveCustomAudienceRequest.Builder newLeaveRequestBuilder() {
		return new LeaveCustomAudienceRequest.Builder();
	}

	public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
		return new TrustedBiddingData.Builder();
	}

}
