package app.pagamento;

/**
 * Holds the views of a row of the agreement payments.
 */
public final class PagamentoConvenioViewHolder {
}
