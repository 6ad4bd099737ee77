package top.jalnenex.mchjong.fabric.mixin;

import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Static accessor for the game's special model renderer id mapper, where the mod adds its type.
 */
@Mixin(SpecialModelRenderers.class)
public interface SpecialModelRenderersAccessor {
    /**
     * Mixin supplies this accessor's body as a read of the static field ID_MAPPER.
     */
    @Accessor("ID_MAPPER")
    static Map<ResourceLocation, MapCodec<? extends SpecialModelRenderer.Unbaked>> mchjong$idMapper() {
        // This body is only reached if the accessor was not applied.
        throw new AssertionError();
    }
}
