/*
 * Holds one flat, mutable set of establishment settings: flags, texts, counts and amounts, plus a
 * few named texts in static fields. In this code, values go in through the setters and come out
 * through the getters or toString. No method reads or changes any field other than its own, so the
 * class keeps no link between related settings and needs no order of calls. With no explicit
 * constructor, a new instance starts with every boolean false, every int and double zero, and
 * every String and object reference null until a setter runs.
 */
package app.order.print;

public final class Configuracoes {
    /**
     * The three IMPRIMIR_ texts are never read inside this class. setImprimirMarca takes any
     * String, so keeping imprimirMarca equal to one of them is left to callers.
     */
    public static final String IMPRIMIR_LOGOTIPO = "Imprimir logotipo";
    public static final String IMPRIMIR_NOME = "Imprimir nome";
    public static final String IMPRIMIR_NOME_LOGOTIPO = "Imprimir nome e logotipo";
    /**
     * Unlike the constants around them, these two are static but not final. An assignment anywhere
     * replaces the value for every later reader in the same class loader.
     */
    public static String TIPO_TELEFONE = "Telefone";
    public static String TIPO_TELEFONE_WHATSAPP = "WhatsApp";
    /**
     * The WHATSAPP_ texts are not used here either. setTipoWhatsApp stores whatever it receives
     * without comparing it to them.
     */
    public static final String WHATSAPP_BUSINESS = "WhatsApp Business";
    public static final String WHATSAPP_COMUM = "WhatsApp Comum";
    /**
     * adicionarCNPJ and cnpj are separate fields, and setting one never touches the other. So the
     * flag can be true while cnpj is still null.
     */
    private boolean adicionarCNPJ;
    private boolean adicionarTelefone;
    private boolean administradorComumPodeExcluir;
    private boolean administradorProprietarioPodeExcluir;
    private boolean apenasAdminSupervisorFecharConta;
    /**
     * Holds the very CashRegister object given to setCaixa, not a copy. Its link to caixaAberto is
     * not enforced: a null caixa with caixaAberto true is a reachable state.
     */
    private CashRegister caixa;
    private boolean caixaAberto;
    /**
     * capacidade and quantidadeMesas accept any int. Zero, which is also the unset default, and
     * negative values are stored as given.
     */
    private int capacidade;
    /**
     * chavePIX and tipoChavePIX are independent Strings. Nothing here checks that a key is present
     * when a key type is set, or the reverse.
     */
    private String chavePIX;
    private String cnpj;
    private PizzaSettings configuracoesPizzas;
    private boolean desativarAlertaSonoroPedidoEmPreparo;
    private boolean desativarAlertaSonoroPedidoEmPreparoProntoEntrega;
    private boolean desativarImpressaoPedido;
    private boolean emPreparoBarCozinha;
    private String endereco;
    private String enderecoCardapioDigital;
    private boolean esconderCaixaPorPadrao;
    private boolean funcionarioComumCadastrarDespesa;
    private boolean funcionarioComumCancelarPedido;
    private boolean funcionarioComumVerCaixa;
    private boolean garcomFecharCaixa;
    private boolean habilitarAssinaturaCliente;
    private boolean habilitarCardapioDigital;
    private boolean habilitarDelivery;
    private boolean habilitarDesconto;
    /**
     * The general numbering flag and its VendaBalcao and VendaDireta variants are three unrelated
     * booleans. Turning one on leaves the other two unchanged.
     */
    private boolean habilitarNumeracaoSequencial;
    private boolean habilitarNumeracaoSequencialVendaBalcao;
    private boolean habilitarNumeracaoSequencialVendaDireta;
    private boolean habilitarPagamentoPosterior;
    private boolean habilitarVendaFichas;
    private boolean impressoraCentralizada;
    private boolean imprimirEndereco;
    private boolean imprimirGarcomNoComprovante;
    /**
     * A free String, not an enum. Null (unset), an empty string or any misspelling of the
     * IMPRIMIR_ texts are all stored as given.
     */
    private String imprimirMarca;
    private boolean imprimirTodosOsPedidos;
    private String mensagemRecibo;
    private String nomeFantasia;
    private String qrCodePagamento;
    private int quantidadeMesas;
    private boolean removerEtapaConfirmarEntrega;
    private boolean segundaViaReciboSaida;
    /**
     * taxaCouvert, taxaServico and valorFrete are binary doubles, so most decimal amounts are
     * stored as the nearest binary value. For example, 0.1 + 0.2 evaluates to 0.30000000000000004,
     * not 0.3.
     */
    private double taxaCouvert;
    private double taxaServico;
    private String telefone;
    private boolean temLogotipo;
    private String tipoChavePIX;
    private String tipoTelefone;
    private String tipoWhatsApp;
    private boolean utilizarCodigoDeBarras;
    private double valorFrete;

