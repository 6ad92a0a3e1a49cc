/*
 * Stand-in for the Google Cast framework's IntroductoryOverlay (the framework's overlay needs
 * Google Play services and the androidx route button, not on this host): a first-use hint shown as
 * a text over the activity, pointing at the cast item or button; tapping it dismisses it. With
 * setSingleTime it is shown once per app install.
 */
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroductoryOverlay {
    private static final String PREFS = "googlecast-introOverlayShown";

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private final Builder builder;
    private TextView hint;

    IntroductoryOverlay(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (builder.singleTime && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREFS, false)) {
            return;
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(PREFS, true).apply();
        hint = new TextView(activity);
        if (builder.titleRes != 0) {
            hint.setText(builder.titleRes);
        }
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(hint);
    }

    public void remove() {
        if (hint != null && hint.getParent() != null) {
            ((ViewGroup) hint.getParent()).removeView(hint);
            hint = null;
            if (builder.listener != null) {
                builder.listener.onOverlayDismissed();
            }
        }
    }

    public static class Builder {
        final Activity activity;
        int titleRes;
        boolean singleTime;
        OnOverlayDismissedListener listener;

        public Builder(Activity activity, MenuItem menuItem) {
            this.activity = activity;
        }

        public Builder(Activity activity, View button) {
            this.activity = activity;
        }

        public Builder setTitleText(int resId) {
            titleRes = resId;
            return this;
        }

        public Builder setSingleTime() {
            singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener l) {
            listener = l;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
