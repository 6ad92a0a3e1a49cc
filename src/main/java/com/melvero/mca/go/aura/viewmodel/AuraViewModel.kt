/*
 * Runs the view-model side of a voice assistant conversation and publishes each step as an
 * AuraState through one LiveData. Speech-manager states, the first-time-use checks and the
 * authentication answer reach onHandleState through observer objects built in init. A ResultState
 * stops recognition and triggers a user data request, whose handler sends the message or ends the
 * conversation. mAuraManager answers through onMessage, onError and onClosed, which act only when
 * the current state allows. Content picks are held in pick and run once in onCleared, after a
 * final user data request closes the conversation.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.melvero.mca.aura.callbacks.AuraAnalytics
import com.melvero.mca.aura.callbacks.AuraManagerCallback
import com.melvero.mca.aura.model.Attachment
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.type.ModalityType
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.aura.model.ui.UIScreen
import com.melvero.mca.aura.utils.AuraStatusCodes
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.aura.animation.AuraRequestDeviceManager
import com.melvero.mca.go.aura.animation.AuraSpeechManager
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCase
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCase
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCase
import com.melvero.mca.go.aura.callbacks.SetAuraFTUCompletedUseCase
import com.melvero.mca.go.aura.viewmodel.state.AuraConversation
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailNoActionState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraErrorStateGeneric
import com.melvero.mca.go.aura.viewmodel.state.AuraErrorStateRetry
import com.melvero.mca.go.aura.viewmodel.state.AuraReadyState
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.ClickStateAction
import com.melvero.mca.go.aura.viewmodel.state.ConversationState
import com.melvero.mca.go.aura.viewmodel.state.AuraEndConversationState
import com.melvero.mca.go.aura.viewmodel.state.IdleState
import com.melvero.mca.go.aura.viewmodel.state.ListeningState
import com.melvero.mca.go.aura.viewmodel.state.MicOff
import com.melvero.mca.go.aura.viewmodel.state.MicOn
import com.melvero.mca.go.aura.viewmodel.state.ResultRequestState
import com.melvero.mca.go.aura.viewmodel.state.ResultState
import com.melvero.mca.go.aura.viewmodel.state.TerminateAction
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCase
import com.melvero.mca.go.common.viewmodel.BaseViewModel
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.utils.livedata.addObserverForever
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.MediaType
import kotlinx.coroutines.launch

/**
 * Only the speech manager and the two first-time-use cases are nullable; every use of them is
 * guarded with ?. or let, so without a speech manager the mic button does nothing.
 */
