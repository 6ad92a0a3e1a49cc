package com.melvero.mca.go.amazon

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.utils.isValidIntent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.ItaasCatalogCache
import com.melvero.mca.gvpclient.cache.ItaasProducerProvider
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.model.AmazonToken
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.AmazonActionType
import com.melvero.mca.gvpclient.request2.impl.amazon.AmazonTokenRequest
import ec.movistar.go.R

/**
 * This class contains the amazon utils methods.
 *
 */
object AmazonDelegate {

    /**
     * Taken from the object's own class, so it follows renames of AmazonDelegate.
     */
    private val TAG = javaClass.simpleName
    fun getTag() = TAG

    // A boolean to prevent two showAmazonFlow() from running at the same time
    private var showing = false

    /*********************************************
     ******* Public methods for everybody*********
     *********************************************/

    /**
     * A method to reset the showing boolean and showing an error message
     */
    fun resetState() {
        // Shows the error alert, and through showErrorAlert also clears showing.
        showErrorAlert()
    }

    /**
     * A method to clear the showing boolean
     */
    fun clearShowing() {
        showing = false
    }

    /**
     * A method to know if a channel is an Amazon channel
     * @param pid The given pid
     * @return True if pid is from an Amazon channel, false otherwise.
     */
    fun isAmazonChannel(pid: String?): Boolean {
        // The disabled switch is checked first, so no session or config lookup happens when Amazon
        // is off.
        if (PayTVConfiguration.isAmazonDisabled()) return false
        // The session is looked up only for a non-null pid. A missing pid, session or amazon
        // config each yields false.
        val session = if (pid != null) GvpClient.getSession() else null
        val amazonConfig = if (session != null) TimeUtils.getKeyValues()?.global?.amazon else null
        val isAmazonChannel = if (pid != null && session != null && amazonConfig != null) {
            amazonConfig.channelIsAAmazonChannel(pid, session.userChannelMapId)
        } else false

        return isAmazonChannel
    }

    /**
     * A method to know if a content is an Amazon content
     * @param vodCatalogItem The content's information
     * @return True if content is from an Amazon provider, false otherwise.
     */
    fun isAmazonContent(vodCatalogItem: VoDItem?): Boolean {
        if (PayTVConfiguration.isAmazonDisabled()) return false

        // A null item is never Amazon content.
        val isAmazonContent = vodCatalogItem != null && ItaasProducerProvider.isAmazonProvider(vodCatalogItem.providerId)
        return isAmazonContent
    }

    /**
     * A method to know if a subscription is an Amazon subscription
     * @param subscription The subscription we want to know about
     * @return True if subscription is from an Amazon provider, false otherwise
     */
    fun isAmazonSubscription(subscription: ItaasSubscription?): Boolean {
        if (PayTVConfiguration.isAmazonDisabled()) return false

        val isAmazonSubscription = subscription != null && ItaasCatalogCache.hasHardBundle(subscription)

        return isAmazonSubscription
    }

    /**
     * This method is called to launch the flow to activate or subscribe/pay an Amazon account if needed.
     * It calls GvpClient's method to get an amazon token.
     * @param context: The context
     * @param externalUrl: The Amazon URL to the content
     * @param isSubscription A boolean to know if we are doing the flow from the Subscription Fragment
     */
    fun showAmazonFlow(context: Context?, externalUrl: String?, isSubscription: Boolean) {
        // A null context, or a flow already in progress, returns silently. The second call is
        // dropped, not queued.
        if (context == null || showing) return

        // Set before any asynchronous work, so a repeat call during session loading is ignored.
        showing = true

        val activationEnabled = PayTVConfiguration.isAmazonActivationEnabled()
        if(activationEnabled){
            /**
             * If there is an activation url and the flow starts from the Subscription Fragment
             * (hard bundle subscription), an alert with that url is shown to the user
             */
            val activationUrl = PayTVConfiguration.getAmazonActivationUrl()
            // For a subscription with a configured activation URL, only the dialog is shown.
            // showing stays true until ActivationAlertListener clears it.
            if(isSubscription && !activationUrl.isNullOrEmpty()){
                showActivationAlert(context, activationUrl)
            }
            else {
                // Asynchronous. On success the flow continues in getAmazonToken; on failure
                // resetState releases showing.
                GvpClient.requestSession(context, AmazonSessionListener(context, externalUrl))
            }
        }
        else showErrorAlert()
    }

