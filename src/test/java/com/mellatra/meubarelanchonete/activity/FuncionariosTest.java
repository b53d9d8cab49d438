/*
 * Tests the administration screen and the employee screens under Robolectric, checking which
 * screen each click starts and what is written to the database that Store.read reads back. Each
 * test signs up a new establishment, adds employees with Store.addEmployee, and switches accounts
 * with Store.login after pausing and stopping the previous main screen. pick opens the employee
 * screen with one row selected, and key builds the database key an employee's login is stored
 * under. The last test follows a password change from the owner's screen, through a login as the
 * employee, to the new password working.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import app.sales.PrinterPreferences;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/**
 * The administration hub and the employees: list and edit (A9), add (A10), remove (A11), change a password (A12).
 */
@RunWith(RobolectricTestRunner.class)
public class FuncionariosTest {
    /**
     * The login Store gives the owner of "Bar da Equipe", used to sign back in as the owner after
     * the employees are added.
     */
    private static final String OWNER = Store.email("Bar da Equipe");

    /** The employee screen, with the row of the employee named picked in its list. */
    private static GerenciarFuncionariosActivity pick(String name) {
        GerenciarFuncionariosActivity screen = Store.start(GerenciarFuncionariosActivity.class, new Intent());
        Store.idle();
        // Starts at 1 because entry 0 is the "Escolha o funcionário" prompt. The loop does not
        // stop at a match, so if several names start with the text the last one stays selected,
        // and with no match nothing is selected.
        for (int i = 1; i < screen.nomesUsuarios.size(); i++) {
            if (screen.nomesUsuarios.get(i).startsWith(name)) {
                screen.usuariosSpinner.setSelection(i);
                Store.idle();
            }
        }
        return screen;
    }

    private static String key(String login) {
        return login.replace("@", "-").replace(".", "-");
    }

    @Test
    public void administrationLeadsToEachScreenAndManagingUsersNeedsAnAdministrator() {
        ActivityController<ActivityPrincipal> main = Store.signUp("Bar do Painel");
        ConfiguracoesActivity admin = Store.start(ConfiguracoesActivity.class, new Intent());
        Object[][] buttons = {{R.id.bt_cardapio_menu, ProdutosActivity.class}, {R.id.bt_relatorios, RelatorioActivity.class},
            {R.id.bt_despesas, DespesasActivity.class}, {R.id.bt_gerenciar_usuarios, GerenciarFuncionariosActivity.class},
            {R.id.bt_pizzas, ConfiguracoesPizzaActivity.class}, {R.id.bt_categorias, CategoriasActivity.class},
            {R.id.bt_configurar_impressora, ImpressoraActivity.class}, {R.id.bt_licenca, AssinaturaActivity.class},
            {R.id.bt_historico, HistoricoCaixaActivity.class}, {R.id.bt_politica_privacidade, PoliticaPrivacidadeActivity.class},
            {R.id.bt_outras_configuracoes, OutrasConfiguracoesActivity.class}, {R.id.bt_fornecedores, FornecedoresActivity.class},
            {R.id.bt_prestadores_de_servico, PrestadoresDeServicoActivity.class},
            {R.id.bt_revisao_equipamento, RevisaoProgramadaActivity.class}};
        // Each pair holds a button id and the screen its click must start; Store.click returns the
        // started intent, compared by its component's class name.
        for (Object[] button : buttons) {
            assertEquals(((Class<?>) button[1]).getName(), Store.click(admin, (Integer) button[0]).getComponent().getClassName());
        }
        admin.btnContato.performClick();
        // The contact dialog's negative button opens a messaging link for a fixed number, checked
        // only by its prefix.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Store.idle();
        assertTrue(Store.next(admin).getDataString().startsWith("http://api.whatsapp.com/send?phone=5500900000000"));

        main.pause().stop();
        Store.addEmployee("Supervisora", "supervisora@painel.example", R.id.rb_supervisor_novo_funcionario);
        Store.login("supervisora@painel.example", Store.PASSWORD);
        admin = Store.start(ConfiguracoesActivity.class, new Intent());
        // A supervisor gets no intent from the users button, only a refusal toast.
        assertNull(Store.click(admin, R.id.bt_gerenciar_usuarios));
        assertEquals("Usuário sem permissão de acesso", ShadowToast.getTextOfLatestToast());

        // Leaving the hub starts the login flow with controleLogin 0, signs the user out and
        // finishes the hub.
        assertEquals(0, Store.click(admin, R.id.bt_sair_configuracoes).getIntExtra("controleLogin", -1));
        assertNull(FirebaseProvider.getAuth().getCurrentUser());
        assertTrue(admin.isFinishing());
    }

