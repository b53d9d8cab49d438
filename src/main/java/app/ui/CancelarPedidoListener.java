package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.OrderItem;

/**
 * The "Sim" handler for cancelling an order item; it only cancels when the typed text equals
 * owner.confirmationCode exactly.
 */
public final class CancelarPedidoListener implements DialogInterface.OnClickListener {

    public final OrderListAdapter owner;
    public final EditText input;
    public final OrderItem pedido;

    public CancelarPedidoListener(OrderListAdapter owner, EditText input, OrderItem pedido) {
        this.owner = owner;
        this.input = input;
        this.pedido = pedido;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // verifica se a resposta do usuario é igual ao código de autorizacao
        String codigoEntrada = input.getText().toString();

        if(codigoEntrada.equals(owner.confirmCode)) {

            // The toast is shown before the status update is requested.
            Toast.makeText(owner.activity, "Pedido cancelado!", Toast.LENGTH_LONG).show();

            // atualiza o Status do pedido para Cancelado
            owner.repository.atualizarStatus(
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
