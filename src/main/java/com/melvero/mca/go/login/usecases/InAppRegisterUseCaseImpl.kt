/*
 * Runs the in-app register request and reports its outcome as LiveData state. invoke sends the
 * request with the access-token listener. Listeners report back through state or postErrorMessage,
 * and observers read only the wrapped inAppRegisterState. onClear drops both listeners and the
 * context reference, so it belongs at the end of the use case's life.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.requests.register.InAppRegisterRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import java.lang.ref.WeakReference

class InAppRegisterUseCaseImpl(internal val context: WeakReference<Context>,
                               internal val errorMessage: String) : InAppRegisterUseCase {
  internal val state = MutableLiveData<InAppRegisterUseCaseState>()
  /**
   * Observers see state only through the toSingleEvent wrapper, while listeners post to state
   * directly.
   */
  override val inAppRegisterState: LiveData<InAppRegisterUseCaseState> = state.toSingleEvent()

  private var accessTokenListener: GvpRequestListener<AccessToken>? = InAppRegisterLoginListener(this)
  internal var urlListener: GvpRequestListener<String>? = InAppRegisterListener(this)

  override fun invoke() = GvpClient.execute(InAppRegisterRequest(GvpClient.getConfiguration()), accessTokenListener)

  override fun onClear() {
    urlListener = null
    accessTokenListener = null
    context.clear()
  }

  /**
   * postValue lets listeners report from any thread, and LiveData delivers the value on the main
   * thread.
   */
  internal fun postErrorMessage(message: String) = state.postValue(InAppRegisterErrorState(message))

  companion object {
    fun sendError(useCase: InAppRegisterUseCaseImpl, exception: GvpException?) {
      // With a null exception the safe call yields null, so the stored generic text is posted.
      val errorMessage = exception?.messageOr(useCase.errorMessage) ?: useCase.errorMessage
      useCase.postErrorMessage(errorMessage)
    }
  }
}
