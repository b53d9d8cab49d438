/*
 * Walks each subscription path from a freshly signed-up store: open() taps the main screen's
 * licence button and builds the subscription screen from the intent that tap started. The tests
 * check the screen's texts and the records under novosAindaNaoAssinantes, novosAssinantes and the
 * store's licenca node. They also check the WhatsApp links started by the pay-less and questions
 * actions. Store.idle() follows each action before anything is read.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import app.sales.AppConstants;
import app.util.DateFormatter;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.mellatra.meubarelanchonete.R;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** The subscription screen (N1-N4) inside the new establishment's trial; Play billing answers unpaid unless a test completes the flow. */
@RunWith(RobolectricTestRunner.class)
public class AssinaturaActivityTest {

    /** A new store opens the subscription screen from the main screen's "Assinar licença". */
    private static AssinaturaActivity open(String name) {
        ActivityPrincipal main = Store.signUp(name).get();
        // Asserted before the click, so a hidden button fails here rather than in Store.click.
        assertTrue(main.assinarLicencaButton.isShown());
        // Store.click returns the intent the tap started, and that intent builds the subscription
        // screen.
        AssinaturaActivity screen = Robolectric.buildActivity(AssinaturaActivity.class, Store.click(main, R.id.bt_assinar_licenca)).setup().get();
        Store.idle();
        return screen;
    }

    @Test
    public void trialShowsItsStatusAndThePlayStorePrice() {
        AssinaturaActivity screen = open("Bar Assinatura");
        assertEquals("Em período de avaliação", screen.statusTextView.getText().toString());
        assertEquals("28", screen.valorTextView.getText().toString());
        // During the trial, both the subscribe and the pay-less buttons are shown and enabled.
        assertTrue(screen.assinarButton.isShown() && screen.assinarButton.isEnabled());
        assertTrue(screen.pagarMenosButton.isShown() && screen.pagarMenosButton.isEnabled());
    }

    @Test
    public void unpaidPlayPurchaseIsRecordedAsNotMadeAndTheTrialStays() {
        AssinaturaActivity screen = open("Bar Sem Pagar");
        screen.assinarButton.performClick();
        Store.idle();
        assertEquals("Assinatura não realizada!", ShadowToast.getTextOfLatestToast());
        String est = AppConstants.establishmentId;
        // Failure records sit under generated keys, so the one for this store is found by matching
        // estacionamento; if none matches, failure stays null and the next assertion throws.
        Map<?, ?> failure = null;
        for (DataSnapshot entry : read("novosAindaNaoAssinantes").getChildren()) {
            Map<?, ?> value = (Map<?, ?>) entry.getValue();
            if (est.equals(value.get("estacionamento"))) {
                failure = value;
            }
        }
        assertEquals("USER_CANCELED", failure.get("motivo"));
        assertEquals("barsempagar@mail.example", failure.get("email"));
        // A failed purchase leaves the licence status at the trial value and writes no
        // novosAssinantes record.
        assertEquals("Em período de avaliação", read(est + "/licenca/statusAssinatura").getValue());
        assertFalse(read("novosAssinantes/" + est).exists());
    }

    @Test
    public void completedPlayPurchaseRunsTheAppsSuccessPath() throws Exception {
        AssinaturaActivity screen = open("Bar Assinante");
        // Makes the next billing flow end with a purchase in purchaseState 1, not yet
        // acknowledged, with order id GPA.1 and token token1.
        BillingClient.completeNextFlowWith(new Purchase(
                "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"token1\",\"purchaseState\":1,\"acknowledged\":false}", ""));
        screen.assinarButton.performClick();
        Store.idle();
        assertEquals("Assinatura realizada com sucesso!", ShadowToast.getTextOfLatestToast());
        String est = AppConstants.establishmentId;
        assertEquals("Assinatura efetivada", read(est + "/licenca/statusAssinatura").getValue());
        // The expected expiry is today plus 1800 days, formatted as dd/MM/yy to match the stored
        // string.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, 1800);
        assertEquals(DateFormatter.format("dd/MM/yy", expiry.getTime()), read(est + "/licenca/dataExpiracao").getValue());
        assertEquals("GPA.1", read(est + "/licenca/orderId").getValue());
        assertEquals("GPA.1", read("novosAssinantes/" + est + "/purchaseToken").getValue());
        // The e-mail is read from a second node, named by the establishment id with "Confirm"
        // appended.
        assertEquals("barassinante@mail.example", read("novosAssinantes/" + est + "Confirm/email").getValue());
        assertEquals("Assinatura efetivada", screen.statusTextView.getText().toString());
        // After success, the subscribe button is both hidden and disabled.
        assertFalse(screen.assinarButton.isShown() || screen.assinarButton.isEnabled());
    }

    @Test
    public void payLessByTransferAsksTheVendorByWhatsApp() {
        AssinaturaActivity screen = open("Bar Transferencia");
        // The pay-less button starts PagarMenosActivity, and the started intent is used to build
        // that screen.
        screen.pagarMenosButton.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PagarMenosActivity payLess = Robolectric.buildActivity(PagarMenosActivity.class, intent).setup().get();
        assertEquals("250", payLess.valorAnualText.getText().toString());
        assertEquals("28", payLess.valorMensalText.getText().toString());
        payLess.enviarWhatsappButton.performClick();
        // The link opens WhatsApp's send API with a fixed phone and a greeting, and its text
        // carries the store's login e-mail.
        String link = shadowOf(payLess).getNextStartedActivity().getData().toString();
        assertTrue(link, link.startsWith("http://api.whatsapp.com/send?phone=5500000000000&text=Oi, tudo bem?"));
        assertTrue(link, link.contains("*Login:* bartransferencia@mail.example"));
    }

    @Test
    public void questionsOpenWhatsApp() {
        AssinaturaActivity screen = open("Bar Duvidas");
        // Tapping the questions text opens a dialog; its negative button is the one that leads to
        // WhatsApp here.
        screen.duvidasTextView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Store.idle();
        String link = shadowOf(screen).getNextStartedActivity().getData().toString();
        assertTrue(link, link.startsWith("http://api.whatsapp.com/send?phone=5500900000000&text=Oi, tudo bem?"));
        assertEquals("Preparando WhatsApp para envio da mensagem...", ShadowToast.getTextOfLatestToast());
    }
}
