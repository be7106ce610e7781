/*
 * Uploads a file to an S3 bucket and reports the outcome to a callback. A lazily created,
 * synchronized singleton hands out the manager. Each upload builds a new S3 client from the access
 * and secret keys in the app build config, then passes the file and its path to Uploader.
 */
package com.android.mobiefit.sdk.network;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.mobiefit.sdk.MobieFitSdkApplication;

import java.io.File;

public class AmazonS3Manager {
	private static final String TAG = "AmazonS3Manager";
	public static interface Amazons3ResponseHandler {
		void onResponse(String response, MobieFitStatusCode statusCode,String errorMessage);
	}
	private static AmazonS3Manager sSingleton;

	public static synchronized AmazonS3Manager getInstance() {
		if (sSingleton == null) {
			sSingleton = new AmazonS3Manager();
		}
		return sSingleton;
	}
	@SuppressWarnings("deprecation")
	public void uploadImage(Context context, File video, String bucketName,Amazons3ResponseHandler handler) {
		AmazonS3Client s3Client = new AmazonS3Client(
				new BasicAWSCredentials(MobieFitSdkApplication
						.singleton().getAppDelegate().getAppBuildConfig()
						.mBuildConfig.mAwsAccessKey, MobieFitSdkApplication
						.singleton().getAppDelegate().getAppBuildConfig()
						.mBuildConfig.mAwsSecretKey));
		Uploader uploader = new Uploader(context, s3Client, bucketName, video.getPath(), video);
		// The handler runs on the calling thread once start returns or throws. Success carries the
		// returned name with OK and an empty message; any exception gives an empty name with
		// GENERAL_ERROR.
		try {
			String imageName = uploader.start();
			handler.onResponse(imageName,MobieFitStatusCode.OK,"");
		} catch (Exception e) {
			handler.onResponse("",MobieFitStatusCode.GENERAL_ERROR,"Unable to upload video");
			e.printStackTrace();
		}
	}
}
