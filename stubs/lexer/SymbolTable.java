// Stand-in for a class of the lexer library that lexer.Lexer comes from (unidentified; no registry serves it).
package lexer;

import java.util.HashMap;

/** Names known to the lexer's reference, list and block tokens. */
public class SymbolTable extends HashMap<String, Object> {
}
