/*
 * Checks CardBattleView's card rules by calling its private methods through reflection and setting
 * its fields through Emulator, then letting handleBack or tick act. cards() builds hands by rank,
 * and vec() wraps them in the Vector of Byte form the view keeps. classifyHand's codes pin down
 * each hand type. play() checks computeVerdict against the actual play, settle() runs a finished
 * round to the score board, and answer() lets seat 1 respond to a table. setUp gives each test a
 * fresh view and progress, and the settlement tests rebuild both before each round.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Card rules of CardBattleView, run through its own code. A card is suit * 13 + rank, rank 0 = 3
 * ... 7 = 10, J 8, Q 9, K 10, A 11, 2 = 12 (rankOf, drawCard); 52 and 53 are the jokers.
 */
public class CardRulesTest {

	/**
	 * Ranks as the tests write them; the first test shows that a single's classifyHand code equals
	 * its rank.
	 */
	static final int J = 8, Q = 9, K = 10, A = 11, TWO = 12;
	/**
	 * Joker card values, which cards() passes through unchanged.
	 */
	static final byte SJ = 52, BJ = 53;

	private CardBattleView v;
	private GameProgress progress;

	@Before
	public void setUp() {
		Emulator.start();
		v = new CardBattleView(2, 0, 1, 5);
		progress = new GameProgress();
	}

	/** Cards by rank; the n-th card of a rank gets suit n. */
	static byte[] cards(int... ranks) {
		byte[] b = new byte[ranks.length];
		// Counts the cards of each rank handed out so far; jokers never index it.
		int[] used = new int[15];
		for (int i = 0; i < ranks.length; i++) {
			// For example, cards(5, 5) gives 5 and 18, suits 0 and 1 of rank 5.
			b[i] = ranks[i] >= 52 ? (byte) ranks[i] : (byte) (used[ranks[i]]++ * 13 + ranks[i]);
		}
		return b;
	}

