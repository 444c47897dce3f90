/*
 * Captures this process's logcat output into a size-capped file under the app's files directory.
 * LogcatInterceptor owns at most one LogDumper thread at a time. startLogging creates and starts
 * it, and stopLogging stops it and drops the reference. The dumper runs logcat, keeps each output
 * line that contains the process id, prefixes a timestamp and appends it to the log file. When the
 * file grows past the size limit, it is rewritten to hold only its last 1000 lines.
 */
package io.garriren.sleepwatch.util

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

class LogcatInterceptor(private val context: Context) {
    private val pid = android.os.Process.myPid()
    private val logDirPath = File(context.filesDir, "logcat").absolutePath
    private val logFileName = "app_logcat.log"
    /**
     * 30 * 2 * 1024 * 1024 = 62,914,560 bytes, computed as Int and widened to Long when handed to
     * LogDumper.
     */
    private val maxFileSize = 30 * 2 * 1024 * 1024  // 60MB

    private var logDumper: LogDumper? = null

    init {
        val dir = File(logDirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    fun startLogging() {
        // A Thread can be started only once, so stopLogging clears this reference and the next
        // start builds a fresh LogDumper; a second start without a stop does nothing.
        if (logDumper == null) {
            logDumper = LogDumper(pid.toString(), logDirPath, logFileName, maxFileSize.toLong())
            logDumper?.start()
        }
    }

    fun stopLogging() {
        logDumper?.stopLogs()
        logDumper = null
    }

    private class LogDumper(
        private val pid: String,
        private val logDir: String,
        private val logFileName: String,
        private val maxFileSize: Long
    ) : Thread() {
        /**
         * Set on the dumper thread and read by whoever calls stopLogs, hence volatile.
         */
        @Volatile
        private var logcatProc: Process? = null
        private var reader: BufferedReader? = null
        @Volatile
        private var running = true
        private val logFile: File

        init {
            logFile = File(logDir, logFileName)
            Log.d("LogcatInterceptor", "Log file path: ${logFile.absolutePath}")
            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    Log.e("LogcatInterceptor", "Failed to create log file")
                }
            }
        }

        override fun run() {
            try {
                val cmd = "logcat *:D | grep \"($pid)\""
                logcatProc = Runtime.getRuntime().exec(cmd)
                reader = BufferedReader(InputStreamReader(logcatProc!!.inputStream), 1024)

                while (running) {
                    // readLine returns null once the logcat stream ends, including after stopLogs
                    // destroys the process, which ends the loop.
                    val line = reader?.readLine() ?: break
                    // Keeps only lines whose text contains the process id string, for example
                    // "1234".
                    if (line.contains(pid)) {
                        appendLog(line)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs on every exit path, so the logcat process and its reader are released even
                // after an IOException.
                logcatProc?.destroy()
                reader?.close()
            }
        }

        private fun appendLog(line: String) {
            synchronized(logFile) {
                try {
                    val timestamp =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    val logLine = "$timestamp  $line\n"

                    // Append the log line to the file
                    logFile.appendText(logLine)

                    // Check if the file size exceeds the maximum limit
                    if (logFile.length() > maxFileSize) {
                        truncateLogFile()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        private fun truncateLogFile() {
            try {
                val linesToKeep = 1000
                val tempFile = File(logDir, "temp_$logFileName")

                // Use a memory-efficient way to store and read the last 'linesToKeep' lines
                val lastLines = ArrayDeque<String>(linesToKeep)

                logFile.bufferedReader().use { reader ->
                    reader.forEachLine { line ->
                        if (lastLines.size >= linesToKeep) {
                            lastLines.removeFirst()
                        }
                        lastLines.add(line)
                    }
                }

                // Write the last 'linesToKeep' lines to the temp file
                tempFile.bufferedWriter().use { writer ->
                    lastLines.forEach { line ->
                        writer.write("$line\n")
                    }
                }

                // Replace the original log file with the temp file
                logFile.delete()
                tempFile.renameTo(logFile)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * The flag is checked only between lines, so the logcat process is also destroyed to end
         * a blocked readLine.
         */
        fun stopLogs() {
            running = false
            logcatProc?.destroy()
        }
    }
}
