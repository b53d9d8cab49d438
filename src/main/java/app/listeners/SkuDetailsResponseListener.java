/*
 * Billing library callback that fills the activity's skuDetailsMap, keyed by SKU id. It stores
 * entries only when the response code is 0 (OK), and a repeated SKU replaces the earlier entry.
 */
package app.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.mellatra.meubarelanchonete.activity.AssinaturaActivity;

import java.util.List;

public final class SkuDetailsResponseListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    public final AssinaturaActivity activity;

    public SkuDetailsResponseListener(AssinaturaActivity activity) {
        this.activity = activity;
    }

    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                activity.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }
    }
}
