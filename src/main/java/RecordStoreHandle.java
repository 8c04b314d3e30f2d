/*
 * Opens, closes and reads a named MIDP record store in which each record holds a UTF identifier,
 * an int type tag and a payload. open opens the store lazily and reuses it until close. readRecord
 * needs the store open and looks records up either by record ID or by identifier. SaveManager
 * writes records in the same layout.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreHandle {

    RecordStore recordStore;
    int recordCount;
    private String name;

    /**
     * Opening and closing at once creates the store when create is true. Errors are ignored, so
     * the handle may refer to no store.
     */
    public RecordStoreHandle(String storeName, boolean create) {
        try {
            this.name = storeName;

            open(create);
            close();
        } catch (Throwable t) {

        }
    }

    public final RecordStore open(boolean create) {
        // RMS limits store names to 32 characters, so longer names are refused without calling
        // openRecordStore.
        if(this.name.length() > 32) {
            return null;
        } else {
            try {
                // Only the first open calls openRecordStore, so each open before a close pairs
                // with one closeRecordStore.
                if(recordStore == null) {
                    recordStore = RecordStore.openRecordStore(this.name, create);
                    // recordCount is the number of records at the time of opening.
                    recordCount = recordStore.getNumRecords();
                }

                return recordStore;
            } catch (RecordStoreException e) {
                return null;
            } catch (IllegalArgumentException e){
                return null;
            }
        }
    }

    public final boolean close() {
        try {
            if(recordStore != null) {
                recordStore.closeRecordStore();
            }

            recordStore = null;
            return true;
        } catch (RecordStoreNotOpenException e) {
            return true;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /**
     * Returns an int[], byte[] or String. Returns null when the store is closed, index is
     * negative, nothing matches, or the matching record cannot be read.
     */
    public final Object readRecord(String identifier, int index) {
        if(recordStore != null && index >= 0) {
            DataInputStream dataInput = null;
            if(identifier == null) {
                identifier = "null";
            }

            try {
                int totalRecords;
                if((totalRecords = recordStore.getNumRecords()) == 0) {
                    return null;
                }

                boolean isIndexed = false;
                int startIndex = 1;
                int endIndex = totalRecords + 1;

                // An index from 1 to the record count reads that one record whatever its
                // identifier. Index 0 or a larger index scans from record 1 for the first matching
                // identifier. Record IDs are taken as consecutive from 1.
                if(index > 0 && index < endIndex) {
                    startIndex = index;
                    endIndex = index + 1;
                    isIndexed = true;
                }

                for(int recordId = startIndex; recordId < endIndex; recordId++) {
                    byte[] data = recordStore.getRecord(recordId);
                    dataInput = new DataInputStream(new ByteArrayInputStream(data));

                    try {
                        // Records that fail to parse, such as SaveManager's 1-byte filler records,
                        // are skipped by the catch below, as are records with an unknown tag, and
                        // the scan goes on.
                        if(dataInput.readUTF().equals(identifier) || isIndexed) {
                            switch(dataInput.readInt()) {
                                case 0:
                                    int[] intArray = null;

                                    // read ints until the end of the record
                                    try {
                                        // readInt throws at the end of the record, which ends the
                                        // loop. Trailing bytes fewer than four are dropped, and an
                                        // empty payload returns null.
                                        while(true) {
                                            intArray = appendInt(intArray, dataInput.readInt());
                                        }
                                    } catch (IOException e) {

                                    }

                                    return intArray;

                                case 1:
                                    // The payload runs to the end of the record, so the skipped
                                    // count is its length and it is copied from the tail of data.
                                    // This holds for payloads up to 100000 bytes.
                                    int byteCount = (int) dataInput.skip(100000L);
                                    byte[] byteArray = new byte[byteCount];
                                    System.arraycopy(data, data.length - byteCount, byteArray, 0, byteArray.length);
                                    return byteArray;

                                case 2:
                                    int stringByteCount = (int) dataInput.skip(100000L);
                                    byte[] stringBytes = new byte[stringByteCount];
                                    System.arraycopy(data, data.length - stringByteCount, stringBytes, 0, stringBytes.length);
                                    return new String(stringBytes, "UTF-8");
                            }
                        }
                    } catch (Throwable exception) {

                    }

                    dataInput.close();
                }

                return null;
            } catch (Throwable exception) {
                exception.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Grows the array by one per call, so reading n ints copies about n squared over two values.
     */
    private static int[] appendInt(int[] array, int value) {
        if(array == null) {
            int[] newArray = new int[1];
            newArray[0] = value;
            return newArray;
        } else {
            int[] grown = new int[array.length + 1];

            for(int a = 0; a < array.length; a++) {
                grown[a] = array[a];
            }

            grown[grown.length - 1] = value;
            return grown;
        }
    }
}
