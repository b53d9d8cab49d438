/*
 * Reads a weight typed for a product, converts it to the stored weight and adds the product once
 * to the owner adapter's running selection. It then updates the item summary and the price and
 * cost totals on screen.
 */
package app.ui;

import android.content.DialogInterface;

import app.listeners.EmptyFieldCheck;
import app.order.print.Produto;

/**
 * Confirma o peso digitado para um produto por quilo.
 *
 * O valor digitado é dividido por 1000 e substitui a
 * quantidade: o produto é adicionado uma vez (quantidade 1)
 * com o peso fornecido, e os totais são recalculados pelo peso.
 */
public final class PesoConfirmListener implements DialogInterface.OnClickListener {

    public final ProductSelectionAdapter owner;
    public final android.widget.EditText pesoInput;
    public final Produto item;

    public PesoConfirmListener(ProductSelectionAdapter owner, android.widget.EditText pesoInput, Produto item) {
        this.owner = owner;
        this.pesoInput = pesoInput;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = pesoInput.getText().toString();

        boolean estaVazio = EmptyFieldCheck.isEmpty2(pesoInput);

        try {

            if (estaVazio) {
                text = "0.0";
            }

            // With both separators, the dots are thousands marks and the comma is the decimal
            // point, so 1.250,5 becomes 1250.5 and then 1.2505 after division. A lone comma just
            // becomes a dot, and an empty field counts as 0.0.
            if (text.contains(".") && text.contains(",")) {
                text = text.replace(".", "");
                text = text.replace(",", ".");
            } else if (text.contains(",")) {
                text = text.replace(",", ".");
            }

            if (text.contains("R$")) {
                text = text.replace("R$", "");
            }

            text = text.trim();

            // Parsing comes before any change to the owner, so unparsable text ends in the empty
            // catch and leaves the summary and totals untouched.
            double peso = Double.parseDouble(text) / 1000d;

            int quantidade = 1;

            if (owner.mTotalResultado.equals("")) {
                owner.mTotalResultado = owner.mTotalResultado.concat(item.getNome() + "(" + quantidade + ")");
            } else {
                owner.mTotalResultado = owner.mTotalResultado.concat(", " + item.getNome() + "(" + quantidade + ")");
            }

            item.setPeso(peso);

            // Totals grow by unit value times weight; for a value of 40.00 and a weight of 0.35,
            // the purchase total rises by 14.00.
            owner.mTotalCompra += (item.getValor() * peso);

            owner.mTotalCusto += (item.getCusto() * peso);

            owner.itens.setText(owner.mTotalResultado);
            owner.txtValorTotal.setText(String.format(owner.locale, "%.2f", owner.mTotalCompra));
            owner.txtValorTotalCusto.setText(String.format(owner.locale, "%.2f", owner.mTotalCusto));

            ProductSelectionAdapter.addOrderItem(owner, item, quantidade);
        } catch (Exception e) {
            // Valor inválido informado pelo usuário.
        }
    }
}
