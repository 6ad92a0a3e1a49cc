package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.usecases.aura.CommonHandlerFactory

/**
 * A singleton factory, but every call builds a new CommonHandlerFactory.
 */
object IsAuraFtucCompletedUseCaseFactory : () -> CommonHandlerFactory {
  override fun invoke(): CommonHandlerFactory = CommonHandlerFactory()
}
