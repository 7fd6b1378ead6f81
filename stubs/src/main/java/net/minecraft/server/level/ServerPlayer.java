// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection, stats, regeneration, sleep and respawn copy.
package net.minecraft.server.level;

import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final ServerStatsCounter stats;
    /**
     * Every player starts at level 4 here; Minecraft takes command permission from the server's
     * operator list.
     */
    private int permissionLevel = 4;
    private int regenerationTicks;
    private Input lastClientInput = Input.EMPTY;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.stats = server.getPlayerList().getPlayerStats(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) tickRegeneration();
    }

    /** Natural regeneration: one health point every 10 regeneration ticks while hurt. */
    protected void tickRegeneration() {
        // Hunger plays no part here; Minecraft's natural regeneration runs through the player's
        // food data and the naturalRegeneration game rule.
        if (getHealth() < getMaxHealth() && ++regenerationTicks % 10 == 0) heal(1.0F);
    }

    /** Effect changes reach this player's client, as the game's effect packets do. */
    @Override
    public boolean addEffect(MobEffectInstance instance) {
        boolean changed = super.addEffect(instance);
        if (changed) {
            MobEffectInstance copy = new MobEffectInstance(instance.getEffect(), instance.getDuration(), instance.getAmplifier(), instance.isAmbient(), instance.isVisible());
            toClient(player -> player.forceAddEffect(copy));
        }
        return changed;
    }

    @Override
    public boolean removeEffect(Holder<MobEffect> effect) {
        boolean removed = super.removeEffect(effect);
        if (removed) toClient(player -> player.removeEffect(effect));
        return removed;
    }

    private void toClient(Consumer<LocalPlayer> update) {
        Minecraft client = Minecraft.getInstance();
        if (client == null) return;
        client.execute(() -> {
            if (client.player != null && client.player.getGameProfile().id().equals(getGameProfile().id())) update.accept(client.player);
        });
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(stat, amount);
    }

    /** Mines the block at a position: it becomes air and counts in the player's stats. */
    public void destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (state.isAir()) return;
        // No item drops or tool wear happen here, unlike block breaking through Minecraft's player
        // game mode.
        level().setBlock(pos, Blocks.AIR.defaultBlockState());
        awardStat(Stats.BLOCK_MINED.get(state.getBlock()), 1);
    }

    /** A right value when the player now sleeps in the bed, a left one that says why not. */
    public Either<Player.BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        // Minecraft also checks time, distance, monsters and dimension, each with its own problem;
        // this stub checks only the block and current sleep.
        if (isSleeping() || !(level().getBlockState(pos).getBlock() instanceof BedBlock)) return Either.left(Player.BedSleepingProblem.OTHER_PROBLEM);
        startSleeping(pos);
        return Either.right(Unit.INSTANCE);
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    /** Takes over what survives a respawn: everything when still alive (a dimension change), else nothing here. */
    public void restoreFrom(ServerPlayer oldPlayer, boolean alive) {
        if (alive) setHealth(oldPlayer.getHealth());
        permissionLevel = oldPlayer.permissionLevel;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }
}
