import java.util.Random;
import java.util.Vector;

public final class CardBattleView
{

    private int screenState;
    private int delayTicks;
    private int resultFlag;
    private int currentHandSize;
    private CardMenu dialog;
    private int cursor;
    private Vector messages = new Vector<>();
    private int textX;
    private int textY;
    private int[] cardOrder;
    private boolean paused;
    private int counter;
    private byte[] deckBytes;
    private int dealIndex;
    private Vector cardsHandA;
    private Vector cardsHandB;
    private Vector cardsHandC;
    private Vector allDealtCards;
    private Vector lastMovedCards;
    private NpcCharacter buttonLayer;
    private int buttonState;
    private int[] playerValues = new int[3];
    private int posX;
    private int posY;
    private int tickCount;
    private int frameCount;
    private int inputLock;
    private int pulseTimer;
    private int choiceIndex;
    private int[] robChoice;
    private int[] doubleChoice;
    private int zoneType;
    /**
     * Cursor position in pixels over the hand grid: 22 per column and 37 per row, with rows at 0
     * and 37 only.
     */
    private int cursorX;
    private int cursorY;
    // a raised (selected) card is marked with -10
    private int[] cardOffsets;
    private int damage;
    private Vector playedCardsB;
    private Vector playedCardsC;

    public final void scrollUp()
    {
        // An active dialog takes all directional input; the screen state is ignored until it is
        // cleared.
        if(animation != null)
        {
            animation.moveUp();
            return;
        }
        switch(screenState)
        {
        case 1:
            return;

        case 2:
            return;

        case 3:
            return;

        case 4:
            if(!paused)
            {
                switch(buttonState)
                {
                case 0:
                    cursorY -= 37;
                    // Up from row 1 pins the cursor to the first card.
                    if(cursorY < 0)
                    {
                        cursorY = 0;
                        cursorX = 0;
                        return;
                    }
                    break;

                case 1:
                    return;

                default:
                    return;
                }
            }
            break;

        case 6:
            if(animation != null)
                animation.moveUp();
            break;

        case 8:
            switch(buttonState)
            {
            case 0:
                return;

            case 1:
                return;

            case 2:
            case 3:
                cursorY -= 37;
                if(cursorY < 0)
                {
                    cursorY = 0;
                    cursorX = 0;
                    break;
                }
                return;

            default:
                break;
            }
            return;

        case 17:
            if(dialog != null)
            {
                dialog.moveUp();
                return;
            }
            break;

        case 23:
            return;

        default:
            break;
        }
    }

    public final void scrollDown()
    {
        if(animation != null)
        {
            animation.moveDown();
            return;
        }
        switch(screenState)
        {
        case 1:
            return;

        case 2:
            return;

        case 3:
            return;

        case 4:
            if(!paused)
            {
                switch(buttonState)
                {
                case 0:
                    if(cardsHandA.size() > 10)
                    {
                        cursorY += 37;
                        // Stepping onto the second row can point past the last card. In that case
                        // cursorX is pulled back to the last card of that row: with 14 cards, (14
                        // - 11) * 22 = 66, which is card 13.
                        if(cursorX / 22 + cursorY / 37 * 10 >= cardsHandA.size())
                            cursorX = (cardsHandA.size() - 11) * 22;
                    } else
                    {
                        // With ten cards or fewer there is no second row, so moving down jumps to
                        // the last card of the only row instead.
                        cursorX = (cardsHandA.size() - 1) * 22;
                    }
                    // The grid has at most two rows, so cursorY never stays above 37. A further
                    // press pins the cursor to the last card.
                    if(cursorY > 37)
                    {
                        if(cardsHandA.size() > 10)
                            cursorX = (cardsHandA.size() - 11) * 22;
                        else
                            cursorX = (cardsHandA.size() - 1) * 22;
                        cursorY = 37;
                        return;
                    }
                    break;

                case 1:
                    return;

                default:
                    return;
                }
            }
            break;

        case 8:
            switch(buttonState)
            {
            case 0:
                return;

            case 1:
                return;

            // Button states 2 and 3 move the card cursor exactly as state 4 does.
            case 2:
            case 3:
                if(cardsHandA.size() > 10)
                {
                    cursorY += 37;
                    if(cursorX / 22 + cursorY / 37 * 10 >= cardsHandA.size())
                        cursorX = (cardsHandA.size() - 11) * 22;
                } else
                {
                    cursorX = (cardsHandA.size() - 1) * 22;
                }
                if(cursorY > 37)
                {
                    if(cardsHandA.size() > 10)
                        cursorX = (cardsHandA.size() - 11) * 22;
                    else
                        cursorX = (cardsHandA.size() - 1) * 22;
                    cursorY = 37;
                }
                return;

            default:
                return;
            }

        case 17:
            if(dialog != null)
            {
                dialog.moveDown();
                return;
            }
            break;

        default:
            break;
        }
    }

