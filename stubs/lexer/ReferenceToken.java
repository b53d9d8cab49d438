// Stand-in for a class of the lexer library that lexer.Lexer comes from (unidentified; no registry serves it).
package lexer;

public final class ReferenceToken extends Token {
    public final SymbolTable symbols;

    public ReferenceToken(String text, SymbolTable symbols) {
        super(text);
        this.symbols = symbols;
    }
}
