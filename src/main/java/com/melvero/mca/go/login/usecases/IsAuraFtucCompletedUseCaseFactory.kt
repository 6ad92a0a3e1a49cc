package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCaseImpl

/**
 * A singleton factory, but every call builds a new IsAuraFTUCompletedUseCaseImpl.
 */
object IsAuraFtucCompletedUseCaseFactory : () -> IsAuraFTUCompletedUseCaseImpl {
  override fun invoke(): IsAuraFTUCompletedUseCaseImpl = IsAuraFTUCompletedUseCaseImpl()
}
