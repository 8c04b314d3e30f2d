import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** Settings from the title menu (row 2, screen 4), through GameView's keys. */
public class SettingsTest {

	private int[] before;

	@After
	public void tearDown() {
		if (before != null) {
			System.arraycopy(before, 0, GameResources.settings, 0, 3);
		}
	}

	/**
	 * UP/DOWN move over the rows, LEFT/RIGHT change the volume in steps and flip chatter and sort;
	 * RSK puts back what the panel opened with, FIRE keeps the changes, and a later cancel puts
	 * back the kept values.
	 */
	@Test
	public void arrowsChangeValuesRightSoftKeyRestoresFireKeeps() {
		GameView view = Emulator.toTitleMenu(false);
		before = (int[]) GameResources.settings.clone();
		int[] counts = GameResources.settings;
		counts[0] = 11;
		counts[1] = 0;
		counts[2] = 0;
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.DOWN);

		openSettings(view);
		BattleScene panel = (BattleScene) Emulator.get(view, "settingsPanel");
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.RIGHT);
		assertEquals(33, counts[0]);
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.LEFT);
		assertArrayEquals(new int[] { 33, 1, 1 }, counts);
		Emulator.press(view, Canvas.UP);
		Emulator.press(view, Canvas.UP);
		assertEquals(0, panel.getRow());
		Emulator.press(view, Canvas.LEFT);
		assertArrayEquals(new int[] { 22, 1, 1 }, counts);
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertNull(Emulator.get(view, "settingsPanel"));
		assertArrayEquals(new int[] { 11, 0, 0 }, counts);

		openSettings(view);
		Emulator.press(view, Canvas.LEFT);
		Emulator.press(view, Canvas.UP);
		Emulator.press(view, Canvas.RIGHT);
		assertArrayEquals(new int[] { 0, 0, 1 }, counts);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertArrayEquals(new int[] { 0, 0, 1 }, counts);

		openSettings(view);
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertArrayEquals(new int[] { 0, 0, 1 }, counts);
	}

	/** FIRE on row 2 of the title menu opens a fresh panel on its first row. */
	private static void openSettings(GameView view) {
		assertEquals(2, ((MainMenu) Emulator.get(view, "mainMenu")).getCursorIndex());
		Emulator.press(view, Canvas.FIRE);
		assertEquals(4, ((Integer) Emulator.get(view, "screenId")).intValue());
		assertEquals(0, ((BattleScene) Emulator.get(view, "settingsPanel")).getRow());
	}
}
