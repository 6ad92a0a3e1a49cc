/*
 * Drives an episode rental as a chain of callbacks. A GVP session is requested first, then a
 * PurchaseRequest built from the episode's commercial id and product type fetches its pricing
 * models. The first model is handed to the inherited PurchaseDialog show overload, with billing as
 * the payment type. A missing session, a failed request and an empty answer all end in the same
 * purchase error message.
 */
package com.melvero.mca.go.live.dialogs;

import android.app.Activity;
import android.widget.FrameLayout;

import com.melvero.mca.go.subscriptions.PurchaseDialog;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.requests.products.PurchaseRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

import ec.movistar.go.R;

/**
 * Rents an episode of a season: asks the episode's prices, then confirms the first with the
 * purchase PIN.
 */
public class EpisodePurchaseDialog extends PurchaseDialog {

    public EpisodePurchaseDialog(Activity activity, FrameLayout container) {
        super(activity, container);
    }

    public final void show(final ItaasSeason season, final ItaasEpisode episode) {
        // The session must exist before the PurchaseRequest can be built, so the request is sent
        // only from inside onSession.
        GvpClient.requestSession(activity, new GVPSessionListener() {
            @Override
            public void onSession(GvpSession session) {
                GvpClient.execute(new PurchaseRequest(session, episode.getCommercialId(), episode.getProductTypeId()),
                        new GvpRequestListener<List<PricingModel>>() {
                            @Override
                            public void onGvpSuccess(List<PricingModel> prices) {
                                // A null list and an empty list both count as failure. If three
                                // models come back, only prices.get(0) is used.
                                if (prices == null || prices.isEmpty()) {
                                    showMessage(activity.getString(R.string.dialog_error_message_purchase));
                                } else {
                                    // The first model fills both pricing arguments of the
                                    // inherited show. The product type comes from the episode's
                                    // movie type.
                                    show(episode, prices.get(0), PaymentType.BILLING,
                                            ProductType.fromMovieType(episode.getMovieType()), prices.get(0));
                                }
                            }

                            @Override
                            public void onGvpFailure(GvpException e) {
                                showMessage(activity.getString(R.string.dialog_error_message_purchase));
                            }
                        });
            }

            @Override
            public void onError(GvpException e) {
                // Without a session no prices can be requested, so the user sees the same error as
                // when the request fails.
                showMessage(activity.getString(R.string.dialog_error_message_purchase));
            }
        });
    }
}
