import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 6: the in-battle menu (left soft key). The first test drives GameView from the title menu;
 * the others drive a CardBattleView built as GameView builds it, with the calls GameView makes
 * for each key (FIRE updateState, left soft commitState, right soft handleBack, UP/DOWN
 * scrollUp/scrollDown) and one tick plus one paint per frame.
 */
public class BattleMenuTest {

	private final int[] scoreBuffer = new int[19];
	private GameProgress progress;
	private Graphics screen;

	@Before
	public void setUp() {
		Emulator.start();
		progress = new GameProgress();
		screen = Image.createImage(240, 320).getGraphics();
	}

	/** Job 6 as a player runs it: the task guide keeps the battle, 离开游戏 returns to the title. */
	@Test
	public void taskGuideStaysInTheBattleAndLeaveGameReturnsToTheTitleMenu() {
		GameView view = Emulator.toTitleMenu(true);
		CardBattleView battle = Emulator.toStoryBattle(view);
		Emulator.press(view, Canvas.FIRE); // closes the win-condition panel
		Emulator.press(view, -6, false);
		Dialog menu = (Dialog) Emulator.get(battle, "battleMenu");
		assertNotNull("left soft key opens the menu", menu);

		Emulator.press(view, Canvas.DOWN); // 任务导航
		Emulator.press(view, Canvas.FIRE);
		assertEquals(5, menu.getState());
		Emulator.sleep(1000);
		assertEquals("the task guide must not leave the battle", 8, Emulator.screenId(view));
		assertSame(battle, Emulator.get(view, "battleView"));
		assertNotEquals(26, battle.getScreenState());
		Emulator.press(view, -7, false); // closes the panel
		assertEquals(0, menu.getState());
		Emulator.press(view, -7, false); // closes the menu
		assertNull(Emulator.get(battle, "battleMenu"));

		Emulator.press(view, -6, false);
		Emulator.press(view, Canvas.UP); // wraps from 使用技能 to 离开游戏
		assertEquals(5, ((Dialog) Emulator.get(battle, "battleMenu")).getMenuIndex());
		Emulator.press(view, Canvas.FIRE);
		assertEquals(26, battle.getScreenState());
		assertTrue("leave game returns to the title menu", Emulator.waitForScreen(view, 1, 5000));
		assertNull(Emulator.get(view, "battleView"));
		assertNotNull(Emulator.get(view, "mainMenu"));
	}

	/** Story mode pays 20 points on the player's own play turn; short points take nothing. */
	@Test
	public void storySkillCostsTwentyPointsAndShortPointsTakeNothing() {
		CardBattleView battle = new CardBattleView(2, 0, 1, 5);
		playUntil(battle, true, () -> state(battle) == 4 && playPhase(battle) == 0);
		progress.setPoints(10);

		Dialog menu = openSkillList(battle);
		battle.scrollDown(); // 透视
		frame(battle);
		battle.updateState(progress, scoreBuffer);
		assertEquals("buy prompt", 7, menu.getState());
		battle.updateState(progress, scoreBuffer);
		assertEquals(10, menu.getState());
		assertEquals("您的金额不足", Emulator.joinedLines(menu, "messageLines"));
		assertEquals(10, progress.getPoints());
		assertArrayEquals(new int[3], boughtSkillFlags(battle));

		battle.updateState(progress, scoreBuffer); // back to the skill list
		assertEquals(6, menu.getState());
		progress.setPoints(30);
		battle.commitState(progress, scoreBuffer); // left soft key: buy prompt
		assertEquals(7, menu.getState());
		battle.commitState(progress, scoreBuffer); // buys
		assertEquals(10, progress.getPoints());
		assertArrayEquals(new int[] { 0, 1, 0 }, boughtSkillFlags(battle));
		assertNull("the menu closes on a purchase", Emulator.get(battle, "battleMenu"));
		assertEquals("skill-use mode", 8, state(battle));
		assertEquals(1, ((Integer) Emulator.get(battle, "activeSkill")).intValue());
	}

