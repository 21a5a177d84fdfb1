/*
 * Sets the mod up at server start. It registers items, sounds and packets, hands one shared
 * controller to the T* API, and routes server ticks, commands, block placement, block breaking and
 * damage events into that controller. Controlled Terminators ignore fire, fall and explosion
 * damage, but still record who hit them.
 */
package org.torriria.hunterstar;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.Vec3;
import net.opamemc.tstar.api.Terminator;
import net.opamemc.tstar.api.TerminatorStarAPI;

import org.torriria.hunterstar.network.HomelanderPackets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hunterstar implements ModInitializer {
    public static final String MOD_ID = "hunterstar";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * This single instance receives every tick and event callback below, so all of them act on the
     * same object.
     */
    public static final HomelanderController HOMELANDER = new HomelanderController();

    @Override
    public void onInitialize() {
        VoughtItems.register();
        HomelanderSounds.register();
        HomelanderPackets.register();
        TerminatorStarAPI.registerBotController(HOMELANDER);
        ServerTickEvents.END_SERVER_TICK.register(HOMELANDER::tickServer);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> HomelanderCommands.register(dispatcher));
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only clicks with a block item in hand count. The noise is placed at the cell beside
            // the clicked face, where the block would land: clicking the top face of (0,64,0)
            // gives (0.5,65.5,0.5).
            if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer
                    && world instanceof ServerLevel && player.getItemInHand(hand).getItem() instanceof BlockItem) {
                HOMELANDER.recordPlayerNoise(serverPlayer,
                        Vec3.atCenterOf(hitResult.getBlockPos().relative(hitResult.getDirection())), 140.0);
            }
            // PASS leaves vanilla handling of the click unchanged.
            return InteractionResult.PASS;
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                HOMELANDER.recordPlayerNoise(serverPlayer, Vec3.atCenterOf(pos), 160.0);
            }
        });
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Boss health and the attacker are handled before the cancel checks, so damage that is
            // then ignored still records the aggressor.
            if (entity instanceof Terminator terminator && HOMELANDER.controls(terminator)) {
                HOMELANDER.ensureBossHealth(terminator);
                Entity attacker = source.getEntity();
                if (attacker != null) {
                    HOMELANDER.recordMobAggressor(terminator, attacker);
                }
                if (source.is(DamageTypeTags.IS_FIRE)) {
                    return false;
                }
                if (source.is(DamageTypes.FALL)) {
                    return false;
                }
                if (source.is(DamageTypeTags.IS_EXPLOSION)) {
                    return false;
                }
            }
            // Controlled bots already returned false for explosions, so only other entities reach
            // this. A null source position falls back to the damaged entity's own position.
            if (entity.level() instanceof ServerLevel level && source.is(DamageTypeTags.IS_EXPLOSION)) {
                Vec3 pos = source.getSourcePosition();
                HOMELANDER.recordLoudNoise(level, pos == null ? entity.position() : pos, 200.0);
            }
            return true;
        });
        LOGGER.info("Hunterstar initialized as a T* addon.");
    }
}
