import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the three-seat card table: avatars, hands, played and bottom cards, the running
 * multiplier, per-state prompts and overlays. Seat index 0 is this player, 1 the right seat and 2
 * the left seat throughout.
 */
public final class CardBattleView {
    private int[] seatCounters = new int[3];
    private int textX;
    private int textY;
    private int rightEffectFrame;
    private int leftEffectFrame;
    private Vector textLines = new Vector<>();
    private int scoreFactor;
    private int roundFactor;
    private int bannerHalfHeight;
    private int screenOffsetX;
    private int baseScore;
    private int bidLabelX;
    private int bidState;
    private boolean multiplierHidden;
    private int itemMode;
    private int peekTarget;
    private boolean peekShown;
    private int[] handDisplay;
    private int[] seatOrder;
    private Image roleBannerImage;
    private Image plainBannerImage;
    private Image tableRightEdge;
    private Image[] cardSprites;
    private Image[] uiImages;
    private Image[] digitImages;
    private int doubleKingFlag;
    private int effectTravel;
    private int effectFrame;
    private int multiplierY;
    private int bottomBarLeft;
    private int bottomBarRight;
    private int handOffsetY;
    private int bidValue;
    private int currentSeat;
    private int cursorX;
    private int cursorFrame;
    private int[] firstRoundChoices;
    private int[] secondRoundChoices;
    private int[] thirdRoundChoices;
    private int modeType;
    private int selectX;
    private int selectY;
    private int[] cardLift;
    private int state;
    private int subState;
    private int[] roleFlags;
    private NpcCharacter rightPlayer;
    private NpcCharacter leftPlayer;
    private NpcCharacter selfPlayer;
    private NpcCharacter altAvatar;
    private GameScene scene;
    private IntegralBoard integralBoard;
    private NpcDialog dialogOverlay;
    private ResultPanel resultPanel;
    private MagicEffect magicEffect;
    private Effect moveEffect;
    private Effect rightEffect;
    private Effect leftEffect;
    private Dialog helpDialog;
    private CardMenu menu;
    private Vector selfHand;
    private Vector rightHand;
    private Vector leftHand;
    private Vector bottomCards;
    private Vector selfPlayed;
    private Vector rightPlayed;
    private Vector leftPlayed;

