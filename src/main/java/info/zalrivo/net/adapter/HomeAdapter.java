/*
 * Binds each HomeModel's title and description into an item_home row; the list given to the
 * constructor becomes the adapter's data, and no click handling is set here.
 */
package info.zalrivo.net.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.R;
import info.zalrivo.net.entity.HomeModel;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeModel,BaseViewHolder> {

    public HomeAdapter(List<HomeModel> homeModels) {
        super(R.layout.item_home,homeModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel item) {
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.des,item.getDes());
    }
}
