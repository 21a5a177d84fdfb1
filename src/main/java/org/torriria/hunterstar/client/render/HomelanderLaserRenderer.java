/*
 * Client-side store and renderer for short-lived line effects driven by network payloads: beams
 * keyed by beam id, heat glows at beam impacts, straight trails, and sound barrier streaks. The
 * accept methods create or refresh effects, tick() counts down each effect's remaining life and
 * drops expired ones, and render() draws every live effect as translucent lines placed relative to
 * the camera. All state sits in static collections shared by these methods, with no locking in
 * this class. Beams ease between successive payload positions using nanosecond time, while the
 * other effects fade by the fraction of life they have left.
 */
package org.torriria.hunterstar.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;

import org.torriria.hunterstar.network.HomelanderLaserPayload;
import org.torriria.hunterstar.network.HomelanderSoundBarrierPayload;
import org.torriria.hunterstar.network.HomelanderTrailPayload;

public final class HomelanderLaserRenderer {

    /**
     * A beam vanishes 8 ticks after its last payload unless another payload for the same id
     * refreshes it.
     */
    private static final int BEAM_LIFE_TICKS = 8;
    /**
     * Lifetime of a heat glow and also the divisor that turns its remaining life into age and
     * fade.
     */
    private static final int HEAT_GLOW_TICKS = 100;
    private static final int TRAIL_LIFE_TICKS = 3;
    private static final int SOUND_BARRIER_LIFE_TICKS = 4;
    /**
     * Window of 180 ms over which a beam eases from where it was drawn to the newest payload
     * position.
     */
    private static final long BEAM_INTERPOLATION_NANOS = 180_000_000L;

    /**
     * Keyed by beamId so repeated payloads for one id move a single beam instead of stacking new
     * ones.
     */
    private static final Map<Integer, BeamEffect> BEAMS = new HashMap<>();
    private static final List<HeatGlow> HEAT_GLOWS = new ArrayList<>();
    private static final List<TrailEffect> TRAILS = new ArrayList<>();
    private static final List<SoundBarrierEffect> SOUND_BARRIERS = new ArrayList<>();

    private HomelanderLaserRenderer() {
    }

    /**
     * The timestamp is read once, so a new beam and an updated beam both start their easing from
     * the same instant; the impact glow is added or refreshed only when the payload reports an
     * impact.
     */
    public static void accept(HomelanderLaserPayload payload) {
        long now = System.nanoTime();
        BEAMS.compute(payload.beamId(), (ignored, current) -> {
            if (current == null) {
                return new BeamEffect(payload.start(), payload.end(), now);
            }

            current.update(payload.start(), payload.end(), now);
            return current;
        });

        if (payload.hasImpact()) {
            refreshHeatGlow(payload.impact());
        }
    }

    public static void acceptTrail(HomelanderTrailPayload payload) {
        TRAILS.add(new TrailEffect(payload.start(), payload.end(), TRAIL_LIFE_TICKS));
    }

    public static void acceptSoundBarrier(HomelanderSoundBarrierPayload payload) {
        SOUND_BARRIERS.add(new SoundBarrierEffect(payload.pos(), payload.velocity(), payload.seed(), SOUND_BARRIER_LIFE_TICKS));
    }

    /**
     * Each effect loses one life per call and is removed once life reaches zero, so an effect
     * created with life L is drawn during at most L ticks.
     */
    public static void tick() {
        tickBeams();
        tickList(HEAT_GLOWS);
        tickList(TRAILS);
        tickList(SOUND_BARRIERS);
    }

    public static void render(LevelRenderContext ctx) {
        // Skips the camera lookup and buffer fetch entirely when no effect is live.
        if (BEAMS.isEmpty() && HEAT_GLOWS.isEmpty() && TRAILS.isEmpty() && SOUND_BARRIERS.isEmpty()) {
            return;
        }

        Vec3 camera = ctx.gameRenderer().getMainCamera().position();

        // One translucent line buffer is shared by every effect drawn below.
        VertexConsumer lines = ctx.bufferSource().getBuffer(RenderTypes.linesTranslucent());
        long now = System.nanoTime();
        // Loops walk copies of the collections, not the live ones.
        for (BeamEffect beam : List.copyOf(BEAMS.values())) {
            drawBeam(lines, camera, beam, now);
        }
        for (HeatGlow glow : List.copyOf(HEAT_GLOWS)) {
            drawHeatGlow(lines, camera, glow);
        }
        for (TrailEffect trail : List.copyOf(TRAILS)) {
            drawTrail(lines, camera, trail);
        }
        for (SoundBarrierEffect barrier : List.copyOf(SOUND_BARRIERS)) {
            drawSoundBarrier(lines, camera, barrier);
        }
    }

