package com.melvero.mca.player.core.drm;

/**
 * Told on the main thread of the DRM agent's provisioning code (see DrmManager).
 */
public interface DrmInitListener
{
	void onDrmInitResult(int code);
}
