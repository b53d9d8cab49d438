package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.OrderItem;

/**
 * The same cancel-with-code flow as CancelarPedidoListener, but for DeliveryOrderAdapter, and it
 * uses that adapter's statusUpdater.
 */
public final class CancelarPedidoSupervisorListener implements DialogInterface.OnClickListener {

    public final DeliveryOrderAdapter owner;
    public final EditText input;
    public final OrderItem pedido;

    public CancelarPedidoSupervisorListener(DeliveryOrderAdapter owner, EditText input, OrderItem pedido) {
        this.owner = owner;
        this.input = input;
        this.pedido = pedido;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // verifica se a resposta do usuario é igual ao código de autorizacao
        String codigoEntrada = input.getText().toString();

        // The code must match owner.confirmationCode exactly; on a mismatch only an error toast is
        // shown.
        if(codigoEntrada.equals(owner.conferenciaEntregaPedido)) {

            Toast.makeText(owner.activity, "Pedido cancelado!", Toast.LENGTH_LONG).show();

            // atualiza o Status do pedido para Cancelado
            owner.alterarStatusPedido.atualizarStatus(
                    pedido.getIdConta(),
                    pedido.getId(),
                    pedido.getIdItem(),
                    "Cancelado"
            );

        } else {
            // caso a resposta do usuario seja diferente do código de autorizacao,
            // exibe uma mensagem de erro ao usuario
            Toast.makeText(owner.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
