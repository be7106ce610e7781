/*
 * Gson model for a JSON object whose trainer_one and trainer_two entries each hold an english and
 * a hindi string. The Expose marks matter only when Gson is set to exclude unexposed fields.
 */
package com.android.mobiefit.sdk.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeShortCodes {
	@SerializedName("trainer_one")
	@Expose
	public Anoop anoop;
	@SerializedName("trainer_two")
	@Expose
	public Bani bani;
	public class Anoop {
		@SerializedName("english")
		@Expose
		public String english;
		@SerializedName("hindi")
		@Expose
		public String hindi;
		
	}
	public class Bani {
		@SerializedName("english")
		@Expose
		public String english;
		@SerializedName("hindi")
		@Expose
		public String hindi;
	}

}
