import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Record store "save": record 1 story progress, 2 challenge unlocks, 3 the new-game defaults. */
public class SaveTest {

	private static final int[] NEW_STORY = { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 };

	/** The first GameView on a new phone seeds records 1-3; a later one leaves them alone. */
	@Test
	public void firstRunSeedsThreeRecordsOnce() {
		Emulator.newGame(true);
		SaveManager store = new SaveManager("save", true);
		assertEquals(3, store.store.recordCount);
		assertArrayEquals(NEW_STORY, Emulator.record(1));
		assertArrayEquals(new int[9], Emulator.record(2));
		assertArrayEquals(NEW_STORY, Emulator.record(3));

		int[] played = { 0, 0, 1, 1, 0, 0, 0, 0, 135, 3 };
		store.saveObject(played, "save", 1, true);
		Emulator.newGame(false);
		store = new SaveManager("save", true);
		assertEquals(3, store.store.recordCount);
		assertArrayEquals(played, Emulator.record(1));
		assertArrayEquals(NEW_STORY, Emulator.record(3));
	}

	/**
	 * Progress stored by one GameView's storeSave (unlocks, points and chapter in record 1; cleared
	 * slots and stage in record 2) is what the next GameView's loadSave reads when the player
	 * opens Story (record 1) and Challenge (record 2).
	 */
	@Test
	public void progressAndUnlocksSurviveARestart() throws Exception {
		GameView first = Emulator.newGame(true);
		GameProgress progress = (GameProgress) Emulator.get(first, "playerData");
		progress.markUnlocked(2, 1);
		progress.markUnlocked(3, 1);
		progress.setPoints(135);
		Emulator.set(first, "chapter", Integer.valueOf(3));
		progress.markCleared(2, 1);
		progress.markCleared(4, 1);
		call(first, "storeSave", 1);
		call(first, "storeSave", 2);
		assertArrayEquals(new int[] { 0, 0, 1, 1, 0, 0, 0, 0, 135, 3 }, Emulator.record(1));
		assertArrayEquals(new int[] { 0, 0, 1, 0, 1, 0, 0, 0, 0 }, Emulator.record(2));

		GameView view = Emulator.toTitleMenu(false);
		progress = (GameProgress) Emulator.get(view, "playerData");
		Emulator.press(view, Canvas.FIRE);
		assertEquals(1, ((MainMenu) Emulator.get(view, "mainMenu")).getSel());
		assertArrayEquals(new int[] { 0, 0, 1, 1, 0, 0, 0, 0 }, progress.getUnlocked());
		assertEquals(135, progress.getPoints());
		assertEquals(3, ((Integer) Emulator.get(view, "chapter")).intValue());

		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 3, 5000));
		assertArrayEquals(new int[] { 0, 0, 1, 0, 1, 0, 0, 0 }, progress.getCleared());
		assertEquals(0, progress.getFairyUnlockPending());
	}

	private static void call(GameView view, String name, int n) throws Exception {
		Method m = GameView.class.getDeclaredMethod(name, new Class[] { int.class });
		m.setAccessible(true);
		m.invoke(view, new Object[] { Integer.valueOf(n) });
	}
}