    private static <T extends TimedEffect> void tickList(List<T> effects) {
        Iterator<T> iterator = effects.iterator();
        while (iterator.hasNext()) {
            T effect = iterator.next();
            effect.life--;
            if (effect.life <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Removal goes through the entry iterator so expired beams can be dropped while iterating the
     * map.
     */
    private static void tickBeams() {
        Iterator<Map.Entry<Integer, BeamEffect>> iterator = BEAMS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BeamEffect> entry = iterator.next();
            BeamEffect beam = entry.getValue();
            beam.life--;
            if (beam.life <= 0) {
                iterator.remove();
            }
        }
    }

    // Merges a new impact into a nearby existing glow instead of stacking a new one.
    private static void refreshHeatGlow(Vec3 impact) {
        // Only the first glow within 0.6 blocks (squared distance under 0.36) absorbs the impact,
        // moving 28% toward it and restarting its life. Example: a glow at (0,0,0) hit at
        // (0.5,0,0) has squared distance 0.25 and moves to (0.14,0,0); a hit at exactly 0.6 gives
        // 0.36, which is not less, so a new glow is added.
        for (HeatGlow glow : HEAT_GLOWS) {
            if (glow.pos.distanceToSqr(impact) < 0.36D) {
                glow.pos = glow.pos.scale(0.72D).add(impact.scale(0.28D));
                glow.life = HEAT_GLOW_TICKS;
                return;
            }
        }
        HEAT_GLOWS.add(new HeatGlow(impact, HEAT_GLOW_TICKS));
    }

    private static void drawBeam(VertexConsumer lines, Vec3 camera, BeamEffect beam, long now) {
        Vec3 start = beam.renderStart(now);
        Vec3 end = beam.renderEnd(now);
        Vec3 ray = end.subtract(start);
        // Skipping near-zero beams avoids normalizing a zero vector below.
        if (ray.lengthSqr() < 0.00001D) {
            return;
        }

        Vec3 dir = ray.normalize();
        // Crossing the beam with world up gives a perpendicular axis; for a vertical beam that
        // cross is zero, so the X axis is used instead.
        Vec3 side = dir.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (side.lengthSqr() < 0.00001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.normalize();
        // Second perpendicular axis, so side and up together frame the beam's cross-section.
        Vec3 up = dir.cross(side).normalize();

        // Pulse swings between 0.45 and 0.85 with a period of about 377 ms (2π times 60 ms),
        // scaling the outer glow alpha from about 36 to 69.
        float pulse = (float) (0.65D + Math.sin(System.nanoTime() / 60_000_000.0D) * 0.20D);
        // Three coincident lines, widest and faintest first, build a glowing core around a bright
        // thin centre.
        drawLine(lines, camera, start, end, 255, 18, 8, (int) (82 * pulse), 5.5F);
        drawLine(lines, camera, start, end, 255, 48, 22, 155, 2.6F);
        drawLine(lines, camera, start, end, 255, 218, 198, 255, 1.0F);

        // Four faint copies offset 0.011 blocks along both perpendicular axes thicken the beam
        // when seen from any side.
        Vec3 sideOffset = side.scale(0.011D);
        Vec3 upOffset = up.scale(0.011D);
        drawLine(lines, camera, start.add(sideOffset), end.add(sideOffset), 255, 26, 8, 74, 1.6F);
        drawLine(lines, camera, start.subtract(sideOffset), end.subtract(sideOffset), 255, 26, 8, 74, 1.6F);
        drawLine(lines, camera, start.add(upOffset), end.add(upOffset), 255, 26, 8, 60, 1.6F);
        drawLine(lines, camera, start.subtract(upOffset), end.subtract(upOffset), 255, 26, 8, 60, 1.6F);
    }

    /**
     * As life falls from 100 to 0, age rises from 0 to 1 while fade falls from 1 to 0, so the
     * rings widen as they dim. Example: at life 50 the outer ring has radius 2.15 + 0.5 × 0.65 =
     * 2.475 and alpha 28; the centre is raised 0.035 blocks above the impact point.
     */
    private static void drawHeatGlow(VertexConsumer lines, Vec3 camera, HeatGlow glow) {
        float age = 1.0F - (float) glow.life / HEAT_GLOW_TICKS;
        float fade = Math.max(0.0F, Math.min(1.0F, glow.life / (float) HEAT_GLOW_TICKS));
        Vec3 center = new Vec3(glow.pos.x, glow.pos.y + 0.035D, glow.pos.z);

        drawGroundRing(lines, camera, center, 2.15D + age * 0.65D, 255, 18, 5, (int) (56 * fade), 4.0F);
        drawGroundRing(lines, camera, center, 1.25D + age * 0.35D, 255, 60, 12, (int) (104 * fade), 3.0F);
        drawGroundRing(lines, camera, center, 0.46D + age * 0.12D, 255, 150, 58, (int) (145 * fade), 2.0F);
        drawGroundStar(lines, camera, center, 1.35D + age * 0.25D, 255, 42, 8, (int) (86 * fade), 2.0F);
    }

    /**
     * Same perpendicular frame as the beam, but the trail's brightness follows its remaining life:
     * with a lifetime of 3 the core alpha steps 150, 100, 50 as life goes 3, 2, 1.
     */
    private static void drawTrail(VertexConsumer lines, Vec3 camera, TrailEffect trail) {
        Vec3 ray = trail.end.subtract(trail.start);
        if (ray.lengthSqr() < 0.00001D) {
            return;
        }

        Vec3 dir = ray.normalize();
        Vec3 side = dir.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (side.lengthSqr() < 0.00001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.normalize();
        Vec3 up = dir.cross(side).normalize();

        float fade = Math.max(0.0F, Math.min(1.0F, trail.life / (float) TRAIL_LIFE_TICKS));
        drawLine(lines, camera, trail.start, trail.end, 150, 220, 255, (int) (70 * fade), 2.0F);
        drawLine(lines, camera, trail.start, trail.end, 255, 255, 255, (int) (150 * fade), 0.75F);

        Vec3 sideOffset = side.scale(0.035D);
        Vec3 upOffset = up.scale(0.025D);
        drawLine(lines, camera, trail.start.add(sideOffset), trail.end.add(sideOffset), 90, 180, 255, (int) (45 * fade), 0.75F);
        drawLine(lines, camera, trail.start.subtract(sideOffset), trail.end.subtract(sideOffset), 90, 180, 255, (int) (45 * fade), 0.75F);
        drawLine(lines, camera, trail.start.add(upOffset), trail.end.add(upOffset), 255, 255, 255, (int) (36 * fade), 0.5F);
        drawLine(lines, camera, trail.start.subtract(upOffset), trail.end.subtract(upOffset), 255, 255, 255, (int) (36 * fade), 0.5F);
    }

    /**
     * Draws seven streaks laid across the direction of travel plus three chevrons ahead of it, all
     * shaped by hash values from the effect's seed so the pattern stays the same on every frame of
     * that effect.
     */
    private static void drawSoundBarrier(VertexConsumer lines, Vec3 camera, SoundBarrierEffect barrier) {
        Vec3 velocity = barrier.velocity;
        if (velocity.lengthSqr() < 0.00001D) {
            return;
        }

        Vec3 dir = velocity.normalize();
        Vec3 side = dir.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (side.lengthSqr() < 0.00001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.normalize();
        Vec3 up = dir.cross(side).normalize();

        float fade = Math.max(0.0F, Math.min(1.0F, barrier.life / (float) SOUND_BARRIER_LIFE_TICKS));
        // Lanes run from -3 to 3, spaced 0.22 blocks sideways plus up to 0.18 of jitter; the
        // distinct salts give each parameter of a lane its own hash value.
        for (int i = 0; i < 7; i++) {
            double lane = i - 3.0D;
            double sideOffset = lane * 0.22D + seededNoise(barrier.seed, i, 0) * 0.18D;
            double upOffset = seededNoise(barrier.seed, i, 1) * 0.34D;
            double length = 2.4D + seededNoise01(barrier.seed, i, 2) * 1.4D;
            double startBack = 0.65D + seededNoise01(barrier.seed, i, 3) * 0.70D;
            double bow = 0.18D + seededNoise01(barrier.seed, i, 4) * 0.38D;

            Vec3 center = barrier.pos.subtract(dir.scale(startBack))
                    .add(side.scale(sideOffset))
                    .add(up.scale(0.55D + upOffset));
            Vec3 from = center.subtract(dir.scale(length * 0.55D));
            // Each streak bends sideways at its midpoint, away from the centre line; the middle
            // lane has no side, so the sign of a hash value picks its bend.
            Vec3 mid = center.add(side.scale(bow * Math.signum(lane == 0.0D ? seededNoise(barrier.seed, i, 5) : lane)))
                    .add(up.scale(seededNoise(barrier.seed, i, 6) * 0.16D));
            Vec3 to = center.add(dir.scale(length * 0.55D))
                    .add(side.scale(seededNoise(barrier.seed, i, 7) * 0.20D));

            // The middle lane is drawn brighter and thicker than the others.
            int alpha = (int) ((lane == 0.0D ? 130 : 95) * fade);
            drawLine(lines, camera, from, mid, 245, 248, 255, alpha, lane == 0.0D ? 1.35F : 0.9F);
            drawLine(lines, camera, mid, to, 245, 248, 255, alpha, lane == 0.0D ? 1.35F : 0.9F);
        }

        // Three chevrons near the front, each wider and set further back than the last, with alpha
        // 70, 58 and 46 before fading.
        Vec3 nose = barrier.pos.add(up.scale(0.62D));
        for (int i = 0; i < 3; i++) {
            double radius = 0.42D + i * 0.17D + seededNoise01(barrier.seed, i, 8) * 0.08D;
            Vec3 left = nose.subtract(dir.scale(0.36D + i * 0.10D)).subtract(side.scale(radius));
            Vec3 right = nose.subtract(dir.scale(0.36D + i * 0.10D)).add(side.scale(radius));
            Vec3 peak = nose.add(dir.scale(0.18D + seededNoise01(barrier.seed, i, 9) * 0.16D))
                    .add(up.scale(seededNoise(barrier.seed, i, 10) * 0.10D));
            int alpha = (int) ((70 - i * 12) * fade);
            drawLine(lines, camera, left, peak, 255, 255, 255, alpha, 0.75F);
            drawLine(lines, camera, peak, right, 255, 255, 255, alpha, 0.75F);
        }
    }

    private static void drawGroundRing(
            VertexConsumer lines,
            Vec3 camera,
            Vec3 center,
            double radius,
            int r,
            int g,
            int b,
            int a,
            float lineWidth
    ) {
        // Looping up to and including segments makes the last point land at angle 2π, on the first
        // point, which closes the ring; the first pass only records a point. The ring lies flat in
        // the horizontal plane.
        int segments = 36;
        Vec3 previous = null;
        for (int i = 0; i <= segments; i++) {
            double angle = Math.PI * 2.0D * i / segments;
            Vec3 point = center.add(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            if (previous != null) {
                drawLine(lines, camera, previous, point, r, g, b, a, lineWidth);
            }
            previous = point;
        }
    }

    private static void drawGroundStar(
            VertexConsumer lines,
            Vec3 camera,
            Vec3 center,
            double radius,
            int r,
            int g,
            int b,
            int a,
            float lineWidth
    ) {
        drawLine(lines, camera, center.add(-radius, 0.0D, 0.0D), center.add(radius, 0.0D, 0.0D), r, g, b, a, lineWidth);
        drawLine(lines, camera, center.add(0.0D, 0.0D, -radius), center.add(0.0D, 0.0D, radius), r, g, b, a, lineWidth);
        // Scaling the diagonal by 0.72 puts its endpoints about 1.02 × radius from the centre,
        // close to the length of the axis arms.
        double diagonal = radius * 0.72D;
        drawLine(
                lines,
                camera,
                center.add(-diagonal, 0.0D, -diagonal),
                center.add(diagonal, 0.0D, diagonal),
                r,
                g,
                b,
                a,
                lineWidth
        );
        drawLine(
                lines,
                camera,
                center.add(-diagonal, 0.0D, diagonal),
                center.add(diagonal, 0.0D, -diagonal),
                r,
                g,
                b,
                a,
                lineWidth
        );
    }

    private static void drawLine(
            VertexConsumer lines,
            Vec3 camera,
            Vec3 from,
            Vec3 to,
            int r,
            int g,
            int b,
            int a,
            float lineWidth
    ) {
        // The camera is subtracted in double precision before the cast to float, so coordinates
        // stay precise far from the world origin.
        float x1 = (float) (from.x - camera.x);
        float y1 = (float) (from.y - camera.y);
        float z1 = (float) (from.z - camera.z);
        float x2 = (float) (to.x - camera.x);
        float y2 = (float) (to.y - camera.y);
        float z2 = (float) (to.z - camera.z);

        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Each vertex gets the segment's unit direction as its normal; a segment of near-zero
        // length falls back to straight up.
        float nx = length < 0.000001F ? 0.0F : dx / length;
        float ny = length < 0.000001F ? 1.0F : dy / length;
        float nz = length < 0.000001F ? 0.0F : dz / length;

        lines.addVertex(x1, y1, z1).setColor(r, g, b, a).setNormal(nx, ny, nz).setLineWidth(lineWidth);
        lines.addVertex(x2, y2, z2).setColor(r, g, b, a).setNormal(nx, ny, nz).setLineWidth(lineWidth);
    }

    /**
     * Shared countdown in ticks that tick() decrements and removes on reaching zero.
     */
    private abstract static class TimedEffect {
        int life;

        private TimedEffect(int life) {
            this.life = life;
        }
    }

    /**
     * Keeps the position it is easing away from and the latest payload target, plus when that
     * target arrived.
     */
    private static final class BeamEffect extends TimedEffect {
        private Vec3 previousStart;
        private Vec3 previousEnd;
        private Vec3 targetStart;
        private Vec3 targetEnd;
        private long updateNanos;

        private BeamEffect(Vec3 start, Vec3 end, long now) {
            super(BEAM_LIFE_TICKS);
            this.previousStart = start;
            // The previous end starts at the start point, so a new beam grows out from its origin
            // to full length over the easing window.
            this.previousEnd = start;
            this.targetStart = start;
            this.targetEnd = end;
            this.updateNanos = now;
        }

        private void update(Vec3 start, Vec3 end, long now) {
            // Capturing the currently drawn position as the new starting point lets a target
            // change mid-animation continue smoothly without a jump; the life is also restored to
            // full.
            this.previousStart = renderStart(now);
            this.previousEnd = renderEnd(now);
            this.targetStart = start;
            this.targetEnd = end;
            this.updateNanos = now;
            this.life = BEAM_LIFE_TICKS;
        }

        private Vec3 renderStart(long now) {
            return lerp(previousStart, targetStart, interpolationProgress(now));
        }

        private Vec3 renderEnd(long now) {
            return lerp(previousEnd, targetEnd, interpolationProgress(now));
        }

        /**
         * Elapsed time is clamped to 0..1 of the window and then eased. Example: 90 ms after an
         * update raw is 0.5 and the eased progress is 1 - 0.5³ = 0.875.
         */
        private double interpolationProgress(long now) {
            double raw = (now - updateNanos) / (double) BEAM_INTERPOLATION_NANOS;
            return easeOut(Math.max(0.0D, Math.min(1.0D, raw)));
        }
    }

    private static final class HeatGlow extends TimedEffect {
        /**
         * Mutable because refreshHeatGlow moves an existing glow toward new impacts.
         */
        private Vec3 pos;

        private HeatGlow(Vec3 pos, int life) {
            super(life);
            this.pos = pos;
        }
    }

    private static final class TrailEffect extends TimedEffect {
        private final Vec3 start;
        private final Vec3 end;

        private TrailEffect(Vec3 start, Vec3 end, int life) {
            super(life);
            this.start = start;
            this.end = end;
        }
    }

    private static final class SoundBarrierEffect extends TimedEffect {
        private final Vec3 pos;
        private final Vec3 velocity;
        private final int seed;

        private SoundBarrierEffect(Vec3 pos, Vec3 velocity, int seed, int life) {
            super(life);
            this.pos = pos;
            this.velocity = velocity;
            this.seed = seed;
        }
    }

    private static Vec3 lerp(Vec3 from, Vec3 to, double progress) {
        return from.add(to.subtract(from).scale(progress));
    }

    /**
     * Cubic ease-out: maps 0 to 0 and 1 to 1, moving fast early and slowing near the end.
     */
    private static double easeOut(double value) {
        return 1.0D - Math.pow(1.0D - value, 3.0D);
    }

    /**
     * Rescales the [0, 1] hash to [-1, 1] for signed offsets.
     */
    private static double seededNoise(int seed, int lane, int salt) {
        return seededNoise01(seed, lane, salt) * 2.0D - 1.0D;
    }

    // Deterministic integer hash mapped to [0, 1], so each effect looks the same every frame.
    private static double seededNoise01(int seed, int lane, int salt) {
        int mixed = seed;
        mixed ^= lane * 0x45d9f3b;
        mixed ^= salt * 0x119de1f3;
        mixed ^= mixed >>> 16;
        mixed *= 0x7feb352d;
        mixed ^= mixed >>> 15;
        mixed *= 0x846ca68b;
        mixed ^= mixed >>> 16;
        // Clearing the sign bit keeps the numerator between 0 and Integer.MAX_VALUE, so the
        // quotient stays inside the stated range.
        return (mixed & 0x7fffffff) / (double) Integer.MAX_VALUE;
    }
}
