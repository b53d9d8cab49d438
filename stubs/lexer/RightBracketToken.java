// Stand-in for a class of the lexer library that lexer.Lexer comes from (unidentified; no registry serves it).
package lexer;

public final class RightBracketToken extends Token {
}
