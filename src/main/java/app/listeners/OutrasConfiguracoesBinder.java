/*
 * Realtime database listener that fills the other-settings screen from the stored configuration.
 * Most fields and switches take their values straight from the Configuracoes snapshot. The
 * sequence start numbers, paper cutting, the central-printer flag and the paper width come from
 * the app's local state and configuration instead. Unset PIX key types and paper widths fall back
 * to defaults, and two groups of controls are shown or hidden by the loaded values and the
 * signed-in user.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.OutrasConfiguracoesActivity;

import app.config.AppConfig;
import app.order.print.Configuracoes;
import app.sales.AppState;

public final class OutrasConfiguracoesBinder implements ValueEventListener {

    public final OutrasConfiguracoesActivity activity;

    public OutrasConfiguracoesBinder(OutrasConfiguracoesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // A missing configuration node gives null here, and the first getter call below then
        // throws.
        Configuracoes config = dataSnapshot.getValue(Configuracoes.class);
        activity.businessNameField.setText(config.getNomeFantasia());
        activity.printAddressSwitch.setChecked(config.isImprimirEndereco());
        activity.addressField.setText(config.getEndereco());
        activity.cnpjField.setText(config.getCnpj());
        activity.cnpjSwitch.setChecked(config.isAdicionarCNPJ());
        activity.receiptMessageField.setText(config.getMensagemRecibo());
        activity.discountSwitch.setChecked(config.isHabilitarDesconto());
        activity.tokenSalesSwitch.setChecked(config.isHabilitarVendaFichas());
        activity.secondReceiptSwitch.setChecked(config.isSegundaViaReciboSaida());
        activity.deliverySwitch.setChecked(config.isHabilitarDelivery());
        activity.deferredPaymentSwitch.setChecked(config.isHabilitarPagamentoPosterior());
        activity.employeeViewCashSwitch.setChecked(config.isFuncionarioComumVerCaixa());
        activity.waiterCloseCashSwitch.setChecked(config.isGarcomFecharCaixa());
        activity.employeeAddExpenseSwitch.setChecked(config.isFuncionarioComumCadastrarDespesa());
        activity.employeeCancelOrderSwitch.setChecked(config.isFuncionarioComumCancelarPedido());
        // Numeric settings become text by plain concatenation, with no number formatting.
        activity.tableCountField.setText("" + config.getQuantidadeMesas());
        activity.maxCapacityField.setText("" + config.getCapacidade());
        activity.customerSubscriptionSwitch.setChecked(config.isHabilitarAssinaturaCliente());
        activity.digitalMenuSwitch.setChecked(config.isHabilitarCardapioDigital());
        activity.supervisorCloseAccountSwitch.setChecked(config.isApenasAdminSupervisorFecharConta());
        activity.serviceFeeField.setText("" + config.getTaxaServico());
        activity.couvertField.setText("" + config.getTaxaCouvert());
        activity.deliveryFeeField.setText("" + config.getValorFrete());
        activity.sequentialNumberingSwitch.setChecked(config.isHabilitarNumeracaoSequencial());
        activity.counterSaleNumberingSwitch.setChecked(config.isHabilitarNumeracaoSequencialVendaBalcao());
        activity.directSaleNumberingSwitch.setChecked(config.isHabilitarNumeracaoSequencialVendaDireta());
        // These three fields show the app's current counters from AppState, not values from the
        // snapshot.
        activity.sequenceStartField.setText("" + AppState.orderCounter);
        activity.counterSaleStartField.setText("" + AppState.counterSaleNumber);
        activity.directSaleStartField.setText("" + AppState.directSaleNumber);
        activity.hideCashSwitch.setChecked(config.isEsconderCaixaPorPadrao());
        activity.barcodeSwitch.setChecked(config.isUtilizarCodigoDeBarras());
        activity.removeConfirmDeliverySwitch.setChecked(config.isRemoverEtapaConfirmarEntrega());
        activity.printWaiterReceiptSwitch.setChecked(config.isImprimirGarcomNoComprovante());
        activity.kitchenPreparingSwitch.setChecked(config.isEmPreparoBarCozinha());
        activity.disableAlertPreparingSwitch.setChecked(config.isDesativarAlertaSonoroPedidoEmPreparo());
        activity.disableAlertReadySwitch.setChecked(config.isDesativarAlertaSonoroPedidoEmPreparoProntoEntrega());
        activity.centeredPrintSwitch.setChecked(config.isImpressoraCentralizada());
        // Both switches reflect this device's AppConfig flags rather than the stored
        // configuration.
        activity.paperCutSwitch.setChecked(AppConfig.cutPaperEnabled);
        activity.centeredPrintThisDeviceSwitch.setChecked(AppConfig.aparelhoCentral);
        activity.qrCodePaymentField.setText(config.getQrCodePagamento());
        activity.pixKeyField.setText(config.getChavePIX());

        String tipoChavePix = config.getTipoChavePIX();
        // A null or empty key type is shown as "Telefone". A value matching none of the four cases
        // leaves every PIX radio button as it was.
        if (tipoChavePix == null || tipoChavePix.isEmpty()) {
            tipoChavePix = "Telefone";
        }

        switch (tipoChavePix) {
            case "E-mail":
                activity.pixEmailRadioButton.setChecked(true);
                break;
            case "Telefone":
                activity.pixPhoneRadioButton.setChecked(true);
                break;
            case "CPF/CNPJ":
                activity.pixCpfCnpjRadioButton.setChecked(true);
                break;
            case "Chave aleatória":
                activity.pixRandomRadioButton.setChecked(true);
                break;
        }

        String paperSizeConfig = AppConfig.paperWidth;
        // The same fallback applies to paper width: an unset width selects 58mm, and any other
        // width than the two listed checks neither button.
        if (paperSizeConfig == null || paperSizeConfig.isEmpty()) {
            paperSizeConfig = "58mm";
        }

        switch (paperSizeConfig) {
            case "58mm":
                activity.paper58mmRadioButton.setChecked(true);
                break;
            case "80mm":
                activity.paper80mmRadioButton.setChecked(true);
                break;
        }

        activity.adminCanDeleteSwitch.setChecked(config.isAdministradorProprietarioPodeExcluir());

        // Exactly one of the two radio buttons is checked here: common-admin deletion when that
        // flag is true, owner-only deletion otherwise.
        if (config.isAdministradorComumPodeExcluir()) {
            activity.commonCanDeleteRadioButton.setChecked(true);
        } else {
            activity.ownerCanDeleteRadioButton.setChecked(true);
        }

        // The delete-permission group is visible only when all three hold: the user name is
        // "administrador", the session is kept logged in, and owner deletion is enabled. Failing
        // any one of them hides it.
        if (!AppState.userName.equals("administrador") || !AppState.keepLoggedIn
                || !config.isAdministradorProprietarioPodeExcluir()) {
            activity.adminDeleteRadioGroup.setVisibility(View.INVISIBLE);
        } else {
            activity.adminDeleteRadioGroup.setVisibility(View.VISIBLE);
        }

        activity.phoneField.setText(config.getTelefone());
        activity.phoneSwitch.setChecked(config.isAdicionarTelefone());
        // The phone-type group is shown only when adding the phone is enabled; when that is off,
        // this code leaves the group's visibility unchanged.
        if (config.isAdicionarTelefone()) {
            activity.phoneRadioGroup.setVisibility(View.VISIBLE);
            String tipoTelefone = config.getTipoTelefone();
            // A null phone type is read as Configuracoes.TIPO_TELEFONE; any other non-null value
            // selects WhatsApp.
            if (tipoTelefone == null) {
                tipoTelefone = Configuracoes.TIPO_TELEFONE;
            }
            if (tipoTelefone.equals(Configuracoes.TIPO_TELEFONE)) {
                activity.phoneRadioButton.setChecked(true);
            } else {
                activity.whatsappRadioButton.setChecked(true);
            }
        }
    }
}
