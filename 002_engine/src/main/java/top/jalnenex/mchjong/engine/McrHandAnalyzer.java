package top.jalnenex.mchjong.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shanten of a hand with its melds: -1 is a win, 0 is ready. Regular form always; seven pairs and
 * thirteen orphans when nothing is melded.
 */
public final class McrHandAnalyzer {
    private McrHandAnalyzer() {}

    /** effectiveKinds lower shanten when drawn; remainingCount is how many of them are unseen. */
    public record Progress(int shanten, int remainingCount, List<Integer> effectiveKinds) {}

    /**
     * These are the 1 and 9 kinds of each suit plus all seven honours.
     */
    private static final int[] ORPHANS = {0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33};

    public static Progress analyze(List<Integer> hand, List<Meld> melds, int seat, Collection<Integer> visible) {
        return progress(hand, melds, visible, -1, true);
    }

    /** A tile of voidSuit (-1 for none) is never effective and must leave before the hand is ready. */
    static Progress progress(List<Integer> hand, List<Meld> melds, Collection<Integer> visible, int voidSuit, boolean honours) {
        int[] counts = new int[34];
        // Tile ids below 0 are not counted.
        for (int tile : hand) if (tile >= 0) counts[Tile.kind(tile)]++;
        int shanten = shanten(counts, melds.size(), voidSuit, honours);
        // Copies accounted for: each id of hand, melds and the visible tiles, counted once.
        Set<Integer> seenIds = new HashSet<>(hand);
        melds.forEach(m -> seenIds.addAll(m.tiles()));
        seenIds.addAll(visible);
        int[] seen = new int[34];
        for (int id : seenIds) if (id >= 0) seen[Tile.kind(id)]++;
        List<Integer> effective = new ArrayList<>();
        int remaining = 0;
        // Without honours, only the 27 suited kinds are tried as draws.
        for (int kind = 0; kind < (honours ? 34 : 27); kind++) {
            // A kind already held four times cannot be drawn.
            if (kind / 9 == voidSuit || counts[kind] == 4) continue;
            counts[kind]++;
            if (shanten(counts, melds.size(), voidSuit, honours) < shanten) {
                effective.add(kind);
                // For example, a kind with 1 copy seen adds 3. The count never goes below 0.
                remaining += Math.max(0, 4 - seen[kind]);
            }
            counts[kind]--;
        }
        return new Progress(shanten, remaining, effective);
    }

    static int shanten(int[] counts, int melds, int voidSuit, boolean honours) {
        int[] c = counts.clone();
        // Each meld counts as 3 tiles, so a hand ready to discard gives tiles % 3 == 2.
        int voids = 0, tiles = 3 * melds;
        for (int k = 0; k < 34; k++) {
            tiles += c[k];
            if (k / 9 == voidSuit) { voids += c[k]; c[k] = 0; }
        }
        // Each void tile takes one exchange to lose; a hand of 14 loses one by its discard.
        int best = voids - (tiles % 3 == 2 ? 1 : 0);
        // The regular form is 8 − 2 per set − 1 per partial − 1 for a pair. Four sets and a pair
        // give 8 − 8 − 1 = −1, a win.
        int regular = 8;
        for (int pair = -1; pair < 34; pair++) {
            // pair = −1 tries the hand with no pair taken out.
            if (pair >= 0 && c[pair] < 2) continue;
            if (pair >= 0) c[pair] -= 2;
            // Melds enter as sets that are already complete.
            regular = Math.min(regular, 8 - (pair >= 0 ? 1 : 0) - groups(c, 0, melds, 0));
            if (pair >= 0) c[pair] += 2;
        }
        if (melds == 0) {
            int pairs = 0, orphans = 0, orphanPair = 0;
            for (int k = 0; k < 34; k++) pairs += c[k] / 2;
            for (int k : ORPHANS) {
                if (c[k] > 0) orphans++;
                if (c[k] > 1) orphanPair = 1;
            }
            // A quad counts as two pairs.
            regular = Math.min(regular, 6 - Math.min(7, pairs));
            // All thirteen orphan kinds plus a pair of one of them give 13 − 13 − 1 = −1.
            if (honours) regular = Math.min(regular, 13 - orphans - orphanPair);
        }
        // Void tiles set a floor, since each one costs an exchange however well the rest is
        // formed.
        return Math.max(best, regular);
    }

    /** The most of 2 per set plus 1 per partial set, with at most four of them in all. */
    private static int groups(int[] c, int k, int sets, int partials) {
        while (k < 34 && c[k] == 0) k++;
        // Partials are capped at 4 − sets, so sets and partials together never exceed four.
        if (k == 34) return 2 * sets + Math.min(partials, 4 - sets);
        // The first branch drops one tile of kind k as isolated.
        c[k]--;
        int best = groups(c, k, sets, partials);
        c[k]++;
        if (c[k] >= 3) {
            c[k] -= 3;
            best = Math.max(best, groups(c, k, sets + 1, partials));
            c[k] += 3;
        }
        if (c[k] >= 2) {
            c[k] -= 2;
            best = Math.max(best, groups(c, k, sets, partials + 1));
            c[k] += 2;
        }
        // Runs form only in suits and must start no higher than the 7 of their suit.
        if (k < 27 && k % 9 < 7 && c[k + 1] > 0 && c[k + 2] > 0) {
            c[k]--; c[k + 1]--; c[k + 2]--;
            best = Math.max(best, groups(c, k, sets + 1, partials));
            c[k]++; c[k + 1]++; c[k + 2]++;
        }
        // A partial run is two tiles one apart (gap 1) or two apart (gap 2) within the same suit.
        for (int gap = 1; gap <= 2; gap++) {
            if (k < 27 && k % 9 + gap < 9 && c[k + gap] > 0) {
                c[k]--; c[k + gap]--;
                best = Math.max(best, groups(c, k, sets, partials + 1));
                c[k]++; c[k + gap]++;
            }
        }
        return best;
    }
}