    @Override
    public String toString() {
        // Concatenates every instance field, leaving out the static texts. Strings are wrapped in
        // single quotes, and caixa and configuracoesPizzas go through their own toString, or print
        // as null when unset. The output therefore also holds cnpj, chavePIX and telefone as
        // stored.
        return "Configuracoes{nomeFantasia='" + nomeFantasia + '\'' + ", imprimirEndereco=" + imprimirEndereco + ", endereco='" + endereco + '\'' + ", segundaViaReciboSaida=" + segundaViaReciboSaida + ", funcionarioComumVerCaixa=" + funcionarioComumVerCaixa + ", funcionarioComumCadastrarDespesa=" + funcionarioComumCadastrarDespesa + ", funcionarioComumCancelarPedido=" + funcionarioComumCancelarPedido + ", garcomFecharCaixa=" + garcomFecharCaixa + ", mensagemRecibo='" + mensagemRecibo + '\'' + ", cnpj='" + cnpj + '\'' + ", adicionarCNPJ=" + adicionarCNPJ + ", telefone='" + telefone + '\'' + ", tipoTelefone='" + tipoTelefone + '\'' + ", imprimirMarca='" + imprimirMarca + '\'' + ", tipoWhatsApp='" + tipoWhatsApp + '\'' + ", capacidade=" + capacidade + ", adicionarTelefone=" + adicionarTelefone + ", habilitarDesconto=" + habilitarDesconto + ", habilitarPagamentoPosterior=" + habilitarPagamentoPosterior + ", habilitarAssinaturaCliente=" + habilitarAssinaturaCliente + ", habilitarDelivery=" + habilitarDelivery + ", temLogotipo=" + temLogotipo + ", quantidadeMesas=" + quantidadeMesas + ", administradorProprietarioPodeExcluir=" + administradorProprietarioPodeExcluir + ", administradorComumPodeExcluir=" + administradorComumPodeExcluir + ", apenasAdminSupervisorFecharConta=" + apenasAdminSupervisorFecharConta + ", habilitarNumeracaoSequencial=" + habilitarNumeracaoSequencial + ", habilitarNumeracaoSequencialVendaBalcao=" + habilitarNumeracaoSequencialVendaBalcao + ", habilitarNumeracaoSequencialVendaDireta=" + habilitarNumeracaoSequencialVendaDireta + ", habilitarCardapioDigital=" + habilitarCardapioDigital + ", habilitarVendaFichas=" + habilitarVendaFichas + ", impressoraCentralizada=" + impressoraCentralizada + ", enderecoCardapioDigital='" + enderecoCardapioDigital + '\'' + ", qrCodePagamento='" + qrCodePagamento + '\'' + ", chavePIX='" + chavePIX + '\'' + ", tipoChavePIX='" + tipoChavePIX + '\'' + ", taxaServico=" + taxaServico + ", taxaCouvert=" + taxaCouvert + ", valorFrete=" + valorFrete + ", utilizarCodigoDeBarras=" + utilizarCodigoDeBarras + ", caixaAberto=" + caixaAberto + ", esconderCaixaPorPadrao=" + esconderCaixaPorPadrao + ", removerEtapaConfirmarEntrega=" + removerEtapaConfirmarEntrega + ", imprimirGarcomNoComprovante=" + imprimirGarcomNoComprovante + ", desativarAlertaSonoroPedidoEmPreparo=" + desativarAlertaSonoroPedidoEmPreparo + ", desativarAlertaSonoroPedidoEmPreparoProntoEntrega=" + desativarAlertaSonoroPedidoEmPreparoProntoEntrega + ", desativarImpressaoPedido=" + desativarImpressaoPedido + ", emPreparoBarCozinha=" + emPreparoBarCozinha + ", imprimirTodosOsPedidos=" + imprimirTodosOsPedidos + ", caixa=" + caixa + ", configuracoesPizzas=" + configuracoesPizzas + '}';
    }

