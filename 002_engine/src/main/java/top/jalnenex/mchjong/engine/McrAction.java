package top.jalnenex.mchjong.engine;

import java.util.List;

/** tiles are the viewer's own tiles the action uses. */
public record McrAction(Type type, List<Integer> tiles) {
    public enum Type { WIN, PASS, DISCARD, CHOW, PUNG, MELDED_KONG, CONCEALED_KONG }
}
