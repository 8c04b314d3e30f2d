/*
 * Runs the in-game overlay as a state machine over the codes in the class comment. handleInput
 * acts on a confirm in the current state, usually building a sub-panel on demand and switching
 * state. dismiss backs out, releasing that panel and mostly returning to 0, while the scroll and
 * press methods route arrow keys to the active state and paint draws it. canBuy is set only by
 * paint in state 0 and read by handleInput in state 6, so the menu must be painted before a card
 * is chosen. A purchase runs 0, 6, 7, then charges or moves to 10.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In-game overlay. States: 0 six-item menu, 1 score board, 2 help, 3 settings, 5 progress, 6 card
 * menu, 7 buy prompt, 8 free grant, 9 hint, 10 insufficient funds.
 */
public final class Dialog
{
	//---------------- const ----------------
	private static final int lineHeight = GameResources.smallFont.getHeight()+4;
	//---------------- attrs ----------------
	private int textOffset;
	/**
	 * True only if battleState was 4 and playPhase 0 when state 0 was last painted; it decides
	 * whether state 6 offers a purchase.
	 */
	private boolean canBuy;
	private Image[] flippedTileImages;
	private Image frameTileImage;
	/**
	 * Origin of the wrapped message inside the 164-wide panel; paint adds 38 and 95 to it.
	 */
	private int messageY;
	private int messageX;
	private Vector messageLines;
	/**
	 * Index of the card last marked owned by state 7 or 8.
	 */
	public int lastChoice;
	private String[] menuItems = new String[]{"使用技能", "任务导航", "游戏记分", "游戏帮助", "游戏设置" , "离开游戏"};
	private HelpDialog help;
	private Glow progressPanel;
	private BattleScene settingsPanel;
	private IntegralBoard boardScene;
	/**
	 * Pixel offset of the menu highlight; scrolling keeps it equal to menuIndex*lineHeight.
	 */
	private int highlightOffset;
	private int menuIndex;
	private Image[] menuIcons;
	private Image bannerImage;
	private Image stampImage;
	private int state;
	private CardMenu cardMenu;
	//---------------- ctr ----------------
	public Dialog()
	{
		messageLines = new Vector();
		flippedTileImages = new Image[3];
		menuIcons = new Image[1];
		loadImages();
	}
	
	//---------------- acc ----------------
	public final boolean isSortRowSelected()
	{
		return (settingsPanel != null && settingsPanel.getRow()==2);
	}
	
	public final boolean isIdle()
	{
		// Reports false while the card menu exists; a successful purchase nulls it, so this turns
		// true.
		if(cardMenu != null) return false;
		return true;
	}
	
	public final int getMenuIndex()
	{
		return menuIndex;
	}
	
	public final int getState()
	{
		return state;
	}
	
