/*
 * Row for a multi-type list. getItemType returns type, which the adapter uses to pick a layout,
 * and getui supplies the starting rows. Each getui row is type 2, with an icon resource, an amount
 * of "0.0", a currency name and a description whose rate is written into the text.
 */
package info.zalrivo.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.zalrivo.net.R;

import java.util.ArrayList;
import java.util.List;

public class UiModel implements MultiItemEntity {

    /**
     * Public and also behind accessors; getType and getItemType return this same value.
     */
    public int type;
    public Integer img;
    public String jine;
    public String title;
    public String miaoshu;

    public UiModel(int type, Integer img, String jine, String title, String miaoshu) {
        this.type = type;
        this.img = img;
        this.jine = jine;
        this.title = title;
        this.miaoshu = miaoshu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    /**
     * Builds a new list on each call, four currencies in a fixed order, so changing one list's
     * amounts leaves later calls untouched.
     */
    public static List<UiModel> getui(){
        List<UiModel> list = new ArrayList<>();
        list.add(new UiModel(2, R.mipmap.meiguo_icon, "0.0", "美元", "1CNY = 0.1568 USD 汇率 = 0.1568"));
        list.add(new UiModel(2, R.mipmap.ouyuan_icon, "0.0", "欧元", "1CNY = 0.1385 EUR 汇率 = 0.1385"));
        list.add(new UiModel(2, R.mipmap.xianggan_icon, "0.0", "港币", "1CNY = 1.2211 HKD 汇率 = 1.2211"));
        list.add(new UiModel(2, R.mipmap.aomen_icon, "0.0","澳门币", "1CNY = 1.257 MOP 汇率 = 1.257"));
        return list;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
