/*
 * Renders fans into a LinearLayout, one inflated row per Fan. Each row shows the owner name with
 * the gift count in parentheses and a rounded, cached avatar. buildLayout appends rows in the
 * order of the given list, which GiftingDataPopulator has already sorted by rank. Callers
 * rebuilding the view therefore call clearLayout first.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class TopFansLayoutPopulator {
    private static final AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout llTopFans = null;
    private DisplayImageOptions topFansDisplayOptions = null;

    public TopFansLayoutPopulator(LinearLayout llTopFans) {
        this.llTopFans = llTopFans;
        // The user drawable stands in while an avatar loads, and ic_empty and ic_error cover empty
        // URIs and failed loads. Avatars are cached in memory and on disk and drawn with 20-pixel
        // rounded corners.
        topFansDisplayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.user)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
    }

    public void clearLayout() {
        llTopFans.removeAllViews();
    }

    public void refreshLayout() {
        llTopFans.refreshDrawableState();
    }

    public void buildLayout(LayoutInflater aboutTabLayoutInflater, ArrayList<Fan> alFan) {
        // A null list adds no rows.
        if (alFan != null) {
            for (Fan f : alFan) {
                LinearLayout newFanLayout = (LinearLayout) aboutTabLayoutInflater.inflate(R.layout.top_fans_list_item, null);
                TextView tvFanName = (TextView) newFanLayout.findViewById(R.id.tvFanName);
                // For example, owner name "abc" with gift count "3" shows "abc (3)".
                tvFanName.setText(f.getOwnerName() + " (" + f.getGiftCount() + ")");
                ImageView ivFanImage = (ImageView) newFanLayout.findViewById(R.id.fanImage);
                // The row is attached before its avatar is requested, and the loader fills the
                // ImageView afterwards.
                llTopFans.addView(newFanLayout);

                // Show images
                imageLoader.displayImage(f.getImageUrl(), ivFanImage, topFansDisplayOptions, animateFirstDisplayListener);
            }
        }
    }
}
