package app.order.print;

/**
 * A product of the establishment ("produtos/<id>"): price, cost, stock in units or kg and its
 * alert levels, how it is charged (per unit or by weight) and what the menu shows about it.
 */
public final class Produto {
    private String id;
    private String nome;
    private String nomeEmMinusculo;
    private String descricao;
    private String categoria;
    private String idCategoria;
    private String tipoProduto;
    private String cobrancaUnidade;
    private String requerPreparo;
    private String codigoDeBarra;
    private double valor;
    private double custo;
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

    public Produto() {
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
