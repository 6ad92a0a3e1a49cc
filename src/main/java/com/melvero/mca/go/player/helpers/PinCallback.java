package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para la aceptación del PIN/cancelación del diálogo.
 *
 */
public interface PinCallback {

    /**
     * El usuario ha cancelado la operación en el diálogo.
     */
    void onPinCancelled();

    /**
     * El usuario ha introducido un PIN.
     */
    void onPinEntered(String pin);
}
