/*
 * Runs the main dashboard of the point-of-sale app: it binds the screen, loads printer preferences
 * into AppConfig, starts listening to the signed-in user's record and, when a printer is
 * configured, brings up the Bluetooth printer connection. Click handlers open other screens, and
 * most of them check the role in AppState.userName before acting. The load methods attach Realtime
 * Database listeners to the establishment's status, contas, pedidos, historicoContas and despesas
 * nodes. The contas, pedidos, historicoContas and despesas listeners each reset only their own
 * share of the shared double totals and then rewrite valorDiarioText from the same full sum, so
 * the order in which they fire does not change the result. The contas and pedidos listeners also
 * copy counts into AppState.currentSale, which the status listener replaces wholesale, and onStop
 * detaches the listeners kept in fields.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import helpers.QrCodeHelper;
import app.auth.WhatsAppSender;

import app.base.BaseActivity;

import app.data.FirebaseProvider;

import app.store.CashRegisterStore;
import app.store.ContadorResumo;
import app.store.LicenseStore;
import app.store.SettingsStore;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import app.listeners.NoOpClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.FecharCaixaClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.PrincipalLoginListener;

import app.order.print.DashboardStatus;
import app.order.print.ExpenseRecord;
import app.order.print.SubscriptionPurchase;
import app.order.print.OrderItem;
import app.order.print.PrintOrder;
import app.order.print.Produto;
import app.order.print.ScheduledReview;
import app.order.print.Tab;
import app.order.print.UserAccount;
import app.sales.OrderManager;

import app.config.AppConfig;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.PermissionHelper;
import app.sales.PrinterConnection;
import app.sales.PrinterPreferences;
import app.sales.ReceiptPrinter;
import app.sales.AppState;

public class ActivityPrincipal extends BaseActivity {
    public static final int NO_REQUEST_CODE = 0;
    public Toolbar toolbar;
    public ImageView iniciarAtendimentoIcon, fecharContaButton, mesasEmAtendimentoIcon;
    public ImageView vendaDiretaIcon, vendaFichaIcon, clientesIcon, deliveryIcon, pedidosEmPreparoIcon;
    public TextView emPreparoBarText;
    public ImageView configuracaoIcon, configuracoesIcon, vendasIcon, mesasIcon, pagamentosAbertoIcon;
    public Button assinarLicencaButton;
    public TextView alertaConfiguracaoText;
    public TextView dadoSuperiorText, dadoSuperiorLabel, valorAReceberText, dadoInferiorText, dadoInferiorLabel,
            valorDinheiroText, valorCartaoText;
    public ImageView estoqueIcon, impressoraIcon, revisaoIcon;
    public TextView caixaInicialText, caixaInicialLabel, dinheiroLabel, cartaoLabel, valorAReceberLabel, despesasLabel,
            caixaInicialCifraoText, dinheiroCifraoText, cartaoCifraoText, valorAReceberCifraoText,
            despesasCifraoText, totalCaixaText;
    public ImageView resumoCaixaBar, atualizarCaixaIcon, pedidosAguardandoEntregaIcon, despesasIcon, caixaLogoIcon, brancoTransparenteIcon;
    public TextView valorDiarioText, valorDespesasText, simboloCifraoText, qtdDiasTesteText, nomeUsuarioText;
    public Button abrirCaixaButton, fecharCaixaButton;
    public EditText valorAbrirCaixaEdit;
    public TextView abrirCaixaCifraoText, novosClientesText;
    public ImageView visibilidadeCaixaIcon, infoFormasPagamentoIcon, avancarStatusIcon,
            retornarStatusIcon;

    public FirebaseAuth firebaseAuth;
    /**
     * Set true in onCreate and false in onPause, so the first onResume after creation skips the
     * load methods, and they run only on resumes that follow a pause.
     */
    public boolean emPausa;
    /**
     * Created in onCreate and started by the pedidos listener when a prepared item is waiting for
     * delivery; it is null-checked because MediaPlayer.create returns null when the player cannot
     * be built.
     */
    public MediaPlayer somPedido;
    public ListaAtivaListener listaAtivaListener;
    public PrinterPreferences preferenciasImpressora;
    /**
     * The order is the order the arrow icons step through, and indiceResumo indexes it; with
     * delivery turned off the arrows wrap after the first three entries, so "delivery" is
     * reachable only while AppConfig.habilitarDelivery is set.
     */
    public String[] tiposResumo = {"numeroPessoas",
            "numeroMesas", "numeroPedidos", "delivery"};
    /**
     * Always kept by the arrow handlers within 0..3 with delivery enabled or 0..2 without, because
     * updateResumo indexes tiposResumo directly and an index of 4 would throw.
     */
    public int indiceResumo = 0;
    /**
     * Guards onCreate against calling PrinterConnection.init and connect a second time; onResume
     * sets it back to false once the socket reports it is connected.
     */
    public boolean conexaoIniciada = false;
    public int totalContas, totalItensPedidos, pedidosEmPreparo, pedidosAguardandoEntrega, pedidosDelivery,
            pedidosSairamEntrega, estoqueBaixo, revisoesProgramadas;
    /**
     * Each money total below is reset and rebuilt by the one listener that owns it: valorPedidos
     * by pedidos, taxasEntrega and totalCouvert by contas, the four payment sums by
     * historicoContas, valorDespesas by despesas, and valorAbertura by the open-register button.
     * The daily figure is abertura + espécie + crédito + débito + PIX + pedidos + couvert + taxas
     * − despesas; for example 100 + 50 + 30 + 0 + 0 + 20 + 10 + 0 − 15 gives 195.00.
     */
    public double valorPedidos = 0.0;
    public double taxasEntrega = 0.0;
    public double totalCouvert = 0.0;
    public double valorCredito = 0.0;
    public double valorDebito = 0.0;
    public double valorPix = 0.0;
    public double valorEspecie = 0.0;
    public double valorDespesas = 0.0;
    public double valorAbertura = 0.0;
    /**
     * Tracks whether the cash figures are shown; the eye icon's click handler reads it to pick
     * showCaixaValues or hideCaixaValues.
     */
    public boolean caixaVisivel = true;
    /**
     * Used for every "%.2f" amount, so the decimal separator is a comma: 12.5 is shown as "12,50".
     */
    public Locale locale = new Locale("pt", "BR");
    /**
     * Requested instead of the Bluetooth permission on Android 6 through 11, where a missing
     * coarse-location grant stops the enable-Bluetooth request from being made.
     */
    public final String[] permissoesLocalizacao = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Requested on Android 12 and later, where BLUETOOTH_CONNECT must be granted before the
     * enable-Bluetooth intent is started.
     */
    public final String[] permissoesBluetooth = {Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Kept in fields so that the load methods and onStop can detach the listener from the same
     * reference it was added to.
     */
    public DatabaseReference usuarioRef, referenciaAuxiliar, contasRef, historicoContasRef, referenciaSecundaria,
            pedidosRef, statusRef, revisoesRef, pedidoImprimirRef;
    /**
     * Holds the listener added to usuarioRef in onCreate, so onStop can remove that same instance.
     */
    public PrincipalLoginListener usuarioListener;
    public ValueEventListener pedidoImprimirListener;
    public ValueEventListener listenerAuxiliar;
    public ValueEventListener historicoContasListener;
    public ValueEventListener estoqueListener;
    public ValueEventListener listenerSecundario;
    public ValueEventListener statusListener;
    public ValueEventListener contasListener;
    public ValueEventListener pedidosListener;
    public ValueEventListener revisoesListener;

    /**
     * Rebuilt on each loadPedidosImprimir call; its reference is the parent under which each
     * printed entry is deleted by key.
     */
    public SettingsStore pedidoImprimirDao;
    public AlertDialog.Builder alertBuilder;
    /**
     * openRegister is called on it when the register is opened, so it must be set before the
     * open-register button is used.
     */
    public CashRegisterStore caixaDao;
    /**
     * A fresh random code is stored here each time the close-register dialog opens; it lives on
     * the activity, which is what the dialog's FecharCaixaClickListener receives together with the
     * input field.
     */
    public String codigoFechamento;
    /**
     * The contas and pedidos listeners push AppState.currentSale through its reference only while
     * initialized is true; the revisões listener writes its single child without that check.
     */
    public ContadorResumo contadorResumo;
    /**
     * Read by the subscription button, the trial-days text and the administration menu, which each
     * compare getStatusAssinatura() with "Assinatura bloqueada" to choose between the subscription
     * screen and the contact dialog.
     */
    public SubscriptionPurchase licenca;
    /** The signed-in user's account record, kept up to date by PrincipalLoginListener. */
    public UserAccount pendenteUpdater;
    /** Writes the licence node back (SubscriptionStatusListener). */
    public LicenseStore relatorioDia;
    public ValueEventListener contadorListener, contadorVendaBalcaoListener, contadorVendaDiretaListener;
    /**
     * Sweep of order items left without their tab once every tab is closed (FecharCaixaClickListener,
     * ContasCallback, OpenOrderCheckCallback).
     */
    public ValueEventListener impressoraListener, estoqueCallback;
    public DatabaseReference impressoraQuery, pendenteQuery;
    public Set<OrderManager> clientesNovos;
    public Set<String> identificadoresClientes;
    public ArrayList<String> listaIdentificadores, listaPedidos;
    public String ultimaMensagem;

    /**
     * Static counterpart of hideCaixaValues that takes the activity as a parameter; it sets
     * caixaVisivel first and swaps the eye icon to the visible drawable before making each cash
     * label, value and currency sign VISIBLE.
     */
    public static void showCaixaValues(ActivityPrincipal principal) {
        principal.caixaVisivel = true;
        principal.visibilidadeCaixaIcon.setImageResource(R.drawable.ic_visibility_black_24dp);
        principal.simboloCifraoText.setVisibility(View.VISIBLE);
        principal.valorDiarioText.setVisibility(View.VISIBLE);
        principal.caixaInicialText.setVisibility(View.VISIBLE);
        principal.valorDinheiroText.setVisibility(View.VISIBLE);
        principal.valorCartaoText.setVisibility(View.VISIBLE);
        principal.valorAReceberText.setVisibility(View.VISIBLE);
        principal.valorDespesasText.setVisibility(View.VISIBLE);
        principal.caixaInicialLabel.setVisibility(View.VISIBLE);
        principal.dinheiroLabel.setVisibility(View.VISIBLE);
        principal.cartaoLabel.setVisibility(View.VISIBLE);
        principal.valorAReceberLabel.setVisibility(View.VISIBLE);
        principal.despesasLabel.setVisibility(View.VISIBLE);
        principal.caixaInicialCifraoText.setVisibility(View.VISIBLE);
        principal.dinheiroCifraoText.setVisibility(View.VISIBLE);
        principal.cartaoCifraoText.setVisibility(View.VISIBLE);
        principal.valorAReceberCifraoText.setVisibility(View.VISIBLE);
        principal.despesasCifraoText.setVisibility(View.VISIBLE);
        principal.resumoCaixaBar.setVisibility(View.VISIBLE);
        principal.totalCaixaText.setVisibility(View.VISIBLE);
        principal.despesasIcon.setVisibility(View.VISIBLE);
        principal.brancoTransparenteIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the two summary slots for the chosen entry of tiposResumo. While AppState.currentSale
     * is still null, the counters show "0".
     */
    public final void updateResumo(int indice) {

        // Switches on the entry's string rather than on the index, so reordering tiposResumo moves
        // the pages without touching the cases; an unknown entry falls to default and leaves both
        // slots as they were.
        switch (tiposResumo[indice]) {

            case "numeroPessoas":
                dadoSuperiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getOcupacao() : "0");
                dadoSuperiorLabel.setText("Ocupação");
                // Capacity comes from AppConfig alone, so it is shown even before any status has
                // arrived.
                dadoInferiorText.setText("" + AppConfig.capacidade);
                dadoInferiorLabel.setText("Capacidade");
                break;

            case "numeroMesas":
                dadoSuperiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getMesasOcupadas() : "0");
                dadoSuperiorLabel.setText("Mesas ocupadas");
                // Free tables are derived as quantidadeMesas minus the occupied count; with 20
                // tables and 7 occupied it shows "13", and with no status yet it shows all 20.
                dadoInferiorText.setText(AppState.currentSale != null
                        ? "" + (AppConfig.quantidadeMesas - AppState.currentSale.getMesasOcupadas())
                        : "" + AppConfig.quantidadeMesas);
                dadoInferiorLabel.setText("Disponíveis");
                break;

            case "numeroPedidos":
                dadoSuperiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getPedidosEmPreparo() : "0");
                dadoSuperiorLabel.setText("Pedidos em preparo");
                dadoInferiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getPedidosAguardandoEntrega() : "0");
                dadoInferiorLabel.setText("Aguardando entrega");
                break;

            case "delivery":
                dadoSuperiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getPedidosDelivery() : "0");
                dadoSuperiorLabel.setText("Pedidos delivery");
                dadoInferiorText.setText(AppState.currentSale != null ? "" + AppState.currentSale.getPedidosDeliverySairamEntrega() : "0");
                dadoInferiorLabel.setText("Saíram p/ entrega");
                break;

            default:
                break;
        }
    }

    /**
     * Has an effect only while the register is open, because the expenses path is keyed by
     * AppConfig.identificadorCaixa. A new listener is attached on every call and nothing keeps or removes it.
     */
    public final void loadDespesas() {

        //somente com o caixa aberto
        if (AppConfig.caixaAberto) {

            //recupera as despesas do caixa
            FirebaseProvider.getReference().child(AppConstants.establishmentId).child("despesas").child(AppConfig.identificadorCaixa)
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // Reset before summing so each snapshot gives a full recount of the
                            // register's expenses instead of adding to the previous total.
                            valorDespesas = 0.0;

                            Iterator<DataSnapshot> despesaI = dataSnapshot.getChildren().iterator();
                            while (despesaI.hasNext()) {
                                DataSnapshot despesaD = despesaI.next();

                                ExpenseRecord despesa = despesaD.getValue(ExpenseRecord.class);

                                // Each child is read as an ExpenseRecord and its getValor() added;
                                // a child that maps to null would throw here, and nothing in this
                                // listener catches it.
                                valorDespesas += despesa.getValor();
                            }

                            // Rewrites the daily total from every shared field, so a change in
                            // expenses alone still yields the full figure using the latest values
                            // the other listeners left behind.
                            valorDiarioText.setText(String.format(locale, "%.2f",
                                    valorAbertura + valorEspecie + valorCredito + valorDebito + valorPix
                                            + valorPedidos + totalCouvert + taxasEntrega - valorDespesas));

                            valorDespesasText.setText(String.format(locale, "%.2f", valorDespesas));
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
        }
    }

    /**
     * Mirrors the shared status node into AppState.currentSale, which loadContas and loadPedidos
     * then overwrite field by field.
     */
    public final void loadStatus() {

        // The status node sits directly under the establishment id, so
        // AppConstants.establishmentId must be set before this runs.
        statusRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("status");

        statusListener = new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Replaces the whole object, so counts that loadContas or loadPedidos set on the
                // previous instance remain only if the stored node carries them; when the node is
                // absent getValue returns null and updateResumo falls back to zeros.
                AppState.currentSale = dataSnapshot.getValue(DashboardStatus.class);

                updateResumo(indiceResumo);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        // The listener object is kept in statusListener so onStop can detach it from statusRef.
        statusRef.addValueEventListener(statusListener);
    }

    /**
     * Counts the open tabs under contas and derives delivery counts, occupied tables, people,
     * couvert and delivery fees from them, then updates the "a receber" and daily totals and
     * copies the counts into AppState.currentSale. It removes its previous listener before
     * attaching a new one, so repeated onResume calls leave one listener on the node.
     */
    public final void loadContas() {

        if (contasListener != null && contasRef != null) {
            contasRef.removeEventListener(contasListener);
        }

        contasListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Every figure this listener owns is zeroed first because each snapshot holds
                // every open tab; the table and people counts are locals, since they are only
                // written into currentSale.
                taxasEntrega = 0.0;
                totalCouvert = 0.0;
                totalContas = 0;
                pedidosDelivery = 0;
                pedidosSairamEntrega = 0;
                int quantidadeMesas = 0;
                int numeroPessoas = 0;

                // Any exception in the pass, such as a tab whose tipo or statusDelivery is null or
                // a null AppState.currentSale, ends it silently; fields already added to keep
                // their partial values and the text views keep what they showed before.
                try {

                    Iterator<DataSnapshot> contasI = dataSnapshot.getChildren().iterator();

                    while (contasI.hasNext()) {
                        DataSnapshot contaD = contasI.next();
                        Tab conta = contaD.getValue(Tab.class);

                        // Every tab counts toward totalContas whatever its type.
                        totalContas++;
                        if (conta.getTipo().equals("Delivery")) {
                            pedidosDelivery++;
                        }
                        // The delivery-left status is tested on every tab, not only on those whose
                        // tipo is "Delivery".
                        if (conta.getStatusDelivery().equals("Delivery saiu para entrega")) {
                            pedidosSairamEntrega++;
                        }

                        // People are summed across all tab types, including delivery, to give the
                        // occupancy shown in the first summary page.
                        numeroPessoas += conta.getNumeroPessoas();

                        //se a conta pertence a uma mesa
                        if (conta.getTipo().equals("Mesa")) {
                            quantidadeMesas += 1;
                        }

                        if (!conta.getTipo().equals("Delivery")) {
                            // Couvert applies to every non-delivery tab as the per-person rate
                            // times the tab's people; with taxaCouvert 5.0, a "Mesa" tab of 4 adds
                            // 20.0, while a "Delivery" tab of 2 adds nothing.
                            totalCouvert += AppConfig.taxaCouvert * conta.getNumeroPessoas();
                        }

                        // Delivery fees are added for every tab; tabs without a fee are expected
                        // to contribute 0.
                        taxasEntrega += conta.getTaxaEntrega();

                        //a chave identificadora da conta não pode ser null
                        if (conta.getId() == null) {

                            // The node is deleted by the snapshot key because the tab's own id is
                            // null; its people, couvert and fee were already counted in this pass,
                            // and the deletion triggers another snapshot without it.
                            DatabaseReference r = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas").child(contaD.getKey());
                            r.setValue(null);
                        }
                    }

                    // The amount still to collect is orders plus delivery fees plus couvert; with
                    // 120.00 in orders, 8.00 in fees and 20.00 couvert it shows "148,00".
                    // valorPedidos here is whatever the pedidos listener last computed.
                    valorAReceberText.setText(String.format(locale, "%.2f", valorPedidos + taxasEntrega + totalCouvert));

                    valorDiarioText.setText(String.format(locale, "%.2f",
                            valorAbertura + valorEspecie + valorCredito + valorDebito + valorPix
                                    + valorPedidos + totalCouvert + taxasEntrega - valorDespesas));

                    // AppState.scanning is true exactly when at least one tab is open, and it is
                    // recomputed on every snapshot.
                    if (totalContas > 0) {
                        AppState.scanning = true;
                    } else {
                        AppState.scanning = false;
                    }

                    // These setters dereference AppState.currentSale, so when no status has
                    // arrived yet the pass ends here in the catch and neither the push nor the
                    // summary refresh happens.
                    AppState.currentSale.setPedidosDelivery(pedidosDelivery);
                    AppState.currentSale.setPedidosDeliverySairamEntrega(pedidosSairamEntrega);
                    AppState.currentSale.setMesasOcupadas(quantidadeMesas);
                    AppState.currentSale.setOcupacao(numeroPessoas);
                    ContadorResumo rs = contadorResumo;
                    DashboardStatus pt = AppState.currentSale;
                    // The whole DashboardStatus is written back through contadorResumo only once
                    // that store reports it is initialized, so earlier snapshots update the screen
                    // but not the stored node.
                    if (rs.initialized) {
                        rs.reference.setValue(pt);
                    }
                    updateResumo(indiceResumo);

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        // The reference is assigned just before attaching, so the removal at the top of the next
        // call finds the node that this listener is on.
        contasRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
        contasRef.addValueEventListener(contasListener);
    }

    /**
     * Sums what was received per payment method over the tabs closed under the currently open
     * register, and shows cash and the combined non-cash total. It does nothing when
     * AppConfig.caixa is null, that is, before a register record exists.
     */
    public final void loadHistoricoContas() {

        if (AppConfig.caixa != null) {

            //recupera o dia em que o caixa foi aberto
            String dia = AppConfig.caixa.getDataAbertura().substring(0, 2);
            // The day is taken from characters 0–1, the month from 3–4 and the year part from
            // index 8 to the end of dataAbertura, so that string must keep this fixed layout; for
            // a ten-character dd/MM/yyyy value the year part is its last two digits.
            String mes = AppConfig.caixa.getDataAbertura().substring(3, 5);
            String ano = AppConfig.caixa.getDataAbertura().substring(8);

            // Closed tabs are filed by year part, month and day of the opening, then by register
            // identifier, so only tabs from this register are summed.
            historicoContasRef = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                    .child("historicoContas").child(ano).child(mes).child(dia).child(AppConfig.caixa.getIdentificador());

            historicoContasListener = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // All four payment sums are zeroed because each snapshot contains every closed
                    // tab of the register.
                    valorCredito = 0.0;
                    valorDebito = 0.0;
                    valorEspecie = 0.0;
                    valorPix = 0.0;

                    Iterator<DataSnapshot> historicoI = dataSnapshot.getChildren().iterator();

                    while (historicoI.hasNext()) {
                        DataSnapshot historicoD = historicoI.next();

                        Tab conta = historicoD.getValue(Tab.class);

                        // Each closed tab contributes its cash, debit, credit and PIX amounts
                        // separately; a child that maps to null would throw, as nothing here
                        // catches it.
                        valorEspecie += conta.getValorRecebidoEmEspecie();
                        valorDebito += conta.getValorRecebidoDebito();
                        valorCredito += conta.getValorRecebidoCredito();
                        valorPix += conta.getValorRecebidoPIX();
                    }

                    valorDinheiroText.setText(String.format(locale, "%.2f", valorEspecie));
                    // Credit, debit and PIX are shown as one card figure, which is what the info
                    // icon's dialog explains; 30 + 20 + 15 shows "65,00".
                    valorCartaoText.setText(String.format(locale, "%.2f", valorCredito + valorDebito + valorPix));
                    valorDiarioText.setText(String.format(locale, "%.2f",
                            valorAbertura + valorEspecie + valorCredito + valorDebito + valorPix
                                    + valorPedidos + totalCouvert + taxasEntrega - valorDespesas));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };

            historicoContasRef.addValueEventListener(historicoContasListener);
        }
    }

    /**
     * Walks every order item, counts the items in preparation and waiting for delivery, sums the
     * value of all non-cancelled items, and alerts with sound and vibration when a preparing item
     * has become ready. Like loadContas it detaches its previous listener first, and it pushes the
     * new counts into AppState.currentSale.
     */
    public final void loadPedidos() {

        if (pedidosListener != null && pedidosRef != null) {
            pedidosRef.removeEventListener(pedidosListener);
        }

        pedidosListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Counters and the order total are zeroed because the snapshot holds the whole
                // pedidos tree.
                pedidosEmPreparo = 0;
                pedidosAguardandoEntrega = 0;
                valorPedidos = 0.0;

                totalItensPedidos = 0;

                // Built once per snapshot as the base for deleting malformed items below.
                DatabaseReference r = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos");

                try {
                    boolean novoPedido = false;

                    // The tree has three levels under pedidos: a first key, then a sequence key,
                    // then the items; each level is walked with its own iterator.
                    Iterator<DataSnapshot> mesasI = dataSnapshot.getChildren().iterator();

                    while (mesasI.hasNext()) {

                        DataSnapshot mesaD = mesasI.next();

                        Iterator<DataSnapshot> seqI = mesaD.getChildren().iterator();

                        while (seqI.hasNext()) {

                            DataSnapshot contaD = seqI.next();
                            Iterator<DataSnapshot> itens = contaD.getChildren().iterator();

                            while (itens.hasNext()) {

                                final DataSnapshot itemD = itens.next();

                                OrderItem item = itemD.getValue(OrderItem.class);

                                //itens sem identificadores são removidos
                                if (item.getIdConta() == null || item.getId() == null || item.getIdItem() == null) {
                                    // An item missing any of its three identifiers is deleted, yet
                                    // it still passes through the counting below in this pass; the
                                    // delete triggers a new snapshot without it.
                                    r.child(mesaD.getKey()).child(contaD.getKey()).child(itemD.getKey()).setValue(null);
                                }

                                // Two statuses count as in preparation and two as waiting for
                                // delivery; any other status, such as "Cancelado", falls into
                                // neither count.
                                if (item.getStatus().equals("Preparando produto delivery") || item.getStatus().equals("Preparando produto")) {
                                    pedidosEmPreparo += 1;
                                } else if (item.getStatus().equals("Aguardando entrega") ||
                                        item.getStatus().equals("Pronto para entrega delivery")) {
                                    pedidosAguardandoEntrega += 1;
                                }

                                // Counts every item, cancelled ones included, unlike valorPedidos.
                                totalItensPedidos += 1;

                                //se o item do pedido não foi cancelado então calcula o seu valor total
                                if (!item.getStatus().equals("Cancelado")) {
                                    valorPedidos += item.getValorTotal();
                                    // Only an item that requires preparation and has reached
                                    // "Aguardando entrega" raises the alert, so a snapshot taken
                                    // while at least one such item remains waiting alerts again.
                                    if (item.getRequerPreparo().equals("Requer preparo") && item.getStatus().equals("Aguardando entrega")) {
                                        novoPedido = true;
                                    }
                                }
                            }
                        }

                    }

                    // The alert fires at most once per snapshot, however many items qualify, and
                    // is skipped entirely when the sound setting in AppConfig is turned off.
                    if (novoPedido) {
                        if (!AppConfig.desativarAlertaSonoroPedidoEmPreparoProntoEntrega) {

                            // The sound is skipped when MediaPlayer.create returned null in
                            // onCreate, but the vibration still runs.
                            if (somPedido != null) {
                                somPedido.start();
                            }

                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                            if (v.hasVibrator()) {
                                // The first value is a delay and the rest alternate on and off:
                                // wait 200 ms, vibrate 100 ms, pause 100 ms, vibrate 150 ms; -1
                                // means the pattern plays once without repeating.
                                long[] pattern = {200L, 100L, 100L, 150L};
                                v.vibrate(pattern, -1);
                            }
                        }
                    }

                    // Same "a receber" figure as in the contas listener, now with the fresh
                    // valorPedidos; both listeners write it so either change refreshes it.
                    valorAReceberText.setText(String.format(locale, "%.2f", valorPedidos + taxasEntrega + totalCouvert));
                    valorDiarioText.setText(String.format(locale, "%.2f",
                            valorAbertura + valorEspecie + valorCredito + valorDebito + valorPix
                                    + valorPedidos + totalCouvert + taxasEntrega - valorDespesas));

                    // Like the contas pass, these dereference AppState.currentSale, and a null
                    // status ends the pass in the catch before the push and the summary refresh.
                    AppState.currentSale.setPedidosEmPreparo(pedidosEmPreparo);
                    AppState.currentSale.setPedidosAguardandoEntrega(pedidosAguardandoEntrega);

                    ContadorResumo rs = contadorResumo;
                    DashboardStatus pt = AppState.currentSale;
                    // Pushed only once contadorResumo is initialized, exactly as in the contas
                    // listener.
                    if (rs.initialized) {
                        rs.reference.setValue(pt);
                    }

                    updateResumo(indiceResumo);

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        pedidosRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos");
        pedidosRef.addValueEventListener(pedidosListener);

    }

    /**
     * Shown when the subscription status is "Assinatura bloqueada"; it cannot be dismissed by back
     * or outside touch, only by its single OK button, whose listener does nothing beyond letting
     * the dialog close.
     */
    public final void showAssinaturaDialog() {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder
                .setTitle("Assinatura do app")
                .setMessage("Olá, tudo bem?\n\nIdentificamos um problema quando você tentou realizar a " +
                        "assinatura do app.\n\nPor favor, entre em contato conosco para que possamos efetivar a sua assinatura.\n\nE-mail: contato@suporte.example\nWhatsApp: (00) 00000-0000.\n\nObrigado!")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new DismissDialogListener());
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    /**
     * Turns this device into the print station: every entry under pedidoImprimir is printed and
     * then removed. The previous listener is always detached first, so calling this after any of
     * the three printer flags has been cleared stops the queue from being processed on this
     * device.
     */
    public final void loadPedidosImprimir() {

        if (pedidoImprimirListener != null && pedidoImprimirRef != null) {
            pedidoImprimirRef.removeEventListener(pedidoImprimirListener);
        }

        // All three flags must hold: a printer is configured, this device is the central one, and
        // centralized printing is on.
        if (AppConfig.printerConfigured && AppConfig.aparelhoCentral && AppConfig.impressoraCentralizada) {

            // A new store is made on each call and captured by the listener below through the
            // field.
            pedidoImprimirDao = new SettingsStore(1);

            pedidoImprimirListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    try {

                        Iterator<DataSnapshot> dataI = dataSnapshot.getChildren().iterator();

                        while (dataI.hasNext()) {

                            DataSnapshot dataD = dataI.next();

                            PrintOrder pedido = dataD.getValue(PrintOrder.class);

                            // Each entry is printed before its node is deleted, so an exception
                            // while printing ends the loop in the catch and leaves that entry and
                            // the ones after it in the queue for the next snapshot.
                            ReceiptPrinter.printOrderDetails(pedido);

                            final SettingsStore pedidoImprimir = pedidoImprimirDao;
                            // Deleting the printed entry makes the database send a new snapshot
                            // without it, which this same listener then processes.
                            pedidoImprimir.reference.child(dataD.getKey()).setValue(null);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };

            // The queue node lives directly under the establishment id, next to contas and
            // pedidos.
            pedidoImprimirRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidoImprimir");
            pedidoImprimirRef.addValueEventListener(pedidoImprimirListener);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the hidden cash block keeps its space and the layout does
     * not shift; it also hides the payment-methods info icon.
     */
    public final void hideCaixaValues() {
        caixaVisivel = false;
        visibilidadeCaixaIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        simboloCifraoText.setVisibility(View.INVISIBLE);
        caixaInicialText.setVisibility(View.INVISIBLE);
        valorDiarioText.setVisibility(View.INVISIBLE);
        valorDinheiroText.setVisibility(View.INVISIBLE);
        valorCartaoText.setVisibility(View.INVISIBLE);
        valorAReceberText.setVisibility(View.INVISIBLE);
        valorDespesasText.setVisibility(View.INVISIBLE);
        caixaInicialLabel.setVisibility(View.INVISIBLE);
        dinheiroLabel.setVisibility(View.INVISIBLE);
        cartaoLabel.setVisibility(View.INVISIBLE);
        valorAReceberLabel.setVisibility(View.INVISIBLE);
        despesasLabel.setVisibility(View.INVISIBLE);
        caixaInicialCifraoText.setVisibility(View.INVISIBLE);
        dinheiroCifraoText.setVisibility(View.INVISIBLE);
        cartaoCifraoText.setVisibility(View.INVISIBLE);
        valorAReceberCifraoText.setVisibility(View.INVISIBLE);
        despesasCifraoText.setVisibility(View.INVISIBLE);
        resumoCaixaBar.setVisibility(View.INVISIBLE);
        totalCaixaText.setVisibility(View.INVISIBLE);
        despesasIcon.setVisibility(View.INVISIBLE);
        infoFormasPagamentoIcon.setVisibility(View.INVISIBLE);
        brancoTransparenteIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onActivityResult(int code, int resultCode, Intent data) {
        // Request code 2 is the one passed with the enable-Bluetooth intent in onCreate; any other
        // code is handed to the superclass.
        if (code == 2) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Bluetooth ativado", Toast.LENGTH_SHORT).show();
                // The printer link is brought up here, after the user agreed to turn Bluetooth on,
                // because onCreate skipped it while Bluetooth was off.
                PrinterConnection.bluetoothAtivado = true;
                PrinterConnection.init(this, this);
                PrinterConnection.connect();
            } else {
                Toast.makeText(this, "Ative o bluetooth para conexão com a impressora", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(code, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below needs this layout to be set first.
        setContentView(R.layout.activity_principal);

        toolbar = findViewById(R.id.toolbar);
        iniciarAtendimentoIcon = findViewById(R.id.iv_iniciar_atendimento);
        fecharContaButton = findViewById(R.id.bt_fechar_conta);
        mesasEmAtendimentoIcon = findViewById(R.id.iv_mesas_em_atendimento);
        vendaDiretaIcon = findViewById(R.id.iv_venda_direta);
        vendaFichaIcon = findViewById(R.id.iv_venda_ficha);
        clientesIcon = findViewById(R.id.iv_clientes_menor);
        deliveryIcon = findViewById(R.id.iv_delivery);
        pedidosEmPreparoIcon = findViewById(R.id.iv_pedidos_em_preparo);
        emPreparoBarText = findViewById(R.id.tv_em_preparo_bar);
        configuracaoIcon = findViewById(R.id.configuracaoId);
        configuracoesIcon = findViewById(R.id.bt_configuracoes_quadrado);
        vendasIcon = findViewById(R.id.iv_vendas);
        mesasIcon = findViewById(R.id.iv_mesas);
        assinarLicencaButton = findViewById(R.id.bt_assinar_licenca);
        pagamentosAbertoIcon = findViewById(R.id.iv_pagamentos_em_aberto);
        alertaConfiguracaoText = findViewById(R.id.tv_alerta_configuracao);
        dadoSuperiorText = findViewById(R.id.tv_dado_superior);
        dadoSuperiorLabel = findViewById(R.id.tv_descricao_dado_superior);
        valorAReceberText = findViewById(R.id.tv_valor_a_receber);
        dadoInferiorText = findViewById(R.id.tv_dado_inferior);
        dadoInferiorLabel = findViewById(R.id.tv_descricao_dado_inferior);
        valorDinheiroText = findViewById(R.id.tv_valor_dinheiro);
        valorCartaoText = findViewById(R.id.tv_valor_cartao);
        estoqueIcon = findViewById(R.id.iv_estoque);
        impressoraIcon = findViewById(R.id.iv_impressora_centralizada);
        revisaoIcon = findViewById(R.id.iv_revisao_programada);
        caixaInicialText = findViewById(R.id.tv_caixa_inicial);
        caixaInicialLabel = findViewById(R.id.tv_descricao_caixa_inicial);
        dinheiroLabel = findViewById(R.id.tv_descricao_dinheiro);
        cartaoLabel = findViewById(R.id.tv_descricao_cartao);
        valorAReceberLabel = findViewById(R.id.tv_descricao_valor_a_receber);
        despesasLabel = findViewById(R.id.tv_descricao_despesas);
        caixaInicialCifraoText = findViewById(R.id.tv_sifrao_caixa_inicial);
        dinheiroCifraoText = findViewById(R.id.tv_sifrao_dinheiro);
        cartaoCifraoText = findViewById(R.id.tv_sifrao_cartao);
        valorAReceberCifraoText = findViewById(R.id.tv_sifrao_valor_a_receber);
        despesasCifraoText = findViewById(R.id.tv_sifrao_despesas);
        totalCaixaText = findViewById(R.id.tv_total_caixa);
        resumoCaixaBar = findViewById(R.id.iv_barra_resumo_caixa);
        atualizarCaixaIcon = findViewById(R.id.iv_atualizar_caixa);
        pedidosAguardandoEntregaIcon = findViewById(R.id.iv_pedidos_aguardando_entrega);
        despesasIcon = findViewById(R.id.iv_acessar_despesas);
        caixaLogoIcon = findViewById(R.id.iv_caixa_logo);
        brancoTransparenteIcon = findViewById(R.id.iv_branco_transparente);
        valorDiarioText = findViewById(R.id.tv_valor_diario);
        valorDespesasText = findViewById(R.id.tv_valor_despesas);
        simboloCifraoText = findViewById(R.id.tv_simbolo_sifrao);
        qtdDiasTesteText = findViewById(R.id.tv_qtd_dias_teste);
        nomeUsuarioText = findViewById(R.id.tv_nome_usuario_logado);
        abrirCaixaButton = findViewById(R.id.bt_abrir_caixa);
        fecharCaixaButton = findViewById(R.id.bt_fechar_caixa);
        valorAbrirCaixaEdit = findViewById(R.id.et_valor_abrir_caixa);
        abrirCaixaCifraoText = findViewById(R.id.tv_sifrao_abrir_caixa);
        novosClientesText = findViewById(R.id.tv_relatorio_novos_clientes);
        visibilidadeCaixaIcon = findViewById(R.id.iv_visibilidade_caixa);
        infoFormasPagamentoIcon = findViewById(R.id.iv_info_formas_pagamento);
        avancarStatusIcon = findViewById(R.id.iv_avancar_controle_status);
        retornarStatusIcon = findViewById(R.id.iv_retornar_controle_status);

        // Starts as true so the onResume that follows creation skips the load methods.
        emPausa = true;

        preferenciasImpressora = new PrinterPreferences(getApplicationContext());

        // Printer settings are copied from shared preferences into static AppConfig fields that
        // the rest of the app reads; without stored values, the defaults are no printer, 58mm
        // paper and every option off.
        AppConfig.printerConfigured = preferenciasImpressora.prefs.getBoolean("IMPRESSORA_CONFIGURADA", false);

        AppConfig.paperWidth = preferenciasImpressora.prefs.getString("Largura impressao", "58mm");
        AppConfig.cutPaperEnabled = preferenciasImpressora.prefs.getBoolean("Cortar papel", false);
        AppConfig.aparelhoCentral = preferenciasImpressora.prefs.getBoolean("Impressora centralizada", false);
        AppConfig.printOrder = preferenciasImpressora.prefs.getBoolean("Imprimir pedido", false);
        AppConfig.printReceiptByDefault = preferenciasImpressora.prefs.getBoolean("Imprimir conta", false);

        firebaseAuth = FirebaseProvider.getAuth();

        // An empty user key means no usable sign-in, so the login screen is opened with
        // controleLogin 0 and this activity is finished.
        String emailusuario = WhatsAppSender.getUserKey(firebaseAuth);

        if (emailusuario.isEmpty()) {
            Toast.makeText(this, "Erro ao realizar o login", Toast.LENGTH_LONG).show();
            Intent it = new Intent(ActivityPrincipal.this, LoginActivity.class);
            it.putExtra("controleLogin", 0);
            startActivity(it);
            finish();
        }

        //Recupera dados do usuário
        usuarioRef = FirebaseProvider.getReference().child("usuarios").child(emailusuario);
        // The listener receives this activity and is kept in usuarioListener so onStop can detach
        // it from the user's node.
        usuarioRef.addValueEventListener(usuarioListener = new PrincipalLoginListener(ActivityPrincipal.this));

        //habilita o uso do som de notificação de um novo pedido
        somPedido = MediaPlayer.create(getApplicationContext(), R.raw.som_pedido_cozinha);

        // Bluetooth setup runs only with a configured printer. On Android 12 and later a missing
        // BLUETOOTH_CONNECT grant is requested first; on 6 through 11 a missing coarse-location
        // grant is requested; otherwise the system is asked to turn Bluetooth on and the answer
        // comes back to onActivityResult with code 2. In each of the permission branches no enable
        // request is made during this call.
        if (AppConfig.printerConfigured) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent turnBluetoothOn = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                                != PackageManager.PERMISSION_GRANTED) {

                    PermissionHelper.requestMissingPermissions(permissoesBluetooth, ActivityPrincipal.this);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestMissingPermissions(permissoesLocalizacao, ActivityPrincipal.this);
                } else {
                    startActivityForResult(turnBluetoothOn, 2);
                }
            } else {
                PrinterConnection.bluetoothAtivado = true;
            }
            // The connection is started here only when Bluetooth is already known to be on; in the
            // path that asks to enable it, onActivityResult starts it instead.
            if (PrinterConnection.bluetoothAtivado) {
                if (!conexaoIniciada) {
                    PrinterConnection.init(ActivityPrincipal.this, ActivityPrincipal.this);
                    PrinterConnection.connect();
                    conexaoIniciada = true;
                }
            }
        }

        //evento de clique iniciar atendimento
        iniciarAtendimentoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Allowed roles are administrador and supervisor, and garçom when
                // AppState.userPassword is null, empty or one of the two listed values; the null
                // test comes before the isEmpty and equals tests, so a garçom with no value
                // matches without those calls being made.
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        (AppState.userName.equals("garçom") && AppState.userPassword == null) ||
                        (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("apenas registrar pedidos")) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("registrar pedidos e fechar conta"))) {

                    Intent it = new Intent(ActivityPrincipal.this, IniciarAtendimentoActivity.class);
                    startActivity(it);
                } else {
                    Toast.makeText(ActivityPrincipal.this,
                            "Usuário sem permissão para iniciar de atendimento",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the tab-closing screen without a role check.
        fecharContaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, MesasFecharContaActivity.class);
                startActivity(intent);
            }
        });

        mesasEmAtendimentoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, MesasEmAtendimentoActivity.class);
                startActivity(intent);
            }
        });

        //evento de clique em configurações
        configuracaoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both settings icons open LoginActivity with controleLogin 1, the same extra the
                // administration menu sends; which of the two icons is shown depends on
                // habilitarDelivery when the register is opened.
                Intent it = new Intent(ActivityPrincipal.this, LoginActivity.class);
                it.putExtra("controleLogin", 1);
                startActivity(it);

            }
        });

        //evento de clique em configurações
        configuracoesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ActivityPrincipal.this, LoginActivity.class);
                it.putExtra("controleLogin", 1);
                startActivity(it);

            }
        });

        //evento de clique em clientes
        clientesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, ClientesActivity.class);
                startActivity(intent);
            }
        });

        pedidosAguardandoEntregaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ActivityPrincipal.this, PedidosAguardandoEntregaActivity.class);
                startActivity(it);
            }
        });

        mesasIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(ActivityPrincipal.this, MesasActivity.class);
                startActivity(it);
            }
        });

        deliveryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ActivityPrincipal.this, DeliveryActivity.class);
                startActivity(it);
            }
        });

        // Gives the anonymous click listeners below a reference to the activity for their Toasts,
        // since this inside them is the listener.
        ActivityPrincipal activity = this;

        //evento de clique em Vendas balcão
        vendasIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        (AppState.userName.equals("garçom") && AppState.userPassword == null) ||
                        (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("apenas registrar pedidos")) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("registrar pedidos e fechar conta"))) {

                    // The establishment id is reloaded before codes are generated and the order
                    // screen opened.
                    AppUtils.loadEstablishmentId(ActivityPrincipal.this.getApplicationContext());

                    String codigoConta;
                    // With sequential numbering the tab code is a yyMMddHHmmss timestamp followed
                    // by "-" and the counter padded to six digits, so a counterSaleNumber of 42
                    // gives the suffix "-000042"; otherwise a generated receipt id is used.
                    if (AppConfig.habilitarNumeracaoSequencialVendaBalcao) {

                        //se o usuário usa senha numérica, o código da conta leva a data e o número sequencial
                        String numeroSequencialFormatado = String.format(new Locale("pt", "BR"), "%06d", AppState.counterSaleNumber);
                        codigoConta = DateFormatter.format("yyMMddHHmmss", new Date()).concat("-" + numeroSequencialFormatado);
                    } else {
                        codigoConta = AppUtils.generateReceiptId();
                    }

                    // Every counter sale opens FazerPedidoActivity as a new tab with an empty
                    // client name, the counter-sale table number, and cancelarSePedidoVazio set.
                    Intent it = new Intent(ActivityPrincipal.this, FazerPedidoActivity.class);
                    //envia o status do funcionario
                    it.putExtra("funcionarioPodeEditarProdutos", true);

                    String codigoPedido = AppUtils.generateCode();

                    it.putExtra("identificadorPedido", codigoPedido);
                    it.putExtra("identificadorConta", codigoConta);
                    it.putExtra("nomeCliente", "");
                    it.putExtra("numeroMesa", AppState.counterSaleTable);
                    it.putExtra("tipoAtendimento", "Venda balcão");
                    it.putExtra("iniciandoNovaConta", true);
                    it.putExtra("cancelarSePedidoVazio", true);
                    ActivityPrincipal.this.startActivity(it);
                } else {
                    Toast.makeText(activity,
                            "Usuário sem permissão para registrar pedidos",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        //evento de clique em Venda direta
        vendaDiretaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        (AppState.userName.equals("garçom") && AppState.userPassword == null) ||
                        (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("apenas registrar pedidos")) ||
                        (AppState.userName.equals("garçom") &&
                                AppState.userPassword.equals("registrar pedidos e fechar conta"))) {

                    AppUtils.loadEstablishmentId(ActivityPrincipal.this.getApplicationContext());

                    String codigoConta;
                    // Direct sales build their code the same way but use their own flag and
                    // AppState.directSaleNumber, and their own table number below.
                    if (AppConfig.habilitarNumeracaoSequencialVendaDireta) {

                        //se o usuário usa senha numérica, o código da conta leva a data e o número sequencial
                        String numeroSequencialFormatado = String.format(new Locale("pt", "BR"), "%06d", AppState.directSaleNumber);
                        codigoConta = DateFormatter.format("yyMMddHHmmss", new Date()).concat("-" + numeroSequencialFormatado);
                    } else {
                        codigoConta = AppUtils.generateReceiptId();
                    }

                    Intent it = new Intent(ActivityPrincipal.this, FazerPedidoActivity.class);
                    //envia o status do funcionario
                    it.putExtra("funcionarioPodeEditarProdutos", true);

                    String codigoPedido = AppUtils.generateCode();

                    it.putExtra("identificadorPedido", codigoPedido);
                    it.putExtra("identificadorConta", codigoConta);
                    it.putExtra("nomeCliente", "");
                    it.putExtra("numeroMesa", AppState.directSaleTable);
                    it.putExtra("tipoAtendimento", "Venda direta");
                    it.putExtra("iniciandoNovaConta", true);
                    it.putExtra("cancelarSePedidoVazio", true);
                    ActivityPrincipal.this.startActivity(it);
                } else {
                    Toast.makeText(activity, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //evento de clique em Vendas Ficha
        vendaFichaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ticket sales are off the click does nothing, with no message; ticket sales
                // always use a generated receipt id, never the sequential format.
                if (AppConfig.habilitarVendaFichas) {

                    if (AppState.userName.equals("administrador") ||
                            AppState.userName.equals("supervisor") ||
                            (AppState.userName.equals("garçom") && AppState.userPassword == null) ||
                            (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) ||
                            (AppState.userName.equals("garçom") &&
                                    AppState.userPassword.equals("apenas registrar pedidos")) ||
                            (AppState.userName.equals("garçom") &&
                                    AppState.userPassword.equals("registrar pedidos e fechar conta"))) {

                        AppUtils.loadEstablishmentId(ActivityPrincipal.this.getApplicationContext());

                        String codigoConta = AppUtils.generateReceiptId();

                        Intent it = new Intent(ActivityPrincipal.this, FazerPedidoActivity.class);
                        //envia o status do funcionario
                        it.putExtra("funcionarioPodeEditarProdutos", true);

                        String codigoPedido = AppUtils.generateCode();

                        it.putExtra("identificadorPedido", codigoPedido);
                        it.putExtra("identificadorConta", codigoConta);
                        it.putExtra("nomeCliente", "");
                        it.putExtra("numeroMesa", AppState.ticketSaleTable);
                        it.putExtra("tipoAtendimento", "Venda ficha");
                        it.putExtra("iniciandoNovaConta", true);
                        it.putExtra("cancelarSePedidoVazio", true);
                        ActivityPrincipal.this.startActivity(it);
                    } else {
                        Toast.makeText(activity, "Usuário sem permissão para registrar pedidos",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        pedidosEmPreparoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, PedidosEmPreparoActivity.class);
                // With the bar/kitchen split on, the icon opens the "Cozinha" list, the separate
                // text opens "Bar", and without the split the icon sends no extra.
                if (AppConfig.emPreparoBarCozinha) {
                    intent.putExtra("emPreparoBarCozinha", "Cozinha");
                }

                startActivity(intent);
            }
        });

        emPreparoBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, PedidosEmPreparoActivity.class);
                intent.putExtra("emPreparoBarCozinha", "Bar");
                startActivity(intent);
            }
        });

        pagamentosAbertoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, ClientePagamentosEmAbertoActivity.class);
                startActivity(intent);
            }
        });

        assinarLicencaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //com a assinatura bloqueada não é possível ir para a tela de assinatura
                if (!licenca.getStatusAssinatura().equals("Assinatura bloqueada")) {
                    // The subscription screen is opened for every status except "Assinatura
                    // bloqueada", which shows the contact dialog instead.
                    Intent it = new Intent(ActivityPrincipal.this, AssinaturaActivity.class);
                    startActivity(it);
                } else {

                    showAssinaturaDialog();
                }
            }
        });

        qtdDiasTesteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //se o sistema estiver bloqueado não é possível ir para a tela de assinatura
                if (qtdDiasTesteText.getText().toString().equals("Assine a licença") && licenca.getStatusAssinatura().equals("Assinatura bloqueada")) {
                    // The contact dialog appears only when the text reads "Assine a licença" and
                    // the status is blocked at the same time; every other combination opens the
                    // subscription screen.
                    showAssinaturaDialog();
                } else {
                    Intent it = new Intent(ActivityPrincipal.this, AssinaturaActivity.class);
                    startActivity(it);
                }
            }
        });

        despesasIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expenses icon opens the screen for any role, while the expenses label below
                // does so only for administrador and supervisor and ignores clicks from other
                // roles.
                Intent intent = new Intent(ActivityPrincipal.this, DespesasActivity.class);
                startActivity(intent);
            }
        });

        despesasLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor")) {
                    Intent intent = new Intent(ActivityPrincipal.this, DespesasActivity.class);
                    startActivity(intent);
                }
            }
        });

        novosClientesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPrincipal.this, ListaNovosEstabelecimentosActivity.class);
                startActivity(intent);
            }
        });

        infoFormasPagamentoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelable and informational only; its OK button does nothing beyond closing it.
                alertBuilder = new AlertDialog.Builder(ActivityPrincipal.this);
                alertBuilder
                        .setTitle("Formas de pagamento")
                        .setMessage("O valor recebido por todas as formas de pagamento (exceto em espécie) estão reunidas nesta opção.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new NoOpClickListener());
                alertBuilder.setCancelable(true);
                alertBuilder.show();
            }
        });

        estoqueIcon.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Reads the count from AppState.currentSale, which
                                               // the stock listener keeps up to date.
                                               Toast.makeText(ActivityPrincipal.this, "Atenção! Há " + AppState.currentSale.getQtdProdutosEstoqueBaixo() + " produto(s) com estoque baixo ou sem estoque", Toast.LENGTH_LONG).show();
                                               Intent intent = new Intent(ActivityPrincipal.this, ProdutosActivity.class);
                                               startActivity(intent);
                                           }
                                       }
        );

        // Three cases: with no printer configured a blocking dialog asks to connect one; with a
        // configured central print station a dialog is shown and loadPedidosImprimir re-attaches
        // the print queue; with a printer but no centralized setup the click does nothing.
        impressoraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppConfig.printerConfigured) {
                    alertBuilder = new AlertDialog.Builder(ActivityPrincipal.this);
                    alertBuilder
                            .setTitle("Impressora desconectada")
                            .setMessage("Conecte a impressora para poder centralizar a impressão dos pedidos nesse aparelho.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", new NoOpClickListener());
                    alertBuilder.setCancelable(false);
                    alertBuilder.show();
                } else if (AppConfig.printerConfigured && AppConfig.aparelhoCentral && AppConfig.impressoraCentralizada) {
                    alertBuilder = new AlertDialog.Builder(ActivityPrincipal.this);
                    alertBuilder
                            .setTitle("Atualizar conexão")
                            .setMessage("Atualizando a conexão para reestabelecer impressão centralizada dos pedidos...")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", new NoOpClickListener());
                    alertBuilder.setCancelable(true);
                    alertBuilder.show();
                    loadPedidosImprimir();
                }
            }
        });

        revisaoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from AppState.currentSale, which the revisões listener updates
                // before it makes this icon visible.
                Toast.makeText(ActivityPrincipal.this, "Atenção! Há " +
                        AppState.currentSale.getQtdRevisoesProgramadas() + " equipamento(s) próximo(s) da revisão", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ActivityPrincipal.this, RevisaoProgramadaActivity.class);
                startActivity(intent);
            }
        });

        visibilidadeCaixaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on caixaVisivel, which both showCaixaValues and hideCaixaValues update.
                if (!caixaVisivel) {
                    showCaixaValues(ActivityPrincipal.this);
                } else {
                    hideCaixaValues();
                }
            }
        });

        abrirCaixaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects an empty field and a lone "."; any other text goes to Double.parseDouble
                // further down, so "150.5" becomes 150.5 and is displayed as "150,50".
                if (!valorAbrirCaixaEdit.getText().toString().equals("") && !valorAbrirCaixaEdit.getText().toString().equals(".")) {

                    // Opening the register reveals the service controls, which start hidden in the
                    // layout until a value is entered here.
                    iniciarAtendimentoIcon.setVisibility(View.VISIBLE);
                    fecharContaButton.setVisibility(View.VISIBLE);
                    mesasEmAtendimentoIcon.setVisibility(View.VISIBLE);

                    if (AppConfig.emPreparoBarCozinha) {
                        pedidosEmPreparoIcon.setImageResource(R.drawable.empreparo_bar_cozinha);
                        emPreparoBarText.setVisibility(View.VISIBLE);
                    } else {
                        pedidosEmPreparoIcon.setImageResource(R.drawable.empreparo);
                        emPreparoBarText.setVisibility(View.INVISIBLE);
                    }

                    pedidosEmPreparoIcon.setVisibility(View.VISIBLE);

                    // The waiting-for-delivery icon stays hidden when the delivery-confirmation
                    // step has been removed in settings.
                    if (!AppConfig.removerEtapaConfirmarEntrega) {
                        pedidosAguardandoEntregaIcon.setVisibility(View.VISIBLE);
                    }

                    clientesIcon.setVisibility(View.VISIBLE);

                    // Ticket sale and direct sale are mutually exclusive: exactly one of the two
                    // icons becomes visible.
                    if (AppConfig.habilitarVendaFichas) {
                        vendaFichaIcon.setVisibility(View.VISIBLE);
                        vendaDiretaIcon.setVisibility(View.INVISIBLE);
                    } else {
                        vendaFichaIcon.setVisibility(View.INVISIBLE);
                        vendaDiretaIcon.setVisibility(View.VISIBLE);
                    }

                    //o ícone de configurações só é visível se o usuário não for garçom
                    if (!AppState.userName.equals("garçom")) {

                        // Which settings icon appears depends on delivery being enabled, so the
                        // two icons are never both shown by this handler.
                        if (AppConfig.habilitarDelivery) {
                            configuracaoIcon.setVisibility(View.VISIBLE);
                        } else {
                            configuracoesIcon.setVisibility(View.VISIBLE);
                        }

                    }

                    vendasIcon.setVisibility(View.VISIBLE);

                    if (AppConfig.habilitarDelivery) {
                        deliveryIcon.setVisibility(View.VISIBLE);
                    }

                    abrirCaixaCifraoText.setVisibility(View.INVISIBLE);
                    valorAbrirCaixaEdit.setVisibility(View.INVISIBLE);
                    abrirCaixaButton.setVisibility(View.INVISIBLE);

                    // The opening float is parsed only after the field has passed the empty and
                    // "." checks above.
                    valorAbertura = Double.parseDouble(valorAbrirCaixaEdit.getText().toString());

                    caixaInicialText.setText(String.format(locale, "%.2f", valorAbertura));

                    // The daily total is refreshed at once with the new opening value and whatever
                    // the listeners last computed.
                    valorDiarioText.setText(String.format(locale, "%.2f",
                            valorAbertura + valorEspecie + valorCredito + valorDebito + valorPix
                                    + valorPedidos + totalCouvert + taxasEntrega - valorDespesas));

                    // && binds tighter than ||, so this reads administrador, or supervisor, or
                    // garçom with garcomFecharCaixa set, the same rule the close button enforces
                    // again when pressed.
                    if (AppState.userName.equals("administrador") ||
                            AppState.userName.equals("supervisor") ||
                            AppState.userName.equals("garçom") && AppConfig.garcomFecharCaixa) {
                        fecharCaixaButton.setVisibility(View.VISIBLE);
                    }

                    // The register record returned by openRegister becomes AppConfig.caixa and the
                    // open flag is set; the historicoContas and despesas listeners depend on these
                    // but are not called here, so they pick them up on the next load pass.
                    AppConfig.caixa = caixaDao.openRegister(valorAbertura, AppState.establishmentId, getApplicationContext());

                    AppConfig.caixaAberto = true;

                    // The field is emptied after its value has been stored in valorAbertura.
                    valorAbrirCaixaEdit.setText("");

                    showCaixaValues(ActivityPrincipal.this);

                    // Repeats the flag that showCaixaValues has just set, so the eye toggle sees
                    // the block as visible.
                    caixaVisivel = true;

                } else {
                    Toast.makeText(ActivityPrincipal.this, "Informe um valor para abertura do caixa", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fecharCaixaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Administrador and supervisor pass straight through; any other role is refused
                // unless it is garçom with garcomFecharCaixa enabled.
                if (!AppState.userName.equals("administrador") &&
                        !AppState.userName.equals("supervisor")) {

                    if (!AppState.userName.equals("garçom") || !AppConfig.garcomFecharCaixa) {

                        Toast.makeText(ActivityPrincipal.this, "Usuário sem permissão para fechar o caixa", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A new code is drawn for each dialog, so a code typed for an earlier dialog does
                // not carry over.
                codigoFechamento = "" + AppUtils.generateRandomCode();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityPrincipal.this);
                alertDialog.setTitle("Fechar caixa");
                String e = "Confirma fechamento do caixa?\n\nPara confirmar, informe o código " + codigoFechamento + " na linha abaixo e clique em 'Sim'.";
                alertDialog.setMessage(e);
                // The typed confirmation code is read from this field by FecharCaixaClickListener,
                // which also receives the activity holding codigoFechamento.
                final EditText edittext = new EditText(ActivityPrincipal.this);
                edittext.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                alertDialog.setView(edittext);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                alertDialog.setPositiveButton("Sim",
                        new FecharCaixaClickListener(ActivityPrincipal.this, edittext));

                alertDialog.setNegativeButton("Não",
                        new NoOpClickListener());

                alertDialog.show();

            }
        });

        // Created here but attached by code that is not in this file. It rebuilds
        // AppState.items in full on every snapshot.
        estoqueListener = new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The low-stock count and AppState.items are rebuilt from scratch on each snapshot
                // of the products node.
                estoqueBaixo = 0;

                AppState.items.clear();
                Iterator<DataSnapshot> produtosI = dataSnapshot.getChildren().iterator();

                while (produtosI.hasNext()) {

                    DataSnapshot dado = produtosI.next();

                    Produto produto = dado.getValue(Produto.class);
                    AppState.items.add(produto);

                    // A product counts as low when its quantity is at or below its alert level and
                    // it is not disabled; quantity 3 with alert 5 counts, and so does 5 with 5.
                    if (produto.getQuantidade() <= produto.getQuantidadeAlerta() && !produto.isDesativado()) {
                        estoqueBaixo += 1;
                    }
                }

                // AppState.temProdutos follows the item list, true only when at least one product
                // arrived.
                if (AppState.items.size() > 0) {
                    AppState.temProdutos = true;
                } else {
                    AppState.temProdutos = false;
                }

                //se houver produto com estoque baixo, exibe o ícone de estoque
                if (estoqueBaixo > 0) {
                    // The stock icon is only ever made visible here, and never for the garçom
                    // role.
                    if (!AppState.userName.equals("garçom")) {
                        estoqueIcon.setVisibility(View.VISIBLE);
                    }
                }

                // When no status exists yet an empty DashboardStatus is created, and this pass's
                // low-stock count is not stored in it; the count reaches it on the next snapshot.
                if (AppState.currentSale != null) {
                    AppState.currentSale.setQtdProdutosEstoqueBaixo(estoqueBaixo);
                } else {
                    AppState.currentSale = new DashboardStatus();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // Created here and kept in a field for whatever code attaches it to its node.
        listaAtivaListener = new ListaAtivaListener();

        // Counts scheduled reviews that are due within five days, shows the review icon for
        // non-garçom users when any are due, and stores the count both in AppState.currentSale and
        // under qtdRevisoesProgramadas through contadorResumo.
        revisoesListener = new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                revisoesProgramadas = 0;

                Iterator<DataSnapshot> revisoesI = dataSnapshot.getChildren().iterator();

                while (revisoesI.hasNext()) {

                    DataSnapshot dado = revisoesI.next();

                    ScheduledReview revisao = dado.getValue(ScheduledReview.class);
                    // The review date must follow the "dd/MM/yyyy - HH:mm:ss" pattern that is
                    // passed to DateFormatter.parse.
                    Date novaData = DateFormatter.parse("dd/MM/yyyy - HH:mm:ss", revisao.getDataRevisao());
                    Date dataAtual = new Date();

                    //calcula a diferença em dias entre o dia da revisão e o dia atual
                    long diferenca = novaData.getTime() - dataAtual.getTime();

                    // 1000 × 60 × 60 × 24 is 86,400,000 ms, which still fits in an int, and the
                    // division truncates toward zero: a review 2.9 days ahead gives 2, and one 3
                    // days overdue gives −3, which is also ≤ 5 and so is counted.
                    int diasFaltando = (int) (diferenca / (1000 * 60 * 60 * 24));

                    if (diasFaltando <= 5) {
                        revisoesProgramadas += 1;
                    }
                }

                //se houver revisão próxima, exibe o ícone de revisão
                if (revisoesProgramadas > 0) {
                    if (!AppState.userName.equals("garçom")) {
                        revisaoIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (AppState.currentSale != null) {
                    AppState.currentSale.setQtdRevisoesProgramadas(revisoesProgramadas);
                    ContadorResumo rs = contadorResumo;
                    int v = revisoesProgramadas;
                    // Only the qtdRevisoesProgramadas child is written here, not the whole status
                    // object, and this write happens only when a status already exists.
                    rs.reference.child("qtdRevisoesProgramadas").setValue(v);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        //avança o resumo exibido
        avancarStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps forward and wraps to 0 past the last page: past 3 with delivery enabled,
                // past 2 without, so 2 goes to 0 when delivery is off.
                indiceResumo++;

                if (AppConfig.habilitarDelivery) {
                    if (indiceResumo == 4) {
                        indiceResumo = 0;
                    }
                } else {
                    if (indiceResumo == 3) {
                        indiceResumo = 0;
                    }
                }

                updateResumo(indiceResumo);
            }
        });

        //retorna o resumo exibido
        retornarStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps back and wraps from −1 to the last page, 3 with delivery or 2 without.
                indiceResumo--;

                if (AppConfig.habilitarDelivery) {
                    if (indiceResumo == -1) {
                        indiceResumo = 3;
                    }
                } else {
                    if (indiceResumo == -1) {
                        indiceResumo = 2;
                    }
                }

                updateResumo(indiceResumo);
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_principal, menu);

        // The QR item is only made visible here, when the digital menu is enabled; otherwise it
        // keeps the visibility set in the menu resource.
        if (AppConfig.habilitarCardapioDigital) {
            MenuItem item = menu.findItem(R.id.item_qr_code);
            item.setVisible(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item_administracao:

                // With a blocked subscription the contact dialog replaces the administrator login,
                // which is otherwise opened with controleLogin 1.
                if (licenca.getStatusAssinatura().equals("Assinatura bloqueada")) {
                    //se o sistema estiver bloqueado então entre em contato
                    showAssinaturaDialog();

                } else {
                    //se o sistema não estiver bloqueado pedir senha de acesso ao administrador

                    Intent it = new Intent(ActivityPrincipal.this, LoginActivity.class);
                    it.putExtra("controleLogin", 1);
                    startActivity(it);
                }

                return true;

            case R.id.item_impressora:

                Intent intentImpressora = new Intent(this, ImpressoraActivity.class);
                startActivity(intentImpressora);

                return true;

            case R.id.item_qr_code:

                // The QR bitmap encodes AppConfig.enderecoCardapioDigital and is shown in a dialog
                // that only its Ok button can close.
                Bitmap qrCode = QrCodeHelper.generate(AppConfig.enderecoCardapioDigital);

                LayoutInflater inflater = getLayoutInflater();

                View layout = inflater.inflate(R.layout.layout_exibir_qr_code, null);

                ImageView imageView = layout.findViewById(R.id.iv);

                imageView.setImageBitmap(qrCode);

                alertBuilder = new AlertDialog.Builder(this);
                alertBuilder
                        .setTitle("Cardápio digital")
                        .setView(layout)
                        .setPositiveButton("Ok", new NoOpClickListener());
                alertBuilder.setCancelable(false);
                alertBuilder.show();

                return true;

            case R.id.item_sair:
                // Logout signs out of Firebase, clears the saved login in the printer preferences,
                // drops AppState.items, and returns to LoginActivity with controleLogin 0 before
                // finishing this screen.
                firebaseAuth.signOut();
                preferenciasImpressora.saveLogin("", "", false);
                AppState.items = null;

                Intent intent4 = new Intent(this, LoginActivity.class);
                intent4.putExtra("controleLogin", 0);
                startActivity(intent4);
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // From here on, every onResume re-runs the load methods.
        emPausa = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One dialog is shown for each denied entry, so denying two permissions at once shows two
        // dialogs.
        for (int resultado : grantResults) {
            if (resultado == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.showPermissionDeniedDialog(this);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The loads run only after a pause; loadContas and loadPedidos detach their previous
        // listeners themselves before re-attaching.
        if (!emPausa) {
            loadStatus();
            loadContas();
            loadPedidos();
            loadHistoricoContas();
            loadDespesas();
        }

        // The central print station keeps its screen on and shows the printer icon, which lets the
        // user re-attach the print queue by hand.
        if (AppConfig.impressoraCentralizada && AppConfig.aparelhoCentral) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            impressoraIcon.setVisibility(View.VISIBLE);
        } else {
            impressoraIcon.setVisibility(View.INVISIBLE);
        }

        // Uses the same three-flag test as loadPedidosImprimir itself, so the print queue is
        // re-attached on every resume of the print station.
        if (AppConfig.printerConfigured && AppConfig.aparelhoCentral && AppConfig.impressoraCentralizada) {
            loadPedidosImprimir();
        }

        // The warning text reports the printer state: not configured, a null socket shown as
        // Bluetooth off, a socket that is not connected, or blank once connected, which also
        // clears conexaoIniciada.
        if (!AppConfig.printerConfigured) {
            alertaConfiguracaoText.setText("Impressora Bluetooth não configurada");
        } else {

            BluetoothSocket socket = PrinterConnection.socket;
            if (socket == null) {
                alertaConfiguracaoText.setText("Bluetooth desligado");
            } else {

                if (!socket.isConnected()) {

                    alertaConfiguracaoText.setText("Impressora desligada ou fora de alcance");
                } else {
                    alertaConfiguracaoText.setText("");
                    conexaoIniciada = false;
                }
            }
        }
    }

    @Override
    public final void onStop() {
        // Each listener kept in a field is detached from the reference it was added to, so this
        // screen stops receiving database updates while it is not visible.
        super.onStop();

        if (usuarioListener != null && usuarioRef != null) {
            usuarioRef.removeEventListener(usuarioListener);
        }

        if (pedidoImprimirListener != null && pedidoImprimirRef != null) {
            pedidoImprimirRef.removeEventListener(pedidoImprimirListener);
        }

        if (contasListener != null && contasRef != null) {
            contasRef.removeEventListener(contasListener);
        }

        if (pedidosListener != null && pedidosRef != null) {
            pedidosRef.removeEventListener(pedidosListener);
        }

        if (listenerAuxiliar != null && referenciaAuxiliar != null) {
            referenciaAuxiliar.removeEventListener(listenerAuxiliar);
        }

        if (historicoContasListener != null && historicoContasRef != null) {
            historicoContasRef.removeEventListener(historicoContasListener);
        }

        // Unlike most of the checks here, this one and the status check below test only the
        // listener before using the reference.
        if (listenerSecundario != null) {
            referenciaSecundaria.removeEventListener(listenerSecundario);
        }

        if (statusListener != null) {
            statusRef.removeEventListener(statusListener);
        }

        if (revisoesListener != null && revisoesRef != null) {
            revisoesRef.removeEventListener(revisoesListener);
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }
}
