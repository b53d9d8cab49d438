/*
 * Writes account data, such as delivery fees, order totals and party size, under one reference
 * chosen by the constructor mode. Mode 1 targets the pizza orders node, and every other mode
 * targets the accounts node. Each method issues separate child writes rather than one combined
 * update, so a listener may see some fields change before others.
 */
package app.store;

import app.data.FirebaseProvider;
import app.listeners.QueryHelpers;
import app.order.print.Tab;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class DatabaseService {
    public DatabaseReference contasRef;

    public DatabaseService(int mode) {
        if (mode != 1) {
            contasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("contas");
            return;
        }
        contasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pedidosPizza");
    }

    public final void saveDeliveryFee(Tab conta, double taxaEntrega) {
        // QueryHelpers.childPath builds the path for each field from the account and this
        // reference; the second flag is read from the account object and is not derived from the
        // fee.
        QueryHelpers.childPath(conta, contasRef, "taxaEntrega").setValue(taxaEntrega);
        QueryHelpers.childPath(conta, contasRef, "temTaxaEntrega").setValue(conta.isTemTaxaEntrega());
    }

    /**
     * Arguments are positional and many share a type, so a swapped pair still compiles; the
     * per-size pizza quantities are doubles while the other quantities are ints.
     */
    public final void saveOrderTotals(String contaId, double valorEmPedidos, double valorEmCusto, double valorEmComida, int qtdComida, double valorEmBebida, int qtdBebida, double valorEmBebidaAlcoolica, int qtdBebidaAlcoolica, double valorEmPizza, int qtdPizza, double valorEmPizzaMini, double valorEmPizzaPequena, double valorEmPizzaMedia, double valorEmPizzaGrande, double valorEmPizzaFamilia, double valorEmPizzaGigante, double qtdPizzaMini, double qtdPizzaPequena, double qtdPizzaMedia, double qtdPizzaGrande, double qtdPizzaFamilia, double qtdPizzaGigante) {
        // The order value is stored under total and the cost under custo; each write replaces only
        // its own child, so the account's other fields stay intact.
        contasRef.child(contaId).child("total").setValue(valorEmPedidos);
        contasRef.child(contaId).child("custo").setValue(valorEmCusto);
        contasRef.child(contaId).child("valorEmComida").setValue(valorEmComida);
        contasRef.child(contaId).child("qtdComida").setValue(qtdComida);
        contasRef.child(contaId).child("valorEmBebida").setValue(valorEmBebida);
        contasRef.child(contaId).child("qtdBebida").setValue(qtdBebida);
        contasRef.child(contaId).child("valorEmBebidaAlcoolica").setValue(valorEmBebidaAlcoolica);
        contasRef.child(contaId).child("qtdBebidaAlcoolica").setValue(qtdBebidaAlcoolica);
        contasRef.child(contaId).child("valorEmPizza").setValue(valorEmPizza);
        contasRef.child(contaId).child("qtdPizza").setValue(qtdPizza);
        contasRef.child(contaId).child("valorEmPizzaMini").setValue(valorEmPizzaMini);
        contasRef.child(contaId).child("valorEmPizzaPequena").setValue(valorEmPizzaPequena);
        contasRef.child(contaId).child("valorEmPizzaMedia").setValue(valorEmPizzaMedia);
        contasRef.child(contaId).child("valorEmPizzaGrande").setValue(valorEmPizzaGrande);
        contasRef.child(contaId).child("valorEmPizzaFamilia").setValue(valorEmPizzaFamilia);
        contasRef.child(contaId).child("valorEmPizzaGigante").setValue(valorEmPizzaGigante);
        // The per-size quantities come after all the per-size values, following the parameter
        // order.
        contasRef.child(contaId).child("qtdPizzaMini").setValue(qtdPizzaMini);
        contasRef.child(contaId).child("qtdPizzaPequena").setValue(qtdPizzaPequena);
        contasRef.child(contaId).child("qtdPizzaMedia").setValue(qtdPizzaMedia);
        contasRef.child(contaId).child("qtdPizzaGrande").setValue(qtdPizzaGrande);
        contasRef.child(contaId).child("qtdPizzaFamilia").setValue(qtdPizzaFamilia);
        contasRef.child(contaId).child("qtdPizzaGigante").setValue(qtdPizzaGigante);
    }

    public final void saveNumberOfPeople(String idConta, int numeroPessoas) {
        contasRef.child(idConta).child("numeroPessoas").setValue(numeroPessoas);
    }

    /** Same as saveDeliveryFee. */
    public final void updateDeliveryFee(Tab conta, double taxaEntrega) {
        saveDeliveryFee(conta, taxaEntrega);
    }
}
