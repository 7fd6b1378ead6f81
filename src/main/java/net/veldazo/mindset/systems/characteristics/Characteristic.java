/*
 * Defines the characteristic value type and a global registry of characteristics keyed by
 * upper-cased id, so lookups ignore case. Static helpers return the category, price, mood modifier
 * and translation keys straight from an id. Each helper falls back to a neutral default when the
 * id is unregistered.
 */
package net.veldazo.mindset.systems.characteristics;

import java.util.HashMap;
import java.util.Map;

public class Characteristic {    
    private static final Map<String, Characteristic> REGISTRY = new HashMap<>();
    
    private final String id;
    private final CharacteristicCategory category; 
    private final int price;
    private final int baseMoodModifier;
    
    private Characteristic(String id, CharacteristicCategory category, int price, int baseMoodModifier) {
        this.id = id;
        this.category = category; 
        this.price = price;
        this.baseMoodModifier = baseMoodModifier;
    }
    
    /**
     * Synchronized so two concurrent registrations cannot both pass the duplicate check. Ids that
     * differ only in case, such as gourmet and GOURMET, count as duplicates and throw
     * IllegalArgumentException.
     */
    public static synchronized Characteristic register(String id, CharacteristicCategory category, int price, int baseMoodModifier) {
        
        String key = id.toUpperCase();
        
        if (REGISTRY.containsKey(key)) {
            throw new IllegalArgumentException("Characteristic with ID: " + id + " already exists!");
        }
        
        Characteristic newCharacteristic = new Characteristic(id, category, price, baseMoodModifier);
        REGISTRY.put(key, newCharacteristic);
        
        return newCharacteristic;
    }
    
    /**
     * Returns null for an unknown id. A null id throws NullPointerException at toUpperCase, as in
     * every static lookup here.
     */
    public static Characteristic findById(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) {
            return REGISTRY.get(key);
        }
        return null;
    }
    
    public String getId() {
        return id;
    }
    
    // ================= STATIC FIELDS FROM ID =================
    
    public static CharacteristicCategory getCategoryFromId(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) return REGISTRY.get(key).category;
        // Unknown ids map to CharacteristicCategory.NULL, not to Java null. Price and mood
        // modifier likewise default to 0.
        return CharacteristicCategory.NULL;
    }
    
    public static int getPriceFromId(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) return REGISTRY.get(key).price;
        return 0;
    }
    
    public static int getBaseMoodModifierFromId(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) return REGISTRY.get(key).baseMoodModifier;
        return 0;
    }
    
    public static int getRegistrySize() {
        return REGISTRY.size();
    }
    
    public static String getTranslationKeyFromId(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) {
            // Built from the upper-cased key lowered again, so input Self_Flagellation yields
            // mindset.characteristic.self_flagellation. Unknown ids give an empty string.
            return String.format("mindset.characteristic.%s", key.toLowerCase());
        }
        return ""; 
    }
    
    public static String getTooltipTranslationKeyFromId(String id) {
        String key = id.toUpperCase();
        if (REGISTRY.containsKey(key)) {
            return String.format("mindset.characteristic.%s.tooltip", key.toLowerCase());
        }
        return ""; 
    }
    
    // ================= INSTANCE GETTERS =================
    
    public CharacteristicCategory getCategory() {
        return category;
    }
    
    public int getPrice() {
        return price;
    }
    
    public int getBaseMoodModifier() {
        return baseMoodModifier;
    }
    
    public String getTranslationKey() {
        // Uses the id exactly as registered, with no case change. The result matches
        // getTranslationKeyFromId only for lowercase ids, such as those declared in
        // Characteristics.
        return String.format("mindset.characteristic.%s", this.getId());
    }
    
    public String getTooltipTranslationKey() {
        return String.format("mindset.characteristic.%s.tooltip", this.getId());
    }
}
