/*
 * Binds each WatermarkItem to a row cell whose root view is the image itself. It sets the item's
 * number as the cell's tag and gives every cell the one shared listener, which tells taps apart by
 * that tag.
 */
package app.watermark.business.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_business.ui.R;

import java.util.List;

/**
 * A row of watermark styles. A tapped style's view carries its number as its tag.
 */
public class WatermarkChoiceAdapter extends RecyclerView.Adapter<WatermarkChoiceAdapter.Holder> {

    public Context context;
    public List<WatermarkItem> items;
    public View.OnClickListener listener;

    public WatermarkChoiceAdapter(Context context, List<WatermarkItem> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_watermark_bus, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WatermarkItem item = items.get(position);
        ((ImageView) holder.itemView).setImageResource(item.resId);
        // ChoiceSelectListener and ItemSelectListener unbox this Integer with (int); it is the
        // style number, not the adapter position.
        holder.itemView.setTag(item.index);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds no child views because the cell is the image.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
