package top.jalnenex.mchjong.engine;

/**
 * Tile ids 0..135 are four copies of each of 34 kinds; a negative id is a hidden tile.
 */
public final class Tile {
    private Tile() {}

    /**
     * E.g. ids 52..55 are kind 13, which is 5p.
     */
    public static int kind(int id) { return id / 4; }

    /**
     * Reads "1m".."9m", "1p".."9p", "1s".."9s" and "1z".."7z" (E S W N, then the three dragons).
     */
    public static int parseKind(String text) {
        if (text.length() == 2 && text.charAt(0) >= '1' && text.charAt(0) <= '9') {
            int rank = text.charAt(0) - '1';
            int suit = "mpsz".indexOf(text.charAt(1));
            // Honours stop at 7z; e.g. "5p" is 1 * 9 + 4 = 13.
            if (suit >= 0 && (suit < 3 || rank < 7)) return suit * 9 + rank;
        }
        throw new IllegalArgumentException("Unknown tile kind: " + text);
    }
}
