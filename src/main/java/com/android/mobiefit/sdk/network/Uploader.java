package com.android.mobiefit.sdk.network;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

/**
 * Uploads one file to a bucket through the given client, under the last segment of its path.
 */
public class Uploader {

    private final AmazonS3Client mClient;
    private final String mBucket;
    private final String mKey;
    private final File mFile;

    public Uploader(Context context, AmazonS3Client client, String bucket, String path, File file) {
        mClient = client;
        mBucket = bucket;
        mKey = new File(path).getName();
        mFile = file;
    }

    /**
     * Puts the file and returns its key in the bucket; blocks until the upload is done.
     */
    public String start() throws Exception {
        mClient.putObject(mBucket, mKey, mFile);
        return mKey;
    }
}
