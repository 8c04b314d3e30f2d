import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 7: story results. Each test starts a story battle through GameView and then puts the
 * battle in its end state (CardBattleView screenState 27 won, 28 lost) while it still shows the
 * win-condition panel, so GameView's own loop acts on it.
 */
public class StoryResultTest {

	/** Job 7 as a player runs it: a win gives the next dialogue, a saved chapter, then the map. */
	@Test
	public void winGivesTheNextDialogueSavesTheNextChapterAndOpensTheMap() {
		GameView view = Emulator.toTitleMenu(true);
		assertChapterOneStoryBattle(Emulator.toStoryBattle(view));
		Emulator.endBattle(view, 27);

		assertTrue("post-battle dialogue", Emulator.waitForScreen(view, 27, 5000));
		assertNotNull(Emulator.get(view, "storyDialog"));
		assertEquals(2, Emulator.intField(view, "chapter"));
		assertEquals(2, Emulator.intField(view, "level"));
		assertEquals(1, ((GameProgress) Emulator.get(view, "playerData")).getUnlocked()[2]);
		int[] saved = Emulator.record(1);
		assertEquals("chapter 2 unlocked in record 1", 1, saved[2]);
		assertEquals("chapter in record 1", 2, saved[9]);

		Emulator.press(view, -7, false); // skips the dialogue
		assertTrue("story map", Emulator.waitForScreen(view, 2, 5000));
		assertEquals(2, ((MapScene) Emulator.get(view, "storyMap")).getLevel());
	}

	/** A loss: the fairy's farewell, the outro text, then the title menu; nothing is saved. */
	@Test
	public void lossGivesTheFarewellThenTheOutroTextThenTheTitleMenu() {
		GameView view = Emulator.toTitleMenu(true);
		assertChapterOneStoryBattle(Emulator.toStoryBattle(view));
		Emulator.endBattle(view, 28);

		assertTrue("farewell dialogue", Emulator.waitForScreen(view, 17, 5000));
		assertNotNull(Emulator.get(view, "storyDialog"));
		Emulator.press(view, -7, false);
		assertTrue("outro text", Emulator.waitForScreen(view, 18, 5000));
		assertNotNull(Emulator.get(view, "storyTextScene"));
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 5000));
		assertNotNull(Emulator.get(view, "mainMenu"));
		assertEquals(1, Emulator.record(1)[9]);
	}

	/**
	 * Winning chapter 7 (continued from a save) gives the ending dialogue, sets stage 1 in record
	 * 2 keeping its cleared flags, then the ending scroll, then the title menu.
	 */
	@Test
	public void lastChapterWinGivesTheEndingAndMarksTheStoryFinished() {
		Emulator.freshStore();
		SaveManager save = new SaveManager("save", true);
		save.saveObject(new int[] { 0, 1, 1, 1, 1, 1, 1, 1, 400, 7 }, "save", 1, true);
		save.saveObject(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 0 }, "save", 2, true);
		save.saveObject(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 }, "save", 3, true);
		GameView view = Emulator.toTitleMenu(false);

		Emulator.press(view, Canvas.FIRE); // 剧情模式; Continue is preselected
		Emulator.press(view, Canvas.FIRE);
		assertTrue("map", Emulator.waitForScreen(view, 2, 5000));
		Emulator.press(view, Canvas.FIRE); // chapter 7
		assertTrue(Emulator.waitForScreen(view, 12, 5000));
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 8, 5000));
		assertEquals(7, ((CardBattleView) Emulator.get(view, "battleView")).getLevel());
		Emulator.endBattle(view, 27);

		assertTrue("ending dialogue", Emulator.waitForScreen(view, 25, 5000));
		assertNotNull(Emulator.get(view, "storyDialog"));
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 1 }, Emulator.record(2));
		Emulator.press(view, -7, false);
		assertTrue("ending scroll", Emulator.waitForScreen(view, 16, 5000));
		assertNotNull(Emulator.get(view, "endingScene"));
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 1, 5000));
	}

	/** The new game's first battle: story mode (claim type 2), chapter 1. */
	private static void assertChapterOneStoryBattle(CardBattleView battle) {
		assertEquals("story mode", 2, battle.getGameMode());
		assertEquals(1, battle.getLevel());
	}
}
