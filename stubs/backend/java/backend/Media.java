// Stand-in for the app's backend server: placeholder media made at run time (image, tone, video bytes); not the real server.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    /** Content type for a file name, or null if the extension is not served. */
    static String type(String file) {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": case "wav": case "amr": return "audio/wav";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return null;
        }
    }

    /** The placeholder bytes for a file name; the name picks the colour or pitch. */
    static byte[] bytes(String file) {
        return CACHE.computeIfAbsent(file, Media::make);
    }

    private static byte[] make(String file) {
        String t = type(file);
        int h = file.hashCode() * 31 + 7;
        if (t.startsWith("image/")) return image(h, t.endsWith("png") ? "png" : "jpg");
        if (t.startsWith("audio/")) return tone(300 + Math.floorMod(h, 500), 400);
        if (t.startsWith("video/")) return ascii("\0\0\0\u0018ftypisom\0\0\0\0isommp41");
        return ascii("placeholder package " + file + "\n");
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.ISO_8859_1); }

    /** A 200x260 light picture with one solid shape whose colour comes from the hash. */
    private static byte[] image(int hash, String format) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(200, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F1EA));
        g.fillRect(0, 0, 200, 260);
        g.setColor(Color.getHSBColor(Math.floorMod(hash, 360) / 360f, 0.65f, 0.85f));
        if (((hash >>> 9) & 1) == 0) g.fillOval(30, 60, 140, 140); else g.fillRoundRect(30, 50, 140, 160, 30, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A quiet sine tone: 16 kHz, mono, 16-bit PCM in a WAV file. */
    static byte[] tone(int hz, int ms) {
        int rate = 16000, n = rate * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + n * 2).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1, Math.min(i, n - i) / 400.0);
            b.putShort((short) (2000 * fade * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }
}
