/*
 * Lays out the fixed 44-byte header of a PCM WAV file. Callers fill the public fields, and toBytes
 * writes them in RIFF chunk order.
 */
package com.nordetor.dmgzyy.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 44-byte header of a PCM WAV file. */
public class WavHeader {
    public int riffSize;
    public int fmtChunkSize;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;

    public byte[] toBytes() throws IOException {
        // WAV stores multi-byte fields little-endian, while ByteBuffer defaults to big-endian, so
        // the order is set before any put.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(riffSize).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(fmtChunkSize).putShort(audioFormat).putShort(numChannels)
                .putInt(sampleRate).putInt(byteRate).putShort(blockAlign).putShort(bitsPerSample);
        header.put("data".getBytes("US-ASCII")).putInt(dataSize);
        // Four 4-byte tags, five ints and four shorts give 16 + 20 + 8 = 44 bytes, which fills the
        // buffer exactly.
        return header.array();
    }
}
