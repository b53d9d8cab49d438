/*
 * Tests of the scheduled equipment review screen: checking the form, saving, editing, searching,
 * renewing, deleting, printing a ticket and opening a WhatsApp message. open signs up a fresh
 * establishment and builds the screen; register fills every field, picks a period by spinner
 * position and presses the register button. stored reads back what the database holds for a list
 * row, found by that row's id, and inDays formats today plus a number of days as dd/MM/yyyy to
 * compare scheduled dates. The period positions seen here are 1 for ten days and 2 for fifteen,
 * while position 0 counts as no period chosen.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.view.View;
import app.order.print.ScheduledReview;
import app.sales.AppConstants;
import app.util.DateFormatter;
import com.mellatra.meubarelanchonete.R;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** Scheduled equipment review (O1-O4): register, update and search, renew, delete, print its ticket, message the technician. */
@RunWith(RobolectricTestRunner.class)
public class RevisaoProgramadaActivityTest {

    private static RevisaoProgramadaActivity open(String name) {
        Store.signUp(name);
        RevisaoProgramadaActivity screen = Robolectric.buildActivity(RevisaoProgramadaActivity.class).setup().get();
        Store.idle();
        return screen;
    }

    private static void register(RevisaoProgramadaActivity screen, String item, String technician, String phone, int period) {
        screen.nomeItemInput.setText(item);
        screen.descricaoInput.setText("Limpeza do " + item);
        screen.tecnicoInput.setText(technician);
        screen.telefoneInput.setText(phone);
        screen.periodoSpinner.setSelection(period);
        screen.cadastrarButton.performClick();
        Store.idle();
    }

    private static ScheduledReview stored(RevisaoProgramadaActivity screen, int row) {
        String id = screen.revisoes.get(row).getId();
        // Reviews are stored under the establishment id, then "revisaoProgramada", then the
        // review's id.
        return read(AppConstants.establishmentId + "/revisaoProgramada/" + id).getValue(ScheduledReview.class);
    }

    private static String inDays(int days) {
        // Counts from the current date, as the screen does when it schedules.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        return DateFormatter.format("dd/MM/yyyy", date.getTime());
    }

    @Test
    public void registerUpdateAndSearchReviews() {
        RevisaoProgramadaActivity screen = open("Bar Revisao");
        // Position 0 is refused first, before the technician and phone are checked.
        register(screen, "Freezer", "", "", 0);
        assertEquals("Escolha o período até a próxima revisão", ShadowToast.getTextOfLatestToast());
        // A named technician without a phone is refused, and nothing is saved, so the list stays
        // empty.
        register(screen, "Freezer", "Ar Frio", "", 1);
        assertEquals("Informe um número de telefone para contato com o técnico", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.revisoes.isEmpty());

        register(screen, "Freezer", "Ar Frio", "11987654321", 1);
        assertEquals("Revisão programada cadastrada", ShadowToast.getTextOfLatestToast());
        ScheduledReview review = stored(screen, 0);
        assertEquals("Freezer", review.getItem());
        // The eleven digits are saved formatted as "(11) 98765-4321".
        assertEquals("(11) 98765-4321", review.getTelefone());
        assertEquals("em 10 dias", review.getPeriodoAgendamento());
        assertEquals(inDays(10), review.getDataAgendada());

        // Tapping a row loads it into the form and switches the button to updating.
        screen.revisoesListView.performItemClick(null, 0, 0);
        assertEquals("Atualizar", screen.cadastrarButton.getText().toString());
        screen.descricaoInput.setText("Troca do gás");
        screen.cadastrarButton.performClick();
        Store.idle();
        assertEquals("Revisão programada atualizada", ShadowToast.getTextOfLatestToast());
        ScheduledReview updated = stored(screen, 0);
        assertEquals(review.getId(), updated.getId());
        assertEquals("Troca do gás", updated.getDescricao());
        // An update keeps the review's id and its review date.
        assertEquals(review.getDataRevisao(), updated.getDataRevisao());

        // With no technician named, an empty phone is accepted, so this review is saved.
        register(screen, "Chopeira", "", "", 4);
        assertEquals(2, screen.revisoes.size());
        // Searching makes the item field filter the list: "Cho" leaves only "Chopeira".
        screen.pesquisarCheckBox.performClick();
        screen.nomeItemInput.setText("Cho");
        Store.idle();
        assertEquals(1, screen.revisoes.size());
        assertEquals("Chopeira", screen.revisoes.get(0).getItem());
    }

    @Test
    public void renewAndDeleteAReview() {
        RevisaoProgramadaActivity screen = open("Bar Renovar");
        register(screen, "Coifa", "", "", 1);
        ScheduledReview review = stored(screen, 0);
        // Builds the row view for item 0 so its buttons can be pressed.
        View row = screen.revisoesAdapter.getView(0, null, screen.revisoesListView);
        row.findViewById(R.id.bt_renovar_revisao_programada).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        ScheduledReview renewed = stored(screen, 0);
        // Renewal makes the old due date, ten days ahead, the new scheduling date, and sets the
        // due date ten days after it, twenty days from today.
        assertEquals(review.getDataAgendada(), renewed.getDataDoAgendamento());
        assertEquals(inDays(20), renewed.getDataAgendada());

        row = screen.revisoesAdapter.getView(0, null, screen.revisoesListView);
        row.findViewById(R.id.bt_excluir_revisao_programada).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertFalse(read(AppConstants.establishmentId + "/revisaoProgramada/" + review.getId()).exists());
        assertTrue(screen.revisoes.isEmpty());
    }

    @Test
    public void printTheTicketAndMessageTheTechnician() throws Exception {
        RevisaoProgramadaActivity screen = open("Bar Ticket");
        // A Bluetooth socket standing in for the printer; impresso reads back what the ticket
        // wrote to it.
        BluetoothSocket socket = Atendimento.impressora();
        register(screen, "Máquina de gelo", "Gelo Bom", "11987654321", 2);
        View row = screen.revisoesAdapter.getView(0, null, screen.revisoesListView);
        row.findViewById(R.id.bt_imprimir_revisao_programada).performClick();
        String ticket = Atendimento.impresso(socket);
        assertTrue(ticket, ticket.contains(">> REVISAO DE EQUIPAMENTO <<"));
        // The ticket prints "Maquina", without the accent.
        assertTrue(ticket, ticket.contains("Equipamento: Maquina de gelo"));
        assertTrue(ticket, ticket.contains("Data revisao: " + inDays(15)));
        assertTrue(ticket, ticket.contains("Tecnico: Gelo Bom"));

        row.findViewById(R.id.bt_enviar_whatsapp).performClick();
        String link = shadowOf(screen).getNextStartedActivity().getData().toString();
        // The phone is sent as digits with a 55 prefix, and the technician's name is wrapped in
        // asterisks.
        assertTrue(link, link.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Oi, *Gelo Bom*! Tudo bem?"));
        assertTrue(link, link.contains("*Máquina de gelo* está agendada para _" + inDays(15) + "_"));
    }
}
