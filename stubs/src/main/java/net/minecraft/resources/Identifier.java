// Stand-in for the game's namespaced identifier ("namespace:path").
package net.minecraft.resources;

/**
 * Parses like the game, except that an empty namespace or path, as in ":stone", gives null here
 * instead of falling back to the default namespace.
 */
public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]+") || !isValid(path, "[a-z0-9_.\\-/]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** Parses "namespace:path" or "path" (default namespace); null when malformed. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        try {
            return colon < 0 ? withDefaultNamespace(text)
                    : fromNamespaceAndPath(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isValid(String part, String pattern) {
        return part != null && part.matches(pattern);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
