package com.melvero.mca.player.model.type;

/** Kinds of error the player reports to its listener. */
public enum PlayerErrorType
{
	/** The media engine failed to open or decode the stream. */
	ERRORMEDIAPLAYER,
	/** The licence for a protected stream could not be acquired. */
	ERRORPLAYREADY,
	/** The stream could not be read from the network. */
	NETWORK_ERROR,
	/** The platform refused the source (bad URL or file). */
	ERRORANDROIDSYSTEM
}
