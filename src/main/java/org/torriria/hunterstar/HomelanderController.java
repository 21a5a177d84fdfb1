/*
 * Runs each claimed Terminator as a flying boss that is moved by setting its position directly
 * each tick. tickServer must run once per server tick: it first releases bots whose bodies died,
 * then steps every Bot through its stages. A new bot starts in a warning stage, circling its
 * target 90 to 110 blocks out with search booms and a warning sky. After that it hovers over its
 * target or the last heard noise, and once an idle stage has lasted 100 ticks it starts a beam or
 * grab attack when it can. The record and force methods feed noise, aggressors, pity time and
 * forced attacks into the same per-bot state.
 */
package org.torriria.hunterstar;

import static org.torriria.hunterstar.HomelanderController.Attack.*;
import static org.torriria.hunterstar.HomelanderSounds.*;
import static org.torriria.hunterstar.network.HomelanderPackets.*;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.opamemc.tstar.api.*;

public final class HomelanderController implements BotController {
    static final int TICKS_PER_SECOND = 20;
    static final float BOSS_HEALTH = 300.0F;
    static final int DEFAULT_WARNING_SECONDS = 60;
    static final double WARNING_MIN_DISTANCE = 90.0;
    static final double WARNING_MAX_DISTANCE = 110.0;
    static final int SEARCH_BOOM_INTERVAL = 100;
    static final double SOUND_BAND = 48.0;
    static final double CRUISE_SPEED = 1.0;
    static final double FAST_SPEED = 5.0;
    static final double SUPERSONIC_SPEED = 2.0;
    static final double HOVER_DISTANCE = 12.0;
    static final double HOVER_HEIGHT = 8.0;
    static final float PITY_HEALTH = 6.0F;
    static final int PITY_TICKS = 200;
    static final double PITY_DISTANCE = 40.0;
    static final int ATTACK_COOLDOWN = 100;
    static final double BEAM_RANGE = 128.0;
    static final double BEAM_STEP = 0.25;
    static final float LASER_DAMAGE = 1.0F;
    static final float SWEEP_DAMAGE = 6.0F;
    static final float IGNITE_SECONDS = 5.0F;
    static final int LASER_TICKS = 60;
    static final double SWEEP_ARC = Math.toRadians(90.0);
    static final double SWEEP_STEP = Math.toRadians(3.0);
    static final double CLOSE_RANGE = 32.0;
    static final double HOLD_OFFSET = 1.0;
    static final int HOLD_TICKS = 40;
    static final double LIFT_HEIGHT = 30.0;
    static final double DRAG_DISTANCE = 20.0;
    static final float SLAM_DAMAGE = 12.0F;

    /**
     * Insertion order fixes the order in which bots are ticked and counted.
     */
    private final Map<Terminator, Bot> bots = new LinkedHashMap<>();
    private final Random random = new Random();
    /**
     * Shared by every bot and compared on each tick, so changing it also moves the end of the
     * warning stage for bots already in it.
     */
    private int warningTicks = DEFAULT_WARNING_SECONDS * TICKS_PER_SECOND;

    enum Attack {
        GRAB, GROUND_GRAB, LASER, LASER_SWEEP, MOB_BURST, MOB_SWEEP;

        /**
         * True for LASER and every constant declared after it, so which attacks fire beams depends
         * on declaration order.
         */
        boolean beam() {
            return compareTo(LASER) >= 0;
        }
    }

    @Override
    public boolean controls(Terminator bot) {
        return bots.containsKey(bot);
    }

    /**
     * Replaces any state the bot already had, so claiming again restarts the warning stage; the
     * cast requires the Terminator to be a ServerPlayer.
     */
    public void claim(Terminator bot, ServerPlayer target) {
        Bot state = new Bot();
        state.body = (ServerPlayer) bot;
        state.target = target;
        bots.put(bot, state);
        ensureBossHealth(bot);
    }

    public void release(Terminator bot) {
        // An unknown bot is ignored; a known one gets endStage, which clears its target's warning
        // sky if it was still warning.
        Optional.ofNullable(bots.remove(bot)).ifPresent(Bot::endStage);
    }

