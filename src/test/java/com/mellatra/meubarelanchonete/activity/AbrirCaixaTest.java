/*
 * Signs up a store and tries to open the register first empty, then with 150.50. It checks the
 * records written under the establishment and which main-screen controls show. It then logs in
 * again to see the open state read back.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Store.read;

import app.sales.AppConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** B1: the owner opens the cash register on the main screen with an opening value. */
@RunWith(RobolectricTestRunner.class)
public class AbrirCaixaTest {

    @Test
    public void ownerOpensTheRegisterWithAValue() {
        ActivityController<ActivityPrincipal> screen = Store.signUp("Bar do Caixa");
        ActivityPrincipal main = screen.get();
        String est = AppConstants.establishmentId;

        // An empty value is refused with a toast, the open flag stays false and the start-service
        // icon stays hidden.
        Store.openRegister(main, "");
        assertEquals("Informe um valor para abertura do caixa", ShadowToast.getTextOfLatestToast());
        assertEquals(false, read(est + "/configuracoes/caixaAberto").getValue());
        assertFalse(main.iniciarAtendimentoIcon.isShown());

        Store.openRegister(main, "150.50");
        assertEquals(true, read(est + "/configuracoes/caixaAberto").getValue());
        // The register's id is taken from the settings, then used as the key of its record under
        // caixa.
        String id = (String) read(est + "/configuracoes/caixa/identificador").getValue();
        // 150.50 is stored as the number 150.5; the cast goes through Number because the stored
        // numeric type is not fixed.
        assertEquals(150.5, ((Number) read(est + "/caixa/" + id + "/valorInicial").getValue()).doubleValue(), 0);
        // abertoPor holds the user's display name, which sign-up sets to "Dono " plus the store
        // name.
        assertEquals("Dono Bar do Caixa", read(est + "/caixa/" + id + "/abertoPor").getValue());
        assertTrue(main.iniciarAtendimentoIcon.isShown() && main.fecharCaixaButton.isShown());
        assertFalse(main.abrirCaixaButton.isShown());

        // signed in again, the main screen finds the register open with its value
        screen.pause().stop();
        // The old screen is paused and stopped before signing in again, so the new main screen has
        // to read the register state from storage.
        main = Store.login(Store.email("Bar do Caixa"), Store.PASSWORD).get();
        assertTrue(main.iniciarAtendimentoIcon.isShown());
        // Accepts 150.50 or 150,50, so the check holds whichever decimal separator the screen
        // formats with.
        assertTrue(main.caixaInicialText.getText().toString().matches("150[.,]50"));
    }
}
