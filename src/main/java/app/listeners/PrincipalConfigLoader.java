/*
 * Loads the establishment settings snapshot into static AppConfig fields and then configures the
 * main activity from them. After the copy it resolves the logo, sets the toolbar, and decides
 * which register totals and buttons appear based on access level and whether the register is open.
 * It then attaches listeners for pending payments and sequence counters, and saves the
 * establishment and register identifiers in shared preferences. The UI steps read the AppConfig
 * values just written, so the copy must come first. Each delivered snapshot reruns the whole
 * sequence.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.config.AppConfig;
import app.store.CashRegisterStore;
import app.data.FirebaseProvider;
import app.order.print.Configuracoes;
import app.sales.AppConstants;
import app.sales.AppState;

import java.util.Objects;

public final class PrincipalConfigLoader implements ValueEventListener {
    public final ActivityPrincipal activity;

    public PrincipalConfigLoader(final ActivityPrincipal activityPrincipal) {
        activity = activityPrincipal;
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        // A missing or empty settings node makes getValue return null, so nothing is loaded then.
        final Configuracoes settings = snapshot.getValue(Configuracoes.class);
        if (settings == null) {
            return;
        }
        // Values are copied one to one. The later blocks in this method read them back through
        // AppConfig rather than from the snapshot.
        AppConfig.nomeFantasia = settings.getNomeFantasia();
        AppConfig.imprimirEndereco = settings.isImprimirEndereco();
        AppConfig.endereco = settings.getEndereco();
        AppConfig.segundaViaReciboSaida = settings.isSegundaViaReciboSaida();
        AppConfig.funcionarioComumVerCaixa = settings
                .isFuncionarioComumVerCaixa();
        AppConfig.funcionarioComumCadastrarDespesa = settings
                .isFuncionarioComumCadastrarDespesa();
        AppConfig.funcionarioComumCancelarPedido = settings
                .isFuncionarioComumCancelarPedido();
        AppConfig.garcomFecharCaixa = settings.isGarcomFecharCaixa();
        AppConfig.adicionarCnpj = settings.isAdicionarCNPJ();
        AppConfig.cnpj = settings.getCnpj();
        AppConfig.adicionarTelefone = settings.isAdicionarTelefone();
        AppConfig.telefone = settings.getTelefone();
        AppConfig.tipoTelefone = settings.getTipoTelefone();
        AppConfig.habilitarDesconto = settings.isHabilitarDesconto();
        AppConfig.habilitarPagamentoPosterior = settings
                .isHabilitarPagamentoPosterior();
        AppConfig.valorFrete = settings.getValorFrete();
        AppConfig.administradorProprietarioPodeExcluir = settings
                .isAdministradorProprietarioPodeExcluir();
        AppConfig.administradorComumPodeExcluir = settings
                .isAdministradorComumPodeExcluir();
        AppConfig.habilitarAssinaturaCliente = settings
                .isHabilitarAssinaturaCliente();
        AppConfig.taxaServico = settings.getTaxaServico();
        AppConfig.taxaCouvert = settings.getTaxaCouvert();
        AppConfig.utilizarCodigoDeBarras = settings.isUtilizarCodigoDeBarras();
        AppConfig.removerEtapaConfirmarEntrega = settings
                .isRemoverEtapaConfirmarEntrega();
        AppConfig.imprimirGarcomNoComprovante = settings
                .isImprimirGarcomNoComprovante();
        AppConfig.emPreparoBarCozinha = settings
                .isEmPreparoBarCozinha();
        AppConfig.habilitarVendaFichas = settings.isHabilitarVendaFichas();
        AppConfig.impressoraCentralizada = settings
                .isImpressoraCentralizada();
        AppConfig.caixa = settings.getCaixa();
        // Without a register, identificadorCaixa is not cleared, so it keeps whatever value it had
        // from an earlier load.
        if (AppConfig.caixa != null) {
            AppConfig.identificadorCaixa = settings.getCaixa().getIdentificador();
        }
        AppConfig.caixaAberto = settings.isCaixaAberto();
        AppConfig.settings = settings.getConfiguracoesPizzas();
        AppConfig.temLogotipo = settings.isTemLogotipo();
        AppConfig.quantidadeMesas = settings.getQuantidadeMesas();
        AppConfig.capacidade = settings.getCapacidade();
        AppConfig.habilitarDelivery = settings.isHabilitarDelivery();
        AppConfig.apenasAdminSupervisorFecharConta = settings.isApenasAdminSupervisorFecharConta();
        AppConfig.habilitarCardapioDigital = settings.isHabilitarCardapioDigital();
        AppConfig.enderecoCardapioDigital = settings.getEnderecoCardapioDigital();
        AppConfig.qrCodePagamento = settings.getQrCodePagamento();
        AppConfig.habilitarNumeracaoSequencial = settings.isHabilitarNumeracaoSequencial();
        AppConfig.habilitarNumeracaoSequencialVendaBalcao = settings.isHabilitarNumeracaoSequencialVendaBalcao();
        AppConfig.habilitarNumeracaoSequencialVendaDireta = settings.isHabilitarNumeracaoSequencialVendaDireta();
        AppConfig.esconderCaixaPorPadrao = settings.isEsconderCaixaPorPadrao();
        AppConfig.desativarAlertaSonoroPedidoEmPreparo =
                settings.isDesativarAlertaSonoroPedidoEmPreparo();
        AppConfig.desativarAlertaSonoroPedidoEmPreparoProntoEntrega =
                settings.isDesativarAlertaSonoroPedidoEmPreparoProntoEntrega();
        AppConfig.chavePIX = settings.getChavePIX();
        // A missing key type defaults to Telefone, which selects the phone wording in
        // PixKeySendClickListener.
        AppConfig.tipoChavePIX = Objects.isNull(settings.getTipoChavePIX()) ? "Telefone" : settings.getTipoChavePIX();
        // A missing receipt message becomes an empty string, so readers never see null.
        AppConfig.mensagemRecibo = Objects.isNull(settings.getMensagemRecibo()) ?
                "" : settings.getMensagemRecibo();
        // Null becomes Imprimir nome. Any stored value, including Imprimir nome itself, is kept as
        // read, because the middle branch returns the same text.
        AppConfig.imprimirMarca = Objects.isNull(settings.getImprimirMarca()) ?
                "Imprimir nome" : settings.getImprimirMarca().equals("Imprimir nome") ?
                "Imprimir nome" : settings.getImprimirMarca();

        // Carrega o logotipo do Storage somente se ainda não estiver em memória
        final Bitmap logotipo = AppConfig.logoBitmap;
        // There are three cases. If no bitmap is in memory and the logo flag is set, the logo is
        // downloaded from imagens/<establishmentId>/logotipo with Glide's memory and disk caches
        // turned off, so each load reads Storage. If there is no bitmap and no logo flag, the
        // built-in drawable is used. If a bitmap is already held, it is reused.
        if (logotipo == null && AppConfig.temLogotipo) {
            try {
                final StorageReference logotipoRef = FirebaseStorage.getInstance().getReference()
                        .child("imagens/" + AppConstants.establishmentId + "/logotipo");
                Glide.with(activity).asBitmap()
                        .load(logotipoRef)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .listener(new LogotipoRequestListener())
                        .into(new LogoTarget(activity));
            } catch (Exception e) {
                // A failure while building the request is only printed. The icon then keeps
                // whatever image it already had.
                e.printStackTrace();
            }
        } else if (logotipo == null) {
            // No uploaded logo exists, so the bundled app logo fills the icon.
            activity.caixaLogoIcon.setImageResource(R.drawable.logo_meu_bar_lanchonete_oficial);
        } else {
            // A bitmap already held in AppConfig is reused without any Storage request.
            activity.caixaLogoIcon.setImageBitmap(logotipo);
        }

        // Define o nome do estabelecimento na barra superior
        activity.toolbar.setTitle(AppConfig.nomeFantasia);
        // Define a barra superior como a activity ACTION_BAR
        activity.setSupportActionBar(activity.toolbar);

        // This only hides the icon. The open-register branch below shows it again when the
        // confirm-delivery step is kept.
        if (AppConfig.removerEtapaConfirmarEntrega) {
            activity.pedidosAguardandoEntregaIcon.setVisibility(View.INVISIBLE);
        }

        // The visibility starts from the hide-by-default option. For example,
        // esconderCaixaPorPadrao true gives caixaVisivel false, and the eye icon switches to its
        // crossed-out image.
        activity.caixaVisivel = !AppConfig.esconderCaixaPorPadrao;
        if (!activity.caixaVisivel) {
            activity.visibilidadeCaixaIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        }

        // Only a central device with centralized printing keeps the screen awake and shows the
        // printer icon. This method adds the keep-on flag but never clears it.
        if (AppConfig.aparelhoCentral && AppConfig.impressoraCentralizada) {
            activity.getWindow().addFlags(WindowManager
                    .LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.impressoraIcon.setVisibility(View.VISIBLE);
        } else {
            activity.impressoraIcon.setVisibility(View.INVISIBLE);
        }
        // Totals show only when caixaVisivel is true and the user is an administrator or
        // supervisor, or common staff may see the register. For example, a common employee with
        // funcionarioComumVerCaixa false takes the else branch even when caixaVisivel is true.
        if (activity.caixaVisivel && (activity.pendenteUpdater.getNivelAcesso().equals("administrador")
                || activity.pendenteUpdater.getNivelAcesso().equals("supervisor")
                || AppConfig.funcionarioComumVerCaixa)) {
            activity.simboloCifraoText.setVisibility(View.VISIBLE);
            activity.caixaInicialText.setVisibility(View.VISIBLE);
            activity.valorDiarioText.setVisibility(View.VISIBLE);
            activity.valorDinheiroText.setVisibility(View.VISIBLE);
            activity.valorCartaoText.setVisibility(View.VISIBLE);
            activity.valorAReceberText.setVisibility(View.VISIBLE);
            activity.valorDespesasText.setVisibility(View.VISIBLE);
            activity.caixaInicialLabel.setVisibility(View.VISIBLE);
            activity.dinheiroLabel.setVisibility(View.VISIBLE);
            activity.cartaoLabel.setVisibility(View.VISIBLE);
            activity.valorAReceberLabel.setVisibility(View.VISIBLE);
            activity.despesasLabel.setVisibility(View.VISIBLE);
            activity.caixaInicialCifraoText.setVisibility(View.VISIBLE);
            activity.dinheiroCifraoText.setVisibility(View.VISIBLE);
            activity.cartaoCifraoText.setVisibility(View.VISIBLE);
            activity.valorAReceberCifraoText.setVisibility(View.VISIBLE);
            activity.despesasCifraoText.setVisibility(View.VISIBLE);
            activity.totalCaixaText.setVisibility(View.VISIBLE);
            activity.resumoCaixaBar.setVisibility(View.VISIBLE);
            activity.despesasIcon.setVisibility(View.VISIBLE);
            activity.visibilidadeCaixaIcon.setVisibility(View.VISIBLE);
            activity.brancoTransparenteIcon.setVisibility(View.VISIBLE);
        } else {
            // Besides the totals, this branch also hides the refresh and payment-info icons, which
            // the show branch leaves untouched.
            activity.simboloCifraoText.setVisibility(View.INVISIBLE);
            activity.caixaInicialText.setVisibility(View.INVISIBLE);
            activity.valorDiarioText.setVisibility(View.INVISIBLE);
            activity.valorDinheiroText.setVisibility(View.INVISIBLE);
            activity.valorCartaoText.setVisibility(View.INVISIBLE);
            activity.valorAReceberText.setVisibility(View.INVISIBLE);
            activity.valorDespesasText.setVisibility(View.INVISIBLE);
            activity.caixaInicialLabel.setVisibility(View.INVISIBLE);
            activity.dinheiroLabel.setVisibility(View.INVISIBLE);
            activity.cartaoLabel.setVisibility(View.INVISIBLE);
            activity.valorAReceberLabel.setVisibility(View.INVISIBLE);
            activity.caixaInicialCifraoText.setVisibility(View.INVISIBLE);
            activity.dinheiroCifraoText.setVisibility(View.INVISIBLE);
            activity.cartaoCifraoText.setVisibility(View.INVISIBLE);
            activity.valorAReceberCifraoText.setVisibility(View.INVISIBLE);
            activity.despesasCifraoText.setVisibility(View.INVISIBLE);
            activity.totalCaixaText.setVisibility(View.INVISIBLE);
            activity.resumoCaixaBar.setVisibility(View.INVISIBLE);
            activity.atualizarCaixaIcon.setVisibility(View.INVISIBLE);
            activity.visibilidadeCaixaIcon.setVisibility(View.INVISIBLE);
            activity.infoFormasPagamentoIcon.setVisibility(View.INVISIBLE);
            activity.brancoTransparenteIcon.setVisibility(View.INVISIBLE);
            // Users who cannot see totals still get the expense label and icon when common staff
            // may register expenses.
            if (AppConfig.funcionarioComumCadastrarDespesa) {
                activity.despesasLabel.setVisibility(View.VISIBLE);
                activity.despesasIcon.setVisibility(View.VISIBLE);
            } else {
                activity.despesasLabel.setVisibility(View.INVISIBLE);
                activity.despesasIcon.setVisibility(View.INVISIBLE);
            }
        }

        // This runs after the block above, so users allowed to see the register get the eye toggle
        // back even when caixaVisivel is false and the else branch hid it.
        if (activity.pendenteUpdater.getNivelAcesso().equals("administrador") ||
                activity.pendenteUpdater.getNivelAcesso().equals("supervisor")
                || AppConfig.funcionarioComumVerCaixa) {
            activity.visibilidadeCaixaIcon.setVisibility(View.VISIBLE);
        }

        // Acompanha os pagamentos pendentes dos clientes (pagamento posterior)
        if (AppConfig.habilitarPagamentoPosterior) {
            // This watches the pending client payments node and drives
            // the open-payments icon.
            activity.listenerSecundario = new CaixaStatusListener(activity);
            // The node path is <establishmentId>/clientePagamentoPendente. The listener and
            // reference are stored on the activity, and each run of this method adds a new
            // listener.
            activity.referenciaSecundaria = FirebaseProvider.getDatabase()
                    .child(AppConstants.establishmentId)
                    .child("clientePagamentoPendente");
            activity.referenciaSecundaria.addValueEventListener(activity.listenerSecundario);
        }

        // The store is replaced on every run, before the open/closed decision, whether or not the
        // register is open.
        activity.caixaDao = new CashRegisterStore(0);
        // Both conditions are needed. For example, caixaAberto true with a null caixa takes the
        // closed branch.
        if (AppConfig.caixa != null && AppConfig.caixaAberto) {
            activity.iniciarAtendimentoIcon.setVisibility(View.VISIBLE);
            activity.fecharContaButton.setVisibility(View.VISIBLE);
            activity.mesasEmAtendimentoIcon.setVisibility(View.VISIBLE);
            activity.mesasIcon.setVisibility(View.VISIBLE);
            // Bar/kitchen mode swaps the in-preparation icon image and shows its extra label.
            // Otherwise the plain image is used and the label is hidden.
            if (AppConfig.emPreparoBarCozinha) {
                activity.pedidosEmPreparoIcon
                        .setImageResource(R.drawable.empreparo_bar_cozinha);
                activity.emPreparoBarText.setVisibility(View.VISIBLE);
            } else {
                activity.pedidosEmPreparoIcon
                        .setImageResource(R.drawable.empreparo);
                activity.emPreparoBarText.setVisibility(View.INVISIBLE);
            }
            activity.pedidosEmPreparoIcon.setVisibility(View.VISIBLE);
            if (!AppConfig.removerEtapaConfirmarEntrega) {
                activity.pedidosAguardandoEntregaIcon.setVisibility(View.VISIBLE);
            }
            activity.clientesIcon.setVisibility(View.VISIBLE);
            // Token sale and direct sale are mutually exclusive, so exactly one of the two icons
            // is shown.
            if (AppConfig.habilitarVendaFichas) {
                activity.vendaFichaIcon.setVisibility(View.VISIBLE);
                activity.vendaDiretaIcon.setVisibility(View.INVISIBLE);
            } else {
                activity.vendaFichaIcon.setVisibility(View.INVISIBLE);
                activity.vendaDiretaIcon.setVisibility(View.VISIBLE);
            }
            // The role here is read from AppState.userName, not from the access level used above.
            // Waiters get neither settings icon, and for everyone else delivery decides which of
            // the two shows.
            if (!AppState.userName.equals("garçom")) {
                if (AppConfig.habilitarDelivery) {
                    activity.configuracaoIcon.setVisibility(View.VISIBLE);
                    activity.configuracoesIcon.setVisibility(View.INVISIBLE);
                } else {
                    activity.configuracaoIcon.setVisibility(View.INVISIBLE);
                    activity.configuracoesIcon.setVisibility(View.VISIBLE);
                }
            }
            activity.vendasIcon.setVisibility(View.VISIBLE);
            activity.abrirCaixaCifraoText.setVisibility(View.INVISIBLE);
            activity.valorAbrirCaixaEdit.setVisibility(View.INVISIBLE);
            activity.abrirCaixaButton.setVisibility(View.INVISIBLE);
            if (AppConfig.habilitarDelivery) {
                activity.deliveryIcon.setVisibility(View.VISIBLE);
            }
            // Administrators and supervisors always get the close-register button, and waiters get
            // it only when garcomFecharCaixa is set. Other users keep the button's current
            // visibility.
            if (AppState.userName.equals("administrador")
                    || AppState.userName.equals("supervisor")) {
                activity.fecharCaixaButton.setVisibility(View.VISIBLE);
            } else if (AppState.userName.equals("garçom") &&
                    AppConfig.garcomFecharCaixa) {
                activity.fecharCaixaButton.setVisibility(View.VISIBLE);
            }

            // Valor de abertura do caixa
            activity.valorAbertura = AppConfig.caixa.getValorInicial();
            // The value is formatted with the default locale. For example, 150.5 shows as 150,50
            // under a Portuguese locale but 150.50 under an English one, while the closed branch
            // writes the literal 0,00.
            activity.caixaInicialText.setText(String.format("%.2f", activity.valorAbertura));
            AppConfig.caixaAberto = true;
            // Expenses and account history are loaded only while the register is open, after the
            // opening value is set.
            activity.loadDespesas();
            activity.loadHistoricoContas();
        } else {
            activity.iniciarAtendimentoIcon.setVisibility(View.INVISIBLE);
            activity.fecharContaButton.setVisibility(View.INVISIBLE);
            activity.mesasEmAtendimentoIcon.setVisibility(View.INVISIBLE);
            activity.mesasIcon.setVisibility(View.INVISIBLE);
            activity.abrirCaixaCifraoText.setVisibility(View.VISIBLE);
            activity.valorAbrirCaixaEdit.setVisibility(View.VISIBLE);
            activity.abrirCaixaButton.setVisibility(View.VISIBLE);
            activity.fecharCaixaButton.setVisibility(View.INVISIBLE);
            activity.pagamentosAbertoIcon.setVisibility(View.INVISIBLE);
            activity.pedidosEmPreparoIcon.setVisibility(View.INVISIBLE);
            activity.emPreparoBarText.setVisibility(View.INVISIBLE);
            activity.pedidosAguardandoEntregaIcon.setVisibility(View.INVISIBLE);
            activity.clientesIcon.setVisibility(View.INVISIBLE);
            activity.vendaDiretaIcon.setVisibility(View.INVISIBLE);
            activity.vendaFichaIcon.setVisibility(View.INVISIBLE);
            activity.deliveryIcon.setVisibility(View.INVISIBLE);
            activity.vendasIcon.setVisibility(View.INVISIBLE);
            activity.configuracaoIcon.setVisibility(View.INVISIBLE);
            activity.configuracoesIcon.setVisibility(View.INVISIBLE);

            // The closed branch zeroes every displayed total and then hides them, overriding the
            // visibility chosen earlier in this method.
            activity.valorAbertura = 0;
            activity.caixaInicialText.setText("0,00");
            activity.valorDinheiroText.setText("0,00");
            activity.valorCartaoText.setText("0,00");
            activity.valorDiarioText.setText("0,00");
            activity.valorDespesasText.setText("0,00");
            activity.updateResumo(0);
            activity.hideCaixaValues();
            // This replaces the value taken from esconderCaixaPorPadrao, so totals stay hidden
            // while the register is closed.
            activity.caixaVisivel = false;
        }

        // Contadores da numeração sequencial
        if (AppConfig.habilitarNumeracaoSequencial) {
            activity.contadorListener = new PrincipalLoadListener(activity);
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contador")
                    .addValueEventListener(activity.contadorListener);
        }
        if (AppConfig.habilitarNumeracaoSequencialVendaBalcao) {
            activity.contadorVendaBalcaoListener = new CaixaPrincipalListener(activity);
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contadorVendaBalcao")
                    .addValueEventListener(activity.contadorVendaBalcaoListener);
        }
        if (AppConfig.habilitarNumeracaoSequencialVendaDireta) {
            activity.contadorVendaDiretaListener = new CaixaSecundarioListener(activity);
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contadorVendaDireta")
                    .addValueEventListener(activity.contadorVendaDiretaListener);
        }

        // The identifiers go to a private preferences file. A missing register identifier is saved
        // as an empty string, and commit writes synchronously on this thread, with its result not
        // checked.
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences("preferencias.properties", Context.MODE_PRIVATE).edit();
        editor.putString("Identificador estabelecimento", AppConstants.establishmentId);
        editor.putString("Identificador caixa",
                AppConfig.identificadorCaixa != null ? AppConfig.identificadorCaixa : "");
        editor.commit();
    }

    @Override
    public final void onCancelled(DatabaseError error) {}
}
