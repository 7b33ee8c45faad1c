import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashScreen extends Canvas implements Runnable {
    private int frameDelay;
    private long maxElapsed;
    private long elapsed;
    public static MIDlet midlet;
    private Image logo;
    private byte version;
    private final byte[] rc4State;
    private int rc4I;
    private int rc4J;
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    private long byteCount;
    private int bufferLength;
    private byte[] buffer;
    private int[] schedule;
    private static String[] strings;
    public static int[] table = new int[20];
    private int callCount = 0;
    private final void initRc4(byte[] key) {
        int i;
        for (i = 0; i < 256; i++) {
            this.rc4State[i] = (byte) i;
        }

        int j = 0;
        for (i = 0; i < 256; i++) {
            j = (j + this.rc4State[i] + key[i % key.length]) & 255;
            byte tmp = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = tmp;
        }

        this.rc4I = 0;
        this.rc4J = 0;
    }

    private final void rc4Decrypt(byte[] buf, int offset, int len) {
        rc4Process(buf, offset, buf, offset, len);
    }

    private final void rc4Process(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        int i = this.rc4I;
        int j = this.rc4J;

        for (int n = 0; n < len; n++) {
            i = (i + 1) & 255;
            j = (j + this.rc4State[i]) & 255;
            byte tmp = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = tmp;
            dst[dstOff + n] = (byte) (src[srcOff + n] ^ this.rc4State[(this.rc4State[i] + this.rc4State[j]) & 255]);
        }

        this.rc4I = i;
        this.rc4J = j;
    }

    private final void sha1Init() {
        this.h0 = 1732584193;
        this.h1 = -271733879;
        this.h2 = -1732584194;
        this.h3 = 271733878;
        this.h4 = 0;
        this.byteCount = 0L;
        this.bufferLength = 0;
        this.h4 = -1009589776;
        this.buffer = new byte[64];
        this.schedule = new int[80];
    }

    private final void sha1Update(byte[] data, int offset, int len) {
        if (this.bufferLength > 0) {
            int space = 64 - this.bufferLength;
            if (len >= space) {
                System.arraycopy(data, offset, this.buffer, this.bufferLength, space);
                sha1Transform(this.buffer, 0);
                this.bufferLength = 0;
                offset += space;
                len -= space;
            }
        }

        while (len >= 64) {
            sha1Transform(data, offset);
            offset += 64;
            len -= 64;
        }

        System.arraycopy(data, offset, this.buffer, this.bufferLength, len);
        this.bufferLength += len;
    }

    private final byte[] sha1Digest() {
        byte[] result = new byte[20];
        sha1Finish(result, 0);
        return result;
    }

    private final void sha1Finish(byte[] out, int offset) {
        // Pads the last block once; later calls only write out the state again
        if (this.buffer != null) {
            int bits = this.bufferLength;
            long bitLength = this.byteCount + (bits << 3);
            this.buffer[bits++] = -128;

            if (bits > 56) {
                while (bits < 64) {
                    this.buffer[bits++] = 0;
                }
                sha1Transform(this.buffer, 0);
                bits = 0;
            }

            while (bits < 56) {
                this.buffer[bits++] = 0;
            }

            writeInt(this.buffer, 56, (int) (bitLength >> 32));
            writeInt(this.buffer, 60, (int) bitLength);
            sha1Transform(this.buffer, 0);
            this.buffer = null;
            this.schedule = null;
        }

        writeInt(out, offset, this.h0);
        writeInt(out, offset + 4, this.h1);
        writeInt(out, offset + 8, this.h2);
        writeInt(out, offset + 12, this.h3);
        writeInt(out, offset + 16, this.h4);
    }

    private final void sha1Transform(byte[] block, int offset) {
        int[] w = this.schedule;
        int i;
        for (i = 0; i < 16; i++) {
            w[i] = (block[offset] << 24) | ((block[offset + 1] & 0xFF) << 16) |
                    ((block[offset + 2] & 0xFF) << 8) | (block[offset + 3] & 0xFF);
            offset += 4;
        }

        for (i = 16; i < 80; i++) {
            int val = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = val << 1 | val >>> 31;
        }

        int a = this.h0;
        int b = this.h1;
        int c = this.h2;
        int d = this.h3;
        int e = this.h4;
        int t;

        for (t = 0; t < 20; t++) {
            int temp = (a << 5 | a >>> 27) + ((b & c) | (~b & d)) + e + w[t] + 1518500249;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }

        for (; t < 40; t++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }

        for (; t < 60; t++) {
            int temp = (a << 5 | a >>> 27) + ((b & c) | (b & d) | (c & d)) + e + w[t] - 1894007588;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }

        for (; t < 80; t++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t] - 899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }

        this.h0 += a;
        this.h1 += b;
        this.h2 += c;
        this.h3 += d;
        this.h4 += e;
        this.byteCount += 512L;
    }

    private static void writeInt(byte[] buf, int offset, int val) {
        buf[offset] = (byte) (val >>> 24);
        buf[offset + 1] = (byte) (val >>> 16);
        buf[offset + 2] = (byte) (val >>> 8);
        buf[offset + 3] = (byte) val;
    }

    public SplashScreen() {
        this.version = 2;
        this.rc4State = new byte[256];
    }

    public SplashScreen(MIDlet m) {
        this.version = 2;
        this.rc4State = new byte[256];
        this.frameDelay = 50;
        this.maxElapsed = 2000L;
        this.elapsed = 0L;
        midlet = m;
        loadLogo();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public static Displayable currentNonCanvasDisplayable() {
        if (Display.getDisplay(midlet).getCurrent() == null) {
            return null;
        } else {
            return (Display.getDisplay(midlet).getCurrent() instanceof SplashScreen)
                    ? null
                    : Display.getDisplay(midlet).getCurrent();
        }
    }

    public final void startSplash() {
        new Thread(this).start();
    }

    public final void run() {
        while (this.elapsed <= this.maxElapsed) {
            if (isShown()) {
                long start = System.currentTimeMillis();
                advanceTable();
                repaint();
                serviceRepaints();
                int dt = (int) (System.currentTimeMillis() - start);
                if (dt < this.frameDelay) {
                    try {
                        Thread.sleep(this.frameDelay - dt);
                    } catch (Exception e) {
                    }
                    this.elapsed += this.frameDelay - dt;
                } else {
                    this.elapsed += this.frameDelay;
                }
            }
        }
        onExit();
        try {
            finishStartup();
        } catch (Exception e) {
        }
    }

    private final void onExit() {
    }

    private final void loadLogo() {
        try {
            InputStream res = unscramble("").getClass().getResourceAsStream(unscramble(strings[0]));
            byte[] data = readAndDecrypt(res);
            res.close();
            this.logo = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            midlet.notifyDestroyed();
        }
    }

    public final byte[] readAndDecrypt(InputStream is) {
        byte[] buf = new byte[1024];
        int n = -1;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }

            // 16-byte key built from two 8-byte halves
            byte[] key = new byte[16];
            System.arraycopy(unscramble(strings[2]).getBytes(), 0, key, 0, 8);
            System.arraycopy(unscramble(strings[1]).getBytes(), 0, key, 8, 8);
            return decryptPayload(key, bos.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private final void advanceTable() {
        if (this.callCount < 20) {
            table[this.callCount] = unscramble(new StringBuffer().append("").append((char) table[this.callCount]).toString()).charAt(0);
        }
        this.callCount++;
    }

    public final void finishStartup() throws Exception {
        ((SK_MIDlet) midlet).notifyStartupDone();
        ((SK_MIDlet) midlet).proceedToMain();
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(16777215);
        if (this.logo != null) {
            g.drawImage(this.logo, getWidth() / 2, getHeight() / 2, 3);
        }
    }

    // Layout: version byte, 7 salt bytes, then RC4 data holding length, marker, payload and a SHA-1 check
    private final byte[] decryptPayload(byte[] key, byte[] data) {
        int len = data.length;
        if (len >= 36 && data[0] == this.version) {
            sha1Init();
            sha1Update(data, 1, 7);
            sha1Update(key, 0, key.length);
            byte[] hash = sha1Digest();

            initRc4(hash);
            byte[] decrypted = new byte[len - 8];
            rc4Process(data, 8, decrypted, 0, len - 8);

            sha1Init();
            sha1Update(data, 0, 8);
            sha1Update(decrypted, 0, len - 28);
            byte[] hash2 = sha1Digest();

            for (int i = 0; i < 20; i++) {
                if (hash2[i] != decrypted[len - 28 + i]) {
                    throw new IllegalArgumentException();
                }
            }

            int payloadLen = readInt(decrypted, 0);
            int verify = readInt(decrypted, 4);
            byte[] result = new byte[payloadLen];

            if (verify == -1) {
                System.arraycopy(decrypted, 8, result, 0, len - 36);
                return result;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    private static int readInt(byte[] buf, int offset) {
        return ((buf[offset] & 0xFF) << 24) | ((buf[offset + 1] & 0xFF) << 16) |
                ((buf[offset + 2] & 0xFF) << 8) | (buf[offset + 3] & 0xFF);
    }

    // Each char is decremented and XORed with its position
    public static String unscramble(String input) {
        char[] chars = new char[input.length()];
        input.getChars(0, input.length(), chars, 0);
        char key = 0;

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ((chars[i] - 1) ^ key++);
        }

        return new String(chars);
    }

    static {
        table[0] = 35848824;
        table[1] = -1741228312;
        table[2] = -2124161128;
        table[3] = -113437116;
        table[4] = 2099014639;
        table[5] = 401748757;
        table[6] = 1838833184;
        table[7] = 1810871421;
        table[8] = 305452169;
        table[9] = 1731792567;
        table[10] = 886344003;
        table[11] = 305452169;
        table[12] = 1024869477;
        table[13] = 1670210857;
        table[14] = -1686868582;
        table[15] = 1067152493;
        table[16] = 1710099043;
        table[17] = 1147530762;
        table[18] = -1672882427;
        table[19] = 1545073203;
        // Each string is decoded by XOR with a repeating five-value key
        String[] array = new String[3];
        char[] encoded = "\u0000\u001a\u0041\u0020\u0053\u0047\u0006\u0018\u003b\u0054\u0055".toCharArray();

        int len = encoded.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 53;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }

        String decoded = new String(encoded);
        System.out.println("good");
        array[0] = decoded;

        encoded = "\u0059\u003d\u0005\u003e\u0068\r\u001a\u0074".toCharArray();
        len = encoded.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 53;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }

        decoded = new String(encoded);
        System.out.println("good");
        array[1] = decoded;

        encoded = "\u007d\u0018\u0004\u0005\u004a\u0008\u0027\u004a".toCharArray();
        len = encoded.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 53;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }

        decoded = new String(encoded);
        System.out.println("good");
        array[2] = decoded;

        strings = array;
    }
}
