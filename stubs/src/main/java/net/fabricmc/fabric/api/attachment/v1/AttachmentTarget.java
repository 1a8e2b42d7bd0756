// Stand-in for Fabric API's attachment target (chunks and levels): typed values
// kept by attachment type; persistent ones are saved through their codecs.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public interface AttachmentTarget {

    /** The target's own attachment storage. */
    Map<AttachmentType<?>, Object> attachments();

    @SuppressWarnings("unchecked")
    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        return (A) attachments().getOrDefault(type, defaultValue);
    }

    @SuppressWarnings("unchecked")
    default <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) attachments().put(type, value);
    }

    @SuppressWarnings("unchecked")
    default <A> A removeAttached(AttachmentType<A> type) {
        return (A) attachments().remove(type);
    }

    /** Encodes every persistent attachment with its codec, keyed by its identifier. */
    default Map<String, Object> saveAttachments() {
        Map<String, Object> saved = new HashMap<>();
        attachments().forEach((type, value) -> {
            if (type.isPersistent()) {
                saved.put(type.identifier().toString(), encode(type, value));
            }
        });
        return saved;
    }

    /** Decodes saved attachments whose types are registered. */
    default void loadAttachments(Map<String, Object> saved) {
        saved.forEach((id, data) -> {
            AttachmentType<?> type = AttachmentRegistry.get(Identifier.tryParse(id));
            if (type != null) {
                attachments().put(type, type.persistenceCodec().decode(data));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <A> Object encode(AttachmentType<A> type, Object value) {
        return type.persistenceCodec().encode((A) value);
    }
}
