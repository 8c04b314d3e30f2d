/*
 * Builds one opponent from an id from 0 through 7. The constructor loads normal, joy and rue
 * portraits from id-numbered resource paths. A switch then fills in a name, copies of four shared
 * phrase lists, starting and maximum hit points and eighteen public integer attributes. Game code
 * later adjusts hit points, the round score, the multiplier and the bomb count, and picks the face
 * for paint through setState. An id outside 0..7 keeps whatever images loaded but leaves the name
 * and phrase arrays null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NpcCharacter {
    /**
     * These eighteen attributes are written only by the constructor in this class and read
     * directly by callers. Their values differ per id and stay fixed unless a caller writes the
     * fields.
     */
    public int strength;
    public int agility;
    public int intellect;
    public int wisdom;
    public int charm;
    public int luck;
    public int vitality;
    public int spirit;
    public int courage;
    public int patience;
    public int stamina;
    public int dexterity;
    public int endurance;
    public int willpower;
    public int perception;
    public int resilience;
    public int fortune;
    public int grace;
    /**
     * Face selector read by paint and written by setState; it starts at 0 and reset puts it back
     * to 0.
     */
    private int expression;
    /**
     * Starts at 1 rather than 0, and reset restores 1; setMultiplier can change it between resets.
     */
    private int multiplier = 1;
    private int roundScore;
    private Image joyImage = null;
    private Image rueImage = null;
    /**
     * Counts calls to incrementBombCount since the last reset.
     */
    private int bombCount;
    private Image normalImage = null;
    private String name;
    /**
     * Each phrase array is a separate copy of a GameResources array, filled by the constructor; it
     * stays null for an id that has no case.
     */
    private String[] idlePhrases;
    private String[] strongPlayPhrases;
    private String[] playPhrases;
    private String[] passPhrases;
    /**
     * For every id from 0 to 7, currentHp starts 100 below maxHp. Neither hit point setter keeps
     * it inside 0..maxHp.
     */
    private int currentHp;
    private int maxHp;
    /**
     * Holds the constructor argument as given, even when no case matched it.
     */
    private int npcId;

    public NpcCharacter(int id) {
        this.npcId = id;

        // The three loads run in order, so a missing joy portrait also leaves the rue portrait
        // unloaded. The exception is swallowed, and the switch below still runs.
        try {
            this.normalImage = Image.createImage("/Npc/" + id + ".png");
            this.joyImage = Image.createImage("/NpcJoy/" + id + ".png");
            this.rueImage = Image.createImage("/NpcRue/" + id + ".png");
        } catch (Exception ex) {
        }

        // Each case ends with return, so at most one profile is applied, and default does nothing.
        switch (id) {
            case 0:
                this.name = "金贵";
                // Copying into a new array means later writes to this NPC's phrase array do not
                // reach the shared GameResources array or other NPCs built from it; the strings
                // themselves are shared.
                this.idlePhrases = new String[GameResources.goldIdleQuips.length];
                System.arraycopy(GameResources.goldIdleQuips, 0, this.idlePhrases, 0, GameResources.goldIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.goldStrongPlayQuips.length];
                System.arraycopy(GameResources.goldStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.goldStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.goldPlayQuips.length];
                System.arraycopy(GameResources.goldPlayQuips, 0, this.playPhrases, 0, GameResources.goldPlayQuips.length);
                this.passPhrases = new String[GameResources.goldPassQuips.length];
                System.arraycopy(GameResources.goldPassQuips, 0, this.passPhrases, 0, GameResources.goldPassQuips.length);
                // Ids 0 and 1 both get a maximum of 400 and a current value of 300. From id 2 on,
                // the maximum rises by 100 per id, up to 1000 for id 7.
                this.maxHp = 400;
                this.currentHp = 300;
                // Id 0 and id 1 receive identical attribute values, so only the name and phrase
                // lists tell them apart.
                this.strength = 65;
                this.agility = 40;
                this.intellect = 70;
                this.wisdom = 40;
                this.charm = 60;
                this.luck = 60;
                this.vitality = 35;
                this.spirit = 30;
                this.courage = 40;
                this.patience = 30;
                this.stamina = 40;
                this.dexterity = 40;
                this.endurance = 50;
                this.willpower = 90;
                this.perception = 45;
                this.resilience = 40;
                this.fortune = 50;
                this.grace = 60;
                return;
            case 1:
                this.name = "妮妮";
                this.idlePhrases = new String[GameResources.girlIdleQuips.length];
                System.arraycopy(GameResources.girlIdleQuips, 0, this.idlePhrases, 0, GameResources.girlIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.girlStrongPlayQuips.length];
                System.arraycopy(GameResources.girlStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.girlStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.girlPlayQuips.length];
                System.arraycopy(GameResources.girlPlayQuips, 0, this.playPhrases, 0, GameResources.girlPlayQuips.length);
                this.passPhrases = new String[GameResources.girlPassQuips.length];
                System.arraycopy(GameResources.girlPassQuips, 0, this.passPhrases, 0, GameResources.girlPassQuips.length);
                this.maxHp = 400;
                this.currentHp = 300;
                // These are the same numbers as id 0; grace is assigned before fortune here, which
                // changes no value.
                this.strength = 65;
                this.agility = 40;
                this.intellect = 70;
                this.wisdom = 40;
                this.charm = 60;
                this.luck = 60;
                this.vitality = 35;
                this.spirit = 30;
                this.courage = 40;
                this.patience = 30;
                this.stamina = 40;
                this.dexterity = 40;
                this.endurance = 50;
                this.willpower = 90;
                this.perception = 45;
                this.resilience = 40;
                this.grace = 60;
                this.fortune = 50;
                return;
            case 2:
                this.name = "芬达奇";
                this.idlePhrases = new String[GameResources.artistIdleQuips.length];
                System.arraycopy(GameResources.artistIdleQuips, 0, this.idlePhrases, 0, GameResources.artistIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.artistStrongPlayQuips.length];
                System.arraycopy(GameResources.artistStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.artistStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.artistPlayQuips.length];
                System.arraycopy(GameResources.artistPlayQuips, 0, this.playPhrases, 0, GameResources.artistPlayQuips.length);
                this.passPhrases = new String[GameResources.artistPassQuips.length];
                System.arraycopy(GameResources.artistPassQuips, 0, this.passPhrases, 0, GameResources.artistPassQuips.length);
                // Id 2 has a maximum of 500 and a current value of 400. Compared with ids 0 and 1,
                // agility, vitality and resilience rise and luck drops from 60 to 45.
                this.maxHp = 500;
                this.currentHp = 400;
                this.strength = 65;
                this.agility = 70;
                this.intellect = 70;
                this.wisdom = 60;
                this.charm = 65;
                this.luck = 45;
                this.vitality = 65;
                this.spirit = 30;
                this.courage = 60;
                this.patience = 40;
                this.stamina = 50;
                this.dexterity = 60;
                this.endurance = 30;
                this.willpower = 80;
                this.perception = 60;
                this.resilience = 60;
                this.fortune = 50;
                this.grace = 55;
                return;
            case 3:
                this.name = "包小小";
                this.idlePhrases = new String[GameResources.lawyerIdleQuips.length];
                System.arraycopy(GameResources.lawyerIdleQuips, 0, this.idlePhrases, 0, GameResources.lawyerIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.lawyerStrongPlayQuips.length];
                System.arraycopy(GameResources.lawyerStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.lawyerStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.lawyerPlayQuips.length];
                System.arraycopy(GameResources.lawyerPlayQuips, 0, this.playPhrases, 0, GameResources.lawyerPlayQuips.length);
                this.passPhrases = new String[GameResources.lawyerPassQuips.length];
                System.arraycopy(GameResources.lawyerPassQuips, 0, this.passPhrases, 0, GameResources.lawyerPassQuips.length);
                // Id 3 has a maximum of 600 and a current value of 500. Agility and intellect both
                // reach 80, and endurance drops to 20, its lowest value across ids, which ids 5
                // and 6 share.
                this.maxHp = 600;
                this.currentHp = 500;
                this.strength = 70;
                this.agility = 80;
                this.intellect = 80;
                this.wisdom = 77;
                this.charm = 60;
                this.luck = 30;
                this.vitality = 35;
                this.spirit = 40;
                this.courage = 70;
                this.patience = 50;
                this.stamina = 60;
                this.dexterity = 70;
                this.endurance = 20;
                this.willpower = 75;
                this.perception = 70;
                this.resilience = 75;
                this.fortune = 60;
                this.grace = 50;
                return;
            case 4:
                this.name = "玛丽莲";
                this.idlePhrases = new String[GameResources.singerIdleQuips.length];
                System.arraycopy(GameResources.singerIdleQuips, 0, this.idlePhrases, 0, GameResources.singerIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.singerStrongPlayQuips.length];
                System.arraycopy(GameResources.singerStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.singerStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.singerPlayQuips.length];
                System.arraycopy(GameResources.singerPlayQuips, 0, this.playPhrases, 0, GameResources.singerPlayQuips.length);
                this.passPhrases = new String[GameResources.singerPassQuips.length];
                System.arraycopy(GameResources.singerPassQuips, 0, this.passPhrases, 0, GameResources.singerPassQuips.length);
                // Id 4 has a maximum of 700 and a current value of 600. Perception 80 and
                // resilience 90 continue the rise these attributes show from id 0 upward:
                // perception runs 45, 45, 60, 70, 80 and resilience 40, 40, 60, 75, 90.
                this.maxHp = 700;
                this.currentHp = 600;
                this.strength = 70;
                this.agility = 80;
                this.intellect = 80;
                this.wisdom = 80;
                this.charm = 70;
                this.luck = 40;
                this.vitality = 50;
                this.spirit = 50;
                this.courage = 70;
                this.patience = 60;
                this.stamina = 70;
                this.dexterity = 60;
                this.endurance = 30;
                this.willpower = 60;
                this.perception = 80;
                this.resilience = 90;
                this.fortune = 40;
                this.grace = 40;
                return;
            case 5:
                this.name = "尼拉斯";
                this.idlePhrases = new String[GameResources.smugglerIdleQuips.length];
                System.arraycopy(GameResources.smugglerIdleQuips, 0, this.idlePhrases, 0, GameResources.smugglerIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.smugglerStrongPlayQuips.length];
                System.arraycopy(GameResources.smugglerStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.smugglerStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.smugglerPlayQuips.length];
                System.arraycopy(GameResources.smugglerPlayQuips, 0, this.playPhrases, 0, GameResources.smugglerPlayQuips.length);
                this.passPhrases = new String[GameResources.smugglerPassQuips.length];
                System.arraycopy(GameResources.smugglerPassQuips, 0, this.passPhrases, 0, GameResources.smugglerPassQuips.length);
                // Id 5 has a maximum of 800 and a current value of 700. Perception reaches 100 and
                // stays there for ids 6 and 7, intellect reaches 90 as in ids 6 and 7, and fortune
                // falls to 20.
                this.maxHp = 800;
                this.currentHp = 700;
                this.strength = 70;
                this.agility = 80;
                this.intellect = 90;
                this.wisdom = 80;
                this.charm = 60;
                this.luck = 30;
                this.vitality = 30;
                this.spirit = 60;
                this.courage = 80;
                this.patience = 40;
                this.stamina = 70;
                this.dexterity = 70;
                this.endurance = 20;
                this.willpower = 60;
                this.perception = 100;
                this.resilience = 90;
                this.fortune = 20;
                this.grace = 20;
                return;
            case 6:
                this.name = "雪莉";
                this.idlePhrases = new String[GameResources.conmanIdleQuips.length];
                System.arraycopy(GameResources.conmanIdleQuips, 0, this.idlePhrases, 0, GameResources.conmanIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.conmanStrongPlayQuips.length];
                System.arraycopy(GameResources.conmanStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.conmanStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.conmanPlayQuips.length];
                System.arraycopy(GameResources.conmanPlayQuips, 0, this.playPhrases, 0, GameResources.conmanPlayQuips.length);
                this.passPhrases = new String[GameResources.conmanPassQuips.length];
                System.arraycopy(GameResources.conmanPassQuips, 0, this.passPhrases, 0, GameResources.conmanPassQuips.length);
                // Id 6 has a maximum of 900 and a current value of 800. Resilience also reaches
                // 100, and fortune falls to 10; id 7 repeats both values.
                this.maxHp = 900;
                this.currentHp = 800;
                this.strength = 60;
                this.agility = 80;
                this.intellect = 90;
                this.wisdom = 80;
                this.charm = 75;
                this.luck = 35;
                this.vitality = 35;
                this.spirit = 50;
                this.courage = 60;
                this.patience = 55;
                this.stamina = 70;
                this.dexterity = 70;
                this.endurance = 20;
                this.willpower = 80;
                this.perception = 100;
                this.resilience = 100;
                this.fortune = 10;
                this.grace = 20;
                return;
            case 7:
                this.name = "牌仙";
                this.idlePhrases = new String[GameResources.fairyIdleQuips.length];
                System.arraycopy(GameResources.fairyIdleQuips, 0, this.idlePhrases, 0, GameResources.fairyIdleQuips.length);
                this.strongPlayPhrases = new String[GameResources.fairyStrongPlayQuips.length];
                System.arraycopy(GameResources.fairyStrongPlayQuips, 0, this.strongPlayPhrases, 0, GameResources.fairyStrongPlayQuips.length);
                this.playPhrases = new String[GameResources.fairyPlayQuips.length];
                System.arraycopy(GameResources.fairyPlayQuips, 0, this.playPhrases, 0, GameResources.fairyPlayQuips.length);
                this.passPhrases = new String[GameResources.fairyPassQuips.length];
                System.arraycopy(GameResources.fairyPassQuips, 0, this.passPhrases, 0, GameResources.fairyPassQuips.length);
                // Id 7 has the largest hit point values: a maximum of 1000 and a current value of
                // 900.
                this.maxHp = 1000;
                this.currentHp = 900;
                this.strength = 60;
                this.agility = 7;
                this.intellect = 90;
                this.wisdom = 80;
                this.charm = 70;
                this.luck = 30;
                this.vitality = 30;
                this.spirit = 40;
                this.courage = 50;
                this.patience = 50;
                this.stamina = 70;
                this.dexterity = 40;
                this.endurance = 40;
                this.willpower = 80;
                this.perception = 100;
                this.resilience = 100;
                this.fortune = 10;
                this.grace = 25;
                return;
            // An unmatched id leaves the name, phrase arrays, both hit point values and all
            // attributes at their defaults of null or 0.
            default:
        }
    }

    /**
     * Expression 0 draws the normal face, 1 the joy face and 2 the rue face. Any other expression draws
     * nothing.
     */
    public final void paint(Graphics graphics, int x, int y) {
        switch (expression) {
            case 0:
                graphics.drawImage(normalImage, x, y, 0);
                return;
            case 1:
                graphics.drawImage(joyImage, x, y, 0);
                return;
            case 2:
                graphics.drawImage(rueImage, x, y, 0);
                return;
            default:
        }
    }

    /**
     * Returns null for an id that had no case.
     */
    public final String getName() {
        return name;
    }

    public final int getCurrentHp() {
        return currentHp;
    }

    /**
     * No bounds are applied: adding 200 to 300 with a maximum of 400 gives 500, and a large
     * negative amount takes the value below zero.
     */
    public final void addCurrentHp(int amount) {
        currentHp += amount;
    }

    public final void setCurrentHp(int value) {
        currentHp = value;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    /**
     * Changes only the maximum; currentHp is not adjusted to match.
     */
    public final void addMaxHp(int amount) {
        maxHp += amount;
    }

    /**
     * The amount is ignored, and the bomb count always rises by exactly 1.
     */
    public final void incrementBombCount(int amount) {
        bombCount++;
    }

    public final int getBombCount() {
        return bombCount;
    }

    public final int getRoundScore() {
        return roundScore;
    }

    /**
     * Returns the stored value, so a caller can store and use it in one expression; for example,
     * total += npc.setRoundScore(50) adds 50.
     */
    public final int setRoundScore(int value) {
        roundScore = value;
        return value;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    /**
     * This returns the stored value, as setRoundScore does.
     */
    public final int setMultiplier(int value) {
        multiplier = value;
        return value;
    }

    /**
     * Only multiplier, bomb count and expression are reset. Hit points, maximum and round score keep their
     * values.
     */
    public final void reset() {
        multiplier = 1;
        bombCount = 0;
        expression = 0;
    }

    /**
     * Each count gives the valid index range for the matching phrase getter. These counts throw
     * NullPointerException when the id had no case and the arrays stayed null.
     */
    public final int getIdlePhraseCount() {
        return idlePhrases.length;
    }

    public final int getStrongPlayPhraseCount() {
        return strongPlayPhrases.length;
    }

    public final int getPlayPhraseCount() {
        return playPhrases.length;
    }

    public final int getPassPhraseCount() {
        return passPhrases.length;
    }

    /**
     * The index is not range-checked. Values outside 0..getIdlePhraseCount()-1 throw
     * ArrayIndexOutOfBoundsException, and the same holds for the other phrase getters.
     */
    public final String getIdlePhrase(int index) {
        return idlePhrases[index];
    }

    public final String getStrongPlayPhrase(int index) {
        return strongPlayPhrases[index];
    }

    public final String getPlayPhrase(int index) {
        return playPhrases[index];
    }

    public final String getPassPhrase(int index) {
        return passPhrases[index];
    }

    public final int getNpcId() {
        return npcId;
    }

    /**
     * Stores the face selector that paint switches on; reset returns it to 0.
     */
    public final void setState(int value) {
        expression = value;
    }
}
