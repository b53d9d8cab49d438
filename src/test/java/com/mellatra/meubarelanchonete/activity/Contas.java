package com.mellatra.meubarelanchonete.activity;

import android.widget.EditText;

import com.mellatra.meubarelanchonete.R;

import app.config.AppConfig;
import app.order.print.Tab;
import history.HistoricoSaver;
import testsupport.Store;

/** Closed tabs and staff for the report and history tests, made as the app makes them. */
final class Contas {

    /**
     * A tab of the open register, opened at 20:00 by the employee and closed with the stay and
     * the amounts given, filed by HistoricoSaver as PagamentoActivity files a paid tab.
     */
    static Tab fechar(String id, String tipo, String funcionario, String login, String permanencia,
                      double especie, double credito, double pix) {
        // Every amount field below derives from the three amounts passed in, so one call gives a
        // consistent paid tab.
        Tab tab = new Tab();
        String caixa = AppConfig.caixa.getIdentificador();
        // The stored id is the register identifier, a dash, then the given id. The search id keeps
        // the bare id.
        tab.setId(caixa + "-" + id);
        tab.setIdBusca(id);
        tab.setTipo(tipo);
        tab.setNumeroMesa(3);
        tab.setNumeroPessoas(2);
        tab.setItens("Cerveja (2)");
        tab.setFuncionarioAbertura(funcionario);
        tab.setIdFuncionarioAbertura(login);
        tab.setFuncionarioFechamento(funcionario);
        tab.setDataAbertura(AppConfig.caixa.getDataAbertura());
        tab.setHoraAbertura("20:00:00");
        tab.setDataFechamento(AppConfig.caixa.getDataAbertura());
        tab.setHoraFechamento("20:45:10");
        tab.setPermanencia(permanencia);
        tab.setIdCaixa(caixa);
        tab.setIdCaixaPagamento(caixa);
        // Total, received and charged are all the sum of the three amounts. For example, especie
        // 10, credito 20 and pix 5 give 35 in each.
        tab.setTotal(especie + credito + pix);
        tab.setValorRecebido(especie + credito + pix);
        tab.setValorCobrado(especie + credito + pix);
        tab.setValorRecebidoEmEspecie(especie);
        tab.setValorRecebidoCredito(credito);
        tab.setValorRecebidoPIX(pix);
        tab.setQtdBebida(2);
        tab.setValorEmBebida(especie + credito + pix);
        tab.setQtdBebidaAlcoolica(2);
        tab.setValorEmBebidaAlcoolica(especie + credito + pix);
        tab.setPaga(true);
        // The tab is filed in history before it is returned, so callers can read it back at once.
        new HistoricoSaver().save(tab);
        return tab;
    }

    /** Closes the open register with the main screen's button, typing the code it asks for. */
    static void fecharCaixa(ActivityPrincipal main) {
        main.fecharCaixaButton.performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(main.codigoFechamento);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the close's writes land before the caller checks anything.
        Store.idle();
    }
}
