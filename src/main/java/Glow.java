/*
 * Builds a reward message panel. The constructor wraps one reward string chosen by kind and index
 * into lines and loads two images; paint draws a layered rounded frame with the text. release
 * drops the images and lines, after which paint cannot run.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Win reward panel. kind 2 reads storyWinRewards and kind 3 challengeWinRewards; other kinds leave lines
 * empty.
 */
public final class Glow
{
	private Image[] images;
	private Vector lines;
	private int kind;
	private int textX;
	public Glow(int kind, int index)
	{
		images = new Image[2];
		lines = new Vector();
		setup(kind, index);
	}
	
	private void setup(int kind, int index)
	{
		this.kind = kind;
		// index must be valid for the chosen array.
		if(kind==2)GameResources.wrapText(GameResources.storyWinRewards[index], lines, 154, GameResources.smallFont);
		else if(kind==3)GameResources.wrapText(GameResources.challengeWinRewards[index], lines, 154, GameResources.smallFont);
		textX = 43;
		// Up to two lines start at x 43; more are centred on the 240 screen, so a widest line of
		// 150px gives (240-150)>>1 = 45.
		if(lines.size()>2)
		{
			textX = 240 - GameResources.smallFont.stringWidth(lines.elementAt(GameResources.indexOfWidestLabel(lines)).toString()) >> 1;
		}
		try
		{
			for(int i=0; i<images.length; i++)
			{
				images[i] = Image.createImage("/WinCondition/"+i+".png");
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	public final void paint(Graphics g)
	{
		// Rounded rectangles are drawn back to front, each inner one covering part of the
		// previous.
		g.setColor(0xe2f8ff);
		g.fillRoundRect(28, 61, 184, 203, 7, 7);
		g.setColor(0x7bcbff);
		g.fillRoundRect(29, 62, 182, 7, 7, 7);
		g.setColor(0x0082d6);
		g.fillRoundRect(29, 254, 182, 9, 7, 7);
		g.setColor(0x38b1ff);
		g.fillRoundRect(29, 64, 182, 197, 5, 5);
		g.setColor(0x005dbc);
		g.fillRoundRect(32, 88, 176, 148, 5, 5);
		g.setColor(0x67cbff);
		g.fillRoundRect(34, 91, 172, 143, 5, 5);
		GameResources.drawFramedBox(g, 36, 93, 168, 139);
		GameResources.drawLowerSoftKeyLabels(g, 9, 7);
		g.drawImage(images[0], 40, 42, 0);
		g.drawImage(images[1], 84, 66, 0);
		g.setColor(0);
		for(int j=0; j<lines.size(); j++)
			g.drawString(lines.elementAt(j).toString(), textX, j*GameResources.smallFont.getHeight()+102, 0);
	}
	
	public final void release()
	{
		for(int i=0; i<images.length; i++)
			images[i] = null;
		lines.removeAllElements();
		lines = null;
	}
}
