// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540): a growable byte buffer with reader and writer indexes (netty ByteBuf style) and the game's var-int/string/id codecs.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    // ---- netty ByteBuf members ----

    public int readableBytes() { return writerIndex - readerIndex; }

    public class_2540 writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public class_2540 writeBytes(byte[] bytes) {
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public class_2540 readBytes(byte[] dst) {
        for (int i = 0; i < dst.length; i++) dst[i] = readByte();
        return this;
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public boolean readBoolean() { return readByte() != 0; }

    // ---- game members ----

    public class_2540 method_53002(int value) {
        writeByte(value >>> 24);
        writeByte(value >>> 16);
        writeByte(value >>> 8);
        return writeByte(value);
    }

    public class_2540 method_52941(float value) { return method_53002(Float.floatToRawIntBits(value)); }

    public class_2540 method_52964(boolean value) { return writeByte(value ? 1 : 0); }

    /** 7 bits per byte, low bits first, high bit set while more bytes follow. */
    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** UTF-8 bytes after their var-int length; at most 32767 characters. */
    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // Only the UTF-8 byte count is checked here. The game also rejects any string longer than
        // 32767 characters before encoding, so a 40000-character ASCII string (40000 bytes) passes
        // this stub but not the game.
        if (bytes.length > 32767 * 3) {
            throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + 32767 * 3 + ")");
        }
        method_10804(bytes.length);
        return writeBytes(bytes);
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3) {
            // The game throws netty's DecoderException for these length checks, where this stub
            // throws a plain RuntimeException.
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0) throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[length];
        readBytes(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    public String method_19772() { return method_10800(32767); }

    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }

    public class_2960 method_10810() { return class_2960.method_60654(method_19772()); }
}
