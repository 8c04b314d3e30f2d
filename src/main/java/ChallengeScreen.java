/*
 * Runs a character-pairing screen: the player moves a cursor over eight slots in a 4x2 grid,
 * confirms a first and then a second slot, and an id rotation then cycles through the selectable
 * slots until it settles. The move and confirm methods change mode (pick A, pick B, rotation,
 * wait, end) and state, which picks the overlay: 0 for browsing, 2 and 5 for popups, and 3 for a
 * caption. updateState advances the rotation, the one-time slot-7 unlock and the profile text
 * scroll. paint redraws everything from those fields each frame. refreshLists keeps the three
 * wrapped text blocks in step with the slot under the cursor, so each cursor move calls it, and
 * release must be the last call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Character-pairing screen with eight slots in a 4x2 grid. The cursor picks one slot, then another,
 * and then an id rotation runs. Slots 0 and 1 can always be picked; any other slot needs
 * isCleared(i) == 1.
 */
public final class ChallengeScreen{
    //模式:0:选择角色A;1:选择角色B;2:轮换;3:等待;4:结束
    private int textX;
    /**
     * textX and textY are the popup text offsets added to 38 and 95; confirm and the state-5 paint
     * compute them from messageLines.
     */
    private int textY;
    /**
     * Slot ids the rotation cycles through. loadImages starts it as three zeros, and updateState
     * rebuilds it from the selectable slots on every mode-2 tick.
     */
    private int[] rotationIds;
    /**
     * Rotation frame counter. The shown id is rotationIds[animTick/4], so each id stays up for
     * four ticks.
     */
    private int animTick;
    private Image bannerImage;
    private Image stampImage;
    private Image cornerTopRight;
    private Image cornerBottomRight;
    private Image cornerBottomLeft;
    private Image numberImage;

    /**
     * Index 1 is the cursor's top-left corner piece and index 2 is the badge drawn on uncleared
     * slots. Indices 0, 3 and 4 are fixed header and background pieces.
     */
    private Image[] challengeImages = new Image[5];
    private Image[] npcImages = new Image[8];
    /**
     * Joy portraits are drawn only in the cursor cell, while npcImages fill the grid and the
     * bottom strip.
     */
    private Image[] npcJoyImages = new Image[8];
    private Image panelImage = null;
    private Image frameTileImage = null;
    private Image[] frameCornerImages = new Image[3];

    /**
     * Selects the overlay in paint and gates cursor movement: the cursor moves only while state is
     * 0.
     */
    private int state;
    private int currentIndex;
    /**
     * Cursor position in pixels from the top-left cell: offsetX moves in steps of 56 within
     * 0..168, and offsetY in steps of 58 within 0..58. Every move handler clamps to those ranges.
     */
    private int offsetX;
    private int offsetY;
    private int mode;
    /**
     * Slot indices 0..7 chosen by the cursor in mode 0 and mode 1 respectively.
     */
    private int firstPick;
    private int secondPick;
    /**
     * Counts updateState calls since the last cursor move; scrolling waits until it passes 50.
     */
    private int tickCounter;
    /**
     * Vertical scroll offsets of the three profile text blocks, in pixels. Each move handler
     * resets them to 0.
     */
    private int upperOffsetY;
    private int middleOffsetY;
    private int lowerOffsetY;
    /**
     * Text origin inside the profile box, added to 18 and 168 when drawing.
     */
    private int profileTextX;
    private int profileTextY;
    /**
     * Wrapped lines of the current popup message, drawn in states 2 and 5.
     */
    private Vector messageLines = new Vector();
    private Vector upperLines = new Vector();
    private Vector middleLines = new Vector();
    private Vector lowerLines = new Vector();

    public ChallengeScreen(GameProgress progress) {
        this.loadImages();
        // lowerLines is wrapped from a fixed profile here only to measure its first line;
        // refreshLists then wraps the text for slot 0 into the blocks.
        GameResources.wrapText(GameResources.singerProfile[2], this.lowerLines, 205, GameResources.smallFont);
        this.profileTextX = 107 - GameResources.smallFont.stringWidth(this.lowerLines.elementAt(0).toString()) / 2 - 5;
        this.profileTextY = 25 - GameResources.smallFont.getHeight();
        // The energy counter shown in the bottom bar is reset to 400 each time this screen is
        // built.
        progress.resetEnergy(400);
        this.refreshLists(progress);
    }
    
