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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.z_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.store.LicenseStore;

import app.util.DateFormatter;

import e.f_2;

import j3.a4_2;
import j3.d4_2;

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

import y0.b0_2;
import y0.c0_2;
import y0.d0_2;
import y0.e_2;
import y0.f0_2;
import y0.g0_2;
import y0.g_2;
import y0.h_2;
import y0.i_2;
import y0.m;
import y0.r_2;
import y0.s_2;
import y0.u_2;

public class AssinaturaActivity extends f_2 {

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

    public DatabaseReference valuesRef = FirebaseProvider.getReference().m("valoresAssinatura");

    public HashMap skuDetailsMap = new HashMap();

    public LicenseStore subscriptionModel;
    public String userEmail;
    public String payloadSuffix;
    public SubscriptionPurchase subscriptionRecord;

    public e_2 billingClient;

    public static final int DEFAULT_INDEX = 0;

    public androidx.appcompat.app.b_2.a_2 dialogBuilder;

    public y0.b_2 acknowledgeListener;
    public String purchaseToken = "";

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
        B(toolbar);

        AppUtils.loadEstablishmentId(getApplicationContext());

        // Establish connection to billing client
        Context applicationContext = getApplicationContext();

        final i_2 purchasesUpdatedListener = new i_2() {
            @Override
            public void a(h_2 billingResult, List<Purchase> purchases){

                switch (billingResult.a){
                    case 0:
                        Purchase purchase = purchases.get(DEFAULT_INDEX);
                        subscriptionRecord.setStatusAssinatura("Assinatura efetivada");
                        Date currentDate = new Date();
                        Date expirationDate = DateFormatter.addDays(currentDate, 1800);
                        subscriptionRecord.setDataExpiracao(DateFormatter.format("dd/MM/yy", expirationDate));
                        subscriptionRecord.setOrderId(purchase.a());
                        subscriptionRecord.setDeveloperPayload(purchase.c.optString("developerPayload")
                                + payloadSuffix);

                        subscriptionModel.save(subscriptionRecord);

                        int purchaseState = purchase.c.optInt("purchaseState", 1);

                        if ((purchaseState == 4 ? 2 : 1) == 1) {

                            boolean acknowledged = purchase.c.optBoolean("acknowledged", true);

                            if (!acknowledged) {
                                // Acknowledge the purchase
                                JSONObject originalJson = purchase.c;
                                String purchaseToken = originalJson.optString("token", originalJson.optString("purchaseToken"));
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                y0.a_2 acknowledgePurchaseParams = new y0.a_2();
                                acknowledgePurchaseParams.a = purchaseToken;
                                e_2 client = billingClient;
                                y0.b_2 listener = acknowledgeListener;
                                if (!client.g()) {
                                    s_2 logger = client.i;
                                    h_2 result = y0.t.j;
                                    a4_2 event = r_2.b(2, 3, result);
                                    ((u_2) logger).a(event);
                                    listener.a(result);
                                } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                    j3.u_2.f("BillingClient", "Please provide a valid purchase token.");
                                    s_2 logger = client.i;
                                    h_2 result = y0.t.g;
                                    a4_2 event = r_2.b(26, 3, result);
                                    ((u_2) logger).a(event);
                                    listener.a(result);
                                } else if (!client.o) {
                                    s_2 logger = client.i;
                                    h_2 result = y0.t.b;
                                    a4_2 event = r_2.b(27, 3, result);
                                    ((u_2) logger).a(event);
                                    listener.a(result);
                                } else if (client.l(new c0_2(client, acknowledgePurchaseParams, listener), 30000L,
                                        new d0_2(client, listener), client.h()) == null) {
                                    h_2 result = client.j();
                                    s_2 logger = client.i;
                                    a4_2 event = r_2.b(25, 3, result);
                                    ((u_2) logger).a(event);
                                    listener.a(result);
                                }
                            }
                        }

                        purchaseToken = "";
                        purchaseToken = purchase.a();

                        String estacionamento = AppConstants.establishmentId;
                        String orderId = purchase.a();
                        String e_mail = userEmail;
                        NewSubscriber newSubscriber = new NewSubscriber(estacionamento, orderId, e_mail);
                        FirebaseProvider.getReference()
                                .m("novosAssinantes")
                                .m(newSubscriber.getEstacionamento())
                                .o(newSubscriber);
                        Toast.makeText(AssinaturaActivity.this, "Assinatura realizada com sucesso!", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(AssinaturaActivity.this, "Assinatura não realizada!", Toast.LENGTH_LONG).show();
                        String razao = AppConstants.establishmentId;
                        String errorName = getErrorName(billingResult.a);
                        String email = userEmail;
                        SubscriptionFailure subscriptionFailure = new SubscriptionFailure(razao, errorName, email);
                        DatabaseReference failuresRef = FirebaseProvider.getReference().m("novosAindaNaoAssinantes");
                        subscriptionFailure.setId(AppUtils.generateId());
                        failuresRef.m(subscriptionFailure.getId()).o(subscriptionFailure);
                }
            }
        };

        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        e_2 client = new e_2(applicationContext, purchasesUpdatedListener);
        billingClient = client;

