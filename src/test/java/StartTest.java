/*
 * Runs a new phone to the title menu, answering the sound prompt with sound off.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void logosThenSoundPromptThenTitleMenu() {
		GameView view = Emulator.toTitleMenu(true);
		assertEquals(0, GameResources.settings[0]);
		assertNotNull(Emulator.get(view, "mainMenu"));
	}
}
