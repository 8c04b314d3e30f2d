/**
 * Keeps a player's running totals: a points score and an energy value that both start at 400, plus
 * two eight-slot tables, cleared and unlocked, whose slots hold 0 or 1, and a pending value stored
 * as given. Callers read the tables either one index at a time or as the live arrays returned by
 * the getters, so writes through those arrays change this object's state.
 */
public final class GameProgress {
    private int[] stepFlags = new int[3];
    private int[] eventFlags = new int[3];
    private int[] unlocked = new int[8];
    private int[] cleared = new int[8];
    private int fairyUnlockPending = 0;

    private int points = 400;

    private int energy = 400;

    /**
     * Zeroes the cleared, event and step flags; unlocked keeps its default zeros.
     */
    public GameProgress() {
        for (int i = 0; i < cleared.length; i++) {
            cleared[i] = 0;
        }
        for (int i = 0; i < eventFlags.length; i++) {
            eventFlags[i] = 0;
        }
        for (int i = 0; i < stepFlags.length; i++) {
            stepFlags[i] = 0;
        }
    }

    public final void setPoints(int value) {
        points = value;
    }

    public final void addPoints(int amount) {
        points += amount;
    }

    public final int getPoints() {
        return points;
    }

    public final void resetEnergy(int value) {
        // Energy goes back to 400, the same as its starting value.
        energy = 400;
    }

    public final void addEnergy(int amount) {
        energy += amount;
    }

    public final int getEnergy() {
        return energy;
    }

    public final void markCleared(int index, int value) {
        // Sets the slot to 1; an index outside 0..7 throws ArrayIndexOutOfBoundsException.
        cleared[index] = 1;
    }

    public final int isCleared(int index) {
        return cleared[index];
    }

    public final int[] getCleared() {
        return cleared;
    }

    public final int[] getUnlocked() {
        return unlocked;
    }

    public final void markUnlocked(int index, int value) {
        unlocked[index] = 1;
    }

    public final int getHighestUnlocked() {
        // Scans from slot 7 down and stops before slot 0, so slot 0 is never read. With unlocked
        // {1,0,1,0,0,0,0,0} it returns 2, and with only slot 0 set, or nothing set, it returns 0.
        for (int i = unlocked.length - 1; i > 0; i--) {
            if (unlocked[i] == 1) {
                return i;
            }
        }
        return 0;
    }

    public final int getFairyUnlockPending() {
        return fairyUnlockPending;
    }

    public final void setFairyUnlockPending(int value) {
        fairyUnlockPending = value;
    }
}
