// Stand-in for a class of the lexer library that lexer.Lexer comes from (unidentified; no registry serves it).
package lexer;

/** A token of the input: its kind is its class, and text holds what it matched ("" when it needs none). */
public abstract class Token {
    public final String text;

    protected Token(String text) {
        this.text = text;
    }

    protected Token() {
        this("");
    }
}
