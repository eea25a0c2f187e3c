// Stand-in for the game's net.minecraft.network.FriendlyByteBuf: only what ralvetix calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.ByteProcessor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;

/**
 * Only varint reads and writes are added on top of plain delegation here; the game's
 * FriendlyByteBuf also has helpers such as readUtf and readNbt.
 */
public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        return VarInt.read(source);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(source, value);
        return this;
    }

    // Every ByteBuf method below passes through to the wrapped buffer.
    public ByteBufAllocator alloc() { return source.alloc(); }
    public byte[] array() { return source.array(); }
    public int arrayOffset() { return source.arrayOffset(); }
    public ByteBuf asReadOnly() { return source.asReadOnly(); }
    public int bytesBefore(byte a) { return source.bytesBefore(a); }
    public int bytesBefore(int a, byte b) { return source.bytesBefore(a, b); }
    public int bytesBefore(int a, int b, byte c) { return source.bytesBefore(a, b, c); }
    public int capacity() { return source.capacity(); }
    public FriendlyByteBuf capacity(int a) { source.capacity(a); return this; }
    public FriendlyByteBuf clear() { source.clear(); return this; }
    public int compareTo(ByteBuf a) { return source.compareTo(a); }
    public ByteBuf copy() { return source.copy(); }
    public ByteBuf copy(int a, int b) { return source.copy(a, b); }
    public FriendlyByteBuf discardReadBytes() { source.discardReadBytes(); return this; }
    public FriendlyByteBuf discardSomeReadBytes() { source.discardSomeReadBytes(); return this; }
    public ByteBuf duplicate() { return source.duplicate(); }
    public int ensureWritable(int a, boolean b) { return source.ensureWritable(a, b); }
    public FriendlyByteBuf ensureWritable(int a) { source.ensureWritable(a); return this; }
    public boolean equals(Object a) { return source.equals(a); }
    public int forEachByte(int a, int b, ByteProcessor c) { return source.forEachByte(a, b, c); }
    public int forEachByte(ByteProcessor a) { return source.forEachByte(a); }
    public int forEachByteDesc(int a, int b, ByteProcessor c) { return source.forEachByteDesc(a, b, c); }
    public int forEachByteDesc(ByteProcessor a) { return source.forEachByteDesc(a); }
    public boolean getBoolean(int a) { return source.getBoolean(a); }
    public byte getByte(int a) { return source.getByte(a); }
    public FriendlyByteBuf getBytes(int a, byte[] b, int c, int d) { source.getBytes(a, b, c, d); return this; }
    public FriendlyByteBuf getBytes(int a, byte[] b) { source.getBytes(a, b); return this; }
    public FriendlyByteBuf getBytes(int a, ByteBuf b, int c, int d) { source.getBytes(a, b, c, d); return this; }
    public FriendlyByteBuf getBytes(int a, ByteBuf b, int c) { source.getBytes(a, b, c); return this; }
    public FriendlyByteBuf getBytes(int a, ByteBuf b) { source.getBytes(a, b); return this; }
    public FriendlyByteBuf getBytes(int a, OutputStream b, int c) throws IOException { source.getBytes(a, b, c); return this; }
    public FriendlyByteBuf getBytes(int a, ByteBuffer b) { source.getBytes(a, b); return this; }
    public int getBytes(int a, FileChannel b, long c, int d) throws IOException { return source.getBytes(a, b, c, d); }
    public int getBytes(int a, GatheringByteChannel b, int c) throws IOException { return source.getBytes(a, b, c); }
    public char getChar(int a) { return source.getChar(a); }
    public CharSequence getCharSequence(int a, int b, Charset c) { return source.getCharSequence(a, b, c); }
    public double getDouble(int a) { return source.getDouble(a); }
    public float getFloat(int a) { return source.getFloat(a); }
    public int getInt(int a) { return source.getInt(a); }
    public int getIntLE(int a) { return source.getIntLE(a); }
    public long getLong(int a) { return source.getLong(a); }
    public long getLongLE(int a) { return source.getLongLE(a); }
    public int getMedium(int a) { return source.getMedium(a); }
    public int getMediumLE(int a) { return source.getMediumLE(a); }
    public short getShort(int a) { return source.getShort(a); }
    public short getShortLE(int a) { return source.getShortLE(a); }
    public short getUnsignedByte(int a) { return source.getUnsignedByte(a); }
    public long getUnsignedInt(int a) { return source.getUnsignedInt(a); }
    public long getUnsignedIntLE(int a) { return source.getUnsignedIntLE(a); }
    public int getUnsignedMedium(int a) { return source.getUnsignedMedium(a); }
    public int getUnsignedMediumLE(int a) { return source.getUnsignedMediumLE(a); }
    public int getUnsignedShort(int a) { return source.getUnsignedShort(a); }
    public int getUnsignedShortLE(int a) { return source.getUnsignedShortLE(a); }
    public boolean hasArray() { return source.hasArray(); }
    public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    public int hashCode() { return source.hashCode(); }
    public int indexOf(int a, int b, byte c) { return source.indexOf(a, b, c); }
    public ByteBuffer internalNioBuffer(int a, int b) { return source.internalNioBuffer(a, b); }
    public boolean isDirect() { return source.isDirect(); }
    public boolean isReadOnly() { return source.isReadOnly(); }
    public boolean isReadable() { return source.isReadable(); }
    public boolean isReadable(int a) { return source.isReadable(a); }
    public boolean isWritable() { return source.isWritable(); }
    public boolean isWritable(int a) { return source.isWritable(a); }
    public FriendlyByteBuf markReaderIndex() { source.markReaderIndex(); return this; }
    public FriendlyByteBuf markWriterIndex() { source.markWriterIndex(); return this; }
    public int maxCapacity() { return source.maxCapacity(); }
    public int maxWritableBytes() { return source.maxWritableBytes(); }
    public long memoryAddress() { return source.memoryAddress(); }
    public ByteBuffer nioBuffer() { return source.nioBuffer(); }
    public ByteBuffer nioBuffer(int a, int b) { return source.nioBuffer(a, b); }
    public int nioBufferCount() { return source.nioBufferCount(); }
    public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    public ByteBuffer[] nioBuffers(int a, int b) { return source.nioBuffers(a, b); }
    public ByteOrder order() { return source.order(); }
    public ByteBuf order(ByteOrder a) { return source.order(a); }
    public boolean readBoolean() { return source.readBoolean(); }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf readBytes(byte[] a, int b, int c) { source.readBytes(a, b, c); return this; }
    public FriendlyByteBuf readBytes(byte[] a) { source.readBytes(a); return this; }
    public FriendlyByteBuf readBytes(ByteBuf a, int b, int c) { source.readBytes(a, b, c); return this; }
    public FriendlyByteBuf readBytes(ByteBuf a, int b) { source.readBytes(a, b); return this; }
    public FriendlyByteBuf readBytes(ByteBuf a) { source.readBytes(a); return this; }
    public FriendlyByteBuf readBytes(OutputStream a, int b) throws IOException { source.readBytes(a, b); return this; }
    public FriendlyByteBuf readBytes(ByteBuffer a) { source.readBytes(a); return this; }
    public int readBytes(FileChannel a, long b, int c) throws IOException { return source.readBytes(a, b, c); }
    public ByteBuf readBytes(int a) { return source.readBytes(a); }
    public int readBytes(GatheringByteChannel a, int b) throws IOException { return source.readBytes(a, b); }
    public char readChar() { return source.readChar(); }
    public CharSequence readCharSequence(int a, Charset b) { return source.readCharSequence(a, b); }
    public double readDouble() { return source.readDouble(); }
    public float readFloat() { return source.readFloat(); }
    public int readInt() { return source.readInt(); }
    public int readIntLE() { return source.readIntLE(); }
    public long readLong() { return source.readLong(); }
    public long readLongLE() { return source.readLongLE(); }
    public int readMedium() { return source.readMedium(); }
    public int readMediumLE() { return source.readMediumLE(); }
    public ByteBuf readRetainedSlice(int a) { return source.readRetainedSlice(a); }
    public short readShort() { return source.readShort(); }
    public short readShortLE() { return source.readShortLE(); }
    public ByteBuf readSlice(int a) { return source.readSlice(a); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public long readUnsignedInt() { return source.readUnsignedInt(); }
    public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    public int readUnsignedShort() { return source.readUnsignedShort(); }
    public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    public int readableBytes() { return source.readableBytes(); }
    public int readerIndex() { return source.readerIndex(); }
    public FriendlyByteBuf readerIndex(int a) { source.readerIndex(a); return this; }
    public int refCnt() { return source.refCnt(); }
    public boolean release() { return source.release(); }
    public boolean release(int a) { return source.release(a); }
    public FriendlyByteBuf resetReaderIndex() { source.resetReaderIndex(); return this; }
    public FriendlyByteBuf resetWriterIndex() { source.resetWriterIndex(); return this; }
    public FriendlyByteBuf retain() { source.retain(); return this; }
    public FriendlyByteBuf retain(int a) { source.retain(a); return this; }
    public ByteBuf retainedDuplicate() { return source.retainedDuplicate(); }
    public ByteBuf retainedSlice() { return source.retainedSlice(); }
    public ByteBuf retainedSlice(int a, int b) { return source.retainedSlice(a, b); }
    public FriendlyByteBuf setBoolean(int a, boolean b) { source.setBoolean(a, b); return this; }
    public FriendlyByteBuf setByte(int a, int b) { source.setByte(a, b); return this; }
    public FriendlyByteBuf setBytes(int a, byte[] b, int c, int d) { source.setBytes(a, b, c, d); return this; }
    public FriendlyByteBuf setBytes(int a, byte[] b) { source.setBytes(a, b); return this; }
    public FriendlyByteBuf setBytes(int a, ByteBuf b, int c, int d) { source.setBytes(a, b, c, d); return this; }
    public FriendlyByteBuf setBytes(int a, ByteBuf b, int c) { source.setBytes(a, b, c); return this; }
    public FriendlyByteBuf setBytes(int a, ByteBuf b) { source.setBytes(a, b); return this; }
    public int setBytes(int a, InputStream b, int c) throws IOException { return source.setBytes(a, b, c); }
    public FriendlyByteBuf setBytes(int a, ByteBuffer b) { source.setBytes(a, b); return this; }
    public int setBytes(int a, FileChannel b, long c, int d) throws IOException { return source.setBytes(a, b, c, d); }
    public int setBytes(int a, ScatteringByteChannel b, int c) throws IOException { return source.setBytes(a, b, c); }
    public FriendlyByteBuf setChar(int a, int b) { source.setChar(a, b); return this; }
    public int setCharSequence(int a, CharSequence b, Charset c) { return source.setCharSequence(a, b, c); }
    public FriendlyByteBuf setDouble(int a, double b) { source.setDouble(a, b); return this; }
    public FriendlyByteBuf setFloat(int a, float b) { source.setFloat(a, b); return this; }
    public FriendlyByteBuf setIndex(int a, int b) { source.setIndex(a, b); return this; }
    public FriendlyByteBuf setInt(int a, int b) { source.setInt(a, b); return this; }
    public FriendlyByteBuf setIntLE(int a, int b) { source.setIntLE(a, b); return this; }
    public FriendlyByteBuf setLong(int a, long b) { source.setLong(a, b); return this; }
    public FriendlyByteBuf setLongLE(int a, long b) { source.setLongLE(a, b); return this; }
    public FriendlyByteBuf setMedium(int a, int b) { source.setMedium(a, b); return this; }
    public FriendlyByteBuf setMediumLE(int a, int b) { source.setMediumLE(a, b); return this; }
    public FriendlyByteBuf setShort(int a, int b) { source.setShort(a, b); return this; }
    public FriendlyByteBuf setShortLE(int a, int b) { source.setShortLE(a, b); return this; }
    public FriendlyByteBuf setZero(int a, int b) { source.setZero(a, b); return this; }
    public FriendlyByteBuf skipBytes(int a) { source.skipBytes(a); return this; }
    public ByteBuf slice() { return source.slice(); }
    public ByteBuf slice(int a, int b) { return source.slice(a, b); }
    public String toString() { return source.toString(); }
    public String toString(Charset a) { return source.toString(a); }
    public String toString(int a, int b, Charset c) { return source.toString(a, b, c); }
    public FriendlyByteBuf touch() { source.touch(); return this; }
    public FriendlyByteBuf touch(Object a) { source.touch(a); return this; }
    public ByteBuf unwrap() { return source.unwrap(); }
    public int writableBytes() { return source.writableBytes(); }
    public FriendlyByteBuf writeBoolean(boolean a) { source.writeBoolean(a); return this; }
    public FriendlyByteBuf writeByte(int a) { source.writeByte(a); return this; }
    public FriendlyByteBuf writeBytes(byte[] a, int b, int c) { source.writeBytes(a, b, c); return this; }
    public FriendlyByteBuf writeBytes(byte[] a) { source.writeBytes(a); return this; }
    public FriendlyByteBuf writeBytes(ByteBuf a, int b, int c) { source.writeBytes(a, b, c); return this; }
    public FriendlyByteBuf writeBytes(ByteBuf a, int b) { source.writeBytes(a, b); return this; }
    public FriendlyByteBuf writeBytes(ByteBuf a) { source.writeBytes(a); return this; }
    public int writeBytes(InputStream a, int b) throws IOException { return source.writeBytes(a, b); }
    public FriendlyByteBuf writeBytes(ByteBuffer a) { source.writeBytes(a); return this; }
    public int writeBytes(FileChannel a, long b, int c) throws IOException { return source.writeBytes(a, b, c); }
    public int writeBytes(ScatteringByteChannel a, int b) throws IOException { return source.writeBytes(a, b); }
    public FriendlyByteBuf writeChar(int a) { source.writeChar(a); return this; }
    public int writeCharSequence(CharSequence a, Charset b) { return source.writeCharSequence(a, b); }
    public FriendlyByteBuf writeDouble(double a) { source.writeDouble(a); return this; }
    public FriendlyByteBuf writeFloat(float a) { source.writeFloat(a); return this; }
    public FriendlyByteBuf writeInt(int a) { source.writeInt(a); return this; }
    public FriendlyByteBuf writeIntLE(int a) { source.writeIntLE(a); return this; }
    public FriendlyByteBuf writeLong(long a) { source.writeLong(a); return this; }
    public FriendlyByteBuf writeLongLE(long a) { source.writeLongLE(a); return this; }
    public FriendlyByteBuf writeMedium(int a) { source.writeMedium(a); return this; }
    public FriendlyByteBuf writeMediumLE(int a) { source.writeMediumLE(a); return this; }
    public FriendlyByteBuf writeShort(int a) { source.writeShort(a); return this; }
    public FriendlyByteBuf writeShortLE(int a) { source.writeShortLE(a); return this; }
    public FriendlyByteBuf writeZero(int a) { source.writeZero(a); return this; }
    public int writerIndex() { return source.writerIndex(); }
    public FriendlyByteBuf writerIndex(int a) { source.writerIndex(a); return this; }
}
