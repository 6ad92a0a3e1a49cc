package com.melvero.mca.go.login.image

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.go.common.ui.image.ImageRequest
import com.melvero.mca.gvpclient.util.ImageUrlBuilder
import ec.movistar.go.R

/**
 * One landing picture, full screen: its background, at the size the landing loaded it before.
 */
class LandingFragment : Fragment() {

    private var request: ImageRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val width = DeviceUtils.getDeviceInfo(requireContext())
        val backgroundUrl = ImageUrlBuilder.buildBackgroundUrl(arguments?.getString(EXTRA_URL), width, width)
        request = GlideImageLoader.getInstance().load(backgroundUrl, BackgroundImageListener(backgroundUrl, this), null)
    }

    /** A picture still loading is not delivered to a view that is gone. */
    override fun onDestroyView() {
        request?.let { GlideImageLoader.getInstance().clear(it) }
        request = null
        super.onDestroyView()
    }

    /** The picture's view; there is none before onCreateView or after onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    companion object {
        private const val EXTRA_URL = "landing_url"

        fun newInstance(url: String) = LandingFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_URL, url) }
        }
    }
}
