/*
 * Binds each closed account (Tab) in a list to a history row showing its label, times, staff names
 * and received total. When exactly one payment type holds money, the row also shows an icon for
 * that type. Each row wires four actions: changing that payment type in the database through a
 * spinner dialog, reprinting the receipt after a one-time read of the account's items, deleting
 * the account behind a random confirmation number, and opening a WhatsApp satisfaction survey. The
 * click handlers look the account up again by position into contaSelecionada, because contaAtual
 * is overwritten each time another row is bound. Database paths for editing and reprinting are
 * built from fixed character ranges of the register id.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import app.dao.CaixaHistoricoDao;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.ItemPedido;
import app.sales.PrinterConnection;
import app.sales.ReceiptPrinter;
import app.auth.WhatsAppSender;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.Tab;
import app.store.ProdutoRepository;
import app.listeners.QueryHelpers;

import java.util.ArrayList;
import java.util.Locale;

public final class HistoricoAdapter extends ArrayAdapter<Tab> {

    /**
     * Activity used for dialogs, layout inflation, toasts and WhatsApp; the constructor stores it
     * separately from contexto.
     */
    public Activity atividade;
    public Context contexto;
    /**
     * Same list handed to ArrayAdapter in the constructor; every handler reads accounts from it by
     * position.
     */
    public ArrayList<Tab> contas;
    /**
     * Account of the row last clicked; each handler sets it from contas.get(posicao) before use,
     * so dialogs and callbacks that run later act on the clicked row.
     */
    public Tab contaSelecionada;

    public ListaDadosHistorico dados;
    public CaixaHistoricoDao historicoCaixa;
    public ArrayList<ItemPedido> listaItens;
    public ArrayList<BillItem> listaRegistros;
    /**
     * Account being bound by the current getView call; it is replaced on every call, so nothing
     * that runs after binding relies on it.
     */
    public Tab contaAtual;
    /**
     * Brazilian locale so %.2f prints a comma decimal, e.g. 12.5 becomes "12,50".
     */
    public Locale localeBR = new Locale("pt", "BR");
    /**
     * Confirmation number shown in the delete dialog; it is kept on the adapter, and the adapter
     * is passed to the confirm listener together with the typed text.
     */
    public String codigoConfirmacao;
    public String textoLivre;
    public ProdutoRepository gerenciadorImpressao;
    public DatabaseReference referenciaContas;
    /**
     * Item path of the latest reprint request; kept in a field so the read callback can remove its
     * own listener from the same reference.
     */
    public DatabaseReference referenciaPedidos;
    public FirebaseProvider provedorRecursos;
    /**
     * Listener of the latest reprint request; removed after its first delivery, or in the catch
     * block when setup throws.
     */
    public ValueEventListener listenerPedidos;

    /**
     * Passes resource 0 to ArrayAdapter because getView inflates its own row layout instead of
     * using a default one.
     */
    public HistoricoAdapter(Context contexto, ArrayList<Tab> contas, CashRegister caixa, Activity atividade) {
        super(contexto, 0, contas);
        this.contexto = contexto;
        this.atividade = atividade;
        this.contas = contas;
        caixa.getIdentificador();
    }

    /**
     * Builds a new row view on every call from the account at posicao, fills it and attaches four
     * click handlers that capture posicao.
     */
    @Override
    public final View getView(int posicao, View convertView, ViewGroup parent) {

        // 1. Inflar XML
        LayoutInflater inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot false gives the row the list's layout parameters while leaving the ListView
        // to add the row itself.
        View vistaLinha = inflater.inflate(R.layout.lista_conta_historico, parent, false);

        // 2. Usar ViewHolder
        HistoricoViewHolder holder = new HistoricoViewHolder();

        // Each view is looked up once and kept in the holder; the handlers below reach the views
        // through it.
        holder.tvPlaca = (TextView) vistaLinha.findViewById(R.id.tv_placa_historico);
        holder.tvHoraEntrada = (TextView) vistaLinha.findViewById(R.id.tv_hora_entrada_historico);
        holder.tvHoraSaida = (TextView) vistaLinha.findViewById(R.id.tv_hora_saida_historico);
        holder.tvValor = (TextView) vistaLinha.findViewById(R.id.tv_valor_historico);
        holder.tvPedidos = (TextView) vistaLinha.findViewById(R.id.tv_pedidos_historico);
        holder.tvFuncEntrada = (TextView) vistaLinha.findViewById(R.id.tv_func_entrada_historico);
        holder.tvFuncSaida = (TextView) vistaLinha.findViewById(R.id.tv_func_saida_historico);
        holder.btImprimir = (Button) vistaLinha.findViewById(R.id.bt_carro_imprimir);
        holder.ivPesquisa = (ImageView) vistaLinha.findViewById(R.id.iv_pesquisa_opiniao);
        holder.ivRemover = (ImageView) vistaLinha.findViewById(R.id.iv_remover_conta);
        holder.ivEditarPagamento = (ImageView) vistaLinha.findViewById(R.id.iv_editar_forma_pagamento);
        holder.ivFormaPagamento = (ImageView) vistaLinha.findViewById(R.id.iv_forma_pagamento);
        holder.tvNomeCliente = (TextView) vistaLinha.findViewById(R.id.tv_nome_cliente);

        // Read once for binding; the handlers look the account up again when they are clicked.
        contaAtual = contas.get(posicao);

        // Habilitar botão Imprimir
        if (AppConfig.printerConfigured == true) {
            // The print button is enabled whenever a printer is configured; without a printer only
            // Delivery accounts get it, since their reprint still sends the WhatsApp receipt. Any
            // other case keeps the layout's own state.
            holder.btImprimir.setEnabled(true);
        } else {
            if (contaAtual.getTipo().equals("Delivery")) {
                holder.btImprimir.setEnabled(true);
            }
        }

        // Exibir ícones para conta paga com uma única forma de pagamento
        if (contaAtual.getValorRecebidoPIX() == 0
                && contaAtual.getValorRecebidoEmEspecie() == 0
                && contaAtual.getValorRecebidoDebito() == 0
                && contaAtual.getValorRecebidoCredito() != 0
                || contaAtual.getValorRecebidoPIX() == 0
                && contaAtual.getValorRecebidoCredito() == 0
                && contaAtual.getValorRecebidoDebito() == 0
                && contaAtual.getValorRecebidoEmEspecie() != 0
                || contaAtual.getValorRecebidoPIX() == 0
                && contaAtual.getValorRecebidoEmEspecie() == 0
                && contaAtual.getValorRecebidoCredito() == 0
                && contaAtual.getValorRecebidoDebito() !=0
                || contaAtual.getValorRecebidoDebito() == 0
                && contaAtual.getValorRecebidoEmEspecie() == 0
                && contaAtual.getValorRecebidoCredito() == 0
                && contaAtual.getValorRecebidoPIX() != 0) {

            // The condition holds only when exactly one of the four received amounts is nonzero.
            // For example, PIX 0, cash 0, debit 0 and credit 30.0 passes the first clause, while
            // cash 10.0 plus PIX 20.0 fails all four, so a split payment gets neither the edit
            // icon nor a payment icon.
            holder.ivEditarPagamento.setVisibility(View.VISIBLE);

            // Label chosen in the order cash, debit, credit, PIX; under the condition above only
            // one amount is nonzero, so the order never has to decide between two.
            String formaPagamentoOriginal;
            if (contaAtual.getValorRecebidoEmEspecie() != 0) {
                formaPagamentoOriginal = "Dinheiro";
            } else if (contaAtual.getValorRecebidoDebito() != 0) {
                formaPagamentoOriginal = "Débito";
            } else if (contaAtual.getValorRecebidoCredito() != 0) {
                formaPagamentoOriginal = "Crédito";
            } else {
                formaPagamentoOriginal = "PIX";
            }

            holder.ivFormaPagamento.setVisibility(View.VISIBLE);

            // Maps the label to its drawable; the default passes 0 to setImageResource, which
            // leaves the icon empty.
            switch (formaPagamentoOriginal) {
                case "Dinheiro":
                case "Em espécie":
                    holder.ivFormaPagamento.setImageResource(R.drawable.dinheiro_icon);
                    break;
                case "PIX":
                    holder.ivFormaPagamento.setImageResource(R.drawable.pix_icon);
                    break;
                case "Ticket Log":
                    holder.ivFormaPagamento.setImageResource(R.drawable.ticket_log_icon);
                    break;
                case "Mercado Pago":
                    holder.ivFormaPagamento.setImageResource(R.drawable.mercado_pago_icon);
                    break;
                case "PicPay":
                    holder.ivFormaPagamento.setImageResource(R.drawable.picpay_icon);
                    break;
                case "Débito":
                    holder.ivFormaPagamento.setImageResource(R.drawable.cartao_debito_icon);
                    break;
                case "Crédito":
                    holder.ivFormaPagamento.setImageResource(R.drawable.cartao_credito_icon);
                    break;
                case "Transferência":
                    holder.ivFormaPagamento.setImageResource(R.drawable.transferencia_icon);
                    break;
                case "Boleto":
                    holder.ivFormaPagamento.setImageResource(R.drawable.boleto_icon);
                    break;
                case "Cheque":
                    holder.ivFormaPagamento.setImageResource(R.drawable.cheque_icon);
                    break;
                case "Outras opções de pagamento":
                    holder.ivFormaPagamento.setImageResource(R.drawable.outras_opcoes_pagamento_icon);
                    break;
                case "Em espécie + Crédito":
                    holder.ivFormaPagamento.setImageResource(R.drawable.em_especie_credito_icon);
                    break;
                default:
                    holder.ivFormaPagamento.setImageResource(0);
                    break;
            }
        }

        // Exibir ícone de pesquisa de satisfação
        if (contaAtual.getNomeCliente() != null && !contaAtual.getNomeCliente().isEmpty()) {
            if (contaAtual.getCelular() != null && !contaAtual.getCelular().isEmpty()) {
                // The survey icon needs both a client name and a phone, because the survey message
                // greets the client by name and is sent to that number.
                holder.ivPesquisa.setVisibility(View.VISIBLE);
            }
        }

        // Definir identificação da conta
        String nomeConta;
        // Label per account type: "Mesa" with table 4 gives "Mesa 4", and "Venda ficha" with
        // idBusca 12 gives "Fichas12". Any type not matched here takes the Delivery label.
        if (contaAtual.getTipo().equals("Mesa")) {
            nomeConta = "Mesa " + contaAtual.getNumeroMesa();
        } else {
            if (contaAtual.getTipo().equals("Venda balcão")) {
                nomeConta = "Balcão " + contaAtual.getIdBusca();
            } else {
                if (contaAtual.getTipo().equals("Venda direta")) {
                    nomeConta = "Venda " + contaAtual.getIdBusca();
                } else {
                    if (contaAtual.getTipo().equals("Venda ficha")) {
                        nomeConta = "Fichas" + contaAtual.getIdBusca();
                    } else {
                        nomeConta = "Delivery " + contaAtual.getIdBusca();
                        // Every account reaching this branch shows the survey icon, even without a
                        // name or phone.
                        holder.ivPesquisa.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        holder.tvPlaca.setText(nomeConta);

        // Exibir nome completo do cliente (opcional)
        if (contaAtual.getNomeCliente() != null && !contaAtual.getNomeCliente().isEmpty()) {
            // Without a name the TextView keeps whatever text the layout gives it.
            holder.tvNomeCliente.setText("Cliente: " + contaAtual.getNomeCliente());
        }

        // Definir detalhes dos pedidos
        if (contaAtual.getTipo().equals("Delivery")) {
            // For Delivery the client name is concatenated directly, and a null name is shown
            // as empty.
            String nomeContaCompleto = "Cliente: ".concat(contaAtual.getNomeCliente() != null ? contaAtual.getNomeCliente() : "");

            // For Delivery, the client name and the items share the orders field on two lines, so
            // a missing name leaves "Cliente: " with nothing after it.
            nomeContaCompleto = nomeContaCompleto.concat("\nPedido(s): ").concat(contaAtual.getItens());
            holder.tvPedidos.setText(nomeContaCompleto);
        } else {
            holder.tvPedidos.setText("Pedido(s): " + contaAtual.getItens());
        }

        // Definir data e hora de início e fim da conta
        if (!contaAtual.getTipo().equals("Delivery")) {
            // Both branches show the opening date and time; only the caption for the closing time
            // differs.
            holder.tvHoraEntrada.setText("Hora pedido: " + contaAtual.getDataAbertura() + " - " + contaAtual.getHoraAbertura());
            holder.tvHoraSaida.setText("Saída: " + contaAtual.getDataFechamento() + " - " + contaAtual.getHoraFechamento());
        } else {
            holder.tvHoraEntrada.setText("Hora pedido: " + contaAtual.getDataAbertura() + " - " + contaAtual.getHoraAbertura());
            holder.tvHoraSaida.setText("Hora pagamento: " + contaAtual.getDataFechamento() + " - " + contaAtual.getHoraFechamento());
        }

        // Definir valor da conta
        holder.tvValor.setText("R$ " + String.format(localeBR, "%.2f", contaAtual.getValorRecebido()));

        // String concatenation prints a null opening name as "null"; the closing name is checked
        // first, and when it is empty the layout text stays.
        holder.tvFuncEntrada.setText("Aberta por: " + contaAtual.getFuncionarioAbertura());
        if (contaAtual.getFuncionarioFechamento() != null && !contaAtual.getFuncionarioFechamento().isEmpty()) {
            holder.tvFuncSaida.setText("Fechada por: " + contaAtual.getFuncionarioFechamento());
        }

        // The delete icon appears only for user "administrador". keepLoggedIn selects which
        // permission flag applies: the owner flag when true, the common flag when false.
        if (AppState.userName.equals("administrador") && AppConfig.administradorProprietarioPodeExcluir && AppState.keepLoggedIn == true
                || AppState.userName.equals("administrador") && AppConfig.administradorComumPodeExcluir && !AppState.keepLoggedIn) {
            holder.ivRemover.setVisibility(View.VISIBLE);
        }

        // Definir listener para ícone de editar forma de pagamento
        holder.ivEditarPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Obter conta
                contaSelecionada = contas.get(posicao);

                // Abrir dialog com spinner
                AlertDialog.Builder builder = new AlertDialog.Builder(atividade);
                LayoutInflater inflater = atividade.getLayoutInflater();
                // Inflated with a null parent because the view is placed in the dialog through
                // setView.
                View viewEditar = inflater.inflate(R.layout.dialog_spinner_forma_pagamento, null);

                builder.setTitle("Alterar forma de pagamento");

                // Extrair dados do spinner para prompt
                Spinner sp_forma_pagamento = viewEditar.findViewById(R.id.sp_forma_pagamento);
                // Spinner entries come from R.array.opcoesPadrao; the OK handler compares the
                // chosen text against fixed labels.
                ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(atividade, android.R.layout.simple_spinner_dropdown_item, atividade.getResources().getStringArray(R.array.opcoesPadrao));
                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_forma_pagamento.setAdapter(adapterSpinner);

                builder
                        .setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        String novaFormaPagamento = sp_forma_pagamento.getSelectedItem().toString();

                                        if (novaFormaPagamento.equals("Em espécie")) { // Não serão diferenciadas as formas de pagamento em espécie e Dinheiro
                                            novaFormaPagamento = "Dinheiro";
                                        }

                                        // The original label uses the same priority as getView and
                                        // stays "" when all four amounts are zero, so any real
                                        // choice then counts as a change.
                                        String formaPagamentoOriginal = "";
                                        if (contaSelecionada.getValorRecebidoEmEspecie() != 0) {
                                            formaPagamentoOriginal = "Dinheiro";
                                        } else if (contaSelecionada.getValorRecebidoDebito() != 0) {
                                            formaPagamentoOriginal = "Débito";
                                        } else if (contaSelecionada.getValorRecebidoCredito() != 0) {
                                            formaPagamentoOriginal = "Crédito";
                                        } else if (contaSelecionada.getValorRecebidoPIX() != 0) {
                                            formaPagamentoOriginal = "PIX";
                                        }

                                        // The placeholder entry is rejected with a toast. Choosing
                                        // the current type matches neither branch, so nothing is
                                        // written and no toast is shown.
                                        if (novaFormaPagamento.equals("Escolha a forma de pagamento")) {
                                            Toast.makeText(atividade, "Escolha a forma de pagamento", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        } else if (!novaFormaPagamento.equals(formaPagamentoOriginal)) { // Se forma de pagamento a ser editada não for igual a original
                                            // This local reference hides the adapter field of the
                                            // same name, which this handler leaves untouched.
                                            DatabaseReference referenciaContas = FirebaseProvider
                                                    .getDatabaseReference()
                                                    .child(AppConstants.establishmentId)
                                                    .child("historicoContas");

                                            // Contas sem idCaixaPagamento usam o idCaixa
                                            String idCaixaPagamento = contaSelecionada.getIdCaixaPagamento();
                                            if (idCaixaPagamento == null) {
                                                idCaixaPagamento = contaSelecionada.getIdCaixa();
                                            }
                                            // Path keys are fixed character ranges of the id:
                                            // "01032024" gives idCaixa "01", mes "03" and ano
                                            // "24", and characters 4 and 5 are not used. An id
                                            // shorter than 8 characters makes substring throw
                                            // StringIndexOutOfBoundsException, and this handler
                                            // has no try block.
                                            String idCaixa = idCaixaPagamento.substring(0, 2);
                                            String mesCaixa = idCaixaPagamento.substring(2, 4);
                                            String anoCaixa = idCaixaPagamento.substring(6, 8);

                                            // Each choice writes the full received value into its
                                            // own field and 0 into the other three, so the stored
                                            // account again has exactly one nonzero amount. Every
                                            // write passes the account, the
                                            // ano/mes/idCaixa/idCaixaPagamento reference and the
                                            // field name to QueryHelpers.childPath.
                                            if (novaFormaPagamento.equals("Dinheiro")) {
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoEmEspecie").setValue(contaSelecionada.getValorRecebido());
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoDebito").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoCredito").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoPIX").setValue(0);
                                            } else if (novaFormaPagamento.equals("Débito")) {
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoDebito").setValue(contaSelecionada.getValorRecebido());
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoEmEspecie").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoCredito").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoPIX").setValue(0);
                                            } else if (novaFormaPagamento.equals("Crédito")) {
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoCredito").setValue(contaSelecionada.getValorRecebido());
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoEmEspecie").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoDebito").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoPIX").setValue(0);
                                            } else if (novaFormaPagamento.equals("PIX")) {
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoPIX").setValue(contaSelecionada.getValorRecebido());
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoCredito").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoEmEspecie").setValue(0);
                                                QueryHelpers.childPath(contaSelecionada, referenciaContas.child(anoCaixa).child(mesCaixa).child(idCaixa).child(idCaixaPagamento), "valorRecebidoDebito").setValue(0);
                                            }
                                            // Shown after any choice that differs from the
                                            // original, including entries outside the four labels
                                            // written above.
                                            Toast.makeText(atividade, "Forma de pagamento atualizada!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                // Cancel only dismisses the dialog; nothing is written.
                builder.setNegativeButton(
                        "Cancelar",
                        new DismissClickListener());

                // Configurar dialog
                builder.setView(viewEditar);
                // Exibir alerta
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        // Definir listener para botão de imprimir
        holder.btImprimir.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

                // Obter conta
                contaSelecionada = contas.get(posicao);

                try {
                    // Connects only when a printer is configured and not yet connected; the toast
                    // appears only when such a connection attempt is made.
                    if (AppConfig.printerConfigured == true) {

                        if (!(PrinterConnection.isConnected())) {
                            PrinterConnection.connect();
                            Toast.makeText(atividade, "Imprimindo 2ª via...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Items are read from the summarized per-account history, nested
                    // ano/mes/caixa/idCaixa/id.
                    DatabaseReference referenciaPedidos = FirebaseProvider
                            .getDatabaseReference()
                            .child(AppConstants.establishmentId)
                            .child("historicoPedidosContasResumido");
                    // Uses idCaixa, not idCaixaPagamento as the edit handler does, with the same
                    // character ranges: "01032024" gives caixa "01", mes "03" and ano "24".
                    String idCaixaEmAberto = contaSelecionada.getIdCaixa();
                    String caixaEmAberto = idCaixaEmAberto.substring(0, 2);
                    String mesCaixaEmAberto = idCaixaEmAberto.substring(2, 4);
                    String anoCaixaEmAberto = idCaixaEmAberto.substring(6, 8);

                    // Stored in the field so onDataChange can remove the listener from this same
                    // reference.
                    HistoricoAdapter.this.referenciaPedidos = referenciaPedidos
                            .child(anoCaixaEmAberto)
                            .child(mesCaixaEmAberto)
                            .child(caixaEmAberto)
                            .child(contaSelecionada.getIdCaixa())
                            .child(contaSelecionada.getId());

                    listenerPedidos = new ValueEventListener() {

                        @Override
                        public final void onDataChange(DataSnapshot snapshot) {
                            // A fresh list on each delivery; it hides the adapter field of the
                            // same name.
                            ArrayList<BillItem> listaRegistros = new ArrayList<>();

                            for (DataSnapshot dadosItem : snapshot.getChildren()) {
                                // Each child of the account node is mapped to a BillItem and kept
                                // in snapshot order.
                                BillItem itemConta = dadosItem.getValue(BillItem.class);

                                listaRegistros.add(itemConta);
                            }

                            // Token sales go to printTokenSale and all other types to
                            // printAccount; without a printer nothing is printed, but Delivery
                            // still gets the WhatsApp receipt.
                            if (AppConfig.printerConfigured) {
                                if (!contaSelecionada.getTipo().equals("Venda ficha")) {
                                    ReceiptPrinter
                                            .printAccount(
                                                    listaRegistros,
                                                    contaSelecionada,
                                                    true,
                                                    false,
                                                    true,
                                                    false);
                                } else {
                                    ReceiptPrinter
                                            .printTokenSale(
                                                    listaRegistros,
                                                    contaSelecionada,
                                                    true,
                                                    false,
                                                    false);
                                }
                            }

                            // Enviar mensagem padrão de confirmação de pedido Delivery
                            if (contaSelecionada.getTipo().equals("Delivery")) {
                                WhatsAppSender.sendReceipt(listaRegistros, contaSelecionada, false, atividade);
                            }

                            // Parar de listar dados
                            HistoricoAdapter.this.referenciaPedidos.removeEventListener(listenerPedidos);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    };

                    // Firebase delivers the current data once after the listener is added, and
                    // that delivery triggers the print.
                    HistoricoAdapter.this.referenciaPedidos.addValueEventListener(listenerPedidos);

                } catch (Exception e) {
                    if (listenerPedidos != null) {
                        // In the catch block the try's local variable is out of scope, so this
                        // name refers to the adapter field; the null check covers a throw before
                        // any listener was ever created.
                        referenciaPedidos.removeEventListener(listenerPedidos);
                    }

                    e.printStackTrace();
                }
            }
        });

        holder.ivRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Obter conta
                contaSelecionada = contas.get(posicao);

                // Phrase describing the account for the message; a type other than the five below
                // leaves it empty.
                String excluido = "";

                switch (contaSelecionada.getTipo()) {
                    case "Mesa":
                        excluido += "da conta registrada na mesa " + contaSelecionada.getNumeroMesa() + " e";
                        break;
                    case "Delivery":
                        excluido += "da conta registrada no pedido " + contaSelecionada.getIdBusca() + " para delivery e";
                        break;
                    case "Venda balcão":
                        excluido += "da conta registrada no balcão e";
                        break;
                    case "Venda direta":
                        excluido += "dessa venda com";
                        break;
                    case "Venda ficha":
                        excluido += "dessa venda de fichas com";
                        break;
                }

                // The random code becomes a string by concatenation with "".
                codigoConfirmacao = AppUtils.generateRandomCode() + "";

                // Criar alerta antes de apagar os dados e perguntar se realmente quer apagar
                // as informações
                AlertDialog.Builder builder = new AlertDialog.Builder(atividade);

                // For example, Mesa 4 with 25.0 received produces "Confirma a exclusão da conta
                // registrada na mesa 4 e valor recebido R$ 25,00?" followed by the code request.
                builder.setTitle("Exclusão de conta");

                // Editar mensagem padrão
                builder.setMessage("Confirma a exclusão "
                        + excluido
                        + " valor recebido R$ "
                        + String.format(localeBR, "%.2f", contaSelecionada.getValorRecebido())
                        + "?\n\nPara confirmar a exclusão, informe o número "
                        + codigoConfirmacao
                        + " no espaço abaixo e clique em 'Sim'.");

                // This local EditText hides the adapter's textoLivre field; it is this view that
                // is handed to the confirm listener.
                final EditText textoLivre = new EditText(atividade);
                textoLivre.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                builder.setView(textoLivre);

                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // The confirm listener receives the adapter, which holds codigoConfirmacao,
                // together with the typed-text field and the clicked account.
                builder
                        .setPositiveButton(
                                "Sim",
                                new DeleteCashRegisterListener(HistoricoAdapter.this, textoLivre, contaSelecionada));

                // "Não" uses NoOpDialogListenerB; the dialog closes through AlertDialog's own
                // button handling.
                builder.setNegativeButton("Não", new NoOpDialogListenerB());
                // builder.show() both creates and displays the dialog.
                AlertDialog dialog = builder.show();
            }
        });

        holder.ivPesquisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Obter conta
                contaSelecionada = contas.get(posicao);

                // Delivery accounts are asked about the order and others about the service; the
                // rest of the message is the same.
                if (contaSelecionada.getTipo().equals("Delivery")) {
                    // "55" is prefixed to the stored phone; the boolean returned by openWhatsApp
                    // chooses which toast appears.
                    if (WhatsAppSender.openWhatsApp(
                            "55" + contaSelecionada.getCelular(),
                            "Oi, *" + contaSelecionada.getNomeCliente() + "*! Tudo bem?"
                                    + "\n\nNeste momento gostaríamos de saber a sua opinião. Gostou do seu pedido?"
                                    + "\n\nEm uma escala de *1* a *5*, sendo *1* para _Insatisfeito_ e *5* para _Totalmente satisfeito_, qual avaliação você nos daria?"
                                    + "\n\nPodemos melhorar em algo?"
                                    + "\n\nAgradecemos desde já pela atenção!"
                                    + "\n\nAté breve!"
                                    + "\n*" + AppConfig.nomeFantasia + "*",
                            atividade)) {
                        Toast.makeText(atividade, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(atividade, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (WhatsAppSender.openWhatsApp(
                            "55" + contaSelecionada.getCelular(),
                            "Oi, *" + contaSelecionada.getNomeCliente() + "*! Tudo bem?"
                                    + "\n\nNeste momento gostaríamos de saber a sua opinião. Gostou do nosso atendimento?"
                                    + "\n\nEm uma escala de *1* a *5*, sendo *1* para _Insatisfeito_ e *5* para _Totalmente satisfeito_, qual avaliação você nos daria?"
                                    + "\n\nPodemos melhorar em algo?"
                                    + "\n\nAgradecemos desde já pela atenção!"
                                    + "\n\nAté breve!"
                                    + "\n*" + AppConfig.nomeFantasia + "*",
                            atividade)) {
                        Toast.makeText(atividade, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(atividade, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Usar ViewHolder
        vistaLinha.setTag(holder);

        return vistaLinha;
    }

}
