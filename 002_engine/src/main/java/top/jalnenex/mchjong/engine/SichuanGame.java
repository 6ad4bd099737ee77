package top.jalnenex.mchjong.engine;

public final class SichuanGame {
    /**
     * Holds only Phase and is never instantiated.
     */
    private SichuanGame() {}

    /** Every seat first chooses the suit it gives up, then play begins. */
    public enum Phase { VOIDING, PLAYING }
}
