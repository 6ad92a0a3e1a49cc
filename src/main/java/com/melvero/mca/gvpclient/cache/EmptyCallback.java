/*
 * Marker interface with no methods, used here only as a field type.
 */
package com.melvero.mca.gvpclient.cache;

public
interface EmptyCallback {
}
