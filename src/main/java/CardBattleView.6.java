import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Card battle screen: combination search, card drawing, state resets and message layout.
public final class CardBattleView {

    private int[] counts = new int[3];
    private int textY;
    private int textX;
    private int baseScore;
    private int baseValue;
    private Vector messages = new Vector();
    private Random random;
    private int bombMultiplier;
    private int cursorIndex;
    private int cursorOffset;
    private int scrollOffset;
    private int timer;
    private int frameCounter;
    private int turnPlayer;
    private int[] cardOrder;
    private int delay;
    private boolean paused;
    private int[] kindCounts;
    private Image background;
    private Image[] cardImages;
    private Image imgTabOn;
    private Image cursorImage;
    private Image cardBackImage;
    private Image[] buttonImages;
    private Image[] cardImages2;
    private Image[] digitImages;
    private int doubleKingFlag;
    private int delayTicks;
    private int animTarget;
    private int actionCode;
    /**
     * passFlags, lootFlags, doubleFlags, enabledRules, kindCounts and cardOrder are each cleared
     * at indices 0..2 by reset2.
     */
    private int[] passFlags;
    private int[] lootFlags;
    private int[] doubleFlags;
    private int claimType;
    /**
     * An entry of -10 marks the card at the same index of bottomCards as selected.
     */
    private int[] cardOffsets;
    private int screenState;
    private int[] enabledRules;
    private byte[] deckBytes;
    private NpcCharacter cardA;
    private NpcCharacter cardB;
    private NpcCharacter buttonLayer;
    private NpcCharacter cardD;
    private GameScene dialog2;
    private IntegralBoard animPlayer;
    private NpcDialog animator;
    private Dialog animation;
    private MagicEffect dialogPanel;
    private Effect effectA;
    private Glow audioPlayer;
    private CardMenu dialog;
    private Vector discardPile;
    private Vector bottomCards;
    private Vector bombs;
    private Vector handThree;
    private Vector allCards;
    private Vector candidateCards;
    private Vector bottomPlayed;
    private Vector discardsA;
    private Vector discardsB;

