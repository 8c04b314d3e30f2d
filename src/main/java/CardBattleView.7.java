import java.util.Vector;

/**
 * Holds the AI play choices for a three-seat game. The code pairs seat 0 with bottomCards, seat 1
 * with bombs and seat 2 with handThree, and seatRoles and seatModes are indexed by the same seat
 * numbers.
 */
public final class CardBattleView {
    private int[] seatScores = new int[3];
    private int gameState;
    private int currentSeat;
    private int lastSeat;
    private int landlordSeat;
    private int baseScore;
    private int multiple;
    private int passCount;
    private int[] seatModes;
    private int[] bidPlayerNum;
    private int playPatchAction;
    private int overCount;
    private int bidAction;
    private int overTime;
    private int iPlayerWinLoseNum;
    private int playRank;
    private int playerNum;
    private int[] seatRoles;
    private AiProfile curPlayer1State;
    private AiProfile curPlayer2State;
    private Vector bottomCards;
    private Vector bombs;
    private Vector handThree;

    /**
     * Picks an index into combos. Each combo is loaded into hand in turn through copyHandFrom, so
     * hand's earlier contents are overwritten. Returns 0 when combos is empty or when no rule
     * makes a choice.
     */
    private int pickMeldIndex(Vector hand, Vector combos, int mode) {
        int firstMeld = -1, firstGeneral = -1, fallback = -1;
        if (combos.size() > 0) {
            for (int i = 0; i < combos.size(); i++) {
                copyHandFrom(hand, combos, i);
                int type = cardType(toByteArray(hand));
                // firstMeld and firstGeneral keep the first index in their range, and fallback
                // keeps the last index in either range. For example, types 3, 10002, 7 give
                // firstMeld 0, firstGeneral 1 and fallback 2. Types outside both ranges are never
                // chosen by index here.
                if (type >= 0 && type < 15) {
                    if (firstMeld == -1) {
                        firstMeld = i;
                    }
                    fallback = i;
                } else if (type >= 10000 && type < 10015) {
                    if (firstGeneral == -1) {
                        firstGeneral = i;
                    }
                    fallback = i;
                }
            }

            // While every hand has three or more cards, the choice is between the two first
            // indexes. A draw above singleFirstChance prefers the 10000-range combo.
            if ((bombs.size() > 2) && (handThree.size() > 2) && (bottomCards.size() > 2)) {
                if (mode == 1) {
                    if (alg_nextInt(100) > curPlayer1State.singleFirstChance) {
                        if (firstGeneral != -1) {
                            return firstGeneral;
                        } else if (firstMeld != -1) {
                            return firstMeld;
                        } else {
                            return 0;
                        }
                    } else if (firstMeld != -1) {
                        return firstMeld;
                    } else if (firstGeneral != -1) {
                        return firstGeneral;
                    }

                    return 0;
                } else if (mode == 2) {
                    if (alg_nextInt(100) > curPlayer2State.singleFirstChance) {
                        if (firstGeneral != -1) {
                            return firstGeneral;
                        } else if (firstMeld != -1) {
                            return firstMeld;
                        } else {
                            return 0;
                        }
                    } else if (firstMeld != -1) {
                        return firstMeld;
                    } else if (firstGeneral != -1) {
                        return firstGeneral;
                    }
                }
            } else if (mode == 1) {
                if (seatRoles[1] == 1) {
                    // The test draw > 100 - lastChoiceChance means a larger chance more often
                    // takes the last qualifying combo rather than the first.
                    if (alg_nextInt(100) > 100 - curPlayer1State.lastChoiceChance) {
                        if (fallback != -1) {
                            return fallback;
                        }
                    } else {
                        if (firstMeld != -1) {
                            return firstMeld;
                        } else if (firstGeneral != -1) {
                            return firstGeneral;
                        }
                    }
                }

                if ((seatRoles[2] == 1) && (handThree.size() == 1) && (fallback != -1)) {
                    return fallback;
                }

                if ((seatRoles[0] == 1) && (bottomCards.size() == 1) && (fallback != -1)) {
                    return fallback;
                }
            } else if (mode == 2) {
                if (seatRoles[2] == 1) {
                    if (alg_nextInt(100) > 100 - curPlayer2State.lastChoiceChance) {
                        if (fallback != -1) {
                            return fallback;
                        }
                    } else {
                        if (firstMeld != -1) {
                            return firstMeld;
                        } else if (firstGeneral != -1) {
                            return firstGeneral;
                        }
                    }
                }

                if ((seatRoles[0] == 1) && (bottomCards.size() == 1) && (fallback != -1)) {
                    return fallback;
                }

                if ((seatRoles[1] == 1) && (bombs.size() == 1) && (fallback != -1)) {
                    return fallback;
                }
            }

            return 0;
        }

        return 0;
    }

