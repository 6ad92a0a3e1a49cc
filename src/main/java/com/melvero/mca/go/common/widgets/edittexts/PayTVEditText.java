package com.melvero.mca.go.common.widgets.edittexts;

import android.content.Context;
import android.widget.EditText;

/**
 * The app's text field (PIN entry in the purchase and cancellation dialogs).
 */
public class PayTVEditText extends EditText {

    public PayTVEditText(Context context) {
        super(context);
    }
}
