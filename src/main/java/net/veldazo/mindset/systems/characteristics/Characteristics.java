/*
 * Declares the built-in characteristics and registers each one both in the global Characteristic
 * registry and in a local insertion-ordered map. It also collects the ones flagged public into a
 * separate list. Registration happens during class initialization, as the constants are assigned
 * in declaration order.
 */
package net.veldazo.mindset.systems.characteristics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.veldazo.mindset.Mindset;

public class Characteristics {
    
    /**
     * Both collections must be declared above the constants. Static initializers run top to
     * bottom, and register would otherwise find them still null.
     */
    private static final List<Characteristic> LIST = new ArrayList<>();
    private static final Map<String, Characteristic> REGISTRY = new LinkedHashMap<>();

    public static final Characteristic OPTIMIST = register("optimist", CharacteristicCategory.BUFF, 2, 4, true);
    public static final Characteristic GOURMET = register("gourmet", CharacteristicCategory.BUFF, 1, 1, true);
    public static final Characteristic EMPATH = register("emphat", CharacteristicCategory.BUFF, 2, 2, false);    
    public static final Characteristic WORKAHOLIC = register("workaholic", CharacteristicCategory.BUFF, 3, 0, true); 
    public static final Characteristic FEARLESS = register("fearless", CharacteristicCategory.BUFF, 5, 4, true);
    public static final Characteristic LUCKY = register("lucky", CharacteristicCategory.BUFF, 3, 3, false);    
    public static final Characteristic ADDICT = register("addict", CharacteristicCategory.BUFF, 1, -3, false);     
        
    public static final Characteristic CLAUSTROPHOBIC = register("claustrophobic", CharacteristicCategory.DEBUFF, -2, -4, true);
    public static final Characteristic SUSPICIOUSNESS = register("suspiciousness", CharacteristicCategory.DEBUFF, -1, -2, true);
    public static final Characteristic SELF_FLAGELLATION = register("self_flagellation", CharacteristicCategory.DEBUFF, -4, -6, true); 
    public static final Characteristic APATHY = register("apathy", CharacteristicCategory.DEBUFF, -3, -4, true); 
    public static final Characteristic IRRITABILITY = register("irritability", CharacteristicCategory.DEBUFF, -2, -2, false);
    public static final Characteristic ANXIETY = register("anxiety", CharacteristicCategory.DEBUFF, -1, -3, false);     
    public static final Characteristic PERFECTIONISM = register("perfectionism", CharacteristicCategory.DEBUFF, -2, -3, false);     
        
    public static final Characteristic NULL = register("null", CharacteristicCategory.NULL, 0, 0, true);
        
    /**
     * Only logs, but calling any static method forces class initialization, and that is what
     * actually registers all the constants.
     */
    public static void register() {
        Mindset.getLogger().info("Registering characteristics for: mindset");
    }
        
    public static Characteristic register(String id, CharacteristicCategory category, int price, int baseMoodModifier, boolean isPublic) {
        // Runs first, so a duplicate id throws before anything is added to the local map or list.
        Characteristic newChar = Characteristic.register(id, category, price, baseMoodModifier);
        
        REGISTRY.put(id.toUpperCase(), newChar);
        
        // Non-public entries such as EMPATH, LUCKY and ADDICT can still be found through getById
        // but are left out of getList.
        if (isPublic) LIST.add(newChar);
        return newChar;
    }
    
    public static List<Characteristic> getList() {
        // Returns the live list itself, so changes made by a caller are seen by every other
        // caller.
        return LIST;
    }

    public static Optional<Characteristic> getById(String id) {
        return Optional.ofNullable(REGISTRY.get(id.toUpperCase()));
    }
}
