/*
 * A login screen whose views are looked up lazily after setContentView. Clicks call nullable use
 * cases on LoginViewModel, and the view model's LiveData state drives render. Input is checked
 * locally before any use case runs. Local input errors and server error states share the one error
 * text. Either landing state opens HomeActivity and finishes this screen.
 */
package com.melvero.mca.go.login.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.login.viewmodel.LoginState
import com.melvero.mca.go.login.viewmodel.LoginStateGoToWebWithUrl
import com.melvero.mca.go.login.viewmodel.LoginStateLandingHidden
import com.melvero.mca.go.login.viewmodel.LoginStateLandingVisible
import com.melvero.mca.go.login.viewmodel.LoginStateRecoverPasswordSent
import com.melvero.mca.go.login.viewmodel.LoginStateRememberPasswordUrl
import com.melvero.mca.go.login.viewmodel.LoginStateShowConfigurationError
import com.melvero.mca.go.login.viewmodel.LoginStateShowD2PGeoBlocked
import com.melvero.mca.go.login.viewmodel.LoginStateShowError
import com.melvero.mca.go.login.viewmodel.LoginStateShowMessage
import com.melvero.mca.go.login.viewmodel.LoginStateWrongPasswordError
import com.melvero.mca.go.login.viewmodel.LoginViewModel
import com.melvero.mca.go.login.viewmodel.LoginViewModelFactory
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.go.utils.getPayTVApplication
import com.melvero.mca.go.utils.goTo
import ec.movistar.go.R

/**
 * Log in with user name and password; from here a forgotten password is asked for and a new
 * account registered in the in-app web page.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * The factory takes the application's login dependencies, and the !! throws if they are
     * missing. ViewModelProviders keeps the same instance when the activity is recreated.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, LoginViewModelFactory(getPayTVApplication().getLoginDependencies()!!,
                PayTVConfiguration.isPanicMode())).get(LoginViewModel::class.java)
    }

    /**
     * Each lookup happens on first access, which must come after setContentView in onCreate, or
     * findViewById finds nothing.
     */
    private val username by lazy { findViewById<EditText>(R.id.login_username) }
    private val password by lazy { findViewById<EditText>(R.id.login_password) }
    private val error by lazy { findViewById<TextView>(R.id.login_error) }
    private val progress by lazy { findViewById<View>(R.id.login_progress) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.login_button).setOnClickListener { logIn() }
        findViewById<View>(R.id.login_recover).setOnClickListener {
            // A username of only spaces counts as blank. Otherwise the trimmed name is sent, so "
            // ana " becomes "ana".
            if (username.text.isBlank()) showError(getString(R.string.login_empty_username_dialog_message))
            else viewModel.recoverPasswordUsecase?.invoke(username.text.toString().trim())
        }
        // The use cases are nullable, so when one is absent the click does nothing.
        findViewById<View>(R.id.login_register).setOnClickListener { viewModel.inAppRegisterUsecase?.invoke() }
        // Null states are skipped; each non-null state goes to render.
        viewModel.state.observe(this, Observer { it?.let { state -> render(state) } })
        // The splash found a newer version than this supported install: it is recommended once.
        if (savedInstanceState == null && intent.getBooleanExtra("key_new_update_available", false)) {
            // A null savedInstanceState means the activity was just created, so recreating it
            // after a rotation does not show the dialog again.
            PlayerDialogs.showVersionUpdateDialog(this)
        }
    }

    private fun logIn() {
        // The username is trimmed but the password is not, so spaces in a password are kept.
        val user = username.text.toString().trim()
        val pass = password.text.toString()
        when {
            // The username is checked first: with both fields empty, only the username message is
            // shown.
            user.isEmpty() -> showError(getString(R.string.login_empty_username_dialog_message))
            pass.isEmpty() -> showError(getString(R.string.login_empty_pass_dialog_message))
            else -> {
                error.visibility = View.GONE
                // The spinner stays visible until a state arrives that calls showError or leads to
                // the landing branch.
                progress.visibility = View.VISIBLE
                viewModel.loginUsecase?.invoke(user, pass)
            }
        }
    }

    private fun showError(message: String?) {
        // Hiding the spinner here ends it for every error and message state.
        progress.visibility = View.GONE
        error.text = message
        error.visibility = View.VISIBLE
    }

    private fun render(state: LoginState) {
        when (state) {
            is LoginStateShowError -> showError(state.message)
            is LoginStateShowConfigurationError -> showError(state.message)
            is LoginStateShowMessage -> showError(state.message)
            // The wrong-password state has no message of its own, so a generic text is shown.
            LoginStateWrongPasswordError -> showError(getString(R.string.generic_error_message))
            LoginStateShowD2PGeoBlocked -> showError(getString(R.string.login_error_dialog_geoblocking_message))
            is LoginStateRecoverPasswordSent -> showError(getString(R.string.login_recover_password_sent))
            is LoginStateRememberPasswordUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(state.url)))
            is LoginStateGoToWebWithUrl -> goTo(LoginInAppWebActivity::class.java,
                    LoginInAppWebActivity.getBundle(state.operation, state.url))
            LoginStateLandingHidden, LoginStateLandingVisible -> {
                progress.visibility = View.GONE
                goTo(HomeActivity::class.java, HomeActivity.getBundle())
                // Finishing keeps Back from returning to the login screen once the user is in.
                finish()
            }
            else -> {}
        }
    }
}
