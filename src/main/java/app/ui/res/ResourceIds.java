/*
 * Holds two public static int arrays: menuIds with thirty-two entries and iconIds with one.
 */
package app.ui.res;

public final class ResourceIds {
	public static final int[] menuIds = new int[] {
		2130968899,
		2130968900,
		2130968901,
		2130968902,
		2130968903,
		2130968904,
		2130968905,
		2130968906,
		2130968907,
		2130968908,
		2130968909,
		2130968910,
		2130968911,
		2130968912,
		2130968913,
		2130968914,
		2130968915,
		2130968916,
		2130968917,
		2130968918,
		2130968919,
		2130968920,
		2130968921,
		2130968922,
		2130968923,
		2130968924,
		2130968925,
		2130968926,
		2130968927,
		2130968928,
		2130968929,
		2130968930
	};
	
	/**
	 * iconIds has a single element, so index 0 is its only valid position.
	 */
	public static final int[] iconIds = new int[] {
		2130969472
	};
}
