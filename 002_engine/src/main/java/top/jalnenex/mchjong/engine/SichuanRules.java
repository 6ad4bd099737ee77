package top.jalnenex.mchjong.engine;

/** What each opponent pays for a kong of each kind. */
public record SichuanRules(int addedKongPayment, int concealedKongPayment, int discardKongPayment) {}
