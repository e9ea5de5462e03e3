/*
 * Downloads one file over HTTP into the app's private files directory on a single background
 * thread and returns the saved path on the main thread. The target path comes from the file type,
 * which sets the folder and extension through Common, plus the local name. If that file already
 * exists, its path is returned without any request. The request sends the given headers and
 * follows redirects. On any failure the partial file is deleted and an empty string is returned.
 */
package com.talsadex.patient.Utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundFileDownloader
{
    private static final String   DEBUG_TAG      = "FileDownloader";
    private String NOMEDIA = ".nomedia";
    /**
     * The executor is shut down after its first task, so each instance serves one
     * downFileFromServer call; a second call would be rejected.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so the delegate runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    //constructor variables
    private Context             context           ;
    private HashMap<String,String> headerParams ;
    private String fileUrlOnServer;
    private String localFileName  ;
    private String localFilePath   ;
    private int    fileType;


    /**
     * Constructor
     *
     * @param context
     * @param headerParams
     * @param urlOnServer
     * @param localFileName
     * @param fileType
     */
    public BackgroundFileDownloader(Context context, HashMap<String, String> headerParams, String urlOnServer, String localFileName, int fileType )
    {
        this.context       = context       ;
        this.headerParams  = headerParams  ;
        this.fileUrlOnServer  = urlOnServer;
        this.localFileName    = localFileName;
        this.fileType         = fileType;
    }


    /**
     * Returns at once; the delegate later receives the file path, or an empty string on failure.
     */
    public void downFileFromServer(final FetchedFileDelegate fetchedFileDelegate){

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Written on the worker thread and read by the posted runnable, which is queued
                // only after this assignment.
                localFilePath = downloadFileOnDevice();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchedFileDelegate.fetchFileDone(localFilePath);
                    }
                });
            }
        });
        // shutdown lets the queued download finish but accepts no further tasks.
        executor.shutdown();
    }

    /**
     * Download file from server and save at desired path
     *
     * @return the absolute path of the local file, or an empty string on failure
     */
    public String downloadFileOnDevice()
    {
        String savedFileInLocalStorage = "";
        Log.d(BackgroundFileDownloader.DEBUG_TAG, "downloading file from url:" + fileUrlOnServer);

        //Create .nomedia file , So that files are not shown in gallery
        addNoMediaFile();

        // The path is the files directory plus the type's download folder, with the file named
        // localFileName plus the type's extension.
        File mediaStorageDir =  new File( context.getFilesDir().toString() +  Common.getDownloadPath(fileType), localFileName + Common.getFileExtension(fileType) );

        // An existing file is treated as already downloaded; its contents are not checked.
        if( mediaStorageDir.exists() )
        {
            savedFileInLocalStorage = mediaStorageDir.getAbsolutePath();
        }
        else {

            try
            {
                //Download file from server and create local file
                if (!mediaStorageDir.exists())
                {
                    // Creates the folder chain; the empty file is truncated and refilled by the
                    // output stream below.
                    mediaStorageDir.getParentFile().mkdirs();
                    mediaStorageDir.createNewFile();
                }


                URL url = new URL(fileUrlOnServer);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                //Fill headers
                if( headerParams != null )
                {
                    for (String key : headerParams.keySet())
                    {
                        // Each map entry becomes a request header; a null map sends none.
                        connection.addRequestProperty(key, headerParams.get(key));
                    }
                }

                // 30-second limits for connecting and for each read; going past either one throws
                // and takes the failure path.
                connection.setConnectTimeout( 30000 );
                connection.setReadTimeout( 30000 );
                connection.setInstanceFollowRedirects(true);

                // getInputStream throws an IOException for HTTP error statuses such as 404, which
                // also ends in the catch below.
                try (InputStream in = connection.getInputStream();
                     FileOutputStream myOutput = new FileOutputStream(mediaStorageDir))
                {
                    int len;
                    byte[] buffer = new byte[1024];
                    // Copies 1 KB at a time until read returns -1 at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        myOutput.write(buffer,0,len);
                    }
                }
                finally
                {
                    // Runs even when the copy fails, so the connection is released before the
                    // outer catch runs.
                    connection.disconnect();
                }

                // Reached only after the whole response body has been written.
                savedFileInLocalStorage = mediaStorageDir.getAbsolutePath();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                //Remove the incomplete file so it is not taken as downloaded next time
                mediaStorageDir.delete();
            }
        }

        return savedFileInLocalStorage;

    }


    /**
     *Create .nomedia file , So that files are not shown in gallery
     */
    private void addNoMediaFile()
    {
        try
        {

            // A .nomedia file in the media folder tells media scanners to skip that folder.
            File mediaStorageDir =  new File( context.getFilesDir().toString() +  "/IHH/Media/", NOMEDIA );

            if( !mediaStorageDir.exists() )
            {
                mediaStorageDir.getParentFile().mkdirs();
                mediaStorageDir.createNewFile();
            }
        }
        catch( Exception e)
        {
            // A failure here is only logged; the download still goes ahead.
            e.printStackTrace();
        }


    }

    /**
     * Callback for downFileFromServer; fetchFileDone runs on the main thread.
     */
    public abstract static class FetchedFileDelegate{
        public abstract void fetchFileDone(String filepath);
    }

}
