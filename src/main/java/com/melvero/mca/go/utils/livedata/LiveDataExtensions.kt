/*
 * Helpers for registering LiveData observers without duplicates, by first removing earlier
 * registrations, and for republishing a source's values through a LiveEvent or an existing
 * MediatorLiveData.
 */
package com.melvero.mca.go.utils.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

fun <T> LiveData<T>.addObserver(owner: LifecycleOwner, observer: Observer<T>) {
    // Clears all observers of this owner, not just earlier copies of this one.
    removeObservers(owner)
    observe(owner, observer)
}

fun <T> LiveData<T>?.addObserverForever(observer: Observer<T>) {
    this?.removeObserver(observer)
    this?.observeForever(observer)
}

fun <T> LiveData<T>.toSingleEvent(): LiveData<T> {
    val result = LiveEvent<T>()
    result.addSource(this) { result.value = it }
    return result
}

fun <T> MediatorLiveData<T>.addNewSource(liveData: LiveData<T>): MediatorLiveData<T> {
    addSource(liveData) { data ->
        value = data
    }
    return this
}
