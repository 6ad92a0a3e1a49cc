/*
 * Once the user profile arrives, decides whether content of the given age rating needs a PIN and
 * which CheckPinUseCase dialog to open. A PIN is required only when the rating is non-null,
 * non-zero and at least the user's minimum age rating; otherwise success is reported at once. For
 * example, rating 16 with minimum 12 asks for the PIN, rating 8 with minimum 12 does not, and
 * rating 0 never does.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.go.player.preferences.PlayerPreferences
import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.AgeRating
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class CheckPinUserListener(private val useCase: CheckPinUseCase,
        private val ageRating: AgeRating?
): UserListener {
    override fun onGetUserSuccess(user: User) {
        if (ageRating != null && ageRating.age != 0 && ageRating.age >= user.minimumAgeRating) {
            // The setup dialog is chosen only when the server reports first use and the device has
            // not recorded a configured PIN.
            if (user.isFirstUse(PinType.PARENTALCONTROL) && !PlayerPreferences.isParentalPinConfigured(useCase.contextReference.get())) {
                CheckPinUseCase.onD2PCheckParentalPermissionFirstTime(useCase)
            } else {
                CheckPinUseCase.onD2PCheckParentalPermission(useCase)
            }
        } else {
            useCase.callback?.onSuccess()
        }
    }

    /**
     * A failure is only logged; no callback method is called.
     */
    override fun onGetUserFailure(exception: GvpException) {
        CheckPinUseCase.addEvent(AnalyticsEventType.PLAYER_ERROR_GVP,
                exception.code, "GetUser: " + exception.message)
    }
}
