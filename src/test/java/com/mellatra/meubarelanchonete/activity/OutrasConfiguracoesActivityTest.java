/*
 * Checks the settings screen against the establishment's configuracoes node: each test signs up a
 * new establishment, opens the screen through open() so stored settings have loaded, drives its
 * controls and reads the written keys back through setting(). Switches write their toggled value
 * at once, while text settings are written by their own save buttons, some after checks that
 * refuse blank, zero or too short input with a toast. Opening a fresh screen shows the controls
 * take their state from what is stored. The table count also rebuilds the mesas node and is locked
 * while a tab is open.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.view.View;
import android.widget.Switch;
import app.order.print.Configuracoes;
import app.sales.AppConstants;
import app.sales.AppState;
import com.google.firebase.database.DataSnapshot;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** The settings screen (M1-M8): each control writes its key under configuracoes, and the screen shows what is stored. */
@RunWith(RobolectricTestRunner.class)
public class OutrasConfiguracoesActivityTest {

    /**
     * Builds the screen through create, start and resume, then runs the looper so the store's
     * listeners have filled the controls before the test touches them.
     */
    private static OutrasConfiguracoesActivity open() {
        OutrasConfiguracoesActivity screen = Robolectric.buildActivity(OutrasConfiguracoesActivity.class).setup().get();
        Store.idle();
        return screen;
    }

    /**
     * Reads one key under the establishment's configuracoes node; the value comes back in the
     * store's own type, such as Boolean, Long, Double or String, or null when absent.
     */
    private static Object setting(String key) {
        return read(AppConstants.establishmentId + "/configuracoes/" + key).getValue();
    }

