// Stand-in for the factory of the lexer library that lexer.Lexer comes from (unidentified; no registry
// serves it). The lexer only hands it to its string tokens.
package parser;

public class Factory {
}
