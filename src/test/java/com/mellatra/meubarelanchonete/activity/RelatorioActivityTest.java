/*
 * Tests of the cash report screen, daily and by period, as text, as a printout and as a shared
 * spreadsheet. Before each test a new establishment is signed up, and its open register gets two
 * closed tabs and one expense. segundoCaixa adds an employee and a newer register holding that
 * employee's sale with a commission. abrir builds the screen and finds the register list, and
 * gerar clicks list rows, presses generate and returns the message of the latest dialog. The money
 * checks follow from the fixture: 20,00 in cash plus 30,00 on credit, 12,50 in expenses, and in
 * the second register 40,00 by PIX with a 4,00 commission.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.mellatra.meubarelanchonete.R;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.DespesaRepository;
import app.config.AppConfig;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.order.print.Tab;
import app.sales.AppState;
import history.HistoricoSaver;
import testsupport.Store;

/** The cash report, computed from the tabs closed in a register, its expenses and the staff. */
@RunWith(RobolectricTestRunner.class)
public class RelatorioActivityTest {

    /**
     * Counts the establishments signed up by this class, so each test gets a different
     * establishment name.
     */
    static int bares;
    ActivityPrincipal main;
    CashRegister caixa;
    String dono;
    /** Accounts live as long as the process: each test signs up its own employee. */
    String caio = "Caio " + bares;

    /** The new establishment's register: a table paid in cash, a direct sale by credit card, ice bought. */
    @Before
    public void closeTwoTabs() {
        main = Store.signUp("Bar Relatorio " + ++bares).get();
        // The register open for the new establishment; its identifier and opening date are reused
        // for the expense and in the assertions.
        caixa = AppConfig.caixa;
        dono = AppState.establishmentId;
        Atendimento.produto("Cerveja", 10.0, "Bebida", false);
        // The tab's values are set in three payment slots: this one is 20,00 in cash and runs
        // under an hour, and the next is 30,00 on credit.
        Contas.fechar("1", "Mesa", dono, AppState.cashierId, "00:45:10", 20.0, 0, 0);
        Contas.fechar("2", "Venda direta", dono, AppState.cashierId, "00:05:00", 0, 30.0, 0);
        ExpenseRecord despesa = new ExpenseRecord();
        despesa.setDescricao("Gelo");
        despesa.setValor(12.5);
        despesa.setCaixa(caixa.getIdentificador());
        // The expense carries the register's identifier and opening date, so it is reported with
        // that register under that date.
        despesa.setData(caixa.getDataAbertura());
        new DespesaRepository().create(despesa);
    }

    /** A newer register, where Caio's counter sale is paid by PIX with a commission of 4,00. */
    void segundoCaixa() throws InterruptedException {
        Store.addEmployee(caio, Store.email(caio), R.id.rb_funcionario_comum_novo_funcionario);
        // Registers are ordered by their opening time, to the second.
        Thread.sleep(1100);
        Store.openRegister(main, "50");
        // Opened by Caio, with 40,00 in the third slot, which the reports show as PIX.
        Tab balcao = Contas.fechar("3", "Venda balcão", caio, Store.email(caio), "01:15:00", 0, 0, 40.0);
        // The commission is set on the returned tab, and the tab is then saved through
        // HistoricoSaver.
        balcao.setComissao(4.0);
        new HistoricoSaver().save(balcao);
    }

    RelatorioActivity activity;
    ListView caixas;

    void abrir() {
        activity = Robolectric.buildActivity(RelatorioActivity.class).setup().get();
        Store.idle();
        // The list of registers, newest first; gerar's row numbers index into it.
        caixas = activity.findViewById(R.id.lv_caixas_relatorio);
    }