    public void ensureBossHealth(Terminator bot) {
        // Only raises: a body already at 300 or more max health keeps both its maximum and its
        // current health.
        if (bot instanceof ServerPlayer body && body.getMaxHealth() < BOSS_HEALTH) {
            body.getAttribute(Attributes.MAX_HEALTH).setBaseValue(BOSS_HEALTH);
            body.setHealth(BOSS_HEALTH);
        }
    }

    public void recordMobAggressor(Terminator bot, Entity attacker) {
        // Players are excluded, so the set only ever holds non-player mobs, and nothing in this
        // class removes them.
        if (controls(bot) && attacker instanceof LivingEntity living && !(attacker instanceof ServerPlayer)) {
            bots.get(bot).aggressors.add(living);
        }
    }

    public void recordPlayerNoise(ServerPlayer player, Vec3 pos, double radius) {
        hear(player.level(), pos, radius, player);
    }

    public void recordLoudNoise(ServerLevel level, Vec3 pos, double radius) {
        hear(level, pos, radius, null);
    }

    private void hear(ServerLevel level, Vec3 pos, double radius, ServerPlayer player) {
        for (Bot bot : bots.values()) {
            // A bot in another level never hears the noise; squared distances avoid a square root.
            if (bot.body.level() == level && bot.body.distanceToSqr(pos) <= radius * radius) {
                bot.noise = pos;
                // Every noise moves the search point, but a player's noise takes over the target
                // only when the current target is dead, missing or in another level.
                if (player != null && !bot.alive(bot.target)) {
                    bot.target = player;
                }
            }
        }
    }

    public int getWarningSeconds() {
        return warningTicks / TICKS_PER_SECOND;
    }

    public int setWarningSeconds(MinecraftServer server, int seconds) {
        warningTicks = seconds * TICKS_PER_SECOND;
        // Returns how many bots are still warning; for example 30 seconds gives 600 ticks, so a
        // bot already 700 ticks in ends its warning on its next tick.
        return (int) bots.values().stream().filter(bot -> bot.warning).count();
    }

    public int forceLowHpPity(ServerPlayer player) {
        // Because alive compares levels, this picks every bot in the player's level and holds its
        // attacks off that player for 200 ticks.
        List<Bot> near = bots.values().stream().filter(bot -> bot.alive(player)).toList();
        for (Bot bot : near) {
            bot.target = player;
            bot.pityTicks = PITY_TICKS;
        }
        return near.size();
    }

    public int forceLaser(ServerPlayer preferred) {
        return force(LASER, preferred);
    }

    public int forceGrabAttack(ServerPlayer preferred) {
        return force(GRAB, preferred);
    }

    public int forceGroundGrabAttack(ServerPlayer preferred) {
        return force(GROUND_GRAB, preferred);
    }

    public int forceLaserSweepAttack() {
        return force(LASER_SWEEP, null);
    }

    public int forceMobBurstAttack() {
        return force(MOB_BURST, null);
    }

    public int forceMobLaserSweepAttack() {
        return force(MOB_SWEEP, null);
    }

    private int force(Attack attack, ServerPlayer preferred) {
        int count = 0;
        for (Bot bot : bots.values()) {
            // A null or absent preferred player leaves the target unchanged.
            if (bot.alive(preferred)) {
                bot.target = preferred;
            }
            // tryAttack ends any running stage, warning included, so a forced attack also cuts the
            // warning short; only bots that actually started the attack are counted.
            count += bot.tryAttack(attack) ? 1 : 0;
        }
        return count;
    }

    public void tickServer(MinecraftServer server) {
        // Dead bots are collected into a list first, because release removes entries from the map
        // the stream is reading.
        bots.keySet().stream().filter(bot -> !((ServerPlayer) bot).isAlive()).toList().forEach(this::release);
        bots.values().forEach(Bot::tick);
    }

