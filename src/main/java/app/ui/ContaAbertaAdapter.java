/*
 * Lists accounts whose payment is still open, each row showing the account's search id, amount due
 * and paid, and opening and closing times. The payment icon hands the account to PagamentoActivity
 * and closes this screen. The trash icon, visible only to permitted administrators, opens a dialog
 * with a random code that must be typed back before ConfirmarExclusaoContaListener deletes the
 * account. The code and the typed text live in adapter fields so that listener can compare them.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.config.AppConfig;
import app.order.print.Tab;
import app.sales.AppState;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class ContaAbertaAdapter extends ArrayAdapter<Tab> {

    public Context context;
    public Activity activity;
    public ArrayList<Tab> contas;
    /**
     * Reassigned for each row getView builds and again on each click, so it holds whichever
     * account was touched last.
     */
    public Tab contaSelecionada;
    /**
     * Regenerated on every trash click, so a delete dialog that is still open then needs this
     * newest code.
     */
    public String codigoConfirmacao;
    public String textoDigitado;

    public ContaAbertaAdapter(Context context,
                              ArrayList<Tab> contas,
                              Activity activity) {
        super(context, 0, contas);

        this.context = context;
        this.contas = contas;
        this.activity = activity;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row, and convertView is not reused.
        View view = layoutInflater.inflate(R.layout.lista_conta_pagamento_em_aberto, parent, false);

        Locale localeBR = new Locale("pt", "BR");
        ItemViewHolder holder = new ItemViewHolder();

        holder.titleText = view.findViewById(R.id.tv_id_conta);
        holder.descriptionText = view.findViewById(R.id.tv_valor_conta);
        holder.positionText = view.findViewById(R.id.tv_data_entrada_conta);
        holder.priceText = view.findViewById(R.id.tv_data_saida_conta);
        holder.sizeText = view.findViewById(R.id.tv_data_saida_conta);
        holder.iconOne = view.findViewById(R.id.bt_pagamento_em_aberto);
        holder.iconTwo = view.findViewById(R.id.iv_remover_conta);

        contaSelecionada = contas.get(position);

        // caso a verificacao seja positiva, o botao de remocao de conta aparece
        if(AppState.userName.equals("administrador") && AppConfig.administradorProprietarioPodeExcluir && AppState.keepLoggedIn ||
                AppState.userName.equals("administrador") && AppConfig.administradorComumPodeExcluir && !AppState.keepLoggedIn) {

            // && binds before ||, so the icon shows for "administrador" when keepLoggedIn is set
            // and administradorProprietarioPodeExcluir is on, or when keepLoggedIn is clear and
            // administradorComumPodeExcluir is on.
            holder.iconTwo.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(contaSelecionada.getIdBusca());

        String strValor;
        // The amount due adds commission and delivery fee to the total, e.g. 30.00 + 3.00 + 5.00
        // shows "Valor: R$ 38,00" with the pt-BR decimal comma.
        double valor = contaSelecionada.getTotal() + contaSelecionada.getComissao() + contaSelecionada.getTaxaEntrega();

        strValor = "Valor: R$ "+ String.format(localeBR, "%.2f", valor);

        // Received money is appended only when it is above zero, e.g. " > Pago: R$ 20,00"; zero or
        // negative values add nothing.
        if(contaSelecionada.getValorRecebido() > 0) {
            strValor = strValor.concat(" > ").concat("Pago: R$ ").concat(String.format(localeBR, "%.2f",contaSelecionada.getValorRecebido()));
        }

        holder.descriptionText.setText(strValor);

        holder.positionText.setText("Aberta: " + contaSelecionada.getDataAbertura() + " - " + contaSelecionada.getHoraAbertura());
        holder.priceText.setText("Fechada: " + contaSelecionada.getDataFechamento() + " - " +contaSelecionada.getHoraFechamento());
        holder.sizeText.setText("Consumo: " + contaSelecionada.getItens());

        holder.iconOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread by position because contaSelecionada may have been overwritten by rows
                // built later.
                contaSelecionada = contas.get(position);
                Intent intent = new Intent(activity, PagamentoActivity.class);
                intent.putExtra("contaEmAberto", contaSelecionada);
                intent.putExtra("pagamentoEmAberto", true);
                intent.putExtra("numeroMesa", contaSelecionada.getNumeroMesa());
                intent.putExtra("numeroPessoas", contaSelecionada.getNumeroPessoas());
                intent.putExtra("identificadorConta", contaSelecionada.getId());
                intent.putExtra("tipoAtendimento", contaSelecionada.getTipo());
                activity.startActivity(intent);
                // Finishing after the start takes this screen off the back stack.
                activity.finish();
            }
        });

        holder.iconTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contaSelecionada = contas.get(position);
                Tab contaASerRemovida = contaSelecionada;
                codigoConfirmacao = "";
                // Concatenating onto an empty string turns the generated value into the text shown
                // in the message and compared by the listener.
                codigoConfirmacao = codigoConfirmacao.concat(String.valueOf(AppUtils.generateRandomCode()));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Exclusão de conta");
                String mensagem = "Confirma a exclusão dessa conta?\n\nPara confirmar a exclusão, informe o número "
                        + codigoConfirmacao
                        + " no espaço abaixo e clique em 'Sim'.";

                builder.setMessage(mensagem);

                // implemento o EditText no AlertDialog
                EditText input = new EditText(activity);
                input.setLayoutParams( new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                );

                // configura a dialogBuilder para aceitar o EditText
                builder.setView(input);
                builder.setIcon(android.R.drawable.ic_dialog_alert);

                // evento do botao "Sim"
                builder.setPositiveButton("Sim", new ConfirmarExclusaoContaListener(ContaAbertaAdapter.this, input, contaASerRemovida));

                // evento do botao "Não"
                builder.setNegativeButton("Não", new NoOpClickListener3());

                // constrói o dialogo da AlertDialog e o exibe
                builder.show();

            }
        });

        // The holder is attached as the row's tag but not read back here.
        view.setTag(holder);
        return view;
    }

}
