package com.cylatra.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths of the customized logo (the downloaded zip and the folder it is unpacked to) and the
 * unzip itself.
 */
public class UnZipUtils {

	/**
	 * The folder is made here, since the zip is written to it directly.
	 */
	private static String getBasePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "gensee");
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	public static String getZipFileString() {
		return getBasePath() + "logo.zip";
	}

	public static String getOutPathString() {
		return getBasePath() + "logo/";
	}

	/**
	 * The logo image: the first file at the top of the unpacked folder, or the folder itself
	 * (which decodes to no bitmap) when there is none.
	 */
	public static String getCustomizedLogoPath() {
		File[] files = new File(getOutPathString()).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					return file.getPath();
				}
			}
		}
		return getOutPathString();
	}

	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			byte[] buffer = new byte[1024];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outPathString, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int len;
				while ((len = zis.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		} finally {
			zis.close();
		}
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
		dir.delete();
	}
}
