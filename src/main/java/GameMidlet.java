/*
 * MIDlet entry point: builds one GameView, shows it on start, and on destroy releases its images;
 * exitApp ends the app through the static instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    static GameMidlet instance;
    private GameView gameScreen;

    public GameMidlet() {
        instance = this;
        gameScreen = new GameView();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (gameScreen != null) {
            gameScreen.releaseImages();
            gameScreen = null;
        }
    }

    /**
     * Runs destroyApp before notifyDestroyed so the view's images are released first.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
