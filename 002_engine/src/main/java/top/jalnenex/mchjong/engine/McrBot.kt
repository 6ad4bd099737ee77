/*
 * Picks one action index for the viewing seat of a mahjong view. choose gathers the tile ids the
 * seat can see and scores each legal discard with McrHandAnalyzer and McrBotRoutes. It keeps the
 * best discard, or the unchanged hand when no discard is offered, and then tests each call against
 * that baseline, switching only when a call ranks strictly better. Evaluations are memoized for
 * one choose call, and all rankings share one comparator built around a single anchor route.
 */
package top.jalnenex.mchjong.engine

object McrBot {
    /**
     * Returns the index of the action to take: a qualifying win first, otherwise the
     * discard or call whose evaluation ranks best; -1 when no action fits.
     */
    @JvmStatic
    fun choose(view: McrView): Int {
        val actions = view.actions()
        if (view.viewerSeat() < 0 || actions.isEmpty()) return -1
        // A qualifying win overrides all scoring; if no WIN action is listed, indexOfFirst yields
        // -1.
        if (view.qualifyingWin()) return actions.indexOfFirst { it.type() == McrAction.Type.WIN }
        // Without a PASS or a DISCARD there is no fallback for the ranking below, so the bot
        // declines to choose.
        if (actions.none { it.type() == McrAction.Type.PASS || it.type() == McrAction.Type.DISCARD }) return -1
        // Only PASS and types the bot does not rank, such as a non-qualifying WIN, remain, so it
        // passes.
        if (actions.none { it.type() == McrAction.Type.DISCARD || isCallAction(it.type()) }) {
            return actions.indexOfFirst { it.type() == McrAction.Type.PASS }
        }

        val self = view.seats()[view.viewerSeat()]
        // Insertion-ordered set of tile ids known to the viewer: its own hand and melds, every
        // river, the other seats' open melds and the focused tile. Other seats' closed melds stay
        // hidden.
        val visible = LinkedHashSet<Int>()
        visible.addAll(self.hand()); self.melds().forEach { visible.addAll(it.tiles()) }
        view.seats().forEach { seat ->
            seat.river().forEach { visible.add(it.tile()) }
            seat.melds().filter { !it.closed() }.forEach { visible.addAll(it.tiles()) }
        }
        view.focus()?.let { visible.add(it.tile()) }
        val routePlanner = McrBotRoutes(view.viewerSeat(), self.wind(), view.roundWind())
        // Memo shared by every evaluate call in this choice, including those made for hypothetical
        // calls.
        val cache = HashMap<Key, Evaluation>()

        // Each discard is scored on the hand minus that one tile, keyed by the action's index.
        val discardEvaluations = actions.withIndex()
            .filter { it.value.type() == McrAction.Type.DISCARD }
            .associate { it.index to evaluate(visible, cache, view, routePlanner, self.hand() - it.value.tiles().single(), self.melds()) }
        // With no discard on offer, as when reacting to another seat's tile, the unchanged hand
        // becomes the baseline that calls must beat.
        val currentEvaluation = if (discardEvaluations.isEmpty()) {
            evaluate(visible, cache, view, routePlanner, self.hand(), self.melds())
        } else null
        // Name of the most feasible route across the baseline evaluations. Utility rewards
        // retaining it, so every candidate is judged against the same plan.
        val anchorId = (discardEvaluations.values + listOfNotNull(currentEvaluation))
            .flatMap { it.routes.routes }
            .maxByOrNull { it.feasibility }
            ?.name
        // A negative result means the left evaluation is better: higher utility first, then lower
        // shanten, more remaining tiles, then more effective kinds.
        val progressComparator = compareByDescending<Evaluation> { it.utility(anchorId) }
            .thenBy { it.progress.shanten() }
            .thenByDescending { it.progress.remainingCount() }
            .thenByDescending { it.progress.effectiveKinds().size }
        var bestIndex = actions.indexOfFirst { it.type() == McrAction.Type.PASS }
        var bestEvaluation: Evaluation? = null
        val bestShanten = discardEvaluations.values.minOfOrNull { it.progress.shanten() }
        for ((index, evaluation) in discardEvaluations) {
            // Discards more than one shanten worse than the best are never chosen; with a best of
            // 1, any discard at 3 is skipped.
            if (evaluation.progress.shanten() > requireNotNull(bestShanten) + 1) continue
            val action = actions[index]
            val evaluationComparison = if (bestEvaluation == null) -1 else progressComparator.compare(evaluation, bestEvaluation)
            // The first discard that passes the filter always wins because bestEvaluation is still
            // null; later ties go to the lower tile id.
            val better = evaluationComparison < 0 ||
                (evaluationComparison == 0 && action.tiles().single() < actions[bestIndex].tiles().single())
            if (better) {
                bestIndex = index
                bestEvaluation = evaluation
            }
        }
        if (bestIndex < 0) return -1
        // bestEvaluation is null only when no discard existed, and in that case currentEvaluation
        // was computed.
        var bestUtility = bestEvaluation ?: requireNotNull(currentEvaluation)
        var bestAction = bestIndex
        for ((index, action) in actions.withIndex()) {
            if (!isCallAction(action.type())) continue
            // Subtracting a set drops every hand entry whose id is among the action's tiles.
            val callHand = self.hand() - action.tiles().toSet()
            val callMelds = self.melds().toMutableList()
            val afterKan = action.type() == McrAction.Type.MELDED_KONG || action.type() == McrAction.Type.CONCEALED_KONG
            if (action.type() == McrAction.Type.CONCEALED_KONG) {
                callMelds += Meld(Meld.Type.CONCEALED_QUAD, action.tiles(), view.viewerSeat(), -2)
            } else if (action.type() == McrAction.Type.MELDED_KONG && action.tiles().size == 1) {
                val kind = Tile.kind(action.tiles().single())
                // A one-tile MELDED_KONG upgrades the held triplet of that kind, keeping its
                // source seat and called tile.
                val pungIndex = callMelds.indexOfFirst { it.type() == Meld.Type.TRIPLET && it.kind() == kind }
                val pung = callMelds[pungIndex]
                callMelds[pungIndex] = Meld(Meld.Type.ADDED_QUAD, pung.tiles() + action.tiles(), pung.fromSeat(), pung.calledTile())
            } else {
                val focus = requireNotNull(view.focus())
                val meldType = when (action.type()) {
                    McrAction.Type.CHOW -> Meld.Type.SEQUENCE
                    McrAction.Type.PUNG -> Meld.Type.TRIPLET
                    else -> Meld.Type.OPEN_QUAD
                }
                // Chow, pung and open kong merge the action's tiles with the focused tile, sorted,
                // and credit the focus seat.
                callMelds += Meld(meldType, (action.tiles() + focus.tile()).sorted(), focus.seat(), focus.tile())
            }
            // The replacement draw is modelled only by adding the tile to the visible set, not to
            // the hand. maxWithOrNull takes the worst-ranked outcome, and the kong is skipped when
            // no unseen tile remains.
            val callEvaluation: Evaluation = if (afterKan) {
                val afterEvaluation = evaluate(visible, cache, view, routePlanner, callHand, callMelds)
                // A kong whose pre-draw evaluation does not rank strictly ahead of the baseline is
                // dropped before the costlier replacement loop runs.
                if (progressComparator.compare(afterEvaluation, bestUtility) >= 0) continue
                // Worst case over one still unseen tile of each kind as the replacement draw
                (0 until 34).mapNotNull { kind ->
                    ((kind * 4) until (kind * 4 + 4)).firstOrNull { it !in visible }
                }.map { tile ->
                    evaluate(visible, cache, view, routePlanner, callHand, callMelds, visible + tile)
                }.maxWithOrNull(progressComparator) ?: continue
            } else {
                // Chow and pung still require a discard, so the call is scored by its best
                // follow-up discard.
                bestDiscard(visible, progressComparator, cache, view, routePlanner, callHand, callMelds)
            }
            // A call must stay within one shanten of the baseline and rank strictly ahead of it;
            // on ties the earlier choice is kept.
            val closeToBase = callEvaluation.progress.shanten() <= bestUtility.progress.shanten() + 1
            if (closeToBase && progressComparator.compare(callEvaluation, bestUtility) < 0) {
                bestUtility = callEvaluation
                bestAction = index
            }
        }
        return bestAction
    }

