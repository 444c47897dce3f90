/*
 * Builds file paths for a recording session under the app's private files directory, with one
 * folder per session, and deletes files or folders. Every path getter first makes sure the session
 * folder exists. It then creates the named file empty if it is missing, marks it writable and
 * returns its path, so callers always get a file that already exists.
 */
package io.garriren.sleepwatch.model.manager

import android.content.Context
import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.SoundBoundDbEntry
import io.garriren.sleepwatch.model.realmobjects.TopSnoreSegmentDbEntry
import io.garriren.soundprocessinglibrary.SoundEventDataClass
import java.io.File
import java.io.IOException

class AudioFileManager(val context: Context) {

    private val TAG = "AudioFileManager"
    private var filesDirectory: File = context.filesDir
    private var sessionFolderName = "session"
    private var fileName = "recording"
    private var fileExtension = "wav"
    private var encodedFileName = "encoded_recording"
    private var encodedFileExtension = "mp4"

    /**
     * Missing paths are skipped, a false result from delete is ignored, and only thrown exceptions
     * are logged.
     */
    fun removeFile(filePath:String){
        val file = File(filePath)

        if(file.exists()){
            try {
                file.delete()
            } catch(ex:Exception){
                Log.e(TAG, ex.toString())
            }
        }
    }

    fun removeFolder(folderPath:String){
        val folder = File(folderPath)

        if(folder.exists()){
            try {
                folder.deleteRecursively()
            } catch(ex:Exception){
                Log.e(TAG, ex.toString())
            }
        }
    }

    /**
     * An IOException from createNewFile reaches the caller, and only this overload declares it.
     * Example: session 3, sub-session 2 and an event from 12.7 to 40.2 give
     * session_3/audio_clip_2_12_40.mp4, since toInt truncates.
     */
    @Throws(IOException::class)
    fun getAudioClipPath(audioSession:Int, audioSubSession:Int, soundEvent:SoundEventDataClass):String{

        val path = "${getFolderPath(audioSession)}/audio_clip_${audioSubSession}" +
                "_${soundEvent.start.toInt()}_${soundEvent.end.toInt()}.mp4"
        val file = File(path)

        if(!file.exists()){
            file.createNewFile()
        }

        file.setWritable(true)

        return path
    }

    fun getAudioClipPath(audioSession: Int, subSessionId: String, soundBound: SoundBoundDbEntry):String{

        val path = "${getFolderPath(audioSession)}/audio_clip_${subSessionId}" +
                "_${soundBound.start.toInt()}_${soundBound.end.toInt()}.mp4"
        val file = File(path)

        if(!file.exists()){
            file.createNewFile()
        }

        file.setWritable(true)

        return path
    }

    fun getAudioClipPath(audioSession:Int, subSessionId:String, topSnoreSegmentDbEntry: TopSnoreSegmentDbEntry):String{

        // Top snore clips get their own prefix, so they never share a name with a sound-bound clip
        // of the same span.
        val path = "${getFolderPath(audioSession)}/top_snore_audio_clip_${subSessionId}" +
                "_${topSnoreSegmentDbEntry.start.toInt()}_${topSnoreSegmentDbEntry.end.toInt()}.mp4"
        val file = File(path)

        if(!file.exists()){
            file.createNewFile()
        }

        file.setWritable(true)

        return path
    }

    fun getFilePath(audioSession:Int, audioSubSession:Int):String{

        // Example: session 3 and sub-session 2 give session_3/recording_2.wav, and
        // getEncodedFilePath below names the same pair encoded_recording_2.mp4.
        val path = "${getFolderPath(audioSession)}/${fileName}_${audioSubSession}.${fileExtension}"
        val file = File(path)

        if(!file.exists()){
            file.createNewFile()
        }

        file.setWritable(true)

        return path
    }

    fun getEncodedFilePath(audioSession:Int, audioSubSession:Int):String{

        val path = "${getFolderPath(audioSession)}/${encodedFileName}_${audioSubSession}.${encodedFileExtension}"
        val file = File(path)

        if(!file.exists()){
            file.createNewFile()
        }

        file.setWritable(true)

        return path
    }

    fun getFolderPath(audioSession:Int):String{
        val path = "${filesDirectory.absolutePath}/${sessionFolderName}_${audioSession}"

            val folder = File(path)

        if(!folder.exists()){
            // mkdir creates only the last level and relies on filesDir already existing. The path
            // is returned even when creation fails, and the outcome is only logged.
            val ret = folder.mkdir()
            Log.i(TAG, "Create Folder At Path: $path, Is Successful: $ret")
        }

        return path
    }

}
