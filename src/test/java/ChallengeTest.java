import static org.junit.Assert.*;


import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 8: challenge mode through GameView. Battle results are reached by putting the battle in
 * its end state (CardBattleView screenState 27 won, 28 lost) while it still shows the
 * win-condition panel, so GameView's own loop acts on it.
 */
public class ChallengeTest {

	/**
	 * Job 8 as a player runs it: pick yourself and an opponent, the roulette picks the third seat,
	 * the battle runs in challenge mode, and beating opponent 1 unlocks slot 2 with its notice.
	 */
	@Test
	public void pickTheRouletteTheBattleAndAWinUnlocksTheNextCharacter() {
		GameView view = toChallengeScreen(true);
		ChallengeScreen menu = (ChallengeScreen) Emulator.get(view, "challengeScreen");
		Emulator.press(view, Canvas.FIRE); // you: slot 0
		assertEquals(1, menu.getMode());
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.FIRE); // opponent: slot 1
		assertTrue("roulette", menu.getMode() >= 2);

		assertTrue("battle", Emulator.waitForScreen(view, 8, 10000));
		CardBattleView battle = (CardBattleView) Emulator.get(view, "battleView");
		assertEquals("challenge mode", 3, battle.getGameMode());
		assertEquals(0, seat(battle, "playerNpc"));
		assertEquals(1, seat(battle, "seat1Npc"));
		int third = seat(battle, "seat2Npc");
		assertTrue("third seat from the unlocked slots, was " + third, third == 0 || third == 1);

