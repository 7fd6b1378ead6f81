/*
 * Registers the mod's sound events into the built-in sound registry when the class is first
 * initialised.
 */
package net.veldazo.mindset.sounds;

import net.veldazo.mindset.Mindset;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {

    public static final Holder<SoundEvent> BREATH = registerSound("breath");

    private static Holder<SoundEvent> registerSound(String id) {
        Identifier identifier = Identifier.fromNamespaceAndPath("mindset", id);
        SoundEvent event = SoundEvent.createVariableRangeEvent(identifier);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, identifier, event);
    }

    /**
     * This only logs, but the call forces class initialisation, which runs the static field's
     * registration during mod start-up.
     */
    public static void register() {
        Mindset.getLogger().info("Registering sounds for: mindset");
    }

}
