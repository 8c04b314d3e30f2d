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
			texts = new String[Common.storyIntroLines.length];
			System.arraycopy(Common.storyIntroLines, 0, texts, 0, Common.storyIntroLines.length);
		}
		else if(kind == 1)
		{
			texts = new String[Common.storyOutroLines.length];
			System.arraycopy(Common.storyOutroLines, 0, texts, 0, Common.storyOutroLines.length);
		}
		
		Common.wrapText(texts[index], textsVec, 230, Common.font);
			
		// Shift binds looser than minus, so this is (295 - lines*height)/2. For example, 3 lines
		// of 16 px give 123. The position is computed from the first entry only, and later entries
		// reuse it.
		textY = 295 - textsVec.size()* Common.font.getHeight() >> 1;
		textX = 240 - Common.font.stringWidth(textsVec.elementAt(Common.indexOfWidestLabel(textsVec)).toString()) >> 1;
		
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
		Common.wrapText(texts[index], textsVec, 230, Common.font);
		// Once finished, always returns true; otherwise passes the caller's flag through.
		if(finished) return true;
		else return b;
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255,255, 255);
		g.setFont(Common.font);
		for(int i=0; i<textsVec.size(); i++)
		{
			g.drawString(textsVec.elementAt(i).toString(), textX, i*Common.font.getHeight()+textY, 0);
		}
		

		
	}
}
