/*
 * Writes and reads tagged values in one record store through a RecordStoreHandle, opening the
 * store around each call and closing it afterwards. A record holds the identifier as UTF, an int
 * tag and the payload: tag 0 for int[], 1 for byte[] and 2 for a UTF-8 String. This is the layout
 * RecordStoreHandle.readRecord parses. A value is placed by identifier when recordID is 0 and at
 * that fixed record ID otherwise.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveManager {

    public RecordStoreHandle store;

    public SaveManager(String recordStoreName, boolean writable) {
        try {
            store = new RecordStoreHandle(recordStoreName, writable);
        } catch(Throwable t) {

        }
    }

    public final void saveObject(Object object, String identifier, int recordID, boolean writable) {
        // Opening with true creates the store if needed. A null object or a negative recordID
        // writes nothing, but the store is still opened and closed.
        this.store.open(true);
        if(object != null && recordID >= 0) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream dataOut = null;
            if(identifier == null) {
                identifier = "null";
            }

            try {
                int targetRecord = -1;
                int total;
                // An empty store starts at record 1; a nonzero recordID overrides this below.
                if((total = store.recordStore.getNumRecords()) == 0) {
                    targetRecord = 1;
                } else if(recordID == 0) {
                    // recordID 0 overwrites the first record with this identifier, or appends a
                    // new record when none matches.
                    for(int r = 1; r < total + 1; r++) {
                        byte[] data = store.recordStore.getRecord(r);
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

                        try {
                            if(in.readUTF().equals(identifier)) {
                                targetRecord = r;
                                break;
                            }
                        } catch (Throwable t) {
                        }

                        in.close();
                    }

                    if(targetRecord == -1) {
                        targetRecord = total + 1;
                    }
                }

                if(recordID != 0) {
                    if(recordID >= total + 1) {
                        // A recordID past the end is reached by appending 1-byte filler records.
                        // With 2 records and recordID 5, fillers become 3 and 4 and the value is
                        // appended as 5, provided IDs run consecutively.
                        for(int b = total + 1; b < recordID; b++) {
                            store.recordStore.addRecord(new byte[1], 0, 1);
                        }

                        targetRecord = recordID;
                        total = store.recordStore.getNumRecords();
                    } else {
                        targetRecord = recordID;
                    }
                }

                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);

                try {
                    dataOut.writeUTF(identifier);
                } catch (IOException e) {

                }

                // Objects of any other type get only the identifier and no tag, so readRecord
                // skips such a record.
                if(object instanceof int[]) {
                    dataOut.writeInt(0);
                    int[] intValues = (int[])object;

                    try {
                        for(int i = 0; i < intValues.length; i++) {
                            dataOut.writeInt(intValues[i]);
                        }
                    } catch (IOException e) {

                    }
                } else if(object instanceof byte[]) {
                    dataOut.writeInt(1);
                    dataOut.write((byte[])object);
                } else if(object instanceof String) {
                    dataOut.writeInt(2);
                    byte[] bytes = ((String)object).getBytes("UTF-8");
                    dataOut.write(bytes);
                }

                // DataOutputStream writes straight through to byteOut, so the bytes are complete
                // before it is closed.
                byte[] serializedData = byteOut.toByteArray();
                dataOut.close();

                // Existing records are overwritten in place; only an append updates recordCount.
                if(targetRecord < total + 1) {
                    store.recordStore.setRecord(targetRecord, serializedData, 0, serializedData.length);
                } else {
                    store.recordStore.addRecord(serializedData, 0, serializedData.length);
                    store.recordCount = store.recordStore.getNumRecords();
                }
            } catch (Throwable ignored) {

            }
        }

        this.store.close();
    }

    /**
     * Returns null when nothing is stored for identifier or recordID, as readRecord does.
     */
    public final Object loadObject(String recordStoreName, String identifier, int recordID, boolean writable) {
        this.store.open(true);
        Object value = this.store.readRecord(identifier, recordID);
        this.store.close();
        return value;
    }

    /**
     * With data this saves it under recordID; with null data it reads that record back.
     */
    public final Object syncRecord(Object data, String identifier, int recordID, boolean writable) {
        if(data == null) {
            return loadObject(identifier, identifier, recordID, writable);
        }

        saveObject(data, identifier, recordID, writable);
        return null;
    }
}
