/*
 * Draws a two-row sound choice. Icon 0 is a cursor drawn beside the first row, or 26 pixels lower
 * beside the second. Icon 1 is drawn twice through GameResources.drawImageClipped, with last
 * argument 0 for the row at y 139 and 1 for the row at y 165.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundMenu {
    private Image[] soundIcons = new Image[2];
    private int offset;

    public SoundMenu() {
        int index = 0;
        try {
            while (index < soundIcons.length) {
                soundIcons[index] = Image.createImage("/GameChoiceSound/" + index + ".png");
                index++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(51, 17, 102);
        graphics.drawImage(soundIcons[0], 58, 139 + offset, 0);
        GameResources.drawImageClipped(graphics, soundIcons[1], 87, 139, 67, 16, 0);
        GameResources.drawImageClipped(graphics, soundIcons[1], 87, 165, 67, 16, 1);
    }

    public final void moveDown() {
        // 26 is the gap between the rows at 139 and 165.
        offset = 26;
    }

    public final void moveUp() {
        offset = 0;
    }

    public final int getOffset() {
        // 0 means the cursor is on the first row, 26 on the second.
        return offset;
    }

    public final void release() {
        // After this, paint would pass null images, so call it only once the menu is no longer
        // drawn.
        for (int i = 0; i < soundIcons.length; i++) {
            soundIcons[i] = null;
        }
    }
}
