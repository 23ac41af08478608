/*
 * Lists large files with name, path, size and a checkbox, and tracks the selected ones in its own
 * list. A row tap toggles that item and reports whether every row is now selected. allCheck
 * replaces the selection with all rows or none and rebinds them.
 */
package info.zalrivo.net.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.R;
import info.zalrivo.net.entity.LargeFileModel;

import java.util.ArrayList;

public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> implements OnItemClickListener {

    private Listener mListener;
    /**
     * contains and remove depend on LargeFileModel equality; getCheckModels returns this same
     * list, so callers see later changes.
     */
    private final ArrayList<LargeFileModel> checkModels = new ArrayList<>();

    public LargeFileAdapter() {
        super(R.layout.item_large_file);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, LargeFileModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getPath());
        helper.setText(R.id.tv_item3, item.getSize());
        // Set on every bind so recycled rows always reflect the current selection.
        helper.<CheckBox>getView(R.id.cb_item).setChecked(checkModels.contains(item));
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LargeFileModel item = getItem(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
            if (mListener != null) {
                // Removing any item rules out "all selected", so false is sent directly.
                mListener.onCheckChange(false);
            }
        } else {
            checkModels.add(item);
            notifyItemChanged(position);
            if (mListener != null) {
                // E.g. with 4 rows and 3 checked, checking the fourth gives 4 == 4 and reports
                // true.
                mListener.onCheckChange(checkModels.size() == getItemCount());
            }
        }
    }

    public void allCheck(boolean checkAll) {
        checkModels.clear();
        if (checkAll) {
            checkModels.addAll(getData());
        }
        // A full rebind is needed because every row's checkbox may have changed.
        notifyDataSetChanged();
    }

    public ArrayList<LargeFileModel> getCheckModels() {
        return checkModels;
    }

    public LargeFileAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean checkAll);
    }
}