    @Test
    public void administratorAddsEditsAndRemovesEmployees() {
        Store.signUp("Bar da Equipe").pause().stop();
        String est = AppConstants.establishmentId;
        Store.addEmployee("Ana", "ana@equipe.example", R.id.rb_funcionario_comum_novo_funcionario);
        Store.addEmployee("Beto", "11987651234", R.id.rb_funcionario_comum_novo_funcionario);
        // A second employee with the same phone is refused; a phone login is stored as the number
        // with a fixed domain added, as in beto below.
        Store.addEmployee("Outro Beto", "11987651234", R.id.rb_funcionario_comum_novo_funcionario);
        assertEquals("Telefone já cadastrado", ShadowToast.getTextOfLatestToast());
        String beto = "11987651234@acesso-interno.example";
        // The common-employee choice is stored as access level "garçom", and the employee's user
        // record carries the establishment's name.
        assertEquals("garçom", read(est + "/funcionarios/" + key(beto) + "/nivelAcesso").getValue());
        assertEquals("Bar da Equipe", read("usuarios/" + key("ana@equipe.example") + "/nomeBarLanchonete").getValue());

        ActivityController<ActivityPrincipal> main = Store.login(OWNER, Store.PASSWORD);
        GerenciarFuncionariosActivity screen = pick("Ana");
        // The list holds the prompt, then the employees, then the owner marked as the signed-in
        // user.
        assertEquals("[Escolha o funcionário, Beto, Ana, Dono Bar da Equipe (meu usuário)]", screen.nomesUsuarios.toString());
        assertTrue(screen.restricaoRadioGroup.isShown());
        Store.type(screen, R.id.et_editar_nome_funcionario, "");
        // An empty name blocks saving: no intent is returned and a toast asks for correct data.
        assertNull(Store.click(screen, R.id.bt_salvar_edicao_funcionario));
        assertEquals("Preencha os dados corretamente", ShadowToast.getTextOfLatestToast());
        Store.type(screen, R.id.et_editar_nome_funcionario, "Ana Paula");
        // Saving with the order-only restriction writes it under the employee; choosing supervisor
        // and saving again writes the new name, and the access level goes to the user record.
        screen.findViewById(R.id.rb_registrar_pedidos).performClick();
        Store.click(screen, R.id.bt_salvar_edicao_funcionario);
        assertEquals("apenas registrar pedidos", read(est + "/funcionarios/" + key("ana@equipe.example") + "/restricaoNaEmpresa").getValue());
        screen.supervisorRadio.performClick();
        Store.click(screen, R.id.bt_salvar_edicao_funcionario);
        assertEquals("Ana Paula", read(est + "/funcionarios/" + key("ana@equipe.example") + "/nome").getValue());
        assertEquals("supervisor", read("usuarios/" + key("ana@equipe.example") + "/nivelAcesso").getValue());

        // the owner cannot be removed
        screen = pick("Dono");
        // The owner's row disables delete and the common-employee choice, yet a click on delete
        // still shows the refusal toast.
        assertFalse(screen.excluirButton.isEnabled() || screen.garcomRadio.isEnabled());
        screen.excluirButton.performClick();
        assertEquals("O proprietário não pode ser removido", ShadowToast.getTextOfLatestToast());

        screen = pick("Beto");
        screen.excluirButton.performClick();
        // Confirming removal deletes the employee entry, records the login under usuariosRemovidos
        // and marks the user record as not enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals("O funcionário Beto não tem mais acesso ao sistema", ShadowToast.getTextOfLatestToast());
        assertFalse(read(est + "/funcionarios/" + key(beto)).exists());
        assertEquals(beto, read("usuariosRemovidos/" + key(beto) + "/login").getValue());
        assertEquals(false, read("usuarios/" + key(beto) + "/habilitado").getValue());

        // no one is removed while tabs are open
        Atendimento.abrirMesa(main.get(), 3, 2, false);
        pick("Ana").excluirButton.performClick();
        assertEquals("Não é possível remover um funcionário com contas em aberto", ShadowToast.getTextOfLatestToast());

        // a removed employee who signs in is signed out and sent back to the login screen
        main.pause().stop();
        // The removed employee signs in with the phone alone; the main screen then starts the
        // login screen and signs out.
        ActivityPrincipal removed = Store.login("11987651234", Store.PASSWORD).get();
        assertEquals(LoginActivity.class.getName(), Store.next(removed).getComponent().getClassName());
        assertNull(FirebaseProvider.getAuth().getCurrentUser());
    }

