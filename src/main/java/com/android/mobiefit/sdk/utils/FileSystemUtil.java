/*
 * Moves audio and asset data between files, byte arrays and readers. Bytes read from a file can be
 * written back to a temporary .mp3 in the cache, then handed over as a path or an open descriptor.
 * Errors are printed and produce null rather than exceptions. Only file reading shows a toast.
 */
package com.android.mobiefit.sdk.utils;

import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobiefitSDKContract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class FileSystemUtil {

    /**
     * Computed once at class load from the external cache directory. The SDK contract's context
     * must therefore be set, and external cache available, before this class is first used.
     */
    public static final String ASSET_FOLDER = MobiefitSDKContract.instance().ctx.getExternalCacheDir().getAbsolutePath() + "/assets/";

    public static byte[] getBinaryFromFileName(String fileName) {
        File file = new File(fileName);
        byte[] blob = null;
        try{
            FileInputStream fis = new FileInputStream(file);
            // The buffer size comes from available() on the freshly opened stream. A missing file
            // or a read error shows a toast and leaves the result null.
            blob = new byte[fis.available()];
            fis.read(blob, 0, blob.length);
            fis.close();
        } catch(FileNotFoundException fnfe) {
            Toast.makeText(MobiefitSDKContract.instance().ctx, "Could not find Audio File. Please try later.", Toast.LENGTH_LONG).show();
            fnfe.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(MobiefitSDKContract.instance().ctx, "Could not play Audio File. Please try later.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return blob;
    }

    public static FileDescriptor getFileDescriptorFromBinary(byte[] blob) {
        try {
            File file = File.createTempFile("mobiefit", ".mp3", MobiefitSDKContract.instance().ctx.getCacheDir());
            Log.i("MbftAudio Temp ::", file.getAbsolutePath());
            // The temporary file is marked for deletion when the VM exits. The returned descriptor
            // belongs to a FileInputStream that stays open for the caller.
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(blob);
            fos.close();

            FileInputStream fis = new FileInputStream(file);
            return fis.getFD();

        } catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFilePathFromBinary(byte[] blob){
        try {
            File file = File.createTempFile("mobiefit", ".mp3", MobiefitSDKContract.instance().ctx.getCacheDir());
            Log.i("MbftAudio Temp ::", file.getAbsolutePath());
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(blob);
            fos.close();

            return file.getAbsolutePath();

        } catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRandomFile(String path, String extension) {
        // A path already ending with the extension is returned as is. Otherwise it is treated as a
        // folder, and any entry may be picked regardless of extension, e.g. each of 3 files has a
        // one-in-three chance.
        if(path.endsWith(extension)) {
            return path;
        }

        File file = new File(path + "/");
        File list[] = file.listFiles();
        // listFiles gives null when the path is not a readable folder, so that case and an empty
        // folder both return null.
        if (list == null || list.length == 0) {
            return null;
        }
        Random r = new Random();
        Log.i("MbftAudio 4", file.getAbsolutePath() + " :: " + list.length);
        return list[r.nextInt(list.length)].getAbsolutePath();
    }

    public static BufferedReader getAsset(String fileName) {
        AssetManager assetManager = MobiefitSDKContract.instance().ctx.getAssets();
        Log.i("MbftAudio", fileName);

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            Log.i("MbftAudio", "Success");
        } catch (IOException e) {
            Log.i("MbftAudio", fileName);
            e.printStackTrace();
        }

        if(inputStream != null) {
            return new BufferedReader(new InputStreamReader(inputStream));
        } else {
            return null;
        }
    }
}
