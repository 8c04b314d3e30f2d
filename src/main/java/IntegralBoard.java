import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the score board in one of two layouts chosen by udType: 1 for a three-row table, 0 for a
 * card-value header. Any other udType draws nothing.
 */
public final class IntegralBoard {

    /**
     * Both arrays must exist before loadImages, which fills them slot by slot.
     */
    public IntegralBoard(final int sType, final NpcCharacter mainChar,
            final NpcCharacter numPlayers) {
        this.sprites = new Image[4];
        this.numPics = new Image[4];
        this.loadImages(sType);
    }

    /**
     * Any load failure is only printed, so every image not yet loaded stays null and fails later
     * when drawn. cardBack is loaded only for udType 0, and sprites[0] only for 0 or 1.
     */
    private void loadImages(final int udType) {
        try {
            this.udType = udType;
            // 加载各类图片。
            this.numPics[0] = Image.createImage("/Number/5.png");
            this.numPics[1] = Image.createImage("/Number/6.png");
            this.numPics[2] = Image.createImage("/Number/0.png");
            this.numPics[3] = Image.createImage("/Number/2.png");
            for (int i = 0; i < this.sprites.length; i++) {
                if (i == 0) {
                    if (this.udType == 0) {
                        this.sprites[0] = Image.createImage("/IntegralGame/ji.png");
                        this.cardBack = Image.createImage("/PlayingCard/13.png");
                    } else if (this.udType == 1) {
                        this.sprites[0] = Image.createImage("/IntegralGame/de.png");
                    }
                } else {
                    // Slots 1 to 3 come from files named by their index. Slot 0 was handled above.
                    this.sprites[i] = Image.createImage("/IntegralGame/" + i + ".png");
                }
            }
        } catch (final Exception e) {
          e.printStackTrace();
        }
    }