    /**
     * Returns the stored reference. Changes made to the returned CashRegister are seen by every
     * other holder of this Configuracoes.
     */
    public CashRegister getCaixa() {
        return this.caixa;
    }

    public int getCapacidade() {
        return this.capacidade;
    }

    public String getChavePIX() {
        return this.chavePIX;
    }

    public String getCnpj() {
        return this.cnpj;
    }

    /**
     * Returns the stored PizzaSettings reference itself, or null when setConfiguracoesPizzas was
     * never called or was given null.
     */
    public PizzaSettings getConfiguracoesPizzas() {
        return this.configuracoesPizzas;
    }

    public String getEndereco() {
        return this.endereco;
    }

    public String getEnderecoCardapioDigital() {
        return this.enderecoCardapioDigital;
    }

    /**
     * Returns null on a fresh instance, so callers comparing it with the IMPRIMIR_ texts must
     * handle that case.
     */
    public String getImprimirMarca() {
        return this.imprimirMarca;
    }

    public String getMensagemRecibo() {
        return this.mensagemRecibo;
    }

    public String getNomeFantasia() {
        return this.nomeFantasia;
    }

    public String getQrCodePagamento() {
        return this.qrCodePagamento;
    }

    /**
     * Returns 0 both when the table count was never set and when it was set to 0. The two cases
     * cannot be told apart here.
     */
    public int getQuantidadeMesas() {
        return this.quantidadeMesas;
    }

    public double getTaxaCouvert() {
        return this.taxaCouvert;
    }

    /**
     * Returns the double exactly as stored, with no rounding or scaling applied.
     */
    public double getTaxaServico() {
        return this.taxaServico;
    }

    public String getTelefone() {
        return this.telefone;
    }

    public String getTipoChavePIX() {
        return this.tipoChavePIX;
    }

    /**
     * Comparing this with TIPO_TELEFONE or TIPO_TELEFONE_WHATSAPP using == tests object identity,
     * not text. Equal texts from different sources can compare false that way, whereas equals
     * compares the characters.
     */
    public String getTipoTelefone() {
        return this.tipoTelefone;
    }

    public String getTipoWhatsApp() {
        return this.tipoWhatsApp;
    }

    public double getValorFrete() {
        return this.valorFrete;
    }

    public boolean isAdicionarCNPJ() {
        return this.adicionarCNPJ;
    }

    public boolean isAdicionarTelefone() {
        return this.adicionarTelefone;
    }

    public boolean isAdministradorComumPodeExcluir() {
        return this.administradorComumPodeExcluir;
    }

    public boolean isAdministradorProprietarioPodeExcluir() {
        return this.administradorProprietarioPodeExcluir;
    }

    public boolean isApenasAdminSupervisorFecharConta() {
        return this.apenasAdminSupervisorFecharConta;
    }

    /**
     * Reads only the boolean flag and never looks at caixa. It can return true while getCaixa
     * returns null.
     */
    public boolean isCaixaAberto() {
        return this.caixaAberto;
    }

