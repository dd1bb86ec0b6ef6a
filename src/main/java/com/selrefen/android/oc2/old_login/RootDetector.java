/*
 * Reports whether the device looks rooted. It first tries to start an su process, and if that
 * throws, it checks whether any of four su-related paths exists as a regular file. Each path is
 * passed through encryptToUrlSafeBase64 and then decryptFromBase64, and is prefixed the same way
 * with the external storage directory.
 */
package com.selrefen.android.oc2.old_login;

import android.os.Environment;

import com.selrefen.android.mobilepay.util.CommonUtility;

import java.io.File;

public class RootDetector {

	/**
	 * 루팅 단말 확인
	 * @return boolean
	 */
	public boolean isRooted() {

		// check if "su" is available
		try {
			// If su launches at all, the device counts as rooted, and the process is destroyed
			// right away; any exception hands the decision to the file check.
			Runtime.getRuntime().exec("su").destroy();
			return true;
		} catch (Exception e) {
			// can not execute "su"
			// ignore
		}

		return isFileExist();

	}

	private boolean isFileExist() {
		String _str;
		boolean isExist = false;

		_str = CommonUtility.encryptToUrlSafeBase64( "" + Environment.getExternalStorageDirectory());

		String path = CommonUtility.encryptToUrlSafeBase64("/system/bin/su");
		String path2 = CommonUtility.encryptToUrlSafeBase64("/system/xbin/su");
		String path3 = CommonUtility.encryptToUrlSafeBase64("/system/app/SuperUser.apk");
		String path4 = CommonUtility.encryptToUrlSafeBase64("/data/data/com.noshufou.android.su");

		if (anyExists(toFileArray( CommonUtility.decryptFromBase64(_str) + CommonUtility.decryptFromBase64(path),  CommonUtility.decryptFromBase64(_str)  + CommonUtility.decryptFromBase64(path2), 
				CommonUtility.decryptFromBase64(_str)  + CommonUtility.decryptFromBase64(path3), CommonUtility.decryptFromBase64(_str)  + CommonUtility.decryptFromBase64(path4)))) {
			isExist = true;
		}
		return isExist;
	}

	/** String 배열을 File 배열로 변환해주는 작업을 수행한다. **/
	private File[] toFileArray(String... paths) {
		// Builds one File per path in argument order; an empty argument list gives an empty array.
		File[] result = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			result[i] = new File(paths[i]);
		}
		return result;
	}

	private boolean anyExists(File... files) {
		// Stops at the first file that exists and is a regular file. Null entries and directories
		// do not count, and an empty array yields false.
		boolean result = false;
		for (File file : files) {
			if (file != null && file.exists() && file.isFile()) {
				result = true;
				break;
			}
		}
		return result;
	}

}
