// Stand-in for Fabric API's FabricDataGenerator: handed to a data generation entrypoint.
package net.fabricmc.fabric.api.datagen.v1;

/**
 * Empty here, unlike Fabric's, which offers createPack().
 */
public class FabricDataGenerator {
}
