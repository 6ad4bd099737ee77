/*
 * Hooks ItemStack so that, after its tag is assigned through setTag or the CompoundTag
 * constructor, a compound "mchjong" entry on mahjong supply, box, table or stool items goes
 * through MahjongComponents.normalize. A tag left with no entries is then dropped from the stack.
 */
package top.jalnenex.mchjong.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.jalnenex.mchjong.item.MahjongBoxItem;
import top.jalnenex.mchjong.item.MahjongComponents;
import top.jalnenex.mchjong.item.MahjongSupplyItem;
import top.jalnenex.mchjong.world.MahjongStoolBlock;
import top.jalnenex.mchjong.world.MahjongTableItem;

@Mixin(ItemStack.class)
public abstract class ItemStackDataMixin {
    @Shadow private CompoundTag f_41590_;

    @Shadow public abstract Item m_41720_();

    /**
     * Runs at the return of both targets and reads the stored field rather than the input
     * argument.
     */
    @Inject(method = {"setTag", "<init>(Lnet/minecraft/nbt/CompoundTag;)V"}, at = @At("RETURN"))
    private void mchjong$normalize(CompoundTag input, CallbackInfo callback) {
        // Only act on stacks carrying a compound "mchjong" entry (tag type 10)
        if (f_41590_ == null || !f_41590_.m_128425_("mchjong", 10)) {
            return;
        }
        Item item = m_41720_();
        // Because && binds tighter than ||, the stool case matches any BlockItem whose block is a
        // MahjongStoolBlock, and every other item keeps its tag unchanged.
        if (item instanceof MahjongSupplyItem || item instanceof MahjongBoxItem || item instanceof MahjongTableItem
                || item instanceof BlockItem block && block.m_40614_() instanceof MahjongStoolBlock) {
            MahjongComponents.normalize(item, f_41590_);
            // Drop the tag entirely once normalization leaves it empty
            if (f_41590_ != null && f_41590_.m_128456_()) {
                f_41590_ = null;
            }
        }
    }
}
