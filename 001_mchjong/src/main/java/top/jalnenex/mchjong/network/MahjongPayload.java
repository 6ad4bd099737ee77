/*
 * Network message contract: each payload gives its id and writes its own data into a buffer.
 */
package top.jalnenex.mchjong.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface MahjongPayload {
    ResourceLocation id();
    void write(FriendlyByteBuf buf);
}
