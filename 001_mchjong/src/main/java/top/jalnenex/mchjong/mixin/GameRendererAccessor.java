/*
 * Lets other code call GameRenderer's getFov by casting a GameRenderer instance to this interface.
 */
package top.jalnenex.mchjong.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    /**
     * The mchjong$ prefix keeps this generated method's name apart from other mixins' members.
     */
    @Invoker("getFov")
    double mchjong$getFov(Camera camera, float partialTick, boolean useFovSetting);
}
