import java.lang.reflect.Field;
import java.util.Vector;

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
		// The game thread takes the key on its next frame; a slow machine must not lose it to the
		// next press.
		long end = System.currentTimeMillis() + 2000;
		while (intField(view, "pressKey") != -1000 && System.currentTimeMillis() < end) {
			sleep(10);
		}
		sleep(100);
	}

	static void press(GameView view, int action) {
		press(view, action, true);
	}

	/**
	 * Waits up to the given time for GameView's screenId to become the given screen and for its
	 * loading screen and wipe to end and for keys to be taken again (transition 0 or 5), so that
	 * the screen's scene is built.
	 */
	static boolean waitForScreen(GameView view, int screen, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			int transition = ((Byte) get(view, "transition")).intValue();
			if (screenId(view) == screen && intField(view, "loadingTimer") == -1 && !((Boolean) get(view, "busy")).booleanValue()
					&& (transition == 0 || transition == 5)) {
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

	/**
	 * From the title menu with no save: Story, New, then the right soft key past the intro text
	 * and the opening dialogue to the first story battle (screen 8), which it returns.
	 */
	static CardBattleView toStoryBattle(GameView view) {
		press(view, Canvas.FIRE); // 剧情模式
		press(view, Canvas.FIRE); // new game (no save)
		if (!waitForScreen(view, 13, 5000)) {
			throw new AssertionError("no intro text");
		}
		press(view, -7, false); // skips the intro text
		if (!waitForScreen(view, 12, 5000)) {
			throw new AssertionError("no opening dialogue");
		}
		press(view, -7, false); // skips the opening dialogue
		if (!waitForScreen(view, 8, 5000)) {
			throw new AssertionError("no story battle");
		}
		return (CardBattleView) get(view, "battleView");
	}

	/**
	 * Puts the running battle in an end state (CardBattleView screenState 27 won, 28 lost) while
	 * it still shows the win-condition panel (state 16), which tick leaves alone, so GameView's
	 * own loop acts on it.
	 */
	static void endBattle(GameView view, int state) {
		CardBattleView battle = (CardBattleView) get(view, "battleView");
		if (battle.getScreenState() != 16) {
			throw new AssertionError("battle not on the win-condition panel (16) but in " + battle.getScreenState());
		}
		set(battle, "screenState", Integer.valueOf(state));
	}

	/** GameView's screenId, the screen it shows. */
	static int screenId(GameView view) {
		return intField(view, "screenId");
	}

	/** Record n of the record store "save", read back as GameView's loadSave reads it. */
	static int[] record(int n) {
		return (int[]) new SaveManager("save", true).syncRecord(null, "save", n, true);
	}

	/** GameResources' on-screen message list, where GameView puts every error it catches. */
	static Vector messages() {
		try {
			Field f = GameResources.class.getDeclaredField("messageList");
			f.setAccessible(true);
			return (Vector) f.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** An int field of the object, read by reflection. */
	static int intField(Object o, String name) {
		return ((Integer) get(o, name)).intValue();
	}

	/** The lines of a Vector field (wrapped text), joined back into one string. */
	static String joinedLines(Object o, String name) {
		Vector lines = (Vector) get(o, name);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			sb.append(lines.elementAt(i));
		}
		return sb.toString();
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
