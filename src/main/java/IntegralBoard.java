/*
 * Draws a score board onto an MIDP Graphics canvas using image strips that are loaded once when
 * the board is built. The constructor sizes both image arrays and hands the layout to loadImages,
 * which stores it and loads the pictures for it. Every drawBoard call then branches on that stored
 * layout. drawBoard reads names, round scores, bomb counts and HP from the three NpcCharacter
 * rows, and points or energy from GameProgress. It computes right-aligned digit widths into fields
 * and draws everything through the GameResources helpers.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the score board in one of two layouts chosen by layout: 1 for a three-row table, 0 for a
 * card-value header. Any other layout draws nothing.
 */
public final class IntegralBoard {

    /**
     * Both arrays must exist before loadImages runs, because it writes into them by index. Four
     * slots each match the four digit files and the board images 0 to 3.
     */
    public IntegralBoard(final int layout, final NpcCharacter seat1Npc,
            final NpcCharacter seat2Npc) {
        this.boardImages = new Image[4];
        this.digitImages = new Image[4];
        this.loadImages(layout);
    }

    /**
     * Any load failure is only printed, so every image not yet loaded stays null and fails later
     * when drawn. bracketImage is loaded only for layout 0, and boardImages[0] only for 0 or 1.
     */
    private void loadImages(final int layout) {
        try {
            // The layout is stored before any createImage call, so it is set even when a later
            // image load throws.
            this.layout = layout;
            // 加载各类图片。
            this.digitImages[0] = Image.createImage("/Number/5.png");
            this.digitImages[1] = Image.createImage("/Number/6.png");
            this.digitImages[2] = Image.createImage("/Number/0.png");
            this.digitImages[3] = Image.createImage("/Number/2.png");
            // Slot 0 depends on the layout. Slots 1 to 3 come from the file with the same number,
            // so i = 2 loads /IntegralGame/2.png.
            for (int i = 0; i < this.boardImages.length; i++) {
                if (i == 0) {
                    if (this.layout == 0) {
                        this.boardImages[0] = Image.createImage("/IntegralGame/ji.png");
                        this.bracketImage = Image.createImage("/PlayingCard/13.png");
                    } else if (this.layout == 1) {
                        this.boardImages[0] = Image.createImage("/IntegralGame/de.png");
                    }
                } else {
                    this.boardImages[i] = Image.createImage("/IntegralGame/" + i + ".png");
                }
            }
        } catch (final Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Every call recomputes the width fields before reading them, so no width carries over between
     * frames. playerNpc, seat1Npc and seat2Npc must be non-null because their names are always
     * read. landlordNpc is touched only for a row whose flag is 1. progress is read only when
     * gameMode is 2 or 3.
     */
    public final void drawBoard(final Graphics g, final NpcCharacter landlordNpc,
                                final NpcCharacter playerNpc,
                                final NpcCharacter seat1Npc,
                                final NpcCharacter seat2Npc,
                                final GameProgress progress,
                                final int totalMultiplier,
                                final int springMultiplier,
                                final int antiSpringMultiplier,
                                final int gameMode,
                                final int dealNumber,
                                final int[] landlordFlags) {
        // Mode 2 shows points and current HP, mode 3 shows energy and max HP. Any other gameMode
        // shows 0 here and no HP values.
        int playerBalance = 0;
        if (gameMode == 2) {
            playerBalance = progress.getPoints();
        } else if (gameMode == 3) {
            playerBalance = progress.getEnergy();
        }
        if (this.layout == 1) {
            // In layout 1 the three portrait rows start at y = 50, 122 and 195, which are 72 and
            // then 73 px apart.
            g.drawImage(this.boardImages[0], 62, 14, 0);
            // Each of the three landlordFlags slots holds 1 when landlordNpc should be painted in
            // that row instead of playerNpc, seat1Npc or seat2Npc. It needs at least three entries.
            if (landlordFlags[0] == 1) {
                landlordNpc.paint(g, 0, 50);
            } else {
                playerNpc.paint(g, 0, 50);
            }
            if (landlordFlags[1] == 1) {
                landlordNpc.paint(g, 0, 50 + 72);
            } else {
                seat1Npc.paint(g, 0, 50 + 72);
            }
            if (landlordFlags[2] == 1) {
                landlordNpc.paint(g, 0, 50 + 72 + 73);
            } else {
                seat2Npc.paint(g, 0, 50 + 72 + 73);
            }
            g.setColor(0xffe86b);
            // Names sit 5 px above their label rows (79, 152, 225), whatever the font height. The player's
            // row alone is drawn in yellow.
            g.drawString(playerNpc.getName(), 66,
                                       79 - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.setColor(0xffffff);
            g.drawString(seat1Npc.getName(), 66, 152 - GameResources.smallFont.getHeight() - 5,
                         0);
            g.drawString(seat2Npc.getName(), 66, 225 - GameResources.smallFont.getHeight() - 5,
                         0);

            // Each width is (digit count - 1) * 10 px, so drawing at 205 - width puts the last
            // digit at x = 205. For example, 123 gives 20 and starts at 185. Math.abs makes a
            // negative value count only its digits.
            this.playerScoreWidth = GameResources.digitCountMinusOne(Math.abs(playerNpc.getRoundScore())) * 10;
            this.seat1ScoreWidth = GameResources.digitCountMinusOne(Math.abs(seat1Npc.getRoundScore())) * 10;
            this.seat2ScoreWidth = GameResources.digitCountMinusOne(Math.abs(seat2Npc.getRoundScore())) * 10;
            this.balanceWidth = GameResources.digitCountMinusOne(Math.abs(playerBalance)) * 10;
            // Each of the three rows gets two copies at x = 220: one on its label line (79, 151,
            // 224) and one about 19 px lower (97, 170, 243).
            g.drawImage(this.boardImages[3], 220, 79, 0);
            g.drawImage(this.boardImages[3], 220, 97, 0);
            g.drawImage(this.boardImages[3], 220, 151,
                                                         0);
            g.drawImage(this.boardImages[3], 220, 170,
                                                         0);
            g.drawImage(this.boardImages[3], 220, 224,
                        0);
            g.drawImage(this.boardImages[3], 220, 243,
                        0);
            // All six label cells use the same 31 by 13 size and differ only in the last argument.
            // The rows pass 0 and 1, then 2 and 3, then 2 and 3 again, so the two seat rows show
            // the same pair of labels.
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 79, 31,
                    13, 0);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 98, 31,
                    13, 1);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 152, 31,
                    13, 2);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 171, 31,
                                                           13, 3);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 225,
                    31, 13, 2);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 244, 31,
                    13, 3);
            GameResources.drawImageClipped(g, this.boardImages[2], 3, 270, 20, 20, 0);
            GameResources.drawImageClipped(g, this.boardImages[2], 3, 270, 20, 20, 0);
            // This sits 20 px right of the 20 by 20 icon at x = 3 and 7 px below the icon's top,
            // at y = 277.
            GameResources.drawImageClipped(g, this.boardImages[1], 3 + 20, 270 + 7, 31, 13,
                    4);
            GameResources.drawImageClipped(g, this.digitImages[1], 54, 270 + 7, 9, 13, 10);
            // The bomb total is the sum of all three rows' counts. Unlike the scores, it starts at
            // a fixed x = 65 and grows to the right.
            GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13, 65, 270 + 7,
                    playerNpc.getBombCount() + seat1Npc.getBombCount() + seat2Npc.getBombCount(), 10);
            // A springMultiplier of 2 wins over an antiSpringMultiplier of 2, and only one of the two
            // indicators is ever drawn.
            if (springMultiplier == 2) {
                // Both branches draw at the same place, x = 80 for the icon and x = 101 for the
                // label, and differ only in the last argument.
                GameResources.drawImageClipped(g, this.boardImages[2], 80, 270, 20, 20,
                                                                1);
                GameResources.drawImageClipped(g, this.boardImages[1], 101, 270 + 7, 31, 13,
                                                                5);
            } else if (antiSpringMultiplier == 2) {
                GameResources.drawImageClipped(g, this.boardImages[2], 80, 270, 20, 20,
                                                                2);
                GameResources.drawImageClipped(g, this.boardImages[1], 101, 270 + 7, 31, 13,
                                                                6);
            }
            // This label at x = 224 sits to the right of the large multiplier, whose last digit
            // ends at x = 200.
            GameResources.drawImageClipped(g, this.boardImages[1],
                    224, 270 + 7, 31, 13, 7);
            // The large number ends with its last digit at x = 200 with a 22 px step, so 37 starts
            // at 200 - 22 = 178.
            GameResources.drawDigitsClipped(g, this.digitImages[3], 24, 28,
                    200 - GameResources.digitCountMinusOne(Math.abs(totalMultiplier)) * 22, 270 - 6, totalMultiplier, 22);
            // Seat HP goes on the second line of each seat row (y = 171 and 244), right-aligned to
            // x = 205 like the scores. The player's second line holds playerBalance instead.
            if (gameMode == 2) {
                this.seat1HpWidth = GameResources.digitCountMinusOne(Math.abs(seat1Npc.getCurrentHp())) * 10;
                this.seat2HpWidth = GameResources.digitCountMinusOne(Math.abs(seat2Npc.getCurrentHp())) * 10;
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat1HpWidth, 123 + 48, seat1Npc.getCurrentHp(), 10);
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat2HpWidth, 123 + 73 + 48, seat2Npc.getCurrentHp(), 10);
            } else if (gameMode == 3) {
                this.seat1HpWidth = GameResources.digitCountMinusOne(Math.abs(seat1Npc.getMaxHp())) * 10;
                this.seat2HpWidth = GameResources.digitCountMinusOne(Math.abs(seat2Npc.getMaxHp())) * 10;
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat1HpWidth, 123 + 48, seat1Npc.getMaxHp(), 10);
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat2HpWidth, 123 + 73 + 48, seat2Npc.getMaxHp(), 10);
            }
            // The player's values use digitImages[0] and the other rows use digitImages[1], matching
            // the distinct colour of the player's name.
            GameResources.drawDigitsClipped(g, this.digitImages[0], 9, 13,
                    205 - this.playerScoreWidth, 60 + 19, playerNpc.getRoundScore(), 10);
            // The balance sits on the player's second line at y = 98, below the round score at y =
            // 79.
            GameResources.drawDigitsClipped(g, this.digitImages[0], 9, 13,
                    205 - this.balanceWidth, 60 + 19 + 19, playerBalance, 10);
            GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                    205 - this.seat1ScoreWidth, 152, seat1Npc.getRoundScore(), 10);
            GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                    205 - this.seat2ScoreWidth, 225, seat2Npc.getRoundScore(), 10);
            // The two layouts call this with different second arguments, 4 here and 7 in layout 0.
            GameResources.drawBottomBar(g, 9, 4);
        } else if (this.layout == 0) {
            // Layout 0 shows no round scores and no bomb or multiplier footer. Each row shows only
            // the balance or the seat HP.
            g.drawImage(this.boardImages[0], 72, 9,
                    0);
            // 使牌面数字及两侧的边框整体居中
            final int x = 162 - ((GameResources.digitCountMinusOne(dealNumber) + 1) * 24) >> 1;
            GameResources.drawImageClipped(g, this.bracketImage, x, 45, 52, 26, 0);
            // The right bracket starts right after the digits. For the two-digit example the
            // digits start at 57 + 26 = 83, and this bracket starts at 83 + 48 = 131.
            GameResources.drawImageClipped(g, this.bracketImage, x + 26 + ((GameResources.digitCountMinusOne(dealNumber) + 1) * 24),
                    45, 52, 26, 1);
            GameResources.drawDigitsClipped(g, this.digitImages[3], 24, 28,
                    x + 26, 45, dealNumber, 24);
            // This layout sits 26 px lower than layout 1 to leave room for the card header at y =
            // 45.
            if (landlordFlags[0] == 1) {
                landlordNpc.paint(g, 0, 50 + 26);
            } else {
                playerNpc.paint(g, 0, 50 + 26);
            }
            if (landlordFlags[1] == 1) {
                // The extra 1 px puts the rows at y = 76, 149 and 222.
                landlordNpc.paint(g, 0, 50 + 26 + 72 + 1);
            } else {
                seat1Npc.paint(g, 0, 50 + 26 + 72 + 1);
            }
            if (landlordFlags[2] == 1) {
                landlordNpc.paint(g, 0, 50 + 26 + 72 + 73 + 1);
            } else {
                seat2Npc.paint(g, 0, 50 + 26 + 72 + 73 + 1);
            }
            g.setColor(0xffe86b);
            // The name baselines are the label rows 125, 198 and 271, which are 73 px apart.
            g.drawString(playerNpc.getName(), 66,
                                       125
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.setColor(0xffffff);
            g.drawString(seat1Npc.getName(), 66,
                                       198
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            g.drawString(seat2Npc.getName(), 66,
                                       271
                                       - GameResources.smallFont.getHeight() - 5,
                                       0);
            // Only cell 1 on the player's row and cell 3 on both seat rows appear here, on the
            // same lines as the values drawn below.
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 125, 31, 13,
                    1);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 198, 31, 13,
                    3);
            GameResources.drawImageClipped(g, this.boardImages[1], 66, 271,
                                                           31, 13, 3);
            // Unlike layout 1, the balance is drawn on the label line itself (y = 125), not on a
            // second line.
            this.balanceWidth = GameResources.digitCountMinusOne(Math.abs(playerBalance)) * 10;
            GameResources.drawDigitsClipped(g, this.digitImages[0], 9, 13,
                    205 - this.balanceWidth, 125, playerBalance, 10);
            // 123 + 75 = 198 and 123 + 73 + 75 = 271, so seat HP shares each seat's label line.
            if (gameMode == 2) {
                this.seat1HpWidth = GameResources.digitCountMinusOne(Math.abs(seat1Npc.getCurrentHp())) * 10;
                this.seat2HpWidth = GameResources.digitCountMinusOne(Math.abs(seat2Npc.getCurrentHp())) * 10;
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat1HpWidth, 123 + 75, seat1Npc.getCurrentHp(), 10);
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat2HpWidth, 123 + 73 + 75, seat2Npc.getCurrentHp(), 10);
            } else if (gameMode == 3) {
                this.seat1HpWidth = GameResources.digitCountMinusOne(Math.abs(seat1Npc.getMaxHp())) * 10;
                this.seat2HpWidth = GameResources.digitCountMinusOne(Math.abs(seat2Npc.getMaxHp())) * 10;
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat1HpWidth, 123 + 75, seat1Npc.getMaxHp(), 10);
                GameResources.drawDigitsClipped(g, this.digitImages[1], 9, 13,
                        205 - this.seat2HpWidth, 123 + 73 + 75, seat2Npc.getMaxHp(), 10);
            }
            // Layout 0 has one marker per row, where layout 1 has two.
            g.drawImage(this.boardImages[3], 220, 125,
                        0);
            g.drawImage(this.boardImages[3], 220, 198,
                                                     0);
            g.drawImage(this.boardImages[3], 220, 271,
                                                     0);
            GameResources.drawBottomBar(g, 9, 7);
        }
    }

    /**
     * Slot 0 holds the header picked by the layout. Slots 1 to 3 are the label strip, the icon
     * strip and the marker drawn at x = 220.
     */
    private Image[] boardImages;
    /**
     * Slot 0 draws the player's values, slot 1 draws the other small numbers, and slot 3 draws the
     * large 24 by 28 numbers.
     */
    private Image[] digitImages;
    /**
     * The bracket around the deal number. It stays null unless the layout is 0.
     */
    private Image bracketImage;
    /**
     * Digit width for the player's round score, in pixels. It is set and read only inside the
     * layout 1 branch.
     */
    private int playerScoreWidth;
    private int seat1ScoreWidth;
    private int seat2ScoreWidth;
    /**
     * Reused as the pixel width of playerBalance's digits (points or energy) in both layouts.
     */
    private int balanceWidth;
    /**
     * The seat HP widths are assigned only when gameMode is 2 or 3, the only cases in which they
     * are read.
     */
    private int seat1HpWidth;
    private int seat2HpWidth;
    /**
     * Set once by loadImages. Any value other than 0 or 1 makes drawBoard draw nothing.
     */
    private int layout;
}
