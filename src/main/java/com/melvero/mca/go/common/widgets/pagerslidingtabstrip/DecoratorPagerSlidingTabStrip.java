package com.melvero.mca.go.common.widgets.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.melvero.mca.go.common.widgets.pagerslidingtabstrip.adapters.TabIconAdapter;

import ec.movistar.go.R;

/**
 * View adapted to set up the different tabs of a horizontal pager view. This class is an extended version of the
 * original PagerSlidingTabStrip control, in order to adapt the layout and behavior so they fit the requirements of the
 * application.
 */
public class DecoratorPagerSlidingTabStrip extends PagerSlidingTabStrip {

	private ViewPager pager;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.BOLD;
	// Position of the tab that is never disabled; -1 until setProtectedPosition is called.
	private int protectedPosition = -1;

	/**
	 * Constructor.
	 * @param context context.
	 */
	public DecoratorPagerSlidingTabStrip(final Context context) {
		// Tabs are built in notifyDataSetChanged(), not here.
		super(context);
	}

	/**
	 * Constructor.
	 * @param context context.
	 * @param attrs attributes.
	 */
	public DecoratorPagerSlidingTabStrip(final Context context, final AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * @param context context.
	 * @param attrs attributes.
	 * @param defStyle default style.
	 */
	public DecoratorPagerSlidingTabStrip(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a tab for a page.
	 * @param position position of the page.
	 * @param title title of the page.
	 * @param iconResId resource ID of the icon of the page, or -1 if no icon is required.
	 */
	private void addTab(final int position, final String title, final int iconResId) {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// With a null parent and attachToRoot false, the layout params of the XML root are not
		// applied.
		final View tab = inflater.inflate(R.layout.widget_smooth_viewpager_tab, null, false);
		tab.setBackgroundResource(getTabBackground());
		final TextView textView = (TextView) tab.findViewById(R.id.title_tab);
		textView.setText(title);
		// The content description is the tab index as text, e.g. "2" for the third tab.
		textView.setContentDescription(String.valueOf(position));
		// The size is taken as raw pixels, so it is not scaled by the user font setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
		textView.setTypeface(tabTypeface, tabTypefaceStyle);
		// Display the title in uppercase if required
		if (isTextAllCaps()) {
			textView.setAllCaps(true);
		}
		// A tab stays enabled at the current page, at the position given to setProtectedPosition, or
		// whenever the strip is enabled; otherwise it is disabled and drawn in the other color.
		if (position == pager.getCurrentItem() || position == protectedPosition || isEnabled()) {
			textView.setEnabled(true);
			textView.setTextColor(getTextColor());
		} else {
			textView.setEnabled(false);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolor_tab_disabled));
		}

		final ImageView imageView = (ImageView) tab.findViewById(R.id.image_tab);
		// -1 means no icon. The icon is set as a background, and a GONE view takes no space.
		if (iconResId != -1) {
			imageView.setBackgroundResource(iconResId);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}

		tab.setFocusable(true);
		tab.setOnClickListener(v -> pager.setCurrentItem(position));
		getTabsContainer().addView(tab, position);
	}

	LinearLayout getTabsContainer() {
		return (LinearLayout) getChildAt(0);
	}

	ViewPager getPager() {
		return pager;
	}

	@Override
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		super.setViewPager(pager);
	}

	@Override
	public void setTypeface(Typeface typeface, int style) {
		this.tabTypeface = typeface;
		this.tabTypefaceStyle = style;
		super.setTypeface(typeface, style);
	}

	/**
	 * Rebuilds the tabs from the pages of the pager adapter.
	 */
	@Override
	public final void notifyDataSetChanged() {
		// The base strip counts the pages (for its indicator) before the tabs are built here.
		super.notifyDataSetChanged();
		// Previous views are removed first, so calling this again rebuilds the tabs instead of
		// adding more.
		getTabsContainer().removeAllViews();
		// The page count is read once; pages added to the adapter during the loop are not picked
		// up.
		final int tabCount = this.pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// A TabIconAdapter supplies one icon for every tab, because getTabIconResId takes no
			// position.
			if (pager.getAdapter() instanceof TabIconAdapter) {
				final TabIconAdapter adapter = (TabIconAdapter) this.pager.getAdapter();
				// Every page must return a non-null title, since toString() is called on it.
				addTab(i, adapter.getPageTitle(i).toString(), adapter.getTabIconResId());
			} else {
				addTab(i, this.pager.getAdapter().getPageTitle(i).toString(), -1);
			}
		}
		// Act once the layout step has finished
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	/**
	 * Sets the position of the tab that should not be disabled.
	 * @param position position of the tab that should not be disabled.
	 */
	public void setProtectedPosition(final int position) {
		// The value is read only when tabs are built, so existing tabs pick it up only on the next
		// notifyDataSetChanged().
		this.protectedPosition = position;
	}
}
