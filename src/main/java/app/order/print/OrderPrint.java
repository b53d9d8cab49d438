/*
 * Links an account id and an order id with a tipoAtendimento string and an id that IdBuilder.build
 * produces from the first two. Only the three-argument constructor derives that id; the
 * no-argument constructor leaves all four fields null.
 */
package app.order.print;

import ids.IdBuilder;

public final class OrderPrint {

    private String id;

    private String idConta;

    private String idPedido;

    private String tipoAtendimento;

    public OrderPrint() {
    }

    public OrderPrint(String parametroIdConta, String parametroIdPedido, String parametroTipoAtendimento) {
        this.id = IdBuilder.build(parametroIdConta, parametroIdPedido);
        this.idConta = parametroIdConta;
        this.idPedido = parametroIdPedido;
        this.tipoAtendimento = parametroTipoAtendimento;
    }

    @Override
    public String toString() {
        return "ImpressaoPedido{" +
                "id='" + id + '\'' +
                ", idConta='" + idConta + '\'' +
                ", idPedido='" + idPedido + '\'' +
                ", tipoAtendimento='" + tipoAtendimento + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getIdConta() {
        return idConta;
    }

    public String getIdPedido() {
        return idPedido;
    }

    public String getTipoAtendimento() {
        return tipoAtendimento;
    }

    /**
     * Changing idConta or idPedido through their setters later does not rebuild id, so keeping id
     * consistent with them is up to the caller, through this setter.
     */
    public void setId(String parametro) {
        this.id = parametro;
    }

    public void setIdConta(String parametro) {
        this.idConta = parametro;
    }

    public void setIdPedido(String parametro) {
        this.idPedido = parametro;
    }

    public void setTipoAtendimento(String parametro) {
        this.tipoAtendimento = parametro;
    }

}
