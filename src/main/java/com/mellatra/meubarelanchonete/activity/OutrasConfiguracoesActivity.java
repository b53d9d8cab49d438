/*
 * Shows the establishment's settings screen and saves each change the moment a control is tapped.
 * onCreate first finds every view, sets up the toolbar and loads the establishment id. It then
 * creates a SettingsStore and attaches an OutrasConfiguracoesBinder to the store's database
 * reference, and only after that installs one listener per control. Shared settings go to child
 * keys under that reference, or to establishment-level nodes for tables and order counters.
 * Settings for this device only (paper cutting, paper width, being the central print device) go to
 * the "preferencias.properties" SharedPreferences. Several handlers also copy the new value into
 * static fields of AppConfig or AppState, so the running process sees it without waiting for a
 * read.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DatabaseReference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.store.SettingsStore;
import com.mellatra.meubarelanchonete.R;
import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.listeners.NoOpClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.EmptyFieldCheck;
import app.listeners.NoOpClickListener;
import app.listeners.OutrasConfiguracoesBinder;
import app.listeners.QueryHelpers;
import app.listeners.TextFieldUtils;
import text.pattern.PhoneMask;
import app.order.print.RestaurantTable;
import app.order.print.Configuracoes;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import text.TextLengthCounter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;


/**
 * Holds no state besides view references, one dialog builder and the settings store; every setting
 * lives in the database or in SharedPreferences, and each handler writes straight through without
 * a save step.
 */
public class OutrasConfiguracoesActivity extends BaseActivity {
    public Toolbar toolbar;

    /**
     * Each widget field is assigned once in onCreate by findViewById and then read by the click
     * handlers. The fields are public, so the binder, which is built with this activity, can reach
     * them without accessors.
     */
    public Switch printAddressSwitch;
    public EditText businessNameField;
    public ImageButton updateNameButton;
    public EditText addressField;
    public ImageButton updateAddressButton;
    public Button logoButton;
    public Switch secondReceiptSwitch;
    public Switch employeeViewCashSwitch;
    public Switch waiterCloseCashSwitch;
    public Switch employeeAddExpenseSwitch;
    public Switch employeeCancelOrderSwitch;
    public Switch cnpjSwitch;
    public EditText cnpjField;
    public Switch phoneSwitch;
    public EditText phoneField;
    public RadioGroup phoneRadioGroup;
    public RadioButton phoneRadioButton;
    public RadioButton whatsappRadioButton;
    public ImageButton updateCnpjButton;
    public ImageButton updatePhoneButton;
    public Switch discountSwitch;
    public Switch tokenSalesSwitch;
    public Switch deliverySwitch;
    public Switch deferredPaymentSwitch;
    public ImageView logoImage;
    public EditText receiptMessageField;
    public Button updateReceiptMessageButton;
    public EditText tableCountField;
    public ImageButton saveTableCountButton;
    public ImageButton saveMaxCapacityButton;
    public EditText maxCapacityField;
    public RadioGroup adminDeleteRadioGroup;
    public RadioButton ownerCanDeleteRadioButton;
    public RadioButton commonCanDeleteRadioButton;
    public Switch adminCanDeleteSwitch;
    public Switch customerSubscriptionSwitch;
    public Switch supervisorCloseAccountSwitch;
    public Switch digitalMenuSwitch;
    public EditText serviceFeeField;
    public EditText couvertField;
    public ImageButton saveServiceFeeButton;
    public ImageButton saveCouvertButton;
    public ImageButton saveDeliveryFeeButton;
    public EditText deliveryFeeField;
    public Switch sequentialNumberingSwitch;
    public EditText sequenceStartField;
    public Switch counterSaleNumberingSwitch;
    public EditText counterSaleStartField;
    public Switch directSaleNumberingSwitch;
    public EditText directSaleStartField;
    public Switch hideCashSwitch;
    public Switch barcodeSwitch;
    public Switch removeConfirmDeliverySwitch;
    public Switch printWaiterReceiptSwitch;
    public Switch kitchenPreparingSwitch;
    public Switch disableAlertPreparingSwitch;
    public Switch disableAlertReadySwitch;
    public Switch paperCutSwitch;
    public Switch centeredPrintSwitch;
    public Switch centeredPrintThisDeviceSwitch;
    public ImageButton updateQrCodePaymentButton;
    public EditText qrCodePaymentField;
    public EditText pixKeyField;
    public RadioButton pixCpfCnpjRadioButton;
    public RadioButton pixPhoneRadioButton;
    public RadioButton pixEmailRadioButton;
    public RadioButton pixRandomRadioButton;
    public RadioButton paper58mmRadioButton;
    public RadioButton paper80mmRadioButton;
    public ImageButton updatePixKeyButton;

    /**
     * Shared by both static dialog helpers and the two centered-print dialogs. Each dialog builds
     * a new builder and overwrites this field, so it only ever holds the builder for the most
     * recent dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Created in onCreate before any handler is installed. Every handler that writes a shared
     * setting goes through its reference, so nothing may run before that assignment.
     */
    public SettingsStore dataStore;

    public OutrasConfiguracoesActivity() {
        String phoneType = Configuracoes.TIPO_TELEFONE;
    }

    /**
     * Takes the activity explicitly because it is static and called from inside anonymous
     * listeners. It stores the builder on the activity, so the builder lives as long as the
     * screen. Unlike the multi-device dialog, this one can be dismissed by back or an outside tap,
     * and it does not check isFinishing.
     */
    public static void showDigitalMenuDialog(final OutrasConfiguracoesActivity activity, final String message) {
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialogBuilder.setTitle("Habilitar cardápio digital");
        activity.dialogBuilder.setMessage(message);
        activity.dialogBuilder.setIcon(17301543);
        // NoOpClickListener gives the button a listener that does nothing; the dialog closes on
        // its own when a positive button is pressed.
        activity.dialogBuilder.setPositiveButton("Ok", new NoOpClickListener());
        activity.dialogBuilder.show();
    }

