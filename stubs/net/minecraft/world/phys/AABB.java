// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        min = new Vec3(minX, minY, minZ);
        max = new Vec3(maxX, maxY, maxZ);
    }

    public AABB inflate(double d) { return new AABB(min.x - d, min.y - d, min.z - d, max.x + d, max.y + d, max.z + d); }

    public boolean intersects(AABB o) {
        return min.x < o.max.x && max.x > o.min.x && min.y < o.max.y && max.y > o.min.y && min.z < o.max.z && max.z > o.min.z;
    }

    /**
     * Inclusive at max too, where Minecraft's contains excludes the max faces.
     */
    public boolean contains(Vec3 p) {
        return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y && p.z >= min.z && p.z <= max.z;
    }
}
