package com.solbelor.util;

import java.io.File;

public class IOUtil {
	/** Creates the folders that file would be written in. */
	public static void ensureDirExists(File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}
}
