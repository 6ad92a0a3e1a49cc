/*
 * Handles the back-end answer to the end-session request that CastManager.sendEndSessionRequest
 * sends. Success and error codes 51 and 52 both go on to request a new session id. Code 50 ends
 * the cast session and shows the error message. Any other code also ends it, showing the message
 * unless the error is silent.
 */
package com.melvero.mca.go.cast;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ApiErrorCallback extends GvpRequestListener {
	final CastManager manager;

	
	ApiErrorCallback(final CastManager manager) {
		this.manager = manager;
	}

	
	@Override
	public final void onGvpSuccess(Object result) {
        manager.requestSessionId();
	}

	
	@Override
	public final void onGvpFailure(GvpException gvpError) {
		switch (gvpError.getCode()) {
			case 52:
		        manager.requestSessionId();
		        break;
	
			case 50:
				String etlog = "ERROR: " + gvpError.getLocalizedMessage();
			    String errorDesc = gvpError.getMessage();
				manager.disconnectDevice(errorDesc);
				break;
				
			case 51: 
				manager.requestSessionId();
			    break;
	
			default:
				etlog = "ERROR: " + gvpError.getLocalizedMessage();
		        errorDesc = null;
				if (!gvpError.isSilent()) {
					errorDesc = gvpError.getMessage();
				}
				manager.disconnectDevice(errorDesc);
				break;
		}
	}
}
