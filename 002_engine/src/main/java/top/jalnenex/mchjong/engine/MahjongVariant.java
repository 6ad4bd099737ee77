/*
 * Names two mahjong rule variants: riichi and Taiwan.
 */
package top.jalnenex.mchjong.engine;

public enum MahjongVariant { RIICHI, TAIWAN }