    private final class Bot {
        ServerPlayer body;
        final Set<LivingEntity> aggressors = new HashSet<>();
        ServerPlayer target;
        Vec3 noise;
        boolean warning = true;
        /**
         * Counts ticks in the current stage and is 0 on a stage's first tick, because endStage and
         * grab reset it before that tick's work and tick increments it afterwards.
         */
        int stageTicks;
        int pityTicks;
        boolean targetWasLow;
        Attack attack;
        List<LivingEntity> mobs;
        double sweepAngle;
        /**
         * Per-tick carry offset of a grab; null until the bot has reached its target.
         */
        Vec3 carry;

        void tick() {
            Vec3 before = body.position();
            boolean low = alive(target) && target.getHealth() <= PITY_HEALTH;
            // Pity starts only on the tick the target first drops to 6 health or less: going from
            // 8 to 5 health gives 200 ticks, and staying low does not restart the count.
            pityTicks = low && !targetWasLow ? PITY_TICKS : Math.max(0, pityTicks - 1);
            targetWasLow = low;
            if (warning && stageTicks < warningTicks) {
                // Booms sound at stage ticks 0, 100, 200 and so on; the sky gets
                // stageTicks/warningTicks as progress, so 600 of 1200 ticks sends 0.5.
                if (stageTicks % SEARCH_BOOM_INTERVAL == 0) {
                    play(SEARCH_LOOP_SONIC_BOOM_CLOSE, SEARCH_LOOP_SONIC_BOOM_CLOSEFAR, SEARCH_LOOP_SONIC_BOOM_FAR);
                }
                if (alive(target)) {
                    sendWarningSky(target, true, (float) stageTicks / warningTicks);
                }
            } else if (warning) {
                endStage();
            } else if (attack == null && stageTicks >= ATTACK_COOLDOWN) {
                // One coin flip picks both the mob attack and its fallback, which is a grab within
                // 32 blocks or a laser beyond that; if nothing can start, stageTicks keeps rising
                // and this retries every tick.
                boolean first = random.nextBoolean();
                if (!tryAttack(first ? MOB_BURST : MOB_SWEEP)) {
                    tryAttack(alive(target) && target.distanceTo(body) <= CLOSE_RANGE ? (first ? GRAB : GROUND_GRAB)
                            : first ? LASER : LASER_SWEEP);
                }
            }
            if (attack == null) {
                hunt();
            } else if (attack.beam() ? !fireBeam() : grab()) {
                endStage();
            }
            stageTicks++;
            // Positions are set directly, so this tick's displacement serves as velocity and is
            // stored for the next tick's comparison.
            Vec3 velocity = body.position().subtract(before);
            if (velocity.length() >= SUPERSONIC_SPEED) {
                // The stored movement is last tick's displacement, so the barrier packet and boom
                // fire only on the tick when speed first reaches 2 blocks, while the trail is sent
                // on every such tick.
                if (body.getDeltaMovement().length() < SUPERSONIC_SPEED) {
                    sendSoundBarrier(body.level(), before, velocity, random.nextInt());
                    play(SONIC_BOOM_CLOSE, SONIC_BOOM_FAR);
                }
                sendTrail(body.level(), before, body.position());
            }
            body.setDeltaMovement(velocity);
        }

        void hunt() {
            Vec3 pos = body.position();
            boolean chasing = alive(target);
            // With no target and no noise, the bot searches around the spot where it is now.
            if (!chasing && noise == null) {
                noise = pos;
            }
            Vec3 center = chasing ? target.position() : noise;
            boolean circling = chasing && warning;
            // While warning, the radius is the bot's own horizontal distance clamped to 90..110
            // and the bot keeps its altitude; otherwise it hovers 8 above the center at 12 blocks,
            // or at 40 during pity.
            double radius = circling ? Math.clamp(pos.subtract(center).horizontalDistance(), WARNING_MIN_DISTANCE, WARNING_MAX_DISTANCE)
                    : pityTicks > 0 ? PITY_DISTANCE : HOVER_DISTANCE;
            // Advancing the bearing by CRUISE_SPEED / radius radians moves about one block along
            // the circle (1/12 radian at 12 blocks), while fly covers up to 5 blocks to reach that
            // point.
            fly(around(center, angle(center, pos) + CRUISE_SPEED / radius, radius, circling ? pos.y : center.y + HOVER_HEIGHT));
        }

