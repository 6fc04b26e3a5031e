/*
 * Holds one static flag, set and read through two static methods.
 */
package puzzle.shroomycorp.com.puzzle.utils;

public class TestUtils {

	private static boolean mIsTesting;

	public static void setIsTesting(boolean testing) {
		mIsTesting = testing;
	}

	public static boolean isTesting() {
		return mIsTesting;
	}
}
