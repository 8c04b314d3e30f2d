/*
 * Runs a paged dialogue over a map scene, showing one text at a time with a speaker portrait above
 * a 70-pixel box at the bottom of the screen. The constructor copies the dialogue arrays, loads
 * the portraits and wraps the first text into lines. paint draws the scene, the portrait and the
 * lines visible at lineScroll. Each call to advance either pages the text down by a box's worth of
 * lines or moves to the next entry, returning true when the last entry is finished. release drops
 * the loaded data and the scene's resources.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dialogue sequence drawn over a map scene. Entry i shows texts[i] with portrait npcIndices[i]
 * from the set expressionSets[i]: 0 is /Npc, 1 is /NpcJoy, 2 is /NpcRue.
 */
public final class NpcDialog2 {
    /**
     * Number of lines the 62-pixel text area holds, for example 5 for a 12-pixel font. It is
     * computed once when the class initialises, so smallFont must already exist then.
     */
    private static final int visibleLines = 62 / GameResources.smallFont.getHeight();
    private Image[] npcImages = new Image[8];
    private Image arrowImage;
    private Image[] extraImages = new Image[3];
    private Vector lines = new Vector();
    private Image[] joyImages = new Image[8];
    private Image[] rueImages = new Image[8];
    private int textX;
    private int textY;
    private int unusedCounter = 0;
    private String[] texts;
    private MapScene mapScene;
    private int[] npcIndices;
    private int textIndex;
    /**
     * Pixels the text has been scrolled up, always a multiple of visibleLines font heights.
     */
    private int lineScroll;
    private int[] expressionSets;
    private boolean canScroll = true;
    /**
     * Bob offset of the continue arrow, from 0 to 4.
     */
    private int arrowOffset;
    private boolean canAdvance = true;

