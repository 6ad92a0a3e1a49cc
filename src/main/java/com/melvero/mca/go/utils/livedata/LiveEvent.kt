package com.melvero.mca.go.utils.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MediatorLiveData] that delivers each value set at most once to every observer
 * registered through [observe].
 *
 * @param [T] The type of data held by this instance.
 */
class LiveEvent<T> : MediatorLiveData<T>() {

    private val observers = ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<T>>>()

    /**
     * Wraps an [Observer] and forwards a change only while a new value is pending.
     *
     * @param [T] The type of the data used by the [LiveData].
     */
    private class ObserverWrapper<T>(private val observer: Observer<T>) : Observer<T> {

        // Starts false, so the value already held when observing is not delivered.
        val pending = AtomicBoolean(false)

        fun wraps(other: Observer<T>) = observer === other

        override fun onChanged(t: T?) {
            // Clearing the flag drops re-dispatch of the same value, such as on lifecycle restart.
            if (pending.compareAndSet(true, false))
                observer.onChanged(t)
        }

    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        val wrapper = ObserverWrapper(observer)
        observers[owner]?.let {
            it.add(wrapper)
        } ?: let {
            val set = Collections.newSetFromMap(ConcurrentHashMap<ObserverWrapper<T>, Boolean>())
            set.add(wrapper)
            observers[owner] = set
        }
        // The wrapper is registered, not the given observer.
        super.observe(owner, wrapper)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observers.remove(owner)
        super.removeObservers(owner)
    }


    override fun removeObserver(observer: Observer<T>) {
        observers.forEach { entry ->
            val matched = entry.value.filter { it === observer || it.wraps(observer) }
            if (entry.value.removeAll(matched) && entry.value.isEmpty())
                observers.remove(entry.key)
            matched.forEach { super.removeObserver(it) }
        }
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(t: T?) {
        // Flags must be set before super.setValue, which dispatches synchronously to active
        // observers.
        observers.forEach { entry ->
            entry.value.forEach { observer -> observer.pending.set(true) }
        }
        super.setValue(t)
    }

}
