package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.PinType;
import com.melvero.mca.gvpclient.model.type.UserType;

import java.util.List;

/**
 * Common class that represents a User
 */
public class User {

	@Key("AuraId")
	public String auraId;

	/**
	 * CommercialOffer
	 */
	@Key("CommercialOffer")
	public String commercialOffer;

	/**
	 * User e-mail
	 */
	@Key("Email")
	public String email;

	/**
	 * User ID
	 */
	@Key("ID")
	public long id;

	/**
	 * User first name
	 */
	@Key("FirstName")
	public String firstName;

	/**
	 * User last name
	 */
	@Key("LastName")
	public String lastName;

	/**
	 * Minimum age rating data
	 */
	@Key("MinimumAgeRating")
	public int minimumAgeRating;

	/**
	 * Pin status data
	 */
	@Key("PinStatus")
	public List<PinStatus> pinStatus;

	/**
	 * Wallet info
	 */
	@Key("EWallet")
	public int eWallet;

	/**
	 * Search at subscribed contents filter option.
	 */
	@Key("CanFilterSubscribedContents")
	public boolean canFilterSubscribedContents;

	/**
	 * Subscriptions filter.
	 */
	@Key("SubscriptionsFilter")
	public String subscriptionsFilter;

	/**
	 * Raw user type value; getUserType maps it to UserType.
	 */
	@Key("Type")
	public int type;

	/**
	 * Id for the playback service
	 */
	@Key("PlaybackId")
	public String playbackId;

	/**
	 * Indicates if is the first time that use a user with a specific pin type
	 */
	public boolean isFirstUse(PinType type) {
		if (type != null && pinStatus != null) {
			for (PinStatus status : this.pinStatus) {
				if (status.type == type.value()) {
					return status.firstUse;
				}
			}
		}
		return false;
	}

	/**
	 * Indicates if a pin type is enabled
	 */
	public boolean isEnabled(PinType type) {
		if (type != null && pinStatus != null) {
			for (PinStatus status : this.pinStatus) {
				if (status.type == type.value()) {
					return status.isEnabled;
				}
			}
		}
		return false;
	}

	public UserType getUserType() {
		return UserType.fromInt(type);
	}

	@Override
	public String toString() {
		return "User [Email=" + email + ", ID=" + id + ", FirstName=" + firstName + ", LastName=" + lastName + ", MinimumAgeRating=" + minimumAgeRating
				+ ", PinStatus=" + pinStatus + "commercialOffer" + commercialOffer + "canFilterSubscribedContents" + canFilterSubscribedContents
				+ "subscriptionsFilter" + subscriptionsFilter + "auraId" + auraId + "]";
	}

}
