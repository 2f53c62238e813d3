/*
 * Holds one public static array of five int constants.
 */
package app.res.attrs;

public final class AttrIds {
	public static final int[] values = new int[] {
		2130968782,
		2130968783,
		2130968784,
		2130968785,
		2130968786
	};
}
