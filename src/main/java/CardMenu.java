/*
 * Shows a skill-selection panel with two rows in mode 0 or three rows in mode 1, a movable
 * highlight, and a two-line description box for the selected row, plus simple notice screens
 * chosen by state. scrollUp and scrollDown move highlightY and selectedIndex together in steps of
 * 29 pixels and rewrap the matching description from GameResources into descriptionLines. When a
 * description wraps to more than two lines, updateScroll runs once per frame and lifts two stacked
 * copies of it through the clipped box so the text loops. paint draws both copies at their
 * offsets.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardMenu {

    private Image bannerImage = null;
    private Image stampImage = null;
    private Image[] cornerImages = new Image[3];
    private Image[] shoppingImages = new Image[7];
    /**
     * Pixel offset of the highlighted row from the first row. After each scroll call it is 0, 29
     * or 58, always selectedIndex times 29.
     */
    private int highlightY;
    private Vector descriptionLines = new Vector();
    /**
     * Vertical offsets of the two stacked copies of the description. The second copy sits one text
     * height below the first, so the loop has no gap.
     */
    private int firstCopyOffset;
    private int secondCopyOffset;
    /**
     * Frames since the last wrap-around. Offsets move only once this passes 20, which gives a
     * pause at each full cycle.
     */
    private int scrollTicks;
    private int selectedIndex;
    private int mode;
    private int descriptionHeight;
    private int textX;
    private int textY;
    private int labelY;
    /**
     * 0 draws the menu, 1 draws nothing, and 2 and 3 draw fixed notice panels. Only state 0 reacts
     * to scrollUp and scrollDown.
     */
    private int state;

    CardMenu(int mode) {
        init(mode);
    }

    private void init(int mode) {
        try {
            this.mode = mode;
            // Vertically centres label text in a 26-pixel row; with a 12-pixel font, labelY is 13
            // - 6 = 7.
            labelY = 13 - (GameResources.smallFont.getHeight() >> 1);

            if(this.mode == 0) {
                // selectedIndex is 0 here, so the first description of the mode's list is wrapped
                // to 158 pixels, the same width scrollUp and scrollDown use.
                GameResources.wrapText(GameResources.bonusSkillDescriptions[selectedIndex], descriptionLines, 168 - 10, GameResources.smallFont);
            }
            else {
                GameResources.wrapText(GameResources.skillDescriptions[selectedIndex], descriptionLines, 168 - 10, GameResources.smallFont);
            }

            // The box shows two lines, so only longer text gets a height and a second copy placed
            // right below the first. Shorter text keeps both offsets at 0.
            if(descriptionLines.size() > 2) {
                descriptionHeight = descriptionLines.size() * GameResources.smallFont.getHeight();
                secondCopyOffset = descriptionHeight;
            }

            int widestIndex = GameResources.indexOfWidestLabel(descriptionLines);
            // Shift binds looser than subtraction, so this is (168 - widest width) / 2. A
            // 120-pixel widest line gives textX 24, and every line shares that left edge.
            textX = 168 - GameResources.smallFont.stringWidth(descriptionLines.elementAt(widestIndex).toString()) >> 1;
            // Centres two lines in 52 pixels: a 12-pixel font gives (52 - 24) / 2 = 14.
            textY = 52 - (GameResources.smallFont.getHeight() << 1) >> 1;

            for(int a = 0; a < shoppingImages.length; a++){
                shoppingImages[a] = Image.createImage(new StringBuffer("/Shopping/").append(a).append(".png").toString());
            }

            // rotated copies of the highlight corner image
            for(int a = 0; a < cornerImages.length; a++){
                // Transforms 1, 2 and 3 are the MIDP Sprite constants TRANS_MIRROR_ROT180,
                // TRANS_MIRROR and TRANS_ROT180. They give the bottom-left, top-right and
                // bottom-right corners of the frame whose top-left is shoppingImages[1].
                cornerImages[a] = Image.createImage(shoppingImages[1], 0, 0, shoppingImages[1].getWidth(), shoppingImages[1].getHeight(), a + 1);
            }

            bannerImage = Image.createImage("/PlayingCard/18.png");
            stampImage = Image.createImage("/PlayingCard/19.png");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void updateScroll() {
        // Two lines or fewer fit the box and never scroll.
        if(descriptionLines.size() > 2) {
            scrollTicks++;

            // After the 20-frame pause, both copies rise one pixel every second frame.
            if(scrollTicks > 20 && scrollTicks % 2 == 0) {
                firstCopyOffset--;
                secondCopyOffset--;
            }

            // Once a copy has risen a full text height it is out of the box, so it jumps one
            // height below and the pause restarts. For example, with 3 lines of 12 pixels the
            // first copy goes from -36 to 36 while the second is at 0.
            if(firstCopyOffset <= -descriptionLines.size() * GameResources.smallFont.getHeight()) {
                firstCopyOffset = descriptionLines.size() * GameResources.smallFont.getHeight();
                scrollTicks = 0;
            }

            if(secondCopyOffset <= -descriptionLines.size() * GameResources.smallFont.getHeight()) {
                secondCopyOffset = descriptionLines.size() * GameResources.smallFont.getHeight();
                scrollTicks = 0;
            }
        }
    }

    public final void paint(Graphics g) {
        g.setFont(GameResources.smallFont);

        switch(state) {
            case 0:
                g.setColor(0xE2F8FF);
                g.fillRoundRect(28, 61, 240 - 28 * 2, 203, 7, 7);
                g.setColor(0x7BCBFF);
                g.fillRoundRect(29, 62, 240 - 29 * 2, 7, 7, 7);
                g.setColor(0x0082D6);
                g.fillRoundRect(29, 254, 240 - 29 * 2, 9, 7, 7);
                g.setColor(0x38B1FF);
                g.fillRoundRect(29, 64, 240 - 29 * 2, 197, 5, 5);
                g.setColor(0x005DBC);
                g.fillRoundRect(32, 88, 240 - 32 * 2, 148, 5, 5);
                g.setColor(0x67CBFF);

                // Background slabs for the three rows at y 91, 120 and 149, 29 apart to match the
                // highlightY steps. Mode 0 still draws the third slab but gives it no icon or
                // label.
                for(int a = 0; a < 3; a++) {
                    g.fillRoundRect(35, 91 + a * 29, 240 - 35 * 2, 26, 5, 5);
                }

                GameResources.drawFramedBox(g, 34, 178, 240 - 34 * 2, 56);
                GameResources.drawLowerSoftKeyLabels(g, 5, 7);

                if(mode == 0) {
                    g.drawImage(shoppingImages[6], 83, 66, 0);
                }
                else if(mode == 1) {
                    g.drawImage(shoppingImages[0], 36, 41, 0);
                    g.drawImage(shoppingImages[5], 83, 66, 0);
                }

                g.setColor(0xDEF2FF);
                // The lighter slab is drawn over the row at highlightY before the icons and
                // labels, so they stay visible on top of it.
                g.fillRoundRect(35, 91 + highlightY, 240 - 35 * 2, 26, 5, 5);

                if(mode == 0) {
                    GameResources.drawImageClipped(g, shoppingImages[4], 36, 92, 24, 24, 0);
                    GameResources.drawImageClipped(g, shoppingImages[4], 36, 121, 24, 24, 1);
                }

                if(mode == 1) {
                    GameResources.drawImageClipped(g, shoppingImages[2], 36, 92, 24, 24, 0);
                    GameResources.drawImageClipped(g, shoppingImages[2], 36, 121, 24, 24, 1);
                    GameResources.drawImageClipped(g, shoppingImages[2], 36, 150, 24, 24, 2);
                }

                // highlight frame corners
                g.drawImage(shoppingImages[1], 33, 89 + highlightY, 0);
                g.drawImage(cornerImages[2], 54, 111 + highlightY, 0);
                g.drawImage(cornerImages[1], 54, 89 + highlightY, 0);
                g.drawImage(cornerImages[0], 33, 111 + highlightY, 0);

                g.setColor(0x000000);

                if(mode == 0) {
                    g.drawString("牌仙帮助", 69, 91 + labelY, 0);
                    g.drawString("抢地主", 69, 120 + labelY, 0);
                }
                else if(mode == 1) {
                    g.drawString("换牌", 69, 91 + labelY, 0);
                    g.drawString("透视", 69, 120 + labelY, 0);
                    g.drawString("丢弃", 69, 149 + labelY, 0);
                }

                // Clips to a window two font lines tall, so scrolled copies outside it are hidden.
                g.setClip(36 + textX, 180 + textY, 240, GameResources.smallFont.getHeight() << 1);

                // Each copy is drawn at its own offset, and whatever lies above or below the box
                // is cut by the clip.
                if(descriptionLines.size() > 2) {
                    for(int a = 0; a < descriptionLines.size(); a++) {
                        g.drawString(descriptionLines.elementAt(a).toString(), 36 + textX, a * GameResources.smallFont.getHeight() + 180 + textY + firstCopyOffset, 0);
                    }

                    for(int a = 0; a < descriptionLines.size(); a++) {
                        g.drawString(descriptionLines.elementAt(a).toString(), 36 + textX, a * GameResources.smallFont.getHeight() + 180 + textY + secondCopyOffset, 0);
                    }
                }
                else {
                    for(int a = 0; a < descriptionLines.size(); a++) {
                        g.drawString(descriptionLines.elementAt(a).toString(), 36 + textX, a * GameResources.smallFont.getHeight() + 180 + textY, 0);
                    }
                }

                // Restores the full 240 by 320 clip so drawing after this method is not cut to the
                // text box.
                g.setClip(0, 0, 240, 320);
                break;

            case 1:
                break;

            case 2: // "本局已经使用"
                GameResources.drawScorePanel(g, 9, 7);
                g.drawImage(bannerImage, 38, 44, 0);
                g.drawImage(stampImage, 85, 66, 0);
                g.setColor(0x000000);
                // Centres the message horizontally on the 240-pixel screen and vertically within
                // an 80-pixel band starting at y 95.
                g.drawString("本局已经使用", 240 - GameResources.smallFont.stringWidth("本局已经使用") >> 1, 95 + (80 - GameResources.smallFont.getHeight() >> 1), 0);
                break;

            case 3: // "购买失败。。。"
                g.drawImage(shoppingImages[3], 30, 90, 0);
                g.setColor(0x000000);
                g.drawString("购买失败。。。", 80, 130, 0);
                break;
        }

    }

    public final void scrollUp() {
        switch(state) {
            case 0:
                // Moving up past the first row clamps back to row 0 and leaves the current scroll
                // offsets alone. A real move restarts the marquee from the top.
                highlightY -= 29;
                selectedIndex--;

                if(highlightY < 0) {
                    highlightY = 0;
                    selectedIndex = 0;
                }
                else {
                    // descriptionHeight here still belongs to the old text; it is corrected after
                    // the rewrap below.
                    firstCopyOffset = 0;
                    scrollTicks = 0;
                    secondCopyOffset = descriptionHeight;
                }

                // Mode 0 reads bonusSkillDescriptions and any other mode reads skillDescriptions,
                // as init does.
                if(mode == 0) {
                    GameResources.wrapText(GameResources.bonusSkillDescriptions[selectedIndex], descriptionLines, 158, GameResources.smallFont);
                }
                else {
                    GameResources.wrapText(GameResources.skillDescriptions[selectedIndex], descriptionLines, 158, GameResources.smallFont);
                }

                // With the first copy back at the top, the second starts one new text height below.
                descriptionHeight = descriptionLines.size() * GameResources.smallFont.getHeight();
                if(firstCopyOffset == 0) {
                    secondCopyOffset = descriptionHeight;
                }

                break;
        }
    }

    public final void scrollDown() {
        switch(state) {
            case 0:
                // One row down is 29 pixels, the slab spacing used by paint.
                highlightY += 29;
                selectedIndex++;

                if(mode == 0) {
                    // Mode 0 has two rows, so 29 is the last highlight offset and 1 the last
                    // index. Mode 1 stops at 58 and index 2.
                    if(highlightY > 29) {
                        selectedIndex = 1;
                        highlightY = 29;
                    }
                    else {
                        firstCopyOffset = 0;
                        scrollTicks = 0;
                        secondCopyOffset = descriptionHeight;
                    }
                }
                else if(mode == 1) {
                    if(highlightY > 58) {
                        selectedIndex = 2;
                        highlightY = 58;
                    }
                    else {
                        firstCopyOffset = 0;
                        scrollTicks = 0;
                        secondCopyOffset = descriptionHeight;
                    }
                }

                if(mode == 0) {
                    GameResources.wrapText(GameResources.bonusSkillDescriptions[selectedIndex], descriptionLines, 158, GameResources.smallFont);
                }
                else {
                    GameResources.wrapText(GameResources.skillDescriptions[selectedIndex], descriptionLines, 158, GameResources.smallFont);
                }

                // With the first copy back at the top, the second starts one new text height below.
                descriptionHeight = descriptionLines.size() * GameResources.smallFont.getHeight();
                if(firstCopyOffset == 0) {
                    secondCopyOffset = descriptionHeight;
                }

                break;
        }
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Index into the current mode's description list: 0 to 1 in mode 0 and 0 to 2 in mode 1.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
