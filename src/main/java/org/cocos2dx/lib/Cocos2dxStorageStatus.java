/*
 * Reports free and total bytes on external and internal storage through StatFs, in each case as
 * block count times block size, and formats byte counts for display. The external queries first
 * check that the card is mounted and return ERROR (-1) if it is not. The internal queries make no
 * such check.
 */
package org.cocos2dx.lib;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * sdcard的参数
 * 
 */
public class Cocos2dxStorageStatus {
	static final int ERROR = -1;

	//判断sdcard是否可用
	public static boolean externalStorageAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 格式化大小
	public static String formatSize(long size) {
		String suffix = null;

		// Divides by 1024 at most twice and truncates, e.g. 3,500,000 becomes 3417 and then 3,
		// giving 3MiB. There is no larger unit, so big sizes stay in MiB.
		if (size >= 1024) {
			suffix = "KiB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MiB";
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Inserts a comma every three digits, counting from the right, e.g. 5000 after two
		// divisions shows as 5,000MiB.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	//可用sdcard的存储空间
	public static long getAvailableExternalStorageSize() {
		long size = ERROR;
		if (externalStorageAvailable()) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();

			// Both operands are longs, so the product is computed in long arithmetic, not int.
			size = availableBlocks * blockSize;
		}
		return size;
	}
	//sdcard的总存储空间
	public static long getTotalExternalStorageSize() {
		long size = ERROR;
		if (externalStorageAvailable()) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();
			long blockCount = stat.getBlockCount();

			size = blockCount * blockSize;
		}
		return size;
	}

	// 内部存储可用字节
	public static long getAvailableInternalStorageSize() {
		File path = Environment.getDataDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		Log.d("Cocos2dx", "getAvailableInternalStorageSize:" + (availableBlocks * blockSize));
		return availableBlocks * blockSize;
	}

	// 内部存储总字节
	public static long getTotalInternalStorageSize() {
		File path = Environment.getDataDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();

		return blockCount * blockSize;
	}

}
