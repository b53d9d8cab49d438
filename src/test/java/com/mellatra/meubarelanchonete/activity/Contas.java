package com.mellatra.meubarelanchonete.activity;

import android.app.Activity;
import android.widget.EditText;

import com.mellatra.meubarelanchonete.R;

import org.robolectric.Robolectric;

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
        Tab tab = new Tab();
        String caixa = AppConfig.caixa.getIdentificador();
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
        new HistoricoSaver().save(tab);
        return tab;
    }

    /** An employee signed up on the staff screen's CadastrarUsuarioActivity; the login is Store.email(nome). */
    static void funcionario(String nome, int nivel) {
        Activity cadastro = Robolectric.buildActivity(CadastrarUsuarioActivity.class).setup().get();
        ((EditText) cadastro.findViewById(R.id.et_nome_novo_funcionario)).setText(nome);
        ((EditText) cadastro.findViewById(R.id.et_email_novo_funcionario)).setText(Store.email(nome));
        ((EditText) cadastro.findViewById(R.id.et_senha_novo_funcionario)).setText(Store.PASSWORD);
        ((EditText) cadastro.findViewById(R.id.et_confirmar_senha_novo_funcionario)).setText(Store.PASSWORD);
        cadastro.findViewById(nivel).performClick();
        Store.click(cadastro, R.id.bt_cadastrar_novo_funcionario);
    }

    /** An alcoholic drink added on the product screen, 10 in stock; returns its id. */
    static String produto(String nome, String valor, String custo) {
        Activity cadastro = Robolectric.buildActivity(CadastrarProdutoActivity.class).setup().get();
        Store.idle();
        Store.type(cadastro, R.id.et_nome_produto, nome);
        Store.type(cadastro, R.id.et_descricao_produto, nome);
        Store.type(cadastro, R.id.et_valor_produto, valor);
        Store.type(cadastro, R.id.et_custo_produto, custo);
        Store.type(cadastro, R.id.et_posicao_produto, "1");
        Store.type(cadastro, R.id.et_quantidade_produto, "10");
        Store.type(cadastro, R.id.et_quantidade_alerta_produto, "2");
        cadastro.findViewById(R.id.rb_tipo_bebida_alcoolica).performClick();
        Store.click(cadastro, R.id.bt_salvar_produto);
        for (app.order.print.Produto produto : app.sales.AppState.items) {
            if (produto.getNome().equals(nome)) {
                return produto.getId();
            }
        }
        throw new AssertionError(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Closes the open register with the main screen's button, typing the code it asks for. */
    static void fecharCaixa(ActivityPrincipal main) {
        main.fecharCaixaButton.performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(main.codigoFechamento);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
    }
}
