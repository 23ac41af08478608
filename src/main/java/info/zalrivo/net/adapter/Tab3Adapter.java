/*
 * Binds a currency row: icon, title and description from the UiModel, plus an amount converted by
 * a factor chosen by the title. The amount string is parsed as a double, with 0 as the fallback
 * when it is not a number. It is then multiplied by the factor whose title matches and shown with
 * three decimals. Titles with no factor show the parsed amount unchanged.
 */
package info.zalrivo.net.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.R;
import info.zalrivo.net.entity.UiModel;

public class Tab3Adapter extends BaseQuickAdapter<UiModel, BaseViewHolder> {
    public Tab3Adapter() {
        super(R.layout.item_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, UiModel item) {
        helper.setImageResource(R.id.img, item.img);
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.miaoshu, item.miaoshu);
        String title = item.title;
        String jinestr = item.getJine();

        // 判断 jinestr 是否为空
        if (!jinestr.isEmpty() || jinestr != null) {
            double jine = 0; // 设置默认值为 0

            // 尝试将 jinestr 转换为 double 类型
            try {
                // A parse failure leaves jine at 0, so the row shows 0.000.
                jine = Double.parseDouble(jinestr);
            } catch (NumberFormatException e) {
                e.printStackTrace(); // 打印异常信息
            }

            // 根据 title 的值进行相应的转换
            // 美元汇率转换
            if (title.equals("美元")) {
                jine *= 0.1568;
            }

            // 欧元汇率转换
            if (title.equals("欧元")) {
                jine *= 0.1385;
            }

            // 港币汇率转换
            if (title.equals("港币")) {
                jine *= 1.2211;
            }

            // 新台币汇率转换
            if (title.equals("新台币")) {
                jine *= 4.3608;
            }

            // 澳门币汇率转换
            if (title.equals("澳门币")) {
                jine *= 1.257;
            }

            // 将计算后的结果设置给 R.id.et_jine 控件
            helper.setText(R.id.et_jine, String.format("%.3f", jine));
        }
    }
}
