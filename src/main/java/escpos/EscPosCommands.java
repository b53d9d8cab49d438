package escpos;

/**
 * ESC/POS commands sent to the Bluetooth receipt printer.
 */
public final class EscPosCommands {
    /** ESC @: initialize the printer (clears the print mode). */
    public static final byte[] INIT = {0x1B, 0x40};
    /**
     * Same bytes as INIT, so it also clears alignment and character size.
     */
    public static final byte[] RESET = {0x1B, 0x40};
    /** ESC a n: justification. */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    /**
     * ESC a 1 centres and ESC a 2 right-aligns. Alignment holds until changed or reset.
     */
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    /**
     * LF prints the buffered line and feeds one line.
     */
    public static final byte[] LINE_FEED = {0x0A};
    /** GS V 1: partial cut. */
    public static final byte[] CUT_PAPER = {0x1D, 0x56, 0x01};
    /** ESC ! 0: normal character size, no emphasis. */
    public static final byte[] NORMAL_SIZE = {0x1B, 0x21, 0x00};
}
