// Stand-in for Minecraft's Entity: position, motion, tags, pose and the sounds and messages sent to it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new HashSet<>();
    /**
     * Starts true here, while a Minecraft entity starts with onGround false.
     */
    private boolean onGround = true;
    private boolean sprinting;
    private Pose pose = Pose.STANDING;
    public boolean hurtMarked;
    protected final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    /** What this entity was sent: system and overlay messages and sounds, in order. */
    public final List<Component> systemMessages = new ArrayList<>();
    public final List<Component> overlayMessages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        tickCount++;
    }

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(-xRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public Set<String> entityTags() {
        return tags;
    }

    public Set<String> tags() {
        return tags;
    }

    public boolean addTag(String tag) {
        // There is no cap here, while Minecraft's addTag refuses a new tag once an entity holds
        // 1024.
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public void sendSystemMessage(Component message) {
        // Kept in systemMessages, while Minecraft's base Entity drops system messages and only
        // players receive them.
        systemMessages.add(message);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // This is only recorded, with volume, pitch and the silent flag ignored, while Minecraft
        // plays the sound in the level at the entity's position.
        sounds.add(sound);
    }

    /** Why an entity leaves its level. */
    public enum RemovalReason {
        KILLED,
        CHANGED_DIMENSION
    }
}
