package top.jalnenex.mchjong.engine;

import java.util.List;

/** suit is the suit a VOID_SUIT action gives up (-1 otherwise); tiles are the viewer's own tiles. */
public record SichuanAction(Type type, int suit, List<Integer> tiles) {
    /**
     * Only VOID_SUIT carries a suit; the test builds all others with -1.
     */
    public enum Type { WIN, PASS, DRAW, DISCARD, PUNG, DISCARD_KONG, CONCEALED_KONG, ADDED_KONG, VOID_SUIT }
}
