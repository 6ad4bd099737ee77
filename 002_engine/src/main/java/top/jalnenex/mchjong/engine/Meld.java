package top.jalnenex.mchjong.engine;

import java.util.List;

/** An exposed or declared group; calledTile is the tile taken from fromSeat (-2 for none). */
public record Meld(Type type, List<Integer> tiles, int fromSeat, int calledTile) {
    public enum Type { SEQUENCE, TRIPLET, OPEN_QUAD, ADDED_QUAD, CONCEALED_QUAD }

    /**
     * Copied so the record stays immutable; List.copyOf also throws on a null tile.
     */
    public Meld { tiles = List.copyOf(tiles); }

    /** The lowest visible kind: a sequence's first, every other meld's only one. */
    public int kind() { return Tile.kind(tiles.stream().filter(t -> t >= 0).min(Integer::compare).orElseThrow()); }

    /**
     * Only a concealed quad counts as closed.
     */
    public boolean closed() { return type == Type.CONCEALED_QUAD; }
}
