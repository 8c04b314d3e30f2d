import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Story text card. kind 0 uses the intro lines and 1 the outro lines; only those two kinds fill
 * texts.
 */
public final class CardScene
{
	//------------- attrs -------------
	private boolean finished;
	private String[] texts;
	private Vector<String> textsVec;
	private int stepCounter;
	private int kind;
	private int index;
	private int textY;
	private int textX;
	//------------- ctr -------------
	public CardScene(int k)
	{
		textsVec = new Vector();
		kind = k;
		if(kind == 0)
		{
			texts = new String[GameResources.storyIntroLines.length];
			System.arraycopy(GameResources.storyIntroLines, 0, texts, 0, GameResources.storyIntroLines.length);
		}
		else if(kind == 1)
		{
			texts = new String[GameResources.storyOutroLines.length];
			System.arraycopy(GameResources.storyOutroLines, 0, texts, 0, GameResources.storyOutroLines.length);
		}
		
		GameResources.wrapText(texts[index], textsVec, 230, GameResources.smallFont);
			
		// Shift binds looser than minus, so this is (295 - lines*height)/2. For example, 3 lines
		// of 16 px give 123. The position is computed from the first entry only, and later entries
		// reuse it.
		textY = 295 - textsVec.size()* GameResources.smallFont.getHeight() >> 1;
		textX = 240 - GameResources.smallFont.stringWidth(textsVec.elementAt(GameResources.indexOfWidestLabel(textsVec)).toString()) >> 1;
		
	}
	
	//------------- acc -------------
	public final void nextLine()
	{
		index++;
		stepCounter = 0;
		// Stays on the last entry and flags the card finished.
		if(index> texts.length-1)
		{
			index = texts.length-1;
			finished = true;
		}
	}
	
	//------------- intf -------------
	public final boolean update(boolean b)
	{
		stepCounter++;
		// Auto-advances after 101 ticks, but only nextLine sets finished.
		if(stepCounter>100)
		{
			if(index < texts.length-1)
			{
				stepCounter = 0;
				index++;
			}
		}
		GameResources.wrapText(texts[index], textsVec, 230, GameResources.smallFont);
		// Once finished, always returns true; otherwise passes the caller's flag through.
		if(finished) return true;
		else return b;
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255,255, 255);
		g.setFont(GameResources.smallFont);
		for(int i=0; i<textsVec.size(); i++)
		{
			g.drawString(textsVec.elementAt(i).toString(), textX, i*GameResources.smallFont.getHeight()+textY, 0);
		}
		

		
	}
}
