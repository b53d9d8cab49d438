/*
 * Template masker with five single-letter keys: N digit, L letter, A letter or digit, l lowercase
 * and U uppercase, using Java regex POSIX classes, which match ASCII only.
 */
package text.pattern;

import format.CharClass;

public final class PhoneMask extends PatternReplacer {
    public PhoneMask(String patternSource) {
        super(patternSource);
        this.addPattern("N", new CharClass("\\p{Digit}"));
        this.addPattern("L", new CharClass("\\p{Alpha}"));
        this.addPattern("A", new CharClass("\\p{Alnum}"));
        this.addPattern("l", new CharClass("\\p{Lower}"));
        this.addPattern("U", new CharClass("\\p{Upper}"));
    }
}