    // Finds the card groups in `local` that match the requested combination type.
    // -1 lists every rank group, 100000 finds nothing; other values encode the type and the rank to beat.
    // Returns a Vector of byte[] holding the chosen cards.
    private Vector findCombinations(byte[] local, int comboType, boolean morejmp) {
        Vector result = new Vector();

        // Number of cards held per rank (0..14).
        byte[] cntr = new byte[15];
        for (int i = 0, iMax = local.length; i < iMax; i++) {
            // cardRank must return 0..14, and no rank may occur more than four times; otherwise
            // cntr or comps is indexed out of bounds.
            cntr[cardRank(local[i])]++;
        }

        // Number of ranks per held count (0..4).
        byte[] comps = new byte[5];
        for (int i = 0; i < cntr.length; i++) {
            comps[cntr[i]]++;
        }

        // ---- every rank group, smallest groups first ----
        if (comboType == -1) {
            for (int v = 1; v < comps.length; v++) {
                if (comps[v] > 0) {
                    for (int i = 0; i < cntr.length; i++) {
                        if (cntr[i] == v) {
                            result.addElement(takeCards(local, i, v));
                        }
                    }
                }
            }
        } else if (comboType != 100000) {
            // ---- single card above the given rank ----
            if (comboType >= 0 && comboType <= 14) {
                // Ranks held singly are offered first, and larger groups are broken only
                // afterwards. Within each count, lower ranks come first.
                for (int comboCount = 1; comboCount <= 4; comboCount++) {
                    for (int i = comboType + 1, iMax = cntr.length; i < iMax; i++) {
                        if (cntr[i] == comboCount) {
                            result.addElement(takeCards(local, i, 1));
                        }
                    }
                }
            }

            // ---- pair above the given rank ----
            else if (comboType >= 10000 && comboType < 10015) {
                if (comps[2] + comps[3] + comps[4] > 0) {
                    int rank = comboType - 10000;
                    for (int comboCount = 2; comboCount <= 4; comboCount++) {
                        // The bound 13 keeps ranks 13 and 14 out of pairs, triples, fours and the
                        // triple part of a triple-plus-kicker. Singles may still use those ranks.
                        for (int i = rank + 1, iMax = cntr.length - 2; i < iMax; i++) {
                            if (cntr[i] == comboCount) {
                                result.addElement(takeCards(local, i, 2));
                            }
                        }
                    }
                }
            }

            // ---- triple above the given rank ----
            else if (comboType >= 20000 && comboType < 20015) {
                if (comps[3] + comps[4] > 0) {
                    int rank = comboType - 20000;
                    for (int comboCount = 3; comboCount <= 4; comboCount++) {
                        for (int i = rank + 1, iMax = cntr.length - 2; i < iMax; i++) {
                            if (cntr[i] == comboCount) {
                                result.addElement(takeCards(local, i, 3));
                            }
                        }
                    }
                }
            }

            // ---- four of a kind above the given rank ----
            else if (comboType >= 90000 && comboType < 90015) {
                if (comps[4] > 0) {
                    int rank = comboType - 90000;
                    for (int i = rank + 1, iMax = cntr.length - 2; i < iMax; i++) {
                        if (cntr[i] == 4) {
                            result.addElement(takeCards(local, i, 4));
                        }
                    }
                }
            }

            // ---- triple plus a pair ----
            else if (comboType >= 40000 && comboType < 40015) {
                // This requires at least two ranks with two or more cards, one of which holds
                // three or more.
                if (comps[3] + comps[4] > 0 && comps[2] + comps[3] + comps[4] > 1) {
                    int rank = comboType - 40000;
                    for (int comboCount = 3; comboCount <= 4; comboCount++) {
                        for (int i = rank + 1, iMax = cntr.length - 2; i < iMax; i++) {
                            if (cntr[i] == comboCount) {
                                F:
                                for (int kickerCount = 2; kickerCount <= 4; kickerCount++) {
                                    // The pair kicker comes from the first other rank below 13
                                    // with two or more cards, smaller groups first. Only one
                                    // result is added per triple rank.
                                    for (int j = 0; j < iMax; j++) {
                                        if (cntr[j] == kickerCount && j != i) {
                                            byte[] pair = takeCards(local, j, 2);
                                            byte[] concat = concat(takeCards(local, i, 3), pair);
                                            result.addElement(concat);
                                            break F;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ---- triple plus a single card ----
            else if (comboType >= 45000 && comboType < 45015) {
                if (comps[3] + comps[4] > 0 && comps[1] + comps[2] + comps[3] + comps[4] > 1) {
                    int rank = comboType - 45000;
                    for (int trebleCount = 3; trebleCount <= 4; trebleCount++) {
                        for (int i = rank + 1, iMax = cntr.length - 2; i < iMax; i++) {
                            if (cntr[i] == trebleCount) {
                                F:
                                for (int singleCount = 1; singleCount <= 4; singleCount++) {
                                    // The single kicker may come from any other rank, 13 and 14
                                    // included.
                                    for (int j = 0, jMax = cntr.length; j < jMax; j++) {
                                        if (cntr[j] == singleCount && j != i) {
                                            byte[] one = takeCards(local, j, 1);
                                            byte[] concat = concat(takeCards(local, i, 3), one);
                                            result.addElement(concat);
                                            break F;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ---- run of consecutive triples ----
            else if (comboType >= 50000 && comboType < 52000) {
                // The low two digits are the rank the search counts back from. For example, 50205
                // gives len 2 and a first i of 4, so the earliest run checked begins at rank 5.
                int len = (comboType - 50000) / 100;
                if (comps[3] + comps[4] >= len) {
                    // Runs never use ranks 12 to 14, because the inner scan stops below 12. The
                    // outer bound differs per kind: 11 here, 10 for pair runs and 8 for single
                    // runs.
                    for (int i = (comboType - 50000) % 100 - (len - 1), iMax = cntr.length - 4; i < iMax; i++) {
                        int iStart = -1;
                        int iMax3 = cntr.length - 3;
                        // Scans upward for the first stretch of consecutive ranks that each hold
                        // at least three cards. A gap resets iStart, and the break fires once the
                        // stretch reaches len.
                        for (int k = i + 1; k < iMax3; k++) {
                            if (cntr[k] >= 3) {
                                if (iStart == -1) {
                                    iStart = k;
                                } else if (k >= iStart + len - 1) {
                                    break;
                                }
                            } else {
                                iStart = -1;
                            }
                        }
                        // When the scan ends without a break, the open stretch runs from iStart to
                        // 11. So iMax3 - iStart >= len is the test that the run is complete: with
                        // len 3, a stretch starting at 10 gives 2 and is rejected.
                        if (iStart != -1 && iMax3 - iStart >= len) {
                            byte[] triple = takeCards(local, iStart, 3);
                            for (int k = 1; k < len; k++) {
                                byte[] next = takeCards(local, iStart + k, 3);
                                triple = concat(triple, next);
                            }
                            result.addElement(triple);
                        }
                        if (iStart > -1) {
                            // Restarting at iStart makes the next scan begin one rank above this
                            // run's start. Overlapping runs are therefore listed one rank apart,
                            // such as 3-4-5 and then 4-5-6.
                            i = iStart - 1;
                        }
                    }
                }
            }

            // ---- run of consecutive triples plus one pair per triple ----
            else if (comboType >= 55000 && comboType < 57000) {
                int len = (comboType - 55000) / 100;
                // The second test counts the pairs available across the whole hand, with a four
                // counting as two.
                if (comps[3] + comps[4] >= len && comps[2] + comps[3] + (comps[4] << 1) >= len) {
                    // This uses the same encoding as the triple run: 55000 + 100 * len + rank.
                    for (int i = (comboType - 55000) % 100 - (len - 1), iMax = cntr.length - 4; i < iMax; i++) {
                        int iStart = -1;
                        int iMax3 = cntr.length - 3;
                        for (int k = i + 1; k < iMax3; k++) {
                            if (cntr[k] >= 3) {
                                if (iStart == -1) {
                                    iStart = k;
                                } else if (k >= iStart + len - 1) {
                                    break;
                                }
                            } else {
                                iStart = -1;
                            }
                        }
                        // A failed scan ends the search here, because a later start only scans a
                        // subset of the ranks just scanned.
                        if (iStart == -1 || iMax3 - iStart < len) {
                            break;
                        }
                        byte[] triple = takeCards(local, iStart, 3);
                        for (int k = 1; k < len; k++) {
                            byte[] next = takeCards(local, iStart + k, 3);
                            triple = concat(triple, next);
                        }
                        // Append pairs taken from ranks outside the run; `total` counts pairs.
                        int total = 0;
                        pairSearch:
                        for (int rc = 2; rc <= 4; rc++) {
                            // Pair kickers exclude the run's ranks and ranks 13 and 14. Ranks held
                            // in smaller groups are used first.
                            for (int k = 0, kMax = cntr.length - 2; k < kMax; k++) {
                                if (cntr[k] == rc && (k < iStart || k >= iStart + len)) {
                                    // A rank with four cards supplies two pairs, and one with two
                                    // or three cards supplies one. rep is capped so that exactly
                                    // len pairs are taken: with len 3, a two-card rank and a
                                    // four-card rank give 1 + 2 pairs.
                                    int rep = rc / 2;
                                    if (total + rep > len) {
                                        rep = len - total;
                                    }
                                    byte[] cards2 = takeCards(local, k, rep << 1);
                                    triple = concat(triple, cards2);
                                    if ((total += rep) >= len) {
                                        break pairSearch;
                                    }
                                }
                            }
                        }
                        // When the kickers fall short, nothing is added and i is not moved, so the
                        // next pass finds the same run or a later one.
                        if (total == len) {
                            result.addElement(triple);
                            if (iStart > -1) {
                                i = iStart - 1;
                            }
                        }
                    }
                }
            }

            // ---- run of consecutive triples plus one single card per triple ----
            else if (comboType >= 60000 && comboType < 62000) {
                int len = (comboType - 60000) / 100;
                // The second test is the total number of cards held, including those inside the
                // run and in ranks 13 and 14.
                if (comps[3] + comps[4] >= len && comps[1] + (comps[2] << 1) + comps[3] * 3 + (comps[4] << 2) >= len) {
                    for (int i = (comboType - 60000) % 100 - (len - 1), iMax = cntr.length - 4; i < iMax; i++) {
                        int iStart = -1;
                        int iMax3 = cntr.length - 3;
                        for (int k = i + 1; k < iMax3; k++) {
                            if (cntr[k] >= 3) {
                                if (iStart == -1) {
                                    iStart = k;
                                } else if (k >= iStart + len - 1) {
                                    break;
                                }
                            } else {
                                iStart = -1;
                            }
                        }
                        if (iStart == -1 || iMax3 - iStart < len) {
                            break;
                        }
                        byte[] triple = takeCards(local, iStart, 3);
                        for (int k = 1; k < len; k++) {
                            byte[] next = takeCards(local, iStart + k, 3);
                            triple = concat(triple, next);
                        }
                        // Append single cards taken from ranks outside the run.
                        int total = 0;
                        singleSearch:
                        for (int rc = 1; rc <= 4; rc++) {
                            // Single kickers may come from any rank outside the run, 13 and 14
                            // included, and one rank may give all its cards.
                            for (int k = 0, kMax = cntr.length; k < kMax; k++) {
                                if (cntr[k] == rc && (k < iStart || k >= iStart + len)) {
                                    int rep = rc;
                                    if (total + rep > len) {
                                        rep = len - total;
                                    }
                                    byte[] cards2 = takeCards(local, k, rep);
                                    triple = concat(triple, cards2);
                                    if ((total += rep) >= len) {
                                        break singleSearch;
                                    }
                                }
                            }
                        }
                        if (total == len) {
                            result.addElement(triple);
                            if (iStart > -1) {
                                i = iStart - 1;
                            }
                        }
                    }
                }
            }

            // ---- run of consecutive pairs ----
            else if (comboType >= 70000 && comboType < 72000) {
                int len = (comboType - 70000) / 100;
                if (comps[2] + comps[3] + comps[4] >= len) {
                    for (int i = (comboType - 70000) % 100 - (len - 1), iMax = cntr.length - 5; i < iMax; i++) {
                        int iStart = -1;
                        int iMax3 = cntr.length - 3;
                        for (int k = i + 1; k < iMax3; k++) {
                            if (cntr[k] >= 2) {
                                if (iStart == -1) {
                                    iStart = k;
                                } else if (k >= iStart + len - 1) {
                                    break;
                                }
                            } else {
                                iStart = -1;
                            }
                        }
                        if (iStart != -1 && iMax3 - iStart >= len) {
                            byte[] pair = takeCards(local, iStart, 2);
                            for (int k = 1; k < len; k++) {
                                byte[] next = takeCards(local, iStart + k, 2);
                                pair = concat(pair, next);
                            }
                            result.addElement(pair);
                        }
                        if (iStart > -1) {
                            i = iStart - 1;
                        }
                    }
                }
            }

            // ---- run of consecutive single cards ----
            else if (comboType >= 80000 && comboType < 82000) {
                int len = (comboType - 80000) / 100;
                if (comps[1] + comps[2] + comps[3] + comps[4] >= len) {
                    for (int i = (comboType - 80000) % 100 - (len - 1), iMax = cntr.length - 7; i < iMax; i++) {
                        int iStart = -1;
                        int iMax3 = cntr.length - 3;
                        for (int k = i + 1; k < iMax3; k++) {
                            if (cntr[k] >= 1) {
                                if (iStart == -1) {
                                    iStart = k;
                                } else if (k >= iStart + len - 1) {
                                    break;
                                }
                            } else {
                                iStart = -1;
                            }
                        }
                        if (iStart != -1 && iMax3 - iStart >= len) {
                            byte[] single = takeCards(local, iStart, 1);
                            for (int k = 1; k < len; k++) {
                                byte[] next = takeCards(local, iStart + k, 1);
                                single = concat(single, next);
                            }
                            result.addElement(single);
                        }
                        if (iStart > -1) {
                            i = iStart - 1;
                        }
                    }
                }
            }

            // ---- nothing found: fall back to a four of a kind, else the cards 52 and 53 ----
            if (result.size() == 0) {
                if (comps[4] > 0 && comboType < 90000) {
                    for (int i = 0, iMax = cntr.length - 2; i < iMax; i++) {
                        if (cntr[i] == 4) {
                            result.addElement(takeCards(local, i, 4));
                            break;
                        }
                    }
                } else if (cntr[13] == 1 && cntr[14] == 1 && comboType < 100000) {
                    byte[] pair = new byte[2];
                    // This assumes the cards of ranks 13 and 14 are exactly the values 52 and 53,
                    // matching cardSuit.
                    pair[0] = 52;
                    pair[1] = 53;
                    result.addElement(pair);
                }
            }
        }

        for (int i = 0; i < result.size(); i++) {
            result.elementAt(i);
        }
        return result;
    }

    // Extracts up to `playprioCount` cards of rank `playprio` from `local`.
    private byte[] takeCards(byte[] local, int playprio, int playprioCount) {
        // Cards are taken in their order in local. If fewer than playprioCount match, the trailing
        // slots keep 0. Every caller here asks for no more cards than the rank holds.
        byte[] result = new byte[playprioCount];
        int offset = 0;
        for (int i = 0, iMax = local.length; i < iMax; i++) {
            if (cardRank(local[i]) == playprio) {
                result[offset] = local[i];
                offset++;
                if (offset == playprioCount) return result;
            }
        }
        return result;
    }

    // Concatenates two card arrays.
    private static byte[] concat(byte[] local1, byte[] local2) {
        byte[] result = new byte[local1.length + local2.length];
        System.arraycopy(local1, 0, result, 0, local1.length);
        System.arraycopy(local2, 0, result, local1.length, local2.length);
        return result;
    }

    // Random value in 0..i-1.
    private int randomIndex(int i) {
        int k;
        // The remainder lies in -(i-1)..i-1, so Math.abs never overflows and the result is 0..i-1.
        // An i of 0 throws ArithmeticException, and a negative i gives 0..-i-1.
        return k = Math.abs(random.nextInt() % i);
    }

    // Draws a single card at (x, y); a negative card value draws the card back.
    private void drawCard(Graphics g, int x, int y, byte card) {
        if (card < 0) {
            drawClipped(g, buttonImages[2], x, y, 32, 41, 1);
            return;
        }
        int rank = cardRank(card);
        if (rank >= 13) {
            // Rank 13 uses frame 3 and rank 14 uses frame 2. Neither gets a suit or rank overlay.
            drawClipped(g, buttonImages[2], x, y, 32, 41, rank == 13 ? 3 : 2);
            return;
        }
        // Front face: background frame 0, suit at (x+4, y+20), rank at (x+4, y+2).
        // Odd suits use the second set of 13 rank frames.
        drawClipped(g, buttonImages[2], x, y, 32, 41, 0);
        int s = cardSuit(card);
        drawClipped(g, buttonImages[1], x + 4, y + 20, 15, 16, s);
        int rank2 = s % 2 * 13;
        // Rank 12 takes the first frame of its set, and ranks 0..11 take the next twelve. For
        // example, suit 1 with rank 3 gives frame 13 + 4 = 17.
        if (rank == 12) {
            drawClipped(g, buttonImages[0], x + 4, y + 2, 15, 17, rank2);
        } else {
            drawClipped(g, buttonImages[0], x + 4, y + 2, 15, 17, rank + 1 + rank2);
        }
    }

    // Draws frame `type` of a vertical strip image at (x, y), clipped to a w x h cell
    // inside the current clip, then restores the clip.
    private static void drawClipped(Graphics g, Image src, int x, int y, int w, int h, int type) {
        int kx = g.getClipX(), ky = g.getClipY();
        int kw = g.getClipWidth(), kh = g.getClipHeight();
        int dx, dy, dw, dh;
        // The cell is trimmed to the clip on only one side per axis. A cell starting before the
        // clip loses its leading overhang; otherwise a cell past the far edge is cut there.
        if (x < kx) {
            dx = kx;
            dw = w + x - kx;
        } else if (x + w > kx + kw) {
            dx = x;
            // This reduces to kx + kw - x.
            dw = w - x - w + kx + kw;
        } else {
            dx = x;
            dw = w;
        }
        if (y < ky) {
            dy = ky;
            dh = h + y - ky;
        } else if (y + h > ky + kh) {
            dy = y;
            dh = h - y - h + ky + kh;
        } else {
            dy = y;
            dh = h;
        }
        g.setClip(dx, dy, dw, dh);
        // Frames are stacked vertically h pixels apart, so frame type is brought into the cell by
        // shifting the image up by type * h. An anchor of 0 means top-left.
        g.drawImage(src, x, y - type * h, 0);
        // Restoring the caller's clip keeps later drawing unaffected by this cell.
        g.setClip(kx, ky, kw, kh);
    }

    // Gets the card suit; -1 for the cards 52 and 53.
    private static int cardSuit(byte f) {
        return f == 52 || f == 53 ? -1 : f / 13;
    }

    // Replaces the contents of `to` with copies of the Byte elements of `from`.
    private static void copyBytes(Vector to, Vector from) {
        // If to and from are the same Vector, it ends up empty, because it is cleared before
        // copying. Every element of from must be a Byte, or a ClassCastException is thrown.
        to.removeAllElements();
        if (from.size() > 0) {
            for (int i = 0; i < from.size(); i++) {
                to.addElement(new Byte(((Byte) from.elementAt(i)).byteValue()));
            }
        }
    }

    // Pauses and stores the given delay.
    private void setDelay(int delay) {
        this.paused = true;
        this.delay = delay;
    }

    public final int getRoundsPlayed() {
        return screenState;
    }

    public final int getWinner() {
        return claimType;
    }

    private void resetLimits() {
        this.actionCode = 6;
        this.animTarget = 48;
    }

    // Clears the per-player counters and all card lists.
    private void reset2() {
        // Each of these six arrays needs at least three entries. This method must not run after
        // release, which nulls them and the lists.
        for (int i = 0; i < 3; i++) {
            this.passFlags[i] = 0;
            this.lootFlags[i] = 0;
            this.doubleFlags[i] = 0;
            this.enabledRules[i] = 0;
            this.kindCounts[i] = 0;
            this.cardOrder[i] = 0;
        }
        this.bottomPlayed.removeAllElements();
        this.discardsA.removeAllElements();
        this.discardsB.removeAllElements();
        this.bombs.removeAllElements();
        this.handThree.removeAllElements();
        this.bottomCards.removeAllElements();
        this.allCards.removeAllElements();
        this.discardPile.removeAllElements();
        this.candidateCards.removeAllElements();
        this.bombMultiplier = 1;
    }

    private void setCounts(int myCount, int leftCount, int rightCount) {
        this.counts[0] = myCount;
        this.counts[1] = leftCount;
        this.counts[2] = rightCount;
    }

    public final int getCardCount() {
        return this.doubleKingFlag;
    }

    // Wraps the text for the selected menu option into `messages` and centres it.
    private void layoutMessage() {
        // Selections other than 0 and 1 leave messages, textX and textY unchanged.
        if (this.dialog != null) {
            if (this.dialog.getSelectedIndex() == 0) {
                Texts.wrap(Texts.optionZeroMessage, this.messages, 154, Texts.font);
                if (this.messages.size() > 1) {
                    // The shift binds looser than the minus, so this is (164 - width) >> 1. A line
                    // 100 pixels wide starts at 32, centred in 164 pixels, and wrapping at 154
                    // leaves at least 5 on each side.
                    this.textY = 164 - Texts.font.stringWidth(this.messages.elementAt(Texts.widestLine(this.messages)).toString()) >> 1;
                    // With several lines, textX takes the same horizontal offset as textY,
                    // measured from the widest line.
                    this.textX = this.textY;
                } else {
                    this.textY = 164 - Texts.font.stringWidth(this.messages.elementAt(0).toString()) >> 1;
                    // A single line is centred vertically in 80 pixels; a font 16 pixels high
                    // gives 32.
                    this.textX = 80 - Texts.font.getHeight() >> 1;
                }
            } else if (this.dialog.getSelectedIndex() == 1) {
                Texts.wrap(Texts.optionOneMessage, this.messages, 154, Texts.font);
                if (this.messages.size() > 1) {
                    this.textY = 164 - Texts.font.stringWidth(this.messages.elementAt(Texts.widestLine(this.messages)).toString()) >> 1;
                    this.textX = this.textY;
                } else {
                    this.textY = 164 - Texts.font.stringWidth(this.messages.elementAt(0).toString()) >> 1;
                    this.textX = 80 - Texts.font.getHeight() >> 1;
                }
            }
        }
    }

    // Drops all images, arrays, helpers and card lists.
    public final void release() {
        // After this, any method using a nulled field throws NullPointerException. The four image
        // arrays must be non-null when this runs. counts and messages are kept.
        this.random = null;
        this.cardOrder = null;
        this.background = null;
        for (int i = 0; i < this.cardImages.length; i++) {
            if (this.cardImages[i] != null) {
                this.cardImages[i] = null;
            }
        }
        for (int i = 0; i < this.buttonImages.length; i++) {
            if (this.buttonImages[i] != null) {
                this.buttonImages[i] = null;
            }
        }
        for (int i = 0; i < this.cardImages2.length; i++) {
            if (this.cardImages2[i] != null) {
                this.cardImages2[i] = null;
            }
        }
        for (int i = 0; i < this.digitImages.length; i++) {
            if (this.digitImages[i] != null) {
                this.digitImages[i] = null;
            }
        }
        this.imgTabOn = null;
        this.cursorImage = null;
        this.cardBackImage = null;
        this.passFlags = null;
        this.lootFlags = null;
        this.doubleFlags = null;
        this.cardOffsets = null;
        this.enabledRules = null;
        this.deckBytes = null;
        this.cardA = null;
        this.cardB = null;
        this.buttonLayer = null;
        this.cardD = null;
        this.dialog2 = null;
        this.animPlayer = null;
        this.animator = null;
        this.animation = null;
        this.dialogPanel = null;
        this.effectA = null;
        this.audioPlayer = null;
        this.dialog = null;
        this.discardPile = null;
        this.bottomCards = null;
        this.bombs = null;
        this.handThree = null;
        this.allCards = null;
        this.candidateCards = null;
        this.bottomPlayed = null;
        this.discardsA = null;
        this.discardsB = null;
    }

    // Decides whether the selected cards may be played against the cards to beat.
    private void computeVerdict() {
        Vector vector = new Vector();
        new Vector();
        // cardOffsets must be no longer than bottomCards, and an entry of -10 marks the card at
        // that index as selected.
        for (int i = 0; i < this.cardOffsets.length; i++) {
            if (this.cardOffsets[i] == -10) {
                vector.addElement(new Byte(((Byte) this.bottomCards.elementAt(i)).byteValue()));
            }
        }
        // The cards to beat come from discardsB when kindCounts[2] is 2. They come from discardsA
        // when kindCounts[2] is 1 and kindCounts[1] is 2. Otherwise there is nothing to beat.
        if (this.kindCounts[2] == 2) {
            copyBytes(this.candidateCards, this.discardsB);
        } else if (this.kindCounts[2] == 1 && this.kindCounts[1] == 2) {
            copyBytes(this.candidateCards, this.discardsA);
        } else {
            this.candidateCards.removeAllElements();
        }
        // When classifyHand gives -1 for the cards to beat, every rank group of the selection is
        // listed. Any non-empty selection therefore goes on to the later checks.
        Vector vector2 = this.findCombinations(toByteArray(vector), this.classifyHand(toByteArray(this.candidateCards)), true);
        if (vector2.size() == 0) {
            // delayTicks ends as 1 when the selection may be played, 2 when nothing is selected
            // against cards to beat, and 9 otherwise.
            if (this.candidateCards.size() != 0 && vector.size() == 0) {
                this.delayTicks = 2;
            } else {
                this.delayTicks = 9;
            }
        } else if (this.candidateCards.size() == 0) {
            // With nothing to beat, any selection that classifies may be played.
            if (this.classifyHand(toByteArray(vector)) != -1) {
                this.delayTicks = 1;
            } else {
                this.delayTicks = 9;
            }
        } else if (vector.size() == 0) {
            this.delayTicks = 2;
        } else if (this.classifyHand(toByteArray(vector)) != -1
                && (toByteArray(vector).length == toByteArray(this.candidateCards).length
                        && this.classifyHand(toByteArray(vector)) > this.classifyHand(toByteArray(this.candidateCards))
                        || this.classifyHand(toByteArray(vector)) > this.classifyHand(toByteArray(this.candidateCards))
                        && this.classifyHand(toByteArray(vector)) >= 90000)) {
            this.delayTicks = 1;
        } else {
            this.delayTicks = 9;
        }
    }
}
