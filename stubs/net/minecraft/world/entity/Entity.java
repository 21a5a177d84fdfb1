// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    /**
     * Every entity has this player size here, whereas Minecraft sizes each entity type.
     */
    private static final float WIDTH = 0.6F;
    private static final float HEIGHT = 1.8F;
    private static int nextId;
    private final int id = ++nextId;
    protected final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private int remainingFireTicks;

    protected Entity(Level level) { this.level = level; }

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public void tick() {
        // The count is checked before the decrement: from 45 ticks, 1.0 damage lands at 40 and 20,
        // and unlike Minecraft, water or fire immunity never cut this short.
        if (remainingFireTicks > 0 && remainingFireTicks-- % 20 == 0 && level instanceof ServerLevel serverLevel) {
            hurtServer(serverLevel, serverLevel.damageSources().source(DamageTypes.ON_FIRE, null), 1.0F);
        }
    }

    public AABB getBoundingBox() {
        Vec3 p = position;
        return new AABB(p.x - WIDTH / 2, p.y, p.z - WIDTH / 2, p.x + WIDTH / 2, p.y + HEIGHT, p.z + WIDTH / 2);
    }

    public int getId() { return id; }
    public Level level() { return level; }
    public Component getName() { return Component.literal(getClass().getSimpleName()); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 getEyePosition() { return position.add(0.0, HEIGHT * 0.85, 0.0); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public float distanceTo(Entity other) { return (float) position.distanceTo(other.position); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }
}
