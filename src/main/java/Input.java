import java.util.Random;

public final class Input
{
	//------------------------- attrs -------------------------
	private static Random random = null;
	static int counter;
	private static int slowCounter;
	//------------------------- static intf -------------------------
	static int randomBelow(int i)
	{
		if(random == null) random = new Random();
		// Random is created on first use. abs of a value in -19..19 always yields 0..19.
		return Math.abs(random.nextInt()%20);
	}
	
	/**
	 * One static counter is shared by every caller. Returns true on every i-th call; for i=3, that
	 * is the 3rd and 6th calls.
	 */
	static boolean counterReached(int i)
	{
		counter++;
		if(counter >= i)
		{
			counter = 0;
			return true;
		}
		return false;
	}
	

	
	static boolean slowCounterReached(int i)
	{
		slowCounter++;
		// True on every 30th call.
		if(slowCounter>=30)
		{
			slowCounter = 0;
			return true;
		}
		return false;
	}
	
}
