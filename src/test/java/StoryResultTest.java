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
		toStoryBattle(view);
		endBattle(view, 27);

		assertTrue("post-battle dialogue", Emulator.waitForScreen(view, 27, 5000));
		assertNotNull(Emulator.get(view, "overlayScene"));
		assertEquals(2, intField(view, "chapter"));
		assertEquals(2, intField(view, "level"));
		assertEquals(1, ((GameProgress) Emulator.get(view, "playerData")).getUnlocked()[2]);
		int[] saved = record(1);
		assertEquals("chapter 2 unlocked in record 1", 1, saved[2]);
		assertEquals("chapter in record 1", 2, saved[9]);

		Emulator.press(view, -7, false); // skips the dialogue
		assertTrue("story map", Emulator.waitForScreen(view, 2, 5000));
		assertEquals(2, ((MapScene) Emulator.get(view, "dialogScene")).getLevel());
	}

	/** A loss: the fairy's farewell, the outro text, then the title menu; nothing is saved. */
	@Test
	public void lossGivesTheFarewellThenTheOutroTextThenTheTitleMenu() {
		GameView view = Emulator.toTitleMenu(true);
		toStoryBattle(view);
		endBattle(view, 28);

		assertTrue("farewell dialogue", Emulator.waitForScreen(view, 17, 5000));
		assertNotNull(Emulator.get(view, "overlayScene"));
		Emulator.press(view, -7, false);
		assertTrue("outro text", Emulator.waitForScreen(view, 18, 5000));
		assertNotNull(Emulator.get(view, "cardScene"));
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 5000));
		assertNotNull(Emulator.get(view, "choiceScene"));
		assertEquals(1, record(1)[9]);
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
		assertEquals(7, ((CardBattleView) Emulator.get(view, "mapScene")).getCardCount());
		endBattle(view, 27);

		assertTrue("ending dialogue", Emulator.waitForScreen(view, 25, 5000));
		assertNotNull(Emulator.get(view, "overlayScene"));
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 1 }, record(2));
		Emulator.press(view, -7, false);
		assertTrue("ending scroll", Emulator.waitForScreen(view, 16, 5000));
		assertNotNull(Emulator.get(view, "listScene"));
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 1, 5000));
	}

	private static void toStoryBattle(GameView view) {
		Emulator.press(view, Canvas.FIRE); // 剧情模式
		Emulator.press(view, Canvas.FIRE); // new game (no save)
		assertTrue(Emulator.waitForScreen(view, 13, 5000));
		Emulator.press(view, -7, false); // skips the intro text
		assertTrue(Emulator.waitForScreen(view, 12, 5000));
		Emulator.press(view, -7, false); // skips the opening dialogue
		assertTrue(Emulator.waitForScreen(view, 8, 5000));
		CardBattleView battle = (CardBattleView) Emulator.get(view, "mapScene");
		assertEquals("story mode", 2, battle.getWinner());
		assertEquals(1, battle.getCardCount());
	}

	/** Sets the battle's end state; in state 16 (win-condition panel) tick leaves it alone. */
	private static void endBattle(GameView view, int state) {
		CardBattleView battle = (CardBattleView) Emulator.get(view, "mapScene");
		assertEquals(16, battle.getRoundsPlayed());
		Emulator.set(battle, "screenState", Integer.valueOf(state));
	}

	private static int intField(Object o, String name) {
		return ((Integer) Emulator.get(o, name)).intValue();
	}

	private static int[] record(int n) {
		return (int[]) new SaveManager("save", true).loadObject("save", "save", n, true);
	}
}
