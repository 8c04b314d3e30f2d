/*
 * Lays out one speech bubble for a text. The constructor loads three bubble sizes and their
 * mirrored copies, wraps the text at the narrowest width that needs at most two lines, and works
 * out the text offsets inside the chosen bubble. paint then draws that bubble, mirrored for side
 * 1, and the lines on top of it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NpcDialog {
    private Image[] bubbleImages = new Image[3];
    private Image[] mirroredImages = new Image[3];
    private Vector lines = new Vector();
    private int side;
    private int imageX;
    private int imageIndex;
    private int wrapWidth;
    private int textY;
    private int textX;

    public NpcDialog(String text, int side) {
        try {
            this.side = side;

            for (int i = 0; i < bubbleImages.length; i++) {
                bubbleImages[i] = Image.createImage("/NpcDialog/" + i + ".png");
                mirroredImages[i] = Image.createImage(bubbleImages[i], 0, 0,
                        bubbleImages[i].getWidth(), bubbleImages[i].getHeight(),
                        Sprite.TRANS_MIRROR);
            }

            // fall back to a wider image when the text needs more than two lines; each wrap width is its
            // image's width less 10
            imageX = 81;
            imageIndex = 0;
            wrapWidth = 70;
            GameResources.wrapText(text, lines, wrapWidth, GameResources.smallFont);

            // Each retry rewraps the whole text into the same vector. The widest bubble is kept
            // even if the text still needs more than two lines at width 98.
            if (lines.size() > 2) {
                imageX = 81;
                imageIndex = 1;
                wrapWidth = 90;
                GameResources.wrapText(text, lines, wrapWidth, GameResources.smallFont);

                if (lines.size() > 2) {
                    imageX = 68;
                    imageIndex = 2;
                    wrapWidth = 98;
                    GameResources.wrapText(text, lines, wrapWidth, GameResources.smallFont);
                }
            }

            int textHeight = lines.size() * GameResources.smallFont.getHeight();
            // Centers the text vertically in the bubble height less 10. A 50-pixel bubble holding
            // 2 lines of height 16 gives (40 - 32) >> 1 = 4; text that is too tall starts at 2.
            if (bubbleImages[imageIndex].getHeight() - 10 > textHeight) {
                textY = (bubbleImages[imageIndex].getHeight() - 10
                        - lines.size() * GameResources.smallFont.getHeight()) >> 1;
            } else {
                textY = 2;
            }

            // Only the first line is centered; every other line starts at the same x.
            textX = (bubbleImages[imageIndex].getWidth()
                    - GameResources.smallFont.stringWidth(lines.elementAt(0).toString())) >> 1;
        } catch (Exception ex) {
            // If wrapping left no lines, elementAt(0) throws, and textX stays 0.
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(GameResources.smallFont);
        graphics.setColor(0, 0, 0);

        if (side == 2) {
            // Side 2 replaces the constructor's x with 55 on every paint, whichever bubble was
            // chosen.
            imageX = 55;
        }

        if (side == 1) {
            graphics.drawImage(mirroredImages[imageIndex], imageX, 0, 0);
        } else {
            graphics.drawImage(bubbleImages[imageIndex], imageX, 0, 0);
        }

        for (int line = 0; line < lines.size(); line++) {
            graphics.drawString(lines.elementAt(line).toString(),
                    imageX + textX,
                    textY + line * GameResources.smallFont.getHeight(),
                    0);
        }
    }
}
