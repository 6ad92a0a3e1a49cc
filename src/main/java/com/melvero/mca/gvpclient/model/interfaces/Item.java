/*
 * Root of the item interfaces: anything identified by a long id.
 */
package com.melvero.mca.gvpclient.model.interfaces;

public interface Item {
	long getId();
}
