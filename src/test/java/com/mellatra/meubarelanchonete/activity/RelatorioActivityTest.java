package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.mellatra.meubarelanchonete.R;

import app.auth.DespesaRepository;
import app.data.FirebaseProvider;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.order.print.Tab;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.AppState;
import app.store.CashRegisterStore;
import history.HistoricoSaver;

/** The cash report, computed from the tabs closed in a register and its expenses. */
@RunWith(RobolectricTestRunner.class)
public class RelatorioActivityTest {

    static int bares;
    CashRegister caixa;

    @Before
    public void closeTwoTabs() {
        AppConstants.establishmentId = "Bar do Relatorio-" + ++bares;
        AppState.userName = "administrador";
        caixa = new CashRegisterStore(0).openRegister(100.0, "Ana", RuntimeEnvironment.getApplication());
        // Paid as PagamentoActivity pays them and HistoricoSaver files them.
        new HistoricoSaver().save(tab("1", "Mesa", "00:45:10", 20.0, 0, 0));
        new HistoricoSaver().save(tab("2", "Venda direta", "00:05:00", 0, 30.0, 0));
        ExpenseRecord despesa = new ExpenseRecord();
        despesa.setDescricao("Gelo");
        despesa.setValor(12.5);
        despesa.setCaixa(caixa.getIdentificador());
        despesa.setData(caixa.getDataAbertura());
        new DespesaRepository().create(despesa);
    }

