package app.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * Helper class to facilitate resource id resolution.
 * 
 * Calling the <code>getIdOfKind</code> methods will return the id of the named
 * resource and log an error and return 0 if the resource is not found.
 */
public class ResourceLookup {
	private final static String TAG = ResourceLookup.class.getName();

	private static ResourceLookup instance = null;
	private final String packageName;

	private Resources resources;

	/**
	 * Holds the Resources and package name of whatever context it is given; getInstance always
	 * passes the application context.
	 */
	private ResourceLookup(Context context) {
		this.resources = context.getResources();
		this.packageName = context.getPackageName();
	}

	/**
	 * Synchronized so concurrent first calls build one instance. Later calls ignore their context
	 * and return that first instance.
	 */
	public synchronized static ResourceLookup getInstance(Context context) {
		if (instance == null)
			instance = new ResourceLookup(context.getApplicationContext());
		return instance;
	}

				private final String typeOne = decode(0, 8, 8432);
				private final String typeTwo = decode(8, 10, 853);
				private final String typeThree = decode(10, 16, 9731);
				private final String typeFour = decode(16, 20, 3559);
				private final String typeFive = decode(20, 25, 1116);
				private final String typeSix = decode(25, 31, 2935);
				private final String typeSeven = decode(31, 36, 2745);

	/**
	 * Returns the id of a resource of the first kind after looking up its name.
	 */
	public int getIdOfKind1(String name) {
		// Each getIdOfKind method passes its own fixed type string, and the name is looked up only
		// in this app's package.
		return findResourceId(name, decode(143, 147, 763));
	}

	/**
	 * Returns the id of a resource of the second kind after looking up its
	 * name.
	 */
	public int getIdOfKind2(String name) {
		return findResourceId(name, decode(147, 149, 4434));
	}

	/**
	 * Returns the id of a resource of the third kind after looking up its name.
	 */
	public int getIdOfKind3(String name) {
		return findResourceId(name, decode(149, 157, 1850));
	}

	/**
	 * Returns the id of a resource of the fourth kind after looking up its
	 * name.
	 */
	public int getIdOfKind4(String name) {
		return findResourceId(name, decode(157, 163, 3691));
	}

	/**
	 * Returns the id of a resource of the fifth kind after looking up its name.
	 */
	public int getIdOfKind5(String name) {
		return findResourceId(name, decode(163, 168, 263));
	}

	/**
	 * Returns the id of a resource of the sixth kind after looking up its name.
	 */
	public int getIdOfKind6(String name) {
		return findResourceId(name, decode(168, 174, 2886));
	}

	/**
	 * Returns the id of a resource of the seventh kind after looking up its
	 * name.
	 */
	public int getIdOfKind7(String name) {
		return findResourceId(name, decode(174, 179, 755));
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource has this name and type, and 0 is never a
	 * valid id, so it doubles as the failure value. The two error lines appear only while
	 * Logger.enabled is true.
	 */
	private int findResourceId(String name, String resourceType) {
		int id = resources.getIdentifier(name, resourceType, packageName);
		if (id == 0) {
			Logger.error(TAG, decode(36, 43, 9044) + resourceType + decode(43, 45, 5455) + name + decode(45, 46, 8159));
			Logger.error(TAG, decode(46, 143, 7073));
			return 0;
		}
		return id;
	}
private static short[] encodedStrings = {8340, 8322, 8337, 8327, 8337, 8338, 8348, 8341, 828, 817, 9839, 9826,
	9850, 9836, 9846, 9847, 3462, 3465, 3470, 3466, 1071, 1064, 1061, 1072, 1081, 2820, 2819, 2821, 2846,
	2841, 2832, 2776, 2763, 2763, 2776, 2752, 9011, 9009, 8992, 8966, 9009, 8999, 9084, 5472, 5487, 8182,
	7140, 7123, 7123, 7118, 7123, 7041, 7110, 7108, 7125, 7125, 7112, 7119, 7110, 7041, 7123, 7108, 7122,
	7118, 7124, 7123, 7106, 7108, 7055, 7041, 7148, 7104, 7114, 7108, 7041, 7122, 7124, 7123, 7108, 7041,
	7128, 7118, 7124, 7041, 7113, 7104, 7127, 7108, 7041, 7106, 7118, 7121, 7112, 7108, 7109, 7041, 7104,
	7117, 7117, 7041, 7123, 7108, 7122, 7118, 7124, 7123, 7106, 7108, 7122, 7041, 7049, 7123, 7108, 7122,
	7054, 7048, 7041, 7111, 7123, 7118, 7116, 7041, 7154, 7141, 7146, 7041, 7125, 7118, 7041, 7128, 7118,
	7124, 7123, 7041, 7121, 7123, 7118, 7115, 7108, 7106, 7125, 7055, 7041, 666, 661, 658, 662, 4411, 4406,
	1886, 1864, 1883, 1869, 1883, 1880, 1878, 1887, 3591, 3594, 3602, 3588, 3614, 3615, 372, 371, 382, 363,
	354, 2869, 2866, 2868, 2863, 2856, 2849, 658, 641, 641, 658, 650};
	/**
	 * Returns end - start chars, taking entries start (inclusive) to end (exclusive), each XORed
	 * with key. For example, decode(8, 10, k) yields two chars. Indexes outside the table throw.
	 */
	private static String decode(int start, int end, int key) {
		char[] rv = new char[end - start];
		for(int i = 0; i < end - start; i++) {
			rv[i] = (char) (encodedStrings [start + i] ^ key);
		}
		return new String(rv);
	}
}
