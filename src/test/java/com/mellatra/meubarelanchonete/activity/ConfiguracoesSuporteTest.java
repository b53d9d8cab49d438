/*
 * Opens the administration screen after sign-up and follows two of its buttons, with Store.click
 * returning the intent each click started. The policy button leads to a screen whose WebView is
 * checked through the URL it loaded, while the bundled asset is read directly. The contact button
 * shows a dialog whose negative button launches a view intent with a WhatsApp link.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.mellatra.meubarelanchonete.R;
import java.io.InputStream;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** From the administration screen: the privacy policy (M10) and the support contact by WhatsApp (M11). */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesSuporteTest {

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        Store.signUp("Bar Politica");
        ConfiguracoesActivity admin = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        Intent intent = Store.click(admin, R.id.bt_politica_privacidade);
        PoliticaPrivacidadeActivity policy = Robolectric.buildActivity(PoliticaPrivacidadeActivity.class, intent).setup().get();
        // The WebView shadow records the last URL it was asked to load, so no page needs to
        // render.
        assertEquals("file:///android_asset/politica_privacidade.html", shadowOf(policy.webView).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("politica_privacidade.html")) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Política de Privacidade"));
        }
    }

    @Test
    public void contactOpensWhatsAppWithTheUser() {
        Store.signUp("Bar Contato");
        ConfiguracoesActivity admin = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        // In this dialog the negative button is the one that sends the user on to WhatsApp.
        Store.click(admin, R.id.bt_contato);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Store.idle();
        Intent whatsApp = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        String link = whatsApp.getData().toString();
        // The link is passed as the failure message, so a mismatch shows the whole URL.
        assertTrue(link, link.startsWith("http://api.whatsapp.com/send?phone=5500900000000&text=Oi, tudo bem?"));
        // The message carries the login of the account that signed up.
        assertTrue(link, link.contains("*Login:* barcontato@mail.example"));
        // The toast is shown while the WhatsApp intent is launched.
        assertEquals("Preparando WhatsApp para envio da mensagem...", ShadowToast.getTextOfLatestToast());
    }
}