    /**
     * Tries combination codes from cards in a fixed priority order and stops at the first pass
     * that is accepted. All combos of that pass are appended to out, and the return value is an
     * index into them. rest and forceSingle are used only when the choice reaches pickMeldIndex on
     * pass 29.
     */
    private int findBestMeld(Vector out, Vector cards, Vector rest, int forceSingle) {
        Vector combos = new Vector(), cardGroup = new Vector();
        int nIdx = 0;
        int i = 0;
        boolean flag = false;
        boolean f = false;

        // Tries each combination type in turn until one is accepted
        while (!flag) {
            f = false;

            switch (i) {
                case 0:
                    combos = findCombinations(toByteArray(cards), 60503, true);
                    break;
                case 1:
                    combos = findCombinations(toByteArray(cards), 50503, true);
                    break;
                case 2:
                    combos = findCombinations(toByteArray(cards), 55402, true);
                    break;
                case 3:
                    combos = findCombinations(toByteArray(cards), 60402, true);
                    break;
                case 4:
                    combos = findCombinations(toByteArray(cards), 55301, true);
                    break;
                case 5:
                    combos = findCombinations(toByteArray(cards), 60301, true);
                    break;
                case 6:
                    combos = findCombinations(toByteArray(cards), 50301, true);
                    break;
                case 7:
                    combos = findCombinations(toByteArray(cards), 55200, true);
                    break;
                case 8:
                    combos = findCombinations(toByteArray(cards), 60200, true);
                    break;
                case 9:
                    combos = findCombinations(toByteArray(cards), 50200, true);
                    break;
                case 10:
                    combos = findCombinations(toByteArray(cards), 71008, true);
                    break;
                case 11:
                    combos = findCombinations(toByteArray(cards), 70907, true);
                    break;
                case 12:
                    combos = findCombinations(toByteArray(cards), 70806, true);
                    break;
                case 13:
                    combos = findCombinations(toByteArray(cards), 70705, true);
                    break;
                case 14:
                    combos = findCombinations(toByteArray(cards), 70604, true);
                    break;
                case 15:
                    combos = findCombinations(toByteArray(cards), 70503, true);
                    break;
                case 16:
                    combos = findCombinations(toByteArray(cards), 70402, true);
                    break;
                case 17:
                    combos = findCombinations(toByteArray(cards), 70301, true);
                    break;
                case 18:
                    combos = findCombinations(toByteArray(cards), 81210, true);
                    break;
                case 19:
                    combos = findCombinations(toByteArray(cards), 81109, true);
                    break;
                case 20:
                    combos = findCombinations(toByteArray(cards), 81008, true);
                    break;
                case 21:
                    combos = findCombinations(toByteArray(cards), 80907, true);
                    break;
                case 22:
                    combos = findCombinations(toByteArray(cards), 80806, true);
                    break;
                case 23:
                    combos = findCombinations(toByteArray(cards), 80705, true);
                    break;
                case 24:
                    combos = findCombinations(toByteArray(cards), 80604, true);
                    break;
                case 25:
                    combos = findCombinations(toByteArray(cards), 80503, true);
                    break;
                case 26:
                    combos = findCombinations(toByteArray(cards), 40000, true);
                    break;
                case 27:
                    combos = findCombinations(toByteArray(cards), 45000, true);
                    break;
                case 28:
                    combos = findCombinations(toByteArray(cards), 20000, true);
                    break;
                case 29:
                    combos = findCombinations(toByteArray(cards), -1, true);
                    break;
                default:
                    break;
            }

            nIdx = 0;

            if (i == 26) { // a 20000 group joined with a pair-type group
                // Passes 26 to 28 rebuild combos from a full split (code -1). combos is replaced
                // only when both parts are found; otherwise the switch result for this pass stays
                // in place and is checked below.
                cardGroup = findCombinations(toByteArray(cards), -1, true);

                int nGroup = -1;
                int nBoom = -1;

                if (cardGroup.size() > 0) {
                    nGroup = indexOfTileValue(cardGroup, 20000);
                    nBoom = indexOfSpecialTile(cardGroup);

                    if ((nGroup != -1) && (nBoom != -1)) {
                        combos.removeAllElements();

                        // The built entry is the 20000 group's bytes followed by the partner
                        // group's bytes. For example, a 3-byte group and a 2-byte group give a
                        // 5-byte array.
                        byte[] nType = new byte[((byte[]) cardGroup.elementAt(nGroup)).length + ((byte[]) cardGroup.elementAt(nBoom)).length];

                        for (int j = 0; j < ((byte[]) cardGroup.elementAt(nGroup)).length; j++) {
                            nType[j] = ((byte[]) cardGroup.elementAt(nGroup))[j];
                        }

                        for (int j = 0; j < ((byte[]) cardGroup.elementAt(nBoom)).length; j++) {
                            nType[j + (((byte[]) cardGroup.elementAt(nGroup)).length)] = ((byte[]) cardGroup.elementAt(nBoom))[j];
                        }

                        combos.addElement(nType);

                        nIdx = 0;
                        f = true;
                    }
                }

                cardGroup.removeAllElements();
            } else if (i == 27) { // a 20000 group joined with a single-type group
                cardGroup = findCombinations(toByteArray(cards), -1, true);

                int nGroup = -1;
                int nBoom = -1;

                if (cardGroup.size() > 0) {
                    nGroup = indexOfTileValue(cardGroup, 20000);
                    nBoom = indexOfSimpleTile(cardGroup);

                    if ((nGroup != -1) && (nBoom != -1)) {
                        combos.removeAllElements();

                        byte[] nType = new byte[((byte[]) cardGroup.elementAt(nGroup)).length + ((byte[]) cardGroup.elementAt(nBoom)).length];

                        for (int j = 0; j < ((byte[]) cardGroup.elementAt(nGroup)).length; j++) {
                            nType[j] = ((byte[]) cardGroup.elementAt(nGroup))[j];
                        }

                        for (int j = 0; j < ((byte[]) cardGroup.elementAt(nBoom)).length; j++) {
                            nType[j + (((byte[]) cardGroup.elementAt(nGroup)).length)] = ((byte[]) cardGroup.elementAt(nBoom))[j];
                        }

                        combos.addElement(nType);

                        nIdx = 0;
                        f = true;
                    }
                }

                cardGroup.removeAllElements();
            } else if (i == 28) { // a 20000 group on its own
                cardGroup = findCombinations(toByteArray(cards), -1, true);

                if (cardGroup.size() > 0) {
                    int nGroup = indexOfTileValue(cardGroup, 20000);

                    if (nGroup != -1) {
                        combos.removeAllElements();
                        combos.addElement(((byte[]) cardGroup.elementAt(nGroup)));
                        nIdx = 0;
                        f = true;
                    }
                }

                cardGroup.removeAllElements();
            }

            // An empty combos means this pass cannot be accepted, and the loop moves to the next
            // code.
            if (combos.size() > 0) {
                boolean matched = true;

                // When extractValues yields nothing, the first combo is taken as it is. Otherwise
                // the first combo holding none of those values is chosen. If every combo holds
                // one, matched stays false, and only an f already set by passes 26 to 28 can still
                // accept.
                if (extractValues(cards).length > 0) {
                    matched = false;

                    for (int j = 0; j < combos.size(); j++) {
                        byte[] c = new byte[((byte[]) combos.elementAt(j)).length];

                        System.arraycopy(((byte[]) combos.elementAt(j)), 0, c, 0, ((byte[]) combos.elementAt(j)).length);

                        if (!containsAny(c, extractValues(cards))) {
                            nIdx = j;
                            matched = true;
                            break;
                        }
                    }
                }

                if (matched) {
                    f = true;
                }

                // Only the built passes 26 to 28 can be turned down here, and the draw always uses
                // curPlayer2State whatever forceSingle is. When the draw is above
                // holdTopTripleChance and the first combo's type is 20011, 20012, 40011, 40012,
                // 45011 or 45012, the pass is rejected.
                if (((i == 26) || (i == 27) || (i == 28)) && (alg_nextInt(100) > curPlayer2State.holdTopTripleChance)) {
                    if (((cardType((byte[]) combos.elementAt(0)) >= 40011) && (cardType(((byte[]) combos.elementAt(0))) <= 40012)) ||
                            ((cardType((byte[]) combos.elementAt(0)) >= 45011) && (cardType(((byte[]) combos.elementAt(0))) <= 45012)) ||
                            ((cardType((byte[]) combos.elementAt(0)) >= 20011) && (cardType(((byte[]) combos.elementAt(0))) <= 20012))) {
                        f = false;
                        // Setting i to 28 makes the i++ at the end of the loop go straight to pass
                        // 29. The built group is dropped and the final pass picks through
                        // pickMeldIndex instead.
                        i = 28;
                    }
                }

                // A first combo typed 90000 or above is not accepted while cards holds six or
                // more, so that pass goes on to the next i. Pass 29 is the only one that hands the
                // choice to pickMeldIndex.
                if (!(combos.size() > 0 && (cardType((byte[]) combos.elementAt(0)) >= 90000 && cards.size() >= 6))) {
                    if (!flag && i == 29) {
                        nIdx = pickMeldIndex(rest, combos, forceSingle);
                        if (nIdx == -1) {
                            nIdx = 0;
                        }
                        f = true;
                    }

                    if (f) {
                        flag = true;
                    }
                }
            }

            i++;
        }

        for (int j = 0; j < combos.size(); j++) {
            out.addElement(((byte[]) combos.elementAt(j)));
        }

        combos.removeAllElements();

        return nIdx;
    }

