/*
 * Declares an empty singleton object with no members or state.
 */
package com.melvero.mca.aura.utils.http

object ApiClientCompanion
