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
		// Random is created on first use. abs of a value in -(i-1)..i-1 always yields 0..i-1.
		return Math.abs(random.nextInt()%i);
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
		// True on every i-th call.
		if(slowCounter>=i)
		{
			slowCounter = 0;
			return true;
		}
		return false;
	}
	
}
