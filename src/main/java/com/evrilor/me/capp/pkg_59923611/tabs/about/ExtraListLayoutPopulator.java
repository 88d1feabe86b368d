/*
 * Turns a list of ExtraListItem objects into rows inside a given LinearLayout. buildLayout
 * inflates one row per item, fills in its header, description and icon, and hides any of these
 * whose value is null. Icons load through the shared Universal Image Loader instance with rounded
 * corners and caching. buildLayout only appends, so rebuilding the list needs clearLayout first or
 * the old rows stay.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ExtraListLayoutPopulator {
    /**
     * Static, so every instance of this class shares one listener.
     */
    private static final AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout llExtraList = null;
    private DisplayImageOptions extraListDisplayOptions = null;

    public ExtraListLayoutPopulator(LinearLayout llExtraList) {
        this.llExtraList = llExtraList;
        // The stub drawable shows while an icon loads, ic_empty shows for an empty URI and
        // ic_error when loading fails. Images are cached in memory and on disk and drawn with
        // corners rounded to a 20-pixel radius.
        extraListDisplayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub_rich_media)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
    }

    public void clearLayout() {
        llExtraList.removeAllViews();
    }

    public void refreshLayout() {
        // Only asks the container to refresh its drawable state; rows are neither rebuilt nor
        // removed.
        llExtraList.refreshDrawableState();
    }


    public void buildLayout(LayoutInflater aboutTabLayoutInflater, ArrayList<ExtraListItem> alExtraList) {
        // A null list adds no rows, the same as an empty one.
        if (alExtraList != null) {
            for (ExtraListItem f : alExtraList) {
                // Inflated without a parent; addView at the end of the loop attaches the row.
                RelativeLayout newListItemLayout = (RelativeLayout) aboutTabLayoutInflater.inflate(R.layout.about_tab_extra_list_item, null);
                TextView tvHeader = (TextView) newListItemLayout.findViewById(R.id.tvAboutExtraListItemHeader);
                TextView tvDesc = (TextView) newListItemLayout.findViewById(R.id.tvAboutExtraListItemDescription);
                ImageView ivIcon = (ImageView) newListItemLayout.findViewById(R.id.ivAboutExtraListItemIcon);

                // A null URL hides the icon outright instead of showing the empty-URI drawable.
                if (f.getImageUrl() == null) {
                    ivIcon.setVisibility(View.GONE);
                } else {
                    // Show images
                    imageLoader.displayImage(f.getImageUrl(), ivIcon, extraListDisplayOptions, animateFirstDisplayListener);
                }

                // A null header or description removes that TextView from the row instead of
                // leaving it blank.
                if (f.getHeader() != null) {
                    tvHeader.setText(f.getHeader());
                } else {
                    tvHeader.setVisibility(View.GONE);
                }

                if (f.getDesc() != null) {
                    tvDesc.setText(f.getDesc());
                } else {
                    tvDesc.setVisibility(View.GONE);
                }

                // Rows are appended in the order of the list.
                llExtraList.addView(newListItemLayout);
            }
        }
    }
}
