import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite player. The .sprite file is one line of text, "width height", the size of a frame; the
 * frames are stacked top to bottom in the png. Positions are the centre of the frame.
 */
public final class Effect {

    private Sprite sprite;
    private int frame;
    private int x;
    private int y;

    /**
     * A missing or unreadable file prints its stack trace and leaves sprite null, so the effect
     * paints nothing.
     */
    public Effect(String spritePath, String pngPath) {
        try {
            InputStream in = getClass().getResourceAsStream(spritePath);
            StringBuffer text = new StringBuffer();
            for(int c = in.read(); c != -1; c = in.read()) {
                text.append((char)c);
            }

            in.close();
            String size = text.toString().trim();
            int space = size.indexOf(' ');
            int width = Integer.parseInt(size.substring(0, space));
            int height = Integer.parseInt(size.substring(space + 1).trim());
            sprite = new Sprite(Image.createImage(pngPath), width, height);
            sprite.defineReferencePixel(width / 2, height / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void paint(Graphics g) {
        paintAt(g, x, y);
    }

    public final void paintAt(Graphics g, int x, int y) {
        if(sprite != null) {
            sprite.setFrame(frame);
            sprite.setRefPixelPosition(x, y);
            sprite.paint(g);
        }
    }
}
