/*
 * Walks the vendor's list of new establishments and its spreadsheet export. Signing up as "Admin"
 * makes the main screen show the new-clients link, which opens the list; the test finds its own
 * registration there. The row buttons build WhatsApp and Instagram links and flag the
 * establishment as contacted in the database. Tapping the title writes an .xls file named with
 * today's date, which is read back with JXL to check the Admin row's columns.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.os.Environment;
import android.view.View;
import app.sales.AppConstants;
import app.util.DateFormatter;
import com.mellatra.meubarelanchonete.R;
import java.io.File;
import java.util.Date;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** The vendor's list of new establishments (P1): welcome, video and Instagram messages, the contacted mark, the spreadsheet. */
@RunWith(RobolectricTestRunner.class)
public class ListaNovosEstabelecimentosActivityTest {

    @Test
    public void vendorMessagesANewEstablishmentAndExportsTheList() throws Exception {
        // only the vendor's login sees the list on the main screen; its own registration is listed too
        ActivityPrincipal main = Store.signUp("Admin").get();
        // Kept to check the contacted flag's database path and the id column of the spreadsheet.
        String est = AppConstants.establishmentId;
        // Only the vendor's login sees this link on the main screen.
        assertTrue(main.novosClientesText.isShown());
        main.novosClientesText.performClick();
        ListaNovosEstabelecimentosActivity screen = Robolectric.buildActivity(ListaNovosEstabelecimentosActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Store.idle();
        int position = 0;
        // Rows are looked up by establishment name, not by position; if no "Admin" row exists the
        // loop runs past the end of the list and throws.
        while (!screen.establishments.get(position).getNomeEstabelecimento().equals("Admin")) {
            position++;
        }
        View row = screen.establishmentsAdapter.getView(position, null, screen.establishmentsListView);
        // The login column shows "admin" in lowercase for the "Admin" registration.
        assertEquals("admin", ((android.widget.TextView) row.findViewById(R.id.tv_login)).getText().toString());
        row.findViewById(R.id.bt_enviar_mensagem).performClick();
        Store.idle();
        // The first message button marks the establishment as contacted under
        // novosBarLanchonete/<id>/enviouMensagem.
        assertEquals(true, read("novosBarLanchonete/" + est + "/enviouMensagem").getValue());
        String link = shadowOf(screen).getNextStartedActivity().getData().toString();
        // The welcome link goes to the registration's phone with the owner greeting as its text.
        assertTrue(link, link.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Olá, Dono!"));
        row.findViewById(R.id.bt_enviar_mensagem2).performClick();
        link = shadowOf(screen).getNextStartedActivity().getData().toString();
        assertTrue(link, link.contains("&text=Olá!\n\nTudo bem?"));
        row.findViewById(R.id.iv_mensagem_instagram).performClick();
        link = shadowOf(screen).getNextStartedActivity().getData().toString();
        assertTrue(link, link.contains("https://www.instagram.com/"));

        // Tapping the title exports the list; idle lets the write finish before the toast is read.
        screen.clientsTitleView.performClick();
        Store.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Arquivo criado na pasta"));
        // The file name carries today's date as dd-MM-yy, so it matches only when read on the same
        // day as written.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS
                + "/Meu Bar e Lanchonete/Relatórios/Clientes Bar e Lanchonete " + DateFormatter.format("dd-MM-yy", new Date()) + ".xls");
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // The Admin row is found by its name cell, and the other columns are read on the same row.
        int line = sheet.findCell("Admin").getRow();
        // Column 1 holds the part of the establishment id after its last '-'.
        assertEquals(est.substring(est.lastIndexOf('-') + 1), sheet.getCell(1, line).getContents());
        assertEquals("admin@mail.example", sheet.getCell(3, line).getContents());
        assertEquals("Campinas", sheet.getCell(5, line).getContents());
    }
}
