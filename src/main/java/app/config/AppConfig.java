package app.config;

import android.graphics.Bitmap;

import app.order.print.CashRegister;
import app.order.print.PizzaSettings;

/**
 * The live copy of the establishment's settings node ("configuracoes", read as Configuracoes and
 * copied here by PrincipalConfigLoader), under the same names, plus the state of this device:
 * its printer preferences (loaded by ActivityPrincipal from "preferencias.properties") and the
 * logo bitmap.
 */
public final class AppConfig {
    // Configuracoes, copied by PrincipalConfigLoader
    public static String nomeFantasia;
    /**
     * Fields with no initializer start as false, 0 or null and keep those values until the
     * settings are copied in.
     */
    public static boolean imprimirEndereco;
    public static String endereco;
    public static boolean segundaViaReciboSaida;
    public static boolean funcionarioComumVerCaixa;
    public static boolean funcionarioComumCadastrarDespesa;
    public static boolean funcionarioComumCancelarPedido;
    public static boolean garcomFecharCaixa;
    public static boolean adicionarCnpj;
    public static String cnpj;
    public static boolean adicionarTelefone;
    public static String telefone;
    public static String tipoTelefone;
    public static boolean habilitarDesconto;
    public static boolean habilitarPagamentoPosterior;
    /**
     * Money settings are doubles, so amounts carry binary rounding; show them through a
     * two-decimal format.
     */
    public static double valorFrete;
    public static boolean administradorProprietarioPodeExcluir;
    public static boolean administradorComumPodeExcluir;
    public static boolean habilitarAssinaturaCliente;
    public static double taxaServico;
    public static double taxaCouvert;
    public static boolean utilizarCodigoDeBarras;
    public static boolean removerEtapaConfirmarEntrega;
    public static boolean imprimirGarcomNoComprovante;
    public static boolean emPreparoBarCozinha;
    public static boolean habilitarVendaFichas;
    /** Shared setting: orders are printed on one central device. */
    public static boolean impressoraCentralizada;
    public static CashRegister caixa;
    public static String identificadorCaixa;
    public static boolean caixaAberto;
    /** The pizza sizes on offer (Configuracoes.configuracoesPizzas). */
    public static PizzaSettings settings;
    public static boolean temLogotipo;
    public static int quantidadeMesas;
    public static int capacidade;
    public static boolean habilitarDelivery;
    public static boolean apenasAdminSupervisorFecharConta;
    public static boolean habilitarCardapioDigital;
    public static String enderecoCardapioDigital;
    public static String qrCodePagamento;
    public static boolean habilitarNumeracaoSequencial;
    public static boolean habilitarNumeracaoSequencialVendaBalcao;
    public static boolean habilitarNumeracaoSequencialVendaDireta;
    public static boolean esconderCaixaPorPadrao;
    public static boolean desativarAlertaSonoroPedidoEmPreparo;
    public static boolean desativarAlertaSonoroPedidoEmPreparoProntoEntrega;
    public static String chavePIX;
    /**
     * These three start with a value, so they are not null before the settings load.
     */
    public static String tipoChavePIX = "Telefone";
    public static String mensagemRecibo = "";
    /** Receipt header: one of Configuracoes.IMPRIMIR_NOME, IMPRIMIR_LOGOTIPO, IMPRIMIR_NOME_LOGOTIPO. */
    public static String imprimirMarca = "Imprimir nome";

    // This device ("preferencias.properties")
    /** A printer was chosen on this device ("IMPRESSORA_CONFIGURADA"). */
    public static boolean printerConfigured;
    /** "58mm" or "80mm" ("Largura impressao"); ReceiptPrinter sizes its lines from it on load. */
    public static String paperWidth = "58mm";
    public static boolean cutPaperEnabled;
    /** This device is the central printer ("Impressora centralizada"). */
    public static boolean aparelhoCentral;
    public static boolean printOrder;
    public static boolean printReceiptByDefault;
    /**
     * This is a separate field from temLogotipo, so a true flag does not by itself make this
     * bitmap non-null.
     */
    public static Bitmap logoBitmap;
}