    /**
     * 处理各种状态下画面的绘制
     *
     * @param g Graphics
     */
    public final void paintScene(Graphics g, GameProgress player) {
        // Everything below is drawn shifted right by screenOffsetX until the matching translate
        // near the end.
        try {
            g.setFont(GameResources.smallFont);
            g.translate(screenOffsetX, 0);
            if (scene != null) {
                scene.paint(g);
            }
            g.drawImage(uiImages[20], 29, 109, 0);
            g.drawImage(uiImages[4], 0, 65, 0);
            for (int i = 0; i < 12; i++) {
                // Twelve 16-pixel table tiles cover x = 24 to 216, where the right edge image
                // starts.
                g.drawImage(uiImages[5], 24 + (i << 4), 65, 0);
            }
            g.drawImage(tableRightEdge, 216, 65, 0);
            g.drawImage(uiImages[6], 16, 64, 0);
            g.drawImage(uiImages[6], 201, 64, 0);
            if (rightPlayer != null) {
                // A roleFlags entry of 1 replaces that seat's avatar with altAvatar. With no
                // altAvatar, that seat shows no avatar at all.
                if (roleFlags[1] == 1) {
                    if (altAvatar != null) {
                        altAvatar.paint(g, 181, -1);
                    }
                }
                else {
                    rightPlayer.paint(g, 181, -1);
                }
            }
            if (leftPlayer != null) {
                if (roleFlags[2] == 1) {
                    if (altAvatar != null) {
                        altAvatar.paint(g, -5, -1);
                    }
                }
                else {
                    leftPlayer.paint(g, -5, -1);
                }
            }
            if (selfPlayer != null) {
                if (roleFlags[0] == 1) {
                    if (altAvatar != null) {
                        // The self avatar follows handOffsetY, which at this point still holds the
                        // value from the previous paint.
                        altAvatar.paint(g, 0, 153 + handOffsetY);
                    }
                }
                else {
                    selfPlayer.paint(g, 0, 153 + handOffsetY);
                }
            }
            g.setColor(0);
            if (state == 1 || state == 2) {
                // Three face-down backs at x = 72, 104 and 136 while the first two rounds run.
                for (int i = 0; i < 3; i++) {
                    GameResources.drawImageClipped(g, cardSprites[2],
                            72 + (i << 5), 94,
                            32, 41, 1);
                }
            }

            if (state == 3 &&
                (secondRoundChoices[0] == 3 || secondRoundChoices[1] == 3 || secondRoundChoices[2] == 3)) {

                byte[] cs = toByteArray(bottomCards);
                for (int i = 0; i < cs.length; i++) {

                    // Bottom cards are drawn face up only in state 3 and only once some seat's
                    // second-round choice is 3. They use the same 32-pixel spacing and row as the
                    // face-down backs of states 1 and 2.
                    drawCard(g, ((i % 10) << 5) + 72, 94, cs[i]);
                }
            }
            // The hand-count digits move a few pixels per size band: under 10, 10 to 19, and 20 or
            // more.
            if (rightHand.size() < 10) {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 209, 74,
                                                rightHand.size(), 8);
            }
            else if (rightHand.size() < 20) {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 204, 74,
                                                rightHand.size(), 8);
            }
            else {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 205, 74,
                                                rightHand.size(), 8);
            }
            if (leftHand.size() < 10) {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 24, 74,
                                                leftHand.size(), 8);
            }
            else if (leftHand.size() < 20) {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 19, 74,
                                                leftHand.size(), 8);
            }
            else {
                GameResources.drawDigitsClipped(g, digitImages[0], 7, 9, 20, 74,
                                                leftHand.size(), 8);
            }
            // Seats are painted in seatOrder's order. 0 is this player at the bottom, 1 the right
            // seat and 2 the left seat, matching the indices of roleFlags, handDisplay and the
            // round-choice arrays. handDisplay 1 draws the uiImages[7] marker; 2 draws that seat's
            // played cards.
            for (int i = 0; i < seatOrder.length; i++) {
                if (seatOrder[i] == 0) {

                    switch (handDisplay[0]) {
                    case 1:
                        g.drawImage(uiImages[7], 100, 185 + handOffsetY, 0);
                        break;
                    case 2:
                        if (selfPlayed.size() > 0) {
                            int midX;
                            byte[] cs = toByteArray(selfPlayed);
                            if (cs.length > 10) {
                                // Affects only the played cards drawn just below in this frame;
                                // the hand that follows overwrites it.
                                handOffsetY = 0;
                                midX = GameResources.scaleHalf(10, 22);
                            }
                            else {
                                midX = GameResources.scaleHalf(cs.length, 22);
                            }

                            for (int j = 0; j < cs.length; j++) {

                                drawCard(g,
                                            116 - midX + (j % 10) *
                                            22, 177 + handOffsetY + (j / 10) *
                                            37, cs[j]);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    byte[] cs = toByteArray(selfHand);
                    // Recomputed on every paint from the hand size: 80 with no cards, 37 for one
                    // to ten cards, 0 for eleven or more. The self avatar and played cards drawn
                    // earlier in this frame used the value left by the previous paint. The
                    // selection cursor and result panel drawn later use this one.
                    handOffsetY = cs.length == 0 ? 80 :
                                (cs.length > 0 && cs.length < 11 ? 37 : 0);
                    for (int j = 0; j < cs.length; j++) {
                        // Ten cards per row at 22-pixel steps, rows 37 pixels apart, each offset
                        // vertically by its cardLift entry. cardLift therefore needs at least as
                        // many entries as the hand. Card 13 lands at x = 72, one row down.
                        drawCard(g,
                                   6 + (j % 10) * 22,
                                   218 + cardLift[j] + handOffsetY + (j / 10) * 37,
                                   cs[j]);
                    }
                }

                else if (seatOrder[i] == 1) {
                    switch (handDisplay[1]) {
                    case 1:
                        g.drawImage(uiImages[7], 158, 74, 0);
                        break;
                    case 2: {
                        int startX;
                        final byte[] cs = toByteArray(rightPlayed);
                        // The right seat's played cards shift left by count so short plays stay
                        // near the right edge. One card sits at x = 208, two start at 186, three
                        // or four at 142, five or more at 120. Rows hold five cards, and 16 or
                        // more cards raise the whole block by 22 pixels.
                        switch (cs.length) {
                        case 1:
                            startX = 0;
                            break;
                        case 2:
                            startX = 22;
                            break;
                        case 3:
                        case 4:
                            startX = 44 + 22;
                            break;
                        default:
                            startX = 88;
                            break;
                        }
                        int startY = (cs.length >= 16 ? -22 : 0);
                        for (int j = 0; j < cs.length; j++) {

                            drawCard(g,
                                     208 - startX + (j % 5) * 22,
                                     97 + startY + (j / 5) * 37,
                                     cs[j]);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }

                else if (seatOrder[i] == 2) {
                    switch (handDisplay[2]) {
                    case 1:
                        g.drawImage(uiImages[7], 45, 74, 0);
                        break;
                    case 2:
                        if (leftPlayed.size() > 0) {
                            byte[] cs = toByteArray(leftPlayed);
                            for (int j = 0; j < cs.length; j++) {

                                // The left seat's played cards start at x = 0 with no shift, five
                                // per row.
                                drawCard(g,
                                         (j % 5) * 22,
                                         97 + (j / 5) * 37, cs[j]);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }

            if (dialogOverlay != null) {
                dialogOverlay.paint(g);
            }

            // 当前总倍数
            int k = GameResources.scaleHalf(GameResources.countDigits(
                    baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() * leftPlayer.getPhase()), 24);
            // The shown multiplier is baseScore times the three players' phases, recomputed in
            // every test below. All three players must be set here, unlike the null-guarded avatar
            // painting above. A null player throws and the catch ends the frame. k, derived from
            // the digit count, shifts the frame and digits left as the number gets longer.
            if (baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() * leftPlayer.getPhase() < 10) {
                g.drawImage(uiImages[17], 64, 0 + multiplierY, 0);
                g.drawImage(uiImages[14], 108, 14 + multiplierY, 0);
                g.drawImage(uiImages[16], 132, 0 + multiplierY, 0);
                // Single-digit values use a fixed layout with the digit at x = 96 and no k shift.
                GameResources.drawDigitsClipped(g, digitImages[2], 24, 28, 96,
                                                multiplierY + 20,
                                                baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() *
                                                leftPlayer.getPhase(), 24);
            }
            else {
                if (baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() * leftPlayer.getPhase() < 100) {

                    g.drawImage(uiImages[17], 64, 0 + multiplierY, 0);
                    g.drawImage(uiImages[14], 108, 14 + multiplierY, 0);
                    g.drawImage(uiImages[16], 132, 0 + multiplierY, 0);
                }
                else if (GameResources.countDigits(baseScore * selfPlayer.getPhase() *
                                      rightPlayer.getPhase() * leftPlayer.getPhase()) == 2) {
                    // Each extra digit adds one 24-pixel middle tile (uiImages[14]) and moves the
                    // right cap (uiImages[16]) 24 pixels further right. This matches the 24-pixel
                    // digit step passed to drawDigitsClipped.
                    g.drawImage(uiImages[17], 64 - k + 12, 0 + multiplierY, 0);
                    g.drawImage(uiImages[14], 108 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 132 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[16], 156 - k + 12, 0 + multiplierY, 0);
                }
                else if (GameResources.countDigits(baseScore * selfPlayer.getPhase() *
                                      rightPlayer.getPhase() * leftPlayer.getPhase()) == 3) {
                    g.drawImage(uiImages[17], 64 - k + 12, 0 + multiplierY, 0);
                    g.drawImage(uiImages[14], 108 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 132 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 156 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[16], 180 - k + 12, 0 + multiplierY, 0);
                }
                else if (GameResources.countDigits(baseScore * selfPlayer.getPhase() *
                                      rightPlayer.getPhase() * leftPlayer.getPhase()) == 4) {
                    g.drawImage(uiImages[17], 64 - k + 12, 0 + multiplierY, 0);
                    g.drawImage(uiImages[14], 108 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 132 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 156 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 180 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[16], 204 - k + 12, 0 + multiplierY, 0);
                }
                else if (GameResources.countDigits(baseScore * selfPlayer.getPhase() *
                                      rightPlayer.getPhase() * leftPlayer.getPhase()) == 5) {
                    g.drawImage(uiImages[14], 108 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 132 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 156 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 180 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[14], 204 - k + 12, 14 + multiplierY, 0);
                    g.drawImage(uiImages[16], 228 - k + 12, 0 + multiplierY, 0);
                }
                GameResources.drawDigitsClipped(g, digitImages[2], 24, 28, 96 - k,
                                                multiplierY + 20,
                                                baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() *
                                                leftPlayer.getPhase(), 24);
            }
            if (magicEffect != null) {
                magicEffect.paint(g);
            }

            if (rightEffect != null) {

                // The counter advances once per paint and the shown frame is counter / 2, so each
                // of frames 0 to 4 stays up for two paints. When the counter reaches 10 it goes
                // back to 0 and the cycle restarts.
                rightEffectFrame++;

                if (rightEffectFrame / 2 > 4) {
                    rightEffectFrame = 0;
                }
                rightEffect.setFrame(rightEffectFrame / 2);
                rightEffect.paintAt(g, 190, 92);
            }

            if (leftEffect != null) {

                // Same two-paints-per-frame cycle as the right-seat effect, with its own counter.
                leftEffectFrame++;
                if (leftEffectFrame / 2 > 4) {
                    leftEffectFrame = 0;
                }
                leftEffect.setFrame(leftEffectFrame / 2);
                leftEffect.paintAt(g, 52, 92);
            }
            GameResources.drawBottomBar(g, bottomBarLeft, bottomBarRight);
            if (modeType == 2) {
                // The digit count uses the absolute value, so a negative total is centered by its
                // digits alone. The label and the digits both move left by l.
                int l = GameResources.scaleHalf(GameResources.countDigits(Math.abs(player.getPoints())), 11);
                g.drawImage(uiImages[12], 106 - l, 299, 0);
                GameResources.drawDigitsClipped(g, digitImages[1], 11, 15,
                                                126 - l,
                                                300,
                                                player.getPoints(),
                                                11);
            }
            else if (modeType == 3) {
                int l = GameResources.scaleHalf(GameResources.countDigits(Math.abs(player.getEnergy())), 11);
                g.drawImage(uiImages[12], 106 - l, 299, 0);
                GameResources.drawDigitsClipped(g, digitImages[1], 11, 15,
                                                126 - l, 300,
                                                player.getEnergy(), 11);
            }

            switch (state) {
            case 0:

                // With bidState 2 only uiImages[15] is drawn and the bid label is skipped.
                if (bidState == 2) {
                    g.drawImage(uiImages[15], 90, 115, 0);
                    break;
                }
                if (!multiplierHidden) {

                    //显示当前倍数
                    GameResources.drawImageClipped(g, uiImages[13],
                                                   bidLabelX, 135,
                                                   52, 26, 0);
                    // The right half of the bid label frame goes after the digits: 26 pixels of
                    // left cap plus 24 pixels per digit plus one more digit width. A two-digit bid
                    // puts it 98 pixels right of bidLabelX.
                    GameResources.drawImageClipped(g, uiImages[13],
                                                   bidLabelX + 26 +
                                                   24 * (GameResources.countDigits(bidValue) + 1),
                                                   135, 52,
                                                   26, 1);
                    GameResources.drawDigitsClipped(g, digitImages[2],
                            24, 28,
                            bidLabelX + 26,
                            135, bidValue,
                            24);
                }
                break;
            case 1:
                // The choice buttons and animated cursor appear only on this player's turn, and
                // only before a choice is stored (0 means none yet).
                if (currentSeat == 0 && firstRoundChoices[0] == 0) {

                    g.drawImage(uiImages[0], 48, 128, 0);
                    g.drawImage(uiImages[0], 132, 128, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   54, 134,
                                                   51, 16, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   138, 134,
                                                   51, 16, 1);
                    g.drawImage(uiImages[1], cursorX, 125, 0);
                    GameResources.drawImageClipped(g, uiImages[3],
                                                   cursorX + 7, 131,
                                                   68, 22, cursorFrame);
                }
                if (firstRoundChoices[1] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   155, 74,
                                                   51, 16, 1);
                }
                else if (firstRoundChoices[1] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   147, 74,
                                                   51, 16, 0);
                }

                if (firstRoundChoices[2] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   37, 74,
                                                   51, 16, 1);
                }
                else if (firstRoundChoices[2] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   45, 74,
                                                   51, 16, 0);
                }
                if (firstRoundChoices[0] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   88, 185, 51, 16, 1);
                    break;
                }
                if (firstRoundChoices[0] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   96, 185, 51, 16, 0);
                }
                break;
            case 2:

                if (currentSeat == 0 && secondRoundChoices[0] == 0) {

                    g.drawImage(uiImages[0], 48, 128, 0);
                    g.drawImage(uiImages[0], 132, 128, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   54, 134,
                                                   51, 16, 2);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   138, 134,
                                                   51, 16, 3);
                    g.drawImage(uiImages[1], cursorX, 125, 0);
                    GameResources.drawImageClipped(g, uiImages[3],
                                                   cursorX + 7, 131,
                                                   68, 22, cursorFrame);
                }

                // In the second round a seat's first-round label shows only until that seat has a
                // second-round choice of 1 or 2. That choice is then drawn at the same spot
                // instead.
                if (firstRoundChoices[1] == 1) {

                    if (secondRoundChoices[1] != 1 && secondRoundChoices[1] != 2) {

                        GameResources.drawImageClipped(g, uiImages[2],
                                                       155, 74,
                                                       51, 16, 1);
                    }
                }
                else if (firstRoundChoices[1] == 2
                         && secondRoundChoices[1] != 1 && secondRoundChoices[1] != 2) {

                    GameResources.drawImageClipped(g, uiImages[2],
                                                   147, 74,
                                                   51, 16, 0);
                }
                if (secondRoundChoices[1] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   155, 74,
                                                   51, 16, 3);
                }
                else if (secondRoundChoices[1] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   147, 74,
                                                   51, 16, 2);
                }

                if (firstRoundChoices[2] == 1) {

                    if (secondRoundChoices[2] != 1 && secondRoundChoices[2] != 2) {

                        GameResources.drawImageClipped(g, uiImages[2],
                                                       37, 74,
                                                       51, 16, 1);
                    }
                }
                else if (firstRoundChoices[2] == 2
                         && secondRoundChoices[2] != 1 && secondRoundChoices[2] != 2) {

                    GameResources.drawImageClipped(g, uiImages[2],
                                                   45, 74,
                                                   51, 16, 0);
                }
                if (secondRoundChoices[2] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   37, 74,
                                                   51, 16, 3);
                }
                else if (secondRoundChoices[2] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   45, 74,
                                                   51, 16, 2);
                }

                if (secondRoundChoices[0] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   102, 185,
                                                   51, 16, 3);
                }
                else if (secondRoundChoices[0] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   95, 185,
                                                   51, 16, 2);
                }
                // The self first-round label is drawn only while another seat is acting. On this
                // player's own turn the choice buttons and the second-round label above take its
                // place.
                if (currentSeat != 0) {

                    if (firstRoundChoices[0] == 1) {

                        if (secondRoundChoices[0] != 1 && secondRoundChoices[0] != 2) {
                            GameResources.drawImageClipped(g, uiImages[2],
                                                           102, 185, 51, 16, 1);
                        }
                    }
                    else if (firstRoundChoices[0] == 2
                             && secondRoundChoices[0] != 1 && secondRoundChoices[0] != 2) {
                        GameResources.drawImageClipped(g, uiImages[2],
                                                       95, 185, 51, 16, 0);
                    }
                    if (secondRoundChoices[0] == 1) {
                        GameResources.drawImageClipped(g, uiImages[2],
                                                       102, 185,
                                                       51, 16, 3);
                        break;
                    }
                    if (secondRoundChoices[0] == 2) {
                        GameResources.drawImageClipped(g, uiImages[2],
                                                       95, 185,
                                                       51, 16, 2);
                    }
                }
                break;
            case 3:

                if (currentSeat == 0 && thirdRoundChoices[0] == 0) {

                    g.drawImage(uiImages[0], 48, 128, 0);
                    g.drawImage(uiImages[0], 132, 128, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   54, 134,
                                                   51, 16, 5);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   138, 134,
                                                   51, 16, 4);
                    g.drawImage(uiImages[1], cursorX, 125, 0);
                    GameResources.drawImageClipped(g, uiImages[3],
                                                   cursorX + 7, 131,
                                                   68, 22, cursorFrame);
                }
                if (thirdRoundChoices[1] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   155, 74,
                                                   51, 16, 4);
                }
                else if (thirdRoundChoices[1] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   155, 74,
                                                   51, 16, 5);
                }
                if (thirdRoundChoices[2] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   37, 74,
                                                   51, 16, 4);
                }
                else if (thirdRoundChoices[2] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   37, 74,
                                                   51, 16, 5);
                }
                if (thirdRoundChoices[0] == 1) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   102, 185,
                                                   51, 16, 4);
                    break;
                }
                if (thirdRoundChoices[0] == 2) {
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   102, 185,
                                                   51, 16, 5);
                }
                break;
            case 4:
            case 5:

                // State 4 shows the selection cursor over the hand; state 5 shares this branch
                // without it. The color is left red for anything drawn afterwards.
                if (state != 5) {
                    g.drawImage(cardSprites[3], 10 + selectX, 202 + selectY + handOffsetY, 0);
                }
                g.setColor(255, 0, 0);
                break;
            case 7:

                {
                    GameResources.drawBlankGrid(g);
                    GameResources.drawScorePanel(g, 9, 7);

                g.drawImage(uiImages[18], 38, 44, 0);
                g.drawImage(uiImages[19], 85, 66, 0);

                g.setColor(0);

                // Subtraction binds tighter than the shift, so this is (164 - width of the line
                // picked by indexOfWidestLabel) / 2. That centers the block of lines in a
                // 164-pixel panel starting at x = 38. A 100-pixel line gives 32, so text starts at
                // x = 70. textLines must not be empty here, or elementAt throws and the catch
                // below drops the rest of the frame.
                int len = 164 -
                          GameResources.smallFont.stringWidth(textLines.elementAt(
                    GameResources.indexOfWidestLabel(textLines)).toString()) >> 1;
                for (int i = 0; i < textLines.size(); i++) {
                    g.drawString(textLines.elementAt(i).toString(),
                                 len + 38,
                                 98 + i * GameResources.smallFont.getHeight(),
                                 0);
                }
                break;
            }

            case 8:
                {
                g.drawImage(cardSprites[3], 10 + selectX, 202 + selectY + handOffsetY, 0);

                switch (itemMode) {
                case 0:
                    // Called on every paint, before textLines is measured and drawn below.
                    GameResources.wrapText("\u8bf7\u9009\u62e9\u60a8\u8981\u6362\u724c\u7684\u89d2\u8272", textLines, 126,
                                           GameResources.smallFont);
                    g.drawImage(uiImages[0], 48, 128, 0);
                    g.drawImage(uiImages[0], 132, 128, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   54, 134,
                                                   51, 16, 6);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   138, 134,
                                                   51, 16, 7);
                    // Resets the clip to the full 240 by 320 screen before drawing the cursor, in
                    // this branch only.
                    g.setClip(0, 0, 240, 320);
                    g.drawImage(uiImages[1], cursorX, 125, 0);
                    GameResources.drawImageClipped(g, uiImages[3],
                                                   cursorX + 7, 131,
                                                   68, 22, cursorFrame);
                    GameResources.drawBottomBar(g, 9, 11);
                    break;
                case 1:
                    GameResources.wrapText("\u8bf7\u9009\u62e9\u60a8\u8981\u900f\u89c6\u7684\u89d2\u8272", textLines, 126,
                                           GameResources.smallFont);

                    g.drawImage(uiImages[0], 48, 128, 0);
                    g.drawImage(uiImages[0], 132, 128, 0);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   54, 134,
                                                   51, 16, 6);
                    GameResources.drawImageClipped(g, uiImages[2],
                                                   138, 134,
                                                   51, 16, 7);
                    g.drawImage(uiImages[1], cursorX, 125, 0);
                    GameResources.drawImageClipped(g, uiImages[3],
                                                   cursorX + 7, 131,
                                                   68, 22, cursorFrame);
                    GameResources.drawBottomBar(g, 9, 11);
                    break;
                case 2:
                    GameResources.wrapText("\u8bf7\u9009\u62e9\u60a8\u8981\u4e22\u5f03\u7684\u724c", textLines, 126,
                                           GameResources.smallFont);
                    GameResources.drawBottomBar(g, 9, 11);
                    break;
                case 3:
                g.drawImage(cardSprites[3], 10 + selectX, 202 + selectY + handOffsetY, 0);
                    GameResources.wrapText("\u8bf7\u9009\u62e9\u60a8\u8981\u4ea4\u6362\u7684\u724c", textLines, 126,
                                           GameResources.smallFont);
                    GameResources.drawBottomBar(g, 9, 11);
                    break;
                default:
                    break;
                }

                // Bar height is one font line per entry in textLines plus 14 pixels of padding.
                // Its bottom edge stays at y = 110 and it grows upward. Two 12-pixel lines give h
                // = 38, so the bar spans y 72 to 110 and the first line starts at y = 79.
                int h = textLines.size() * GameResources.smallFont.getHeight() + 14;

                // Same centering, but across the full 240-pixel width: a 120-pixel line starts at
                // x = 60.
                int len = 240 -
                          GameResources.smallFont.stringWidth(textLines.elementAt(
                    GameResources.indexOfWidestLabel(textLines)).toString()) >> 1;
                GameResources.drawHighlightBar(g, 50, 110 - h, 140, h);
                g.setColor(0);

                for (int i = 0; i < textLines.size(); i++) {

                    g.drawString(textLines.elementAt(i).toString(), len,
                                 110 - h + 7 + i *
                                 GameResources.smallFont.getHeight(),
                                 0);
                }
                break;
                }
            case 9:
                // Clips to a band 2 * bannerHalfHeight tall centered on y = 136, so a growing
                // bannerHalfHeight opens the banner from its middle. The full 240 by 320 clip is
                // restored before the case ends.
                g.setClip(0, 136 - bannerHalfHeight, 240, bannerHalfHeight << 1);

                g.drawImage(uiImages[8], 0, 118, 0);
                g.drawImage(uiImages[9], 0, 118, 0);

                if (roleFlags[0] == 1) {

                    g.drawImage(roleBannerImage, 16, 118, 0);
                }

                else {
                    g.drawImage(plainBannerImage, 16, 118, 0);
                }
                g.setColor(255, 255, 255);
                switch (itemMode) {
                case 1:
                    // Text is centered in the 125-pixel area right of x = 115 and in the 34-pixel
                    // banner height. With a 16-pixel font line it sits at y = 127.
                    GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                                        "\u4f7f\u7528\u900f\u89c6",
                                        115 +
                                        (125 -
                                         GameResources.smallFont.stringWidth(
                                                 "\u4f7f\u7528\u900f\u89c6") >> 1),
                                        118 +
                                        (34 -
                                         GameResources.smallFont.getHeight() >>
                                         1),
                                        0);

                    break;
                case 2:

                    GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                                        "\u4f7f\u7528\u4e22\u5f03",
                                        115 +
                                        (125 -
                                         GameResources.smallFont.stringWidth(
                                                 "\u4f7f\u7528\u4e22\u5f03") >> 1),
                                        118 +
                                        (34 -
                                         GameResources.smallFont.getHeight() >>
                                         1),
                                        0);

                    break;
                case 3:

                    GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                                        "\u4f7f\u7528\u6362\u724c",
                                        115 +
                                        (125 -
                                         GameResources.smallFont.stringWidth(
                                                 "\u4f7f\u7528\u6362\u724c") >> 1),
                                        118 +
                                        (34 -
                                         GameResources.smallFont.getHeight() >>
                                         1),
                                        0);

                    break;
                default:
                    break;
                }
                g.setClip(0, 0, 240, 320);
                break;

            case 12:
            {
                if (moveEffect != null) {
                    moveEffect.paint(g);
                }
            }
                break;

            case 14:
            {
                if (moveEffect != null) {
                    moveEffect.setFrame(effectFrame / 2);
                    // State 14 slides the effect horizontally along y = 170 using effectTravel.
                    // State 15 slides it vertically at x = 118. The frame index is effectFrame / 2
                    // in both.
                    moveEffect.setPosition(effectTravel, 170);
                    moveEffect.paint(g);
                }
            }
                break;

            case 15:
            {
                if (moveEffect != null) {
                    moveEffect.setFrame(effectFrame / 2);
                    moveEffect.setPosition(118, effectTravel);
                    moveEffect.paint(g);
                }
            }
                break;

            case 16:
            {
                if (helpDialog != null) {
                    GameResources.drawBlankGrid(g);
                    helpDialog.paint(g);
                }
            }
                break;
            case 17:
            {
                if (menu != null) {
                    GameResources.drawBlankGrid(g);
                    menu.paint(g);
                }
            }
                break;

            case 18:
            {
                GameResources.drawBlankGrid(g);
                GameResources.drawScorePanel(g, 5, 6);

                g.drawImage(uiImages[18], 38, 44, 0);
                g.drawImage(uiImages[19], 85, 66, 0);
                g.setColor(0);
                for (int i = 0; i < textLines.size(); i++) {
                    g.drawString(textLines.elementAt(i).toString(), 38 + textX,
                                 95 + textY + i * GameResources.smallFont.getHeight(),
                                 0);
                }
            }
                break;
            case 19:
            case 20:
            {
                GameResources.drawBlankGrid(g);
                GameResources.drawScorePanel(g, 5, 9);

                g.drawImage(uiImages[18], 38, 44, 0);
                g.drawImage(uiImages[19], 85, 66, 0);
                g.setColor(0);
                for (int i = 0; i < textLines.size(); i++) {
                    g.drawString(textLines.elementAt(i).toString(), 38 + textX,
                                 95 + textY + i * GameResources.smallFont.getHeight(),
                                 0);
                }
            }
                break;
            case 21:
            {
                g.setClip(0, 136 - bannerHalfHeight, 240, bannerHalfHeight << 1);
                g.drawImage(uiImages[8], 0, 118, 0);
                g.drawImage(uiImages[9], 0, 118, 0);

                if (roleFlags[0] == 1) {
                    g.drawImage(roleBannerImage, 20, 118, 0);
                }
                else {
                    g.drawImage(plainBannerImage, 20, 118, 0);
                }
                g.setColor(255, 255, 255);
                if (menu != null) {
                    switch (menu.getSelectedIndex()) {
                    case 0:
                    {
                        // Centered in a 128-pixel area from x = 112, unlike the 125-pixel area
                        // from x = 115 used for the other banner texts.
                        GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                                "\u83b7\u5f97\u53cc\u738b+22",
                                112 +
                                (128 -
                                 GameResources.smallFont.stringWidth(
                                         "\u83b7\u5f97\u53cc\u738b+22") >> 1),
                                118 +
                                (34 -
                                 GameResources.smallFont.getHeight() >>
                                 1),
                                0);
                    }
                        break;
                    case 1:
                    {
                        GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                                "\u62a2\u5730\u4e3b",
                                115 +
                                (125 -
                                 GameResources.smallFont.stringWidth(
                                         "\u62a2\u5730\u4e3b") >> 1),
                                118 +
                                (34 -
                                 GameResources.smallFont.getHeight() >>
                                 1),
                                0);
                    }

                        break;
                    default:
                        break;
                    }
                }

                // In mode 2 this text is drawn whenever doubleKingFlag is 1, regardless of the
                // menu selection above.
                if (modeType == 2 && doubleKingFlag == 1) {

                    GameResources.drawOutlinedString(g, 0, 3715583, 16777215,
                            "\u83b7\u5f97\u53cc\u738b+22",
                            112 +
                            (128 -
                             GameResources.smallFont.stringWidth(
                                     "\u83b7\u5f97\u53cc\u738b+22") >> 1),
                            118 +
                            (34 -
                             GameResources.smallFont.getHeight() >>
                             1),
                            0);
                }
                g.setClip(0, 0, 240, 320);
            }
            break;
            case 22:
            {
                GameResources.drawBlankGrid(g);
                GameResources.drawMainPanel(g);
                GameResources.drawLowerNumbers(g, 5, 9);

                g.drawImage(uiImages[18], 38, 44, 0);
                g.drawImage(uiImages[19], 85, 66, 0);
                g.setColor(0);
                g.drawString("\u83b7\u5f97\u724c\u4ed9\u5e2e\u52a9",
                             120 -
                             GameResources.smallFont.stringWidth(
                        "\u83b7\u5f97\u724c\u4ed9\u5e2e\u52a9") / 2,
                             162 - GameResources.smallFont.getHeight() / 2,
                             0);

            }
                break;

            case 23:

            {
                if (integralBoard != null) {
                    GameResources.drawBlankGrid(g);
                    if (modeType == 2) {
                        // The total passed to the board multiplies the table multiplier by
                        // scoreFactor and roundFactor. Modes 2 and 3 make the same call; any other
                        // mode draws only the blank grid.
                        integralBoard.drawBoard(g, altAvatar, selfPlayer, rightPlayer, leftPlayer,
                                     player,
                                     baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() *
                                     leftPlayer.getPhase() * scoreFactor * roundFactor,
                                     scoreFactor,
                                     roundFactor, modeType, bidValue,
                                     roleFlags);
                        break;
                    }
                    if (modeType == 3) {
                        integralBoard.drawBoard(g, altAvatar, selfPlayer, rightPlayer, leftPlayer,
                                     player,
                                     baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() *
                                     leftPlayer.getPhase() * scoreFactor * roundFactor,
                                     scoreFactor,
                                     roundFactor, modeType, bidValue,
                                     roleFlags);
                    }
                }
            }
                break;

            case 24:
            {
                GameResources.drawBlankGrid(g);
                GameResources.drawMainPanel(g);
                GameResources.drawLowerNumbers(g, 5, 9);

                g.drawImage(uiImages[18], 38, 44, 0);
                g.drawImage(uiImages[19], 85, 66, 0);
                g.setColor(0);
                for (int i = 0; i < textLines.size(); i++) {
                    g.drawString(textLines.elementAt(i).toString(), 38 + textX,
                                 95 + textY + i * GameResources.smallFont.getHeight(),
                                 0);
                }
            }
                break;
            default:
                break;
            }

            // 透视对手手牌
            if (peekShown) {

                // Drawn after the state overlay and over a blank grid, so the peeked hand covers
                // whatever the state drew. peekTarget 1 shows the right seat's hand and 2 the
                // left's, ten cards per row from y = 140.
                GameResources.drawBlankGrid(g);

                if (peekTarget == 1) {
                    byte[] cs = toByteArray(rightHand);
                    for (int i = 0; i < cs.length; i++) {

                        drawCard(g,
                                 6 + (i % 10) * 22, 140 + (i / 10) * 37, cs[i]);
                    }
                }
                else if (peekTarget == 2) {
                    byte[] cs = toByteArray(leftHand);
                    for (int i = 0; i < cs.length; i++) {

                        drawCard(g,
                                 6 + (i % 10) * 22, 140 + (i / 10) * 37, cs[i]);
                    }
                }
            }
            // Undoes the screenOffsetX shift, so the result panel and overlays below are drawn
            // unshifted. An exception earlier in the try skips this line as well.
            g.translate(-screenOffsetX, 0);
            if (resultPanel != null) {
                g.drawImage(cardSprites[3], 10 + selectX, 202 + selectY + handOffsetY, 0);
                // The total here is the multiplier times scoreFactor only; roundFactor is passed
                // separately.
                resultPanel.drawList(g, altAvatar, selfPlayer, rightPlayer, leftPlayer, player,
                                     baseScore * selfPlayer.getPhase() * rightPlayer.getPhase() *
                                     leftPlayer.getPhase() * scoreFactor,
                                     scoreFactor, roundFactor, modeType, bidValue, roleFlags, state, subState);
            }
            GameResources.drawOverlays(g);
        }
        catch (Throwable e) {
            // Any failure while painting lands here. The rest of the frame is not drawn and the
            // message is passed to addMessage.
            GameResources.addMessage("\u6e38\u620f\u753b\u5e03is error" + e.toString());
            e.printStackTrace();
        }

    }
}