        y0.f_2 billingClientStateListener = new y0.f_2() {

            @Override
            public void a(h_2 billingResult) {

                switch (billingResult.a){
                    case 0:
                        //fetch product details from google play
                        final List<String> skuNames = new ArrayList<String>();
                        skuNames.add("assinatura_mensal_meu_bar_lanchonete_3");

                        final ArrayList<String> skuList = new ArrayList<String>(skuNames);
                        final String itemType = "subs";

                        e_2 client = billingClient;
                        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener(AssinaturaActivity.this);
                        if (!client.g()) {
                            s_2 logger = client.i;
                            h_2 result = y0.t.j;
                            a4_2 event = r_2.b(2, 8, result);
                            ((u_2) logger).a(event);
                            skuDetailsResponseListener.a(result, null);
                        } else if (TextUtils.isEmpty(itemType)) {
                            j3.u_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            s_2 logger = client.i;
                            h_2 result = y0.t.e;
                            a4_2 event = r_2.b(49, 8, result);
                            ((u_2) logger).a(event);
                            skuDetailsResponseListener.a(result, null);
                        } else if (client.l(new f0_2(client, itemType, skuList, skuDetailsResponseListener), 30000L,
                                new g0_2(client, skuDetailsResponseListener), client.h()) == null) {
                            h_2 result = client.j();
                            s_2 logger = client.i;
                            a4_2 event = r_2.b(25, 8, result);
                            ((u_2) logger).a(event);
                            skuDetailsResponseListener.a(result, null);
                        }

                        break;
                }
            }
        };