    /** Clicks the list rows in turn, generates the report and returns the text it shows. */
    String gerar(int... linhas) {
        for (int linha : linhas) {
            Shadows.shadowOf(caixas).performItemClick(linha);
        }
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        Store.idle();
        // Reads the latest alert dialog, which is the one the generate click opened.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theDailyReportTotalsTheRegistersTabsAndExpensesAndPrints() throws Exception {
        abrir();
        // Pressing generate before any register is chosen only shows a toast.
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        assertEquals("Selecione o caixa inicial para gerar o relatório", ShadowToast.getTextOfLatestToast());

        // Asks for a spreadsheet, so generating also starts a chooser to share the file.
        activity.findViewById(R.id.cb_criar_planilha).performClick();
        String relatorio = gerar(0);
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        Workbook planilha = Workbook.getWorkbook(new File(activity.spreadsheet.filePath));
        Sheet historico = planilha.getSheet("Relatório diário");
        assertEquals("Mesa 3", historico.getCell(0, 2).getContents());
        assertEquals("30,00", historico.getCell(12, 3).getContents());
        Sheet resumo = planilha.getSheet("Resumo");
        assertEquals("Lucro Líquido", resumo.getCell(0, resumo.getRows() - 1).getContents());
        assertEquals("R$ 37,50", resumo.getCell(1, resumo.getRows() - 1).getContents());

        // Worked total: 20,00 in cash plus 30,00 on credit gives 50,00 over the two tabs.
        assertTrue(relatorio, relatorio.contains("Qtd contas registradas: 2\nQtd pessoas atendidas: 4\nTotal: R$ 50,00"));
        assertTrue(relatorio.contains("Em espécie: R$ 20,00\nCrédito: R$ 30,00"));
        assertTrue(relatorio.contains("Até 1 hora: 1\n> Valor: R$ 20,00"));
        assertTrue(relatorio.contains("====== Produtos vendidos ======\n\n>> Cerveja\nQuantidade: 4\nTotal: R$ 40,00\nCusto total: R$ 20,00"));
        assertTrue(relatorio.contains(">> Bebida alcoólica\nQuantidade: 4\nValor arrecadado: R$ 50,00"));
        assertTrue(relatorio.contains(" > Gelo\n > " + caixa.getDataAbertura().replace("-", "/") + "\n > R$ 12,50"));
        // Cash left in the register: 20,00 in cash minus 12,50 of ice gives 7,50; net profit is
        // 50,00 minus 12,50, so 37,50.
        assertTrue(relatorio.contains("Total em despesas: R$ 12,50\n-----------------\nTotal caixa em espécie: R$ 7,50"));
        assertTrue(relatorio.contains("Lucro líquido: R$ 37,50"));

        // Created before the dialog's print button is pressed; texto() then returns what that
        // print produced.
        Impressora impressora = new Impressora();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        String texto = impressora.texto();
        assertTrue(texto, texto.contains("Relatorio Diario"));
        // The printout drops accents, writes "RS" and pads the label to a fixed column.
        assertTrue(texto.contains("Lucro liquido:          RS 37,50"));

        // Simplified: no line for each tab; and a second report does not add to the first one's totals.
        activity.findViewById(R.id.cb_relatorio_simplificado_caixa).performClick();
        // Reuses the register selected earlier and toggles the simplified mode on.
        relatorio = gerar();
        assertFalse(relatorio.contains("Atendimento:"));
        assertTrue(relatorio, relatorio.contains("Qtd contas registradas: 2\nQtd pessoas atendidas: 4\nTotal: R$ 50,00"));
    }