    /**
     * Independent of the ProntoEntrega variant below. Each alert flag has to be set on its own.
     */
    public boolean isDesativarAlertaSonoroPedidoEmPreparo() {
        return this.desativarAlertaSonoroPedidoEmPreparo;
    }

    public boolean isDesativarAlertaSonoroPedidoEmPreparoProntoEntrega() {
        return this.desativarAlertaSonoroPedidoEmPreparoProntoEntrega;
    }

    /**
     * Defaults to false on a fresh instance, so printing is not turned off until
     * setDesativarImpressaoPedido(true) is called.
     */
    public boolean isDesativarImpressaoPedido() {
        return this.desativarImpressaoPedido;
    }

    public boolean isEmPreparoBarCozinha() {
        return this.emPreparoBarCozinha;
    }

    public boolean isEsconderCaixaPorPadrao() {
        return this.esconderCaixaPorPadrao;
    }

    public boolean isFuncionarioComumCadastrarDespesa() {
        return this.funcionarioComumCadastrarDespesa;
    }

    public boolean isFuncionarioComumCancelarPedido() {
        return this.funcionarioComumCancelarPedido;
    }

    public boolean isFuncionarioComumVerCaixa() {
        return this.funcionarioComumVerCaixa;
    }

    public boolean isGarcomFecharCaixa() {
        return this.garcomFecharCaixa;
    }

    public boolean isHabilitarAssinaturaCliente() {
        return this.habilitarAssinaturaCliente;
    }

    public boolean isHabilitarCardapioDigital() {
        return this.habilitarCardapioDigital;
    }

    public boolean isHabilitarDelivery() {
        return this.habilitarDelivery;
    }

    public boolean isHabilitarDesconto() {
        return this.habilitarDesconto;
    }

    /**
     * Covers only the general numbering flag. The balcony and direct-sale variants have their own
     * getters and may hold different values.
     */
    public boolean isHabilitarNumeracaoSequencial() {
        return this.habilitarNumeracaoSequencial;
    }

    public boolean isHabilitarNumeracaoSequencialVendaBalcao() {
        return this.habilitarNumeracaoSequencialVendaBalcao;
    }

    public boolean isHabilitarNumeracaoSequencialVendaDireta() {
        return this.habilitarNumeracaoSequencialVendaDireta;
    }

    public boolean isHabilitarPagamentoPosterior() {
        return this.habilitarPagamentoPosterior;
    }

    public boolean isHabilitarVendaFichas() {
        return this.habilitarVendaFichas;
    }

    public boolean isImpressoraCentralizada() {
        return this.impressoraCentralizada;
    }

    public boolean isImprimirEndereco() {
        return this.imprimirEndereco;
    }

    public boolean isImprimirGarcomNoComprovante() {
        return this.imprimirGarcomNoComprovante;
    }

    public boolean isImprimirTodosOsPedidos() {
        return this.imprimirTodosOsPedidos;
    }

    public boolean isRemoverEtapaConfirmarEntrega() {
        return this.removerEtapaConfirmarEntrega;
    }

    public boolean isSegundaViaReciboSaida() {
        return this.segundaViaReciboSaida;
    }

    /**
     * Reports only the stored flag. It is not derived from imprimirMarca, so it can be false while
     * imprimirMarca names a logo option.
     */
    public boolean isTemLogotipo() {
        return this.temLogotipo;
    }

    public boolean isUtilizarCodigoDeBarras() {
        return this.utilizarCodigoDeBarras;
    }

    public void setAdicionarCNPJ(boolean adicionarCNPJ) {
        this.adicionarCNPJ = adicionarCNPJ;
    }

    public void setAdicionarTelefone(boolean adicionarTelefone) {
        this.adicionarTelefone = adicionarTelefone;
    }

    public void setAdministradorComumPodeExcluir(boolean administradorComumPodeExcluir) {
        this.administradorComumPodeExcluir = administradorComumPodeExcluir;
    }

    public void setAdministradorProprietarioPodeExcluir(boolean administradorProprietarioPodeExcluir) {
        this.administradorProprietarioPodeExcluir = administradorProprietarioPodeExcluir;
    }

