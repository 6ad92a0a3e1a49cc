package com.melvero.mca.go.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The rent button of a title with several prices: a spinner of its prices.
 */
public class RentSpinner extends Spinner {

	public RentSpinner(Context context) {
		super(context);
	}

	public RentSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
