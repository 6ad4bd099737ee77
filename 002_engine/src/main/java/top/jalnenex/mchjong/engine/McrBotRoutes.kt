package top.jalnenex.mchjong.engine

/**
 * Scoring patterns that reach the eight points an MCR win needs, each with a feasibility in 0..1:
 * how much of it the hand and melds hold, lowered where the tiles it needs are visible elsewhere.
 */
class McrBotRoutes(seat: Int, private val seatWind: Int, private val roundWind: Int) {
    data class Route(val name: String, val feasibility: Double)

    data class Assessment(val routes: List<Route>, val best: Double) {
        /**
         * A name that is null or not listed counts as 0.
         */
        fun retention(name: String?) = routes.firstOrNull { it.name == name }?.feasibility ?: 0.0
    }

    fun assess(hand: List<Int>, melds: List<Meld>, visible: Set<Int>, progress: McrHandAnalyzer.Progress): Assessment {
        // Ids below 0 are left out here, as in McrHandAnalyzer.
        val owned = (hand + melds.flatMap { it.tiles() }).filter { it >= 0 }
        // There are 34 kinds: suit s covers s × 9 to s × 9 + 8, and 27 to 33 are honours.
        val held = IntArray(34).also { c -> owned.forEach { c[Tile.kind(it)]++ } }
        // Visible copies that are the player's own are removed, so they are not also counted as
        // seen elsewhere.
        val seen = IntArray(34).also { c -> (visible - owned.toSet()).filter { it >= 0 }.forEach { c[Tile.kind(it)]++ } }
        // Share of the needed kinds held; a missing kind costs a quarter for each copy seen elsewhere.
        fun pattern(kinds: List<Int>) =
            (kinds.sumOf { if (held[it] > 0) 1.0 else -seen[it] / 4.0 } / kinds.size).coerceAtLeast(0.0)
        // Share of the tiles that are of suit s (and honours too, when allowed), less a quarter of
        // the share of that suit seen elsewhere.
        fun flush(s: Int, honours: Boolean): Double {
            val suit = s * 9..s * 9 + 8
            val mine = suit.sumOf { held[it] } + if (honours) (27..33).sumOf { held[it] } else 0
            // For example, holding 10 of 14 tiles in the suit with 9 of its tiles seen gives 10/14
            // − 9/144 ≈ 0.65.
            return (mine.toDouble() / owned.size.coerceAtLeast(1) - suit.sumOf { seen[it] } / 144.0).coerceAtLeast(0.0)
        }
        val suits = 0..2
        // A half flush is 6 points, so it also needs a pung of a dragon, the seat or the round wind.
        val honourPung = listOf(27 + seatWind, 27 + roundWind, 31, 32, 33).any { held[it] >= 2 }
        // For example, a pure straight with 7 of its 9 kinds held, and one missing kind seen
        // twice, scores (7 − 0.5) / 9 ≈ 0.72.
        val routes = listOf(
            Route("pure_straight", suits.maxOf { s -> pattern((0..8).map { s * 9 + it }) }),
            Route("mixed_straight", ORDERS.maxOf { order -> pattern((0..8).map { order[it / 3] * 9 + it }) }),
            Route("mixed_triple_chow", (0..6).maxOf { r -> pattern(suits.flatMap { s -> (r..r + 2).map { s * 9 + it } }) }),
            Route("full_flush", suits.maxOf { flush(it, false) }),
            Route("half_flush", suits.maxOf { flush(it, true) } * if (honourPung) 1.0 else 0.75),
        )
        // best is the highest feasibility among the routes.
        return Assessment(routes, routes.maxOf { it.feasibility })
    }

    private companion object {
        /**
         * The six orders give every assignment of suits to the 1–3, 4–6 and 7–9 thirds. Order [1,
         * 0, 2] takes 1–3 from suit 1.
         */
        val ORDERS = listOf(listOf(0, 1, 2), listOf(0, 2, 1), listOf(1, 0, 2), listOf(1, 2, 0), listOf(2, 0, 1), listOf(2, 1, 0))
    }
}