	/** Challenge mode pays 20 energy (points untouched); short energy takes nothing. */
	@Test
	public void challengeSkillCostsTwentyEnergyAndShortEnergyTakesNothing() {
		CardBattleView battle = new CardBattleView(3, 0, 2, 1);
		playUntil(battle, true, () -> state(battle) == 4 && playPhase(battle) == 0);
		progress.addEnergy(10 - progress.getEnergy());
		int points = progress.getPoints();

		Dialog menu = openSkillList(battle);
		battle.scrollDown();
		battle.scrollDown(); // 丢弃
		frame(battle);
		battle.updateState(progress, scoreBuffer);
		assertEquals(7, menu.getState());
		battle.updateState(progress, scoreBuffer);
		assertEquals(10, menu.getState());
		assertEquals("您的金额不足", Emulator.joinedLines(menu, "messageLines"));
		assertEquals(10, progress.getEnergy());
		assertArrayEquals(new int[3], boughtSkillFlags(battle));

		battle.updateState(progress, scoreBuffer);
		progress.addEnergy(20);
		battle.updateState(progress, scoreBuffer);
		battle.updateState(progress, scoreBuffer);
		assertEquals(10, progress.getEnergy());
		assertEquals(points, progress.getPoints());
		assertArrayEquals(new int[] { 0, 0, 1 }, boughtSkillFlags(battle));
		assertEquals(8, state(battle));
		assertEquals(2, ((Integer) Emulator.get(battle, "activeSkill")).intValue());
	}

	/**
	 * The bonus-skills menu before the deal (CardMenu(0), screenState 17; 18 is its buy prompt):
	 * buying 牌仙帮助 (row 0) with the left soft key takes 20 once, points in story and energy in
	 * challenge, as FIRE does, and leaves the other fund alone. Story level 1 skips the menu
	 * (state 22), so the story battle is level 2.
	 */
	@Test
	public void leftSoftKeyBuysFairyHelpOnceWithTheModesOwnFund() {
		CardBattleView[] battles = { new CardBattleView(2, 0, 2, 5), new CardBattleView(3, 0, 2, 1) };
		for (int i = 0; i < battles.length; i++) {
			CardBattleView battle = battles[i];
			boolean story = i == 0;
			String mode = story ? "story: " : "challenge: ";
			playUntil(battle, true, () -> state(battle) == 17);
			frame(battle); // tick builds the menu
			CardMenu bonus = (CardMenu) Emulator.get(battle, "bonusMenu");
			assertNotNull(mode + "bonus-skills menu", bonus);
			assertEquals(mode + "牌仙帮助", 0, bonus.getSelectedIndex());
			int points = progress.getPoints();
			int energy = progress.getEnergy();

			battle.commitState(progress, scoreBuffer); // left soft key: buy prompt
			assertEquals(mode + "buy prompt", 18, state(battle));
			assertNull(mode + "no battle menu", Emulator.get(battle, "battleMenu"));
			frame(battle);
			battle.commitState(progress, scoreBuffer); // buys
			assertEquals(mode + "bought, dealing", 21, state(battle));
			assertEquals(mode + "points", story ? points - 20 : points, progress.getPoints());
			assertEquals(mode + "energy", story ? energy : energy - 20, progress.getEnergy());
		}
	}

	/**
	 * Dialog.canBuy needs the play phase (screenState 4) and the player's turn (playPhase 0), as
	 * paintScene passes them: while bidding, and while a computer landlord leads, a skill only
	 * gives the hint and costs nothing.
	 */
	@Test
	public void skillsAreRefusedWhileBiddingAndOnTheComputersTurn() {
		CardBattleView battle = new CardBattleView(2, 0, 1, 5);
		playUntil(battle, false, () -> state(battle) == 1);
		Dialog menu = openSkillList(battle);
		battle.updateState(progress, scoreBuffer);
		assertEquals("hint instead of a buy prompt", 9, menu.getState());
		assertEquals(GameResources.skillUseHint, Emulator.joinedLines(menu, "messageLines"));
		battle.updateState(progress, scoreBuffer);
		battle.handleBack(progress);
		battle.handleBack(progress);
		assertNull(Emulator.get(battle, "battleMenu"));

		playUntil(battle, false, () -> state(battle) == 4 && playPhase(battle) != 0);
		menu = openSkillList(battle);
		battle.updateState(progress, scoreBuffer);
		assertEquals(9, menu.getState());
		assertEquals(400, progress.getPoints());
		assertArrayEquals(new int[3], boughtSkillFlags(battle));
	}

