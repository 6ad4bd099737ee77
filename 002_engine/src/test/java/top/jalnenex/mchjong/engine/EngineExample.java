package top.jalnenex.mchjong.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The engine's short example: custom yaku conditions, then each bot's choice on views built by hand. */
public final class EngineExample {
    /** Tile ids for "123m456p": the first copy of each kind, the next copy when a kind repeats. */
    static List<Integer> tiles(String text) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0, j = 0; i < text.length(); i++) {
            while (j < text.length() && Character.isDigit(text.charAt(j))) j++;
            if (i == j) { j++; continue; }
            int kind = Tile.parseKind(text.charAt(i) + "" + text.charAt(j));
            ids.add(kind * 4 + (int) ids.stream().filter(id -> id / 4 == kind).count());
        }
        return ids;
    }

    static YakuCondition leaf(YakuCondition.Type type, int min, int max, String... values) {
        return new YakuCondition(type, List.of(), List.of(values), min, max);
    }

    static YakuCondition node(YakuCondition.Type type, YakuCondition... children) {
        return new YakuCondition(type, List.of(children), List.of(), 0, 0);
    }

    /** A closed riichi hand 234m 456p 678s 345s 55p, won by self-draw on 4m with a two-sided wait. */
    static YakuFacts facts() {
        return new YakuFacts("regular", true, Set.of("riichi", "self_draw"), tiles("234m456p678s345s55p").stream().map(Tile::kind).toList(),
                List.of(new YakuFacts.Group("sequence", true, 1), new YakuFacts.Group("sequence", true, 12),
                        new YakuFacts.Group("sequence", true, 23), new YakuFacts.Group("sequence", true, 20)),
                13, "two_sided", 0, 0, 3, 0);
    }

    static McrView.Seat other(int wind) { return new McrView.Seat(List.of(), List.of(), List.of(), wind); }

    static List<McrAction> discards(List<Integer> hand) {
        return hand.stream().map(t -> new McrAction(McrAction.Type.DISCARD, List.of(t))).toList();
    }

    static SichuanView sichuan(List<SichuanAction> actions, SichuanGame.Phase phase, List<Integer> hand, int voidSuit, int focus) {
        SichuanView.Seat other = new SichuanView.Seat(List.of(), List.of(), List.of(), 0, -2, -1, false);
        return new SichuanView(actions, 0, List.of(new SichuanView.Seat(hand, List.of(), List.of(), voidSuit, -2, -1, false), other, other, other),
                focus, 1, phase, new SichuanRules(1, 2, 2), List.of());
    }

    static List<SichuanAction> sichuanDiscards(List<Integer> hand) {
        return hand.stream().map(t -> new SichuanAction(SichuanAction.Type.DISCARD, -1, List.of(t))).toList();
    }

    static String name(int id) { return (id / 4 % 9 + 1) + "mpsz".substring(id / 36, id / 36 + 1); }

    public static void main(String[] args) {
        YakuCondition allSimples = node(YakuCondition.Type.NOT,
                leaf(YakuCondition.Type.TILES, 1, 34, "1m", "9m", "1p", "9p", "1s", "9s", "1z", "2z", "3z", "4z", "5z", "6z", "7z"));
        YakuCondition riichiPinfu = node(YakuCondition.Type.ALL, leaf(YakuCondition.Type.FLAGS, 0, 0, "riichi"),
                leaf(YakuCondition.Type.GROUPS, 4, 4, "sequence", "concealed", "*"), leaf(YakuCondition.Type.WAIT, 0, 0, "two_sided"));
        YakuCondition noPin = node(YakuCondition.Type.NOT, leaf(YakuCondition.Type.CATEGORIES, 0, 0, "pin"));
        for (var named : List.of(List.of("all simples", allSimples), List.of("riichi with four concealed sequences", riichiPinfu),
                List.of("no pin tiles", noPin))) {
            YakuCondition condition = (YakuCondition) named.get(1);
            condition.validate(MahjongVariant.RIICHI, 0, new int[1]);
            System.out.println("yaku '" + named.get(0) + "' validates; matches 234m456p678s345s55p: " + condition.matches(facts()));
        }

        List<Integer> hand = tiles("123m67m456p789s55s1z");
        McrView discard = new McrView(discards(hand), 0, false, List.of(new McrView.Seat(hand, List.of(), List.of(), 0), other(1), other(2), other(3)), null, 0);
        System.out.println("MCR 123m67m456p789s55s1z discards " + name(hand.get(McrBot.choose(discard))));
        hand = tiles("123m456p789s55s9m1p");
        List<McrAction> offer = List.of(new McrAction(McrAction.Type.PASS, List.of()), new McrAction(McrAction.Type.PUNG, hand.subList(9, 11)));
        McrView call = new McrView(offer, 0, false, List.of(new McrView.Seat(hand, List.of(), List.of(), 0), other(1), other(2), other(3)),
                new McrView.Focus(90, 1), 0);
        System.out.println("MCR 123m456p789s55s9m1p, 5s on offer: " + offer.get(McrBot.choose(call)).type());

        hand = tiles("12345m77m234p6p159s");
        List<SichuanAction> voiding = new ArrayList<>();
        for (int suit = 0; suit < 3; suit++) for (int tile : hand) if (tile / 36 == suit) voiding.add(new SichuanAction(SichuanAction.Type.VOID_SUIT, suit, List.of(tile)));
        SichuanAction chosen = voiding.get(SichuanBot.choose(sichuan(voiding, SichuanGame.Phase.VOIDING, hand, -1, -1)));
        System.out.println("Sichuan 12345m77m234p6p159s gives up suit " + "mps".charAt(chosen.suit()) + ", first " + name(chosen.tiles().get(0)));
        hand = tiles("123m456m77m234p68p9s");
        System.out.println("Sichuan 123m456m77m234p68p9s, sou void, discards "
                + name(hand.get(SichuanBot.choose(sichuan(sichuanDiscards(hand), SichuanGame.Phase.PLAYING, hand, 2, -1)))));
        hand = tiles("123m456m22p55p78p1p");
        List<SichuanAction> pung = List.of(new SichuanAction(SichuanAction.Type.PASS, -1, List.of()), new SichuanAction(SichuanAction.Type.PUNG, -1, hand.subList(8, 10)));
        System.out.println("Sichuan 123m456m22p55p78p1p, 5p on offer: "
                + pung.get(SichuanBot.choose(sichuan(pung, SichuanGame.Phase.PLAYING, hand, 2, 54))).type());
    }
}
