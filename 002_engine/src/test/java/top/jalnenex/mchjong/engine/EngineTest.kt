package top.jalnenex.mchjong.engine

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import top.jalnenex.mchjong.engine.YakuCondition.Type.*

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
        assertEquals(1, mcr(hand, passWin, win = true))
        assertEquals(0, mcr(hand, passWin.take(1)))
        assertEquals(-1, mcr(hand, passWin, viewer = -1, win = true))
    }

    private fun progress(hand: String, melds: List<Meld> = listOf(), visible: String = "") =
        McrHandAnalyzer.analyze(tiles(hand), melds, 0, tiles(visible)).run { listOf(shanten(), remainingCount(), effectiveKinds()) }

    @Test
    fun mcrAnalyzerCountsShantenAndUnseenTiles() {
        assertEquals(listOf(0, 7, listOf(4, 7)), progress("123m67m456p789s55s", visible = "8m"))
        assertEquals(listOf(0, 3, listOf(33)), progress("1122m3344p5566s7z"))
        assertEquals(listOf(0, 39), progress("19m19p19s1234567z").take(2))
        val pung = Meld(Meld.Type.TRIPLET, tiles("555z"), 1, 124)
        assertEquals(listOf(0, 6, listOf(23, 26)), progress("123m456p78s99s", listOf(pung)))
        assertEquals(-1, progress("11m", listOf(pung, pung, pung, pung))[0])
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
        val hand = tiles("1111m378m1235789p")
        val actions = discards(hand) + action(SichuanAction.Type.CONCEALED_KONG, -1, *hand.take(4).toIntArray())
        assertEquals(14, sichuan(hand, actions, 2))
        assertTrue(sichuan(hand, actions, 2, ledger = listOf(SichuanSettlement(SichuanSettlement.Type.FLOWER_PIG, 0))) < 14)
    }

    @Test
    fun sichuanAnalyzerNeedsTheVoidSuitGone() {
        val voids = SichuanHandAnalyzer.analyze(tiles("123m456m789m11p59s"), listOf(), 2, listOf())
        assertEquals(2, voids.shanten())
        assertTrue(voids.effectiveKinds().all { it < 18 })
        assertEquals(0, SichuanHandAnalyzer.analyze(tiles("1122m3344p5566m7p"), listOf(), 2, listOf()).shanten())
    }
}
