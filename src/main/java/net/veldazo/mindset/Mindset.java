/*
 * Registers the server side of the mod: payload types, content registries, archetypes and their
 * mechanics, and the /mindset command, all from onInitialize. Three receivers take client requests
 * to buy a characteristic, remove one, or set stats. Each receiver checks the request, changes the
 * player's mood data through MoodUtils, and sends the full state back with a MoodSyncPayload. The
 * IPlayerData fields are shared state: MoodUtils writes them on the server and syncPlayerData
 * reads them for the reply.
 */
package net.veldazo.mindset;

import java.util.List;

import net.veldazo.mindset.archetypes.ClaustrophobicArchetype;
import net.veldazo.mindset.archetypes.SuspiciousnessArchetype;
import net.veldazo.mindset.archetypes.WorkaholicArchetype;
import net.veldazo.mindset.callbacks.JoinWorldCallback;
import net.veldazo.mindset.commands.MindsetCommand;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.data.Tags;
import net.veldazo.mindset.development.blocks.ModBlocks;
import net.veldazo.mindset.effects.BreathlessMechanics;
import net.veldazo.mindset.effects.FearMechanics;
import net.veldazo.mindset.effects.FrightMechanics;
import net.veldazo.mindset.effects.GloomMechanics;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.effects.StumbleMechanics;
import net.veldazo.mindset.items.ModItems;
import net.veldazo.mindset.network.JoinWorldPayload;
import net.veldazo.mindset.network.MoodSyncPayload;
import net.veldazo.mindset.network.RequestChangeStatsPayload;
import net.veldazo.mindset.network.RequestCharacteristicPayload;
import net.veldazo.mindset.network.RequestRemoveCharacteristicPayload;
import net.veldazo.mindset.sounds.ModSounds;
import net.veldazo.mindset.systems.SyncMechanics;
import net.veldazo.mindset.systems.characteristics.ArchetypeManager;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.systems.mood.MoodEvents;
import net.veldazo.mindset.systems.mood.MoodStates;
import net.veldazo.mindset.utils.MoodUtils;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mindset implements ModInitializer {
    public static final String MOD_ID = "mindset";

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final FontDescription ETERNITY_REGULAR_FONT =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath(MOD_ID, "eternity_regular"));
    public static final FontDescription ICONS_FONT =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath(MOD_ID, "icons"));


    @Override
    public void onInitialize() {
        // Joining players are handled by JoinWorldCallback; the client answers a JoinWorldPayload
        // by opening the archetype chooser.
        ServerPlayConnectionEvents.JOIN.register(new JoinWorldCallback());

        // Clientbound types are the ones the server sends to clients; each is registered with its
        // codec so it can be encoded and decoded.
        PayloadTypeRegistry.clientboundPlay().register(JoinWorldPayload.TYPE, JoinWorldPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(MoodSyncPayload.TYPE, MoodSyncPayload.CODEC);

        // Serverbound types carry client requests, and each of these three gets a receiver further
        // down.
        PayloadTypeRegistry.serverboundPlay().register(RequestCharacteristicPayload.TYPE, RequestCharacteristicPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestRemoveCharacteristicPayload.TYPE, RequestRemoveCharacteristicPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestChangeStatsPayload.TYPE, RequestChangeStatsPayload.CODEC);

        ModBlocks.register();

        ModItems.register();

        ModEffects.register();

        ModSounds.register();

        Tags.register();

        MoodStates.register();

        // Characteristics are registered before the archetypes, whose getCharacteristic returns
        // entries from Characteristics.
        Characteristics.register();

        ArchetypeManager.register(new ClaustrophobicArchetype());

        ArchetypeManager.register(new SuspiciousnessArchetype());

        ArchetypeManager.register(new WorkaholicArchetype());

        ArchetypeManager.initEvents();

        FearMechanics.init();

        FrightMechanics.init();

        StumbleMechanics.init();

        BreathlessMechanics.init();

        GloomMechanics.init();

        SyncMechanics.init();

        MoodEvents.init();

        ServerPlayNetworking.registerGlobalReceiver(RequestCharacteristicPayload.TYPE, (payload, context) -> {
            // The handling runs through the server's executor, so player data is read and changed
            // on the server thread.
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                if (player != null) {
                    Characteristic characteristic = Characteristic.findById(payload.characteristicId());
                    // One of each, paid from the money held; the owner, who may set the money by
                    // command, is not held to the price.
                    if (characteristic != null && !MoodUtils.hasCharacteristic(player, characteristic)
                            && (characteristic.getPrice() <= MoodUtils.getMoney(player) || hasOwnerPermission(player))) {
                        // Example: with price 10, modifier -5 and 30 money held, money drops to 20
                        // and both base and current mood drop by 5. The owner is charged the price
                        // as well, even when it is more than the money held.
                        int price = characteristic.getPrice();
                        int baseMoodModifier = characteristic.getBaseMoodModifier();

                        MoodUtils.addCharacteristicForPlayer(player, characteristic);
                        MoodUtils.changeMoney(player, -price);
                        MoodUtils.changeBaseMood(player, baseMoodModifier);
                        MoodUtils.changeCurrentMood(player, baseMoodModifier);

                        // The client's copy is refreshed only after a change; a rejected request
                        // gets no reply.
                        syncPlayerData(player);
                    }
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestRemoveCharacteristicPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                if (player != null) {
                    Characteristic characteristic = Characteristic.findById(payload.characteristicId());
                    // Removal undoes a purchase using the characteristic's current values: it
                    // refunds the price and subtracts the modifier from both base and current
                    // mood.
                    if (characteristic != null && MoodUtils.hasCharacteristic(player, characteristic)) {
                        MoodUtils.removeCharacteristicForPlayer(player, characteristic);
                        MoodUtils.changeMoney(player, characteristic.getPrice());
                        MoodUtils.changeBaseMood(player, -characteristic.getBaseMoodModifier());
                        MoodUtils.changeCurrentMood(player, -characteristic.getBaseMoodModifier());

                        syncPlayerData(player);
                    }
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestChangeStatsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                // Anyone may ask for the chooser's starting stats; other values need the owner.
                if (player != null && (payload.equals(RequestChangeStatsPayload.CHOOSER_START) || hasOwnerPermission(player))) {
                    // Values are set outright, not added: a payload of 50, 40 and 0 leaves base
                    // mood 50, current mood 40 and money 0, whatever they were before.
                    MoodUtils.setBaseMood(player, payload.baseMood());
                    MoodUtils.setCurrentMood(player, payload.currentMood());
                    MoodUtils.setMoney(player, payload.money());

                    syncPlayerData(player);
                }
            });
        });

        // MindsetCommand is added to the dispatcher whenever commands are registered, in every
        // environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> MindsetCommand.register(dispatcher));
    }

    /** The owner's permission, the one /mindset needs. */
    private static boolean hasOwnerPermission(ServerPlayer player) {
        return player.createCommandSourceStack().permissions().hasPermission(Permissions.COMMANDS_OWNER);
    }

    /**
     * Sends the player's whole state, not just what changed. Characteristics travel as id strings,
     * and the client turns them back into objects with Characteristic.findById. A player that does
     * not implement IPlayerData is sent nothing.
     */
    private void syncPlayerData(ServerPlayer player) {
        if (player instanceof IPlayerData data) {
            List<String> charIds = data.mindset$getCharacteristics().stream()
                    .map(Characteristic::getId)
                    .toList();

            sendMoodSync(player,
                    data.mindset$getBaseMood(),
                    data.mindset$getCurrentMood(),
                    data.mindset$getLastCheckedMinedBlocks(),
                    data.mindset$getMoney(),
                    data.mindset$isStumbled(),
                    charIds
            );
        }
    }

    /**
     * Public and static so other code can push a sync without an instance; the arguments are
     * passed to the MoodSyncPayload constructor in the same order.
     */
    public static void sendMoodSync(ServerPlayer player, int base, int current,
                                     int lastCheckedMinedBlocks, int money, boolean stumbled, List<String> charIds) {
        ServerPlayNetworking.send(player,
                new MoodSyncPayload(base, current, lastCheckedMinedBlocks, money, stumbled, charIds)
        );
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
