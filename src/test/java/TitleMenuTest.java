import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The title menu as GameView drives MainMenu: the scrolling window, the story submenu, exit. */
public class TitleMenuTest {

	/**
	 * DOWN past row 3 scrolls the four-row window, UP scrolls it back, both stop at the ends. At
	 * every step the cursor sits on its row and the window draws the labels it scrolled to.
	 */
	@Test
	public void sixEntriesScrollThroughAFourRowWindow() {
		GameView view = Emulator.toTitleMenu(true);
		MainMenu menu = (MainMenu) Emulator.get(view, "mainMenu");
		int[] keys = { Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN,
				Canvas.UP, Canvas.UP, Canvas.UP, Canvas.DOWN, Canvas.DOWN,
				Canvas.UP, Canvas.UP, Canvas.UP, Canvas.UP, Canvas.UP };
		int[] rows = { 1, 2, 3, 4, 5, 5, 4, 3, 2, 3, 4, 3, 2, 1, 0, 0 };
		int[] firstShown = { 0, 0, 0, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 0, 0 };
		for (int i = 0; i < keys.length; i++) {
			Emulator.press(view, keys[i]);
			int first = firstShown[i];
			int cursorY = Emulator.intField(menu, "cursorOffset");
			int listY = Emulator.intField(menu, "listOffset");
			String step = "\nkey " + (i + 1) + " (row " + rows[i] + ", rows " + first + "-" + (first + 3) + " shown): ";
			assertEquals(step, rows[i], menu.getCursorIndex());
			assertEquals(step + "scroll", -33 * first, listY);
			assertEquals(step + "cursor on its row", 33 * (rows[i] - first), cursorY);
			assertEquals(step + "labels drawn from", first, Emulator.intField(menu, "firstLabel"));
			assertEquals(step + "labels drawn to", first + 4, Emulator.intField(menu, "labelEnd"));
		}
	}

	/**
	 * FIRE on Story opens the New/Continue submenu (screen 14) with New selected when there is no
	 * save and Continue selected when record 1 holds chapter 3; RSK goes back to the menu.
	 */
	@Test
	public void storySubmenuPreselectsContinueOnlyWithASave() {
		GameView view = Emulator.toTitleMenu(true);
		Emulator.press(view, Canvas.FIRE);
		MainMenu menu = (MainMenu) Emulator.get(view, "mainMenu");
		assertEquals(14, Emulator.screenId(view));
		assertEquals(1, menu.getState());
		assertEquals(0, menu.getSel());
		Emulator.press(view, Canvas.DOWN);
		assertEquals(1, menu.getSel());
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertEquals(0, menu.getState());
		assertEquals(0, menu.getCursorIndex());

		new SaveManager("save", true).saveObject(new int[] { 0, 0, 1, 1, 0, 0, 0, 0, 400, 3 }, "save", 1, true);
		view = Emulator.toTitleMenu(false);
		Emulator.press(view, Canvas.FIRE);
		assertEquals(14, Emulator.screenId(view));
		assertEquals(1, ((MainMenu) Emulator.get(view, "mainMenu")).getSel());
	}

	/**
	 * RSK on the menu, and FIRE on its last row, call GameMidlet.exitApp(). Exiting for real would
	 * destroy the one MIDlet every test runs in (notifyDestroyed hands the device back to
	 * MicroEmulator's launcher and exitApp nulls GameMidlet.instance), so the instance is taken
	 * away for those presses: exitApp then stops on its first line with a NullPointerException
	 * naming destroyApp, which GameView's key handler shows as a "总按键中" message.
	 */
	@Test
	public void rightSoftKeyAndLastRowCallExitApp() {
		GameView view = Emulator.toTitleMenu(false);
		Vector messages = Emulator.messages();
		int before = messages.size();
		exitPress(view, -7, false);
		int afterRsk = messages.size();
		assertTrue(afterRsk > before);
		for (int i = 0; i < 5; i++) {
			Emulator.press(view, Canvas.DOWN);
		}
		assertEquals(afterRsk, messages.size());
		exitPress(view, Canvas.FIRE, true);
		assertTrue(messages.size() > afterRsk);
		for (int i = before; i < messages.size(); i++) {
			String message = messages.elementAt(i).toString();
			assertTrue(message, message.startsWith("总按键中java.lang.NullPointerException"));
			assertTrue(message, message.indexOf("GameMidlet.destroyApp") >= 0);
		}
		messages.setSize(before);
		assertEquals(1, Emulator.screenId(view));
	}

	/**
	 * Presses a key with GameMidlet.instance taken away. A key whose handling throws is not
	 * consumed (GameView clears pressKey only after the handler returns), so it is cleared here
	 * before the MIDlet is put back, or the next frame would run exitApp for real.
	 */
	private static void exitPress(GameView view, int key, boolean gameAction) {
		GameMidlet midlet = GameMidlet.instance;
		GameMidlet.instance = null;
		try {
			Emulator.press(view, key, gameAction);
		} finally {
			Emulator.set(view, "pressKey", Integer.valueOf(-1000));
			Emulator.sleep(200);
			GameMidlet.instance = midlet;
		}
	}
}
