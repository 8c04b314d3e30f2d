import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Three-seat card game screen. Seat 0 is the player; seats 1 and 2 are computer seats holding
 * npcHandA and npcHandB. tick drives bidding, looting, doubling, play and settlement.
 */
public final class CardBattleView {
    /**
     * One outcome per seat from setCounts, 1 for a win and 2 for a loss; case 5 reads it.
     */
    private int[] counts = new int[3]; // / 各座位结局，1：赢
    private int textX; // / 提示文字X轴
    private int textY; // / 提示文字Y轴
    private int lastX;
    private int lastY;
    private Vector messages = new Vector(); // / 提示文字行
    private Random random;
    private int bombMultiplier; // / 春天倍率
    private int counter; // / 反春倍率
    private int animTimer; // / 动画计时器
    private int shakeCounter; // / 抖动计数器
    private int jitterX; // / 抖动X轴
    private int baseStake; // / 底分
    /**
     * Doubled by each loot and by each play scoring 90000 or more; a call by seat 2 resets it to
     * 1.
     */
    private int multiplier; // / 倍率
    private int bannerX; // / 移动菜单文字
    private int introPhase; // / 开场阶段
    private boolean blinkOn; // / 闪烁显示
    private int swapAction; // / 换牌动作
    private boolean dialogSuppressed;
    private int cursor; // / 发牌轮到的座位
    private int dealIndex; // / 发牌索引
    private int[] kindCounts; // / 0：未出牌 1：放弃 2：出牌
    private Image background;
    private int difficulty; // / 难度
    private int resultPos; // / 输赢动画位置
    private int resultFrame; // / 输赢动画帧
    private int slideState; // / 变换状态
    private int slideTimer; // / 变换状态记时
    private int slideOffset; // / Y轴变换量
    private int glowType; // / 发光圆圈
    private int brightness; // / 屏幕亮度
    private int talker; // / 说话的电脑座位
    private int shakeLevel; // / 抖动屏幕
    private int drawCount; // / 流局次数
    private int bidChoice1; // / 座位1叫地主选择
    private int bidChoice2; // / 座位2叫地主选择
    private int lootChoice1; // / 座位1抢地主选择
    private int lootChoice2; // / 座位2抢地主选择
    private int doubleChoice1; // / 座位1加倍选择
    private int doubleChoice2; // / 座位2加倍选择
    private int turnSeat; // / 当前轮到的座位
    /**
     * If the losing landlord's count is exactly 1, counter becomes 2 at settlement.
     */
    private int[] seatCounts; // / 各座位出牌次数
    private int stepTicks; // / 抢地主时的动画
    private int blinkCycles; // / 闪烁次数
    private int swapKey; // / 换牌按键
    private int markerState;
    /**
     * In all three choice arrays, 0 means the seat has not acted, 1 pass, 2 call, loot or double.
     * lootChoices also uses 3 for the seat that became landlord.
     */
    private int[] callChoices; // / 记录叫地主选择
    private int[] lootChoices; // / 记录抢地主选择
    private int[] doubleChoices; // / 记录加倍选择
    private int gameMode; // / 游戏模式
    private int cursorX; // / 游戏时光标X轴
    private int cursorY; // / 游戏时光标Y轴
    private int[] cardOffsets; // / 牌弹出
    private int gameState; // / 游戏状态
    private int playPhase; // / 出牌阶段
    private int[] landlordFlags; // / 地主标记
    private byte[] deckBytes; // / 牌组
    private NpcCharacter cardA;
    private NpcCharacter cardB;
    private NpcCharacter buttonLayer;
    private NpcCharacter landlordCard;
    private IntegralBoard animPlayer;
    private NpcDialog npcDialog;
    private Overlay overlay;
    private MagicEffect magicEffect;
    private Effect effectA;
    private Effect effectB;
    private Effect effectC;
    private Glow audioPlayer;
    private CardMenu cardMenu;
    private Vector playerHand; // / 玩家手牌
    private Vector npcHandA; // / 座位1手牌
    private Vector npcHandB; // / 座位2手牌
    private Vector holeCards; // / 底牌
    private Vector tableCards; // / 需要压过的牌
    private Vector playerOut; // / 玩家出的牌
    private Vector npcOutA; // / 座位1出的牌
    private Vector npcOutB; // / 座位2出的牌

