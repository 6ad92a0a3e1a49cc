/*
 * Reports that an operation finished without a result, or that it failed.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

public
interface SimpleCompletionCallback {

  void onComplete();

  void onError(GvpException exception);
}
