/*
 * Shows either the help text or the credits text as a paged, scrollable panel. The constructor
 * wraps the text to 186 pixels, centers it on the 240-pixel-wide screen and picks a vertical start
 * from getVisibleLines. paint draws a layered rounded frame, clips the text to one page and shifts
 * it by scrollOffset, which scrollDown and scrollUp move one page at a time. tick animates the
 * scroll arrow, and release drops the images and lines, after which paint and the scroll methods
 * can no longer be used.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpDialog {
    private int textX;
    private int textY;
    private int arrowBob;
    private Image arrowImage;
    private Image headerImage;
    private Image titleImage;
    private Vector lines = new Vector();
    private int scrollOffset;

    HelpDialog(int kind) {
        try {
            if (kind == 0) {
                GameResources.wrapText(GameResources.helpText, this.lines, 186, GameResources.smallFont);
                // Centers on the widest wrapped line, because the shift applies after the
                // subtraction. A widest width of 180 gives (240 - 180) >> 1 = 30.
                this.textX = 240 - GameResources.smallFont.stringWidth(this.lines.elementAt(GameResources.indexOfWidestLabel(this.lines)).toString()) >> 1;
                if (this.getVisibleLines() == 1) {
                    this.textY = 5;
                } else {
                    // Centers one page of text within 215 pixels: 13 visible lines of height 16
                    // give (215 - 208) >> 1 = 3. The arrow image loads only in this branch, so
                    // text that fits on one page never shows or animates an arrow.
                    this.textY = (215 - this.getVisibleLines() * GameResources.smallFont.getHeight()) >> 1;
                    this.arrowImage = Image.createImage("/Dialog/0.png");
                }
                this.titleImage = Image.createImage("/HelpMenu/3.png");
            } else {
                GameResources.wrapText(GameResources.creditsText, this.lines, 186, GameResources.smallFont);
                this.textX = 240 - GameResources.smallFont.stringWidth(this.lines.elementAt(GameResources.indexOfWidestLabel(this.lines)).toString()) >> 1;
                if (this.getVisibleLines() == 1) {
                    this.textY = 5;
                } else {
                    this.textY = (215 - this.getVisibleLines() * GameResources.smallFont.getHeight()) >> 1;
                    this.arrowImage = Image.createImage("/Dialog/0.png");
                }
                this.titleImage = Image.createImage("/HelpMenu/2.png");
            }

            // Any non-zero kind shows the credits text, but the image path still uses the kind
            // itself.
            this.headerImage = Image.createImage("/HelpMenu/" + kind + ".png");
            Image.createImage("/StartGame/0.png");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * arrowBob cycles through 0..4 and moves the arrow down by that many pixels. It only advances
     * when an arrow exists.
     */
    public final void tick() {
        if (arrowImage != null) {
            arrowBob++;
            if (arrowBob > 4) {
                arrowBob = 0;
            }
        }
    }

    public final void paint(Graphics graphics) {
        int drawY;

        graphics.setColor(226, 248, 255);
        graphics.fillRoundRect(11, 29, 218, 260, 7, 7);
        graphics.setColor(123, 203, 255);
        graphics.fillRoundRect(12, 30, 216, 7, 7, 7);
        graphics.setColor(0, 130, 214);
        graphics.fillRoundRect(12, 280, 216, 8, 7, 7);
        graphics.setColor(56, 177, 255);
        graphics.fillRoundRect(12, 32, 216, 255, 7, 7);
        graphics.setColor(0, 93, 188);
        graphics.fillRoundRect(15, 56, 210, 229, 5, 5);
        graphics.setColor(56, 177, 255);
        graphics.fillRoundRect(17, 58, 206, 225, 5, 5);

        // framed box outline
        GameResources.drawFramedBox(graphics, 20, 61, 200, 219);

        // title image
        graphics.drawImage(titleImage, 85, 34, 0);
        graphics.setFont(GameResources.smallFont);

        // Clipping applies only when the text spans pages, and the clip height is exactly one
        // page, so lines scrolled outside it are hidden.
        if (getVisibleLines() != 1) {
            drawY = 63 + textY;
            graphics.setClip(textX, drawY, 186, getVisibleLines() * GameResources.smallFont.getHeight());
        }

        graphics.setColor(0);
        for (int line = 0; line < lines.size(); line++) {
            graphics.drawString(lines.elementAt(line).toString(),
                    textX,
                    line * GameResources.smallFont.getHeight() + scrollOffset + 63 + textY,
                    0);
        }

        // Restores the full 240 by 320 clip before the header and arrow are drawn, since both lie
        // outside the text area.
        graphics.setClip(0, 0, 240, 320);

        graphics.drawImage(headerImage, 20, 10, 0);

        // scroll arrow
        if (arrowImage != null) {
            graphics.drawImage(arrowImage, 203, 257 + arrowBob, 0);
        }
    }

    public final void scrollDown() {
        // Moves up one page while the offset is above minus the hidden height. With 30 lines, 13
        // per page and height 16, the limit is -272, so the offset goes 0, then -208, then -416,
        // and then stops.
        if (getVisibleLines() != 1 &&
                scrollOffset > -(lines.size() * GameResources.smallFont.getHeight() - getVisibleLines() * GameResources.smallFont.getHeight())) {
            scrollOffset -= getVisibleLines() * GameResources.smallFont.getHeight();
        }
    }

    public final void scrollUp() {
        // Steps back one page at a time until the offset is no longer negative.
        if (getVisibleLines() != 1 && scrollOffset < 0) {
            scrollOffset += getVisibleLines() * GameResources.smallFont.getHeight();
        }
    }

    /**
     * Returns the number of lines that fit in 210 pixels, which is the first index whose bottom
     * edge passes 210; with height 16 that is 13. When every line fits, it returns 1, which paint
     * and the scroll methods treat as no paging: no clip and no scrolling. A font taller than 210
     * pixels gives 0.
     */
    public final int getVisibleLines() {
        for (int line = 0; line < lines.size(); line++) {
            if ((line + 1) * GameResources.smallFont.getHeight() > 210) {
                return line;
            }
        }
        return 1;
    }

    public final void release() {
        arrowImage = null;
        headerImage = null;
        titleImage = null;
        lines = null;
    }
}
