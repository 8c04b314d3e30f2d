/*
 * Scrolls the wrapped ending text up from below the screen, one pixel per scroll call; paint draws
 * it at a left edge that centres the widest line.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListScene
{
	//-------------------- attrs --------------------
	private Vector<String> textsVec;
	private int textY;
	private int textX;
	public ListScene()
	{
		textsVec = new Vector();
		GameResources.wrapText(GameResources.storyEnding, textsVec, 230, GameResources.smallFont);
			
		textX = 240 - GameResources.smallFont.stringWidth(textsVec.elementAt(GameResources.indexOfWidestLabel(textsVec)).toString()) >> 1;
		
	}
	
	//-------------------- intf --------------------
	public final void scroll()
	{
		textY--;
		// Stops when the text bottom reaches y 160: 10 lines of 16px clamp at -320, putting the
		// last line at 144.
		if(textY<=-textsVec.size()*GameResources.smallFont.getHeight()-160) textY = -textsVec.size()*GameResources.smallFont.getHeight()-160;
		
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255,255, 255);
		g.setFont(GameResources.smallFont);
		for(int i=0; i<textsVec.size(); i++)
		{
			g.drawString(textsVec.elementAt(i).toString(), textX, i*GameResources.smallFont.getHeight()+textY+320, 0);
		}
		
	}
}
