/*
 * Reads the license record from a Firebase snapshot and adapts the main screen to its subscription
 * status. The status text picks one branch by exact, case-sensitive match. Evaluation branches
 * show the days left, blocking branches disable the feature controls and show the subscribe
 * button, and working branches enable the controls. Processing and extra-day branches rewrite the
 * record's status and expiry and save it through activity.relatorioDia. A status that matches no
 * branch leaves the screen unchanged.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import java.util.Date;

import app.config.AppConfig;
import app.order.print.SubscriptionPurchase;
import app.sales.AppState;
import app.sales.AppUtils;
import app.util.DateFormatter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final public class SubscriptionStatusListener implements ValueEventListener {
    public final ActivityPrincipal activity;
    public SubscriptionStatusListener(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The parsed license is kept on the activity; later branches both read and modify this
        // same object before saving it.
        activity.licenca = dataSnapshot.getValue(SubscriptionPurchase.class);
        Date ultimoDiaLicenca = AppUtils.endOfDay(activity.licenca.getDataExpiracao());
        Date dataHoje = new Date();
        // Milliseconds from now until the Date that AppUtils.endOfDay returns for the stored
        // expiry; the value is negative once that moment has passed.
        long diff = ultimoDiaLicenca.getTime() - dataHoje.getTime();
        // Integer division truncates toward zero: 36 hours left gives 1, 23 hours gives 0, and 30
        // hours past gives -1. Anything under one whole day left therefore falls into the expired
        // case below.
        int TimeInDays = (int)(diff / (1000*60*60*24));
//matcher de verificação de status e período com prazo restante.
        String dados = activity.licenca.getStatusAssinatura();
        boolean auxAvaliacao = AppState.connecting;
        // The evaluation status text; the extra-day branches write this same literal back into the
        // record.
        String periodoAval = "Em período de avaliação";
        String status;

        String status2 = periodoAval;
       // Evaluation period: the outcome depends only on TimeInDays. With more than 20 days left no
       // inner branch matches, so nothing is shown or changed.
       if(activity.licenca.getStatusAssinatura().equals(status2)){
                    // Zero or fewer whole days ends the evaluation: the label asks for a
                    // subscription, the subscribe button appears, and every feature control below
                    // is disabled.
                    if(TimeInDays <= 0){
                        activity.qtdDiasTesteText.setText("Assine a licença");
                    Toast.makeText(activity, "O período de avaliação expirou. Clique em: Assinar licença.", Toast.LENGTH_LONG).show();
                        activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                        activity.iniciarAtendimentoIcon.setEnabled(false);
                        activity.fecharContaButton.setEnabled(false);
                        activity.mesasEmAtendimentoIcon.setEnabled(false);
                        activity.pedidosEmPreparoIcon.setEnabled(false);
                        activity.clientesIcon.setEnabled(false);
                        activity.vendaDiretaIcon.setEnabled(false);
                        activity.vendaFichaIcon.setEnabled(false);
                        activity.pedidosAguardandoEntregaIcon.setEnabled(false);
                        activity.pagamentosAbertoIcon.setEnabled(false);
                        activity.vendasIcon.setEnabled(false);
                        activity.mesasIcon.setEnabled(false);
                        activity.deliveryIcon.setEnabled(false);
                    }else if(TimeInDays == 1) {
                        Toast.makeText(activity, "Falta " + TimeInDays + " dia para encerrar o seu período de avaliação. Clique em: Assinar/Renovar licença.", Toast.LENGTH_LONG).show();
                        activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                        activity.qtdDiasTesteText.setText(String.valueOf(TimeInDays) + " dia(s) de teste");
                    }else if(TimeInDays >= 2 && TimeInDays <= 7) {
                    Toast.makeText(activity, "Falta(m) " + TimeInDays + " dia(s) para encerrar o seu período de avaliação. Assine em: Assinar licença.", Toast.LENGTH_LONG).show();
                        activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                        activity.qtdDiasTesteText.setText(String.valueOf(TimeInDays) + " dia(s) de teste");
                    }else if(TimeInDays >= 8 && TimeInDays <= 20) {
                        Toast.makeText(activity, "Falta(m) " + TimeInDays + " dia(s) para encerrar o seu período de avaliação", Toast.LENGTH_LONG).show();
                        activity.qtdDiasTesteText.setText(String.valueOf(TimeInDays) + " dia(s) de teste");
                        activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    }

                }else if(activity.licenca.getStatusAssinatura().equals("Assine a licença")) {
                    // This stored status locks the app the same way as an ended evaluation,
                    // whatever the expiry date says.
                    activity.qtdDiasTesteText.setText("Assine a licença");
                    Toast.makeText(activity, "Clique em Assinar licença para voltar a utilizar o aplicativo.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.iniciarAtendimentoIcon.setEnabled(false);
                    activity.fecharContaButton.setEnabled(false);
                    activity.mesasEmAtendimentoIcon.setEnabled(false);
                    activity.pedidosEmPreparoIcon.setEnabled(false);
                    activity.clientesIcon.setEnabled(false);
                    activity.vendaDiretaIcon.setEnabled(false);
                    activity.vendaFichaIcon.setEnabled(false);
                    activity.pedidosAguardandoEntregaIcon.setEnabled(false);
                    activity.pagamentosAbertoIcon.setEnabled(false);
                    activity.vendasIcon.setEnabled(false);
                    activity.mesasIcon.setEnabled(false);
                    activity.deliveryIcon.setEnabled(false);

                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura confirmada") || activity.licenca.getStatusAssinatura().equals("Assinatura efetivada")) {
                    // Assinatura ativa: nada a alterar
                }else if(activity.licenca.getStatusAssinatura().equals("Processando assinatura")) {
                    // Payment in progress: the label is cleared, the subscribe button is hidden
                    // and the features are enabled. The record is then promoted to the effective
                    // status, with its expiry extended, before it is saved.
                    activity.qtdDiasTesteText.setText("");
                    activity.assinarLicencaButton.setVisibility(View.INVISIBLE);
                    activity.iniciarAtendimentoIcon.setEnabled(true);
                    activity.fecharContaButton.setEnabled(true);
                    activity.mesasEmAtendimentoIcon.setEnabled(true);
                    activity.pedidosEmPreparoIcon.setEnabled(true);
                    activity.clientesIcon.setEnabled(true);
                    // Token sales and direct sales exclude each other:
                    // AppConfig.habilitarVendaFichas enables one icon and disables the other.
                    if(AppConfig.habilitarVendaFichas){
                        activity.vendaFichaIcon.setEnabled(true);
                        activity.vendaDiretaIcon.setEnabled(false);
                    }else{
                        activity.vendaFichaIcon.setEnabled(false);
                        activity.vendaDiretaIcon.setEnabled(true);
                    }
                    activity.pedidosAguardandoEntregaIcon.setEnabled(true);
                    activity.pagamentosAbertoIcon.setEnabled(true);
                    activity.vendasIcon.setEnabled(true);
                    activity.mesasIcon.setEnabled(true);
                    activity.deliveryIcon.setEnabled(true);
                    // After this status is saved, a later read of the record takes the
                    // active-subscription branch, which changes nothing on screen.
                    activity.licenca.setStatusAssinatura("Assinatura efetivada");
                    // The extension starts from the current expiry, not from today, so any time
                    // still left on the license is kept.
                    Date dataFutura = AppUtils.endOfDay(activity.licenca.getDataExpiracao());
                    // Acréscimo de 3 anos
                    dataFutura = DateFormatter.addDays(dataFutura, 365 * 3);
                    // The expiry is stored back as text in dd/MM/yy form, with two digits each for
                    // day, month and year.
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",dataFutura));
                    // Until this save, the new status and expiry exist only in activity.licenca.
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura expirada")) {
                    // Expired subscription: the same lock as an ended evaluation. The button text
                    // is also set back to the subscribe label, because the pending branches change
                    // it to a details label.
                    activity.qtdDiasTesteText.setText("Assine a licença");
                    Toast.makeText(activity, "Clique em Assinar licença para voltar a utilizar o aplicativo.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.assinarLicencaButton.setText("Assinar licença");

                    activity.iniciarAtendimentoIcon.setEnabled(false);
                    activity.fecharContaButton.setEnabled(false);
                    activity.mesasEmAtendimentoIcon.setEnabled(false);
                    activity.pedidosEmPreparoIcon.setEnabled(false);
                    activity.clientesIcon.setEnabled(false);
                    activity.vendaDiretaIcon.setEnabled(false);
                    activity.vendaFichaIcon.setEnabled(false);
                    activity.pedidosAguardandoEntregaIcon.setEnabled(false);
                    activity.pagamentosAbertoIcon.setEnabled(false);
                    activity.vendasIcon.setEnabled(false);
                    activity.mesasIcon.setEnabled(false);
                    activity.deliveryIcon.setEnabled(false);
                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura pendente")) {
                    // Pending payment keeps every feature usable but shows a warning and turns the
                    // subscribe button into a details button.
                    activity.qtdDiasTesteText.setText("Assinatura pendente");
                    Toast.makeText(activity, "Pagamento pendente: Entre em contato conosco para regularizar o pagamento da mensalidade.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.assinarLicencaButton.setText("Mais informações");

                    activity.iniciarAtendimentoIcon.setEnabled(true);
                    activity.fecharContaButton.setEnabled(true);
                    activity.mesasEmAtendimentoIcon.setEnabled(true);
                    activity.pedidosEmPreparoIcon.setEnabled(true);
                    activity.clientesIcon.setEnabled(true);
                    // As in the processing branch, exactly one sale mode ends up enabled.
                    if(AppConfig.habilitarVendaFichas){
                        activity.vendaFichaIcon.setEnabled(true);
                        activity.vendaDiretaIcon.setEnabled(false);
                    }else{
                        activity.vendaFichaIcon.setEnabled(false);
                        activity.vendaDiretaIcon.setEnabled(true);
                    }
                    activity.pedidosAguardandoEntregaIcon.setEnabled(true);
                    activity.pagamentosAbertoIcon.setEnabled(true);
                    activity.vendasIcon.setEnabled(true);
                    activity.mesasIcon.setEnabled(true);
                    activity.deliveryIcon.setEnabled(true);
                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura pendente2")) {
                    // This second pending status differs from the first only in the toast text,
                    // which asks the user to check the card details.
                    activity.qtdDiasTesteText.setText("Assinatura pendente");
                    Toast.makeText(activity, "Pagamento pendente: Verifique os dados do cartão informado na Play Store.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.assinarLicencaButton.setText("Mais informações");

                    activity.iniciarAtendimentoIcon.setEnabled(true);
                    activity.fecharContaButton.setEnabled(true);
                    activity.mesasEmAtendimentoIcon.setEnabled(true);
                    activity.pedidosEmPreparoIcon.setEnabled(true);
                    activity.clientesIcon.setEnabled(true);
                    // The sale-mode choice right after this line decides the final state of this
                    // control.
                    activity.vendaDiretaIcon.setEnabled(true);
                    if(AppConfig.habilitarVendaFichas){
                        activity.vendaFichaIcon.setEnabled(true);
                        activity.vendaDiretaIcon.setEnabled(false);
                    }else{
                        activity.vendaFichaIcon.setEnabled(false);
                        activity.vendaDiretaIcon.setEnabled(true);
                    }
                    activity.pedidosAguardandoEntregaIcon.setEnabled(true);
                    activity.pagamentosAbertoIcon.setEnabled(true);
                    activity.vendasIcon.setEnabled(true);
                    activity.mesasIcon.setEnabled(true);
                    activity.deliveryIcon.setEnabled(true);
                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura provisória")) {
                    // Provisional access: all features are enabled, and a label, a toast and the
                    // subscribe button remind the user to subscribe.
                    activity.qtdDiasTesteText.setText("Assinatura provisória");
                    Toast.makeText(activity, "Acesso provisório. Efetue a assinatura para que o acesso ao sistema seja normalizado.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.assinarLicencaButton.setText("Assinar licença");

                    activity.iniciarAtendimentoIcon.setEnabled(true);
                    activity.fecharContaButton.setEnabled(true);
                    activity.mesasEmAtendimentoIcon.setEnabled(true);
                    activity.pedidosEmPreparoIcon.setEnabled(true);
                    activity.clientesIcon.setEnabled(true);
                    if(AppConfig.habilitarVendaFichas){
                        activity.vendaFichaIcon.setEnabled(true);
                        activity.vendaDiretaIcon.setEnabled(false);
                    }else{
                        activity.vendaFichaIcon.setEnabled(false);
                        activity.vendaDiretaIcon.setEnabled(true);
                    }
                    activity.pedidosAguardandoEntregaIcon.setEnabled(true);
                    activity.pagamentosAbertoIcon.setEnabled(true);
                    activity.vendasIcon.setEnabled(true);
                    activity.mesasIcon.setEnabled(true);
                    activity.deliveryIcon.setEnabled(true);
                }else if(activity.licenca.getStatusAssinatura().equals("Mais 1 dia")) {
                    // The "Mais N dias" statuses turn the record back into an evaluation and push
                    // the expiry N days past the current one. For example, "Mais 3 dias" on an
                    // expiry with 2 days left leaves about 5. The screen is not updated in this
                    // call; only the saved record changes.
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    Date dataFutura = AppUtils.endOfDay(activity.licenca.getDataExpiracao());
                    dataFutura = DateFormatter.addDays(dataFutura, 1);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",dataFutura));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Mais 3 dias")) {
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    Date dataFutura = AppUtils.endOfDay(activity.licenca.getDataExpiracao());
                    dataFutura = DateFormatter.addDays(dataFutura, 3);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",dataFutura));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Mais 6 dias")) {
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    Date dataFutura = AppUtils.endOfDay(activity.licenca.getDataExpiracao());
                    dataFutura = DateFormatter.addDays(dataFutura, 6);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",dataFutura));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Adicionar 5 dias")){
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    // The "Adicionar N dias" statuses instead set the expiry from today through
                    // DateFormatter.dateFromToday, passing 4, 9 and 14 for the 5, 10 and 15 day
                    // statuses. Any time left on the old expiry is replaced, not added to.
                    ultimoDiaLicenca = DateFormatter.dateFromToday(4);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",ultimoDiaLicenca));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Adicionar 10 dias")){
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    ultimoDiaLicenca = DateFormatter.dateFromToday(9);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",ultimoDiaLicenca));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Adicionar 15 dias")){
                    status = "Em período de avaliação";
                    activity.licenca.setStatusAssinatura(status);
                    ultimoDiaLicenca = DateFormatter.dateFromToday(14);
                    activity.licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy",ultimoDiaLicenca));
                    activity.relatorioDia.salvar(activity.licenca);
                }else if(activity.licenca.getStatusAssinatura().equals("Assinatura bloqueada")){
                    // Blocked subscription: the strictest lock. It is the only branch that also
                    // disables the two configuration icons, so settings cannot be reached either.
                    activity.qtdDiasTesteText.setText("Assine a licença");
                    Toast.makeText(activity, "Clique em Assinar licença para voltar a utilizar o aplicativo.", Toast.LENGTH_LONG).show();
                    activity.assinarLicencaButton.setVisibility(View.VISIBLE);
                    activity.assinarLicencaButton.setText("Assinar licença");

                    activity.iniciarAtendimentoIcon.setEnabled(false);
                    activity.fecharContaButton.setEnabled(false);
                    activity.mesasEmAtendimentoIcon.setEnabled(false);
                    activity.pedidosEmPreparoIcon.setEnabled(false);
                    activity.clientesIcon.setEnabled(false);
                    activity.vendaDiretaIcon.setEnabled(false);
                    activity.vendaFichaIcon.setEnabled(false);
                    activity.pedidosAguardandoEntregaIcon.setEnabled(false);
                    activity.pagamentosAbertoIcon.setEnabled(false);
                    activity.vendasIcon.setEnabled(false);
                    activity.deliveryIcon.setEnabled(false);
                    activity.mesasIcon.setEnabled(false);
                    activity.configuracaoIcon.setEnabled(false);
                    activity.configuracoesIcon.setEnabled(false);
                }
    }

    /**
     * A cancelled read is ignored, so the screen keeps the state left by the last successful read.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
    }
