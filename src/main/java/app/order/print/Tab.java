/*
 * Holds one account (a table, counter, direct sale or delivery order) as a flat set of mutable
 * fields. The fields cover staff, cash-register ids, open/close/payment timestamps, per-category
 * item values and counts, payment split, customer and address data, and three flags. The object
 * travels between Android components through Parcelable: writeToParcel and the Parcel constructor
 * must visit every field in the same order and with the same primitive type. No method derives one
 * value from another, so every total, split and flag is whatever the caller last set.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declared final, so CREATOR below always rebuilds exactly this class and no subclass can add
 * fields that the parcel code would skip.
 */
public final class Tab implements Parcelable {

    /**
     * Fixed labels for the kinds of account. No code in this class compares them to tipo or to
     * anything else, so matching a tipo value against these strings is left to the caller.
     */
    public static final String CONTA_VENDA_DIRETA = "Venda direta";
    public static final String CONTA_VENDA_FICHA = "Venda ficha";
    public static final String CONTA_PEDIDO_BALCAO = "Venda balcão";
    public static final String CONTA_MESA = "Mesa";
    public static final String CONTA_PEDIDO_DELIVERY = "Delivery";

    /**
     * Android finds this field by the exact name CREATOR when it unparcels a Tab, so renaming it
     * or making it non-static breaks unparcelling.
     */
    public static final Parcelable.Creator<Tab> CREATOR
            = new Parcelable.Creator<Tab>() {

        // Hands the parcel to the Parcel constructor, which reads the fields back in the order
        // writeToParcel wrote them.
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    /**
     * Identifiers and staff fields are kept as plain strings. They stay null until set, and
     * writeString/readString carry null across a parcel unchanged.
     */
    private String id;
    private String idBusca;
    private String tipo;
    private String funcionarioAbertura;
    private String idFuncionarioAbertura;
    private String funcionarioFechamento;
    private String idFuncionarioFechamento;
    private String idCaixa;
    private String idCaixaPagamento;
    /**
     * Plain ints default to 0, so an unset table number or head count cannot be told apart from an
     * explicit zero.
     */
    private int numeroMesa;
    private int numeroPessoas;
    /**
     * Dates, times and permanencia are stored as free text with no parsing or checking, so their
     * format is whatever the caller supplies. Opening, closing and payment each have a separate
     * date field and time field.
     */
    private String dataAbertura;
    private String horaAbertura;
    private String dataFechamento;
    private String horaFechamento;
    private String dataPagamento;
    private String horaPagamento;
    private String permanencia;

    /**
     * Amount spent per product category, with pizza also split by size. Nothing here keeps
     * valorEmPizza equal to the sum of the size fields; each one is set on its own.
     */
    private double valorEmBebidaAlcoolica;
    private double valorEmBebida;
    private double valorEmComida;
    private double valorEmOutroTipoProduto;
    private double valorEmPizza;
    private double valorEmPizzaMini;
    private double valorEmPizzaPequena;
    private double valorEmPizzaMedia;
    private double valorEmPizzaGrande;
    private double valorEmPizzaFamilia;
    private double valorEmPizzaGigante;

    /**
     * Item counts mirroring the categories above, with the same lack of cross-checks. A count and
     * its matching value are set separately and can disagree.
     */
    private int qtdBebidaAlcoolica;
    private int qtdBebida;
    private int qtdComida;
    private int qtdOutroTipoProduto;
    private int qtdPizza;
    private int qtdPizzaMini;
    private int qtdPizzaPequena;
    private int qtdPizzaMedia;
    private int qtdPizzaGrande;
    private int qtdPizzaFamilia;
    private int qtdPizzaGigante;

    /**
     * Money fields as doubles, kept as given with no rounding. The code does not check that
     * valorRecebido equals the sum of the cash, debit, credit and PIX parts. troco is also stored
     * rather than computed from the amount received and the amount charged.
     */
    private double custo;
    private double total;
    private double desconto;
    private double valorCobrado;
    private double valorRecebido;
    private double valorRecebidoEmEspecie;
    private double valorRecebidoDebito;
    private double valorRecebidoCredito;
    private double valorRecebidoPIX;
    private double comissao;
    private double valorRecebidoComissao;
    private double taxaEntrega;
    private double taxaCouvert;
    private double troco;

    /**
     * itens holds all items as a single string, so whatever encoding the caller uses is passed
     * through untouched. The remaining strings are customer, contact and address data used mainly
     * for delivery accounts.
     */
    private String itens;
    private String formaPagamento;
    private String idCliente;
    private String nomeCliente;
    private String rgCpfCnpj;
    private String celular;
    private String telefoneDois;
    private String rua;
    private String bairro;
    private String cep;
    private String cidade;
    private String pontoReferencia;
    private String statusDelivery;
    /**
     * Flags default to false in the no-arg constructor. In a parcel each is written as one byte.
     */
    private boolean temTaxaEntrega;
    private boolean paga;
    private boolean pedidoConfirmado;

    /**
     * Leaves every String null, every number 0 and every flag false, so callers must set whatever
     * they need before use or parcelling.
     */
    public Tab() {

    }

    /**
     * Builds a single-line dump of every field in declaration order, for logging and debugging.
     */
    @Override
    public String toString() {
        // Output begins with the literal "Conta{", not the class name, so log searches should use
        // that prefix. String fields are wrapped in single quotes, and a null string appears as
        // 'null'.
        return "Conta{"
                + "id='" + id + '\''
                + ", idBusca='" + idBusca + '\''
                + ", tipo='" + tipo + '\''
                + ", funcionarioAbertura='" + funcionarioAbertura + '\''
                + ", idFuncionarioAbertura='" + idFuncionarioAbertura + '\''
                + ", funcionarioFechamento='" + funcionarioFechamento + '\''
                + ", idFuncionarioFechamento='" + idFuncionarioFechamento + '\''
                + ", idCaixa='" + idCaixa + '\''
                + ", idCaixaPagamento='" + idCaixaPagamento + '\''
                + ", numeroMesa=" + numeroMesa
                + ", numeroPessoas=" + numeroPessoas
                + ", dataAbertura='" + dataAbertura + '\''
                + ", horaAbertura='" + horaAbertura + '\''
                + ", dataFechamento='" + dataFechamento + '\''
                + ", horaFechamento='" + horaFechamento + '\''
                + ", dataPagamento='" + dataPagamento + '\''
                + ", horaPagamento='" + horaPagamento + '\''
                + ", permanencia='" + permanencia + '\''
                + ", valorEmBebidaAlcoolica=" + valorEmBebidaAlcoolica
                + ", valorEmBebida=" + valorEmBebida
                + ", valorEmComida=" + valorEmComida
                + ", valorEmOutroTipoProduto=" + valorEmOutroTipoProduto
                + ", valorEmPizza=" + valorEmPizza
                + ", valorEmPizzaMini=" + valorEmPizzaMini
                + ", valorEmPizzaPequena=" + valorEmPizzaPequena
                + ", valorEmPizzaMedia=" + valorEmPizzaMedia
                + ", valorEmPizzaGrande=" + valorEmPizzaGrande
                + ", valorEmPizzaFamilia=" + valorEmPizzaFamilia
                + ", valorEmPizzaGigante=" + valorEmPizzaGigante
                + ", qtdBebidaAlcoolica=" + qtdBebidaAlcoolica
                + ", qtdBebida=" + qtdBebida
                + ", qtdComida=" + qtdComida
                + ", qtdOutroTipoProduto=" + qtdOutroTipoProduto
                + ", qtdPizza=" + qtdPizza
                + ", qtdPizzaMini=" + qtdPizzaMini
                + ", qtdPizzaPequena=" + qtdPizzaPequena
                + ", qtdPizzaMedia=" + qtdPizzaMedia
                + ", qtdPizzaGrande=" + qtdPizzaGrande
                + ", qtdPizzaFamilia=" + qtdPizzaFamilia
                + ", qtdPizzaGigante=" + qtdPizzaGigante
                + ", custo=" + custo
                + ", total=" + total
                + ", desconto=" + desconto
                + ", valorCobrado=" + valorCobrado
                + ", valorRecebido=" + valorRecebido
                + ", valorRecebidoEmEspecie=" + valorRecebidoEmEspecie
                + ", valorRecebidoDebito=" + valorRecebidoDebito
                + ", valorRecebidoCredito=" + valorRecebidoCredito
                + ", valorRecebidoPIX=" + valorRecebidoPIX
                + ", comissao=" + comissao
                + ", valorRecebidoComissao=" + valorRecebidoComissao
                + ", taxaEntrega=" + taxaEntrega
                + ", taxaCouvert=" + taxaCouvert
                + ", troco=" + troco
                + ", itens='" + itens + '\''
                + ", formaPagamento='" + formaPagamento + '\''
                + ", idCliente='" + idCliente + '\''
                + ", nomeCliente='" + nomeCliente + '\''
                + ", rgCpfCnpj='" + rgCpfCnpj + '\''
                + ", celular='" + celular + '\''
                + ", telefoneDois='" + telefoneDois + '\''
                + ", rua='" + rua + '\''
                + ", bairro='" + bairro + '\''
                + ", cep='" + cep + '\''
                + ", cidade='" + cidade + '\''
                + ", pontoReferencia='" + pontoReferencia + '\''
                + ", statusDelivery='" + statusDelivery + '\''
                + ", temTaxaEntrega=" + temTaxaEntrega
                + ", paga=" + paga
                + ", pedidoConfirmado=" + pedidoConfirmado
                + '}';
    }

    /**
     * The flags argument is not used, because every field is a primitive or a String and none
     * needs special handling on write.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is the parcel format. The Parcel constructor reads in this exact
        // sequence, so any field added, removed or moved here must change there at the same spot.
        // For example, a new double written after valorEmPizza but not read back would land in
        // valorEmPizzaMini, and every later field would shift by one slot.
        out.writeString(id);
        out.writeString(idBusca);
        out.writeString(tipo);
        out.writeString(funcionarioAbertura);
        out.writeString(idFuncionarioAbertura);
        out.writeString(funcionarioFechamento);
        out.writeString(idFuncionarioFechamento);
        out.writeString(idCaixa);
        out.writeString(idCaixaPagamento);
        // Table number and head count go in as ints between the cash-register ids and the opening
        // date. The reader must call readInt at the same point.
        out.writeInt(numeroMesa);
        out.writeInt(numeroPessoas);
        out.writeString(dataAbertura);
        out.writeString(horaAbertura);
        out.writeString(dataFechamento);
        out.writeString(horaFechamento);
        out.writeString(dataPagamento);
        out.writeString(horaPagamento);
        out.writeString(permanencia);

        // Category values are written as raw doubles, eleven in the same order as the field
        // declarations.
        out.writeDouble(valorEmBebidaAlcoolica);
        out.writeDouble(valorEmBebida);
        out.writeDouble(valorEmComida);
        out.writeDouble(valorEmOutroTipoProduto);
        out.writeDouble(valorEmPizza);
        out.writeDouble(valorEmPizzaMini);
        out.writeDouble(valorEmPizzaPequena);
        out.writeDouble(valorEmPizzaMedia);
        out.writeDouble(valorEmPizzaGrande);
        out.writeDouble(valorEmPizzaFamilia);
        out.writeDouble(valorEmPizzaGigante);

        // Counts follow as eleven ints, in the same category order as the values above.
        out.writeInt(qtdBebidaAlcoolica);
        out.writeInt(qtdBebida);
        out.writeInt(qtdComida);
        out.writeInt(qtdOutroTipoProduto);
        out.writeInt(qtdPizza);
        out.writeInt(qtdPizzaMini);
        out.writeInt(qtdPizzaPequena);
        out.writeInt(qtdPizzaMedia);
        out.writeInt(qtdPizzaGrande);
        out.writeInt(qtdPizzaFamilia);
        out.writeInt(qtdPizzaGigante);

        // Totals and payment split, fourteen doubles from custo through troco.
        out.writeDouble(custo);
        out.writeDouble(total);
        out.writeDouble(desconto);
        out.writeDouble(valorCobrado);
        out.writeDouble(valorRecebido);
        out.writeDouble(valorRecebidoEmEspecie);
        out.writeDouble(valorRecebidoDebito);
        out.writeDouble(valorRecebidoCredito);
        out.writeDouble(valorRecebidoPIX);
        out.writeDouble(comissao);
        out.writeDouble(valorRecebidoComissao);
        out.writeDouble(taxaEntrega);
        out.writeDouble(taxaCouvert);
        out.writeDouble(troco);

        // Customer and delivery strings, ending with statusDelivery before the flag bytes.
        out.writeString(itens);
        out.writeString(formaPagamento);
        out.writeString(idCliente);
        out.writeString(nomeCliente);
        out.writeString(rgCpfCnpj);
        out.writeString(celular);
        out.writeString(telefoneDois);
        out.writeString(rua);
        out.writeString(bairro);
        out.writeString(cep);
        out.writeString(cidade);
        out.writeString(pontoReferencia);
        out.writeString(statusDelivery);
        // Parcel has no boolean write here, so each flag becomes a byte: true goes in as 1 and
        // false as 0. The reader turns any nonzero byte back into true.
        out.writeByte((byte) (temTaxaEntrega ? 1 : 0));
        out.writeByte((byte) (paga ? 1 : 0));
        out.writeByte((byte) (pedidoConfirmado ? 1 : 0));
    }

    /**
     * Rebuilds a Tab by reading the parcel in the same order writeToParcel used. The constructor
     * relies on the parcel being positioned at the first field, which Android ensures when it
     * calls CREATOR.createFromParcel. A mismatch in order or type does not raise an error; it
     * silently puts values in the wrong fields.
     */
    public Tab(Parcel in) {
        // A null string written by writeString comes back as null, so unset ids stay unset after
        // the round trip.
        this.id = in.readString();
        this.idBusca = in.readString();
        this.tipo = in.readString();
        this.funcionarioAbertura = in.readString();
        this.idFuncionarioAbertura = in.readString();
        this.funcionarioFechamento = in.readString();
        this.idFuncionarioFechamento = in.readString();
        this.idCaixa = in.readString();
        this.idCaixaPagamento = in.readString();
        // Two readInt calls match the two writeInt calls for table number and head count.
        this.numeroMesa = in.readInt();
        this.numeroPessoas = in.readInt();
        this.dataAbertura = in.readString();
        this.horaAbertura = in.readString();
        this.dataFechamento = in.readString();
        this.horaFechamento = in.readString();
        this.dataPagamento = in.readString();
        this.horaPagamento = in.readString();
        this.permanencia = in.readString();

        // Eleven readDouble calls restore the category values in declaration order.
        this.valorEmBebidaAlcoolica = in.readDouble();
        this.valorEmBebida = in.readDouble();
        this.valorEmComida = in.readDouble();
        this.valorEmOutroTipoProduto = in.readDouble();
        this.valorEmPizza = in.readDouble();
        this.valorEmPizzaMini = in.readDouble();
        this.valorEmPizzaPequena = in.readDouble();
        this.valorEmPizzaMedia = in.readDouble();
        this.valorEmPizzaGrande = in.readDouble();
        this.valorEmPizzaFamilia = in.readDouble();
        this.valorEmPizzaGigante = in.readDouble();

        // Eleven readInt calls restore the category counts.
        this.qtdBebidaAlcoolica = in.readInt();
        this.qtdBebida = in.readInt();
        this.qtdComida = in.readInt();
        this.qtdOutroTipoProduto = in.readInt();
        this.qtdPizza = in.readInt();
        this.qtdPizzaMini = in.readInt();
        this.qtdPizzaPequena = in.readInt();
        this.qtdPizzaMedia = in.readInt();
        this.qtdPizzaGrande = in.readInt();
        this.qtdPizzaFamilia = in.readInt();
        this.qtdPizzaGigante = in.readInt();

        // Fourteen doubles, from custo to troco, matching the money block on the write side.
        this.custo = in.readDouble();
        this.total = in.readDouble();
        this.desconto = in.readDouble();
        this.valorCobrado = in.readDouble();
        this.valorRecebido = in.readDouble();
        this.valorRecebidoEmEspecie = in.readDouble();
        this.valorRecebidoDebito = in.readDouble();
        this.valorRecebidoCredito = in.readDouble();
        this.valorRecebidoPIX = in.readDouble();
        this.comissao = in.readDouble();
        this.valorRecebidoComissao = in.readDouble();
        this.taxaEntrega = in.readDouble();
        this.taxaCouvert = in.readDouble();
        this.troco = in.readDouble();
        // Text fields resume right after troco, starting with itens, exactly as written.
        this.itens = in.readString();
        this.formaPagamento = in.readString();
        this.idCliente = in.readString();
        this.nomeCliente = in.readString();
        this.rgCpfCnpj = in.readString();
        this.celular = in.readString();
        this.telefoneDois = in.readString();
        this.rua = in.readString();
        this.bairro = in.readString();
        this.cep = in.readString();
        this.cidade = in.readString();
        this.pontoReferencia = in.readString();
        this.statusDelivery = in.readString();
        // Comparing with != 0 maps the written 1 to true and 0 to false. Any other nonzero byte
        // would also read as true.
        this.temTaxaEntrega = in.readByte() != 0;
        this.paga = in.readByte() != 0;
        this.pedidoConfirmado = in.readByte() != 0;
    }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors, which holds because every
     * field is a primitive or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored field directly with no defaulting, so a String getter can return
     * null until the matching setter has been called.
     */
    public String getBairro() {
        return bairro;
    }

    public String getCelular() {
        return celular;
    }

    public String getCep() {
        return cep;
    }

    public String getCidade() {
        return cidade;
    }

    /**
     * Numeric getters return the raw stored double. No rounding or recalculation happens on read.
     */
    public double getComissao() {
        return comissao;
    }

    public double getCusto() {
        return custo;
    }

    public String getDataAbertura() {
        return dataAbertura;
    }

    public String getDataFechamento() {
        return dataFechamento;
    }

    public String getDataPagamento() {
        return dataPagamento;
    }

    public double getDesconto() {
        return desconto;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public String getFuncionarioAbertura() {
        return funcionarioAbertura;
    }

    public String getFuncionarioFechamento() {
        return funcionarioFechamento;
    }

    public String getHoraAbertura() {
        return horaAbertura;
    }

    public String getHoraFechamento() {
        return horaFechamento;
    }

    public String getHoraPagamento() {
        return horaPagamento;
    }

    public String getId() {
        return id;
    }

    public String getIdBusca() {
        return idBusca;
    }

    public String getIdCaixa() {
        return idCaixa;
    }

    public String getIdCaixaPagamento() {
        return idCaixaPagamento;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public String getIdFuncionarioAbertura() {
        return idFuncionarioAbertura;
    }

    public String getIdFuncionarioFechamento() {
        return idFuncionarioFechamento;
    }

    public String getItens() {
        return itens;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * Returns 0 when no table number was set, the same as the default-constructor value.
     */
    public int getNumeroMesa() {
        return numeroMesa;
    }

    public int getNumeroPessoas() {
        return numeroPessoas;
    }

    public String getPermanencia() {
        return permanencia;
    }

    public String getPontoReferencia() {
        return pontoReferencia;
    }

    /**
     * Count getters return whatever count was last set, independent of the matching valorEm value.
     */
    public int getQtdBebida() {
        return qtdBebida;
    }

    public int getQtdBebidaAlcoolica() {
        return qtdBebidaAlcoolica;
    }

    public int getQtdComida() {
        return qtdComida;
    }

    public int getQtdOutroTipoProduto() {
        return qtdOutroTipoProduto;
    }

    public int getQtdPizza() {
        return qtdPizza;
    }

    public int getQtdPizzaFamilia() {
        return qtdPizzaFamilia;
    }

    public int getQtdPizzaGigante() {
        return qtdPizzaGigante;
    }

    public int getQtdPizzaGrande() {
        return qtdPizzaGrande;
    }

    public int getQtdPizzaMedia() {
        return qtdPizzaMedia;
    }

    public int getQtdPizzaMini() {
        return qtdPizzaMini;
    }

    public int getQtdPizzaPequena() {
        return qtdPizzaPequena;
    }

    public String getRgCpfCnpj() {
        return rgCpfCnpj;
    }

    public String getRua() {
        return rua;
    }

    public String getStatusDelivery() {
        return statusDelivery;
    }

    public double getTaxaCouvert() {
        return taxaCouvert;
    }

    public double getTaxaEntrega() {
        return taxaEntrega;
    }

    public String getTelefoneDois() {
        return telefoneDois;
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * total is a stored value, not a sum of the category values, fees or discount.
     */
    public double getTotal() {
        return total;
    }

    public double getTroco() {
        return troco;
    }

    public double getValorCobrado() {
        return valorCobrado;
    }

    public double getValorEmBebida() {
        return valorEmBebida;
    }

    public double getValorEmBebidaAlcoolica() {
        return valorEmBebidaAlcoolica;
    }

    public double getValorEmComida() {
        return valorEmComida;
    }

    public double getValorEmOutroTipoProduto() {
        return valorEmOutroTipoProduto;
    }

    public double getValorEmPizza() {
        return valorEmPizza;
    }

    public double getValorEmPizzaFamilia() {
        return valorEmPizzaFamilia;
    }

    public double getValorEmPizzaGigante() {
        return valorEmPizzaGigante;
    }

    public double getValorEmPizzaGrande() {
        return valorEmPizzaGrande;
    }

    public double getValorEmPizzaMedia() {
        return valorEmPizzaMedia;
    }

    public double getValorEmPizzaMini() {
        return valorEmPizzaMini;
    }

    public double getValorEmPizzaPequena() {
        return valorEmPizzaPequena;
    }

    /**
     * valorRecebido is returned as stored. It is not recomputed from the per-method fields that
     * follow.
     */
    public double getValorRecebido() {
        return valorRecebido;
    }

    public double getValorRecebidoComissao() {
        return valorRecebidoComissao;
    }

    public double getValorRecebidoCredito() {
        return valorRecebidoCredito;
    }

    public double getValorRecebidoDebito() {
        return valorRecebidoDebito;
    }

    public double getValorRecebidoEmEspecie() {
        return valorRecebidoEmEspecie;
    }

    public double getValorRecebidoPIX() {
        return valorRecebidoPIX;
    }

    /**
     * Flag getters use the is prefix and return the stored boolean, false by default.
     */
    public boolean isPaga() {
        return paga;
    }

    public boolean isPedidoConfirmado() {
        return pedidoConfirmado;
    }

    public boolean isTemTaxaEntrega() {
        return temTaxaEntrega;
    }

    /**
     * Setters assign the argument as-is, with no null check, trimming or format check. A null
     * address field stays null and is parcelled as null.
     */
    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    /**
     * Numeric setters accept any double, including negatives, and do not touch related fields. For
     * example, setDesconto(5) leaves total and valorCobrado unchanged.
     */
    public void setComissao(double comissao) {
        this.comissao = comissao;
    }

    public void setCusto(double custo) {
        this.custo = custo;
    }

    public void setDataAbertura(String dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public void setDataFechamento(String dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public void setDataPagamento(String dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public void setFuncionarioAbertura(String funcionarioAbertura) {
        this.funcionarioAbertura = funcionarioAbertura;
    }

    public void setFuncionarioFechamento(String funcionarioFechamento) {
        this.funcionarioFechamento = funcionarioFechamento;
    }

    public void setHoraAbertura(String horaAbertura) {
        this.horaAbertura = horaAbertura;
    }

    public void setHoraFechamento(String horaFechamento) {
        this.horaFechamento = horaFechamento;
    }

    public void setHoraPagamento(String horaPagamento) {
        this.horaPagamento = horaPagamento;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdBusca(String idBusca) {
        this.idBusca = idBusca;
    }

    public void setIdCaixa(String idCaixa) {
        this.idCaixa = idCaixa;
    }

    public void setIdCaixaPagamento(String idCaixaPagamento) {
        this.idCaixaPagamento = idCaixaPagamento;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdFuncionarioAbertura(String idFuncionarioAbertura) {
        this.idFuncionarioAbertura = idFuncionarioAbertura;
    }

    public void setIdFuncionarioFechamento(String idFuncionarioFechamento) {
        this.idFuncionarioFechamento = idFuncionarioFechamento;
    }

    public void setItens(String itens) {
        this.itens = itens;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * No range check is made, so 0 or a negative table number is stored as given.
     */
    public void setNumeroMesa(int numeroMesa) {
        this.numeroMesa = numeroMesa;
    }

    public void setNumeroPessoas(int numeroPessoas) {
        this.numeroPessoas = numeroPessoas;
    }

    /**
     * Marking an account paid does not set payment dates, times or amounts; those must be set
     * separately.
     */
    public void setPaga(boolean paga) {
        this.paga = paga;
    }

    public void setPedidoConfirmado(boolean pedidoConfirmado) {
        this.pedidoConfirmado = pedidoConfirmado;
    }

    public void setPermanencia(String permanencia) {
        this.permanencia = permanencia;
    }

    public void setPontoReferencia(String pontoReferencia) {
        this.pontoReferencia = pontoReferencia;
    }

    public void setQtdBebida(int qtdBebida) {
        this.qtdBebida = qtdBebida;
    }

    public void setQtdBebidaAlcoolica(int qtdBebidaAlcoolica) {
        this.qtdBebidaAlcoolica = qtdBebidaAlcoolica;
    }

    public void setQtdComida(int qtdComida) {
        this.qtdComida = qtdComida;
    }

    public void setQtdOutroTipoProduto(int qtdOutroTipoProduto) {
        this.qtdOutroTipoProduto = qtdOutroTipoProduto;
    }

    public void setQtdPizza(int qtdPizza) {
        this.qtdPizza = qtdPizza;
    }

    public void setQtdPizzaFamilia(int qtdPizzaFamilia) {
        this.qtdPizzaFamilia = qtdPizzaFamilia;
    }

    public void setQtdPizzaGigante(int qtdPizzaGigante) {
        this.qtdPizzaGigante = qtdPizzaGigante;
    }

    public void setQtdPizzaGrande(int qtdPizzaGrande) {
        this.qtdPizzaGrande = qtdPizzaGrande;
    }

    public void setQtdPizzaMedia(int qtdPizzaMedia) {
        this.qtdPizzaMedia = qtdPizzaMedia;
    }

    public void setQtdPizzaMini(int qtdPizzaMini) {
        this.qtdPizzaMini = qtdPizzaMini;
    }

    public void setQtdPizzaPequena(int qtdPizzaPequena) {
        this.qtdPizzaPequena = qtdPizzaPequena;
    }

    public void setRgCpfCnpj(String rgCpfCnpj) {
        this.rgCpfCnpj = rgCpfCnpj;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public void setStatusDelivery(String statusDelivery) {
        this.statusDelivery = statusDelivery;
    }

    public void setTaxaCouvert(double taxaCouvert) {
        this.taxaCouvert = taxaCouvert;
    }

    /**
     * Setting a delivery fee does not turn on temTaxaEntrega, and setting the flag does not set a
     * fee. The two are independent.
     */
    public void setTaxaEntrega(double taxaEntrega) {
        this.taxaEntrega = taxaEntrega;
    }

    public void setTelefoneDois(String telefoneDois) {
        this.telefoneDois = telefoneDois;
    }

    public void setTemTaxaEntrega(boolean temTaxaEntrega) {
        this.temTaxaEntrega = temTaxaEntrega;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Replaces the stored total only. Category values, counts and payment fields are left as they
     * were.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public void setTroco(double troco) {
        this.troco = troco;
    }

    public void setValorCobrado(double valorCobrado) {
        this.valorCobrado = valorCobrado;
    }

    public void setValorEmBebida(double valorEmBebida) {
        this.valorEmBebida = valorEmBebida;
    }

    public void setValorEmBebidaAlcoolica(double valorEmBebidaAlcoolica) {
        this.valorEmBebidaAlcoolica = valorEmBebidaAlcoolica;
    }

    public void setValorEmComida(double valorEmComida) {
        this.valorEmComida = valorEmComida;
    }

    public void setValorEmOutroTipoProduto(double valorEmOutroTipoProduto) {
        this.valorEmOutroTipoProduto = valorEmOutroTipoProduto;
    }

    public void setValorEmPizza(double valorEmPizza) {
        this.valorEmPizza = valorEmPizza;
    }

    public void setValorEmPizzaFamilia(double valorEmPizzaFamilia) {
        this.valorEmPizzaFamilia = valorEmPizzaFamilia;
    }

    public void setValorEmPizzaGigante(double valorEmPizzaGigante) {
        this.valorEmPizzaGigante = valorEmPizzaGigante;
    }

    public void setValorEmPizzaGrande(double valorEmPizzaGrande) {
        this.valorEmPizzaGrande = valorEmPizzaGrande;
    }

    public void setValorEmPizzaMedia(double valorEmPizzaMedia) {
        this.valorEmPizzaMedia = valorEmPizzaMedia;
    }

    public void setValorEmPizzaMini(double valorEmPizzaMini) {
        this.valorEmPizzaMini = valorEmPizzaMini;
    }

    public void setValorEmPizzaPequena(double valorEmPizzaPequena) {
        this.valorEmPizzaPequena = valorEmPizzaPequena;
    }

    /**
     * Sets the overall amount received without checking it against the cash, debit, credit and PIX
     * fields. For example, setValorRecebido(50) after setting a debit amount of 20 keeps both
     * values as given.
     */
    public void setValorRecebido(double valorRecebido) {
        this.valorRecebido = valorRecebido;
    }

    public void setValorRecebidoComissao(double valorRecebidoComissao) {
        this.valorRecebidoComissao = valorRecebidoComissao;
    }

    public void setValorRecebidoCredito(double valorRecebidoCredito) {
        this.valorRecebidoCredito = valorRecebidoCredito;
    }

    public void setValorRecebidoDebito(double valorRecebidoDebito) {
        this.valorRecebidoDebito = valorRecebidoDebito;
    }

    public void setValorRecebidoEmEspecie(double valorRecebidoEmEspecie) {
        this.valorRecebidoEmEspecie = valorRecebidoEmEspecie;
    }

    /**
     * The last setter in the class. Like the others, it stores the value without updating
     * valorRecebido or troco.
     */
    public void setValorRecebidoPIX(double valorRecebidoPIX) {
        this.valorRecebidoPIX = valorRecebidoPIX;
    }

}
