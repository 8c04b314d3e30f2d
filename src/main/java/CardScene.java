/*
 * Shows story text one page at a time on a black 240x320 screen. The constructor copies the intro
 * or outro lines into pages, wraps the first page into pageLines and fixes the text origin. update
 * is called each tick to auto-advance and rewrap, paint draws pageLines, and nextPage is the
 * manual step that can end the card.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Story text card. kind 0 uses the intro lines and 1 the outro lines; only those two kinds fill
 * pages.
 */
public final class CardScene
{
	//------------- attrs -------------
	private boolean finished;
	private String[] pages;
	private Vector<String> pageLines;
	private int stepCounter;
	private int kind;
	private int pageIndex;
	private int textY;
	private int textX;
	//------------- ctr -------------
	public CardScene(int cardKind)
	{
		pageLines = new Vector();
		kind = cardKind;
		if(kind == 0)
		{
			pages = new String[GameResources.storyIntroLines.length];
			System.arraycopy(GameResources.storyIntroLines, 0, pages, 0, GameResources.storyIntroLines.length);
		}
		else if(kind == 1)
		{
			pages = new String[GameResources.storyOutroLines.length];
			System.arraycopy(GameResources.storyOutroLines, 0, pages, 0, GameResources.storyOutroLines.length);
		}
		
		// textY and textX are computed once here from the first page's wrap and reused for every
		// later page.
		GameResources.wrapText(pages[pageIndex], pageLines, 230, GameResources.smallFont);
			
		// Shift binds looser than minus, so this is (295 - height)>>1: 5 lines of 16px give
		// (295-80)>>1 = 107.
		textY = 295 - pageLines.size()* GameResources.smallFont.getHeight() >> 1;
		textX = 240 - GameResources.smallFont.stringWidth(pageLines.elementAt(GameResources.indexOfWidestLabel(pageLines)).toString()) >> 1;
		
	}
	
	//------------- acc -------------
	public final void nextPage()
	{
		pageIndex++;
		stepCounter = 0;
		// Stepping past the last page clamps back to it and sets finished; with 3 pages, index 2
		// goes to 3, returns to 2, and finished becomes true.
		if(pageIndex> pages.length-1)
		{
			pageIndex = pages.length-1;
			finished = true;
		}
	}
	
	//------------- intf -------------
	public final boolean update(boolean skipRequested)
	{
		stepCounter++;
		// Auto-advances after 101 ticks, but only nextPage sets finished.
		if(stepCounter>100)
		{
			if(pageIndex < pages.length-1)
			{
				stepCounter = 0;
				pageIndex++;
			}
		}
		GameResources.wrapText(pages[pageIndex], pageLines, 230, GameResources.smallFont);
		if(finished) return true;
		else return skipRequested;
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255,255, 255);
		g.setFont(GameResources.smallFont);
		for(int i=0; i<pageLines.size(); i++)
		{
			g.drawString(pageLines.elementAt(i).toString(), textX, i*GameResources.smallFont.getHeight()+textY, 0);
		}
		

		
	}
}
