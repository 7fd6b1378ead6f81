/*
 * Sorts characteristics into beneficial, harmful, or none (the fallback category).
 */
package net.veldazo.mindset.systems.characteristics;

public enum CharacteristicCategory {
    
    NULL,
    BUFF,
    DEBUFF
}
