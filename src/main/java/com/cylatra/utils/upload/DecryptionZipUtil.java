/*
 * Adds the given files to the zip at destZipPath in one call, with each entry AES-encrypted under
 * the password. The zip file is closed even when adding fails.
 */
package com.cylatra.utils.upload;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.util.List;

/**
 * Writes files into a password-protected (AES) zip.
 */
public class DecryptionZipUtil {

	public static void zip(List<File> files, String destZipPath, String password) throws Exception {
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.AES);
		// A null password throws here, before any zip file is opened.
		ZipFile zipFile = new ZipFile(destZipPath, password.toCharArray());
		try {
			zipFile.addFiles(files, parameters);
		} finally {
			zipFile.close();
		}
	}
}
