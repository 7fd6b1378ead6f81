// Stand-in for Minecraft's PermissionSet: the permissions of a command source, by its operator level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
