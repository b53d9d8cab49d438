/*
 * Formats input text by walking a template string. At each template position that starts a
 * registered key, it places the next input character that fits that key's CharClass; any other
 * template character is copied as a literal. Input characters that fit no pending class are
 * skipped. Output stops when the input runs out, and literals written after the last placed
 * character are cut off. Keys must be registered with addPattern first; with none, every template
 * character is a literal, so any non-empty text yields "".
 */
package text.pattern;

import format.CharClass;

import java.util.HashMap;
import java.util.Objects;

public class PatternReplacer  {
    public HashMap<String, CharClass> patterns = new HashMap();
    public String source;

    public PatternReplacer(String pattern) {
        this.source = pattern;
    }

    /**
     * Trace with PhoneMask("(NNN) NNN") and "12345": '(' is literal, 1, 2 and 3 fill the Ns, ") "
     * are literals, and 4 and 5 fill two more Ns before the input ends, giving "(123) 45". "123"
     * gives "(123", since ')' is never reached.
     */
    public final String mask(String text) {
        if (text != null && !"".equals(text)) {
            StringBuilder phone = new StringBuilder();
            // Counts literals appended since the last placed input character, so they can be cut
            // if no further input follows.
            int fails = 0;
            int index = 0;

            for(int c = 0; c < this.source.length(); ++c) {
                CharClass charClass = null;
                StringBuilder varClass = new StringBuilder();

                // Grows a candidate from position c one char at a time and takes the first,
                // shortest registered key; if none matches before the template ends, charClass
                // stays null.
                for(int i = c; i < this.source.length(); ++i) {
                    char c1 = this.source.charAt(i);
                    varClass.append(c1);
                    String key = varClass.toString();
                    if (this.patterns.containsKey(key)) {
                        charClass = (CharClass)this.patterns.get(key);

                        // Skips input that does not fit, e.g. the '-' in "12-3" against N.
                        while(index < text.length()) {
                            char count = text.charAt(index);
                            if (charClass.pattern.matcher(String.valueOf(count)).matches()) {
                                break;
                            }

                            ++index;
                        }

                        // Input ran out while searching, so trailing literals are dropped and the
                        // result returned.
                        if (index < 0 || index >= text.length()) {
                            if (fails > 0) {
                                phone = new StringBuilder(phone.substring(0, phone.length() - fails));
                            }

                            return phone.toString();
                        }

                        char matched = text.charAt(index);
                        int nextIndex = index + 1;
                        Objects.requireNonNull(charClass);
                        phone = phone.append(String.valueOf(matched));
                        // Returning as soon as the last input character is placed keeps later
                        // template literals out.
                        if (nextIndex >= text.length()) {
                            return phone.toString();
                        }

                        // Moves c to the key's last char; the outer ++c then steps past it.
                        c += key.length() - 1;
                        index = nextIndex;
                        fails = 0;
                        break;
                    }
                }

                // No key starts here, so this template char is copied as a literal.
                if (charClass == null) {
                    phone.append(this.source.charAt(c));
                    ++fails;
                }
            }

            // The template ended before the input did; trailing literals are trimmed the same way.
            if (fails > 0) {
                phone = new StringBuilder(phone.substring(0, phone.length() - fails));
            }

            return phone.toString();
        } else {
            return "";
        }
    }

    public final void addPattern(String patternKey, CharClass pattern) {
        this.patterns.put(patternKey, pattern);
    }
}
