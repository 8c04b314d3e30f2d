import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An opponent with three expression images, four phrase sets, hit points and eighteen stats, all
 * fixed by its id.
 */
public final class NpcCharacter {
    /**
     * These stats are public and set only by the constructor. Ids outside 0..7 leave every stat at
     * 0.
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
    private int state;
    private int phase = 1;
    private int facing;
    private Image joyImage = null;
    private Image rueImage = null;
    private int counter;
    private Image normalImage = null;
    private String name;
    private String[] phrasesA;
    private String[] phrasesB;
    private String[] phrasesC;
    private String[] phrasesD;
    private int currentHp;
    private int maxHp;
    private int npcId;

    /**
     * npcId is stored before loading, so getNpcId works even if the images fail to load.
     */
    public NpcCharacter(int id) {
        int npc = id;
        NpcCharacter self = this;
        self.npcId = npc;

        // A load failure is swallowed without logging. Any image not loaded stays null and is
        // later passed to drawImage in paint.
        try {
            self.normalImage = Image.createImage("/Npc/" + npc + ".png");
            self.joyImage = Image.createImage("/NpcJoy/" + npc + ".png");
            self.rueImage = Image.createImage("/NpcRue/" + npc + ".png");
        } catch (Exception ex) {
        }

        // Each case copies the shared GameResources arrays into new arrays owned by this instance.
        // Only the array is new, and the strings themselves are shared.
        switch (npc) {
            case 0:
                self.name = "金贵";
                self.phrasesA = new String[GameResources.quipSetB.length];
                System.arraycopy(GameResources.quipSetB, 0, self.phrasesA, 0, GameResources.quipSetB.length);
                self.phrasesB = new String[GameResources.quipSetC.length];
                System.arraycopy(GameResources.quipSetC, 0, self.phrasesB, 0, GameResources.quipSetC.length);
                self.phrasesC = new String[GameResources.quipSetD.length];
                System.arraycopy(GameResources.quipSetD, 0, self.phrasesC, 0, GameResources.quipSetD.length);
                self.phrasesD = new String[GameResources.quipSetE.length];
                System.arraycopy(GameResources.quipSetE, 0, self.phrasesD, 0, GameResources.quipSetE.length);
                // Every id starts 100 hit points below its maximum. For example, id 0 starts at
                // 300 of 400, and id 7 at 900 of 1000.
                self.maxHp = 400;
                self.currentHp = 300;
                self.strength = 65;
                self.agility = 40;
                self.intellect = 70;
                self.wisdom = 40;
                self.charm = 60;
                self.luck = 60;
                self.vitality = 35;
                self.spirit = 30;
                self.courage = 40;
                self.patience = 30;
                self.stamina = 40;
                self.dexterity = 40;
                self.endurance = 50;
                self.willpower = 90;
                self.perception = 45;
                self.resilience = 40;
                self.fortune = 50;
                self.grace = 60;
                return;
            case 1:
                self.name = "妮妮";
                self.phrasesA = new String[GameResources.quipSetF.length];
                System.arraycopy(GameResources.quipSetF, 0, self.phrasesA, 0, GameResources.quipSetF.length);
                self.phrasesB = new String[GameResources.quipSetG.length];
                System.arraycopy(GameResources.quipSetG, 0, self.phrasesB, 0, GameResources.quipSetG.length);
                self.phrasesC = new String[GameResources.quipSetH.length];
                System.arraycopy(GameResources.quipSetH, 0, self.phrasesC, 0, GameResources.quipSetH.length);
                self.phrasesD = new String[GameResources.quipSetI.length];
                System.arraycopy(GameResources.quipSetI, 0, self.phrasesD, 0, GameResources.quipSetI.length);
                // Ids 0 and 1 have identical hit points and stats and differ only in name, phrases
                // and images.
                self.maxHp = 400;
                self.currentHp = 300;
                self.strength = 65;
                self.agility = 40;
                self.intellect = 70;
                self.wisdom = 40;
                self.charm = 60;
                self.luck = 60;
                self.vitality = 35;
                self.spirit = 30;
                self.courage = 40;
                self.patience = 30;
                self.stamina = 40;
                self.dexterity = 40;
                self.endurance = 50;
                self.willpower = 90;
                self.perception = 45;
                self.resilience = 40;
                self.grace = 60;
                self.fortune = 50;
                return;
            case 2:
                self.name = "芬达奇";
                self.phrasesA = new String[GameResources.quipSetJ.length];
                System.arraycopy(GameResources.quipSetJ, 0, self.phrasesA, 0, GameResources.quipSetJ.length);
                self.phrasesB = new String[GameResources.quipSetK.length];
                System.arraycopy(GameResources.quipSetK, 0, self.phrasesB, 0, GameResources.quipSetK.length);
                self.phrasesC = new String[GameResources.quipSetL.length];
                System.arraycopy(GameResources.quipSetL, 0, self.phrasesC, 0, GameResources.quipSetL.length);
                self.phrasesD = new String[GameResources.quipSetM.length];
                System.arraycopy(GameResources.quipSetM, 0, self.phrasesD, 0, GameResources.quipSetM.length);
                // From id 2 on, the maximum grows by 100 per id: 500, 600, 700, 800, 900, 1000.
                self.maxHp = 500;
                self.currentHp = 400;
                self.strength = 65;
                self.agility = 70;
                self.intellect = 70;
                self.wisdom = 60;
                self.charm = 65;
                self.luck = 45;
                self.vitality = 65;
                self.spirit = 30;
                self.courage = 60;
                self.patience = 40;
                self.stamina = 50;
                self.dexterity = 60;
                self.endurance = 30;
                self.willpower = 80;
                self.perception = 60;
                self.resilience = 60;
                self.fortune = 50;
                self.grace = 55;
                return;
            case 3:
                self.name = "包小小";
                self.phrasesA = new String[GameResources.quipSetR.length];
                System.arraycopy(GameResources.quipSetR, 0, self.phrasesA, 0, GameResources.quipSetR.length);
                self.phrasesB = new String[GameResources.quipSetS.length];
                System.arraycopy(GameResources.quipSetS, 0, self.phrasesB, 0, GameResources.quipSetS.length);
                self.phrasesC = new String[GameResources.quipSetT.length];
                System.arraycopy(GameResources.quipSetT, 0, self.phrasesC, 0, GameResources.quipSetT.length);
                self.phrasesD = new String[GameResources.quipSetU.length];
                System.arraycopy(GameResources.quipSetU, 0, self.phrasesD, 0, GameResources.quipSetU.length);
                self.maxHp = 600;
                self.currentHp = 500;
                self.strength = 70;
                self.agility = 80;
                self.intellect = 80;
                self.wisdom = 77;
                self.charm = 60;
                self.luck = 30;
                self.vitality = 35;
                self.spirit = 40;
                self.courage = 70;
                self.patience = 50;
                self.stamina = 60;
                self.dexterity = 70;
                self.endurance = 20;
                self.willpower = 75;
                self.perception = 70;
                self.resilience = 75;
                self.fortune = 60;
                self.grace = 50;
                return;
            case 4:
                self.name = "玛丽莲";
                self.phrasesA = new String[GameResources.quipSetN.length];
                System.arraycopy(GameResources.quipSetN, 0, self.phrasesA, 0, GameResources.quipSetN.length);
                self.phrasesB = new String[GameResources.quipSetO.length];
                System.arraycopy(GameResources.quipSetO, 0, self.phrasesB, 0, GameResources.quipSetO.length);
                self.phrasesC = new String[GameResources.quipSetP.length];
                System.arraycopy(GameResources.quipSetP, 0, self.phrasesC, 0, GameResources.quipSetP.length);
                self.phrasesD = new String[GameResources.quipSetQ.length];
                System.arraycopy(GameResources.quipSetQ, 0, self.phrasesD, 0, GameResources.quipSetQ.length);
                self.maxHp = 700;
                self.currentHp = 600;
                self.strength = 70;
                self.agility = 80;
                self.intellect = 80;
                self.wisdom = 80;
                self.charm = 70;
                self.luck = 40;
                self.vitality = 50;
                self.spirit = 50;
                self.courage = 70;
                self.patience = 60;
                self.stamina = 70;
                self.dexterity = 60;
                self.endurance = 30;
                self.willpower = 60;
                self.perception = 80;
                self.resilience = 90;
                self.fortune = 40;
                self.grace = 40;
                return;
            case 5:
                self.name = "尼拉斯";
                self.phrasesA = new String[GameResources.quipSetV.length];
                System.arraycopy(GameResources.quipSetV, 0, self.phrasesA, 0, GameResources.quipSetV.length);
                self.phrasesB = new String[GameResources.quipSetW.length];
                System.arraycopy(GameResources.quipSetW, 0, self.phrasesB, 0, GameResources.quipSetW.length);
                self.phrasesC = new String[GameResources.quipSetX.length];
                System.arraycopy(GameResources.quipSetX, 0, self.phrasesC, 0, GameResources.quipSetX.length);
                self.phrasesD = new String[GameResources.quipSetY.length];
                System.arraycopy(GameResources.quipSetY, 0, self.phrasesD, 0, GameResources.quipSetY.length);
                self.maxHp = 800;
                self.currentHp = 700;
                self.strength = 70;
                self.agility = 80;
                self.intellect = 90;
                self.wisdom = 80;
                self.charm = 60;
                self.luck = 30;
                self.vitality = 30;
                self.spirit = 60;
                self.courage = 80;
                self.patience = 40;
                self.stamina = 70;
                self.dexterity = 70;
                self.endurance = 20;
                self.willpower = 60;
                self.perception = 100;
                self.resilience = 90;
                self.fortune = 20;
                self.grace = 20;
                return;
            case 6:
                self.name = "雪莉";
                self.phrasesA = new String[GameResources.quipSetZ.length];
                System.arraycopy(GameResources.quipSetZ, 0, self.phrasesA, 0, GameResources.quipSetZ.length);
                self.phrasesB = new String[GameResources.quipSetBa.length];
                System.arraycopy(GameResources.quipSetBa, 0, self.phrasesB, 0, GameResources.quipSetBa.length);
                self.phrasesC = new String[GameResources.quipSetBb.length];
                System.arraycopy(GameResources.quipSetBb, 0, self.phrasesC, 0, GameResources.quipSetBb.length);
                self.phrasesD = new String[GameResources.quipSetBc.length];
                System.arraycopy(GameResources.quipSetBc, 0, self.phrasesD, 0, GameResources.quipSetBc.length);
                self.maxHp = 900;
                self.currentHp = 800;
                self.strength = 60;
                self.agility = 80;
                self.intellect = 90;
                self.wisdom = 80;
                self.charm = 75;
                self.luck = 35;
                self.vitality = 35;
                self.spirit = 50;
                self.courage = 60;
                self.patience = 55;
                self.stamina = 70;
                self.dexterity = 70;
                self.endurance = 20;
                self.willpower = 80;
                self.perception = 100;
                self.resilience = 100;
                self.fortune = 10;
                self.grace = 20;
                return;
            case 7:
                self.name = "牌仙";
                self.phrasesA = new String[GameResources.quipSetBd.length];
                System.arraycopy(GameResources.quipSetBd, 0, self.phrasesA, 0, GameResources.quipSetBd.length);
                self.phrasesB = new String[GameResources.quipSetBe.length];
                System.arraycopy(GameResources.quipSetBe, 0, self.phrasesB, 0, GameResources.quipSetBe.length);
                self.phrasesC = new String[GameResources.quipSetBf.length];
                System.arraycopy(GameResources.quipSetBf, 0, self.phrasesC, 0, GameResources.quipSetBf.length);
                self.phrasesD = new String[GameResources.quipSetBg.length];
                System.arraycopy(GameResources.quipSetBg, 0, self.phrasesD, 0, GameResources.quipSetBg.length);
                self.maxHp = 1000;
                self.currentHp = 900;
                self.strength = 60;
                self.agility = 7;
                self.intellect = 90;
                self.wisdom = 80;
                self.charm = 70;
                self.luck = 30;
                self.vitality = 30;
                self.spirit = 40;
                self.courage = 50;
                self.patience = 50;
                self.stamina = 70;
                self.dexterity = 40;
                self.endurance = 40;
                self.willpower = 80;
                self.perception = 100;
                self.resilience = 100;
                self.fortune = 10;
                self.grace = 25;
                return;
            // For any other id, name and all phrase arrays stay null. The phrase getters would
            // then throw NullPointerException.
            default:
        }
    }

