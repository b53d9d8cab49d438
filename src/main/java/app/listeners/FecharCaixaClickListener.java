/*
 * Dialog button handler that closes the cash register once the typed text equals
 * ActivityPrincipal.codigoFechamento. On a match it returns the main screen to its open-register
 * layout and zeroes the visible totals and the shared summary counters. It then records the
 * closing status, user, date and time both in configuracoes and in the register's own record. When
 * no accounts are open but order items exist, it drops the old order and stock listeners and
 * starts a fresh ContasCallback read of pedidos. Any other text only shows an error toast.
 */
package app.listeners;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import java.util.ArrayList;
import java.util.HashSet;

import app.order.print.CashRegister;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.config.AppConfig;
import app.store.CashRegisterStore;
import app.store.ContadorResumo;
import app.data.FirebaseProvider;
import app.util.DateFormatter;

// Anotações do callback:
// O OnClickListener compara o código digitado com codigoFechamento e, se estiver correto, fecha o caixa,
// zera os contadores do resumo, salva os dados no Firebase e reinicializa os listeners de pedidos se necessário.
public final class FecharCaixaClickListener implements DialogInterface.OnClickListener {
    public final ActivityPrincipal principal;
    public final EditText input;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The check is an exact String.equals, so surrounding spaces or a different number fail,
        // and a null codigoFechamento never matches.
        if (this.input.getText().toString().equals(this.principal.codigoFechamento)) {
            Toast.makeText(this.principal, "Caixa fechado", Toast.LENGTH_LONG).show();
            ActivityPrincipal current = this.principal;
            current.fecharCaixaButton.setVisibility(View.INVISIBLE);
            current.iniciarAtendimentoIcon.setVisibility(View.INVISIBLE);
            current.fecharContaButton.setVisibility(View.INVISIBLE);
            current.fecharContaButton.setVisibility(View.INVISIBLE);
            current.fecharContaButton.setVisibility(View.INVISIBLE);
            current.mesasEmAtendimentoIcon.setVisibility(View.INVISIBLE);
            current.mesasIcon.setVisibility(View.INVISIBLE);
            current.mesasIcon.setVisibility(View.INVISIBLE);
            // The open-register input, currency sign and button are shown again so that a new
            // opening value can be entered.
            current.valorAbrirCaixaEdit.setVisibility(View.VISIBLE);
            current.abrirCaixaCifraoText.setVisibility(View.VISIBLE);
            current.abrirCaixaButton.setVisibility(View.VISIBLE);
            this.principal.valorDinheiroText.setText("0,00");
            this.principal.caixaInicialText.setText("0,00");
            this.principal.valorCartaoText.setText("0,00");
            this.principal.valorDiarioText.setText("0,00");
            this.principal.valorDespesasText.setText("0,00");
            this.principal.dadoSuperiorText.setText("0");
            this.principal.dadoInferiorText.setText("0");
            ContadorResumo contador = this.principal.contadorResumo;
            // The counters are written only once ContadorResumo reports that its reference is
            // initialized; otherwise the stored summary keeps its old values and only the
            // on-screen texts are zeroed.
            if (contador.initialized) {
                contador.reference.child("pedidosEmPreparo").setValue(0);
                contador.reference.child("pedidosAguardandoEntrega").setValue(0);
                contador.reference.child("mesasOcupadas").setValue(0);
                contador.reference.child("ocupacao").setValue(0);
                contador.reference.child("pedidosDelivery").setValue(0);
                contador.reference.child("pedidosDeliverySairamEntrega").setValue(0);
            }

            this.principal.hideCaixaValues();
            this.principal.caixaVisivel = false;
            CashRegisterStore caixaFactory = this.principal.caixaDao;
            String id = AppConfig.caixa.getIdentificador();
            String username = AppState.establishmentId;

            // One Date feeds both patterns, so the stored closing date (day-month-year with
            // dashes) and the 24-hour time describe the same instant.
            java.util.Date agora = new java.util.Date();
            String dataFechamento = DateFormatter.format("dd-MM-yyyy", agora);
            String horaFechamento = DateFormatter.format("HH:mm:ss", agora);
            DatabaseReference configuracao = FirebaseProvider.database().child(AppConstants.establishmentId).child("configuracoes");
            AppConfig.caixa.setStatus(CashRegister.CAIXA_FECHADO);
            AppConfig.caixa.setFechadoPor(username);
            AppConfig.caixa.setDataFechamento(dataFechamento);
            AppConfig.caixa.setHoraFechamento(horaFechamento);
            // The whole caixa object is written with a false caixaAberto flag, and the static
            // AppConfig.caixaAberto is set to match, so this device and the stored configuration
            // agree.
            configuracao.child("caixa").setValue(AppConfig.caixa);
            configuracao.child("caixaAberto").setValue(false);

            AppConfig.caixaAberto = false;

            // The same four fields are also set one by one on the register's entry under caixaRef,
            // keyed by its identifier, which leaves the entry's other fields untouched.
            caixaFactory.caixaRef.child(id).child("/status").setValue(CashRegister.CAIXA_FECHADO);
            caixaFactory.caixaRef.child(id).child("/fechadoPor").setValue(username);
            caixaFactory.caixaRef.child(id).child("/dataFechamento").setValue(dataFechamento);
            caixaFactory.caixaRef.child(id).child("/horaFechamento").setValue(horaFechamento);

            //Reinicia a lista de pedido impressos
            if (principal.totalContas == 0 && principal.totalItensPedidos > 0) {
                // Verificar se está configurado
                String estabelecimentoChave = AppConstants.establishmentId;
                // A missing or empty establishment id is reloaded through AppUtils before the
                // pedidos path below is built from it.
                if (estabelecimentoChave == null || estabelecimentoChave.isEmpty()) {
                    AppUtils.loadEstablishmentId(principal.getApplicationContext());
                }

                // Remover listener anterior se existir
                if (principal.impressoraListener != null && principal.impressoraQuery != null) {
                    // The old listeners are removed before the fields are replaced, because after
                    // they are overwritten nothing refers to them any longer.
                    principal.impressoraQuery.removeEventListener(principal.impressoraListener);
                }
                if (principal.estoqueCallback != null && principal.pendenteQuery != null) {
                    principal.pendenteQuery.removeEventListener(principal.estoqueCallback);
                }
                // New collection instances are assigned instead of clearing the old ones, giving
                // ContasCallback a HashSet for ids and fresh lists to fill.
                principal.clientesNovos = new HashSet<>();
                principal.identificadoresClientes = new HashSet<>();
                principal.listaIdentificadores = new ArrayList<>();
                principal.listaPedidos = new ArrayList<>();
                // Criar novo listener
                principal.impressoraListener = new ContasCallback(principal);
                principal.impressoraQuery = FirebaseProvider.database()
                        .child(AppConstants.establishmentId)
                        .child("pedidos");

                // A single-value read runs ContasCallback once, and that call rebuilds the
                // collections and starts the per-account checks.
                principal.impressoraQuery.addListenerForSingleValueEvent(principal.impressoraListener);

            }
            // Only a device flagged as central clears the pedidoImprimir node; other devices leave
            // it as it is.
            if (AppConfig.aparelhoCentral) {
                FirebaseProvider.database()
                        .child(AppConstants.establishmentId)
                        .child("pedidoImprimir").setValue(null);
            }
        } else {
            // A wrong code leaves the register open and changes nothing except showing this toast.
            Toast.makeText(this.principal, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
    public FecharCaixaClickListener(ActivityPrincipal principal, EditText input) {
        this.principal = principal;
        this.input = input;
    }
}
