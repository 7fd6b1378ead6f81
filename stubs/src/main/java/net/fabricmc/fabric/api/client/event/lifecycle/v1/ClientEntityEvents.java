// Stand-in for Fabric API's ClientEntityEvents: fired when an entity enters or leaves the client's level.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, listeners -> (entity, world) -> {
        for (Load listener : listeners) listener.onLoad(entity, world);
    });

    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, listeners -> (entity, world) -> {
        for (Unload listener : listeners) listener.onUnload(entity, world);
    });

    private ClientEntityEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(Entity entity, ClientLevel world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(Entity entity, ClientLevel world);
    }
}