	//---------------- intf ----------------
	private void loadImages()
	{
		// Loading also resets state to 0, so a new dialog opens on the main menu.
		state = 0;
		int i=0;
		// Any load error is printed and swallowed, leaving the remaining images null.
		try
		{
			for(; i<menuIcons.length; i++)
			{
				menuIcons[i] = Image.createImage("/Menu/"+i+".png");
			}
			frameTileImage = Image.createImage("/MyGame/0.png");
			bannerImage = Image.createImage("/PlayingCard/18.png");
			stampImage = Image.createImage("/PlayingCard/19.png");
			for(i=0; i<flippedTileImages.length;i++)
			{
				// Sprite transforms 1..3 are mirror+rot180, mirror and rot180, giving three
				// flipped copies of frameTileImage.
				flippedTileImages[i] = Image.createImage(frameTileImage, 0, 0, frameTileImage.getWidth(), frameTileImage.getHeight(), i+1);
			}
			
			// Centres text in a 20px row: font height 16 gives (20-16)>>1 = 2; taller fonts keep
			// offset 0.
			if(GameResources.smallFont.getHeight()<=20)
			{
				textOffset = 20-GameResources.smallFont.getHeight()>>1;
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	public final void paint(Graphics g,
			NpcCharacter landlordAvatar,
			NpcCharacter player,
			NpcCharacter rightPlayer, 
			NpcCharacter leftPlayer,
			GameProgress progress,
			int totalMultiplier,
			int springMultiplier,
			int antiSpringMultiplier,
			int gameMode,
			int dealNumber,
			int[] landlordFlags, 
			int battleState,
			int playPhase)
	{
		g.setFont(GameResources.smallFont);
		switch(state)
		{
			case 0:
				if(battleState==4&&playPhase==0)
				{
					canBuy = true;
				}
				else
				{
					canBuy = false;
				}
				g.setColor(56, 177, 255);
				// Box top is 296-6*lineHeight-8, so with lineHeight 20 it starts at y 168; its
				// width follows the first item's text width.
				g.fillRoundRect(0, 296-6*lineHeight-8, 29+GameResources.smallFont.stringWidth(menuItems[0]), 6*lineHeight+8, 5, 5);
				g.setColor(255, 255, 255);
				g.fillRect(2, 296-6*lineHeight-6, 25+GameResources.smallFont.stringWidth(menuItems[0]), 6*lineHeight+4);

				g.setColor(0, 97, 228);
				// The highlight bar sits highlightOffset below the first row.
				g.fillRect(3, 296-6*lineHeight-4+highlightOffset, 23+GameResources.smallFont.stringWidth(menuItems[0]), lineHeight);
				g.setColor(0);
				g.drawString(menuItems[0], 24, 296-6*lineHeight-2+textOffset, 0);
				// Each row draws frame i of the 16x16 icon strip, centred vertically in the row;
				// item 0's text was drawn above, so the loop writes only items 1 to 5.
				for(int i=0; i<6; i++)
				{
					GameResources.drawImageClipped(g, menuIcons[0], 5, 296-6*lineHeight-4+(lineHeight-16>>1)+i*lineHeight, 16, 16, i);
					if(i>0) g.drawString(menuItems[i], 24, 296-6*lineHeight-2+textOffset+i*lineHeight, 0);
				}
				GameResources.drawBottomBar(g, 5, 7);
			break;
			
			
			case 1:
				GameResources.drawShadeOverlay(g);
				if(boardScene != null)
				boardScene.drawBoard(g, landlordAvatar, player, rightPlayer, leftPlayer, progress, totalMultiplier, springMultiplier, antiSpringMultiplier, gameMode, dealNumber, landlordFlags);
			break;
			
			case 2:
				if(help != null)
				{
					// help advances here, once per painted frame, and only while state 2 is shown.
					help.tick();
					GameResources.drawShadeOverlay(g);
					help.paint(g);
					if(help.getVisibleLines()==1)GameResources.drawBottomBar(g, 9, 7);
					else  GameResources.drawBottomBar(g, 10, 7);
				}
				break;
				
			case 3:
				if(settingsPanel != null) 
				{
					GameResources.drawShadeOverlay(g);
					settingsPanel.paint(g);
				}
			break;			
				
			case 4:
			
			break;
			
			case 5:
				GameResources.drawShadeOverlay(g);
				if(progressPanel != null) progressPanel.paint(g);
			break;
			
			case 6:
				if(cardMenu != null)
				{
					// Scroll animation is stepped here, once per painted frame.
					cardMenu.updateScroll();
				}
				if(cardMenu != null) 
				{
					GameResources.drawShadeOverlay(g);
					cardMenu.paint(g);
				}
				break;
				
			case 7:
				GameResources.drawShadeOverlay(g);
				// States 7 and 8 to 10 share this layout and differ only in the score panel's
				// second argument, 6 versus 9.
				GameResources.drawScorePanel(g, 5, 6);
				g.drawImage(bannerImage, 38, 20+24, 0);
				g.drawImage(stampImage, 85, 66, 0);
				g.setColor(0);
				for(int i=0; i<messageLines.size(); i++)
				g.drawString(messageLines.elementAt(i).toString(), 38+messageX, 95+messageY+i*GameResources.smallFont.getHeight(), 0);
				break;
				
			case 8:
			case 9:
			case 10:
				GameResources.drawShadeOverlay(g);
				GameResources.drawScorePanel(g, 5, 9);
				g.drawImage(bannerImage, 38, 20+24, 0);
				g.drawImage(stampImage, 85, 66, 0);
				g.setColor(0);
				for(int i=0; i<messageLines.size(); i++)
				g.drawString(messageLines.elementAt(i).toString(), 38+messageX, 95+messageY+i*GameResources.smallFont.getHeight(), 0);
				break;
		}
	}
	
	public final void dismiss()
	{
		switch(state)
		{
			case 0:
				break;
			case 1:
				// Dropping the board lets gc reclaim it; state returns to 0 even if no board
				// existed.
				if(boardScene != null)
				{
					boardScene = null;
					System.gc();
				}
				state = 0;
				break;
				
			case 2:
				if(help != null)
				{
					help.release();
					help = null;
					GameResources.collectGarbage();
				}
				state = 0;
				break;
				
			case 3:
				if(settingsPanel != null)
				{
					// The settings are saved before release. state resets only if a panel exists.
					settingsPanel.save();
					settingsPanel.release();
					settingsPanel = null;
					state = 0;
					System.gc();
				}
				break;
				
			case 4:
				break;
			
			case 5:
				if(progressPanel != null)
				{
					progressPanel.release();
					progressPanel = null;
				}
				state = 0;
				break;
				
			// Back closes the card menu only from its state 0; from any other card menu state it
			// first returns that menu to 0.
			case 6:
				if(cardMenu != null) 
				{
					if(cardMenu.getState() == 0)
					{
						cardMenu = null;
						state = 0;
					}
					else
					{
						cardMenu.setState(0);
					}
				}
				break;
				
			// Back from the buy prompt returns to the card list without charging.
			case 7:
				state = 6;
				break;
				
			// Hint and shortfall messages ignore back; a confirm in handleInput returns them to 6.
			case 9:
			case 10:
				break;
		}
	}
	
	public final void handleInput(int gameMode,
			NpcCharacter rightPlayer,
			NpcCharacter leftPlayer,
			GameProgress progress,
			int[] boughtSkills)
	{
		switch(state)
		{
			// Confirm opens the item at menuIndex; item 5 does nothing here, and callers can read
			// it through getMenuIndex.
			case 0:
			switch(menuIndex)
			{
				case 0:
					// If a card menu already exists, state stays 0.
					if(cardMenu == null)
					{
						cardMenu = new CardMenu(1);
						state = 6;
					}
				break;
				
				case 1:
					// The progress panel is keyed by the right player's npc id.
					if(progressPanel == null) progressPanel = new Glow(gameMode, rightPlayer.getNpcId());
					state = 5;
				break;
				
				case 2:
					if(boardScene == null) boardScene = new IntegralBoard(0, rightPlayer, leftPlayer);
					state = 1;
				break;
				
				case 3:
					if(help == null) help = new HelpDialog(0);
					state = 2;
				break;
				
				case 4:
					state = 3;
					if(settingsPanel == null)
					{
						settingsPanel = new BattleScene();
					}
				break;
				
				case 5:
				break;
			}
			break;
			
			case 1:
				
			break;
			
			case 2:
				if(help != null)
				{
					// In help, confirm scrolls down like the down key.
					help.scrollDown();
				}
			break;
			
			case 3:
			// Confirm in settings drops the panel without save or release, unlike dismiss.
			if(settingsPanel != null) 
			{
				settingsPanel = null;
				System.gc();
				state = 0;
			}
			break;
			
			case 4:
				
			break;
			
			case 5:
				
				// Confirm and dismiss close the progress panel the same way.
				if(progressPanel != null)
				{
					progressPanel.release();
					progressPanel = null;
				}
				state = 0;
				
			break;
			
			case 6:
				// cardMenu is read without a null check, so state 6 requires a live card menu.
				switch(cardMenu.getState())
				{
					case 0:
						// An unowned card (0 in boughtSkills) starts the purchase; an owned one
						// puts the card menu into its state 2, and confirm there returns it to 0.
						if(boughtSkills[cardMenu.getSelectedIndex()]==0)
						{
							// Without canBuy the hint text is shown in state 9 instead of a
							// prompt.
							if(!canBuy)
							{
								GameResources.wrapText(GameResources.skillUseHint, messageLines, 154, GameResources.smallFont);
								// messageX = (164 - widest)>>1, so a 100px line gives 32;
								// multi-line text reuses that as messageY, while one line uses (80
								// - height)>>1, 32 for a 16px font.
								if(messageLines.size()>1)
								{
									messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources.indexOfWidestLabel(messageLines)).toString()) >>1;
									messageY = messageX;
								}
								else
								{
									messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(0).toString()) >>1;
									messageY = 80 - GameResources.smallFont.getHeight() >>1;
								}
								state = 9;
								return;
							}
							// Prompt text is chosen by card index 0, 1 or 2; any other index keeps
							// the previous messageLines.
							if(cardMenu.getSelectedIndex()==0)
								GameResources.wrapText(GameResources.buySwapPrompt, messageLines, 154, GameResources.smallFont);
							else if(cardMenu.getSelectedIndex()==1)
								GameResources.wrapText(GameResources.buyPeekPrompt, messageLines, 154, GameResources.smallFont);
							else if(cardMenu.getSelectedIndex()==2)
								GameResources.wrapText(GameResources.buyDiscardPrompt, messageLines, 154, GameResources.smallFont);
						
							if(messageLines.size()>1)
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources.indexOfWidestLabel(messageLines)).toString()) >>1;
								messageY = messageX;
							}
							else
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(0).toString()) >>1;
								messageY = 80 - GameResources.smallFont.getHeight() >>1;
							}
							state = 7;
							return;
						}
						cardMenu.setState(2);
						break;
					case 2:
						cardMenu.setState(0);
						break;
				}
				break;
				
			case 7:
				// With no card menu, no progress, or a gameMode other than 2 or 3, confirm here
				// does nothing.
				if(cardMenu != null)
				{
					if(progress!= null)
					{
						// gameMode 2 pays 20 points and gameMode 3 pays 20 energy. Success marks the
						// card owned, records lastChoice and drops cardMenu while state stays 7. A
						// shortfall moves to state 10.
						if(gameMode == 2)
						{
							if(progress.getPoints()>=20)
							{
								progress.addPoints(-20);
								boughtSkills[cardMenu.getSelectedIndex()] = 1;
								lastChoice = cardMenu.getSelectedIndex();
								cardMenu = null;	
							}
							else 
							{
								state = 10;
								GameResources.wrapText("您的金额不足", messageLines, 154, GameResources.smallFont);
							}
							// Position is recomputed for whatever messageLines now holds: the
							// shortfall note, or on success the prompt still held.
							if(messageLines.size()>1)
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources.indexOfWidestLabel(messageLines)).toString()) >>1;
								messageY = messageX;
							}
							else
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(0).toString()) >>1;
								messageY = 80 - GameResources.smallFont.getHeight() >>1;
							}
							return;
						}
						if(gameMode == 3)
						{
							if(progress.getEnergy()>=20)
							{
								progress.addEnergy(-20);
								boughtSkills[cardMenu.getSelectedIndex()] = 1;
								lastChoice = cardMenu.getSelectedIndex();
								cardMenu = null;	
							}
							else 
							{
								state = 10;
								GameResources.wrapText("您的金额不足", messageLines, 154, GameResources.smallFont);
							}
							if(messageLines.size()>1)
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(GameResources.indexOfWidestLabel(messageLines)).toString()) >>1;
								messageY = messageX;
							}
							else
							{
								messageX = 164 - GameResources.smallFont.stringWidth(messageLines.elementAt(0).toString()) >>1;
								messageY = 80 - GameResources.smallFont.getHeight() >>1;
							}
							return;
						}
					}
				}
				break;
			case 8:
				// State 8 grants the selected card with no charge, using the same bookkeeping as a
				// paid purchase.
				boughtSkills[cardMenu.getSelectedIndex()] = 1;
				lastChoice = cardMenu.getSelectedIndex();
				cardMenu = null;
				break;
			case 9:
			case 10:
				state = 6;
				break;
		}
	}
	
	public final void pressLeft()
	{
		switch(state)
		{
			case 0:
			break;
			
			case 1:
			break;
			
			case 2:
			break;
			
			case 3:
			// Left and right act only on the settings panel; other states ignore them.
			if(settingsPanel != null) settingsPanel.moveLeft();
			break;
			
			case 4:
				
			break;
			
			case 5:
				
			break;		
		}
	}
	
	public final void pressRight()
	{
		switch(state)
		{
			case 0:
			break;
			
			case 1:
			break;
			
			case 3:
			if(settingsPanel != null) settingsPanel.moveRight(0);
			break;
			
			case 4:
				
			break;
			
			case 5:
				
			break;
			
		}
	}
	
	public final void scrollDown()
	{
		switch(state)
		{
			case 0:
			// Stepping down from row 5 gives 6*lineHeight, which exceeds 5*lineHeight and wraps
			// both values to 0.
			highlightOffset += lineHeight;
			menuIndex++;
			if(highlightOffset>lineHeight*5)
			{
				highlightOffset = 0;
				menuIndex = 0;
			}
			break;
			
			case 1:
				
			break;
			
			case 2:
				if(help != null)
				{
					help.scrollDown();
				}
			break;
			
			case 3:
			if(settingsPanel != null) settingsPanel.moveDown();
			break;
			
			case 4:
				
			break;
			
			case 5:
				
			break;
			
			case 6:
				if(cardMenu != null) cardMenu.scrollDown();
				break;
		}
	}
	
	
	public final void scrollUp()
	{
		switch(state)
		{
			case 0:
			// Stepping up from row 0 goes negative and wraps both values to row 5.
			highlightOffset-= lineHeight;
			menuIndex--;
			if(highlightOffset< 0)
			{
				highlightOffset = lineHeight*5;
				menuIndex = 5;
			}
			break;
			
			case 1:
			break;
			
			case 2:
				if(help != null)
				{
					help.scrollUp();
				}
			break;
			
			case 3:
			if(settingsPanel != null) settingsPanel.moveUp();
			break;
			
			case 4:
			
			break;
			
			case 5:
			
			break;
			
			case 6:
				if(cardMenu != null) cardMenu.scrollUp();
				break;
		}
	}
}
