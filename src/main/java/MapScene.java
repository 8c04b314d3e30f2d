/*
 * Runs the world map screen: advance is called once per tick to move the drifting lane sprites,
 * place the arrow for the selected level and step each node's animation counter, while paint draws
 * a frame from that state. The four step methods move the selection along fixed links between
 * levels 2 and 7, resetting the sprite of the node being left to frame 0. Levels above the highest
 * unlocked one are drawn as locked, and finishLevel sets the result to 2 only for an unlocked
 * level. release drops every image and sprite and stops the sound, so no other method may run
 * after it.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScene {
    public boolean leaveRequested;
    private boolean arrowHidden;
    /**
     * Frame for the left part of the bottom bar: 9 when the selected level is locked, 5 otherwise,
     * set during paint.
     */
    private int barLeftFrame;
    private Image frameTileImage;
    private Image[] frameCornerImages;
    private Image[] mapImages;
    private Random random;
    /**
     * Lane state, one slot per drifting sprite: x grows by the speed each advance, y is 0..24,
     * type is the clip frame 0..3 in map image 4, speed is 1 or 2. Only slots 0..2 are randomized
     * at load and painted.
     */
    private int[] laneX;
    private int[] laneY;
    private int[] laneType;
    private int[] laneSpeed;
    private int arrowX;
    private int arrowY;
    /**
     * Highest unlocked level, read once at construction; any selected level above it is treated as
     * locked.
     */
    private int maxLevel;
    private int level;
    /**
     * Result read by getResult: 0 until finishLevel sets 2.
     */
    private int status;
    /**
     * Animation counters count ticks; paint divides them by 4 (by 2 for the conman) to get the
     * sprite frame, so each frame shows for several ticks.
     */
    private int arrowFrame;
    private int seaFrame;
    private int girlFrame;
    private int artistFrame;
    private int lawyerFrame;
    private int singerFrame;
    private int smugglerFrame;
    private int conmanFrame;
    private Effect arrowSprite;
    private Effect seaSprite;
    private Effect girlSprite;
    private Effect artistSprite;
    private Effect lawyerSprite;
    private Effect singerSprite;
    private Effect smugglerSprite;
    private Effect conmanSprite;

    /**
     * The map music starts before assets load, and the level passed in becomes the initial
     * selection.
     */
    public MapScene(int level, GameProgress progress) {
        this.frameTileImage = null;
        this.frameCornerImages = new Image[3];
        this.mapImages = new Image[9];
        this.random = new Random();
        this.laneX = new int[4];
        this.laneY = new int[4];
        this.laneType = new int[4];
        this.laneSpeed = new int[4];

        new Vector();
        SoundManager.playTrack("map_bg", -1, (byte)0);
        this.level = level;
        this.maxLevel = progress.getHighestUnlocked();
        this.loadAssets();
    }

    /**
     * Randomizes the first three lanes, puts the arrow at the position shared by levels 1 and 7,
     * creates each node sprite once, then loads the map images.
     */
    private void loadAssets() {
        for(int i = 0; i < 3; ++i) {
            this.laneY[i] = this.randomBelow(25);
            this.laneType[i] = this.randomBelow(4);
            this.laneSpeed[i] = this.randomBelow(2) + 1;
        }

        this.arrowX = 47;
        this.arrowY = 15;
        if (this.girlSprite == null) {
            this.girlSprite = new Effect("/GameMap/nvqingnian.sprite", "/GameMap/nvqingnian.png");
        }

        if (this.artistSprite == null) {
            this.artistSprite = new Effect("/GameMap/huajia.sprite", "/GameMap/huajia.png");
        }

        if (this.lawyerSprite == null) {
            this.lawyerSprite = new Effect("/GameMap/faguan.sprite", "/GameMap/faguan.png");
        }

        if (this.singerSprite == null) {
            this.singerSprite = new Effect("/GameMap/geshou.sprite", "/GameMap/geshou.png");
        }

        if (this.smugglerSprite == null) {
            this.smugglerSprite = new Effect("/GameMap/zousi.sprite", "/GameMap/zousi.png");
        }

        if (this.conmanSprite == null) {
            this.conmanSprite = new Effect("/GameMap/qizha.sprite", "/GameMap/qizha.png");
        }

        if (this.seaSprite == null) {
            this.seaSprite = new Effect("/GameMap/hai.sprite", "/GameMap/hai.png");
        }

        if (this.arrowSprite == null) {
            this.arrowSprite = new Effect("/GameMap/jt.sprite", "/GameMap/jt.png");
        }

        // Any exception in this block is caught and ignored, leaving the image that failed and
        // every later one null.
        try {
            for(int i = 0; i < this.mapImages.length; ++i) {
                // Map images load from /GameMap/0.png through /GameMap/8.png, indexed by i.
                this.mapImages[i] = Image.createImage(new StringBuffer("/GameMap/").append(i).append(".png").toString());
            }

            this.frameTileImage = Image.createImage("/MyGame/0.png");
            Image.createImage("/Number/3.png");
            Image.createImage("/PlayingCard/11.png");

            // Corner pieces are the tile image under transforms 1 to 3, which in MIDP are the
            // Sprite constants TRANS_MIRROR_ROT180, TRANS_MIRROR and TRANS_ROT180.
            for(int i = 0; i < this.frameCornerImages.length; ++i) {
                this.frameCornerImages[i] = Image.createImage(this.frameTileImage, 0, 0, this.frameTileImage.getWidth(), this.frameTileImage.getHeight(), i + 1);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Called once per tick. A lane wraps once x passes 270, restarting at 0 with new random y,
     * type and speed; for example speed 2 from x 269 gives 271, which restarts.
     */
    public final void advance() {
        for(int i = 0; i < 4; ++i) {
            this.laneX[i] += this.laneSpeed[i];
            if (this.laneX[i] > 270) {
                this.laneX[i] = 0;
                this.laneY[i] = this.randomBelow(25);
                this.laneType[i] = this.randomBelow(4);
                this.laneSpeed[i] = this.randomBelow(2) + 1;
            }
        }

        // The arrow is re-placed every tick from the selected level, so a step method's move shows
        // on the next advance; level 1 matches no case and keeps the start position 47,15, the
        // same as level 7.
        switch(this.level) {
        case 2:
            this.arrowX = 70;
            this.arrowY = 90;
            break;
        case 3:
            this.arrowX = 51;
            this.arrowY = 193;
            break;
        case 4:
            this.arrowX = 204;
            this.arrowY = 184;
            break;
        case 5:
            this.arrowX = 192;
            this.arrowY = 87;
            break;
        case 6:
            this.arrowX = 203;
            this.arrowY = 14;
            break;
        case 7:
            this.arrowX = 47;
            this.arrowY = 15;
        }

        // The sea counter runs 0..15, giving frames 0..3.
        ++this.seaFrame;
        if (this.seaFrame / 4 > 3) {
            this.seaFrame = 0;
        }

        // Node counters restart at 4, not 0, so frame 0 appears only on the first pass: the girl
        // counter resets as soon as it hits 12, so frame 3 is never used and frames 1 and 2 cycle.
        ++this.girlFrame;
        if (this.girlFrame / 4 > 2) {
            this.girlFrame = 4;
        }

        ++this.artistFrame;
        if (this.artistFrame / 4 > 5) {
            this.artistFrame = 4;
        }

        ++this.singerFrame;
        if (this.singerFrame / 4 > 3) {
            this.singerFrame = 4;
        }

        // The lawyer counter resets on reaching 64, cycling frames 1..15; the smuggler's resets at
        // 52, cycling 1..12.
        ++this.lawyerFrame;
        if (this.lawyerFrame / 4 > 15) {
            this.lawyerFrame = 4;
        }

        ++this.smugglerFrame;
        if (this.smugglerFrame / 4 > 12) {
            this.smugglerFrame = 4;
        }

        ++this.conmanFrame;
        // The conman's count divides by 2. Resetting to 2 makes the index loop 1..8.
        if (this.conmanFrame / 2 > 8) {
            this.conmanFrame = 2;
        }

        // The arrow counter restarts at 0 on reaching 12, cycling frames 0..2.
        ++this.arrowFrame;
        if (this.arrowFrame / 4 > 2) {
            this.arrowFrame = 0;
        }

    }

    /**
     * The four step methods together form the map's links: each case sets the sprite of the node
     * being left to frame 0 and selects a new level, and any other level, including 1, leaves the
     * selection unchanged. Here 4 goes to 3, 5 to 2 and 6 to 7.
     */
    public final void stepBack() {
        switch(this.level) {
        case 4:
            this.singerSprite.setFrame(0);
            this.level = 3;
            return;
        case 5:
            this.smugglerSprite.setFrame(0);
            this.level = 2;
            return;
        case 6:
            this.conmanSprite.setFrame(0);
            this.level = 7;
            return;
        default:
        }
    }

    /**
     * Links 2 to 5, 3 to 4 and 7 to 6.
     */
    public final void stepForward() {
        switch(this.level) {
        case 2:
            this.artistSprite.setFrame(0);
            this.level = 5;
            return;
        case 3:
            this.lawyerSprite.setFrame(0);
            this.level = 4;
            return;
        case 7:
            this.girlSprite.setFrame(0);
            this.level = 6;
            return;
        default:
        }
    }

    /**
     * Links 2 to 7, 3 to 2, 4 to 5 and 5 to 6.
     */
    public final void stepBranch() {
        switch(this.level) {
        case 2:
            this.artistSprite.setFrame(0);
            this.level = 7;
            return;
        case 3:
            this.lawyerSprite.setFrame(0);
            this.level = 2;
            return;
        case 4:
            this.singerSprite.setFrame(0);
            this.level = 5;
            return;
        case 5:
            this.smugglerSprite.setFrame(0);
            this.level = 6;
            return;
        default:
        }
    }

    /**
     * Links 2 to 3, 5 to 4, 6 to 5 and 7 to 2.
     */
    public final void stepSide() {
        switch(this.level) {
        case 2:
            this.artistSprite.setFrame(0);
            this.level = 3;
            return;
        case 5:
            this.smugglerSprite.setFrame(0);
            this.level = 4;
            return;
        case 6:
            this.conmanSprite.setFrame(0);
            this.level = 5;
            return;
        case 7:
            this.girlSprite.setFrame(0);
            this.level = 2;
            return;
        default:
        }
    }

    /**
     * Draw order matters: the lanes go under background image 0, and the nodes and arrow go over
     * it.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(GameResources.smallFont);
        // The sea and lanes are drawn first, so background image 0 painted over them leaves them
        // visible only where it is transparent.
        this.seaSprite.setFrame(this.seaFrame / 4);
        this.seaSprite.paintAt(graphics, 120, 56);

        for(int i = 0; i < 3; ++i) {
            // Each lane draws a 26x13 clip of map image 4 at its position, choosing clip frame
            // laneType.
            GameResources.drawImageClipped(graphics, this.mapImages[4], this.laneX[i], this.laneY[i], 26, 13, this.laneType[i]);
        }

        graphics.drawImage(this.mapImages[0], 0, 0, 0);
        this.girlSprite.paintAt(graphics, 64, 68);
        this.artistSprite.paintAt(graphics, 73, 150);
        this.singerSprite.paintAt(graphics, 208, 227);
        this.conmanSprite.paintAt(graphics, 199, 57);
        graphics.drawImage(this.mapImages[3], 218, 64, 0);
        this.lawyerSprite.paintAt(graphics, 42, 235);
        this.smugglerSprite.paintAt(graphics, 192, 142);
        graphics.drawImage(this.mapImages[5], -4, 249, 0);
        if (!this.arrowHidden) {
            this.arrowSprite.setFrame(this.arrowFrame / 4);
            this.arrowSprite.paintAt(graphics, this.arrowX, this.arrowY);
        }

        // barLeftFrame is read before it is updated below, so the bar shows the lock state of the
        // previous paint.
        GameResources.drawBottomBar(graphics, this.barLeftFrame, 7);
        graphics.drawImage(this.mapImages[6], 64, 298, 0);
        // When locked, the clip narrows to 50x13 at 74,301, so the label drawn below is cut to
        // that width until the clip is reset after the switch.
        if (this.level > this.maxLevel) {
            graphics.setClip(74, 301, 50, 13);
            this.barLeftFrame = 9;
        } else {
            this.barLeftFrame = 5;
        }

        // Only the selected node's frame advances, and it is set after the sprites were painted
        // above, so it shows on the next paint. The label is clip frame level minus 2 of map image
        // 7, with level 1 also using frame 0.
        switch(this.level) {
        case 1:
        case 2:
            this.artistSprite.setFrame(this.artistFrame / 4);
            GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 0);
            break;
        case 3:
            this.lawyerSprite.setFrame(this.lawyerFrame / 4);
            // Unlocked labels for levels 3, 4 and 7 sit at x 83 instead of 75.
            if (this.level > this.maxLevel) {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 1);
            } else {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 83, 301, 90, 13, 1);
            }
            break;
        case 4:
            this.singerSprite.setFrame(this.singerFrame / 4);
            if (this.level > this.maxLevel) {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 2);
            } else {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 83, 301, 90, 13, 2);
            }
            break;
        case 5:
            GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 3);
            this.smugglerSprite.setFrame(this.smugglerFrame / 4);
            break;
        case 6:
            GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 4);
            this.conmanSprite.setFrame(this.conmanFrame / 2);
            break;
        case 7:
            if (this.level > this.maxLevel) {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 75, 301, 90, 13, 5);
            } else {
                GameResources.drawImageClipped(graphics, this.mapImages[7], 83, 301, 90, 13, 5);
            }

            this.girlSprite.setFrame(this.girlFrame / 4);
        }

        graphics.setClip(0, 0, 240, 320);
        // The lock image is drawn after the clip reset so the narrowed clip does not cut it.
        if (this.level > this.maxLevel) {
            graphics.drawImage(this.mapImages[8], 125, 301, 0);
        }

    }

    public final int getResult() {
        return this.status;
    }

    private int randomBelow(int bound) {
        // nextInt() % bound lies in -(bound-1)..bound-1, so abs gives 0..bound-1. bound must be above zero, or %
        // throws ArithmeticException.
        return Math.abs(this.random.nextInt() % bound);
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * A locked selection, a level above maxLevel, leaves status unchanged, so finishing it yields
     * no result.
     */
    public final void finishLevel() {
        if (this.level <= this.maxLevel) {
            this.status = 2;
        }

    }

    public final void hideArrow(boolean flag) {
        this.arrowHidden = true;
    }

    /**
     * Drops every image, lane array and sprite and stops the sound; advance and paint read these,
     * so neither may be called afterwards.
     */
    public final void release() {
        for(int i = 0; i < this.frameCornerImages.length; ++i) {
            if (this.frameCornerImages[i] != null) {
                this.frameCornerImages[i] = null;
            }
        }

        for(int i = 0; i < this.mapImages.length; ++i) {
            if (this.mapImages[i] != null) {
                this.mapImages[i] = null;
            }
        }

        this.frameTileImage = null;
        this.random = null;
        this.laneX = null;
        this.laneY = null;
        this.laneType = null;
        this.laneType = null;
        this.laneSpeed = null;
        this.arrowSprite = null;
        this.seaSprite = null;
        this.girlSprite = null;
        this.artistSprite = null;
        this.lawyerSprite = null;
        this.singerSprite = null;
        this.smugglerSprite = null;
        this.conmanSprite = null;
        SoundManager.stopPlayback();
    }
}
