/*
 * Screen with three tab buttons that fill a one-column list with device, network or screen
 * readings from HomeModel, and a start button that runs a timed check over five status icons.
 * Every click goes first to onClick, which stores the view in mView and calls showVideoAd. The
 * action itself runs later in fragmentAdClose, which switches on mView's id. Network rows need
 * ACCESS_FINE_LOCATION; without it the code shows a dialog that can request it. Detection steps
 * are delayed runnables on mHandler, and removeCallbacksAndMessages(null) cancels them, both on a
 * second press and in onDestroyView.
 */
package info.zalrivo.net.fragment;

import android.Manifest;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import info.zalrivo.net.R;
import info.zalrivo.net.ad.AdFragment;
import info.zalrivo.net.adapter.HomeAdapter;
import info.zalrivo.net.decoration.GridSpaceItemDecoration;
import info.zalrivo.net.entity.HomeModel;
import info.zalrivo.net.util.MyPermissionsUtils;
import info.zalrivo.net.util.NetWorkInfoUtil;

public class HomeFrament extends AdFragment{
    @BindView(R.id.btnDevice)
    QMUIAlphaImageButton btnDevice;
    @BindView(R.id.btnNet)
    QMUIAlphaImageButton btnNet;
    @BindView(R.id.btnScreen)
    QMUIAlphaImageButton btnScreen;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivArp)
    ImageView ivArp;
    @BindView(R.id.ivDns)
    ImageView ivDns;
    @BindView(R.id.ivFish)
    ImageView ivFish;
    @BindView(R.id.ivAd)
    ImageView ivAd;
    @BindView(R.id.start)
    Button start;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    /**
     * Created with the looper of the thread that builds the fragment. Every detection callback is
     * posted here, so one call with a null token cancels them all.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds only the most recently posted checkRun callback; the earlier ones stay queued on
     * mHandler.
     */
    private Runnable mRunnable;
    private Runnable mEndRunnable;
    /**
     * True from a start press until either a second press or the end callback at 10000 ms.
     */
    private boolean isCheckRun;
    private HomeAdapter mAdapter;
    /**
     * The tab button now selected. Each switch deselects it, selects the new button and reassigns
     * it, so exactly one tab shows as selected.
     */
    private QMUIAlphaImageButton currentBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }


    @Override
    protected void init() {
        showFeedAd(fl);
        topbar.setTitle("网络工具");
        initBtn();
        initImg();
        initList();
    }

    private void initList() {
        // Device rows are the first content, matching initBtn, which selects btnDevice.
        mAdapter = new HomeAdapter(HomeModel.getDevice());
        // A grid with one span lays the rows out as a single column.
        list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(getContext(), 14), QMUIDisplayHelper.dp2px(getContext(), 0)));
        list.setAdapter(mAdapter);
    }

    private void initImg() {
        ivWifi.setImageResource(R.mipmap.check_start_icon);
        ivArp.setImageResource(R.mipmap.check_start_icon);
        ivDns.setImageResource(R.mipmap.check_start_icon);
        ivFish.setImageResource(R.mipmap.check_start_icon);
        ivAd.setImageResource(R.mipmap.check_start_icon);
    }

    private void initBtn() {
        btnDevice.setSelected(true);
        btnNet.setSelected(false);
        btnScreen.setSelected(false);
        currentBtn = btnDevice;
    }

    @Override
    protected void fragmentAdClose() {
        // Posting runs the action from the top bar's message queue instead of inside the ad-close
        // call.
        topbar.post(() -> {
            // mView stays null until the first click, so the method does nothing if it is called
            // before any click.
            if (mView != null) {
                switch (mView.getId()) {
                    case R.id.btnDevice :
                        currentBtn.setSelected(false);
                        btnDevice.setSelected(true);
                        currentBtn = btnDevice;
                        // The rows are rebuilt on every press, even when this tab was already
                        // selected, so the readings refresh.
                        topbar.post(() -> mAdapter.setNewInstance(HomeModel.getDevice()));
                        break;
                    case R.id.btnNet :
                        // Location permission gates the network rows; without it, the tab is not
                        // switched unless the request below is granted.
                        if (XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .show()
                                    .dismiss();
                            currentBtn.setSelected(false);
                            btnNet.setSelected(true);
                            currentBtn = btnNet;
                            topbar.post(() -> mAdapter.setNewInstance(HomeModel.getNetwork(mContext)));
                        } else {
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("提示：")
                                    .setMessage("未授予位置权限，无法使用此功能！位置权限用于网络信息功能。")
                                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                                    .addAction("去授权", (dialog, index) -> {
                                        dialog.dismiss();
                                        // On grant, the callback does the same switch as the
                                        // granted branch above.
                                        MyPermissionsUtils.requestPermissionsTurn(requireActivity(), new MyPermissionsUtils.HavePermissionListener() {
                                            @Override
                                            public void havePermission() {
                                                currentBtn.setSelected(false);
                                                btnNet.setSelected(true);
                                                currentBtn = btnNet;
                                                topbar.post(() -> mAdapter.setNewInstance(HomeModel.getNetwork(mContext)));
                                            }
                                        }, Manifest.permission.ACCESS_FINE_LOCATION);
                                    })
                                    .show();
                        }
                        break;
                    case R.id.btnScreen :
                        currentBtn.setSelected(false);
                        btnScreen.setSelected(true);
                        currentBtn = btnScreen;
                        topbar.post(() -> mAdapter.setNewInstance(HomeModel.getScreen(mContext)));
                        break;
                    case R.id.start :
                        // Each press flips the flag. The first press starts a run; a press during
                        // a run cancels it.
                        isCheckRun = !isCheckRun;
                        if (isCheckRun) {
                            start.setText("结束检测");
                            // The Wi-Fi icon's final image depends on isWifiEnabled at press time,
                            // not when it is shown at 2000 ms.
                            if (NetWorkInfoUtil.isWifiEnabled(mContext)) {
                                checkRun(ivWifi, R.mipmap.check_nor, 2000);
                            } else {
                                checkRun(ivWifi, R.mipmap.check_unnor, 2000);
                            }
                            // The other four icons always end on check_finish_icon, 2 s apart. For
                            // example, ivArp at 4000 ms and ivAd at 10000 ms.
                            checkRun(ivArp, R.mipmap.check_finish_icon, 4000);
                            checkRun(ivDns, R.mipmap.check_finish_icon, 6000);
                            checkRun(ivFish, R.mipmap.check_finish_icon, 8000);
                            checkRun(ivAd, R.mipmap.check_finish_icon, 10000);
                            // The text reverts at 10000 ms, together with the last indicator,
                            // and the flag with it, so the next press starts a new detection.
                            mEndRunnable = () -> {
                                start.setText("开始检测");
                                isCheckRun = false;
                            };
                            mHandler.postDelayed(mEndRunnable, 10000);
                        } else {
                            // Returns all five icons to the start image, because callbacks already
                            // run may have set final images.
                            initImg();
                            start.setText("开始检测");
                            isCheckRun = false;
                            // A null token clears every pending callback on this handler,
                            // including those from checkRun and mEndRunnable.
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    default :
                        break;
                }
            }
        });
    }

    /**
     * Shows the in-progress image at once and posts the final image delayMillis after now. Each
     * call measures from the press, not from the previous icon.
     */
    private void checkRun(ImageView iv, int check, int delayMillis) {
        iv.setImageResource(R.mipmap.check_ing_icon);
        mRunnable = () -> iv.setImageResource(check);
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    /**
     * View of the last click. It is kept after use, so each later call to fragmentAdClose acts on
     * the same view until another click replaces it.
     */
    private View mView;

    /**
     * Does not act on the click here; it records the view and shows a video ad, and
     * fragmentAdClose performs the action.
     */
    @OnClick({R.id.btnDevice, R.id.btnNet, R.id.btnScreen, R.id.start})
    public void onClick(View view) {
        mView = view;
        showVideoAd();
    }

    /**
     * Drops pending detection callbacks, so none touches the destroyed views.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