    /**
     * All loads share one try block, so a failure leaves every later image null, and paint will
     * then throw on it.
     */
    private void loadImages(){
        try {
            this.bannerImage = Image.createImage(new StringBuffer().append("/PlayingCard/").append(18).append(".png").toString());
            this.stampImage = Image.createImage(new StringBuffer().append("/PlayingCard/").append(19).append(".png").toString());
            // A loop count of -1 makes the MMAPI player repeat the background track until
            // stopPlayback.
            SoundManager.playTrack("select_char_bg", -1, (byte) 0);
            // Three zero ids give paint something to show in mode 2 before the first updateState
            // rebuild.
            this.rotationIds = new int[3];
            this.numberImage = Image.createImage("/Number/1.png");
            for(int i=0; i<this.challengeImages.length; i++){
                this.challengeImages[i] = Image.createImage(new StringBuffer().append("/Challenge/").append(i).append(".png").toString());
            }
            for(int i=0; i<this.npcImages.length; i++){
                this.npcImages[i] = Image.createImage(new StringBuffer().append("/Npc/").append(i).append(".png").toString());
            }
            for(int i=0; i<this.npcJoyImages.length; i++){
                this.npcJoyImages[i] = Image.createImage(new StringBuffer().append("/NpcJoy/").append(i).append(".png").toString());
            }
            this.panelImage = Image.createImage("/PlayingCard/12.png");
            
            Image.createImage("/Shopping/3.png");
            // The cursor frame is one corner image under three transforms: mirrored for top right,
            // turned 180 degrees for bottom right, and mirrored plus 180 degrees for bottom left.
            // paint places the corners 41 pixels apart horizontally and 44 pixels apart
            // vertically.
            this.cornerTopRight = Image.createImage(this.challengeImages[1], 0, 0, this.challengeImages[1].getWidth(),
                            this.challengeImages[1].getHeight(), Sprite.TRANS_MIRROR);
            this.cornerBottomRight = Image.createImage(this.challengeImages[1], 0, 0, this.challengeImages[1].getWidth(),
                            this.challengeImages[1].getHeight(), Sprite.TRANS_ROT180);

            this.cornerBottomLeft = Image.createImage(this.challengeImages[1], 0, 0, this.challengeImages[1].getWidth(),
                            this.challengeImages[1].getHeight(), Sprite.TRANS_MIRROR_ROT180);
            this.frameTileImage = Image.createImage("/MyGame/0.png");
            for (int cornerIndex = 0; cornerIndex < this.frameCornerImages.length; ++cornerIndex) {
                // Corners 0..2 hold the tile under transforms 1..3, so no corner uses the
                // untransformed tile.
                this.frameCornerImages[cornerIndex] = Image.createImage(this.frameTileImage, 0, 0,
                                this.frameTileImage.getWidth(), this.frameTileImage.getHeight(), cornerIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g, GameProgress gameProgress) {
        int index = 0;

        // Clears the whole 240x320 screen before the panels are layered on top.
        g.setColor(66, 0, 148);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(this.challengeImages[4], 0, 212, 0);

        g.setFont(GameResources.smallFont);
        g.setColor(255, 255, 255);
        g.fillRoundRect(3, 18, 235, 211, 7, 7);
        g.setColor(123, 203, 255);
        g.fillRoundRect(4, 19, 233, 209, 7, 7);
        g.setColor(56, 177, 255);
        g.fillRoundRect(4, 20, 233, 208, 7, 7);
        g.setColor(6, 135, 235);
        g.fillRoundRect(7, 45, 227, 180, 7, 7);
        g.setColor(222, 242, 255);
        g.fillRect(11 + this.offsetX, 51 + this.offsetY, 53, 56);
        GameResources.drawFramedBox(g, 11, 166, 219, 55);

        //8个角色
        while (index < 8) {
            g.setColor(123, 203, 255);
            // Cell i sits at column i%4 and row i/4. For example, slot 5 has its box at x=67,
            // y=107.
            g.fillRoundRect(11 + index % 4 * 56, 49 + index / 4 * 58, 51, 54, 5, 5);
            ++index;
        }
        // Bottom strip: the first pick is on the left. From mode 1, the second pick is on the
        // right, and from mode 2 the current rotation id sits between them.
        g.drawImage(this.npcImages[this.firstPick], 10, 231, 0);
        if(this.mode != 0){
            if(this.mode >= 2){
                // animTick/4 must stay below rotationIds.length; updateState wraps animTick to keep
                // it there.
                g.drawImage(this.npcImages[this.rotationIds[this.animTick/4]], 150, 231, 0);
            }
            g.drawImage(this.npcImages[this.secondPick], 185, 231, 0);
        }

        index = 0;
        while (index < this.npcImages.length) {
            // Each portrait is clipped to its cell and drawn 6 pixels left of the cell edge, so
            // only its middle part shows.
            g.setClip(11 + index % 4 * 56, 49 + index / 4 * 58, 51, 54);
            g.drawImage(this.npcImages[index], 5 + index % 4 * 56, 49 + index / 4 * 58, 0);
            ++index;
        }
        // The clip is restored to the full screen after each clipped pass, or later drawing would
        // be cut off.
        g.setClip(0, 0, 240, 320);

        g.setColor(222, 242, 255);
        // The cursor cell is repainted over the grid with the joy portrait of currentIndex,
        // clipped the same way as the grid.
        g.fillRect(11 + this.offsetX, 49 + this.offsetY, 53, 56);
        g.setClip(11 + this.offsetX, 49 + this.offsetY, 53, 56);
        g.drawImage(this.npcJoyImages[this.currentIndex], 5 + this.offsetX, 49 + this.offsetY, 0);
        g.setClip(0, 0, 240, 320);

        // The four corner pieces frame the cursor cell and move with offsetX and offsetY.
        g.drawImage(this.challengeImages[1], 6 + this.offsetX, 44 + this.offsetY, 0);
        g.drawImage(this.cornerTopRight, 47 + this.offsetX, 44 + this.offsetY, 0);
        g.drawImage(this.cornerBottomRight, 47 + this.offsetX, 88 + this.offsetY, 0);
        g.drawImage(this.cornerBottomLeft, 6 + this.offsetX, 88 + this.offsetY, 0);

        g.setColor(0);
        // The text window is two font lines tall and starts at 168 + profileTextY; lines scrolled
        // outside it are clipped.
        g.setClip(18, 168 + this.profileTextY, 205, GameResources.smallFont.getHeight() << 1);
        // A locked slot (index 2 or more with isCleared != 1) shows only the upper and middle
        // blocks, which refreshLists filled with unlock hints. Otherwise all three profile blocks
        // are stacked. Each line's y is its row in the stack times the font height, plus its
        // block's scroll offset.
        if(gameProgress.isCleared(this.currentIndex)!=1 && this.currentIndex>=2){
            for(int i=0; i<this.upperLines.size(); i++){
                g.drawString(this.upperLines.elementAt(i).toString(), 18 + this.profileTextX, (i * GameResources.smallFont.getHeight()) + 168 + this.profileTextY + this.upperOffsetY, 0);
            }
            for (int i = 0; i < this.middleLines.size(); i++) {
                g.drawString(this.middleLines.elementAt(i).toString(), 18 + this.profileTextX, ((i + this.upperLines.size()) * GameResources.smallFont.getHeight()) + 168 + this.profileTextY + this.middleOffsetY, 0);
            }
        }
        else{
            for(int i=0; i<this.upperLines.size(); i++){
                g.drawString(this.upperLines.elementAt(i).toString(), 18 + this.profileTextX, (i * GameResources.smallFont.getHeight()) + 168 + this.profileTextY + this.upperOffsetY, 0);
            }
            for (int i = 0; i < this.middleLines.size(); i++) {
                g.drawString(this.middleLines.elementAt(i).toString(), 18 + this.profileTextX, ((i + this.upperLines.size()) * GameResources.smallFont.getHeight()) + 168 + this.profileTextY + this.middleOffsetY, 0);
            }
            for (int i = 0; i < this.lowerLines.size(); i++) {
                g.drawString(this.lowerLines.elementAt(i).toString(), 18 + this.profileTextX, ((i + this.upperLines.size() + this.middleLines.size()) * GameResources.smallFont.getHeight()) + 168 + this.profileTextY + this.lowerOffsetY, 0);
            }
        }

        g.setClip(0, 0, 240, 320);
        // Slots from 2 upward with isCleared == 0 get the badge at their cell's lower right. For
        // example, slot 3 gets it at x=214, y=87.
        for(int i=2; i<gameProgress.getCleared().length; i++){
            if (gameProgress.isCleared(i) == 0) {
                g.drawImage(this.challengeImages[2], 46 + i % 4 * 56, 87 + i / 4 * 58, 0);
            }
        }

        switch (this.state) {
            case 0:
                GameResources.drawBottomBar(g, 5, 7);
                // balanceWidth comes from the energy's absolute value, and both the panel and the
                // digits shift left by it so they move together.
                int balanceWidth = GameResources.scaleHalf(GameResources.digitCountMinusOne(Math.abs(gameProgress.getEnergy())), 11);
                g.drawImage(this.panelImage, 104 - balanceWidth, 299, 0);
                // The digits start 20 pixels right of the panel's left edge.
                GameResources.drawDigitsClipped(
                     g,
                     this.numberImage,
                     11,
                     15,
                     124 - balanceWidth,
                     300,
                     gameProgress.getEnergy(),
                     11
               );
                g.drawImage(this.challengeImages[0], 15, 2, 0);
                g.drawImage(this.challengeImages[3], 86, 23, 0);
                break;
            case 2:
                // Message popup opened by confirm; textX and textY were computed there when the
                // message was wrapped.
                GameResources.drawShadeOverlay(g);
                GameResources.drawScorePanel(g, 5, 9);
                g.drawImage(this.bannerImage, 38, 44, 0);
                g.drawImage(this.stampImage, 85, 66, 0);
                g.setColor(0);
                for(int i=0; i<this.messageLines.size(); i++){
                     g.drawString(this.messageLines.elementAt(i).toString(), 38 + this.textX, 95 + this.textY + (i * GameResources.smallFont.getHeight()), 0);
                }
                break;
            case 3:
                g.setColor(0);
                // State 3 draws a fixed caption at (55,95) above the same bottom bar and energy
                // counter as state 0.
                g.drawString("XX被激活", 55, 95, 0);
                GameResources.drawBottomBar(g, 5, 9);
                int balanceWidth2 = GameResources.scaleHalf(GameResources.digitCountMinusOne(Math.abs(gameProgress.getEnergy())), 11);
                g.drawImage(this.panelImage, 104 - balanceWidth2, 299, 0);
                GameResources.drawDigitsClipped(
                     g,
                     this.numberImage,
                     11,
                     15,
                     124 - balanceWidth2,
                     300,
                     gameProgress.getEnergy(),
                     11
               );
                break;
            case 5:
                GameResources.drawBottomBar(g, 5, 7);
                int balanceWidth3 = GameResources.scaleHalf(GameResources.digitCountMinusOne(Math.abs(gameProgress.getEnergy())), 11);
                g.drawImage(this.panelImage, 104 - balanceWidth3, 299, 0);
                GameResources.drawDigitsClipped(
                     g,
                     this.numberImage,
                     11,
                     15,
                     124 - balanceWidth3,
                     300,
                     gameProgress.getEnergy(),
                     11
               );
               g.drawImage(this.challengeImages[0], 15, 2, 0);
               g.drawImage(this.challengeImages[3], 86, 20, 0);
               // State 5 paints the browsing bar and headers first, then shades them under the
               // unlock popup.
               GameResources.drawShadeOverlay(g);
               GameResources.drawScorePanel(g, 5, 9);
               g.drawImage(this.bannerImage, 38, 44, 0);
               g.drawImage(this.stampImage, 85, 66, 0);
               // While the popup is open, messageLines is rewrapped and its centering recomputed
               // on every frame.
               GameResources.wrapText(GameResources.unlockHints[5], this.messageLines, 158, GameResources.smallFont);
               g.setColor(0);
               if (this.messageLines.size() > 1) {
                   // Subtraction binds tighter than >>, so textX is (164 - width) halved and
                   // rounded down. For example, a widest line of 100 pixels gives 32, which is
                   // added to 38 when drawing.
                   this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(GameResources.indexOfWidestLabel(this.messageLines)).toString()) >> 1;
                   this.textY = this.textX;
               }
               else {
                   this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(0).toString()) >> 1;
                   this.textY = 80 - GameResources.smallFont.getHeight() >> 1;
               }
               for(int i=0; i<this.messageLines.size(); i++){
                    g.drawString(this.messageLines.elementAt(i).toString(), 38 + this.textX, 95 + this.textY + (i * GameResources.smallFont.getHeight()), 0);
               }
               break;
        }
    }
    
    public final void updateState(GameProgress gameProgress, SaveManager saveManager) {
        if(gameProgress.getFairyUnlockPending() == 1){
            // Runs at most once: slot 7 is marked cleared and fairyUnlockPending drops to 0 here, so the tests
            // fail from then on.
            if(gameProgress.isCleared(7)==0){
                this.state = 5;
                gameProgress.markCleared(7, 1);
                gameProgress.setFairyUnlockPending(0);
                // The save record is the cleared array with fairyUnlockPending appended; e.g. 8 entries
                // give a 9-int array with fairyUnlockPending at index 8.
                int[] clearedRecord = new int[gameProgress.getCleared().length + 1];
                System.arraycopy(gameProgress.getCleared(), 0, clearedRecord, 0, gameProgress.getCleared().length);
                clearedRecord[gameProgress.getCleared().length] = gameProgress.getFairyUnlockPending();
                saveManager.saveObject(clearedRecord, "save", 2, true);
            }
        }
        // Only modes 2 and 3 animate here; modes 0, 1 and 4 leave the rotation untouched.
        switch(this.mode){
            case 2:
                // Rebuilt every tick so the rotation covers slots 0 and 1 plus every slot cleared
                // so far. For example, with slots 2 and 5 cleared it is {0, 1, 2, 5}.
                Vector selectableSlots = new Vector<>();
                for(int slot=0; slot<gameProgress.getCleared().length; slot++){
                    if(gameProgress.isCleared(slot)==1 || slot<2){
                        selectableSlots.addElement(new Integer(slot));
                    }
                }
                int[] imageIds = new int[selectableSlots.size()];
                for(int i=0; i<selectableSlots.size(); i++){
                    imageIds[i] = ((Integer)selectableSlots.elementAt(i)).intValue();
                }
                this.rotationIds = imageIds;
                // Once Input.counterReached returns true, mode 3 begins and animTick is not
                // advanced, so the last shown id stays on screen.
                if (Input.counterReached(20 + Input.randomBelow(20))) {
                   this.mode = 3;
                   break;
                }
                // With 4 ids, animTick runs 0..15 and resets to 0 when it reaches 16, which keeps
                // animTick/4 within 0..3.
                this.animTick++;
                if((this.animTick/4) > (this.rotationIds.length-1)){
                    this.animTick = 0;
                }
                break;
            case 3:
                // Mode 3 moves to 4 once Input.counterReached(20) returns true.
                if(Input.counterReached(20)){
                    this.mode = 4;
                }
                break;
        }
        // Locked slots and the state-5 popup scroll only the upper and middle blocks, and only
        // when those hold more than three lines together. An unlocked slot always scrolls all
        // three blocks.
        if((gameProgress.isCleared(this.currentIndex)!=1 && this.currentIndex>=2) || this.state == 5){
            if(this.upperLines.size() + this.middleLines.size() > 3){
                this.tickCounter++;
                // Scrolling starts after 50 ticks and then moves one pixel every third tick.
                if(this.tickCounter > 50 && this.tickCounter%3 == 0){
                    this.upperOffsetY--;
                    this.middleOffsetY--;
                }
                // When the upper block has fully left the top, it is placed below the middle
                // block. For example, with a 12-pixel font, 2 upper lines and 3 middle lines, it
                // jumps from -24 to 36.
                if(this.upperOffsetY <= -this.upperLines.size()*GameResources.smallFont.getHeight()){
                    this.upperOffsetY = this.middleLines.size()*GameResources.smallFont.getHeight();
                }
                // The middle block wraps once its last line is above the window and takes the
                // upper block's offset, so the two stay stacked.
                if(this.middleOffsetY <= -(this.middleLines.size()+this.upperLines.size())*GameResources.smallFont.getHeight()){
                    this.middleOffsetY = this.upperOffsetY;
                }
            }
        }
        else{
            this.tickCounter++;
            if(this.tickCounter > 50 && this.tickCounter%3 == 0){
                this.upperOffsetY--;
                this.middleOffsetY--;
                this.lowerOffsetY--;
            }
            if(this.upperOffsetY <= -this.upperLines.size()*GameResources.smallFont.getHeight()){
                // With three blocks, the upper block reenters below both the middle and lower
                // blocks.
                this.upperOffsetY = (this.middleLines.size()+this.lowerLines.size())*GameResources.smallFont.getHeight();
            }
            if(this.middleOffsetY <= -(this.middleLines.size()+this.upperLines.size())*GameResources.smallFont.getHeight()){
                this.middleOffsetY = this.upperOffsetY;
            }
            // The lower block wraps last and copies the middle offset, keeping its rows after the
            // middle block's rows.
            if(this.lowerOffsetY <= -(this.middleLines.size()+this.upperLines.size()+this.lowerLines.size())*GameResources.smallFont.getHeight()){
                this.lowerOffsetY = this.middleOffsetY;
            }
        }
    }

    /**
     * Ignored once the rotation has begun (mode 2 or later). Every accepted press restarts the
     * text scroll, even when state is not 0.
     */
    public final void moveLeft(GameProgress gameProgress){
        if (this.mode >= 2) {
            return;
        }
        this.upperOffsetY = 0;
        this.middleOffsetY = 0;
        this.lowerOffsetY = 0;
        this.tickCounter = 0;
        // The cursor moves only while no popup is open, and the pick for the current mode follows
        // it.
        if (this.state == 0) {
            this.offsetX -= 56;
            if (this.offsetX < 0) {
                this.offsetX = 0;
            }
            switch(this.mode){
                case 0:
                    // The cell index is column + 4 * row. For example, offsetX 112 and offsetY 58
                    // give 2 + 4 = 6.
                    this.firstPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
                case 1:
                    this.secondPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
            }
        }
        // Runs even when the cursor did not move, so the text blocks are rewrapped for the current
        // slot.
        this.refreshLists(gameProgress);
    }

    public final void moveRight(GameProgress gameProgress){
        if (this.mode >= 2) {
            return;
        }
        this.upperOffsetY = 0;
        this.middleOffsetY = 0;
        this.lowerOffsetY = 0;
        this.tickCounter = 0;
        if (this.state == 0) {
            this.offsetX += 56;
            // 168 is the fourth and last column (3 * 56).
            if (this.offsetX > 168) {
                this.offsetX = 168;
            }
            switch(this.mode){
                case 0:
                    this.firstPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
                case 1:
                    this.secondPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
            }
        }
        this.refreshLists(gameProgress);
    }

    public final void moveUp(GameProgress gameProgress){
        if (this.mode >= 2) {
            return;
        }
        this.upperOffsetY = 0;
        this.middleOffsetY = 0;
        this.lowerOffsetY = 0;
        this.tickCounter = 0;
        if (this.state == 0) {
            this.offsetY -= 58;
            // Row 0 is the top; moving up from it stays at 0.
            if (this.offsetY < 0) {
                this.offsetY = 0;
            }
            switch(this.mode){
                case 0:
                    this.firstPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
                case 1:
                    this.secondPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
            }
        }
        this.refreshLists(gameProgress);
    }

    public final void moveDown(GameProgress gameProgress){
        if (this.mode >= 2) {
            return;
        }
        this.upperOffsetY = 0;
        this.middleOffsetY = 0;
        this.lowerOffsetY = 0;
        this.tickCounter = 0;
        if (this.state == 0) {
            this.offsetY += 58;
            // 58 is the second and last row.
            if (this.offsetY > 58) {
                this.offsetY = 58;
            }
            switch(this.mode){
                case 0:
                    this.firstPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
                case 1:
                    this.secondPick = this.offsetX/56 + ((this.offsetY/58)<<2);
                    break;
            }
        }
        this.refreshLists(gameProgress);
    }
    
    /**
     * Returns true only in state 0 with mode 0. Mode 1 steps back to the first pick, and every
     * other case returns false with no change.
     */
    public final boolean handleBack() {
        switch (this.state) {
            case 0:
                switch(this.mode){
                    case 0:
                        return true;
                    case 1:
                        // The cursor stays on the cell it was on, which becomes the first pick.
                        this.mode = 0;
                        this.firstPick = this.secondPick;
                        return false;
            }
            // State 0 with mode 2 or later reaches here from the inner switch and also returns
            // false.
            default:
                break;
        }
        return false;
    }
    
    public final void confirm(GameProgress gameProgress) {
        switch (this.state) {
            case 0:
                switch(this.mode){
                    case 0:
                        // Slots 0 and 1 are always accepted; any other slot needs isCleared == 1,
                        // the same rule updateState uses for the rotation.
                        if(gameProgress.isCleared(this.currentIndex)==1 || this.currentIndex<2){
                            this.mode = 1;

                            // The cursor goes back to the first cell for the second pick, and
                            // refreshLists then takes currentIndex from secondPick.
                            this.offsetX = 0;
                            this.offsetY = 0;
                            this.currentIndex = 0;
                            this.secondPick = 0;

                            this.refreshLists(gameProgress);
                        }
                        else{
                            // A locked pick opens the state-2 popup with a fixed message, centered
                            // by the same (164 - width) >> 1 rule that paint uses.
                            GameResources.wrapText("开启条件未满足", this.messageLines, 154, GameResources.smallFont);
                            if (this.messageLines.size() > 1) {
                                this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(GameResources.indexOfWidestLabel(this.messageLines)).toString()) >> 1;
                                this.textY = this.textX;
                            }
                            else {
                                this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(0).toString()) >> 1;
                                this.textY = 80 - GameResources.smallFont.getHeight() >> 1;
                            }
                            this.state = 2;
                        }
                        break;
                    case 1:
                        if(gameProgress.isCleared(this.currentIndex)==1 || this.currentIndex<2){
                            // Both picks are accepted: mode 2 starts the rotation in updateState,
                            // and the move handlers now ignore input.
                            this.mode = 2;
                        }
                        else{
                            GameResources.wrapText("开启条件未满足", this.messageLines, 154, GameResources.smallFont);
                            this.state = 2;
                            if (this.messageLines.size() > 1) {
                                this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(GameResources.indexOfWidestLabel(this.messageLines)).toString()) >> 1;
                                this.textY = this.textX;
                            }
                            else {
                                this.textX = 164 - GameResources.smallFont.stringWidth(this.messageLines.elementAt(0).toString()) >> 1;
                                this.textY = 80 - GameResources.smallFont.getHeight() >> 1;
                            }
                        }
                        break;
                    case 2:
                        break;
                }
                break;
            case 2:
                // Closing the message popup restarts the text scroll. State 5 only returns to
                // browsing.
                this.upperOffsetY = 0;
                this.middleOffsetY = 0;
                this.lowerOffsetY = 0;
                this.tickCounter = 0;
                // fall through
            case 5:
                this.state = 0;
                break;
        }
    }

    public final int getMode(){
        return this.mode;
    }

    public final int getSecondPick(){
        return this.secondPick;
    }

    public final int getFirstPick(){
        return this.firstPick;
    }

    /**
     * Uses the same index rule as paint, and holds only while rotationIds is set, i.e. before
     * release.
     */
    public final int getVisibleId() {
        return rotationIds[this.animTick/4];
    }

    /**
     * Stops the background track and drops references. paint and getVisibleId read rotationIds and
     * the lists, so calling them after this throws NullPointerException.
     */
    public final void release() {
        SoundManager.stopPlayback();
        this.rotationIds = null;
        this.frameTileImage = null;
        this.cornerTopRight = null;
        this.cornerBottomRight = null;
        this.cornerBottomLeft = null;
        this.numberImage = null;
        this.panelImage = null;
        this.frameTileImage = null;
        for(int i=0; i<this.frameCornerImages.length; i++){
            if(this.frameCornerImages[i] != null){
                this.frameCornerImages[i] = null;
            }
        }
        for(int i=0; i<this.challengeImages.length; i++){
            if(this.challengeImages[i] != null){
                this.challengeImages[i] = null;
            }
        }
        for(int i=0; i<this.npcImages.length; i++){
            if(this.npcImages[i] != null){
                this.npcImages[i] = null;
            }
        }
        this.messageLines = null;
        this.upperLines = null;
        this.middleLines = null;
        this.lowerLines = null;
    }

    /**
     * currentIndex follows firstPick in mode 0 and secondPick otherwise. A locked slot fills only
     * the upper and middle blocks with hints, so lowerLines is left untouched and paint does not
     * draw it.
     */
    private void refreshLists(GameProgress progress) {
        // currentIndex is the slot whose text is shown and whose joy portrait fills the cursor
        // cell.
        if(this.mode == 0){
            this.currentIndex = this.firstPick;
        }
        else{
            this.currentIndex = this.secondPick;
        }
        // Slots 0 and 1 always show their profile. Slots 2..7 show two unlock-hint blocks when
        // isCleared is 0 and three profile blocks when it is 1, and wrap nothing for any other
        // value.
        switch(this.currentIndex){
            case 0:
                GameResources.wrapText(GameResources.goldProfile[0], this.upperLines, 205, GameResources.smallFont);
                GameResources.wrapText(GameResources.goldProfile[1], this.middleLines, 205, GameResources.smallFont);
                GameResources.wrapText(GameResources.goldProfile[2], this.lowerLines, 205, GameResources.smallFont);
                break;
            case 1:
                GameResources.wrapText(GameResources.girlProfile[0], this.upperLines, 205, GameResources.smallFont);
                GameResources.wrapText(GameResources.girlProfile[1], this.middleLines, 205, GameResources.smallFont);
                GameResources.wrapText(GameResources.girlProfile[2], this.lowerLines, 205, GameResources.smallFont);
                break;
            case 2:
                if(progress.isCleared(2)==0){
                    GameResources.wrapText(GameResources.artistUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.artistUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(2)==1){
                    GameResources.wrapText(GameResources.artistProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.artistProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.artistProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
            case 3:
                if(progress.isCleared(3)==0){
                    GameResources.wrapText(GameResources.lawyerUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.lawyerUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(3)==1){
                    GameResources.wrapText(GameResources.lawyerProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.lawyerProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.lawyerProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
            case 4:
                if(progress.isCleared(4)==0){
                    GameResources.wrapText(GameResources.singerUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.singerUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(4)==1){
                    GameResources.wrapText(GameResources.singerProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.singerProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.singerProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
            case 5:
                if(progress.isCleared(5)==0){
                    GameResources.wrapText(GameResources.smugglerUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.smugglerUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(5)==1){
                    GameResources.wrapText(GameResources.smugglerProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.smugglerProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.smugglerProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
            case 6:
                if(progress.isCleared(6)==0){
                    GameResources.wrapText(GameResources.conmanUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.conmanUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(6)==1){
                    GameResources.wrapText(GameResources.conmanProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.conmanProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.conmanProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
            case 7:
                if(progress.isCleared(7)==0){
                    GameResources.wrapText(GameResources.fairyUnlockHints[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.fairyUnlockHints[1], this.middleLines, 205, GameResources.smallFont);
                }
                else if(progress.isCleared(7)==1){
                    GameResources.wrapText(GameResources.fairyProfile[0], this.upperLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.fairyProfile[1], this.middleLines, 205, GameResources.smallFont);
                    GameResources.wrapText(GameResources.fairyProfile[2], this.lowerLines, 205, GameResources.smallFont);
                }
                break;
        }
    }
}
