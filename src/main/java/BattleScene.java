import javax.microedition.lcdui.Graphics;

/**
 * The 游戏设置 panel: volume, NPC chatter and hand sort, kept in GameResources.settings.
 * Row 0 is the volume (0, 11, 22, 33), row 1 the chatter (0 lets the NPCs talk), row 2 the sort.
 */
public final class BattleScene {
    private static final String[] labels = {"音量", "NPC聊天", "手牌排序"};
    private static final String[] volumeNames = {"静音", "小", "中", "大"};
    private static final String[] sortNames = {"按大小", "按张数"};
    private int[] saved = new int[3];
    private int row;

    public BattleScene() {
        System.arraycopy(GameResources.settings, 0, saved, 0, 3);
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(GameResources.smallFont);
        GameResources.drawMainPanel(graphics);
        GameResources.drawOutlinedText(graphics, 0, 0xffffff, 0x005dbc, "游戏设置",
                240 - GameResources.smallFont.stringWidth("游戏设置") >> 1, 68, 0);
        int[] values = GameResources.settings;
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
        change(-11);
    }

    /**
     * GameView passes 1 and Dialog passes 0; either way Right raises the volume one step.
     */
    public final void moveRight(int key) {
        change(11);
    }

    /**
     * On the volume row adds step within 0..33; on the chatter and sort rows flips the value.
     */
    private void change(int step) {
        int[] values = GameResources.settings;
        if (row == 0) {
            values[0] = Math.max(0, Math.min(33, values[0] + step));
            SoundManager.setVolume(values[0]);
        } else {
            values[row] = 1 - values[row];
        }
    }

    public final int getRow() {
        return row;
    }

    /**
     * Puts back the values the panel opened with.
     */
    public final void cancel() {
        System.arraycopy(saved, 0, GameResources.settings, 0, 3);
        SoundManager.setVolume(GameResources.settings[0]);
    }

    /**
     * Keeps the values as they are, so a later cancel() no longer undoes them. Nothing in the
     * game stores settings.
     */
    public final void save() {
        System.arraycopy(GameResources.settings, 0, saved, 0, 3);
    }

    public final void release() {
        saved = null;
    }
}
