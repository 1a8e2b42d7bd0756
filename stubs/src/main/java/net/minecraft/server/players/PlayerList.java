// Stand-in for the game's player list; holds the view distance.
package net.minecraft.server.players;

public final class PlayerList {
    private final int viewDistance;

    public PlayerList(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public int getViewDistance() {
        return viewDistance;
    }
}
