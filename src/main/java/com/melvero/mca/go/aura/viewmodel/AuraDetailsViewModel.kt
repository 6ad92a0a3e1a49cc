/*
 * Holds the catalog item being shown and publishes it paired with the latest detail state. Three
 * observers, created here with this view model, turn VOD movie, VOD series and live states into
 * AuraDetailState and call setState. setState emits only after currentItem is set, so currentItem
 * must be assigned before those observers deliver, or their updates are lost.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.LiveDetailUseCase
import com.melvero.mca.go.aura.callbacks.SeriesDetailUseCase
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.common.viewmodel.BaseViewModel
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

class AuraDetailsViewModel(
        val mMovieUseCase: AuraDetailUseCase,
        val mSeriesUseCase: SeriesDetailUseCase,
        val mLiveUseCase: LiveDetailUseCase
) : BaseViewModel() {

    var currentItem: ItaasGenericCatalogItem? = null

    companion object {
        private val TAG = AuraDetailsViewModel::class.java.simpleName
    }

    /**
     * Every emission pairs the item with its state, so observers of state always get both
     * together.
     */
    private val _state: MutableLiveData<Pair<ItaasGenericCatalogItem, AuraDetailState>> = MutableLiveData()
    val state: LiveData<Pair<ItaasGenericCatalogItem, AuraDetailState>> = _state.toSingleEvent()

    override fun onCleared() {
        super.onCleared()
        // Clears the stored pair on destruction; setting value directly needs the main thread.
        _state.value = null
    }


    /**
     * Does nothing when currentItem or activityState is null; a state arriving before currentItem
     * is assigned is neither emitted nor kept.
     */
    fun setState(activityState: AuraDetailState?) {
        currentItem?.let {
            if (activityState != null) {
                _state.value = Pair(it, activityState)
            }
        }
    }

    var mVodMovieObserver: Observer<AuraDetailVODState> = VodMovieObserver(this)

    var mLiveDetailObserver: Observer<AuraDetailLiveState> = AuraDetailLiveObserver(this)

    var mVodSeriesObserver: Observer<AuraDetailVODState> = VodSeriesObserver(this)
}
