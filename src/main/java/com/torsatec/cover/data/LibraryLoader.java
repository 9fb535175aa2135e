/*
 * Reads binary data files that start with a 16-byte header and turns the remaining bytes into
 * fixed-size records. Both public loaders share loadHashDATBuffer, which returns the bytes after
 * the header or null, and each returns an empty list when it gets null. One produces a list of
 * 4-byte hash values read big-endian; the other produces NotifyParser records of six bytes each.
 */
package com.torsatec.cover.data;

import android.text.TextUtils;

import com.torsatec.duba.socketbinder.UnitConvert;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class LibraryLoader {

    public static ArrayList<Integer> loadHashValueDAT(String datPath) {

        ArrayList<Integer> result = new ArrayList<Integer>();

        byte[] buffer = loadHashDATBuffer(datPath, true);
        if (buffer != null) {
            // Example: a 24-byte file leaves an 8-byte payload, so N is 2 and bytes 0–3 and 4–7
            // become the two values; the multiple-of-four check upstream means no bytes are left
            // over.
            int N = buffer.length / 4;
            int j = 0;
            for (int i = 0; i < N; i++) {
                byte[] v = new byte[] {
                        buffer[j], buffer[j + 1], buffer[j + 2], buffer[j + 3]
                };
                int value = UnitConvert.bytes2int(v, ByteOrder.BIG_ENDIAN);
                result.add(value);
                j += 4;
            }
        }
        return result;
    }

    public static ArrayList<NotifyParser> loadNotifyDat(String notifyPath) {
        ArrayList<NotifyParser> result = new ArrayList<NotifyParser>();

        byte[] buffer = loadHashDATBuffer(notifyPath, false);
        if (buffer != null) {
            // No length check applies here, so when the payload is not a multiple of six its
            // trailing one to five bytes are not read; a 14-byte payload gives two records.
            int N = (buffer.length / 6);
            int j = 0;
            for (int i = 0; i < N; i++) {
                NotifyParser info = new NotifyParser();
                byte[] p = new byte[] {
                        buffer[j], buffer[j + 1], buffer[j + 2], buffer[j + 3]
                };
                byte[] w = new byte[] {
                        buffer[j + 4], buffer[j + 5]
                };
                // Within a record, bytes 0–3 hold the hash, byte 4 the title setting and byte 5
                // the message setting.
                info.hashcode = UnitConvert.bytes2int(p, ByteOrder.BIG_ENDIAN);
                info.titleUse = w[0];
                info.msgUse = w[1];
                result.add(info);
                j += 6;
            }
        }
        return result;
    }

    /**
     * Returns null for an empty path, a missing or unreadable file, a file shorter than the
     * header, a payload not divisible by four when bCheck4Bytes is set, a failed allocation, a
     * short payload read or an IOException. The early returns still pass through finally, which
     * closes the file.
     */
    private static byte[] loadHashDATBuffer(String datPath, boolean bCheck4Bytes) {

        RandomAccessFile is = null;
        byte[] buffer = null;

        if (!TextUtils.isEmpty(datPath)) {

            File fCache = new File(datPath);
            if (fCache.exists() && fCache.canRead()) {
                // 16-byte header precedes the data
                byte[] m = new byte[16];
                try {

                    is = new RandomAccessFile(fCache, "r");
                    int N = is.read(m);
                    if (N == m.length) {
                        long filelength = fCache.length();
                        if (bCheck4Bytes && (filelength - m.length) % 4 != 0) {
                            return null;
                        }
                        try {
                            buffer = new byte[(int) (filelength - m.length)];
                        } catch (OutOfMemoryError e) {
                            return null;
                        }
                        N = is.read(buffer);
                        // RandomAccessFile.read may fill fewer bytes than requested, and any such
                        // partial read is treated as a failure rather than parsed.
                        if (N != buffer.length)
                            return null;
                    }

                } catch (IOException e) {
                    buffer = null;
                } finally {

                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {

                    }

                }

            }

        }
        return buffer;

    }

}
