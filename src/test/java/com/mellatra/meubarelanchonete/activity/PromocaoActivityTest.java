/*
 * Robolectric tests for the promotion form and for the screen that returns an advertising text.
 * They use PagamentoActivityTest's static helpers: establishment prepares a store, read fetches a
 * stored value by path, idle drains queued work, and main is used to open a table. The first test
 * must run its steps in order, because each new PromocaoActivity loads the promotion saved by the
 * step before it. The tap helper refuses to press a control the user could not reach, then drains
 * the queue so the click's effects can be checked.
 */
package com.mellatra.meubarelanchonete.activity;

import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.establishment;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.idle;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.main;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The promotion screens, started by intent only. */
@RunWith(RobolectricTestRunner.class)
public class PromocaoActivityTest {

    /** Taps a control as a user can: it must be shown and enabled. */
    static void tap(View control) {
        // Fails the test when the control is hidden or disabled, so a tap only reaches a control a
        // user could press.
        assertTrue(control.isShown() && control.isEnabled());
        control.performClick();
        // Lets the work queued by the click finish before the caller's next assertion reads the
        // screen or the store.
        idle();
    }

    @Test
    public void startsAndEndsAPromotionWhileNoTableIsInUse() {
        establishment("Bar Promocao-1");
        PromocaoActivity a = Robolectric.buildActivity(PromocaoActivity.class).setup().get();
        idle();
        // The store's 20 tables, all free: the form is open
        assertEquals(20, a.servicoSpinner.getCount());
        assertEquals(20, a.brindeSpinner.getCount());
        // No locking message is shown while every table is free.
        assertEquals(View.INVISIBLE, a.condicaoText.getVisibility());
        assertTrue(a.servicoSpinner.isEnabled() && a.brindeSpinner.isEnabled() && a.acessosInput.isEnabled());
        // Zero accesses is refused with a toast, and nothing is written, as the next check shows.
        a.acessosInput.setText("0");
        tap(a.salvarButton);
        assertEquals("Defina o número de serviços para o cliente ganhar a promoção", ShadowToast.getTextOfLatestToast());
        // StoreSetup's default promotion stays as it was, inactive
        assertEquals(false, read("promocao/ativo"));
        // Spinner positions start at zero: position 2 is saved as "3" and position 4 as "5".
        a.servicoSpinner.setSelection(2);
        a.brindeSpinner.setSelection(4);
        a.acessosInput.setText("5");
        tap(a.salvarButton);
        assertTrue(ShadowToast.showedToast("Promoção iniciada"));
        assertTrue(a.isFinishing());
        Map<?, ?> promocao = (Map<?, ?>) read("promocao");
        assertEquals(true, promocao.get("ativo"));
        assertEquals(5L, ((Number) promocao.get("numeroAcessos")).longValue());
        assertEquals("3", promocao.get("servicoPromocao"));
        assertEquals("5", promocao.get("servicoBrinde"));
        assertTrue(((String) promocao.get("dataCriacao")).startsWith("Iniciada em: "));

        // A fresh screen loads the now active promotion; the toggle ends it and disables the
        // accesses field before the save.
        PromocaoActivity encerrar = Robolectric.buildActivity(PromocaoActivity.class).setup().get();
        idle();
        tap(encerrar.promocaoToggle);
        assertFalse(encerrar.acessosInput.isEnabled());
        tap(encerrar.salvarButton);
        assertEquals(false, read("promocao/ativo"));
        assertTrue(((String) read("promocao/dataEncerramento")).startsWith("Finalizada em: "));

        // A table opened through the app locks the form
        Atendimento.abrirMesa(main, 3, 2, false);
        // With table 3 in use, all five controls are disabled and the condition text becomes
        // visible.
        PromocaoActivity bloqueada = Robolectric.buildActivity(PromocaoActivity.class).setup().get();
        idle();
        assertFalse(bloqueada.salvarButton.isEnabled() || bloqueada.promocaoToggle.isEnabled() || bloqueada.acessosInput.isEnabled()
                || bloqueada.servicoSpinner.isEnabled() || bloqueada.brindeSpinner.isEnabled());
        assertEquals(View.VISIBLE, bloqueada.condicaoText.getVisibility());
    }

    @Test
    public void returnsTheAdvertisingText() {
        establishment("Bar Promocao-2");
        TextoPropagandaActivity a = Robolectric.buildActivity(TextoPropagandaActivity.class).setup().get();
        // Text made only of spaces is refused, and the screen stays open.
        a.campoTexto.setText("   ");
        a.botaoConfirmar.performClick();
        assertEquals("É preciso definir o texto da promoção", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Leading and trailing spaces are trimmed before the text is returned in the "msgPromocao"
        // extra.
        a.campoTexto.setText(" Chope em dobro às sextas ");
        a.botaoConfirmar.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Chope em dobro às sextas", shadowOf(a).getResultIntent().getStringExtra("msgPromocao"));

        TextoPropagandaActivity cancelar = Robolectric.buildActivity(TextoPropagandaActivity.class).setup().get();
        // Cancelling finishes the screen with RESULT_CANCELED and no text.
        cancelar.botaoCancelar.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelar).getResultCode());
    }
}
