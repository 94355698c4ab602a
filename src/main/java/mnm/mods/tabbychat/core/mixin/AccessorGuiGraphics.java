/*
 * Mixin accessor that reads the private bufferSource field of the target graphics class.
 */
package mnm.mods.tabbychat.core.mixin;

import net.minecraft.class_332;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_332.class)
public interface AccessorGuiGraphics {

    @Accessor("bufferSource")
    class_4597.class_4598 tc$bufferSource();
}
