/*
 * Binds each goods entry of a cart check result to a RecyclerView item that shows only its
 * picture. The picture is loaded from the entry's picture string into a SimpleDraweeView.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.List;

public class SimpleOrderListAdapter extends
		RecyclerView.Adapter<SimpleOrderListAdapter.ImageViewHolder> {
	private List<CheckResult.Goods.ListBean> items;
	private Context context;
	
	public SimpleOrderListAdapter(Context context, List<CheckResult.Goods.ListBean> items) {
		this.context=context;
		this.items=items;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		if(position==items.size()){
			holder.image.setImageURI(Uri.parse("res://com.rs.dhb/2131232092"));
		}else{
			holder.image.setImageURI(Uri.parse(items.get(position).getGoods_picture()));
		}
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the constructor's context and attachToRoot set to false, so the
		// RecyclerView attaches the view itself while parent still supplies the layout params.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_simple_list, parent, false);

		ImageViewHolder vh = new ImageViewHolder(view);

		return vh;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Holds the single image view, looked up once per created view.
	 */
	class ImageViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView image;

		public ImageViewHolder(View view) {
			super(view);
			this.image = (SimpleDraweeView) view.findViewById(R.id.image);
		}
	}

}
