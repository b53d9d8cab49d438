/*
 * Follows sign-up through the app's own screens. Store.signUpOwner returns the intent for the
 * verification screen, Store.verifyEmail the one for establishment registration, and
 * Store.registerEstablishment the one for the main screen. Each returns null when its screen
 * refuses to go on. The first test checks what a successful pass writes for the owner and the
 * store. The second feeds each step missing or taken data and checks the toast and that nothing
 * was created.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Store.read;

import android.content.Intent;
import app.data.FirebaseProvider;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import com.google.firebase.auth.FirebaseUser;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** A new owner's path: account (A4), e-mail verification (A5), establishment with its trial (A6). */
@RunWith(RobolectricTestRunner.class)
public class CadastroEstabelecimentoTest {

    @Test
    public void ownerSignsUpVerifiesAndRegistersTheEstablishment() {
        Intent verification = Store.signUpOwner("Bar do Cadastro");
        FirebaseUser owner = FirebaseProvider.getAuth().getCurrentUser();
        assertEquals("bardocadastro@mail.example", owner.getEmail());
        assertEquals("Dono Bar do Cadastro", owner.getDisplayName());
        // Sign-up leads to the verification screen, not straight to registration.
        assertEquals(VerificarEmailUsuarioActivity.class.getName(), verification.getComponent().getClassName());

        Intent registration = Store.verifyEmail(verification);
        assertEquals(CadastrarEstabelecimentoActivity.class.getName(), registration.getComponent().getClassName());

        ActivityPrincipal main = Store.main(Store.registerEstablishment(registration, "Bar do Cadastro")).get();
        String est = AppConstants.establishmentId;
        // The establishment id is the typed name, a hyphen and a suffix; the user record keeps
        // only the suffix in idEstabelecimento.
        assertTrue(est.startsWith("Bar do Cadastro-"));
        assertEquals(est, "Bar do Cadastro-" + read("usuarios/bardocadastro-mail-example/idEstabelecimento").getValue());
        assertEquals(true, read("usuarios/bardocadastro-mail-example/proprietario").getValue());
        assertEquals("administrador", read(est + "/funcionarios/bardocadastro-mail-example/nivelAcesso").getValue());
        assertEquals("Em período de avaliação", read(est + "/licenca/statusAssinatura").getValue());
        // Registration also creates the store's tables; table 20 is checked as present.
        assertTrue(read(est + "/mesas/20").exists());
        assertTrue(read("novosBarLanchonete/" + est).exists());

        assertEquals("Bar do Cadastro", main.toolbar.getTitle().toString());
        assertEquals("Dono Bar do Cadastro", main.nomeUsuarioText.getText().toString());
        // A new store starts with 15 trial days, shown on the main screen.
        assertEquals("15 dia(s) de teste", main.qtdDiasTesteText.getText().toString());
        assertTrue(main.iniciarAtendimentoIcon.isShown() && main.iniciarAtendimentoIcon.isEnabled());
    }

    @Test
    public void signUpAndRegistrationRefuseMissingOrTakenData() {
        Intent owner = new Intent().putExtra("navegacao", 3);
        CadastrarUsuarioActivity signUp = Robolectric.buildActivity(CadastrarUsuarioActivity.class, owner).setup().get();
        // No name and a 5-character password: the generic toast shows and the password label asks
        // for at least 8 characters.
        Store.type(signUp, R.id.et_email_novo_funcionario, "semnome@mail.example");
        Store.type(signUp, R.id.et_senha_novo_funcionario, "curta");
        Store.type(signUp, R.id.et_confirmar_senha_novo_funcionario, "curta");
        Store.type(signUp, R.id.et_telefone_proprietario, "11987654321");
        assertNull(Store.click(signUp, R.id.bt_cadastrar_novo_funcionario));
        assertEquals("Verifique os dados informados", ShadowToast.getTextOfLatestToast());
        assertEquals("Mínimo de 8 caracteres", signUp.labelErroSenha.getText().toString());
        Store.type(signUp, R.id.et_nome_novo_funcionario, "Sem Telefone");
        Store.type(signUp, R.id.et_senha_novo_funcionario, Store.PASSWORD);
        Store.type(signUp, R.id.et_confirmar_senha_novo_funcionario, Store.PASSWORD);
        // With the name and password now valid, only the 7-digit phone is left to fail, so the
        // phone toast shows.
        Store.type(signUp, R.id.et_telefone_proprietario, "1198765");
        assertNull(Store.click(signUp, R.id.bt_cadastrar_novo_funcionario));
        assertEquals("Verifique o número de celular informado", ShadowToast.getTextOfLatestToast());
        // Signing in with the refused e-mail fails, so neither refused attempt created an account.
        assertFalse(FirebaseProvider.getAuth().signInWithEmailAndPassword("semnome@mail.example", Store.PASSWORD).isSuccessful());

        Store.signUp("Bar Ocupado");
        String taken = AppConstants.establishmentId;
        // Store derives the e-mail from the store name, so the same name gives an e-mail that is
        // already registered and is refused.
        assertNull(Store.signUpOwner("Bar Ocupado"));
        assertEquals("E-mail já cadastrado", ShadowToast.getTextOfLatestToast());

        // an address whose verification mail was never requested stays on the verification screen
        FirebaseProvider.getAuth().createUserWithEmailAndPassword("naoverificado@mail.example", Store.PASSWORD);
        // An account whose verification mail was never requested, passed with the login and
        // password extras the verification screen reads.
        UserAccount unverified = new UserAccount();
        unverified.setLogin("naoverificado@mail.example");
        Intent verification = new Intent().putExtra("login", unverified).putExtra("password", Store.PASSWORD);
        assertNull(Store.verifyEmail(verification));
        assertEquals("É necessário validar o e-mail para utilizar o aplicativo", ShadowToast.getTextOfLatestToast());

        // A fresh, verified owner, so the following refusals come only from the establishment
        // name.
        Intent registration = Store.verifyEmail(Store.signUpOwner("Bar Ocupado Dois"));
        assertNull(Store.registerEstablishment(registration, ""));
        assertEquals("Informe o nome do estabelecimento", ShadowToast.getTextOfLatestToast());
        // The earlier store's full id, given as the name, is refused as already existing.
        assertNull(Store.registerEstablishment(registration, taken));
        assertEquals("Estabelecimento já existe. Informe outro nome", ShadowToast.getTextOfLatestToast());
        // Neither refused registration wrote a user record for this owner.
        assertNull(read("usuarios/barocupadodois-mail-example").getValue());
    }
}
