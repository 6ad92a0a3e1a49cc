package com.melvero.mca.go.common.widgets.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button of the detail screens: its label (and icon) laid out inside.
 */
public class ButtonLayout extends LinearLayout {

    public ButtonLayout(Context context) {
        super(context);
    }

    public ButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView label;

    public void setText(@StringRes int text) {
        label().setText(text);
    }

    public void setTextAndImageResource(@StringRes int text, @DrawableRes int image) {
        setTextAndImageResource(getContext().getString(text), image);
    }

    /** The label with an icon before it (0: none). */
    public void setTextAndImageResource(String text, @DrawableRes int image) {
        label().setText(text);
        label().setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
    }

    /** Back to no label and no icon. */
    public void reset() {
        setTextAndImageResource("", 0);
    }

    /** The main button of its screen is drawn as selected. */
    public void setPrimaryButton(boolean primary) {
        setSelected(primary);
    }

    private TextView label() {
        if (label == null) {
            label = new TextView(getContext());
            addView(label);
        }
        return label;
    }
}
