/*
 * Renders each order item of an account as a list row showing name, quantity, time, employee, a
 * total formatted for pt-BR and a status icon, and wires the row's action widgets to confirmation
 * dialogs. The status string picks the icon, the colors and the action that the confirm widgets
 * offer. Click handlers re-read the order at that position and branch on its status at click time,
 * opening confirmDelivery, confirmReadyForDelivery or confirmOrder. The cancel widgets open
 * confirmCancel, which stores a fresh confirmCode on the adapter before showing a code-entry
 * dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.order.print.OrderItem;
import app.sales.AppState;
import app.sales.AppUtils;
import app.store.OrderStatusService;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderListAdapter extends ArrayAdapter<OrderItem> {
    public Activity activity;
    public ArrayList<OrderItem> orders;
    /**
     * Holds the builder of the most recent delivery, ready or order dialog; each new one replaces
     * the previous one.
     */
    public AlertDialog.Builder dialog;
    /**
     * Set anew each time confirmCancel opens, so only the code shown in the latest cancel dialog
     * is kept here.
     */
    public String confirmCode;
    public OrderStatusService repository = new OrderStatusService();
    /**
     * pt-BR makes the total use a decimal comma, so 12.5 is shown as "12,50".
     */
    public Locale locale = new Locale("pt", "BR");
    /**
     * Shared across rows and overwritten by every getView call, which is why the click handlers
     * fetch the order from orders by position instead of reading this field.
     */
    public OrderItem selectedOrder;

    public OrderListAdapter(Context context, ArrayList<OrderItem> items, Activity activity) {
        super(context, 0, items);
        this.activity = activity;
        orders = items;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = this.activity.getLayoutInflater();
        ItemRowViews views = new ItemRowViews();
        // A new row is inflated on every call, replacing the passed convertView, so rows are never
        // reused, and the holder tagged at the end is not read back here.
        convertView = inflater.inflate(R.layout.lista_pedidos_fechar_conta, parent, false);

        views.itemName = convertView.findViewById(R.id.tv_item_pedido);
        views.quantityText = convertView.findViewById(R.id.tv_quantidade_itens);
        views.confirmText = convertView.findViewById(R.id.iv_confirmar_entrega);
        views.confirmIcon = convertView.findViewById(R.id.tv_confirmar_entrega);
        views.currencySymbol = convertView.findViewById(R.id.iv_cancelar_pedido_por_mesa);
        views.extraText = convertView.findViewById(R.id.tv_cancelar_pedido_por_mesa);
        views.timeText = convertView.findViewById(R.id.tv_numero_hora_pedido);
        views.employeeText = convertView.findViewById(R.id.tv_nome_funcionario_pedido);
        views.priceText = convertView.findViewById(R.id.iv_status_pedido);
        views.statusIcon = convertView.findViewById(R.id.tv_valor_pedido);
        views.cancelText = convertView.findViewById(R.id.tv_sifrao_valor_pedido);
        selectedOrder = orders.get(position);
        // Pizzas show the flavor as the title and a size line built from the lower-cased size, so
        // a size "Grande" becomes "Pizza grande"; the employee name and the order time are joined
        // as "name - time".
        if (selectedOrder.isPizza()) {
            views.itemName.setText(selectedOrder.getSabor());
            views.timeText.setText(String.format("Pizza %s", selectedOrder.getTamanho().toLowerCase()));
            views.employeeText.setText(String.format("%s - %s", selectedOrder.getNomeFuncionario(),
                    selectedOrder.getHoraPedido()));
        } else {
            views.itemName.setText(selectedOrder.getItem());
            views.timeText.setText(selectedOrder.getHoraPedido());
            views.employeeText.setText(selectedOrder.getNomeFuncionario());
        }
        int quantity = selectedOrder.getQuantidade();
        // The int quantity is formatted with %s, so 3 is shown as "3".
        views.quantityText.setText(String.format("%s", quantity));
        Double totalAmount = selectedOrder.getValorTotal();
        views.statusIcon.setText(String.format(this.locale, "%.2f", totalAmount));
        String status = selectedOrder.getStatus();
        int iconResource;
        // Status must be non-null, because a switch on a null String throws NullPointerException.
        // Statuses not listed get 0, so no icon from this list is chosen; "Preparando produto"
        // statuses fall here and get their icon in the branch further down.
        switch (status) {
            case "Aguardando entrega":
                iconResource = R.drawable.aguardando_entrega_icon;
                break;
            case "Entregue":
                iconResource = R.drawable.entregue_icon;
                break;
            case "Aguardando confirmação":
                iconResource = R.drawable.aguardando_confirmacao_icon;
                break;
            case "Cancelado":
                iconResource = R.drawable.cancelado_icon;
                break;
            default:
                iconResource = 0;
                break;
        }
        views.priceText.setImageResource(iconResource);
        // AppState.userName must be non-null. The cancel widgets are made visible for
        // administrador, supervisor, or any user when AppConfig.funcionarioComumCancelarPedido is
        // set; the "Cancelado" branch below hides them again.
        if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor")
                || AppConfig.funcionarioComumCancelarPedido) {
            views.currencySymbol.setVisibility(View.VISIBLE);
            views.extraText.setVisibility(View.VISIBLE);
        }
        // For each status, this chain sets the confirm widget's image and label and the color of
        // the value and currency texts. "Entregue" hides the confirm action, and any status that
        // only starts with "Preparando produto" still matches its branch.
        if (selectedOrder.getStatus().equals("Entregue")) {
            views.confirmText.setVisibility(View.INVISIBLE);
            views.confirmIcon.setVisibility(View.INVISIBLE);
            views.cancelText.setTextColor(this.activity.getResources().getColor(R.color.preto));
            views.statusIcon.setTextColor(this.activity.getResources().getColor(R.color.preto));
        } else if (selectedOrder.getStatus().equals("Aguardando confirmação")) {
            views.confirmText.setImageResource(R.drawable.confirmar_pedido_icon);
            views.confirmIcon.setText("Confirmar\npedido");
            views.cancelText.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
            views.statusIcon.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
        } else if (selectedOrder.getStatus().startsWith("Preparando produto")) {
            views.confirmText.setImageResource(R.drawable.preparando_produto_pronto_icon);
            views.confirmIcon.setText("Pronto p\nentrega");
            views.priceText.setImageResource(R.drawable.preparando_produto_icon);
            views.cancelText.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
            views.statusIcon.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
        } else if (selectedOrder.getStatus().equals("Aguardando entrega")) {
            views.confirmText.setImageResource(R.drawable.confirmar_entrega_icon);
            views.confirmIcon.setText("Confirmar\nentrega");
            views.cancelText.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
            views.statusIcon.setTextColor(this.activity.getResources().getColor(R.color.listColorPlaca));
        } else if (selectedOrder.getStatus().equals("Cancelado")) {
            views.confirmText.setVisibility(View.INVISIBLE);
            views.confirmIcon.setVisibility(View.INVISIBLE);
            views.currencySymbol.setVisibility(View.INVISIBLE);
            views.extraText.setVisibility(View.INVISIBLE);
            views.priceText.setImageResource(R.drawable.cancelado_icon);
            views.cancelText.setTextColor(this.activity.getResources().getColor(R.color.vermelhoAlvorada));
            views.statusIcon.setTextColor(this.activity.getResources().getColor(R.color.vermelhoAlvorada));
        }
        // The image and the label share the same logic: the order is looked up when clicked, so
        // the dialog follows the status at that moment. "Entregue" and "Cancelado" match no
        // branch, and the click does nothing.
        views.confirmText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                OrderItem order = orders.get(position);
                if (order.getStatus().equals("Aguardando entrega")) {
                    OrderListAdapter.confirmDelivery(OrderListAdapter.this, order);
                } else if (order.getStatus().startsWith("Preparando produto")) {
                    OrderListAdapter.confirmReadyForDelivery(OrderListAdapter.this, order);
                } else if (order.getStatus().equals("Aguardando confirmação")) {
                    OrderListAdapter.confirmOrder(OrderListAdapter.this, order);
                }
            }
        });
        views.confirmIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                OrderItem order = orders.get(position);
                if (order.getStatus().equals("Aguardando entrega")) {
                    OrderListAdapter.confirmDelivery(OrderListAdapter.this, order);
                } else if (order.getStatus().startsWith("Preparando produto")) {
                    OrderListAdapter.confirmReadyForDelivery(OrderListAdapter.this, order);
                } else if (order.getStatus().equals("Aguardando confirmação")) {
                    OrderListAdapter.confirmOrder(OrderListAdapter.this, order);
                }
            }
        });
        views.currencySymbol.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                // Only the garçom user is blocked, and only when the flag is off; any other user
                // name goes on to confirmCancel.
                if (AppState.userName.equals("garçom") && !AppConfig.funcionarioComumCancelarPedido) {
                    Toast.makeText(activity, "Funcionário sem permissão para cancelar pedido",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                OrderItem order = orders.get(position);
                OrderListAdapter.confirmCancel(OrderListAdapter.this, order);
            }
        });
        views.extraText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                if (AppState.userName.equals("garçom") && !AppConfig.funcionarioComumCancelarPedido) {
                    Toast.makeText(activity, "Funcionário sem permissão para cancelar pedido",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                OrderItem order = orders.get(position);
                OrderListAdapter.confirmCancel(OrderListAdapter.this, order);
            }
        });
        convertView.setTag(views);
        return convertView;
    }

    /**
     * Builds a non-cancelable dialog; with quantity 2 and item "Coxinha" the message reads
     * "Confirma a entrega de 2 Coxinha?". Its "Sim" button marks the item "Entregue" through
     * DeliveryConfirmListener. The builder is kept in adapter.dialog before being shown.
     */
    public static final void confirmDelivery(OrderListAdapter adapter, OrderItem order) {
        adapter.dialog = new AlertDialog.Builder(adapter.activity)
                .setTitle("Confirmar entrega")
                .setMessage("Confirma a entrega de " + order.getQuantidade() + " " + order.getItem() + "?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Sim", new DeliveryConfirmListener(adapter, order))
                .setNegativeButton("Não", new NoOpDeliveryCancelListener())
                .setCancelable(false);
        adapter.dialog.show();
    }

    /**
     * Dialog opened for items being prepared; "Sim" hands the item to PreparoFinalizadoListener.
     */
    public static final void confirmReadyForDelivery(OrderListAdapter adapter, OrderItem order) {
        adapter.dialog = new AlertDialog.Builder(adapter.activity)
                .setTitle("Liberar para entrega")
                .setMessage("Confirma que o(a) " + order.getItem() + " está pronto(a) para entrega?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Sim", new PreparoFinalizadoListener(adapter, order))
                .setNegativeButton("Não", new CloseDialogListener())
                .setCancelable(false);
        adapter.dialog.show();
    }

    /**
     * Same pattern as confirmDelivery: a non-cancelable dialog whose builder is stored in
     * adapter.dialog, asking, for example, "Confirma a realização do pedido de 2 unidade(s) de
     * Coxinha?" before the item is passed to PrepareItemListener.
     */
    public static final void confirmOrder(OrderListAdapter adapter, OrderItem order) {
        adapter.dialog = new AlertDialog.Builder(adapter.activity)
                .setTitle("Confirmar pedido")
                .setMessage("Confirma a realização do pedido de " + order.getQuantidade()
                        + " unidade(s) de " + order.getItem() + "?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Sim", new PrepareItemListener(adapter, order))
                .setNegativeButton("Não", new NoOpDialogListenerC())
                .setCancelable(false);
        adapter.dialog.show();
    }

    public static final void confirmCancel(OrderListAdapter adapter, OrderItem order) {
        // A new code is drawn on each opening and kept on the adapter, so the "Sim" handler can
        // compare the typed text against the code shown in this dialog.
        adapter.confirmCode = String.valueOf(AppUtils.generateRandomCode());

        // Unlike the other dialogs, this builder is not stored in adapter.dialog and is not set
        // non-cancelable, so back or an outside tap can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity)
                .setTitle("Confirmar cancelamento")
                .setMessage("Confirma o cancelamento de " + order.getQuantidade() + " "
                        + order.getItem() + "?\n\n" + "Para confirmar, informe o código "
                        + adapter.confirmCode + " na linha abaixo e clique em 'Sim'.");

        // The code field is created here and handed both to the dialog and to the "Sim" listener,
        // which reads the typed text when clicked.
        EditText codeField = new EditText(adapter.activity);
        codeField.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(codeField)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Sim", new CancelOrderListener(adapter, codeField, order))
                .setNegativeButton("Não", new NoOpClickListener9());
        builder.show();
    }
}
