/*
 * Forwards the first change to the wrapped observer, then unregisters itself from source so later
 * changes are ignored.
 */
package com.melvero.mca.go.utils.livedata

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

class ObserveOnceObserver<T>(val source : LiveData<T>, val observer : Observer<T>) : Observer<T> {
    override fun onChanged(t: T?) {
        observer.onChanged(t)
        source.removeObserver(this)
    }

}