    Tab tab(String id, String tipo, String permanencia, double especie, double credito, double pix) {
        Tab tab = new Tab();
        tab.setId(caixa.getIdentificador() + id);
        tab.setTipo(tipo);
        tab.setNumeroMesa(3);
        tab.setNumeroPessoas(2);
        tab.setItens("Cerveja (2)");
        tab.setFuncionarioAbertura("Bia");
        tab.setIdFuncionarioAbertura("bia");
        tab.setFuncionarioFechamento("Bia");
        tab.setDataAbertura(caixa.getDataAbertura());
        tab.setHoraAbertura("20:00:00");
        tab.setDataFechamento(caixa.getDataAbertura());
        tab.setHoraFechamento("20:45:10");
        tab.setPermanencia(permanencia);
        tab.setIdCaixa(caixa.getIdentificador());
        tab.setIdCaixaPagamento(caixa.getIdentificador());
        tab.setValorRecebido(especie + credito + pix);
        tab.setValorCobrado(especie + credito + pix);
        tab.setValorRecebidoEmEspecie(especie);
        tab.setValorRecebidoCredito(credito);
        tab.setValorRecebidoPIX(pix);
        tab.setPaga(true);
        return tab;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    RelatorioActivity activity;
    ListView caixas;

    void open() {
        activity = Robolectric.buildActivity(RelatorioActivity.class).setup().get();
        idle();
        caixas = activity.findViewById(R.id.lv_caixas_relatorio);
    }

    /** Clicks the list rows in turn, generates the report and returns the text it shows. */
    String gerar(int... linhas) {
        for (int linha : linhas) {
            Shadows.shadowOf(caixas).performItemClick(linha);
        }
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        idle();
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A second register, newer than the first, with a counter tab Caio opened, paid by PIX with commission. */
    CashRegister segundoCaixa() throws InterruptedException {
        CashRegister primeiro = caixa;
        // Registers are ordered by their opening time, to the second.
        Thread.sleep(1100);
        caixa = new CashRegisterStore(0).openRegister(50.0, "Caio", RuntimeEnvironment.getApplication());
        Tab balcao = tab("3", "Venda balcão", "01:15:00", 0, 0, 40.0);
        balcao.setComissao(4.0);
        balcao.setFuncionarioAbertura("Caio");
        balcao.setIdFuncionarioAbertura("caio");
        new HistoricoSaver().save(balcao);
        return primeiro;
    }

    @Test
    public void theDailyReportTotalsTheRegistersTabsAndExpensesAndPrints() throws Exception {
        open();
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        assertEquals("Selecione o caixa inicial para gerar o relatório", ShadowToast.getTextOfLatestToast());

        String relatorio = gerar(0);
        assertTrue(relatorio, relatorio.contains("Qtd contas registradas: 2\nQtd pessoas atendidas: 4\nTotal: R$ 50,00"));
        assertTrue(relatorio.contains("Em espécie: R$ 20,00\nCrédito: R$ 30,00"));
        assertTrue(relatorio.contains("Até 1 hora: 1\n> Valor: R$ 20,00"));
        assertTrue(relatorio.contains(" > Gelo\n > " + caixa.getDataAbertura().replace("-", "/") + "\n > R$ 12,50"));
        assertTrue(relatorio.contains("Total em despesas: R$ 12,50\n-----------------\nTotal caixa em espécie: R$ 107,50"));
        assertTrue(relatorio.contains("Lucro líquido: R$ 37,50"));

        Impressora impressora = new Impressora();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String texto = impressora.texto();
        assertTrue(texto, texto.contains("Relatorio Diario"));
        assertTrue(texto.contains("Lucro liquido:          RS 37,50"));
    }

    @Test
    public void thePeriodReportAddsUpEveryRegisterAndSharesItsSheet() throws Exception {
        CashRegister primeiro = segundoCaixa();
        open();
        activity.findViewById(R.id.rb_relatorio_caixa_por_periodo).performClick();
        assertEquals("Detalhado", ((android.widget.CheckBox) activity.findViewById(R.id.cb_relatorio_simplificado_caixa)).getText());
        Shadows.shadowOf(caixas).performItemClick(1);
        activity.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        assertEquals("Selecione o caixa final para gerar o relatório", ShadowToast.getTextOfLatestToast());
        // Detailed: the history of every tab goes to the sheet, so the sheet is checked too.
        activity.findViewById(R.id.cb_relatorio_simplificado_caixa).performClick();

        String relatorio = gerar(0);
        String dia = primeiro.getDataAbertura().substring(0, 5);
        // One line a register, newest first.
        assertTrue(relatorio, relatorio.contains(dia + " - ") && relatorio.contains(": R$ 40,00\n Aberto por: Caio\n " + dia));
        assertTrue(relatorio.contains(": R$ 50,00\n Aberto por: Ana"));
        assertTrue(relatorio.contains("Em especie: RS 20,00\nCredito: RS 30,00\nPIX: RS 40,00"));
        // The commission of each employee who opened tabs.
        assertTrue(relatorio.contains(">> Bia\nQtd contas: 2\nComissao:     RS 0,00"));
        assertTrue(relatorio.contains(">> Caio\nQtd contas: 1\nComissao:     RS 4,00"));
        assertTrue(relatorio.contains("Descricao: Gelo"));
        assertTrue(relatorio.contains("Total: RS 90,00"));
        assertTrue(relatorio.contains("Total em despesas: RS 12,50\n-----------------\nLucro liquido: RS 73,50"));

        Intent compartilhar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartilhar.getAction());
        Workbook planilha = Workbook.getWorkbook(new File(activity.spreadsheet.filePath));
        Sheet resumo = planilha.getSheet(0);
        assertEquals(primeiro.getDataAbertura(), resumo.getCell(0, 2).getContents());
        assertEquals("40,00", resumo.getCell(2, 2).getContents());
        assertEquals("Ana", resumo.getCell(3, 3).getContents());
        Sheet historico = planilha.getSheet("Histórico completo");
        assertEquals("Venda balcão", historico.getCell(0, 2).getContents());
        assertEquals("Mesa 3", historico.getCell(0, 3).getContents());
    }

    @Test
    public void anEmployeesReportCountsOnlyTheTabsTheyOpened() throws Exception {
        segundoCaixa();
        for (String nome : new String[]{"Bia", "Caio"}) {
            UserAccount funcionario = new UserAccount();
            funcionario.setNome(nome);
            funcionario.setLogin(nome.toLowerCase());
            FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("funcionarios")
                    .child(nome.toLowerCase()).setValue(funcionario);
        }
        open();
        Spinner funcionarios = activity.findViewById(R.id.sp_relatorio_caixa_funcionarios);
        assertEquals(android.view.View.VISIBLE, funcionarios.getVisibility());
        funcionarios.setSelection(1);
        idle();

        String diario = gerar(1);
        assertTrue(diario, diario.contains("Funcionário: Bia"));
        assertTrue(diario.contains("Qtd contas registradas: 2\nTotal: R$ 50,00"));

        // A general period report first, with its expenses; then Caio's, over both registers.
        funcionarios.setSelection(0);
        idle();
        activity.findViewById(R.id.rb_relatorio_caixa_por_periodo).performClick();
        gerar(0, 1);
        funcionarios.setSelection(2);
        idle();
        activity.findViewById(R.id.iv_limpar_caixa_inicial).performClick();
        activity.findViewById(R.id.cb_criar_planilha).performClick();
        String periodo = gerar(1);
        assertTrue(periodo, periodo.contains("Funcionario: Caio"));
        assertTrue(periodo.contains(": R$ 0,00\n Aberto por: Ana"));
        assertTrue(periodo.contains(": R$ 40,00\n Aberto por: Caio"));
        assertTrue(periodo.contains("Total: RS 40,00"));
        // No expenses are loaded for an employee: none of the earlier report's shows.
        assertFalse(periodo.contains("despesas"));
        assertTrue(periodo.contains("Lucro liquido: RS 36,00"));
        Intent compartilhar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartilhar.getAction());
    }
}
