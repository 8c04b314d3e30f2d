/*
 * Holds the game's shared images and display text, and draws the recurring interface pieces from
 * them. The static initializer runs once, before any member is used. It builds a translucent shade
 * tile, loads the bar, label-strip and frame images, derives three flipped corner copies from the
 * frame tile, and fills the public text and dialogue arrays. The panel methods layer filled
 * rounded rectangles and finish with drawFramedBox, which reads the frame images. Label and number
 * drawing go through drawImageClipped or drawDigitsClipped, which show one frame of a vertical
 * strip by shifting the image up under a clip. addMessage and drawMessages share messageList as an
 * on-screen log, and wrapText breaks "<br>"-marked strings into lines that fit a given width.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameResources {
	/**
	 * Three int slots, all zero until something assigns them; no method in this class reads or
	 * writes them.
	 */
	static int[] settings = new int[3];
	public static Font smallFont;
	/**
	 * Built in the static block as a 30 x 40 translucent tile. drawShadeOverlay repeats it across
	 * the whole 240 x 320 screen to darken it.
	 */
	private static Image shadeCellImage;
	private static Image bottomBarImage;
	/**
	 * A vertical strip of label frames, each 15 px high. drawImageClipped picks one by index, so
	 * frame n starts at row n * 15 of the image.
	 */
	private static Image softKeyLabelImage;
	private static Image frameTileImage;
	/**
	 * Three transformed copies of frameTileImage. drawFramedBox puts index 0 at the bottom left, 1
	 * at the top right and 2 at the bottom right, with the untransformed tile itself at the top
	 * left.
	 */
	private static Image[] frameCornerImages;
	/**
	 * Entries are drawn by drawMessages in insertion order. addMessage appends, and no method here
	 * removes an entry, so the list only grows while the class is loaded.
	 */
	private static Vector messageList;
	public static final String[] unlockHints;
	public static String[] goldAllInDialogue;
	public static String storyEnding;
	public static String[] challengeWinRewards;
	public static String[] challengeGoalsHard;
	public static String[] storyWinRewards;
	public static String[] challengeGoalsEasy;
	public static String[] skillDescriptions;
	public static String[] bonusSkillDescriptions;
	public static String[] goldProfile;
	public static String[] girlProfile;
	public static String[] artistProfile;
	public static String[] lawyerProfile;
	public static String[] singerProfile;
	public static String[] smugglerProfile;
	public static String[] conmanProfile;
	public static String[] fairyProfile;
	public static String[] artistUnlockHints;
	public static String[] lawyerUnlockHints;
	public static String[] singerUnlockHints;
	public static String[] smugglerUnlockHints;
	public static String[] conmanUnlockHints;
	public static String[] fairyUnlockHints;
	public static String buyFairyHelpPrompt;
	public static String buyLandlordPrompt;
	public static String buySwapPrompt;
	public static String buyPeekPrompt;
	public static String buyDiscardPrompt;
	public static String restartConfirmPrompt;
	public static String skillUseHint;
	/**
	 * The final int arrays are assigned exactly once, in the static block. final fixes only the
	 * array reference, so callers can still overwrite individual elements.
	 */
	public static final int[] openingExpressions;
	public static final int[] openingSpeakers;
	public static String[] openingDialogue;
	public static final int[] girlDefeatSpeakers;
	public static String[] girlDefeatDialogue;
	public static final int[] artistIntroExpressions;
	public static final int[] artistIntroSpeakers;
	public static String[] artistIntroDialogue;
	public static final int[] artistDefeatExpressions;
	public static final int[] artistDefeatSpeakers;
	public static String[] artistDefeatDialogue;
	public static final int[] lawyerIntroExpressions;
	public static final int[] lawyerIntroSpeakers;
	public static String[] lawyerIntroDialogue;
	public static final int[] lawyerDefeatExpressions;
	public static final int[] lawyerDefeatSpeakers;
	public static String[] lawyerDefeatDialogue;
	public static final int[] singerIntroExpressions;
	public static final int[] singerIntroSpeakers;
	public static String[] singerIntroDialogue;
	public static final int[] singerDefeatExpressions;
	public static final int[] singerDefeatSpeakers;
	public static String[] singerDefeatDialogue;
	public static final int[] smugglerIntroExpressions;
	public static final int[] smugglerIntroSpeakers;
	public static String[] smugglerIntroDialogue;
	public static final int[] smugglerDefeatExpressions;
	public static final int[] smugglerDefeatSpeakers;
	public static String[] smugglerDefeatDialogue;
	public static final int[] conmanIntroExpressions;
	public static final int[] conmanIntroSpeakers;
	public static String[] conmanIntroDialogue;
	public static final int[] conmanDefeatExpressions;
	public static final int[] conmanDefeatSpeakers;
	public static String[] conmanDefeatDialogue;
	public static final int[] fairyIntroExpressions;
	public static final int[] fairyIntroSpeakers;
	public static String[] fairyIntroDialogue;
	public static final int[] fairyFarewellSpeakers;
	public static String[] fairyFarewellDialogue;
	public static String helpText;
	public static String creditsText;
	public static String[] storyIntroLines;
	public static String[] storyOutroLines;
	public static final int[] goldWinExpressions;
	public static int[] goldWinSpeakers;
	public static String[] goldWinDialogue;
	public static String[] goldIdleQuips;
	public static String[] goldStrongPlayQuips;
	public static String[] goldPlayQuips;
	public static String[] goldPassQuips;
	public static String[] girlIdleQuips;
	public static String[] girlStrongPlayQuips;
	public static String[] girlPlayQuips;
	public static String[] girlPassQuips;
	public static String[] artistIdleQuips;
	public static String[] artistStrongPlayQuips;
	public static String[] artistPlayQuips;
	public static String[] artistPassQuips;
	public static String[] singerIdleQuips;
	public static String[] singerStrongPlayQuips;
	public static String[] singerPlayQuips;
	public static String[] singerPassQuips;
	public static String[] lawyerIdleQuips;
	public static String[] lawyerStrongPlayQuips;
	public static String[] lawyerPlayQuips;
	public static String[] lawyerPassQuips;
	public static String[] smugglerIdleQuips;
	public static String[] smugglerStrongPlayQuips;
	public static String[] smugglerPlayQuips;
	public static String[] smugglerPassQuips;
	public static String[] conmanIdleQuips;
	public static String[] conmanStrongPlayQuips;
	public static String[] conmanPlayQuips;
	public static String[] conmanPassQuips;
	public static String[] fairyIdleQuips;
	public static String[] fairyStrongPlayQuips;
	public static String[] fairyPlayQuips;
	public static String[] fairyPassQuips;
	
	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// drawMessages spaces its rows by this font's height, and indexOfWidestLabel measures with
		// it. drawMessages does not set it on the Graphics, so its text appears in whatever font
		// the caller last set.
		GameResources.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		GameResources.bottomBarImage = null;
		GameResources.softKeyLabelImage = null;
		GameResources.frameTileImage = null;
		GameResources.frameCornerImages = null;
	    // Created here, before any caller can run, so addMessage and drawMessages always find a
	    // list to use.
	    GameResources.messageList = new Vector();
	    // translucent black overlay pixels (0xB4000000)
	    final int[] overlayPixels = new int[1200];
	    // 1200 is 30 * 40, one int per pixel of the tile passed to createRGBImage below. Every
	    // pixel gets the same ARGB value, so the tile is one flat translucent colour.
	    for (int length = overlayPixels.length, j = 0; j < length; ++j) {
	        overlayPixels[j] = -1275068416;
	    }
	    // The final true makes createRGBImage honour the alpha byte of each pixel. With false, the
	    // tile would be opaque black and would hide everything under drawShadeOverlay.
	    GameResources.shadeCellImage = Image.createRGBImage(overlayPixels, 30, 40, true);
	    // The shade tile is built before and outside this try, so it exists even if an image load
	    // fails. Inside, a failure skips every later load in the block, and the images not yet
	    // loaded stay null.
	    try {
	        if (GameResources.bottomBarImage == null) {
	            GameResources.bottomBarImage = Image.createImage("/PlayingCard/11.png");
	        }
	        if (GameResources.softKeyLabelImage == null) {
	            GameResources.softKeyLabelImage = Image.createImage("/Number/3.png");
	        }
	        if (GameResources.frameTileImage == null) {
	            GameResources.frameTileImage = Image.createImage("/MyGame/0.png");
	        }
	        if (GameResources.frameCornerImages == null) {
	            GameResources.frameCornerImages = new Image[3];
	            for (int k = 0; k < GameResources.frameCornerImages.length; ++k) {
	                // createImage with a transform argument: 1, 2 and 3 are the MIDP Sprite
	                // constants TRANS_MIRROR_ROT180, TRANS_MIRROR and TRANS_ROT180. The copies are
	                // therefore the tile flipped top to bottom, flipped left to right, and turned
	                // half a turn. This step reads frameTileImage, so it has to follow that load.
	                GameResources.frameCornerImages[k] = Image.createImage(GameResources.frameTileImage, 0, 0, GameResources.frameTileImage.getWidth(), GameResources.frameTileImage.getHeight(), k + 1);
	            }
	        }
	    }
	    catch (Exception e) {
	        // The error is printed and swallowed, so class initialisation still completes and any
	        // image not yet loaded stays null for the draw methods.
	        e.printStackTrace();
	    }
	    unlockHints = new String[] { "\u6761\u4ef6\u6ee1\u8db3\uff0c\u827a\u672f\u5bb6\u82ac\u8fbe\u5947\u5f00\u542f",
	    		"\u6761\u4ef6\u6ee1\u8db3\uff0c\u6cd5\u5b98\u5305\u5c0f\u5c0f\u5f00\u542f",
	    		"\u6761\u4ef6\u6ee1\u8db3\uff0c\u6b4c\u624b\u739b\u4e3d\u83b2\u5f00\u542f",
	    		"\u6761\u4ef6\u6ee1\u8db3\uff0c\u8d70\u79c1\u5546\u5c3c\u62c9\u65af\u5f00\u542f",
	    		"\u6761\u4ef6\u6ee1\u8db3\uff0c\u6b3a\u8bc8\u5e08\u96ea\u8389\u5f00\u542f",
	    		"\u6761\u4ef6\u6ee1\u8db3\uff0c\u724c\u4ed9\u5f00\u542f"
	    		};
	    GameResources.goldAllInDialogue = new String[] { "\u91d1\u8d35\uff1a\u8fd9\u628a\u6211\u5df2\u7ecf\u538b\u4e0a\u5168\u90e8\u8d22\u4ea7\u4e86\uff0c\u5973\u670b\u53cb\u4e5f\u8ddf\u522b\u4eba\u8dd1\u4e86\uff0c55555\uff0c\u8981\u662f\u518d\u8f93\u6389\u8fd9\u4e00\u5c40\u4ece\u4eca\u4ee5\u540e\u5c31\u53ea\u6709\u7761\u9a6c\u8def\u4e86\uff01" };
	    GameResources.storyEnding = "\u91d1\u8d35\u51fb\u8d25\u4e86\u6240\u6709\u5bf9\u624b\u3001\u6218\u80dc\u4e86\u5c0f\u724c\u4ed9\u4e4b\u540e\u6210\u4e3a\u4e86\u4e0d\u6298\u4e0d\u6263\u7684\u738b\u724c\u5730\u4e3b\u3002 \u5c0f\u724c\u4ed9\u4e3a\u4e86\u611f\u8c22\u91d1\u8d35\u5e26\u7ed9\u5979\u7684\u7cbe\u5f69\u4f53\u9a8c\uff0c\u5b9e\u73b0\u4e86\u91d1\u8d35\u4e09\u4e2a\u613f\u671b\u3002\u4e00 \u83b7\u5f97\u4e86\u53d7\u4eba\u5c0a\u91cd\u7684\u5730\u4f4d\u3002\u4e8c \u62e5\u6709\u4e86\u4e00\u4f4d\u6f02\u4eae\u53ef\u7231\u7684\u5973\u670b\u53cb\uff1b\u4e09 \u5f97\u5230\u4e86\u4e00\u5927\u7b14\u94b1\u3002\u91d1\u8d35\u5f00\u59cb\u4e86\u4ed6\u53e6\u4e00\u6bb5\u7cbe\u5f69\u7684\u4eba\u751f\u3002\u800c\u5c0f\u724c\u4ed9\u53c8\u5f00\u59cb\u4e86\u5bfb\u627e\u4e0b\u4e00\u4f4d\u6709\u7f18\u4eba\u2026\u2026";
	    // challengeWinRewards and challengeGoalsHard have eight entries in the same order. The
	    // amount in each goal string equals the one in the reward string at the same index.
	    // storyWinRewards and challengeGoalsEasy pair the same way, with each amount 100 lower
	    // than in the hard pair. Changing an amount means editing both arrays of its pair.
	    GameResources.challengeWinRewards = new String[] { "\u8d62\u53d6\u91d1\u8d35400\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u65e0", 
	    		"\u8d62\u53d6\u5c0f\u7f8e\u5973\u59ae\u59ae400\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u65e0", 
	    		"\u8d62\u53d6\u827a\u672f\u5bb6\u82ac\u8fbe\u5947500\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1aAAA", 
	    		"\u8d62\u53d6\u6cd5\u5b98\u5305\u5c0f\u5c0f600\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1aAAAA", 
	    		"\u8d62\u53d6\u6b4c\u624b\u739b\u4e3d\u83b2700\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a222", 
	    		"\u8d62\u53d6\u8d70\u79c1\u5546\u5c3c\u62c9\u65af800\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a2222", 
	    		"\u8d62\u53d6\u6b3a\u8bc8\u5e08\u96ea\u8389900\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b", 
	    		"\u8d62\u53d6\u724c\u4ed91000\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b+22" };
	    GameResources.challengeGoalsHard = new String[] { "\u76ee\u6807\uff1a\u6311\u6218\u91d1\u8d35\uff0c\u9700\u8981\u8d62\u5f97400\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u5c0f\u7f8e\u5973\u59ae\u59ae\uff0c\u9700\u8981\u8d62\u5f97400\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u827a\u672f\u5bb6\u82ac\u8fbe\u5947\uff0c\u9700\u8981\u8d62\u5f97500\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6cd5\u5b98\u5305\u5c0f\u5c0f\uff0c\u9700\u8981\u8d62\u5f97600\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6b4c\u624b\u739b\u4e3d\u83b2\uff0c\u9700\u8981\u8d62\u5f97700\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u8d70\u79c1\u5546\u5c3c\u62c9\u65af\uff0c\u9700\u8981\u8d62\u5f97800\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6b3a\u8bc8\u5e08\u96ea\u8389\uff0c\u9700\u8981\u8d62\u5f97900\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u724c\u4ed9\uff0c\u9700\u8981\u8d62\u5f971000\u91d1\u5e01\u5373\u53ef\u8fc7\u5173" };
	    // As in challengeWinRewards, each entry has one "<br>" in the middle, so wrapText turns it
	    // into at least two paragraphs.
	    GameResources.storyWinRewards = new String[] { "\u8d62\u53d6\u91d1\u8d35300\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u65e0", 
	    		"\u8d62\u53d6\u5c0f\u7f8e\u5973\u59ae\u59ae300\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u65e0", 
	    		"\u8d62\u53d6\u827a\u672f\u5bb6\u82ac\u8fbe\u5947400\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1aAAA", 
	    		"\u8d62\u53d6\u6cd5\u5b98\u5305\u5c0f\u5c0f500\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1aAAAA", 
	    		"\u8d62\u53d6\u6b4c\u624b\u739b\u4e3d\u83b2600\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a222", 
	    		"\u8d62\u53d6\u8d70\u79c1\u5546\u5c3c\u62c9\u65af700\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a2222", 
	    		"\u8d62\u53d6\u6b3a\u8bc8\u5e08\u96ea\u8389800\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b", 
	    		"\u8d62\u53d6\u724c\u4ed9900\u91d1\u5e01<br>\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b+22" };
	    GameResources.challengeGoalsEasy = new String[] { "\u76ee\u6807\uff1a\u6311\u6218\u91d1\u8d35\uff0c\u9700\u8981\u8d62\u5f97300\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u5c0f\u7f8e\u5973\u59ae\u59ae\uff0c\u9700\u8981\u8d62\u5f97300\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u827a\u672f\u5bb6\u82ac\u8fbe\u5947\uff0c\u9700\u8981\u8d62\u5f97400\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6cd5\u5b98\u5305\u5c0f\u5c0f\uff0c\u9700\u8981\u8d62\u5f97500\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6b4c\u624b\u739b\u4e3d\u83b2\uff0c\u9700\u8981\u8d62\u5f97600\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u8d70\u79c1\u5546\u5c3c\u62c9\u65af\uff0c\u9700\u8981\u8d62\u5f97700\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u6b3a\u8bc8\u5e08\u96ea\u8389\uff0c\u9700\u8981\u8d62\u5f97800\u91d1\u5e01\u5373\u53ef\u8fc7\u5173",
	    		"\u76ee\u6807\uff1a\u6311\u6218\u724c\u4ed9\uff0c\u9700\u8981\u8d62\u5f97900\u91d1\u5e01\u5373\u53ef\u8fc7\u5173" };
	    final int[] debtCodes = new int[] { 0, 7, 0, 7, 0, 7 };
	    final int[] debtCodesShort = new int[] { 0, 7 };
	    final String[] debtDialogue = new String[] { "\u91d1\u8d35\uff1a\u54ce~\u8d62\u6765\u7684\u91d1\u94b1\u4e5f\u53ea\u591f\u521a\u521a\u8fd8\u503a\u800c\u5df2\u3002",
	    		" \u724c\u4ed9\uff1a\u54c8\u54c8\uff01\u60f3\u8981\u8d62\u56de\u5c5e\u4e8e\u4f60\u81ea\u5df1\u7684\u4e1c\u897f\u5c31\u7ee7\u7eed\u8fd9\u52c7\u8005\u6e38\u620f\u5427\uff01\u51fa\u53d1\uff01\uff01\uff01" };
	    GameResources.skillDescriptions = new String[] { "\u8c03\u6362\u5bf9\u624b\u6700\u5927\u4e00\u5f20\u724c\uff0c\u6bcf\u5c40\u4ec5\u9650\u4e00\u6b21\uff0c20\u91d1\u5e01/\u4e2a\u3002", 
	    		"\u5077\u770b\u6307\u5b9a\u5bf9\u624b\u724c\u578b\uff0c\u6bcf\u5c40\u4ec5\u9650\u4e00\u6b21\uff0c20\u91d1\u5e01/\u4e2a\u3002", 
	    		"\u4e22\u5f03\u624b\u4e2d\u7684\u4e00\u5f20\u724c\uff0c\u6bcf\u5c40\u4ec5\u9650\u4e00\u6b21\uff0c20\u91d1\u5e01/\u4e2a\u3002" };
	    GameResources.bonusSkillDescriptions = new String[] { "\u76f4\u63a5\u83b7\u5f97\u53cc\u738b+22\uff0c\u6bcf\u5c40\u4ec5\u9650\u4e00\u6b21\uff0c20\u91d1\u5e01/\u4e2a\u3002", 
	    		"\u83b7\u5f97\u62a2\u5730\u4e3b\u4f18\u5148\u6743\uff0c\u6bcf\u5c40\u4ec5\u9650\u4e00\u6b21\uff0c20\u91d1\u5e01/\u4e2a\u3002" };
	    // Each profile array has three strings, the last ending in "<br>". The unlock-hint arrays
	    // below have two strings each, the second ending in "<br>", so wrapText adds an empty
	    // final line for each of these.
	    GameResources.goldProfile = new String[] { "\u91d1\u8d35 \u2605", "\u64c5\u957f\u724c\u578b\uff1a\u65e0", "\u8d2b\u6c11\u7a9f\u5d1b\u8d77\u7684\u767e\u4e07\u5bcc\u7fc1\uff01<br>" };
	    GameResources.girlProfile = new String[] { "\u5c0f\u7f8e\u5973\u59ae\u59ae \u2605", "\u64c5\u957f\u724c\u578b\uff1a\u65e0", "\u6211\u7684\u5fd7\u613f\u662f\u505a\u8d85\u7ea7\u7f8e\u5973\uff01<br>" };
	    GameResources.artistProfile = new String[] { "\u827a\u672f\u5bb6\u82ac\u8fbe\u5947 \u2605\u2605", "\u64c5\u957f\u724c\u578bAAA", "\u6597\u5730\u4e3b\u624d\u662f\u771f\u6b63\u7684\u827a\u672f\u3002<br>" };
	    GameResources.lawyerProfile = new String[] { "\u6cd5\u5b98\u5305\u5c0f\u5c0f \u2605\u2605\u2606 ", "\u64c5\u957f\u724c\u578b\uff1aAAAA", "\u6597\u5730\u4e3b\u624d\u662f\u751f\u547d\u7684\u771f\u8c1b\uff01<br>" };
	    GameResources.singerProfile = new String[] { "\u6b4c\u624b\u739b\u4e3d\u83b2 \u2605\u2605\u2605", "\u64c5\u957f\u724c\u578b\uff1a222", "\u5531\u6b4c\u7684\u65f6\u5019\u6211\u5f88\u7f8e\uff0c\u6597\u5730\u4e3b\u7684\u65f6\u5019\u6211\u66f4\u7f8e\uff01<br>" };
	    GameResources.smugglerProfile = new String[] { "\u8d70\u79c1\u5546\u5c3c\u62c9\u65af \u2605\u2605\u2605\u2606", "\u64c5\u957f\u724c\u578b\uff1a2222", "\u771f\u6b63\u7684\u8d4c\u795e\u5c31\u662f\u6211\uff01<br>" };
	    GameResources.conmanProfile = new String[] { "\u6b3a\u8bc8\u5e08\u96ea\u8389 \u2605\u2605\u2605\u2605", "\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b", "\u4e00\u5207\u5c3d\u5728\u6211\u7684\u638c\u63e1\u4e4b\u4e2d\uff01<br>" };
	    GameResources.fairyProfile = new String[] { "\u724c\u4ed9 \u2605\u2605\u2605\u2605\u2605", "\u64c5\u957f\u724c\u578b\uff1a\u53cc\u738b+22", "\u6211\u5c31\u5728\u4f60\u8eab\u8fb9\uff01<br>" };
	    GameResources.artistUnlockHints = new String[] { "\u827a\u672f\u5bb6\u82ac\u8fbe\u5947 \u2605\u2605", "\u89e3\u9501\u6761\u4ef6 \u6218\u80dc\u5c0f\u7f8e\u5973\u59ae\u59ae<br>" };
	    GameResources.lawyerUnlockHints = new String[] { "\u6cd5\u5b98\u5305\u5c0f\u5c0f \u2605\u2605\u2605", "\u89e3\u9501\u6761\u4ef6 \u6218\u80dc\u827a\u672f\u5bb6\u82ac\u8fbe\u5947<br>" };
	    GameResources.singerUnlockHints = new String[] { "\u6b4c\u624b\u739b\u4e3d\u83b2 \u2605\u2605\u2606", "\u89e3\u9501\u6761\u4ef6 \u6218\u80dc\u6cd5\u5b98\u5305\u5c0f\u5c0f<br>" };
	    GameResources.smugglerUnlockHints = new String[] { "\u8d70\u79c1\u5546\u5c3c\u62c9\u65af \u2605\u2605\u2605\u2606", "\u89e3\u9501\u6761\u4ef6 \u6218\u80dc\u6b4c\u624b\u739b\u4e3d\u83b2<br>" };
	    GameResources.conmanUnlockHints = new String[] { "\u6b3a\u8bc8\u5e08 \u96ea\u8389\u2605\u2605\u2605\u2605", "\u89e3\u9501\u6761\u4ef6 \u6218\u80dc\u8d70\u79c1\u5546\u5c3c\u62c9\u65af<br>" };
	    GameResources.fairyUnlockHints = new String[] { "\u724c\u4ed9 \u2605\u2605\u2605\u2605\u2605", "\u89e3\u9501\u6761\u4ef6 \u901a\u5173\u5267\u60c5\u6a21\u5f0f<br>" };
	    GameResources.buyFairyHelpPrompt = "\u662f\u5426\u8d2d\u4e70\u724c\u4ed9\u5e2e\u52a9\uff1f";
	    GameResources.buyLandlordPrompt = "\u662f\u5426\u8d2d\u4e70\u62a2\u5730\u4e3b\uff1f";
	    GameResources.buySwapPrompt = "\u662f\u5426\u8d2d\u4e70\u6362\u724c\uff1f";
	    GameResources.buyPeekPrompt = "\u662f\u5426\u8d2d\u4e70\u900f\u89c6\uff1f";
	    GameResources.buyDiscardPrompt = "\u662f\u5426\u8d2d\u4e70\u4e22\u5f03\uff1f";
	    GameResources.restartConfirmPrompt = "\u91cd\u65b0\u6e38\u620f\u5c06\u4f1a\u6e05\u7a7a\u8be5\u6a21\u5f0f\u7684\u8bb0\u5f55\uff0c\u662f\u5426\u5f00\u59cb\u65b0\u7684\u6e38\u620f\uff1f";
	    GameResources.skillUseHint = "\u8bf7\u5728\u81ea\u5df1\u6253\u724c\u4e2d\u4f7f\u7528\u8be5\u6280\u80fd\uff01";
	    // openingExpressions and openingSpeakers each hold one entry per line of openingDialogue, declared
	    // next. Each dialogue array below is paired the same way with the one or two int arrays
	    // declared just before it.
	    openingExpressions = new int[] { 2, 1, 0, 1, 2, 0, 0, 0, 1, 0 };
	    // Speaker and expression values are small integer codes kept beside the dialogue. When a
	    // line is added to or removed from a dialogue, its paired int arrays need the same change
	    // so that all of them keep equal lengths.
	    openingSpeakers = new int[] { 0, 10, 0, 10, 0, 7, 0, 7, 0, 7 };
	    GameResources.openingDialogue = new String[] { "\u91d1\u8d35\uff1a555\uff0c\u8fd9\u628a\u6211\u5df2\u7ecf\u538b\u4e0a\u5168\u90e8\u8d22\u4ea7\u4e86\uff0c\u518d\u8f93\u5c31\u53ea\u6709\u7761\u5927\u9a6c\u8def\u4e86\u2026\u2026", 
	    		"\uff1f\uff1f\uff1a\u5475\u5475\uff01", 
	    		"\u91d1\u8d35\uff08\u73af\u987e\u56db\u5468\uff09\uff1a\uff01\uff01\uff01\u8c01\u5728\u7b11\uff1f\u662f\u8c01\uff1f", 
	    		"\uff1f\uff1f\uff1a\u4f60\u5c45\u7136\u80fd\u591f\u53d1\u73b0\u6211\uff0c\u733f\u7caa\u554a\uff01\u6211\u5c31\u662f\u4eba\u89c1\u4eba\u7231\u3001\u82b1\u89c1\u82b1\u5f00\u7684\u5c0f\u724c\u4ed9\uff01", 
	    		"\u91d1\u8d35\uff1a\u4f60\u8fd9\u79cd\u88c5\u795e\u5f04\u9b3c\u7684\u90fd\u5df2\u7ecf\u8fc7\u65f6\u4e86\u3002", 
	    		"\u724c\u4ed9\uff1a\u54fc~~\u6211\u8fd9\u4e00\u8eab\u53ef\u90fd\u662f\u73b0\u5728\u4ed9\u754c\u6700\u6d41\u884c\u7684\u540d\u724c\uff01", 
	    		"\u91d1\u8d35\uff1a\u4f60\u8981\u80fd\u8ba9\u6211\u8d62\u4e86\u8fd9\u628a\uff0c\u6211\u5c31\u4fe1\u4f60\uff01", 
	    		"\u724c\u4ed9\uff1a\u8fd9\u6709\u4f55\u96be\uff01\u4e0d\u8fc7\u4f60\u5fc5\u987b\u8ddf\u6211\u5b9a\u4e0b\u5951\u7ea6\uff0c\u5e26\u6211\u6311\u6218\u76ee\u524d\u4e16\u4e0a\u6700\u5389\u5bb3\u76845\u4f4d\u9ad8\u624b\uff0c\u6211\u4f1a\u5728\u4e00\u65c1\u534f\u52a9\u4f60\u7684\u3002", 
	    		"\u91d1\u8d35\uff08\u773c\u524d\u4e00\u4eae\uff09\uff1a\u597d\uff01\u6211\u7b54\u5e94\u4f60\uff01(\u5fc3\u60f3\uff1a\u53ea\u8981\u4e0d\u8ba9\u6211\u4eca\u665a\u7761\u9a6c\u8def\u5c31\u6210\uff01)", 
	    		"\u724c\u4ed9\uff1a\u561b\u54aa\u561b\u54aa\u54c4\uff01" };
	    final int[] girlDefeatExpressions = new int[] { 2, 1, 2 };
	    girlDefeatSpeakers = new int[] { 1, 0, 1 };
	    GameResources.girlDefeatDialogue = new String[] { "\u59ae\u59ae\uff1a\u54fc\uff0c\u5c0f\u6837\u513f\uff01\u770b\u4f60\u5e05\u624d\u8ba9\u4f60\u7684\uff01", 
	    		"\u91d1\u8d35\uff1a\u60f3\u4e0d\u5230\u724c\u4ed9\u7684\u529b\u91cf\u5982\u6b64\u60ca\u4eba\uff01", 
	    		"\u59ae\u59ae\uff1a\u8d70\u7740\u77a7\uff0c\u4e0b\u56de\u5c31\u6ca1\u90a3\u4e48\u5bb9\u6613\u4e86\uff01" };
	    artistIntroExpressions = new int[] { 0, 0, 2, 1 };
	    artistIntroSpeakers = new int[] { 0, 7, 0, 7 };
	    GameResources.artistIntroDialogue = new String[] { "\u91d1\u8d35\uff1a\u54c7~\u4e0d\u6127\u662f\u753b\u5bb6\u4e4b\u5bb6\uff0c\u5230\u5904\u5145\u6ee1\u4e86\u827a\u672f\u6c14\u606f\uff01", 
	    		"\u724c\u4ed9\uff1a\u4e0d\u8981\u9ad8\u5174\u5f97\u592a\u65e9\uff0c\u4f60\u5c06\u8981\u9762\u4e34\u7684\u5bf9\u624b\u662f\u4e00\u4e2a\u813e\u6c14\u53e4\u602a\u7684\u753b\u5bb6\uff0c\u4ed6\u64c5\u957f\u6293AAA\u3002", 
	    		"\u91d1\u8d35\uff1a\u6700\u8fd1\u6211\u4e00\u76f4\u8d70\u9709\u8fd0\uff0c\u6211\u53ef\u4e0d\u6562\u4fdd\u8bc1\uff01", 
	    		"\u724c\u4ed9\uff1a\u5475\u5475\uff0c\u6709\u6211\u5728\u4e00\u65c1\u5e2e\u4f60\uff01\u51c6\u5907\u5f00\u59cb\u4e86\u5427\u3002" };
	    artistDefeatExpressions = new int[] { 2, 0, 2 };
	    artistDefeatSpeakers = new int[] { 2, 0, 2 };
	    GameResources.artistDefeatDialogue = new String[] { "\u82ac\u8fbe\u5947\uff1a\u54ce\u5440\u5440\uff0c\u6211\u600e\u4e48\u4f1a\u8d25\u5728\u4f60\u8fd9\u5c0f\u6bdb\u8d3c\u624b\u4e0a\uff01\u6211\u7684\u4eba\u751f\u4ece\u6b64\u4e0d\u518d\u5b8c\u7f8e\uff01", 
	    		"\u91d1\u8d35\uff1a\u60a8\u6ca1\u4e8b\u5427\uff1f\u8f93\u8d62\u4e43\u724c\u5bb6\u5e38\u4e8b\uff0c\u4e0d\u7528\u592a\u5728\u610f\uff01", 
	    		"\u82ac\u8fbe\u5947\uff1a\u770b\u6765\u6211\u662f\u771f\u7684\u8001\u4e86\uff01\u771f\u662f\u957f\u6c5f\u540e\u6d6a\u63a8\u524d\u6d6a\uff0c\u524d\u6d6a\u6b7b\u5728\u6c99\u6ee9\u4e0a\u554a\uff01\u771f\u7406\uff01\u771f\u7406\u554a\uff01" };
	    lawyerIntroExpressions = new int[] { 2, 0, 1, 2, 0 };
	    lawyerIntroSpeakers = new int[] { 0, 7, 3, 0, 7 };
	    GameResources.lawyerIntroDialogue = new String[] { "\u91d1\u8d35\uff1a\u6211\u4e00\u6ca1\u5077\u4e8c\u6ca1\u62a2\uff0c\u4e09\u6ca1\u5751\u8499\u62d0\u9a97\uff0c\u5e72\u561b\u5e26\u6211\u6765\u6cd5\u9662\uff1f", 
	    		"\u724c\u4ed9\uff1a\u5e73\u65f6\u4e0d\u505a\u4e8f\u5fc3\u4e8b\uff0c\u534a\u591c\u4e0d\u6015\u9b3c\u6572\u95e8\uff01\u53bb\u5427\uff01\u90a3\u4f4d\u89c6\u6597\u5730\u4e3b\u4e3a\u4eba\u751f\u771f\u8c1b\u7684\u5927\u6cd5\u5b98\u5df2\u7ecf\u5728\u91cc\u9762\u7b49\u7740\u4f60\u4e86\uff01\u4ed6\u7231\u6050\u5413\u4eba\uff0c\u4f60\u8981\u5c0f\u5fc3\u54e6\uff01", 
	    		"\u5305\u5c0f\u5c0f\uff1a\u6597\u5730\u4e3b\uff1f\u54c8\u54c8\uff0c\u4f60\u600e\u4e48\u53ef\u80fd\u8d62\u5f97\u4e86\u6211\uff01", 
	    		"\u91d1\u8d35\uff1a\uff01\uff01\uff01", 
	    		"\u724c\u4ed9\uff1a\u5982\u679c\u6211\u8bb0\u9519\u7684\u8bdd\uff0c\u4ed6\u5f88\u64c5\u957f\u6293AAA\u3002" };
	    lawyerDefeatExpressions = new int[] { 0, 2, 2, 2 };
	    lawyerDefeatSpeakers = new int[] { 7, 0, 7, 3 };
	    GameResources.lawyerDefeatDialogue = new String[] { "\u724c\u4ed9\uff1a\u4f60\u600e\u4e48\u4e86\uff1f\u8d62\u4e86\u8fd8\u8fd9\u526f\u8868\u60c5\u3002", 
	    		"\u91d1\u8d35\uff1a555\uff0c\u6211\u516b\u8f88\u5b50\u4e5f\u4e0d\u4f1a\u518d\u6765\u8fd9\u79cd\u5730\u65b9\u4e86\uff0c\u592a\u6050\u6016\u4e86\uff01", 
	    		"\u724c\u4ed9\uff1a\u5440\uff0c\u90a3\u6cd5\u5b98\u8f93\u4e0d\u8d77\u8ffd\u6765\u4e86\uff0c\u5feb\u8dd1\uff01", 
	    		"\u5305\u5c0f\u5c0f\uff1a\u7ad9\u4f4f~~\u4f60\u7ed9\u6211\u7ad9\u4f4f\uff01\u4f60\u4e00\u5b9a\u4f5c\u5f0a\uff01\u4f60\u4e00\u5b9a\u4f5c\u5f0a\uff01" };
	    singerIntroExpressions = new int[] { 1, 2, 2, 0, 1 };
	    singerIntroSpeakers = new int[] { 0, 7, 0, 7, 4 };
	    GameResources.singerIntroDialogue = new String[] { "\u91d1\u8d35\uff1a\u65f6\u5c1a\u4e4b\u90fd\u3002\u4f1a\u4e0d\u4f1a\u9047\u4e0a\u5468\u6770\u4f26\u554a\uff1f\u6211\u8981\u627e\u4ed6\u7b7e\u540d\uff01", 
	    		"\u724c\u4ed9\uff1a\u62dc\u6258\uff01\u6211\u4eec\u4e0d\u662f\u6765\u8ffd\u661f\u7684\uff01", 
	    		"\u91d1\u8d35\uff1a\u989d~~", 
	    		"\u724c\u4ed9\uff1a\u8fd9\u56de\u4f60\u7684\u5bf9\u624b\u662f\u4e00\u4e2a\u5531\u6b4c\u8d85\u70c2\uff0c\u724c\u6280\u4e00\u6d41\u7684\u5973\u6b4c\u661f\uff0c\u64c5\u957f\u6293222\uff0c\u8981\u5c0f\u5fc3\u54e6\uff01", 
	    		"\u739b\u4e3d\u83b2\uff1a\u6211\u7684\u51fa\u573a\u8d39\u662f\u5f88\u8d35\u7684\uff01\u8d62\u4e86\u6211\u518d\u8bf4\u5427\uff01" };
	    singerDefeatExpressions = new int[] { 2, 2, 0 };
	    singerDefeatSpeakers = new int[] { 4, 0, 4 };
	    GameResources.singerDefeatDialogue = new String[] { "\u739b\u4e3d\u83b2\uff1a\u54fc\uff01\u8981\u4e0d\u662f\u4eca\u5929\u672c\u5c0f\u59d0\u8eab\u4f53\u4e0d\u9002\uff0c\u4f60\u662f\u8d62\u4e0d\u4e86\u6211\u7684\uff0c\u8ba9\u4f60\u94bb\u4e86\u7a7a\u5b50\uff0c\u4e0b\u6b21\u5c31\u6ca1\u90a3\u4e48\u5bb9\u6613\u4e86\uff01", 
	    		"\u91d1\u8d35\uff1a\u8fd8\u771f\u662f\u6b7b\u8981\u9762\u5b50\uff01", 
	    		"\u739b\u4e3d\u83b2\uff1a\u770b\u7740\u5427\uff01\u4f1a\u6709\u4eba\u6536\u62fe\u4f60\u7684\uff01" };
	    smugglerIntroExpressions = new int[] { 0, 0, 2, 0, 0 };
	    smugglerIntroSpeakers = new int[] { 7, 5, 0, 5, 0 };
	    GameResources.smugglerIntroDialogue = new String[] { "\u724c\u4ed9\uff1a\u8fd9\u5c31\u662f\u5168\u7403\u6700\u5927\u8d38\u6613\u6e2f\u53e3\u9e7f\u7279\u4e39\uff0c\u4f60\u7684\u5bf9\u624b\u662f\u8d70\u79c1\u5546\u5c3c\u62c9\u65af\u2026\u2026\u770b\uff0c\u4ed6\u6765\u4e86\uff01", 
	    		"\u5c3c\u62c9\u65af\uff1a\u6211\u53f1\u8be7\u724c\u754c\u8fd9\u4e48\u591a\u5e74\uff0c\u53ef\u4e0d\u662f\u76d6\u7684\uff01\u5c0f\u5fc3\u6211\u4e00\u67aa\u5623\u4e86\u4f60\uff01", 
	    		"\u91d1\u8d35\uff1a\u2026\u2026\u600e\u4e48\u52a8\u4e0d\u52a8\u5c31\u558a\u6740\u558a\u522e\u7684\u2026\u2026", 
	    		"\u5c3c\u62c9\u65af\uff1a\u5c11\u5e9f\u8bdd\uff01\u4f60\u80fd\u7834\u4e86\u6211\u62932222\u7684\u7edd\u62db\u518d\u8bf4\u5427\uff01", 
	    		"\u91d1\u8d35\uff1a\u6211\u4f1a\u7aed\u5c3d\u5168\u529b\u505a\u4e00\u4e2a\u771f\u6b63\u7684\u738b\u724c\u5730\u4e3b\uff01" };
	    smugglerDefeatExpressions = new int[] { 1, 2, 2, 2, 2, 0 };
	    smugglerDefeatSpeakers = new int[] { 5, 0, 5, 7, 0, 5 };
	    GameResources.smugglerDefeatDialogue = new String[] { "\u5c3c\u62c9\u65af\uff1a\u4ec0\u4e48\uff01\uff01\uff01\u8d62\u4e86\u5c31\u60f3\u6e9c\uff0c\u6ca1\u90a3\u4e48\u5bb9\u6613\uff01", 
	    		"\u91d1\u8d35\uff1a\u90a3\u3001\u90a3\u4f60\u8981\u3001\u8981\u600e\u4e48\u6837\uff1f", 
	    		"\u5c3c\u62c9\u65af\uff1a555\uff0c\u6c42\u6c42\u4f60\uff0c\u522b\u8bf4\u51fa\u53bb\uff0c\u8981\u4e0d\u6211\u8fd9\u8001\u5927\u53ef\u600e\u4e48\u6df7\u554a\uff01", 
	    		"\u724c\u4ed9\uff1a\u2026\u2026\u2026\u2026", 
	    		"\u91d1\u8d35\uff1a\u2026\u2026\u2026\u2026\u6211\u7b54\u5e94\u4f60\u5c31\u662f\u4e86\u3002", 
	    		"\u5c3c\u62c9\u65af\uff1a\u6211\u4f1a\u8ba9\u5c0f\u5f1f\u7ed9\u4f60\u4eec\u6253\u70b9\u4e00\u5207\uff01\u54c8\u54c8\uff01" };
	    conmanIntroExpressions = new int[] { 1, 1, 2, 0, 2, 0 };
	    conmanIntroSpeakers = new int[] { 0, 7, 0, 6, 0, 6 };
	    GameResources.conmanIntroDialogue = new String[] { "\u91d1\u8d35\uff1a\u8fd9\u5c31\u662f\u4f20\u8bf4\u4e2d\u7684\u8d4c\u57ce\u4e86\uff01\u592a\u68d2\u4e86\uff01", 
	    		"\u724c\u4ed9\uff1a\u8d4c\u573a\u4e2d\u592e\u7684\u90a3\u4e2a\u6b3a\u8bc8\u5e08\u662f\u4e00\u4e2a\u6280\u672f\u7cbe\u6e5b\u7684\u5343\u738b\u4e4b\u738b\uff01\u91d1\u8d35\uff0c\u4f60\u8981\u633a\u4f4f\u554a\uff01", 
	    		"\u91d1\u8d35\uff1a\uff01\uff01\uff01\u9976\u4e86\u6211\u5427\uff01", 
	    		"\u96ea\u8389\uff1a\u5c31\u662f\u4f60\u8981\u6311\u6218\u6211\uff1f", 
	    		"\u91d1\u8d35\uff08\u7d27\u5f20\uff09\uff1a\u2026\u2026\u662f\u3001\u662f\u7684\u2026\u2026", 
	    		"\u96ea\u8389\uff1a\u54c8\u54c8\u54c8\uff0c\u5e9f\u8bdd\u5c11\u8bf4\uff0c\u5f00\u59cb\u5427\uff01" };
	    // new int[3] holds three zeros, one for each line of conmanDefeatDialogue.
	    conmanDefeatExpressions = new int[3];
	    conmanDefeatSpeakers = new int[] { 6, 7, 0 };
	    GameResources.conmanDefeatDialogue = new String[] { "\u96ea\u8389\uff1a\u4e0d\u9519\uff01\u662f\u4e2a\u53ef\u9020\u4e4b\u6750\uff0c\u597d\u597d\u52aa\u529b\u5427\uff01", 
	    		"\u724c\u4ed9\uff1a\u770b\u6765\u662f\u65f6\u5019\u4e86\uff01", "\u91d1\u8d35\uff1a\uff1f\uff1f" };
	    fairyIntroExpressions = new int[] { 2, 0, 0, 1, 1 };
	    fairyIntroSpeakers = new int[] { 0, 7, 0, 7, 0 };
	    GameResources.fairyIntroDialogue = new String[] { "\u91d1\u8d35\uff1a\u7ec8\u4e8e\u6218\u80dc\u4e86\u6240\u6709\u7684\u9ad8\u624b\u3002\u56de\u5bb6\u7684\u611f\u89c9\u771f\u597d\u554a\u3002", 
	    		"\u724c\u4ed9\uff1a\u91d1\u8d35\uff0c\u6211\u679c\u7136\u6ca1\u770b\u9519\u4f60\uff01\u5982\u4eca\u4f60\u5df2\u7ecf\u5b8c\u6210\u4e86\u6240\u6709\u7684\u6311\u6218\uff0c\u4f46\u60f3\u8981\u6210\u4e3a\u771f\u6b63\u7684\u738b\u724c\u5730\u4e3b\uff0c\u5c31\u5fc5\u987b\u6253\u8d25\u6211\uff01", 
	    		"\u91d1\u8d35\uff1a\uff01\uff01\uff01", "\u724c\u4ed9\uff1a\u600e\u4e48\u6837\uff1f\u6015\u4e86\uff1f", 
	    		"\u91d1\u8d35\uff1a\u5c3d\u7ba1\u653e\u9a6c\u8fc7\u6765\uff01" };
	    fairyFarewellSpeakers = new int[] { 0, 7, 0, 7 };
	    GameResources.fairyFarewellDialogue = new String[] { "\u91d1\u8d35\uff1a\u2026\u2026555\u2026\u2026", 
	    		"\u724c\u4ed9\uff1a\u54ce\uff01\u770b\u6765\u4f60\u4e0d\u662f\u6211\u60f3\u8981\u627e\u5bfb\u7684\u90a3\u4e2a\u4eba\uff01", 
	    		"\u91d1\u8d35\uff1a\u2026\u2026\u2026\u2026", 
	    		"\u724c\u4ed9\uff1a\u6211\u4eec\u6709\u7f18\u518d\u89c1\u5427\uff01" };
	    // helpText and creditsText are single long strings split only by "<br>" markers. wrapText
	    // turns each marker into a line break, and two markers in a row give an empty line.
	    GameResources.helpText = "\u4e00 \u6e38\u620f\u63cf\u8ff0<br>1.\u5267\u60c5\u6a21\u5f0f\uff1a\u91d1\u8d35\u5728\u5373\u5c06\u503e\u5bb6\u8361\u4ea7\u4e4b\u65f6\u4e0e\u724c\u4ed9\u5b9a\u4e0b\u5951\u7ea6\uff1a\u5e26\u7740\u724c\u4ed9\u6311\u6218\u4e16\u4e0a\u4e94\u4f4d\u6597\u5730\u4e3b\u9ad8\u624b\uff0c\u6210\u529f\u540e\u5b9e\u73b0\u91d1\u8d35\u4e09\u4e2a\u613f\u671b\uff0c\u4ece\u6b64\u91d1\u8d35\u8e0f\u4e0a\u4e86\u95ef\u5173\u4e4b\u8def\u3002<br>2.\u6311\u6218\u6a21\u5f0f\uff1a\u73a9\u5bb6\u53ef\u4ee5\u81ea\u7531\u9009\u62e9\u89d2\u8272\u548c\u5bf9\u624b\uff0c\u6218\u80dc\u5bf9\u624b\u540e\u53ef\u7ee7\u7eed\u6311\u6218\u3002<br>\u4e8c \u6e38\u620f\u89c4\u5219<br>1.\u6e38\u620f\u5206\u4e3a\u5267\u60c5\u6a21\u5f0f\u548c\u6311\u6218\u6a21\u5f0f\u4e24\u79cd\uff0c\u5267\u60c5\u6a21\u5f0f\u73a9\u5bb6\u626e\u6f14\u4e3b\u89d2\u6839\u636e\u6545\u4e8b\u5267\u60c5\u8fdb\u884c\u6e38\u620f\uff1b\u6311\u6218\u6a21\u5f0f\u8bbe\u7f6e\u4e86\u516b\u4e2a\u89d2\u8272\u4f9b\u73a9\u5bb6\u9009\u62e9\uff0c\u6bcf\u4e2a\u89d2\u8272\u5177\u6709\u4e0d\u540c\u7684\u54c1\u6027\u548c\u64c5\u957f\u6280\u80fd\uff0c\u9009\u62e9\u4e0d\u540c\u89d2\u8272\u53ef\u4ee5\u4f53\u4f1a\u4e0d\u540c\u7684\u6253\u724c\u98ce\u683c\uff0c\u8be5\u6a21\u5f0f\u4e0d\u4fdd\u5b58\u8bb0\u5f55\u3002\u6e38\u620f\u9ed8\u8ba4\u5f00\u653e\u4e24\u4e2a\u89d2\u8272\uff0c\u672a\u5f00\u653e\u7684\u89d2\u8272\u6709\u5176\u89e3\u9501\u6761\u4ef6\uff0c\u5f53\u73a9\u5bb6\u7528\u524d\u4e00\u89d2\u8272\u8fbe\u5230\u6b64\u6761\u4ef6\u65f6\uff0c\u6b64\u89d2\u8272\u5f00\u542f\u3002<br>2.\u4e00\u526f\u724c54\u5f20\uff0c\u4e00\u4eba17\u5f20\uff0c\u7559\u4e09\u5f20\u505a\u5e95\u724c\uff0c\u5728\u786e\u5b9a\u5730\u4e3b\u4e4b\u524d\u73a9\u5bb6\u4e0d\u80fd\u770b\u5e95\u724c\uff0c\u7136\u540e\u5f00\u59cb\u53eb\u724c\uff0c\u786e\u5b9a\u5730\u4e3b\u540e\u5730\u4e3b\u83b7\u5f97\u4e09\u5f20\u5e95\u724c\u5e76\u5f00\u59cb\u9009\u62e9\u662f\u5426\u52a0\u500d\u3002\u4e09\u4eba\u8f6e\u6d41\u52a0\u500d\u540e\uff0c\u5f00\u59cb\u6253\u724c\u3002\u7b2c\u4e00\u4e2a\u53eb\u5730\u4e3b\u7684\u89d2\u8272\u7531\u7cfb\u7edf\u968f\u673a\u4ea7\u751f\u3002<br>3.\u91d1\u5e01\uff1a\u6bcf\u4e2a\u89d2\u8272\u90fd\u6709\u521d\u59cb\u91d1\u5e01\u6570\u989d\uff0c\u6bcf\u5c40\u6e38\u620f\u6839\u636e\u5f53\u5c40\u4e0b\u6ce8\u7684\u500d\u6570\u8d62\u53d6\u6216\u8f93\u6389\u76f8\u5e94\u7684\u91d1\u5e01\u6570\u989d\uff0c\u91d1\u5e01\u53ef\u8d2d\u4e70\u6280\u80fd\uff0c\u8d62\u5f97\u5bf9\u624b\u6240\u6709\u91d1\u5e01\u5219\u901a\u5f80\u4e0b\u4e00\u5173\uff0c\u8f93\u6389\u81ea\u8eab\u6240\u6709\u91d1\u5e01\u5219\u6e38\u620f\u7ed3\u675f\u9700\u8981\u91cd\u65b0\u5f00\u59cb\u3002<br>4.\u6280\u80fd\uff1a\u5206\u4e3a\u6e38\u620f\u5f00\u59cb\u524d\u548c\u6e38\u620f\u4e2d\u4f7f\u7528\u7684\u6280\u80fd\u4e24\u79cd\uff0c\u5728\u6e38\u620f\u5f00\u59cb\u524d\u53ef\u9009\u62e9\u4f7f\u7528\uff0c\u8f6e\u5230\u73a9\u5bb6\u51fa\u724c\u65f6\u53ef\u5728\u83dc\u5355\u4e2d\u9009\u62e9\u6e38\u620f\u4e2d\u4f7f\u7528\u7684\u6280\u80fd\u3002<br>\u4e09 \u64cd\u4f5c\u8bf4\u660e<br>\u5de6    \u79fb\uff1a\u5de6\u952e/4\u952e<br>\u53f3    \u79fb\uff1a\u53f3\u952e/6\u952e<br>\u63d0\u724c/\u653e\u724c/\u786e\u8ba4\uff1a\u4e2d\u952e/5\u952e<br>\u83dc    \u5355\uff1a\u5de6\u8f6f\u952e<br>\u51fa\u724c\u3001\u4e0d\u51fa\uff1a\u53f3\u8f6f\u952e<br>\u63d0    \u793a\uff1a0 \u952e<br>\u653e\u4e0b\u6240\u6709\u724c\uff1a#\u952e<br>\u5ba2\u670d\u7535\u8bdd\uff1a<br>000-00000000<br>\u5ba2\u670d\u90ae\u7bb1\uff1a<br>support@service.example";
	    GameResources.creditsText = "\u53d1\u884c\u5546\uff1a<br>\u793a\u4f8b\u53d1\u884c\u65b9<br>\u5f00\u53d1\u5546\uff1a<br>\u793a\u4f8b\u5f00\u53d1\u65b9<br>\u5ba2\u670d\u7535\u8bdd\uff1a<br>000-00000000<br>\u5ba2\u670d\u90ae\u7bb1\uff1a<br>support@service.example<br>\u66f4\u591a\u7cbe\u5f69\u8bbf\u95ee\uff1a<br>http://www.service.example";
	    // storyIntroLines has four entries and storyOutroLines two; none of them contains "<br>",
	    // so each one is wrapped as a single paragraph.
	    GameResources.storyIntroLines = new String[] { "\u6c11\u95f4\u4e00\u76f4\u6d41\u4f20\u7740\u8fd9\u6837\u4e00\u4e2a\u4f20\u8bf4\uff0c\u6709\u4e00\u4f4d\u7f8e\u4e3d\u7684\u724c\u4ed9\u559c\u6b22\u5728\u51e1\u95f4\u5bfb\u627e\u5bbf\u4e3b\uff0c\u5e76\u4e0e\u4ed6\u5236\u5b9a\u5951\u7ea6\u3002", 
	    		"\u5e26\u7740\u724c\u4ed9\u53bb\u6311\u6218\u4e16\u4e0a\u7684\u6597\u5730\u4e3b\u9ad8\u624b\uff0c\u5982\u679c\u6311\u6218\u6210\u529f\u724c\u4ed9\u5c06\u8d50\u4e88\u8fd9\u4e2a\u5bbf\u4e3b\u4e09\u4e2a\u613f\u671b\u3002", 
	    		"\u5728\u8fd9\u4e00\u6b21\u7684\u724c\u5c40\u4e2d\uff0c\u91d1\u8d35\u9047\u5230\u4e86\u9ad8\u624b\uff0c\u4ee5\u81ea\u5df1\u5168\u90e8\u7684\u5bb6\u5f53\u4f5c\u4e3a\u8d4c\u672c\u3002", 
	    		"\u5c31\u5728\u91d1\u8d35\u5feb\u503e\u5bb6\u8361\u4ea7\u7684\u65f6\u5019\uff0c\u5947\u602a\u7684\u4e8b\u53d1\u751f\u4e86\u2026\u2026" };
	    GameResources.storyOutroLines = new String[] { "\u724c\u4ed9\u8bdd\u97f3\u521a\u843d\uff0c\u4e00\u6e9c\u70df\u6d88\u5931\u5728\u4e86\u91d1\u8d35\u7684\u89c6\u7ebf\u4e2d\u3002", 
	    		"\u4e0d\u4e45\uff0c\u91d1\u8d35\u6536\u62fe\u8d77\u4e86\u884c\u56ca\u79bb\u5f00\u4e86\u8fd9\u5ea7\u57ce\u5e02\u2026\u2026" };
	    // goldWinExpressions is final but goldWinSpeakers is not, so the speaker array reference
	    // itself can be replaced from outside the class.
	    goldWinExpressions = new int[] { 1, 0, 0, 0 };
	    goldWinSpeakers = new int[] { 0, 7, 0, 7 };
	    GameResources.goldWinDialogue = new String[] { "\u91d1\u8d35\uff1a\u554a~~\u600e\u4e48\u53ef\u80fd\uff01\uff01\u6211\u5c45\u7136\u8d62\u4e86\u795e\u4ed9\uff01\uff01\uff01\u6211\u600e\u4e48\u90a3\u4e48\u68d2\uff1f\u600e\u4e48\u5c31\u90a3\u4e48\u68d2?!", 
	    		"\u724c\u4ed9\uff1a\u2026\u2026\u91d1\u8d35\uff0c\u4f60\u4eca\u5929\u7684\u80dc\u5229\u662f\u4f60\u5728\u6fc0\u6d41\u4e2d\u52c7\u8fdb\u7684\u575a\u5b9a\u4fe1\u5ff5\u5e26\u7ed9\u4f60\u7684\uff0c\u4eba\u7684\u547d\u8fd0\u638c\u63e1\u5728\u81ea\u5df1\u7684\u624b\u91cc\uff0c\u5e0c\u671b\u8fd9\u6bb5\u65f6\u95f4\u7684\u7ecf\u5386\u80fd\u6fc0\u52b1\u4f60\u5728\u4ee5\u540e\u7684\u4eba\u751f\u8def\u4e0a\u52c7\u5f80\u76f4\u524d\uff01", 
	    		"\u91d1\u8d35\uff1a\u6069\uff01\u6211\u4e00\u5b9a\u4f1a\u7d27\u8bb0\u5728\u5fc3\u3002", 
	    		"\u724c\u4ed9\uff1a\u8fd9\u6837\u5c31\u4e0d\u6789\u8d39\u6211\u7684\u4e00\u7247\u7528\u5fc3\u3002" };
	    // Each character name here has four quip arrays of exactly three strings, so any index
	    // from 0 to 2 is valid for every one of the 32 arrays.
	    GameResources.goldIdleQuips = new String[] { "\u4f60\u5feb\u70b9\uff01", "\u81ed\u889c\u5b50\u7ed9\u4f60\u5403\uff01", "\u9ec4\u82b1\u83dc\u90fd\u51c9\u4e86\uff01" };
	    GameResources.goldStrongPlayQuips = new String[] { "\u6211\u592a\u5d07\u62dc\u81ea\u5df1\u4e86\uff01", "\u6211\u592a\u5d07\u62dc\u81ea\u5df1\u4e86\uff01", "\u4e07\u5c81\uff01" };
	    GameResources.goldPlayQuips = new String[] { "\u5c45\u7136\u6ca1\u6709\uff01", "\u4ec0\u4e48\u724c\u8fd9\u4e48\u70c2\uff01", "\u5f88\u597d\u5f88\u5f3a\u5927\uff01\uff01" };
	    GameResources.goldPassQuips = new String[] { "\u563b\u563b\uff0c\u770b\u6211\u7684\uff01", "\u8fd9\u5f20\u725b\u5427\uff01", "\u4e56\u4e56\u8ba4\u8f93\u5427\uff01" };
	    GameResources.girlIdleQuips = new String[] { "\u770b\u4ec0\u4e48\uff0c\u51fa\u724c\uff01", "\u5b69\u5b50\u90fd\u4f1a\u6253\u9171\u6cb9\u4e86", "\u5feb\u51fa\u724c\uff0c\u7b49\u4e0d\u53ca\u4e86" };
	    GameResources.girlStrongPlayQuips = new String[] { "\u8c01\u8bf4\u7f8e\u5973\u6709\u80f8\u65e0\u8111", "\u4f60\u8981\u5f97\u8d77\u5417\uff1f", "\u6211\u5c31\u662f\u8fd9\u4e48\u68d2\uff01" };
	    GameResources.girlPlayQuips = new String[] { "\u8c01\u53eb\u4f60\u5e05\u8ba9\u4f60\uff01", "\u5e05\u54e5\u4e86\u4e0d\u8d77\u554a\uff01", "\u4e0d\u662f\u5427\uff0c\u6ca1\u6709\uff01" };
	    GameResources.girlPassQuips = new String[] { "\u6ca1\u89c1\u8fc7\u7f8e\u5973\u554a\uff1f", "\u770b\u6211\u7684\uff01", "\u4f60\u6b3a\u8d1f\u4eba" };
	    GameResources.artistIdleQuips = new String[] { "\u6211\u7684\u65f6\u95f4\u5f88\u5b9d\u8d35\uff01", "\u6211\u6ca1\u4ec0\u4e48\u8010\u5fc3\uff01", "\u6c42\u4f60\u4e86\uff0c\u51fa\u724c\u5427\uff01" };
	    GameResources.artistStrongPlayQuips = new String[] { "\u6211\u5fd7\u5728\u5fc5\u5f97\uff01", "\u59dc\u8fd8\u662f\u8001\u7684\u8fa3\uff01", "\u4f60\u5c31\u8fd9\u70b9\u80fd\u8010\uff1f" };
	    GameResources.artistPlayQuips = new String[] { "\u8fc7\uff01", "\u5389\u5bb3\u554a\uff01", "\u8981\u4e0d\u8d77\uff01" };
	    GameResources.artistPassQuips = new String[] { "\u5389\u5bb3\u5427\uff1f", "\u2026\u2026\u2026\u2026", "\u6ce8\u610f\u7d20\u8d28\uff01" };
	    GameResources.singerIdleQuips = new String[] { "\u96be\u9053\u8fd8\u8981\u6211\u7b49\uff1f", "\u8981\u6211\u7b49\u662f\u8981\u82b1\u94b1\u7684", "\u4f60\u5012\u662f\u5feb\u70b9\u554a\uff01" };
	    GameResources.singerStrongPlayQuips = new String[] { "\u6211\u4e0d\u8d62\u8c01\u8d62\uff01", "\u8ba4\u683d\u5427\u4f60\uff01", "\u8fd9\u5c31\u662f\u5b9e\u529b\uff01\uff01" };
	    GameResources.singerPlayQuips = new String[] { "\u8fd9\u3001\u8fd9\u600e\u4e48\u53ef\u80fd\uff01", "\u4f60\u4f5c\u5f0a\uff0c\u6211\u8981\u544a\u4f60", "\u54ce\u5440\uff0c\u809a\u5b50\u597d\u75db\uff01" };
	    GameResources.singerPassQuips = new String[] { "\u6211\u53ef\u662f\u5de8\u661f\uff01", "\u6211\u7684\u51fa\u573a\u8d39\u5f88\u8d35\u7684", "\u5f88\u597d\u5f88\u5f3a\u5927" };
	    GameResources.lawyerIdleQuips = new String[] { "\u522b\u6d6a\u8d39\u65f6\u95f4\uff01", "\u4e0d\u51fa\uff0c\u5c31\u5224\u4f60\u6709\u7f6a", "\u5feb\u70b9\uff0c\u6211\u8981\u4e0b\u73ed\u4e86" };
	    GameResources.lawyerStrongPlayQuips = new String[] { "\u6211\u662f\u6cd5\u5b98\u6211\u6700\u5927\uff01", "\u8fd9\u5c31\u662f\u5b9e\u529b\uff01", "\u4f60\u4eec\u8fd9\u4e9b\u5c0f\u877c\u8681\uff01" };
	    GameResources.lawyerPlayQuips = new String[] { "\u5148\u770b\u770b\u60c5\u51b5\uff01", "\u8ba9\u6211\u8003\u8651\u8003\u8651\u3002", "\u6211\u9700\u8981\u4f11\u5ead\u518d\u8bae\uff01" };
	    GameResources.lawyerPassQuips = new String[] { "\u770b\u6211\u600e\u4e48\u6536\u62fe\u4f60\uff01", "\u8fd9\u5f20\u591f\u5927\u4e86\u5427\uff01", "\u8c01\u80fd\u5927\u8fc7\u6211\uff01" };
	    GameResources.smugglerIdleQuips = new String[] { "\u518d\u4e0d\u51fa\uff0c\u5c31\u706d\u4e86\u4f60", "\u5feb\uff01\u5c0f\u5fc3\u6211\u5623\u4e86\u4f60", "\u5feb\u70b9\u5427\uff0c\u5c31\u4f60\u6700\u6162" };
	    GameResources.smugglerStrongPlayQuips = new String[] { "\u4f60\u4e0d\u53ef\u80fd\u5927\u5f97\u8fc7\u6211", "\u89c9\u5f97\u6211\u5e05\u5417\uff1f\uff01", "\u5149\u8bf4\u4e0d\u7ec3\u5047\u628a\u5f0f" };
	    GameResources.smugglerPlayQuips = new String[] { "555\u597d\u5012\u9709\uff01", "\u559d\u6c34\u90fd\u585e\u7259\u7f1d\uff01", "\u54ce\u5440\uff0c\u7535\u8bdd\u6765\u4e86\uff01" };
	    GameResources.smugglerPassQuips = new String[] { "\u6211\u662f\u7f6a\u72af\u6211\u6015\u8c01\uff01", "\u6211\u53ef\u4e0d\u662f\u597d\u60f9\u7684\u3002", "\u597d\u724c\uff01" };
	    GameResources.conmanIdleQuips = new String[] { "\u51fa\u724c\uff01", "\u4e4c\u9f9f\u662f\u600e\u4e48\u6b7b\u7684\uff1f", "\u8bf7\u51fa\u724c\uff01" };
	    GameResources.conmanStrongPlayQuips = new String[] { "\u8fd9\u4e24\u4e0b\u5b50\u5c31\u60f3\u8d62\u6211", "\u6211\u4e0d\u662f\u6d6a\u5f97\u865a\u540d\u7684", "\u8ba9\u4f60\u89c1\u8bc6\u89c1\u8bc6\uff01" };
	    GameResources.conmanPlayQuips = new String[] { "\u600e\u3001\u600e\u4e48\u53ef\u80fd\uff1f", "\u5fcd\u4e00\u65f6\u98ce\u5e73\u6d6a\u9759\uff01", "\u8ba9\u4f60\uff01" };
	    GameResources.conmanPassQuips = new String[] { "\u6211\u53ef\u662f\u804c\u4e1a\u7684\u3002", "\u2026\u2026\u2026\u2026", "\u60f3\u8d62\u6211\uff1f\u6ca1\u95e8\uff01" };
	    GameResources.fairyIdleQuips = new String[] { "\u4f60\u600e\u4e48\u8fd8\u662f\u8fd9\u4e48\u6162", "\u51fa\u724c\u5427\uff01", "\u60f3\u903c\u6211\u53d1\u98d9\u5417\uff1f" };
	    GameResources.fairyStrongPlayQuips = new String[] { "\u522b\u5fd8\u4e86\u6211\u662f\u724c\u4ed9\uff01", "\u5413\u50bb\u4e86\u5427\u5c0f\u6837\u513f\uff01", "\u522b\u5fd8\u4e86\u6211\u662f\u724c\u4ed9\uff01" };
	    GameResources.fairyPlayQuips = new String[] { "\u53ef\u6076\uff01\u8fc7\uff01\u8fc7\uff01", "\u7ed9\u4f60\u5b66\u4e60\u7684\u673a\u4f1a", "\u724c\u4ed9\u9762\u5b50\u90fd\u4e0d\u7ed9" };
	    GameResources.fairyPassQuips = new String[] { "\u6211\u624d\u4f7f\u7528\u4e00\u5c42\u529f\u529b", "\u795e\u4ed9\u4e5f\u662f\u5f88\u8f9b\u82e6\u6ef4", "\u672c\u4ed9\u8fd8\u6b20\u4e2a\u53f8\u673a\u5462" };
	}
	
	/**
	 * Appends with no limit and no duplicate check, so the same text added twice is drawn twice.
	 */
	public static void addMessage(final String message) {
		GameResources.messageList.addElement(message);
	}

	/**
	 * Draws every stored message, one per row, down from the top-left corner, with no scrolling.
	 * Rows past the bottom of the current clip are simply not seen.
	 */
	public static void drawMessages(final Graphics graphics) {
		if (GameResources.messageList.size() > 0) {
			for (int i = 0; i < GameResources.messageList.size(); ++i) {
				// Row i sits at y = i * font height, so with a 12 px font the fourth message (i =
				// 3) is drawn at y 36. toString is called on each element, and since addMessage
				// only stores Strings, this returns the text itself.
				graphics.drawString(GameResources.messageList.elementAt(i).toString(), 0, i * GameResources.smallFont.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws a bordered panel by filling rounded rectangles from back to front; the order of the
	 * fills is what produces the borders. The light outline is 184 x 203 at (28, 61), so it covers
	 * y 61 to 263.
	 */
	public static void drawMainPanel(final Graphics graphics) {
		graphics.setColor(226, 248, 255);
		graphics.fillRoundRect(28, 61, 184, 203, 7, 7);
		graphics.setColor(123, 203, 255);
		// This header strip spans y 62 to 78, and the footer strip below spans 254 to 262. Both
		// are partly covered by the body fill that follows.
		graphics.fillRoundRect(29, 62, 182, 17, 7, 7);
		graphics.setColor(0, 130, 214);
		graphics.fillRoundRect(29, 254, 182, 9, 7, 7);
		graphics.setColor(56, 177, 255);
		// Painted after both strips, the body (y 63 to 260) leaves only the header's top row at y
		// 62 and the footer's rows 261 to 262 visible as coloured edges.
		graphics.fillRoundRect(29, 63, 182, 198, 5, 5);
		graphics.setColor(0, 93, 188);
		// A dark rectangle 176 x 148 at (32, 88), with a lighter 172 x 143 one over it at (34,
		// 91), leaves a dark rim 2 px wide at the sides, 3 px at the top and 2 px at the bottom.
		graphics.fillRoundRect(32, 88, 176, 148, 5, 5);
		graphics.setColor(103, 203, 255);
		graphics.fillRoundRect(34, 91, 172, 143, 5, 5);
		// The framed box sits 2 px inside the lighter rectangle on every side: x 36 to 204 and y
		// 93 to 232.
		drawFramedBox(graphics, 36, 93, 168, 139);

	}
	
	/**
	 * Same layering as drawMainPanel with a panel 55 px shorter (148 against 203), plus two label
	 * frames under it chosen by leftFrame and rightFrame.
	 */
	public static void drawScorePanel(final Graphics graphics, final int leftFrame, final int rightFrame) {
		graphics.setColor(226, 248, 255);
		graphics.fillRoundRect(28, 61, 184, 148, 7, 7);
		graphics.setColor(123, 203, 255);
		graphics.fillRoundRect(29, 62, 182, 17, 7, 7);
		graphics.setColor(0, 130, 214);
		// Every bottom edge moves up by the same 55 px, for example the footer from 254 to 199.
		// The framed box then ends at y 177, above the label frames drawn at y 186.
		graphics.fillRoundRect(29, 199, 182, 9, 7, 7);
		graphics.setColor(56, 177, 255);
		graphics.fillRoundRect(29, 63, 182, 143, 5, 5);
		graphics.setColor(0, 93, 188);
		graphics.fillRoundRect(32, 88, 176, 93, 5, 5);
		graphics.setColor(103, 203, 255);
		graphics.fillRoundRect(34, 91, 172, 88, 5, 5);
		drawFramedBox(graphics, 36, 93, 168, 84);
		// Each frame of the label strip is 29 x 15.
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 34, 186, 29, 15, leftFrame);
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 178, 186, 29, 15, rightFrame);
	}

	/**
	 * Draws a 140 px wide rounded bar at x 50, taking only its y and height from the arguments.
	 * The framed box inside is inset 1 px on each side, so the bar's colour shows as a 1 px rim
	 * around it.
	 */
	public static void drawHighlightBar(final Graphics graphics, final int x, final int y, final int width, final int height) {
		graphics.setColor(103, 203, 255);
		graphics.fillRoundRect(50, y, 140, height, 5, 5);
		drawFramedBox(graphics, 51, y + 1, 138, height - 2);
	}

	/**
	 * Needs frameTileImage and frameCornerImages loaded by the static block. The rounded fill
	 * followed by a white rectangle inset 2 px leaves a 2 px blue border.
	 */
	public static void drawFramedBox(final Graphics graphics, final int x, final int y, final int width, final int height) {
		graphics.setColor(56, 177, 255);
		graphics.fillRoundRect(x, y, width, height, 5, 5);
		graphics.setColor(255, 255, 255);
		graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
		// The tile and its three copies are anchored 2 px in from the near edges and 9 px in from
		// the far edges. For example, drawMainPanel's box (36, 93, 168, 139) puts the corners at x
		// 38 and 195 and at y 95 and 223.
		graphics.drawImage(GameResources.frameTileImage, x + 2, y + 2, 0);
		graphics.drawImage(GameResources.frameCornerImages[0], x + 2, y + height - 9, 0);
		graphics.drawImage(GameResources.frameCornerImages[1], x + width - 9, y + 2, 0);
		graphics.drawImage(GameResources.frameCornerImages[2], x + width - 9, y + height - 9, 0);
	}

	/**
	 * bottomBarImage is drawn from y 296, within the bottom 24 px of a 320 px screen, with a label
	 * frame at each end.
	 */
	public static void drawBottomBar(final Graphics graphics, final int leftFrame, final int rightFrame) {
		graphics.drawImage(GameResources.bottomBarImage, 0, 296, 0);
		// Frames at x 4 and 207 leave a 4 px margin at each side of the 240 px width (207 + 29 =
		// 236). y 300 puts them 4 px below the top of the bar.
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 4, 300, 29, 15, leftFrame);
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 207, 300, 29, 15, rightFrame);
	}

	/**
	 * Uses the same x columns as drawScorePanel's labels, but at y 241, which starts just below
	 * drawMainPanel's lighter inner box (that box ends at y 234).
	 */
	public static void drawLowerSoftKeyLabels(final Graphics graphics, final int leftFrame, final int rightFrame) {
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 34, 241, 29, 15, leftFrame);
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 178, 241, 29, 15, rightFrame);
	}

	/**
	 * Always draws frames 12 and 7, at y 184, which is 2 px above the row drawScorePanel uses for
	 * its labels.
	 */
	public static void drawFixedSoftKeyLabels(final Graphics graphics, final int leftFrame, final int rightFrame) {
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 34, 184, 29, 15, 12);
		drawImageClipped(graphics, GameResources.softKeyLabelImage, 178, 184, 29, 15, 7);
	}

	// draws text with a light edge at the top left and a dark edge at the bottom right
	public static void drawOutlinedText(final Graphics graphics, final int mode, final int topLeftColor, final int bottomRightColor, final String text, final int x, final int y, final int anchor) {
		// Draws the text seven times: three copies offset up or left by 1 px in topLeftColor, then
		// three offset down or right in bottomRightColor, then one at (x, y). Every pass uses
		// anchor 0, which MIDP treats as TOP | LEFT.
		graphics.setColor(topLeftColor);
		graphics.drawString(text, x - 1, y, 0);
		graphics.drawString(text, x, y - 1, 0);
		graphics.drawString(text, x - 1, y - 1, 0);
		graphics.setColor(bottomRightColor);
		graphics.drawString(text, x + 1, y, 0);
		graphics.drawString(text, x, y + 1, 0);
		graphics.drawString(text, x + 1, y + 1, 0);
		// The black pass comes last so it covers the middle of the coloured copies. The Graphics
		// colour is left black when the method returns.
		graphics.setColor(0);
		graphics.drawString(text, x, y, 0);
	}

	
	// draws a number digit by digit from a vertical strip of digit frames
	public static void drawDigitsClipped(final Graphics graphics, final Image image, final int digitWidth, final int digitHeight, final int x, final int y, final int value, final int spacing) {
	    // Each digit d is shown by drawing the strip raised by d * digitHeight under a clip one
	    // cell in size. Digit i is placed at x + i * spacing.
	    if (value < 0) {
	        // frame 12 of the strip is the minus sign
	        drawImageClipped(graphics, image, x - spacing, y, digitWidth, digitHeight, 12);
	    }
	    // remaining holds the digits not yet drawn. rest is used up by the counting loop below,
	    // and divisor ends at the place value of the leading digit.
	    int rest = Math.abs(value);
	    int remaining = rest;
	    int divisor = 1;
	    int digitCount = 1;
	    // Example, 305: the body runs for rest 30 and rest 3, giving divisor 100 and digitCount 3.
	    // Any value from 0 to 9 keeps one digit and divisor 1.
	    while ((rest /= 10) > 0) {
	        divisor *= 10;
	        ++digitCount;
	    }
	    for (int i = 0; i < digitCount; ++i) {
	        final int lower = remaining % divisor;
	        // The leading digit is (remaining - remaining % divisor) / divisor. For 305, i = 0
	        // gives 3 (offset 3 * digitHeight) and leaves 5; i = 1, with divisor 10, gives 0; i =
	        // 2, with divisor 1, gives 5.
	        final int frameOffset = (remaining - lower) / divisor * digitHeight;
	        final int drawX = x + spacing * i;
	        if (graphics != null && image != null) {
	            // Each digit is clipped to its own cell so the neighbouring frames of the strip
	            // never show.
	            graphics.setClip(drawX, y, digitWidth, digitHeight);
	            graphics.drawImage(image, drawX, y - frameOffset, Graphics.TOP | Graphics.LEFT);
	            // The clip is reset to the full 240 x 320 screen, not to the one in force before
	            // the call, so any clip the caller had set is replaced, both here and after the
	            // loop.
	            graphics.setClip(0, 0, 240, 320);
	        }
	        remaining = lower;
	        divisor /= 10;
	    }
	    graphics.setClip(0, 0, 240, 320);
	}
	
	
	// draws one h-high frame of a vertical strip image, limited to the current clip
	public static void drawImageClipped(Graphics g, Image img, int x, int y, int w, int h, int frame) {
		// Saves the current clip so that it can be restored once the frame is drawn.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();

		int outX = x, outY = y, outW = w, outH = h;
		// Each axis trims the cell to the clip on one side only: the left or top edge when the
		// cell starts before the clip, otherwise the right or bottom edge when it runs past.
		// Example: a clip spanning x 0 to 240 with x = 230 and w = 29 gives outW = 29 - 230 - 29 +
		// 0 + 240 = 10.
		if (x < clipX) {
			outX = clipX;
			outW = outW + x - clipX;
		} else if (x + w > clipX + clipWidth) {
			outW = outW - x - w + clipX + clipWidth;
		}
		if (y < clipY) {
			outY = clipY;
			outH = outH + y - clipY;
		} else if (y + h > clipY + clipHeight) {
			outH = outH - y - h + clipY + clipHeight;
		}
		g.setClip(outX, outY, outW, outH);
		// The image is raised by frame * h so that the chosen frame's rows land at y. With h = 15
		// and frame 2, rows 30 to 44 of the strip fill y to y + 14, and the clip hides the rest.
		g.drawImage(img, x, y - frame * h, 0);
		// Puts the caller's clip back, so, unlike drawDigitsClipped, this method leaves the clip
		// as it found it.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	

	public static void drawShadeOverlay(final Graphics graphics) {
		// 8 columns of 30 px and 8 rows of 40 px cover x 0 to 240 and y 0 to 320. Each tile blends
		// over what is already on screen, so this must run after the content it is meant to
		// darken.
		for (int i = 0, rowY = 0; i < 8; ++i, rowY += 40) {
			for (int j = 0; j < 8; ++j) {
				graphics.drawImage(GameResources.shadeCellImage, 0 + j * 30, rowY, 0);
			}
		}
	}

	// splits text at "<br>" and wraps each part to lines no wider than maxWidth
	public static void wrapText(final String text, final Vector lines, final int maxWidth, final Font font) {
		// lines is cleared first, so after the call it holds only this text's result. paragraphs
		// is a scratch list that is emptied before returning.
		final Vector paragraphs = new Vector(3, 1);
		lines.removeAllElements();
		// Example: "ab<br><br>cd" splits into "ab", "" and "cd". A text ending in "<br>" gives a
		// last empty paragraph, and each empty paragraph becomes one "" line below.
		if (text.indexOf("<br>") != -1) {
			int start = 0;
			int index;
			while ((index = text.indexOf("<br>", start)) != -1) {
				paragraphs.addElement(text.substring(start, index));
				if (text.indexOf("<br>", start) != -1) {
					// Moving start past the 4 characters of the marker makes the next search
					// resume right after it, so the loop advances through the text and ends.
					start = index + 4;
				}
			}
			paragraphs.addElement(text.substring(start));
		}else {
			paragraphs.addElement(text);
		}
		for (int count = paragraphs.size(), k = 0; k < count; ++k) {
			final char[] charArray;
			if ((charArray = ((String) paragraphs.elementAt(k)).toCharArray()).length != 0) {
				int lineWidth = 0;
				int lineStart = 0;
				for (int length = charArray.length, c = 0; c < length; ++c) {
					final int charWidth = font.charWidth(charArray[c]);
					lineWidth += charWidth;
					// When a character pushes the width past maxWidth, the line ends before that
					// character, which then starts the next line with its own width as the running
					// total. Example, maxWidth 20 with 8 px characters and "abcd": a gives 8 and b
					// 16; c gives 24 > 20, so "ab" is emitted and the total restarts at 8; d makes
					// it 16.
					if (lineWidth > maxWidth) {
						lines.addElement(new String(charArray, lineStart, c - lineStart));
						lineWidth = charWidth;
						lineStart = c;
					}
				}
				// Emits the characters left after the loop, "cd" in the example above. lineStart
				// never passes the last index, so this always adds a line for a non-empty
				// paragraph.
				if (lineStart < charArray.length) {
					lines.addElement(new String(charArray, lineStart, charArray.length - lineStart));
				}
			}
			else {
				lines.addElement("");
			}
		}
		paragraphs.removeAllElements();
	}

	/**
	 * Asks the VM to collect garbage and then lets other threads run. System.gc is only a request,
	 * so memory is not guaranteed to be freed by the time this returns.
	 */
	public static void collectGarbage() {
		System.gc();
		Thread.yield();
	}

	// returns the number of decimal digits minus one
	public static int digitCountMinusOne(int value) {
		// Counts how many times value can be divided by 10 while it stays at least 10: 9 gives 0,
		// 10 gives 1 and 305 gives 2. Zero and any negative value give 0, because the loop body
		// never runs.
		int count;
		for (count = 0; value >= 10; value /= 10, ++count) {}
		return count;
	}

	/**
	 * Returns value * factor / 2, with int division truncating toward zero: (5, 3) gives 7 and
	 * (-5, 3) gives -7. Zero returns early with the same 0 the formula would give. The product is
	 * an int, so it wraps once it passes Integer.MAX_VALUE.
	 */
	public static int scaleHalf(final int value, final int factor) {
		if (value == 0) {
			return 0;
		}
		return value * factor / 2;
	}

	/**
	 * Returns the index of the first entry whose smallFont width is greatest. A tie keeps the
	 * earlier index, and an empty or one-element vector gives 0. Because of the break, the outer
	 * for runs its body at most once, acting as a check that the vector is non-empty.
	 */
	public static int indexOfWidestLabel(final Vector vector) {
		int index;
		for (index = 0; vector.size() > 0; ++index) {
			int widestWidth = GameResources.smallFont.stringWidth(vector.elementAt(0).toString());
			for (int i = 1; i < vector.size(); ++i) {
				// Each entry is measured with toString, so any element type works, and the widest
				// width seen so far is re-measured only when it changes.
				if (GameResources.smallFont.stringWidth(vector.elementAt(i).toString()) > widestWidth) {
					index = i;
					widestWidth = GameResources.smallFont.stringWidth(vector.elementAt(i).toString());
				}
			}
			break;
		}
		return index;
	}
}
