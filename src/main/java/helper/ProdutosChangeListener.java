package helper;

import java.util.Date;

import app.config.AppConfig;
import app.order.print.Tab;
import app.sales.AppState;
import app.util.DateFormatter;

/**
 * Opens tabs: every screen that starts a service ("Mesa", "Venda balcão", "Venda direta",
 * "Venda ficha", "Delivery") builds its Tab here before writing it under "contas/<id>".
 */
public final class ProdutosChangeListener {

    /**
     * A new open tab of the given kind in the current register, opened now by the logged-in
     * employee. The search id is the part of the id after its last "-" (the tab's number);
     * valor is the delivery fee the tab starts with (0 for none).
     */
    public static Tab createTab(String id, String tipo, int numeroMesa, int numeroPessoas, double valor,
                                String nomeCliente, String celular) {
        Date agora = new Date();
        Tab tab = new Tab();
        tab.setId(id);
        tab.setIdBusca(id.substring(id.lastIndexOf('-') + 1));
        tab.setTipo(tipo);
        tab.setNumeroMesa(numeroMesa);
        tab.setNumeroPessoas(numeroPessoas);
        tab.setTaxaEntrega(valor);
        tab.setTemTaxaEntrega(valor > 0);
        tab.setNomeCliente(nomeCliente);
        tab.setCelular(celular);
        tab.setDataAbertura(DateFormatter.formatDate("dd-MM-yyyy", agora));
        tab.setHoraAbertura(DateFormatter.formatDate("HH:mm:ss", agora));
        tab.setFuncionarioAbertura(AppState.establishmentId);
        tab.setIdFuncionarioAbertura(AppState.cashierId);
        tab.setIdCaixa(AppConfig.identificadorCaixa);
        // No items and no delivery stage yet: the lists read both on every tab.
        tab.setItens("");
        tab.setStatusDelivery("");
        return tab;
    }
}
