package com.melvero.mca.gvpclient.model.type;

/**
 * Where the cancellation of a subscription stands: cancelled in the app (active until its delete
 * time), or waiting for the operator's office.
 */
public enum PurchaseStatusType {
	PENDING_CANCELLATION,
	PENDING_OB_CANCELLATION
}
