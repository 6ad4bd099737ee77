/*
 * Short tile text such as "55s" becomes tile ids, a hand is wrapped into a table view where only
 * seat 0 holds tiles, and McrBot or SichuanBot returns an index into the action list it was given.
 * leaf and node build YakuCondition trees checked against one fixed finished hand. main prints the
 * same cases EngineTest asserts, and the tests also pin the shanten and unseen counts of the hand
 * analyzers.
 */
package top.jalnenex.mchjong.engine

import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import top.jalnenex.mchjong.engine.YakuCondition.Type.*

/** Tile ids for "123m456p": the first copy of a kind, the next copy when it repeats. */
fun tiles(text: String) = ArrayList<Int>().apply {
    // Each digit takes the suit letter after it; the id is the kind times 4 plus the copies of
    // that kind already added, so "55p" gives 52 and 53.
    Regex("(\\d+)([mpsz])").findAll(text).forEach { group ->
        group.groupValues[1].forEach { rank -> Tile.parseKind("$rank${group.groupValues[2]}").let { kind -> add(kind * 4 + count { it / 4 == kind }) } }
    }
}

/**
 * Reverses one id: 90 is kind 22, rank 22 % 9 + 1 = 5, suit 90 / 36 = 2, so "5s"; ids 108..135 all
 * read as z.
 */
fun name(id: Int) = "${id / 4 % 9 + 1}${"mpsz"[id / 36]}"

fun leaf(type: YakuCondition.Type, min: Int, max: Int, vararg values: String) = YakuCondition(type, listOf(), values.toList(), min, max)

fun node(type: YakuCondition.Type, vararg children: YakuCondition) = YakuCondition(type, children.toList(), listOf(), 0, 0)

/** A closed riichi hand 234m 456p 678s 345s 55p, won by self-draw on 4m with a two-sided wait. */
val facts = YakuFacts("regular", true, setOf("riichi", "self_draw"), tiles("234m456p678s345s55p").map(Tile::kind),
    listOf(1, 12, 23, 20).map { YakuFacts.Group("sequence", true, it) }, 13, "two_sided", 0, 0, 3, 0)

/**
 * Other seats are empty, seat winds equal seat numbers and the round wind is 0; a viewer of -1
 * gets -1 back.
 */
fun mcr(hand: List<Int>, actions: List<McrAction>, focus: McrView.Focus? = null, viewer: Int = 0, win: Boolean = false) =
    McrBot.choose(McrView(actions, viewer, win, (0..3).map { McrView.Seat(if (it == 0) hand else listOf(), listOf(), listOf(), it) }, focus, 0))

fun action(type: McrAction.Type, vararg tiles: Int) = McrAction(type, tiles.toList())

/**
 * All four seats share voidSuit, seat 1 is the supplier and kongs pay 1 added, 2 concealed, 2 from
 * a discard; a negative voidSuit means the voiding phase.
 */
fun sichuan(hand: List<Int>, actions: List<SichuanAction>, voidSuit: Int, focus: Int = -1, ledger: List<SichuanSettlement> = listOf()) =
    SichuanBot.choose(SichuanView(actions, 0, (0..3).map { SichuanView.Seat(if (it == 0) hand else listOf(), listOf(), listOf(), voidSuit, -2, -1, false) },
        focus, 1, if (voidSuit < 0) SichuanGame.Phase.VOIDING else SichuanGame.Phase.PLAYING, SichuanRules(1, 2, 2), ledger))

fun action(type: SichuanAction.Type, suit: Int, vararg tiles: Int) = SichuanAction(type, suit, tiles.toList())

fun discards(hand: List<Int>) = hand.map { action(SichuanAction.Type.DISCARD, -1, it) }

/**
 * Sorted by suit (id / 36), so an index the bot returns points into this list, not into hand.
 */
fun voiding(hand: List<Int>) = hand.sortedBy { it / 36 }.map { action(SichuanAction.Type.VOID_SUIT, it / 36, it) }

