/*
 * Sets up the client side. It loads the config, opens the archetype chooser when the server sends
 * a join payload, and copies each mood sync into the local player's IPlayerData. It then refreshes
 * the chooser screens, starts the HTTP events and adds the mood HUD.
 */
package net.veldazo.mindset;

import java.util.ArrayList;
import java.util.List;

import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreen;
import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreenClassic;
import net.veldazo.mindset.client.gui.screens.overlay.MoodHUD;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.network.JoinWorldPayload;
import net.veldazo.mindset.network.MoodSyncPayload;
import net.veldazo.mindset.network.http.HttpEvents;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public class MindsetClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The config is loaded first because openArchetypeChooseScreen reads useClassicGui from
        // it.
        MindsetConfig.load();

        ClientPlayNetworking.registerGlobalReceiver(JoinWorldPayload.TYPE, (payload, context) -> {
            // No field of the join payload is read; the payload only triggers opening the chooser
            // on the client thread.
            context.client().execute(MindsetClient::openArchetypeChooseScreen);
        });

        ClientPlayNetworking.registerGlobalReceiver(MoodSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer localPlayer = context.client().player;
                // If there is no local player yet, the instanceof check fails and the sync is
                // dropped.
                if (localPlayer instanceof IPlayerData data) {
                    data.mindset$setBaseMood(payload.baseMood());
                    data.mindset$setCurrentMood(payload.currentMood());
                    data.mindset$setLastCheckedMinedBlocks(payload.lastCheckedMinedBlocks());
                    data.mindset$setMoney(payload.money());
                    data.mindset$setStumbled(payload.stumbled());

                    List<Characteristic> clientChars = new ArrayList<>();
                    // Ids the client cannot resolve are skipped, so the local list can be shorter
                    // than the server's.
                    for (String id : payload.characteristics()) {
                        Characteristic found = Characteristic.findById(id);
                        if (found != null) clientChars.add(found);
                    }
                    data.mindset$setCharacteristics(clientChars);

                    // Both chooser screen classes are notified after every field is set, so they
                    // see the new values.
                    ArchetypeChooserScreenClassic.tryUpdateData();
                    ArchetypeChooserScreen.tryUpdateData();
                }
            });
        });

        HttpEvents.init();

        // The mood HUD is appended after the HUD elements registered before it.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(Mindset.MOD_ID, "mood_hud"), MoodHUD::render);
    }

    public static void openArchetypeChooseScreen() {
        Minecraft minecraft = Minecraft.getInstance();

        if (MindsetConfig.useClassicGui) {
            minecraft.setScreen(new ArchetypeChooserScreenClassic());
        } else {
            minecraft.setScreen(new ArchetypeChooserScreen());
        }
    }
}
