/*
 * Builds the starting state for a new store in its constructor: three counters set to 1, a
 * Configuracoes filled with defaults including a PizzaSettings, an inactive Promotion, a
 * DashboardStatus built from four zeros, and a trial SubscriptionPurchase expiring 15 days from
 * now. The constructor also publishes the new status object to AppState.currentSale, so creating a
 * StoreSetup changes shared app state. The getters return the live objects, so edits made through
 * them change this setup.
 */
package app.order.print;

import java.util.Calendar;
import java.util.Date;

import app.sales.AppState;
import app.util.DateFormatter;

public final class StoreSetup {

    private CashRegister caixa;
    private CaixaInfo contador;
    private CaixaInfo contadorVendaBalcao;
    private CaixaInfo contadorVendaDireta;
    private Configuracoes configuracoes;
    private Promotion promocao;

    private Address endereco;
    private DashboardStatus status;
    private SubscriptionPurchase licenca;

    /**
     * nomeFamilia goes to setNomeFantasia and endereco to setEndereco on Configuracoes. The
     * Address field itself stays null until setEndereco is called on this class.
     */
    public StoreSetup(String nomeFamilia, String endereco, String id) {

        // Three separate CaixaInfo objects are created so the general, balcao and direta counters
        // never share state; each starts at numero 1.
        this.contador = new CaixaInfo();
        this.contador.setNumero(1);

        this.contadorVendaBalcao = new CaixaInfo();
        this.contadorVendaBalcao.setNumero(1);

        this.contadorVendaDireta = new CaixaInfo();
        this.contadorVendaDireta.setNumero(1);

        // Defaults below are written one by one. Any Configuracoes field not set here keeps
        // whatever the Configuracoes constructor gives it.
        this.configuracoes = new Configuracoes();
        this.configuracoes.setNomeFantasia(nomeFamilia);
        this.configuracoes.setImprimirEndereco(false);
        this.configuracoes.setEndereco(endereco);
        this.configuracoes.setSegundaViaReciboSaida(false);
        this.configuracoes.setFuncionarioComumVerCaixa(false);
        this.configuracoes.setFuncionarioComumCadastrarDespesa(false);
        this.configuracoes.setFuncionarioComumCancelarPedido(false);
        this.configuracoes.setGarcomFecharCaixa(false);
        this.configuracoes.setAdicionarCNPJ(false);
        // cnpj and telefone get empty strings while their adicionar flags stay false. The other
        // text settings below also get empty strings instead of null.
        this.configuracoes.setCnpj("");
        this.configuracoes.setAdicionarTelefone(false);
        this.configuracoes.setHabilitarDelivery(true);
        this.configuracoes.setTelefone("");
        this.configuracoes.setEnderecoCardapioDigital("");
        this.configuracoes.setTipoTelefone(Configuracoes.TIPO_TELEFONE);
        this.configuracoes.setImprimirMarca("Imprimir nome");
        this.configuracoes.setHabilitarDesconto(true);
        this.configuracoes.setHabilitarPagamentoPosterior(false);
        this.configuracoes.setHabilitarVendaFichas(false);
        this.configuracoes.setTemLogotipo(false);
        this.configuracoes.setImpressoraCentralizada(false);
        // Sets quantidadeMesas to 20, capacidade to 80, taxaServico to 10.0 and taxaCouvert to
        // 0.0; the D suffix makes the last two double literals.
        this.configuracoes.setQuantidadeMesas(20);
        this.configuracoes.setCapacidade(80);
        this.configuracoes.setTaxaServico(10D);
        this.configuracoes.setTaxaCouvert(0D);
        this.configuracoes.setMensagemRecibo("");
        this.configuracoes.setQrCodePagamento("");
        this.configuracoes.setChavePIX("");
        this.configuracoes.setTipoChavePIX("Telefone");
        this.configuracoes.setAdministradorProprietarioPodeExcluir(true);
        this.configuracoes.setAdministradorComumPodeExcluir(false);
        this.configuracoes.setApenasAdminSupervisorFecharConta(false);
        this.configuracoes.setHabilitarAssinaturaCliente(false);
        this.configuracoes.setValorFrete(0D);
        this.configuracoes.setHabilitarNumeracaoSequencial(true);
        this.configuracoes.setHabilitarNumeracaoSequencialVendaBalcao(true);
        this.configuracoes.setHabilitarNumeracaoSequencialVendaDireta(true);
        this.configuracoes.setEsconderCaixaPorPadrao(false);
        this.configuracoes.setUtilizarCodigoDeBarras(false);
        this.configuracoes.setImprimirGarcomNoComprovante(false);
        this.configuracoes.setRemoverEtapaConfirmarEntrega(false);
        this.configuracoes.setEmPreparoBarCozinha(false);
        this.configuracoes.setTipoWhatsApp("WhatsApp Comum");
        this.configuracoes.setDesativarAlertaSonoroPedidoEmPreparo(false);
        this.configuracoes.setDesativarAlertaSonoroPedidoEmPreparoProntoEntrega(false);
        this.configuracoes.setDesativarImpressaoPedido(false);
        this.configuracoes.setImprimirTodosOsPedidos(false);
        // CONFIGURAÇÃO DE PIZZAS PADRÃO
        PizzaSettings pizzaSettings = new PizzaSettings();
        // Mini, Pequena and Media are switched on. Grande, Familia and Gigante are off but still
        // receive counts, so those counts are already in place if their flags are set later.
        pizzaSettings.setTemPizzaMini(true);
        pizzaSettings.setNumeroFatiasPizzaMini(1);
        pizzaSettings.setNumeroSaboresPizzaMini(1);
        pizzaSettings.setTemPizzaPequena(true);
        pizzaSettings.setNumeroFatiasPizzaPequena(2);
        pizzaSettings.setNumeroSaboresPizzaPequena(2);
        pizzaSettings.setTemPizzaMedia(true);
        pizzaSettings.setNumeroFatiasPizzaMedia(4);
        pizzaSettings.setNumeroSaboresPizzaMedia(2);
        pizzaSettings.setTemPizzaGrande(false);
        pizzaSettings.setNumeroFatiasPizzaGrande(8);
        pizzaSettings.setNumeroSaboresPizzaGrande(3);
        pizzaSettings.setTemPizzaFamilia(false);
        pizzaSettings.setNumeroFatiasPizzaFamilia(12);
        pizzaSettings.setNumeroSaboresPizzaFamilia(4);
        pizzaSettings.setTemPizzaGigante(false);
        pizzaSettings.setNumeroFatiasPizzaGigante(16);
        pizzaSettings.setNumeroSaboresPizzaGigante(4);
        this.configuracoes.setConfiguracoesPizzas(pizzaSettings);

        // The promotion starts inactive, with numeroAcessos set to 10 and both of its service
        // strings set.
        this.promocao = new Promotion();
        this.promocao.setAtivo(false);
        this.promocao.setNumeroAcessos(10);
        this.promocao.setServicoPromocao("serviços");
        this.promocao.setServicoBrinde("Serviço");

        this.status = new DashboardStatus(0, 0, 0, 0);
        // Assigns the new status to the static AppState.currentSale, replacing whatever was there,
        // so each StoreSetup built overwrites that shared reference.
        AppState.currentSale = this.status;

        this.licenca = new SubscriptionPurchase();
        // Expiry is today plus 15 calendar days in the default time zone; Calendar.add rolls over
        // month and year ends. The result is then formatted as dd/MM/yy with a two-digit year and
        // stored as text rather than as a Date.
        Calendar calendarDataExpiracao = Calendar.getInstance();
        calendarDataExpiracao.setTime(new Date());
        calendarDataExpiracao.add(Calendar.DATE, 15);
        licenca.setDataExpiracao(DateFormatter.format("dd/MM/yy", calendarDataExpiracao.getTime()));
        licenca.setStatusAssinatura("Em período de avaliação");
        // The trial state uses valorMensal 28 and valorAnual 250, with empty developerPayload and
        // orderId.
        licenca.setValorMensal(28);
        licenca.setValorAnual(250);
        licenca.setDeveloperPayload("");
        licenca.setOrderId("");

    }