        boolean tryAttack(Attack next) {
            // Candidates are monsters or recorded aggressors within 32 blocks; the inflated box
            // only narrows the search.
            List<LivingEntity> found = new ArrayList<>(body.level().getEntitiesOfClass(LivingEntity.class,
                    body.getBoundingBox().inflate(CLOSE_RANGE),
                    mob -> (mob instanceof Monster || aggressors.contains(mob)) && mob.distanceTo(body) <= CLOSE_RANGE));
            // Mob attacks need a candidate and the others need prey; a refusal returns before
            // endStage, so it changes no state.
            if (next == MOB_BURST || next == MOB_SWEEP ? found.isEmpty() : !prey()) {
                return false;
            }
            endStage();
            attack = next;
            mobs = found;
            carry = null;
            // Sorted by bearing from -pi to pi; the list is kept even for attacks that do not use
            // it.
            mobs.sort(Comparator.comparingDouble(mob -> angle(body.position(), mob.position())));
            return true;
        }

        /**
         * Gives the point the beam fires at on this tick, or null to end the attack.
         */
        Vec3 aim() {
            Vec3 pos = body.position();
            double turn = stageTicks * SWEEP_STEP;
            if (attack == LASER) {
                return stageTicks < LASER_TICKS && prey() ? target.getEyePosition() : null;
            }
            if (attack == LASER_SWEEP) {
                // The sweep pivots on the target's current bearing, from 45 degrees before it to
                // 45 degrees after, at the target's horizontal distance and foot height, and ends
                // once stageTicks times 3 degrees passes 90.
                return turn > SWEEP_ARC || !prey() ? null : around(pos, angle(pos, target.position()) + turn - SWEEP_ARC / 2.0,
                        target.position().subtract(pos).horizontalDistance(), target.getY());
            }
            mobs.removeIf(mob -> !alive(mob));
            if (mobs.isEmpty()) {
                return null;
            }
            Vec3 eye = mobs.getFirst().getEyePosition();
            // IEEEremainder folds the difference into -pi..pi, so the beam turns the short way
            // toward the next mob.
            double gap = Math.IEEEremainder(angle(pos, eye) - sweepAngle, Math.TAU);
            // A burst snaps to a new mob each tick. A sweep snaps on its first tick or when within
            // 3 degrees, and otherwise turns 3 degrees, so a mob 10 degrees off is hit on the
            // fourth tick.
            if (stageTicks == 0 || attack == MOB_BURST || Math.abs(gap) <= SWEEP_STEP) {
                sweepAngle = angle(pos, mobs.removeFirst().getEyePosition());
                return eye;
            }
            sweepAngle += Math.signum(gap) * SWEEP_STEP;
            // The in-between beam points along that bearing at the mob's distance and eye height,
            // so it still hits whatever lies in its path.
            return around(pos, sweepAngle, eye.subtract(pos).horizontalDistance(), eye.y);
        }

        boolean fireBeam() {
            Vec3 aim = aim();
            if (aim == null) {
                return false;
            }
            if (stageTicks % TICKS_PER_SECOND == 0) {
                play(stageTicks == 0 ? LASER_START : LASER_LOOP, stageTicks == 0 ? LASER_FAR_START : LASER_FAR_LOOP);
            }
            Vec3 start = body.getEyePosition();
            // Steps of 0.25 blocks give at most 512 steps over 128 blocks; candidates are fetched
            // once around the bot, not along the ray.
            Vec3 step = aim.subtract(start).normalize().scale(BEAM_STEP);
            List<LivingEntity> living = body.level().getEntitiesOfClass(LivingEntity.class, body.getBoundingBox().inflate(BEAM_RANGE),
                    entity -> entity != body && entity.isAlive());
            Vec3 end = start;
            LivingEntity hit = null;
            // Stops at the first living entity whose box holds a step point, at 128 blocks, or
            // where the point is no longer above the heightmap top of its column.
            while (hit == null && end.distanceTo(start) < BEAM_RANGE && end.y > ground(end)) {
                Vec3 point = end.add(step);
                hit = living.stream().filter(entity -> entity.getBoundingBox().contains(point)).findFirst().orElse(null);
                end = point;
            }
            if (hit != null) {
                hit.hurtServer(body.level(), body.level().damageSources().source(DamageTypes.IN_FIRE, body),
                        attack == LASER ? LASER_DAMAGE : attack == LASER_SWEEP ? SWEEP_DAMAGE : Float.MAX_VALUE);
                hit.igniteForSeconds(IGNITE_SECONDS);
            }
            // The last flag marks a beam that ended in the ground instead of hitting an entity.
            sendLaser(body.level(), body.getId(), start, end, end, hit == null && end.y <= ground(end));
            return true;
        }