    @Test
    public void thePeriodReportAddsUpEveryRegisterAndSharesItsSheet() throws Exception {
        // Keeps the first register before segundoCaixa opens a newer one.
        CashRegister primeiro = caixa;
        segundoCaixa();
        abrir();
        // In period mode the same checkbox is labelled "Detalhado", so clicking it below asks for
        // the detailed report.
        activity.findViewById(R.id.rb_relatorio_caixa_por_periodo).performClick();
        assertEquals("Detalhado", ((CheckBox) activity.findViewById(R.id.cb_relatorio_simplificado_caixa)).getText());
        // Row 1, the older register, becomes the initial one; generating without a final register
        // is refused.
        Shadows.shadowOf(caixas).performItemClick(1);
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        assertEquals("Selecione o caixa final para gerar o relatório", ShadowToast.getTextOfLatestToast());
        // Detailed: the history of every tab goes to the sheet, so the sheet is checked too.
        activity.findViewById(R.id.cb_relatorio_simplificado_caixa).performClick();

        // Row 0, the newest register, completes the period.
        String relatorio = gerar(0);
        // The first five characters of the opening date, the day part shown in each register's
        // line.
        String dia = primeiro.getDataAbertura().substring(0, 5);
        // One line a register, newest first.
        assertTrue(relatorio, relatorio.contains(": R$ 40,00\n Aberto por: " + dono + "\n " + dia + " - "));
        assertTrue(relatorio.contains(": R$ 50,00\n Aberto por: " + dono + "\n---"));
        assertTrue(relatorio.contains("Em especie: RS 20,00\nCredito: RS 30,00\nPIX: RS 40,00"));
        // The commission of each employee who opened tabs.
        assertTrue(relatorio.contains(">> " + dono + "\nQtd contas: 2\nComissao:     RS 0,00"));
        assertTrue(relatorio.contains(">> " + caio + "\nQtd contas: 1\nComissao:     RS 4,00"));
        assertTrue(relatorio.contains("Descricao: Gelo"));
        // 20,00 + 30,00 + 40,00 = 90,00 across both registers.
        assertTrue(relatorio.contains("Total: RS 90,00"));
        // 90,00 minus 12,50 of expenses and minus Caio's 4,00 commission gives 73,50.
        assertTrue(relatorio.contains("Total em despesas: RS 12,50\n-----------------\nLucro liquido: RS 73,50"));

        Impressora impressora = new Impressora();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertTrue(impressora.texto().contains("Lucro liquido: RS 73,50"));

        Intent compartilhar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartilhar.getAction());
        Workbook planilha = Workbook.getWorkbook(new File(activity.spreadsheet.filePath));
        Sheet resumo = planilha.getSheet(0);
        assertEquals(primeiro.getDataAbertura(), resumo.getCell(0, 2).getContents());
        assertEquals("40,00", resumo.getCell(2, 2).getContents());
        assertEquals("50,00", resumo.getCell(2, 3).getContents());
        // The detailed history lists the newest tab first, Caio's counter sale, then the first
        // register's table.
        Sheet historico = planilha.getSheet("Histórico completo");
        assertEquals("Venda balcão", historico.getCell(0, 2).getContents());
        assertEquals("Mesa 3", historico.getCell(0, 3).getContents());
    }

    @Test
    public void anEmployeesReportCountsOnlyTheTabsTheyOpened() throws Exception {
        segundoCaixa();
        abrir();
        Spinner funcionarios = activity.findViewById(R.id.sp_relatorio_caixa_funcionarios);
        // The employee filter is shown to the owner who signed up.
        assertEquals(View.VISIBLE, funcionarios.getVisibility());
        int posicao = activity.employeeNames.indexOf(caio);
        funcionarios.setSelection(3 - posicao);
        Store.idle();

        // Row 1 is the first register, which holds the owner's two tabs, 50,00 in all.
        String diario = gerar(1);
        assertTrue(diario, diario.contains("Funcionário: " + dono));
        assertTrue(diario.contains("Qtd contas registradas: 2\nTotal: R$ 50,00"));

        // A general period report first, with its expenses; then Caio's, over both registers.
        funcionarios.setSelection(0);
        Store.idle();
        activity.findViewById(R.id.rb_relatorio_caixa_por_periodo).performClick();
        // Both registers are chosen as the period, without the employee filter.
        gerar(0, 1);
        funcionarios.setSelection(posicao);
        Store.idle();
        // Clears the initial register; row 1 is chosen again below, so the report still spans both
        // registers, as its two register lines show.
        activity.findViewById(R.id.iv_limpar_caixa_inicial).performClick();
        // Turns the spreadsheet on, so this report also starts the share chooser checked at the
        // end.
        activity.findViewById(R.id.cb_criar_planilha).performClick();
        String periodo = gerar(1);
        assertTrue(periodo, periodo.contains("Funcionario: " + caio));
        assertTrue(periodo.contains(": R$ 40,00\n Aberto por: "));
        assertTrue(periodo.contains(": R$ 0,00\n Aberto por: "));
        assertTrue(periodo.contains("Total: RS 40,00"));
        // No expenses are loaded for an employee: none of the earlier report's shows.
        assertFalse(periodo.contains("despesas"));
        // Caio's 40,00 minus his 4,00 commission gives 36,00, with no expenses taken off.
        assertTrue(periodo.contains("Lucro liquido: RS 36,00"));
        Intent compartilhar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartilhar.getAction());
    }
}
