/*
 * Fetches blog content: post lists, a carousel, single posts, channel lists and details, plus
 * follow toggles, hit counts and likes. Each method sends a request through the
 * MobieFitRequestManager singleton and, for the fetches, turns the reply's "data" into BlogPost or
 * Channel models. Posts are built from a nested "acf" object, while channels are built from "data"
 * directly. Results reach a listener that takes a MobieFitStatusCode; the toggle, hit and like
 * calls hand the raw reply or status straight to MobieFitRequest handlers.
 */
package com.android.mobiefit.sdk.manager;

import android.util.Log;

import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the blog posts, carousal and channel information for the content section
 *
 */
public class ContentManger {
	/**
	 * Lazily created shared instance, assigned only inside the synchronized singleton().
	 */
	private static ContentManger sSingleton;

	/**
	 * Filled by fetchPostList; the list is null on any failure.
	 */
	public interface PostListResponseListener {
		void onRequestCompleted(MobieFitStatusCode code,
				List<BlogPost> postList, String message);
	}

	/**
	 * Filled by fetchPostCarosalList with a single BlogPost that wraps every parsed post.
	 */
	public interface PostListCarossalResponseListener {
		void onRequestCompleted(MobieFitStatusCode code, BlogPost blogPostList,
				String message);
	}

	/**
	 * Filled by fetchChannelList; the list is null on any failure.
	 */
	public interface ChannelListResponseListener {
		void onRequestCompleted(MobieFitStatusCode code,
				List<Channel> channelList, String message);
	}

	/**
	 * The second argument carries the one BlogPost parsed by fetchSinglePost, or null on failure.
	 */
	public interface PostDetailResponseListener {
		void onRequestCompleted(MobieFitStatusCode code, BlogPost channelList,
				String message);
	}
	
	public interface FollowStateReponseListener {
		void onRequestCompleted(MobieFitStatusCode code, JSONObject resultList,
				String message);
	}
	/**
	 * Filled by fetchChannelDetails with one Channel, or null on failure.
	 */
	public interface ChannelDetailResponseListener {
		void onRequestCompleted(MobieFitStatusCode code,
				Channel blogPostList, String message);
	}
	/**
	 * Creates the instance on the first call under the class lock, so concurrent first callers
	 * share one object.
	 */
	public static synchronized ContentManger singleton() {
		if (sSingleton == null) {
			sSingleton = new ContentManger();
		}

		return sSingleton;
	}

