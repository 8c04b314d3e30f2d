import java.util.Vector;

/**
 * Renders and drives the card battle screen: dealing, bidding and playing cards.
 */
public final class CardBattleView {
    private int bonusC;
    private int[] counts = new int[3];
    private int counter;
    private int[] cardList;
    private int cardPanelX;
    private int cursorX;
    private int cursorY;
    private int textX;
    private int textY;
    private int dealIndex;
    private int roundsPlayed;
    private Vector allCards;
    private int resultFlag;
    private int[] playList;
    private Vector discardPile;
    private Vector discardsB;
    private Vector bottomPlayed;
    private Vector discardsA;
    private Vector handThree;
    private CardMenu dialog;
    private NpcCharacter buttonLayer;
    private NpcCharacter cardA;
    private NpcCharacter cardB;
    private NpcCharacter cardD;
    private Vector bombs;
    private byte[] deckBytes;
    private Dialog animation;
    private MagicEffect dialogPanel;
    private int actionCode;
    private int claimType;
    private int screenState;
    private Vector bottomCards;
    private int[] enabledRules;
    private Vector topCards = new Vector<>();
    private int delayTicks;
    private int animTarget;
    private int hintOffset;
    private int handSize;
    private int batchSize;
    private int[] passFlags;
    private int[] lootFlags;
    private int[] doubleFlags;
    private int damage;
    private int subState;
    private boolean paused;
    private int bidPhase;
    private int cursor;
    private Vector candidateCards;
    private int baseValue;
    private Glow audioPlayer;