fun main() {
    val simples = node(NOT, leaf(TILES, 1, 34, "1m", "9m", "1p", "9p", "1s", "9s", "1z", "2z", "3z", "4z", "5z", "6z", "7z"))
    // facts has the riichi flag and four concealed sequences, but its wait is two_sided, not edge.
    val riichiSequences = node(ALL, leaf(FLAGS, 0, 0, "riichi"), leaf(GROUPS, 4, 4, "sequence", "concealed", "*"), leaf(WAIT, 0, 0, "edge"))
    for ((label, condition) in listOf("all simples" to simples, "riichi, concealed sequences, edge wait" to riichiSequences)) {
        // validate throws IllegalArgumentException on a malformed tree, as the tests expect, so
        // main stops before matching one.
        condition.validate(MahjongVariant.RIICHI, 0, IntArray(1))
        println("yaku '$label' validates; matches 234m456p678s345s55p: ${condition.matches(facts)}")
    }
    var hand = tiles("123m67m456p789s55s1z")
    println("MCR 123m67m456p789s55s1z discards ${name(hand[mcr(hand, hand.map { action(McrAction.Type.DISCARD, it) })])}")
    hand = tiles("123m456p789s55s9m1p")
    val offer = listOf(action(McrAction.Type.PASS), action(McrAction.Type.PUNG, hand[9], hand[10]))
    println("MCR 123m456p789s55s9m1p, 5s on offer: ${offer[mcr(hand, offer, McrView.Focus(90, 1))].type()}")
    hand = tiles("12345m77m234p6p159s")
    // voiding(hand) is rebuilt here; it gives the same list, so the index stays valid.
    val chosen = voiding(hand)[sichuan(hand, voiding(hand), -1)]
    println("Sichuan 12345m77m234p6p159s gives up suit ${"mps"[chosen.suit()]}, first ${name(chosen.tiles()[0])}")
    hand = tiles("123m456m77m234p68p9s")
    println("Sichuan 123m456m77m234p68p9s, sou void, discards ${name(hand[sichuan(hand, discards(hand), 2)])}")
    hand = tiles("123m456m22p55p78p1p")
    // hand[8] and hand[9] are the 55p pair; 54 is the third 5p (ids 52..55).
    val pung = listOf(action(SichuanAction.Type.PASS, -1), action(SichuanAction.Type.PUNG, -1, hand[8], hand[9]))
    println("Sichuan 123m456m22p55p78p1p, 5p on offer: ${pung[sichuan(hand, pung, 2, 54)].type()}")
}

class EngineTest {
    @Test
    fun yakuConditionValidatesAndMatches() {
        val simples = node(NOT, leaf(TILES, 1, 34, "1m", "9m", "1p", "9p", "1s", "9s"))
        simples.validate(MahjongVariant.RIICHI, 0, IntArray(1))
        assertTrue(simples.matches(facts))
        val pair = leaf(PAIR, 0, 0, "1z").apply { validate(MahjongVariant.TAIWAN, 0, IntArray(1)) }
        assertFalse(pair.matches(facts))
    }

    @Test
    fun yakuConditionRejectsInvalidTrees() {
        val closed = leaf(CLOSED, 0, 0, "true")
        val sixteen = node(ALL, *Array(16) { closed })
        // Four nested ANY nodes, 64 leaves under one ALL, NOT with two children, WAIT with a
        // range, 8z (parseKind stops z at 7z) and REDS without values must each throw.
        for (invalid in listOf(node(ANY, node(ANY, node(ANY, node(ANY, closed)))), node(ALL, sixteen, sixteen, sixteen, sixteen),
                node(NOT, closed, closed), leaf(WAIT, 1, 2, "edge"), leaf(TILES, 0, 1, "8z"), leaf(REDS, 0, 1))) {
            assertThrows(IllegalArgumentException::class.java) { invalid.validate(MahjongVariant.TAIWAN, 0, IntArray(1)) }
        }
    }

