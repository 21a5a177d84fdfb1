// Stand-in for Minecraft's ARGB.
package net.minecraft.util;

public final class ARGB {
    public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
    public static int alpha(int color) { return color >>> 24; }
    public static int opaque(int color) { return color | 0xFF000000; }

    public static int srgbLerp(float delta, int from, int to) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 255;
            result |= Math.round(a + ((to >>> shift & 255) - a) * delta) << shift;
        }
        return result;
    }
}
