// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    /**
     * Fixed at 1024 bytes and never grows, unlike Minecraft's buffer.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(1024);

    public void flip() { buffer.flip(); }
    public void writeInt(int value) { buffer.putInt(value); }
    public void writeFloat(float value) { buffer.putFloat(value); }
    public void writeDouble(double value) { buffer.putDouble(value); }
    public void writeBoolean(boolean value) { buffer.put((byte) (value ? 1 : 0)); }
    public int readInt() { return buffer.getInt(); }
    public float readFloat() { return buffer.getFloat(); }
    public double readDouble() { return buffer.getDouble(); }
    public boolean readBoolean() { return buffer.get() != 0; }
}
