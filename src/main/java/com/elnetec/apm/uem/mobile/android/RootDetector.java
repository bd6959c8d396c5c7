/*
 * Decides whether the device looks rooted by OR-ing three checks with short-circuit evaluation, so
 * later checks run only if earlier ones are false. The checks are, in order: build tags containing
 * "test-keys", a Superuser APK at a fixed system path, and a "which su" lookup that prints any
 * output. An exception inside the file or process check counts as a negative result for that
 * check.
 */
package com.elnetec.apm.uem.mobile.android;

import static com.elnetec.apm.uem.mobile.android.util.Utility.zlogE;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootDetector {

	private static String LOGTAG = Global.LOG_PREFIX + RootDetector.class.getSimpleName();
	
	private static final String TEST_KEYS = "test-keys";
	private static File SU_APK = new File("/system/app/Superuser.apk");
	private static String[] WHICH_SU = {"/system/xbin/which", "su"};
	
	public static boolean isDeviceRooted() {
		return checkTestKeys() || checkSuperuserFiles() || checkSuBinary();
	}
	
	/**
	 * Returns true when the command prints at least one line. If exec itself throws, for example
	 * because the binary is absent, the result is false, and the process is destroyed in the
	 * finally block whether or not reading succeeds.
	 */
	private static boolean checkSuBinary() {
		boolean result = false;
	    ArrayList<String> executedCommands = new ArrayList<String>();
	    Process process;
	    try {
	        process = Runtime.getRuntime().exec(WHICH_SU);
	    } catch (Exception e) {
	    	return result;
	    }
	    try {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        if (reader != null) {
	            String line;
	            while((line = reader.readLine()) != null) {
	                executedCommands.add(line);
	            }
	        }
	    } catch (Exception e) {
	    	zlogE(LOGTAG, WHICH_SU.toString(), e);
	    	return result;
	    } finally {
	        process.destroy();
	    }
	    result = executedCommands.size() > 0;
	    return result;
	}
	
	private static boolean checkSuperuserFiles() {
		try {
			return (SU_APK.exists());
		} catch (Exception e) {
			zlogE(LOGTAG, SU_APK.toString(), e);
		}
		return false;
	}
	
	private static boolean checkTestKeys() {
		String buildTags = Build.TAGS;
		// Build.TAGS is null-checked before contains is called.
		return buildTags != null && buildTags.contains(TEST_KEYS);
	}
	
}