    /**
     * Returns the live Configuracoes, not a copy, so changes made through it alter this setup.
     */
    public Configuracoes getConfiguracoes() {
        return configuracoes;
    }

    public CaixaInfo getContador() {
        return contador;
    }

    public CaixaInfo getContadorVendaBalcao() {
        return contadorVendaBalcao;
    }

    public CaixaInfo getContadorVendaDireta() {
        return contadorVendaDireta;
    }

    /**
     * Null unless setEndereco was called, since the constructor never assigns this field.
     */
    public Address getEndereco() {
        return endereco;
    }

    public SubscriptionPurchase getLicenca() {
        return licenca;
    }

    public Promotion getPromocao() {
        return promocao;
    }

    public void setConfiguracoes(Configuracoes parametro) {
        this.configuracoes = parametro;
    }

    public void setContador(CaixaInfo parametro) {
        this.contador = parametro;
    }

    public void setContadorVendaBalcao(CaixaInfo parametro) {
        this.contadorVendaBalcao = parametro;
    }

    public void setContadorVendaDireta(CaixaInfo parametro) {
        this.contadorVendaDireta = parametro;
    }

    public void setEndereco(Address parametro) {
        this.endereco = parametro;
    }

    public void setLicenca(SubscriptionPurchase parametro) {
        this.licenca = parametro;
    }

    public void setPromocao(Promotion parametro) {
        this.promocao = parametro;
    }

}