		Emulator.endBattle(view, 27);
		assertTrue("unlock notice", Emulator.waitForScreen(view, 22, 5000));
		assertEquals(1, progress(view).isCleared(2));
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 0 }, Emulator.record(2));
		assertEquals(GameResources.unlockHints[0], Emulator.joinedLines(view, "messageLines"));
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 3, 5000));
		assertNotNull(Emulator.get(view, "challengeScreen"));
	}

	/** A locked slot is refused with 开启条件未满足, as your pick and as the opponent. */
	@Test
	public void lockedSlotIsRefusedForEitherPick() {
		GameView view = toChallengeScreen(true);
		ChallengeScreen menu = (ChallengeScreen) Emulator.get(view, "challengeScreen");
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.RIGHT); // slot 2, locked
		Emulator.press(view, Canvas.FIRE);
		assertLockedMessage(menu, 0);
		Emulator.press(view, Canvas.FIRE); // closes it
		assertEquals(0, Emulator.intField(menu, "state"));

		Emulator.press(view, Canvas.LEFT);
		Emulator.press(view, Canvas.LEFT);
		Emulator.press(view, Canvas.FIRE); // you: slot 0
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.RIGHT); // opponent: slot 2, locked
		Emulator.press(view, Canvas.FIRE);
		assertLockedMessage(menu, 1);
		Emulator.press(view, Canvas.FIRE);
		assertEquals(0, Emulator.intField(menu, "state"));
		assertEquals(1, menu.getMode());
		Emulator.sleep(1500);
		assertEquals(3, Emulator.screenId(view));
	}

	/**
	 * Back from the opponent pick leaves the cursor where it was, and that highlighted cell is the
	 * first pick when FIRE is pressed again; the opponent pick that follows starts on cell 0, the
	 * cell under the returned cursor, and the battle seats both picks.
	 */
	@Test
	public void backFromTheSecondPickKeepsThePicksOnTheHighlightedCells() {
		GameView view = toChallengeScreen(true);
		ChallengeScreen menu = (ChallengeScreen) Emulator.get(view, "challengeScreen");
		Emulator.press(view, Canvas.FIRE); // you: slot 0
		assertEquals(1, menu.getMode());
		assertEquals(0, cursorCell(menu));
		Emulator.press(view, Canvas.RIGHT); // opponent cursor on slot 1
		assertEquals(1, cursorCell(menu));
		assertEquals(1, menu.getSecondPick());

		Emulator.press(view, -7, false); // back to your pick
		assertEquals(0, menu.getMode());
		assertEquals(3, Emulator.screenId(view));
		assertEquals("the cursor stays", 1, cursorCell(menu));
		Emulator.press(view, Canvas.FIRE); // you: the highlighted slot 1
		assertEquals(1, menu.getMode());
		assertEquals("first pick is the highlighted cell", 1, menu.getFirstPick());
		assertEquals("the cursor returns to cell 0", 0, cursorCell(menu));
		assertEquals("opponent is the cell under the cursor", 0, menu.getSecondPick());

		Emulator.press(view, Canvas.FIRE); // opponent: slot 0
		assertTrue("battle", Emulator.waitForScreen(view, 8, 10000));
		CardBattleView battle = (CardBattleView) Emulator.get(view, "battleView");
		assertEquals(1, seat(battle, "playerNpc"));
		assertEquals(0, seat(battle, "seat1Npc"));
	}

	/** Beating an opponent whose next slot is already cleared goes straight back to screen 3. */
	@Test
	public void winWithTheNextSlotAlreadyClearedGivesNoNotice() {
		seedStore(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 0 });
		GameView view = toChallengeScreen(false);
		toBattleAgainstSlotOne(view);
		Emulator.endBattle(view, 27);

		assertTrue(Emulator.waitForScreen(view, 3, 5000));
		assertNotNull(Emulator.get(view, "challengeScreen"));
		assertEquals(400, progress(view).getEnergy());
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 0 }, Emulator.record(2));
	}

	/** A challenge loss returns to the title menu with energy back at 400 and nothing unlocked. */
	@Test
	public void lossReturnsToTheTitleMenu() {
		GameView view = toChallengeScreen(true);
		toBattleAgainstSlotOne(view);
		Emulator.endBattle(view, 28);

		assertTrue(Emulator.waitForScreen(view, 1, 5000));
		assertNotNull(Emulator.get(view, "mainMenu"));
		assertEquals(400, progress(view).getEnergy());
		assertEquals(0, progress(view).isCleared(2));
	}

	/** A finished story (record 2 stage 1) unlocks the fairy with its notice, once. */
	@Test
	public void finishedStoryUnlocksTheFairyOnce() {
		seedStore(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1 });
		GameView view = toChallengeScreen(false);
		ChallengeScreen menu = (ChallengeScreen) Emulator.get(view, "challengeScreen");
		assertEquals("fairy notice", 5, Emulator.intField(menu, "state"));
		assertEquals(GameResources.unlockHints[5], Emulator.joinedLines(menu, "messageLines"));
		assertEquals(1, progress(view).isCleared(7));
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 }, Emulator.record(2));
		Emulator.press(view, Canvas.FIRE);
		assertEquals(0, Emulator.intField(menu, "state"));

		Emulator.press(view, -7, false); // back to the title menu
		assertTrue(Emulator.waitForScreen(view, 1, 5000));
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 3, 5000));
		menu = (ChallengeScreen) Emulator.get(view, "challengeScreen");
		assertEquals("no second notice", 0, Emulator.intField(menu, "state"));
		assertEquals(1, progress(view).isCleared(7));
	}

	/**
	 * A locked slot's hint of more than three lines (here the slot-2 hint told three times) scrolls
	 * as two blocks: the middle block moves below the upper one only once it has left the top, and
	 * the two always touch.
	 */
	@Test
	public void aLongLockedHintScrollsWithoutJumpsOrGaps() {
		Emulator.start();
		String[] hints = GameResources.artistUnlockHints;
		GameResources.artistUnlockHints = new String[] { hints[0], hints[1] + hints[1] + hints[1] };
		try {
			GameProgress progress = new GameProgress();
			ChallengeScreen menu = new ChallengeScreen(progress);
			menu.moveRight(progress);
			menu.moveRight(progress); // slot 2, locked
			int h = GameResources.smallFont.getHeight();
			int upper = ((java.util.Vector) Emulator.get(menu, "upperLines")).size() * h;
			int middle = ((java.util.Vector) Emulator.get(menu, "middleLines")).size() * h;
			assertTrue(upper + middle > 3 * h);
			int moves = 0;
			for (int t = 0; t < 3000; t++) {
				int before = Emulator.intField(menu, "middleOffsetY");
				menu.updateState(progress, null);
				int e = Emulator.intField(menu, "upperOffsetY");
				int f = Emulator.intField(menu, "middleOffsetY");
				if (f > before) {
					moves++;
					assertTrue("middle block moved while showing, tick " + t, upper + before - 1 + middle <= 0);
				}
				assertTrue("blocks apart at tick " + t, e == f || upper + f + middle == e);
			}
			assertTrue(moves > 1);
		} finally {
			GameResources.artistUnlockHints = hints;
		}
	}

	// ---- driving ----

	/** Title menu, row 1 (挑战模式), to screen 3. */
	private static GameView toChallengeScreen(boolean clearStore) {
		GameView view = Emulator.toTitleMenu(clearStore);
		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.FIRE);
		assertTrue("challenge screen", Emulator.waitForScreen(view, 3, 5000));
		assertNotNull(Emulator.get(view, "challengeScreen"));
		return view;
	}

	/** Slot 0 against slot 1, to the battle, with 150 of the 400 energy spent. */
	private static void toBattleAgainstSlotOne(GameView view) {
		Emulator.press(view, Canvas.FIRE);
		Emulator.press(view, Canvas.RIGHT);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 8, 10000));
		progress(view).addEnergy(-150);
	}

	/** A new phone's store with the given record 2 (cleared[8] + stage). */
	private static void seedStore(int[] record2) {
		Emulator.freshStore();
		SaveManager save = new SaveManager("save", true);
		save.saveObject(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 }, "save", 1, true);
		save.saveObject(record2, "save", 2, true);
		save.saveObject(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 400, 1 }, "save", 3, true);
	}

	private static void assertLockedMessage(ChallengeScreen menu, int mode) {
		assertEquals(2, Emulator.intField(menu, "state"));
		assertEquals("开启条件未满足", Emulator.joinedLines(menu, "messageLines"));
		assertEquals("did not proceed", mode, menu.getMode());
	}

	/** The grid cell under ChallengeScreen's cursor: four 56-pixel columns, two 58-pixel rows. */
	private static int cursorCell(ChallengeScreen menu) {
		return Emulator.intField(menu, "offsetX") / 56 + Emulator.intField(menu, "offsetY") / 58 * 4;
	}

	private static int seat(CardBattleView battle, String name) {
		return ((NpcCharacter) Emulator.get(battle, name)).getNpcId();
	}

	private static GameProgress progress(GameView view) {
		return (GameProgress) Emulator.get(view, "playerData");
	}
}
