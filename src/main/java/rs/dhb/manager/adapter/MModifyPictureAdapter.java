/*
 * Shows an editable list of pictures for the screen to reorder and delete. A delete removes the
 * item from the shared list here and then tells the data-change listener; a drag is only started
 * here, and moving the items is left to the receiver of onDragStart. Both listeners are optional
 * and may be set after construction.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;

/**
 * 商品图片列表：每行一张图（本机新加的显示图片），按住拖动柄排序，删除键移除
 */
public class MModifyPictureAdapter extends RecyclerView.Adapter<MModifyPictureAdapter.Holder> {

    /**
     * Called after a picture has been removed from the list.
     */
    public interface OnDataChangeListener {
        void onDataChanged();
    }

    public interface OnDragStartListener {
        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Held by reference, so deletes here change the caller's list.
     */
    private final List<MPictureResult.MPictureData> pictures;
    private final Context context;
    private OnDataChangeListener dataChangeListener;
    private OnDragStartListener dragStartListener;

    public MModifyPictureAdapter(List<MPictureResult.MPictureData> pictures, Context context) {
        this.pictures = pictures;
        this.context = context;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public void setOnDragStartListener(OnDragStartListener listener) {
        this.dragStartListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_m_mdf_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MPictureResult.MPictureData data = pictures.get(position);
        holder.image.setImageBitmap(data.getBitmap());
        // A picture without a file name shows an empty label.
        holder.name.setText(data.getFile() == null ? "" : data.getFile());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because earlier deletes or moves
                // shift this row without binding it again.
                int at = holder.getAdapterPosition();
                pictures.remove(at);
                // Only this row is notified, so the other rows keep their old bound positions,
                // which is why the click reads the adapter position.
                notifyItemRemoved(at);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }
            }
        });
        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag; returning false leaves the touch to the view's
                // normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragStartListener != null) {
                    dragStartListener.onDragStart(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows.
        return pictures == null ? 0 : pictures.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final View delete;
        final View drag;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.picture);
            name = view.findViewById(R.id.picture_name);
            delete = view.findViewById(R.id.picture_delete);
            drag = view.findViewById(R.id.picture_drag);
        }
    }
}
