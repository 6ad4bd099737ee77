package top.jalnenex.mchjong.engine;

import java.util.List;

/**
 * One seat's view of an MCR table: its legal actions, every seat's public part, the tile on offer
 * (null when none) and the round wind (0..3 for E S W N).
 */
public record McrView(List<McrAction> actions, int viewerSeat, boolean qualifyingWin, List<Seat> seats, Focus focus, int roundWind) {
    /** hand holds hidden (negative) ids for the other seats; wind is 0..3. */
    public record Seat(List<Integer> hand, List<Meld> melds, List<Discard> river, int wind) {}

    /**
     * A river entry; the Sichuan view reuses it for its rivers too.
     */
    public record Discard(int tile) {}

    /** The tile on offer and the seat that let it go. */
    public record Focus(int tile, int seat) {}
}
