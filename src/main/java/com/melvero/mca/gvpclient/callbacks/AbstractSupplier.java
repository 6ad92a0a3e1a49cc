package com.melvero.mca.gvpclient.callbacks;

/**
 * Supplies a value when asked.
 */
public abstract class AbstractSupplier<T> {

	public abstract T provideValue();
}
