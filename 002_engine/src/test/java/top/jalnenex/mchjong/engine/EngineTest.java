package top.jalnenex.mchjong.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.jalnenex.mchjong.engine.EngineExample.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class EngineTest {
    @Test
    void yakuConditionValidatesAndMatches() {
        YakuCondition simples = node(YakuCondition.Type.NOT, leaf(YakuCondition.Type.TILES, 1, 34, "1m", "9m", "1p", "9p", "1s", "9s"));
        simples.validate(MahjongVariant.RIICHI, 0, new int[1]);
        assertTrue(simples.matches(facts()));
        YakuCondition pair = leaf(YakuCondition.Type.PAIR, 0, 0, "1z");
        pair.validate(MahjongVariant.TAIWAN, 0, new int[1]);
        assertFalse(pair.matches(facts()));
    }

    @Test
    void yakuConditionRejectsInvalidTrees() {
        YakuCondition closed = leaf(YakuCondition.Type.CLOSED, 0, 0, "true");
        YakuCondition deep = closed;
        for (int i = 0; i < 4; i++) deep = node(YakuCondition.Type.ANY, deep);
        YakuCondition sixteen = node(YakuCondition.Type.ALL, Collections.nCopies(16, closed).toArray(YakuCondition[]::new));
        List<YakuCondition> invalid = List.of(deep,
                node(YakuCondition.Type.ALL, sixteen, sixteen, sixteen, sixteen),
                node(YakuCondition.Type.NOT, closed, closed),
                leaf(YakuCondition.Type.WAIT, 1, 2, "edge"),
                leaf(YakuCondition.Type.TILES, 0, 1, "8z"),
                leaf(YakuCondition.Type.REDS, 0, 1));
        for (YakuCondition condition : invalid) {
            assertThrows(IllegalArgumentException.class, () -> condition.validate(MahjongVariant.TAIWAN, 0, new int[1]));
        }
    }

    static McrView mcr(List<McrAction> actions, int viewer, boolean win, List<Integer> hand) {
        return new McrView(actions, viewer, win, List.of(new McrView.Seat(hand, List.of(), List.of(), 0), other(1), other(2), other(3)), null, 0);
    }

    @Test
    void mcrBotKeepsTheTilesThatWorkTogether() {
        List<Integer> hand = tiles("123m67m456p789s55s1z");
        assertEquals(13, McrBot.choose(mcr(discards(hand), 0, false, hand)));
        List<McrAction> passWin = List.of(new McrAction(McrAction.Type.PASS, List.of()), new McrAction(McrAction.Type.WIN, List.of()));
        assertEquals(1, McrBot.choose(mcr(passWin, 0, true, hand)));
        assertEquals(0, McrBot.choose(mcr(passWin.subList(0, 1), 0, false, hand)));
        assertEquals(-1, McrBot.choose(mcr(passWin, -1, true, hand)));
    }

    @Test
    void mcrAnalyzerCountsShantenAndUnseenTiles() {
        McrHandAnalyzer.Progress regular = McrHandAnalyzer.analyze(tiles("123m67m456p789s55s"), List.of(), 0, tiles("8m"));
        assertEquals(List.of(0, 7, List.of(4, 7)), List.of(regular.shanten(), regular.remainingCount(), regular.effectiveKinds()));
        McrHandAnalyzer.Progress pairs = McrHandAnalyzer.analyze(tiles("1122m3344p5566s7z"), List.of(), 0, List.of());
        assertEquals(List.of(0, 3, List.of(33)), List.of(pairs.shanten(), pairs.remainingCount(), pairs.effectiveKinds()));
        McrHandAnalyzer.Progress orphans = McrHandAnalyzer.analyze(tiles("19m19p19s1234567z"), List.of(), 0, List.of());
        assertEquals(List.of(0, 39), List.of(orphans.shanten(), orphans.remainingCount()));
        Meld pung = new Meld(Meld.Type.TRIPLET, tiles("555z"), 1, 124);
        McrHandAnalyzer.Progress melded = McrHandAnalyzer.analyze(tiles("123m456p78s99s"), List.of(pung), 0, List.of());
        assertEquals(List.of(0, 6, List.of(23, 26)), List.of(melded.shanten(), melded.remainingCount(), melded.effectiveKinds()));
        assertEquals(-1, McrHandAnalyzer.analyze(tiles("11m"), List.of(pung, pung, pung, pung), 0, List.of()).shanten());
    }

    @Test
    void sichuanBotVoidsDiscardsAndCalls() {
        List<Integer> hand = tiles("12345m77m234p6p159s");
        List<SichuanAction> voiding = new ArrayList<>();
        for (int suit = 0; suit < 3; suit++) voiding.add(new SichuanAction(SichuanAction.Type.VOID_SUIT, suit, hand.subList(11 - suit * 2, 12 - suit * 2)));
        assertEquals(2, voiding.get(SichuanBot.choose(sichuan(voiding, SichuanGame.Phase.VOIDING, hand, -1, -1))).suit());
        hand = tiles("123m456m77m234p68p9s");
        assertEquals(13, SichuanBot.choose(sichuan(sichuanDiscards(hand), SichuanGame.Phase.PLAYING, hand, 2, -1)));
        hand = tiles("123m456m22p55p78p1p");
        List<SichuanAction> pung = List.of(new SichuanAction(SichuanAction.Type.PASS, -1, List.of()), new SichuanAction(SichuanAction.Type.PUNG, -1, hand.subList(8, 10)));
        assertEquals(1, SichuanBot.choose(sichuan(pung, SichuanGame.Phase.PLAYING, hand, 2, 54)));
        List<SichuanAction> win = List.of(pung.get(0), new SichuanAction(SichuanAction.Type.WIN, -1, List.of()));
        assertEquals(1, SichuanBot.choose(sichuan(win, SichuanGame.Phase.PLAYING, hand, 2, 54)));
    }

    @Test
    void sichuanKongBonusIsLostToAFlowerPigEntry() {
        List<Integer> hand = tiles("1111m378m1235789p");
        List<SichuanAction> actions = new ArrayList<>(sichuanDiscards(hand));
        actions.add(new SichuanAction(SichuanAction.Type.CONCEALED_KONG, -1, hand.subList(0, 4)));
        SichuanView view = sichuan(actions, SichuanGame.Phase.PLAYING, hand, 2, -1);
        assertEquals(14, SichuanBot.choose(view));
        SichuanView pig = new SichuanView(actions, 0, view.seats(), -1, -1, view.phase(), view.rules(), List.of(new SichuanSettlement(SichuanSettlement.Type.FLOWER_PIG, 0)));
        assertTrue(SichuanBot.choose(pig) < 14);
    }

    @Test
    void sichuanAnalyzerNeedsTheVoidSuitGone() {
        SichuanHandAnalyzer.Progress voids = SichuanHandAnalyzer.analyze(tiles("123m456m789m11p59s"), List.of(), 2, List.of());
        assertEquals(2, voids.shanten());
        assertTrue(voids.effectiveKinds().stream().allMatch(kind -> kind < 18));
        assertEquals(0, SichuanHandAnalyzer.analyze(tiles("1122m3344p5566m7p"), List.of(), 2, List.of()).shanten());
    }
}
