package com.melvero.mca.go.amazon

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import ec.movistar.go.R

/**
 * The Amazon account activation page: tells the user to activate the account and opens the
 * activation address (argument "amazonUrl") from its button.
 */
class AmazonActivationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_amazon_activation, container, false)
        val button = view.findViewById<ButtonLayout>(R.id.button_amazon_activation)
        button.setOnClickListener(ActivationClickListener(button, this))
        return view
    }

    companion object {
        @JvmStatic
        fun getFragmentTag(): String = AmazonActivationFragment::class.java.name

        @JvmStatic
        fun getActivationUrl(fragment: AmazonActivationFragment): String? = fragment.arguments?.getString("amazonUrl")
    }
}