    public final void selectPrevious()
    {
        if(animation != null)
        {
            animation.selectPrevious();
            if(animation.isConfirmed())
            {
                // Once the dialog confirms, hand A is re-sorted. While damage is 0 in state 4, the
                // verdict is recomputed for the new order.
                byte sorted[] = sortForRules(toByteArray(cardsHandA));
                setVectorBytes(cardsHandA, sorted);
                if(damage == 0 && screenState == 4)
                    computeVerdict();
            }
            return;
        }
        switch(screenState)
        {
        case 1:
            // A non-zero inputLock blocks the choice. In every chooser, pulseTimer 48 goes with
            // the left option and 109 with the right one.
            if(inputLock == 0)
            {
                choiceIndex = 0;
                pulseTimer = 48;
            }
            break;

        case 2:
            if(inputLock == 0)
            {
                choiceIndex = 2;
                pulseTimer = 48;
            }
            break;

        case 3:
            if(inputLock == 0)
            {
                choiceIndex = 5;
                pulseTimer = 48;
            }
            break;

        case 4:
            if(!paused)
            {
                cursorX -= 22;
                if(cursorY == 37)
                {
                    if(cursorX < 0)
                    {
                        // Left from the first card of row 2 wraps to the end of row 1. With ten or
                        // more cards that is cursorX 198 = 9 * 22, the tenth card.
                        if(cardsHandA.size() >= 10)
                            cursorX = 198;
                        else
                            cursorX = cardsHandA.size() * 22;
                        cursorY = 0;
                    }
                } else
                if(cursorY == 0 && cursorX < 0)
                {
                    // Left from the first card of row 1 wraps to the last card of the hand, which
                    // is on row 2 when there are more than ten.
                    if(cardsHandA.size() > 10)
                    {
                        cursorY = 37;
                        cursorX = (cardsHandA.size() - 11) * 22;
                    } else
                    {
                        cursorX = (cardsHandA.size() - 1) * 22;
                    }
                }
            }
            break;

        case 8:
            switch(buttonState)
            {
            case 0:
                choiceIndex = 6;
                pulseTimer = 48;
                break;

            case 1:
                choiceIndex = 6;
                pulseTimer = 48;
                break;

            case 2:
            case 3:
                cursorX -= 22;
                if(cursorY == 37)
                {
                    if(cursorX < 0)
                    {
                        if(cardsHandA.size() >= 10)
                            cursorX = 198;
                        else
                            cursorX = cardsHandA.size() * 22;
                        cursorY = 0;
                    }
                } else
                if(cursorY == 0 && cursorX < 0)
                {
                    if(cardsHandA.size() > 10)
                    {
                        cursorY = 37;
                        cursorX = (cardsHandA.size() - 11) * 22;
                    } else
                    {
                        cursorX = (cardsHandA.size() - 1) * 22;
                    }
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    public final void selectNext()
    {
        if(animation != null)
        {
            animation.selectNext();
            if(animation.isConfirmed())
            {
                byte sorted[] = sortForRules(toByteArray(cardsHandA));
                setVectorBytes(cardsHandA, sorted);
                if(damage == 0 && screenState == 4)
                    computeVerdict();
            }
            return;
        }
        switch(screenState)
        {
        case 1:
            if(inputLock == 0)
            {
                choiceIndex = 1;
                pulseTimer = 109;
            }
            break;

        case 2:
            if(inputLock == 0)
            {
                choiceIndex = 3;
                pulseTimer = 109;
            }
            break;

        case 3:
            if(inputLock == 0 && inputLock == 0)
            {
                choiceIndex = 4;
                pulseTimer = 109;
            }
            break;

        case 4:
            if(!paused)
            {
                cursorX += 22;
                if(cursorY == 37)
                {
                    // Right past the last card of row 2 wraps to the first card of row 1.
                    if(cursorX > (cardsHandA.size() - 11) * 22)
                    {
                        cursorX = 0;
                        cursorY = 0;
                    }
                } else
                if(cursorY == 0)
                {
                    if(cardsHandA.size() > 10)
                    {
                        // With more than ten cards, moving right past the tenth card (cursorX 198)
                        // continues at the start of row 2.
                        if(cursorX > 198)
                        {
                            cursorX = 0;
                            cursorY = 37;
                        }
                    } else
                    if(cursorX > (cardsHandA.size() - 1) * 22)
                    {
                        // With one row only, right past the last card wraps to the first.
                        cursorX = 0;
                    }
                }
            }
            break;

        case 8:
            switch(buttonState)
            {
            case 0:
                choiceIndex = 7;
                pulseTimer = 109;
                break;

            case 1:
                choiceIndex = 7;
                pulseTimer = 109;
                break;

            case 2:
            case 3:
                cursorX += 22;
                if(cursorY == 37)
                {
                    if(cursorX > (cardsHandA.size() - 11) * 22)
                    {
                        cursorX = 0;
                        cursorY = 0;
                    }
                } else
                if(cursorY == 0)
                {
                    if(cardsHandA.size() > 10)
                    {
                        if(cursorX > 198)
                        {
                            cursorX = 0;
                            cursorY = 37;
                        }
                    } else
                    if(cursorX > (cardsHandA.size() - 1) * 22)
                    {
                        cursorX = 0;
                    }
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    public final void resetMarks()
    {
        switch(screenState)
        {
        default:
            break;

        case 4:
            if(damage == 0)
            {
                // Clears every raise mark and the record of last moved cards, only while damage is
                // 0.
                for(int i = 0; i < cardOffsets.length; i++)
                    if(cardOffsets[i] == -10)
                        cardOffsets[i] = 0;

                lastMovedCards.removeAllElements();
                // Shorter delay (2) when hand B or C already has played cards, 9 when neither has.
                if(playedCardsB.size() == 0 && playedCardsC.size() == 0) {
                    delayTicks = 9;
                }
                else {
                    delayTicks = 2;
                }
            }
            break;
        }
    }

    public final void updateState(GameProgress gameprogress, int gameProgress2[]) {
        if(animation != null) {
            animation.update(zoneType, buttonLayer, cardD, gameprogress, counts);
            // Dialog state 5 drops the dialog and moves the screen to state 26.
            if(animation.getState() == 5) {
                animation = null;
                screenState = 26;
                return;
            }
            // When a kind-7 dialog finishes, its button choice is copied back and play resumes in
            // state 8. Raise marks are cleared before resumePlay runs, so no card stays selected.
            if(animation.getKind() == 7 && animation.isDone()) {
                buttonState = animation.buttonState;
                screenState = 8;
                for(int i = 0; i < cardOffsets.length; i++)
                    if(cardOffsets[i] == -10)
                        cardOffsets[i] = 0;

                resumePlay();
                animation = null;
                return;
            }
            return;
        }
        switch(screenState) {
        case 0:
            return;

        case 1:
            if(inputLock == 0) {
                // Right option (choiceIndex 1) stores 1 in slot 0, anything else stores 2.
                if(choiceIndex == 1) {
                    cardOrder[0] = 1;
                    SoundManager.playSound("pass_laird");
                } else {
                    cardOrder[0] = 2;
                    SoundManager.playSound("call_laird");
                }
                pulseTimer = 48;
            }
            return;

        case 2:
            if(inputLock == 0) {
                // choiceIndex 3 stores 1 in robChoice slot 0, anything else stores 2.
                if(choiceIndex == 3) {
                    robChoice[0] = 1;
                    SoundManager.playSound("pass_loot_laird");
                } else {
                    SoundManager.playSound("loot_laird");
                    robChoice[0] = 2;
                }
                pulseTimer = 48;
            }
            return;

        case 3:
            if(inputLock == 0) {
                if(choiceIndex == 4) {
                    // Only the first answer is recorded. Once doubleChoice[0] is non-zero, later
                    // confirms leave it and play no sound.
                    if(doubleChoice[0] == 0) {
                        doubleChoice[0] = 1;
                        SoundManager.playSound("pass_double_laird");
                    }
                } else
                if(doubleChoice[0] == 0) {
                    doubleChoice[0] = 2;
                    SoundManager.playSound("double_laird");
                }
                pulseTimer = 48;
            }
            return;

        case 4:
            // While paused, a confirm only unpauses; it does not mark a card.
            if(paused) {
                paused = false;
                return;
            }
            // Card index from the cursor: ten cards per row, 22 pixels per column and 37 per row.
            // cursorX 44 with cursorY 37 gives 2 + 10 = card 12. The raise mark is toggled on that
            // card, so the index has to stay below cardOffsets.length.
            counter = cursorX / 22 + cursorY / 37 * 10;
            // 0 means resting and -10 raised, so confirming the same card again lowers it.
            if(cardOffsets[counter] == 0)
                cardOffsets[counter] = -10;
            else
                cardOffsets[counter] = 0;
            // The verdict is only recomputed while damage is 0.
            if(damage == 0)
                computeVerdict();
            return;

        case 6:
            return;

        case 7:
            reset();
            return;

        case 8:
            switch(buttonState) {
            case 0:
                // A confirm in button state 0 moves to button state 3. Button states 1 to 3 go on
                // to screen state 9.
                buttonState = 3;
                return;

            case 1:
                SoundManager.playSound("jn");
                screenState = 9;
                return;

            case 2:
                SoundManager.playSound("jn");
                screenState = 9;
                return;

            case 3:
                SoundManager.playSound("jn");
                screenState = 9;
                break;

            default:
                break;
            }
            return;

        case 10:
            // Hand A uses sortForRules order, while B and C are sorted descending. allDealtCards
            // receives bottomCards of the same deck.
            setVectorBytes(cardsHandA, sortForRules(sliceHand(deckBytes, 0)));
            setVectorBytes(cardsHandB, sortDescending(sliceHand(deckBytes, 1)));
            setVectorBytes(cardsHandC, sortDescending(sliceHand(deckBytes, 2)));
            setVectorBytes(allDealtCards, bottomCards(deckBytes));
            for(int i1 = 0; i1 < cardsHandA.size(); i1++) {
            }

            updateStates(buttonLayer, cardD);
            // After dealing, the chooser restarts at state 1 with cursor and dealIndex at 0.
            dealIndex = 0;
            screenState = 1;
            cursor = 0;
            return;

        case 12:
            return;

        case 14:
            screenState = 27;
            SoundManager.stopPlayback();
            return;

        case 15:
            screenState = 28;
            SoundManager.stopPlayback();
            return;

        case 16:
            if(audioPlayer != null) {
                // The player is nulled after fading, so a repeated call does not fade it again.
                audioPlayer.fadeOut();
                audioPlayer = null;
            }
            screenState = 0;
            return;

        case 17:
            if(dialog != null) {
                layoutMessage();
                screenState = 18;
            }
            return;

        case 18:
            if(zoneType == 2) {
                // The retry costs 20 points in zone 2 and 20 energy in zone 3. With less than
                // that, the shortage message is shown instead.
                if(gameprogress.getPoints() >= 20) {
                    if(dialog != null && gameprogress != null) {
                        if(dialog != null)
                            if(dialog.getSelectedIndex() == 0) {
                                arrangeCards(7, deckBytes, 0);
                                SoundManager.playSound("jn");
                                screenState = 21;
                            } else
                            if(dialog.getSelectedIndex() == 1) {
                                inputLock = 0;
                                screenState = 21;
                                SoundManager.playSound("jn");
                            }
                        // The 20 points are taken whenever the dialog exists, whatever index it
                        // has selected.
                        gameprogress.addPoints(-20);
                    }
                    return;
                }
                // The text is wrapped into lines no wider than 154 pixels and stored in messages.
                // State 20 then leads back to state 17 on the next confirm.
                GameResources.wrapText("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3", messages, 154, GameResources.smallFont);
                if(messages.size() > 1) {
                    // Subtraction binds before the shift, so this is (164 - width) / 2. It centres
                    // the widest wrapped line in a 164-pixel box; a 100-pixel line gives 32.
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(GameResources.indexOfWidestLabel(messages)).toString()) >> 1;
                    textY = textX;
                } else {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(0).toString()) >> 1;
                    // A single line is centred vertically in an 80-pixel box; a 16-pixel font
                    // gives (80 - 16) >> 1 = 32.
                    textY = 80 - GameResources.smallFont.getHeight() >> 1;
                }
                screenState = 20;
                return;
            }
            if(zoneType == 3) {
                if(gameprogress.getEnergy() >= 20) {
                    if(dialog != null && gameprogress != null) {
                        if(dialog != null)
                            if(dialog.getSelectedIndex() == 0) {
                                arrangeCards(7, deckBytes, 0);
                                SoundManager.playSound("jn");
                                screenState = 21;
                            } else
                            if(dialog.getSelectedIndex() == 1) {
                                inputLock = 0;
                                screenState = 21;
                                SoundManager.playSound("jn");
                            }
                        gameprogress.addEnergy(-20);
                    }
                    return;
                }
                GameResources.wrapText("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3", messages, 154, GameResources.smallFont);
                if(messages.size() > 1) {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(GameResources.indexOfWidestLabel(messages)).toString()) >> 1;
                    textY = textX;
                } else {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(0).toString()) >> 1;
                    textY = 80 - GameResources.smallFont.getHeight() >> 1;
                }
                screenState = 20;
            }
            return;

        case 19:
            if(dialog != null) {
                if(dialog.getSelectedIndex() != 0) {
                    if(dialog.getSelectedIndex() == 1) {
                        inputLock = 0;
                        screenState = 21;
                        SoundManager.playSound("jn");
                    }
                    return;
                }
                break;
            }
            return;

        case 20:
            screenState = 17;
            return;

        case 22:
            break;

        case 23:
            if(zoneType == 2) {
                if(gameprogress.getPoints() > 0) {
                    // Another round needs points left and HP left. Otherwise state 14 or 15 stops
                    // playback and ends in state 27 or 28.
                    if(buttonLayer.getCurrentHp() > 0) {
                        // Every character and the round are reset, and the round counter
                        // increments. bidPhase and Input.state return to their start values, so
                        // the next round begins from state 0.
                        resetRound();
                        reset();
                        cardA.reset();
                        buttonLayer.reset();
                        cardD.reset();
                        cardB.reset();
                        bidPhase = 1;
                        screenState = 0;
                        Input.state = 0;
                        roundsPlayed++;
                        return;
                    }
                    screenState = 14;
                    return;
                }
                screenState = 15;
                return;
            }
            if(zoneType == 3) {
                if(gameprogress.getEnergy() > 0) {
                    if(buttonLayer.getMaxHp() > 0) {
                        resetRound();
                        reset();
                        cardA.reset();
                        buttonLayer.reset();
                        cardD.reset();
                        cardB.reset();
                        bidPhase = 1;
                        screenState = 0;
                        Input.state = 0;
                        roundsPlayed++;
                        return;
                    }
                    screenState = 14;
                    return;
                }
                screenState = 15;
            }
            return;

        case 24:
            screenState = 25;
            // State 24 leads to state 25 with resultFlag 2.
            resultFlag = 2;
            return;

        default:
            return;
        }
        // reached from state 22 and from state 19 with the first option chosen
        arrangeCards(7, deckBytes, 0);
        SoundManager.playSound("jn");
        screenState = 21;
    }

    public final void updateStateAlt(GameProgress gameprogress, int gameProgress2[])
    {
        if(animation != null)
        {
            animation.update(zoneType, buttonLayer, cardD, gameprogress, counts);
            if(animation.getState() == 5)
            {
                animation = null;
                screenState = 26;
                return;
            }
            if(animation.getKind() == 7 && animation.isDone())
            {
                buttonState = animation.buttonState;
                screenState = 8;
                for(int i = 0; i < cardOffsets.length; i++)
                    if(cardOffsets[i] == -10)
                        cardOffsets[i] = 0;

                resumePlay();
                animation = null;
                return;
            }
            return;
        }
        // Any state not in this list hands input to a new Dialog. From then on every scroll,
        // select and update call goes to it until it is cleared.
        if(!paused && animation == null && screenState != 5 && screenState != 23 && screenState != 14 && screenState != 15 && screenState != 16 && screenState != 22 && screenState != 17 && screenState != 18 && screenState != 19 && screenState != 27 && screenState != 20 && screenState != 28 && screenState != 26 && screenState != 8 && screenState != 24)
            animation = new Dialog();
        switch(screenState)
        {
        case 1:
            return;

        case 2:
            return;

        case 3:
            return;

        case 4:
            return;

        case 14:
            screenState = 27;
            SoundManager.stopPlayback();
            return;

        case 15:
            screenState = 28;
            SoundManager.stopPlayback();
            return;

        case 17:
            if(dialog != null)
            {
                layoutMessage();
                screenState = 18;
            }
            return;

        case 18:
            if(zoneType == 2)
            {
                if(gameprogress.getPoints() >= 20)
                {
                    if(dialog != null && gameprogress != null)
                    {
                        if(dialog != null)
                            if(dialog.getSelectedIndex() == 0)
                            {
                                arrangeCards(7, deckBytes, 0);
                                SoundManager.playSound("jn");
                                screenState = 21;
                            } else
                            if(dialog.getSelectedIndex() == 1)
                            {
                                inputLock = 0;
                                screenState = 21;
                                SoundManager.playSound("jn");
                            }
                        gameprogress.addPoints(-20);
                        gameprogress.addPoints(-20);
                    }
                    return;
                }
                GameResources.wrapText("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3", messages, 154, GameResources.smallFont);
                if(messages.size() > 1)
                {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(GameResources.indexOfWidestLabel(messages)).toString()) >> 1;
                    textY = textX;
                } else
                {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(0).toString()) >> 1;
                    textY = 80 - GameResources.smallFont.getHeight() >> 1;
                }
                screenState = 20;
                return;
            }
            if(zoneType == 3)
            {
                if(gameprogress.getEnergy() >= 20)
                {
                    if(dialog != null && gameprogress != null)
                    {
                        if(dialog != null)
                            if(dialog.getSelectedIndex() == 0)
                            {
                                arrangeCards(7, deckBytes, 0);
                                SoundManager.playSound("jn");
                                screenState = 21;
                            } else
                            if(dialog.getSelectedIndex() == 1)
                            {
                                inputLock = 0;
                                screenState = 21;
                                SoundManager.playSound("jn");
                            }
                        gameprogress.addPoints(-20);
                        gameprogress.addEnergy(-20);
                    }
                    return;
                }
                GameResources.wrapText("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3", messages, 154, GameResources.smallFont);
                if(messages.size() > 1)
                {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(GameResources.indexOfWidestLabel(messages)).toString()) >> 1;
                    textY = textX;
                } else
                {
                    textX = 164 - GameResources.smallFont.stringWidth(messages.elementAt(0).toString()) >> 1;
                    textY = 80 - GameResources.smallFont.getHeight() >> 1;
                }
                screenState = 20;
            }
            return;

        case 19:
            if(dialog.getSelectedIndex() != 0)
            {
                if(dialog.getSelectedIndex() == 1)
                {
                    inputLock = 0;
                    screenState = 21;
                    SoundManager.playSound("jn");
                }
                return;
            }
            break;

        case 20:
            screenState = 17;
            return;

        case 22:
            break;

        case 23:
            return;

        case 24:
            screenState = 25;
            resultFlag = 2;
            return;

        default:
            return;
        }
        // reached from state 22 and from state 19 with the first option chosen
        arrangeCards(7, deckBytes, 0);
        SoundManager.playSound("jn");
        screenState = 21;
    }

    private Random random;
    private NpcCharacter cardA;
    private NpcCharacter cardB;
    private NpcCharacter cardD;
    private int[] counts;
    private Glow audioPlayer;
    private int combo;
    private Dialog animation;
    private int cardPanelX;
    private int bidPhase;
    private int roundsPlayed;
    private int jitterX;
}
