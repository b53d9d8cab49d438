/*
 * Covers sign-in, password recovery, the administration re-login and log out. login opens
 * LoginActivity with controleLogin as its mode; 0 is the normal sign-in, and the main screen's
 * settings button opens it with 1. signIn types login and password, taps the button and returns
 * the intent that was started, or null when none was, which is how a rejected sign-in shows up.
 * Each test signs up a bar, adds employees through Store and checks toasts, dialogs, the main
 * screen's user name and which screens open.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import app.data.FirebaseProvider;
import app.listeners.EsqueceuSenhaDialog;
import app.sales.PrinterPreferences;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** Sign in (A2), password recovery (A3), the administration re-login (A7) and log out (A8). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity login(int mode) {
        // Store.start builds LoginActivity with the mode in "controleLogin".
        return Store.start(LoginActivity.class, new Intent().putExtra("controleLogin", mode));
    }

    private static Intent signIn(LoginActivity screen, String login, String password) {
        Store.type(screen, R.id.et_email, login);
        Store.type(screen, R.id.texto_senha, password);
        // A null result means the screen started nothing, so the attempt was refused.
        return Store.click(screen, R.id.botao_logar);
    }

    @Test
    public void signsInWithEmailOrPhoneLoginOnceTheEmailIsVerified() {
        // The sign-up's main screen is paused and stopped before other users are added and signed
        // in.
        Store.signUp("Bar do Login").pause().stop();
        // This employee's login is a phone number, which the first test later signs in with.
        Store.addEmployee("Garçom do Celular", "11912341234", R.id.rb_funcionario_comum_novo_funcionario);
        // The account is created and signed out without verifying its e-mail, so signing in with
        // it must show the verification dialog.
        FirebaseProvider.getAuth().createUserWithEmailAndPassword("semverificar@mail.example", Store.PASSWORD);
        FirebaseProvider.getAuth().signOut();

        LoginActivity screen = login(0);
        // An empty login is refused before any sign-in is tried.
        assertNull(signIn(screen, "", Store.PASSWORD));
        assertEquals("Informe login e senha", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(screen, Store.email("Bar do Login"), "errada123"));
        assertEquals("Nome de usuário/senha incorreto(s)", ShadowToast.getTextOfLatestToast());

        // an address not yet verified gets the verification mail again and the dialog, not the main screen
        assertNull(signIn(screen, "semverificar@mail.example", Store.PASSWORD));
        assertEquals("Verificação de e-mail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // the employee created with a phone login signs in with the digits alone
        ActivityPrincipal main = Store.login("11912341234", Store.PASSWORD).get();
        assertEquals("Garçom do Celular", main.nomeUsuarioText.getText().toString());
        // A common employee sees neither settings icon on the main screen.
        assertFalse(main.configuracoesIcon.isShown() || main.configuracaoIcon.isShown());

        ActivityPrincipal owner = Store.login(Store.email("Bar do Login"), Store.PASSWORD).get();
        // The owner's name is shown as "Dono " followed by the bar's name.
        assertEquals("Dono Bar do Login", owner.nomeUsuarioText.getText().toString());
    }

    @Test
    public void recoversThePasswordByEmail() {
        Store.signUp("Bar da Senha Perdida").pause().stop();
        LoginActivity screen = login(0);
        screen.forgotPasswordLink.performClick();
        EsqueceuSenhaDialog dialog = (EsqueceuSenhaDialog) ShadowDialog.getLatestDialog();
        // A value without '@' keeps the OK button disabled.
        dialog.emailField.setText("sem arroba");
        assertFalse(dialog.okButton.isEnabled());

        dialog.emailField.setText("ninguem@mail.example");
        // An address with no account gets the error toast, and the dialog stays open for another
        // try.
        dialog.okButton.performClick();
        Store.idle();
        assertEquals("Verifique se o e-mail informado está correto", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.emailField.setText(Store.email("Bar da Senha Perdida"));
        // A registered address sends the reset mail and closes the dialog.
        dialog.okButton.performClick();
        Store.idle();
        assertEquals("E-mail para redefinição de senha enviado", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyAnAdministratorOrSupervisorReachesAdministrationAndLogOutEndsTheSession() {
        ActivityPrincipal main = Store.signUp("Bar da Administracao").get();
        // The settings button starts a re-login with mode 1, prefilled with the signed-in e-mail.
        Intent relogin = Store.click(main, R.id.bt_configuracoes_quadrado);
        assertEquals(1, relogin.getIntExtra("controleLogin", -1));
        LoginActivity screen = Store.start(LoginActivity.class, relogin);
        assertEquals(Store.email("Bar da Administracao"), screen.emailField.getText().toString());
        assertNull(signIn(screen, Store.email("Bar da Administracao"), "errada123"));
        assertEquals("Nome de usuário/senha incorreto(s)", ShadowToast.getTextOfLatestToast());
        // With the right password, mode 1 opens the settings screen instead of the main screen.
        assertEquals(ConfiguracoesActivity.class.getName(),
                signIn(screen, Store.email("Bar da Administracao"), Store.PASSWORD).getComponent().getClassName());

        // the menu's log out
        shadowOf(main).clickMenuItem(R.id.item_sair);
        // Logging out signs out of Firebase, turns off "ficar conectado", starts the login screen
        // in mode 0 and finishes the main screen.
        assertNull(FirebaseProvider.getAuth().getCurrentUser());
        assertFalse(new PrinterPreferences(main).prefs.getBoolean("ficar conectado", true));
        assertEquals(0, Store.next(main).getIntExtra("controleLogin", -1));
        assertTrue(main.isFinishing());

        // The owner signs in again, since only that login adds the employee used below.
        Store.login(Store.email("Bar da Administracao"), Store.PASSWORD).pause().stop();
        Store.addEmployee("Garçom Sem Acesso", "garcom@administracao.example", R.id.rb_funcionario_comum_novo_funcionario);
        main = Store.login("garcom@administracao.example", Store.PASSWORD).get();
        shadowOf(main).clickMenuItem(R.id.item_administracao);
        // The employee's correct password is still refused in the administration re-login, with a
        // no-permission toast.
        assertNull(signIn(Store.start(LoginActivity.class, Store.next(main)), "garcom@administracao.example", Store.PASSWORD));
        assertEquals("Usuário sem permissão de acesso", ShadowToast.getTextOfLatestToast());
    }
}
