/*
 * Shows scheduled equipment revisions and offers actions on each row. getView fills a freshly
 * inflated row from the revision at its position and colors the due date by the days left, counted
 * from when the adapter was built. It hides the WhatsApp button when the phone is too short and
 * the print button when no printer is configured. The print button writes a revision slip to the
 * shared ReceiptPrinter stream and reconnects once if the printer does not answer. The WhatsApp
 * button sends a reminder, and renew and delete open confirmation dialogs whose listeners receive
 * the adapter itself. Each handler first sets selectedRevision to its own row's entry.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.store.RevisaoRepository;
import app.order.print.ScheduledReview;
import app.util.DateFormatter;
import app.config.AppConfig;
import app.util.CellFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public final class ScheduledRevisionAdapter extends ArrayAdapter<ScheduledReview> {

    public Activity activity;
    public Context context;
    /**
     * Set for every rendered row and again by each click handler. After rendering it names the
     * last row drawn; only a handler's reassignment makes it point at the clicked row.
     */
    public ScheduledReview selectedRevision;
    public ArrayList<ScheduledReview> revisions;
    /**
     * Shared across clicks. Each renew or delete click replaces it with a new builder for its own
     * dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    public RevisaoRepository formatter;
    /**
     * Captured once in the constructor, so day counts are measured from when the adapter was
     * created, not from each render.
     */
    public Date now;
    public ScheduledRevisionAdapter(Context context, ArrayList<ScheduledReview> revisions, Activity activity) {
        super(context, 0, revisions);
        this.context = context;
        this.activity = activity;
        this.revisions = revisions;
        this.formatter = new RevisaoRepository();
        this.now = new Date();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RevisionViewHolder holder = new RevisionViewHolder();

        View currentItemView = layoutInflater.inflate(R.layout.lista_revisao_programada,parent ,false);
        holder.itemText = currentItemView.findViewById(R.id.tv_item_revisao_programada);
        holder.descriptionText = currentItemView.findViewById(R.id.tv_descricao_revisao_programada);
        holder.scheduledText = currentItemView.findViewById(R.id.tv_data_agendamento_revisao);
        holder.periodText = currentItemView.findViewById(R.id.tv_periodo_revisao_programada);
        holder.technicianText = currentItemView.findViewById(R.id.tv_tecnico_revisao_programada);
        holder.phoneText = currentItemView.findViewById(R.id.tv_telefone_revisao_programada);
        holder.dateText = currentItemView.findViewById(R.id.tv_data_revisao_programada);
        holder.printButton = currentItemView.findViewById(R.id.bt_imprimir_revisao_programada);
        holder.whatsappButton = currentItemView.findViewById(R.id.bt_enviar_whatsapp);
        holder.renewButton = currentItemView.findViewById(R.id.bt_renovar_revisao_programada);
        holder.deleteButton = currentItemView.findViewById(R.id.bt_excluir_revisao_programada);

        selectedRevision = revisions.get(position);

        holder.itemText.setText(selectedRevision.getItem() + "");
        holder.descriptionText.setText(selectedRevision.getDescricao() + "");
        holder.scheduledText.setText("Progr. em: " + selectedRevision.getDataDoAgendamento());
        holder.periodText.setText(" - Período: " + selectedRevision.getPeriodoAgendamento());
        holder.technicianText.setText("Técnico: " + selectedRevision.getTecnico());
        holder.phoneText.setText("Telefone: " + selectedRevision.getTelefone());
        holder.dateText.setText(selectedRevision.getDataAgendada());

        // The revision timestamp must follow the pattern "dd/MM/yyyy - HH:mm:ss" to be parsed.
        Date revisionDate = DateFormatter.parse("dd/MM/yyyy - HH:mm:ss", selectedRevision.getDataRevisao());
        // Divides the millisecond difference by 86400000, one day, and truncates toward zero. For
        // example, 5.6 days ahead gives 5, and both 20 hours ahead and 20 hours past give 0.
        int daysToRevision = (int) ((revisionDate.getTime() - now.getTime()) / 86400000L);

        // From 3 to 7 days the date is yellow. Anything below 3, past dates included, is red. More
        // than 7 days keeps the layout's default color.
        if (daysToRevision <= 7) { // coloca em vermelho ou amarelo quando faltar até uma semana para a revisão
            if (daysToRevision >= 3)
                holder.dateText.setTextColor(context.getResources().getColor(R.color.amareloBotaoComprar)); // amarelo
            else
                holder.dateText.setTextColor(context.getResources().getColor(R.color.vermelhoAlvorada)); // vermelho
        }

        // A formatted number such as "(11) 1234-5678" has exactly 14 characters. A null or shorter
        // phone hides the button, and INVISIBLE keeps its space in the row.
        if (selectedRevision.getTelefone() == null || selectedRevision.getTelefone().length() < 14) // no mínimo terá 14 caracteres entre os parenteses, hífen e espaço
            holder.whatsappButton.setVisibility(View.INVISIBLE);

        // The click listener below is still attached. The hidden button cannot be pressed, so
        // printing stays out of reach when no printer is set.
        if (!AppConfig.printerConfigured)
            holder.printButton.setVisibility(View.INVISIBLE);

        holder.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the entry by captured position, because selectedRevision may point at
                // another row.
                selectedRevision = revisions.get(position);

                OutputStream outputStream = app.sales.ReceiptPrinter.stream;
                try {
                    // The stream is stored in ReceiptPrinter.stream, the field flushed at the end.
                    // If PrinterConnection.socket is null, this call throws NullPointerException,
                    // which the second catch logs.
                    outputStream = app.sales.PrinterConnection.socket.getOutputStream();
                    app.sales.ReceiptPrinter.stream = outputStream;

                    // se a impressora não responder, reabre a conexão
                    if (!app.sales.ReceiptPrinter.initPrinter()) {
                        // When initPrinter returns false, the socket is closed, reconnected and
                        // its new stream stored. initPrinter is not checked again, so there is a
                        // single retry.
                        app.sales.PrinterConnection.socket.close();
                        app.sales.PrinterConnection.connect();
                        outputStream = app.sales.PrinterConnection.socket.getOutputStream();
                        app.sales.ReceiptPrinter.stream = outputStream;
                    }

                    app.sales.ReceiptPrinter.printLine(">> REVISAO DE EQUIPAMENTO <<", 3, 1);
                    app.sales.ReceiptPrinter.initPrinter();
                    app.sales.ReceiptPrinter.newLine();
                    app.sales.ReceiptPrinter.printLine("Equipamento: " + app.sales.ReceiptPrinter.removeAccents(selectedRevision.getItem()), 3, 1);
                    app.sales.ReceiptPrinter.printLine("", 1, 0);

                    String text = "Data revisao: " + selectedRevision.getDataAgendada();
                    app.sales.ReceiptPrinter.writeText(text);
                    // The technician and phone lines are written only when non-null and non-empty.
                    // Each starts with a newline so it follows the date line.
                    if (selectedRevision.getTecnico() != null && !selectedRevision.getTecnico().isEmpty()) {
                        text = "\nTecnico: " + app.sales.ReceiptPrinter.removeAccents(selectedRevision.getTecnico());
                        app.sales.ReceiptPrinter.writeText(text);
                    }
                    if (selectedRevision.getTelefone() != null && !selectedRevision.getTelefone().isEmpty()) {
                        text = "\nTelefone: " + selectedRevision.getTelefone();
                        app.sales.ReceiptPrinter.writeText(text);
                    }
                    app.sales.ReceiptPrinter.newLine();
                    app.sales.ReceiptPrinter.newLine();
                    app.sales.ReceiptPrinter.printLine(app.sales.ReceiptPrinter.repeatText("-"), 1, 1);
                    app.sales.ReceiptPrinter.newLine();
                    app.sales.ReceiptPrinter.newLine();
                    app.sales.ReceiptPrinter.initPrinter();
                    // The paper is cut only when AppConfig.cutPaperEnabled is set. The flush then
                    // pushes everything written to the printer.
                    if (AppConfig.cutPaperEnabled)
                        app.sales.ReceiptPrinter.cutPaper();
                    app.sales.ReceiptPrinter.stream.flush();
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRevision = revisions.get(position);

                // The stored phone text is used as it is, with 55 prefixed.
                String to = "55" + selectedRevision.getTelefone();
                StringBuilder message = new StringBuilder();
                if (selectedRevision.getTecnico() != null && !selectedRevision.getTecnico().isEmpty())
                    message.append("Oi, *" + selectedRevision.getTecnico() + "*! Tudo bem?");
                else
                    message.append("Oi, tudo bem?");

                message.append("\n\nA revisão do(a) *" + selectedRevision.getItem() + "* está agendada para _" + selectedRevision.getDataAgendada() + "_." + "\n\nPodemos aguardar por você nessa data?" + "\n\nObrigado pela atenção!" + "\n\n*");

                // The final text is built by CellFormatter.appendTwice from the builder,
                // AppConfig.mensagemRecibo and an asterisk. The toast reports only whether
                // WhatsAppSender.send returned true.
                String text = CellFormatter.appendTwice(message, AppConfig.mensagemRecibo, "*");

                if (app.auth.WhatsAppSender.send(to, text, activity))
                    Toast.makeText(activity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
            }
        });

        holder.renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRevision = revisions.get(position);

                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Renovar revisão");
                // "em " is removed from the period for the question, so a period "em 6 meses"
                // reads "por mais 6 meses?".
                dialogBuilder.setMessage("Deseja renovar a revisão programada deste item por mais " + selectedRevision.getPeriodoAgendamento().replace("em ","") + "? ");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // AgendarRevisaoListener receives the adapter with selectedRevision already set to
                // this row.
                dialogBuilder.setPositiveButton("Sim", new AgendarRevisaoListener(ScheduledRevisionAdapter.this));
                dialogBuilder.setNegativeButton("Não", new ConfirmNoOpListener());
                dialogBuilder.show();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRevision = revisions.get(position);

                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Excluir revisão");
                dialogBuilder.setMessage("Deseja apagar esta revisão programada?");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // RemoverAgendamentoListener receives the adapter with selectedRevision already
                // set to this row, the same way as for renewal.
                dialogBuilder.setPositiveButton("Sim", new RemoverAgendamentoListener(ScheduledRevisionAdapter.this));
                dialogBuilder.setNegativeButton("Não",new IgnorarDialogListener());
                dialogBuilder.show();
            }
        });

        currentItemView.setTag(holder);
        return currentItemView;
    }

}
