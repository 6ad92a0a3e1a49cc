package com.melvero.mca.go.common.widgets.textsviews;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.melvero.mca.go.common.device.TextViewUtils;

/**
 * A checkable text (a link that opens and closes a section) in the app's font, like DecoratorTextView.
 */
public class DecoratorCheckedTextView extends AppCompatCheckedTextView {

	public DecoratorCheckedTextView(Context context) {
		this(context, null);
	}

	public DecoratorCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewUtils.setDefaultFontFamily(this, context, attrs);
	}
}
