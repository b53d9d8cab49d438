/*
 * Tests the expenses screen under Robolectric, each test on a new establishment whose first
 * register is closed and whose second is open. abrir builds the screen and lancar fills the form
 * and saves. Both idle the main looper, so posted work has run before the asserts read the list
 * adapter, toasts and dialogs. The second test closes the open register first, so saving needs a
 * past register from the picker screen, whose result the test passes back itself.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.sales.AppState;
import testsupport.Store;

/** Expenses, recorded on the open register or on a past one, and removed. */
@RunWith(RobolectricTestRunner.class)
public class DespesasActivityTest {

    /**
     * Incremented before each sign-up so each test registers an establishment under its own name,
     * e.g. "Bar Despesas 1" and then "Bar Despesas 2".
     */
    static int bares;
    ActivityPrincipal main;
    CashRegister anterior, atual;
    DespesasActivity despesas;
    ListView lista;

    /**
     * Runs what is queued on the main looper; without it, work the screens post would not have
     * happened yet when views are read.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new establishment, its first register closed and a second one open. */
    @Before
    public void twoRegisters() throws InterruptedException {
        main = Store.signUp("Bar Despesas " + ++bares).get();
        // AppConfig.caixa is read right after sign-up and again after openRegister, so these two
        // fields hold the first register and then the second.
        anterior = AppConfig.caixa;
        // Registers are ordered by their opening time, to the second.
        Thread.sleep(1100);
        Store.openRegister(main, "80");
        atual = AppConfig.caixa;
    }

    void abrir() {
        // The list is looked up only after idling, so it reflects the data the screen loaded on
        // start.
        despesas = Robolectric.buildActivity(DespesasActivity.class).setup().get();
        idle();
        lista = despesas.findViewById(R.id.lista_despesas);
    }

    void lancar(String descricao, String valor) {
        ((EditText) despesas.findViewById(R.id.et_descricao_despesa)).setText(descricao);
        ((EditText) despesas.findViewById(R.id.et_valor_despesa)).setText(valor);
        despesas.findViewById(R.id.bt_salvar_despesa).performClick();
        idle();
    }

    @Test
    public void anExpenseGoesOnTheOpenRegisterAndIsRemoved() {
        abrir();
        assertEquals("Caixa atual", ((TextView) despesas.findViewById(R.id.tv_caixa_atual)).getText());
        lancar("", "5");
        assertEquals("Informe descrição e valor", ShadowToast.getTextOfLatestToast());
        lancar("Gelo", "12.50");
        assertEquals("Despesa cadastrada", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lista.getAdapter().getCount());
        ExpenseRecord gelo = (ExpenseRecord) lista.getAdapter().getItem(0);
        // The new expense takes the open register's id and the signed-in establishment id, and the
        // typed "12.50" is shown as "R$ 12,50".
        assertEquals(atual.getIdentificador(), gelo.getCaixa());
        assertEquals(AppState.establishmentId, gelo.getFuncionario());
        assertEquals("R$ 12,50", ((TextView) lista.getAdapter().getView(0, null, lista)
                .findViewById(R.id.tv_valor_pedido)).getText());

        // Removal goes through the row's own delete button and a confirmation dialog; idling lets
        // the list reload empty.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.bt_apagar_despesa).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, lista.getAdapter().getCount());
    }

    @Test
    public void withTheRegisterClosedAnExpenseGoesOnAPastRegisterPicked() {
        Contas.fecharCaixa(main);
        abrir();
        assertEquals("Abra um novo caixa ou selecione um caixa anterior para cadastrar uma despesa", ShadowToast.getTextOfLatestToast());
        assertEquals("Caixa fechado", ((TextView) despesas.findViewById(R.id.tv_caixa_atual)).getText());
        assertFalse(despesas.findViewById(R.id.bt_salvar_despesa).isEnabled());

        despesas.findViewById(R.id.ib_selecionar_caixa).performClick();
        // Robolectric records the start for a result instead of running it, so the picker is built
        // from the recorded intent and its result is handed back with receiveResult.
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(despesas).getNextStartedActivityForResult();
        assertEquals(200, pedido.requestCode);
        SelecionarCaixaActivity selecionar = Robolectric.buildActivity(SelecionarCaixaActivity.class, pedido.intent)
                .setup().get();
        idle();
        // Newest first: the past register is the second row.
        Shadows.shadowOf((ListView) selecionar.findViewById(R.id.lv_contas_historico_caixa)).performItemClick(1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(selecionar).getResultCode());
        Intent escolhido = Shadows.shadowOf(selecionar).getResultIntent();
        Shadows.shadowOf(despesas).receiveResult(pedido.intent, Activity.RESULT_OK, escolhido);

        assertEquals("Caixa: " + anterior.getDataAbertura(), ((TextView) despesas.findViewById(R.id.tv_caixa_atual)).getText());
        lancar("Carvão", "30");
        ExpenseRecord carvao = (ExpenseRecord) lista.getAdapter().getItem(0);
        assertEquals(anterior.getIdentificador(), carvao.getCaixa());
        // The saved expense takes the chosen register's id and its opening date as its own date,
        // not today's.
        assertEquals(anterior.getDataAbertura(), carvao.getData());

        // Leaving the picker without a choice goes back to the register's state.
        despesas.findViewById(R.id.tv_caixa_atual).performClick();
        // Clicking the label starts the picker again; a canceled result with no intent brings back
        // the closed label.
        pedido = Shadows.shadowOf(despesas).getNextStartedActivityForResult();
        Shadows.shadowOf(despesas).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Caixa fechado", ((TextView) despesas.findViewById(R.id.tv_caixa_atual)).getText());
    }
}
