package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import androidx.appcompat.app.AlertDialog;
import app.data.FirebaseProvider;
import app.sales.AppState;
import app.sales.CategoriaCache;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;
import com.mellatra.meubarelanchonete.activity.CadastrarEstabelecimentoActivity;
import com.mellatra.meubarelanchonete.activity.CadastrarUsuarioActivity;
import com.mellatra.meubarelanchonete.activity.GerenciarFuncionariosActivity;
import com.mellatra.meubarelanchonete.activity.LoginActivity;
import com.mellatra.meubarelanchonete.activity.VerificarEmailUsuarioActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Signs up an owner and registers an establishment through the app's own screens, the way a new user does:
 * login screen "novo" link, sign-up (CadastrarUsuarioActivity, navegacao=3), e-mail verification (the Auth
 * stand-in verifies the address when the mail is requested), establishment registration (StoreSetup writes the
 * store with its 15-day trial and an open cash register of 0,00), then the main screen with its data loaded.
 * <p>
 * Use: {@code ActivityPrincipal main = Store.signUp("Bar Teste Pedidos").get();} with a name unique to the test
 * (accounts and data live as long as the process); the owner's login is {@link #email(String)} with
 * {@link #PASSWORD}. The establishment key is then in {@code AppConstants.establishmentId}. After each click or
 * write, call {@link #idle()} so the database listeners and Auth callbacks run. {@link #openRegister} closes the
 * open register through the main screen's own button and opens a new one with the value given;
 * {@link #login} signs in again as an existing user (stop the earlier main screen first, {@code pause().stop()}, as
 * leaving it does, so its listeners let go); {@link #addEmployee} adds an employee through the administrator's
 * screens; {@link #read} returns what the app wrote at a path.
 */
public final class Store {
    public static final String PASSWORD = "senha1234";

    /** The owner's login for an establishment name: its letters and digits at mail.example. */
    public static String email(String name) {
        // Lower-cases, then drops anything outside a-z and 0-9. "Bar da Abertura" gives
        // bardaabertura and "Histórico" gives histrico, so names that differ only in case, spacing
        // or accents share one login.
        return name.toLowerCase().replaceAll("[^a-z0-9]", "") + "@mail.example";
    }

    /**
     * Each step takes the intent the previous screen started, so the screens run in the app's own
     * order.
     */
    public static ActivityController<ActivityPrincipal> signUp(String name) {
        return main(registerEstablishment(verifyEmail(signUpOwner(name)), name));
    }

    /** The sign-up screen started from the login screen's "novo" link, filled for the owner and sent. */
    public static Intent signUpOwner(String name) {
        // This must run before the login screen starts, or that screen would see the previous
        // test's session and caches.
        freshStart();
        Activity login = start(LoginActivity.class, new Intent().putExtra("controleLogin", 0));
        login.findViewById(R.id.tv_novo_estacionamento).performClick();
        // next consumes the intent that the "novo" link started.
        Activity signUp = start(CadastrarUsuarioActivity.class, next(login));
        type(signUp, R.id.et_nome_novo_funcionario, "Dono " + name);
        type(signUp, R.id.et_email_novo_funcionario, email(name));
        type(signUp, R.id.et_senha_novo_funcionario, PASSWORD);
        type(signUp, R.id.et_confirmar_senha_novo_funcionario, PASSWORD);
        type(signUp, R.id.et_telefone_proprietario, "11987654321");
        // Returns the intent of the e-mail verification screen, which verifyEmail takes.
        return click(signUp, R.id.bt_cadastrar_novo_funcionario);
    }

    public static Intent verifyEmail(Intent verification) {
        // Returns the intent of the establishment registration screen.
        return click(start(VerificarEmailUsuarioActivity.class, verification), R.id.bt_email_verificado);
    }

    public static Intent registerEstablishment(Intent registration, String name) {
        Activity screen = start(CadastrarEstabelecimentoActivity.class, registration);
        type(screen, R.id.et_nome_estabelecimento, name);
        type(screen, R.id.et_endereco_estabelecimento, "Rua das Flores, 10");
        type(screen, R.id.et_cidade, "Campinas");
        return click(screen, R.id.bt_criar_estabelecimento);
    }

    /** Starts the main screen with the intent a screen started, and waits for its data. */
    public static ActivityController<ActivityPrincipal> main(Intent intent) {
        // setup runs create, start and resume, and idle then lets the screen's data load.
        ActivityController<ActivityPrincipal> main = Robolectric.buildActivity(ActivityPrincipal.class, intent).setup();
        idle();
        return main;
    }

    /** Signs in on the login screen (mode 0) and returns the main screen it opens. */
    public static ActivityController<ActivityPrincipal> login(String login, String password) {
        freshStart();
        Activity screen = start(LoginActivity.class, new Intent().putExtra("controleLogin", 0));
        type(screen, R.id.et_email, login);
        type(screen, R.id.texto_senha, password);
        return main(click(screen, R.id.botao_logar));
    }

    /**
     * Adds an employee the way the administrator does: employee screen, "cadastrar", the sign-up screen in employee
     * mode. A login of digits is a phone login ("não tem e-mail"). As with Firebase, the new account is then the one
     * signed in.
     */
    public static void addEmployee(String name, String login, int role) {
        Activity signUp = start(CadastrarUsuarioActivity.class,
                click(start(GerenciarFuncionariosActivity.class, new Intent()), R.id.bt_cadastrar_funcionario));
        type(signUp, R.id.et_nome_novo_funcionario, name);
        // Only an all-digit login takes the phone path. A login with a plus sign or spaces is
        // typed as an e-mail.
        if (login.matches("[0-9]+")) {
            signUp.findViewById(R.id.cb_nao_tem_email).performClick();
            type(signUp, R.id.et_numero_celular, login);
        } else {
            type(signUp, R.id.et_email_novo_funcionario, login);
        }
        type(signUp, R.id.et_senha_novo_funcionario, PASSWORD);
        type(signUp, R.id.et_confirmar_senha_novo_funcionario, PASSWORD);
        ((RadioButton) signUp.findViewById(role)).setChecked(true);
        click(signUp, R.id.bt_cadastrar_novo_funcionario);
    }

    /** Closes the open register (typing the code the dialog asks for), then opens one with the value. */
    public static void openRegister(ActivityPrincipal main, String value) {
        // The close button shows only while a register is open. Otherwise the value is typed
        // straight away.
        if (main.fecharCaixaButton.isShown()) {
            main.fecharCaixaButton.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(main.codigoFechamento);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the close finish before the opening value is typed.
            idle();
        }
        type(main, R.id.et_valor_abrir_caixa, value);
        main.findViewById(R.id.bt_abrir_caixa).performClick();
        idle();
    }

    /** What the app holds at a path of the database, e.g. {@code read(AppConstants.establishmentId + "/licenca")}. */
    public static DataSnapshot read(String path) {
        // An anonymous listener can only capture an effectively final local, so the snapshot goes
        // into a one-slot array.
        DataSnapshot[] value = new DataSnapshot[1];
        FirebaseProvider.getDatabaseRoot().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // This is null if the listener was never called, as when the read is cancelled.
        return value[0];
    }

    public static void idle() {
        // Runs only tasks that are due now. Delayed posts need idleFor, as StartApp.launch does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view, lets the callbacks run and returns the intent of the screen started (null if none). */
    public static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
        return next(screen);
    }

    public static Intent next(Activity screen) {
        // Removes the intent it returns, so a second call gives the next one or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A new process: the app's once-per-process caches are empty and no one is signed in. */
    private static void freshStart() {
        // Static state outlives each test in the process. Clearing it makes the next screens load
        // their data anew.
        FirebaseProvider.getAuth().signOut();
        AppState.items = null;
        AppState.sales = null;
        AppState.deviceNames.clear();
        CategoriaCache.categorias.clear();
    }
}
