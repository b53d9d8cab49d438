/*
 * Carries one order entry as a mutable bean: identifiers for the item, category, account and
 * employee, table number and people count, order and delivery date and time, prices and costs,
 * weight, descriptive text and several flags. A set of status string constants sits beside a
 * status field that is an unrestricted String. There is no explicit constructor, so every instance
 * starts from Java defaults and is filled through setters. Getters return stored values without
 * any conversion or calculation.
 */
package app.order.print;

public final class OrderItem {

    /**
     * The status constants are ordinary strings, several with accented letters such as ç and ã, so
     * a stored status equals one of them only when the characters, case and accents match exactly.
     */
    public static final String AGUARDANDO_CONFIRMACAO = "Aguardando confirmação";
    public static final String AGUARDANDO_ENTREGA = "Aguardando entrega";
    public static final String CANCELADO = "Cancelado";
    public static final String DELIVERY_ENTREGUE = "Delivery entregue";
    public static final String DELIVERY_SAIU_PARA_ENTREGA = "Delivery saiu para entrega";
    public static final String ENTREGUE = "Entregue";
    public static final String PREPARANDO_PRODUTO = "Preparando produto";
    /**
     * PREPARANDO_PRODUTO and PREPARANDO_PRODUTO_DELIVERY are distinct values, as are ENTREGUE and
     * DELIVERY_ENTREGUE, so an equals test against one of a pair never matches the other.
     */
    public static final String PREPARANDO_PRODUTO_DELIVERY = "Preparando produto delivery";
    public static final String PRONTO_PARA_ENTREGA_DELIVERY = "Pronto para entrega delivery";
    public static final String SEPARANDO_PRODUTO = "Separando produto";

    /**
     * bebidaComida is free text while bebidaAlcoolica is a separate boolean; nothing here keeps
     * the two consistent.
     */
    private String bebidaComida;

    private String categoria;

    private String id;

    private String idCategoria;

    private String idConta;

    private String idFuncionario;

    private String idItem;

    private String item;

    private String nomeCliente;

    private String nomeFuncionario;

    private String observacoes;

    /**
     * Stored as a String, not a boolean, so whatever text a caller writes is kept as is and
     * nothing here turns it into true or false.
     */
    private String requerPreparo;

    private String sabor;

    /**
     * Dates and times are kept as four separate strings with no parsing or validation, so their
     * format is whatever the setters receive.
     */
    private String dataEntrega;

    private String dataPedido;

    private String horaEntrega;

    private String horaPedido;

    private String status;

    private String tamanho;

    private String tipoUnidade;

    /**
     * Cost, weight and value fields default to 0.0, and custoTotal and valorTotal are not
     * recomputed from the unit values and quantidade.
     */
    private double custoUnitario;

    private double custoTotal;

    private double peso;

    private double valorUnitario;

    private double valorTotal;

    /**
     * numeroMesa, numeroPessoas and quantidade default to 0 when never set, so a 0 cannot be told
     * apart from an unset value.
     */
    private int numeroMesa;

    private int numeroPessoas;

    private int quantidade;

    /**
     * All five flags start false, and setting any of them has no effect beyond changing that one
     * field.
     */
    private boolean bebidaAlcoolica;

    private boolean foto;

    private boolean impresso;

    private boolean pizza;

    private boolean cobrancaPorPeso;

