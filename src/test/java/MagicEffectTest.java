import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MagicEffectTest {

	@Before
	public void setUp() {
		Emulator.start();
	}

	/** The bomb falls for ten ticks, then plays frames 0 to 7 over 16 ticks: 26 updates in all. */
	@Test
	public void fallingBombFinishesAfterItsLastFrame() {
		assertNotNull(getClass().getResourceAsStream("/Magic/zd.sprite"));
		MagicEffect bomb = new MagicEffect(1, 0);
		Graphics g = Image.createImage(240, 320).getGraphics();
		int ticks = 0;
		boolean finished = false;
		while (!finished && ticks < 100) {
			finished = bomb.update(0);
			bomb.paint(g);
			ticks++;
		}
		assertTrue(finished);
		assertEquals(26, ticks);
	}
}
