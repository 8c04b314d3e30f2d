import javax.microedition.lcdui.Graphics;

/**
 * The 游戏设置 panel: volume, NPC chatter and hand sort, kept in GameResources.scratchCounts.
 * Row 0 is the volume (0, 11, 22, 33), row 1 the chatter (0 lets the NPCs talk), row 2 the sort.
 */
public final class BattleScene {
    private static final String[] labels = {"音量", "NPC聊天", "手牌排序"};
    private static final String[] volumeNames = {"静音", "小", "中", "大"};
    private static final String[] sortNames = {"按大小", "按张数"};
    private int[] saved = new int[3];
    private int row;

    public BattleScene() {
        System.arraycopy(GameResources.scratchCounts, 0, saved, 0, 3);
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(GameResources.smallFont);
        GameResources.drawMainPanel(graphics);
        GameResources.drawOutlinedText(graphics, 0, 0xffffff, 0x005dbc, "游戏设置",
                240 - GameResources.smallFont.stringWidth("游戏设置") >> 1, 68, 0);
        int[] values = GameResources.scratchCounts;
        String[] texts = {volumeNames[values[0] / 11], values[1] == 0 ? "开" : "关", sortNames[values[2]]};
        int height = GameResources.smallFont.getHeight() + 8;
        for (int i = 0; i < 3; i++) {
            // Rows are 40 px apart inside the framed box; the current row sits on a highlight bar.
            int y = 105 + i * 40;
            if (i == row) {
                GameResources.drawHighlightBar(graphics, 50, y, 140, height);
                texts[i] = "< " + texts[i] + " >";
            }
            graphics.setColor(0);
            graphics.drawString(labels[i], 56, y + 4, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0, 97, 228);
            graphics.drawString(texts[i], 184, y + 4, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public final void moveUp() {
        row = (row + 2) % 3;
    }

    public final void moveDown() {
        row = (row + 1) % 3;
    }

    public final void moveLeft() {
        if (row == 0) {
            GameResources.scratchCounts[0] = Math.max(0, GameResources.scratchCounts[0] - 11);
            SoundManager.setVolume(GameResources.scratchCounts[0]);
        } else {
            toggle();
        }
    }

    public final void moveRight(int steps) {
        if (row == 0) {
            GameResources.scratchCounts[0] = Math.min(33, GameResources.scratchCounts[0] + 11 * steps);
            SoundManager.setVolume(GameResources.scratchCounts[0]);
        } else {
            toggle();
        }
    }

    /**
     * The volume row switches between mute and full, as SoundMenu's 33 or 0.
     */
    public final void toggle() {
        if (row == 0) {
            GameResources.scratchCounts[0] = GameResources.scratchCounts[0] > 0 ? 0 : 33;
            SoundManager.setVolume(GameResources.scratchCounts[0]);
        } else {
            GameResources.scratchCounts[row] = 1 - GameResources.scratchCounts[row];
        }
    }

    public final int getState() {
        return row;
    }

    public final void setCursor(int index) {
        row = index;
    }

    /**
     * Puts back the values the panel opened with.
     */
    public final void cancel() {
        System.arraycopy(saved, 0, GameResources.scratchCounts, 0, 3);
        SoundManager.setVolume(GameResources.scratchCounts[0]);
    }

    /**
     * Keeps the values as they are, so a later cancel() no longer undoes them. Nothing in the
     * game stores settings.
     */
    public final void save() {
        System.arraycopy(GameResources.scratchCounts, 0, saved, 0, 3);
    }

    public final void release() {
        saved = null;
    }
}
