/*
 * Plays a logo sequence: every 21st call to advance moves to the next of four images, which paint
 * centres on white.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScene
{
	//----------------- attrs -----------------
	private Image[] logoImages;
	private int index;
	private int counter;
	
	
	//----------------- ctr -----------------
	IntroScene()
	{
		logoImages = new Image[4];
		loadImages();
	}
	
	private void loadImages()
	{
		try
		{
			for(int i=0; i<logoImages.length; i++)
			{
				logoImages[i]= Image.createImage("/LogoGame/"+i+".png");
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	public final boolean advance()
	{
		boolean finished = false;
		
		counter++;
		// Returns true first on the 84th call, when index tries to pass 3; it then stays on image
		// 3 and returns true every 21 calls.
		if(counter > 20)
		{
			index++;
			counter = 0;
			if(index > 3)
			{
				index = 3;
				counter = 0;
				finished = true;
			}
		}
		return finished;
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(logoImages[index], 120, 160, Graphics.HCENTER|Graphics.VCENTER);
	}
	
	public final void release()
	{
		for(int i=0; i<logoImages.length; i++)
			logoImages[i] = null;
	}
}
