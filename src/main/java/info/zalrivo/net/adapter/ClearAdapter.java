/*
 * Lists media files with a thumbnail, name, path, size and checkbox, and keeps its own list of
 * selected items. A row tap toggles that item's membership and tells the listener whether every
 * row is now selected. allCheck selects or clears all rows at once.
 */
package info.zalrivo.net.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import info.zalrivo.net.R;

import java.util.ArrayList;

public class ClearAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    private Listener mListener;
    /**
     * Membership is tested with contains and remove, so it relies on MediaModel equality;
     * getCheckModels hands out this live list, not a copy.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    public ClearAdapter() {
        super(R.layout.item_clear_file);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getPath());
        helper.setText(R.id.tv_item3, item.getSize());
        Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.findView(R.id.img));
        // The checkbox is reset from the selection on every bind, because a recycled row would
        // otherwise keep the previous row's state.
        helper.<CheckBox>getView(R.id.cb_item).setChecked(checkModels.contains(item));
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
            if (mListener != null) {
                // Unchecking any item means not all rows are selected, so false is reported
                // without counting.
                mListener.onCheckChange(false);
            }
        } else {
            checkModels.add(item);
            notifyItemChanged(position);
            if (mListener != null) {
                // True only when the selection covers every row, e.g. with 3 rows and 2 checked,
                // checking the third gives 3 == 3.
                mListener.onCheckChange(checkModels.size() == getItemCount());
            }
        }
    }

    public void allCheck(boolean checkAll) {
        checkModels.clear();
        if (checkAll) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public ClearAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean checkAll);
    }
}