    public void setApenasAdminSupervisorFecharConta(boolean apenasAdminSupervisorFecharConta) {
        this.apenasAdminSupervisorFecharConta = apenasAdminSupervisorFecharConta;
    }

    /**
     * Stores the reference as passed, including null. No check ties it to caixaAberto.
     */
    public void setCaixa(CashRegister cashRegister) {
        this.caixa = cashRegister;
    }

    /**
     * Changes only the open flag. The stored CashRegister object, if any, is left untouched.
     */
    public void setCaixaAberto(boolean caixaAberto) {
        this.caixaAberto = caixaAberto;
    }

    /**
     * No range check: setCapacidade(-1) stores -1, and getCapacidade then returns -1.
     */
    public void setCapacidade(int capacidade) {
        this.capacidade = capacidade;
    }

    public void setChavePIX(String chavePIX) {
        this.chavePIX = chavePIX;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * Accepts null. toString then prints configuracoesPizzas=null instead of failing.
     */
    public void setConfiguracoesPizzas(PizzaSettings pizzaSettings) {
        this.configuracoesPizzas = pizzaSettings;
    }

    public void setDesativarAlertaSonoroPedidoEmPreparo(boolean desativarAlertaSonoroPedidoEmPreparo) {
        this.desativarAlertaSonoroPedidoEmPreparo = desativarAlertaSonoroPedidoEmPreparo;
    }

    public void setDesativarAlertaSonoroPedidoEmPreparoProntoEntrega(boolean desativarAlertaSonoroPedidoEmPreparoProntoEntrega) {
        this.desativarAlertaSonoroPedidoEmPreparoProntoEntrega = desativarAlertaSonoroPedidoEmPreparoProntoEntrega;
    }

    public void setDesativarImpressaoPedido(boolean desativarImpressaoPedido) {
        this.desativarImpressaoPedido = desativarImpressaoPedido;
    }

    public void setEmPreparoBarCozinha(boolean emPreparoBarCozinha) {
        this.emPreparoBarCozinha = emPreparoBarCozinha;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setEnderecoCardapioDigital(String enderecoCardapioDigital) {
        this.enderecoCardapioDigital = enderecoCardapioDigital;
    }

    public void setEsconderCaixaPorPadrao(boolean esconderCaixaPorPadrao) {
        this.esconderCaixaPorPadrao = esconderCaixaPorPadrao;
    }

    public void setFuncionarioComumCadastrarDespesa(boolean funcionarioComumCadastrarDespesa) {
        this.funcionarioComumCadastrarDespesa = funcionarioComumCadastrarDespesa;
    }

    public void setFuncionarioComumCancelarPedido(boolean funcionarioComumCancelarPedido) {
        this.funcionarioComumCancelarPedido = funcionarioComumCancelarPedido;
    }

    public void setFuncionarioComumVerCaixa(boolean funcionarioComumVerCaixa) {
        this.funcionarioComumVerCaixa = funcionarioComumVerCaixa;
    }

    public void setGarcomFecharCaixa(boolean garcomFecharCaixa) {
        this.garcomFecharCaixa = garcomFecharCaixa;
    }

    public void setHabilitarAssinaturaCliente(boolean habilitarAssinaturaCliente) {
        this.habilitarAssinaturaCliente = habilitarAssinaturaCliente;
    }

    public void setHabilitarCardapioDigital(boolean habilitarCardapioDigital) {
        this.habilitarCardapioDigital = habilitarCardapioDigital;
    }

    public void setHabilitarDelivery(boolean habilitarDelivery) {
        this.habilitarDelivery = habilitarDelivery;
    }

    public void setHabilitarDesconto(boolean habilitarDesconto) {
        this.habilitarDesconto = habilitarDesconto;
    }

    public void setHabilitarNumeracaoSequencial(boolean habilitarNumeracaoSequencial) {
        this.habilitarNumeracaoSequencial = habilitarNumeracaoSequencial;
    }

    public void setHabilitarNumeracaoSequencialVendaBalcao(boolean habilitarNumeracaoSequencialVendaBalcao) {
        this.habilitarNumeracaoSequencialVendaBalcao = habilitarNumeracaoSequencialVendaBalcao;
    }

    public void setHabilitarNumeracaoSequencialVendaDireta(boolean habilitarNumeracaoSequencialVendaDireta) {
        this.habilitarNumeracaoSequencialVendaDireta = habilitarNumeracaoSequencialVendaDireta;
    }

    public void setHabilitarPagamentoPosterior(boolean habilitarPagamentoPosterior) {
        this.habilitarPagamentoPosterior = habilitarPagamentoPosterior;
    }

    public void setHabilitarVendaFichas(boolean habilitarVendaFichas) {
        this.habilitarVendaFichas = habilitarVendaFichas;
    }

    public void setImpressoraCentralizada(boolean impressoraCentralizada) {
        this.impressoraCentralizada = impressoraCentralizada;
    }

    public void setImprimirEndereco(boolean imprimirEndereco) {
        this.imprimirEndereco = imprimirEndereco;
    }

    public void setImprimirGarcomNoComprovante(boolean imprimirGarcomNoComprovante) {
        this.imprimirGarcomNoComprovante = imprimirGarcomNoComprovante;
    }

    /**
     * Stores the text with no normalisation. "Imprimir Nome" with a capital N is not equal to
     * IMPRIMIR_NOME under equals, because String comparison is case-sensitive.
     */
    public void setImprimirMarca(String imprimirMarca) {
        this.imprimirMarca = imprimirMarca;
    }

    public void setImprimirTodosOsPedidos(boolean imprimirTodosOsPedidos) {
        this.imprimirTodosOsPedidos = imprimirTodosOsPedidos;
    }

    public void setMensagemRecibo(String mensagemRecibo) {
        this.mensagemRecibo = mensagemRecibo;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public void setQrCodePagamento(String qrCodePagamento) {
        this.qrCodePagamento = qrCodePagamento;
    }

    public void setQuantidadeMesas(int quantidadeMesas) {
        this.quantidadeMesas = quantidadeMesas;
    }

    public void setRemoverEtapaConfirmarEntrega(boolean removerEtapaConfirmarEntrega) {
        this.removerEtapaConfirmarEntrega = removerEtapaConfirmarEntrega;
    }

    public void setSegundaViaReciboSaida(boolean segundaViaReciboSaida) {
        this.segundaViaReciboSaida = segundaViaReciboSaida;
    }

    /**
     * Stores the value unchecked, so negative amounts and NaN are kept as given.
     */
    public void setTaxaCouvert(double taxaCouvert) {
        this.taxaCouvert = taxaCouvert;
    }

    public void setTaxaServico(double taxaServico) {
        this.taxaServico = taxaServico;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setTemLogotipo(boolean temLogotipo) {
        this.temLogotipo = temLogotipo;
    }

    public void setTipoChavePIX(String tipoChavePIX) {
        this.tipoChavePIX = tipoChavePIX;
    }

    /**
     * Accepts any String or null. The TIPO_TELEFONE texts are not consulted.
     */
    public void setTipoTelefone(String tipoTelefone) {
        this.tipoTelefone = tipoTelefone;
    }

    /**
     * Accepts any String or null without checking it against WHATSAPP_BUSINESS or WHATSAPP_COMUM.
     */
    public void setTipoWhatsApp(String tipoWhatsApp) {
        this.tipoWhatsApp = tipoWhatsApp;
    }

    public void setUtilizarCodigoDeBarras(boolean utilizarCodigoDeBarras) {
        this.utilizarCodigoDeBarras = utilizarCodigoDeBarras;
    }

    /**
     * Stores the delivery amount exactly as passed, with no check for negative values.
     */
    public void setValorFrete(double valorFrete) {
        this.valorFrete = valorFrete;
    }
}