    /**
     * This method just opens amazon app or treats the amazon url as a normal url to a browser.
     * It also tracks it.
     * @param context: The context
     * @param externalUrl: The Amazon URL to the content
     */
    fun showAmazonView(context: Context, externalUrl: String?) {
        Analytics.trackAmazonView(context)
        openAmazonUrl(context, externalUrl)
    }

    /*********************************************
     ******* Auxiliary methods ********
     *********************************************/
    /**
     * This method opens the given url if it is valid, with a suitable app or, if there is none,
     * dispatching it as a normal url. If the given url is not valid, the default url is dispatched
     * instead, and if that one is not valid either, an alert containing an error message is shown.
     * @param context: The context
     * @param url: The url to be opened
     */
    private fun openAmazonUrl(context: Context, url: String?) {
        // Fallback order: given URL, then configured default URL, then the error alert.
        if (DeviceUtils.isValidUrl(url)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If no installed app resolves the intent, the URL is dispatched as a plain link
            // instead.
            if (context.isValidIntent(intent)) {
                context.startActivity(intent)
            } else {
                ReminderScheduler.openUrl(url)
            }
        } else {
            val defaultUrl = PayTVConfiguration.getAmazonDefaultUrl()

            if (DeviceUtils.isValidUrl(defaultUrl)) {
                ReminderScheduler.openUrl(defaultUrl)
            } else {
                showErrorAlert()
            }
        }
    }

    /**
     * This method shows an alert with a url and allows the user to open it
     * @param context: The context
     * @param url: The url we are showing
     */
    private fun showActivationAlert(context: Context, url: String?) {
        val listener = ActivationAlertListener(url)
        DialogUtils.showDialogWithIds(context,
            R.string.amazon_hard_bundle_activation_url_title,
            R.string.amazon_hard_bundle_activation_url_description,
            R.string.amazon_hard_bundle_activation_url_button,
            listener,
            true)
    }

    /**
     * This method is called when an action in amazon or from GO has an error, shows a message and sets showing to false
     */
    private fun showErrorAlert() {
        ReminderScheduler.dispatchError(R.string.amazon_error_default_title, R.string.amazon_error_default_description)
        // Every error path ends here, so an error always releases showing.
        clearShowing()
    }

/*********************************************
 ******* Amazon flow methods ********
 *********************************************/
    /**
     * This method makes the petition to our server to get an amazon token
     * @param context: The context
     * @param externalUrl:The Amazon URL to the content
     * @param session: The user session
     */
    fun getAmazonToken(context: Context, externalUrl: String?, session: GvpSession) {
        val amazonTokenRequest = AmazonTokenRequest(session)
        GvpClient.execute(amazonTokenRequest, AmazonTokenListener(context, externalUrl))
    }

    /**
     * This is the method to process the received amazon token. If the token has no action type or the action type is
     * not one of the handled ones, an error will be shown.
     * Otherwise, 'Activate Account' loads the activation page or shows the activation alert, and 'redirect' opens
     * the given url unless it is "NO_REDIRECT".
     * @param context: The context
     * @param externalUrl: The Amazon URL to the content
     * @param amazonToken: The received token
     */
    fun processAmazonToken(context: Context, externalUrl: String?, amazonToken: AmazonToken) {
        val amazonActionType = amazonToken.action

        if(amazonActionType != null) {
            when (amazonActionType) {
                AmazonActionType.ACTIVATE_ACCOUNT -> {
                    //Let's activate the account Amazon
                    val amazonTokenUrl: String = amazonToken.url
                    val activationUrl = PayTVConfiguration.getAmazonActivationUrl()
                    // With no configured activation URL, the token's own URL is dispatched instead
                    // of showing the dialog.
                    if(activationUrl.isNullOrEmpty()){
                        Analytics.trackActivationPage(context)
                        ReminderScheduler.dispatchActivationUrl(amazonTokenUrl)
                    }
                    else {
                        showActivationAlert(context, activationUrl)
                    }
                }
                // The literal "NO_REDIRECT" suppresses both tracking and opening. showing is still
                // cleared below.
                AmazonActionType.REDIRECT -> {
                    //Let's redirect the user
                    if (externalUrl != "NO_REDIRECT") {
                        // Tracking the redirect
                        Analytics.trackRedirect(context)

                        openAmazonUrl(context, externalUrl)
                    }
                }
                // Handled the same as an unknown action: the error alert only.
                AmazonActionType.AMAZON_COMMERCIAL_ACTION -> {
                    showErrorAlert()
                }
                else -> showErrorAlert()
            }
        }
        else showErrorAlert()
        // Runs on every branch, even after showErrorAlert already cleared showing. It also runs
        // while the activation dialog may still be open.
        clearShowing()
    }
}
