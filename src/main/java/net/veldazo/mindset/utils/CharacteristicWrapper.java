/*
 * Maps a list of characteristics to a new list of their ids, keeping order and one entry per
 * element, duplicates included.
 */
package net.veldazo.mindset.utils;

import java.util.ArrayList;
import java.util.List;

import net.veldazo.mindset.systems.characteristics.Characteristic;

public class CharacteristicWrapper {
    public static List<String> wrap(List<Characteristic> characteristics) {
        List<String> ids = new ArrayList<>();
        for (Characteristic characteristic : characteristics) {
            ids.add(characteristic.getId());
        }
        return ids;
    }
}
