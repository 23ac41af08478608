/*
 * Shows a currency list with an amount field. initList fills the adapter with the rows from
 * UiModel.getui. Tapping the right-hand top bar button checks the amount. It then builds a fresh
 * list, sets the amount on every row, keeps that list in mGetuis and shows a video ad. Only when
 * the ad-close callback runs is the pending list pushed into the adapter and cleared, so the
 * visible refresh waits on the ad lifecycle.
 */
package info.zalrivo.net.activty;

import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.adapter.Tab3Adapter;
import info.zalrivo.net.entity.UiModel;

import java.util.List;

public class HlActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    private Tab3Adapter mAdapter;
    @BindView(R.id.et_put)
    EditText et_put;

    /**
     * Pending list from the last valid tap. It is non-null only between that tap and the next
     * ad-close callback.
     */
    private List<UiModel> mGetuis;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hl;
    }

    @Override
    protected void init() {
        topbar.setTitle("汇率计算");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        initList();

        topbar.addRightTextButton("计算", R.id.topbar_right_btn).setOnClickListener(v -> {

            String putStr = et_put.getText().toString();
            Log.d("TAG", "putStr: --->" + putStr);
            // Only an empty string is rejected, before any state change or ad; input made only of
            // spaces still passes.
            if (putStr.isEmpty()) {
                showErrorTip(topbar, "请输入金额");
                return;
            }else {
                // A new list is fetched instead of editing the adapter's rows, so the displayed
                // rows stay unchanged until the ad closes.
                mGetuis = UiModel.getui();

                for (UiModel mGetui : mGetuis) {
                    mGetui.setJine(putStr);
                }


            }

            showVideoAd();

        });

        showSecondPageAd_TwoBanner(findViewById(com.quexin.pickmedialib.R.id.bannerView), findViewById(R.id.bannerTop));
    }

    private void initList() {
        mAdapter = new Tab3Adapter();
        mAdapter.addData(UiModel.getui());
        // Marks the amount field and the arrow icon in each row as child-click targets.
        mAdapter.addChildClickViewIds(R.id.et_jine, R.id.iv_to);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posting puts the adapter update on the main thread through the list's message queue.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (mGetuis != null) {
                    mAdapter.setNewInstance(mGetuis);
                }

                // Clearing after use means a later ad close without a new tap does not apply the
                // old list again.
                mGetuis = null;

            }
        });

    }
}
