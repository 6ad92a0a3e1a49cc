package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para el evento de salir, usado en los diálogos de
 * dispositivo incompatible y de actualización obligatoria.
 *
 */
public interface ExitCallback {

    /**
     * Solicitada la salida
     */
    void onExit();
}
