/*
 * A debug screen with a column of buttons that send buy or removal requests for every
 * characteristic, open either chooser screen, or close, plus one sprite button. Buttons are 200
 * wide, centered, and stacked at a 30-pixel step. Rendering draws the title and the current mouse
 * coordinates beside the cursor.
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

public class DebugScreen extends Screen {

    private final Minecraft minecraft = Minecraft.getInstance();

    public DebugScreen() {
        super(Component.empty());

    }

    @Override
    protected void init() {
        super.init();

        int buttonW = 200;
        int buttonH = 20;
        int spacing = 10;

        int x = (width - buttonW) / 2;
        int totalHeight = (buttonH * 2) + spacing;
        // Example: with height 300, totalHeight is 50 and startY = (300 - 50) / 2 - 75 = 50, so
        // the five buttons sit at 50, 80, 110, 140 and 170.
        int startY = (height - totalHeight) / 2 - 75;

        Button giveAll = Button.builder(CComponent.literal("Выдать все характеристики"), button -> {
            if (minecraft.player != null) {
                for (Characteristic characteristic : Characteristics.getList()) {
                    // Sends one buy request per registered characteristic, with its price and mood
                    // modifier, and posts a system message naming each one.
                    ClientPlayNetworking.send(new RequestCharacteristicPayload(characteristic.getId(), characteristic.getPrice(),
                            characteristic.getBaseMoodModifier()));

                    minecraft.player.sendSystemMessage(CComponent.literal("Выдана характеристика игрока: ")
                            .append(CComponent.translatable(characteristic.getTranslationKey())));
                }
            }
        }).bounds(x, startY, buttonW, buttonH).build();

        Button removeAll = Button.builder(CComponent.literal("Убрать все характеристики"), button -> {
            if (minecraft.player != null) {
                for (Characteristic characteristic : Characteristics.getList()) {

                    // Sends one removal request per characteristic with the same per-item message.
                    // It does not check whether the player holds each characteristic.
                    ClientPlayNetworking.send(new RequestRemoveCharacteristicPayload(characteristic.getId()));

                    minecraft.player.sendSystemMessage(CComponent.literal("Убрана характеристика игрока: ")
                            .append(CComponent.translatable(characteristic.getTranslationKey())));
                }
            }
        }).bounds(x, startY + buttonH + spacing, buttonW, buttonH).build();

        Button otherScreen = Button.builder(CComponent.literal("Открыть новый экран"), button -> {
            if (minecraft.player != null) {
                minecraft.setScreen(new ArchetypeChooserScreen());
            }
        }).bounds(x, startY+ (buttonH + spacing) * 2, buttonW, buttonH).build();

        Button otherScreenClassic = Button.builder(CComponent.literal("Открыть классический экран"), button -> {
            if (minecraft.player != null) {
                // Constructing the classic screen itself sends the removal requests and the
                // chooser-start request, so opening it from here resets the player's selection.
                minecraft.setScreen(new ArchetypeChooserScreenClassic());
            }
        }).bounds(x, startY+ (buttonH + spacing) * 3, buttonW, buttonH).build();


        Button cancel = Button.builder(CComponent.literal("Закрыть окно"), button -> {
            if (minecraft.player != null) {
                minecraft.player.sendSystemMessage(
                        CComponent.literal("ЗАЧЕМ ТЫ УБИЛ НАС????"));
            }
            // Closes even when there is no player; only the message depends on the player.
            onClose();
        }).bounds(x, startY+ (buttonH + spacing) * 4, buttonW, buttonH).build();

        // Placed at startY / 3 (for example, 50 gives 16) and 100 pixels right of the column's
        // left edge. Pressing it posts a message and closes the screen.
        MindsetSpriteButton test = MindsetSpriteButton.builder().bounds(x + 100, startY / 3, 16, 16)
                .texture(Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/buttons/test.png"))
                .tooltip(Tooltip.create(CComponent.literal("TESTIFICATE!!!"))).onPress(button -> {
                    if (minecraft.player != null) {
                        minecraft.player.sendSystemMessage(
                                CComponent.literal("PRESSED!!!"));
                    }
                    onClose();
                }).characteristic(Characteristics.NULL).build();
        addRenderableWidget(giveAll);
        addRenderableWidget(removeAll);
        addRenderableWidget(otherScreen);
        addRenderableWidget(otherScreenClassic);
        addRenderableWidget(cancel);
        addRenderableWidget(test);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTicks) {
        extractTransparentBackground(guiGraphicsExtractor);
        // Widgets are drawn before the title and coordinate text, so that text appears on top of
        // them.
        super.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTicks);
        guiGraphicsExtractor.centeredText(font, CComponent.translatable("container.welcome_screen"), width / 2, 20,
                0xFFFFFFFF);
        // Drawn 1 pixel right of and below the cursor, as "XxY".
        guiGraphicsExtractor.text(font,
                CComponent.literal(String.format("%sx%s", mouseX, mouseY)),
                mouseX + 1, mouseY + 1, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
