/*
 * Loads a numbered backdrop and a color strip with its mirrored copy once. paint then draws all
 * three each frame: the backdrop at the origin and the two strip copies side by side at y 72.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScene {
    private Image sceneImage = null;
    private Image colorImage = null;
    private Image mirroredColorImage = null;

    public GameScene(int index) {
        int sceneIndex = index;
        try {
            // Indices 0 and 1, and any negative index, load backdrop 6 instead.
            if (sceneIndex < 2) {
                sceneIndex = 6;
            }
            sceneImage = Image.createImage("/GameScene/" + sceneIndex + ".png");
            colorImage = Image.createImage("/SceneColor/0.png");
            mirroredColorImage = Image.createImage(colorImage, 0, 0,
                    colorImage.getWidth(), colorImage.getHeight(),
                    Sprite.TRANS_MIRROR);
        } catch (Exception ex) {
            // A failed load leaves that image and every image after it null.
            return;
        }
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(sceneImage, 0, 0, 0);
        graphics.drawImage(colorImage, 0, 72, 0);
        graphics.drawImage(mirroredColorImage, 120, 72, 0);
    }
}
