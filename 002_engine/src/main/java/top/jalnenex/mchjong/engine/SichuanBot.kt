/*
 * Picks the index of the action the viewing seat should take in Sichuan Mahjong. A winning action
 * is taken at once. Otherwise the bot collects every tile id it can see and, during the voiding
 * phase, picks the suit to void and the tile shown with it. In other phases it ranks discards by
 * value and then checks whether a pung or kong beats the best discard by a margin. Analyses are
 * cached only for the length of one `choose` call.
 */
package top.jalnenex.mchjong.engine

/** Heuristic baseline bot for Sichuan Mahjong. */
object SichuanBot {
    /**
     * Comparator used with `minWith`, so the smaller entry is the better one: fewer shanten first,
     * then more remaining useful tiles, then more effective kinds.
     */
    private val order =
        compareBy<SichuanHandAnalyzer.Progress> { it.shanten() }
            .thenByDescending { it.remainingCount() }
            .thenByDescending { it.effectiveKinds().size }

    @JvmStatic
    fun choose(view: SichuanView): Int {
        val actions = view.actions()
        // A negative viewer seat or an empty action list gives -1.
        if (view.viewerSeat() < 0 || actions.isEmpty()) return -1
        // A WIN action is returned before any evaluation happens.
        actions.indexOfFirst { it.type() == SichuanAction.Type.WIN }
            .takeIf { it >= 0 }
            ?.let { return it }
        val own = view.seats()[view.viewerSeat()]
        // Tile ids the viewer can see: its own hand, every river, meld tiles and the focus tile.
        // These are passed to the analyzer as known tiles.
        val known = mutableSetOf<Int>().apply {
            addAll(own.hand())
            view.seats().forEach { seat ->
                addAll(seat.river().map { it.tile() })
                seat.melds().forEach { meld ->
                    if (meld.closed()) {
                        // A closed meld is matched by its first non-negative tile id. All four ids
                        // of that kind are then marked known, because the meld holds every copy.
                        val kind = Tile.kind(meld.tiles().first { it >= 0 })
                        addAll((kind * 4) until (kind * 4 + 4))
                    } else addAll(meld.tiles())
                }
            }
            if (view.focus() >= 0) add(view.focus())
        }
        // 按手牌种类与副露缓存缺门花色下的分析结果，仅在本次决策内复用
        val progressCache = mutableMapOf<Pair<List<Int>, List<Meld>>, SichuanHandAnalyzer.Progress>()
        // Stays null until a void suit is set (`voidSuit() >= 0`). `evaluation` dereferences it
        // with `!!`, so only `progress` may be used in the voiding phase.
        val value = own.voidSuit().takeIf { it >= 0 }?.let { SichuanBotValue(view.rules(), it, known) }
        val valueCache = mutableMapOf<Pair<List<Int>, List<Meld>>, SichuanBotValue.Evaluation>()
        val valueOrder =
            compareByDescending<SichuanBotValue.Evaluation> { it.utility }
                .thenComparator { a, b -> order.compare(a.progress, b.progress) }
        fun progress(
            hand: List<Int>,
            melds: List<Meld>,
            suit: Int = own.voidSuit(),
        ): SichuanHandAnalyzer.Progress =
            if (suit != own.voidSuit()) {
                SichuanHandAnalyzer.analyze(hand, melds, suit, known.toList())
            } else {
                // The key uses sorted kinds, so hands that differ only in which copy of a kind
                // they hold share one entry. Trials with any suit other than the current void suit
                // skip the cache.
                progressCache.getOrPut(hand.map(Tile::kind).sorted() to melds) {
                    SichuanHandAnalyzer.analyze(hand, melds, suit, known.toList())
                }
            }
        fun evaluation(
            hand: List<Int>,
            melds: List<Meld>,
        ) = valueCache.getOrPut(hand.map(Tile::kind).sorted() to melds) { value!!.evaluate(hand, melds, progress(hand, melds)) }
        if (view.phase() == SichuanGame.Phase.VOIDING) {
            // Count of each of the 27 kinds (3 suits × 9 ranks) in the hand.
            val counts = IntArray(27).also { c -> own.hand().forEach { c[Tile.kind(it)]++ } }
            // 定缺代价：该花色张数、对子、刻子与相邻搭子越多，放弃它越亏。
            fun cost(s: Int) =
                (s * 9..s * 9 + 8).sumOf { k ->
                    counts[k] * 4 + (counts[k] / 2) * 2 + (counts[k] / 3) * 4 +
                        (1..2).sumOf { d ->
                            if (k % 9 + d < 9) minOf(counts[k], counts[k + d]) else 0
                        }
                }
            // With 13 tiles the hand is analyzed as it is. With more, the bot tries discarding
            // each distinct kind of suit `s` (or any tile if none of that suit is held) and keeps
            // the best result by `order`.
            fun efficiency(s: Int): SichuanHandAnalyzer.Progress {
                if (own.hand().size == 13) {
                    return progress(own.hand(), own.melds(), s)
                }
                return own.hand().filter { Tile.kind(it) / 9 == s }
                    .ifEmpty { own.hand() }
                    .distinctBy(Tile::kind)
                    .map { t -> progress(own.hand() - t, own.melds(), s) }
                    .minWith(order)
            }
            // Counts same-suit tiles within two ranks, plus 2 for each extra copy of the same
            // kind. For example, a 3 with one 4 and one 5 and no other 3 scores 1 + 1 + 0 = 2.
            fun support(t: Int): Int {
                val k = Tile.kind(t)
                val neighbors = (-2..2).filter { offset -> offset != 0 && k % 9 + offset in 0..8 }
                return neighbors.sumOf { offset -> counts[k + offset] } + 2 * (counts[k] - 1)
            }
            // The suit with the lowest cost wins. Ties go to the suit with the better
            // `efficiency`, then to the lower suit number. Example cost for a suit holding two 5s
            // and one 6: the 5 gives 8 + 2 + 0 + min(2,1) = 11, and the 6 gives 4, for a total of
            // 15.
            val suit = actions
                .filter { it.type() == SichuanAction.Type.VOID_SUIT }
                .map(SichuanAction::suit)
                .distinct()
                .minWith { a, b ->
                    (cost(a) - cost(b)).takeIf { it != 0 }
                        ?: order.compare(efficiency(a), efficiency(b)).takeIf { it != 0 }
                        ?: (a - b)
                }
            // Several VOID_SUIT actions can name the same suit, each carrying one tile. If there
            // is more than one, a 14-tile hand compares the progress left after removing each
            // tile. Otherwise the tile with the least `support` is chosen, with ties going to the
            // lower tile id.
            val choices = actions.indices
                .filter { actions[it].type() == SichuanAction.Type.VOID_SUIT && actions[it].suit() == suit }
            if (choices.size == 1) return choices.single()
            return choices
                .minWith { i, j ->
                    val a = actions[i].tiles().single()
                    val b = actions[j].tiles().single()
                    (if (own.hand().size == 14) order.compare(progress(own.hand() - a, own.melds(), suit), progress(own.hand() - b, own.melds(), suit)) else support(a) - support(b))
                        .takeIf { it != 0 } ?: (a - b)
                }
        }

        // 先在向听数接近最快的打牌中选出估值最高者，再比较碰/杠是否明显更优。
        var bestIndex = actions.indexOfFirst { it.type() == SichuanAction.Type.PASS || it.type() == SichuanAction.Type.DRAW }
        // `bestIndex` starts at a PASS or DRAW action, or at -1 if there is neither. Any discard
        // considered below replaces it.
        var bestValue: SichuanBotValue.Evaluation? = null
        val discardByHand = actions.indices.filter { actions[it].type() == SichuanAction.Type.DISCARD }
            .associateWith { idx ->
                val hand = own.hand().toMutableList()
                // Boxing forces `remove(Object)`, which drops that tile id instead of the element
                // at that index.
                hand.remove(Integer.valueOf(actions[idx].tiles().single()))
                evaluation(hand, own.melds())
            }
        // The `!!` below is reached only inside the loop, which runs only when at least one
        // discard exists, so `bestShanten` is not null there.
        val bestShanten = discardByHand.values.minOfOrNull { it.progress.shanten() }
        for ((i, candidate) in discardByHand) {
            // Only discards within one shanten of the fastest are compared. Among them, higher
            // utility wins, then `order`, then the lower tile id.
            if (candidate.progress.shanten() <= bestShanten!! + 1 && (bestValue == null || valueOrder.compare(candidate, bestValue) < 0 || valueOrder.compare(candidate, bestValue) == 0 && actions[i].tiles().single() < actions[bestIndex].tiles().single())) {
                bestValue = candidate; bestIndex = i
            }
        }
        if (bestIndex < 0) return -1
        // While void-suit tiles are still in hand, calls are never weighed.
        if (own.hand().any { Tile.kind(it) / 9 == own.voidSuit() }) return bestIndex
        // The baseline for calls is the best discard, or the current hand when only pass or draw
        // is offered.
        var currentValue = bestValue ?: evaluation(own.hand(), own.melds())
        for (i in actions.indices) {
            val a = actions[i]
            if (a.type() in listOf(SichuanAction.Type.PUNG, SichuanAction.Type.DISCARD_KONG, SichuanAction.Type.CONCEALED_KONG, SichuanAction.Type.ADDED_KONG)) {
                val hand = own.hand().toMutableList()
                hand.removeAll(a.tiles().toSet())
                val melds = own.melds().toMutableList()
                when (a.type()) {
                    SichuanAction.Type.CONCEALED_KONG ->
                        melds += Meld(Meld.Type.CONCEALED_QUAD, a.tiles(), view.viewerSeat(), -2)
                    SichuanAction.Type.ADDED_KONG -> {
                        // An added kong upgrades the triplet of the same kind, keeping its source
                        // seat and called tile.
                        val idx = melds.indexOfFirst {
                            it.type() == Meld.Type.TRIPLET && it.kind() == Tile.kind(a.tiles().single())
                        }
                        val old = melds[idx]
                        melds[idx] = Meld(Meld.Type.ADDED_QUAD, old.tiles() + a.tiles(), old.fromSeat(), old.calledTile())
                    }
                    else -> {
                        val type = if (a.type() == SichuanAction.Type.PUNG) Meld.Type.TRIPLET else Meld.Type.OPEN_QUAD
                        // The claimed focus tile joins the meld, recorded as coming from the
                        // supplier.
                        melds += Meld(type, (a.tiles() + view.focus()).sorted(), view.supplier(), view.focus())
                    }
                }
                // 碰后还需打出一张：取向听数接近最快的打法中估值最高者
                val callValue =
                    if (a.type() == SichuanAction.Type.PUNG) {
                        // After a pung the bot must discard. Void-suit tiles are forced if any
                        // remain. If a first discard is fixed (not -2) and the river is still
                        // empty, only that tile may go.
                        val missing = hand.any { Tile.kind(it) / 9 == own.voidSuit() }
                        val evaluations = hand
                            .filter { t -> !missing || Tile.kind(t) / 9 == own.voidSuit() }
                            .filterNot { t -> own.firstDiscard() != -2 && own.river().isEmpty() && t != own.firstDiscard() }
                            .distinctBy(Tile::kind)
                            .map { t ->
                                evaluation(
                                    hand - t,
                                    melds,
                                )
                            }
                        val minimum = evaluations.minOf { it.progress.shanten() }
                        evaluations.filter { it.progress.shanten() <= minimum + 1 }.minWith(valueOrder)
                    } else evaluation(hand, melds)
                val declared = when (a.type()) {
                    // An added kong pays only when the added tile is the one just drawn.
                    SichuanAction.Type.ADDED_KONG -> if (a.tiles().single() == own.drawn()) view.rules().addedKongPayment() else 0
                    SichuanAction.Type.CONCEALED_KONG -> view.rules().concealedKongPayment()
                    SichuanAction.Type.DISCARD_KONG -> view.rules().discardKongPayment()
                    else -> 0
                }
                val flowerPig = view.ledger().any { it.type() == SichuanSettlement.Type.FLOWER_PIG && it.payer() == view.viewerSeat() }
                // A discard kong is paid by the discarder alone. Other kongs are paid by each seat
                // that has not won, minus the viewer.
                val opponents = if (a.type() == SichuanAction.Type.DISCARD_KONG) 1 else view.seats().count { !it.won() } - 1
                // 杠钱收入折算为有上限的对数奖励；已被查花猪则不计。
                val kongShaping = if (flowerPig) {
                    0.0
                } else {
                    // Example: a payment of 2 from 3 opponents gives 0.20·ln 7 ≈ 0.39, under the
                    // 0.45 cap.
                    minOf(0.45, 0.20 * kotlin.math.ln(1.0 + declared * opponents))
                }
                // A call must not worsen shanten (a pung may be one worse) and must beat the
                // current utility by more than 0.15. The winner raises the bar for later calls.
                val attack = callValue.progress.shanten() <= currentValue.progress.shanten() + (if (a.type() == SichuanAction.Type.PUNG) 1 else 0)
                if (attack && callValue.utility + kongShaping > currentValue.utility + 0.15) {
                    bestIndex = i
                    currentValue = callValue.copy(utility = callValue.utility + kongShaping)
                }
            }
        }
        return bestIndex
    }
}
