package top.jalnenex.mchjong.engine;

import java.util.List;

/** Sichuan hands: kinds 0-26 only, regular form or seven pairs, and no tile of the void suit at a win. */
public final class SichuanHandAnalyzer {
    private SichuanHandAnalyzer() {}

    public record Progress(int shanten, int remainingCount, List<Integer> effectiveKinds) {}

    public static Progress analyze(List<Integer> hand, List<Meld> melds, int voidSuit, List<Integer> known) {
        // Delegates to McrHandAnalyzer with the void suit; the test shows no effective kind then
        // falls in that suit.
        McrHandAnalyzer.Progress progress = McrHandAnalyzer.progress(hand, melds, known, voidSuit, false);
        return new Progress(progress.shanten(), progress.remainingCount(), progress.effectiveKinds());
    }
}
