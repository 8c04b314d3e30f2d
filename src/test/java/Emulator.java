import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/**
 * Runs GameMidlet in MicroEmulator's headless device, once per test run, so Image, Font and
 * RecordStore work in tests, and gives tests a fresh GameView on the phone's screen.
 */
final class Emulator {

	private static GameView current;

	static synchronized void start() {
		if (GameMidlet.instance == null) {
			org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "GameMidlet" });
			current = (GameView) get(GameMidlet.instance, "gameScreen");
		}
	}

	/** Starts the device and removes the game's record store, as on a new phone. */
	static void freshStore() {
		start();
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
			// none yet
		}
	}

	/**
	 * Stops the running game and shows a new GameView, built as GameMidlet builds it, on a phone
	 * whose record store is kept (a restart) or cleared (a new phone).
	 */
	static synchronized GameView newGame(boolean clearStore) {
		start();
		set(current, "running", Boolean.FALSE);
		sleep(200);
		if (clearStore) {
			freshStore();
		}
		current = new GameView();
		Display.getDisplay(GameMidlet.instance).setCurrent(current);
		return current;
	}

	/** Presses a game action (Canvas.UP ... Canvas.FIRE) or a raw key code (-6, -7, 48, 35). */
	static void press(GameView view, int key, boolean gameAction) {
		view.keyPressed(gameAction ? view.getKeyCode(key) : key);
		sleep(150);
	}

	static void press(GameView view, int action) {
		press(view, action, true);
	}

	/**
	 * Waits up to the given time for GameView's screenId to become the given screen and for its
	 * loading screen and wipe to end, so that the screen's scene is built.
	 */
	static boolean waitForScreen(GameView view, int screen, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (((Integer) get(view, "screenId")).intValue() == screen
					&& ((Integer) get(view, "loadingTimer")).intValue() == -1 && !((Boolean) get(view, "busy")).booleanValue()) {
				sleep(200);
				return true;
			}
			sleep(50);
		}
		return false;
	}

	/** Runs a new game from the logos through the sound prompt (sound off) to the title menu. */
	static GameView toTitleMenu(boolean clearStore) {
		GameView view = newGame(clearStore);
		if (!waitForScreen(view, 26, 10000)) {
			throw new AssertionError("no sound prompt");
		}
		press(view, Canvas.DOWN);
		press(view, Canvas.FIRE);
		if (!waitForScreen(view, 1, 5000)) {
			throw new AssertionError("no title menu");
		}
		return view;
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