    /**
     * Shows a warning that cannot be dismissed with back, so the user must press OK. The three
     * sequential-numbering switches call it each time one of them is turned on.
     */
    public static void showMultiDeviceDialog(OutrasConfiguracoesActivity activity, final String message) {
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialogBuilder.setTitle("Múltiplos aparelhos");
        activity.dialogBuilder.setMessage(message);
        activity.dialogBuilder.setIcon(17301659);
        activity.dialogBuilder.setPositiveButton("OK", new NoOpClickListener());
        activity.dialogBuilder.setCancelable(false);
        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is skipped in that state.
        if(!activity.isFinishing()) {
            activity.dialogBuilder.show();
        }
    }

    /**
     * Runs the whole setup in a fixed order: layout, view lookup, toolbar, establishment id,
     * settings store and binder, then one listener per control. Handlers depend on views and on
     * dataStore existing, so that order must be kept.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below; otherwise every lookup returns null and
        // the first listener registration throws.
        setContentView(R.layout.activity_outras_configuracoes);

        toolbar = findViewById(R.id.toolbar_outras_configuracoes);
        printAddressSwitch = findViewById(R.id.st_configuracao_endereco);
        businessNameField = findViewById(R.id.et_customizar_nome_estabelecimento);
        updateNameButton = findViewById(R.id.ib_atualizar_nome_estabelecimento);
        addressField = findViewById(R.id.et_customizar_endereco_estabelecimento);
        updateAddressButton = findViewById(R.id.ib_atualizar_endereco_estabelecimento);
        logoButton = findViewById(R.id.bt_definir_logotipo);
        secondReceiptSwitch = findViewById(R.id.st_configuracao_segunda_via_recibo_saida);
        employeeViewCashSwitch = findViewById(R.id.st_configuracao_funcionario_comum_ver_caixa);
        waiterCloseCashSwitch = findViewById(R.id.st_configuracao_garcom_fechar_caixa);
        employeeAddExpenseSwitch = findViewById(R.id.st_configuracao_funcionario_comum_cadastrar_despesa);
        employeeCancelOrderSwitch = findViewById(R.id.st_configuracao_funcionario_comum_cancelar_pedido);
        cnpjSwitch = findViewById(R.id.st_configuracao_cnpj);
        cnpjField = findViewById(R.id.et_customizar_cnpj);
        phoneSwitch = findViewById(R.id.st_configuracao_telefone);
        phoneField = findViewById(R.id.et_customizar_telefone);
        phoneRadioGroup = findViewById(R.id.rg_customizacao_telefone);
        phoneRadioButton = findViewById(R.id.rb_config_telefone);
        whatsappRadioButton = findViewById(R.id.rb_config_whatsapp);
        updateCnpjButton = findViewById(R.id.ib_atualizar_cnpj);
        updatePhoneButton = findViewById(R.id.ib_atualizar_telefone);
        discountSwitch = findViewById(R.id.st_configuracao_habilitar_desconto);
        tokenSalesSwitch = findViewById(R.id.st_configuracao_habilitar_venda_fichas);
        deliverySwitch = findViewById(R.id.st_habilitar_delivery);
        deferredPaymentSwitch = findViewById(R.id.st_configuracao_habilitar_pagamento_posterior);
        logoImage = findViewById(R.id.iv_logotipo);
        receiptMessageField = findViewById(R.id.et_customizar_msg_recibo);
        updateReceiptMessageButton = findViewById(R.id.bt_atualizar_msg_recibo);
        tableCountField = findViewById(R.id.et_numero_mesas);
        saveTableCountButton = findViewById(R.id.ib_cadastrar_numero_mesas);
        saveMaxCapacityButton = findViewById(R.id.ib_cadastrar_capacidade_maxima);
        maxCapacityField = findViewById(R.id.et_capacidade_maxima);
        adminDeleteRadioGroup = findViewById(R.id.rg_customizacao_administrador_excluir);
        ownerCanDeleteRadioButton = findViewById(R.id.rb_administrador_proprietario_pode_excluir);
        commonCanDeleteRadioButton = findViewById(R.id.rb_administrador_comum_pode_excluir);
        adminCanDeleteSwitch = findViewById(R.id.st_administrador_poder_excluir);
        customerSubscriptionSwitch = findViewById(R.id.st_configuracao_habilitar_assinatura_cliente);
        supervisorCloseAccountSwitch = findViewById(R.id.st_admin_supervisor_fechar_conta);
        digitalMenuSwitch = findViewById(R.id.st_habilitar_cardapio_digital);
        serviceFeeField = findViewById(R.id.et_valor_porcentagem);
        couvertField = findViewById(R.id.et_valor_couvert);
        saveServiceFeeButton = findViewById(R.id.iv_salvar_valor_porcentagem);
        saveCouvertButton = findViewById(R.id.iv_salvar_valor_couvert);
        saveDeliveryFeeButton = findViewById(R.id.ib_cadastrar_valor_frete);
        deliveryFeeField = findViewById(R.id.et_valor_frete);
        sequentialNumberingSwitch = findViewById(R.id.st_configuracao_habilitar_numeracao_sequencial);
        counterSaleNumberingSwitch = findViewById(R.id.st_configuracao_habilitar_numeracao_sequencial_venda_balcao);
        directSaleNumberingSwitch = findViewById(R.id.st_configuracao_habilitar_numeracao_sequencial_venda_direta);
        sequenceStartField = findViewById(R.id.et_numero_inicial_sequencia);
        counterSaleStartField = findViewById(R.id.et_numero_inicial_sequencia_venda_balcao);
        directSaleStartField = findViewById(R.id.et_numero_inicial_sequencia_venda_direta);
        hideCashSwitch = findViewById(R.id.st_configuracao_esconder_caixa);
        barcodeSwitch = findViewById(R.id.st_configuracao_utilizar_codigo_barras);
        removeConfirmDeliverySwitch = findViewById(R.id.st_configuracao_remover_etapa_confirmar_entrega);
        printWaiterReceiptSwitch = findViewById(R.id.st_configuracao_imprimir_garcom_no_comprovante);
        kitchenPreparingSwitch = findViewById(R.id.st_configuracao_em_preparo_bar_cozinha);
        disableAlertPreparingSwitch = findViewById(R.id.st_desativar_alerta_sonoro_pedido_em_preparo);
        disableAlertReadySwitch = findViewById(R.id.st_desativar_alerta_sonoro_pedido_em_preparo_pronto_entrega);
        paperCutSwitch = findViewById(R.id.st_configuracao_cortar_papel);
        centeredPrintSwitch = findViewById(R.id.st_configuracao_impressao_centralizada);
        centeredPrintThisDeviceSwitch = findViewById(R.id.st_configuracao_impressao_centralizada_nesseAparelho);
        updateQrCodePaymentButton = findViewById(R.id.ib_atualizar_qrcode_pagamento);
        qrCodePaymentField = findViewById(R.id.et_qrcode_pagamento);
        pixKeyField = findViewById(R.id.et_chave_pix);
        pixCpfCnpjRadioButton = findViewById(R.id.rb_pix_cpf_cnpj);
        pixPhoneRadioButton = findViewById(R.id.rb_pix_telefone);
        pixEmailRadioButton = findViewById(R.id.rb_pix_email);
        pixRandomRadioButton = findViewById(R.id.rb_pix_aleatoria);
        paper58mmRadioButton = findViewById(R.id.rb_58mm);
        paper80mmRadioButton = findViewById(R.id.rb_80mm);
        updatePixKeyButton = findViewById(R.id.ib_atualizar_chave_pix);

        // The title is set on the toolbar before setSupportActionBar hands it to the action bar.
        toolbar.setTitle("Configurações");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // Runs before the store is created and before any handler reads
        // AppConstants.establishmentId to build the paths for tables and counters.
        AppUtils.loadEstablishmentId(getApplicationContext());

        // Uses the pattern from MaskTextWatcher's library, where each N takes one digit. A fully
        // filled mask is 15 characters long, and one with ten digits is 14. The phone switch and
        // the update-phone button accept only those two lengths.
        PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
        phoneField.addTextChangedListener(new MaskTextWatcher(phoneField, phoneMask));

        // The table-count controls are locked while tabs are open. Unless keep-logged-in is set, they
        // keep their layout state.
        if(AppState.scanning) {
            saveTableCountButton.setEnabled(false);
            tableCountField.setEnabled(false);
        } else if(!AppState.scanning && AppState.keepLoggedIn) {
            saveTableCountButton.setEnabled(true);
            tableCountField.setEnabled(true);
        }

        // Both update buttons start hidden, and the watchers further down reveal them on the first
        // text change. TextWatcher also fires for text set from code, so filling a field from code
        // shows its button as well.
        updateNameButton.setVisibility(View.INVISIBLE);
        updateAddressButton.setVisibility(View.INVISIBLE);

        dataStore = new SettingsStore(0);
        // addValueEventListener keeps the binder subscribed for as long as the listener stays
        // registered. It is called with the current value of this reference and again after every
        // change, including the writes these handlers make.
        dataStore.reference.addValueEventListener(new OutrasConfiguracoesBinder(this));

        // The logo comes from a static field, not from the database. If it is null, the layout's
        // default image stays. It is read only here, so a logo set in UploadImageActivity appears
        // the next time this activity is created.
        Bitmap logo = AppConfig.logoBitmap;
        if(logo != null) {
            logoImage.setImageBitmap(logo);
        }

        // The delete-permission switch is enabled only for the user named "administrador" with
        // keep-logged-in set. Otherwise it keeps whatever enabled state the layout gives it.
        if(AppState.userName.equals("administrador") && AppState.keepLoggedIn) {
            adminCanDeleteSwitch.setEnabled(true);
        }

        // A Switch flips its checked state before its click listener runs, so isChecked here, and
        // in every toggle below, is already the new value. Turning address printing on also moves
        // focus to the address field so it can be filled in.
        printAddressSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(printAddressSwitch.isChecked()) {
                    addressField.requestFocus();
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("imprimirEndereco").setValue(true);;
                } else {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("imprimirEndereco").setValue(false);
                }
            }
        });

        // This and the following plain toggles all work the same way: the new checked state is
        // written as a boolean under one fixed child key of the settings reference. Nothing is
        // read back, and no value is kept locally.
        secondReceiptSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secondReceiptSwitch.isChecked()) {
                    dataStore.reference.child("segundaViaReciboSaida").setValue(true);
                } else {
                    dataStore.reference.child("segundaViaReciboSaida").setValue(false);
                }
            }
        });

        employeeViewCashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(employeeViewCashSwitch.isChecked()) {
                    dataStore.reference.child("funcionarioComumVerCaixa").setValue(true);
                } else {
                    dataStore.reference.child("funcionarioComumVerCaixa").setValue(false);
                }
            }
        });

        waiterCloseCashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(waiterCloseCashSwitch.isChecked()) {
                    dataStore.reference.child("garcomFecharCaixa").setValue(true);
                } else {
                    dataStore.reference.child("garcomFecharCaixa").setValue(false);
                }
            }
        });

        employeeAddExpenseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(employeeAddExpenseSwitch.isChecked()) {
                    dataStore.reference.child("funcionarioComumCadastrarDespesa").setValue(true);
                } else {
                    dataStore.reference.child("funcionarioComumCadastrarDespesa").setValue(false);
                }
            }
        });

        employeeCancelOrderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(employeeCancelOrderSwitch.isChecked()) {
                    dataStore.reference.child("funcionarioComumCancelarPedido").setValue(true);
                } else {
                    dataStore.reference.child("funcionarioComumCancelarPedido").setValue(false);
                }
            }
        });

        discountSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(discountSwitch.isChecked()) {
                    dataStore.reference.child("habilitarDesconto").setValue(true);
                } else {
                    dataStore.reference.child("habilitarDesconto").setValue(false);
                }
            }
        });

        // Besides the database write, this switch updates AppConfig.habilitarVendaFichas, so code
        // in this process that reads the flag sees the change at once instead of waiting for the
        // database.
        tokenSalesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(tokenSalesSwitch.isChecked()) {
                    dataStore.reference.child("habilitarVendaFichas").setValue(true);
                    AppConfig.habilitarVendaFichas = true;
                } else {
                    dataStore.reference.child("habilitarVendaFichas").setValue(false);
                    AppConfig.habilitarVendaFichas = false;
                }
            }
        });

        deliverySwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(deliverySwitch.isChecked()) {
                    dataStore.reference.child("habilitarDelivery").setValue(true);
                } else {
                    dataStore.reference.child("habilitarDelivery").setValue(false);
                }
            }
        });

        deferredPaymentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deferredPaymentSwitch.isChecked()) {
                    dataStore.reference.child("habilitarPagamentoPosterior").setValue(true);
                } else {
                    dataStore.reference.child("habilitarPagamentoPosterior").setValue(false);
                }
            }
        });

        customerSubscriptionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customerSubscriptionSwitch.isChecked()) {
                    dataStore.reference.child("habilitarAssinaturaCliente").setValue(true);
                } else {
                    dataStore.reference.child("habilitarAssinaturaCliente").setValue(false);
                }
            }
        });

        supervisorCloseAccountSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(supervisorCloseAccountSwitch.isChecked()) {
                    dataStore.reference.child("apenasAdminSupervisorFecharConta").setValue(true);
                } else {
                    dataStore.reference.child("apenasAdminSupervisorFecharConta").setValue(false);
                }
            }
        });

        hideCashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hideCashSwitch.isChecked()) {
                    dataStore.reference.child("esconderCaixaPorPadrao").setValue(true);
                } else {
                    dataStore.reference.child("esconderCaixaPorPadrao").setValue(false);
                }
            }
        });

        barcodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(barcodeSwitch.isChecked()) {
                    dataStore.reference.child("utilizarCodigoDeBarras").setValue(true);
                } else {
                    dataStore.reference.child("utilizarCodigoDeBarras").setValue(false);
                }
            }
        });

        removeConfirmDeliverySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(removeConfirmDeliverySwitch.isChecked()) {
                    dataStore.reference.child("removerEtapaConfirmarEntrega").setValue(true);
                } else {
                    dataStore.reference.child("removerEtapaConfirmarEntrega").setValue(false);
                }
            }
        });

        printWaiterReceiptSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(printWaiterReceiptSwitch.isChecked()) {
                    dataStore.reference.child("imprimirGarcomNoComprovante").setValue(true);
                } else {
                    dataStore.reference.child("imprimirGarcomNoComprovante").setValue(false);
                }
            }
        });

        kitchenPreparingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kitchenPreparingSwitch.isChecked()) {
                    dataStore.reference.child("emPreparoBarCozinha").setValue(true);
                } else {
                    dataStore.reference.child("emPreparoBarCozinha").setValue(false);
                }
            }
        });

        disableAlertPreparingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(disableAlertPreparingSwitch.isChecked()) {
                    dataStore.reference.child("desativarAlertaSonoroPedidoEmPreparo").setValue(true);
                } else {
                    dataStore.reference.child("desativarAlertaSonoroPedidoEmPreparo").setValue(false);
                }
            }
        });

        disableAlertReadySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(disableAlertReadySwitch.isChecked()) {
                    dataStore.reference.child("desativarAlertaSonoroPedidoEmPreparoProntoEntrega").setValue(true);
                } else {
                    dataStore.reference.child("desativarAlertaSonoroPedidoEmPreparoProntoEntrega").setValue(false);
                }
            }
        });

        // Paper cutting is stored per device: it goes to local SharedPreferences and
        // AppConfig.cutPaperEnabled, and nothing is written to the database, so other devices keep
        // their own value.
        paperCutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Mode 0 is Context.MODE_PRIVATE. commit writes to disk synchronously before the
                // static field is updated, so the saved value and AppConfig agree as soon as
                // onClick returns.
                SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("preferencias.properties", 0).edit();
                if(paperCutSwitch.isChecked()) {
                    preferences.putBoolean("Cortar papel", true);
                    preferences.commit();
                    AppConfig.cutPaperEnabled = true;
                } else  {
                    preferences.putBoolean("Cortar papel", false);
                    preferences.commit();
                    AppConfig.cutPaperEnabled = false;
                }
            }
        });

        // Centered printing is a shared setting: the flag goes to the database for every device
        // and is also mirrored in AppConfig.impressoraCentralizada. Turning it on shows a dialog
        // that cannot be dismissed with back, telling the user to also mark one device as the
        // printing device with the switch below.
        centeredPrintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(centeredPrintSwitch.isChecked()) {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("impressoraCentralizada").setValue(true);
                    AppConfig.impressoraCentralizada = true;

                    dialogBuilder = new AlertDialog.Builder(OutrasConfiguracoesActivity.this);
                    dialogBuilder.setTitle("Importante");
                    dialogBuilder.setMessage("Com esse recurso habilitado, ative a configuração 'Centralizar impressão nesse aparelho', localizada abaixo, no aparelho em que a impressora ficará conectada.");
                    dialogBuilder.setIcon(17301543);
                    dialogBuilder.setPositiveButton("Ok", new NoOpClickListener());
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();

                } else {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("impressoraCentralizada").setValue(false);
                    AppConfig.impressoraCentralizada = false;
                }
            }
        });

        // Marks this particular device as the one attached to the printer. It pairs with the
        // shared centered-print flag above but is stored only in local SharedPreferences and
        // AppConfig.aparelhoCentral, so each device holds its own value.
        centeredPrintThisDeviceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("preferencias.properties", 0).edit();
                if(centeredPrintThisDeviceSwitch.isChecked()) {
                    preferences.putBoolean("Impressora centralizada", true);
                    preferences.commit();
                    AppConfig.aparelhoCentral = true;

                    dialogBuilder = new AlertDialog.Builder(OutrasConfiguracoesActivity.this);
                    dialogBuilder.setTitle("Importante");
                    dialogBuilder.setMessage("Ao ativar esse recurso, um novo ícone será exibido no canto superior esquerdo da tela principal do app.\n\nCaso a impressão centralizada seja interrompida, toque nesse ícone uma vez para reestabelecer a conexão.\n\nRecomenda-se manter a tela principal do app aberta nesse aparelho.");
                    dialogBuilder.setIcon(17301543);
                    dialogBuilder.setPositiveButton("Ok", new NoOpClickListener());
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();

                } else  {
                    preferences.putBoolean("Impressora centralizada", false);
                    preferences.commit();
                    AppConfig.aparelhoCentral = false;
                }
            }
        });

        digitalMenuSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user cannot toggle this setting from here.
                // AppConfig.habilitarCardapioDigital only chooses which message the dialog shows,
                // one for enabling and one for disabling. No setting is written in either case.
                if(!AppConfig.habilitarCardapioDigital) {
                    showDigitalMenuDialog(OutrasConfiguracoesActivity.this,
                            "Para utilizar este recurso, entre em contato conosco por WhatsApp ou e-mail:\n\nWhatsApp: \n(00) 90000-0000\n\nE-mail: \nsuporte@exemplo.example");
                } else {
                    showDigitalMenuDialog(OutrasConfiguracoesActivity.this,
                            "Para desativar este recurso, entre em contato conosco por WhatsApp ou email:\n\nWhatsApp: \n(00) 90000-0000\n\nE-mail: \nsuporte@exemplo.example");
                }
                // The switch cannot be changed here, so the tap is undone
                digitalMenuSwitch.setChecked(!digitalMenuSwitch.isChecked());
            }
        });

        // Turning the switch on shows the radio group for who may delete and writes
        // administradorProprietarioPodeExcluir. Both branches call setCommonCanDelete(false), so
        // every toggle resets the choice to owner-only, and the user must pick "common" again
        // afterwards.
        adminCanDeleteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adminCanDeleteSwitch.isChecked()) {
                    adminDeleteRadioGroup.setVisibility(View.VISIBLE);
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("administradorProprietarioPodeExcluir").setValue(true);
                    dataStore.setCommonCanDelete(false);
                } else {
                    // INVISIBLE hides the group but keeps its space in the layout, so the rows
                    // below do not shift when delete permission is turned off.
                    adminDeleteRadioGroup.setVisibility(View.INVISIBLE);
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("administradorProprietarioPodeExcluir").setValue(false);
                    dataStore.setCommonCanDelete(false);
                }
            }
        });

        // Radio buttons only become checked on click and never uncheck themselves, so the
        // isChecked test passes on every tap. Choosing the owner button stores false for
        // common-admin deletion, and the button below stores true.
        ownerCanDeleteRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ownerCanDeleteRadioButton.isChecked()) {
                    dataStore.setCommonCanDelete(false);
                }
            }
        });

        commonCanDeleteRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(commonCanDeleteRadioButton.isChecked()) {
                    dataStore.setCommonCanDelete(true);
                }
            }
        });

        saveTableCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While tabs are open, the button and field are also disabled in onCreate; this check
                // blocks the save even if the button is reached.
                if(!AppState.scanning) {
                    String tablesText = tableCountField.getText().toString();
                    // An empty field is read as 0, so it falls into the error toast below instead
                    // of making parseInt throw. Text that is not an integer, or one larger than
                    // int, still throws NumberFormatException.
                    int tablesQuantity = Integer.parseInt(tablesText.isEmpty() ? "0" : tablesText);
                    if(tablesQuantity > 0) {
                        DatabaseReference pathStore = dataStore.reference;
                        pathStore.child("quantidadeMesas").setValue(tablesQuantity);

                        // Recreate the table list from 1 to the new quantity
                        DatabaseReference pathTables = FirebaseProvider.getRoot()
                                .child(AppConstants.establishmentId).child("mesas");
                        // The whole "mesas" node under the establishment is removed before the
                        // tables are written again. Shrinking from 10 tables to 6 therefore leaves
                        // no entries for tables 7 to 10, and any data stored on existing tables is
                        // replaced by new RestaurantTable objects.
                        pathTables.setValue(null);

                        // Numbering starts at 1, and each table is written under its own number as
                        // a string key. For a count of 3, the keys "1", "2" and "3" are written
                        // one after another, after the removal above.
                        for(int i = 1; i <= tablesQuantity; i++) {
                            RestaurantTable t = new RestaurantTable(i);
                            pathTables.child(t.getNumero() + "").setValue(t);
                        }
                        Toast.makeText(OutrasConfiguracoesActivity.this, "Mesas cadastradas", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OutrasConfiguracoesActivity.this, "Informe um número de mesas maior do que 0", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        saveMaxCapacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, and an empty result becomes 0, which clears the capacity.
                // A value that is not a plain integer makes parseInt throw, and nothing is
                // written.
                String capacityValue = TextFieldUtils.getTrimmedText(maxCapacityField);
                if(capacityValue.isEmpty()) {
                    capacityValue = "0";
                }
                int finalValue = Integer.parseInt(capacityValue);

                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("capacidade").setValue(finalValue);
                Toast.makeText(OutrasConfiguracoesActivity.this, "Capacidade máxima atualizada", Toast.LENGTH_SHORT).show();
            }
        });

        saveServiceFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serviceFeeValue = TextFieldUtils.getTrimmedText(serviceFeeField);
                double finalValue;
                // Double.parseDouble throws on an empty string and on a lone ".", so both are
                // replaced by 0.0. The field is also set to "0.0" so the screen shows the value
                // that was saved. Other text that is not a number still throws.
                if(serviceFeeValue.isEmpty() || serviceFeeValue.equals(".")) {
                    finalValue = 0.0;
                    serviceFeeField.setText("0.0");
                } else {
                    finalValue = Double.parseDouble(serviceFeeValue);
                }

                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("taxaServico").setValue(finalValue);
                Toast.makeText(OutrasConfiguracoesActivity.this, "Taxa de serviço atualizada", Toast.LENGTH_SHORT).show();
            }
        });

        // Works the same way as the service fee above: empty or "." becomes 0.0 both in the
        // database under taxaCouvert and in the field, and any other text is parsed as a double.
        saveCouvertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couvertValue = TextFieldUtils.getTrimmedText(couvertField);
                double finalValue;
                if(couvertValue.isEmpty() || couvertValue.equals(".")) {
                    finalValue = 0.0;
                    couvertField.setText("0.0");
                } else {
                    finalValue = Double.parseDouble(couvertValue);
                }

                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("taxaCouvert").setValue(finalValue);
                Toast.makeText(OutrasConfiguracoesActivity.this, "Valor do couvert atualizado", Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the upload screen without waiting for a result; the logo on this screen is
        // refreshed only when onCreate runs again.
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent it = new Intent(OutrasConfiguracoesActivity.this, UploadImageActivity.class);
                startActivity(it);
            }
        });

        // Only onTextChanged does anything: the first edit reveals the update-name button. The
        // button is hidden again only after a successful save.
        businessNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(updateNameButton.getVisibility() == View.INVISIBLE) {
                    updateNameButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addressField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(updateAddressButton.getVisibility() == View.INVISIBLE) {
                    updateAddressButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        updateNameButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A name is saved only when QueryHelpers.textEquals does not match the field
                // against an empty string. The stored value is trimmed, and the button hides after
                // saving so a new edit is needed before it reappears.
                if(!QueryHelpers.textEquals(businessNameField, "")) {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("nomeFantasia").setValue(TextFieldUtils.getTrimmedText(businessNameField));
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Nome do bar/lanchonete atualizado", Toast.LENGTH_SHORT).show();
                    updateNameButton.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe um nome válido", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses the same rule as the name button: the address is saved trimmed under endereco, the
        // button hides again, and a field that matches the empty check shows an error instead.
        updateAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(!QueryHelpers.textEquals(addressField, "")) {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("endereco").setValue(TextFieldUtils.getTrimmedText(addressField));
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Endereço do bar/lanchonete atualizado", Toast.LENGTH_SHORT).show();
                    updateAddressButton.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe um endereço válido", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cnpjSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CNPJ can be switched on only when the field has text. The length comes from
                // TextLengthCounter, and the text is trimmed before it is stored.
                boolean filled = TextLengthCounter.getLength(cnpjField) > 0;
                // Turning the switch on with a filled field sets the adicionarCNPJ flag and stores
                // the current CNPJ together with it. Turning it off only clears the flag, so the
                // stored CNPJ stays in the database.
                if(cnpjSwitch.isChecked() && filled) {
                    DatabaseReference pathAdd = dataStore.reference;
                    pathAdd.child("adicionarCNPJ").setValue(true);
                    DatabaseReference pathStore = dataStore.reference;
                    String cnpj = TextFieldUtils.getTrimmedText(cnpjField);
                    pathStore.child("cnpj").setValue(cnpj);
                } else if(cnpjSwitch.isChecked() && !filled) {
                    // This runs only when the switch has just been turned on, so flipping it here
                    // sets it back to off and the flag is never written.
                    cnpjSwitch.setChecked(!cnpjSwitch.isChecked());
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe o CNPJ", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseReference pathAdd = dataStore.reference;
                    pathAdd.child("adicionarCNPJ").setValue(false);
                }
            }
        });

        phoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a mask length of 14 or 15 counts as a complete number, that is ten or
                // eleven digits inside the "(NN) NNNNN-NNNN" pattern.
                boolean filled = TextLengthCounter.getLength(phoneField) == 14
                        || TextLengthCounter.getLength(phoneField) == 15;
                if(phoneSwitch.isChecked() && filled) {
                    DatabaseReference pathAdd = dataStore.reference;
                    pathAdd.child("adicionarTelefone").setValue(true);
                    DatabaseReference pathStore = dataStore.reference;
                    // This stores the text exactly as the mask shows it, untrimmed and with the
                    // hyphen where the mask put it. The update-phone button below moves the hyphen
                    // for ten-digit numbers, and this path does not.
                    String phoneNo = phoneField.getText().toString();
                    pathStore.child("telefone").setValue(phoneNo);
                    phoneRadioGroup.setVisibility(View.VISIBLE);
                } else if(phoneSwitch.isChecked() && !filled) {
                    // Reverts the switch to off when the number is incomplete, then makes the
                    // phone-type radio group visible and asks for a valid number.
                    phoneSwitch.setChecked(!phoneSwitch.isChecked());
                    phoneRadioGroup.setVisibility(View.VISIBLE);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe um telefone/celular válido", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning off only clears the adicionarTelefone flag and hides the type
                    // choice; the stored telefone stays in the database.
                    phoneRadioGroup.setVisibility(View.INVISIBLE);
                    DatabaseReference pathAdd = dataStore.reference;
                    pathAdd.child("adicionarTelefone").setValue(false);
                }
            }
        });

        updateCnpjButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextLengthCounter.getLength(cnpjField) > 0) {
                    DatabaseReference pathStore = dataStore.reference;
                    String cnpj = TextFieldUtils.getTrimmedText(cnpjField);
                    pathStore.child("cnpj").setValue(cnpj);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "CNPJ atualizado", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe o CNPJ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        updatePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean filled = TextLengthCounter.getLength(phoneField) == 14
                        || TextLengthCounter.getLength(phoneField) == 15;
                if(filled) {
                    DatabaseReference pathStore = dataStore.reference;
                    String phoneNo = TextFieldUtils.getTrimmedText(phoneField);
                    // A landline number gets its hyphen after the fourth local digit
                    if(phoneNo.length() == 14) {
                        String phoneNoLimpo = phoneNo.replace("-", "");
                        phoneNo = new StringBuilder(phoneNoLimpo).insert(9, "-").toString();
                    }
                    pathStore.child("telefone").setValue(phoneNo);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Telefone atualizado", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Informe um telefone/celular válido", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The phone type is stored as one of the two constants from Configuracoes. Only a click
        // writes it, so the database keeps its old value until one of the buttons is tapped.
        phoneRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneRadioButton.isChecked()) {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("tipoTelefone").setValue(Configuracoes.TIPO_TELEFONE);
                }
            }
        });

        whatsappRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(whatsappRadioButton.isChecked()) {
                    DatabaseReference pathStore = dataStore.reference;
                    pathStore.child("tipoTelefone").setValue(Configuracoes.TIPO_TELEFONE_WHATSAPP);
                }
            }
        });

        // The message is saved trimmed and with no check, so an empty field stores an empty
        // message. The toast appears before the write is issued.
        updateReceiptMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(OutrasConfiguracoesActivity.this, "Mensagem atualizada", Toast.LENGTH_SHORT).show();
                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("mensagemRecibo").setValue(TextFieldUtils.getTrimmedText(receiptMessageField));
            }
        });

        saveDeliveryFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(OutrasConfiguracoesActivity.this, "Valor da taxa de entrega atualizado", Toast.LENGTH_SHORT).show();
                // This reads the raw, untrimmed text. Empty or "." is stored as 0, and other text
                // is parsed as a double and written under valorFrete. The toast is shown before
                // parsing.
                String deliveryFee = deliveryFeeField.getText().toString();
                if(deliveryFee.isEmpty() || deliveryFee.equals(".")) {
                    deliveryFee = "0";
                }
                double feeValue = Double.parseDouble(deliveryFee);
                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("valorFrete").setValue(feeValue);
            }
        });

        sequentialNumberingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sequentialNumberingSwitch.isChecked()) {
                    // An empty field or "0" is replaced with "1" before parsing, so turning the
                    // switch on with a blank field starts the numbering at 1 instead of making
                    // parseLong throw. Any other text that is not an integer still throws.
                    if(QueryHelpers.textEquals(sequenceStartField, "0")
                            || EmptyFieldCheck.isEmpty(sequenceStartField)) {
                        sequenceStartField.setText("1");
                    }
                    // The warning appears on every activation, before the counter is written, and
                    // it blocks the screen until OK is pressed.
                    showMultiDeviceDialog(OutrasConfiguracoesActivity.this, "Caso utilize o app em mais de um aparelho simultaneamente para registrar os pedidos de delivery, certifique-se que todos os aparelhos estejam conectados à internet para evitar a perda da sincronização dos dados.\n\nSe isso acontecer, pedidos podem ser registrados com a mesma numeração.");
                    long from = Long.parseLong(sequenceStartField.getText().toString());
                    dataStore.reference.child("habilitarNumeracaoSequencial").setValue(true);
                    // The starting number is set in two places: AppState.orderCounter for this
                    // process, and contador/numero under the establishment for other devices. For
                    // a field of "100", both become 100, replacing any higher count already
                    // reached.
                    AppState.orderCounter = from;
                    FirebaseProvider.getRoot().child(AppConstants.establishmentId).child("contador").child("numero").setValue(from);
                } else {
                    // Turning numbering off writes only the flag. The counter node and
                    // AppState.orderCounter keep their last values, and a later activation
                    // overwrites them again with the field's number.
                    dataStore.reference.child("habilitarNumeracaoSequencial").setValue(false);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Recurso desabilitado", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Works the same way as order numbering above, but for counter sales: the default of 1,
        // the warning, the flag habilitarNumeracaoSequencialVendaBalcao,
        // AppState.counterSaleNumber and the contadorVendaBalcao/numero node.
        counterSaleNumberingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(counterSaleNumberingSwitch.isChecked()) {
                    if(QueryHelpers.textEquals(counterSaleStartField, "0")
                            || EmptyFieldCheck.isEmpty(counterSaleStartField)) {
                        counterSaleStartField.setText("1");
                    }
                    showMultiDeviceDialog(OutrasConfiguracoesActivity.this, "Caso utilize o app em mais de um aparelho simultaneamente para registrar as vendas balcão, certifique-se que todos os aparelhos estejam conectados à internet para evitar a perda da sincronização dos dados.\n\nSe isso acontecer, pedidos podem ser registrados com a mesma numeração.");
                    long from = Long.parseLong(counterSaleStartField.getText().toString());
                    dataStore.reference.child("habilitarNumeracaoSequencialVendaBalcao").setValue(true);
                    AppState.counterSaleNumber = from;
                    FirebaseProvider.getRoot().child(AppConstants.establishmentId).child("contadorVendaBalcao").child("numero").setValue(from);
                } else {
                    dataStore.reference.child("habilitarNumeracaoSequencialVendaBalcao").setValue(false);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Recurso desabilitado", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The direct-sale version of the same flow: the flag
        // habilitarNumeracaoSequencialVendaDireta, AppState.directSaleNumber and the
        // contadorVendaDireta/numero node, each set to the field's number or to 1 when the field
        // is blank or "0".
        directSaleNumberingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(directSaleNumberingSwitch.isChecked()) {
                    if(QueryHelpers.textEquals(directSaleStartField, "0")
                            || EmptyFieldCheck.isEmpty(directSaleStartField)) {
                        directSaleStartField.setText("1");
                    }
                    showMultiDeviceDialog(OutrasConfiguracoesActivity.this, "Caso utilize o app em mais de um aparelho simultaneamente para registrar as vendas diretas, certifique-se que todos os aparelhos estejam conectados à internet para evitar a perda da sincronização dos dados.\n\nSe isso acontecer, pedidos podem ser registrados com a mesma numeração.");
                    long from = Long.parseLong(directSaleStartField.getText().toString());
                    dataStore.reference.child("habilitarNumeracaoSequencialVendaDireta").setValue(true);
                    AppState.directSaleNumber = from;
                    FirebaseProvider.getRoot().child(AppConstants.establishmentId).child("contadorVendaDireta").child("numero").setValue(from);
                } else {
                    dataStore.reference.child("habilitarNumeracaoSequencialVendaDireta").setValue(false);
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Recurso desabilitado", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The payment QR code text is saved trimmed with no format check, and an empty field
        // clears it. The toast appears before the write.
        updateQrCodePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(OutrasConfiguracoesActivity.this, "Código QR atualizado", Toast.LENGTH_SHORT).show();
                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("qrCodePagamento").setValue(TextFieldUtils.getTrimmedText(qrCodePaymentField));
            }
        });

        // The PIX key is saved trimmed without checking it against the selected key type. The type
        // is stored separately by the four PIX radio buttons below.
        updatePixKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(OutrasConfiguracoesActivity.this, "Chave PIX atualizada", Toast.LENGTH_SHORT).show();
                DatabaseReference pathStore = dataStore.reference;
                pathStore.child("chavePIX").setValue(TextFieldUtils.getTrimmedText(pixKeyField));
            }
        });

        // Each PIX type button passes a fixed label to SettingsStore.setPixKeyType, here "E-mail".
        // Whatever reads the type back must match these exact strings, including accents and
        // capital letters.
        pixEmailRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pixEmailRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Tipo da chave PIX atualizado para e-mail", Toast.LENGTH_SHORT).show();
                    dataStore.setPixKeyType("E-mail");
                }
            }
        });

        pixPhoneRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pixPhoneRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Tipo da chave PIX atualizado para telefone", Toast.LENGTH_SHORT).show();
                    dataStore.setPixKeyType("Telefone");
                }
            }
        });

        // Paper width is stored per device, like paper cutting: the string "58mm" or "80mm" goes
        // to SharedPreferences under "Largura impressao" and to AppConfig.paperWidth, and nothing
        // is written to the database.
        paper58mmRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(paper58mmRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Dimensão da impressora atualizado: 58mm", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("preferencias.properties", 0).edit();
                    preferences.putString("Largura impressao", "58mm");
                    preferences.commit();
                    AppConfig.paperWidth = "58mm";
                }
            }
        });

        paper80mmRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(paper80mmRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Dimensão da impressora atualizado: 80mm", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("preferencias.properties", 0).edit();
                    preferences.putString("Largura impressao", "80mm");
                    preferences.commit();
                    AppConfig.paperWidth = "80mm";
                }
            }
        });

        // Stores the CPF/CNPJ label through the same setPixKeyType call used by the other PIX type
        // buttons.
        pixCpfCnpjRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pixCpfCnpjRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Tipo da chave PIX atualizado para CPF/CNPJ", Toast.LENGTH_SHORT).show();
                    dataStore.setPixKeyType("CPF/CNPJ");
                }
            }
        });

        // Stores the random-key label; this and the other three PIX buttons each pass their own
        // label.
        pixRandomRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pixRandomRadioButton.isChecked()) {
                    Toast.makeText(OutrasConfiguracoesActivity.this, "Tipo da chave PIX atualizado para chave aleatória", Toast.LENGTH_SHORT).show();
                    dataStore.setPixKeyType("Chave aleatória");
                }
            }
        });
    }
}