    /**
     * Advances the game by one frame: the slide panel, the current effect, then the gameState
     * machine. Any Throwable is caught and logged, so one failing frame does not end the loop.
     */
    public final void tick(GameProgress progress) {
        try {
            // An open overlay freezes everything: no slide, effect or state step runs.
            if (overlay != null) {
                return;
            }
            // glowType is cleared on every tick except in states 14, 15, 27 and 28; states 14 and
            // 15 set it again below.
            if (gameState != 14 && gameState != 15 && gameState != 27 && gameState != 28) {
                glowType = 0;
            }
            // update returns true once the effect has finished. Many steps below wait for
            // magicEffect to be null before going on.
            if (magicEffect != null && magicEffect.update(shakeLevel)) {
                magicEffect = null;
            }

            // Slide panel: state 1 moves slideOffset up 5 per tick to 0; state 2 moves it down 5
            // per tick to -60 and then idles. From -60 it takes 13 ticks to settle at 0.
            switch (slideState) {
                case 1:
                    // Any dialog is dropped while the panel slides in.
                    if (npcDialog != null) {
                        npcDialog = null;
                    }
                    slideOffset += 5;
                    if (slideOffset > 0) {
                        slideOffset = 0;
                        // Only during play does the panel hold at 0 for 41 ticks and then slide
                        // out. In other states it stays shown until something sets slideState.
                        if (gameState == 4) {
                            slideTimer++;
                            if (slideTimer > 40) {
                                slideState = 2;
                                slideTimer = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    slideOffset -= 5; // / 变换速度
                    if (slideOffset < -60) {
                        slideOffset = -60;
                        slideState = 0;
                    }
                    break;
                default:
                    break;
            }

            switch (gameState) {
                // 开场画面
                case 0:
                    brightness = 9;
                    switch (introPhase) {
                        case 0:
                            // The banner moves 10 pixels per tick, starting from 240, the value
                            // set when the intro ends.
                            bannerX -= 10;
                            // The banner stops where the digits plus one 24-pixel cell are centred
                            // in 162 pixels. With countDigits giving 1, x is (162 - 48) >> 1 = 57.
                            if (bannerX <= (162 - 24 * (GameUtil.countDigits(drawCount) + 1)) >> 1) {
                                bannerX = (162 - 24 * (GameUtil.countDigits(drawCount) + 1)) >> 1;
                                introPhase = 1;
                                slideState = 1;
                            }
                            break;
                        case 1:
                            stepTicks++;
                            // Blink cycle of 10 ticks: off for ticks 1 to 4, on for 5 to 10. After
                            // two cycles the intro moves to phase 2.
                            if (stepTicks >= 5 && stepTicks <= 10) {
                                blinkOn = true;
                                if (stepTicks == 10) {
                                    stepTicks = 0;
                                    blinkCycles++;
                                    if (blinkCycles > 1) {
                                        blinkCycles = 0;
                                        introPhase = 2;
                                        stepTicks = 0;
                                    }
                                }
                                break;
                            }
                            blinkOn = false;
                            break;
                        case 2:
                            if (TickTimer.passed(30)) {
                                bannerX = 240;
                                introPhase = 0;
                                blinkOn = false;
                                // Mode 2 at difficulty 1 goes to state 22; every other setup goes
                                // to the card menu in state 17.
                                if (gameMode == 2 && difficulty == 1) {
                                    gameState = 22;
                                } else {
                                    gameState = 17;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 叫地主
                case 1:
                    switch (turnSeat) {
                        case 0:
                            brightness = 5;
                            // Seat 0 is the player. Nothing happens here until input elsewhere
                            // writes callChoices[0].
                            if (callChoices[0] == 1) {
                                // Three passes void the deal. drawCount grows, which also widens
                                // the intro banner, and the message asks for key 5 to redeal.
                                if (callChoices[0] == 1 && callChoices[1] == 1 && callChoices[2] == 1) {
                                    GameUtil.wrapText("没人叫地主，流局，按5键重新发牌。", messages, 150, GameUtil.smallFont);
                                    drawCount++;
                                    gameState = 7;
                                    break;
                                }
                                turnSeat = 1;
                            } else if (callChoices[0] == 2) {
                                // If seat 1 has neither called nor looted yet, the player's call
                                // opens the loot round with seat 1 next. Otherwise the player
                                // becomes landlord outright.
                                if (lootChoices[1] == 0 && callChoices[1] == 0) {
                                    gameState = 2;
                                    turnSeat = 1;
                                } else {
                                    // Making a seat landlord takes these steps together:
                                    // landlordFlags marks it, lootChoices gets 3, its hand goes to
                                    // sortByMode with the hole cards and then with its seat index,
                                    // gameState becomes 3 and markerState 5. The doubling round
                                    // looks for lootChoices 3 to know where to stop.
                                    landlordFlags[0] = 1;
                                    lootChoices[0] = 3;
                                    sortByMode(playerHand, holeCards);
                                    sortByMode(playerHand, 0);
                                    gameState = 3;
                                    markerState = 5;
                                    turnSeat = 1;
                                }
                            }
                            break;
                        case 1:
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                callChoices[1] = bidChoice1;
                                if (callChoices[1] == 2) {
                                    if (callChoices[2] == 1 && callChoices[0] == 1) {
                                        landlordFlags[1] = 1;
                                        lootChoices[1] = 3;
                                        sortByMode(npcHandA, holeCards);
                                        sortByMode(npcHandA, 1);
                                        gameState = 3;
                                        markerState = 5;
                                    } else {
                                        gameState = 2;
                                        markerState = 0;
                                        turnSeat = 0;
                                        CardSoundManager.playSound("call_laird");
                                    }
                                    turnSeat = 2;
                                }
                                // The all-pass check comes after seat 1's choice is recorded, so
                                // the pass that makes three passes ends the hand as a draw at
                                // once.
                                if (callChoices[0] == 1 && callChoices[1] == 1 && callChoices[2] == 1) {
                                    CardSoundManager.playSound("pass_laird");
                                    drawCount++;
                                    GameUtil.wrapText("没人叫地主，流局，按5键重新发牌。", messages, 150, GameUtil.smallFont);
                                    gameState = 7;
                                } else if (callChoices[1] == 1) {
                                    CardSoundManager.playSound("pass_laird");
                                    turnSeat = 2;
                                }
                            }
                            break;
                        case 2:
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                callChoices[2] = bidChoice2;
                                markerState = 0;
                                if (callChoices[2] == 2) {
                                    if (callChoices[1] == 1 && callChoices[0] == 1) {
                                        landlordFlags[2] = 1;
                                        lootChoices[2] = 3;
                                        sortByMode(npcHandB, holeCards);
                                        sortByMode(npcHandB, 2);
                                        turnSeat = 0;
                                        gameState = 3;
                                        markerState = 5;
                                    } else {
                                        gameState = 2;
                                        markerState = 2;
                                        turnSeat = 0;
                                        CardSoundManager.playSound("call_laird");
                                    }
                                    // A call by seat 2 sets multiplier back to 1; looting later
                                    // doubles it from there.
                                    multiplier = 1;
                                }
                                if (callChoices[0] == 1 && callChoices[1] == 1 && callChoices[2] == 1) {
                                    drawCount++;
                                    CardSoundManager.playSound("pass_laird");
                                    GameUtil.wrapText("没人叫地主，流局，按5键重新发牌。", messages, 150, GameUtil.smallFont);
                                    gameState = 7;
                                } else if (callChoices[2] == 1) {
                                    CardSoundManager.playSound("pass_laird");
                                    turnSeat = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 抢地主
                case 2:
                    switch (turnSeat) {
                        case 0:
                            brightness = 5;
                            if (lootChoices[0] == 1) {
                                brightness = 9;
                                if (callChoices[1] == 1) {
                                    turnSeat = 2;
                                } else {
                                    turnSeat = 1;
                                }
                                if (callChoices[0] == 2) {
                                    // Order matters here. lootChoices[2] is set to 3 first, so the
                                    // next test (lootChoices[2] <= 1) cannot also make seat 1
                                    // landlord in the same tick. A value of 0, not yet acted,
                                    // counts as not looting.
                                    if (lootChoices[2] == 2) {
                                        landlordFlags[2] = 1;
                                        lootChoices[2] = 3;
                                        sortByMode(npcHandB, holeCards);
                                        sortByMode(npcHandB, 2);
                                        gameState = 3;
                                        turnSeat = 0;
                                        markerState = 5;
                                    }
                                    if (lootChoices[1] == 2 && lootChoices[2] <= 1) {
                                        landlordFlags[1] = 1;
                                        lootChoices[1] = 3;
                                        sortByMode(npcHandA, holeCards);
                                        sortByMode(npcHandA, 1);
                                        gameState = 3;
                                        turnSeat = 2;
                                        markerState = 5;
                                    }
                                    break;
                                }
                                if (callChoices[1] == 2 && lootChoices[2] == 1) {
                                    landlordFlags[1] = 1;
                                    lootChoices[1] = 3;
                                    sortByMode(npcHandA, holeCards);
                                    sortByMode(npcHandA, 1);
                                    gameState = 3;
                                    turnSeat = 2;
                                    markerState = 5;
                                }
                                if (callChoices[2] == 2 && lootChoices[0] == 1 && (lootChoices[1] == 1 || callChoices[1] == 1)) {
                                    landlordFlags[2] = 1;
                                    lootChoices[2] = 3;
                                    sortByMode(npcHandB, holeCards);
                                    sortByMode(npcHandB, 2);
                                    gameState = 3;
                                    turnSeat = 0;
                                    markerState = 5;
                                }
                                break;
                            }
                            if (lootChoices[0] == 2) {
                                if (callChoices[1] == 1) {
                                    turnSeat = 2;
                                } else {
                                    turnSeat = 1;
                                }
                                if (callChoices[0] == 2) {
                                    landlordFlags[0] = 1;
                                    lootChoices[0] = 3;
                                    sortByMode(playerHand, holeCards);
                                    sortByMode(playerHand, 0);
                                    gameState = 3;
                                    markerState = 5;
                                    turnSeat = 1;
                                }
                                // This runs once per loot because turnSeat has already moved off 0
                                // in this tick.
                                multiplier <<= 1;
                            }
                            break;
                        case 1:
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                lootChoices[1] = lootChoice1;
                                // The choice is read on every passed tick, but the doubling and
                                // the sound happen only while stepTicks is 0. The turn resolves on
                                // the second passed tick, once stepTicks exceeds 1.
                                if (lootChoices[1] == 2 && stepTicks == 0) {
                                    multiplier <<= 1;
                                }
                                if (lootChoices[1] == 1 && stepTicks == 0) {
                                    CardSoundManager.playSound("pass_loot_laird");
                                } else if (lootChoices[1] == 2 && stepTicks == 0) {
                                    CardSoundManager.playSound("loot_laird");
                                }
                                stepTicks++;
                                if (stepTicks > 1) {
                                    if (callChoices[2] == 1) {
                                        turnSeat = 0;
                                        markerState = 2;
                                    } else {
                                        turnSeat = 2;
                                    }
                                    if (lootChoices[1] == 1) {
                                        if (callChoices[0] == 2 && lootChoices[1] == 1 && callChoices[2] == 1) {
                                            landlordFlags[0] = 1;
                                            lootChoices[0] = 3;
                                            sortByMode(playerHand, holeCards);
                                            sortByMode(playerHand, 0);
                                            gameState = 3;
                                            markerState = 5;
                                            turnSeat = 1;
                                        }
                                        if (callChoices[1] == 2) {
                                            if (lootChoices[0] == 2) {
                                                landlordFlags[0] = 1;
                                                lootChoices[0] = 3;
                                                sortByMode(playerHand, holeCards);
                                                sortByMode(playerHand, 0);
                                                gameState = 3;
                                                markerState = 5;
                                                turnSeat = 1;
                                            }
                                            // As above: setting lootChoices[0] to 3 first keeps
                                            // this test from also naming seat 2 in the same tick.
                                            if (lootChoices[2] == 2 && lootChoices[0] <= 1) {
                                                landlordFlags[2] = 1;
                                                lootChoices[2] = 3;
                                                sortByMode(npcHandB, holeCards);
                                                sortByMode(npcHandB, 2);
                                                gameState = 3;
                                                turnSeat = 0;
                                                markerState = 5;
                                            }
                                        } else if (callChoices[0] == 2 && lootChoices[2] == 1) {
                                            landlordFlags[0] = 1;
                                            lootChoices[0] = 3;
                                            sortByMode(playerHand, holeCards);
                                            sortByMode(playerHand, 0);
                                            gameState = 3;
                                            turnSeat = 1;
                                            markerState = 5;
                                        }
                                    } else if (lootChoices[1] == 2 && callChoices[1] == 2) {
                                        landlordFlags[1] = 1;
                                        lootChoices[1] = 3;
                                        sortByMode(npcHandA, holeCards);
                                        sortByMode(npcHandA, 1);
                                        gameState = 3;
                                        turnSeat = 2;
                                        markerState = 5;
                                    }
                                    stepTicks = 0;
                                }
                            }
                            break;
                        case 2:
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                if (callChoices[2] == 2 && lootChoices[0] == 1 && lootChoices[1] == 1) {
                                    landlordFlags[2] = 1;
                                    lootChoices[2] = 3;
                                    sortByMode(npcHandB, holeCards);
                                    sortByMode(npcHandB, 2);
                                    gameState = 3;
                                    turnSeat = 0;
                                    markerState = 5;
                                } else {
                                    lootChoices[2] = lootChoice2;
                                    if (lootChoices[2] == 2 && stepTicks == 0) {
                                        multiplier <<= 1;
                                    }
                                    if (lootChoices[2] == 1 && stepTicks == 0) {
                                        CardSoundManager.playSound("pass_loot_laird");
                                    } else if (lootChoices[2] == 2 && stepTicks == 0) {
                                        CardSoundManager.playSound("loot_laird");
                                    }
                                    stepTicks++;
                                }
                                if (stepTicks > 1) {
                                    if (callChoices[0] == 1) {
                                        turnSeat = 1;
                                    } else {
                                        markerState = 2;
                                        turnSeat = 0;
                                    }
                                    if (lootChoices[2] == 1) {
                                        if (callChoices[2] == 2) {
                                            if (lootChoices[1] == 2) {
                                                landlordFlags[1] = 1;
                                                lootChoices[1] = 3;
                                                sortByMode(npcHandA, holeCards);
                                                sortByMode(npcHandA, 1);
                                                gameState = 3;
                                                turnSeat = 2;
                                                markerState = 5;
                                            }
                                            // As above: once seat 1 is made landlord,
                                            // lootChoices[1] is 3 and the player is no longer
                                            // chosen.
                                            if (lootChoices[0] == 2 && lootChoices[1] <= 1) {
                                                landlordFlags[0] = 1;
                                                lootChoices[0] = 3;
                                                sortByMode(playerHand, holeCards);
                                                sortByMode(playerHand, 0);
                                                gameState = 3;
                                                turnSeat = 1;
                                                markerState = 5;
                                            }
                                        } else {
                                            if (callChoices[1] == 2 && callChoices[0] == 1) {
                                                landlordFlags[1] = 1;
                                                lootChoices[1] = 3;
                                                sortByMode(npcHandA, holeCards);
                                                sortByMode(npcHandA, 1);
                                                gameState = 3;
                                                turnSeat = 2;
                                                markerState = 5;
                                            }
                                            if (callChoices[0] == 2 && lootChoices[1] == 1) {
                                                landlordFlags[0] = 1;
                                                lootChoices[0] = 3;
                                                sortByMode(playerHand, holeCards);
                                                sortByMode(playerHand, 0);
                                                gameState = 3;
                                                turnSeat = 1;
                                                markerState = 5;
                                            }
                                        }
                                    } else if (lootChoices[2] == 2 && callChoices[2] == 2) {
                                        landlordFlags[2] = 1;
                                        lootChoices[2] = 3;
                                        sortByMode(npcHandB, holeCards);
                                        sortByMode(npcHandB, 2);
                                        gameState = 3;
                                        turnSeat = 0;
                                        markerState = 5;
                                    }
                                    stepTicks = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 加倍
                case 3:
                    switch (turnSeat) {
                        case 0:
                            brightness = 5;
                            // The player's doubling choice must be 1 or 2 before the round moves
                            // on. The value goes to setPhase, and settlement multiplies the stake
                            // by each seat's getPhase.
                            if (doubleChoices[0] != 1 && doubleChoices[0] != 2) {
                                break;
                            }
                            buttonLayer.setPhase(doubleChoices[0]);
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                // The doubling round starts at the seat after the landlord and
                                // ends with the landlord, whose lootChoices is 3. playPhase 0, 3
                                // or 6 then lets the landlord lead.
                                if (lootChoices[0] == 3) {
                                    gameState = 4;
                                    brightness = 9;
                                    playPhase = 0;
                                    break;
                                }
                                turnSeat = 1;
                            }
                            break;
                        case 1:
                            brightness = 9;
                            if (TickTimer.passed(20)) {
                                doubleChoices[1] = doubleChoice1;
                                cardA.setPhase(doubleChoices[1]);
                                if (doubleChoices[1] == 1 && stepTicks == 0) {
                                    CardSoundManager.playSound("pass_double_laird");
                                } else if (doubleChoices[1] == 2 && stepTicks == 0) {
                                    CardSoundManager.playSound("double_laird");
                                }
                                stepTicks++;
                            }
                            if (stepTicks > 1) {
                                if (lootChoices[1] == 3) {
                                    gameState = 4;
                                    playPhase = 3;
                                } else {
                                    turnSeat = 2;
                                }
                                stepTicks = 0;
                                // The play help text is laid out when seat 1 finishes doubling. A
                                // single line is centred in a 164 by 80 area, so a 120-pixel line
                                // starts at x 22.
                                GameUtil.wrapText("0键：出牌提示<br>#键：放下所有牌<br>技能：左软键", messages, 154, GameUtil.smallFont);
                                if (messages.size() > 1) {
                                    if (GameUtil.smallFont.stringWidth(messages.elementAt(GameUtil.indexOfWidestLabel(messages)).toString())
                                            > 154 - GameUtil.smallFont.stringWidth("国")) {
                                        textX = (164 - GameUtil.smallFont.stringWidth(messages.elementAt(GameUtil.indexOfWidestLabel(messages)).toString())) >> 1;
                                        textY = textX;
                                    } else {
                                        textX = 5;
                                        textY = 5;
                                    }
                                } else {
                                    textX = (164 - GameUtil.smallFont.stringWidth(messages.elementAt(0).toString())) >> 1;
                                    textY = (80 - GameUtil.smallFont.getHeight()) >> 1;
                                }
                            }
                            break;
                        case 2:
                            brightness = 9;
                            // Seat 2 waits 10 ticks here, half as long as the other computer
                            // steps.
                            if (TickTimer.passed(10)) {
                                doubleChoices[2] = doubleChoice2;
                                cardB.setPhase(doubleChoices[2]);
                                if (doubleChoices[2] == 1 && stepTicks == 0) {
                                    CardSoundManager.playSound("pass_double_laird");
                                } else if (doubleChoices[2] == 2 && stepTicks == 0) {
                                    CardSoundManager.playSound("double_laird");
                                }
                                stepTicks++;
                            }
                            if (stepTicks > 1) {
                                if (lootChoices[2] == 3) {
                                    gameState = 4;
                                    playPhase = 6;
                                } else {
                                    turnSeat = 0;
                                    markerState = 5;
                                }
                                stepTicks = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 玩牌画面
                case 4:
                    // Each dialog shows for 25 ticks, after which talker alternates between seats
                    // 1 and 2.
                    if (npcDialog != null && TickTimer.passed(25)) {
                        npcDialog = null;
                        talker++;
                        if (talker > 2) {
                            talker = 1;
                        }
                    }
                    switch (playPhase) {
                        // 玩家出牌
                        case 0:
                            // Idle chatter appears only while no dialog is up, dialogs are not
                            // suppressed, GameUtil.scratchCounts[1] is 0 and the panel is idle.
                            if (npcDialog == null && !dialogSuppressed && GameUtil.scratchCounts[1] == 0 && slideState == 0
                                    && TickTimer.passed(20)) {
                                if (talker == 1) {
                                    npcDialog = new NpcDialog(cardA.getPhraseA(randomIndex(cardA.getPhrasesACount())), talker);
                                } else if (talker == 2) {
                                    npcDialog = new NpcDialog(cardB.getPhraseA(randomIndex(cardB.getPhrasesACount())), talker);
                                }
                            }
                            break;
                        case 1:
                            TickTimer.ticks = 0;
                            brightness = 9;
                            if (TickTimer.expired(30)) {
                                playPhase = 3;
                            }
                            playerOut.removeAllElements();
                            npcOutA.removeAllElements();
                            kindCounts[1] = 0;
                            break;
                        case 2:
                            TickTimer.ticks = 0;
                            npcOutA.removeAllElements();
                            kindCounts[1] = 0;
                            brightness = 9;
                            if (TickTimer.expired(30)) {
                                // Phase 2 counts a turn for seat 0 and keeps playerOut for seat 1
                                // to beat; phase 1 clears playerOut instead.
                                seatCounts[0]++;
                                playPhase = 3;
                            }
                            break;
                        // 座位1出牌
                        case 3:
                            brightness = 9;
                            setSeatOrder(1);
                            if (magicEffect == null) {
                                // Seat 1 must beat the player's cards if the player played. If the
                                // player passed, it must beat seat 2's cards if seat 2 played.
                                // Otherwise the table is empty and seat 1 leads freely.
                                if (kindCounts[0] == 2) {
                                    copyBytes(tableCards, playerOut);
                                } else if (kindCounts[0] == 1 && kindCounts[2] == 2) {
                                    copyBytes(tableCards, npcOutB);
                                } else {
                                    tableCards.removeAllElements();
                                }
                                Vector vector = new Vector();
                                int meldType;
                                // With an empty table, findBestMeld may choose any lead; otherwise
                                // candidates must beat the classified table cards. An empty result
                                // vector means the seat passes.
                                if (tableCards.size() == 0) {
                                    meldType = findBestMeld(vector, npcHandA, npcOutA, 1);
                                } else {
                                    vector = findCombinations(toByteArray(npcHandA), classifyHand(toByteArray(tableCards)), true);
                                    meldType = selectFallback(vector, 1);
                                    filterCandidates(vector, meldType, 1, cardA, cardB);
                                }
                                if (vector.size() != 0) {
                                    copyHandFrom(npcOutA, vector, meldType);
                                    for (int i = 0; i < npcOutA.size(); i++) {
                                        // Played cards are removed by value. Vector.removeElement
                                        // drops the first equal Byte, so each card byte has to be
                                        // unique within a hand.
                                        npcHandA.removeElement(new Byte(((Byte) npcOutA.elementAt(i)).byteValue()));
                                    }
                                    kindCounts[1] = 2;
                                    playPhase = 5;
                                    seatCounts[1]++;
                                    // A classifyHand score of 50000 or more picks the B phrase
                                    // list, a lower score the C list. Scores of 90000 and up also
                                    // double multiplier and bump the seat's counter. The 50000,
                                    // 70000 and 80000 bands only choose the effect and sound; they
                                    // don't overlap, so the order of the else-if chain does not
                                    // matter.
                                    if (classifyHand(toByteArray(npcOutA)) >= 50000) {
                                        if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                            npcDialog = new NpcDialog(cardA.getPhraseB(randomIndex(cardA.getPhrasesBCount())), 1);
                                        }
                                    } else if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                        npcDialog = new NpcDialog(cardA.getPhraseC(randomIndex(cardA.getPhrasesCCount())), 1);
                                    }
                                    if (classifyHand(toByteArray(npcOutA)) >= 90000) {
                                        cardA.incrementCounter(1);
                                        multiplier <<= 1;
                                        slideState = 1;
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(1, 1);
                                        }
                                        if (landlordFlags[1] == 1) {
                                            if (landlordCard != null) {
                                                landlordCard.setState(1);
                                            }
                                        } else if (cardA != null) {
                                            cardA.setState(1);
                                        }
                                    } else if (classifyHand(toByteArray(npcOutA)) >= 50000 && classifyHand(toByteArray(npcOutA)) < 70000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(3, 1);
                                        }
                                        CardSoundManager.playSound("plane");
                                    } else if (classifyHand(toByteArray(npcOutA)) >= 80000 && classifyHand(toByteArray(npcOutA)) < 90000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(0, 1);
                                        }
                                        CardSoundManager.playSound("ld");
                                    } else if (classifyHand(toByteArray(npcOutA)) >= 70000 && classifyHand(toByteArray(npcOutA)) < 80000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(2, 1);
                                        }
                                        CardSoundManager.playSound("ld");
                                    } else {
                                        CardSoundManager.playSound("out_card");
                                    }
                                } else {
                                    kindCounts[1] = 1;
                                    playPhase = 4;
                                    if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                        npcDialog = new NpcDialog(cardA.getPhraseD(randomIndex(cardA.getPhrasesDCount())), 1);
                                    }
                                }
                                vector.removeAllElements();
                                System.gc();
                            }
                            break;
                        case 4:
                            // Seat 1 passed, so none of its cards stay shown, and seat 2's last
                            // cards are cleared before seat 2 acts.
                            npcOutA.removeAllElements();
                            npcOutB.removeAllElements();
                            kindCounts[2] = 0;
                            if (TickTimer.expired(30)) {
                                playPhase = 6;
                            }
                            break;
                        case 5:
                            npcOutB.removeAllElements();
                            kindCounts[2] = 0;
                            if (magicEffect == null) {
                                // When seat 1 has fewer than 3 cards, a warning effect is created
                                // once; effectB stays set until case 5 clears it. The turn still
                                // waits for TickTimer.expired(30).
                                if (npcHandA.size() < 3) {
                                    if (effectB == null) {
                                        effectB = new Effect("/Magic/deng.sprite", "/Magic/deng.png");
                                        CardSoundManager.playSound("che");
                                    }
                                    if (TickTimer.expired(30)) {
                                        playPhase = 6;
                                    }
                                } else if (TickTimer.expired(30)) {
                                    playPhase = 6;
                                }
                            }
                            break;
                        // 座位2出牌
                        case 6:
                            brightness = 9;
                            setSeatOrder(2);
                            if (magicEffect == null) {
                                // Same rule as seat 1: seat 2 must beat seat 1 if it played, else
                                // the player if seat 1 passed, else it leads.
                                if (kindCounts[1] == 2) {
                                    copyBytes(tableCards, npcOutA);
                                } else if (kindCounts[1] == 1 && kindCounts[0] == 2) {
                                    copyBytes(tableCards, playerOut);
                                } else {
                                    tableCards.removeAllElements();
                                }
                                Vector vector = new Vector();
                                int meldType;
                                if (tableCards.size() == 0) {
                                    meldType = findBestMeld(vector, npcHandB, npcOutB, 2);
                                } else {
                                    vector = findCombinations(toByteArray(npcHandB), classifyHand(toByteArray(tableCards)), true);
                                    meldType = selectFallback(vector, 2);
                                    filterCandidates(vector, meldType, 2, cardA, cardB);
                                }
                                if (vector.size() != 0) {
                                    copyHandFrom(npcOutB, vector, meldType);
                                    for (int i = 0; i < npcOutB.size(); i++) {
                                        npcHandB.removeElement(new Byte(((Byte) npcOutB.elementAt(i)).byteValue()));
                                    }
                                    seatCounts[2]++;
                                    playPhase = 8;
                                    kindCounts[2] = 2;
                                    if (classifyHand(toByteArray(npcOutB)) >= 50000) {
                                        if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                            npcDialog = new NpcDialog(cardB.getPhraseB(randomIndex(cardB.getPhrasesBCount())), 2);
                                        }
                                    } else if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                        npcDialog = new NpcDialog(cardB.getPhraseC(randomIndex(cardB.getPhrasesCCount())), 2);
                                    }
                                    if (classifyHand(toByteArray(npcOutB)) >= 90000) {
                                        cardB.incrementCounter(1);
                                        multiplier <<= 1;
                                        slideState = 1;
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(1, 2);
                                        }
                                        if (landlordFlags[2] == 1) {
                                            if (landlordCard != null) {
                                                landlordCard.setState(1);
                                            }
                                        } else if (cardB != null) {
                                            cardB.setState(1);
                                        }
                                    } else if (classifyHand(toByteArray(npcOutB)) >= 50000 && classifyHand(toByteArray(npcOutB)) < 70000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(3, 2);
                                        }
                                        CardSoundManager.playSound("plane");
                                    } else if (classifyHand(toByteArray(npcOutB)) >= 80000 && classifyHand(toByteArray(npcOutB)) < 90000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(0, 2);
                                        }
                                        CardSoundManager.playSound("ld");
                                    } else if (classifyHand(toByteArray(npcOutB)) >= 70000 && classifyHand(toByteArray(npcOutB)) < 80000) {
                                        if (magicEffect == null) {
                                            magicEffect = new MagicEffect(2, 2);
                                        }
                                        CardSoundManager.playSound("ld");
                                    } else {
                                        CardSoundManager.playSound("out_card");
                                    }
                                } else {
                                    playPhase = 7;
                                    kindCounts[2] = 1;
                                    if (npcDialog == null && GameUtil.scratchCounts[1] == 0 && slideState == 0) {
                                        npcDialog = new NpcDialog(cardB.getPhraseD(randomIndex(cardB.getPhrasesDCount())), 2);
                                    }
                                }
                                vector.removeAllElements();
                                System.gc();
                            }
                            break;
                        // Seat 2 passed: both table displays clear and the turn goes back to the
                        // player.
                        case 7:
                            npcOutB.removeAllElements();
                            playerOut.removeAllElements();
                            kindCounts[0] = 0;
                            kindCounts[0] = 0;
                            playPhase = 0;
                            computeVerdict();
                            break;
                        case 8:
                            playerOut.removeAllElements();
                            kindCounts[0] = 0;
                            if (magicEffect == null) {
                                if (npcHandB.size() < 3 && effectC == null) {
                                    effectC = new Effect("/Magic/deng.sprite", "/Magic/deng.png");
                                    CardSoundManager.playSound("che");
                                }
                                // Unlike seat 1, seat 2 hands the turn back at once when no effect
                                // is running.
                                playPhase = 0;
                                computeVerdict();
                            }
                            break;
                        default:
                            break;
                    }
                    // 结算（模式2）
                    if (gameMode == 2) {
                        if (playerHand.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (npcHandA.size() == 17 && npcHandB.size() == 17) {
                                    // Both other hands still holding all 17 cards means neither of
                                    // them played a card; bombMultiplier becomes 2 and doubles
                                    // every loss.
                                    bombMultiplier = 2;
                                }
                                // Each loser pays multiplier × baseStake × the landlord's and its
                                // own getPhase × bombMultiplier × counter, but never more than it
                                // holds. With multiplier 4, baseStake 10, phases 2 and 1 and both
                                // extra factors 1, cardA owes 80; holding only 50, it pays 50.
                                if (cardA.getCurrentHp() - multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    cardA.setFacing(-cardA.getCurrentHp());
                                } else {
                                    cardA.setFacing(-multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                if (cardB.getCurrentHp() - multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    cardB.setFacing(-cardB.getCurrentHp());
                                } else {
                                    cardB.setFacing(-multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                // The landlord gains minus the sum of the two losses after
                                // capping, so the winner gets only what the losers could actually
                                // pay.
                                buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                // setCounts takes one outcome per seat, player first: 1 for the
                                // winning side, 2 for the losers. Case 5 reads these to pick
                                // character states and music.
                                setCounts(1, 2, 2);
                            } else if (landlordFlags[1] == 1) {
                                if (seatCounts[1] == 1) {
                                    // If the losing landlord played exactly once, counter becomes
                                    // 2 and doubles what the winners collect.
                                    counter = 2;
                                }
                                buttonLayer.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardA.getCurrentHp() - buttonLayer.getFacing() - cardB.getFacing() * bombMultiplier * counter < 0) {
                                    cardA.setFacing(-cardA.getCurrentHp());
                                    // If the winners' claims exceed the landlord's HP, the
                                    // landlord loses all of it and each winner gets half, rounded
                                    // down. With 101 HP each winner gets 50 and the odd point goes
                                    // to nobody.
                                    buttonLayer.setFacing(cardA.getCurrentHp() / 2);
                                    cardB.setFacing(cardA.getCurrentHp() / 2);
                                } else {
                                    cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                }
                                setCounts(1, 2, 1);
                            } else if (landlordFlags[2] == 1) {
                                if (seatCounts[2] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardB.getPhase() * cardA.getPhase() * bombMultiplier * counter);
                                buttonLayer.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                if (cardB.getCurrentHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardB.setFacing(-cardB.getCurrentHp());
                                    buttonLayer.setFacing(cardB.getCurrentHp() / 2);
                                    cardA.setFacing(cardB.getCurrentHp() / 2);
                                } else {
                                    cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                                }
                                setCounts(1, 1, 2);
                            }
                            // Settlement runs on every tick of state 4 while a hand is empty.
                            // Moving to state 5 here is what keeps it from being applied twice.
                            gameState = 5; // / 跳转下一状态
                        } else if (npcHandA.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (seatCounts[0] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                // In mode 2 the player's loss is capped by progress points. The
                                // mode 3 block below uses max HP instead, with the same formulas.
                                if (progress.getPoints() - cardA.getFacing() - cardB.getFacing() < 0) {
                                    buttonLayer.setFacing(-progress.getPoints());
                                    cardB.setFacing(progress.getPoints() / 2);
                                    cardA.setFacing(progress.getPoints() / 2);
                                } else {
                                    buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                }
                                setCounts(2, 1, 1);
                            } else if (landlordFlags[1] == 1) {
                                if (playerHand.size() == 17 && npcHandB.size() == 17) {
                                    bombMultiplier = 2;
                                }
                                if (progress.getPoints() - multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    buttonLayer.setFacing(-progress.getPoints());
                                } else {
                                    buttonLayer.setFacing(-multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                if (cardB.getCurrentHp() - multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter < 0) {
                                    cardB.setFacing(-cardB.getCurrentHp());
                                } else {
                                    cardB.setFacing(-multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                }
                                cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                setCounts(2, 1, 2);
                            } else if (landlordFlags[2] == 1) {
                                if (seatCounts[2] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                buttonLayer.setFacing(multiplier * baseStake * buttonLayer.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardB.getCurrentHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardB.setFacing(-cardB.getCurrentHp());
                                    buttonLayer.setFacing(cardB.getCurrentHp() / 2);
                                    cardA.setFacing(cardB.getCurrentHp() / 2);
                                } else {
                                    cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                                }
                                setCounts(1, 1, 2);
                            }
                            gameState = 5; // / 跳转下一状态
                        } else if (npcHandB.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (seatCounts[0] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                if (progress.getPoints() - cardB.getFacing() - cardA.getFacing() < 0) {
                                    buttonLayer.setFacing(-progress.getPoints());
                                    cardB.setFacing(progress.getPoints() / 2);
                                    cardA.setFacing(progress.getPoints() / 2);
                                } else {
                                    buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                }
                                setCounts(2, 1, 1);
                            } else if (landlordFlags[1] == 1) {
                                if (seatCounts[1] == 1) {
                                    counter = 2;
                                }
                                buttonLayer.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardA.getCurrentHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardA.setFacing(-cardA.getCurrentHp());
                                    buttonLayer.setFacing(cardA.getCurrentHp() / 2);
                                    cardB.setFacing(cardA.getCurrentHp() / 2);
                                } else {
                                    cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                }
                                setCounts(1, 2, 1);
                            } else if (landlordFlags[2] == 1) {
                                if (playerHand.size() == 17 && npcHandA.size() == 17) {
                                    bombMultiplier = 2;
                                }
                                if (cardA.getCurrentHp() - multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter < 0) {
                                    cardA.setFacing(-cardA.getCurrentHp());
                                } else {
                                    cardA.setFacing(-multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                }
                                if (progress.getPoints() - multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    buttonLayer.setFacing(-progress.getPoints());
                                } else {
                                    buttonLayer.setFacing(-multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                setCounts(2, 2, 1);
                                cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                            }
                            gameState = 5; // / 跳转下一状态
                        }
                    }

                    // 结算（模式3）
                    if (gameMode == 3) {
                        // Same rules as mode 2, but the cap is max HP, and case 5 applies the
                        // result to energy and max HP instead of points and current HP.
                        if (playerHand.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (npcHandA.size() == 17 && npcHandB.size() == 17) {
                                    bombMultiplier = 2;
                                }
                                if (cardA.getMaxHp() - multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    cardA.setFacing(-cardA.getMaxHp());
                                } else {
                                    cardA.setFacing(-multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                if (cardB.getMaxHp() - multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    cardB.setFacing(-cardB.getMaxHp());
                                } else {
                                    cardB.setFacing(-multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                setCounts(1, 2, 2);
                            } else if (landlordFlags[1] == 1) {
                                if (seatCounts[1] == 1) {
                                    counter = 2;
                                }
                                buttonLayer.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardA.getMaxHp() - buttonLayer.getFacing() - cardB.getFacing() < 0) {
                                    cardA.setFacing(-cardA.getMaxHp());
                                    buttonLayer.setFacing(cardA.getMaxHp() / 2);
                                    cardB.setFacing(cardA.getMaxHp() / 2);
                                } else {
                                    cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                }
                                setCounts(1, 2, 1);
                            } else if (landlordFlags[2] == 1) {
                                if (seatCounts[2] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardB.getPhase() * cardA.getPhase() * bombMultiplier * counter);
                                buttonLayer.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                if (cardB.getMaxHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardB.setFacing(-cardB.getMaxHp());
                                    buttonLayer.setFacing(cardB.getMaxHp() / 2);
                                    cardA.setFacing(cardB.getMaxHp() / 2);
                                } else {
                                    cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                                }
                                setCounts(1, 1, 2);
                            }
                            gameState = 5; // / 跳转下一状态
                        } else if (npcHandA.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (seatCounts[0] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                if (progress.getMaxHp() - cardA.getFacing() - cardB.getFacing() < 0) {
                                    buttonLayer.setFacing(-progress.getMaxHp());
                                    cardB.setFacing(progress.getMaxHp() / 2);
                                    cardA.setFacing(progress.getMaxHp() / 2);
                                } else {
                                    buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                }
                                setCounts(2, 1, 1);
                            } else if (landlordFlags[1] == 1) {
                                if (playerHand.size() == 17 && npcHandB.size() == 17) {
                                    bombMultiplier = 2;
                                }
                                if (progress.getMaxHp() - multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    buttonLayer.setFacing(-progress.getMaxHp());
                                } else {
                                    buttonLayer.setFacing(-multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                if (cardB.getMaxHp() - multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter < 0) {
                                    cardB.setFacing(-cardB.getMaxHp());
                                } else {
                                    cardB.setFacing(-multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                }
                                cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                setCounts(2, 1, 2);
                            } else if (landlordFlags[2] == 1) {
                                if (seatCounts[2] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                buttonLayer.setFacing(multiplier * baseStake * buttonLayer.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardB.getMaxHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardB.setFacing(-cardB.getMaxHp());
                                    buttonLayer.setFacing(cardB.getMaxHp() / 2);
                                    cardA.setFacing(cardB.getMaxHp() / 2);
                                } else {
                                    cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                                }
                                setCounts(1, 1, 2);
                            }
                            gameState = 5; // / 跳转下一状态
                        } else if (npcHandB.size() == 0) {
                            if (landlordFlags[0] == 1) {
                                if (seatCounts[0] == 1) {
                                    counter = 2;
                                }
                                cardA.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                if (progress.getMaxHp() - cardB.getFacing() - cardA.getFacing() < 0) {
                                    buttonLayer.setFacing(-progress.getMaxHp());
                                    cardB.setFacing(progress.getMaxHp() / 2);
                                    cardA.setFacing(progress.getMaxHp() / 2);
                                } else {
                                    buttonLayer.setFacing(-cardA.getFacing() - cardB.getFacing());
                                }
                                setCounts(2, 1, 1);
                            } else if (landlordFlags[1] == 1) {
                                if (seatCounts[1] == 1) {
                                    counter = 2;
                                }
                                buttonLayer.setFacing(multiplier * baseStake * cardA.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                cardB.setFacing(multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                if (cardA.getMaxHp() - buttonLayer.getFacing() - cardA.getFacing() < 0) {
                                    cardA.setFacing(-cardA.getMaxHp());
                                    buttonLayer.setFacing(cardA.getMaxHp() / 2);
                                    cardB.setFacing(cardA.getMaxHp() / 2);
                                } else {
                                    cardA.setFacing(-buttonLayer.getFacing() - cardB.getFacing());
                                }
                                setCounts(1, 2, 1);
                            } else if (landlordFlags[2] == 1) {
                                if (playerHand.size() == 17 && npcHandA.size() == 17) {
                                    bombMultiplier = 2;
                                }
                                if (cardA.getMaxHp() - multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter < 0) {
                                    cardA.setFacing(-cardA.getMaxHp());
                                } else {
                                    cardA.setFacing(-multiplier * baseStake * cardA.getPhase() * cardB.getPhase() * bombMultiplier * counter);
                                }
                                if (progress.getMaxHp() - multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter < 0) {
                                    buttonLayer.setFacing(-progress.getMaxHp());
                                } else {
                                    buttonLayer.setFacing(-multiplier * baseStake * cardB.getPhase() * buttonLayer.getPhase() * bombMultiplier * counter);
                                }
                                cardB.setFacing(-cardA.getFacing() - buttonLayer.getFacing());
                                setCounts(2, 2, 1);
                            }
                            gameState = 5; // / 跳转下一状态
                        }
                    }
                    // When no effect is running, every character is reset to state 0 on each tick.
                    // The state 1 set after a 90000-plus play therefore lasts only as long as its
                    // effect.
                    if (magicEffect == null) {
                        if (landlordCard != null) {
                            landlordCard.setState(0);
                        }
                        if (cardB != null) {
                            cardB.setState(0);
                        }
                        if (cardA != null) {
                            cardA.setState(0);
                        }
                        if (buttonLayer != null) {
                            buttonLayer.setState(0);
                        }
                    }
                    break;

                // 本局结果
                case 5:
                    brightness = 9;
                    // The warning effects are released here so the next hand can create them
                    // again.
                    effectB = null;
                    effectC = null;
                    // Once no effect is running and TickTimer.passed(25), each character shows its
                    // seat's outcome. A landlord seat is shown through landlordCard.
                    if (magicEffect == null && TickTimer.passed(25)) {
                        if (landlordFlags[0] == 1) {
                            if (landlordCard != null) {
                                landlordCard.setState(counts[0]);
                            }
                        } else {
                            buttonLayer.setState(counts[0]);
                        }
                        if (landlordFlags[1] == 1) {
                            if (landlordCard != null) {
                                landlordCard.setState(counts[1]);
                            }
                        } else {
                            cardA.setState(counts[1]);
                        }
                        if (landlordFlags[2] == 1) {
                            if (landlordCard != null) {
                                landlordCard.setState(counts[2]);
                            }
                        } else {
                            cardB.setState(counts[2]);
                        }
                        if (counts[0] == 1) {
                            CardSoundManager.playMusic("win_j");
                        } else {
                            CardSoundManager.playMusic("lost_j");
                        }
                        // The facing values set during settlement are signed deltas. They are
                        // applied here exactly once, on the tick that moves on to state 23.
                        if (gameMode == 2) {
                            progress.addPoints(buttonLayer.getFacing());
                            cardA.addCurrentHp(cardA.getFacing());
                            cardB.addCurrentHp(cardB.getFacing());
                        } else if (gameMode == 3) {
                            progress.addEnergy(buttonLayer.getFacing());
                            cardA.addMaxHp(cardA.getFacing());
                            cardB.addMaxHp(cardB.getFacing());
                        }
                        gameState = 23; // / 跳转下一状态
                    }
                    break;
                case 6:
                    break;
                case 8:
                    break;

                // 换牌动画
                case 9:
                    animTimer += 2;
                    // animTimer climbs 2 per tick, so the swap step runs on the 19th tick, when it
                    // reaches 38.
                    if (animTimer > 37) {
                        animTimer = 37;
                        animTimer = 0;
                        switch (swapAction) {
                            case 1:
                                if (swapKey == 48) {
                                    setDelay(2);
                                } else if (swapKey == 109) {
                                    setDelay(1);
                                    markerState = 6;
                                    swapKey = 48;
                                }
                                gameState = 4;
                                swapAction = 0;
                                break;
                            case 2:
                                // Cards are laid out 10 per row in 22 by 37 pixel cells. cursorX
                                // 66 and cursorY 37 select index 3 + 10 = 13.
                                playerHand.removeElementAt(cursorX / 22 + cursorY / 37 * 10);
                                gameState = 4;
                                swapAction = 0;
                                cursorX = 0;
                                cursorY = 0;
                                computeVerdict();
                                break;
                            case 3:
                                switch (swapAction) {
                                    case 3:
                                        if (swapKey == 109) {
                                            // With swapKey 109 the selected card goes to seat 1 in
                                            // exchange for seat 1's first card; swapKey 48 does
                                            // the same with seat 2.
                                            byte picked = (Byte) playerHand.elementAt(cursorX / 22 + cursorY / 37 * 10);
                                            byte taken = (Byte) npcHandA.elementAt(0);
                                            playerHand.removeElementAt(cursorX / 22 + cursorY / 37 * 10);
                                            npcHandA.removeElementAt(0);
                                            playerHand.addElement(new Byte(taken));
                                            npcHandA.addElement(new Byte(picked));
                                            setVectorBytes(playerHand, sortForRules(toByteArray(playerHand)));
                                            setVectorBytes(npcHandA, sortDescending(toByteArray(npcHandA)));
                                            // After resorting, indexOf finds the received card by
                                            // value and raises it by 10 pixels.
                                            cardOffsets[playerHand.indexOf(new Byte(taken))] = -10;
                                            // This is the inverse of the index formula: index 13
                                            // gives cursorX 66 and cursorY 37, which puts the
                                            // cursor on the card just received.
                                            cursorX = playerHand.indexOf(new Byte(taken)) % 10 * 22;
                                            cursorY = playerHand.indexOf(new Byte(taken)) / 10 * 37;
                                            markerState = 6;
                                            swapKey = 48;
                                            // This break leaves only the inner switch. Without it,
                                            // the swapKey 48 branch would run right after swapKey
                                            // was set to 48 and swap a second card.
                                            break;
                                        }
                                        if (swapKey == 48) {
                                            byte picked = (Byte) playerHand.elementAt(cursorX / 22 + cursorY / 37 * 10);
                                            byte taken = (Byte) npcHandB.elementAt(0);
                                            playerHand.removeElementAt(cursorX / 22 + cursorY / 37 * 10);
                                            npcHandB.removeElementAt(0);
                                            playerHand.addElement(new Byte(taken));
                                            npcHandB.addElement(new Byte(picked));
                                            setVectorBytes(playerHand, sortForRules(toByteArray(playerHand)));
                                            setVectorBytes(npcHandB, sortDescending(toByteArray(npcHandB)));
                                            cardOffsets[playerHand.indexOf(new Byte(taken))] = -10;
                                            cursorX = playerHand.indexOf(new Byte(taken)) % 10 * 22;
                                            cursorY = playerHand.indexOf(new Byte(taken)) / 10 * 37;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                gameState = 4;
                                playPhase = 0;
                                computeVerdict();
                                swapAction = 0;
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                // 发牌
                case 10:
                    brightness = 8;
                    if (TickTimer.passed(2)) {
                        switch (cursor) {
                            case 0:
                                // The player gets cards in raw slice order, while seats 1 and 2
                                // take theirs from a descending sort. All hands are sorted when
                                // dealing ends.
                                playerHand.addElement(new Byte(sliceHand(deckBytes, 0)[dealIndex]));
                                for (int i = 0; i < playerHand.size(); i++) {}
                                cursor = 1;
                                break;
                            case 1:
                                npcHandA.addElement(new Byte(sortDescending(sliceHand(deckBytes, 1))[dealIndex]));
                                cursor = 2;
                                break;
                            case 2:
                                cursor = 0;
                                npcHandB.addElement(new Byte(sortDescending(sliceHand(deckBytes, 2))[dealIndex]));
                                // Each round deals one card to every seat, and dealIndex counts
                                // completed rounds.
                                dealIndex++;
                                if (dealIndex > 16) {
                                    setVectorBytes(playerHand, sortForRules(sliceHand(deckBytes, 0)));
                                    setVectorBytes(npcHandA, sortDescending(sliceHand(deckBytes, 1)));
                                    setVectorBytes(npcHandB, sortDescending(sliceHand(deckBytes, 2)));
                                    setVectorBytes(holeCards, bottomCards(deckBytes));
                                    for (int i = 0; i < playerHand.size(); i++) {}
                                    updateStates(cardA, cardB);
                                    gameState = 1; // / 跳转下一状态
                                    dealIndex = 0;
                                    cursor = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The player is dealt first in each round, so the player's 17th card arrives
                    // before the other two get theirs, and this block ends the deal. All three
                    // hands and the hole cards are rebuilt from the deck slices in sorted order.
                    if (playerHand.size() < 17 && npcHandA.size() < 17 && npcHandB.size() < 17) {
                        break;
                    }
                    setVectorBytes(playerHand, sortForRules(sliceHand(deckBytes, 0)));
                    setVectorBytes(npcHandA, sortDescending(sliceHand(deckBytes, 1)));
                    setVectorBytes(npcHandB, sortDescending(sliceHand(deckBytes, 2)));
                    setVectorBytes(holeCards, bottomCards(deckBytes));
                    updateStates(cardA, cardB);
                    gameState = 1;
                    cursor = 0;
                    dealIndex = 0;
                    break;
                case 12:
                    if (npcDialog != null) {
                        npcDialog = null;
                    }
                    break;

                // 屏幕抖动
                case 13:
                    // Ten-tick shake: jitterX steps through 0, -4, 4 and repeats. gameState is not
                    // changed here, so the shake restarts for as long as state 13 holds.
                    if (shakeCounter < 10) {
                        jitterX -= 4;
                        if (jitterX < -4) {
                            jitterX = 4;
                        }
                        shakeCounter++;
                        break;
                    }
                    jitterX = 0;
                    shakeCounter = 0;
                    break;

                // / 赢
                case 14:
                    glowType = 4;
                    brightness = 9;
                    if (effectA == null) {
                        effectA = new Effect("/Magic/win.sprite", "/Magic/win.png");
                        resultPos = 360;
                        CardSoundManager.playMusic("win");
                    }
                    if (effectA != null) {
                        // The win banner slides left 10 per tick from 360 and stops at 120 after
                        // 24 ticks; while it moves, resultFrame cycles 0 to 3.
                        if (resultPos > 128) {
                            resultPos -= 10;
                            resultFrame++;
                            if (resultFrame / 2 > 1) {
                                resultFrame = 0;
                            }
                        }
                        if (resultPos <= 128) {
                            resultFrame++;
                            // After the banner arrives, resultFrame counts on and wraps from 30
                            // back to 6, looping over 6 to 29.
                            if (resultFrame / 2 > 14) {
                                resultFrame = 6;
                            }
                        }
                    }
                    break;

                // / 输
                case 15:
                    glowType = 3;
                    brightness = 9;
                    if (effectA == null) {
                        effectA = new Effect("/Magic/lost.sprite", "/Magic/lost.png");
                        resultPos = -40;
                        CardSoundManager.playMusic("lost");
                    }
                    if (effectA != null) {
                        // The loss banner moves 20 per tick from -40 and stops at 180 after 11
                        // ticks; resultFrame then loops over 10 to 20.
                        if (resultPos < 170) {
                            resultPos += 20;
                        }
                        if (resultPos >= 170) {
                            resultFrame++;
                            if (resultFrame > 20) {
                                resultFrame = 10;
                            }
                        }
                    }
                    break;
                case 16:
                    // Created once and kept for as long as this state lasts; states 17 and 23 do
                    // the same with their objects.
                    if (audioPlayer == null) {
                        audioPlayer = new Glow(gameMode, difficulty);
                    }
                    break;
                case 17:
                    if (cardMenu == null) {
                        cardMenu = new CardMenu(0);
                    }
                    if (cardMenu != null) {
                        cardMenu.updateScroll();
                    }
                    break;
                case 21:
                    animTimer += 2;
                    // Same 19-tick timer as the swap. The menu is then dropped and dealing starts
                    // in state 10.
                    if (animTimer > 37) {
                        animTimer = 37;
                        animTimer = 0;
                        if (cardMenu != null) {
                            cardMenu = null;
                        }
                        gameState = 10;
                    }
                    break;
                case 22:
                    break;
                case 23:
                    if (npcDialog != null) {
                        npcDialog = null;
                    }
                    if (animPlayer == null) {
                        animPlayer = new IntegralBoard(1, cardA, cardB);
                    }
                    break;
                case 25:
                    // With the player to act (playPhase 0), play resumes at once; otherwise it
                    // resumes after TickTimer.passed(25).
                    if (playPhase == 0) {
                        gameState = 4;
                    } else if (TickTimer.passed(25)) {
                        gameState = 4;
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Logs and ends the frame; changes made earlier in this tick stay in place.
            GameUtil.addMessage(new StringBuffer("游戏控制is error").append(e.toString()).toString());
            e.printStackTrace();
        }
    }
}
