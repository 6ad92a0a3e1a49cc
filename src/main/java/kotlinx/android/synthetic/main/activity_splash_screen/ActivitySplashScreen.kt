// The view properties Kotlin Android Extensions would generate for layout activity_splash_screen.
package kotlinx.android.synthetic.main.activity_splash_screen

import android.app.Activity
import android.view.View
import ec.movistar.go.R

val Activity.loading: View get() = findViewById(R.id.loading)
