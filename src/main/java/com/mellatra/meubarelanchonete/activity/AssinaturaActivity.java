/*
 * Runs the subscription screen: it loads the current prices from the Firebase Realtime Database,
 * connects to Google Play Billing to fetch the monthly subscription SKU, and launches the purchase
 * flow when the subscribe button is tapped. In onCreate the listeners are wired first, then the
 * billing connection is started; a successful connection queries the SKU, whose details the tap
 * handler later reads from skuDetailsMap. A completed purchase is saved through LicenseStore,
 * acknowledged if needed, and reported under "novosAssinantes", while a failed one is logged under
 * "novosAindaNaoAssinantes". Prices arrive through precoListener, which is attached only between
 * onStart and onStop and feeds both the displayed value and the lower-price screen.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.store.LicenseStore;

import app.util.DateFormatter;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AssinaturaStatusBinder;
import app.listeners.IgnoreClickListener;
import app.listeners.SkuDetailsResponseListener;
import app.listeners.WhatsAppSupportListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import model.NewSubscriber;
import model.SubscriptionFailure;
import app.order.print.SubscriptionPrices;
import app.order.print.SubscriptionPurchase;

import app.sales.AppConstants;
import app.sales.AppUtils;

import org.json.JSONObject;


public class AssinaturaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Button assinarButton;
    public Button pagarMenosButton;
    public TextView statusTextView;
    public TextView valorTextView;
    public TextView cancelNoticeTextView;
    public TextView duvidasTextView;
    public TextView assinarTextView;
    public TextView sifraoTextView;
    public TextView centavosTextView;
    public TextView porMesTextView;
    public TextView pendingNoticeTextView;

    /**
     * Price node read by precoListener; the snapshot is mapped to SubscriptionPrices.
     */
    public DatabaseReference valuesRef = FirebaseProvider.getReference().child("valoresAssinatura");

    /**
     * Raw map cast on read: the subscribe handler expects a SkuDetails value under the SKU id
     * queried at billing setup.
     */
    public HashMap skuDetailsMap = new HashMap();

    public LicenseStore subscriptionModel;
    public String userEmail;
    /**
     * Built on each subscribe tap from the email's local part plus four random digits, then
     * appended to the purchase's developer payload.
     */
    public String payloadSuffix;
    public SubscriptionPurchase subscriptionRecord;

    public BillingClient billingClient;

    public static final int DEFAULT_INDEX = 0;

    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    public AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Despite its name, this ends up holding the order ID assigned in onPurchasesUpdated, and the
     * acknowledge listener writes that value under the "Confirm" key.
     */
    public String purchaseToken = "";

    /**
     * Stays null until the first price snapshot arrives; both the price label and the lower-price
     * button read it.
     */
    public SubscriptionPrices precos;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assinatura);

        toolbar = findViewById(R.id.toolbar_assinatura);
        assinarButton = findViewById(R.id.bt_assinar);
        pagarMenosButton = findViewById(R.id.bt_pagar_menos);
        statusTextView = findViewById(R.id.tv_status_assinatura);
        valorTextView = findViewById(R.id.tv_valor_assinatura);
        cancelNoticeTextView = findViewById(R.id.tv_aviso_cancelamento);
        duvidasTextView = findViewById(R.id.tv_duvidas);
        assinarTextView = findViewById(R.id.tv_texto_assinar);
        sifraoTextView = findViewById(R.id.tv_texto_sifrao);
        centavosTextView = findViewById(R.id.tv_texto_centavos);
        porMesTextView = findViewById(R.id.tv_texto_pormes);
        pendingNoticeTextView = findViewById(R.id.tv_aviso_assinatura_pendente);

        toolbar.setTitle("Assinatura");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        AppUtils.loadEstablishmentId(getApplicationContext());

        // Establish connection to billing client
        Context applicationContext = getApplicationContext();

        // Defined before the client is built because BillingClient.newBuilder needs the listener
        // at build time; every purchase result from launchBillingFlow is delivered here.
        final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){

                // Response code 0 is BillingResponseCode.OK; every other code takes the failure
                // branch, including a user cancel (1).
                switch (billingResult.getResponseCode()){
                    case 0:
                        // Only the first purchase in the list is processed, since this screen
                        // offers a single SKU.
                        Purchase purchase = purchases.get(DEFAULT_INDEX);
                        subscriptionRecord.setStatusAssinatura("Assinatura efetivada");
                        Date currentDate = new Date();
                        // Local expiry is set 1800 days (about five years) after now and stored as
                        // a dd/MM/yy string.
                        Date expirationDate = DateFormatter.addDays(currentDate, 1800);
                        subscriptionRecord.setDataExpiracao(DateFormatter.format("dd/MM/yy", expirationDate));
                        subscriptionRecord.setOrderId(purchase.getOrderId());
                        subscriptionRecord.setDeveloperPayload(purchase.getDeveloperPayload()
                                + payloadSuffix);

                        // The record is saved before acknowledging, so the local license reflects
                        // the purchase even if acknowledgement later fails.
                        subscriptionModel.save(subscriptionRecord);

                        int purchaseState = purchase.getPurchaseState();

                        // State 1 is Purchase.PurchaseState.PURCHASED; pending purchases are saved
                        // but not acknowledged here.
                        if (purchaseState == 1) {

                            boolean acknowledged = purchase.isAcknowledged();

                            if (!acknowledged) {
                                // Acknowledge the purchase
                                String purchaseToken = purchase.getPurchaseToken();
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                                // Play requires subscriptions to be acknowledged; the result is
                                // handled by acknowledgeListener, assigned later in onCreate but
                                // before any purchase can complete.
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                            }
                        }

                        purchaseToken = "";
                        // Stored so acknowledgeListener, which only receives a BillingResult, can
                        // include the order ID in its confirmation record.
                        purchaseToken = purchase.getOrderId();

                        String estacionamento = AppConstants.establishmentId;
                        String orderId = purchase.getOrderId();
                        String e_mail = userEmail;
                        // Keyed by establishment ID, so a later purchase from the same
                        // establishment overwrites this entry.
                        NewSubscriber newSubscriber = new NewSubscriber(estacionamento, orderId, e_mail);
                        FirebaseProvider.getReference()
                                .child("novosAssinantes")
                                .child(newSubscriber.getEstacionamento())
                                .setValue(newSubscriber);
                        Toast.makeText(AssinaturaActivity.this, "Assinatura realizada com sucesso!", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(AssinaturaActivity.this, "Assinatura não realizada!", Toast.LENGTH_LONG).show();
                        // Failure entries get a fresh generated ID each time, so repeated failures
                        // accumulate rather than overwrite.
                        String razao = AppConstants.establishmentId;
                        // Converts the numeric code to a readable name, e.g. 1 becomes
                        // "USER_CANCELED".
                        String errorName = getErrorName(billingResult.getResponseCode());
                        String email = userEmail;
                        SubscriptionFailure subscriptionFailure = new SubscriptionFailure(razao, errorName, email);
                        DatabaseReference failuresRef = FirebaseProvider.getReference().child("novosAindaNaoAssinantes");
                        subscriptionFailure.setId(AppUtils.generateId());
                        failuresRef.child(subscriptionFailure.getId()).setValue(subscriptionFailure);
                }
            }
        };

        // Checked just before building the client, since a null context would break
        // BillingClient.newBuilder.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        BillingClient client = BillingClient.newBuilder(applicationContext).setListener(purchasesUpdatedListener).build();
        // Kept in a field because the setup callback, the acknowledge step and the subscribe
        // button all use the same client.
        billingClient = client;

        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Only a successful setup (0) triggers the SKU query; other results are ignored,
                // so the SKU map stays empty and the subscribe button does nothing.
                switch (billingResult.getResponseCode()){
                    case 0:
                        //fetch product details from google play
                        final List<String> skuNames = new ArrayList<String>();
                        skuNames.add("assinatura_mensal_meu_bar_lanchonete_3");

                        final ArrayList<String> skuList = new ArrayList<String>(skuNames);
                        // "subs" is BillingClient.SkuType.SUBS, required because the SKU is a
                        // subscription, not a one-time product.
                        final String itemType = "subs";

                        BillingClient client = billingClient;
                        // The response listener receives the activity, giving it access to the
                        // activity's fields such as skuDetailsMap.
                        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener(AssinaturaActivity.this);
                        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build(), skuDetailsResponseListener);

                        break;
                }
            }
        };

        // Start the connection to the billing service
        client.startConnection(billingClientStateListener);

        // Assigned here but attached in onStart, which runs after onCreate, so the listener is
        // never null when added.
        precoListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                precos = dataSnapshot.getValue(SubscriptionPrices.class);
                // Called again on every change to the price node, so the label follows server-side
                // price updates while the screen is visible.
                valorTextView.setText(new StringBuilder().append("")
                        .append(precos.getMensalPlayStore()).toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        subscriptionModel = new LicenseStore();
        // LicenseStore's license node drives the status views through AssinaturaStatusBinder for
        // as long as the listener stays attached.
        subscriptionModel.licenseRef.addValueEventListener(new AssinaturaStatusBinder(this));

        acknowledgeListener = new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // On success a second record is written under the establishment ID plus "Confirm",
                // separate from the purchase record, so both entries coexist.
                switch (billingResult.getResponseCode()){
                    case 0:
                        NewSubscriber newSubscriber = new NewSubscriber(AppConstants.establishmentId, purchaseToken, userEmail);
                        FirebaseProvider.getReference()
                                .child("novosAssinantes")
                                .child(newSubscriber.getEstacionamento() + "Confirm")
                                .setValue(newSubscriber);
                        break;
                    default:
                        // A failed acknowledgement is logged with the fixed reason "CANCELAMENTO"
                        // instead of the mapped error name.
                        SubscriptionFailure subscriptionFailure = new SubscriptionFailure(AppConstants.establishmentId, "CANCELAMENTO", userEmail);
                        DatabaseReference failuresRef = FirebaseProvider.getReference().child("novosAindaNaoAssinantes");
                        subscriptionFailure.setId(AppUtils.generateId());
                        failuresRef.child(subscriptionFailure.getId()).setValue(subscriptionFailure);
                }
            }
        };

        duvidasTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AssinaturaActivity.this);
                dialogBuilder.setTitle("Dúvidas?");
                dialogBuilder.setMessage("Entre em contato por e-mail:\ncontato@suporte.example\n\n"
                        .concat("Ou por WhatsApp:\n").concat("(00) 00000-0000."));
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_email);
                dialogBuilder.setPositiveButton("Ok", new IgnoreClickListener());
                // The negative button doubles as a WhatsApp shortcut handled by
                // WhatsAppSupportListener.
                dialogBuilder.setNegativeButton("WhatsApp", new WhatsAppSupportListener(AssinaturaActivity.this));
                dialogBuilder.show();
            }
        });

        assinarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            userEmail = FirebaseProvider.getAuth().getCurrentUser().getEmail();
            payloadSuffix = userEmail.substring(0, userEmail.indexOf("@"));
            Random numRandom = new Random();
            // nextInt(9000) returns 0 to 8999, so adding 1000 always yields four digits, e.g.
            // "user" plus 4821 gives "user4821".
            payloadSuffix = payloadSuffix.concat(new StringBuilder().append("")
                            .append(numRandom.nextInt(9000) + 1000).toString());

            // The flow is launched only after the SKU query has populated the map; before that a
            // tap has no visible effect.
            if (skuDetailsMap.size() > 0){
                final SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get("assinatura_mensal_meu_bar_lanchonete_3");
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // The result comes back asynchronously through purchasesUpdatedListener, not
                // through onActivityResult.
                billingClient.launchBillingFlow(AssinaturaActivity.this, billingFlowParams);


                }
            }
        });

        pagarMenosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //UTILIZAR ValueEventListener PARA OBTER VALOR ATUALIZADO PARA TRANSFERENCIA BANCARIA

                Intent intent = new Intent(AssinaturaActivity.this, PagarMenosActivity.class);
                // Passes the bank-transfer annual and monthly prices from the latest price
                // snapshot to the next screen.
                intent.putExtra("valorAnual", precos.getAnualTransferencia());
                intent.putExtra("valorMensal", precos.getMensalTransferencia());
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Attached each time the screen becomes visible and removed in onStop, so price updates
        // are not delivered while the activity is stopped.
        valuesRef.addValueEventListener(precoListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removing the same instance that onStart added keeps each start/stop pair balanced.
        valuesRef.removeEventListener(precoListener);
    }

    public ValueEventListener precoListener;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps BillingResponseCode values to their constant names for the failure log.
     */
    private String getErrorName(int responseCode) {
        String errorName;
        switch (responseCode) {
            case -3:
                errorName = "SERVICE_TIMEOUT";
                break;
            case -2:
                errorName = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                errorName = "SERVICE_DISCONNECTED";
                break;
            case 1:
                errorName = "USER_CANCELED";
                break;
            case 2:
                errorName = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                errorName = "BILLING_UNAVAILABLE";
                break;
            case 4:
                errorName = "ITEM_UNAVAILABLE";
                break;
            case 5:
                errorName = "DEVELOPER_ERROR";
                break;
            case 6:
                errorName = "ERROR";
                break;
            case 7:
                errorName = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                errorName = "ITEM_NOT_OWNED";
                break;
            default:
                // Unlisted codes fall back to their decimal text, e.g. 12 becomes "12".
                errorName = "" + responseCode;
                break;
        }
        return errorName;
    }
}