    public final void updateState(GameProgress progress) {
        if (animation != null) {
            if (animation.remaining() == 0) {
                animation = null;
            } else {
                animation.advance();
                // While an animation runs, the hand is re-sorted every tick, so cards added during
                // it take their sorted places.
                setVectorBytes(bottomCards, sortForRules(toByteArray(bottomCards)));
            }
        } else {
            switch (screenState) {
                case 1:
                    if (bidPhase == 0) {
                        if (actionCode == 1) {
                            passFlags[0] = 1;
                            SoundManager.playSound("pass_laird");
                        } else {
                            passFlags[0] = 2;
                            SoundManager.playSound("call_laird");
                        }

                        animTarget = 48;
                    }
                    break;
                case 2:
                    if (bidPhase == 0) {
                        if (actionCode == 3) {
                            lootFlags[0] = 1;
                            SoundManager.playSound("pass_loot_laird");
                        } else {
                            lootFlags[0] = 2;
                            SoundManager.playSound("loot_laird");
                        }

                        animTarget = 48;
                    }
                    break;
                case 3:
                    if (bidPhase == 0) {
                        if (actionCode == 4) {
                            if (doubleFlags[0] == 0) {
                                doubleFlags[0] = 1;
                                SoundManager.playSound("pass_double_laird");
                            }
                        } else if (doubleFlags[0] == 0) {
                            SoundManager.playSound("double_laird");
                            doubleFlags[0] = 2;
                        }

                        animTarget = 48;
                    }
                // Case 3 has no break, so after the choice is recorded control runs on into the
                // case 4 play logic in the same tick.
                case 4:
                    switch (damage) {
                        case 0:
                            if (paused) {
                                paused = false;
                            } else {

                                bottomPlayed.removeAllElements();

                                setSeatOrder(0);

                                for (int i = 0; i < cardList.length; ++i) {
                                    if (cardList[i] == -10) {
                                        bottomPlayed.addElement(
                                                new Byte(((Byte) bottomCards.elementAt(i)).byteValue()));
                                    }
                                }

                                // Chooses what must be beaten: discardsB when playList[2] is 2,
                                // discardsA only when playList[2] is 1 and playList[1] is 2.
                                // Otherwise the list is emptied and any valid hand may be played.
                                if (playList[2] == 2) {
                                    copyBytes(candidateCards, discardsB);
                                } else {
                                    if (playList[2] != 1 || playList[1] != 2) {
                                        candidateCards.removeAllElements();
                                    } else {
                                        copyBytes(candidateCards, discardsA);
                                    }
                                }

                                Vector combos;
                                // An empty candidate list classifies as -1, so findCombinations
                                // then gets -1 as the value to beat.
                                if ((combos = findCombinations(toByteArray(bottomPlayed),
                                        classifyHand(toByteArray(candidateCards)), true)).size() == 0) {
                                    // When nothing can beat the table and no card is selected, the
                                    // turn ends with damage and playList[0] set to 1. With nothing
                                    // to beat, the state stays unchanged.
                                    if (candidateCards.size() != 0 && isNothingSelected()) {
                                        damage = 1;
                                        playList[0] = 1;
                                    }
                                    break;
                                }

                                if (candidateCards.size() == 0) {
                                    if (classifyHand(toByteArray(bottomPlayed)) != -1) {
                                        int i;
                                        for (i = 0; i < bottomPlayed.size(); ++i) {
                                            bottomCards
                                                    .removeElement(new Byte(((Byte) bottomPlayed.elementAt(i)).byteValue()));
                                        }

                                        for (i = 0; i < cardList.length; ++i) {
                                            if (cardList[i] == -10) {
                                                cardList[i] = 0;
                                            }
                                        }

                                        damage = 2;
                                        playList[0] = 2;

                                        // Cards are laid out ten per row, 22 px apart, with rows
                                        // 37 px apart. After cards are removed, a cursor past the
                                        // last card moves onto it. With 12 cards left, the last
                                        // index 11 gives x 22 and y 37.
                                        if (cursorX > (bottomCards.size() - 1) % 10 * 22 && cursorY == 0
                                                || cursorX > (bottomCards.size() - 11) % 10 * 22 && cursorY == 37) {
                                            cursorX = (bottomCards.size() - 1) % 10 * 22;
                                            cursorY = (bottomCards.size() - 1) / 10 * 37;
                                        }

                                        // Values under 90000 pick an effect and a sound by band.
                                        // An effect that is already showing is kept, because a new
                                        // one is only made when dialogPanel is null.
                                        if (classifyHand(toByteArray(bottomPlayed)) < 90000) {
                                            if (classifyHand(toByteArray(bottomPlayed)) >= 50000
                                                    && classifyHand(toByteArray(bottomPlayed)) < 70000) {
                                                if (dialogPanel == null) {
                                                    dialogPanel = new MagicEffect(3, 0);
                                                }

                                                SoundManager.playSound("plane");
                                            } else if (classifyHand(toByteArray(bottomPlayed)) >= 80000
                                                    && classifyHand(toByteArray(bottomPlayed)) < 90000) {
                                                if (dialogPanel == null) {
                                                    dialogPanel = new MagicEffect(0, 0);
                                                }

                                                SoundManager.playSound("ld");
                                            } else if (classifyHand(toByteArray(bottomPlayed)) >= 70000
                                                    && classifyHand(toByteArray(bottomPlayed)) < 80000) {
                                                if (dialogPanel == null) {
                                                    dialogPanel = new MagicEffect(2, 0);
                                                }

                                                SoundManager.playSound("ld");
                                                break;
                                            } else {
                                                SoundManager.playSound("out_card");
                                            }
                                            break;
                                        }

                                        buttonLayer.incrementCounter(1);

                                        // Each hand of 90000 or more doubles baseValue: 1, 2, 4
                                        // and so on. Case 23 sets it back to 1 before the next
                                        // round.
                                        baseValue <<= 1;

                                        resultFlag = 1;

                                        if (dialogPanel == null) {
                                            dialogPanel = new MagicEffect(1, 0);
                                        }

                                        // With enabledRules[0] set to 1, cardD gets the state
                                        // change. Otherwise buttonLayer gets it.
                                        if (enabledRules[0] == 1) {
                                            if (cardD != null) {
                                                cardD.setState(1);
                                            }
                                        } else if (buttonLayer != null) {
                                            buttonLayer.setState(1);
                                        }
                                        break;
                                    }
                                    break;
                                }

                                // The selection beats the cards on the table when it has the same
                                // length and a higher value, or when it has a higher value of
                                // 90000 or more, which may differ in length. A value of -1 never
                                // plays.
                                if ((toByteArray(bottomPlayed).length == toByteArray(
                                        candidateCards).length
                                        && classifyHand(toByteArray(
                                                bottomPlayed)) > classifyHand(
                                                        toByteArray(candidateCards))
                                        || classifyHand(
                                                toByteArray(
                                                        bottomPlayed)) > classifyHand(
                                                                toByteArray(
                                                                        candidateCards))
                                                && classifyHand(
                                                        toByteArray(bottomPlayed)) >= 90000)
                                        && classifyHand(toByteArray(bottomPlayed)) != -1) {
                                    int i;
                                    for (i = 0; i < bottomPlayed.size(); ++i) {
                                        bottomCards
                                                .removeElement(new Byte(((Byte) bottomPlayed.elementAt(i)).byteValue()));
                                    }

                                    for (i = 0; i < cardList.length; ++i) {
                                        if (cardList[i] == -10) {
                                            cardList[i] = 0;
                                        }
                                    }

                                    damage = 2;
                                    playList[0] = 2;

                                    if (cursorX > (bottomCards.size() - 1) % 10 * 22 && cursorY == 0
                                            || cursorX > (bottomCards.size() - 11) % 10 * 22 && cursorY == 37) {
                                        cursorX = (bottomCards.size() - 1) % 10 * 22;
                                        cursorY = (bottomCards.size() - 1) / 10 * 37;
                                    }

                                    if (classifyHand(toByteArray(bottomPlayed)) < 90000) {
                                        if (classifyHand(toByteArray(bottomPlayed)) >= 50000
                                                && classifyHand(toByteArray(bottomPlayed)) < 70000) {
                                            if (dialogPanel == null) {
                                                dialogPanel = new MagicEffect(3, 0);
                                            }

                                            SoundManager.playSound("plane");
                                        } else if (classifyHand(toByteArray(bottomPlayed)) >= 80000
                                                && classifyHand(toByteArray(bottomPlayed)) < 90000) {
                                            if (dialogPanel == null) {
                                                dialogPanel = new MagicEffect(0, 0);
                                            }

                                            SoundManager.playSound("ld");
                                        } else if (classifyHand(toByteArray(bottomPlayed)) >= 70000
                                                && classifyHand(toByteArray(bottomPlayed)) < 80000) {
                                            if (dialogPanel == null) {
                                                dialogPanel = new MagicEffect(2, 0);
                                            }

                                            SoundManager.playSound("ld");
                                            break;
                                        } else {
                                            SoundManager.playSound("out_card");
                                        }
                                        break;
                                    }

                                    buttonLayer.incrementCounter(1);

                                    baseValue <<= 1;

                                    resultFlag = 1;

                                    if (dialogPanel == null) {
                                        dialogPanel = new MagicEffect(1, 0);
                                    }

                                    if (enabledRules[0] == 1) {
                                        if (cardD != null) {
                                            cardD.setState(1);
                                        }
                                    } else if (buttonLayer != null) {
                                        buttonLayer.setState(1);
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }

                    return;
                case 6:
                    return;
                case 7:
                    reset();
                    break;
                case 8:
                    // Sub-state 0 moves on to 3 first, so the sound and the switch to state 9 come
                    // one tick later.
                    switch (subState) {
                        case 0:
                            subState = 3;
                            break;
                        case 1:
                            SoundManager.playSound("jn");
                            screenState = 9;
                            break;
                        case 2:
                            SoundManager.playSound("jn");
                            screenState = 9;
                            break;
                        case 3:
                            SoundManager.playSound("jn");
                            screenState = 9;
                    }
                    break;
                case 10:
                    // Seat 0 is sorted by the active rule, and the other two seats are sorted by
                    // rank, highest first.
                    setVectorBytes(bottomCards, sortForRules(sliceHand(deckBytes, 0)));
                    setVectorBytes(bombs, sortDescending(sliceHand(deckBytes, 1)));
                    setVectorBytes(handThree, sortDescending(sliceHand(deckBytes, 2)));
                    setVectorBytes(allCards, sliceBottomThree(deckBytes));

                    for (int i = 0; i < bottomCards.size(); ++i) {
                    }

                    updateStates(cardA, cardB);
                    cursor = 0;
                    batchSize = 0;
                    screenState = 1;
                    break;
                case 16:
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                        audioPlayer = null;
                    }

                    screenState = 0;
                    break;
                case 17:
                    if (dialog != null) {
                        dialog = null;
                    }

                    screenState = 10;
                    break;
                case 18:
                    // States 18, 19 and 20 all pass through 17, which clears the dialog and then
                    // deals in state 10.
                    screenState = 17;
                    break;
                case 19:
                case 20:
                    screenState = 17;
                    break;
                case 23:
                    // Another round needs points and current HP for claim type 2, or energy and
                    // max HP for type 3. Lacking the HP value leads to state 14, and lacking
                    // points or energy leads to state 15. Any other claim type leaves the state as
                    // it is, so this check repeats every tick.
                    if (claimType == 2) {
                        if (progress.getPoints() > 0) {
                            if (cardA.getCurrentHp() > 0) {
                                clearRoundState();
                                reset();
                                buttonLayer.reset();
                                cardA.reset();
                                cardB.reset();
                                cardD.reset();
                                baseValue = 1;
                                screenState = 0;
                                Input.inputState = 0;

                                ++roundsPlayed;
                            } else {
                                screenState = 14;
                            }
                        } else {
                            screenState = 15;
                        }
                    } else if (claimType == 3) {
                        if (progress.getEnergy() > 0) {
                            if (cardA.getMaxHp() > 0) {
                                clearRoundState();
                                reset();
                                buttonLayer.reset();
                                cardA.reset();
                                cardB.reset();
                                cardD.reset();
                                baseValue = 1;
                                screenState = 0;
                                Input.inputState = 0;

                                ++roundsPlayed;
                            } else {
                                screenState = 14;
                            }
                        } else {
                            screenState = 15;
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public final void showHint() {
        switch (screenState) {
            case 1:
                break;
            case 4:
                switch (damage) {
                    case 0:
                        if (playList[2] == 2) {
                            copyBytes(candidateCards, discardsB);
                        } else {
                            if (playList[2] != 1 || playList[1] != 2) {
                                candidateCards.removeAllElements();
                            } else {
                                copyBytes(candidateCards, discardsA);
                            }
                        }

                        discardPile.removeAllElements();

                        Vector combos;
                        if ((combos = findCombinations(toByteArray(bottomCards),
                                classifyHand(toByteArray(candidateCards)), true)).size() != 0) {
                            delayTicks = 1;
                            // Each call shows the next combination, and the offset wraps to 0 once
                            // it passes the last one.
                            if (hintOffset >= combos.size()) {
                                hintOffset = 0;
                            }

                            copyHandFrom(discardPile, combos, hintOffset);

                            Vector dst2;
                            int i;
                            for (dst2 = discardPile, combos = bottomCards, i = 0; i < cardList.length; ++i) {
                                if (cardList[i] == -10) {
                                    cardList[i] = 0;
                                }
                            }

                            bottomPlayed.removeAllElements();
                            byte[] d = toByteArray(dst2);
                            int[] ps = new int[d.length];
                            int p = 0;

                            for (int j = 0; j < d.length; ++j) {
                                // The search starts after the previous match when the next card
                                // has the same value, so equal values map to different positions.
                                // Every hinted card must be present in bottomCards, or the index
                                // is -1.
                                ps[j] = combos.indexOf(new Byte(d[j]), p);
                                if (j < d.length - 1 && d[j] == d[j + 1]) {
                                    p = ps[j] + 1;
                                } else {
                                    p = 0;
                                }
                            }

                            // The cursor jumps to the first hinted card, using the same 10-per-row
                            // grid.
                            if (ps.length > 0) {
                                cursorX = ps[0] % 10 * 22;
                                cursorY = ps[0] / 10 * 37;
                            }

                            for (int j = 0; j < ps.length; ++j) {
                                // -10 marks a card as selected. Play and hint logic read selection
                                // only through this marker.
                                cardList[ps[j]] = -10;
                                bottomPlayed.addElement(
                                        new Byte(((Byte) combos.elementAt(ps[j])).byteValue()));
                            }

                            ++hintOffset;
                        }
                        break;
                    default:
                        return;
                }
            default:
                break;
        }

    }

    /**
     * True when no entry of cardList carries the -10 selection marker.
     */
    private boolean isNothingSelected() {
        for (int i = 0; i < cardList.length; ++i) {
            if (cardList[i] == -10) {
                return false;
            }
        }

        return true;
    }

    private static void copyHandFrom(Vector dst, Vector src, int combinationIndex) {
        dst.removeAllElements();
        src.elementAt(combinationIndex);
        // Each element of src must be a byte[]. An index past the end throws.
        byte[] track = (byte[]) src.elementAt(combinationIndex);

        for (int i = 0; i < track.length; ++i) {
            dst.addElement(new Byte(track[i]));
        }

    }

    /**
     * Copies the 17 cards of the given seat out of the dealt deck.
     */
    private static byte[] sliceHand(byte[] deckBytes, int i) {
        byte[] cards = new byte[17];

        switch (i) {
            case 0:
                // The deck holds 54 bytes: seat 0 at 0–16, seat 1 at 17–33, seat 2 at 34–50, and
                // the remaining three at 51–53. A seat index other than 0–2 returns 17 zeros.
                System.arraycopy(deckBytes, 0, cards, 0, 17);
                break;
            case 1:
                System.arraycopy(deckBytes, 17, cards, 0, 17);
                break;
            case 2:
                System.arraycopy(deckBytes, 34, cards, 0, 17);
        }

        return cards;
    }

    private static byte[] sliceBottomThree(byte[] deckBytes) {
        byte[] cards = new byte[3];
        System.arraycopy(deckBytes, 51, cards, 0, 3);
        return cards;
    }

    /**
     * Swaps the cards chosen by the mode into the first places of the given seat's 17-card block.
     */
    private static void arrangeCards(int mode, byte[] matrix, int seatIndex) {
        byte[] lowPairs = null;
        byte[] pairs4 = null;
        byte[] pairs3 = null;

        switch (mode) {
            case 2:
                pairs3 = new byte[]{11, 24, 37};
                lowPairs = new byte[pairs3.length];
                System.arraycopy(pairs3, 0, lowPairs, 0, pairs3.length);
                break;
            case 3:
                pairs4 = new byte[]{11, 24, 37, 50};
                lowPairs = new byte[pairs4.length];
                System.arraycopy(pairs4, 0, lowPairs, 0, pairs4.length);
                break;
            case 4:
                pairs3 = new byte[]{12, 25, 38};
                lowPairs = new byte[pairs3.length];
                System.arraycopy(pairs3, 0, lowPairs, 0, pairs3.length);
                break;
            case 5:
                pairs4 = new byte[]{12, 25, 38, 51};
                lowPairs = new byte[pairs4.length];
                System.arraycopy(pairs4, 0, lowPairs, 0, pairs4.length);
                break;
            case 6:
                pairs3 = new byte[]{53, 52};
                lowPairs = new byte[pairs3.length];
                System.arraycopy(pairs3, 0, lowPairs, 0, pairs3.length);
                break;
            case 7:
                pairs4 = new byte[]{53, 52, 12, 25};
                lowPairs = new byte[pairs4.length];
                System.arraycopy(pairs4, 0, lowPairs, 0, pairs4.length);
        }

        // Modes 0 and 1 leave the deck untouched. Only modes 2–7 set a card list, so any other
        // mode leaves lowPairs null and throws here.
        if (mode != 0 && mode != 1) {
            for (int i = 0; i < lowPairs.length; ++i) {
                for (int j = 0; j < matrix.length; ++j) {
                    if (matrix[j] == lowPairs[i]) {
                        // Each listed card is found anywhere in the deck and swapped into position
                        // i of the seat's block. The card it displaces goes to where the listed
                        // card was. Values 11, 24, 37, 50 all have rank 11, values 12, 25, 38, 51
                        // have rank 12, and 52 and 53 have ranks 13 and 14.
                        if (matrix[seatIndex * 17 + i] != lowPairs[i]) {
                            byte cardTmp = matrix[seatIndex * 17 + i];
                            matrix[seatIndex * 17 + i] = matrix[j];
                            matrix[j] = cardTmp;
                        }
                        break;
                    }
                }
            }

        }
    }

    private void sortByMode(Vector cards, int type) {
        byte[] sorted;
        if (type == 0) {
            sorted = sortForRules(toByteArray(cards));
        } else {
            sorted = sortDescending(toByteArray(cards));
        }

        cards.removeAllElements();

        for (int i = 0; i < sorted.length; ++i) {
            cards.addElement(new Byte(sorted[i]));
        }

    }

    private static void setVectorBytes(Vector cards, byte[] deckBytes) {
        cards.removeAllElements();

        for (int i = 0; i < deckBytes.length; ++i) {
            cards.addElement(new Byte(deckBytes[i]));
        }

    }

    private byte[] sortDescending(byte[] cards) {
        int n = cards.length - 1;

        for (int i = 0; i < n; ++i) {
            for (int j = 0; j < n; ++j) {
                // Bubble sort that swaps only on a strictly lower rank, so cards of equal rank
                // keep their relative order. It sorts in place.
                if (rankOf(cards[j]) < rankOf(cards[j + 1])) {
                    byte t = cards[j];
                    cards[j] = cards[j + 1];
                    cards[j + 1] = t;
                }
            }
        }

        return cards;
    }

    private byte[] sortForRules(byte[] cards) {
        int n;
        int i;
        int j;
        // scratchCounts[2] selects the order: 0 sorts by rank, highest first; 1 also groups by
        // count, so fours come first, then triples, pairs and singles. Any other value returns the
        // cards unchanged. The sort rearranges the given array and returns that same array.
        if (GameResources.scratchCounts[2] == 0) {
            n = cards.length - 1;

            for (i = 0; i < n; ++i) {
                for (j = 0; j < n; ++j) {
                    if (rankOf(cards[j]) < rankOf(cards[j + 1])) {
                        byte t = cards[j];
                        cards[j] = cards[j + 1];
                        cards[j + 1] = t;
                    }
                }
            }
        } else if (GameResources.scratchCounts[2] == 1) {
            n = cards.length - 1;

            for (i = 0; i < n; ++i) {
                for (j = 0; j < n; ++j) {
                    if (rankOf(cards[j]) < rankOf(cards[j + 1])) {
                        byte t = cards[j];
                        cards[j] = cards[j + 1];
                        cards[j + 1] = t;
                    }
                }
            }

            // Ranks 9, 5, 5, 5, 3 become 5, 5, 5, 9, 3. Inside each group the descending order
            // from the pass above is kept.
            byte[] count = new byte[15];
            Vector one = new Vector();
            Vector two = new Vector();
            Vector three = new Vector();
            Vector four = new Vector();
            Vector cc = new Vector();

            for (i = 0; i < cards.length; ++i) {
                ++count[rankOf(cards[i])];
            }

            for (i = 0; i < count.length; ++i) {
                if (count[i] == 1) {
                    one.addElement(new Byte((byte) i));
                } else if (count[i] == 2) {
                    two.addElement(new Byte((byte) i));
                } else if (count[i] == 3) {
                    three.addElement(new Byte((byte) i));
                } else if (count[i] == 4) {
                    four.addElement(new Byte((byte) i));
                }
            }

            for (i = 0; i < cards.length; ++i) {
                for (j = 0; j < four.size(); ++j) {
                    if (rankOf(cards[i]) == ((Byte) four.elementAt(j)).byteValue()) {
                        cc.addElement(new Byte(cards[i]));
                    }
                }
            }

            for (i = 0; i < cards.length; ++i) {
                for (j = 0; j < three.size(); ++j) {
                    if (rankOf(cards[i]) == ((Byte) three.elementAt(j)).byteValue()) {
                        cc.addElement(new Byte(cards[i]));
                    }
                }
            }

            for (i = 0; i < cards.length; ++i) {
                for (j = 0; j < two.size(); ++j) {
                    if (rankOf(cards[i]) == ((Byte) two.elementAt(j)).byteValue()) {
                        cc.addElement(new Byte(cards[i]));
                    }
                }
            }

            for (i = 0; i < cards.length; ++i) {
                for (j = 0; j < one.size(); ++j) {
                    if (rankOf(cards[i]) == ((Byte) one.elementAt(j)).byteValue()) {
                        cc.addElement(new Byte(cards[i]));
                    }
                }
            }

            for (i = 0; i < cc.size(); ++i) {
                cards[i] = ((Byte) cc.elementAt(i)).byteValue();
            }
        }

        return cards;
    }

    /**
     * Every element must be a Byte, or the cast throws.
     */
    private static byte[] toByteArray(Vector source) {
        byte[] result = new byte[source.size()];
        int n = result.length;

        for (int i = 0; i < n; ++i) {
            result[i] = ((Byte) source.elementAt(i)).byteValue();
        }

        return result;
    }

    /**
     * Appends cards from the source list to the destination up to a maximum limit.
     */
    private static void appendCards(Vector dst, Vector src) {
        for (int i = 0; i < src.size(); ++i) {
            // The destination never grows past 20 cards. Anything beyond that is dropped silently.
            if (dst.size() < 20) {
                dst.addElement(new Byte(((Byte) src.elementAt(i)).byteValue()));
            }
        }

    }

    /**
     * Card values 0–51 map to rank value % 13, so card 40 has rank 1. Values 52 and 53 get the two
     * highest ranks, 13 and 14.
     */
    private static int rankOf(byte card) {
        if (card == 52) {
            return 13;
        } else if (card == 53) {
            return 14;
        } else {
            return card % 13;
        }
    }

    /**
     * Returns the hand's type and rank as one comparable value, or -1 if the cards form no valid hand.
     */
    private int classifyHand(byte[] cards) {
        // Value bands, each plus the top rank: single 0–14, pair 10000, triple 20000, four cards
        // of two ranks or four with two pairs 30000, four with two singles or one pair 35000,
        // triple with pair 40000, triple with single 45000, triple run 50000, triple run with
        // pairs 55000, triple run with singles 60000, pair run 70000, single run 80000, four alike
        // 90000, ranks 13 and 14 together 100000. Run bands also add 100 per run step, and an
        // empty or unmatched hand gives -1.
        int length = cards.length;
        int firstRank;
        int secondRank;
        int runLength;
        byte[] ranks;
        byte[] freq;
        int j;
        int k;
        if (length == 1) {
            return rankOf(cards[0]);
        } else {
            if (length == 2) {
                firstRank = rankOf(cards[0]);
                secondRank = rankOf(cards[1]);
                // Ranks run from 0 to 14, so a sum of 27 needs exactly ranks 13 and 14.
                if (firstRank + secondRank == 27) {
                    return 100000;
                }

                if (firstRank == secondRank) {
                    return firstRank + 10000;
                }
            } else {
                // Three cards score only as a triple. Four cards that are not all one rank fall
                // into the general scan below, as does an empty array, which returns -1.
                if (length != 3) {
                    if (length == 4) {
                        firstRank = rankOf(cards[0]);
                        secondRank = rankOf(cards[1]);
                        int i = rankOf(cards[2]);
                        runLength = rankOf(cards[3]);
                        if (firstRank == secondRank && firstRank == i && firstRank == runLength) {
                            return firstRank + 90000;
                        }
                    }

                    byte maxValue = 0;
                    int maxValueRank = 0;
                    runLength = 1;
                    ranks = new byte[15];
                    freq = new byte[5];

                    for (j = 0; j < length; ++j) {
                        k = rankOf(cards[j]);
                        ++ranks[k];
                        // On a tie in count the higher rank wins, so maxValueRank ends as the
                        // highest rank holding the largest count.
                        if (ranks[k] > maxValue || ranks[k] == maxValue && k > maxValueRank) {
                            maxValue = ranks[k];
                            maxValueRank = k;
                        }
                    }

                    for (int i = 0; i < ranks.length; ++i) {
                        ++freq[ranks[i]];
                    }

                    // A rank held four times next to two or more triples is scored with the
                    // triples, and the top of the run becomes the highest rank that holds exactly
                    // three.
                    if (maxValue == 4 && freq[3] > 1) {
                        maxValue = 3;

                        for (j = ranks.length - 1; j >= 0; --j) {
                            if (ranks[j] == maxValue) {
                                maxValueRank = j;
                                break;
                            }
                        }
                    }

                    // Walks down from maxValueRank over ranks with the same count. At the first
                    // gap after two or more steps it stops; after a shorter run it restarts just
                    // below the gap. With three 6s and three 5s: top 6, rank 5 matches, runLength
                    // 2, and rank 4 ends the scan.
                    if (maxValue < 4 && freq[maxValue] > 1) {
                        j = maxValueRank - 1;

                        for (int i = maxValueRank - 1; i >= 0; --i) {
                            if (ranks[i] == maxValue && i == j) {
                                ++runLength;
                                --j;
                            } else {
                                --j;
                                if (runLength > 1) {
                                    break;
                                }

                                maxValueRank = j;
                                runLength = 0;
                            }
                        }
                    }

                    if (maxValue == 4) {
                        if (freq[4] == 2 && freq[3] == 0 && freq[2] == 0 && freq[1] == 0
                                || freq[4] == 1 && freq[3] == 0 && freq[2] == 2
                                && freq[1] == 0) {
                            return maxValueRank + 30000;
                        }

                        if (freq[4] == 1 && freq[3] == 0
                                && (freq[2] == 0 && freq[1] == 2 || freq[2] == 1 && freq[1] == 0)) {
                            return maxValueRank + 35000;
                        }
                    }

                    if (maxValue == 3) {
                        if (freq[3] == 1 && freq[4] == 0 && freq[2] == 1 && freq[1] == 0) {
                            return maxValueRank + 40000;
                        }

                        if (freq[3] == 1 && freq[4] == 0 && freq[2] == 0 && freq[1] == 1) {
                            return maxValueRank + 45000;
                        }

                        if (runLength >= 2 && freq[3] == runLength && freq[4] == 0 && freq[2] == 0
                                && freq[1] == 0
                                && maxValueRank < 12) {
                            // Three 6s and three 5s give 50000 + 6 + 2 * 100 = 50206.
                            return maxValueRank + 50000 + runLength * 100;
                        }

                        if (runLength >= 2 && freq[3] == runLength
                                && (freq[4] << 1) + freq[2] == runLength && freq[1] == 0
                                && maxValueRank < 12) {
                            return maxValueRank + 55000 + runLength * 100;
                        }

                        if (runLength >= 2 && freq[3] >= runLength
                                && (freq[4] << 2) + (freq[3] - runLength) * 3
                                + (freq[2] << 1) + freq[1] == runLength && maxValueRank < 12) {
                            return maxValueRank + 60000 + runLength * 100;
                        }

                        return -1;
                    }

                    if (maxValue == 2) {
                        if (runLength >= 3 && freq[2] == runLength && freq[1] == 0
                                && maxValueRank < 12) {
                            return maxValueRank + 70000 + runLength * 100;
                        }

                        return -1;
                    }

                    if (maxValue == 1 && runLength >= 5 && freq[1] == runLength
                            && maxValueRank < 12) {
                        return maxValueRank + 80000 + runLength * 100;
                    }

                    return -1;
                }

                firstRank = rankOf(cards[0]);
                secondRank = rankOf(cards[1]);
                runLength = rankOf(cards[2]);
                if (firstRank == secondRank && firstRank == runLength) {
                    return firstRank + 20000;
                }
            }

            return -1;
        }
    }
}
