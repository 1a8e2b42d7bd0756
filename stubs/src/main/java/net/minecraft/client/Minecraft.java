// Stand-in for the game's client: only the integrated server it runs, which the host sets.
package net.minecraft.client;

import net.minecraft.server.MinecraftServer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
