/*
 * Appends time-stamped lines to one log file per day. The folder is created on first use, and a
 * single Date supplies both the file name and the stamp. The method is synchronized, so concurrent
 * callers can't interleave their lines within the file.
 */
package app.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines for upload to the day's file in the app's files/logs, the folder that the IM
 * log copies go to as well. IOExceptions are only printed, never thrown to the caller.
 */
public class ClsLogWriter
{
    public static final ClsLogWriter INSTANCE = new ClsLogWriter();

    /** Appends line, stamped with its time, to files/logs/cls_<yyyyMMdd>.log. */
    public synchronized void write(Context context, String line)
    {
        // One Date serves both formats, so a line written just before midnight lands in the file
        // of the same day its stamp shows.
        Date now = new Date();
        File clsFileDirectory = new File(context.getFilesDir(), "logs");
        if (!clsFileDirectory.exists())
        {
            clsFileDirectory.mkdirs();
        }
        File logFile = new File(clsFileDirectory, "cls_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now) + ".log");
        // The true flag opens in append mode, which keeps the day's earlier lines.
        // Try-with-resources closes the writer even when write throws.
        try (Writer writer = new FileWriter(logFile, true))
        {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(now) + " " + line + "\n");
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
