// Stand-in for Minecraft's Permission: a permission that needs a given operator level.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
