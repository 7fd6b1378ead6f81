/*
 * Defines the seven mood states as integer bands of mood score, each paired with a GUI icon
 * texture, and passes each one to MoodState.register when the class is first initialised.
 */
package net.veldazo.mindset.systems.mood;

import net.veldazo.mindset.Mindset;
import net.minecraft.resources.Identifier;

public class MoodStates {

    /**
     * Icons are declared before the states because static initialisers run top to bottom; moving
     * them below would hand the states null icons.
     */
    private static final Identifier EUPHORIA_ICON =     Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/euphoria.png");
    private static final Identifier DELIGHT_ICON =      Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/delight.png");
    private static final Identifier HAPPY_ICON =        Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/happy.png");
    private static final Identifier PEACE_ICON =        Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/peace.png");
    private static final Identifier SADNESS_ICON =      Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/sadness.png");
    private static final Identifier FEAR_ICON =         Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/fear.png");
    private static final Identifier DESPAIR_ICON =      Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/despair.png");

    /**
     * Read as inclusive low and high bounds, the bands cover every integer from -100 to 100
     * exactly once: 9 is peace, 10 is happy, -40 is sadness and -41 is fear. Changing one bound
     * means moving its neighbour too.
     */
    public static final MoodState EUPHORIA =    MoodState.register("euphoria",  80,    100,  EUPHORIA_ICON);
    public static final MoodState DELIGHT =     MoodState.register("delight",   40,    79,   DELIGHT_ICON);
    public static final MoodState HAPPY =       MoodState.register("happy",     10,    39,   HAPPY_ICON);

    public static final MoodState PEACE =       MoodState.register("peace",    -9,     9,    PEACE_ICON);

    public static final MoodState SADNESS =     MoodState.register("sadness",  -40,   -10,   SADNESS_ICON);
    public static final MoodState FEAR =        MoodState.register("fear",     -70,   -41,   FEAR_ICON);
    public static final MoodState DESPAIR =     MoodState.register("despair",  -100,  -71,   DESPAIR_ICON);

    /**
     * The body only logs, but calling any static method forces class initialisation, which is what
     * runs the MoodState.register calls above.
     */
    public static void register() {
        Mindset.getLogger().info("Registering moodstates for: mindset");
    }
}
