// Stand-in for Minecraft's IntegerProperty: a whole-number block state property.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name) {
        super(name);
    }

    /**
     * No bounds, unlike Minecraft's create(name, min, max).
     */
    public static IntegerProperty create(String name) {
        return new IntegerProperty(name);
    }
}