    /**
     * npcIndices and expressionSets are also indexed by textIndex, so each needs at least texts.length
     * entries. The copies keep later caller changes out.
     */
    public NpcDialog2(String[] dialogTexts, int[] npcIndices, int[] expressionSets, GameProgress progress) {
        try {
            this.expressionSets = new int[expressionSets.length];
            this.npcIndices = new int[npcIndices.length];
            this.texts = new String[dialogTexts.length];
            System.arraycopy(npcIndices, 0, this.npcIndices, 0, npcIndices.length);
            System.arraycopy(expressionSets, 0, this.expressionSets, 0, expressionSets.length);
            System.arraycopy(dialogTexts, 0, this.texts, 0, dialogTexts.length);
            arrowImage = Image.createImage("/Dialog/0.png");

            for(int i = 0; i < npcImages.length; i++){
                npcImages[i] = Image.createImage(new StringBuffer("/Npc/").append(i).append(".png").toString());
            }

            for(int i = 0; i < joyImages.length; i++){
                joyImages[i] = Image.createImage(new StringBuffer("/NpcJoy/").append(i).append(".png").toString());
            }

            for(int i = 0; i < rueImages.length; i++){
                rueImages[i] = Image.createImage(new StringBuffer("/NpcRue/").append(i).append(".png").toString());
            }

            Vector tempLines = new Vector();
            GameResources.wrapText(GameResources.goldAllInDialogue[0], tempLines, 240 - 14, GameResources.smallFont);
            // Every entry is drawn from this left edge, which is centred on the first wrapped line
            // of goldAllInDialogue[0] rather than on the entry's own text.
            textX = 240 - GameResources.smallFont.stringWidth(tempLines.elementAt(0).toString()) >> 1;
            // Shift binds looser than subtraction: with 5 lines of 12 pixels, (70 - 60) / 2 gives
            // textY 5.
            textY = 70 - visibleLines * GameResources.smallFont.getHeight() >> 1;
            GameResources.wrapText(this.texts[textIndex], lines, 240 - 14, GameResources.smallFont);
            mapScene = new MapScene(0, progress);
            mapScene.hideArrow(true);
            tempLines.removeAllElements();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        g.setFont(GameResources.smallFont);
        mapScene.paint(g);
        GameResources.drawBottomBar(g, 4, 8);
        GameResources.drawFramedBox(g, 0, 226, 240, 70);

        // The portrait set comes from expressionSets. Speaker 0 is drawn on the left at x 0,
        // speaker 10 gets no portrait, and any other speaker is drawn on the right at x 175.
        if(this.expressionSets[textIndex] == 0) {
            if(npcIndices[textIndex] == 0) {
                g.drawImage(npcImages[npcIndices[textIndex]], 0, 162, 0);
            } else if(npcIndices[textIndex] != 10) {
                g.drawImage(npcImages[npcIndices[textIndex]], 175, 162, 0);
            }
        } else if(this.expressionSets[textIndex] == 1) {
            if(npcIndices[textIndex] == 0) {
                g.drawImage(joyImages[npcIndices[textIndex]], 0, 162, 0);
            } else if(npcIndices[textIndex] != 10) {
                g.drawImage(joyImages[npcIndices[textIndex]], 175, 162, 0);
            }
        } else if(this.expressionSets[textIndex] == 2) {
            if(npcIndices[textIndex] == 0) {
                g.drawImage(rueImages[npcIndices[textIndex]], 0, 162, 0);
            } else if(npcIndices[textIndex] != 10) {
                g.drawImage(rueImages[npcIndices[textIndex]], 175, 162, 0);
            }
        }

        // Clips to exactly visibleLines lines, so lines above or below the current page stay
        // hidden.
        g.setClip(textX, 226 + textY, 236, GameResources.smallFont.getHeight() * visibleLines);
        g.setColor(0x000000);

        for(int a = 0; a < lines.size(); a++) {
            // lineScroll lifts every line, so lines before the current page sit above the clip.
            g.drawString(lines.elementAt(a).toString(), textX, 0 + a * GameResources.smallFont.getHeight() - lineScroll + 226 + textY, 0);
        }

        g.setClip(0, 0, 240, 320);
        g.drawImage(arrowImage, 225, 278 + arrowOffset, 0);
        // Advances once per paint and wraps after 4, so the arrow bobs down 4 pixels and jumps
        // back.
        arrowOffset++;
        if(arrowOffset > 4) {
            arrowOffset = 0;
        }
    }

    /**
     * Returns true only when called on the last page of the last entry.
     */
    public final boolean advance() {
        if(canScroll && canAdvance) {
            // Pages while lines remain below the window. With 12 lines and 5 visible, scroll goes
            // 0, then 5 lines, then 10 lines; 10 is not below 7, so the next call moves on.
            if(lineScroll / GameResources.smallFont.getHeight() < lines.size() - visibleLines) {
                lineScroll += GameResources.smallFont.getHeight() * visibleLines;
            } else {
                textIndex++;
                // Past the last entry, textIndex stays on that entry, so paint still has a valid
                // index.
                if(textIndex == texts.length) {
                    textIndex = texts.length - 1;
                    GameResources.wrapText(texts[textIndex], lines, 240 - 14, GameResources.smallFont);
                    return true;
                }

                lineScroll = 0;
            }
        }

        // Re-wrapped on every call, which also loads the new entry's lines after textIndex
        // changes.
        GameResources.wrapText(texts[textIndex], lines, 240 - 14, GameResources.smallFont);
        return false;
    }

    /**
     * Afterwards lines, texts and mapScene are gone, so paint and advance must not run again.
     */
    public final void release() {
        for(int i = 0; i < npcImages.length; i++) {
            if(npcImages[i] != null) {
                npcImages[i] = null;
            }
        }

        arrowImage = null;

        for(int i = 0; i < extraImages.length; i++) {
            if(extraImages[i] != null) {
                extraImages[i] = null;
            }
        }

        for(int i = 0; i < texts.length; i++) {
            if(texts[i] != null) {
                texts[i] = null;
            }
        }

        lines = null;
        npcIndices = null;
        // The constructor can fail before mapScene is set, so it is released only if present.
        if(mapScene != null) {
            mapScene.release();
            mapScene = null;
        }
    }
}
