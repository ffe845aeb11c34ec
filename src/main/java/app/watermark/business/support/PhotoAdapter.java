/*
 * Grid adapter over PhotoItem entries that binds each cell's image, tag and click handler; every
 * item must be a MediaSelectorFile. Taps go to one shared PhotoClickListener. That listener's
 * activity holds selectedPath, which decides which cell shows the mark, so after a new pick the
 * whole grid is rebound.
 */
package app.watermark.business.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.watermark_business.ui.R;
import com.raldator.watermark_business.util.MediaSelectorFile;

import java.util.List;

/**
 * The picker's grid: each photo, marked when it is the chosen one; the placeholder cell stays empty.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public Context context;
    public List<PhotoItem> items;
    public PhotoClickListener listener;

    public PhotoAdapter(Context context, List<PhotoItem> items, PhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_photo_bus, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaSelectorFile file = (MediaSelectorFile) items.get(position);
        // PhotoClickListener reads this position from the activity's selectedFiles, so items must
        // hold the same entries in the same order.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
        if (file.isPlaceholder) {
            // Holders are reused, so the placeholder must clear any image a previous bind left
            // behind.
            holder.photoView.setImageDrawable(null);
        } else {
            Glide.with(context).load(file.path).into(holder.photoView);
        }
        // The placeholder is tested first, so its path is never dereferenced; while selectedPath
        // is still null, equals is false and no cell is marked.
        holder.selectedView.setVisibility(!file.isPlaceholder && file.path.equals(listener.activity.selectedPath)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public View selectedView;

        public Holder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_item_photo);
            selectedView = itemView.findViewById(R.id.iv_item_selected);
        }
    }
}
