/*
 * Drives the title menu. State 0 is a six-item list showing four rows 33px apart, with a cursor
 * and bouncing scroll arrows; state 1 is a two-item list whose choice is sel. Construction loads
 * seven images, builds a flipped down arrow and starts background music, and release stops it.
 * moveUp and moveDown change cursor and list offsets, and advance, called each tick, turns
 * listOffset into the visible label range, so labels follow a scroll only after the next advance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu
{
	//--- Attributes ---
	private Image[] images;
	private int state;
	private int firstLabel;
	private int labelEnd;
	private int cursorIndex;
	private int cursorOffset;
	private int listOffset;
	private int upArrowBob;
	private int downArrowBob;
	private boolean showUpArrow;
	private boolean showDownArrow;
	private Image downArrowImage;
	private int submenuCursorOffset;
	/**
	 * Submenu choice, 0 or 1.
	 */
	private int sel;
	
	//--- Constructors ---
	MainMenu()
	{
		images = new Image[7];
		downArrowImage = null;
		loadImages();
	}
	
	//--- Accessors ---
	public void setSel(int selection)
	{
		// Values other than 0 and 1 set sel but keep the cursor offset.
		if(selection==0) submenuCursorOffset = 0;
		else if(selection == 1) submenuCursorOffset = 34;
		sel = selection;
	}
	
	public int getSel()
	{
		return sel;
	}

	public void setState(int newState)
	{
		state = newState;
	}
	
	public int getState()
	{
		return state;
	}
	
	public int getCursorIndex()
	{
		return cursorIndex;
	}
	
	//--- Methods ---
	private void loadImages()
	{
		try
		{
			SoundManager.playTrack("main_menu_bg", -1, (byte)0);
			showDownArrow = true;
			for(int i=0; i<images.length; i++)
			{
				images[i] = Image.createImage("/StartGame/"+i+".png");
			}
			// Mirror plus a 180-degree rotation turns the up arrow image upside down.
			downArrowImage = Image.createImage(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), Sprite.TRANS_MIRROR_ROT180);
		}catch(Throwable e){e.printStackTrace();}
	}
	
	public final void advance()
	{
		// listOffset only takes 0, -33 or -66, giving label windows 0 to 3, 1 to 4 and 2 to 5.
		if(listOffset == 0)
		{
			firstLabel = 0;
			labelEnd = 4;
		}
		else if(listOffset == -33)
		{
			firstLabel = 1;
			labelEnd = 5;
		}
		else if(listOffset == -66)
		{
			firstLabel = 2;
			labelEnd = 6;
		}
		
		// upArrowBob cycles 0,-1..-4 and downArrowBob cycles 0..4, which makes the arrows bounce.
		upArrowBob--;
		if(upArrowBob<-4) upArrowBob=0;
		
		downArrowBob++;
		if(downArrowBob>4) downArrowBob = 0;
	}
	
	public final void moveUp()
	{
		switch(state)
		{
			case 0:
			// The cursor moves within a 0 to 99 band; at the top edge the list scrolls instead,
			// and going above index 0 clamps everything back to 0.
			cursorOffset -= 33;
			cursorIndex--;
			if(cursorOffset < 0)
			{
				cursorOffset = 0;
				listOffset += 33;
				if(listOffset>0)
				{
					listOffset = 0;
					cursorIndex = 0;
				}
			}
			// Reaching index 2 shows both arrows; reaching 0 hides the up arrow.
			if(cursorIndex==2)
			{
				showUpArrow = true;
				showDownArrow = true;
			}
			if(cursorIndex==0) showUpArrow = false;
			break;
			
			case 1:
			sel = 0;
			submenuCursorOffset-=34;
			if(submenuCursorOffset< 0) submenuCursorOffset = 0;
			break;
		}
		
		
	}
	
	public final void moveDown()
	{
		switch(state)
		{
			case 0:
			// cursorIndex 3 at offset 99 moving down keeps offset 99, scrolls listOffset to -33
			// and becomes index 4, showing both arrows; past index 5 it clamps at 5 with
			// listOffset -66.
			cursorOffset += 33;
			cursorIndex++;
			if(cursorOffset > 99)
			{
				cursorOffset = 99;
				listOffset -= 33;
				if(listOffset < -66)
				{
					cursorOffset = 99;
					listOffset = -66;
					cursorIndex = 5;
				}
			}
			if(cursorIndex == 4)
			{
				showUpArrow = true;
				showDownArrow = true;
			}
			if(cursorIndex==5) showDownArrow = false;
			break;
			
			case 1:
			// The submenu cursor offset moves in 33px steps between 0 and 33.
			sel = 1;
			submenuCursorOffset+=33;;
			if(submenuCursorOffset> 33) submenuCursorOffset = 33;
			break;
		}
	}
	
	public final void paint(Graphics g)
	{
		g.drawImage(images[0], 0, 0, 0);
		g.drawImage(images[0], 240, 0, 0);
		g.setFont(GameResources.smallFont);
		switch(state)
		{
			case 0:
				for(int i=0; i<4; i++)
					g.drawImage(images[6], 70, 88+34+33*i, 0);
				if(showUpArrow) g.drawImage(images[1], 112, 102+upArrowBob, 0);
				if(showDownArrow) g.drawImage(downArrowImage, 112, 255+downArrowBob, 0);
				
					
				// Label frame i comes from one strip, shifted by listOffset so the visible rows
				// land on the fixed slots.
				for(int i=firstLabel; i<labelEnd; i++)
					GameResources.drawImageClipped(g, images[4], 92, 22+107+i*33+listOffset, 56, 15, i);

				g.drawImage(images[5], 57, 25+95+cursorOffset, 0);
				// The cursor overlay draws the frame matching cursorIndex.
				GameResources.drawImageClipped(g, images[2], 70, 31+95+cursorOffset, 22, 22, cursorIndex);
				GameResources.drawImageClipped(g, images[3], 99, 33+95+cursorOffset, 69, 18, cursorIndex);

				g.setClip(0, 0, 240, 320);
			break;
			
			case 1:
				for(int i=0; i<2; i++)
					g.drawImage(images[6], 70, 88+34+33*i, 0);
				for(int i=0; i<2; i++)
					GameResources.drawImageClipped(g, images[4], 92, 29+100+i*33, 56, 15, i+6);

				g.drawImage(images[5], 57, 25+95+submenuCursorOffset, 0);
				// Submenu labels and cursor use frames 6 and 7 of the same strips.
				GameResources.drawImageClipped(g, images[2], 70, 31+95+submenuCursorOffset, 22, 22, 6+sel);
				GameResources.drawImageClipped(g, images[3], 99, 33+95+submenuCursorOffset, 69, 18, 6+sel);
			break;
			
			
		}
	}
	
	public final void release()
	{
		for(int i=0; i<images.length; i++)
			images[i] = null;
		SoundManager.stopPlayback();
		downArrowImage = null;
	}
	
}
