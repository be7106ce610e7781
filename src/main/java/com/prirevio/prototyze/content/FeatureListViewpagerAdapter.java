/*
 * A pager adapter that builds one banner page per post in a BlogPost's mblogPosts list. Each page
 * shows a video thumbnail or a banner image depending on the post type, plus a play icon for video
 * posts only. Tapping the banner opens VideoListActivity or BlogActivity with a shared-element
 * transition named "transitionImage". The inflated page view itself is the key object, so
 * isViewFromObject compares it with the view and destroyItem removes it.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mobiefit.sdk.model.BlogPost;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ImageUtil;

public class FeatureListViewpagerAdapter  extends PagerAdapter{

Context mContext;
    /**
     * img_featured_hero, img_play, layout and bannerType are overwritten by each instantiateItem
     * call, so they only hold the most recently built page.
     */
    BlogPost blogPostList;
    ImageView img_featured_hero;
    ImageView img_play;
    View layout;
    String bannerType;
    int lastPage = 0;

    /**
     * The context must be an Activity, because the click handler casts it to start the next screen
     * with transition options.
     */
    public FeatureListViewpagerAdapter(Context context,BlogPost list){
        mContext = context;
        this.blogPostList = list;

    }


    @Override
    public int getCount() {
        return blogPostList.mblogPosts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);

    }
    @Override
    public int getItemPosition(Object object) {
        Log.e("profileComp.size()", "" + super.getItemPosition(object));
        Log.v("CleverTap","getItemPosition"+super.getItemPosition(object));
        // Returns the default PagerAdapter result, POSITION_UNCHANGED, so existing pages are not
        // rebuilt when the data set changes.
        return super.getItemPosition(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.feature_list_banner, container, false);

        img_featured_hero=(ImageView)layout.findViewById(R.id.img_featured_hero);
        img_play=(ImageView)layout.findViewById(R.id.img_play);
        if (lastPage != position) {

            lastPage = position;

        }

        // Read outside the try. A null type then fails on equalsIgnoreCase inside the try, and the
        // page is still added without its image.
        bannerType=blogPostList.mblogPosts.get(position).mPostType;
        try{
            if(bannerType.equalsIgnoreCase("video")){

                // Loading is skipped when the shortcode is null, empty or the literal text "null";
                // the play icon is still shown for video posts.
                if(blogPostList.mblogPosts.get(position).mBannerVideoShortcode!=null
                        && !blogPostList.mblogPosts.get(position).mBannerVideoShortcode.equals("")
                        && !blogPostList.mblogPosts.get(position).mBannerVideoShortcode.equals("null")) {

                        ImageUtil.setYouTubeThumbnail(mContext,blogPostList.mblogPosts.get(position).mBannerVideoShortcode,
                                img_featured_hero, R.drawable.placeholder);

                }
                img_play.setVisibility(View.VISIBLE);

            }else{

                // Same null, empty and "null" guard as the shortcode, applied to the banner image
                // URL.
                if(blogPostList.mblogPosts.get(position).mBannerImage!=null
                        && !blogPostList.mblogPosts.get(position).mBannerImage.equals("")
                        && !blogPostList.mblogPosts.get(position).mBannerImage.equals("null")) {

                    ImageUtil.setImage(mContext, blogPostList.mblogPosts.get(position).mBannerImage, img_featured_hero,R.drawable.placeholder,R.drawable.placeholder);

                }

                img_play.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        img_featured_hero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is re-read at click time from the captured position, because the
                // bannerType field may since have been overwritten by another page.
                bannerType=blogPostList.mblogPosts.get(position).mPostType;
                if(bannerType.equalsIgnoreCase("video")){

                    Activity activity = (Activity) mContext;
                    VideoListActivity.showWithActivityOptions(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            new Pair<View, String>(v, "transitionImage")), blogPostList.mblogPosts.get(position));
                    Log.v("video","video Activity");

                }else{
                    Activity activity = (Activity) mContext;
                    BlogActivity.showWithActivityOptions(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            new Pair<View, String>(v, "transitionImage")), blogPostList.mblogPosts.get(position));
                    Log.v("video","blog Activity");

                }



            }
        });

        // The page is inserted as the container's first child.
        int posi = 0;
        container.addView(layout, posi);



        return layout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

}
