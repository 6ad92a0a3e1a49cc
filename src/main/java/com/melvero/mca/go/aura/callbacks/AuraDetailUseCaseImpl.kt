/*
 * Turns a catalogue item into one detail-screen state for the Aura view. invoke stores the item,
 * fetches the user's rights and subscriptions, and hands them to processContentRights. Its
 * purchase callbacks either post a state directly or, when rights are granted, go through
 * checkPlay for a play-rights check. Every outcome reaches observers through setAuraState, which
 * posts to the private LiveData behind auraState.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.amazon.AmazonDelegate
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.DefaultVodState
import com.melvero.mca.go.aura.viewmodel.state.ExternalCatchupState
import com.melvero.mca.go.aura.viewmodel.state.PlayState
import com.melvero.mca.go.aura.viewmodel.state.SvodState
import com.melvero.mca.go.aura.viewmodel.state.TvodState
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.content.subscriptions.listeners.PurchaseListener
import com.melvero.mca.go.detail.controllers.PlayRightsController
import com.melvero.mca.go.subscriptions.PurchaseController
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription

class AuraDetailUseCaseImpl(private val context: Context?) : AuraDetailUseCase {

    companion object {

        private val TAG = AuraDetailUseCase::class.java.simpleName

        /**
         * Both lists may be empty, which is what a failed rights lookup produces. The cast to
         * CommercializationItem here, and the one to VoDItem in onProceed, throw
         * ClassCastException unless the stored item implements those interfaces.
         */
        private fun processContentRights(useCase: AuraDetailUseCaseImpl, userSubscriptions: List<Subscription>, userRights: List<UserRight>) {
            PurchaseController(useCase.context, useCase.item as CommercializationItem, userRights, userSubscriptions)
                    .start(object : PurchaseListener {

                        // Built once, when the listener object is created and before start runs.
                        // Every callback therefore wraps the same playable item, derived from the
                        // stored item and the rights list.
                        val playable = VodPlayableItem.fromGenericCatalogItem(useCase.item, userRights)

                        override fun onSubscriptionsLoaded(compatiblesSubscriptions: List<ItaasSubscription>?) {
                            useCase.setAuraState(SvodState(playable))
                        }

                        override fun onRightsGranted() {
                            checkPlay(useCase, playable)
                        }

                        override fun onPurchaseCompleted(pricingModelList: List<*>?) {
                            useCase.setAuraState(TvodState(playable))
                        }

                        override fun onProceed() {
                            // Amazon content, as judged by AmazonDelegate, gets DefaultVodState;
                            // every other item gets ExternalCatchupState.
                            useCase.setAuraState(if (AmazonDelegate.isAmazonContent(useCase.item as VoDItem)) DefaultVodState(playable) else ExternalCatchupState(playable))
                        }

                        override fun onTvodServiceEnabled() {
                            useCase.setAuraState(DefaultVodState(playable))
                        }

                        override fun onPurchaseError() {
                            useCase.setAuraState(DefaultVodState(playable))
                        }
                    })
        }

        /**
         * Reached only from onRightsGranted, so the play-rights check runs only after the purchase
         * controller has reported granted rights.
         */
        private fun checkPlay(useCase: AuraDetailUseCaseImpl, playableItem: VodPlayableItem) {
            // Expired content gets no play action; playable content, with or without a warning,
            // gets PlayState.
            PlayRightsController(playableItem).start(object : PlayRightsListener {
                override fun onExpiredContent() {
                    useCase.setAuraState(DefaultVodState(playableItem))
                }

                override fun onPlayableContent() {
                    useCase.setAuraState(PlayState(playableItem))
                }

                override fun onWarningPlayback() {
                    useCase.setAuraState(PlayState(playableItem))
                }
            })
        }
    }

    /**
     * Backing store for auraState; it is private, so setAuraState is the only writer.
     */
    private val state = MutableLiveData<AuraDetailVODState>()

    /**
     * Observers read the stream that toSingleEvent derives from state, not state itself.
     */
    override val auraState: LiveData<AuraDetailVODState> = state.toSingleEvent()

    /**
     * Set at the start of invoke and read later by the companion callbacks; reading it before any
     * invoke call throws UninitializedPropertyAccessException.
     */
    private lateinit var item: ItaasGenericCatalogItem

    override fun invoke(item: ItaasGenericCatalogItem) {
        this.item = item

        // With a null context nothing is requested and no state is ever posted.
        context?.let {
            UserRightsCache.requestUserRights(it, object : UserRightsListener {
                // Null lists from the cache become empty lists. The argument order switches to
                // subscriptions first to match processContentRights.
                override fun onUserRights(userRights: List<UserRight>?, userSubscriptions: List<Subscription>?) {
                    processContentRights(this@AuraDetailUseCaseImpl,
                            userSubscriptions.orEmpty(),
                            userRights.orEmpty())
                }

                // A failed rights lookup is treated as a user with no rights and no subscriptions,
                // so the purchase flow still runs.
                override fun onUserRightsError() {
                    processContentRights(this@AuraDetailUseCaseImpl,
                            ArrayList(),
                            ArrayList())
                }
            })
        }
    }

    /**
     * Posts null as the state, so observers receive null instead of the last screen state.
     */
    override fun onClear() {
        setAuraState(null)
    }

    /**
     * postValue lets the callbacks call this from any thread; the value is delivered on the main
     * thread. If several values are posted before it runs, only the last is dispatched.
     */
    private fun setAuraState(state: AuraDetailVODState?) {
        this.state.postValue(state)
    }
}