	/**
	 * 游戏设置 in the battle menu: Right (selectNext) and Left (selectPrevious) on 手牌排序 each
	 * flip the sort and re-sort the hand at once, and the highlight stays on that row.
	 */
	@Test
	public void rightAndLeftOnHandSortFlipTheSortAndResortTheHand() {
		int sort = GameResources.settings[2];
		try {
			GameResources.settings[2] = 0;
			CardBattleView battle = new CardBattleView(2, 0, 1, 5);
			playUntil(battle, false, () -> state(battle) == 1);
			battle.commitState(progress, scoreBuffer);
			Dialog menu = (Dialog) Emulator.get(battle, "battleMenu");
			frame(battle);
			battle.scrollUp();
			battle.scrollUp(); // wraps to 游戏设置
			battle.updateState(progress, scoreBuffer);
			assertEquals(3, menu.getState());
			battle.scrollDown();
			battle.scrollDown(); // 手牌排序
			Emulator.set(battle, "playerHand", CardRulesTest.vec(CardRulesTest.cards(9, 5, 5, 5, 3)));

			battle.selectNext();
			assertEquals(1, GameResources.settings[2]);
			assertTrue("highlight stays on 手牌排序", menu.isSortRowSelected());
			assertEquals(CardRulesTest.vec(CardRulesTest.cards(5, 5, 5, 9, 3)), Emulator.get(battle, "playerHand"));
			battle.selectPrevious();
			assertEquals(0, GameResources.settings[2]);
			assertEquals(CardRulesTest.vec(CardRulesTest.cards(9, 5, 5, 5, 3)), Emulator.get(battle, "playerHand"));
		} finally {
			GameResources.settings[2] = sort;
		}
	}

	// ---- driving ----

	/** One game frame: GameView ticks the battle, then paints it. */
	private void frame(CardBattleView battle) {
		battle.tick(progress);
		battle.paintScene(screen, progress);
	}

	/**
	 * Plays frames, answering as the player: closes the win-condition panel, takes the free skill
	 * or skips the bonus menu, redeals a void deal, and calls/loots/doubles (bid) or passes.
	 */
	private void playUntil(CardBattleView battle, boolean bid, BooleanSupplier done) {
		for (int i = 0; i < 30000; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			switch (state(battle)) {
			case 16:
			case 22:
			case 7:
				battle.updateState(progress, scoreBuffer);
				break;
			case 17:
				battle.handleBack(progress);
				break;
			case 1:
			case 2:
			case 3:
				if (((Integer) Emulator.get(battle, "turnSeat")).intValue() == 0) {
					if (!bid) {
						battle.selectNext();
					}
					battle.updateState(progress, scoreBuffer);
				}
				break;
			}
			frame(battle);
		}
		fail("battle never got there; screenState " + state(battle) + ", playPhase " + playPhase(battle));
	}

	/**
	 * Moving from a description that fits the box to one that scrolls (here the three joined)
	 * starts the second copy one text height below the first, and it stays so while scrolling.
	 */
	@Test
	public void aLongerDescriptionScrollsAsTwoCopiesOneTextApart() {
		String[] descriptions = GameResources.skillDescriptions;
		String all = descriptions[0] + descriptions[1] + descriptions[2];
		GameResources.skillDescriptions = new String[] { "换牌", all, all };
		try {
			CardMenu list = new CardMenu(1);
			list.scrollDown();
			int height = ((java.util.Vector) Emulator.get(list, "descriptionLines")).size() * GameResources.smallFont.getHeight();
			assertTrue(height > 2 * GameResources.smallFont.getHeight());
			for (int t = 0; t < 500; t++) {
				int apart = Emulator.intField(list, "secondCopyOffset") - Emulator.intField(list, "firstCopyOffset");
				assertEquals("tick " + t, height, Math.abs(apart));
				list.updateScroll();
			}
		} finally {
			GameResources.skillDescriptions = descriptions;
		}
	}

	/** Left soft key opens the menu; after one paint, FIRE on 使用技能 opens the skill list. */
	private Dialog openSkillList(CardBattleView battle) {
		battle.commitState(progress, scoreBuffer);
		Dialog menu = (Dialog) Emulator.get(battle, "battleMenu");
		assertNotNull("left soft key opens the menu", menu);
		frame(battle);
		battle.updateState(progress, scoreBuffer);
		assertEquals("skill list", 6, menu.getState());
		frame(battle);
		return menu;
	}

	private static int state(CardBattleView battle) {
		return battle.getScreenState();
	}

	private static int playPhase(CardBattleView battle) {
		return ((Integer) Emulator.get(battle, "playPhase")).intValue();
	}

	private static int[] boughtSkillFlags(CardBattleView battle) {
		return (int[]) Emulator.get(battle, "boughtSkillFlags");
	}
}