    @Test
    public void switchesWriteTheirSettingAndTheScreenShowsIt() {
        Store.signUp("Bar Chaves");
        OutrasConfiguracoesActivity screen = open();
        // The id and key arrays are parallel: entry i of one belongs to entry i of the other, so a
        // switch added to one must go into the other at the same place.
        int[] ids = {R.id.st_configuracao_endereco, R.id.st_configuracao_segunda_via_recibo_saida,
                R.id.st_configuracao_funcionario_comum_ver_caixa, R.id.st_configuracao_garcom_fechar_caixa,
                R.id.st_configuracao_funcionario_comum_cadastrar_despesa, R.id.st_configuracao_funcionario_comum_cancelar_pedido,
                R.id.st_configuracao_habilitar_desconto, R.id.st_configuracao_habilitar_venda_fichas, R.id.st_habilitar_delivery,
                R.id.st_configuracao_habilitar_pagamento_posterior, R.id.st_configuracao_habilitar_assinatura_cliente,
                R.id.st_admin_supervisor_fechar_conta, R.id.st_configuracao_esconder_caixa, R.id.st_configuracao_utilizar_codigo_barras,
                R.id.st_configuracao_remover_etapa_confirmar_entrega, R.id.st_configuracao_imprimir_garcom_no_comprovante,
                R.id.st_configuracao_em_preparo_bar_cozinha, R.id.st_desativar_alerta_sonoro_pedido_em_preparo,
                R.id.st_desativar_alerta_sonoro_pedido_em_preparo_pronto_entrega};
        String[] keys = {"imprimirEndereco", "segundaViaReciboSaida", "funcionarioComumVerCaixa", "garcomFecharCaixa",
                "funcionarioComumCadastrarDespesa", "funcionarioComumCancelarPedido", "habilitarDesconto", "habilitarVendaFichas",
                "habilitarDelivery", "habilitarPagamentoPosterior", "habilitarAssinaturaCliente", "apenasAdminSupervisorFecharConta",
                "esconderCaixaPorPadrao", "utilizarCodigoDeBarras", "removerEtapaConfirmarEntrega", "imprimirGarcomNoComprovante",
                "emPreparoBarCozinha", "desativarAlertaSonoroPedidoEmPreparo", "desativarAlertaSonoroPedidoEmPreparoProntoEntrega"};
        for (int i = 0; i < ids.length; i++) {
            Switch control = screen.findViewById(ids[i]);
            boolean was = control.isChecked();
            // Each click flips the switch, and the stored value must be the opposite of the state
            // read just before; the key is the assertion message, so a failure names the setting.
            control.performClick();
            Store.idle();
            assertEquals(keys[i], !was, setting(keys[i]));
        }
        // A freshly opened screen must show every stored value, so the switches are set from the
        // store and not left at their layout defaults.
        OutrasConfiguracoesActivity again = open();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], setting(keys[i]), ((Switch) again.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void tableCountRebuildsTheTablesAndRefusesZero() {
        Store.signUp("Bar Mesas");
        OutrasConfiguracoesActivity screen = open();
        // The save button is enabled while no tab is open.
        assertTrue(screen.saveTableCountButton.isEnabled());
        // Zero is refused with a toast before anything is written.
        screen.tableCountField.setText("0");
        screen.saveTableCountButton.performClick();
        assertEquals("Informe um número de mesas maior do que 0", ShadowToast.getTextOfLatestToast());
        screen.tableCountField.setText("5");
        screen.saveTableCountButton.performClick();
        Store.idle();
        assertEquals("Mesas cadastradas", ShadowToast.getTextOfLatestToast());
        assertEquals(5L, setting("quantidadeMesas"));
        // Children are listed in key order as key=numero pairs, each followed by a space, so the
        // expected text means exactly tables 1 to 5 with matching numbers and none of the 20 the
        // establishment started with.
        StringBuilder tables = new StringBuilder();
        for (DataSnapshot table : read(AppConstants.establishmentId + "/mesas").getChildren()) {
            tables.append(table.getKey()).append("=").append(((java.util.Map) table.getValue()).get("numero")).append(" ");
        }
        assertEquals("1=1 2=2 3=3 4=4 5=5 ", tables.toString());
    }

    @Test
    public void tableCountIsRefusedWhileATabIsOpen() {
        ActivityController<ActivityPrincipal> mainScreen = Store.signUp("Bar Mesa Aberta");
        ActivityPrincipal main = mainScreen.get();
        // The tab is opened through the real screens, with the main screen paused while the
        // opening screen runs and resumed afterwards, as when one activity covers another.
        main.iniciarAtendimentoIcon.performClick();
        mainScreen.pause();
        IniciarAtendimentoActivity opening = Robolectric.buildActivity(IniciarAtendimentoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Store.idle();
        // Picker entry 1 and two people are enough to open a tab.
        opening.tableSpinner.setSelection(1);
        opening.peopleCountInput.setText("2");
        opening.confirmButton.performClick();
        mainScreen.resume();
        Store.idle();
        OutrasConfiguracoesActivity screen = open();
        // With a tab open, both the count field and its save button are disabled.
        assertFalse(screen.saveTableCountButton.isEnabled() || screen.tableCountField.isEnabled());
        // A click forced through anyway must change nothing: the count stays 20 and table 20 still
        // exists.
        screen.tableCountField.setText("3");
        screen.saveTableCountButton.performClick();
        Store.idle();
        assertEquals(20L, setting("quantidadeMesas"));
        assertTrue(read(AppConstants.establishmentId + "/mesas/20").exists());
        AppState.scanning = false; // the flag lives as long as the process: later tests start without this tab
    }

    @Test
    public void capacityAndFeesAreSaved() {
        Store.signUp("Bar Taxas");
        OutrasConfiguracoesActivity screen = open();
        // Each save button writes its own key, so all four are pressed before the looper is run
        // once.
        screen.maxCapacityField.setText("80");
        screen.saveMaxCapacityButton.performClick();
        screen.serviceFeeField.setText("10");
        screen.saveServiceFeeButton.performClick();
        // A lone "." is not a number: it is stored as 0.0 and the field is rewritten to "0.0".
        screen.couvertField.setText(".");
        screen.saveCouvertButton.performClick();
        screen.deliveryFeeField.setText("7.5");
        screen.saveDeliveryFeeButton.performClick();
        Store.idle();
        // Capacity comes back as a Long, while the fees come back as Doubles, so the 10 typed
        // reads as 10.0.
        assertEquals(80L, setting("capacidade"));
        assertEquals(10.0, setting("taxaServico"));
        assertEquals(0.0, setting("taxaCouvert"));
        assertEquals("0.0", screen.couvertField.getText().toString());
        assertEquals(7.5, setting("valorFrete"));
    }

    @Test
    public void receiptIdentityIsSavedAndBlankOrShortValuesAreRefused() {
        Store.signUp("Bar Recibo");
        OutrasConfiguracoesActivity screen = open();
        // A blank name is refused with a toast and not written.
        screen.businessNameField.setText("");
        screen.updateNameButton.performClick();
        assertEquals("Informe um nome válido", ShadowToast.getTextOfLatestToast());
        screen.businessNameField.setText("Bar do Zé");
        screen.updateNameButton.performClick();
        screen.addressField.setText("Rua A, 1");
        screen.updateAddressButton.performClick();
        screen.cnpjField.setText("");
        // The CNPJ switch turns on only with a CNPJ typed: with the field blank it stays off and
        // shows a toast, and with a value it saves both the flag and the CNPJ.
        screen.cnpjSwitch.performClick();
        assertEquals("Informe o CNPJ", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.cnpjSwitch.isChecked());
        screen.cnpjField.setText("12.345.678/0001-90");
        screen.cnpjSwitch.performClick();
        // Seven digits are too short for a phone, so the switch stays off; eleven digits are
        // accepted and saved with the area code in parentheses and a hyphen before the last four.
        screen.phoneField.setText("1198765");
        screen.phoneSwitch.performClick();
        assertEquals("Informe um telefone/celular válido", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.phoneSwitch.isChecked());
        screen.phoneField.setText("11987654321");
        screen.phoneSwitch.performClick();
        // The WhatsApp radio stores the phone type as Configuracoes.TIPO_TELEFONE_WHATSAPP.
        screen.whatsappRadioButton.performClick();
        screen.receiptMessageField.setText("Volte sempre!");
        screen.updateReceiptMessageButton.performClick();
        Store.idle();
        assertEquals("Bar do Zé", setting("nomeFantasia"));
        assertEquals("Rua A, 1", setting("endereco"));
        assertEquals(true, setting("adicionarCNPJ"));
        assertEquals("12.345.678/0001-90", setting("cnpj"));
        assertEquals(true, setting("adicionarTelefone"));
        assertEquals("(11) 98765-4321", setting("telefone"));
        assertEquals(Configuracoes.TIPO_TELEFONE_WHATSAPP, setting("tipoTelefone"));
        assertEquals("Volte sempre!", setting("mensagemRecibo"));
        // a landline typed through the mobile mask gets its hyphen after the fourth local digit
        screen.phoneField.setText("1134567890");
        // The update button saves the number on its own, through the same mask.
        screen.updatePhoneButton.performClick();
        Store.idle();
        assertEquals("(11) 3456-7890", setting("telefone"));
    }

    @Test
    public void pixKeyTypeAndPaymentQrCodeAreSaved() {
        Store.signUp("Bar Pix");
        OutrasConfiguracoesActivity screen = open();
        // The PIX key, its type from the radio group and the payment QR text are each saved as
        // typed, the type as its label "E-mail".
        screen.pixKeyField.setText("pix@bar.example");
        screen.updatePixKeyButton.performClick();
        screen.pixEmailRadioButton.performClick();
        screen.qrCodePaymentField.setText("00020126580014BR.GOV.BCB.PIX");
        screen.updateQrCodePaymentButton.performClick();
        Store.idle();
        assertEquals("pix@bar.example", setting("chavePIX"));
        assertEquals("E-mail", setting("tipoChavePIX"));
        assertEquals("00020126580014BR.GOV.BCB.PIX", setting("qrCodePagamento"));
        // A freshly opened screen checks the e-mail radio from the stored type.
        assertTrue(open().pixEmailRadioButton.isChecked());
    }

    @Test
    public void sequentialNumberingStartsItsCounters() {
        Store.signUp("Bar Numeros");
        OutrasConfiguracoesActivity screen = open();
        String est = AppConstants.establishmentId;
        // Numbering starts on, so the first click turns it off with a toast and writes false.
        screen.sequentialNumberingSwitch.performClick();
        Store.idle();
        assertEquals("Recurso desabilitado", ShadowToast.getTextOfLatestToast());
        assertEquals(false, setting("habilitarNumeracaoSequencial"));
        // With the start field blank, turning numbering on opens a dialog, writes true, starts the
        // counter at 1 and fills the field with "1".
        screen.sequenceStartField.setText("");
        screen.sequentialNumberingSwitch.performClick();
        Store.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(true, setting("habilitarNumeracaoSequencial"));
        assertEquals(1L, read(est + "/contador/numero").getValue());
        assertEquals("1", screen.sequenceStartField.getText().toString());
        // Each counter switch is clicked twice with a start typed between, which leaves the
        // counter set from the typed value: 50 stays 50, while 0 becomes 1, as the blank start did
        // above.
        screen.counterSaleNumberingSwitch.performClick();
        screen.counterSaleStartField.setText("50");
        screen.counterSaleNumberingSwitch.performClick();
        screen.directSaleNumberingSwitch.performClick();
        screen.directSaleStartField.setText("0");
        screen.directSaleNumberingSwitch.performClick();
        Store.idle();
        assertEquals(50L, read(est + "/contadorVendaBalcao/numero").getValue());
        assertEquals(1L, read(est + "/contadorVendaDireta/numero").getValue());
        assertEquals(true, setting("habilitarNumeracaoSequencialVendaDireta"));
    }

    @Test
    public void ownerChoosesWhoMayDeleteRecords() {
        Store.signUp("Bar Excluir");
        OutrasConfiguracoesActivity screen = open();
        // The owner's delete switch starts enabled and checked.
        assertTrue(screen.adminCanDeleteSwitch.isEnabled() && screen.adminCanDeleteSwitch.isChecked());
        // Turning it off writes false and hides the radio group of who else may delete, with
        // INVISIBLE keeping its space.
        screen.adminCanDeleteSwitch.performClick();
        Store.idle();
        assertEquals(false, setting("administradorProprietarioPodeExcluir"));
        assertEquals(View.INVISIBLE, screen.adminDeleteRadioGroup.getVisibility());
        // Turning it back on shows the group again, and picking the common option writes
        // administradorComumPodeExcluir as true next to the switch's own key.
        screen.adminCanDeleteSwitch.performClick();
        screen.commonCanDeleteRadioButton.performClick();
        Store.idle();
        assertEquals(true, setting("administradorProprietarioPodeExcluir"));
        assertEquals(true, setting("administradorComumPodeExcluir"));
        assertEquals(View.VISIBLE, screen.adminDeleteRadioGroup.getVisibility());
    }

    @Test
    public void digitalMenuSwitchOnlyAsksToContactUsAndTurnsBack() {
        Store.signUp("Bar Cardapio");
        OutrasConfiguracoesActivity screen = open();
        // The switch never stays on: the click is undone, a dialog asks the user to get in touch,
        // and the stored flag remains false.
        screen.digitalMenuSwitch.performClick();
        Store.idle();
        assertFalse(screen.digitalMenuSwitch.isChecked());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.startsWith("Para utilizar este recurso"));
        assertEquals(false, setting("habilitarCardapioDigital"));
    }
}