    public final void drawBoard(final Graphics g, final NpcCharacter mainChar,
                                final NpcCharacter p1,
                                final NpcCharacter p2,
                                final NpcCharacter p3,
                                final GameProgress gameInfo,
                                final int num,
                                final int mStatus,
                                final int pStatus,
                                final int rType,
                                final int ldNum,
                                final int[] roundTurnalights) {
        // rType 2 shows points and current HP, rType 3 shows energy and max HP. Any other rType
        // shows 0 here and no HP values.
        int pType = 0;
        if (rType == 2) {
            pType = gameInfo.getPoints();
        } else if (rType == 3) {
            pType = gameInfo.getEnergy();
        }
        if (this.udType == 1) {
            g.drawImage(this.sprites[0], 62, 14, 0);
            // Each of the three roundTurnalights slots holds 1 when mainChar should be painted in
            // that row instead of p1, p2 or p3. The array needs at least three entries.
            if (roundTurnalights[0] == 1) {
                mainChar.paint(g, 0, 50);
            } else {
                p1.paint(g, 0, 50);
            }
            if (roundTurnalights[1] == 1) {
                mainChar.paint(g, 0, 50 + 72);
            } else {
                p2.paint(g, 0, 50 + 72);
            }
            if (roundTurnalights[2] == 1) {
                mainChar.paint(g, 0, 50 + 72 + 73);
            } else {
                p3.paint(g, 0, 50 + 72 + 73);
            }
            g.setColor(0xffe86b);
            // Names sit 5 px above their label rows (79, 152, 225), whatever the font height. p1's
            // row alone is drawn in yellow.
            g.drawString(p1.getName(), 66,
                                       79 - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.setColor(0xffffff);
            g.drawString(p2.getName(), 66, 152 - GameResources.smallFont.getHeight() - 5,
                         0);
            g.drawString(p3.getName(), 66, 225 - GameResources.smallFont.getHeight() - 5,
                         0);

            // Each widths is digit count * 10 px, so drawing at 205 - width right-aligns the
            // number to x = 205. For example, 123 gives 30 and starts at 175. Math.abs makes a
            // negative value count only its digits.
            this.p1Num = GameResources.countDigits(Math.abs(p1.getFacing())) * 10;
            this.p2Num = GameResources.countDigits(Math.abs(p2.getFacing())) * 10;
            this.p3Num = GameResources.countDigits(Math.abs(p3.getFacing())) * 10;
            this.ldNum = GameResources.countDigits(Math.abs(pType)) * 10;
            g.drawImage(this.sprites[3], 220, 79, 0);
            g.drawImage(this.sprites[3], 220, 97, 0);
            g.drawImage(this.sprites[3], 220, 151,
                                                         0);
            g.drawImage(this.sprites[3], 220, 170,
                                                         0);
            g.drawImage(this.sprites[3], 220, 224,
                        0);
            g.drawImage(this.sprites[3], 220, 243,
                        0);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 79, 31,
                    13, 0);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 98, 31,
                    13, 1);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 152, 31,
                    13, 2);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 171, 31,
                                                           13, 3);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 225,
                    31, 13, 2);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 244, 31,
                    13, 3);
            GameResources.drawImageClipped(g, this.sprites[2], 3, 270, 20, 20, 0);
            GameResources.drawImageClipped(g, this.sprites[2], 3, 270, 20, 20, 0);
            GameResources.drawImageClipped(g, this.sprites[1], 3 + 20, 270 + 7, 31, 13,
                    4);
            GameResources.drawImageClipped(g, this.numPics[1], 54, 270 + 7, 9, 13, 10);
            GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13, 65, 270 + 7,
                    p1.getCounter() + p2.getCounter() + p3.getCounter(), 10);
            // mStatus 2 takes precedence over pStatus 2, and only one of the two indicators is
            // ever drawn.
            if (mStatus == 2) {
                GameResources.drawImageClipped(g, this.sprites[2], 80, 270, 20, 20,
                                                                1);
                GameResources.drawImageClipped(g, this.sprites[1], 101, 270 + 7, 31, 13,
                                                                5);
            } else if (pStatus == 2) {
                GameResources.drawImageClipped(g, this.sprites[2], 80, 270, 20, 20,
                                                                2);
                GameResources.drawImageClipped(g, this.sprites[1], 101, 270 + 7, 31, 13,
                                                                6);
            }
            GameResources.drawImageClipped(g, this.sprites[1],
                    224, 270 + 7, 31, 13, 7);
            // The large number is right-aligned to x = 200 with a 22 px step, so 37 starts at 200
            // - 44 = 156.
            GameResources.drawDigitsClipped(g, this.numPics[3], 24, 28,
                    200 - GameResources.countDigits(Math.abs(num)) * 22, 270 - 6, num, 22);
            // These y values (171 and 244) match the second label line of rows two and three.
            if (rType == 2) {
                this.p2HpNum = GameResources.countDigits(Math.abs(p2.getCurrentHp())) * 10;
                this.p3HpNum = GameResources.countDigits(Math.abs(p3.getCurrentHp())) * 10;
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p2HpNum, 123 + 48, p2.getCurrentHp(), 10);
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p3HpNum, 123 + 73 + 48, p3.getCurrentHp(), 10);
            } else if (rType == 3) {
                this.p2HpNum = GameResources.countDigits(Math.abs(p2.getMaxHp())) * 10;
                this.p3HpNum = GameResources.countDigits(Math.abs(p3.getMaxHp())) * 10;
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p2HpNum, 123 + 48, p2.getMaxHp(), 10);
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p3HpNum, 123 + 73 + 48, p3.getMaxHp(), 10);
            }
            // p1's values use numPics[0] and the other rows use numPics[1], matching the distinct
            // colour of p1's name.
            GameResources.drawDigitsClipped(g, this.numPics[0], 9, 13,
                    205 - this.p1Num, 60 + 19, p1.getFacing(), 10);
            GameResources.drawDigitsClipped(g, this.numPics[0], 9, 13,
                    205 - this.ldNum, 60 + 19 + 19, pType, 10);
            GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                    205 - this.p2Num, 152, p2.getFacing(), 10);
            GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                    205 - this.p3Num, 225, p3.getFacing(), 10);
            GameResources.drawBottomBar(g, 9, 4);
        } else if (this.udType == 0) {
            g.drawImage(this.sprites[0], 72, 9,
                    0);
            // 使牌面数字及两侧的边框整体居中
            final int x = 162 - ((GameResources.countDigits(ldNum) + 1) * 24) >> 1;
            GameResources.drawImageClipped(g, this.cardBack, x, 45, 52, 26, 0);
            GameResources.drawImageClipped(g, this.cardBack, x + 26 + ((GameResources.countDigits(ldNum) + 1) * 24),
                    45, 52, 26, 1);
            GameResources.drawDigitsClipped(g, this.numPics[3], 24, 28,
                    x + 26, 45, ldNum, 24);
            // This layout sits 26 px lower than udType 1 to leave room for the card header at y =
            // 45.
            if (roundTurnalights[0] == 1) {
                mainChar.paint(g, 0, 50 + 26);
            } else {
                p1.paint(g, 0, 50 + 26);
            }
            if (roundTurnalights[1] == 1) {
                mainChar.paint(g, 0, 50 + 26 + 72 + 1);
            } else {
                p2.paint(g, 0, 50 + 26 + 72 + 1);
            }
            if (roundTurnalights[2] == 1) {
                mainChar.paint(g, 0, 50 + 26 + 72 + 73 + 1);
            } else {
                p3.paint(g, 0, 50 + 26 + 72 + 73 + 1);
            }
            g.setColor(0xffe86b);
            g.drawString(p1.getName(), 66,
                                       125
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.setColor(0xffffff);
            g.drawString(p2.getName(), 66,
                                       198
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.drawString(p3.getName(), 66,
                                       271
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 125, 31, 13,
                    1);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 198, 31, 13,
                    3);
            GameResources.drawImageClipped(g, this.sprites[1], 66, 271,
                                                           31, 13, 3);
            this.ldNum = GameResources.countDigits(Math.abs(pType)) * 10;
            GameResources.drawDigitsClipped(g, this.numPics[0], 9, 13,
                    205 - this.ldNum, 125, pType, 10);
            // Offsets 198 and 271 line these up with the label rows drawn at those y values.
            if (rType == 2) {
                this.p2HpNum = GameResources.countDigits(Math.abs(p2.getCurrentHp())) * 10;
                this.p3HpNum = GameResources.countDigits(Math.abs(p3.getCurrentHp())) * 10;
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p2HpNum, 123 + 75, p2.getCurrentHp(), 10);
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p3HpNum, 123 + 73 + 75, p3.getCurrentHp(), 10);
            } else if (rType == 3) {
                this.p2HpNum = GameResources.countDigits(Math.abs(p2.getMaxHp())) * 10;
                this.p3HpNum = GameResources.countDigits(Math.abs(p3.getMaxHp())) * 10;
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p2HpNum, 123 + 75, p2.getMaxHp(), 10);
                GameResources.drawDigitsClipped(g, this.numPics[1], 9, 13,
                        205 - this.p3HpNum, 123 + 73 + 75, p3.getMaxHp(), 10);
            }
            g.drawImage(this.sprites[3], 220, 125,
                        0);
            g.drawImage(this.sprites[3], 220, 198,
                                                     0);
            g.drawImage(this.sprites[3], 220, 271,
                                                     0);
            GameResources.drawBottomBar(g, 9, 7);
        }
    }

    private Image[] sprites;
    private Image[] numPics;
    private Image cardBack;
    private int p1Num;
    private int p2Num;
    private int p3Num;
    /**
     * Reused as the pixel width of pType's digits; it is not the ldNum argument passed to
     * drawBoard.
     */
    private int ldNum;
    private int p2HpNum;
    private int p3HpNum;
    private int udType;
}
