// Stand-in for Fabric API's attachment type: an identifier and, when persistent, the codec it is saved with.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec) {

    public boolean isPersistent() {
        return persistenceCodec != null;
    }
}
