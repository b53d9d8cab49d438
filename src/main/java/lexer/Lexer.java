/*
 * Splits the characters of a Reader into Token objects with a table-driven state machine.
 * nextToken scans from the current mode's start state and keeps the longest accepted match,
 * calling fillBuffer whenever the scan runs past the buffered characters. It then maps the
 * accepting state to a token kind through TOKENS. The buffer positions tokenStart, limit,
 * markerPos and bufferEnd are shared by all three methods, and fillBuffer shifts all of them when
 * it compacts the buffer. Some kinds are skipped or switch between the normal and in-text modes
 * instead of returning, and the static blocks expand the run-length encoded tables once.
 */
package lexer;

import parser.Factory;

public final class Lexer
{
  /**
   * Starts in normal mode with a 16384-char buffer and every position at zero, so the first scan
   * begins by reading from the reader.
   */
  public Lexer(java.io.Reader in)
  {
    this.state = this.mode = YYLEXER_NORMAL;
    this.buffer = new char[16384];
    this.input = in;
  }

  /**
   * Returns the next token, or null once input is exhausted; skipped kinds loop back and scan
   * again rather than returning.
   */
  public final Token nextToken() throws java.io.IOException, LexException
  {
    int len = this.bufferEnd;
    char[] buf = this.buffer;
    char[] cmap;
    int[] trns;
    int[] rows;
    int[] flgs;

    while(true)
    {
      int end = this.limit;
      // set when the last character of the previous token was a carriage return
      boolean hot;
      {
        // Advances column by the length of the previous token, so a column of 4 after a 3-char
        // token becomes 7.
        int line = (this.limit - this.tokenStart) + this.column;
        hot = false;
        // hot ends true only when the token's final character is '\r'; a '\n' or any other
        // character after it clears the flag.
        for(int i = this.tokenStart; i < end; i += 1)
        {
          switch(this.buffer[i])
          {
            case '\r':
              hot = true;
              break;
            case '\n':
              if(!hot)
              {
                break;
              }
            default:
              hot = false;
              break;
            case '\u0085':
            case '\u2028':
            case '\u2029':
              hot = false;
              break;
          }
        }
        this.column = line;
      }

      // When the previous token ended in '\r', the following character is inspected, refilling
      // first if none is buffered; locals are reloaded because fillBuffer may replace the array
      // and shift positions.
      if(hot)
      {
        if(this.limit < this.bufferEnd)
        {
          switch(this.buffer[this.limit])
          {
            case '\n':
            default:
              break;
          }
        }
        else
        if(!this.eof)
        {
          hot = this.fillBuffer();
          len = this.bufferEnd;
          end = this.limit;
          buf = this.buffer;
          if(!hot)
          {
            switch(buf[end])
            {
              case '\n':
              default:
                break;
            }
          }
        }
      }

      buf = this.buffer;
      cmap = CHAR_CLASS_MAP;
      trns = TRANSITIONS;
      rows = ROW_OFFSETS;
      flgs = STATE_FLAGS;
      // Each token begins where the previous match ended, in the start state of the current mode.
      this.tokenStart = this.limit;
      this.markerPos = this.limit;
      this.state = this.mode;

      // token stays -1 until an accepting state is reached; marked starts at end, so a failed scan
      // leaves limit where it was.
      int token = -1;
      int marked = end;
      int ch;
      fin:
      while(true)
      {
        int next;
        // Before refilling, end and marked are parked in markerPos and limit so that fillBuffer's
        // compaction shifts them too, and they are read back afterwards.
        if(end >= len)
        {
          if(this.eof)
          {
            ch = -1;
            break fin;
          }
          this.markerPos = end;
          this.limit = marked;
          hot = this.fillBuffer();
          int pos = this.markerPos;
          marked = this.limit;
          buf = this.buffer;
          len = this.bufferEnd;
          if(hot)
          {
            ch = -1;
            break fin;
          }
          ch = buf[pos];
          next = pos + 1;
        }
        else
        {
          ch = buf[end];
          next = end + 1;
        }

        // ROW_OFFSETS gives where the current state's row starts in TRANSITIONS, and the character
        // class picks the column; -1 means no transition.
        int chcl = cmap[ch];
        int state = trns[rows[this.state]+chcl];
        if(state == -1)
        {
          break fin;
        }

        this.state = state;
        int flag = flgs[state];

        // accepting state: remember the longest match so far
        if((flag & 1) == 1)
        {
          marked = next;
          token = state;
          if((flag & 8) == 8)
          {
            break fin;
          }
        }
        end = next;
      }

      // Rewinds to the end of the longest match, so characters scanned beyond it are scanned again
      // by the next call.
      this.limit = marked;
      if(token >= 0)
      {
        // Translates the accepting state number into the token kind used by the switch.
        token = TOKENS[token];
      }

      switch(token)
      {
        case 1:
          this.inMode = false;
          return new TextToken(this.text());
        case 2:
          return new StringToken(this.text(), this.factory);
        case 3:
          return new NumberToken(this.text());
        case 4:
          return new TrueToken();
        case 5:
          return new FalseToken();
        case 6:
          return new NullToken();
        case 7:
          return new WhitespaceToken();
        case 8:
          // Records inMode so that case 17 can tell whether any text matched before in-text mode
          // ended.
          this.inMode = true;
          this.mode = YYLEXER_INTEXT;
          continue;
        case 9:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
          continue;
        case 10:
          return new LeftBraceToken();
        case 11:
          return new RightBraceToken();
        case 12:
          return new LeftBracketToken();
        case 13:
          return new RightBracketToken();
        case 14:
          return new CommaToken();
        case 15:
          return new ColonToken();
        case 16:
          return new EndToken();
        case 17:
          // Leaves in-text mode and emits an empty TextToken only when no text token has cleared
          // inMode since case 8.
          this.mode = YYLEXER_NORMAL;
          if(this.inMode)
          {
            return new TextToken("");
          }
          continue;
        case 18:
          return new KeyToken(this.text());
        case 19:
          return new ValueToken(this.text());
        case 20:
          return new ArrayStartToken();
        case 21:
          return new ArrayEndToken();
        case 22:
          return new ObjectEndToken();
        case 23:
          return new CommentToken(this.text());
        case 24:
          return new RawToken(this.text());
        case 25:
          return new ReferenceToken(this.text(), this.symbols);
        case 26:
          return new EscapeToken(this.text());
        case 27:
          return new CharToken(this.text());
        case 28:
          return new SpaceToken(this.text());
        case 29:
          return new ListToken(this.text(), this.symbols);
        case 30:
          return new BlockToken(this.text(), this.symbols);
        default:
        {
          // With no match, reaching end of input with nothing consumed since the token start sets
          // eof and yields null; anything else throws an Error whose message comes from ERROR.
          if(ch == -1
              && this.tokenStart == this.markerPos)
          {
            this.eof = true;
            return null;
          }
          String err;
          try
          {
            err = ERROR[1];
          }
          catch(ArrayIndexOutOfBoundsException ex)
          {
            err = ERROR[0];
          }
          throw new Error(err);
        }
      }
    }
  }

