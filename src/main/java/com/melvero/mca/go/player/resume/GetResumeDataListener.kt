package com.melvero.mca.go.player.resume

import com.melvero.mca.gvpclient.model.interfaces.ResumeItem
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Interface para <b>encapsular</b> el acceso a los métodos callback del GVP efectuados al recoger los datos del
 * resumen.
 */
interface GetResumeDataListener {
    /**
     * Método llamado cuando la operación GVP de obtención de datos del resumen ha sido completada
     * satisfactoriamente.
     * @param resumeDataArray Datos del resumen obtenidos
     */
    fun onResumeDataSuccess(resumeDataArray: ResumeItem?)

    /**
     * Método llamado cuando la operación GVP de obtención de datos del resumen ha sido fallada.
     * @param playableId Identificador asociado a la petición fallida.
     * @param exception Descriptor de la excepción producida
     */
    fun onResumeDataFailed(playableId: String, exception: GvpException?)
}
