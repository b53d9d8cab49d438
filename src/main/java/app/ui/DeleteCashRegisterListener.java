/*
 * Handles the confirmation for removing a cash register entry. When the typed code matches, it
 * resets the owner's work lists and helpers. It then reads the entry's summarized order history
 * once and lets ListaDadosHistorico return the items to stock and delete the entry from the
 * history paths. A wrong code only shows a toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import app.dao.CaixaHistoricoDao;
import app.store.ProdutoRepository;
import app.data.FirebaseProvider;
import app.order.print.Tab;
import app.sales.AppConstants;

public final class DeleteCashRegisterListener implements DialogInterface.OnClickListener {
    public final HistoricoAdapter owner;
    public final EditText input;
    public final Tab caixa;

    public DeleteCashRegisterListener(HistoricoAdapter owner, final EditText input, final Tab caixa) {
        this.owner = owner;
        this.input = input;
        this.caixa = caixa;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.textoLivre = input.getText().toString();
        if (owner.textoLivre.equals(owner.codigoConfirmacao)) {
            // These lists and helpers are set before the read is registered, because
            // ListaDadosHistorico fills the lists and calls the helpers when the data arrives.
            owner.gerenciadorImpressao = new ProdutoRepository();
            owner.historicoCaixa = new CaixaHistoricoDao();
            owner.listaItens = new ArrayList<>();
            owner.listaRegistros = new ArrayList<>();
            //O id do caixa contém a data usada no caminho do histórico
            String dia = caixa.getIdCaixa().substring(0, 2);
            String mes = caixa.getIdCaixa().substring(2, 4);
            // For example, the id "15032024" gives day "15", month "03" and year "24". An id
            // shorter than 8 characters throws here.
            String ano = caixa.getIdCaixa().substring(6, 8);
            owner.dados = new ListaDadosHistorico(owner, caixa);
            FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoPedidosContasResumido").child(ano).child(mes).child(dia).child(caixa.getIdCaixa()).child(caixa.getId())
                    .addListenerForSingleValueEvent(owner.dados);
            // This shows as soon as the read is registered, before any data has come back or been
            // removed.
            Toast.makeText(owner.atividade, "Dados removidos", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.atividade, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
