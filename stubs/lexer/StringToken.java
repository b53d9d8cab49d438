// Stand-in for a class of the lexer library that lexer.Lexer comes from (unidentified; no registry serves it).
package lexer;

import parser.Factory;

public final class StringToken extends Token {
    public final Factory factory;

    public StringToken(String text, Factory factory) {
        super(text);
        this.factory = factory;
    }
}
