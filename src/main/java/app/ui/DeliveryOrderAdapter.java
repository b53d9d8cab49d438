/*
 * Renders the rows of items awaiting delivery and moves each item through its status steps.
 * getView fills an OrderItemViewHolder for each row from the OrderItem at that position. The
 * item's status string and whether it is a counter sale decide the texts, icons and which controls
 * are shown. Taps on a row's controls re-read the item at that position and open one of the static
 * dialog builders below. Each dialog's Sim button hands the item to a listener that changes its
 * status or cancels it. The builders keep their dialog builder or cancellation code on the adapter
 * itself.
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

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import java.util.ArrayList;

import app.store.OrderStatusService;
import app.order.print.OrderItem;
import app.sales.AppState;
import app.sales.AppUtils;

public final class DeliveryOrderAdapter extends ArrayAdapter<OrderItem> {
    /**
     * Every confirmarEntrega, confirmarPrato or confirmarPedido call replaces this, so it holds
     * only the builder of the latest such dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Holds the random code from the last confirmarCancelamento call, which its message shows. The
     * adapter holding it is passed to the Sim listener together with the input field.
     */
    public String conferenciaEntregaPedido;
    public Activity activity;
    /**
     * This is the same list object given to the ArrayAdapter superclass, so positions here match
     * the rows the adapter reports.
     */
    public ArrayList<OrderItem> pedidos;
    /**
     * Each getView call overwrites this with that row's item. The click handlers don't use it and
     * read pedidos again instead.
     */
    public OrderItem pedido;
    /**
     * MarkDeliveredListener reaches this service through the adapter and writes 'Entregue' with
     * it.
     */
    public OrderStatusService alterarStatusPedido;

    public DeliveryOrderAdapter(Context context, ArrayList<OrderItem> deliveryOrderList, Activity activity) {
        // Resource 0 is passed because getView inflates its own layout rather than using
        // ArrayAdapter's default view.
        super(context, 0, deliveryOrderList);
        this.activity = activity;
        this.pedidos = deliveryOrderList;
        // Runs before the status service is created and before any row is drawn.
        AppUtils.loadEstablishmentId(activity.getApplicationContext());
        alterarStatusPedido = new OrderStatusService();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final OrderItemViewHolder deliveryViewHolder = new OrderItemViewHolder();
        // A new row is inflated on every call, so each lookup below runs for every row drawn.
        final View rowView = inflater.inflate(R.layout.lista_pedidos_aguardando_entrega, parent, false);

        deliveryViewHolder.itemName = rowView.findViewById(R.id.tv_item_pedido);
        deliveryViewHolder.quantity = rowView.findViewById(R.id.tv_quantidade_itens);
        deliveryViewHolder.confirmIcon = rowView.findViewById(R.id.iv_confirmar_entrega);
        deliveryViewHolder.confirmText = rowView.findViewById(R.id.tv_confirmar_entrega);
        deliveryViewHolder.cancelIcon = rowView.findViewById(R.id.iv_cancelar_pedido_por_mesa);
        deliveryViewHolder.cancelText = rowView.findViewById(R.id.tv_cancelar_pedido_por_mesa);

        deliveryViewHolder.time = rowView.findViewById(R.id.tv_numero_hora_pedido);
        deliveryViewHolder.employeeName = rowView.findViewById(R.id.tv_nome_funcionario_pedido);
        deliveryViewHolder.statusIcon = rowView.findViewById(R.id.iv_status_pedido);

        deliveryViewHolder.observationText = rowView.findViewById(R.id.tv_observacoes_pedido);
        deliveryViewHolder.observationIcon = rowView.findViewById(R.id.iv_observacoes_pedido);

        deliveryViewHolder.tableText = rowView.findViewById(R.id.tv_mesa_pedido_aguardando_entrega);

        // Reads the item by position; a position outside pedidos throws IndexOutOfBoundsException.
        pedido = pedidos.get(position);
        String nomeFuncionario = pedido.getNomeFuncionario();

        // A pizza shows its flavour as the name and its size after the time. Other items show
        // their name, plus weight and unit when charged by weight.
        if (!pedido.isPizza()) {
            if (!pedido.isCobrancaPorPeso()) {
                deliveryViewHolder.itemName.setText(pedido.getItem());
            } else {
                deliveryViewHolder.itemName.setText(pedido.getItem().concat(AppUtils.formatQuantity(pedido.getPeso(), pedido.getTipoUnidade())));
            }
            deliveryViewHolder.time.setText(pedido.getHoraPedido());
        } else {
            deliveryViewHolder.itemName.setText(pedido.getSabor());
            // For example, hour "20:15" and size "GRANDE" give "20:15 -> Pizza grande".
            deliveryViewHolder.time.setText(pedido.getHoraPedido() + " -> Pizza " + pedido.getTamanho().toLowerCase());
        }

        // A counter sale appends the part of the account id after its first dash; employee "E"
        // with id "B-7" gives "E -> 7". With no dash, indexOf returns -1, so the whole id is
        // appended.
        if (pedido.getNumeroMesa() == AppState.counterSaleTable) {
            nomeFuncionario = nomeFuncionario.concat(" -> ").concat(pedido.getIdConta().substring(pedido.getIdConta().indexOf("-") + 1));
        }

        // The client name is appended last, so "E -> 7" with client "C" becomes "E -> 7 - C".
        if (pedido.getNomeCliente() != null && !pedido.getNomeCliente().isEmpty()) {
            nomeFuncionario = nomeFuncionario.concat(" - ").concat(pedido.getNomeCliente());
        }

        deliveryViewHolder.employeeName.setText(nomeFuncionario);

        // The quantity is formatted to a String because setText with an int would look the number
        // up as a string resource id.
        deliveryViewHolder.quantity.setText(String.format("%s", pedido.getQuantidade()));

        // The same counter-sale test as above picks the table label.
        if (pedido.getNumeroMesa() == AppState.counterSaleTable) {
            deliveryViewHolder.tableText.setText("Balcão");
        } else {
            deliveryViewHolder.tableText.setText("Mesa " + pedido.getNumeroMesa());
        }

        deliveryViewHolder.observationText.setText(pedido.getObservacoes());

        // With an observation, the views stay visible but are disabled once the item is delivered.
        // Without one, both views are hidden once it is delivered.
        if (pedido.getObservacoes() != null && !pedido.getObservacoes().isEmpty()) {
            deliveryViewHolder.observationIcon.setImageResource(R.drawable.com_observacao_icon);
            if (pedido.getStatus().equals("Entregue")) {
                deliveryViewHolder.observationIcon.setEnabled(false);
                deliveryViewHolder.observationText.setEnabled(false);
            }
        } else {
            deliveryViewHolder.observationIcon.setImageResource(R.drawable.sem_observacao_icon);
            if (pedido.getStatus().equals("Entregue")) {
                deliveryViewHolder.observationIcon.setVisibility(View.INVISIBLE);
                deliveryViewHolder.observationText.setVisibility(View.INVISIBLE);
            }
        }

        // The cancel controls are made visible only for this user name. For other users they keep
        // the visibility the layout gave them.
        if (AppState.userName.equals("administrador")) {
            deliveryViewHolder.cancelIcon.setVisibility(View.VISIBLE);
            deliveryViewHolder.cancelText.setVisibility(View.VISIBLE);
        }

        // A cancelled item hides both the confirm and cancel controls, overriding the visibility
        // set just above.
        if (pedido.getStatus().equals("Cancelado")) {
            deliveryViewHolder.confirmIcon.setVisibility(View.INVISIBLE);
            deliveryViewHolder.confirmText.setVisibility(View.INVISIBLE);
            deliveryViewHolder.cancelIcon.setVisibility(View.INVISIBLE);
            deliveryViewHolder.cancelText.setVisibility(View.INVISIBLE);
        }

        // A delivered item hides only the confirm controls, so cancel can stay visible.
        if (pedido.getStatus().equals("Entregue")) {
            deliveryViewHolder.confirmIcon.setVisibility(View.INVISIBLE);
            deliveryViewHolder.confirmText.setVisibility(View.INVISIBLE);
        }

        // An unknown status clears the icon with resource 0. 'Preparando produto' falls into that
        // default and gets its own icon further below, so that line must stay after this switch.
        switch (pedido.getStatus()) {
            case "Entregue":
                deliveryViewHolder.statusIcon.setImageResource(R.drawable.entregue_icon);
                break;
            case "Aguardando confirmação":
                deliveryViewHolder.statusIcon.setImageResource(R.drawable.aguardando_confirmacao_icon);
                break;
            case "Aguardando entrega":
                deliveryViewHolder.statusIcon.setImageResource(R.drawable.aguardando_entrega_icon);
                break;
            case "Cancelado":
                deliveryViewHolder.statusIcon.setImageResource(R.drawable.cancelado_icon);
                break;
            default:
                deliveryViewHolder.statusIcon.setImageResource(0);
                break;
        }

        // The confirm label and icon name the next step for the current status. Statuses not
        // listed keep the ones the layout inflated.
        if (pedido.getStatus().equals("Aguardando confirmação")) {
            deliveryViewHolder.confirmIcon.setImageResource(R.drawable.confirmar_pedido_icon);
            deliveryViewHolder.confirmText.setText("Confirmar\npedido");
        } else if (pedido.getStatus().equals("Preparando produto")) {
            deliveryViewHolder.confirmIcon.setImageResource(R.drawable.preparando_produto_pronto_icon);
            deliveryViewHolder.confirmText.setText("Pronto p\nentrega");
            deliveryViewHolder.statusIcon.setImageResource(R.drawable.preparando_produto_icon);
        } else if (pedido.getStatus().equals("Aguardando entrega")) {
            deliveryViewHolder.confirmIcon.setImageResource(R.drawable.confirmar_entrega_icon);
            deliveryViewHolder.confirmText.setText("Confirmar\nentrega");
        } else if (pedido.getStatus().equals("Cancelado")) {
            deliveryViewHolder.confirmIcon.setVisibility(View.INVISIBLE);
            deliveryViewHolder.confirmText.setVisibility(View.INVISIBLE);
            deliveryViewHolder.cancelIcon.setVisibility(View.INVISIBLE);
            deliveryViewHolder.cancelText.setVisibility(View.INVISIBLE);
            deliveryViewHolder.statusIcon.setImageResource(R.drawable.cancelado_icon);
        }

        // The status is read again at tap time, so the dialog matches the item's current state.
        // Statuses other than these three do nothing.
        deliveryViewHolder.confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);
                if (selecionado.getStatus().equals("Aguardando entrega")) {
                    confirmarEntrega(DeliveryOrderAdapter.this, selecionado);
                } else if (selecionado.getStatus().equals("Preparando produto")) {
                    confirmarPrato(DeliveryOrderAdapter.this, selecionado);
                } else if (selecionado.getStatus().equals("Aguardando confirmação")) {
                    confirmarPedido(DeliveryOrderAdapter.this, selecionado);
                }
            }
        });

        // The text uses the same dispatch as the icon, so either one starts the step.
        deliveryViewHolder.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);
                if (selecionado.getStatus().equals("Aguardando entrega")) {
                    confirmarEntrega(DeliveryOrderAdapter.this, selecionado);
                } else if (selecionado.getStatus().equals("Preparando produto")) {
                    confirmarPrato(DeliveryOrderAdapter.this, selecionado);
                } else if (selecionado.getStatus().equals("Aguardando confirmação")) {
                    confirmarPedido(DeliveryOrderAdapter.this, selecionado);
                }
            }
        });

        // Cancel opens the code-confirmation dialog whatever the item's status.
        deliveryViewHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);

                confirmarCancelamento(DeliveryOrderAdapter.this, selecionado);
            }
        });

        deliveryViewHolder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);

                confirmarCancelamento(DeliveryOrderAdapter.this, selecionado);
            }
        });

        // Taps on observations open the input dialog, but the disabled views of a delivered item
        // don't fire it.
        deliveryViewHolder.observationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);

                exibirObservacoes(DeliveryOrderAdapter.this, selecionado);
            }
        });

        deliveryViewHolder.observationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem selecionado = pedidos.get(position);

                exibirObservacoes(DeliveryOrderAdapter.this, selecionado);
            }
        });

        // The holder is stored as the row's tag, but getView itself does not read it back.
        rowView.setTag(deliveryViewHolder);

        return rowView;
    }

    /**
     * The builder is stored on the adapter. The dialog can't be cancelled, so it closes only
     * through Não or through Sim, which marks the item 'Entregue' via MarkDeliveredListener.
     */
    public static void confirmarEntrega(DeliveryOrderAdapter adapter, final OrderItem pedido) {
        adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
        adapter.dialogBuilder.setTitle("Confirmar entrega");
        adapter.dialogBuilder.setMessage("Confirma a entrega de " + pedido.getQuantidade() + " " + pedido.getItem() + "?");
        adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        adapter.dialogBuilder.setPositiveButton("Sim", new MarkDeliveredListener(adapter, pedido));
        adapter.dialogBuilder.setNegativeButton("Não", new NoOpDialogListenerE());
        adapter.dialogBuilder.setCancelable(false);
        adapter.dialogBuilder.show();
    }

    /**
     * Asks whether a preparing item is ready, and Sim passes it to DeliveredClickListener. Back
     * and outside taps are disabled.
     */
    public static void confirmarPrato(DeliveryOrderAdapter adapter, final OrderItem pedido) {
        adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
        adapter.dialogBuilder.setTitle("Liberar para entrega");
        adapter.dialogBuilder.setMessage("Confirma que o(a) " + pedido.getItem() + " está pronto(a) para entrega?");
        adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        adapter.dialogBuilder.setPositiveButton("Sim", new DeliveredClickListener(adapter, pedido));
        adapter.dialogBuilder.setNegativeButton("Não", new NoOpDialogListener());
        adapter.dialogBuilder.setCancelable(false);
        adapter.dialogBuilder.show();
    }

    /**
     * Confirms an item that awaits confirmation, and Sim hands it to
     * AtualizarStatusPedidoListener.
     */
    public static void confirmarPedido(DeliveryOrderAdapter adapter, final OrderItem pedido) {
        adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
        adapter.dialogBuilder.setTitle("Confirmar pedido");
        adapter.dialogBuilder.setMessage("Confirma a realização do pedido de " + pedido.getQuantidade() + " unidade(s) de " + pedido.getItem() + "?");
        adapter.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        adapter.dialogBuilder.setPositiveButton("Sim", new AtualizarStatusPedidoListener(adapter, pedido));
        adapter.dialogBuilder.setNegativeButton("Não", new NoOpDialogListener());
        adapter.dialogBuilder.setCancelable(false);
        adapter.dialogBuilder.show();
    }

    public static void confirmarCancelamento(DeliveryOrderAdapter adapter, final OrderItem pedido) {
        // A new code is generated on every call and stored on the adapter before the message shows
        // it. Joining it with "" turns it into text.
        adapter.conferenciaEntregaPedido = "" + AppUtils.generateRandomCode();
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Confirmar cancelamento");
        builder.setMessage("Confirma o cancelamento de " + pedido.getQuantidade() + " " + pedido.getItem() + "?\n\nPara confirmar, informe o código " + adapter.conferenciaEntregaPedido + " na linha abaixo e clique em 'Sim'.");
        // The Sim listener gets this field itself, not text captured now, so it sees whatever has
        // been typed when Sim is pressed.
        final EditText input = new EditText(adapter.activity);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(input);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("Sim", new CancelarPedidoSupervisorListener(adapter, input, pedido));
        builder.setNegativeButton("Não", new NoOpDialogListener());
        // Unlike the other confirmations, this dialog stays cancelable, so back or outside taps
        // can dismiss it.
        builder.show();
    }

    /**
     * Opens a text field for the item's observation; Ok hands the typed text and the item to
     * ObservacaoClickListener.
     */
    public static void exibirObservacoes(DeliveryOrderAdapter adapter, OrderItem pedido) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Observações");
        builder.setMessage("Adicione a observação na linha abaixo:");
        // The field starts empty and is not prefilled with the current observation.
        final EditText input = new EditText(adapter.activity);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(input);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("Ok", new ObservacaoClickListener(adapter, input, pedido));
        builder.setNegativeButton("Cancelar", new NoOpDialogListener());
        builder.show();
    }
}
