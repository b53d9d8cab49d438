/*
 * Fills a list of delivery orders and moves each order through its delivery steps. getView
 * inflates a fresh row for each position, writes the customer, phones, order number, time and
 * total into it, and picks icons and an action caption from the order's delivery status. Taps on
 * the action image or caption go to handleOrderAction, which shows a confirmation dialog chosen by
 * that same status or opens the payment screen. Taps on the manage image or caption open the order
 * detail screen. The dialog listeners it creates share the adapter's activity and locale.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.PagamentoActivity;
import com.mellatra.meubarelanchonete.activity.PedidoDeliveryActivity;

import a5.TextFormatter;
import app.data.FirebaseProvider;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Locale;

//Lista de pedidos delivery - o adapter preenche a lista de pedidos delivery
public final class DeliveryTabAdapter extends ArrayAdapter<Tab> {

    /**
     * The same list handed to the ArrayAdapter constructor, so click handlers read each Tab from
     * the data the adapter displays.
     */
    public ArrayList<Tab> orders;
    public Activity activity;
    /**
     * Replaced by a new builder every time handleOrderAction shows a dialog, so only the latest
     * one is kept.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Brazilian Portuguese locale used to format the total and passed on to
     * DispatchConfirmListener for the WhatsApp notice.
     */
    public Locale locale = new Locale("pt", "BR");
    /**
     * Holds the Tab of the row bound last, and each getView call overwrites it, so the click
     * handlers look the Tab up again by position instead of reading this field.
     */
    public Tab currentOrder;

    public DeliveryTabAdapter(Context context, ArrayList<Tab> orders, Activity activity2) {
        super(context, 0, orders);
        FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pedidos");
        this.activity = activity2;
        this.orders = orders;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so text sizes or images
        // set for an earlier order never carry over into this one.
        LayoutInflater inflater = activity.getLayoutInflater();
        RowViewHolder viewHolder = new RowViewHolder();
        View rowView = inflater.inflate(R.layout.lista_pedido_delivery, parent, false);

        viewHolder.itemText = rowView.findViewById(R.id.tv_item_pedido);
        viewHolder.confirmIcon = rowView.findViewById(R.id.iv_status_pedido);
        TextView statusText = rowView.findViewById(R.id.tv_status_pedido);
        // The action button is two views, the image iv_confirmar_entrega and the caption
        // tv_confirmar_entrega, and both get the same click handler below.
        viewHolder.confirmLabel = rowView.findViewById(R.id.iv_confirmar_entrega);
        viewHolder.cancelIcon = rowView.findViewById(R.id.tv_confirmar_entrega);
        viewHolder.cancelLabel = rowView.findViewById(R.id.iv_gerenciar_pedido);
        viewHolder.observationsText = rowView.findViewById(R.id.tv_gerenciar_pedido);
        viewHolder.quantityText = rowView.findViewById(R.id.tv_nome_cliente_pedido);
        viewHolder.totalText = rowView.findViewById(R.id.tv_valor_pedido);
        viewHolder.timeText = rowView.findViewById(R.id.tv_endereco_cliente_pedido);
        viewHolder.phoneText = rowView.findViewById(R.id.tv_telefone_cliente_pedido);
        viewHolder.employeeText = rowView.findViewById(R.id.tv_numero_hora_pedido);

        currentOrder = orders.get(position);

        viewHolder.itemText.setText(currentOrder.getItens());
        // Shrinks long item lists so they fit: 195 characters gives size 11, 170 or 140 gives 12,
        // 110 gives 13, and 100 or fewer keeps the layout's own size.
        if (currentOrder.getItens().length() > 190) {
            viewHolder.itemText.setTextSize(11);
        } else if (currentOrder.getItens().length() > 160) {
            viewHolder.itemText.setTextSize(12);
        } else if (currentOrder.getItens().length() > 130) {
            viewHolder.itemText.setTextSize(12);
        } else if (currentOrder.getItens().length() > 100) {
            viewHolder.itemText.setTextSize(13);
        }

        viewHolder.quantityText.setText(currentOrder.getNomeCliente());
        viewHolder.timeText.setText(currentOrder.getRua());

        String telefone = currentOrder.getCelular();

        // The two numbers are joined only when both are non-empty, so "9999-0000" and "8888-1111"
        // become "9999-0000 / 8888-1111"; otherwise only the mobile number is set.
        if (telefone != null && !telefone.isEmpty() && currentOrder.getTelefoneDois() != null && !currentOrder.getTelefoneDois().isEmpty()) {
            telefone = telefone.concat(" / ").concat(currentOrder.getTelefoneDois());
        }

        viewHolder.phoneText.setText(telefone);
        // The header reads search id, then opening time, then opening date with its dashes turned
        // into slashes.
        viewHolder.employeeText.setText(currentOrder.getIdBusca() + " > " + currentOrder.getHoraAbertura() + " - " + currentOrder.getDataAbertura().replace("-", "/"));
        // The delivery fee is added to the order total before formatting; with the pt-BR locale,
        // "%.2f" turns 25.5 + 5.0 into 30,50, and the "R$ " builder is passed in as the prefix.
        TextFormatter.setFormatted(locale, "%.2f", new Object[]{currentOrder.getTotal() + currentOrder.getTaxaEntrega()}, new StringBuilder("R$ "), viewHolder.totalText);

        // A null status, or one matched by no case below, leaves the layout's default icons and
        // caption.
        if (currentOrder.getStatusDelivery() != null) {

            switch (currentOrder.getStatusDelivery()) {

                // Orders still being prepared offer no action: the action image and caption are
                // cleared, and handleOrderAction ignores this status too.
                case "Preparando produto delivery":

                    viewHolder.confirmIcon.setImageResource(R.drawable.preparando_produto_icon);
                    viewHolder.confirmLabel.setImageResource(0);
                    viewHolder.cancelIcon.setText("");
                    break;

                case "Delivery entregue":

                    viewHolder.confirmIcon.setImageResource(R.drawable.entregue_delivery_icon);
                    viewHolder.confirmLabel.setImageResource(R.drawable.conta_icon);
                    viewHolder.cancelIcon.setText("Registrar\npgto");
                    break;

                case "Separando produto":

                    viewHolder.confirmIcon.setImageResource(R.drawable.separando_produto_icon);
                    viewHolder.confirmLabel.setImageResource(R.drawable.pronto_para_entrega_icon);
                    viewHolder.cancelIcon.setText("Pronto p/\nentrega");
                    break;

                case "Delivery saiu para entrega":

                    viewHolder.confirmIcon.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
                    viewHolder.confirmLabel.setImageResource(R.drawable.entregue_delivery_icon);
                    viewHolder.cancelIcon.setText("Pedido\nentregue");
                    break;

                // Both statuses stand for the same step, so the next action offered for either is
                // "Saiu p/ entrega".
                case "Pronto para entrega delivery":
                case "Aguardando entrega":

                    viewHolder.confirmIcon.setImageResource(R.drawable.pronto_para_entrega_icon);
                    viewHolder.confirmLabel.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
                    viewHolder.cancelIcon.setText("Saiu p/\nentrega");
                    break;
            }
        }

        viewHolder.confirmLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) { // Pode concluir o pedido

                Tab tab = orders.get(position);

                handleOrderAction(DeliveryTabAdapter.this, tab);
            }
        });

        viewHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) { // Pode concluir o pedido

                Tab tab = orders.get(position);

                handleOrderAction(DeliveryTabAdapter.this, tab);
            }
        });

        viewHolder.cancelLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public  void onClick(View view) {

                Tab tab = orders.get(position);

                // Opens the order detail screen with the row's Tab passed as the "conta" extra.
                Intent intent = new Intent(activity, PedidoDeliveryActivity.class);
                intent.putExtra("conta", tab);
                activity.startActivity(intent);
            }
        });

        viewHolder.observationsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public  void onClick(View view) {

                Tab tab = orders.get(position);

                Intent intent = new Intent(activity, PedidoDeliveryActivity.class);
                intent.putExtra("conta", tab);
                activity.startActivity(intent);
            }
        });

        rowView.setTag(viewHolder);
        return rowView;
    }

    // Método que executa uma ação em um pedido
    public static void handleOrderAction(DeliveryTabAdapter adapter, Tab tab) {
        // A Tab with a null status takes no action, as in getView.
        if (tab.getStatusDelivery() == null) {
            return;
        }
        // Only these five statuses lead anywhere. "Separando produto" asks whether the order is
        // ready, "Aguardando entrega" and "Pronto para entrega delivery" ask whether it has left,
        // "Delivery saiu para entrega" asks whether it was delivered, and "Delivery entregue"
        // opens payment. Any other status, such as "Preparando produto delivery", does nothing.
        if (tab.getStatusDelivery().equals("Aguardando entrega") || tab.getStatusDelivery().equals("Pronto para entrega delivery") ||
                tab.getStatusDelivery().equals("Delivery saiu para entrega") || tab.getStatusDelivery().equals("Delivery entregue") ||
                tab.getStatusDelivery().equals("Separando produto")) { // Pode concluir o pedido

            if (tab.getStatusDelivery().equals("Separando produto")) {

                // Each dialog is built on the adapter's activity and made non-cancelable, so it
                // closes only through Sim or Não; the Não handlers do nothing and leave the status
                // unchanged.
                adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
                adapter.dialogBuilder.setTitle("Pedido separado?");
                adapter.dialogBuilder.setMessage("Confirma que o pedido " + tab.getIdBusca() + " está pronto para entrega?");
                adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                adapter.dialogBuilder.setPositiveButton("Sim", new ReadyForDeliveryListener(tab));
                adapter.dialogBuilder.setNegativeButton("Não", new NoOpClickListener10());
                adapter.dialogBuilder.setCancelable(false);
                adapter.dialogBuilder.show();
            } else {

                if (tab.getStatusDelivery().equals("Aguardando entrega") || tab.getStatusDelivery().equals("Pronto para entrega delivery")) {

                    adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
                    adapter.dialogBuilder.setTitle("Saiu para entrega?");
                    adapter.dialogBuilder.setMessage("Confirma que o pedido " + tab.getIdBusca() + " saiu para entrega?");
                    adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    // DispatchConfirmListener needs the adapter for its activity and locale when
                    // it writes the new status and sends the notice.
                    adapter.dialogBuilder.setPositiveButton("Sim", new DispatchConfirmListener(adapter, tab));
                    adapter.dialogBuilder.setNegativeButton("Não", new IgnoreDialogListener());
                    adapter.dialogBuilder.setCancelable(false);
                    adapter.dialogBuilder.show();
                } else if (tab.getStatusDelivery().equals("Delivery saiu para entrega")) { // Pedidos saiu para entrega

                    adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
                    adapter.dialogBuilder.setTitle("Pedido entregue?");
                    adapter.dialogBuilder.setMessage("Confirma a entrega do pedido " + tab.getIdBusca() + "?");
                    adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    adapter.dialogBuilder.setPositiveButton("Sim", new ConfirmarEntregaListener(tab));
                    adapter.dialogBuilder.setNegativeButton("Não", new DismissClickListener());
                    adapter.dialogBuilder.setCancelable(false);
                    adapter.dialogBuilder.show();
                } else if (tab.getStatusDelivery().equals("Delivery entregue")) { // Pedidos entregues

                    // Closing is blocked only when both hold: the user name is "garçom" and the
                    // apenasAdminSupervisorFecharConta flag is set; in every other case payment
                    // opens.
                    if (AppState.userName.equals("garçom") && AppConfig.apenasAdminSupervisorFecharConta) {
                        Toast.makeText(adapter.activity, "Funcionário sem permissão para fechar conta", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(adapter.activity, PagamentoActivity.class);
                        // Delivery payments pass 0 for table number and people count and identify
                        // the account by the Tab's id and its type.
                        intent.putExtra("numeroMesa", 0);
                        intent.putExtra("numeroPessoas", 0);
                        intent.putExtra("identificadorConta", tab.getId());
                        intent.putExtra("tipoAtendimento", tab.getTipo());
                        adapter.activity.startActivity(intent);
                        // The list activity is finished after payment starts, so going back from
                        // payment does not return to this list.
                        adapter.activity.finish();
                    }
                }
            }
        }
    }//-- fim do método -->
}
