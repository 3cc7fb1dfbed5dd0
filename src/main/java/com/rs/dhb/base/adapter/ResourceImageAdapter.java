/*
 * Shows attachment thumbnails in a flow layout. Each ImageResource gets a view inflated from the
 * thumbnail layout, whose root must be an ImageView, and Glide loads the resource's file_path into
 * it.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rs.dhb.R;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 附件图片（缩略图）
 */
public class ResourceImageAdapter extends TagAdapter<BudgeDetailResult.ImageResource> {

    public ResourceImageAdapter(List<BudgeDetailResult.ImageResource> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, BudgeDetailResult.ImageResource resource) {
        ImageView view = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource_image, parent, false);
        // Glide loads in the background, so the view is returned before the image arrives.
        Glide.with(parent.getContext()).load(resource.getFile_path()).into(view);
        return view;
    }
}
