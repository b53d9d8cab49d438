package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;
import app.data.FirebaseProvider;
import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;
import com.mellatra.meubarelanchonete.activity.LoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Store;

/**
 * The app's start (A1), and README's start command ({@code mvn -B -q test -Dtest=StartApp}): Robolectric launches
 * the manifest's launcher activity, the splash timer runs, and each screen reached is printed with its title and
 * visible text. Without a saved login the start ends at the login screen; an owner then signs up, signs in there
 * with "ficar conectado", and the next start signs in with the saved login and reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startsAtTheLoginScreenOrWithTheSavedLoginAtTheMainScreen() {
        // The cast holds only while no login is saved, so the first launch must stop at the login
        // screen.
        LoginActivity login = (LoginActivity) launch();

        // Stopping the signed-up main screen lets its listeners go. Signing out makes the login
        // below a real sign-in.
        Store.signUp("Bar da Abertura").pause().stop();
        FirebaseProvider.getAuth().signOut();
        Store.type(login, R.id.et_email, Store.email("Bar da Abertura"));
        Store.type(login, R.id.texto_senha, Store.PASSWORD);
        // This is checked so the sign-in is saved and the next launch can use it.
        login.keepConnectedBox.setChecked(true);
        assertEquals(ActivityPrincipal.class.getName(), Store.click(login, R.id.botao_logar).getComponent().getClassName());

        // With no live session left, reaching the main screen shows that the saved login was used.
        FirebaseProvider.getAuth().signOut();
        ActivityPrincipal main = (ActivityPrincipal) launch();
        assertEquals("Bar da Abertura", main.toolbar.getTitle().toString());

        // a saved login that no longer signs in leads to the login screen
        new app.sales.PrinterPreferences(main).saveLogin(Store.email("Bar da Abertura"), "senha antiga", true);
        FirebaseProvider.getAuth().signOut();
        assertEquals(LoginActivity.class, launch().getClass());
    }

    /** Starts the launcher activity, lets the splash timer run and follows the screens it opens; returns the last. */
    static Activity launch() {
        // This is null when the manifest has no launcher activity; the loop then never runs and
        // null is returned.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Advances the clock one second so delayed posts, such as the splash timer, run. A
            // splash delay over one second would end the walk at the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Store.idle();
            System.out.println(describe(screen));
            // This removes the intent from the queue. The loop ends when a screen has started
            // nothing.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    /** The screen's name, its title and the text of each view shown, in layout order. */
    static String describe(Activity screen) {
        StringBuilder text = new StringBuilder("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        collect(screen.getWindow().getDecorView(), text);
        return text.append('\n').toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, so its children are skipped as well.
        if (!view.isShown()) {
            return;
        }
        // The app's appcompat toolbars extend android.widget.Toolbar here, so they match this test
        // as well.
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            text.append("\n  title: ").append(((Toolbar) view).getTitle());
        } else if (view instanceof EditText) {
            text.append("\n  [").append(((EditText) view).getText().length() > 0 ? ((EditText) view).getText() : ((EditText) view).getHint()).append(']');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            text.append("\n  (").append(view.getContentDescription()).append(')');
        }
        // A toolbar's title is a child TextView, so walking into the toolbar would print the title
        // twice.
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
