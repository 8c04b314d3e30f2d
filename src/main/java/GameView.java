import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView extends Canvas implements Runnable {

	/**
	 * On first run, when the store has no records, this seeds three records. Records 1 and 3 get
	 * the unlocked flags, points and chapter; record 2 gets the cleared flags and stage. Starting
	 * a new game later reloads record 3 and copies it over record 1.
	 */
	public GameView() {
		setFullScreenMode(true);
		screenId = 1;
		screenId = 0;
		playerData = new GameProgress();
		saveStore = new SaveManager("save", true);
		if (saveStore.store.recordCount == 0) {
			int[] temp = new int[playerData.getUnlocked().length + 2];
			System.arraycopy(playerData.getUnlocked(), 0, temp, 0,
					playerData.getUnlocked().length); // 将关卡UNLOCKED数据存入整形数组
			temp[playerData.getUnlocked().length] = playerData.getPoints(); // 存入点数
			temp[playerData.getUnlocked().length + 1] = chapter; // 存入章节
			saveStore.syncRecord(temp, "save", 1, true);
			int temp1[] = new int[(playerData.getCleared().length + 1)];
			System.arraycopy(playerData.getCleared(), 0, temp1, 0,
					playerData.getCleared().length);
			temp1[playerData.getCleared().length] = playerData.getFairyUnlockPending();
			saveStore.syncRecord(temp1, "save", 2, true);
			saveStore.syncRecord(temp, "save", 3, true);
		}
		try {
			bgImage = Image.createImage("/PlayingCard/18.png");
			coverImage = Image.createImage("/PlayingCard/19.png");
			Image.createImage("/Shopping/3.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		(new Thread(this)).start();
	}

	/**
	 * Everything drawn assumes a fixed 240x320 screen. The order is scene, wipe overlay, loading
	 * screen, then messages on top. Any Throwable becomes an on-screen message, so a failing scene
	 * does not stop painting.
	 */
	protected final void paint(Graphics g) {
		try {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setFont(GameResources.smallFont);

			switch (screenId) {
			case 0: // 游戏欢迎介绍画面
				if (introScene != null) {
					introScene.paint(g);
				}
				break;

			case 1: // 游戏选择画面
				if (choiceScene != null) {
					choiceScene.paint(g);
					GameResources.drawBottomBar(g, 5, 3);
				}
				break;

			case 2: // NPC对话画面
				if (dialogScene != null) {
					dialogScene.paint(g);
				}
				break;

			case 3: // 挑战画面
				if (menuScene != null) {
					menuScene.paint(g, playerData);
				}
				break;
			case 4: // 战斗界面
				if (choiceScene != null) {
					choiceScene.paint(g);
				}
				if (battleScene != null) {
					GameResources.drawBottomBar(g, 5, 9);
					GameResources.drawShadeOverlay(g);
					battleScene.paint(g);
				}
				break;
			case 5: // 规则介绍
				if (fightScene != null) {
					if (choiceScene != null) {
						choiceScene.paint(g);
					}
					if (mapScene != null) {
						mapScene.paintScene(g, playerData);
					}
					GameResources.drawShadeOverlay(g);
					fightScene.paint(g);
					// With one visible line the bottom bar uses variant 9; otherwise it uses 10.
					if (fightScene.getVisibleLines() == 1) {
						GameResources.drawBottomBar(g, 9, 7);
					} else { // 底部条按钮
						GameResources.drawBottomBar(g, 10, 7);
					}
				}
				break;
			case 6: // 人物介绍
				if (fightScene != null) {
					if (choiceScene != null) {
						choiceScene.paint(g);
					}
					if (mapScene != null) {
						mapScene.paintScene(g, playerData);
					}
					GameResources.drawShadeOverlay(g);
					fightScene.paint(g);
					if (fightScene.getVisibleLines() == 1) {
						GameResources.drawBottomBar(g, 9, 7);
					} else {
						GameResources.drawBottomBar(g, 10, 7);
					}
				}
				break;
			case 8: // 对战界面
				// On this screen the wipe is also stepped from paint, so it opens two steps per
				// frame.
				if (busy && retreatScroll()) {
					busy = false;
				}
				if (mapScene != null) {
					mapScene.paintScene(g, playerData);
				}
				break;
			case 12: // 开场动画回合发球发牌画面
			case 27:
				if (overlayScene != null) {
					overlayScene.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 13: // 开场动画掷钱币画面
				if (cardScene != null) {
					cardScene.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 14: // 游戏选择画面
				g.setColor(0);
				if (choiceScene != null) {
					choiceScene.paint(g);
					GameResources.drawBottomBar(g, 5, 7);
				}
				break;
			case 15: // 跳到第一关
				if (choiceScene != null) {
					choiceScene.paint(g);
				}
				GameResources.drawShadeOverlay(g);
				GameResources.drawScorePanel(g, 5, 7);
				g.drawImage(bgImage, 38, 44, 0);
				g.drawImage(coverImage, 85, 66, 0);
				g.setColor(0);
				// This centres the widest line in a 164 px panel starting at x 38. >> binds looser
				// than -, so a 100 px line gives 38 + (64 >> 1) = 70.
				int dx = 38 + (164 - GameResources.smallFont.stringWidth(menuItems.elementAt(GameResources
						.indexOfWidestLabel(menuItems)).toString()) >> 1);
				for (int i = 0; i < menuItems.size(); i++) {
					g.drawString(menuItems.elementAt(i).toString(), dx, 100
							+ i * GameResources.smallFont.getHeight(), 0);
				}
				break;
			case 16: // 地图选择画面
				if (listScene != null) {
					listScene.paint(g);
				}
				GameResources.drawBottomBar(g, 9, 3);
				break;
			case 17: // 开场动画回合里第一回合输了按确定
				if (overlayScene != null) {
					overlayScene.paint(g);
					GameResources.drawBottomBar(g, 4, 8);
				}
				break;
			case 18: // 换牌
				if (cardScene != null) {
					cardScene.paint(g);
					GameResources.drawBottomBar(g, 4, 3);
				}
				break;
			case 22: // 进入后的第一个画面画面
				if (menuScene != null) {
					menuScene.paint(g, playerData);
				}

				GameResources.drawShadeOverlay(g);
				GameResources.drawScorePanel(g, 5, 9);
				g.drawImage(bgImage, 38, 44, 0);
				g.drawImage(coverImage, 85, 66, 0);
				g.setColor(0);
				int dx1;
				if (menuItems.size() > 1) {
					dx1 = 38 + (164 - GameResources.smallFont.stringWidth(menuItems.elementAt(GameResources
							.indexOfWidestLabel(menuItems)).toString()) >> 1);
					if (menuItems.size() > 2) {
						listOffset = 5;
					} else {
						listOffset = dx1 - 38;
					}
				} else {
					dx1 = 38 + (164 - GameResources.smallFont.stringWidth(menuItems.elementAt(0).toString()) >> 1);
					// A single line is centred vertically in an 80 px band; with a 16 px font, (80
					// - 16) >> 1 = 32. Three or more lines use a fixed offset of 5.
					listOffset = 80 - GameResources.smallFont.getHeight() >> 1;
				}
				for (int i = 0; i < menuItems.size(); i++) {
					g.drawString(menuItems.elementAt(i).toString(), dx1, 95 + listOffset
							+ i * GameResources.smallFont.getHeight(), 0);
				}
				break;
			case 25: // 游戏完
				if (overlayScene != null) {
					overlayScene.paint(g);
				}
				GameResources.drawBottomBar(g, 4, 8);
				break;
			case 26: // 购物画面
				if (shopScene != null) {
					shopScene.paint(g);
				}
				break;
			}
			g.setColor(0);

			// After loading, transition counts from 1 to 5, once per paint, and then stays at 5.
			// The key handler accepts presses only at 0 or 5 and then sets it back to 0, where it
			// stays until the next load.
			if (transition != 0 && transition < 5) {
				transition++;
			}
			// This is the wipe overlay: 80 black squares in 8 columns by 10 rows at a 32 px pitch,
			// each centred on its cell. With tileWidth 20 and scrollX 10 the first square spans x
			// 6 to 26. At 32 the squares meet and cover the whole 240x320 screen.
			for (int i = 0; i < 80; i++) {
				g.fillRect(
						16 - scrollX + 32 * (i % 8),
						16 - scrollY + 32 * (i / 8),
						tileWidth, tileHeight);
			}
			// A positive loadingTimer counts paints of the loading screen. 0 means build the scene
			// named by pendingScene on this paint, and -1 means idle. Setting transition to 1 here
			// keeps key presses blocked until it has counted back up to 5 after loading ends.
			if (loadingTimer > 0) {

				transition = 1;
				loadingTimer--;
				g.setColor(0x00000000);
				g.fillRect(0, 0, 240, 320);
				g.setColor(0xFFFFFFFF);
				// The text is centred horizontally at (240 - w) >> 1 and placed one font height
				// above y 300.
				g.drawString("读取中，请等待......", 240 - GameResources.smallFont.stringWidth("读取中，请等待......") >> 1, 300
						- GameResources.smallFont.getHeight(), 0);
			} else if (loadingTimer == 0) {
				// Scenes are built here, during a paint, while the loading screen still covers
				// everything. Every case builds only when its slot is null, so an existing scene
				// is kept.
				switch (pendingScene) {
				case 1: // NPC
					if (overlayScene == null) {
						overlayScene = new NpcDialog2(GameResources.openingDialogue, GameResources.openingSpeakers,
								GameResources.openingExpressions, playerData);
					}
					break;
				case 2: // 对话
					if (overlayScene == null) {
						switch (level) {
						case 2:
							overlayScene = new NpcDialog2(GameResources.artistIntroDialogue, GameResources.artistIntroSpeakers,
									GameResources.artistIntroExpressions, playerData);
							break;
						case 3:
							overlayScene = new NpcDialog2(GameResources.lawyerIntroDialogue, GameResources.lawyerIntroSpeakers,
									GameResources.lawyerIntroExpressions, playerData);
							break;
						case 4:
							overlayScene = new NpcDialog2(GameResources.singerIntroDialogue, GameResources.singerIntroSpeakers,
									GameResources.singerIntroExpressions, playerData);
							break;
						case 5:
							overlayScene = new NpcDialog2(GameResources.smugglerIntroDialogue, GameResources.smugglerIntroSpeakers,
									GameResources.smugglerIntroExpressions, playerData);
							break;
						case 6:
							overlayScene = new NpcDialog2(GameResources.conmanIntroDialogue, GameResources.conmanIntroSpeakers,
									GameResources.conmanIntroExpressions, playerData);
							break;
						case 7:
							overlayScene = new NpcDialog2(GameResources.fairyIntroDialogue, GameResources.fairyIntroSpeakers,
									GameResources.fairyIntroExpressions, playerData);
							break;
						}
					}
					break;
				case 3: // 告别仙子
					if (overlayScene == null) {
						overlayScene = new NpcDialog2(GameResources.fairyFarewellDialogue, GameResources.fairyFarewellSpeakers,
								GameResources.openingExpressions, playerData);
					}
					break;
				case 4: // NPC对话
					if (overlayScene == null) {
						switch (level) {
						case 1:
							overlayScene = new NpcDialog2(GameResources.girlDefeatDialogue, GameResources.girlDefeatSpeakers,
									GameResources.openingExpressions, playerData);
							break;
						case 2:
							overlayScene = new NpcDialog2(GameResources.artistDefeatDialogue, GameResources.artistDefeatSpeakers,
									GameResources.artistDefeatExpressions, playerData);
							break;
						case 3:
							overlayScene = new NpcDialog2(GameResources.lawyerDefeatDialogue, GameResources.lawyerDefeatSpeakers,
									GameResources.lawyerDefeatExpressions, playerData);
							break;
						case 4:
							overlayScene = new NpcDialog2(GameResources.singerDefeatDialogue, GameResources.singerDefeatSpeakers,
									GameResources.singerDefeatExpressions, playerData);
							break;
						case 5:
							overlayScene = new NpcDialog2(GameResources.smugglerDefeatDialogue, GameResources.smugglerDefeatSpeakers,
									GameResources.smugglerDefeatExpressions, playerData);
							break;
						case 6:
							overlayScene = new NpcDialog2(GameResources.conmanDefeatDialogue, GameResources.conmanDefeatSpeakers,
									GameResources.conmanDefeatExpressions, playerData);
							break;
						}
						// Because of the null check above, this runs once per dialog. Chapter and
						// level advance together, the new chapter is unlocked and record 1 is
						// saved. When level goes from 3 to 4, candidateIndexB becomes 3.
						chapter++; // 章节数++
						level++;
						candidateIndexB = level - 1;
						playerData.markUnlocked(chapter, 1);
						storeSave(1);
					}
					break;
				case 5: // 战胜
					if (overlayScene == null) {
						overlayScene = new NpcDialog2(GameResources.goldWinDialogue, GameResources.goldWinSpeakers,
								GameResources.goldWinExpressions, playerData);
					}
					break;
				case 6: // 战斗游戏体
					if (mapScene == null) {
						mapScene = new CardBattleView(3, candidateIndexA, level, candidateIndexB);
					}
					break;
				case 7: // 第一个战斗游戏体
					if (mapScene == null) {
                        // Level 1 always uses candidate 5 for its first battle.
                        if(level==1){
                        	candidateIndexB=5;
                        }
						mapScene = new CardBattleView(2, 0, level, candidateIndexB);
					}
					break;
				case 8: // 对话层
					if (dialogScene == null) {
						dialogScene = new MapScene(chapter, playerData);
					}
					break;
				case 9: // 关卡选择
					if (listScene == null) {
						listScene = new ListScene();
					}
					break;
				case 10: // 游戏选择
					if (choiceScene == null) {
						choiceScene = new MainMenu();
					}
					break;
				case 11: // 画面创建主
					if (menuScene == null) {
						menuScene = new ChallengeScreen(playerData);
					}
					break;
				case 12: // 开场动画
					if (fightScene == null) {
						fightScene = new HelpDialog(0);
					}
					break;
				case 13: // 掷钱币
					if (fightScene == null) {
						fightScene = new HelpDialog(1);
					}
					break;

				}
				// The wipe is reset to fully open at the moment the new scene exists, so the
				// following retreat needs only a step or two.
				tileWidth = 0;
				scrollX = 0;
				tileHeight = 0;
				scrollY = 0;
				loadingTimer = -1;
			}
			GameResources.drawMessages(g);
		} catch (Throwable ex) {
			GameResources.addMessage("游戏总画布is error" + ex.toString());
			ex.printStackTrace();// 打印报错信息
		}
	}

	/**
	 * Key callbacks only record the code. The game thread reads and clears it once per frame, so
	 * only the last key between two frames counts.
	 */
	protected final void keyRepeated(int key) {
		repeatKey = key;
	}

	protected final void keyPressed(int key) {
		pressKey = key;
	}

	public final void releaseImages() {
		bgImage = null;
		coverImage = null;
	}

	public final void run() {
		for (; running;) {
			long startTime = System.currentTimeMillis();
			int key = repeatKey;
			// Repeats drive only the four directions, and they skip the transition and loading
			// checks applied to single presses.
			try {
				if (key != -1000) {
					switch (getGameAction(key)) {
					case Canvas.UP: // 上
						switch (screenId) {
						case 1:
						case 14:
							if (choiceScene != null)
								choiceScene.moveUp();
							break;
						case 2:
							if (dialogScene != null)
								dialogScene.stepBranch();
							break;
						case 3:
							if (menuScene != null)
								menuScene.moveUp(playerData);
							break;
						case 4: // 战斗界面
							if (battleScene != null) {
								battleScene.moveUp();
							}
							break;
						case 8:
							if (mapScene != null) {
								mapScene.scrollUp();
							}
							break;
						}
						break;

					case Canvas.LEFT:
						switch (screenId) {
						case 2:
							if (dialogScene != null)
								dialogScene.stepBack();
							break;
						case 3:
							if (menuScene != null)
								menuScene.moveLeft(playerData);

							break;
						case 4: // 战斗界面
							if (battleScene != null)
								battleScene.moveLeft();
							break;
						case 8:
							if (mapScene != null)
								mapScene.selectPrevious();
							break;
						}
						break;

					case Canvas.RIGHT:
						switch (screenId) {
						case 2:
							if (dialogScene != null)
								dialogScene.stepForward();
							break;
						case 3:
							if (menuScene != null)
								menuScene.moveRight(playerData);
							break;
						case 4: // 战斗界面
							if (battleScene != null)
								battleScene.moveRight(1);
							break;
						case 8:
							if (mapScene != null)
								mapScene.selectNext();
							break;

						}
						break; // 右

					case Canvas.DOWN:
						switch (screenId) {
						case 1:
						case 14:
							if (choiceScene != null)
								choiceScene.moveDown();
							break;
						case 2:
							if (dialogScene != null)
								dialogScene.stepSide();
							break;
						case 3:
							if (menuScene != null)
								menuScene.moveDown(playerData);
							break;
						case 4: // 战斗界面
							if (battleScene != null) {
								battleScene.moveDown();
							}
							break;
						case 8:
							if (this.mapScene != null)
								mapScene.scrollDown();
							break;
						}
						break;
					}
					// 0xfffffc18 is -1000, the same "no key" sentinel the field starts with.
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

					// A press that arrives during loading, or before transition settles, is
					// dropped, because pressKey is cleared below whether or not it was handled.
					if (transition == 0 || transition == 5) {
						if (loadingTimer == -1) {
							switch (keyAction) {
							case Canvas.UP: {// 上
								switch (screenId) {
								case 1:
								case 14:
									if (choiceScene != null)
										choiceScene.moveUp();
									break;
								case 2:
									if (dialogScene != null)
										dialogScene.stepBranch();
									break;
								case 3:
									if (menuScene != null)
										menuScene.moveUp(playerData);
									break;
								case 4:
									if (battleScene != null) {
										battleScene.moveUp();
									}
									break;

								case 5:
								case 6:
									if (fightScene != null) {
										fightScene.scrollUp();
									}
									break;
								case 8:
									if (mapScene != null)
										mapScene.scrollUp();
									break;
								case 26:
									if (this.shopScene != null)
										shopScene.collapse();
									break;
								}
								break;
							}
							case Canvas.LEFT: { // 左
								switch (screenId) {
								case 2:
									if (dialogScene != null)
										dialogScene.stepBack();
									break;
								case 3:
									if (menuScene != null)
										menuScene.moveLeft(playerData);
									break;
								case 4:
									if (battleScene != null) {
										battleScene.moveLeft();
									}
									break;
								case 8:
									if (mapScene != null)
										mapScene.selectPrevious();
									break;

								}
								break;
							}
							case Canvas.RIGHT: { // 右
								switch (screenId) {
								case 2:
									if (dialogScene != null)
										dialogScene.stepForward();
									break;
								case 3:
									if (menuScene != null)
										menuScene.moveRight(playerData);
									break;
								case 4:
									if (battleScene != null) {
										battleScene.moveRight(1);
									}
									break;
								case 8:
									if (mapScene != null)
										mapScene.selectNext();
									break;

								}
								break;
							}
							case Canvas.DOWN: {// 下
								switch (screenId) {
								case 1:
								case 14:
									if (choiceScene != null)
										choiceScene.moveDown();
									break;
								case 2:
									if (dialogScene != null)
										dialogScene.stepSide();
									break;
								case 3:
									if (menuScene != null)
										menuScene.moveDown(playerData);
									break;
								case 4:
									if (battleScene != null) {
										battleScene.moveDown();
									}
									break;

								case 5:
								case 6:
									if (fightScene != null) {
										fightScene.scrollDown();
									}
									break;

								case 8:
									if (mapScene != null)
										mapScene.scrollDown();
									break;
								case 26:
									if (this.shopScene != null)
										shopScene.expand();
									break;
								}
								break;
							}
							case Canvas.FIRE: // 中
								switch (screenId) {
								case 1:
									if (choiceScene != null) {
										switch (choiceScene.getCursorIndex()) {
										case 0:
											choiceScene.setState(1);
											loadSave(1);
											if (hasProgress()) {
												choiceScene.setSel(1);
											} else {
												choiceScene.setSel(0);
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
											if (battleScene == null) {
												battleScene = new BattleScene();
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
									if (dialogScene != null) {
										dialogScene.finishLevel();
									}
									break;
								case 3:
									if (menuScene != null && !busy && !goNext) {
										menuScene.confirm(playerData);
									}
									break;
								case 4: // 战斗界面
									if (battleScene != null) {
										battleScene.release();
										battleScene = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									break;
								case 5:
								case 6:
									if (fightScene != null) {
										fightScene.scrollDown();
									}
									break;
								case 8:
									if (mapScene != null) {
										mapScene.updateState(playerData, scoreBuffer);
									}
									break;
								case 12: // 按下对话框
								case 27:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 13:
									if (!busy && !goNext) {
										if (cardScene != null) {
											cardScene.nextPage();
										}
									}
									break;
								case 14:
									if (choiceScene.getSel() == 1) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												choice = 1;
											} else {
												choice = 0;
											}
											goNext = true;
										}
									}
									if (choiceScene.getSel() == 0) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												choice = 1;
												screenId = 15;
												GameResources.wrapText(
														GameResources.restartConfirmPrompt, 
														menuItems, 158,
														GameResources.smallFont);
											} else {
												choice = 0;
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
									if (listScene != null) {
										goNext = true;
									}
									if (!busy && !goNext) {
										if (cardScene != null) {
											cardScene.nextPage();
										}
									}
									break;
								case 17:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 18:// 回合换牌按发送
									if (cardScene != null) {
										cardScene.nextPage();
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
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 26: // 游戏购买画面
									if (this.shopScene != null) {
										if (shopScene.getOffset() == 0) {
											GameResources.settings[0] = 33;
										} else {
											GameResources.settings[0] = 0;
										}
										shopScene.release();
										shopScene = null;
									}
									screenId = 1;

									loadingTimer = 10;
									pendingScene = 10;
									break;
								}
								break;
							}
							// Raw key codes are checked after the game action, so one press can
							// trigger both switches. -6 and -7 are handled as the left and right
							// soft keys, 48 is the 0 key and 35 is the # key.
							switch (key) {
							case -7: // 右软
								switch (screenId) {
								case 1: // 游戏选择画面
									if (!busy && !goNext) {
										GameMidlet.exitApp();
									}
									break;
								case 2:
									if (dialogScene != null) { // 取消按下对话框权
										dialogScene.leaveRequested = true;
									}
									break;
								case 3: // 游戏选择键退
									if (menuScene != null && !busy && !goNext) {
										if (menuScene.handleBack()) {
											goNext = true;
										}
									}
									break;
								case 4: // 战斗界面
									if (battleScene != null) {
										battleScene.cancel();
										battleScene.release();
										battleScene = null;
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
									if (mapScene != null) {
										mapScene.handleBack(playerData);
									}
									break;
								case 12: // 开场动画
								case 27:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											goNext = true;
										}
									}
									break;
								case 13: // 掷钱币界面
									if (!busy && !goNext) {
										if (cardScene != null) {
											exitRequested = true;
										}
									}
									break;
								case 14: // 游戏选择画面
									if (choiceScene != null) {
										choiceScene.setState(0);
										screenId = 1;
										loadingTimer = 10;
										pendingScene = 10;
									}
									break;
								case 15: // 回合跳转窗口
									screenId = 14;
									break;
								case 16: // 关卡选择购按
									if (listScene != null) {
										goNext = true;
									}
									break;
								case 17:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											goNext = true;
										}
									}
									break;
								case 18: // 回合换牌按退出
									if (!busy && !goNext) {
										if (cardScene != null) {
											exitRequested = true;
										}
									}
									break;
								case 25:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											goNext = true;
										}
									}
									break;
								}
								break; // 右softkey
							case -6: // 左softkey
								switch (screenId) {
								case 1: // 游戏选择
									if (choiceScene != null) {
										switch (choiceScene.getCursorIndex()) {
										case 0:
											choiceScene.setState(1);
											loadSave(1);
											if (hasProgress()) {
												choiceScene.setSel(1);
											} else {
												choiceScene.setSel(0);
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
											if (battleScene == null) {
												battleScene = new BattleScene();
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
									if (dialogScene != null) {
										dialogScene.finishLevel();
									}
									break;
								case 3: // 挑战
									if (menuScene != null && !busy && !goNext) {
										menuScene.confirm(playerData);
									}
									break;
								case 4: // 返回
									if (battleScene != null) {
										battleScene.release();
										battleScene = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									break;

								case 5:
								case 6:
									if (fightScene != null) {
										fightScene.scrollDown();
									}
									break;
								case 8:
									if (mapScene != null) {
										mapScene.commitState(playerData, scoreBuffer);
									}
									break;
								case 12: // 左softkey开场动画
								case 27:
									if (!busy && !goNext) {
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 13: // 掷钱币界面确定
									if (!busy && !goNext) {
										if (cardScene != null) {
											cardScene.nextPage();
										}
									}
									break;
								case 14:
									if (choiceScene.getSel() == 1) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												choice = 1;
											} else {
												choice = 0;
											}
											goNext = true;
										}
									}
									if (choiceScene.getSel() == 0) {
										if (!busy && !goNext) {
											loadSave(1);
											if (hasProgress()) {
												choice = 1;
												screenId = 15;
												GameResources.wrapText(
														GameResources.restartConfirmPrompt, 
														menuItems, 158,
														GameResources.smallFont);
											} else {
												choice = 0;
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
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 18:// 回合换牌按发送
									if (cardScene != null) {
										cardScene.nextPage();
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
										if (overlayScene != null) {
											if (overlayScene.advance()) {
												goNext = true;
											}
										}
									}
									break;
								case 26: // 按下退出游戏购物画面
									if (this.shopScene != null) {

										if (shopScene.getOffset() == 0) {
											GameResources.settings[0] = 33;
										} else {
											GameResources.settings[0] = 0;
										}
										shopScene.release();
										shopScene = null;
									}
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;

									break;
								}
								break; // 左softkey

							case 48:
								switch (screenId) {
								case 8:
									if (this.mapScene != null) {
										mapScene.showHint();
									}
									break;
								}
								break;
							// This runs on any screen, as long as a battle view exists.
							case 35: // 对话层被管理器操按下井号键
								if (this.mapScene != null) {
									mapScene.resetMarks();

								}
								break;
							}

						}
						transition = 0;
					}
					// Clearing to the sentinel consumes the press. The callbacks hold only the
					// latest code, so earlier presses within the same frame are lost.
					pressKey = -1000;
				}
			} catch (Throwable ex) {
				GameResources.addMessage("总按键中" + ex.toString());
				ex.printStackTrace();
			}
			try {
				// busy means a wipe is opening after a screen change. goNext means the current
				// screen has asked to leave and is closing the wipe. Most inputs check both, so a
				// new request cannot start mid-wipe.
				if (busy && retreatScroll()) {
					busy = false;
				}
				switch (screenId) {

				case 0: // 游戏区域
					if (this.introScene == null)
						introScene = new IntroScene();
					// A finished intro goes straight to screen 26.
					if ((this.introScene != null) && introScene.advance()) {
						introScene.release();
						introScene = null;
						screenId = 26;
					}

					break;
				case 1: // 游戏准备
					if (choiceScene != null) {
						choiceScene.advance();
						if (goNext) {
							if (advanceScroll() && choiceScene != null) {
								switch (choiceScene.getCursorIndex()) {
								case 1: // 进入游戏
									// Cleared flags are reloaded from record 2 before the
									// challenge screen opens.
									loadSave(2);
									choiceScene.release();
									choiceScene = null;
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
					if (dialogScene != null) {
						dialogScene.advance();
						if (!dialogScene.leaveRequested) {
							// ==2代表下一关卡
							if (dialogScene.getResult() == 2) {
								// This waits until no battle view remains before starting the
								// level the map chose.
								if (advanceScroll() && mapScene == null) {
									level = dialogScene.getLevel();
									chapter = level;
									candidateIndexB = level - 1;
									dialogScene.release();
									dialogScene = null;
									loadingTimer = 2;
									pendingScene = 2;
									screenId = 12; 
									busy = true;
								}
							}
						} else if (advanceScroll()) { // 返回游戏画面
							dialogScene.release();
							dialogScene = null;
							screenId = 1;
							loadingTimer = 10;
							pendingScene = 10;
							busy = true;
						}
					}
					break;
				case 22:
				case 3: // 挑战界面
					if (menuScene != null) {
						menuScene.updateState(playerData, saveStore);
						// The chosen indices are read before release, since menuScene is dropped
						// right after.
						if (menuScene.getMode() == 4) {
							if (advanceScroll()) {
								loadingTimer = 6;
								pendingScene = 6;
								candidateIndexB = menuScene.getVisibleId();
								level = menuScene.getSecondPick();
								candidateIndexA = menuScene.getFirstPick();
								busy = true;
								menuScene.release();
								menuScene = null;
								screenId = 8;
								SoundManager.stopPlayback();
							}
						} else {
							if (goNext) {
								if (advanceScroll()) {
									busy = true;
									menuScene.release();
									SoundManager.playTrack("main_menu_bg", -1,
											(byte)0);
									menuScene = null;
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
					if (fightScene != null) {
						fightScene.tick();
						if (goNext) {
							if (advanceScroll()) {
								busy = true;
								goNext = false;
								screenId = 1;
								fightScene.release();
								fightScene = null;
								GameResources.collectGarbage();// 触发垃圾回收
							}
						}
					}
					break;
				case 6:
					if (fightScene != null) { // 人物介绍
						fightScene.tick();
						if (goNext) {
							if (advanceScroll()) {
								busy = true;
								goNext = false;
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								fightScene.release();
								fightScene = null;
								GameResources.collectGarbage();// 触发垃圾回收

							}
						}
					}
					break;
				case 8:
					if (mapScene != null) {
						mapScene.tick(playerData);
						// Round counts 26, 27 and 28 act as end states. 26 returns to the main
						// menu. 27 and 28 branch on the winner: 2 for a win, 3 for a loss.
						if (mapScene.getScreenState() == 26) {
							if (advanceScroll()) {
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								mapScene.release();
								mapScene = null;
								busy = true;
							}
						} else if (mapScene.getScreenState() == 28) {
							switch (mapScene.getGameMode()) {
							// 胜利结果
							case 2:
								if (advanceScroll()) {
									screenId = 17;
									loadingTimer = 3;
									pendingScene = 3;
									mapScene.release();
									mapScene = null;
									busy = true;
								}
								break;
							// 输掉结果
							case 3:
								if (advanceScroll()) {
									// Energy is restored to 400 after a loss.
									playerData.resetEnergy(400); // 恢复体力值
									screenId = 1;
									loadingTimer = 10;
									pendingScene = 10;
									mapScene.release();
									mapScene = null;
									busy = true;
								}
								break;
							}
						} else if (mapScene.getScreenState() == 27) {
							switch (mapScene.getGameMode()) {
							case 2: // 胜利
								if (advanceScroll()) {

									// Chapter 7 leads to the ending screen. Record 2 is reloaded
									// first, so the write below stores the saved cleared flags
									// with only the stage reset to 1.
									if (chapter == 7) {
										screenId = 25;
										loadingTimer = 5;
										pendingScene = 5;
										loadSave(2);
										playerData.setFairyUnlockPending(1);
										storeSave(2);
									} else {
										screenId = 27;
										loadingTimer = 4;
										pendingScene = 4;
									}
									mapScene.release();
									mapScene = null;
									busy = true;
									goNext = false;
								}
								break;
							case 3: { // 输牌
									if (advanceScroll()) {
										screenId = 3;
										loadingTimer = 11;
										pendingScene = 11;
										// Only card counts 1 to 6 unlock anything. With a count of
										// 3, slot 4 is marked cleared, unlockHints[2] is shown on
										// screen 22 and record 2 is saved. If the slot is already
										// cleared, the screen stays 3.
										if (mapScene.getLevel() > 0
												&& mapScene.getLevel() < 7) {
											if (playerData
													.isCleared(mapScene
															.getLevel() + 1) == 0) {
												if (mapScene.getLevel() != 7) {
													playerData
															.markCleared(
																	mapScene
																			.getLevel() + 1,
																	1);
													screenId = 22;
													GameResources
															.wrapText(
																	GameResources.unlockHints[mapScene
																			.getLevel() - 1], 
																	menuItems,
																	158,
																	GameResources.smallFont);
													storeSave(2);
												}
											}
										}
										playerData.resetEnergy(400); // 恢复体力值
										mapScene.release();
										mapScene = null;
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
					if (goNext) {
						if (advanceScroll()) {
							if (overlayScene != null) {
								overlayScene.release();
								overlayScene = null;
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
					if (cardScene == null) {
						cardScene = new CardScene(0);
					}

					// update returns true when the card screen is done. exitRequested tells it the
					// back key was pressed, and it is cleared once used.
					if (cardScene != null && cardScene.update(exitRequested)) {
						cardScene = null;
						exitRequested = false;
						screenId = 12; 
						loadingTimer = 1;
						pendingScene = 1;
					}
					break;

				case 14: // 游戏选择继续或新游戏
					if (choiceScene != null) {
						choiceScene.advance();
						if (goNext) {
							if (advanceScroll()) {
								// Sub-choice 0, or sub-choice 1 with no progress, starts over.
								// Record 3's defaults are loaded and written over record 1 before
								// going to coin screen 13.
								if (choiceScene.getSel() == 0) {
									screenId = 13;
									loadSave(3);
									storeSave(1);	
									candidateIndexB = 1;
									level = 1;
								} else if (choiceScene.getSel() == 1) {
									if (choice == 0) {
										screenId = 13;
										loadSave(3);
										storeSave(1);
										candidateIndexB = 1;
										level = 1;
									} else if (choice == 1) {
										screenId = 2;
										loadingTimer = 8;
										pendingScene = 8;
									}
								}
								busy = true;
								goNext = false;
								SoundManager.stopPlayback();
								choiceScene.release();
								choiceScene = null;
							}
						}
					}
					break;
				case 15: // 回合跳转
					if (goNext) {
						if (advanceScroll()) {
							if (choiceScene.getCursorIndex() == 0) {
								screenId = 13;
								loadSave(3);
								storeSave(1);
								candidateIndexB = 1;
								level = 1;
								if (choiceScene != null) {
									choiceScene.release();
									choiceScene = null;
								}
								busy = true;
								goNext = false;
							}
						}
					}
					break;
				case 16: // 关卡选择购按
					if (listScene != null) {
						listScene.scroll();
						if (goNext) {
							if (advanceScroll()) {
								candidateIndexB = 1;
								level = 1;
								screenId = 1;
								loadingTimer = 10;
								pendingScene = 10;
								busy = true;
								listScene = null;
								goNext = false;
								System.gc();
							}
						}
					}
					break;
				case 17: // 开场动画回合里第一回合输了
					if (goNext) {
						if (advanceScroll()) {
							overlayScene.release();
							overlayScene = null;
							screenId = 18;
							goNext = false;
							busy = true;
						}
					}
					break;
				case 18:// 回合换牌按发送
					// retreatScroll was already called above this switch, so on this screen the
					// wipe opens two steps per frame.
					if (busy) {
						if (retreatScroll()) {
							busy = false;
						}
					}
					if (cardScene == null)
						cardScene = new CardScene(1);

					if (cardScene != null && cardScene.update(exitRequested)) {
						if (advanceScroll()) {
							busy = true;
							cardScene = null;
							exitRequested = false;
							screenId = 1;
							loadingTimer = 10;
							pendingScene = 10;
						}
					}
					break;
				// 第一个出现的名媛剧院的界面，
				case 25:
					if (goNext) {
						if (advanceScroll()) {
							if (overlayScene != null) {
								overlayScene.release();
								overlayScene = null;
							}
							loadingTimer = 9;
							pendingScene = 9;
							screenId = 16;
							busy = true;
							goNext = false;
						}
					}
					break;
				case 26: // 游戏购买画面
					if (this.shopScene == null) {
						shopScene = new SoundMenu();
					}
					break;
				case 27:
					if (goNext) {
						if (advanceScroll()) {
							if (overlayScene != null) {
								overlayScene = null;
							}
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

			// serviceRepaints waits until paint has run. The state that paint changes (loading
			// countdown, scene creation, transition) is therefore settled before the next logic
			// step.
			repaint();// 重绘界面请求
			serviceRepaints();// 完成请求的重绘
			long costTime = System.currentTimeMillis() - startTime;
			// Frames are paced at 50 ms, about 20 per second. A frame that overruns is followed at
			// once, with no catch-up.
			if (costTime < 50) {
				try {
					Thread.sleep(50 - costTime);
				} catch (Exception exception) {
				}
			}
		}
	}

	/**
	 * Closes the wipe by 4 px per call. scrollX and scrollY stay at half the tile size, so each
	 * square stays centred in its 32 px cell. From 0 it returns false nine times (4, 8, ... 36)
	 * and true on the tenth call, once the squares overlap and the screen is fully black.
	 */
	private boolean advanceScroll() {
		if (tileWidth <= 32) {
			tileWidth += 4;
			tileHeight += 4;
			scrollX += 2;
			scrollY += 2;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Opens the wipe by 4 px per call and returns true only after the size has gone below zero.
	 * From 36 that takes ten false calls, ending at -4. MIDP fillRect draws nothing for a
	 * non-positive width, so the overlay then vanishes.
	 */
	private boolean retreatScroll() {
		if (tileWidth >= 0) {
			tileWidth -= 4;
			tileHeight -= 4;
			scrollX -= 2;
			scrollY -= 2;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Records 1 and 3 hold the unlocked flags, then points, then chapter, so the stored array is
	 * two longer than getUnlocked(). Record 2 holds the cleared flags, then stage. Passing null
	 * data reads the record back. Any other n does nothing.
	 */
	private void loadSave(int n) {
		if (n == 1 || n == 3) {
			int[] saved = (int[]) saveStore.syncRecord(null, "save", n, true);
			System.arraycopy(saved, 0, playerData.getUnlocked(), 0,
					playerData.getUnlocked().length);
			playerData.setPoints(saved[playerData.getUnlocked().length]);
			chapter = saved[playerData.getUnlocked().length + 1];
		} else if (n == 2) {
			int[] savedCleared = (int[]) saveStore.syncRecord(null, "save", n, true);
			System.arraycopy(savedCleared, 0, playerData.getCleared(), 0,
					playerData.getCleared().length);
			playerData.setFairyUnlockPending(savedCleared[playerData.getCleared().length]);
		}
	}

	/**
	 * This writes the same layouts that loadSave reads, so both methods must change together.
	 */
	private void storeSave(int n) {
		if (n == 1 || n == 3) {
			int[] temp = new int[playerData.getUnlocked().length + 2];
			System.arraycopy(playerData.getUnlocked(), 0, temp, 0,
					playerData.getUnlocked().length); 
			temp[playerData.getUnlocked().length] = playerData.getPoints(); 
			temp[playerData.getUnlocked().length + 1] = chapter; 
			saveStore.syncRecord(temp, "save", n, true);
		} else if (n == 2) {
			int[] tempL = new int[playerData.getCleared().length + 1];
			System.arraycopy(playerData.getCleared(), 0, tempL, 0,
					playerData.getCleared().length);
			tempL[playerData.getCleared().length] = playerData.getFairyUnlockPending();
			saveStore.syncRecord(tempL, "save", n, true);
		}
	}

	/**
	 * Progress is judged only by chapter, so a save still at chapter 1 counts as none.
	 */
	private boolean hasProgress() {
		if (chapter != 1) {
			return true;
		}
		return false;
	}

	/**
	 * -1 means idle. A positive value is the number of paints left on the loading screen. 0 means
	 * build pendingScene on the next paint.
	 */
	private int loadingTimer = -1; // 不载入
	/**
	 * These wipe offsets are always half of tileWidth and tileHeight, since all four change and
	 * reset together.
	 */
	private int scrollX;
	private int scrollY;
	private int tileWidth;
	private int tileHeight;
	private byte transition;
	private boolean running = true;
	private boolean paused = false;
	private int level = 1;
	/**
	 * -1000 means no key is waiting.
	 */
	private int repeatKey = -1000;
	private int pressKey = -1000;
	private GameProgress playerData;
	private MapScene dialogScene;
	private int screenId;
	private IntroScene introScene; 
	private MainMenu choiceScene; 
	private ChallengeScreen menuScene; 
	private BattleScene battleScene;
	private HelpDialog fightScene; 
	private CardBattleView mapScene;
	private NpcDialog2 overlayScene; 
	/**
	 * This uses the same numbers as the scene switch in paint. It is always set together with
	 * loadingTimer to the same value, so the loading screen lasts as many paints as the scene
	 * number.
	 */
	private int pendingScene = -1; 
	private int[] scoreBuffer = new int[19]; 
	private int[] inputBuffer = new int[9]; 

	private ListScene listScene; 
	private SaveManager saveStore; 
	private boolean busy; 
	private boolean goNext; 
	private boolean exitRequested; 
	private int candidateIndexB = 1; 
	private int candidateIndexA;
	private int choice;
	private CardScene cardScene; 
	private int listOffset; 
	private int chapter = 1;
	private Image bgImage; 
	private Image coverImage; 
	private Vector menuItems = new Vector(); 
	private SoundMenu shopScene; 

}
