package com.melvero.mca.gvpclient.request2;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Listener base para los Request de llamadas a GVP Request.
 * <p>
 * Cada response contiene un status y en caso de éxito un contenido denro de la variable content.
 * <p>
 * Tambien este request listener redirige todos los errores a la misma fución onGvpFailure
 */
public class GvpRequestListener<R> implements RequestListener {


    /**
     * Holds the status message of the last non-null response, whether it succeeded or failed.
     */
    protected String lastMessage = "";


    @Override
    public void onRequestFailure(SpiceException e) {
        String log = "[onRequestFailure] " + e.getMessage() + " (" + this + ")";
        this.onGvpFailure(new GvpException(e.getMessage(), e));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(Object response) {

        GvpResponse resp = (GvpResponse) response;
        String debugMsg = "[onRequestSuccess] " + resp + " (" + this + ")";

        // performRequest returns null when it swallows an exception, and that null arrives here as
        // a success; it is turned into a failure with no message.
        if (resp == null) {
            // En este caso se termina el listener con una excepcion de GVP generica solo indicando el error
            this.onGvpFailure(new GvpException(null));
        } else {
            lastMessage = ((GvpResponse) response).statusMessage;

            // A non-zero status is reported as a failure carrying the server's message and code.
            if (((GvpResponse) response).statusCode != 0) {
                String log = "[onRequestSuccess] failure " + ((GvpResponse) response).statusMessage + " (" + ((GvpResponse) response).statusCode + ") (" + this + ")";
                this.onGvpFailure(new GvpException(((GvpResponse) response).statusMessage,
                        ((GvpResponse) response).statusCode));
            } else {
                try {
                    // Because of erasure this cast cannot fail here. A ClassCastException comes
                    // from where the content is used as R, including inside onGvpSuccess, and is
                    // reported as a failure with status 0.
                    R responseContent = (R) ((GvpResponse) response).mContent;
                    this.onGvpSuccess(responseContent);

                } catch (ClassCastException e) {
                    String log = "[onRequestSuccess] failure casting" + e.getMessage() + " (" + this + ")";
                    this.onGvpFailure(new GvpException(e.getMessage(),
                            ((GvpResponse) response).statusCode));
                }

            }
        }
    }

    /**
     * Neither page callback is called from this class.
     */
    public void onGvpPageFailure() {
        String log = "[onGvpPageFailure] to be overriden!!! (" + this + ")";
    }

    public void onGvpPageSuccess(R result) {
        String log = "[onGvpPageSuccess] to be overriden!!! (" + this + ")";
        return;
    }


    public void onGvpFailure(GvpException e) {
        String log = "[onGvpRequestFailure] to be overriden!!! (" + this + ")";
    }


    public void onGvpSuccess(R result) {
        String log = "[onGvpRequestSuccess] to be overriden!!!! " + (result != null ? result.getClass() : " null") + " (" + this + ")";
    }


}
