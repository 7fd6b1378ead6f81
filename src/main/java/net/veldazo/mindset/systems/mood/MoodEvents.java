/*
 * Turns game events into mood changes and the current mood into status effects. On the server, a
 * player-tick listener does three jobs. Once a second it maps mood to a MoodState, swaps hidden
 * infinite effects to match it and refreshes the IN_SAFETY tag from nearby campfires. Every 15
 * seconds it grants mood to safe players below DELIGHT. On the client it shows a message when the
 * state changes. The remaining listeners apply fixed mood deltas for eating, totems, kills, mob
 * and fall damage, respawn, biome changes and sleep.
 */
package net.veldazo.mindset.systems.mood;

import net.veldazo.mindset.SharedConstants;
import net.veldazo.mindset.callbacks.DamageEvents;
import net.veldazo.mindset.callbacks.RespawnEvents;
import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.callbacks.UseItemEvents;
import net.veldazo.mindset.callbacks.WorldEvents;
import net.veldazo.mindset.data.Tags;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class MoodEvents {

    /**
     * One static value for the whole client. It starts as null, so the first client tick always
     * announces the mood.
     */
    private static MoodState lastNotifiedState = null;

    public static void init() {
        TickEvents.PLAYER_TICK.register(player -> {
        	if (!player.level().isClientSide()) {
             	if (player.tickCount % 20 == 0) { // Проверка каждую секунду (20 тиков)
             		int currentMood = MoodUtils.getCurrentMood(player);
             		MoodState currentMoodState = MoodState.findByValue(currentMood);
             		
             		Holder<MobEffect> targetEffect1 = null; 
             		int amp1 = 0;
                 	Holder<MobEffect> targetEffect2 = null;
                 	int amp2 = 0;
                 	
             		// Example: EUPHORIA gives Luck and Speed at amplifier 1 (level II), and
             		// DELIGHT gives the same at amplifier 0. SADNESS sets only Weakness and leaves
             		// the second target null. Any other state leaves both null, so every mood
             		// effect is cleared.
             		if (currentMoodState == MoodStates.EUPHORIA) {
             		    targetEffect1 = MobEffects.LUCK;
             		    amp1 = 1;
             		    targetEffect2 = MobEffects.SPEED;
             		    amp2 = 1;
             		} else if (currentMoodState == MoodStates.DELIGHT) {
             		    targetEffect1 = MobEffects.LUCK;
             		    amp1 = 0;
             		    targetEffect2 = MobEffects.SPEED;
             		    amp2 = 0;
             		} else if (currentMoodState == MoodStates.SADNESS) {
             		    targetEffect1 = MobEffects.WEAKNESS;
             		    amp1 = 0;
             		} else if (currentMoodState == MoodStates.FEAR) {
             		    targetEffect1 = ModEffects.FEAR;
             		    amp1 = 0;
             		    targetEffect2 = ModEffects.GLOOM;
             		    amp2 = 0;
             		} else if (currentMoodState == MoodStates.DESPAIR) {
             		    targetEffect1 = ModEffects.FEAR;
             		    amp1 = 1;
             		    targetEffect2 = ModEffects.GLOOM;
             		    amp2 = 0;
             		}

             		Holder<MobEffect>[] allMoodEffects = new Holder[] {
             		        MobEffects.LUCK, MobEffects.SPEED, MobEffects.WEAKNESS,
             		        ModEffects.FEAR, ModEffects.GLOOM 
             		    };
             		    
             		// Compares Holders by reference. This works because the same MobEffects and
             		// ModEffects constants fill both this array and the targets.
             		for (Holder<MobEffect> effect : allMoodEffects) {
             		    if (effect != targetEffect1 && effect != targetEffect2) {
             		        tryRemoveMoodEffect(player, effect);
             		    }
             		}

             		if (targetEffect1 != null) {
             		    MobEffectInstance currentEff = player.getEffect(targetEffect1);
             		    // Reapplies only when the effect is missing or has a different amplifier,
             		    // so a matching effect is not reset every second. A finite potion effect
             		    // at the same amplifier also passes this check, and then no mood copy is
             		    // added.
             		    if (currentEff == null || currentEff.getAmplifier() != amp1) {
             		        tryRemoveMoodEffect(player, targetEffect1);
             		        // Duration -1 makes the effect infinite and the last flag hides it.
             		        // That pair is exactly what tryRemoveMoodEffect looks for, which marks
             		        // the effect as mood-owned.
             		        player.addEffect(new MobEffectInstance(targetEffect1, -1, amp1, true, false)); // false = не показываем иконку
             		    }
             		}
             		
             		if (targetEffect2 != null) {
             		    MobEffectInstance currentEff = player.getEffect(targetEffect2);
             		    if (currentEff == null || currentEff.getAmplifier() != amp2) {
             		        tryRemoveMoodEffect(player, targetEffect2);
             		        player.addEffect(new MobEffectInstance(targetEffect2, -1, amp2, true, false));
             		    }
             		}
             		
             		// Специальный бафф от костра - вне системы настроения, но тоже чисто буст
                    if (player.level().dimension().equals(Level.OVERWORLD)) {
                        // Scans a 19x19x19 cube (radius 9) around the player, which is up to 6859
                        // block reads each second.
                        if (isPlayerNearCampfire(player, player.level(), 9)) {
                            // The entity tag persists between checks, and the 300-tick bonus below
                            // reads it.
                            player.addTag("IN_SAFETY");
                        } else {
                            player.removeTag("IN_SAFETY");
                        }
                    } else {
                        // No campfire outside the Overworld keeps the player safe.
                        player.removeTag("IN_SAFETY");
                    }
             	}
             	
             	// Every 300th tick is also a multiple of 20, so the safety tag was already
             	// refreshed earlier in this same tick.
             	if (player.tickCount % 300 == 0) { // +1 настроения каждые 15 секунд от безопасности (в т.ч. у костра)
             		// Mood at or above DELIGHT's minimum gets no safety bonus, so campfires can
             		// raise mood at most to exactly that minimum.
             		if (MoodUtils.getCurrentMood(player) < MoodStates.DELIGHT.getMinMood()) {
                    	if (player.entityTags().contains("IN_SAFETY")) {
                    		MoodUtils.changeCurrentMood(player, 1);
                    		
                    		if (SharedConstants.isRunningInIDE) {
                    			player.sendSystemMessage(Component.literal(String.format("[%s] You with campfire!!! +1 mood for you :) <3 | tickcount [%s]", "devtester", player.tickCount)));
                        	}
                    	}
             		}
             	}
             		
        	}

            if (player.level().isClientSide()) {
            	int currentMood = MoodUtils.getCurrentMood(player);
            	MoodState currentMoodState = MoodState.findByValue(currentMood);
            	
            	// Compares by reference; MoodState instances are unique per id because the
            	// registry rejects duplicates.
            	if (lastNotifiedState != currentMoodState) {
            		player.sendOverlayMessage(Component.translatable("mindset.gui.new_mood").append(Component.translatable(currentMoodState.getTranslationKey())));
                    player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
            	}
            	
            	lastNotifiedState = currentMoodState;
            }
        });
    	
        UseItemEvents.PLAYER_USE_ITEM.register((player, stack) -> {
    		if (!player.level().isClientSide()) {
    			boolean hasGourmet = MoodUtils.hasCharacteristic(player, Characteristics.GOURMET);
    			
    			// Tags are checked in the order nice, neutral, bad, so an item in several tags
    			// takes the first match. GOURMET halves each delta; for example, nice food +4
    			// becomes +2.
    			if (stack.is(Tags.NICE_FOODS)) {
    				MoodUtils.changeCurrentMood(player, hasGourmet ? 2 : 4);
    			} else if (stack.is(Tags.NEUTRAL_FOODS)) {
    				MoodUtils.changeCurrentMood(player, hasGourmet ? 1 : 2);
    			} else if (stack.is(Tags.BAD_FOODS)) {
    				MoodUtils.changeCurrentMood(player, hasGourmet ? -2 : -4);
    			}
    		}
    	});
        
        UseItemEvents.TOTEM_USE.register((entity, stack) -> {
    		if (entity instanceof Player player) {
                if (!player.level().isClientSide()) {
                    MoodUtils.changeCurrentMood(player, 5);
                }
            }
    	});
        
        DamageEvents.ENTITY_KILLED.register((entity, source, attacker) -> {
	    	 if (attacker instanceof Player player) {
	    	     if (!player.level().isClientSide()) {
	    	        
	    	    	// Killing a villager costs 10 mood. With SELF_FLAGELLATION it costs 20, or 15
	    	    	// with EMPATH as well, and also adds 30 seconds (600 ticks) of FRIGHT. EMPATH
	    	    	// alone changes nothing.
	    	    	if (entity instanceof Villager) {
	    	        	if (MoodUtils.hasCharacteristic(player, Characteristics.SELF_FLAGELLATION)) {
	    	        		
	    	        		if (MoodUtils.hasCharacteristic(player, Characteristics.EMPATH)) {
	    	        			MoodUtils.changeCurrentMood(player, -15);
	    	        		} else {
	    	        			MoodUtils.changeCurrentMood(player, -20);
	    	        		}
	    	        		
	    	        		player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 20 * 30, 0)); // 30 секунд страха
	    		        } else {
	    		        	MoodUtils.changeCurrentMood(player, -10);
	    		        }
	    	        } else if (entity instanceof IronGolem || entity instanceof CopperGolem || entity instanceof SnowGolem) {
	    	        	
	    	        	// Golems follow the same pattern with larger costs: 15 normally, 30 with
	    	        	// SELF_FLAGELLATION, and 15 with both.
	    	        	if (MoodUtils.hasCharacteristic(player, Characteristics.SELF_FLAGELLATION)) {
	    	        			
	    	        		if (MoodUtils.hasCharacteristic(player, Characteristics.EMPATH)) {
	    	        			MoodUtils.changeCurrentMood(player, -15);
	    	        		} else {
	    	        			MoodUtils.changeCurrentMood(player, -30);
	    	        		}
	    	        		
		    	        	player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 20 * 30, 0));
		    	        } else {
		    	        	MoodUtils.changeCurrentMood(player, -15);
		    	        }
	    	        } else {
	    	        	
	    	        	// Убийство мобов и животных
	    	        	
	    	        	if (entity.getType().getCategory() == MobCategory.MONSTER) {
	    	        		// Kills in the MONSTER category give +1. Every other category, such as
	    	        		// animals, costs 3.
	    	        		MoodUtils.changeCurrentMood(player, 1);
	    	        	} else {
	    	        		MoodUtils.changeCurrentMood(player, -3);
	    	        	}
	    	        }
	    	     }
	    	 }
	    });
        
        DamageEvents.PLAYER_HURT.register((target, source, attacker, amount) -> {
        	// При падении с высоты или от мобов
        	
        	boolean expectedDamages = source.is(DamageTypes.FALL) || source.is(DamageTypes.MOB_ATTACK) 
        	|| source.is(DamageTypes.MOB_PROJECTILE) || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO);
        	
        	// Only fall damage and mob melee or projectile damage affect mood. Every path returns
        	// true, and the amount is never used.
        	if (!expectedDamages) {
        		return true;
        	}
        	
        	if (!target.level().isClientSide()) {
        		// FEARLESS players lose no mood from these hits. Others lose 1 per hit, whatever
        		// the damage amount.
        		if (MoodUtils.hasCharacteristic(target, Characteristics.FEARLESS)) {
        			return true;
        		}
        		
        		MoodUtils.changeCurrentMood(target, -1);
        		
        	}
        	
        	return true;
        });
        
    	RespawnEvents.PLAYER_RESPAWN.register((player) -> {
    		if (!player.level().isClientSide()) {
    			// Respawning costs 30 mood, while a biome change gives +5 and sleeping gives +1
    			// below. All three apply server-side only.
    			MoodUtils.changeCurrentMood(player, -30);
    		}
    	});
    	
    	WorldEvents.BIOME_CHANGE.register((player, oldBiome, newBiome) -> {
    		if (!player.level().isClientSide()) {
    			MoodUtils.changeCurrentMood(player, 5);
    		}
    	});
    	
    	WorldEvents.PLAYER_SLEEP.register((player) -> {
    		if (!player.level().isClientSide()) {
    			MoodUtils.changeCurrentMood(player, 1);
    		}
    	});
    	
    }
    
    /**
     * Removes the effect only when it is both infinite and hidden, the form the tick handler
     * applies. Finite or visible instances of the same type, such as drunk potions, are left
     * alone.
     */
    private static void tryRemoveMoodEffect(Player player, Holder<MobEffect> effect) {
        MobEffectInstance activeEffect = player.getEffect(effect);

        if (activeEffect != null && activeEffect.isInfiniteDuration() && !activeEffect.isVisible()) {
            player.removeEffect(effect);
        }
    }
    
    private static boolean isPlayerNearCampfire(Player player, Level level, int radius) {
        BlockPos pos = player.blockPosition();
        BlockPos min = pos.offset(-radius, -radius, -radius);
        BlockPos max = pos.offset(radius, radius, radius);

        for (BlockPos checkPos : BlockPos.betweenClosed(min, max)) {
            BlockState state = level.getBlockState(checkPos);
            
            // hasProperty guards getValue, which throws for a state without the LIT property. The
            // first lit campfire or soul campfire found ends the scan.
            if ((state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)) && state.hasProperty(CampfireBlock.LIT)) {
                if (state.getValue(CampfireBlock.LIT)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
}
