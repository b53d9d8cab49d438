/*
 * Deletes a product after its removal dialog is confirmed, but only if the text typed into the
 * dialog's field matches the code the adapter drew for that dialog. ProdutoAdapter supplies the
 * adapter, the field and the product, and this listener reads the adapter's code, repository and
 * activity when the button is pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.Produto;
import app.sales.AppConstants;
import app.data.FirebaseProvider;

public final class ConfirmarRemocaoProdutoListener implements DialogInterface.OnClickListener {
    private final ProdutoAdapter adapter;
    private final EditText campoConfirmacao;
    private final Produto produto;

    public ConfirmarRemocaoProdutoListener(ProdutoAdapter adapter, EditText campoConfirmacao,
                                            Produto produto) {
        this.adapter = adapter;
        this.campoConfirmacao = campoConfirmacao;
        this.produto = produto;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The comparison is exact, so extra spaces or a different code show "Número incorreto" and
        // nothing is deleted.
        if (this.campoConfirmacao.getText().toString().equals(adapter.codigoConfirmacao)) {
            //Remove foto do produto, se existir.
            if (produto.isFoto()) {
                // Uses the same storage path that ProdutoAdapter loads the photo from, keyed by
                // product id, so the photo goes with the product.
                FirebaseProvider.getStorageRef().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos")
                        .child(produto.getId()).delete();
            }
            //Remove produto
            adapter.produtoRepository.referencia.child(produto.getId()).setValue(null);
            Toast.makeText(adapter.activity, "Produto removido", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
