package top.jalnenex.mchjong.engine;

import java.util.List;
import java.util.Set;

/** What a finished hand shows, as YakuCondition reads it; pair is -1 when the hand has none. */
public record YakuFacts(String shape, boolean closed, Set<String> flags, List<Integer> kinds, List<Group> groups,
                        int pair, String waitShape, int redCount, int flowerCount, int winningKind, int openMelds) {
    /** type is "sequence", "triplet" or "quad"; kind is a sequence's first kind. */
    public record Group(String type, boolean concealed, int kind) {}
}
