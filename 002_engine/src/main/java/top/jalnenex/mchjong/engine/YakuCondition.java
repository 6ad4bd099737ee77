/*
 * Holds a tree of award conditions for a winning hand. ALL, ANY and NOT nodes combine leaf tests
 * over YakuFacts. The constructor snapshots and bounds-checks the lists. validate then checks the
 * whole tree against a variant's vocabulary and size limits, and matches evaluates it recursively.
 * matches reads positional values such as values.get(0) for CLOSED and the three GROUPS entries
 * without checking them, so a tree is expected to pass validate first.
 */
package top.jalnenex.mchjong.engine;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.IntStream;

public record YakuCondition(Type type, List<YakuCondition> children, List<String> values, int min, int max) {
    public enum Type { ALL, ANY, NOT, SHAPE, CLOSED, FLAGS, CATEGORIES, TILES, GROUPS, PAIR, WAIT, REDS, FLOWERS, SAME_SEQUENCES, THREE_SUIT_SEQUENCES, WINNING_TILE, OPEN_MELDS, CONSECUTIVE_TRIPLETS }

    /**
     * FLAGS accepts these common flags plus either the riichi set or the taiwan set, chosen by
     * variant in validate.
     */
    private static final Set<String> COMMON_FLAGS = Set.of("self_draw", "discard", "robbing_kong", "last_draw", "last_discard", "kong_replacement", "heavenly_win", "earthly_win", "human_win");
    private static final Set<String> RIICHI_FLAGS = Set.of("riichi", "double_riichi", "ippatsu", "riichi_discard", "after_kong_discard");
    private static final Set<String> TAIWAN_FLAGS = Set.of("ready", "heavenly_ready", "earthly_ready", "flower_replacement");

    /**
     * List.copyOf yields unmodifiable lists, so later edits to the caller's lists do not reach
     * this record. Duplicates are caught by comparing sizes: ["1m","1m"] becomes a set of size 1,
     * which differs from 2 and is rejected. Bounds must satisfy 0 <= min <= max <= 34.
     */
    public YakuCondition {
        Objects.requireNonNull(type);
        children = List.copyOf(children);
        values = List.copyOf(values);
        if (children.size() > 16
                || values.size() > 34
                || new HashSet<>(values).size() != values.size()
                || min < 0
                || max < min
                || max > 34
        ) throw new IllegalArgumentException("Invalid condition bounds");
    }

    // nodes[0] counts visited conditions across the whole tree to cap its total size
    public void validate(MahjongVariant variant, int depth, int[] nodes) {
        // nodes[0] is incremented before the comparison, so the 65th visited node fails. The depth
        // check rejects any level above 3, so a root passed depth 0 allows four levels.
        if (depth > 3 || ++nodes[0] > 64) throw new IllegalArgumentException("Award condition is too complex");

        boolean logical = type == Type.ALL || type == Type.ANY || type == Type.NOT;
        if (logical) {
            // Logical nodes need at least one child, carry no values or bounds, and NOT must have
            // exactly one child.
            if (children.isEmpty()
                    || type == Type.NOT && children.size() != 1
                    || !values.isEmpty()
                    || min != 0
                    || max != 0
            ) throw new IllegalArgumentException("Invalid logical condition");
            // Each child gets depth + 1 but shares the same nodes array, so the 64-node cap covers
            // the whole tree, not each branch.
            children.forEach(c -> c.validate(variant, depth + 1, nodes));
            return;
        }
        if (!children.isEmpty()) throw new IllegalArgumentException("Leaf condition has children");

        switch (type) {
            // Only the riichi variant allows seven_pairs and thirteen_orphans; every other variant
            // allows just regular. Exactly one value is required.
            case SHAPE -> allowed(values, variant == MahjongVariant.RIICHI ? Set.of("regular", "seven_pairs", "thirteen_orphans") : Set.of("regular"), true);
            case CLOSED -> allowed(values, Set.of("true", "false"), true);
            case FLAGS -> {
                HashSet<String> allowed = new HashSet<>(COMMON_FLAGS);
                allowed.addAll(variant == MahjongVariant.RIICHI ? RIICHI_FLAGS : TAIWAN_FLAGS);
                allowed(values, allowed, false);
            }
            case CATEGORIES -> allowed(values, Set.of("man", "pin", "sou", "wind", "dragon"), false);
            case PAIR, WINNING_TILE, TILES -> {
                if (values.isEmpty()) throw new IllegalArgumentException("Missing tile kinds");
                // Each kind goes through Tile.parseKind here, the same call matches uses later.
                values.forEach(Tile::parseKind);
            }
            case GROUPS -> {
                // The values are positional: group type, concealment filter, then a tile kind or
                // "*" for any kind.
                if (values.size() != 3) throw new IllegalArgumentException("Group filters require type, concealment and kind");
                allowed(List.of(values.get(0)), Set.of("any", "sequence", "triplet", "quad"), true);
                allowed(List.of(values.get(1)), Set.of("all", "concealed", "exposed"), true);
                if (!values.get(2).equals("*")) Tile.parseKind(values.get(2));
            }
            case WAIT -> allowed(values, Set.of("pair", "two_sided", "closed", "edge", "triplet", "special"), false);
            // These types take their meaning from min/max or from the group layout, so values must
            // be empty. REDS is riichi-only and FLOWERS is taiwan-only.
            case REDS, FLOWERS, OPEN_MELDS, SAME_SEQUENCES, THREE_SUIT_SEQUENCES, CONSECUTIVE_TRIPLETS -> {
                if (!values.isEmpty()
                        || type == Type.REDS && variant != MahjongVariant.RIICHI
                        || type == Type.FLOWERS && variant != MahjongVariant.TAIWAN
                ) throw new IllegalArgumentException("Unavailable condition for variant");
            }
            default -> throw new IllegalArgumentException("Unsupported condition");
        }
        // Only these types read min/max in matches. Every other type must leave both at 0,
        // including the boolean checks THREE_SUIT_SEQUENCES and CONSECUTIVE_TRIPLETS.
        boolean count = switch (type) {
            case REDS, FLOWERS, OPEN_MELDS, SAME_SEQUENCES, GROUPS, TILES -> true;
            default -> false;
        };
        if (!count && (min != 0 || max != 0)) throw new IllegalArgumentException("Non-count condition has bounds");
    }

