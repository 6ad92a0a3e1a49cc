package com.melvero.mca.playerlib.player.drm;

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError;

/**
 * Receives the DRM agent's completion notices for a downloaded title. The player needs no action
 * on them; subclasses override what they want to hear about.
 */
public class NotificationDelegateImpl
{
	public void finishedAcquireRightsOperation(CustodianError custodianError)
	{
	}

	public void finishedMediaDecryption(CustodianError custodianError)
	{
	}
}