    /**
     * Returns cardType minus 90000 for each group found; for example, a type of 90007 becomes 7.
     * nums has room for five values.
     */
    private int[] extractValues(Vector cards) {
        int num = 0;
        int[] nums = new int[5];
        Vector tmp = new Vector();

        if (findCombinations(toByteArray(cards), 1012, true).size() > 0) {
            tmp.addElement(findCombinations(toByteArray(cards), 10012, true).elementAt(0));
        }

        int count = findCombinations(toByteArray(cards), 90000, true).size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                tmp.addElement(findCombinations(toByteArray(cards), 90000, true).elementAt(i));
            }
        }

        if (tmp.size() > 0) {
            for (int i = 0; i < tmp.size(); i++) {
                nums[i] = cardType(((byte[]) tmp.elementAt(i))) - 90000;
                ++num;
            }
        }

        int[] y = new int[num];

        for (int i = 0; i < num; i++) {
            y[i] = nums[i];
        }

        return y;
    }

    /**
     * Returns the first entry typed exactly 20000, or -1 when there is none or the vector is
     * empty.
     */
    private int indexOfTileValue(Vector cards, int special) {
        if (cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                if (cardType(((byte[]) cards.elementAt(i))) == 20000) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * Both bounds are exclusive: types 1 to 10 match, and types 0 and 11 do not.
     */
    private int indexOfSimpleTile(Vector cards) {
        if (cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                if ((cardType(((byte[]) cards.elementAt(i))) > 0) && (cardType(((byte[]) cards.elementAt(i))) < 11)) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * Matches types 10001 through 10009; 10000 and 10010 are excluded. Returns the first match or
     * -1.
     */
    private int indexOfSpecialTile(Vector cards) {
        if (cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                if ((cardType(((byte[]) cards.elementAt(i))) > 10000) && (cardType(((byte[]) cards.elementAt(i))) < 10010)) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * Byte elements are sign-extended before comparing, so a stored byte above 127 compares as a
     * negative int. Returns false when either array is empty.
     */
    private static boolean containsAny(byte[] arr, int[] search_items) {
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < search_items.length; j++) {
                if (arr[i] == search_items[j]) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Draws per-round choices for both profiles into playPatchAction, bidAction, overCount,
     * overTime, playRank and iPlayerWinLoseNum, each set to 1 or 2.
     */
    private void updateStates(AiProfile player1State, AiProfile player2State) {
        // A 20010 combination in bombs sets both actions to 2 without drawing, so player1State's
        // patch and bid chances are not used.
        if (containsTile(bombs, 20010)) {
            playPatchAction = 2;
            bidAction = 2;
        } else {
            if (alg_nextInt(100) > 100 - player1State.playPatchChance) {
                playPatchAction = 2;
            } else {
                playPatchAction = 1;
            }

            if (alg_nextInt(100) > 100 - player1State.bidChance) {
                bidAction = 2;
            } else {
                bidAction = 1;
            }
        }

        // In a two-player game with npc id 1, the second pair copies the first profile's results,
        // so those results must be set above this point.
        if ((playerNum == 2) && (player1State.getNpcId() == 1)) {
            overCount = playPatchAction;
            overTime = bidAction;
        } else {
            // A 20012 combination in handThree sets both to 2 without drawing.
            if (containsTile(handThree, 20012)) {
                overCount = 2;
                overTime = 2;
            } else {
                if (alg_nextInt(100) > 100 - player2State.playPatchChance) {
                    overCount = 2;
                } else {
                    overCount = 1;
                }

                if (alg_nextInt(100) > 100 - player2State.bidChance) {
                    overTime = 2;
                } else {
                    overTime = 1;
                }
            }
        }

        // playRank is drawn from player2State and iPlayerWinLoseNum from player1State. Both are
        // drawn every call, whatever happened above.
        if (alg_nextInt(100) > 100 - player2State.rankChance) {
            playRank = 2;
        } else {
            playRank = 1;
        }

        if (alg_nextInt(100) > 100 - player1State.rankChance) {
            iPlayerWinLoseNum = 2;
        } else {
            iPlayerWinLoseNum = 1;
        }
    }

    /**
     * True when cards has at least one combination of the given code.
     */
    private boolean containsTile(Vector cards, int Big) {
        if (findCombinations(toByteArray(cards), Big, true).size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on cardSuit of each byte, not on cardType.
     */
    private int countTile(byte[] on, int card) {
        int m = 0;

        for (int i = 0; i < on.length; i++) {
            if (cardSuit(on[i]) == card) {
                m++;
            }
        }

        return m;
    }

    /**
     * Checks the combo at index tmpType against the profile chosen by forceSingle (1 uses
     * player1State, 2 uses player2State). When a hold rule fires, it empties combos entirely, so
     * the caller has nothing left to play. An empty combos, or any other forceSingle value, leaves
     * combos unchanged.
     */
    private void filterCandidates(Vector combos, int tmpType, int forceSingle, AiProfile player1State, AiProfile player2State) {
        if ((combos.size() > 0)) {
            Vector hand = new Vector();

            // hand is copied once, so later rules still test the same combo after an earlier rule
            // has already emptied combos. A vector emptied once stays empty.
            copyHandFrom(hand, combos, tmpType);

            switch (forceSingle) {
                case 1:

                    if (seatRoles[0] == 1) {
                        if (seatModes[0] == 2) {
                            // Types 12 to 14 count as high cards here. Types 11 and below are
                            // kept, and types 15 to 19999 meet neither branch.
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    // With the test draw > 100 - chance, a larger chance makes
                                    // clearing more likely. This sense holds for every rule
                                    // written this way below.
                                    if (alg_nextInt(100) > 100 - player1State.holdHighCardAlertChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player1State.holdGroupAlertChance) {
                                    combos.removeAllElements();
                                }
                            }
                        } else if (seatModes[0] == 1) {
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    if (alg_nextInt(100) > 100 - player1State.holdHighCardChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player1State.holdGroupChance) {
                                    combos.removeAllElements();
                                }
                            }
                        }

                        if (seatModes[2] == 1) {
                            if (seatModes[2] == 2) {
                                if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                    if (cardType(toByteArray(hand)) > 11) {
                                        if (alg_nextInt(100) > 100 - player1State.holdHighCardAlertChance) {
                                            combos.removeAllElements();
                                        }
                                    }
                                } else if (cardType(toByteArray(hand)) >= 20000) {
                                    if (alg_nextInt(100) > 100 - player1State.holdGroupAlertChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (seatModes[2] == 1) {
                                if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                    if (cardType(toByteArray(hand)) > 11) {
                                        if (alg_nextInt(100) > 100 - player1State.holdHighCardAlertChance) {
                                            combos.removeAllElements();
                                        }
                                    }
                                } else if (cardType(toByteArray(hand)) >= 20000) {
                                    if (alg_nextInt(100) > 100 - player1State.holdGroupAlertChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            }
                        }

                        if ((cardType(toByteArray(hand)) == 11)) {
                            if (seatRoles[1] == 1) {
                                // Counts cards in seat 1's hand whose cardSuit is 11. One or two
                                // such cards use holdElevenFewChance, three or more use
                                // holdElevenManyChance, and none applies no rule.
                                if ((countTile(toByteArray(bombs), 11) > 0) && (countTile(toByteArray(bombs), 11) < 3)) {
                                    if (alg_nextInt(100) > 100 - player1State.holdElevenFewChance) {
                                        combos.removeAllElements();
                                    }
                                } else if (countTile(toByteArray(bombs), 11) > 2) {
                                    if (alg_nextInt(100) > 100 - player1State.holdElevenManyChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            }
                        } else if (cardType(toByteArray(hand)) == 12) {
                            if (seatRoles[1] == 1) {
                                // Exactly one, exactly two or more than two matching cards each
                                // use their own chance. Zero matching cards applies no rule.
                                if (countTile(toByteArray(bombs), 12) == 1) {
                                    if (alg_nextInt(100) > 100 - player1State.holdTwelveOneChance) {
                                        combos.removeAllElements();
                                    }
                                } else if (countTile(toByteArray(bombs), 12) == 2) {
                                    if (alg_nextInt(100) > 100 - player1State.holdTwelveTwoChance) {
                                        combos.removeAllElements();
                                    }
                                } else if (countTile(toByteArray(bombs), 12) > 2) {
                                    if (alg_nextInt(100) > 100 - player1State.holdTwelveManyChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            }
                        } else if (cardType(toByteArray(hand)) >= 90000) {
                            if (seatRoles[1] == 1) {
                                if (seatModes[0] == 2) {
                                    if (bottomCards.size() > 10) {
                                        // This test is draw > chance, the opposite sense, so a
                                        // larger holdTopLongHandChance makes clearing less likely.
                                        // A hand of exactly 10 cards, or 4 or fewer, hits neither
                                        // size rule.
                                        if (alg_nextInt(100) > player1State.holdTopLongHandChance) {
                                            combos.removeAllElements();
                                        }
                                    } else if ((bottomCards.size() < 10) && (bottomCards.size() > 4)) {
                                        if (alg_nextInt(100) > player1State.holdTopMidHandChance) {
                                            combos.removeAllElements();
                                        }
                                    }
                                } else if ((seatModes[0] == 1) && (seatModes[2] == 2)) {
                                    if (handThree.size() > 10) {
                                        if (alg_nextInt(100) > player1State.holdTopLongHandChance) {
                                            combos.removeAllElements();
                                        }
                                    } else if ((handThree.size() < 10) && (handThree.size() > 4)) {
                                        if (alg_nextInt(100) > player1State.holdTopMidHandChance) {
                                            combos.removeAllElements();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if ((seatRoles[1] == 1)) {
                        if ((cardType(toByteArray(hand)) == 20012) || (cardType(toByteArray(hand)) == 40012) || (cardType(toByteArray(hand)) == 45012)) {
                            // Uses the same reversed sense as the top-hand rules: the draw must be
                            // above holdTopTripleChance for the triple to be held back.
                            if (alg_nextInt(100) > player1State.holdTopTripleChance) {
                                combos.removeAllElements();
                            }
                        }
                    }

                    break;

                case 2:

                    // Case 2 mirrors case 1 with the seats shifted. Seat 1's mode decides the
                    // first block, seat 2's role gates the 11, 12, top and triple rules, and the
                    // counts come from handThree.
                    if (seatRoles[1] == 1) {
                        if (seatModes[1] == 2) {
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    if (alg_nextInt(100) > 100 - player2State.holdHighCardAlertChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player2State.holdGroupAlertChance) {
                                    combos.removeAllElements();
                                }
                            }
                        } else if (seatModes[1] == 1) {
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    if (alg_nextInt(100) > 100 - player2State.holdHighCardChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player2State.holdGroupChance) {
                                    combos.removeAllElements();
                                }
                            }
                        }
                    }

                    if (seatRoles[0] == 1) {
                        if (seatModes[0] == 2) {
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    if (alg_nextInt(100) > 100 - player2State.holdHighCardAlertChance) {
                                        System.out.println(new StringBuffer().append(100 - player2State.holdHighCardAlertChance).append("不吃牌").toString());
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player2State.holdGroupAlertChance) {
                                    combos.removeAllElements();
                                }
                            }
                        } else if (seatModes[0] == 1) {
                            if ((cardType(toByteArray(hand)) > 0) && (cardType(toByteArray(hand)) < 15)) {
                                if (cardType(toByteArray(hand)) > 11) {
                                    if (alg_nextInt(100) > 100 - player2State.holdHighCardChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if (cardType(toByteArray(hand)) >= 20000) {
                                if (alg_nextInt(100) > 100 - player2State.holdGroupChance) {
                                    combos.removeAllElements();
                                }
                            }
                        }
                    }

                    if ((cardType(toByteArray(hand)) == 11)) {
                        if (seatRoles[2] == 1) {
                            if ((countTile(toByteArray(handThree), 11) > 0) && (countTile(toByteArray(handThree), 11) < 3)) {
                                if (alg_nextInt(100) > 100 - player2State.holdElevenFewChance) {
                                    combos.removeAllElements();
                                }
                            } else if (countTile(toByteArray(handThree), 11) > 2) {
                                if (alg_nextInt(100) > 100 - player2State.holdElevenManyChance) {
                                    combos.removeAllElements();
                                }
                            }
                        }
                    } else if (cardType(toByteArray(hand)) == 12) {
                        if (seatRoles[2] == 1) {
                            if (countTile(toByteArray(handThree), 12) == 1) {
                                if (alg_nextInt(100) > 100 - player2State.holdTwelveOneChance) {
                                    combos.removeAllElements();
                                }
                            } else if (countTile(toByteArray(handThree), 12) == 2) {
                                if (alg_nextInt(100) > 100 - player2State.holdTwelveTwoChance) {
                                    combos.removeAllElements();
                                }
                            } else if (countTile(toByteArray(handThree), 12) > 2) {
                                if (alg_nextInt(100) > 100 - player2State.holdTwelveManyChance) {
                                    combos.removeAllElements();
                                }
                            }
                        }
                    } else if (cardType(toByteArray(hand)) >= 90000) {
                        if (seatRoles[2] == 1) {
                            if (seatModes[1] == 2) {
                                if (bombs.size() > 10) {
                                    if (alg_nextInt(100) > player2State.holdTopLongHandChance) {
                                        combos.removeAllElements();
                                    }
                                } else if ((bombs.size() < 10) && (bombs.size() > 4)) {
                                    if (alg_nextInt(100) > player2State.holdTopMidHandChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            } else if ((seatModes[1] == 1) && (seatModes[0] == 2)) {
                                if (bottomCards.size() > 10) {
                                    if (alg_nextInt(100) > player2State.holdTopLongHandChance) {
                                        combos.removeAllElements();
                                    }
                                } else if ((bottomCards.size() < 10) && (bottomCards.size() > 4)) {
                                    if (alg_nextInt(100) > player2State.holdTopMidHandChance) {
                                        combos.removeAllElements();
                                    }
                                }
                            }
                        }
                    }

                    if ((seatRoles[2] == 1)) {
                        if ((cardType(toByteArray(hand)) == 20012) || (cardType(toByteArray(hand)) == 40012) || (cardType(toByteArray(hand)) == 45012)) {
                            if (alg_nextInt(100) > player2State.holdTopTripleChance) {
                                combos.removeAllElements();
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns 0 for the first entry or vector.size() - 1 for the last. An empty vector on a
     * last-index path returns -1.
     */
    private int selectFallback(Vector vector, int i) {
        if (i == 1) {
            if (seatRoles[1] == 0) {
                if (seatRoles[1] == 1) {
                    if (bombs.size() == 2) {
                        if (alg_nextInt(100) > curPlayer1State.partnerEndChance) {
                            return 0;
                        }

                        return vector.size() - 1;
                    } else if (bombs.size() == 1) {
                        if (indexOfMeldable(vector) != -1) {
                            return indexOfMeldable(vector);
                        }

                        if (alg_nextInt(100) > curPlayer1State.partnerEndChance) {
                            return 0;
                        }

                        return vector.size() - 1;
                    }
                }
            } else if ((seatRoles[1] == 1) && ((handThree.size() <= 2) || (bombs.size() <= 2) || (bottomCards.size() <= 2))) {
                if (alg_nextInt(100) > curPlayer1State.lastChoiceChance) {
                    return 0;
                }

                return vector.size() - 1;
            }
        } else if (i == 2) {
            // Seat 2 with role 0 follows seat 0's hand when seat 0 has role 1. With two cards
            // left, partnerEndChance decides first or last. With one card left, the first meldable
            // entry wins if there is one.
            if (seatRoles[2] == 0) {
                if (seatRoles[0] == 1) {
                    if (bottomCards.size() == 2) {
                        if (alg_nextInt(100) > curPlayer2State.partnerEndChance) {
                            return 0;
                        }

                        return vector.size() - 1;
                    } else if (bottomCards.size() == 1) {
                        if (indexOfMeldable(vector) != -1) {
                            return indexOfMeldable(vector);
                        }

                        if (alg_nextInt(100) > curPlayer2State.partnerEndChance) {
                            return 0;
                        }

                        return vector.size() - 1;
                    }
                }
            } else if ((seatRoles[2] == 1) && ((handThree.size() <= 2) || (bombs.size() <= 2) || (bottomCards.size() <= 2))) {
                if (alg_nextInt(100) > curPlayer2State.lastChoiceChance) {
                    return 0;
                }

                return vector.size() - 1;
            }
        }

        return 0;
    }

    /**
     * Meldable means type 10000 to 14999, or 90000 and above. Returns -1 when none is found.
     */
    private int indexOfMeldable(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            if ((cardType(((byte[]) list.elementAt(i))) >= 10000) && (cardType(((byte[]) list.elementAt(i))) < 15000)) {
                return i;
            } else if (cardType(((byte[]) list.elementAt(i))) >= 90000) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Fills the three bidPlayerNum slots from the dealer seat. Dealer values outside 0 to 2 leave
     * bidPlayerNum unchanged.
     */
    private void setSeatOrder(int dealer) {
        if (dealer == 0) {
            bidPlayerNum[0] = 1;
            bidPlayerNum[1] = 2;
            bidPlayerNum[2] = 0;
        } else if (dealer == 1) {
            bidPlayerNum[0] = 0;
            bidPlayerNum[1] = 2;
            bidPlayerNum[2] = 1;
        } else if (dealer == 2) {
            bidPlayerNum[0] = 1;
            bidPlayerNum[1] = 2;
            bidPlayerNum[2] = 0;
        }
    }
}