    /**
     * State 0 draws the normal face, 1 the joy face and 2 the rue face. Any other state draws
     * nothing.
     */
    public final void paint(Graphics graphics, int x, int y) {
        switch (state) {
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

    public final String getName() {
        return name;
    }

    public final int getCurrentHp() {
        return currentHp;
    }

    /**
     * There is no clamping, so hit points can go below 0 or above maxHp.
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
     * Raising the maximum leaves current hit points unchanged.
     */
    public final void addMaxHp(int amount) {
        maxHp += amount;
    }

    /**
     * The amount is ignored, and the counter always rises by exactly 1.
     */
    public final void incrementCounter(int amount) {
        counter++;
    }

    public final int getCounter() {
        return counter;
    }

    public final int getFacing() {
        return facing;
    }

    /**
     * This returns the value just stored so the call can be used inside an expression.
     */
    public final int setFacing(int value) {
        facing = value;
        return value;
    }

    public final int getPhase() {
        return phase;
    }

    /**
     * This returns the stored value, as setFacing does.
     */
    public final int setPhase(int value) {
        phase = value;
        return value;
    }

    /**
     * Only phase, counter and expression are reset. Hit points, maximum and facing keep their
     * values.
     */
    public final void reset() {
        phase = 1;
        counter = 0;
        state = 0;
    }

    public final int getPhrasesACount() {
        return phrasesA.length;
    }

    public final int getPhrasesBCount() {
        return phrasesB.length;
    }

    public final int getPhrasesCCount() {
        return phrasesC.length;
    }

    public final int getPhrasesDCount() {
        return phrasesD.length;
    }

    /**
     * The index is not range-checked. Values outside 0..getPhrasesACount()-1 throw
     * ArrayIndexOutOfBoundsException, and the same holds for the B, C and D getters.
     */
    public final String getPhraseA(int index) {
        return phrasesA[index];
    }

    public final String getPhraseB(int index) {
        return phrasesB[index];
    }

    public final String getPhraseC(int index) {
        return phrasesC[index];
    }

    public final String getPhraseD(int index) {
        return phrasesD[index];
    }

    public final int getNpcId() {
        return npcId;
    }

    /**
     * Only 0, 1 and 2 give a visible face in paint.
     */
    public final void setState(int value) {
        state = value;
    }
}
