import javax.microedition.rms.RecordStore;

/** Sets up MicroEmulator's headless device once, so Image, Font and RecordStore work in tests. */
final class Emulator {

	private static boolean started;

	static synchronized void start() {
		if (!started) {
			org.microemu.app.Headless.main(new String[] { "--appclassloader", "system" });
			started = true;
		}
	}

	/** Starts the device and removes the game's record store, as on a new phone. */
	static void freshStore() {
		start();
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
			// none yet
		}
	}
}
