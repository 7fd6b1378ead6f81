/*
 * Defines mood states as named, inclusive ranges of mood values kept in a case-insensitive
 * registry. It maps a raw mood number to the state whose range contains it.
 */
package net.veldazo.mindset.systems.mood;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class MoodState {
	private static final Map<String, MoodState> REGISTRY = new HashMap<>();
    
    private final String id;
    private final int minMood;
    private final int maxMood;
    private final Identifier iconTexture;
    
    private MoodState(String id, int minMood, int maxMood, Identifier iconTexture) {
        this.id = id;
        this.minMood = minMood;
        this.maxMood = maxMood;
        this.iconTexture = iconTexture;
    }
    
    /**
     * Ids that differ only in case collide and throw IllegalArgumentException. Ranges are not
     * checked for overlap.
     */
    public static synchronized MoodState register(String id, int minMood, int maxMood, Identifier iconTexture) {
        
    	String key = id.toUpperCase();
        
        if (REGISTRY.containsKey(key)) {
            throw new IllegalArgumentException("Mood type with ID: " + id + " already exists!");
        }
        
        MoodState newState = new MoodState(id, minMood, maxMood, iconTexture);
        REGISTRY.put(key, newState);
        
        return newState;
    }
    
    /**
     * Scans registered states in HashMap order and returns the first whose range includes the
     * value, counting both ends. A value outside every range falls back to MoodStates.PEACE.
     */
    public static MoodState findByValue(int moodValue) {
        for (MoodState state : REGISTRY.values()) {
            if (moodValue >= state.minMood && moodValue <= state.maxMood) {
                return state;
            }
        }
        
        return MoodStates.PEACE;
    }
	
	public Identifier getIconTexture() {
		return iconTexture;
	}
	
	public String getTranslationKey() {
        // Lowercases the id; for example, an id Calm gives mindset.mood_state.calm.
        return String.format("mindset.mood_state.%s", this.id.toLowerCase());
    }
	
	public String getId() {
		return id;
	}
	
	public int getMinMood() {
		return minMood;
	}
	
	public int getMaxMood() {
		return maxMood;
	}
}
