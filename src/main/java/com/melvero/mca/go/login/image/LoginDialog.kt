/*
 * Shows the PIN-info picture as a dialog. show stores the image address in the arguments under
 * EXTRA_INFO and adds the dialog under TAG. onCreateView reads the address back and makes a
 * NetworkImageView the dialog's whole content.
 */
package com.melvero.mca.go.login.image

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.common.widgets.images.networkimages.view.NetworkImageView

/**
 * The picture that tells the user about the PINs, over the login screen.
 */
class LoginDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            NetworkImageView(requireContext()).apply { setImageUrl(arguments?.getString(EXTRA_INFO), true) }

    companion object {
        private const val EXTRA_INFO = "pin_dialog_info"
        const val TAG = "LoginDialog"

        fun show(manager: FragmentManager, pinDialogInfo: String?) {
            // The address goes in the arguments rather than a field, because the fragment manager
            // keeps arguments when it recreates the dialog.
            LoginDialog().apply { arguments = Bundle().apply { putString(EXTRA_INFO, pinDialogInfo) } }.show(manager, TAG)
        }
    }
}
