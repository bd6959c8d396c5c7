/*
 * Stores the app's major version in a static field and ORs it above caller-supplied bits;
 * readVersionMajor must run first, or packWithVersion uses 0.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ConditionBase
    {

	private static long versionMajor;

	public static void readVersionMajor(final Context ctx)
	    {
	    try
		{
		final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		final String versionName = pInfo.versionName;
		final String[] version = versionName.split("\\.");

		// For versionName "3.2.1" the split gives "3", so versionMajor becomes 3; a null or
		// non-numeric name ends in the catch and leaves 0.
		versionMajor = Long.parseLong(version[0]);
		}
	    catch (final Exception e)
		{
		versionMajor = 0;
		}
	    }

	public static long combineBits(final long visBits, final long prBits)
	    {
	    return visBits | prBits;
	    }

	// The major version occupies the bits from position 40 upwards.
	public static long packWithVersion(final long versionlessBits)
	    {
	    return (versionMajor << 40) | versionlessBits;
	    }

    }
