/*
 * Records microphone audio, one take at a time, to a fixed file in the app's private files
 * directory. startRecording requests audio focus, builds a new MediaRecorder using a 3GPP
 * container and AAC, and tells the listener whether recording started. If prepare or start fails,
 * the recorder is released, focus is dropped and the flag is cleared. stopRecording stops, resets
 * and releases the recorder and drops focus, so each take starts with a fresh instance. The
 * recording flag keeps both calls from acting twice.
 */
package com.talsadex.patient.Utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.widget.Toast;

import java.io.IOException;

public class AudioRecorder
{
    private MediaRecorder myAudioRecorder;
    /**
     * This fixed path under the app files directory is the target of every recording.
     */
    private String outputFile               = null;
    private boolean recording               = false;
    private Context  context ;


    public AudioRecorder( Context ctx )
    {
        //fetch output directory
        outputFile = ctx.getFilesDir().toString() + "/IHH/Media/messageAudio.wav";
        this.context = ctx;
    }


    /***
     * Method to check if recording is in progress
     * @return true if recording started else false
     */
    public boolean isRecording()
    {
        return this.recording;
    }


    public interface AudioMaxDurationReached
    {
        void onAudioMaxDurationReached();
    }

    public interface RecordingStartedListener
    {
        void onRecordingStarted(boolean success);
    }


    //Start Recording from MicroPhone
    public void startRecording( RecordingStartedListener recordingStartedListener )  {

        try
        {
            // A call made while already recording does nothing, and the listener is not called.
            if( recording == false )
            {
                // The flag is set before prepare and start; if either throws, it is cleared again
                // and the recorder released.
                recording = true;
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Requests focus with no change listener; releaseAfterFailure and stopRecording
                // abandon it with the same null listener.
                audioManager.requestAudioFocus(null,3 /*STREAM_MUSIC*/, 1);

                Toast.makeText( context,"Started audio recording",Toast.LENGTH_SHORT ).show();

                //Initialize
                myAudioRecorder = new MediaRecorder();
                // MediaRecorder needs the source, then the output format, then the encoder, all
                // set before prepare; any other order throws IllegalStateException.
                myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                myAudioRecorder.setOutputFile(outputFile);

                System.out.println( "audio recording start" );
                myAudioRecorder.prepare();

                myAudioRecorder.start();
                // Called only after start succeeds; the listener is dereferenced on every path, so
                // it must not be null.
                recordingStartedListener.onRecordingStarted(true);
            }

        }
        catch ( IllegalStateException e )
        {
            System.out.println("audio recording exception" + e.toString());
            e.printStackTrace();
            releaseAfterFailure();
            recordingStartedListener.onRecordingStarted(false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            releaseAfterFailure();
            recordingStartedListener.onRecordingStarted(false);
        }

    }

    /**
     * Undoes a partial start: it frees the recorder if one was built, gives up audio focus and
     * clears the flag so a later startRecording can try again.
     */
    private void releaseAfterFailure()
    {
        if( myAudioRecorder != null )
        {
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        recording = false;
    }

    /**
     * Used to stop recording and release the resources
     * @return true if successfully stopped else false
     */
    public boolean stopRecording()
    {
        boolean forSuccess = false;

        // With no active recording nothing is touched and false is returned.
        if( recording )
        {
            System.out.println( "audio recording pause" );

            try
            {
                myAudioRecorder.stop();
                forSuccess = true;
                Toast.makeText( context,"Stopped audio recording",Toast.LENGTH_SHORT ).show();
                System.out.println( "audio recording stopped" );
            }
            //In case the recording time is very short.
            catch(RuntimeException stopException)
            {
                // stop throws a RuntimeException when no valid audio was captured; the recorder is
                // still reset and released below.
                Toast.makeText( context,"The duration was too short to record.",Toast.LENGTH_SHORT ).show();
                System.out.println( "audio recording pause runtime exception" );
                forSuccess = false;
            }

            // reset, release and null make the next startRecording build a fresh MediaRecorder.
            myAudioRecorder.reset();
            myAudioRecorder.release();
            myAudioRecorder = null;
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            recording = false;
        }


        return forSuccess;

    }

    /**
     * Call only while recording, because myAudioRecorder is null before the first start and after
     * each stop.
     */
    public int getMaxAmplitude() {
        return myAudioRecorder.getMaxAmplitude();
    }
}
