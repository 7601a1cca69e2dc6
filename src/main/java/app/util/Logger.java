/*
 * Writes debug log lines under a shared tag when the static switch is on. Each message is prefixed
 * with the calling thread's name and id and the file and line of the first stack frame outside
 * Thread and Logger, so the caller's location appears in the output.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static Logger instance = new Logger();
    public static boolean enabled = true;
    public String tag = "LuckPan";

    public void log(String msg) {
        if (enabled) {
            String prefix = null;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null) {
                for (StackTraceElement element : elements) {
                    if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(Logger.class.getName())) {
                        prefix = new StringBuilder("[")
                            .append(Thread.currentThread().getName())
                            .append("(")
                            .append(Thread.currentThread().getId())
                            .append("): ")
                            .append(element.getFileName())
                            .append(":")
                            .append(element.getLineNumber())
                            .append("]")
                            .toString();
                        break;
                    }
                }
            }
            // If no frame qualifies, the message is logged without a prefix.
            final String result = prefix != null ? prefix + " - " + msg : msg;
            Log.d(tag, result);
        }
    }

}