    @Test
    public void aUsersPasswordIsChangedAfterSigningInAsThatUser() {
        Store.signUp("Bar da Troca").pause().stop();
        Store.addEmployee("Caio", "caio@troca.example", R.id.rb_funcionario_comum_novo_funcionario);
        Store.login(Store.email("Bar da Troca"), Store.PASSWORD);

        // the users hub that no screen starts
        GerenciarUsuariosActivity hub = Store.start(GerenciarUsuariosActivity.class, new Intent());
        // The hub's two buttons start the own-password screen and the employee screen.
        assertEquals(AlterarSenhaActivity.class.getName(), Store.click(hub, R.id.bt_alterar_minha_senha).getComponent().getClassName());
        assertEquals(GerenciarFuncionariosActivity.class.getName(),
                Store.click(hub, R.id.bt_gerenciar_usuarios_funcionarios).getComponent().getClassName());

        // Changing an employee's password first asks for that employee's login: the intent carries
        // controleLogin 2, and the login screen names the employee in its hint.
        Intent relogin = Store.click(pick("Caio"), R.id.bt_alterar_senha_funcionario);
        assertEquals(2, relogin.getIntExtra("controleLogin", -1));
        LoginActivity login = Store.start(LoginActivity.class, relogin);
        assertEquals("Login do usuário Caio", login.emailField.getHint().toString());
        Store.type(login, R.id.et_email, "caio@troca.example");
        Store.type(login, R.id.texto_senha, Store.PASSWORD);
        // Logging in as the employee returns the intent for the password screen, which is started
        // from it.
        AlterarSenhaActivity change = Store.start(AlterarSenhaActivity.class, Store.click(login, R.id.botao_logar));

        // "curta" has five characters, under the minimum of 8, and the confirmation differs, so
        // both errors show and no intent is returned.
        Store.type(change, R.id.et_nova_senha, "curta");
        Store.type(change, R.id.et_confirmar_nova_senha, "outra");
        assertNull(Store.click(change, R.id.bt_salvar_senha));
        assertEquals("Mínimo de 8 caracteres", change.novaSenhaError.getText().toString());
        assertEquals("Senha de confirmação não está igual à nova senha", change.confirmarSenhaError.getText().toString());
        Store.type(change, R.id.et_nova_senha, "novasenha99");
        Store.type(change, R.id.et_confirmar_nova_senha, "novasenha99");
        // A valid change returns controleLogin 0, signs out and sets the stay-signed-in preference
        // to false.
        assertEquals(0, Store.click(change, R.id.bt_salvar_senha).getIntExtra("controleLogin", -1));
        assertEquals("Senha atualizada!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseProvider.getAuth().getCurrentUser());
        assertFalse(new PrinterPreferences(change).prefs.getBoolean("ficar conectado", true));

        // Afterwards the old password is rejected and the new one signs in, with the employee's
        // name on the main screen.
        assertFalse(FirebaseProvider.getAuth().signInWithEmailAndPassword("caio@troca.example", Store.PASSWORD).isSuccessful());
        assertEquals("Caio", Store.login("caio@troca.example", "novasenha99").get().nomeUsuarioText.getText().toString());
    }
}
