/*
 * Mixin-generated accessors let other code read the handler's key field and replace its packet
 * field through a cast instance.
 */
package com.jaldebex.legacyauth.mixin.accessors;

import net.minecraft.unmapped.C_8983523;
import net.minecraft.unmapped.C_9232485;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(C_8983523.class)
public interface ServerLoginAccessors {
    @Accessor("key")
    String getKey();

    @Accessor("packet")
    void setPacket(C_9232485 helloPacket);
}
