/*
 * Binds a DataModel row: the title, up to two images loaded through Glide (each hidden when
 * absent), and a date text. The date is today's date, formatted as yyyy-MM-dd at bind time rather
 * than taken from the item. Every row therefore shows the same date, and it changes only when rows
 * are rebound.
 */
package info.zalrivo.net.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.R;
import info.zalrivo.net.entity.DataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public Tab2Adapter(List<DataModel> data) {
        super(R.layout.item_tab2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        helper.setText(R.id.title, item.getTitle());

        // A null image hides its view; otherwise the view is shown again (rows are recycled) and the
        // default icon shows until the load completes.
        if (item.getImg1() != null) {
            helper.getView(R.id.img1).setVisibility(View.VISIBLE);
            Glide
                    .with(getContext())
                    .load(item.getImg1())
                    .placeholder(R.mipmap.default_icon)
                    .into((ImageView) helper.findView(R.id.img1));
        } else {
            helper.getView(R.id.img1).setVisibility(View.GONE);
        }

        // Same rule as the first image, applied on its own, so a row may show either image, both
        // or none.
        if (item.getImg2() != null) {
            helper.getView(R.id.img2).setVisibility(View.VISIBLE);
            Glide
                    .with(getContext())
                    .load(item.getImg2())
                    .placeholder(R.mipmap.default_icon)
                    .into((ImageView) helper.findView(R.id.img2));
        } else {
            helper.getView(R.id.img2).setVisibility(View.GONE);
        }

        // 获取当前日期
        Date date = new Date();

        // 创建SimpleDateFormat对象，设置日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // 将日期格式化为字符串
        String formattedDate = dateFormat.format(date);
        // The formatter is built without a time zone or locale, so the device defaults decide
        // which day is shown.
        helper.setText(R.id.date, formattedDate);
    }
}