	static Object call(Object o, String name, Class<?>[] types, Object... args) {
		try {
			// getDeclaredMethod finds private methods and setAccessible lets them run; any
			// failure, including one thrown inside the method, comes back wrapped in
			// RuntimeException, so the test fails with its cause.
			Method m = CardBattleView.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(o, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	int type(byte[] c) {
		// classifyHand gives -1 for a hand that is not a legal play; otherwise its code has a band
		// for the type, plus low digits for the length and the top rank, as the tests below fix.
		return ((Integer) call(v, "classifyHand", new Class<?>[] { byte[].class }, (Object) c)).intValue();
	}

	int type(int... ranks) {
		return type(cards(ranks));
	}

	static Vector vec(byte[] c) {
		// The view holds hands and played cards as a Vector of Byte, so arrays are wrapped this
		// way before Emulator.set.
		Vector out = new Vector();
		for (byte b : c) out.addElement(Byte.valueOf(b));
		return out;
	}

	int num(String f) {
		return ((Integer) Emulator.get(v, f)).intValue();
	}

	// ---- hand classification ----

	@Test
	public void singlesRankFromThreeUpToTheBigJoker() {
		assertEquals(0, type(0));
		// 39 is suit 3 of rank 0, so the suit never changes the code.
		assertEquals(0, type(new byte[] { 39 }));
		assertEquals(A, type(A));
		assertEquals(TWO, type(TWO));
		assertEquals(13, type(new byte[] { SJ }));
		assertEquals(14, type(new byte[] { BJ }));
	}

	@Test
	public void pairsAndTriplesNeedOneRank() {
		assertEquals(10000 + 5, type(5, 5));
		assertEquals(10000 + TWO, type(TWO, TWO));
		assertEquals(-1, type(5, 6));
		assertEquals(20000 + K, type(K, K, K));
		assertEquals(-1, type(K, K, Q));
	}

	@Test
	public void tripleTakesOneSingleOrOnePair() {
		assertEquals(45000 + 4, type(4, 4, 4, 9));
		// A joker may be the single carried by a triple.
		assertEquals(45000 + 0, type(0, 0, 0, BJ));
		assertEquals(40000 + 2, type(2, 2, 2, TWO, TWO));
		// A triple carrying two unmatched singles is not a hand.
		assertEquals(-1, type(2, 2, 2, 5, 6));
		assertEquals(-1, type(SJ, 2, 2, 2, BJ, 5));
	}

	@Test
	public void straightsAreFiveOrMoreInARowBelowTheTwo() {
		// Straight codes add 100 per card plus the top rank: five cards up to rank 4 give 80000 +
		// 500 + 4.
		assertEquals(80000 + 500 + 4, type(0, 1, 2, 3, 4));
		assertEquals(80000 + 500 + A, type(7, J, Q, K, A));
		assertEquals(80000 + 1200 + A, type(0, 1, 2, 3, 4, 5, 6, 7, J, Q, K, A));
		// A run that reaches the 2 or a joker is refused.
		assertEquals(-1, type(J, Q, K, A, TWO));
		assertEquals(-1, type(7, J, Q, K, A, SJ));
		assertEquals(-1, type(0, 1, 2, 3));
		assertEquals(-1, type(0, 1, 2, 3, 5));
	}

	@Test
	public void consecutivePairsAreThreeOrMorePairsBelowTheTwo() {
		// Here the hundreds count pairs, so three pairs topped by rank 2 give 70302.
		assertEquals(70000 + 300 + 2, type(0, 0, 1, 1, 2, 2));
		assertEquals(70000 + 500 + A, type(7, 7, J, J, Q, Q, K, K, A, A));
		assertEquals(-1, type(0, 0, 1, 1));
		assertEquals(-1, type(K, K, A, A, TWO, TWO));
		assertEquals(-1, type(0, 0, 1, 1, 3, 3));
	}

	@Test
	public void planesAreRunsOfTriplesWithNoneOneSingleOrOnePairEach() {
		assertEquals(50000 + 200 + 1, type(0, 0, 0, 1, 1, 1));
		// With two triples, two extra singles give the 60000 band and two extra pairs the 55000
		// band; a single extra card fits neither.
		assertEquals(60000 + 200 + 1, type(0, 0, 0, 1, 1, 1, 7, 9));
		assertEquals(55000 + 200 + 1, type(0, 0, 0, 1, 1, 1, 7, 7, 9, 9));
		assertEquals(50000 + 300 + A, type(Q, Q, Q, K, K, K, A, A, A));
		// Triples of A and 2 are refused because the 2 cannot join a run, and ranks 0 and 2 are
		// not adjacent.
		assertEquals(-1, type(A, A, A, TWO, TWO, TWO));
		assertEquals(-1, type(0, 0, 0, 2, 2, 2));
		assertEquals(-1, type(0, 0, 0, 1, 1, 1, 7));
	}

	@Test
	public void bombsAndFourWithTwo() {
		assertEquals(90000 + 3, type(3, 3, 3, 3));
		assertEquals(90000 + TWO, type(TWO, TWO, TWO, TWO));
		// Four of a kind carrying two singles or one pair both score 35000 plus the rank, far
		// below a bomb.
		assertEquals(35000 + 3, type(3, 3, 3, 3, 8, 9));
		assertEquals(35000 + 3, type(3, 3, 3, 3, 8, 8));
		assertEquals(-1, type(3, 3, 3, 3, 8));
	}

	@Test
	public void theRocketIsTheTwoJokersAndOutranksEveryBomb() {
		assertEquals(100000, type(new byte[] { BJ, SJ }));
		assertEquals(-1, type(new byte[] { SJ, TWO }));
		// The rocket's 100000 sits above every bomb code, the highest of which is 90012 for four
		// 2s.
		assertTrue(type(new byte[] { SJ, BJ }) > type(TWO, TWO, TWO, TWO));
	}

	// ---- which plays beat the table (handleBack's play check and computeVerdict) ----

	/**
	 * The player selects the first sel cards of hand against table (seat 2's play; empty: a lead)
	 * and presses the right soft key. Returns playPhase: 2 played, 1 passed, 0 still to act.
	 */
	int play(byte[] hand, int sel, byte[] table) {
		// Puts the view on the player's turn in the play phase, with peekShown off and multiplier
		// 1, so only the cards set below decide the outcome.
		Emulator.set(v, "screenState", 4);
		Emulator.set(v, "playPhase", 0);
		Emulator.set(v, "peekShown", false);
		Emulator.set(v, "scoreMultiplier", 1);
		Emulator.set(v, "playerHand", vec(hand));
		int[] marks = new int[20];
		// An offset of -10 marks a card as selected, so the first sel cards form the play.
		for (int i = 0; i < sel; i++) marks[i] = -10;
		Emulator.set(v, "cardOffsets", marks);
		Emulator.set(v, "seat1Played", new Vector());
		Emulator.set(v, "seat2Played", vec(table));
		// trickActions takes one pattern for a lead, where the table is empty, and another for an
		// answer to seat 2's play.
		Emulator.set(v, "trickActions", table.length > 0 ? new int[] { 0, 1, 2 } : new int[] { 0, 1, 1 });
		call(v, "computeVerdict", new Class<?>[0]);
		// computeVerdict sets bottomBarRight to 1 when it finds the selection playable; handleBack
		// then plays or refuses, and the two must agree.
		boolean verdict = num("bottomBarRight") == 1;
		v.handleBack(progress);
		int d = num("playPhase");
		assertEquals("computeVerdict and the play check disagree", d == 2, verdict);
		// A play removes exactly the selected cards; a pass or a refusal leaves the hand whole.
		assertEquals(d == 2 ? hand.length - sel : hand.length, ((Vector) Emulator.get(v, "playerHand")).size());
		return d;
	}


	@Test
	public void aHigherPlayOfTheSameTypeAndLengthBeatsTheTable() {
		assertEquals(2, play(cards(K, 0), 1, cards(Q)));
		// A jack does not beat a queen, so playPhase stays 0 and the player must act again.
		assertEquals(0, play(cards(J, 0), 1, cards(Q)));
		assertEquals(2, play(cards(TWO, TWO, 0), 2, cards(A, A)));
		assertEquals(2, play(cards(1, 2, 3, 4, 5, 0), 5, cards(0, 1, 2, 3, 4)));
		// A six-card straight does not answer a five-card one, even though it is higher.
		assertEquals(0, play(cards(1, 2, 3, 4, 5, 6), 6, cards(0, 1, 2, 3, 4)));
	}

	@Test
	public void aPlayOfAnotherTypeDoesNotBeatTheTable() {
		assertEquals(0, play(cards(9, 9), 2, cards(5)));
		assertEquals(0, play(cards(5, 6, 7, J, Q), 5, cards(0, 0, 0, 1, 1)));
		assertEquals(0, play(cards(1, 2, 3, 4, 5, 6), 6, cards(0, 0, 1, 1, 2, 2)));
		assertEquals(0, play(cards(1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4), 12, cards(0, 0, 0, 1, 1, 1, 2, 2, 2, 6, 7, J)));
	}

	@Test
	public void aBombBeatsAnyNonBombAndDoublesTheMultiplier() {
		assertEquals(2, play(cards(1, 1, 1, 1, 0), 4, cards(7, J, Q, K, A)));
		// The bomb, played under multiplier 1, leaves the multiplier at 2.
		assertEquals(2, num("scoreMultiplier"));
		assertEquals(2, play(cards(0, 0, 0, 0), 4, cards(TWO, TWO)));
	}

	@Test
	public void onlyAHigherBombOrTheRocketBeatsABomb() {
		assertEquals(0, play(cards(3, 3, 3, 3), 4, cards(6, 6, 6, 6)));
		assertEquals(2, play(cards(7, 7, 7, 7), 4, cards(6, 6, 6, 6)));
		// Selecting only the two jokers out of three cards makes the rocket, which beats four 2s.
		assertEquals(2, play(new byte[] { SJ, BJ, 0 }, 2, cards(TWO, TWO, TWO, TWO)));
		assertEquals(0, play(cards(TWO, TWO, TWO, TWO), 4, new byte[] { SJ, BJ }));
	}

	@Test
	public void passingNeedsCardsOnTheTableAndNothingSelected() {
		// Selecting nothing with a king on the table passes, and trickActions[0] becomes 1.
		assertEquals(1, play(cards(0, 5), 0, cards(K)));
		assertEquals(1, ((int[]) Emulator.get(v, "trickActions"))[0]);
		// On a lead there is nothing to pass on, so an empty selection leaves the turn open; a 3
		// with an 8 is no hand either.
		assertEquals(0, play(cards(0, 5), 0, new byte[0]));
		assertEquals(0, play(cards(0, 5), 2, new byte[0]));
		assertEquals(2, play(cards(0, 0, 5), 2, new byte[0]));
	}

	// ---- settlement: base score 4 x multiplier x doublings x spring x anti-spring ----

	static NpcCharacter seat(CardBattleView w, int s) {
		return (NpcCharacter) Emulator.get(w, s == 0 ? "playerNpc" : s == 1 ? "seat1Npc" : "seat2Npc");
	}

	static Vector dummy(int from, int n) {
		Vector out = new Vector();
		// Builds n consecutive card values starting at from; settle starts the seats at 0, 17 and
		// 34, so no two hands share a value.
		for (int i = 0; i < n; i++) out.addElement(Byte.valueOf((byte) (from + i)));
		return out;
	}

	/**
	 * Hands of n[0..2] cards (one empty), multiplier base, the landlord played plays times; seat 1
	 * holds hp (story: current HP, challenge: max HP), seat 2 1000; only the player may double.
	 * tick settles in state 4 and applies it in state 5, ending on the score board (23).
	 */
	static void settle(CardBattleView w, GameProgress g, int landlord, int[] n, int base, int plays, int hp, int playerPhase) {
		int[] rules = new int[3];
		rules[landlord] = 1;
		int[] counts = new int[] { 3, 3, 3 };
		// The landlord's play count drives the anti-spring case: a count of 1 doubles the farmers'
		// win, as the tests below show.
		counts[landlord] = plays;
		Emulator.set(w, "landlordFlags", rules);
		Emulator.set(w, "playCounts", counts);
		Emulator.set(w, "playerHand", dummy(0, n[0]));
		Emulator.set(w, "seat1Hand", dummy(17, n[1]));
		Emulator.set(w, "seat2Hand", dummy(34, n[2]));
		Emulator.set(w, "scoreMultiplier", base);
		for (int s = 0; s < 3; s++) {
			seat(w, s).setRoundScore(0);
			// The player's multiplier is its doubling; the computer seats keep 1, so only the
			// player doubles.
			seat(w, s).setMultiplier(s == 0 ? playerPhase : 1);
		}
		boolean story = ((Integer) Emulator.get(w, "gameMode")).intValue() == 2;
		NpcCharacter a = seat(w, 1), b = seat(w, 2);
		// Story settles against current HP and challenge against max HP; addMaxHp shifts max HP by
		// the difference so it reaches hp and 1000.
		if (story) {
			a.setCurrentHp(hp);
			b.setCurrentHp(1000);
		} else {
			a.addMaxHp(hp - a.getMaxHp());
			b.addMaxHp(1000 - b.getMaxHp());
		}
		Emulator.set(w, "screenState", 4);
		Emulator.set(w, "playPhase", 0);
		Emulator.set(w, "magicEffect", null);
		// Settling takes a few ticks through state 5; 200 is only a bound, and the assert below
		// fails if state 23 is never reached.
		for (int i = 0; i < 200 && w.getScreenState() != 23; i++) {
			w.tick(g);
		}
		assertEquals(23, w.getScreenState());
	}

	void settleStory(int landlord, int[] n, int base, int plays, int hp, int playerPhase) {
		v = new CardBattleView(2, 0, 1, 5);
		progress = new GameProgress();
		settle(v, progress, landlord, n, base, plays, hp, playerPhase);
	}

	@Test
	public void aLandlordWinningBySpringCollectsDouble() {
		settleStory(0, new int[] { 0, 17, 17 }, 2, 5, 1000, 2);
		// The player landlord goes out while both farmers still hold 17: 4 x 2 x 2 doubling x 2
		// spring = 32 from each farmer, 64 in all, and seat 1 loses 32 HP.
		assertEquals(400 + 2 * (4 * 2 * 2 * 2), progress.getPoints());
		assertEquals(1000 - 4 * 2 * 2 * 2, seat(v, 1).getCurrentHp());
		settleStory(0, new int[] { 0, 17, 16 }, 2, 5, 1000, 2);
		// Seat 2 holding 16 has played, so the spring factor drops: 2 x 16 = 32.
		assertEquals(400 + 2 * (4 * 2 * 2), progress.getPoints());
	}

	@Test
	public void farmersBeatingALandlordThatPlayedOnceCollectDouble() {
		// Seat 1 as landlord played once, so each farmer's 4 doubles to 8; seat 1 pays 16 and seat
		// 2 gains 8.
		settleStory(1, new int[] { 0, 5, 9 }, 1, 1, 1000, 1);
		assertEquals(400 + 4 * 2, progress.getPoints());
		assertEquals(1000 - 2 * 4 * 2, seat(v, 1).getCurrentHp());
		assertEquals(1000 + 4 * 2, seat(v, 2).getCurrentHp());
		// A second landlord play removes the doubling, leaving 4.
		settleStory(1, new int[] { 0, 5, 9 }, 1, 2, 1000, 1);
		assertEquals(400 + 4, progress.getPoints());
	}

	@Test
	public void aPlayerLandlordLosingPaysBothFarmersButNoMoreThanItsPoints() {
		// Seat 1 goes out, and the player landlord pays 4 x 2 to each farmer, 16 in all.
		settleStory(0, new int[] { 4, 0, 9 }, 2, 3, 1000, 1);
		assertEquals(400 - 2 * 4 * 2, progress.getPoints());
		assertEquals(1000 + 4 * 2, seat(v, 2).getCurrentHp());
		v = new CardBattleView(2, 0, 1, 5);
		progress = new GameProgress();
		progress.setPoints(6);
		settle(v, progress, 0, new int[] { 4, 9, 0 }, 2, 3, 1000, 1);
		// Holding 6 points against the 16 owed, the player pays only 6, and seat 2 gets half of
		// it, 3.
		assertEquals(0, progress.getPoints());
		assertEquals(1000 + 3, seat(v, 2).getCurrentHp());
	}

	/** Claims 8 + 8 (anti-spring) against a landlord holding 20: it can pay them in full. */
	@Test
	public void aLandlordThatCanPayTheAntiSpringClaimsPaysThemInFull() {
		settleStory(1, new int[] { 0, 5, 9 }, 1, 1, 20, 1);
		assertEquals("player's share", 400 + 8, progress.getPoints());
		assertEquals(20 - 16, seat(v, 1).getCurrentHp());
	}

	/** Seat 2 goes out against landlord seat 1 holding 6 of the 4 + 4 claimed: 3 each. */
	@Test
	public void aLandlordBeatenBySeatTwoPaysNoMoreThanItHolds() {
		settleStory(1, new int[] { 5, 9, 0 }, 1, 3, 6, 1);
		assertEquals("landlord's HP", 0, seat(v, 1).getCurrentHp());
		assertEquals("player's share", 400 + 3, progress.getPoints());
	}

	@Test
	public void challengeSettlesInEnergy() {
		v = new CardBattleView(3, 0, 1, 5);
		// Seat 2 as landlord springs with both farmers at 17: the player pays 4 x 2 = 8 energy,
		// and seat 2's max HP rises by 16.
		settle(v, progress, 2, new int[] { 17, 17, 0 }, 1, 5, 1000, 1);
		assertEquals(400 - 4 * 2, progress.getEnergy());
		assertEquals(400, progress.getPoints());
		assertEquals(1000 + 2 * 4 * 2, seat(v, 2).getMaxHp());
		v = new CardBattleView(3, 0, 1, 5);
		progress = new GameProgress();
		// Player landlord with multiplier 4 and doubling 2 takes 32 from each farmer, 64 energy in
		// all, and seat 1's max HP falls by 32.
		settle(v, progress, 0, new int[] { 0, 3, 4 }, 4, 5, 1000, 2);
		assertEquals(400 + 2 * 4 * 4 * 2, progress.getEnergy());
		assertEquals(1000 - 4 * 4 * 2, seat(v, 1).getMaxHp());
	}

	// ---- a computer seat answers the table with a legal play or passes ----

	/** Seat 1 holds hand and answers table, played by the player; tick runs its turn. */
	byte[] answer(byte[] hand, byte[] table, int landlord) {
		int[] rules = new int[3];
		rules[landlord] = 1;
		Emulator.set(v, "landlordFlags", rules);
		Emulator.set(v, "screenState", 4);
		// Phase 3 with the player's play on the table and trickActions {2, 0, 0} gives the turn to
		// seat 1; the single tick below runs it.
		Emulator.set(v, "playPhase", 3);
		Emulator.set(v, "magicEffect", null);
		Emulator.set(v, "trickActions", new int[] { 2, 0, 0 });
		Emulator.set(v, "playerPlayed", vec(table));
		Emulator.set(v, "playerHand", dummy(0, 8));
		Emulator.set(v, "seat1Hand", vec(hand));
		Emulator.set(v, "seat2Hand", dummy(34, 9));
		Emulator.set(v, "seat1Played", new Vector());
		v.tick(progress);
		Vector out = (Vector) Emulator.get(v, "seat1Played");
		// After a play the phase is 5 and after a pass it is 4; seat 1 loses exactly the cards it
		// played.
		assertEquals(out.isEmpty() ? 4 : 5, num("playPhase"));
		assertEquals(hand.length - out.size(), ((Vector) Emulator.get(v, "seat1Hand")).size());
		// toByteArray is called with a null receiver, which reflection accepts only for a static
		// method.
		return (byte[]) call(null, "toByteArray", new Class<?>[] { Vector.class }, out);
	}

	/** Same type (band), same length and higher, or a bomb/rocket above the table. */
	void assertBeats(byte[] play, byte[] table) {
		int p = type(play), t = type(table);
		// Dividing by 5000 groups the codes into type bands: a pair (10005) falls in band 2, a
		// triple with a single (45004) in band 9, and a triple with a pair (40002) in band 8.
		boolean sameType = play.length == table.length && p / 5000 == t / 5000;
		// Codes of 90000 and up are bombs and the rocket, which beat any lower code of any length.
		assertTrue(p + " against " + t, p > t && (sameType || p >= 90000));
	}

	@Test
	public void aComputerSeatAnswersWithAHigherPlayOfTheTableTypeABombOrAPass() {
		// The four cards of rank 3 form a bomb that beats every table below except four 2s and the
		// rocket.
		byte[] hand = cards(1, 1, 3, 3, 3, 3, 5, 5, 5, 6, 6, 6, 7, 8, 9, 10, SJ);
		int[][] tables = { { 0 }, { 0, 0 }, { 0, 0, 0 }, { 0, 0, 0, 2 }, { 0, 0, 0, 2, 2 }, { 0, 1, 2, 3, 4 },
				{ 0, 0, 1, 1, 2, 2 }, { 0, 0, 0, 1, 1, 1 }, { 0, 0, 0, 1, 1, 1, 7, 9 }, { 2, 2, 2, 2, 7, 9 },
				{ 0, 0, 0, 0 }, { BJ }, { TWO, TWO, TWO, TWO }, { SJ, BJ } };
		for (int i = 0; i < tables.length; i++) {
			byte[] table = cards(tables[i]);
			// seat 2 landlord: no hold-back rule applies to seat 1; player landlord: random ones do
			for (int run = 0; run < 5; run++) {
				byte[] play = answer(hand, table, run == 0 ? 2 : 0);
				if (play.length > 0) {
					assertBeats(play, table);
				} else {
					// A pass fails the test only on run 0, for a table that bomb can beat; with
					// the player as landlord, seat 1 may hold back.
					assertFalse("passed on " + type(table), run == 0 && i < tables.length - 2);
				}
			}
		}
	}

}
