// Stand-in for the game's network byte buffer, written for this mod: not the real game.
package net.minecraft;

import java.nio.ByteBuffer;

public final class class_9129 {
    private final ByteBuffer written = ByteBuffer.allocate(1 << 16);
    private int readIndex;

    public void writeDouble(double value) { written.putDouble(value); }
    public void writeInt(int value) { written.putInt(value); }
    public void writeByte(byte value) { written.put(value); }

    public double readDouble() { double value = written.getDouble(readIndex); readIndex += 8; return value; }
    public int readInt() { int value = written.getInt(readIndex); readIndex += 4; return value; }
    public byte readByte() { return written.get(readIndex++); }

    public int readableBytes() { return written.position() - readIndex; }
}
