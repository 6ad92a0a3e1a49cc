/*
 * Describes one service on a user's account, mapped from JSON through the @Key names. The
 * is…Service checks each compare serviceTypeName, not serviceTypeId, against a ServiceTypeName
 * value, ignoring case.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.ServiceTypeName;

public class UserService {
	@Key("ID")
	public long id;

	@Key("Name")
	public String name;

	@Key("ServiceTypeId")
	public int serviceTypeId;
	
	/**
	 * Starts at UNKNOWN's value, so the checks below still have a string to compare when the
	 * response has no ServiceTypeName key.
	 */
	@Key("ServiceTypeName")
	public String serviceTypeName = ServiceTypeName.UNKNOWN.value();

	@Key("AgreementAccepted")
	public boolean agreementAccepted;

	@Key("RequiresUserAgreement")
	public boolean requiresUserAgreement;

	/**
	 * The match ignores case, so "npvr" and "NPVR" would match the same constant value.
	 */
	public boolean isNPVRService() {
		return serviceTypeName.equalsIgnoreCase(ServiceTypeName.N_PVR.value());
	}	
	
	public boolean isCPVRService() {
		return serviceTypeName.equalsIgnoreCase(ServiceTypeName.C_PVR.value());
	}	
	
	public boolean isAdvancedTVService() {
		return serviceTypeName.equalsIgnoreCase(ServiceTypeName.ADVANCED_TV.value());
	}	
	
	public boolean isBlockTVoDService() {
		return serviceTypeName.equalsIgnoreCase(ServiceTypeName.BLOCK_TVOD.value());
	}	
	
	public boolean isLiveTVService() {
		return serviceTypeName.equalsIgnoreCase(ServiceTypeName.LIVE_TV.value());
	}	
	
	@Override
	public String toString() {
		return "UserService{" +
				"id=" + id +
				", name='" + name + '\'' +
				", serviceTypeId=" + serviceTypeId +
				", serviceTypeName='" + serviceTypeName + '\'' +
				", agreementAccepted=" + agreementAccepted +
				", requiresUserAgreement=" + requiresUserAgreement +
				'}';
	}
}
