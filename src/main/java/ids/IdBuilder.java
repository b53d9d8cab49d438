package ids;

/**
 * The key of a print job under "pedidoImprimir": the account id followed by the order id.
 */
public final class IdBuilder {

    public static String build(String idConta, String idPedido) {
        // No separator, so the key cannot be split back into its two ids.
        return idConta + idPedido;
    }
}
