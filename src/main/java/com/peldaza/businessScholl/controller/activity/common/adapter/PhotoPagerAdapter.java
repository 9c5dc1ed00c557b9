/*
 * Supplies the pages of a ViewPager, where each page shows one image that Glide loads from the
 * string at that position in mData. getCount sets the number of pages from the list size.
 * instantiateItem builds a view for a page, adds it to the container and returns that view as the
 * page's key. destroyItem takes the same view back out. mIsMain decides whether each page is a
 * stretched ImageView or a PhotoView.
 */
package com.peldaza.businessScholl.controller.activity.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {


    private Context context;
    private boolean mIsMain;//判断是否是主要图片
    /**
     * Image sources handed to Glide, one per page; the caller's list is kept by reference, not
     * copied.
     */
    private ArrayList<String> mData;

    public PhotoPagerAdapter(Context context,ArrayList<String> mData,boolean mIsMain) {
        this.context = context;
        this.mIsMain = mIsMain;
        this.mData =mData;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view==o;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        if(mIsMain){
            ImageView imageView = new ImageView(context);
            // FIT_XY fills the whole page and ignores the image's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = imageView;
        }else {
            view = new PhotoView(context);
        }
        // The same drawable shows while loading and when loading fails; the cast covers both
        // branches because PhotoView is used here as an ImageView.
        Glide.with(context).load(mData.get(position)).placeholder(R.drawable.image_show).error(R.drawable.image_show).into((ImageView) view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // MATCH_PARENT for width and height, so each page fills the pager.
        container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the view that instantiateItem returned, so the cast holds.
            container.removeView((View) object);
    }
}
