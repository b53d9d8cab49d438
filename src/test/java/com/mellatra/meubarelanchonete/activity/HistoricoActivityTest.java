package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.BillItem;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import testsupport.Store;

/** The three history screens that no other screen starts: each works when started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoActivityTest {

    static int bares;

    @Test
    public void theDateLookupTakesAWholeDateTypedOrPicked() {
        Store.signUp("Bar Consulta " + ++bares);
        HistoricoActivity tela = Robolectric.buildActivity(HistoricoActivity.class,
                new Intent().putExtra("contasOuVendas", "contas")).setup().get();
        EditText data = tela.findViewById(R.id.et_data_historico);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), data.getText().toString());

        data.setText("1203");
        assertEquals("12-03", data.getText().toString());
        tela.findViewById(R.id.bt_consultar_historico).performClick();
        assertEquals("Informe uma data válida para consulta", ShadowToast.getTextOfLatestToast());

        data.performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(2024, 2, 5);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals("05-03-2024", data.getText().toString());
        int avisos = ShadowToast.shownToastCount();
        tela.findViewById(R.id.bt_consultar_historico).performClick();
        Store.idle();
        assertEquals(avisos, ShadowToast.shownToastCount());
    }

    @Test
    public void todaysHistoryAndAClosedTabsSummaryAreShown() {
        Store.signUp("Bar Resumo " + ++bares);
        HistoricoDeHojeActivity hoje = Robolectric.buildActivity(HistoricoDeHojeActivity.class).setup().get();
        Store.idle();
        assertEquals(View.VISIBLE, hoje.findViewById(R.id.lista_historico_de_hoje).getVisibility());
        assertEquals(0, ((ListView) hoje.findViewById(R.id.lista_historico_de_hoje)).getAdapter().getCount());

        Tab conta = Contas.fechar("1", "Mesa", AppState.establishmentId, AppState.cashierId, "00:45:10", 28.0, 0, 0);
        // The items as PagamentoActivity keeps them for the summary: under the register's date and id.
        String data = AppConfig.caixa.getDataAbertura();
        for (BillItem item : new BillItem[]{
                new BillItem("p1", "Cerveja", "un", 2, 4.0, 8.0, 10.0, 20.0, 0, false, false),
                new BillItem("p2", "Pastel", "un", 1, 3.0, 3.0, 8.0, 8.0, 0, false, false)}) {
            FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoPedidosContasResumido")
                    .child(data.substring(8)).child(data.substring(3, 5)).child(data.substring(0, 2))
                    .child(conta.getIdCaixa()).child(conta.getId()).child(item.getId()).setValue(item);
        }

        VisualizarContaResumidaActivity resumo = Robolectric.buildActivity(VisualizarContaResumidaActivity.class,
                new Intent().putExtra("conta", conta)).setup().get();
        Store.idle();
        assertEquals("28,00", ((TextView) resumo.findViewById(R.id.tv_valor_conta_resumida)).getText());
        ListView itens = resumo.findViewById(R.id.lv_pedidos_conta_resumida);
        assertEquals(2, itens.getAdapter().getCount());
        View linha = itens.getAdapter().getView(0, null, itens);
        assertEquals("Cerveja", ((TextView) linha.findViewById(R.id.tv_item_pedido_resumido)).getText());
        assertEquals("2", ((TextView) linha.findViewById(R.id.tv_quantidade_itens_resumido)).getText());
        assertEquals("20,00", ((TextView) linha.findViewById(R.id.tv_valor_pedido_resumido)).getText());
    }
}
