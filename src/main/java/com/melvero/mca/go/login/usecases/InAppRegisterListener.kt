/*
 * Receives the in-app register URL result and turns it into state on its use case: a non-null URL
 * becomes an auto-login register success, while a null URL or a failure becomes an error message.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.login.activities.LoginInAppWebActivityOperation
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class InAppRegisterListener(private val useCase: InAppRegisterUseCaseImpl) : GvpRequestListener<String>() {

  override fun onGvpSuccess(url: String?) {
    if (url != null)
      useCase.state.postValue(InAppRegisterSuccessState(LoginInAppWebActivityOperation.REGISTER_AUTOLOGIN, url))
    else
      useCase.postErrorMessage(useCase.errorMessage)
  }

  override fun onGvpFailure(exception: GvpException?) {
    InAppRegisterUseCaseImpl.sendError(useCase, exception)
  }

}
