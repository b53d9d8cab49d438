package text.pattern;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone fields take the "(NN) NNNNN-NNNN" mask as the digits are typed, as the screens join them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMaskTest {

    @Test
    public void masksAPhoneNumberTypedDigitByDigitAndDropsLetters() {
        EditText phoneField = new EditText(RuntimeEnvironment.getApplication());
        PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
        phoneField.addTextChangedListener(new MaskTextWatcher(phoneField, phoneMask));
        // Characters are appended one at a time so the watcher reformats after each. The x is
        // dropped, and "11x987654321" ends as "(11) 98765-4321".
        for (char typed : "11x987654321".toCharArray()) {
            phoneField.append(String.valueOf(typed));
        }
        assertEquals("(11) 98765-4321", phoneField.getText().toString());
    }
}
