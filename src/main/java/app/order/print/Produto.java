/*
 * Carries one product as a mutable bean and lets it cross Android component boundaries as a
 * Parcelable. Ten strings, five doubles, four ints and seven booleans are written by writeToParcel
 * in a fixed order and read back by the Parcel constructor in that same order, with the booleans
 * packed into one array; CREATOR is the entry point Android uses to rebuild the object. No setter
 * validates or derives anything, so related fields such as nome and nomeEmMinusculo stay in step
 * only if callers set both.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the establishment ("produtos/<id>"): price, cost, stock in units or kg and its
 * alert levels, how it is charged (per unit or by weight) and what the menu shows about it.
 */
public final class Produto implements Parcelable {
    private String id;
    private String nome;
    /**
     * Not derived from nome anywhere in this class; setNome leaves it unchanged, so a rename must
     * set both.
     */
    private String nomeEmMinusculo;
    private String descricao;
    private String categoria;
    /**
     * categoria and idCategoria are independent strings; nothing here checks that they name the
     * same category.
     */
    private String idCategoria;
    private String tipoProduto;
    /**
     * cobrancaUnidade is a free string and cobrancaPorPeso a separate flag; this class does not
     * tie one to the other.
     */
    private String cobrancaUnidade;
    /**
     * Kept as a String, not a boolean, so it travels as text and an unset value reads back as null
     * rather than false.
     */
    private String requerPreparo;
    private String codigoDeBarra;
    private double valor;
    private double custo;
    /**
     * Weight stock and its alert level are doubles while unit stock and its alert level are ints;
     * both pairs are always kept and parcelled, whichever way the product is charged.
     */
    private double quantidadeKg;
    private double quantidadeAlertaKg;
    private double peso;
    private int quantidade;
    private int quantidadeAlerta;
    private int posicao;
    private int serveNPessoas;
    private boolean cobrancaPorPeso;
    private boolean foto;
    private boolean bebidaAlcoolica;
    private boolean desativado;
    private boolean semGluten;
    private boolean semLactose;
    private boolean vegana;

    /**
     * Leaves strings null, numbers 0 and every flag false.
     */
    public Produto() {
    }

    /** The product travels to the edit screen in an Intent ("produtoEmEdicao"). */
    public static final Creator<Produto> CREATOR = new Creator<Produto>() {
        @Override
        public Produto createFromParcel(Parcel source) {
            return new Produto(source);
        }

        @Override
        public Produto[] newArray(int size) {
            return new Produto[size];
        }
    };