    /**
     * The hand is keyed by its sorted kinds, so different copies of the same kinds share one
     * cached entry.
     */
    private data class Key(val hand: List<Int>, val melds: List<Meld>, val visible: Set<Int>)
    private data class Evaluation(
        val progress: McrHandAnalyzer.Progress,
        val routes: McrBotRoutes.Assessment
    ) {
        /**
         * Weighted score: shanten 2, best 0.5, retention 0.4, 20 remaining and 17 effective kinds
         * give -1.5 + 2.0 + 0.072 + 0.15 + 0.04 = 0.762. Remaining counts above 40 add nothing
         * more.
         */
        fun utility(anchorId: String?) =
            -0.75 * progress.shanten() +
                4.0 * routes.best +
                0.18 * routes.retention(anchorId) +
                0.30 * (progress.remainingCount() / 40.0).coerceAtMost(1.0) +
                0.08 * progress.effectiveKinds().size / 34.0
    }

    private fun evaluate(
        publicVisible: LinkedHashSet<Int>,
        cache: HashMap<Key, Evaluation>,
        view: McrView,
        routePlanner: McrBotRoutes,
        hand: List<Int>,
        melds: List<Meld>,
        planningVisible: Set<Int> = publicVisible
    ): Evaluation {
        val owned = (hand + melds.flatMap { it.tiles() }).toSet()
        val key = Key(hand.map(Tile::kind).sorted(), melds, planningVisible)
        return cache.getOrPut(key) {
            // Tiles the viewer owns are removed, so only tiles held elsewhere reach the analyzer
            // as seen.
            val seen = (planningVisible - owned).toList()
            val progress = McrHandAnalyzer.analyze(hand, melds, view.viewerSeat(), seen)
            Evaluation(progress, routePlanner.assess(hand, melds, planningVisible, progress))
        }
    }

    private fun bestDiscard(
        publicVisible: LinkedHashSet<Int>,
        progressComparator: Comparator<Evaluation>,
        cache: HashMap<Key, Evaluation>,
        view: McrView,
        routePlanner: McrBotRoutes,
        hand: List<Int>,
        melds: List<Meld>,
        planningVisible: Set<Int> = publicVisible
    ): Evaluation {
        // One candidate per kind, since discarding any copy of a kind gives the same cache key;
        // hand - it removes only the first matching entry.
        val discards = hand.distinctBy(Tile::kind)
        val evaluations = discards.map { evaluate(publicVisible, cache, view, routePlanner, hand - it, melds, planningVisible) }
        val bestShanten = evaluations.minOf { it.progress.shanten() }
        // Applies the same one-shanten window and comparator as the discard ranking in choose;
        // minWith returns the best-ranked evaluation.
        return evaluations
            .filter { it.progress.shanten() <= bestShanten + 1 }
            .minWith(progressComparator)
    }

    private fun isCallAction(type: McrAction.Type) =
        type == McrAction.Type.CHOW || type == McrAction.Type.PUNG || type == McrAction.Type.MELDED_KONG || type == McrAction.Type.CONCEALED_KONG
}
