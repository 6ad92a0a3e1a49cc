package com.melvero.mca.player.model;

/** Buffer sizes in milliseconds, kept with the player's settings. */
public class BufferConfig
{
	public final int minMs;
	public final int maxMs;
	public final int forPlaybackMs;
	public final int afterRebufferMs;

	public BufferConfig(int minMs, int maxMs, int forPlaybackMs, int afterRebufferMs)
	{
		this.minMs = minMs;
		this.maxMs = maxMs;
		this.forPlaybackMs = forPlaybackMs;
		this.afterRebufferMs = afterRebufferMs;
	}
}