    /** Reads the fields in the order writeToParcel writes them. */
    public Produto(Parcel in) {
        id = in.readString();
        nome = in.readString();
        nomeEmMinusculo = in.readString();
        descricao = in.readString();
        categoria = in.readString();
        idCategoria = in.readString();
        tipoProduto = in.readString();
        cobrancaUnidade = in.readString();
        requerPreparo = in.readString();
        codigoDeBarra = in.readString();
        valor = in.readDouble();
        custo = in.readDouble();
        quantidadeKg = in.readDouble();
        quantidadeAlertaKg = in.readDouble();
        peso = in.readDouble();
        quantidade = in.readInt();
        quantidadeAlerta = in.readInt();
        posicao = in.readInt();
        serveNPessoas = in.readInt();
        // Seven slots for the seven flags written last by writeToParcel; readBooleanArray needs
        // this length to match the written one, and index 0 to 6 maps to cobrancaPorPeso through
        // vegana in the same order as that write.
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        cobrancaPorPeso = flags[0];
        foto = flags[1];
        bebidaAlcoolica = flags[2];
        desativado = flags[3];
        semGluten = flags[4];
        semLactose = flags[5];
        vegana = flags[6];
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The flags argument is not used. Any field added here must be read at the same position in
     * the constructor: a string inserted before valor on one side only makes readDouble take the
     * wrong bytes for valor and every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset strings survive the
        // round trip.
        dest.writeString(id);
        dest.writeString(nome);
        dest.writeString(nomeEmMinusculo);
        dest.writeString(descricao);
        dest.writeString(categoria);
        dest.writeString(idCategoria);
        dest.writeString(tipoProduto);
        dest.writeString(cobrancaUnidade);
        dest.writeString(requerPreparo);
        dest.writeString(codigoDeBarra);
        dest.writeDouble(valor);
        dest.writeDouble(custo);
        dest.writeDouble(quantidadeKg);
        dest.writeDouble(quantidadeAlertaKg);
        dest.writeDouble(peso);
        dest.writeInt(quantidade);
        dest.writeInt(quantidadeAlerta);
        dest.writeInt(posicao);
        dest.writeInt(serveNPessoas);
        // Booleans go as one array in the index order the constructor unpacks.
        dest.writeBooleanArray(new boolean[]{cobrancaPorPeso, foto, bebidaAlcoolica, desativado, semGluten, semLactose, vegana});
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getNomeEmMinusculo() {
        return this.nomeEmMinusculo;
    }

    public void setNomeEmMinusculo(final String nomeEmMinusculo) {
        this.nomeEmMinusculo = nomeEmMinusculo;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getCategoria() {
        return this.categoria;
    }

    public void setCategoria(final String categoria) {
        this.categoria = categoria;
    }

    public String getIdCategoria() {
        return this.idCategoria;
    }

    public void setIdCategoria(final String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public String getTipoProduto() {
        return this.tipoProduto;
    }

    public void setTipoProduto(final String tipoProduto) {
        this.tipoProduto = tipoProduto;
    }

    public String getCobrancaUnidade() {
        return this.cobrancaUnidade;
    }

    public void setCobrancaUnidade(final String cobrancaUnidade) {
        this.cobrancaUnidade = cobrancaUnidade;
    }

    public String getRequerPreparo() {
        return this.requerPreparo;
    }

    public void setRequerPreparo(final String requerPreparo) {
        this.requerPreparo = requerPreparo;
    }

    public String getCodigoDeBarra() {
        return this.codigoDeBarra;
    }

    public void setCodigoDeBarra(final String codigoDeBarra) {
        this.codigoDeBarra = codigoDeBarra;
    }

    public double getValor() {
        return this.valor;
    }

    /**
     * No rounding or range check; whatever double is given is kept and parcelled as is, and the
     * same holds for custo.
     */
    public void setValor(final double valor) {
        this.valor = valor;
    }

    public double getCusto() {
        return this.custo;
    }

    public void setCusto(final double custo) {
        this.custo = custo;
    }

    public double getQuantidadeKg() {
        return this.quantidadeKg;
    }

    public void setQuantidadeKg(final double quantidadeKg) {
        this.quantidadeKg = quantidadeKg;
    }

    public double getQuantidadeAlertaKg() {
        return this.quantidadeAlertaKg;
    }

    public void setQuantidadeAlertaKg(final double quantidadeAlertaKg) {
        this.quantidadeAlertaKg = quantidadeAlertaKg;
    }

    public double getPeso() {
        return this.peso;
    }

    public void setPeso(final double peso) {
        this.peso = peso;
    }

    public int getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade(final int quantidade) {
        this.quantidade = quantidade;
    }

    public int getQuantidadeAlerta() {
        return this.quantidadeAlerta;
    }

    public void setQuantidadeAlerta(final int quantidadeAlerta) {
        this.quantidadeAlerta = quantidadeAlerta;
    }

    public int getPosicao() {
        return this.posicao;
    }

    public void setPosicao(final int posicao) {
        this.posicao = posicao;
    }

    public int getServeNPessoas() {
        return this.serveNPessoas;
    }

    public void setServeNPessoas(final int serveNPessoas) {
        this.serveNPessoas = serveNPessoas;
    }

    /**
     * The is prefix makes this the bean getter for cobrancaPorPeso, as for the other boolean
     * getters below.
     */
    public boolean isCobrancaPorPeso() {
        return this.cobrancaPorPeso;
    }

    public void setCobrancaPorPeso(final boolean cobrancaPorPeso) {
        this.cobrancaPorPeso = cobrancaPorPeso;
    }

    public boolean isFoto() {
        return this.foto;
    }

    public void setFoto(final boolean foto) {
        this.foto = foto;
    }

    public boolean isBebidaAlcoolica() {
        return this.bebidaAlcoolica;
    }

    public void setBebidaAlcoolica(final boolean bebidaAlcoolica) {
        this.bebidaAlcoolica = bebidaAlcoolica;
    }

    public boolean isDesativado() {
        return this.desativado;
    }

    public void setDesativado(final boolean desativado) {
        this.desativado = desativado;
    }

    public boolean isSemGluten() {
        return this.semGluten;
    }

    public void setSemGluten(final boolean semGluten) {
        this.semGluten = semGluten;
    }

    public boolean isSemLactose() {
        return this.semLactose;
    }

    public void setSemLactose(final boolean semLactose) {
        this.semLactose = semLactose;
    }

    public boolean isVegana() {
        return this.vegana;
    }

    public void setVegana(final boolean vegana) {
        this.vegana = vegana;
    }
}
