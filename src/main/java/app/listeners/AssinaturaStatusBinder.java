/*
 * Realtime database listener that lays out the subscription screen from the stored subscription
 * record. On each change it stores the record on the activity and writes the monthly price. It
 * then picks one of seven branches by the exact status text. Offer layouts show the price and
 * enable the subscribe and pay-less buttons, thank-you layouts hide them, and a pending layout
 * swaps the cancellation notice for an overdue warning. A cancelled read is ignored, so the screen
 * keeps whatever it last showed.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.AssinaturaActivity;

import app.order.print.SubscriptionPurchase;

public final class AssinaturaStatusBinder implements ValueEventListener {

    public final AssinaturaActivity activity;

    public AssinaturaStatusBinder(AssinaturaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // The record is kept on the activity for the rest of the screen to read. A missing node
        // gives null here, and since every branch calls equals on getStatusAssinatura(), a null
        // record or a null status makes the checks below throw.
        activity.subscriptionRecord = dataSnapshot.getValue(SubscriptionPurchase.class);
        // The price text is written for every status, before the status is checked, though only
        // the offer branches leave it visible; the number becomes text by plain concatenation,
        // with no number formatting.
        activity.valorTextView.setText("" + activity.subscriptionRecord.getValorMensal());

        // Statuses are matched by exact, case-sensitive text. A status matching no branch changes
        // nothing but the price text above, leaving every other view as the previous snapshot or
        // the layout left it.
        if (activity.subscriptionRecord.getStatusAssinatura().equals("Em período de avaliação")) {
            // Offer layout, repeated in the expired and no-subscription branches: the currency,
            // cents, per-month and price views and both buttons are shown and enabled, and the
            // help text is aligned to the end.
            activity.statusTextView.setText("Em período de avaliação");
            activity.pendingNoticeTextView.setText("");
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.assinarTextView.setText("Assine agora! Apenas");
            activity.sifraoTextView.setVisibility(View.VISIBLE);
            activity.centavosTextView.setVisibility(View.VISIBLE);
            activity.porMesTextView.setVisibility(View.VISIBLE);
            activity.valorTextView.setVisibility(View.VISIBLE);
            activity.assinarButton.setVisibility(View.VISIBLE);
            activity.assinarButton.setEnabled(true);
            activity.pagarMenosButton.setVisibility(View.VISIBLE);
            activity.pagarMenosButton.setEnabled(true);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        } else if (activity.subscriptionRecord.getStatusAssinatura().equals("Assinatura confirmada")) {
            activity.statusTextView.setText("Assinatura confirmada");
            // The notice is cleared here and then set again two lines below; only the second text
            // remains.
            activity.pendingNoticeTextView.setText("");
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.pendingNoticeTextView.setText("* Para evitar algum problema com o pagamento da mensalidade, lembre-se que é importante manter o cartão de crédito cadastrado como Forma de pagamento na Play Store.");
            activity.assinarTextView.setText("Obrigado!");
            // From here on, each non-offer branch hides the price views, hides and disables both
            // buttons, and centres the help text.
            activity.sifraoTextView.setVisibility(View.INVISIBLE);
            activity.centavosTextView.setVisibility(View.INVISIBLE);
            activity.porMesTextView.setVisibility(View.INVISIBLE);
            activity.valorTextView.setVisibility(View.INVISIBLE);
            activity.assinarButton.setVisibility(View.INVISIBLE);
            activity.assinarButton.setEnabled(false);
            activity.pagarMenosButton.setVisibility(View.INVISIBLE);
            activity.pagarMenosButton.setEnabled(false);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else if (activity.subscriptionRecord.getStatusAssinatura().equals("Processando assinatura")) {
            // Same layout as the confirmed status, except that the notice stays empty.
            activity.statusTextView.setText("Processando assinatura");
            activity.pendingNoticeTextView.setText("");
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.assinarTextView.setText("Obrigado!");
            activity.sifraoTextView.setVisibility(View.INVISIBLE);
            activity.centavosTextView.setVisibility(View.INVISIBLE);
            activity.porMesTextView.setVisibility(View.INVISIBLE);
            activity.valorTextView.setVisibility(View.INVISIBLE);
            activity.assinarButton.setVisibility(View.INVISIBLE);
            activity.assinarButton.setEnabled(false);
            activity.pagarMenosButton.setVisibility(View.INVISIBLE);
            activity.pagarMenosButton.setEnabled(false);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else if (activity.subscriptionRecord.getStatusAssinatura().equals("Assinatura efetivada")) {
            activity.statusTextView.setText("Assinatura efetivada");
            activity.pendingNoticeTextView.setText("\n\n\n\n\n* Caso tenha optado pela assinatura via Play Store, lembre-se de manter um cartão de crédito cadastrado como Forma de Pagamento.");
            // Only this branch changes the notice's alignment, so snapshots that follow with
            // another status leave it centred.
            activity.pendingNoticeTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.assinarTextView.setText("Obrigado!");
            activity.sifraoTextView.setVisibility(View.INVISIBLE);
            activity.centavosTextView.setVisibility(View.INVISIBLE);
            activity.porMesTextView.setVisibility(View.INVISIBLE);
            activity.valorTextView.setVisibility(View.INVISIBLE);
            activity.assinarButton.setVisibility(View.INVISIBLE);
            activity.assinarButton.setEnabled(false);
            activity.pagarMenosButton.setVisibility(View.INVISIBLE);
            activity.pagarMenosButton.setEnabled(false);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else if (activity.subscriptionRecord.getStatusAssinatura().equals("Assinatura expirada")) {
            activity.statusTextView.setText("Assinatura expirada");
            activity.pendingNoticeTextView.setText("");
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.assinarTextView.setText("Assine agora! Apenas");
            activity.sifraoTextView.setVisibility(View.VISIBLE);
            activity.centavosTextView.setVisibility(View.VISIBLE);
            activity.porMesTextView.setVisibility(View.VISIBLE);
            activity.valorTextView.setVisibility(View.VISIBLE);
            activity.assinarButton.setVisibility(View.VISIBLE);
            activity.assinarButton.setEnabled(true);
            activity.pagarMenosButton.setVisibility(View.VISIBLE);
            activity.pagarMenosButton.setEnabled(true);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        } else if (activity.subscriptionRecord.getStatusAssinatura().equals("Assine a licença")) {
            // The stored value "Assine a licença" is shown as "Sem assinatura", and the heading
            // omits the "Apenas" that the trial and expired branches show before the price.
            activity.statusTextView.setText("Sem assinatura");
            activity.pendingNoticeTextView.setText("");
            activity.cancelNoticeTextView.setVisibility(View.VISIBLE);
            activity.assinarTextView.setText("Assine agora!");
            activity.sifraoTextView.setVisibility(View.VISIBLE);
            activity.centavosTextView.setVisibility(View.VISIBLE);
            activity.porMesTextView.setVisibility(View.VISIBLE);
            activity.valorTextView.setVisibility(View.VISIBLE);
            activity.assinarButton.setVisibility(View.VISIBLE);
            activity.assinarButton.setEnabled(true);
            activity.pagarMenosButton.setVisibility(View.VISIBLE);
            activity.pagarMenosButton.setEnabled(true);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        } else if ((activity.subscriptionRecord.getStatusAssinatura().equals("Assinatura pendente"))
                || activity.subscriptionRecord.getStatusAssinatura().equals("Assinatura pendente2")) {
            // Both stored pending values lead to the same screen. This is the one branch that
            // hides the cancellation notice and puts the overdue message in the notice field
            // instead.
            activity.statusTextView.setText("Assinatura pendente");
            activity.cancelNoticeTextView.setVisibility(View.INVISIBLE);
            activity.pendingNoticeTextView.setText("O pagamento da mensalidade está em atraso.\n\n" +
                    "Caso tenha efetuado a assinatura diretamente via app, verifique os dados do cartão cadastrado na Play Store. " +
                    "Caso tenha efetuado a assinatura via e-mail ou WhatsApp, entre em contato com nosso atendimento.\n\n" +
                    "Por causa dessa pendência, sua assinatura pode ser cancelada a qualquer momento.\n\n" +
                    "WhatsApp: (00) 90000-0000\nE-mail: atendimento@suporte.example");
            activity.assinarTextView.setText("Atenção!");
            activity.sifraoTextView.setVisibility(View.INVISIBLE);
            activity.centavosTextView.setVisibility(View.INVISIBLE);
            activity.porMesTextView.setVisibility(View.INVISIBLE);
            activity.valorTextView.setVisibility(View.INVISIBLE);
            activity.assinarButton.setVisibility(View.INVISIBLE);
            activity.assinarButton.setEnabled(false);
            activity.pagarMenosButton.setVisibility(View.INVISIBLE);
            activity.pagarMenosButton.setEnabled(false);
            activity.duvidasTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }
}
