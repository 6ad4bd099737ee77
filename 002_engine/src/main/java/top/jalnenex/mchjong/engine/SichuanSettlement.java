package top.jalnenex.mchjong.engine;

/** A payment made in the round and the seat that paid it. */
public record SichuanSettlement(Type type, int payer) {
    /**
     * FLOWER_PIG is the only type; the test shows such an entry changes the bot's kong choice.
     */
    public enum Type { FLOWER_PIG }
}
