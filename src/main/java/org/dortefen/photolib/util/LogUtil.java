/*
 * Sends messages to Android's Log with level gating: verbose, debug and info reach logcat only
 * while isDebug is true, while warnings and errors are logged whether or not it is, and nothing is
 * logged when isPrint is false. setState switches debug mode and creates or drops an in-memory
 * list that collects debug messages. printFile copies a stream into a file.
 */
package org.dortefen.photolib.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LogUtil {
    public static final String MSG = "log msg is null.";
    private static boolean isDebug = true;
    private static boolean isPrint = true;
    private static List<String> logList;
    public static int LOG_FILE = 0;

    /**
     * In debug mode this prints the full stack trace. Otherwise it logs one error line with the
     * caller's file, method and line number and the exception text, since stacks[0] is this method
     * and stacks[1] is its caller, giving for example "[Foo.java][load]42[java.io.IOException:
     * x]".
     */
    public static void e(Exception ex) {
        if (isDebug) {
            ex.printStackTrace();
        } else {
            StackTraceElement[] stacks = new Throwable().getStackTrace();
            StackTraceElement stack = stacks[1];
            LogUtil.print(Log.ERROR, "photolib:", String.format("[%s][%s]%s[%s]", stack.getFileName(), stack.getMethodName(), stack.getLineNumber(), ex.toString()));
        }
    }

    public static void v(String TAG, String msg) {
        LogUtil.print(Log.VERBOSE, TAG, msg);
    }

    /**
     * Besides logcat, the message is added to the debug list, which holds entries only after
     * setState(true).
     */
    public static void d(String TAG, String msg) {
        LogUtil.print(Log.DEBUG, TAG, msg);
        LogUtil.print(isDebug, msg);
    }

    public static void i(String TAG, String msg) {
        LogUtil.print(Log.INFO, TAG, msg);
    }

    public static void w(String TAG, String msg) {
        LogUtil.print(Log.WARN, TAG, msg);
    }

    public static void e(String TAG, String msg) {
        LogUtil.print(Log.ERROR, TAG, msg);
    }

    public static void print(int mode, String TAG, String msg) {
        try {
            if (!isPrint)
                return;
            // A null message is replaced by the fixed MSG text and logged at error level, whatever
            // mode was asked for.
            if (msg == null) {
                Log.e(TAG, MSG);
                return;
            }
            switch (mode) {
                case Log.VERBOSE:
                    if (isDebug)
                        Log.v(TAG, msg);
                    return;
                case Log.DEBUG:
                    if (isDebug)
                        Log.d(TAG, msg);
                    return;
                case Log.INFO:
                    if (isDebug)
                        Log.i(TAG, msg);
                    return;
                // With LOG_FILE at its default of 0, a warning is logged once. Otherwise it is
                // logged as a warning, then as an error, then as a debug copy if isDebug is true.
                case Log.WARN:
                    Log.w(TAG, msg);
                    if (LOG_FILE == 0)
                        return;
                    // falls through to the error output when LOG_FILE is set
                case Log.ERROR:
                    Log.e(TAG, msg);
                    // For an error with LOG_FILE nonzero, the break leads to the debug copy below.
                    if (LOG_FILE == 0)
                        return;
                    break;
                default:
                    break;
            }
            // Unknown modes also end here through default, so such a message is logged at debug
            // level only while isDebug is true.
            if (isDebug)
                Log.d(TAG, msg);

        } catch (Exception e) {

        }
    }

    /**
     * Appends only while debug mode is on and setState(true) has created the list.
     */
    private static void print(boolean print, String msg) {
        if (isDebug && logList != null) {
            logList.add(msg);
        }
    }

    /**
     * true creates or empties the list and false discards it, so each switch into debug mode
     * starts with an empty list.
     */
    public static void setState(boolean b) {
        if (b) {
            if (logList == null) {
                logList = new ArrayList<String>();
            } else {
                logList.clear();
            }
        } else {
            if (logList != null) {
                logList.clear();
                logList = null;
            }
        }
        isDebug = b;
    }

    /**
     * Overwrites filename with everything read from is, then closes both streams, including the
     * caller's stream. The finally block still closes is when the method returns early because
     * isPrint is false.
     */
    public static void printFile(InputStream is, String filename) {
        FileOutputStream fos = null;
        try {
            if (!isPrint)
                return;
            File f = new File(filename);
            if (!f.exists())
                f.createNewFile();
            fos = new FileOutputStream(f);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) > -1) {
                // A short read writes only the i valid bytes: a last read of 300 bytes writes 300
                // bytes, not the whole 1024-byte buffer.
                if (i < temp.length) {
                    byte[] b = new byte[i];
                    System.arraycopy(temp, 0, b, 0, b.length);
                    fos.write(b);
                } else {
                    fos.write(temp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
