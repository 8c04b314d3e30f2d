/*
 * Runs the whole game on one full-screen canvas: the constructor seeds the save records on first
 * use and starts a thread whose loop reads the latest held and pressed key, advances the current
 * screen's logic, then repaints and paces each pass to at least 50 ms. The int screenId picks
 * which scene object receives input, logic and drawing, and the scene objects live in fields that
 * are mostly nulled when their screen is left. A screen change follows a fixed order: goNext asks
 * to leave, closeWipe grows black squares until the screen is covered, and the next screenId is
 * set, often with loadingTimer and pendingScene. In that case paint shows a loading text for that
 * many frames and then builds the pending scene. busy then makes openWipe shrink the squares
 * again, and most confirm or leave actions are refused until it clears. Progress lives in three
 * int-array records: 1 is the current game, 2 the cleared flags, and 3 the defaults that a new
 * game copies over record 1.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView extends Canvas implements Runnable {

	/**
	 * On first run, when the store has no records, this seeds three records. Records 1 and 3 get
	 * the unlocked flags, points and chapter; record 2 gets the cleared flags and fairyUnlockPending. Starting
	 * a new game later reloads record 3 and copies it over record 1.
	 */
	public GameView() {
		// Full-screen mode gives paint the whole canvas, and every frame paint clears and lays out
		// a fixed 240 by 320 area.
		setFullScreenMode(true);
		screenId = 1;
		screenId = 0;
		playerData = new GameProgress();
		saveStore = new SaveManager("save", true);
		if (saveStore.store.recordCount == 0) {
			// Chapter still holds its initial 1 here, so a freshly seeded record 1 reads as no
			// progress in hasProgress.
			int[] progressRecord = new int[playerData.getUnlocked().length + 2];
			System.arraycopy(playerData.getUnlocked(), 0, progressRecord, 0,
					playerData.getUnlocked().length); // 将关卡UNLOCKED数据存入整形数组
			progressRecord[playerData.getUnlocked().length] = playerData.getPoints(); // 存入点数
			progressRecord[playerData.getUnlocked().length + 1] = chapter; // 存入章节
			saveStore.syncRecord(progressRecord, "save", 1, true);
			int clearedRecord[] = new int[(playerData.getCleared().length + 1)];
			System.arraycopy(playerData.getCleared(), 0, clearedRecord, 0,
					playerData.getCleared().length);
			clearedRecord[playerData.getCleared().length] = playerData.getFairyUnlockPending();
			saveStore.syncRecord(clearedRecord, "save", 2, true);
			saveStore.syncRecord(progressRecord, "save", 3, true);
		}
		// If an image fails to load, the stack trace is printed and construction goes on with that
		// field left null; drawing it later on screens 15 or 22 would then throw inside paint's
		// catch-all.
		try {
			panelHeaderImage = Image.createImage("/PlayingCard/18.png");
			panelTitleImage = Image.createImage("/PlayingCard/19.png");
			Image.createImage("/Shopping/3.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		(new Thread(this)).start();
	}

	/**
	 * run requests this once per frame through repaint and serviceRepaints. It clears the screen
	 * and draws the current screenId's scene, with a null check on each scene because scenes may
	 * only exist after a loading pass. It then lays the wipe squares on top, and after that either
	 * shows the loading text or builds the scene named by pendingScene. Queued messages are drawn
	 * last. Any Throwable becomes an on-screen message, so one failing frame does not stop later
	 * ones.
	 */
	protected final void paint(Graphics g) {
		try {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setFont(GameResources.smallFont);

			// A screenId with no case here leaves only the black background, with the wipe and
			// messages drawn over it.
			switch (screenId) {
			case 0: // 游戏欢迎介绍画面
				if (introScene != null) {
					introScene.paint(g);
				}
				break;

			case 1: // 游戏选择画面
				if (mainMenu != null) {
					mainMenu.paint(g);
					GameResources.drawBottomBar(g, 5, 3);
				}
				break;

			case 2: // NPC对话画面
				if (storyMap != null) {
					storyMap.paint(g);
				}
				break;

			case 3: // 挑战画面
				if (challengeScreen != null) {
					challengeScreen.paint(g, playerData);
				}
				break;
			case 4: // 游戏设置
				if (mainMenu != null) {
					mainMenu.paint(g);
				}
				// The settings panel is drawn over the main menu behind a shade, which is why
				// entering screen 4 keeps mainMenu alive.
				if (settingsPanel != null) {
					GameResources.drawBottomBar(g, 5, 9);
					GameResources.drawShadeOverlay(g);
					settingsPanel.paint(g);
				}
				break;
			case 5: // 规则介绍
				// Help screens 5 and 6 show the menu, or a battle if one exists, under a shade and
				// then the help text. The bottom bar buttons change when getVisibleLines() returns
				// 1.
				if (helpDialog != null) {
					if (mainMenu != null) {
						mainMenu.paint(g);
					}
					if (battleView != null) {
						battleView.paintScene(g, playerData);
					}
					GameResources.drawShadeOverlay(g);
					helpDialog.paint(g);
					if (helpDialog.getVisibleLines() == 1) {
						GameResources.drawBottomBar(g, 9, 7);
					} else { // 底部条按钮
						GameResources.drawBottomBar(g, 10, 7);
					}
				}
				break;
			case 6: // 人物介绍
				if (helpDialog != null) {
					if (mainMenu != null) {
						mainMenu.paint(g);
					}
					if (battleView != null) {
						battleView.paintScene(g, playerData);
					}
					GameResources.drawShadeOverlay(g);
					helpDialog.paint(g);
					if (helpDialog.getVisibleLines() == 1) {
						GameResources.drawBottomBar(g, 9, 7);
					} else {
						GameResources.drawBottomBar(g, 10, 7);
					}
				}
				break;
			case 8: // 对战界面
				// Paint also opens the wipe on the battle screen, on top of the call at the start
				// of run's logic step, so here the wipe opens two steps per frame.
				if (busy && openWipe()) {
					busy = false;
				}
				if (battleView != null) {
					battleView.paintScene(g, playerData);
				}
				break;
			case 12: // 开场动画回合发球发牌画面
			case 27:
				if (storyDialog != null) {
					storyDialog.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 13: // 开场动画掷钱币画面
				if (storyTextScene != null) {
					storyTextScene.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 14: // 游戏选择画面
				g.setColor(0);
				if (mainMenu != null) {
					mainMenu.paint(g);
					GameResources.drawBottomBar(g, 5, 7);
				}
				break;
			case 15: // 跳到第一关
				if (mainMenu != null) {
					mainMenu.paint(g);
				}
				GameResources.drawShadeOverlay(g);
				GameResources.drawScorePanel(g, 5, 7);
				g.drawImage(panelHeaderImage, 38, 44, 0);
				g.drawImage(panelTitleImage, 85, 66, 0);
				g.setColor(0);
				// The text is centred in a 164 px box starting at x 38, using the widest wrapped
				// line. Precedence makes this 38 + ((164 - w) >> 1), so a 100 px line starts at x
				// 70. wrapText fills messageLines just before screen 15 is entered; an empty
				// vector would make elementAt throw.
				int promptTextX = 38 + (164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources
						.indexOfWidestLabel(messageLines)).toString()) >> 1);
				for (int i = 0; i < messageLines.size(); i++) {
					g.drawString(messageLines.elementAt(i).toString(), promptTextX, 100
							+ i * GameResources.smallFont.getHeight(), 0);
				}
				break;
			case 16: // 地图选择画面
				if (endingScene != null) {
					endingScene.paint(g);
				}
				GameResources.drawBottomBar(g, 9, 3);
				break;
			case 17: // 开场动画回合里第一回合输了按确定
				if (storyDialog != null) {
					storyDialog.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 18: // 换牌
				if (storyTextScene != null) {
					storyTextScene.paint(g);
					GameResources.drawBottomBar(g, 4, 3);
				}
				break;
			case 22: // 进入后的第一个画面画面
				if (challengeScreen != null) {
					challengeScreen.paint(g, playerData);
				}

				GameResources.drawShadeOverlay(g);
				GameResources.drawScorePanel(g, 5, 9);
				g.drawImage(panelHeaderImage, 38, 44, 0);
				g.drawImage(panelTitleImage, 85, 66, 0);
				g.setColor(0);
				int hintTextX;
				// Vertical placement depends on the line count. More than two lines start 5 px
				// below y 95. Two lines reuse the horizontal margin hintTextX - 38 as the offset.
				// One line is centred in an 80 px band: with a 16 px font that is (80 - 16) >> 1 =
				// 32.
				if (messageLines.size() > 1) {
					hintTextX = 38 + (164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources
							.indexOfWidestLabel(messageLines)).toString()) >> 1);
					if (messageLines.size() > 2) {
						messageOffsetY = 5;
					} else {
						messageOffsetY = hintTextX - 38;
					}
				} else {
					hintTextX = 38 + (164 - GameResources.smallFont.stringWidth(messageLines.elementAt(0).toString()) >> 1);
					messageOffsetY = 80 - GameResources.smallFont.getHeight() >> 1;
				}
				for (int i = 0; i < messageLines.size(); i++) {
					g.drawString(messageLines.elementAt(i).toString(), hintTextX, 95 + messageOffsetY
							+ i * GameResources.smallFont.getHeight(), 0);
				}
				break;
			case 25: // 游戏完
				if (storyDialog != null) {
					storyDialog.paint(g);
				}
				GameResources.drawBottomBar(g, 4, 8);
				break;
			case 26: // 声音开关画面
				if (soundMenu != null) {
					soundMenu.paint(g);
				}
				break;
			}
			g.setColor(0);

			// transition counts frames after loading. The loading branch below pins it at 1, then
			// each later paint raises it by one until 5. run only accepts pressed keys at 0 or 5,
			// so input stays blocked for a few frames after a new scene appears.
			if (transition != 0 && transition < 5) {
				transition++;
			}
			// This is the wipe overlay: 80 black squares in 8 columns by 10 rows at a 32 px pitch,
			// each centred on its cell. With tileWidth 20 and tileOffsetX 10 the first square spans x
			// 6 to 26. At 32 the squares meet and cover the whole 240x320 screen.
			for (int i = 0; i < 80; i++) {
				g.fillRect(
						16 - tileOffsetX + 32 * (i % 8),
						16 - tileOffsetY + 32 * (i / 8),
						tileWidth, tileHeight);
			}
			// While loadingTimer is positive, the whole screen is painted black with the loading
			// text near the bottom, hiding the scene and the wipe. Each paint uses up one frame,
			// so a value of 10 shows the text for ten frames.
			if (loadingTimer > 0) {

				transition = 1;
				loadingTimer--;
				g.setColor(0x00000000);
				g.fillRect(0, 0, 240, 320);
				g.setColor(0xFFFFFFFF);
				g.drawString("读取中，请等待......", 240 - GameResources.smallFont.stringWidth("读取中，请等待......") >> 1, 300
						- GameResources.smallFont.getHeight(), 0);
			} else if (loadingTimer == 0) {
				// When the countdown reaches 0, the scene that pendingScene requests is built
				// here, inside paint. Each case creates its object only while the field is null,
				// so an existing scene is reused; for example, screen 22's challengeScreen
				// survives the pendingScene 11 request.
				switch (pendingScene) {
				case 1: // NPC
					if (storyDialog == null) {
						storyDialog = new NpcDialog2(GameResources.openingDialogue, GameResources.openingSpeakers,
								GameResources.openingExpressions, playerData);
					}
					break;
				case 2: // 对话
					if (storyDialog == null) {
						// Only levels 2 to 7 have an intro dialogue here; any other level leaves
						// storyDialog null.
						switch (level) {
						case 2:
							storyDialog = new NpcDialog2(GameResources.artistIntroDialogue, GameResources.artistIntroSpeakers,
									GameResources.artistIntroExpressions, playerData);
							break;
						case 3:
							storyDialog = new NpcDialog2(GameResources.lawyerIntroDialogue, GameResources.lawyerIntroSpeakers,
									GameResources.lawyerIntroExpressions, playerData);
							break;
						case 4:
							storyDialog = new NpcDialog2(GameResources.singerIntroDialogue, GameResources.singerIntroSpeakers,
									GameResources.singerIntroExpressions, playerData);
							break;
						case 5:
							storyDialog = new NpcDialog2(GameResources.smugglerIntroDialogue, GameResources.smugglerIntroSpeakers,
									GameResources.smugglerIntroExpressions, playerData);
							break;
						case 6:
							storyDialog = new NpcDialog2(GameResources.conmanIntroDialogue, GameResources.conmanIntroSpeakers,
									GameResources.conmanIntroExpressions, playerData);
							break;
						case 7:
							storyDialog = new NpcDialog2(GameResources.fairyIntroDialogue, GameResources.fairyIntroSpeakers,
									GameResources.fairyIntroExpressions, playerData);
							break;
						}
					}
					break;
				case 3: // 告别仙子
					if (storyDialog == null) {
						storyDialog = new NpcDialog2(GameResources.fairyFarewellDialogue, GameResources.fairyFarewellSpeakers,
								GameResources.openingExpressions, playerData);
					}
					break;
				case 4: // NPC对话
					if (storyDialog == null) {
						switch (level) {
						case 1:
							storyDialog = new NpcDialog2(GameResources.girlDefeatDialogue, GameResources.girlDefeatSpeakers,
									GameResources.openingExpressions, playerData);
							break;
						case 2:
							storyDialog = new NpcDialog2(GameResources.artistDefeatDialogue, GameResources.artistDefeatSpeakers,
									GameResources.artistDefeatExpressions, playerData);
							break;
						case 3:
							storyDialog = new NpcDialog2(GameResources.lawyerDefeatDialogue, GameResources.lawyerDefeatSpeakers,
									GameResources.lawyerDefeatExpressions, playerData);
							break;
						case 4:
							storyDialog = new NpcDialog2(GameResources.singerDefeatDialogue, GameResources.singerDefeatSpeakers,
									GameResources.singerDefeatExpressions, playerData);
							break;
						case 5:
							storyDialog = new NpcDialog2(GameResources.smugglerDefeatDialogue, GameResources.smugglerDefeatSpeakers,
									GameResources.smugglerDefeatExpressions, playerData);
							break;
						case 6:
							storyDialog = new NpcDialog2(GameResources.conmanDefeatDialogue, GameResources.conmanDefeatSpeakers,
									GameResources.conmanDefeatExpressions, playerData);
							break;
						}
						// Because of the null check above, this runs once per dialog. Chapter and
						// level advance together, the new chapter is unlocked and record 1 is
						// saved. When level goes from 3 to 4, partnerNpcId becomes 3.
						chapter++; // 章节数++
						level++;
						partnerNpcId = level - 1;
						playerData.markUnlocked(chapter, 1);
						storeSave(1);
					}
					break;
				case 5: // 战胜
					if (storyDialog == null) {
						storyDialog = new NpcDialog2(GameResources.goldWinDialogue, GameResources.goldWinSpeakers,
								GameResources.goldWinExpressions, playerData);
					}
					break;
				case 6: // 战斗游戏体
					if (battleView == null) {
						// Mode 3 is the challenge battle. Its player id, level and opponent are
						// the values run copied out of challengeScreen before releasing it.
						battleView = new CardBattleView(3, playerNpcId, level, partnerNpcId);
					}
					break;
				case 7: // 第一个战斗游戏体
					if (battleView == null) {
                        // Level 1 always uses partner 5 for its first battle.
                        if(level==1){
                        	partnerNpcId=5;
                        }
						// Mode 2 is the story battle, always with player id 0 and the current
						// level, and with partnerNpcId as the map or dialogue flow last set it.
						battleView = new CardBattleView(2, 0, level, partnerNpcId);
					}
					break;
				case 8: // 对话层
					if (storyMap == null) {
						storyMap = new MapScene(chapter, playerData);
					}
					break;
				case 9: // 关卡选择
					if (endingScene == null) {
						endingScene = new ListScene();
					}
					break;
				case 10: // 游戏选择
					if (mainMenu == null) {
						mainMenu = new MainMenu();
					}
					break;
				case 11: // 画面创建主
					if (challengeScreen == null) {
						challengeScreen = new ChallengeScreen(playerData);
					}
					break;
				case 12: // 开场动画
					if (helpDialog == null) {
						helpDialog = new HelpDialog(0);
					}
					break;
				case 13: // 掷钱币
					if (helpDialog == null) {
						helpDialog = new HelpDialog(1);
					}
					break;

				}
				// Resetting the wipe to size 0 and loadingTimer to -1 makes this construction run
				// once per request. It also lets the pending busy flag clear quickly, because
				// openWipe from 0 takes one false step before returning true.
				tileWidth = 0;
				tileOffsetX = 0;
				tileHeight = 0;
				tileOffsetY = 0;
				loadingTimer = -1;
			}
			// Messages, including the error texts added by the catch blocks, are drawn last so
			// they sit above every scene and overlay.
			GameResources.drawMessages(g);
		} catch (Throwable ex) {
			GameResources.addMessage("游戏总画布is error" + ex.toString());
			ex.printStackTrace();// 打印报错信息
		}
	}

	/**
	 * Only the code is stored, in its own field; run handles it on its next pass, and a newer
	 * repeat before then replaces it.
	 */
	protected final void keyRepeated(int key) {
		repeatKey = key;
	}

	/**
	 * Only the code is stored; run handles it on its next pass, so a second press before then
	 * replaces the first.
	 */
	protected final void keyPressed(int key) {
		pressKey = key;
	}

	/**
	 * Drops the two panel images; screens 15 and 22 draw them, so showing either screen afterwards
	 * would pass null to drawImage.
	 */
	public final void releaseImages() {
		panelHeaderImage = null;
		panelTitleImage = null;
	}

	/**
	 * The game loop. Each pass handles one held-key event, then one pressed-key event, then the
	 * current screen's logic, then repaints synchronously and sleeps so that a pass takes at least
	 * 50 ms. Each of the three stages has its own catch-all, so an exception in one stage is shown
	 * as a message and the loop carries on.
	 */
	public final void run() {
		// running starts true, and the loop is all this thread does; the thread ends once the flag
		// is false.
		for (; running;) {
			long startTime = System.currentTimeMillis();
			// keyRepeated writes repeatKey and this pass reads it once; -1000 means no event.
			int key = repeatKey;
			try {
				// Held keys only move cursors or scroll, on screens 1, 14, 2, 3, 4 and 8. They
				// never confirm or leave a screen, and they skip the transition and loading gates
				// that pressed keys must pass.
				if (key != -1000) {
					switch (getGameAction(key)) {
					case Canvas.UP: // 上
						switch (screenId) {
						case 1:
						case 14:
							if (mainMenu != null)
								mainMenu.moveUp();
							break;
						case 2:
							if (storyMap != null)
								storyMap.stepBranch();
							break;
						case 3:
							if (challengeScreen != null)
								challengeScreen.moveUp(playerData);
							break;
						case 4: // 游戏设置
							if (settingsPanel != null) {
								settingsPanel.moveUp();
							}
							break;
						case 8:
							if (battleView != null) {
								battleView.scrollUp();
							}
							break;
						}
						break;

					case Canvas.LEFT:
						switch (screenId) {
						case 2:
							if (storyMap != null)
								storyMap.stepBack();
							break;
						case 3:
							if (challengeScreen != null)
								challengeScreen.moveLeft(playerData);

							break;
						case 4: // 游戏设置
							if (settingsPanel != null)
								settingsPanel.moveLeft();
							break;
						case 8:
							if (battleView != null)
								battleView.selectPrevious();
							break;
						}
						break;

					case Canvas.RIGHT:
						switch (screenId) {
						case 2:
							if (storyMap != null)
								storyMap.stepForward();
							break;
						case 3:
							if (challengeScreen != null)
								challengeScreen.moveRight(playerData);
							break;
						case 4: // 游戏设置
							if (settingsPanel != null)
								settingsPanel.moveRight(1);
							break;
						case 8:
							if (battleView != null)
								battleView.selectNext();
							break;

						}
						break; // 右

					case Canvas.DOWN:
						switch (screenId) {
						case 1:
						case 14:
							if (mainMenu != null)
								mainMenu.moveDown();
							break;
						case 2:
							if (storyMap != null)
								storyMap.stepSide();
							break;
						case 3:
							if (challengeScreen != null)
								challengeScreen.moveDown(playerData);
							break;
						case 4: // 游戏设置
							if (settingsPanel != null) {
								settingsPanel.moveDown();
							}
							break;
						case 8:
							if (this.battleView != null)
								battleView.scrollDown();
							break;
						}
						break;
					}
					// 0xfffffc18 is -1000, the no-key sentinel, so each repeat event is handled
					// once.
					repeatKey = 0xfffffc18;
				}
			} catch (Throwable ex) {
				GameResources.addMessage("连续按键中" + ex.toString());
				ex.printStackTrace();
			}
			key = pressKey;
			try {
				if (key != -1000) {
					int keyAction = getGameAction(key);

					// A pressed key is acted on only when no loading countdown is running and
					// transition is either idle (0) or done counting (5); otherwise the reset
					// below drops it.
					if (transition == 0 || transition == 5) {
						if (loadingTimer == -1) {
							// The first dispatch goes by game action, so arrows and FIRE work with
							// whatever keys the device maps to them.
							switch (keyAction) {
							case Canvas.UP: {// 上
								switch (screenId) {
								case 1:
								case 14:
									if (mainMenu != null)
										mainMenu.moveUp();
									break;
								case 2:
									if (storyMap != null)
										storyMap.stepBranch();
									break;
								case 3:
									if (challengeScreen != null)
										challengeScreen.moveUp(playerData);
									break;
								case 4:
									if (settingsPanel != null) {
										settingsPanel.moveUp();
									}
									break;

								case 5:
								case 6:
									if (helpDialog != null) {
										helpDialog.scrollUp();
									}
									break;
								case 8:
									if (battleView != null)
										battleView.scrollUp();
									break;
								case 26:
									if (this.soundMenu != null)
										soundMenu.moveUp();
									break;
								}
								break;
							}
							case Canvas.LEFT: { // 左
								switch (screenId) {
								case 2:
									if (storyMap != null)
										storyMap.stepBack();
									break;
								case 3:
									if (challengeScreen != null)
										challengeScreen.moveLeft(playerData);
									break;
								case 4:
									if (settingsPanel != null) {
										settingsPanel.moveLeft();
									}
									break;
								case 8:
									if (battleView != null)
										battleView.selectPrevious();
									break;

								}
								break;
							}
							case Canvas.RIGHT: { // 右
								switch (screenId) {
								case 2:
									if (storyMap != null)
										storyMap.stepForward();
									break;
								case 3:
									if (challengeScreen != null)
										challengeScreen.moveRight(playerData);
									break;
								case 4:
									if (settingsPanel != null) {
										settingsPanel.moveRight(1);
									}
									break;
								case 8:
									if (battleView != null)
										battleView.selectNext();
									break;

								}
								break;
							}
							case Canvas.DOWN: {// 下
								switch (screenId) {
								case 1:
								case 14:
									if (mainMenu != null)
										mainMenu.moveDown();
									break;
								case 2:
									if (storyMap != null)
										storyMap.stepSide();
									break;
								case 3:
									if (challengeScreen != null)
										challengeScreen.moveDown(playerData);
									break;
								case 4:
									if (settingsPanel != null) {
										settingsPanel.moveDown();
									}
									break;

								case 5:
								case 6:
									if (helpDialog != null) {
										helpDialog.scrollDown();
									}
									break;

								case 8:
									if (battleView != null)
										battleView.scrollDown();
									break;
								case 26:
									if (this.soundMenu != null)
										soundMenu.moveDown();
									break;
								}
								break;
							}
							case Canvas.FIRE: // 中
								switch (screenId) {
								case 1:
									if (mainMenu != null) {
										// The cursor picks the action. 0 opens the continue or
										// new-game choice on screen 14. 1, 3 and 4 set goNext so
										// the logic step can close the wipe and open the challenge
										// screen or a help screen. 2 opens settings at once, and 5
										// exits.
										switch (mainMenu.getCursorIndex()) {
										case 0:
											// Loading record 1 sets chapter, so hasProgress can
											// preselect option 1 whenever a saved chapter other
											// than 1 exists.
											mainMenu.setState(1);
											loadSave(1);
											if (hasProgress()) {
												mainMenu.setSel(1);
											} else {
												mainMenu.setSel(0);
											}
											screenId = 14;
											break;
										case 1:
											if (!busy && !goNext) {
												goNext = true;
											}
											break;
										case 2:
											screenId = 4;
											if (settingsPanel == null) {
												settingsPanel = new BattleScene();
											}
											break;

										case 3:
											if (!busy && !goNext) {
												goNext = true;
											}
											break;
										case 4:
											if (!busy && !goNext) {
												goNext = true;
											}
											break;

										case 5:
											GameMidlet.exitApp();
											break;
										}
									}
									break;

								case 2:
									if (storyMap != null) {
										storyMap.finishLevel();
									}
									break;
								case 3:
									if (challengeScreen != null && !busy && !goNext) {
										challengeScreen.confirm(playerData);
									}
									break;
								case 4: // 游戏设置
									if (settingsPanel != null) {
										settingsPanel.release();
										settingsPanel = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									break;
								case 5:
								case 6:
									if (helpDialog != null) {
										helpDialog.scrollDown();
									}
									break;
								case 8:
									if (battleView != null) {
										battleView.updateState(playerData, scoreBuffer);
									}
									break;
								case 12: // 按下对话框
								case 27:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 13:
									if (!busy && !goNext) {
										if (storyTextScene != null) {
											storyTextScene.nextPage();
										}
									}
									break;
								case 14:
									// On screen 14, option 1 resumes and option 0 starts over.
									// Both reload record 1 first, so savedProgress and the restart
									// prompt reflect the saved chapter. Starting over while
									// progress exists asks for confirmation on screen 15 instead
									// of leaving at once.
									if (mainMenu.getSel() == 1) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												savedProgress = 1;
											} else {
												savedProgress = 0;
											}
											goNext = true;
										}
									}
									if (mainMenu.getSel() == 0) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												savedProgress = 1;
												screenId = 15;
												GameResources.wrapText(
														GameResources.restartConfirmPrompt, 
														messageLines, 158,
														GameResources.smallFont);
											} else {
												savedProgress = 0;
												goNext = true;
											}
										}
									}
									break;
								case 15: // 回合跳转
									if (!goNext) {
										goNext = true;
									}
									break;
								case 16: // 关卡选择
									if (endingScene != null) {
										goNext = true;
									}
									if (!busy && !goNext) {
										if (storyTextScene != null) {
											storyTextScene.nextPage();
										}
									}
									break;
								case 17:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 18:// 回合换牌按发送
									if (storyTextScene != null) {
										storyTextScene.nextPage();
									}
									break;
								// 第一个出现的名媛剧院的界面，点确定进入挑战界面，取消，进入游戏选择界面
								case 22:
									// The challenge screen is requested through a loading pass,
									// but pendingScene 11 only builds a ChallengeScreen when none
									// exists, so the one already drawn under this message is kept.
									screenId = 3;
									loadingTimer = 11;
									pendingScene = 11;
									break;
								case 25:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 26: // 声音开关画面
									if (this.soundMenu != null) {
										// Offset 0 stores 33 in settings[0] and any other offset
										// stores 0. The sound menu is then released, and the main
										// menu is built after a 10-frame loading pass.
										if (soundMenu.getOffset() == 0) {
											GameResources.settings[0] = 33;
										} else {
											GameResources.settings[0] = 0;
										}
										soundMenu.release();
										soundMenu = null;
									}
									screenId = 1;

									loadingTimer = 10;
									pendingScene = 10;
									break;
								}
								break;
							}
							// The same press is dispatched a second time by raw key code. -7 and
							// -6 are treated as the right and left soft keys, and 0 and # have
							// battle actions. A key that matches a case in both switches runs
							// both.
							switch (key) {
							case -7: // 右软
								switch (screenId) {
								case 1: // 游戏选择画面
									if (!busy && !goNext) {
										GameMidlet.exitApp();
									}
									break;
								case 2:
									if (storyMap != null) { // 取消按下对话框权
										storyMap.leaveRequested = true;
									}
									break;
								case 3: // 游戏选择键退
									if (challengeScreen != null && !busy && !goNext) {
										if (challengeScreen.handleBack()) {
											goNext = true;
										}
									}
									break;
								case 4: // 游戏设置
									if (settingsPanel != null) {
										// cancel runs before release only on the right soft key;
										// FIRE and the left soft key leave settings with release
										// alone.
										settingsPanel.cancel();
										settingsPanel.release();
										settingsPanel = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									break;
								case 5:
								case 6: // 退出键
									if (!busy) {
										goNext = true;
									}
									break;
								case 8:
									if (battleView != null) {
										battleView.handleBack(playerData);
									}
									break;
								case 12: // 开场动画
								case 27:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											goNext = true;
										}
									}
									break;
								case 13: // 掷钱币界面
									if (!busy && !goNext) {
										if (storyTextScene != null) {
											exitRequested = true;
										}
									}
									break;
								case 14: // 游戏选择画面
									if (mainMenu != null) {
										mainMenu.setState(0);
										screenId = 1;
										loadingTimer = 10;
										pendingScene = 10;
									}
									break;
								case 15: // 回合跳转窗口
									screenId = 14;
									break;
								case 16: // 关卡选择购按
									if (endingScene != null) {
										goNext = true;
									}
									break;
								case 17:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											goNext = true;
										}
									}
									break;
								case 18: // 回合换牌按退出
									if (!busy && !goNext) {
										if (storyTextScene != null) {
											exitRequested = true;
										}
									}
									break;
								case 25:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											goNext = true;
										}
									}
									break;
								}
								break; // 右softkey
							case -6: // 左softkey
								switch (screenId) {
								case 1: // 游戏选择
									if (mainMenu != null) {
										switch (mainMenu.getCursorIndex()) {
										case 0:
											mainMenu.setState(1);
											loadSave(1);
											if (hasProgress()) {
												mainMenu.setSel(1);
											} else {
												mainMenu.setSel(0);
											}
											screenId = 14;
											break;
										case 1:
											if (!busy && !goNext) {
												goNext = true;
											}
											break;
										case 2:
											screenId = 4;
											if (settingsPanel == null) {
												settingsPanel = new BattleScene();
											}
											break;

										case 3:
											if (!busy) {
												goNext = true;
											}
											break;
										case 4:
											if (!busy) {
												goNext = true;
											}
											break;
										case 5:
											GameMidlet.exitApp();
											break;
										}
									}
									break;
								case 2: // 与NPC对话
									if (storyMap != null) {
										storyMap.finishLevel();
									}
									break;
								case 3: // 挑战
									if (challengeScreen != null && !busy && !goNext) {
										challengeScreen.confirm(playerData);
									}
									break;
								case 4: // 返回
									if (settingsPanel != null) {
										settingsPanel.release();
										settingsPanel = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									break;

								case 5:
								case 6:
									if (helpDialog != null) {
										helpDialog.scrollDown();
									}
									break;
								case 8:
									if (battleView != null) {
										battleView.commitState(playerData, scoreBuffer);
									}
									break;
								case 12: // 左softkey开场动画
								case 27:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 13: // 掷钱币界面确定
									if (!busy && !goNext) {
										if (storyTextScene != null) {
											storyTextScene.nextPage();
										}
									}
									break;
								case 14:
									if (mainMenu.getSel() == 1) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												savedProgress = 1;
											} else {
												savedProgress = 0;
											}
											goNext = true;
										}
									}
									if (mainMenu.getSel() == 0) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												savedProgress = 1;
												screenId = 15;
												GameResources.wrapText(
														GameResources.restartConfirmPrompt, 
														messageLines, 158,
														GameResources.smallFont);
											} else {
												savedProgress = 0;
												goNext = true;
											}
										}

									}
									break;
								case 15: // 确定
									if (!goNext) {
										goNext = true;
									}
									break;
								case 17: // 左软按开场动画回合里第一回合输了
											// 确定
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 18:// 回合换牌按发送
									if (storyTextScene != null) {
										storyTextScene.nextPage();
									}
									break;
								// 第一个出现的名媛剧院的界面，点确定进入挑战界面，取消，进入游戏选择界面
								case 22:
									screenId = 3;
									loadingTimer = 11;
									pendingScene = 11;
									break;
								case 25:
									if (!busy && !goNext) {
										if (storyDialog != null) {
											if (storyDialog.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 26: // 声音开关画面
									if (this.soundMenu != null) {

										if (soundMenu.getOffset() == 0) {
											GameResources.settings[0] = 33;
										} else {
											GameResources.settings[0] = 0;
										}
										soundMenu.release();
										soundMenu = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;

									break;
								}
								break; // 左softkey

							case Canvas.KEY_NUM0:
								switch (screenId) {
								case 8:
									if (this.battleView != null) {
										battleView.showHint();
									}
									break;
								}
								break;
							// # calls resetMarks whenever a battle view exists, whatever screen is
							// current; 0 asks for a hint only on screen 8.
							case Canvas.KEY_POUND: // 对话层被管理器操按下井号键
								if (this.battleView != null) {
									battleView.resetMarks();

								}
								break;
							}

						}
						// An accepted press clears transition, and paint does not raise it from 0,
						// so later presses are gated only by loadingTimer until another load sets
						// it again.
						transition = 0;
					}
					// This reset also runs when the key was ignored, so presses made during
					// loading or a transition are dropped rather than queued.
					pressKey = -1000;
				}
			} catch (Throwable ex) {
				GameResources.addMessage("总按键中" + ex.toString());
				ex.printStackTrace();
			}
			try {
				// While busy, each pass shrinks the wipe one step; busy is set whenever a new
				// screen is entered and cleared once the squares have vanished.
				if (busy && openWipe()) {
					busy = false;
				}
				switch (screenId) {

				case 0: // 游戏区域
					// The intro here and the sound menu on screen 26 are built directly rather
					// than through pendingScene, so they appear without the loading text.
					if (this.introScene == null)
						introScene = new IntroScene();
					// Once the intro reports it is done, it is released and the sound on/off menu
					// on screen 26 follows.
					if ((this.introScene != null) && introScene.advance()) {
						introScene.release();
						introScene = null;
						screenId = 26;
					}

					break;
				case 1: // 游戏准备
					if (mainMenu != null) {
						mainMenu.advance();
						// Leaving waits for closeWipe to report a fully covered screen before
						// switching, so the change happens behind the wipe.
						if (goNext) {
							if (closeWipe() && mainMenu != null) {
								switch (mainMenu.getCursorIndex()) {
								case 1: // 进入游戏
									// The challenge screen reads the cleared flags, so record 2 is
									// loaded before it is built. Only this case releases the menu;
									// cursors 3 and 4 keep it because the help screens draw it
									// beneath the dialog.
									loadSave(2);
									mainMenu.release();
									mainMenu = null;
									screenId = 3;
									loadingTimer = 11;
									pendingScene = 11;
									goNext = false;
									busy = true;
									break;
								case 3:
									screenId = 5;
									loadingTimer = 12;
									pendingScene = 12;
									goNext = false;
									busy = true;
									break;
								case 4:
									screenId = 6;
									loadingTimer = 13;
									pendingScene = 13;
									goNext = false;
									busy = true;
									break;
								}
							}
						}
					}
					break;
				case 2: // NPC对话
					if (storyMap != null) {
						storyMap.advance();
						// leaveRequested, set by the right soft key, takes priority: it closes the
						// wipe and returns to a rebuilt main menu. Otherwise a map result of 2
						// starts the chosen level, and the intro dialogue for that level is loaded
						// on screen 12.
						if (!storyMap.leaveRequested) {
							// ==2代表下一关卡
							if (storyMap.getResult() == 2) {
								if (closeWipe() && battleView == null) {
									level = storyMap.getLevel();
									chapter = level;
									// With map level 4, chapter and level become 4 and
									// partnerNpcId becomes 3, the same relation the defeat
									// dialogue keeps.
									partnerNpcId = level - 1;
									storyMap.release();
									storyMap = null;
									loadingTimer = 2;
									pendingScene = 2;
									screenId = 12; 
									busy = true;
								}
							}
						} else if (closeWipe()) { // 返回游戏画面
							storyMap.release();
							storyMap = null;
							screenId = 1;
							loadingTimer = 10;
							pendingScene = 10;
							busy = true;
						}
					}
					break;
				case 22:
				case 3: // 挑战界面
					if (challengeScreen != null) {
						// Screen 22 shares this logic, so the challenge screen keeps updating
						// underneath the unlock message.
						challengeScreen.updateState(playerData, saveStore);
						// The chosen indices are read before release, since challengeScreen is dropped
						// right after.
						if (challengeScreen.getMode() == 4) {
							if (closeWipe()) {
								loadingTimer = 6;
								pendingScene = 6;
								partnerNpcId = challengeScreen.getVisibleId();
								level = challengeScreen.getSecondPick();
								playerNpcId = challengeScreen.getFirstPick();
								busy = true;
								challengeScreen.release();
								challengeScreen = null;
								screenId = 8;
								SoundManager.stopPlayback();
							}
						} else {
							// Any other mode leaves only on goNext, which the right soft key sets
							// when handleBack returns true. The menu music then restarts and the
							// menu is rebuilt.
							if (goNext) {
								if (closeWipe()) {
									busy = true;
									challengeScreen.release();
									SoundManager.playTrack("main_menu_bg", -1,
											(byte)0);
									challengeScreen = null;
									goNext = false;
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
								}
							}
						}
					}

					break;
				case 5: // 规则介绍
					if (helpDialog != null) {
						helpDialog.tick();
						if (goNext) {
							if (closeWipe()) {
								busy = true;
								goNext = false;
								screenId = 1;
								helpDialog.release();
								helpDialog = null;
								GameResources.collectGarbage();// 触发垃圾回收
							}
						}
					}
					break;
				case 6:
					if (helpDialog != null) { // 人物介绍
						helpDialog.tick();
						if (goNext) {
							if (closeWipe()) {
								busy = true;
								goNext = false;
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								helpDialog.release();
								helpDialog = null;
								GameResources.collectGarbage();// 触发垃圾回收

							}
						}
					}
					break;
				case 8:
					if (battleView != null) {
						battleView.tick(playerData);
						// Battle states 26, 27 and 28 act as end states. 26 returns to the main
						// menu. 27 (won) and 28 (lost) branch on the mode: 2 story, 3 challenge.
						if (battleView.getScreenState() == 26) {
							if (closeWipe()) {
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								battleView.release();
								battleView = null;
								busy = true;
							}
						} else if (battleView.getScreenState() == 28) {
							switch (battleView.getGameMode()) {
							// 剧情模式
							case 2:
								if (closeWipe()) {
									screenId = 17;
									loadingTimer = 3;
									pendingScene = 3;
									battleView.release();
									battleView = null;
									busy = true;
								}
								break;
							// 挑战模式
							case 3:
								if (closeWipe()) {
									// A lost challenge refills energy to 400 before returning to
									// the menu; a won challenge does the same further down.
									playerData.resetEnergy(400); // 恢复体力值
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									battleView.release();
									battleView = null;
									busy = true;
								}
								break;
							}
						} else if (battleView.getScreenState() == 27) {
							switch (battleView.getGameMode()) {
							case 2: // 剧情模式
								if (closeWipe()) {

									// Chapter 7 leads to the ending screen. Record 2 is reloaded
									// first, so the write below stores the saved cleared flags
									// with only fairyUnlockPending set to 1.
									if (chapter == 7) {
										screenId = 25;
										loadingTimer = 5;
										pendingScene = 5;
										loadSave(2);
										playerData.setFairyUnlockPending(1);
										storeSave(2);
									} else {
										// A story win below chapter 7 goes to screen 27. Its
										// pendingScene 4 dialogue advances chapter and level and
										// saves record 1, and after it the map opens.
										screenId = 27;
										loadingTimer = 4;
										pendingScene = 4;
									}
									battleView.release();
									battleView = null;
									busy = true;
									goNext = false;
								}
								break;
							case 3: { // 挑战模式
									if (closeWipe()) {
										screenId = 3;
										loadingTimer = 11;
										pendingScene = 11;
										// Only opponent ids 1 to 6 unlock anything. With opponent
										// 3, slot 4 is marked cleared, unlockHints[2] is shown on
										// screen 22 and record 2 is saved. If the slot is already
										// cleared, the screen stays 3.
										if (battleView.getLevel() > 0
												&& battleView.getLevel() < 7) {
											if (playerData
													.isCleared(battleView
															.getLevel() + 1) == 0) {
												if (battleView.getLevel() != 7) {
													playerData
															.markCleared(
																	battleView
																			.getLevel() + 1,
																	1);
													screenId = 22;
													GameResources
															.wrapText(
																	GameResources.unlockHints[battleView
																			.getLevel() - 1], 
																	messageLines,
																	158,
																	GameResources.smallFont);
													storeSave(2);
												}
											}
										}
										playerData.resetEnergy(400); // 恢复体力值
										battleView.release();
										battleView = null;
										busy = true;
										goNext = false;
									}
								}
								break;
							}
						}
					}
					break;
				case 12: // 开场动画
					// When the dialogue ends, through advance returning true or the right soft
					// key, the story battle for the current level is loaded via pendingScene 7.
					if (goNext) {
						if (closeWipe()) {
							if (storyDialog != null) {
								storyDialog.release();
								storyDialog = null;
							}
							screenId = 8;
							loadingTimer = 7;
							pendingScene = 7;
							busy = true;
							goNext = false;
						}
					}
					break;
				case 13: // 掷钱币界
					if (storyTextScene == null) {
						// The coin screen uses CardScene(0). update receives exitRequested from
						// the right soft key and returns true when the scene is over; the opening
						// dialogue is then loaded on screen 12.
						storyTextScene = new CardScene(0);
					}

					if (storyTextScene != null && storyTextScene.update(exitRequested)) {
						storyTextScene = null;
						exitRequested = false;
						screenId = 12; 
						loadingTimer = 1;
						pendingScene = 1;
					}
					break;

				case 14: // 游戏选择继续或新游戏
					if (mainMenu != null) {
						mainMenu.advance();
						if (goNext) {
							if (closeWipe()) {
								// Sub-savedProgress 0, or sub-savedProgress 1 with no progress, starts over.
								// Record 3's defaults are loaded and written over record 1 before
								// going to coin screen 13.
								if (mainMenu.getSel() == 0) {
									screenId = 13;
									loadSave(3);
									storeSave(1);	
									partnerNpcId = 1;
									level = 1;
								} else if (mainMenu.getSel() == 1) {
									if (savedProgress == 0) {
										screenId = 13;
										loadSave(3);
										storeSave(1);
										partnerNpcId = 1;
										level = 1;
									} else if (savedProgress == 1) {
										screenId = 2;
										loadingTimer = 8;
										pendingScene = 8;
									}
								}
								busy = true;
								goNext = false;
								SoundManager.stopPlayback();
								mainMenu.release();
								mainMenu = null;
							}
						}
					}
					break;
				case 15: // 回合跳转
					if (goNext) {
						if (closeWipe()) {
							// Only cursor 0 of the main menu can lead to screen 15. Confirming
							// there runs the same restart as a new game: record 3's defaults
							// overwrite record 1 and the coin screen follows.
							if (mainMenu.getCursorIndex() == 0) {
								screenId = 13;
								loadSave(3);
								storeSave(1);
								partnerNpcId = 1;
								level = 1;
								if (mainMenu != null) {
									mainMenu.release();
									mainMenu = null;
								}
								busy = true;
								goNext = false;
							}
						}
					}
					break;
				case 16: // 关卡选择购按
					if (endingScene != null) {
						// The ending list scrolls each frame until FIRE or either soft key sets
						// goNext. Level and partner then return to 1 and the main menu is rebuilt.
						endingScene.scroll();
						if (goNext) {
							if (closeWipe()) {
								partnerNpcId = 1;
								level = 1;
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								busy = true;
								endingScene = null;
								goNext = false;
								System.gc();
							}
						}
					}
					break;
				case 17: // 开场动画回合里第一回合输了
					if (goNext) {
						if (closeWipe()) {
							// After a lost story battle, the farewell dialogue leads to screen 18,
							// whose CardScene(1) is built directly in that case below.
							storyDialog.release();
							storyDialog = null;
							screenId = 18;
							goNext = false;
							busy = true;
						}
					}
					break;
				case 18:// 回合换牌按发送
					// openWipe was already called above this switch, so on this screen the
					// wipe opens two steps per frame.
					if (busy) {
						if (openWipe()) {
							busy = false;
						}
					}
					if (storyTextScene == null)
						storyTextScene = new CardScene(1);

					if (storyTextScene != null && storyTextScene.update(exitRequested)) {
						if (closeWipe()) {
							busy = true;
							storyTextScene = null;
							exitRequested = false;
							screenId = 1;
							loadingTimer = 10;
							pendingScene = 10;
						}
					}
					break;
				// 第一个出现的名媛剧院的界面，
				case 25:
					// Screen 25 shows the dialogue for the final chapter's win; when it ends, the
					// ListScene is loaded on screen 16.
					if (goNext) {
						if (closeWipe()) {
							if (storyDialog != null) {
								storyDialog.release();
								storyDialog = null;
							}
							loadingTimer = 9;
							pendingScene = 9;
							screenId = 16;
							busy = true;
							goNext = false;
						}
					}
					break;
				case 26: // 声音开关画面
					if (this.soundMenu == null) {
						// Built directly whenever screen 26 is entered; FIRE and the left soft key
						// apply its choice and release it.
						soundMenu = new SoundMenu();
					}
					break;
				case 27:
					if (goNext) {
						if (closeWipe()) {
							if (storyDialog != null) {
								storyDialog = null;
							}
							// After the defeat dialogue, the map for the now advanced chapter is
							// loaded via pendingScene 8.
							loadingTimer = 8;
							pendingScene = 8;
							screenId = 2;
							busy = true;
							goNext = false;
						}
					}
					break;
				}

			} catch (Throwable ex) {
				GameResources.addMessage("游戏逻辑is error" + ex.toString());
				ex.printStackTrace();
			}

			repaint();// 重绘界面请求
			serviceRepaints();// 完成请求的重绘
			// Frames are paced to 50 ms: a pass that took 20 ms sleeps 30 ms, and one that took 60
			// ms does not sleep.
			long costTime = System.currentTimeMillis() - startTime;
			if (costTime < 50) {
				try {
					Thread.sleep(50 - costTime);
				} catch (Exception exception) {
				}
			}
		}
	}

	/**
	 * Closes the wipe by 4 px per call. tileOffsetX and tileOffsetY stay at half the tile size, so each
	 * square stays centred in its 32 px cell. From 0 it returns false nine times (4, 8, ... 36)
	 * and true on the tenth call, once the squares overlap and the screen is fully black.
	 */
	private boolean closeWipe() {
		if (tileWidth <= 32) {
			tileWidth += 4;
			tileHeight += 4;
			tileOffsetX += 2;
			tileOffsetY += 2;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reverses closeWipe by 4 px per call and returns true once the squares have shrunk below
	 * zero. From a fully closed 36 px it returns false ten times (36 down to 0) and true on the
	 * eleventh call, at width -4. After a loading pass, which resets the width to 0, it needs only
	 * two calls.
	 */
	private boolean openWipe() {
		if (tileWidth >= 0) {
			tileWidth -= 4;
			tileHeight -= 4;
			tileOffsetX -= 2;
			tileOffsetY -= 2;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Records 1 and 3 hold the unlocked flags, then points, then chapter, so the stored array is
	 * two longer than getUnlocked(). Record 2 holds the cleared flags, then fairyUnlockPending. Passing null
	 * data reads the record back. Any other recordId does nothing.
	 */
	private void loadSave(int recordId) {
		if (recordId == 1 || recordId == 3) {
			// With null data syncRecord hands back the stored array, cast here to int[]. Points
			// and chapter come from the two slots after the flags, and chapter then drives
			// hasProgress and MapScene.
			int[] saved = (int[]) saveStore.syncRecord(null, "save", recordId, true);
			System.arraycopy(saved, 0, playerData.getUnlocked(), 0,
					playerData.getUnlocked().length);
			playerData.setPoints(saved[playerData.getUnlocked().length]);
			chapter = saved[playerData.getUnlocked().length + 1];
		} else if (recordId == 2) {
			int[] savedCleared = (int[]) saveStore.syncRecord(null, "save", recordId, true);
			System.arraycopy(savedCleared, 0, playerData.getCleared(), 0,
					playerData.getCleared().length);
			playerData.setFairyUnlockPending(savedCleared[playerData.getCleared().length]);
		}
	}

	/**
	 * Writes the layout that loadSave expects, built from playerData and the current chapter.
	 * Records 1 and 3 share one format, so record 3 can be copied over record 1 for a new game.
	 */
	private void storeSave(int recordId) {
		if (recordId == 1 || recordId == 3) {
			int[] progressRecord = new int[playerData.getUnlocked().length + 2];
			System.arraycopy(playerData.getUnlocked(), 0, progressRecord, 0,
					playerData.getUnlocked().length); 
			progressRecord[playerData.getUnlocked().length] = playerData.getPoints(); 
			progressRecord[playerData.getUnlocked().length + 1] = chapter; 
			saveStore.syncRecord(progressRecord, "save", recordId, true);
		} else if (recordId == 2) {
			int[] clearedRecord = new int[playerData.getCleared().length + 1];
			System.arraycopy(playerData.getCleared(), 0, clearedRecord, 0,
					playerData.getCleared().length);
			clearedRecord[playerData.getCleared().length] = playerData.getFairyUnlockPending();
			saveStore.syncRecord(clearedRecord, "save", recordId, true);
		}
	}

	/**
	 * Progress means any chapter other than 1. The method reads the chapter field, so callers load
	 * record 1 first.
	 */
	private boolean hasProgress() {
		if (chapter != 1) {
			return true;
		}
		return false;
	}

	/**
	 * -1 means idle. A positive value is how many more frames the loading text shows, and 0 tells
	 * paint to build pendingScene on its next pass.
	 */
	private int loadingTimer = -1; // 不载入
	/**
	 * Wipe square geometry. The offsets stay at half the size so each square stays centred in its
	 * 32 px cell; the size runs from 0 (open) to 36 (closed) and drops to -4 while opening.
	 */
	private int tileOffsetX;
	private int tileOffsetY;
	private int tileWidth;
	private int tileHeight;
	/**
	 * Input gate counter: 0 idle, 1 while loading, then rising by one per paint up to 5.
	 */
	private byte transition;
	private boolean running = true;
	private boolean paused = false;
	private int level = 1;
	/**
	 * Latest codes from keyRepeated and keyPressed, each handled once by run; -1000 means none.
	 */
	private int repeatKey = -1000;
	private int pressKey = -1000;
	private GameProgress playerData;
	private MapScene storyMap;
	/**
	 * Selects the screen in paint and in every switch of run; the scene for each screen is held in
	 * the fields below.
	 */
	private int screenId;
	private IntroScene introScene; 
	private MainMenu mainMenu; 
	private ChallengeScreen challengeScreen; 
	private BattleScene settingsPanel;
	private HelpDialog helpDialog; 
	private CardBattleView battleView;
	private NpcDialog2 storyDialog; 
	/**
	 * Which scene paint builds when loadingTimer reaches 0; values 1 to 13 match the cases in
	 * paint.
	 */
	private int pendingScene = -1; 
	/**
	 * Handed to battleView.updateState on FIRE and to commitState on the left soft key while on
	 * screen 8.
	 */
	private int[] scoreBuffer = new int[19]; 
	private int[] inputBuffer = new int[9]; 

	private ListScene endingScene; 
	private SaveManager saveStore; 
	/**
	 * True while the wipe reopens after a screen change; most confirm and leave actions wait until
	 * it clears.
	 */
	private boolean busy; 
	/**
	 * Request to leave the current screen. The logic step keeps calling closeWipe while it is set,
	 * then clears it when the switch is made.
	 */
	private boolean goNext; 
	/**
	 * Set by the right soft key on screens 13 and 18 and passed to CardScene.update; cleared when
	 * that scene finishes.
	 */
	private boolean exitRequested; 
	/**
	 * Opponent or partner id passed to the battle view; reset to 1 on a new game and after the
	 * ending.
	 */
	private int partnerNpcId = 1; 
	private int playerNpcId;
	/**
	 * 1 when screen 14 should resume on the map, 0 when it should start over; set from hasProgress
	 * after reloading record 1.
	 */
	private int savedProgress;
	private CardScene storyTextScene; 
	/**
	 * Vertical text offset that paint computes for screen 22.
	 */
	private int messageOffsetY; 
	/**
	 * Current story chapter, stored in records 1 and 3 after the unlocked flags and the points.
	 */
	private int chapter = 1;
	private Image panelHeaderImage; 
	private Image panelTitleImage; 
	/**
	 * Message lines wrapped to 158 px and drawn on screens 15 and 22.
	 */
	private Vector messageLines = new Vector(); 
	private SoundMenu soundMenu; 

}
