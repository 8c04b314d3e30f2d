import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Help (row 3, screen 5) and About (row 4, screen 6) from the title menu. */
public class HelpAboutTest {

	/**
	 * Help pages down to the page holding its last line and no further, pages back up to the top
	 * and no further, and RSK returns to the title menu; About, whose text fits one page, does not
	 * move, and RSK returns to the menu too.
	 */
	@Test
	public void helpAndAboutPageWithinTheirTextAndReturnToTheMenu() {
		GameView view = Emulator.toTitleMenu(false);
		int errors = Emulator.messages().size();
		MainMenu menu = (MainMenu) Emulator.get(view, "mainMenu");
		for (int i = 0; i < 3; i++) {
			Emulator.press(view, Canvas.DOWN);
		}
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 5, 5000));
		assertTrue(pageToBothEnds(view) > 0);
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertNull(Emulator.get(view, "helpDialog"));
		assertSame(menu, Emulator.get(view, "mainMenu"));

		Emulator.press(view, Canvas.DOWN);
		Emulator.press(view, Canvas.FIRE);
		assertTrue(Emulator.waitForScreen(view, 6, 5000));
		assertEquals(0, pageToBothEnds(view));
		Emulator.press(view, -7, false);
		assertTrue(Emulator.waitForScreen(view, 1, 3000));
		assertNull(Emulator.get(view, "helpDialog"));
		assertEquals(4, ((MainMenu) Emulator.get(view, "mainMenu")).getCursorIndex());
		assertEquals(errors, Emulator.messages().size());
	}

	/**
	 * Presses DOWN until the page stops moving, checks the last page shows the last line, one
	 * more DOWN stays, then UP as often back to the top, where one more UP stays. Returns the
	 * number of page turns.
	 */
	private static int pageToBothEnds(GameView view) {
		HelpDialog help = (HelpDialog) Emulator.get(view, "helpDialog");
		int lines = ((Vector) Emulator.get(help, "lines")).size();
		int height = GameResources.smallFont.getHeight();
		int page = help.getVisibleLines() == 1 ? lines : help.getVisibleLines();
		int expectedTurns = (lines - 1) / page;
		for (int turn = 1; turn <= expectedTurns + 1; turn++) {
			Emulator.press(view, Canvas.DOWN);
			assertEquals("down " + turn, -Math.min(turn, expectedTurns) * page * height, offset(help));
		}
		int firstShown = -offset(help) / height;
		assertTrue(firstShown < lines && firstShown + page >= lines);
		for (int turn = 1; turn <= expectedTurns + 1; turn++) {
			Emulator.press(view, Canvas.UP);
			assertEquals("up " + turn, -Math.max(expectedTurns - turn, 0) * page * height, offset(help));
		}
		return expectedTurns;
	}

	private static int offset(HelpDialog help) {
		return ((Integer) Emulator.get(help, "scrollOffset")).intValue();
	}
}
