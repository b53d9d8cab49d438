package app.listeners;

import com.android.billingclient.api.SkuDetails;
import com.mellatra.meubarelanchonete.activity.AssinaturaActivity;

import java.util.List;

/**
 * Caches the returned SKU details by key for later purchases.
 */
public final class SkuDetailsResponseListener implements y0.j_2 {
    public final AssinaturaActivity activity;

    public SkuDetailsResponseListener(AssinaturaActivity activity) {
        this.activity = activity;
    }

    public final void a(y0.h_2 billingResult, List<SkuDetails> skuDetailsList) {
        // A response code of 0 is the billing library's success code, and on any other code the
        // map is left unchanged.
        if (billingResult.a == 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                activity.skuDetailsMap.put(skuDetails.a(), skuDetails);
            }
        }
    }
}
