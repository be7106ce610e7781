/*
 * Backs a RecyclerView list of channels that the user can follow or unfollow, with caller-supplied
 * header and footer views around them. Positions are laid out as headers first, then channels,
 * then footers, and getItemViewType, onBindViewHolder and the add and remove methods all compute
 * indexes from that same order, using view types 0, 1 and 2. Binding a channel row paints its
 * follow button from the channel's mIsFollowing flag and wires the click listeners. A follow click
 * flips the flag and the button at once, then sends a follow or unfollow request through
 * ContentManger, and a response other than 200 flips them back.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Channels shown between the headers and the footers; addChannel appends to this list without
     * any notify call.
     */
    List<Channel> channelItems;
    /**
     * Header views, each placed in its own FrameLayout holder at positions 0 to headers.size() -
     * 1; the contains check in addHeader keeps the same view from being added twice.
     */
    List<View> headers = new ArrayList<View>();
    List<View> footers = new ArrayList<View>();
    ContentFilters header;
    private Context appCtx;
    String mfollowStatus;
    ContentManger mContentManager;
    ArrayList<String> filterSelected;
    /**
     * Overwritten on every channel bind, so it holds whichever row was bound most recently.
     */
    Channel mSelectedChannel;
    Boolean subStatAfterresponse;

    public ContentFilterAdapter(Context appCtx, ContentFilters header) {
        this.header = header;
        channelItems = new ArrayList<>();
        this.appCtx = appCtx;
        filterSelected = new ArrayList<>();
        // Resets the shared Constants.IS_RESET flag each time an adapter is created.
        Constants.IS_RESET = false;
    }

    public void addChannel(List<Channel> channelList) {
        this.channelItems.addAll(channelList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new ContentManger is made on each holder creation, and submitFollowToNetwork uses the
        // latest one; follow clicks come from bound rows, so at least one exists by then.
        mContentManager = new ContentManger();
        // The header container is an empty full-width FrameLayout; the header view itself is
        // attached later, in prepareHeader at bind time.
        if (viewType == 0) {
            FrameLayout base = new FrameLayout(parent.getContext());
            base.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VHHeader(base);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_filter_item, parent, false);
            return new VHItem(view);
        } else {
            // Any other type, which getItemViewType gives as 2, gets a RelativeLayout container
            // for a footer.
            RelativeLayout base = new RelativeLayout(parent.getContext());
            base.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(base);
        }
    }

    public void addHeader(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            // Headers come first, so the new header's list index is also its adapter position; for
            // example, the second header added is inserted at 1.
            notifyItemInserted(headers.size() - 1);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions map by range: with 1 header, 5 channels and 1 footer, 0 is the header, 1 to 5
        // map to channels 0 to 4, and 6 maps to footer 0.
        if (position < headers.size()) {
            View view = headers.get(position);
            prepareHeader((VHHeader) holder, view);
        } else if (position >= headers.size() + channelItems.size()) {
            View view = footers.get(position - headers.size() - channelItems.size());
            prepareFooter((FooterViewHolder) holder, view);
        } else if (position >= headers.size() && position < headers.size() + channelItems.size()) {
            // The index into channelItems is the position minus the header count.
            mSelectedChannel = channelItems.get(position - headers.size());
            final VHItem holder2 = (VHItem) holder;
            holder2.mNameTextView.setText(mSelectedChannel.mName);
            // The description is set only when a logo URL exists. Without a URL, any pending
            // Picasso load into this image view is cancelled before the placeholder is set, so a
            // recycled holder does not later receive another row's image, and the description is
            // cleared.
            if (mSelectedChannel.mLogoURL != null) {
                ImageUtil.setCircularImage(appCtx, mSelectedChannel.mLogoURL, holder2.mChannelProfileImage,
                        R.drawable.filter_channel_placeholder, R.drawable.filter_channel_placeholder);
                holder2.tmDescription.setText(mSelectedChannel.mMeta.mShortDescription);

            } else {
                Picasso.with(appCtx).cancelRequest(holder2.mChannelProfileImage);
                holder2.mChannelProfileImage.setImageResource(R.drawable.filter_channel_placeholder);
                holder2.tmDescription.setText("");
            }
            // Button look and holder.mIsFollowing are derived from the model on every bind, so a
            // recycled holder shows the current channel's state rather than the previous row's.
            if (mSelectedChannel.mIsFollowing) {
                holder2.mFollowTextView.setText("FOLLOWING");
                holder2.mFollowTextView.setBackgroundResource(R.drawable.channel_following_bg);
                holder2.mFollowTextView.setTextColor(Color.WHITE);
                holder2.mIsFollowing = true;
                subStatAfterresponse = true;
            } else {
                holder2.mFollowTextView.setText("FOLLOW");
                holder2.mFollowTextView.setBackgroundResource(R.drawable.channel_follow_bg);
                holder2.mFollowTextView.setTextColor(Color.parseColor("#ff553b"));
                holder2.mIsFollowing = false;
                subStatAfterresponse = false;
            }
            // The listeners are replaced on each bind and capture this binding's channel index.
            ClickListener(position - headers.size(), holder2);


        }
    }

    private void prepareHeader(VHHeader holder, View view) {
        // Clearing first matters because a recycled header holder may still hold another header's
        // view.
        holder.base.removeAllViews();
        holder.base.addView(view);
    }

    private void prepareFooter(FooterViewHolder holder, View view) {
        holder.base.removeAllViews();
        holder.base.addView(view);
    }

    public void addFooter(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            // Headers + channels + footer index equals the footer's adapter position. For example,
            // with 1 header and 5 channels the first footer goes to 6.
            notifyItemInserted(headers.size() + channelItems.size() + footers.size() - 1);
        }
    }

    /**
     * Wires the follow button and the two shortcuts to channel details for the row at channel
     * index i. TopicDetailActivity.show receives appCtx cast to Activity, so the adapter must be
     * built with an Activity context.
     */
    private void ClickListener(final int i, final VHItem holder) {

        // add follow click
        holder.mFollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets a global flag in Constants recording that a follow button was toggled.
                Constants.IS_FOLLOWCLICKED = true;

                // The holder and the model are both flipped first; the branch below then sets
                // holder.mIsFollowing again from the model and chooses the action string that is
                // sent to the server.
                holder.mIsFollowing = !holder.mIsFollowing;
                channelItems.get(i).mIsFollowing = !channelItems.get(i).mIsFollowing;

                if (channelItems.get(i).mIsFollowing) {
                    holder.mFollowTextView.setBackgroundResource(R.drawable.channel_following_bg);
                    holder.mFollowTextView.setText("FOLLOWING");
                    holder.mFollowTextView.setTextColor(Color.WHITE);
                    holder.mIsFollowing = true;
                    mfollowStatus = "follow";
                } else {
                    holder.mFollowTextView.setBackgroundResource(R.drawable.channel_follow_bg);
                    holder.mFollowTextView.setText("FOLLOW");
                    holder.mFollowTextView.setTextColor(Color.parseColor("#ff553b"));
                    holder.mIsFollowing = false;
                    mfollowStatus = "unfollow";
                }


                addFollowUnfollow(i, holder, mfollowStatus);
            }
        });

        holder.mChannelProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TopicDetailActivity.show((Activity) appCtx, channelItems.get(i));
            }
        });
        holder.mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetailActivity.show((Activity) appCtx, channelItems.get(i));
            }
        });
    }

    private void addFollowUnfollow(int position, VHItem holder, String status) {
        // The channel id comes from the passed position, the channel index fixed at bind time.
        submitFollowToNetwork(position, String.valueOf(channelItems.get(position).mid), holder, status);
    }


    /**
     * Sends channel_id and action through mContentManager when the device is online. When offline
     * it only shows a toast, and the state already flipped by the click is left as it is.
     */
    private void submitFollowToNetwork(final int position, String channelId, final VHItem holder, String followStatus) {

        if (NetworkUtils.isConnectedToNetwork(appCtx)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel_id", channelId);
                jsonObject.put("action", followStatus);

            } catch (JSONException e) {
                // A JSONException here is only printed, and the request is still sent with
                // whatever keys were put.
                e.printStackTrace();
            }

            mContentManager.followState(jsonObject, new MobieFitRequest.ResponseHandler() {
                @Override
                public void requestCompleted(JSONObject jsonObject, MobieFitStatusCode statusCode, String s) {
                    // revert the follow state when the request fails
                    if (statusCode.getValue() != 200) {
                        channelItems.get(position).mIsFollowing = !channelItems.get(position).mIsFollowing;
                        // The toast text is the message passed back with the response.
                        Toast.makeText(appCtx, s, Toast.LENGTH_SHORT).show();
                        if (channelItems.get(position).mIsFollowing) {
                            holder.mFollowTextView.setText("FOLLOWING");
                            holder.mFollowTextView.setBackgroundResource(R.drawable.channel_following_bg);
                            holder.mFollowTextView.setTextColor(Color.WHITE);
                            holder.mIsFollowing = true;
                        } else {
                            holder.mFollowTextView.setText("FOLLOW");
                            holder.mFollowTextView.setBackgroundResource(R.drawable.channel_follow_bg);
                            holder.mFollowTextView.setTextColor(Color.parseColor("#ff553b"));
                            holder.mIsFollowing = false;
                        }
                    }
                }
            });


        } else {
            Toast.makeText(appCtx, appCtx.getString(R.string.content_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header, 2 is a footer and 1 is a channel, using the same ranges as
        // onBindViewHolder.
        return position < headers.size() ? 0 : (position >= headers.size() + channelItems.size() ? 2 : 1);
    }

    @Override
    public int getItemCount() {
        // Headers and footers count toward the total, so adding a header shifts every channel's
        // adapter position by one.
        return channelItems.size() + headers.size() + footers.size();
    }

    public void removeFooter(View view) {

        if (footers.contains(view)) {
            // The notification is sent before removal, while indexOf still finds the view.
            notifyItemRemoved(headers.size() + channelItems.size() + footers.indexOf(view));
            footers.remove(view);
            // The view is also detached from its current holder container, so it can be added to
            // another parent later.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

    }

    class VHItem extends RecyclerView.ViewHolder {

        TextViewWithFont mNameTextView;
        TextViewWithFont mFollowTextView, tmDescription;
        ImageView mChannelProfileImage;
        boolean mIsFollowing;

        public VHItem(View view) {
            super(view);
            mNameTextView = (TextViewWithFont) view.findViewById(R.id.txtName);
            mFollowTextView = (TextViewWithFont) view.findViewById(R.id.ivListItem);
            tmDescription = (TextViewWithFont) view.findViewById(R.id.txtLocation1);
            mChannelProfileImage = (ImageView) view.findViewById(R.id.channel_profile_pic);

        }
    }


    class VHHeader extends RecyclerView.ViewHolder {
        FrameLayout base;

        public VHHeader(View itemView) {
            super(itemView);
            this.base = (FrameLayout) itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout base;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.base = (RelativeLayout) itemView;
        }
    }
}
