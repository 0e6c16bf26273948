// Stand-in for the app's backend server, which cannot be had here: part of a small local HTTP server of the endpoints the app calls.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the backend stand-in (see BackendServer): draws the small pictures it serves, a two-colour
 * diagonal gradient whose colours are taken from a seed text (the prompt of a picture task, or a
 * role's name), as an RGB PNG.
 */
final class Png {
    private Png() {
    }

    static byte[] gradient(String seed, int width, int height) {
        int hash = seed.hashCode();
        int[] from = {(hash >>> 16) & 0xff, (hash >>> 8) & 0xff, hash & 0xff};
        int[] to = {255 - from[1], 255 - from[2], 255 - from[0]};
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        int span = Math.max(1, width + height - 2);
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                int t = x + y;
                for (int c = 0; c < 3; c++) {
                    raw[i++] = (byte) (from[c] + (to[c] - from[c]) * t / span);
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8); // bit depth
            h.writeByte(2); // colour type: RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", deflate(raw));
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] deflate(byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