    @Test
    fun mcrBotKeepsTheTilesThatWorkTogether() {
        val hand = tiles("123m67m456p789s55s1z")
        assertEquals(13, mcr(hand, hand.map { action(McrAction.Type.DISCARD, it) }))
        val passWin = listOf(action(McrAction.Type.PASS), action(McrAction.Type.WIN))
        // With a win allowed the WIN at index 1 is taken, with PASS alone index 0.
        assertEquals(1, mcr(hand, passWin, win = true))
        assertEquals(0, mcr(hand, passWin.take(1)))
        assertEquals(-1, mcr(hand, passWin, viewer = -1, win = true))
    }

    private fun progress(hand: String, melds: List<Meld> = listOf(), visible: String = "") =
        McrHandAnalyzer.analyze(tiles(hand), melds, 0, tiles(visible)).run { listOf(shanten(), remainingCount(), effectiveKinds()) }

    @Test
    fun analyzersCountShantenAndUnseenTiles() {
        // Ready on 5m and 8m: 4 unseen 5m plus 3 unseen 8m, since one is visible, gives 7.
        assertEquals(listOf(0, 7, listOf(4, 7)), progress("123m67m456p789s55s", visible = "8m"))
        assertEquals(listOf(0, 3, listOf(33)), progress("1122m3344p5566s7z"))
        assertEquals(listOf(0, 39), progress("19m19p19s1234567z").take(2))
        val pung = Meld(Meld.Type.TRIPLET, tiles("555z"), 1, 124)
        // Waits 6s (4 unseen) and 9s (4 less the 2 held), so 6.
        assertEquals(listOf(0, 6, listOf(23, 26)), progress("123m456p78s99s", listOf(pung)))
        assertEquals(-1, progress("11m", listOf(pung, pung, pung, pung))[0])
        // 5s and 9s are of the void suit, so shanten is 2 where the same tiles without a void give
        // 1.
        val voids = SichuanHandAnalyzer.analyze(tiles("123m456m789m11p59s"), listOf(), 2, listOf())
        assertEquals(2, voids.shanten())
        assertTrue(voids.effectiveKinds().all { it < 18 })
        assertEquals(0, SichuanHandAnalyzer.analyze(tiles("1122m3344p5566m7p"), listOf(), 2, listOf()).shanten())
    }

    @Test
    fun sichuanBotVoidsDiscardsAndCalls() {
        var hand = tiles("12345m77m234p6p159s")
        assertEquals(2, voiding(hand)[sichuan(hand, voiding(hand), -1)].suit())
        hand = tiles("123m456m77m234p68p9s")
        assertEquals(13, sichuan(hand, discards(hand), 2))
        hand = tiles("123m456m22p55p78p1p")
        val pass = action(SichuanAction.Type.PASS, -1)
        assertEquals(1, sichuan(hand, listOf(pass, action(SichuanAction.Type.PUNG, -1, hand[8], hand[9])), 2, 54))
        assertEquals(1, sichuan(hand, listOf(pass, action(SichuanAction.Type.WIN, -1)), 2, 54))
    }

    @Test
    fun sichuanKongBonusIsLostToAFlowerPigEntry() {
        // Four 1m: the concealed kong is index 14, after the 14 discards.
        val hand = tiles("1111m378m1235789p")
        val actions = discards(hand) + action(SichuanAction.Type.CONCEALED_KONG, -1, *hand.take(4).toIntArray())
        assertEquals(14, sichuan(hand, actions, 2))
        // A flower-pig entry paid by seat 0, the viewer, makes a discard the choice instead.
        assertTrue(sichuan(hand, actions, 2, ledger = listOf(SichuanSettlement(SichuanSettlement.Type.FLOWER_PIG, 0))) < 14)
    }
}
