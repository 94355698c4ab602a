/*
 * Mixin accessor that reads and replaces the private chat field of the target GUI class.
 */
package mnm.mods.tabbychat.core.mixin;

import net.minecraft.class_329;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_329.class)
public interface AccessorGui {

    @Accessor("chat")
    class_338 getChat();

    @Mutable
    @Accessor("chat")
    void setChat(class_338 component);

}
