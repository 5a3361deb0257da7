/*
 * Small helpers for byte arrays and for numbered private scratch-pad files, where a writer and a
 * later reader find the same data by passing the same number.
 */
package jp.calberia.free.nstu;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.calberia.free.tuar.ActivityEx;

public class TUJLib {
	public static void arrayfill(byte[] a, byte b) {
		Arrays.fill(a, b);
	}

	public static int toUnsigned(byte b) {
		// Masking drops the sign extension, so byte -1 gives 255.
		return b & 0xFF;
	}

	/** Scratch pad n is a private file of the app; one never written throws IOException. */
	public static DataInputStream openDataInputStreamScratchPad(int n) throws IOException {
		return new DataInputStream(ActivityEx.s_act.openFileInput("scratchpad" + n));
	}

	public static DataOutputStream openDataOutputStreamScratchPad(int n) throws IOException {
		// MODE_PRIVATE replaces any earlier content of the pad instead of appending to it.
		return new DataOutputStream(ActivityEx.s_act.openFileOutput("scratchpad" + n, Context.MODE_PRIVATE));
	}
}