    private static void allowed(List<String> values, Set<String> allowed, boolean single) {
        // An empty list always fails. With single set, exactly one value is required. Every value
        // must be in the allowed set.
        if (values.isEmpty() || single && values.size() != 1 || !allowed.containsAll(values)) {
            throw new IllegalArgumentException("Invalid condition values");
        }
    }

    /**
     * Both bounds are inclusive, so min 2 and max 2 means exactly two.
     */
    private boolean range(long count) { return count >= min && count <= max; }

    public boolean matches(YakuFacts facts) {
        return switch (type) {
            case ALL -> children.stream().allMatch(c -> c.matches(facts));
            case ANY -> children.stream().anyMatch(c -> c.matches(facts));
            case NOT -> !children.get(0).matches(facts);
            case SHAPE -> values.contains(facts.shape());
            case CLOSED -> facts.closed() == values.get(0).equals("true");
            case FLAGS -> facts.flags().containsAll(values);
            // Each listed category needs at least one kind in its range: 0-8 man, 9-17 pin, 18-26
            // sou, 27-30 wind, 31 and up dragon.
            case CATEGORIES -> values.stream().allMatch(v -> facts.kinds().stream().anyMatch(k -> switch (v) {
                case "man" -> k < 9;
                case "pin" -> k >= 9 && k < 18;
                case "sou" -> k >= 18 && k < 27;
                case "wind" -> k >= 27 && k < 31;
                case "dragon" -> k >= 31;
                default -> false;
            }));
            // Counts entries of facts.kinds() equal to any listed kind. Repeated entries in kinds
            // are each counted.
            case TILES -> range(facts.kinds().stream().filter(k -> values.stream().anyMatch(v -> Tile.parseKind(v) == k)).count());
            case GROUPS -> range(facts.groups().stream().filter(g ->
                    (values.get(0).equals("any") || g.type().equals(values.get(0)))
                    && (values.get(1).equals("all") || g.concealed() == values.get(1).equals("concealed"))
                    && (values.get(2).equals("*") || g.kind() == Tile.parseKind(values.get(2)))
            ).count());
            // A negative pair value means the hand has no pair, so the test fails without parsing
            // any values.
            case PAIR -> facts.pair() >= 0 && values.stream().anyMatch(v -> Tile.parseKind(v) == facts.pair());
            case WAIT -> values.contains(facts.waitShape());
            case REDS -> range(facts.redCount());
            case FLOWERS -> range(facts.flowerCount());
            // Finds the largest count of sequences that share a start kind. For example, two
            // sequences at kind 3 and one at kind 12 give 2. With no sequences, orElse yields 0.
            case SAME_SEQUENCES -> range(facts.groups().stream().filter(g -> g.type().equals("sequence")).mapToLong(g ->
                    facts.groups().stream().filter(h -> h.type().equals("sequence") && h.kind() == g.kind()).count()
            ).max().orElse(0));
            // the same sequence start rank in each of the three suits
            case THREE_SUIT_SEQUENCES -> IntStream.range(0, 7).anyMatch(rank -> IntStream.range(0, 3).allMatch(suit ->
                    facts.groups().stream().anyMatch(g -> g.type().equals("sequence") && g.kind() == rank + suit * 9)
            ));
            // Passes if the winning tile's kind equals any listed kind.
            case WINNING_TILE -> values.stream().anyMatch(v -> Tile.parseKind(v) == facts.winningKind());
            // The openMelds count is compared against the inclusive min/max bounds.
            case OPEN_MELDS -> range(facts.openMelds());
            // three non-sequence groups on consecutive ranks of one suit
            case CONSECUTIVE_TRIPLETS -> IntStream.range(0, 27).filter(k -> k % 9 <= 6).anyMatch(first ->
                    IntStream.range(first, first + 3).allMatch(k -> facts.groups().stream().anyMatch(g -> !g.type().equals("sequence") && g.kind() == k))
            );
        };
    }
}
