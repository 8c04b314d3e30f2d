/*
 * Checks SaveManager's int-array records against a record store deleted before each test, saving
 * through saveObject and reading through loadObject and the raw RecordStore API.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class SaveManagerTest {

	@Before
	public void setUp() {
		// Without the delete, records left by earlier tests would change recordCount and the
		// padding counts.
		Emulator.freshStore();
	}

	@Test
	public void intArrayRecordsRoundTrip() {
		SaveManager save = new SaveManager("save", true);
		assertEquals(0, save.store.recordCount);
		save.saveObject(new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 20, 1 }, "save", 1, true);
		save.saveObject(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, "save", 2, true);
		save.saveObject(new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 20, 1 }, "save", 3, true);
		// Rewrites record 1; the count of 3 checked afterwards shows a rewrite adds no record.
		save.saveObject(new int[] { 1, 1, 1, 0, 0, 0, 0, 0, 60, 3 }, "save", 1, true);

		assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0, 0, 0, 60, 3 }, (int[]) save.loadObject("save", "save", 1, true));
		assertEquals(9, ((int[]) save.loadObject("save", "save", 2, true)).length);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 20, 1 }, (int[]) save.loadObject("save", "save", 3, true));
		assertEquals(3, new SaveManager("save", true).store.recordCount);
	}

	@Test
	public void recordPastTheEndIsPaddedWithOneByteRecords() throws Exception {
		SaveManager save = new SaveManager("save", true);
		save.saveObject(new int[] { 7 }, "save", 1, true);
		// Only record 1 exists, so reaching record 4 adds records 2 and 3 as one-byte fillers.
		save.saveObject(new int[] { 9, 8 }, "save", 4, true);

		RecordStore rs = RecordStore.openRecordStore("save", false);
		assertEquals(4, rs.getNumRecords());
		assertEquals(1, rs.getRecord(2).length);
		assertEquals(1, rs.getRecord(3).length);
		rs.closeRecordStore();
		assertArrayEquals(new int[] { 9, 8 }, (int[]) save.loadObject("save", "save", 4, true));
		// A one-byte filler reads back as null rather than an array.
		assertNull(save.loadObject("save", "save", 2, true));
	}
}
