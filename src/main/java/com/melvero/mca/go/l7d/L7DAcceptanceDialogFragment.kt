package com.melvero.mca.go.l7d

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.go.eventbus.events.L7DCancelledEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.api.user.AcceptServiceAgreementRequest
import org.greenrobot.eventbus.EventBus
import ec.movistar.go.R

/**
 * Asks the user to accept the terms of the last-7-days catch-up service; an acceptance is kept for
 * the user, the answer is posted, and
 * so is closing it without one (the live player waits for either).
 */
class L7DAcceptanceDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(activity)
                    .setTitle(R.string.l7d_acceptance_title)
                    .setMessage(R.string.l7d_acceptance_message)
                    .setPositiveButton(R.string.l7d_acceptance_accept) { _, _ -> accept() }
                    .setNegativeButton(R.string.l7d_acceptance_reject) { _, _ -> L7DDispatcher.postAcceptance(false) }
                    .create()

    /** The acceptance is kept on the session (read before asking again) and sent for the user's service. */
    private fun accept() {
        val session = GvpClient.getSession()
        if (session != null) {
            session.advancedTVAgreementAccepted = true
            session.saveSession()
            GvpClient.execute(AcceptServiceAgreementRequest(session, arguments.getLong("serviceId")), GvpRequestListener<Boolean>())
        }
        L7DDispatcher.postAcceptance(true)
    }

    override fun onCancel(dialog: DialogInterface) {
        EventBus.getDefault().post(L7DCancelledEvent())
    }

    companion object {
        /** [serviceId] is the catch-up service whose terms are asked for. */
        @JvmStatic
        fun newInstance(serviceId: Long): L7DAcceptanceDialogFragment {
            val fragment = L7DAcceptanceDialogFragment()
            val arguments = Bundle()
            arguments.putLong("serviceId", serviceId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
