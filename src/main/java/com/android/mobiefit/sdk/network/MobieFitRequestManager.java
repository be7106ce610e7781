/*
 * Singleton entry point that checks connectivity, prefixes paths with the configured server URL,
 * and builds Volley requests for JSON objects, JSON arrays, multipart uploads and file downloads.
 * Each start method follows the same path: a connectivity check that fails fast through the
 * handler, then a request whose anonymous listeners turn the server's statusCode and statusMessage
 * fields into MobieFitStatusCode values, then addRequestToQueue with a 30-second timeout.
 * Multipart uploads instead go through MultipartUploadRequestManager, which enqueues on its own
 * queue. Callers receive every result only through the handler interfaces declared at the bottom.
 */
package com.android.mobiefit.sdk.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.model.CommonParser;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobieFitRequestManager {

	// Class Constants
	private static final String TAG = "MobieFitRequest";
	/**
	 * Read once when the class is initialised, so MobieFitSdkApplication and its app delegate must
	 * be ready before this class is first touched. Every request path is appended to this value.
	 */
	private static final String SERVER_URL = MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl;

	// Class Member Fields
	private ProgressDialog mProgressDialog;
	/**
	 * Created lazily in getInstance, which is synchronized so concurrent first calls cannot build
	 * two instances and two queues.
	 */
	private static MobieFitRequestManager sSingleton = null;
	/**
	 * Initial Volley socket timeout in milliseconds, applied to every request passed through
	 * addRequestToQueue.
	 */
	private static final int SOCKET_TIME_OUT = 30000;

	// Volley Network Request Queue
	private RequestQueue mRequestQueue;

	public static synchronized MobieFitRequestManager getInstance() {
		if (sSingleton == null) {
			sSingleton = new MobieFitRequestManager();
		}
		return sSingleton;
	}

	private MobieFitRequestManager() {
		initRequestQueue();
	}

	private void initRequestQueue() {
		if (mRequestQueue == null) {
			// The application context ties the queue to the process rather than to any screen.
			mRequestQueue = Volley.newRequestQueue(MobieFitSdkApplication.singleton().getApplicationContext());
		}
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * Replaces any retry policy already set on the request with a 30 s initial timeout, Volley's
	 * default retry count and its default backoff multiplier.
	 */
	public void addRequestToQueue(Request request) {
		request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIME_OUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue().add(request);
	}

	/**
	 * When offline, the handler is called on the caller's thread before this method returns. Every
	 * other outcome arrives later through Volley's listeners.
	 */
	public void startJSONRequest(int reqType,
								 String path,
								 JSONObject params,
								 boolean ignoreCache,
								 final MobieFitCacheMaxAge mobieFitCacheMaxAge,
								 final ResponseHandler _handler) {

		// Check network state first
		if (!isConnectedToInternet()) {
				_handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Can't connect to network right now");
				return;
		}

		// The path is appended with no separator, so the slash between the two parts must come
		// from one of them.
		String url = SERVER_URL + path;

		if(params != null){
			Log.d(TAG, params.toString());
		}
		MobieFitJSONRequest jsObjRequest = new MobieFitJSONRequest(
				reqType,
				url,
				params != null? params.toString() : "", new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						JSONObject jsonResponseObject = (JSONObject) response;
						if(jsonResponseObject == null) {
							// If response is null then don't send the response back
							return;
						}
						// Exceptions thrown by the handler itself are caught and only printed, so
						// they do not propagate into Volley.
						try {
							int status = jsonResponseObject.optInt("statusCode");
							String msg = jsonResponseObject.optString("statusMessage");
							Log.d(TAG, jsonResponseObject.toString());
							if (status == MobieFitStatusCode.OK.getValue()) {
								_handler.requestCompleted(jsonResponseObject, MobieFitStatusCode.OK, msg);
							} else {
								MobieFitStatusCode statusCode = MobieFitStatusCode.valueOf(status);
								_handler.requestCompleted(jsonResponseObject, statusCode, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				_handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "");
			}
		});

		// The ignoreCache argument is passed as the cache-enable flag, so true turns caching on
		// for this request.
		jsObjRequest.setCacheEnable(ignoreCache);
		jsObjRequest.setCacheMaxAge(mobieFitCacheMaxAge);
		addRequestToQueue(jsObjRequest);
	}

	public void startMultipartRequest(Context context, int reqType,
									  String path,
									  JSONObject params,
									  String tag_string_req,
									  byte[] photoData,
									  final boolean ignoreCache,
									  final MobieFitCacheMaxAge mobieFitCacheMaxAge,
									  final ResponseHandler _handler) {

		// Check network state first
		if(!isConnectedToInternet()) {
			_handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Can't connect to network right now");
			return;
		}

		String url = SERVER_URL + path;

		if(params != null){
			Log.d(TAG, params.toString());
		}
		// Constructing MultipartUploadRequestManager enqueues the upload itself. No
		// addRequestToQueue call follows, and the upload gets that class's 20 s timeout rather
		// than 30 s.
		new MultipartUploadRequestManager(context,
				reqType,
				url,
				params,
				tag_string_req,
				photoData, new Response.Listener<NetworkResponse>() {
			@Override
			public void onResponse(NetworkResponse response) {
				String jsonString =	new String(response.data);
				// An empty body, or the literal text null, produces no callback at all.
				if(jsonString != null && !jsonString.equals("null") && !jsonString.equals("")){
					try {
						JSONObject jsonResponseObject = new JSONObject(jsonString);
						CommonParser responseParser = new Gson().fromJson(
								jsonString.toString(), CommonParser.class);
						int status = jsonResponseObject.optInt("statusCode");
						String msg = jsonResponseObject.optString("statusMessage");
						if (status == MobieFitStatusCode.OK.getValue()) {
							_handler.requestCompleted(jsonResponseObject, MobieFitStatusCode.OK, msg);
						} else {
							MobieFitStatusCode statusCode = MobieFitStatusCode.valueOf(status);
							// On this path a non-OK status hands the handler null rather than the
							// parsed body.
							_handler.requestCompleted(null, statusCode, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						_handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "image upload error");
				_handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "");
			}
		});
	}

	public void startSimpleRequest(int reqType,
								   String path,
								   JSONObject params,
								   boolean ignoreCache,
								   final MobieFitCacheMaxAge mobieFitCacheMaxAge,
								   final SimpleResponseHandler _simpleResponseHandlerhandler) {

		// Check network state first
		if (!isConnectedToInternet()) {
			_simpleResponseHandlerhandler.requestCompleted(MobieFitStatusCode.GENERAL_ERROR, "Can't connect to network right now");
			return;
		}

		String url = SERVER_URL + path;
		// params is dereferenced without a null check, so callers must pass a non-null object
		// here.
		MobieFitJSONRequest jsObjRequest = new MobieFitJSONRequest(reqType, url, params.toString(), new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				JSONObject jsonResponseObject = (JSONObject) response;
				if(jsonResponseObject == null) {
					// If response is null then don't send the response back
					return;
				}
				int status = jsonResponseObject.optInt("statusCode");
				String msg = jsonResponseObject.optString("statusMessage");
				Log.d(TAG, jsonResponseObject.toString());
				if (status == MobieFitStatusCode.OK.getValue()) {
					_simpleResponseHandlerhandler.requestCompleted(MobieFitStatusCode.OK, msg);
				} else {
					MobieFitStatusCode statusCode = MobieFitStatusCode.valueOf(status);
					_simpleResponseHandlerhandler.requestCompleted(statusCode, msg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				_simpleResponseHandlerhandler.requestCompleted(MobieFitStatusCode.GENERAL_ERROR, "Error while POST");
			}
		});

		jsObjRequest.setCacheEnable(ignoreCache);
		jsObjRequest.setCacheMaxAge(mobieFitCacheMaxAge);
		addRequestToQueue(jsObjRequest);
	}

	public void startJSONArrayRequest(String path,
									  JSONObject params,
									  boolean ignoreCache,
									  final MobieFitCacheMaxAge mobieFitCacheMaxAge,
									  final JSONArrayResponseHandler _handler) {

		// Check network state first
		if (!isConnectedToInternet()) {
			_handler.onRequestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Can't connect to right now");
			return;
		}

		String url = SERVER_URL + path;
		// No status field is read: any array Volley parses is reported as OK with an empty
		// message.
		MobieFitJsonArrayRequest jsonArrayRequest = new MobieFitJsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				_handler.onRequestCompleted(response, MobieFitStatusCode.OK, "");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				_handler.onRequestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Unexpected error occurred.");
			}
		});

		jsonArrayRequest.setCacheEnable(ignoreCache);
		jsonArrayRequest.setCacheMaxAge(mobieFitCacheMaxAge);
		addRequestToQueue(jsonArrayRequest);
	}

	public void downloadFile(String url, final String _fileName, final FileResponseHandler _responseHandler) {
		// Check network state first
		if (!isConnectedToInternet()) {
			// When offline the handler gets a null path, while later failures give an empty
			// string, so handlers should expect both.
			_responseHandler.onRequestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Can't connect to right now");
			return;
		}

		MobieFitFileRequest fileRequest = new MobieFitFileRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] responseObject) {
				// A null body produces no callback.
				if (null != responseObject) {
					try {
						// _fileName is used as the full target path, and FileOutputStream
						// truncates any existing file there.
						File file = new File(_fileName);
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						try {
							fileOutputStream.write(responseObject);
						} finally {
							// Closing in finally releases the file even when write throws; the
							// outer catch then reports the failure.
							fileOutputStream.close();
						}
						Log.d(TAG, "download complete ");
						_responseHandler.onRequestCompleted(file.getAbsolutePath(), MobieFitStatusCode.OK, "");
					} catch (Exception e) {
						Log.d(TAG, "Unable to download file");
						_responseHandler.onRequestCompleted("", MobieFitStatusCode.GENERAL_ERROR, "Unable to download file");
						e.printStackTrace();
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "Unable to download file");
				_responseHandler.onRequestCompleted("", MobieFitStatusCode.GENERAL_ERROR, "Unable to download file");
				error.printStackTrace();
			}
		});

		addRequestToQueue(fileRequest);
	}

	public void downloadFileWithProgressUpdate(String url, final String _fileName, final FileResponseHandler _fileResponseHandler, final FileProgressUpdateHandler _progressUpdateListener) {
		// Check network state first
		if (!isConnectedToInternet()) {
			_fileResponseHandler.onRequestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "Can't connect to right now");
			return;
		}

		// This constructor takes only the error listener; the success listener is attached
		// afterwards through setResponseListener.
		MobieFitFileRequest fileRequest = new MobieFitFileRequest(Request.Method.GET, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "Unable to download file");
				_fileResponseHandler.onRequestCompleted("", MobieFitStatusCode.GENERAL_ERROR, "Unable to download file");
				error.printStackTrace();
			}
		});

		fileRequest.setResponseListener(new Response.Listener<byte[]>() {
			// mCount holds the byte count of the latest read and mProgress the highest percentage
			// reported so far. Both are fields of this listener, so they keep their values between
			// onResponse calls.
			int mCount = 0;
			int mProgress = 0;
			@Override
			public void onResponse(byte[] responseObject) {
				if (responseObject == null) {
					// If response is null then don't send the response back
					return;
				}

				try {
					try {
						// The whole body is already in memory; the 1 KB copy loop below writes it
						// out in chunks so that progress can be reported.
						long lengthOfFile = responseObject.length;
						InputStream is = new ByteArrayInputStream(responseObject);

						File file = new File(_fileName);
						if (file.exists()) {
							file.delete();
						}
						BufferedOutputStream bufferOutputStream = new BufferedOutputStream(new FileOutputStream(file));
						try {
							long total = 0;
							byte data[] = new byte[1024];
							while ((mCount = is.read(data)) != -1) {
								total += mCount;
								bufferOutputStream.write(data, 0, mCount);
								// The percentage is computed in long arithmetic. For a 2,048-byte
								// body, the two 1 KB reads give 50 and then 100, and each rise is
								// reported once.
								int currentProgress = (int) (total * 100 / lengthOfFile);
								if (currentProgress > mProgress) {
									mProgress = currentProgress;
									Log.d(TAG, "progress " + currentProgress);
									_progressUpdateListener.onProgressUpdate(mProgress);
								}
							}

							bufferOutputStream.flush();
						} finally {
							bufferOutputStream.close();
						}
						is.close();

						// The last read of a non-empty body always reaches 100, so success is
						// reported then. A zero-length body never enters the loop and calls
						// neither handler.
						if (mProgress == 100) {
							_fileResponseHandler.onRequestCompleted(file.getAbsolutePath(), MobieFitStatusCode.OK, "");
						}
					} catch (IOException e) {
						e.printStackTrace();
						_fileResponseHandler.onRequestCompleted("", MobieFitStatusCode.GENERAL_ERROR, "Unable to download file");
					}
				} catch(Exception exception) {
					exception.printStackTrace();
					_fileResponseHandler.onRequestCompleted("", MobieFitStatusCode.GENERAL_ERROR, "Unable to download file");
				}
			}
		});

		addRequestToQueue(fileRequest);
	}

	/**
	 * Returns true as soon as any network the system lists is CONNECTED. A missing
	 * ConnectivityManager or network list counts as offline. It does not check whether the server
	 * itself can be reached.
	 */
	public boolean isConnectedToInternet() {
		boolean result = false;
		Context context = MobieFitSdkApplication.singleton();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	// Volley callback Listener
	public interface ResponseHandler {
		public void requestCompleted(JSONObject responseJson, MobieFitStatusCode mobieFitStatusCode, String message);
	}

	public interface SimpleResponseHandler {
		public void requestCompleted(MobieFitStatusCode mobieFitStatusCode, String message);
	}

	/**
	 * Receives strictly rising whole percentages from 1 to 100 during
	 * downloadFileWithProgressUpdate.
	 */
	public interface FileProgressUpdateHandler {
		public void onProgressUpdate(int progress);
	}

	public interface JSONArrayResponseHandler {
		public void onRequestCompleted(JSONArray responseJSONArray, MobieFitStatusCode mobieFitStatusCode, String message);
	}

	/**
	 * filePath is the absolute path on success, an empty string on a download or write failure,
	 * and null when offline.
	 */
	public interface FileResponseHandler {
		public void onRequestCompleted(String filePath, MobieFitStatusCode mobieFitStatusCode, String message);
	}

}
