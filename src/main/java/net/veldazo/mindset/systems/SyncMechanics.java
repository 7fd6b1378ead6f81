/*
 * Keeps each player's mood data the same on server and client. On join it reads the stored mood
 * fields through the player's IPlayerData view and sends them to that player's client. When the
 * server replaces a player entity, it copies every mood field from the old entity to the new one
 * and then sends the same sync. init must run once at startup, because each call registers another
 * pair of listeners.
 */
package net.veldazo.mindset.systems;

import java.util.List;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.utils.CharacteristicWrapper;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;

public class SyncMechanics {
    
    public static void init() {

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            // The cast requires the player object to implement IPlayerData; if it does not, it
            // throws ClassCastException.
            IPlayerData data = (IPlayerData) player;
            List<String> characteristics = CharacteristicWrapper.wrap(data.mindset$getCharacteristics());
            
            Mindset.sendMoodSync(player, 
                data.mindset$getBaseMood(), 
                data.mindset$getCurrentMood(), 
                data.mindset$getLastCheckedMinedBlocks(), 
                data.mindset$getMoney(), 
                data.mindset$isStumbled(), 
                characteristics);
        });
        
        // The alive flag is ignored, so mood, money, the stumble flag and characteristics carry
        // over both after death and on a living copy. The sync is sent only after all six setters,
        // so the client sees the copied values.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            IPlayerData oldData = (IPlayerData) oldPlayer;
            IPlayerData newData = (IPlayerData) newPlayer;
            
            newData.mindset$setBaseMood(oldData.mindset$getBaseMood());
            newData.mindset$setCurrentMood(oldData.mindset$getCurrentMood()); 
            newData.mindset$setLastCheckedMinedBlocks(oldData.mindset$getLastCheckedMinedBlocks());
            newData.mindset$setMoney(oldData.mindset$getMoney());
            newData.mindset$setStumbled(oldData.mindset$isStumbled());
            newData.mindset$setCharacteristics(oldData.mindset$getCharacteristics());
            
            List<String> characteristics = CharacteristicWrapper.wrap(newData.mindset$getCharacteristics());
            Mindset.sendMoodSync(newPlayer, 
                newData.mindset$getBaseMood(), 
                newData.mindset$getCurrentMood(), 
                newData.mindset$getLastCheckedMinedBlocks(), 
                newData.mindset$getMoney(), 
                newData.mindset$isStumbled(), 
                characteristics);
        });
    }
}
