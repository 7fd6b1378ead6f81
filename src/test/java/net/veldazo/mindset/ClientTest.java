/*
 * Checks how the mod's effects render on the client and how the video settings options behave.
 * Each effect case goes through frameWith, which resets the player's effects and applies at most
 * one. It then advances the game and renders until the easing has settled, and the test reads the
 * camera and hand pose matrices and the textures drawn. The options test opens the video settings
 * screen, finds buttons by label, and clicks one. It checks both the in-memory config and the
 * properties file, then rewrites the file by hand and reloads it.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.mixin.client.OptionsSubScreenAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** Jobs 22 and 26: the effects seen on the client, and the video settings options. */
class ClientTest {
    /**
     * JUnit 5 creates a new test instance for each test method by default, so this join runs once
     * per test.
     */
    private final ServerPlayer player = TestGame.join("Viewer");

    /**
     * Returns the frame after the player has held the given effect long enough for its visuals to
     * reach a steady state; a null effect gives a calm frame.
     */
    private Minecraft.Frame frameWith(Holder<MobEffect> effect, int amplifier) {
        // Clears every active effect first, so one case's effect cannot carry into the next frame.
        for (var active : player.getActiveEffects()) player.removeEffect(active.getEffect());
        // A 400-tick duration outlasts the 30 ticks run below, so the effect is still active when
        // the measured frame is drawn.
        if (effect != null) player.addEffect(new MobEffectInstance(effect, 400, amplifier));
        TestGame.ticks(30);
        // The hands and the vignette ease in and out over the frames.
        for (int i = 0; i < 40; i++) TestGame.MC.renderFrame();
        // This 41st frame is the one the tests inspect.
        return TestGame.MC.renderFrame();
    }

    @Test
    void effectsShakeTheCameraAndHandsAndGloomDarkensTheScreen() {
        Minecraft.Frame calm = frameWith(null, 0);
        // Identity matrices mean the camera and hands have no offset when no effect is active.
        assertEquals(new Matrix4f(), calm.camera().pose());
        assertEquals(new Matrix4f(), calm.hands().pose());

        // Each of the three effects must move the camera at amplifier 0.
        for (var effect : java.util.List.of(ModEffects.FEAR, ModEffects.FRIGHT, ModEffects.BREATHLESS)) {
            assertNotEquals(new Matrix4f(), frameWith(effect, 0).camera().pose(), "camera shake");
        }
        // Hand shake is checked for fear at amplifier 1, while fright at amplifier 0 must leave
        // the hands still.
        assertNotEquals(new Matrix4f(), frameWith(ModEffects.FEAR, 1).hands().pose(), "fear shakes the hands");
        assertEquals(new Matrix4f(), frameWith(ModEffects.FRIGHT, 0).hands().pose());

        Minecraft.Frame gloom = frameWith(ModEffects.GLOOM, 0);
        // In a JOML matrix, m31 is the y translation, so a value below -0.1 means the hands are
        // drawn lower.
        assertTrue(gloom.hands().pose().m31() < -0.1F, "gloom lowers the hands");
        assertTrue(gloom.graphics().textures().stream().anyMatch(id -> id.getPath().equals("textures/misc/gloom_vignette.png")));
        // Once the effects are cleared and the easing frames have run, the hands must rise back
        // above the same threshold.
        assertFalse(frameWith(null, 0).hands().pose().m31() < -0.1F, "the hands come back up");
    }

    @Test
    void theVideoOptionsAreSavedWhenTheyChangeAndLoadedAgain() throws Exception {
        TestGame.MC.setScreen(new VideoSettingsScreen(null, TestGame.MC, TestGame.MC.options));
        TestGame.MC.renderFrame();
        // The accessor exposes the screen's option list, and the widgets of all rows are flattened
        // into one list so they can be searched by label.
        var buttons = ((OptionsSubScreenAccessor) TestGame.MC.screen).getList().children().stream().flatMap(row -> row.children().stream()).toList();
        // The label is matched by prefix, so any text after the option name does not affect the
        // lookup.
        AbstractWidget classic = buttons.stream().filter(b -> b.getMessage().getString().startsWith("Classic GUI")).findFirst().orElseThrow();
        assertTrue(buttons.stream().anyMatch(b -> b.getMessage().getString().startsWith("Show Badges")));

        // A single click must both flip the flag and write the file, with no separate save step.
        TestGame.click(classic);
        assertTrue(MindsetConfig.useClassicGui);
        Path file = TestGame.gameDir().resolve("config/mindset.properties");
        assertTrue(Files.readString(file).contains("useClassicGui=true"));

        // The file is written directly and then loaded, which shows the values come back from disk
        // and not from the earlier click.
        Files.writeString(file, "useClassicGui=false\nshowBadges=false\n");
        MindsetConfig.load();
        assertFalse(MindsetConfig.useClassicGui);
        assertFalse(MindsetConfig.showBadges);
    }
}
