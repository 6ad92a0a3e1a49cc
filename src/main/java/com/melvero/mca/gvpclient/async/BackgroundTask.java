package com.melvero.mca.gvpclient.async;

/**
 * Work run off the main thread by GvpClient.runInBackground.
 */
public abstract class BackgroundTask {
	public abstract Object doInBackground();
}