        // Start the connection to the billing service
        connection:
        {
            if (client.g()) {
                j3.u_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                s_2 logger = client.i;
                d4_2 event = r_2.c(6);
                ((u_2) logger).b(event);
                billingClientStateListener.a(y0.t.i);
            } else {
                int state = client.d;
                int errorCode = 1;
                if (state == 1) {
                    j3.u_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                    s_2 logger = client.i;
                    h_2 result = y0.t.d;
                    a4_2 event = r_2.b(37, 6, result);
                    ((u_2) logger).a(event);
                    billingClientStateListener.a(result);
                } else if (client.d == 3) {
                    j3.u_2.f("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    s_2 logger = client.i;
                    h_2 result = y0.t.j;
                    a4_2 event = r_2.b(38, 6, result);
                    ((u_2) logger).a(event);
                    billingClientStateListener.a(result);
                } else {
                    client.d = 1;
                    j3.u_2.e("BillingClient", "Starting in-app billing setup.");
                    client.k = new y0.q_2(client, billingClientStateListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = client.h.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName componentName = new ComponentName(packageName, name);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(componentName);
                                serviceIntent.putExtra("playBillingLibraryVersion", client.e);
                                if (client.h.bindService(serviceIntent, client.k, 1)) {
                                    j3.u_2.e("BillingClient", "Service was bonded successfully.");
                                    break connection;
                                }
                                j3.u_2.f("BillingClient", "Connection to Billing service is blocked.");
                                errorCode = 39;
                            } else {
                                j3.u_2.f("BillingClient", "The device doesn't have valid Play Store.");
                                errorCode = 40;
                            }
                        }
                    } else {
                        errorCode = 41;
                    }
                    client.d = 0;
                    j3.u_2.e("BillingClient", "Billing service unavailable on device.");
                    s_2 logger = client.i;
                    h_2 result = y0.t.c;
                    a4_2 event = r_2.b(errorCode, 6, result);
                    ((u_2) logger).a(event);
                    billingClientStateListener.a(result);
                }
            }
        }

        precoListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                precos = dataSnapshot.c(SubscriptionPrices.class);
                valorTextView.setText(new StringBuilder().append("")
                        .append(precos.getMensalPlayStore()).toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        subscriptionModel = new LicenseStore();
        subscriptionModel.licenseRef.c(new AssinaturaStatusBinder(this));

        acknowledgeListener = new y0.b_2() {

            @Override
            public void a(h_2 billingResult) {
                switch (billingResult.a){
                    case 0:
                        NewSubscriber newSubscriber = new NewSubscriber(AppConstants.establishmentId, purchaseToken, userEmail);
                        FirebaseProvider.getReference()
                                .m("novosAssinantes")
                                .m(newSubscriber.getEstacionamento() + "Confirm")
                                .o(newSubscriber);
                        break;
                    default:
                        SubscriptionFailure subscriptionFailure = new SubscriptionFailure(AppConstants.establishmentId, "CANCELAMENTO", userEmail);
                        DatabaseReference failuresRef = FirebaseProvider.getReference().m("novosAindaNaoAssinantes");
                        subscriptionFailure.setId(AppUtils.generateId());
                        failuresRef.m(subscriptionFailure.getId()).o(subscriptionFailure);
                }
            }
        };

        duvidasTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogBuilder = new androidx.appcompat.app.b_2.a_2(AssinaturaActivity.this);
                dialogBuilder.a.e = "Dúvidas?";
                AlertController.b_2 mAlert = dialogBuilder.a;
                mAlert.g = "Entre em contato por e-mail:\ncontato@suporte.example\n\n"
                        .concat("Ou por WhatsApp:\n").concat("(00) 00000-0000.");
                mAlert.c = android.R.drawable.ic_dialog_email;
                dialogBuilder.c("Ok", new IgnoreClickListener());
                dialogBuilder.b("WhatsApp", new WhatsAppSupportListener(AssinaturaActivity.this));
                dialogBuilder.d();
            }
        });

        assinarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            userEmail = FirebaseProvider.getAuth().getCurrentUser().getEmail();
            payloadSuffix = userEmail.substring(0, userEmail.indexOf("@"));
            Random numRandom = new Random();
            payloadSuffix = payloadSuffix.concat(new StringBuilder().append("")
                            .append(numRandom.nextInt(9000) + 1000).toString());

            if (skuDetailsMap.size() > 0){
                final SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get("assinatura_mensal_meu_bar_lanchonete_3");
                final List<SkuDetails> skuDetailsList = new ArrayList<>();
                skuDetailsList.add(skuDetails);
                boolean isSingleParamParams = !skuDetailsList.isEmpty();
                if (!isSingleParamParams){
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (isSingleParamParams &&
                        skuDetailsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (skuDetailsList.size() > 1) {
                    SkuDetails skuDetails2 = skuDetailsList.get(DEFAULT_INDEX);
                    String skuDetailsType = skuDetails2.b();
                    int i = 0;
                    int detailsListSize = skuDetailsList.size();
                    while(i < detailsListSize){
                        SkuDetails skuDetails3 = skuDetailsList.get(i);
                        boolean skuTypeIsEqual = skuDetailsType.equals("play_pass_subs");
                        if (!skuTypeIsEqual && (!skuDetails3.b().equals("play_pass_subs"))){
                                if (!skuDetailsType.equals(skuDetails3.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                        }

                        i = i + 1;
                    }
                    String packageName = skuDetails2.c();
                    int j = 0;
                    int detailsSize = skuDetailsList.size();
                    while(j < detailsSize){
                        SkuDetails skuDetails3 = skuDetailsList.get(j);
                        boolean skuTypeIsEquals = skuDetailsType.equals("play_pass_subs");
                        if (skuTypeIsEquals) {
                        }
                        else if (!skuDetails3.b().equals("play_pass_subs")){
                            if (!packageName.equals(skuDetails3.c())){
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }

                        j = j + 1;
                    }
                }
                g_2 billingFlowParams = new g_2();
                billingFlowParams.a = isSingleParamParams && !((SkuDetails) skuDetailsList.get(DEFAULT_INDEX)).c().isEmpty();
                billingFlowParams.b = null;
                billingFlowParams.c = null;
                boolean emptyOldSkuToken = TextUtils.isEmpty(null);
                boolean emptyOldSkuId = TextUtils.isEmpty(null);
                boolean hasOldSkuInfo = !(emptyOldSkuToken && emptyOldSkuId);
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldSkuInfo && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                g_2.b_2 subscriptionUpdateParams = new g_2.b_2();
                subscriptionUpdateParams.a = null;
                subscriptionUpdateParams.c = 0;
                subscriptionUpdateParams.d = 0;
                subscriptionUpdateParams.b = null;
                billingFlowParams.d = subscriptionUpdateParams;
                billingFlowParams.f = new ArrayList<>(skuDetailsList);
                billingFlowParams.g = false;
                j3.f_2 emptyIterator = j3.h_2.e;
                billingFlowParams.e = j3.n_2.h;

                // Launch the billing flow
                final e_2 client = billingClient;

                if (client.g != null && client.g.b != null) {

                    if (!client.g()){
                        s_2 logger = client.i;
                        h_2 result = y0.t.j;
                        a4_2 event = r_2.b(2, 2, result);
                        ((u_2) logger).a(event);
                        client.i(result);
                    }
                    else {

                        ArrayList<SkuDetails> arrayList = new ArrayList<>();
                        arrayList.addAll(billingFlowParams.f);

                        j3.h_2 productItemImmutableList = billingFlowParams.e;
                        Iterator iterator = arrayList.iterator();
                        SkuDetails skuSkuDetails = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
                        j3.f_2 productIterator = (j3.f_2) productItemImmutableList.listIterator(0);
                        g_2.a_2 productItemNext = (g_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
                        if (skuSkuDetails == null) {
                            Objects.requireNonNull(productItemNext);
                            throw null;
                        }
                        String sku = skuSkuDetails.a();
                        String type = skuSkuDetails.b();
                        if (type.equals("subs") && !client.l) {
                            j3.u_2.f("BillingClient", "Current client doesn't support subscriptions.");
                            s_2 logger = client.i;
                            h_2 result = y0.t.l;
                            a4_2 event = r_2.b(9, 2, result);
                            ((u_2) logger).a(event);
                            client.i(result);
                        }
                        else {
                            g_2.b_2 updateParams;
                            boolean hasExtraParams;
                            if (billingFlowParams.b == null && billingFlowParams.c == null
                                    && (updateParams = billingFlowParams.d).b == null && updateParams.c == 0
                                    && updateParams.d == 0 && !billingFlowParams.a && !billingFlowParams.g) {
                                hasExtraParams = false;
                            } else {
                                hasExtraParams = true;
                            }
                            if (hasExtraParams && !client.n) {
                                j3.u_2.f("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                s_2 logger = client.i;
                                h_2 result = y0.t.f;
                                a4_2 event = r_2.b(18, 2, result);
                                ((u_2) logger).a(event);
                                client.i(result);
                            } else if (arrayList.size() > 1 && !client.s) {
                                j3.u_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                s_2 logger = client.i;
                                h_2 result = y0.t.m;
                                a4_2 event = r_2.b(19, 2, result);
                                ((u_2) logger).a(event);
                                client.i(result);
                            } else if (!productItemImmutableList.isEmpty() && !client.t_2) {
                                j3.u_2.f("BillingClient",
                                        "Current client doesn't support purchases with ProductDetails.");
                                s_2 logger = client.i;
                                h_2 result = y0.t.o;
                                a4_2 event = r_2.b(20, 2, result);
                                ((u_2) logger).a(event);
                                client.i(result);
                            } else {
                                int failureCode;
                                Future fFuture;
                                if (client.n) {
                                    boolean pendingPurchasesEnabled = client.o;
                                    boolean alternativeBillingEnabled = client.v;
                                    String playBillingLibraryVersion = client.e;

                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                                    g_2.b_2 flowUpdateParams = billingFlowParams.d;
                                    int prorationMode2 = flowUpdateParams.d;
                                    if (prorationMode2 != 0){
                                        bundle3.putInt("prorationMode", prorationMode2);
                                    }
                                    else if ((prorationMode2 = flowUpdateParams.c) != 0){
                                        bundle3.putInt("prorationMode", prorationMode2);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                        bundle3.putString("accountId", billingFlowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                        bundle3.putString("obfuscatedProfileId", billingFlowParams.c);
                                    }
                                    if (billingFlowParams.g) {
                                        bundle3.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle3.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                        bundle3.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle3.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                                        bundle3.putString("originalExternalTransactionId", billingFlowParams.d.b);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle3.putString("paymentsPurchaseParams", null);
                                    }
                                    if (pendingPurchasesEnabled) {
                                        bundle3.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBillingEnabled) {
                                        bundle3.putBoolean("enableAlternativeBilling", true);
                                    }
                                    boolean hasPackageName;
                                    if (!arrayList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();
                                        boolean hasOfferIdToken = false;
                                        boolean hasOfferId = false;
                                        boolean hasOfferType = false;
                                        boolean hasSerializedDocid = false;
                                        for (SkuDetails skuDetails4 : arrayList) {
                                            if (!skuDetails4.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(skuDetails4.b.optString("skuDetailsToken"));
                                            }
                                            String offerIdToken = skuDetails4.b.optString("offerIdToken");
                                            if (offerIdToken.isEmpty()) {
                                                offerIdToken = skuDetails4.b.optString("offer_id_token");
                                            }
                                            String offerId = skuDetails4.b.optString("offer_id");
                                            int offerType = skuDetails4.b.optInt("offer_type");
                                            String serializedDocid = skuDetails4.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            hasOfferType |= offerType != 0;
                                            hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                                            serializedDocids.add(serializedDocid);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle3.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (hasOfferIdToken) {
                                            bundle3.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        if (hasOfferId) {
                                            bundle3.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferType) {
                                            bundle3.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (hasSerializedDocid) {
                                            bundle3.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }
                                        hasPackageName = true;
                                        if (arrayList.size() > 1) {
                                            ArrayList<String> arrayList9 = new ArrayList<>(arrayList.size() - 1);
                                            ArrayList<String> arrayList10 = new ArrayList<>(arrayList.size() - 1);
                                            for (int i2 = 1; i2 < arrayList.size(); i2++) {
                                                arrayList9.add(arrayList.get(i2).a());
                                                arrayList10.add(arrayList.get(i2).b());
                                            }
                                            bundle3.putStringArrayList("additionalSkus", arrayList9);
                                            bundle3.putStringArrayList("additionalSkuTypes", arrayList10);
                                        }
                                    } else {
                                        hasPackageName = true;
                                        ArrayList<String> additionalSkus = new ArrayList<>(productItemImmutableList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productItemImmutableList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();
                                        if (productItemImmutableList.size() > 0) {
                                            Objects.requireNonNull((g_2.a_2) productItemImmutableList.get(0));
                                            throw null;
                                        }
                                        bundle3.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle3.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocids.isEmpty()) {
                                            bundle3.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            bundle3.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle3.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    if (bundle3.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.q) {
                                        s_2 logger = client.i;
                                        h_2 result = y0.t.n;
                                        a4_2 event = r_2.b(21, 2, result);
                                        ((u_2) logger).a(event);
                                        client.i(result);
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(skuSkuDetails.c())) {
                                        bundle3.putString("skuPackageName", skuSkuDetails.c());
                                    } else {
                                        if (productItemNext != null) {
                                            throw null;
                                        }
                                        hasPackageName = false;
                                    }
                                    boolean promotionalOffer = !TextUtils.isEmpty(null);
                                    if (promotionalOffer) {
                                        bundle3.putString("accountName", null);
                                    }
                                    Intent intent3 = getIntent();
                                    if (intent3 == null) {
                                        j3.u_2.f("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent3.getStringExtra("PROXY_PACKAGE"))) {
                                        String stringExtra = intent3.getStringExtra("PROXY_PACKAGE");
                                        bundle3.putString("proxyPackage", stringExtra);
                                        try {
                                            bundle3.putString("proxyPackageVersion", client.h.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException unused) {
                                            bundle3.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    int callType = client.t_2 && !productItemImmutableList.isEmpty() ? 17
                                            : client.r && hasPackageName ? 15 : client.o ? 9 : 6;
                                    failureCode = 78;
                                    fFuture = client.l(new m(client, callType, sku, type, billingFlowParams, bundle3), 5000L, null, client.f);

                                } else {
                                    failureCode = 80;
                                    fFuture = client.l(new b0_2(client, sku, type), 5000L, null, client.f);
                                }
                                try {
                                    if (fFuture == null) {
                                        s_2 logger = client.i;
                                        h_2 result = y0.t.j;
                                        a4_2 event = r_2.b(25, 2, result);
                                        ((u_2) logger).a(event);
                                        client.i(result);
                                        return;
                                    }
                                    Bundle bundle4 = (Bundle) fFuture.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = j3.u_2.a(bundle4, "BillingClient");
                                    String debugMessage = j3.u_2.d(bundle4, "BillingClient");
                                    if (responseCode != 0) {
                                        j3.u_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        h_2 result = y0.t.a(responseCode, debugMessage);
                                        s_2 logger = client.i;
                                        a4_2 event = r_2.b(bundle4 != null ? 23 : failureCode, 2, result);
                                        ((u_2) logger).a(event);
                                        client.i(result);
                                        return;
                                    }
                                    Intent intent4 = new Intent(AssinaturaActivity.this, ProxyBillingActivity.class);
                                    intent4.putExtra("BUY_INTENT", (PendingIntent) bundle4.getParcelable("BUY_INTENT"));
                                    startActivity(intent4);
                                } catch (TimeoutException | CancellationException exception) {
                                    j3.u_2.g("BillingClient",
                                            "Time out while launching billing flow. Try to reconnect", exception);
                                    s_2 logger = client.i;
                                    h_2 result = y0.t.k;
                                    a4_2 event = r_2.b(4, 2, result);
                                    ((u_2) logger).a(event);
                                    client.i(result);
                                    return;
                                } catch (Exception exception) {
                                    j3.u_2.g("BillingClient",
                                            "Exception while launching billing flow. Try to reconnect", exception);
                                    s_2 logger = client.i;
                                    h_2 result = y0.t.j;
                                    a4_2 event = r_2.b(5, 2, result);
                                    ((u_2) logger).a(event);
                                    client.i(result);
                                    return;
                                }
                                h_2 okResult = y0.t.i;
                            }
                        }
                    }
                }
                else {
                    s_2 logger = client.i;
                    a4_2 event = r_2.b(12, 2, y0.t.q);
                    ((u_2) logger).a(event);
                }


                }
            }
        });

        pagarMenosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //UTILIZAR ValueEventListener PARA OBTER VALOR ATUALIZADO PARA TRANSFERENCIA BANCARIA

                Intent intent = new Intent(AssinaturaActivity.this, PagarMenosActivity.class);
                intent.putExtra("valorAnual", precos.getAnualTransferencia());
                intent.putExtra("valorMensal", precos.getMensalTransferencia());
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        valuesRef.c(precoListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        valuesRef.i(precoListener);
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
                errorName = z_2.a("", responseCode);
                break;
        }
        return errorName;
    }
}
