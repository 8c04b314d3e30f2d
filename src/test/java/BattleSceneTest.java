/*
 * Drives BattleScene the way the key handlers do and checks the shared GameResources.settings
 * array after each step: the volume moves in steps of 11 clamped to 0..33, the chatter and sort
 * rows flip between 0 and 1, rows wrap, and cancel restores the snapshot taken by the constructor
 * or by the last save.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BattleSceneTest {

	private int[] before;

	@Before
	public void setUp() {
		Emulator.start();
		// The scene edits the shared static array in place, so a copy is kept here for tearDown to
		// write back.
		before = (int[]) GameResources.settings.clone();
	}

	@After
	public void tearDown() {
		System.arraycopy(before, 0, GameResources.settings, 0, 3);
	}

	/** Keys as GameView's screen 4 sends them, then the right soft key (cancel). */
	@Test
	public void keysChangeTheSettingsInStepsAndCancelPutsThemBack() {
		int[] counts = GameResources.settings;
		counts[0] = 33;
		counts[1] = 0;
		counts[2] = 0;
		BattleScene scene = new BattleScene();
		assertEquals(0, scene.getRow());

		// At 33 the step gives 44, which the clamp brings back to 33.
		scene.moveRight(1);
		assertEquals(33, counts[0]);
		scene.moveLeft();
		assertEquals(22, counts[0]);
		scene.moveLeft();
		scene.moveLeft();
		assertEquals(0, counts[0]);
		scene.moveLeft();
		assertEquals(0, counts[0]);
		scene.moveRight(1);
		assertEquals(11, counts[0]);

		scene.moveDown();
		assertEquals(1, scene.getRow());
		scene.moveRight(1);
		assertEquals(1, counts[1]);
		scene.moveRight(1);
		assertEquals(0, counts[1]);
		scene.moveLeft();
		assertEquals(1, counts[1]);

		scene.moveDown();
		assertEquals(2, scene.getRow());
		scene.moveLeft();
		assertEquals(1, counts[2]);
		// Row 2 plus one wraps to 0 under modulo 3, and moveUp adds 2, so row 0 goes back to 2.
		scene.moveDown();
		assertEquals(0, scene.getRow());
		scene.moveUp();
		assertEquals(2, scene.getRow());

		scene.cancel();
		scene.release();
		assertArrayEquals(new int[] { 33, 0, 0 }, counts);
	}

	/** Dialog's Right passes 0 and still raises the volume; save keeps the values from cancel. */
	@Test
	public void dialogsRightRaisesTheVolumeAndSaveKeepsTheValues() {
		int[] counts = GameResources.settings;
		counts[0] = 0;
		counts[1] = 0;
		counts[2] = 1;
		BattleScene scene = new BattleScene();
		scene.moveRight(0);
		assertEquals(11, counts[0]);
		scene.save();
		scene.moveLeft();
		scene.cancel();
		scene.release();
		assertArrayEquals(new int[] { 11, 0, 1 }, counts);
	}
}
