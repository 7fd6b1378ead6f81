// Stand-in for Minecraft's Player: profile, inventory, overlay messages, pose and saved data.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
    }

    @Override
    public void tick() {
        super.tick();
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        // Picks only dying or standing here, keeping a sleeper's pose, while Minecraft also picks
        // swimming, crouching and more.
        if (!isSleeping()) setPose(isDeadOrDying() ? Pose.DYING : Pose.STANDING);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurtServer(level, source, amount);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : super.getItemInHand(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemInHand(hand, stack);
    }

    public ItemEntity drop(ItemStack stack, boolean randomly, boolean thrownFromHand) {
        // Ignores both flags and gives the item no motion, unlike Minecraft, which throws it.
        if (stack.isEmpty()) return null;
        ItemEntity dropped = new ItemEntity(level(), stack);
        dropped.setPos(getX(), getY(), getZ());
        level().addFreshEntity(dropped);
        return dropped;
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    public void addAdditionalSaveData(ValueOutput output) {
        // Saves only the selected slot here, while Minecraft also saves the inventory and
        // experience.
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }

    public void readAdditionalSaveData(ValueInput input) {
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + gameProfile.name() + "}";
    }

    /** Why a player can't sleep in a bed. */
    public enum BedSleepingProblem {
        OTHER_PROBLEM
    }
}
