import static org.junit.Assert.*;


import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Story mode from the title menu: new game, restart confirmation, continue on the map. */
public class StoryTest {

	/**
	 * With no save, Story then New goes straight (no confirmation) to the intro text, which FIRE
	 * pages through, then to the opening dialogue, then to the first story battle.
	 */
	@Test
	public void newGameRunsIntroTextOpeningDialogueThenFirstBattle() {
		GameView view = Emulator.toTitleMenu(true);
		int errors = Emulator.messages().size();
		Emulator.press(view, Canvas.FIRE);
		assertEquals(0, ((MainMenu) Emulator.get(view, "mainMenu")).getSel());
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.screenId(view) != 15);
		assertTrue(Emulator.waitForScreen(view, 13, 5000));
		assertNotNull(Emulator.get(view, "storyTextScene"));
		assertEquals(GameResources.storyIntroLines.length, fireWhileOn(view, 13));

		assertEquals(12, Emulator.screenId(view));
		assertTrue(Emulator.waitForScreen(view, 12, 3000));
		assertNotNull(Emulator.get(view, "storyDialog"));
		fireWhileOn(view, 12);
		assertStoryBattle(view, 1);
		assertEquals(errors, Emulator.messages().size());
	}

	/**
	 * With a save, New asks first (screen 15); RSK goes back to the submenu, FIRE starts the new
	 * game and record 1 is reset from record 3.
	 */
	@Test
	public void restartConfirmationResetsRecordOneFromRecordThree() {
		seedChapter3();
		GameView view = Emulator.toTitleMenu(false);
		Emulator.press(view, Canvas.FIRE);
		Emulator.press(view, Canvas.UP);
		Emulator.press(view, Canvas.FIRE);
		assertEquals(15, Emulator.screenId(view));
		Emulator.press(view, -7, false);
		assertEquals(14, Emulator.screenId(view));
		Emulator.press(view, Canvas.FIRE);
		assertEquals(15, Emulator.screenId(view));
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 13, 5000));
		SaveManager store = new SaveManager("save", true);
		int[] defaults = (int[]) store.syncRecord(null, "save", 3, true);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 }, defaults);
		assertArrayEquals(defaults, (int[]) store.syncRecord(null, "save", 1, true));
		assertEquals(1, ((Integer) Emulator.get(view, "chapter")).intValue());
	}

	/**
	 * Continue with a chapter 3 save opens the map on node 3; node 4 is locked and FIRE there is
	 * refused; node 3 gives its dialogue and then its story battle.
	 */
	@Test
	public void continueOpensMapRefusesLockedLevelPlaysUnlockedOne() {
		seedChapter3();
		GameView view = Emulator.toTitleMenu(false);
		int errors = Emulator.messages().size();
		Emulator.press(view, Canvas.FIRE);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 2, 5000));
		MapScene map = (MapScene) Emulator.get(view, "storyMap");
		assertEquals(3, map.getLevel());
		assertEquals(3, ((Integer) Emulator.get(map, "maxLevel")).intValue());

		Emulator.press(view, Canvas.RIGHT);
		assertEquals(4, map.getLevel());
		Emulator.press(view, Canvas.FIRE);
		Emulator.sleep(500);
		assertEquals(2, Emulator.screenId(view));
		assertEquals(0, map.getResult());

		Emulator.press(view, Canvas.LEFT);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 12, 5000));
		assertNotNull(Emulator.get(view, "storyDialog"));
		assertEquals(3, ((Integer) Emulator.get(view, "level")).intValue());
		fireWhileOn(view, 12);
		assertStoryBattle(view, 3);
		assertEquals(errors, Emulator.messages().size());
	}

	/** Record 1: levels 2 and 3 unlocked, 135 points, chapter 3; records 2 and 3 as new. */
	private static void seedChapter3() {
		Emulator.freshStore();
		SaveManager store = new SaveManager("save", true);
		store.saveObject(new int[] { 0, 0, 1, 1, 0, 0, 0, 0, 135, 3 }, "save", 1, true);
		store.saveObject(new int[9], "save", 2, true);
		store.saveObject(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 }, "save", 3, true);
	}

	/** Presses FIRE until the screen changes; returns the presses. */
	private static int fireWhileOn(GameView view, int id) {
		int presses = 0;
		while (Emulator.screenId(view) == id && presses < 60) {
			Emulator.press(view, Canvas.FIRE);
			presses++;
		}
		assertTrue("stuck on " + id, Emulator.screenId(view) != id);
		return presses;
	}

	/** Screen 8 with a story-mode (claim type 2) battle for the level, running for a second. */
	private static void assertStoryBattle(GameView view, int level) {
		assertTrue(Emulator.waitForScreen(view, 8, 10000));
		CardBattleView battle = (CardBattleView) Emulator.get(view, "battleView");
		assertNotNull(battle);
		assertEquals(2, ((Integer) Emulator.get(battle, "gameMode")).intValue());
		assertEquals(level, ((Integer) Emulator.get(view, "level")).intValue());
		Emulator.sleep(1000);
		assertEquals(8, Emulator.screenId(view));
	}
}
