// Stand-in for the mask formatter's MaskPattern (one character class of a mask), under the name
// that the copy of the formatter in text.pattern uses.
package format;

import java.util.regex.Pattern;

public class CharClass {
    public Pattern pattern;

    public CharClass(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