  /**
   * Returns true at end of input. Example: with tokenStart 100 and bufferEnd 16384, 16284 chars
   * move to index 0 and every position drops by 100; if markerPos then reaches capacity, the array
   * grows to twice markerPos.
   */
  public final boolean fillBuffer() throws java.io.IOException
  {
    if(this.tokenStart > 0)
    {
      System.arraycopy(this.buffer, this.tokenStart, this.buffer,
          0, this.bufferEnd-this.tokenStart);
      this.bufferEnd -= this.tokenStart;
      this.markerPos -= this.tokenStart;
      this.limit -= this.tokenStart;
      this.tokenStart = 0;
    }

    if(this.markerPos >= this.buffer.length)
    {
      char[] buf = new char[this.markerPos * 2];
      System.arraycopy(this.buffer, 0, buf,
          0, this.buffer.length);
      this.buffer = buf;
    }

    int read = this.input.read(this.buffer, this.bufferEnd,
        this.buffer.length-this.bufferEnd);
    if(read < 0)
    {
      return true;
    }
    this.bufferEnd += read;
    return false;
  }

  /**
   * The current match runs from tokenStart up to limit.
   */
  public final String text()
  {
    return new String(this.buffer,
        this.tokenStart, this.limit-this.tokenStart);
  }

  public java.io.Reader input;
  public char[] buffer;
  /**
   * Scan position saved across a refill so that compaction can shift it.
   */
  public int markerPos;
  public int tokenStart;
  public int state;
  /**
   * End of the last match, which is also where the next token starts.
   */
  public int limit;
  /**
   * Running count of consumed characters, updated at the top of each nextToken call.
   */
  public int column;
  /**
   * Number of valid characters in buffer; reads append after it.
   */
  public int bufferEnd;
  public int mode;
  public boolean eof;
  public boolean inMode;
  public Factory factory;
  public SymbolTable symbols;
  public static final char[] CHAR_CLASS_MAP;
  public static final int[] TOKENS;
  public static final int[] ROW_OFFSETS;
  public static final int[] TRANSITIONS;
  public static final int[] STATE_FLAGS;

  public static final String[] ERROR =
  {
    "",
    "",
    "",
  };

  /**
   * Expands (count, value) character pairs into one class per char code; because of the do-while,
   * a count of 0 still writes one entry.
   */
  static
  {
    char[] map = new char[65536];
    int p = 0;
    int z = 0;
    while(p < 100)
    {
      int count = "".charAt(p++);
      char ch = "".charAt(p++);
      do
      {
        map[z++] = ch;
      }
      while(--count > 0);
    }
    CHAR_CLASS_MAP = map;
  }

  static
  {
    int[] tokens = new int[94];
    int p = 0;
    int z = 0;
    while(p < 126)
    {
      int count = "".charAt(p++);
      char value = "".charAt(p++);
      do
      {
        tokens[z++] = value;
      }
      while(--count > 0);
    }
    TOKENS = tokens;
  }

  static
  {
    int[] offsets = new int[94];
    int p = 0;
    for(int z = 0; p < 188; z += 1)
    {
      // Each offset is assembled from two chars, high 16 bits first.
      offsets[z] = "".charAt(p++) << 16|"".charAt(p++);
    }
    ROW_OFFSETS = offsets;
  }

  static
  {
    int[] trns = new int[2627];
    int p = 0;
    int z = 0;
    while(p < 1058)
    {
      int count = "".charAt(p++);
      // Values are stored minus one, so an encoded 0 becomes the -1 "no transition" marker.
      int value = "".charAt(p++)-1;
      do
      {
        trns[z++] = value;
      }
      while(--count > 0);
    }
    TRANSITIONS = trns;
  }

  static
  {
    int[] flags = new int[94];
    int p = 0;
    int z = 0;
    while(p < 102)
    {
      int count = "".charAt(p++);
      char value = "".charAt(p++);
      do
      {
        flags[z++] = value;
      }
      while(--count > 0);
    }
    STATE_FLAGS = flags;
  }

  private static final int YYLEXER_NORMAL = 0;
  private static final int YYLEXER_INTEXT = 1;
}
