import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** One story battle as GameView's pendingScene 7 runs it: keys, tick and paint, one round. */
public class BattleTest {

	@Before
	public void setUp() {
		Emulator.start();
	}

	@Test(timeout = 300000)
	public void aStoryRoundRunsFromTheWinConditionPanelToTheScoreBoard() throws Exception {
		GameProgress progress = new GameProgress();
		CardBattleView v = new CardBattleView(2, 0, 1, 5);
		Graphics g = Image.createImage(240, 320).getGraphics();
		int[] scoreBuffer = new int[19];
		int errors = Emulator.messages().size();
		boolean dealt = false, played = false;
		assertEquals(16, v.getScreenState());
		for (int t = 0; t < 20000 && v.getScreenState() != 23; t++) {
			switch (v.getScreenState()) {
			case 16: // win-condition panel: right soft key
				v.handleBack(progress);
				break;
			case 17: // card menu: right soft key deals without buying
				v.handleBack(progress);
				break;
			case 1: // call, loot, double: FIRE on the default choice when it is the player's turn
			case 2:
			case 3:
				dealt = true;
				// fall through
			case 7: // nobody called: FIRE deals again
			case 22: // level-1 fairy help: FIRE
				v.updateState(progress, scoreBuffer);
				break;
			case 4:
				if (((Integer) Emulator.get(v, "playPhase")).intValue() == 0) {
					v.resetMarks();
					v.showHint();
					v.handleBack(progress);
					if (((Integer) Emulator.get(v, "playPhase")).intValue() == 0) {
						v.resetMarks();
						v.handleBack(progress); // pass
					}
					played |= ((Integer) Emulator.get(v, "playPhase")).intValue() == 2;
				}
				break;
			default:
				break;
			}
			v.tick(progress);
			v.paintScene(g, progress);
		}
		assertTrue("bidding reached", dealt);
		assertTrue("the player played cards", played);
		assertEquals("score board", 23, v.getScreenState());
		int won = ((int[]) Emulator.get(v, "seatResults"))[0];
		int delta = ((NpcCharacter) Emulator.get(v, "playerNpc")).getRoundScore();
		assertEquals(400 + delta, progress.getPoints());
		assertTrue("won " + won + " delta " + delta, won == 1 ? delta > 0 : delta < 0);
		assertEquals("errors caught in tick/paint: " + Emulator.messages(), errors, Emulator.messages().size());

		v.updateState(progress, scoreBuffer); // next round, or the win/loss screen
		int next = v.getScreenState();
		assertTrue("after the score board: " + next, next == 0 || next == 14 || next == 15);
	}

	/** A chatter line of two lines or fewer takes the narrow bubble 0; a long one the widest, 2. */
	@Test
	public void chatterTakesTheNarrowestBubbleItsLinesFit() {
		NpcDialog shortLine = new NpcDialog(new NpcCharacter(1).getIdlePhrase(0), 1);
		assertEquals(0, Emulator.intField(shortLine, "imageIndex"));
		assertEquals(70, Emulator.intField(shortLine, "wrapWidth"));
		String text = GameResources.skillDescriptions[0];
		NpcDialog longLine = new NpcDialog(text + text + text, 2);
		assertEquals(2, Emulator.intField(longLine, "imageIndex"));
	}
}
