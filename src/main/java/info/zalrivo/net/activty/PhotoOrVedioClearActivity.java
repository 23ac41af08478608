/*
 * Lists local photos, short videos or long videos so the user can tick and delete them, picked by
 * the int extra given to start. init wires the select-all and clear buttons, then calls initView
 * at once or only after storage permission is granted from the empty view. initView builds a new
 * ClearAdapter, loads and filters media asynchronously, and calls isEmpty once the data arrives,
 * which is what enables both buttons. clearAll deletes the checked files on a worker thread and
 * posts each list removal, and the final reset, back to the UI thread.
 */
package info.zalrivo.net.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import info.zalrivo.net.R;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.adapter.ClearAdapter;
import info.zalrivo.net.util.MyPermissionsUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoOrVedioClearActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.qib_all_check)
    QMUIAlphaImageButton allCheck;
    @BindView(R.id.btn_clear)
    Button clearBtn;
    @BindView(R.id.empty_large_file)
    QMUIEmptyView empty_large_file;
    /**
     * Created only inside initView, so it stays null until storage permission is granted; the
     * select-all and clear handlers rely on those buttons staying disabled until then.
     */
    private ClearAdapter mAdapter;
    private ArrayList<MediaModel> mModels;

    /// 1 照片清理 2 短视频清理 3 长视屏清理
    public static void start(Context context, int typ) {
        Intent starter = new Intent(context, PhotoOrVedioClearActivity.class);
        starter.putExtra("type", typ);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clear;
    }

    @Override
    protected void init() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // A missing extra gives -1, which matches no branch in initView: no title is set, nothing
        // is loaded, isEmpty never runs and both buttons stay disabled.
        int typ = getIntent().getIntExtra("type", -1);


        // Both buttons stay disabled until isEmpty sees at least one item, because their click
        // handlers use mAdapter, which does not exist before initView runs.
        allCheck.setEnabled(false);
        clearBtn.setEnabled(false);

        allCheck.setOnClickListener(v -> {
            // The selection flips first and the new state then goes to the adapter, so one tap
            // checks every item and the next tap unchecks them all; the tint follows the new
            // selection.
            allCheck.setSelected(!allCheck.isSelected());
            mAdapter.allCheck(allCheck.isSelected());

            if (allCheck.isSelected()) {
                allCheck.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
            }
        });

        clearBtn.setOnClickListener(view -> {
            // With nothing checked, only a tip is shown; otherwise clearAll asks for confirmation
            // before anything is deleted.
            if (mAdapter.getCheckModels().size() > 0)
                clearAll();
            else
                showNormalTip(topbar, "未选择文件！");
        });

        // Without MANAGE_EXTERNAL_STORAGE the empty view becomes a permission prompt, and its
        // button runs initView from the grant callback; the banner ad below is shown in both
        // cases.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            initView(typ);
        } else {
            empty_large_file.setDetailColor(Color.WHITE);
            empty_large_file.show(false, "", "未授予储存权限，无法获取本地数据！储存权限用于照片清理，短视频清理，长视频清理。", "去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPermissionsUtils.requestPermissionsTurn(activity, () -> {
                        initView(typ);
                    }, new String[]{Permission.MANAGE_EXTERNAL_STORAGE});
                }
            });
        }
        ViewGroup container = findViewById(R.id.adContainer);
        showSecondPageAd_TwoBanner(bannerView, container);

    }

    private void initView(int type) {

        // A new adapter is built on every call, replacing any earlier one along with its check
        // state.
        mAdapter = new ClearAdapter();
        // Only taps on an item's img child reach the OnItemChildClickListener set for each type
        // below.
        mAdapter.addChildClickViewIds(R.id.img);

        if (type == 1) {
            topbar.setTitle("照片清理");
            MediaUtils.loadPictures(activity, new MediaUtils.LoadMediaCallback() {
                @Override
                public void callback(ArrayList<MediaModel> models) {
                    // Pictures are used unfiltered; isEmpty must run after setNewInstance so the
                    // buttons reflect the loaded count.
                    mAdapter.setNewInstance(models);
                    isEmpty();
                }
            });

            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens a preview of the tapped picture's path, with a close button and
                    // without a download button.
                    ImagePreview
                            .getInstance()
                            .setContext(activity)
                            .setImage(mAdapter.getItem(position).getPath())
                            .setShowCloseButton(true)
                            .setShowDownButton(false)
                            .start();
                }
            });

        } else if (type == 2) {
            topbar.setTitle("短视频清理");

            MediaUtils.loadVideos(activity, new MediaUtils.LoadMediaCallback() {
                @Override
                public void callback(ArrayList<MediaModel> models) {

                    List<MediaModel> list = new ArrayList<>();

                    for (MediaModel bean : models) {
                        // The short and long screens split on the same getSizeV threshold: a value
                        // of 20971519 lands here, while 20971520 or more goes to type 3, so each
                        // loaded video appears on exactly one of the two screens.
                        if (bean.getSizeV() < 20971520L) {
                            // Each kept video becomes a new MediaModel built from the same ten
                            // field values instead of the loaded object itself.
                            list.add(new MediaModel(
                                    bean.getPath(),
                                    bean.getName(),
                                    bean.getDuration(),
                                    bean.getSize(),
                                    bean.getMimeType(),
                                    bean.getWidth(),
                                    bean.getHeight(),
                                    bean.getSizeV(),
                                    bean.getDurationV(),
                                    bean.getFlag()
                            ));
                        }
                    }

                    mAdapter.setNewInstance(list);
                    isEmpty();
                }
            });
            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Plays the tapped video in SimplePlayer, with its name as the title and its
                    // path as the source.
                    SimplePlayer.playVideo(activity, mAdapter.getItem(position).getName(), mAdapter.getItem(position).getPath());
                }
            });
        } else if (type == 3) {
            topbar.setTitle("长视频清理");
            MediaUtils.loadVideos(activity, new MediaUtils.LoadMediaCallback() {
                @Override
                public void callback(ArrayList<MediaModel> models) {

                    List<MediaModel> list = new ArrayList<>();

                    for (MediaModel bean : models) {
                        // The complement of the short-video test: only values at or above the
                        // threshold are kept.
                        if (bean.getSizeV() >= 20971520L) {
                            list.add(new MediaModel(
                                    bean.getPath(),
                                    bean.getName(),
                                    bean.getDuration(),
                                    bean.getSize(),
                                    bean.getMimeType(),
                                    bean.getWidth(),
                                    bean.getHeight(),
                                    bean.getSizeV(),
                                    bean.getDurationV(),
                                    bean.getFlag()
                            ));
                        }
                    }

                    mAdapter.setNewInstance(list);
                    isEmpty();
                }
            });

            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    SimplePlayer.playVideo(activity, mAdapter.getItem(position).getName(), mAdapter.getItem(position).getPath());
                }
            });
        }

        // The adapter reports whether every item is now checked, and the header button mirrors
        // that; the outer-class qualifier is needed because the parameter named allCheck hides the
        // field.
        mAdapter.setListener(new ClearAdapter.Listener() {
            @Override
            public void onCheckChange(boolean allCheck) {

                PhotoOrVedioClearActivity.this.allCheck.setSelected(allCheck);

                if (PhotoOrVedioClearActivity.this.allCheck.isSelected()) {
                    PhotoOrVedioClearActivity.this.allCheck.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
                } else {
                    PhotoOrVedioClearActivity.this.allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
                }
            }
        });

        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);

        // Hides the permission prompt right away; isEmpty shows the empty view again if the
        // asynchronous load returns no items.
        empty_large_file.hide();
    }

    private void clearAll() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定清理选中文件吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();

                    showLoading("正在清理...");

                    // Deletion runs off the UI thread, and each adapter removal is posted back
                    // with runOnUiThread; those posts are queued in order, so the final block
                    // below runs only after every removal.
                    new Thread(() -> {
                        for (MediaModel bean : mAdapter.getCheckModels()) {
                            FileUtils.delFile(bean.getPath());
                            runOnUiThread(() -> {
                                mAdapter.remove(bean);
                            });
                        }

                        // Calls clear on the list getCheckModels returns, once every checked file
                        // has been deleted.
                        mAdapter.getCheckModels().clear();

                        runOnUiThread(() -> {
                            hideLoading();
                            showSuccessTip(topbar, "清理完成");
                            // Resets select-all to its unselected state and grey tint; isEmpty
                            // then disables the buttons if no items remain.
                            allCheck.setSelected(false);
                            allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
                            isEmpty();
                        });
                    }).start();

                })
                .show();
    }

    /**
     * Sets the button state from the adapter's item count: one or more items hide the empty view
     * and enable select-all and clear, while zero items show the no-files message and disable
     * both.
     */
    private void isEmpty() {
        if (mAdapter.getItemCount() > 0) {
            empty_large_file.hide();
            allCheck.setEnabled(true);
            clearBtn.setEnabled(true);
        } else {
            empty_large_file.show(false, "暂无可清理的文件", null, null, null);
            allCheck.setEnabled(false);
            clearBtn.setEnabled(false);
        }
    }

}
