// Stand-in for Google Play Billing's Purchase: a purchase as the store describes it in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** 1 when purchased, 2 while pending (the store's state 4). */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }
}
