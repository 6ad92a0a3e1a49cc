/*
 * Shared use-case contract with one onClear hook for the owner to call.
 */
package com.melvero.mca.go.common.usecases

interface UseCase {

    fun onClear()
}
