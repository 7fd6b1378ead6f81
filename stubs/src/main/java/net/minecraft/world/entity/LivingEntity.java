// Stand-in for Minecraft's LivingEntity: health, hurt and death, effects, hands and using an item.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();
    public int deathTime;
    private DamageSource lastDamageSource;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack offhand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    protected boolean jumping;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        tickEffects();
        if (!useItem.isEmpty() && --useItemRemaining <= 0) completeUsingItem();
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && level() instanceof ServerLevel) level().removeEntity(this);
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> effects = activeEffects.values().iterator();
        while (effects.hasNext()) {
            if (!effects.next().tick()) effects.remove();
        }
    }

    public float getMaxHealth() {
        // Fixed at 20 here, not read from Minecraft's max-health attribute.
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public void heal(float amount) {
        if (!isDeadOrDying()) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public boolean isAlive() {
        return !isDeadOrDying();
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /** A hit from any side; on a server level it goes to hurtServer. */
    public boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No armour, resistance or invulnerability ticks apply after a hit, unlike Minecraft's
        // hurtServer.
        if (isDeadOrDying()) return false;
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) checkTotemDeathProtection(source);
        return true;
    }

    /** A totem of undying in either hand is used up and leaves the entity alive at 1 health. */
    protected boolean checkTotemDeathProtection(DamageSource source) {
        // Unlike Minecraft, no regeneration, absorption or fire resistance follows, and damage
        // that bypasses invulnerability is stopped too.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1.0F);
                activeEffects.clear();
                return true;
            }
        }
        return false;
    }

    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        // A stronger effect replaces the weaker one outright, while Minecraft keeps the weaker one
        // hidden until the stronger one ends.
        boolean stronger = instance.getAmplifier() > current.getAmplifier();
        boolean longer = instance.getAmplifier() == current.getAmplifier()
                && !current.isInfiniteDuration() && (instance.isInfiniteDuration() || instance.getDuration() > current.getDuration());
        if (stronger || longer) activeEffects.put(instance.getEffect(), instance);
        return stronger || longer;
    }

    /** Sets an effect as the server said, without its start hook: how a client copy gets its effects. */
    public void forceAddEffect(MobEffectInstance instance) {
        activeEffects.put(instance.getEffect(), instance);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public List<MobEffectInstance> getActiveEffects() {
        return new ArrayList<>(activeEffects.values());
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The main hand is always empty here and setItemInHand ignores it, while in Minecraft both
        // hands hold items.
        return hand == InteractionHand.OFF_HAND ? offhand : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) offhand = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        // Always 32 ticks here, while Minecraft takes the stack's own use duration.
        useItemRemaining = 32;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    protected void completeUsingItem() {
        if (!useItem.isEmpty()) useItem.getItem().finishUsingItem(useItem, level(), this);
        useItem = ItemStack.EMPTY;
    }

    public boolean isJumping() {
        return jumping;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        setPose(Pose.SLEEPING);
    }

    public void stopSleeping() {
        sleepingPos = null;
        setPose(Pose.STANDING);
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }
}
