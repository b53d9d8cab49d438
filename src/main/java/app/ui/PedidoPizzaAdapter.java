/*
 * List adapter for pizza orders. Each row shows the flavors, the size with a matching icon, the
 * price in reais and the notes, plus icons to remove the order or edit its notes. Removal opens a
 * dialog that shows a freshly generated code and an input field; PizzaDeleteListener receives the
 * adapter, the field and the order, and the expected code stays in the adapter's confirmCode. The
 * notes icon and the notes text both call showObservacaoDialog, whose OK button hands the input to
 * ObservacaoDialogListener, which writes through the adapter's DatabaseService.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.store.DatabaseService;
import app.order.print.PizzaOrder;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class PedidoPizzaAdapter extends ArrayAdapter<PizzaOrder> {
    public Activity activity;
    public ArrayList<PizzaOrder> pedidos;
    public DatabaseService database;
    public PizzaOrder currentPedido;
    public Context context;
    /**
     * Replaced every time a remove dialog opens, so only the code shown most recently is kept
     * here.
     */
    public String confirmCode;

    public PedidoPizzaAdapter(Context context, ArrayList<PizzaOrder> pedidos, Activity activity) {
        super(context, 0, pedidos);
        new Locale("pt", "BR");
        this.activity = activity;
        this.context = context;
        this.pedidos = pedidos;
        // Built once with the argument 1 and reached by ObservacaoDialogListener through its
        // contasRef.
        this.database = new DatabaseService(1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lista_pedido_pizza, parent, false);

        PedidoPizzaViewHolder holder = new PedidoPizzaViewHolder();
        holder.saboresText = (TextView) view.findViewById(R.id.tv_sabores_pizza);
        holder.tamanhoText = (TextView) view.findViewById(R.id.tv_tamanho_pizza);
        holder.valorText = (TextView) view.findViewById(R.id.tv_valor_pedido_pizza);
        holder.observacoesText = (TextView) view.findViewById(R.id.tv_observacoes_pizza);
        holder.tamanhoIcon = (ImageView) view.findViewById(R.id.iv_tamanho_pedido_pizza);
        holder.observacaoIcon = (ImageView) view.findViewById(R.id.iv_observacoes_pizza);
        holder.removerIcon = (ImageView) view.findViewById(R.id.iv_remover_pedido_pizza);

        Locale locale = new Locale("pt", "BR");
        // Shared field overwritten on every getView call, which is why the click handlers read the
        // list by position instead.
        currentPedido = pedidos.get(position);
        holder.saboresText.setText(currentPedido.getSabores());
        // With the pt-BR locale, %.2f gives a comma decimal separator, so 35.9 shows as R$ 35,90.
        holder.valorText.setText("R$ " + String.format(locale, "%.2f", currentPedido.getValor()));
        holder.tamanhoText.setText(currentPedido.getTamanho());

        // A null note and an empty note both get the placeholder text and the no-notes icon.
        if ((currentPedido.getObservacoes() == null) || (currentPedido.getObservacoes().isEmpty()) ) {
            holder.observacoesText.setText("Sem observações");
            holder.observacaoIcon.setImageResource(R.drawable.sem_observacao_icon);
        } else {
            holder.observacoesText.setText(currentPedido.getObservacoes());
            holder.observacaoIcon.setImageResource(R.drawable.com_observacao_icon);
        }

        // informa por meio de icone qual é o tamanho da pizza
        switch (currentPedido.getTamanho()) {
            // Labels must match exactly, accents and case included. Any other size string leaves
            // the icon as inflated.
            case "Mini":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_mini);
                break;
            case "Pequena":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_pequena);
                break;
            case "Média":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_media);
                break;
            case "Grande":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_grande);
                break;
            case "Família":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_familia);
                break;
            case "Gigante":
                holder.tamanhoIcon.setImageResource(R.drawable.pizza_gigante);
                break;
        }

        ((ImageView) holder.removerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PizzaOrder pedido = pedidos.get(position);
                // A new code is drawn on every click, turned into a String by concatenation, and
                // placed in the message below.
                confirmCode = "" + AppUtils.generateRandomCode();

                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Confirmar exclusão");
                // The size is lower-cased for the message, so Grande appears as grande.
                String mensagem = "Deseja remover a pizza " + pedido.getTamanho().toLowerCase() + " de sabor(es) " + pedido.getSabores() + "?" +
                                        "\n\nPara confirmar, informe o código " + confirmCode +" na linha abaixo e clique em 'Sim'.";
                dialog.setMessage(mensagem);

                // The field is handed to the positive-button listener so that the typed code can
                // be read when the user confirms.
                final EditText input = new EditText(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                dialog.setView(input);
                dialog.setIcon(android.R.drawable.ic_dialog_alert);

                dialog.setPositiveButton("Sim", new PizzaDeleteListener(PedidoPizzaAdapter.this, input, pedido));
                dialog.setNegativeButton("Não", new CancelNoOpListener());
                dialog.show();
            }
        });

        // The notes icon and the notes text open the same dialog, so either one can be tapped to
        // edit notes.
        holder.observacaoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PizzaOrder pedido = pedidos.get(position);
                showObservacaoDialog(PedidoPizzaAdapter.this, pedido);
            }
        });

        holder.observacoesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PizzaOrder pedido = pedidos.get(position);
                showObservacaoDialog(PedidoPizzaAdapter.this, pedido);
            }
        });

        view.setTag(holder);
        return view;
    }

    /**
     * The method is static and takes the adapter as an argument, which supplies the activity for
     * the dialog and is forwarded to ObservacaoDialogListener for the database write.
     */
    public static void showObservacaoDialog(PedidoPizzaAdapter adapter, final PizzaOrder pedido){
        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity);
        dialog.setTitle("Observações");
        dialog.setMessage("Adicione a(s) observação(ões) na linha abaixo:");

        final EditText input = new EditText(adapter.activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Asks the keyboard for plain text that starts each sentence with a capital letter.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        input.setLayoutParams(lp);
        dialog.setView(input);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton("Ok", new ObservacaoDialogListener(adapter, input, pedido));
        // Cancelar uses the empty handler, so the dialog closes and nothing is stored.
        dialog.setNegativeButton("Cancelar", new CancelarDialogListener());
        dialog.show();
    }
}
