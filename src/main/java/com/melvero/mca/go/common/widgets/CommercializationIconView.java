/*
 * An image view that sets its own icon and visibility on each call to setCommercializationInfo.
 * Because both are set every time, a recycled view shows the right state for its new item. TVOD
 * items always get the rent icon. SVOD items get the subscriptions icon unless isSubscribed finds
 * one of the item's subscription ids among the user's subscriptions.
 */
package com.melvero.mca.go.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;

import java.util.List;

import ec.movistar.go.R;

/**
 * Icon on a cover telling how the content is sold: a rental, or a subscription the user does not
 * have. Hidden for anything else.
 */
public class CommercializationIconView extends AppCompatImageView {

    /** Whether the icon sits on the cover's top left corner (else top right). */
    public boolean topLeft;

    public CommercializationIconView(Context context) {
        super(context);
    }

    public CommercializationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommercializationIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommercializationInfo(CommercializationItem item, List<Subscription> subscriptions) {
        // The item must not be null.
        CommercializationType type = item.getCommercializationType();
        if (type == CommercializationType.TVOD) {
            setImageResource(R.drawable.ic_detail_rent);
            setVisibility(View.VISIBLE);
        } else if (type == CommercializationType.SVOD && !isSubscribed(item, subscriptions)) {
            setImageResource(R.drawable.ic_subscriptions);
            setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space in the layout.
            setVisibility(View.GONE);
        }
    }

    private static boolean isSubscribed(CommercializationItem item, List<Subscription> subscriptions) {
        // A null list on either side counts as not subscribed, so an SVOD item then shows the
        // icon.
        if (subscriptions == null || item.getSubscriptions() == null) {
            return false;
        }
        for (Long id : item.getSubscriptions()) {
            // Matching relies on Subscription.equals between the object built from the id and the
            // user's entries. Example: item ids [3, 7] with a user subscription for 7 returns
            // true.
            if (subscriptions.contains(new Subscription(id))) {
                return true;
            }
        }
        return false;
    }
}
