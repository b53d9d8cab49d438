// Stand-in for Google Play Billing's BillingClient. There is no store here: the connection comes
// up, the queried subscriptions are listed, and every billing flow closes unpaid (USER_CANCELED).
// Only a test may make a flow complete, through completeNextFlowWith; the app never calls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private static Purchase nextPurchase;
    private static final Set<String> ownedTokens = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the purchase that the next billing flow completes with. */
    public static void completeNextFlowWith(Purchase purchase) {
        nextPurchase = purchase;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds, with no store to reach.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Every requested SKU is listed, whether or not a store would offer it.
            details.add(new SkuDetails(sku));
        }
        post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null));
        } else {
            ownedTokens.add(purchase.getPurchaseToken());
            post(() -> listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // Only tokens bought through a flow of this class since the process started count as
        // owned; others get ITEM_NOT_OWNED.
        int code = ownedTokens.contains(params.purchaseToken) ? OK : ITEM_NOT_OWNED;
        post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }
}