    /**
     * Labelled Pedido and lists every one of the 33 fields in its own order; string fields are
     * wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "Pedido{" +
                "id='" + id + '\'' +
                ", idItem='" + idItem + '\'' +
                ", idConta='" + idConta + '\'' +
                ", numeroMesa=" + numeroMesa +
                ", dataPedido='" + dataPedido + '\'' +
                ", horaPedido='" + horaPedido + '\'' +
                ", dataEntrega='" + dataEntrega + '\'' +
                ", horaEntrega='" + horaEntrega + '\'' +
                ", valorUnitario=" + valorUnitario +
                ", valorTotal=" + valorTotal +
                ", quantidade=" + quantidade +
                ", numeroPessoas=" + numeroPessoas +
                ", custoUnitario=" + custoUnitario +
                ", custoTotal=" + custoTotal +
                ", peso=" + peso +
                ", item='" + item + '\'' +
                ", status='" + status + '\'' +
                ", categoria='" + categoria + '\'' +
                ", idCategoria='" + idCategoria + '\'' +
                ", bebidaComida='" + bebidaComida + '\'' +
                ", bebidaAlcoolica=" + bebidaAlcoolica +
                ", nomeFuncionario='" + nomeFuncionario + '\'' +
                ", idFuncionario='" + idFuncionario + '\'' +
                ", requerPreparo='" + requerPreparo + '\'' +
                ", observacoes='" + observacoes + '\'' +
                ", pizza=" + pizza +
                ", sabor='" + sabor + '\'' +
                ", tamanho='" + tamanho + '\'' +
                ", nomeCliente='" + nomeCliente + '\'' +
                ", tipoUnidade='" + tipoUnidade + '\'' +
                ", foto=" + foto +
                ", impresso=" + impresso +
                ", cobrancaPorPeso=" + cobrancaPorPeso +
                '}';
    }

    public String getBebidaComida() {
        return bebidaComida;
    }

    public String getCategoria() {
        return categoria;
    }

    public double getCustoTotal() {
        return custoTotal;
    }

    public double getCustoUnitario() {
        return custoUnitario;
    }

    public String getDataEntrega() {
        return dataEntrega;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public String getHoraEntrega() {
        return horaEntrega;
    }

    public String getHoraPedido() {
        return horaPedido;
    }

    public String getId() {
        return id;
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public String getIdConta() {
        return idConta;
    }

    public String getIdFuncionario() {
        return idFuncionario;
    }

    public String getIdItem() {
        return idItem;
    }

    public String getItem() {
        return item;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public String getNomeFuncionario() {
        return nomeFuncionario;
    }

    public int getNumeroMesa() {
        return numeroMesa;
    }

    public int getNumeroPessoas() {
        return numeroPessoas;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public double getPeso() {
        return peso;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public String getRequerPreparo() {
        return requerPreparo;
    }

    public String getSabor() {
        return sabor;
    }

    /**
     * Returns the raw stored text; comparing it with the status constants needs equals, because ==
     * compares references and a status read from elsewhere is usually a different String instance.
     */
    public String getStatus() {
        return status;
    }

    public String getTamanho() {
        return tamanho;
    }

    public String getTipoUnidade() {
        return tipoUnidade;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public double getValorUnitario() {
        return valorUnitario;
    }

    public boolean isBebidaAlcoolica() {
        return bebidaAlcoolica;
    }

    public boolean isCobrancaPorPeso() {
        return cobrancaPorPeso;
    }

    public boolean isFoto() {
        return foto;
    }

    public boolean isImpresso() {
        return impresso;
    }

    public boolean isPizza() {
        return pizza;
    }

    public void setBebidaAlcoolica(boolean bebidaAlcoolica) {
        this.bebidaAlcoolica = bebidaAlcoolica;
    }

    public void setBebidaComida(String bebidaComida) {
        this.bebidaComida = bebidaComida;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * Changes only the flag; peso, valorUnitario and valorTotal keep their values and are not
     * recalculated.
     */
    public void setCobrancaPorPeso(boolean cobrancaPorPeso) {
        this.cobrancaPorPeso = cobrancaPorPeso;
    }

    public void setCustoTotal(double custoTotal) {
        this.custoTotal = custoTotal;
    }

    public void setCustoUnitario(double custoUnitario) {
        this.custoUnitario = custoUnitario;
    }

    public void setDataEntrega(String dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public void setFoto(boolean foto) {
        this.foto = foto;
    }

    public void setHoraEntrega(String horaEntrega) {
        this.horaEntrega = horaEntrega;
    }

    public void setHoraPedido(String horaPedido) {
        this.horaPedido = horaPedido;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public void setIdConta(String idConta) {
        this.idConta = idConta;
    }

    public void setIdFuncionario(String idFuncionario) {
        this.idFuncionario = idFuncionario;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public void setImpresso(boolean impresso) {
        this.impresso = impresso;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setNomeFuncionario(String nomeFuncionario) {
        this.nomeFuncionario = nomeFuncionario;
    }

    public void setNumeroMesa(int numeroMesa) {
        this.numeroMesa = numeroMesa;
    }

    public void setNumeroPessoas(int numeroPessoas) {
        this.numeroPessoas = numeroPessoas;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    /**
     * Only changes the flag; sabor and tamanho are separate fields and are neither cleared nor
     * required when pizza changes.
     */
    public void setPizza(boolean pizza) {
        this.pizza = pizza;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setRequerPreparo(String requerPreparo) {
        this.requerPreparo = requerPreparo;
    }

    public void setSabor(String sabor) {
        this.sabor = sabor;
    }

    /**
     * Nothing checks the value against the status constants, so a misspelled or differently
     * accented status is stored as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public void setTipoUnidade(String tipoUnidade) {
        this.tipoUnidade = tipoUnidade;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setValorUnitario(double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }
}
