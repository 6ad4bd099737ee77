package top.jalnenex.mchjong.engine

/**
 * Ranks Sichuan hands by closeness to a win and by the value they can still reach (a flush, all
 * pungs, seven pairs, quads), lowered by the tiles already known gone.
 */
class SichuanBotValue(rules: SichuanRules, private val voidSuit: Int, private val known: Set<Int>) {
    data class Evaluation(val progress: SichuanHandAnalyzer.Progress, val utility: Double)

    fun evaluate(hand: List<Int>, melds: List<Meld>, progress: SichuanHandAnalyzer.Progress): Evaluation {
        /**
         * Negative ids are hidden tiles and are dropped.
         */
        val owned = (hand + melds.flatMap { it.tiles() }).filter { it >= 0 }
        /**
         * Only concealed tiles count here; kinds must be 0..26.
         */
        val counts = IntArray(27).also { c -> hand.forEach { c[Tile.kind(it)]++ } }
        /**
         * Known ids outside this seat's own tiles, counted by kind.
         */
        val gone = IntArray(27).also { c -> (known - owned.toSet()).filter { it >= 0 }.forEach { c[Tile.kind(it)]++ } }
        // Flush: the share of tiles in the best suit kept, less a quarter of that suit's share gone.
        val flush = (0..2).filter { it != voidSuit }.maxOf { s ->
            val suit = s * 9..s * 9 + 8
            // E.g. 9 of 14 owned tiles in one suit with 8 gone: 9/14 - 8/144 ≈ 0.59.
            owned.count { Tile.kind(it) in suit }.toDouble() / owned.size.coerceAtLeast(1) - suit.sumOf { gone[it] } / 144.0
        }.coerceAtLeast(0.0)
        // A pair grows only while a copy of it is still unseen.
        val growing = counts.indices.count { counts[it] >= 3 || counts[it] == 2 && counts[it] + gone[it] < 4 }
        /**
         * Any sequence meld rules all pungs out.
         */
        val allPungs = if (melds.any { it.type() == Meld.Type.SEQUENCE }) 0.0 else ((growing + melds.size) / 5.0).coerceAtMost(1.0)
        /**
         * A concealed quad counts as two pairs.
         */
        val sevenPairs = if (melds.isEmpty()) counts.sumOf { it / 2 } / 7.0 else 0.0
        val quads = melds.count { it.tiles().size == 4 } + counts.count { it == 4 }
        // Each pattern doubles the score, so a near-complete one weighs far more than a start.
        return Evaluation(progress, -progress.shanten() +
            0.5 * (progress.remainingCount() / 40.0).coerceAtMost(1.0) +
            0.5 * (2 * flush * flush + allPungs * allPungs + 2 * sevenPairs * sevenPairs) +
            0.3 * quads)
    }
}
