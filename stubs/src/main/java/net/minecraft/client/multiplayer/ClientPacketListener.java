// Stand-in for Minecraft's ClientPacketListener: the client's end of its connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientLevel level;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    public ClientLevel getLevel() {
        return level;
    }
}
