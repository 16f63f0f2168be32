/*
 * Reads a whole file into memory, or writes a byte array over a file. Errors are caught, printed
 * and reported as null or false, and the stream is always closed.
 */
package uk.prilavel.vibelock.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Whole-file reads and writes. Failures are printed and give null or false.
 */
public class FileUtils {

	public static byte[] readFileBytes(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file's current length, cast to int.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				// A read may return fewer bytes than asked, so the loop keeps going until the
				// buffer is full or the stream reports its end with -1.
				int count = in.read(data, read, data.length - read);
				if (count < 0)
					break;
				read += count;
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean saveFile(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			// Creates or truncates the file; the parent folder must already exist.
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
