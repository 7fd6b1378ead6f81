/*
 * Holds a player in the SWIMMING pose while the player's stumbled flag is set and the STUMBLE
 * effect is active. The injection runs at the start of updatePlayerPose, sets the pose and cancels
 * the method, so vanilla pose selection cannot replace it that tick.
 */
package net.veldazo.mindset.mixin.effect;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.effects.ModEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class StumbledPoseMixin {
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    private void injectStumblePose(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        IPlayerData data = (IPlayerData)player;
        // Both conditions are needed; with only one, the pose update runs as normal.
        if (data.mindset$isStumbled() && player.hasEffect(ModEffects.STUMBLE)) {
            // 强制为潜泳(SWIMMING)姿态，模拟跪倒感
            player.setPose(Pose.SWIMMING);
            // Without cancelling, vanilla updatePlayerPose would run next and pick a pose from the
            // player's state, undoing SWIMMING.
            ci.cancel();
        }
    }
}
