/*
 * Swipe handler that pages through the login activity's screens. A left swipe moves one page
 * forward and a right swipe one page back, and each move is redrawn through showCurrentPage.
 */
package com.melvero.mca.go.login.oidc.activities

import android.content.Context
import com.melvero.mca.go.common.utils.OnSwipeTouchListener

/**
 * Listener to detect right and left finger swipes.
 */
class LoginOidcSwipeListener(private val activity: LoginOidcActivity, context: Context) : OnSwipeTouchListener(context) {

    override fun onSwipeLeft() {
        // The upper bound is inclusive: with a max page of 2, a left swipe on page 2 does nothing.
        if (this@LoginOidcSwipeListener.activity.getCurrentPage() < this@LoginOidcSwipeListener.activity.getMaxPage()) {
            this@LoginOidcSwipeListener.activity.setCurrentPage(this@LoginOidcSwipeListener.activity.getCurrentPage() + 1)
            this@LoginOidcSwipeListener.activity.getCurrentPage()
            this@LoginOidcSwipeListener.activity.showCurrentPage()
        }
    }

    override fun onSwipeRight() {
        // Page 0 is the lowest page, so swiping right there leaves the page unchanged.
        if (this@LoginOidcSwipeListener.activity.getCurrentPage() > 0) {
            this@LoginOidcSwipeListener.activity.setCurrentPage(this@LoginOidcSwipeListener.activity.getCurrentPage() - 1)
            this@LoginOidcSwipeListener.activity.getCurrentPage()
            this@LoginOidcSwipeListener.activity.showCurrentPage()
        }
    }
}
