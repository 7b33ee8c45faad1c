/*
 * Draws one line of text clipped to a box and moves it by speed pixels on each update, so it
 * scrolls left or right. The constructor reads eight parameters: box left, top, width and height,
 * the text's x and y offset in the box, mode and speed. As the text leaves the box, a second copy
 * enters from the far edge, led by offset, and becomes the main copy once the first is wholly out.
 * setText restarts the scroll with new text.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MarqueeText {
    private Graphics graphics;
    private int left;
    public int top;
    private int width;
    private int height;
    private int mode = 0;
    public String text;
    private int x;
    private int y;
    private int textWidth;
    private int speed;
    private int offset = 0;
    private int[] params = null;

    public MarqueeText(Graphics g, String str, int[] p) {
        this.graphics = g;
        this.text = str;
        this.params = p;
        this.left = p[0];
        this.top = p[1];
        this.width = p[2];
        this.height = p[3];
        this.x = p[0] + p[4];
        this.y = p[1] + p[5];
        this.textWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charsWidth(str.toCharArray(), 0, str.length());
        this.mode = p[6];
        this.speed = p[7];

        // Mode 2 puts the text's right end at the start point, so the text enters from the left.
        if (this.mode == 2) {
            this.x -= this.textWidth;
        }
    }

    public final void update() {
        // mode 1 scrolls left, mode 2 scrolls right, 0 draws nothing
        if (this.mode != 0) {
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            // Remeasures the text in the large font that is drawn, so the scroll bounds below use
            // the drawn width.
            this.textWidth = font.charsWidth(this.text.toCharArray(), 0, this.text.length());
            this.graphics.setFont(font);
            this.graphics.setColor(16773565);
            this.graphics.setClip(this.left, this.top, this.width, this.height);
            // Anchor 20 is TOP | LEFT, so x, y is the text's top-left corner.
            this.graphics.drawString(this.text, this.x, this.y, 20);

            if (this.mode == 1) {
                this.x -= this.speed;
            } else if (this.mode == 2) {
                this.x += this.speed;
            }

            switch (this.mode) {
                case 1:
                    // The second copy starts once the right end is left of mid-box and over half
                    // the text is past the left edge; with left 0, width 100 and text 120 wide,
                    // that is x below -70.
                    if (this.x + this.textWidth < this.left + (this.width / 2)
                            && (this.left - this.x) * 2 > this.textWidth) {
                        this.offset += this.speed;
                        this.graphics.drawString(this.text, this.left + this.width - this.offset, this.y, 20);
                    }

                    if (this.x + this.textWidth < this.left) {
                        this.x = this.left + this.width - this.offset;
                        this.offset = 0;
                    }
                case 0:
                default:
                    break;
                case 2:
                    if ((this.x - this.left) * 2 > this.width
                            && (this.left + this.width - this.x) * 2 < this.textWidth) {
                        this.offset += this.speed;
                        this.graphics.drawString(this.text, this.left - this.textWidth + this.offset, this.y, 20);
                    }

                    if (this.x > this.left + this.width) {
                        this.x = this.left - this.textWidth + this.offset;
                        this.offset = 0;
                    }
            }
        }
    }

    public final void setText(String str) {
        this.x = this.params[0] + this.params[4];
        this.text = str;
        this.textWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charsWidth(str.toCharArray(), 0, str.length());
        this.offset = 0;

        if (this.mode == 2) {
            this.x -= this.textWidth;
        }
    }
}