	/**
	 * Fetches the list of blog posts from the api
	 * @param params , request parameters sent to the api
	 * @param _posListListner listener to notify call back when we are completed with the operation
	 */
	public void fetchPostList(JSONObject params,
			final PostListResponseListener _posListListner) {
		// Posts params to "blog/post/list" and builds one BlogPost per element of "data" from that
		// element's nested "acf" object. If any element lacks "acf", the whole call fails with
		// GENERAL_ERROR instead of skipping that element.
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(1,
						"blog/post/list", params,false, null ,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								// Prints the raw response before the status check, so failed
								// replies are printed too.
								System.out.println("fgggrtt::::" + object);
								if (code == MobieFitStatusCode.OK) {
									List<BlogPost> postList = new ArrayList<BlogPost>();
									BlogPost blogPost;
									try {

										JSONArray jsonArray = object
												.getJSONArray("data");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject playlistObject = jsonArray
													.getJSONObject(i)
													.getJSONObject("acf");
											blogPost = new BlogPost(
													playlistObject);
											postList.add(blogPost);
										}
									} catch (JSONException e) {
										_posListListner.onRequestCompleted(
												MobieFitStatusCode.GENERAL_ERROR,
												null, "JSONEXception");
										// The return stops the success callback after the try from
										// also running, so the listener is called exactly once.
										return;
									}
									_posListListner.onRequestCompleted(code,
											postList, msg);
								} else {
									// A non-OK result passes the server's code and message through
									// with a null list.
									_posListListner.onRequestCompleted(code,
											null, msg);
								}
							}
						});

	}
	/**
	 * Fetches the blog posts and wraps them into a single carousal item
	 * @param params , list of the parameters based on the result of the data need to be fetched
	 * @param _posListListner place where the data need to be presented and update
	 */
	public void fetchPostCarosalList(JSONObject params,
			final PostListCarossalResponseListener _posListListner) {
		// Parses the same "blog/post/list" reply as fetchPostList, then folds the posts into one
		// BlogPost through its list constructor.
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(1,
						"blog/post/list", params, false, null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									List<BlogPost> postList = new ArrayList<BlogPost>();
									BlogPost blogPostCarosal = null;
									BlogPost blogPost;
									try {

										JSONArray jsonArrayBlogCarosal = object
												.getJSONArray("data");
										for (int i = 0; i < jsonArrayBlogCarosal
												.length(); i++) {
											JSONObject postObject = jsonArrayBlogCarosal
													.getJSONObject(i)
													.getJSONObject("acf");
											blogPost = new BlogPost(postObject);
											postList.add(blogPost);
										}

										// Built even when "data" is an empty array, so an empty
										// reply yields a BlogPost over an empty list rather than
										// null.
										blogPostCarosal = new BlogPost(postList);

									} catch (JSONException e) {
										_posListListner.onRequestCompleted(
												MobieFitStatusCode.GENERAL_ERROR,null, "JSONEXception");
										// Returns so the success callback below is not made after
										// the error callback.
										return;
									}
									_posListListner
											.onRequestCompleted(code,
													blogPostCarosal, msg);
								} else {
									_posListListner.onRequestCompleted(code,
											null, msg);
								}
							}
						});

	}
	/**
	 * Fetches the details of a single post by its postId
	 * @param postId unqiue id which are registered
	 * @param params parameters which are need to fetch the content
	 * @param _posListListner listener whose job is to handle the response of this operation
	 */
	public void fetchSinglePost(int postId, JSONObject params,
			final PostDetailResponseListener _posListListner) {
		// Appends postId to "blog/post/" and still sends params; reads the post from data.acf,
		// which here is a single object rather than the array the list fetches read.
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(0,
						"blog/post/" + postId,  params,false , null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									try {

										JSONObject dataobj = object
												.getJSONObject("data");
										JSONObject acfobj = dataobj
												.getJSONObject("acf");
										BlogPost blogPost = new BlogPost(acfobj);
										_posListListner.onRequestCompleted(code,
												blogPost, msg);
									} catch(JSONException e) {
										_posListListner.onRequestCompleted(
												MobieFitStatusCode.GENERAL_ERROR,
												null, "JSONEXception");
									}
								} else {
									_posListListner.onRequestCompleted(code,
											null, msg);
								}
							}
						});
	}
	/**
	 * Posts params to "blog/channel/list" and builds a Channel directly from each "data" element,
	 * with no "acf" level.
	 */
	public void fetchChannelList(JSONObject params,
			final ChannelListResponseListener _channelListResponseListener) {
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(1,
						"blog/channel/list",params, false ,  null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									List<Channel> channelList = new ArrayList<Channel>();
									try {
										JSONArray jsonArrayChannellist = object
												.getJSONArray("data");
										for (int i = 0; i < jsonArrayChannellist
												.length(); i++) {
											JSONObject channelListObj = jsonArrayChannellist
													.getJSONObject(i);
											Channel channelvalue = new Channel(
													channelListObj);
											channelList.add(channelvalue);
										}
										_channelListResponseListener
												.onRequestCompleted(code,
														channelList, msg);
									} catch (JSONException e) {
										_channelListResponseListener
												.onRequestCompleted(
														MobieFitStatusCode.GENERAL_ERROR,
														null, "JSON Exception");
									}
								} else {
									_channelListResponseListener
											.onRequestCompleted(code, null, msg);
								}
							}
						});

	}
	/**
	 * Posts params to "blog/channel/toggle". On OK the caller gets the raw reply; otherwise it
	 * gets a null object and GENERAL_ERROR with the server message, so the original failure code
	 * is lost.
	 */
	public void followState(JSONObject params,final MobieFitRequest.ResponseHandler _responseHandler) {

		MobieFitRequestManager
		.getInstance()
		.startJSONRequest(1,
				"blog/channel/toggle", params, false, null ,
				new MobieFitRequestManager.ResponseHandler() {
					@Override
					public void requestCompleted(JSONObject object,
							MobieFitStatusCode code, String msg) {
						if (code == MobieFitStatusCode.OK) {
							_responseHandler.requestCompleted(object, code, msg);
						} else {
							_responseHandler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, msg);
						}
					}
				});
}


	/**
	 * Uses startSimpleRequest, which yields only a status and a message, and forwards both
	 * unchanged for "blog/post/hit".
	 */
	public void IncrementPageCount(JSONObject params, final MobieFitRequest.SimpleResponseHandler _sResponseHandler) {
		MobieFitRequestManager
				.getInstance()
				.startSimpleRequest(1,
						"blog/post/hit", params, false,  null,
						new MobieFitRequestManager.SimpleResponseHandler() {

							@Override
							public void requestCompleted(MobieFitStatusCode code,
									String msg) {
								_sResponseHandler.requestCompleted(code, msg);

							}
						});
		
	}
   
	
	/**
	 * Follows the same pass-through pattern as followState against "blog/post/like": the raw reply
	 * on OK, or null and GENERAL_ERROR otherwise.
	 */
	public void LikePost(JSONObject params,
			final MobieFitRequest.ResponseHandler _responseHandler) {
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(1,
						"blog/post/like", params, false, null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									_responseHandler.requestCompleted(object,
											code, msg);
								} else {
									_responseHandler.requestCompleted(null,
											MobieFitStatusCode.GENERAL_ERROR,
											msg);
								}
							}
						});
	}
	
	/**
	 * Requests "blog/channel/<channelId>" with null params and parses the reply's "data" object
	 * into one Channel.
	 */
	public void fetchChannelDetails(int channelId,final ChannelDetailResponseListener _detailListener) {
	
		  MobieFitRequestManager.getInstance().startJSONRequest(0, "blog/channel/" +channelId, null, false, null, new MobieFitRequestManager.ResponseHandler() {
			@Override
			public void requestCompleted(JSONObject object,
					MobieFitStatusCode code, String msg) {
				// Logs the raw response at debug level before the status check.
				Log.d("ContentValues", "RESPPPPytopic"+object);
				if(code == MobieFitStatusCode.OK){
					try{
						 JSONObject objData = object.getJSONObject("data");
						 Channel channel_obj = new Channel(objData);
						 _detailListener.onRequestCompleted(
	     					    code,channel_obj, msg);
						} catch (JSONException e) {
							e.printStackTrace();
							_detailListener.onRequestCompleted(
		     					    MobieFitStatusCode.GENERAL_ERROR,null, "Exception");
						}
					
				}else{
					// Any non-OK status is reported as GENERAL_ERROR; only the server's message is
					// kept.
					_detailListener.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR,null, msg);
				}
				
				
			}
		  });
		
	}
	

}