class AuraViewModel(private val mAuraSpeechManager: AuraSpeechManager?,
                    private val mIsAuraFTUCompleted: IsAuraFTUCompletedUseCase?,
                    internal val mSetAuraFTUCompleted: SetAuraFTUCompletedUseCase?,
                    internal val mAuraUserDataUseCase: AuraUserDataUseCase,
                    internal val mMovieUseCase: AuraDetailUseCase,
                    private val mAuraExternalCatchupUseCase: AuraExternalCatchupUseCase,
                    internal val mAuraAuthenticationUseCase: AuraAuthenticationUseCase,
                    private val mAuraManager: AuraAnalytics, private val mAuraRequestDeviceManager: AuraRequestDeviceManager) : BaseViewModel(), AuraManagerCallback {

    companion object {
        internal val TAG: String = AuraViewModel::class.java.simpleName
    }

    internal var hasRejectedPermission: Boolean = false
    internal var auraDetailObserver: Observer<AuraDetailVODState>? = null
    /**
     * Set by processResult and onCleared, and read by onClosed and onMessage, so it must be
     * assigned before those callbacks arrive.
     */
    internal lateinit var mCurrentState: AuraReadyState
    internal var userRigths: List<UserRight>? = null

    /**
     * Every write goes through setState; the public state is derived from this with toSingleEvent.
     */
    internal val _state = MutableLiveData<AuraState>()
    /**
     * Reused by the TerminateAction branch of onHandleState to restart the manager, and passed to
     * the first-time-use check in initObservers.
     */
    internal var mAuraId = ""
    internal var mUserFirstName = ""
    val state: LiveData<AuraState> = _state.toSingleEvent()

    internal var isAuraFTUCompleteObserver: Observer<AuraState>? = null
    internal var setAuraFTUCompleteObserver: Observer<AuraState>? = null
    internal var auraSpeechObserver: Observer<AuraState>? = null
    private var userLookupListener: UserListener? = null
    internal var authenticationObserver: Observer<AuraState>? = null
    internal var auraUserSubscriptionsObserver: Observer<AuraState>? = null

    /**
     * The user's pick (play, open a detail page). The screen under the assistant takes events only
     * while resumed, so the pick is posted once the assistant is gone (the view model is cleared).
     */
    internal var pick: (() -> Unit)? = null

    init {
        isAuraFTUCompleteObserver = AuraStateObserver(this)
        setAuraFTUCompleteObserver = AuraStateObserver2(this)
        auraSpeechObserver = AuraStateRelay(this)
        authenticationObserver = AuraStateRelayAlt(this)
        auraUserSubscriptionsObserver = AuraReadyStateHandler(this)

        // Both the Aura URL and the API key must be non-empty to start the user lookup; otherwise
        // a retry error is posted at once. The manager listener is set in both branches, so
        // callbacks still arrive either way.
        if (PayTVConfiguration.getAuraUrl().isNullOrEmpty().not() && PayTVConfiguration.getAuraApiKey().isNullOrEmpty().not()) {
            userLookupListener = AuraUserLookupListener(this)
            AppListeners.getInstance(PayTVApplication.getInstance()).addUserListener(userLookupListener!!)
            mAuraManager.setListener(this)
        } else {
            setState(AuraError(AuraErrorStateRetry))
            mAuraManager.setListener(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelRecognizer()
        // The same observer instance is attached to two sources, the first-time-use check and the
        // authentication use case, so it is detached from both.
        isAuraFTUCompleteObserver?.run { mIsAuraFTUCompleted?.auraState?.removeObserver(this); mAuraAuthenticationUseCase.auraState.removeObserver(this) }
        isAuraFTUCompleteObserver = null
        setAuraFTUCompleteObserver?.run { _state.removeObserver(this) }
        setAuraFTUCompleteObserver = null
        // This observer is likewise removed from both the speech manager state and the
        // set-first-time-use state.
        auraSpeechObserver?.run { mAuraSpeechManager?.state?.removeObserver(this); mSetAuraFTUCompleted?.auraState?.removeObserver(this) }
        auraSpeechObserver = null
        auraDetailObserver = null
        authenticationObserver?.run { _state.removeObserver(this) }
        authenticationObserver = null
        // Set before user data is requested again, so the user data handler ends the open
        // conversation.
        mCurrentState = AuraEndConversationState
        // Attached forever, so it outlives this cleared view model until reinitAura detaches it.
        auraUserSubscriptionsObserver?.run { mAuraUserDataUseCase.auraState.addObserverForever(this) }
        mAuraUserDataUseCase.invoke()
        // Runs after the close request is started, so at most one pick runs, and only once,
        // because pick is cleared right after.
        pick?.invoke()
        pick = null
    }

    internal fun startCoroutine() {
        launch {
            removeObserverCoroutine()
        }
    }

    /**
     * Only a ResultState causes work; any other ready state has already been posted by
     * onHandleState and is ignored here. The result is stored so that onMessage can read it back
     * when the answer arrives.
     */
    internal fun processResult(state: AuraReadyState) {
        when (state) {
            is ResultState -> {
                cancelRecognizer()
                setState(AuraStateReady(ResultRequestState(state.result)))
                this.mCurrentState = state
                auraUserSubscriptionsObserver?.run { mAuraUserDataUseCase.auraState.addObserverForever(this) }
                mAuraUserDataUseCase.invoke()
            }
            else -> Unit
        }
    }

    private fun initAuraManager(userName: String,
                                auraId: String) {
        mAuraManager.init(userName, auraId)
    }

    /**
     * true opens the conversation with the mic on (first start); false, used after
     * TerminateAction, opens it with the mic off.
     */
    private fun initConversation(isFirstInit: Boolean) {
        if (isFirstInit) {
            setState(AuraConversation(MicOn))
        } else {
            setState(AuraConversation(MicOff))
        }
    }

    fun onAuraButtonClick() {
        // Reads the last published value; because setState posts, a state set just before may not
        // be visible yet.
        val currentState = state.value
        mAuraSpeechManager?.apply {
            // Three cases: listening cancels and shows the mic off; any non-ready state starts
            // recognition; a ready state that is not listening is left alone.
            if (currentState is AuraStateReady && currentState.readyState is ListeningState) {
                mAuraSpeechManager.cancel()
                this@AuraViewModel.setState(AuraConversation(MicOff))
            } else if (currentState !is AuraStateReady) {
                mAuraSpeechManager.start()
            }
        }
    }

    internal fun cancelRecognizer() {
        mAuraSpeechManager?.cancel()
    }

    override fun onMessage(messageResponse: String?, attachments: List<Attachment>) {
        if (state.value is AuraStateReady) {
            // Relies on processResult having stored the ResultState whose ready state is being
            // shown.
            val result = (mCurrentState as ResultState).result
            // Only the first attachment is used. The let block always yields a value (the launched
            // job or Unit), so the text-only branch runs only when there are no attachments; a
            // first attachment that is not AuraCustomData yields no answer.
            attachments.firstOrNull()?.let {
                val content = it.getContent()
                when (content) {
                    is AuraCustomData -> {
                        launch { ConversationAnswerAttachmentBlock(content, this@AuraViewModel, result, messageResponse)() }
                    }
                    else -> Unit
                }
            } ?: run {
                launch { ConversationAnswerTextBlock(this@AuraViewModel, result, messageResponse)() }
            }
        }
    }

    override fun onError(message: String, errorCode: Int) {
        if (state.value is AuraStateReady) {
            // Forbidden errors are ignored. Unauthorized and payment-required map to the retry
            // error; every other code maps to the generic error.
            if (errorCode != AuraStatusCodes.getForbiddenCode()) {
                if (errorCode == AuraStatusCodes.getUnauthorizedCode() || errorCode == AuraStatusCodes.getPaymentRequiredCode()) {
                    setState(AuraError(AuraErrorStateRetry))
                } else {
                    setState(AuraError(AuraErrorStateGeneric))
                }
            }
        }
    }

    override fun onClosed(code: Int) {
        // A close while idle or while ending the conversation is expected and only starts the
        // observer cleanup; any other close is shown as a generic error unless the code is
        // forbidden.
        if (mCurrentState is IdleState || mCurrentState is AuraEndConversationState) {
            startCoroutine()
        } else if (code != AuraStatusCodes.getForbiddenCode()) {
            setState(AuraError(AuraErrorStateGeneric))
        }
    }


    internal fun setState(auraState: AuraState?) {
        // postValue may be called from any thread; the value is delivered later on the main
        // thread, and if several posts happen before delivery, only the last one is seen.
        _state.postValue(auraState)
    }

    fun playVoD(playableItem: VodPlayableItem, mediaType: MediaType, trackId: String?, uxReference: String?) {
        // Each pick posts ClickStateAction and replaces any earlier stored pick, so only the
        // latest pick runs when the view model is cleared.
        setState(ClickStateAction)
        pick = { PlaybackStarter.startPlayback(playableItem, mediaType, trackId, uxReference, AnalyticsEventType.UNKNOWN) }
    }

    fun loadLiveDetail(item: LiveSchedule, trackId: String?, uxReference: String?) {
        setState(ClickStateAction)
        pick = { ContentTracker.openLiveDetail(item, trackId, uxReference, AnalyticsEventType.UNKNOWN, -1, AnalyticsContentType.UNKNOWN) }
    }

    fun loadVoDDetail(item: VoDItem, trackId: String?, uxReference: String?) {
        setState(ClickStateAction)
        pick = { ContentTracker.openVoDDetail(item, trackId, uxReference, AnalyticsEventType.UNKNOWN, -1, AnalyticsContentType.UNKNOWN) }
    }

    fun openExternalCatchup(item: ItaasGenericCatalogItem) {
        setState(ClickStateAction)
        pick = { mAuraExternalCatchupUseCase?.invoke(item) }
    }

    fun onAuraDetailNoAction() {
        // Posts a state but stores no pick, so an earlier pick stays pending.
        setState(AuraDetailNoActionState)
    }

    fun playLive(liveChannel: LiveChannel?, trackId: String?, uxReference: String?) {
        // A null channel still posts ClickStateAction but leaves the earlier pick in place.
        setState(ClickStateAction)
        if (liveChannel != null) {
            pick = { PlaybackStarter.playLive(liveChannel.id, trackId, uxReference, AnalyticsEventType.UNKNOWN) }
        }
    }

    internal fun initObservers() {
        // The first-time-use check is run with mAuraId as it is at the moment of the call, after
        // its observer is attached, so its answer is not missed.
        mIsAuraFTUCompleted?.let { useCase ->
            isAuraFTUCompleteObserver?.let { useCase.auraState.addObserverForever(it) }
            useCase(mAuraId)
        }
        mAuraSpeechManager?.let { speechManager ->
            auraSpeechObserver?.let { speechManager.state.addObserverForever(it) }
        }
    }

    internal fun onHandleState(state: AuraState?) {
        // The state is published before it is dispatched, so the UI sees every state, including
        // ones that then trigger more work.
        setState(state)
        when (state) {
            is AuraStateReady -> processResult(state.readyState)
            is AuraError -> cancelRecognizer()
            // TerminateAction restarts the manager with the stored name and id and reopens with
            // the mic off; a ConversationState supplies its own name and id and opens with the mic
            // on.
            TerminateAction -> {
                initAuraManager(mUserFirstName, mAuraId)
                initConversation(false)
            }
            is ConversationState -> {
                initAuraManager(state.userName, state.auraId)
                initConversation(true)
            }
            else -> Unit
        }
    }

    internal fun reinitAura() {
        // The user data answer has been used; the handler is attached again by the next request.
        auraUserSubscriptionsObserver?.let { mAuraUserDataUseCase.auraState.removeObserver(it) }
    }

    /**
     * Unregisters the user listener once; a second call finds it null and does nothing.
     */
    internal fun removeObserverSubscription() {
        userLookupListener?.let { AppListeners.getInstance(PayTVApplication.getInstance()).removeUserListener(it) }
        userLookupListener = null
    }

    internal fun sendMessage(message: String,
                             type: UIAuraRequestType,
                             user: User?,
                             userSubscriptions: List<Subscription>,
                             userRights: List<UserRight>) {
        // The screen is always empty. TEXT and AUDIO keep their own modality and every other
        // request type is sent as FORM. Subscription ids get a "SUB" prefix, so id 42 becomes
        // "SUB42", and rights are sent as catalog item id strings.
        mAuraManager.sendMessage(message, mAuraRequestDeviceManager.newUIDataRequest(type,
                UIScreen("", emptyList()),
                when (type) {
                    UIAuraRequestType.TEXT -> ModalityType.TEXT
                    UIAuraRequestType.AUDIO -> ModalityType.AUDIO
                    else -> ModalityType.FORM
                },
                user,
                userSubscriptions.map { "SUB" + it.id },
                userRights.map { it.catalogItemId.toString() },
                emptyList()))
    }

    internal fun sendEndConversation(user: User?,
                                     userSubscriptions: List<Subscription>,
                                     userRights: List<UserRight>) {
        // Builds the same payload as sendMessage, with the type and modality fixed to TEXT, and
        // hands it to close instead of sendMessage.
        mAuraManager.close(
                mAuraRequestDeviceManager.newUIDataRequest(UIAuraRequestType.TEXT,
                        UIScreen("", emptyList()),
                        ModalityType.TEXT,
                        user,
                        userSubscriptions.map { "SUB" + it.id },
                        userRights.map { it.catalogItemId.toString() },
                        emptyList()))
    }
}
