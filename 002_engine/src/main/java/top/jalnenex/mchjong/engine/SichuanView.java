package top.jalnenex.mchjong.engine;

import java.util.List;

/**
 * One seat's view of a Sichuan table: focus is the tile on offer (-1 for none) and supplier the
 * seat that let it go; ledger holds the settlements made so far.
 */
public record SichuanView(List<SichuanAction> actions, int viewerSeat, List<Seat> seats, int focus, int supplier,
                          SichuanGame.Phase phase, SichuanRules rules, List<SichuanSettlement> ledger) {
    /**
     * voidSuit is -1 before it is chosen, firstDiscard -2 when none is set, drawn the tile just
     * drawn (-1 for none); won is true once the seat is out of play.
     */
    public record Seat(List<Integer> hand, List<Meld> melds, List<McrView.Discard> river, int voidSuit, int firstDiscard,
                       int drawn, boolean won) {}
}
