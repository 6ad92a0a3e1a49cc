package com.melvero.mca.go.player.models;

/**
 * Codes the player reports with its errors to analytics.
 */
public enum PlayerErrorCode {
	SEEKBAR_ERROR(0x101),
	CHANNEL_ID_NOT_VALID(0x102);

	public final int code;

	PlayerErrorCode(int code) {
		this.code = code;
	}
}
