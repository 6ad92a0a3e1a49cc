/*
 * Builds a landing use case on each call, reading device info from the module context at that
 * moment.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.common.device.DeviceUtils

internal class LandingUseCaseFactory(private val module: LoginDependencies) : () -> LandingUsecaseImpl {
  override fun invoke(): LandingUsecaseImpl {
    val deviceInfo = DeviceUtils.getDeviceInfo(module.context)

    return LandingUsecaseImpl(deviceInfo)
  }
}
