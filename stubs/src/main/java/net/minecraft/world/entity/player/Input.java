// Stand-in for Minecraft's Input: the movement keys a client holds, as its input packet carries them (only the jump here).
package net.minecraft.world.entity.player;

public record Input(boolean jump) {
    public static final Input EMPTY = new Input(false);
}
