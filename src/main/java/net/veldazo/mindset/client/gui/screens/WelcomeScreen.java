/*
 * Shows a centered debug menu. Its buttons send client networking payloads that ask to grant or
 * remove every registered characteristic, open the archetype chooser, or close the menu, and a
 * small sprite test button sits above them. init works out all widget positions from the current
 * width and height. Each handler reaches the player through the client instance cached at
 * construction and does nothing player-related when there is no player. Drawing layers a
 * translucent backdrop, the widgets, a translated title and a cursor coordinate readout, and the
 * screen pauses the game.
 */
package net.veldazo.mindset.client.gui.screens;

import net.veldazo.mindset.client.CComponent;
import net.veldazo.mindset.client.gui.components.MindsetSpriteButton;
import net.veldazo.mindset.network.RequestCharacteristicPayload;
import net.veldazo.mindset.network.RequestRemoveCharacteristicPayload;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

public class WelcomeScreen extends Screen {
    /**
     * Client singleton captured once in the constructor; every button handler uses it to reach the
     * player or to swap screens.
     */
    private final Minecraft minecraft;

    public WelcomeScreen() {
        // The title is empty; the visible heading is drawn separately in extractRenderState.
        super(Component.empty());

        this.minecraft = Minecraft.getInstance();
    }

    @Override
    protected void init() {
        super.init();

        // =====layout constants=====
        int buttonW = 200;
        int buttonH = 20;
        // With a 640 by 480 screen, x = (640 - 200) / 2 = 220, totalHeight = 20 * 2 + 10 = 50 and
        // startY = (480 - 50) / 2 = 215, so the four buttons sit at y = 215, 245, 275 and 305,
        // each step being buttonH + spacing.
        int spacing = 10;

        int x = (this.width - buttonW) / 2;

        // Height of the first two buttons and the gap between them
        int totalHeight = buttonH * 2 + spacing;

        // Center everything vertically
        int startY = (this.height - totalHeight) / 2;

        // give all characteristics
        Button giveAll = Button.builder(
                CComponent.literal("Выдать все характеристики"),
                button -> {
                    // With no player the loop is skipped entirely. Each characteristic yields one
                    // request carrying its id, price and base mood modifier, then a local chat
                    // line naming it by translation key. That line shows at once and does not wait
                    // for any server reply.
                    if (this.minecraft.player != null) {
                        for (Characteristic characteristic : Characteristics.getList()) {
                            ClientPlayNetworking.send(
                                    new RequestCharacteristicPayload(
                                            characteristic.getId(),
                                            characteristic.getPrice(),
                                            characteristic.getBaseMoodModifier()
                                    )
                            );
                            this.minecraft.player.sendSystemMessage(
                                    CComponent.literal("Выдана характеристика игрока: ")
                                    .append(CComponent.translatable(characteristic.getTranslationKey()))
                            );
                        }
                    }
                }
        ).bounds(x, startY, buttonW, buttonH).build();

        // remove all button
        Button removeAll = Button.builder(
                CComponent.literal("Убрать все характеристики"),
                button -> {
                    // Same pattern as the grant loop, but each removal request carries only the
                    // characteristic's id.
                    if (this.minecraft.player != null) {
                        for (Characteristic characteristic : Characteristics.getList()) {
                            ClientPlayNetworking.send(
                                    new RequestRemoveCharacteristicPayload(
                                            characteristic.getId()
                                    )
                            );
                            this.minecraft.player.sendSystemMessage(
                                    CComponent.literal("Убрана характеристика игрока: ")
                                            .append(CComponent.translatable(characteristic.getTranslationKey()))
                            );
                        }
                    }
                }
        ).bounds(x, startY + buttonH + spacing, buttonW, buttonH).build();

        // button that lets you open a different debug screen
        Button otherScreen = Button.builder(
                CComponent.literal("Открыть другой дебаг"),
                button -> {
                    if (this.minecraft.player != null) {
                        // Replaces this screen with a fresh chooser instance, and only when a
                        // player exists.
                        minecraft.setScreen(new ArchetypeChooserScreen());
                    }
                }
        ).bounds(x, startY + (buttonH + spacing) * 2, buttonW, buttonH).build();

        // cancel button
        Button cancel = Button.builder(
                CComponent.literal("Закрыть окно"),
                button -> {
                    if (this.minecraft.player != null) {
                        this.minecraft.player.sendSystemMessage(
                                CComponent.literal("ЗАЧЕМ ТЫ УБИЛ НАС????")
                        );
                    }
                    // Runs with or without a player, so this button always closes the screen; only
                    // the chat line depends on the player.
                    onClose();
                }
        ).bounds(x, startY + (buttonH + spacing) * 3, buttonW, buttonH).build();

        // testing button
        MindsetSpriteButton test = MindsetSpriteButton.builder()
                .bounds(x + 100, startY / 3, 16, 16)
                .texture(Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/buttons/test.png"))
                .tooltip(Tooltip.create(CComponent.literal("TESTIFICATE!!!")))
                .onPress(button -> {
                    // The 16 by 16 sprite sits 100 pixels right of the column start, at a third of
                    // startY. In the 640 by 480 example that is (320, 71), above the column.
                    if (this.minecraft.player != null) {
                        this.minecraft.player.sendSystemMessage(
                                CComponent.literal("PRESSED!!!")
                        );
                    }
                    onClose();
                })
                .characteristic(Characteristics.NULL)
                .build();

        // adding the buttons
        addRenderableWidget(giveAll);
        // Registration is what makes each button draw and accept clicks.
        addRenderableWidget(removeAll);
        addRenderableWidget(otherScreen);
        addRenderableWidget(cancel);

        // testing button
        addRenderableWidget(test);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // The backdrop comes first so the widgets drawn by super appear on top of it.
        this.extractTransparentBackground(graphics);

        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);

        // Text is emitted after super so it overlays the widgets; 0xFFFFFFFF is opaque white in
        // ARGB.
        graphics.centeredText(font, CComponent.translatable("container.welcome_screen"), this.width / 2, 20, 0xFFFFFFFF);
        // Prints the cursor position one pixel down and right of the pointer, e.g. a mouse at
        // (100, 50) prints 100x50 at (101, 51).
        graphics.text(font, CComponent.literal(String.format("%sx%s", mouseX, mouseY)), mouseX + 1, mouseY + 1, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true makes a single-player game pause while this screen is open.
        return true;
    }
}