        boolean grab() {
            // Losing prey, through death, a level change or pity, ends the grab at once.
            if (!prey()) {
                return true;
            }
            if (carry == null) {
                // On arrival a grab lifts 0.75 blocks per tick (30 over 40 ticks) and a ground
                // grab drags 0.5 per tick (20 over 40) along last tick's horizontal displacement.
                if (fly(target.position().add(0.0, HOLD_OFFSET, 0.0))) {
                    Vec3 dash = body.getDeltaMovement();
                    carry = attack == GRAB ? new Vec3(0.0, LIFT_HEIGHT / HOLD_TICKS, 0.0)
                            : new Vec3(dash.x, 0.0, dash.z).normalize().scale(DRAG_DISTANCE / HOLD_TICKS);
                    // Restarting stageTicks makes the hold count from the catch.
                    stageTicks = 0;
                }
                return false;
            }
            Vec3 next = body.position().add(carry);
            // A ground grab keeps the bot one block above the ground of each new column, and the
            // target is pinned one block below the bot.
            body.setPos(attack == GRAB ? next : new Vec3(next.x, ground(next) + HOLD_OFFSET, next.z));
            target.setPos(body.position().add(0.0, -HOLD_OFFSET, 0.0));
            // Hold ticks run from 1 to 40 after the reset; then a ground grab slams for 12 damage
            // and both kinds let go.
            boolean done = stageTicks >= HOLD_TICKS;
            if (done && attack == GROUND_GRAB) {
                target.hurtServer(body.level(), body.level().damageSources().source(DamageTypes.PLAYER_ATTACK, body), SLAM_DAMAGE);
            }
            return done;
        }

        void endStage() {
            if (warning && target != null) {
                sendWarningSky(target, false, 0.0F);
            }
            // The end sound plays only when a beam attack was running.
            if (attack != null && attack.beam()) {
                play(LASER_END, LASER_FAR_END);
            }
            warning = false;
            attack = null;
            stageTicks = 0;
        }

        boolean prey() {
            return alive(target) && pityTicks == 0;
        }

        boolean alive(LivingEntity entity) {
            return entity != null && entity.isAlive() && entity.level() == body.level();
        }

        boolean fly(Vec3 goal) {
            Vec3 delta = goal.subtract(body.position());
            boolean arrived = delta.length() <= FAST_SPEED;
            // Moves straight toward the goal by at most 5 blocks, snapping to the goal when it is
            // in reach; setting the position directly ignores collisions.
            body.setPos(arrived ? goal : body.position().add(delta.normalize().scale(FAST_SPEED)));
            return arrived;
        }

        double ground(Vec3 pos) {
            return body.level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(pos.x), (int) Math.floor(pos.z));
        }

        void play(SoundEvent... byDistance) {
            for (ServerPlayer player : body.level().players()) {
                // Each player hears the sound for their 48-block band, capped at the last one;
                // with three sounds, a player 30 blocks away gets the first, 60 the second and 200
                // the third.
                int band = (int) Math.min(byDistance.length - 1, player.distanceTo(body) / SOUND_BAND);
                player.playNotifySound(byDistance[band], SoundSource.HOSTILE, 1.0F, 1.0F);
            }
        }
    }

    private static double angle(Vec3 from, Vec3 to) {
        // Horizontal bearing in -pi..pi, taken from the x and z differences.
        return Math.atan2(to.z - from.z, to.x - from.x);
    }

    private static Vec3 around(Vec3 center, double angle, double radius, double y) {
        return new Vec3(center.x + Math.cos(angle) * radius, y, center.z + Math.sin(angle) * radius);
    }
}
