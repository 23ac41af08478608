/*
 * Scans external storage for files of 20 MB or more and lets the user check and delete them. init
 * wires up the list, the select-all button and the clear button. It then runs loadFile if storage
 * management access is held, or else shows a grant prompt whose success callback runs loadFile.
 * loadFile walks the storage tree with readFolder on a worker thread and hands the result to the
 * adapter on the UI thread. clearAll deletes the checked files on a worker thread and removes each
 * row on the UI thread; isEmpty then matches the empty view and both buttons to the adapter's item
 * count.
 */
package info.zalrivo.net.activty;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;

import info.zalrivo.net.R;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.adapter.LargeFileAdapter;
import info.zalrivo.net.entity.LargeFileModel;
import info.zalrivo.net.util.MyPermissionsUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements LargeFileAdapter.Listener so the adapter can push its all-checked state back to the
 * select-all button through onCheckChange.
 */
public class LargeFileCleanupActivity extends AdActivity implements LargeFileAdapter.Listener {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.recycler_large_file)
    RecyclerView recyclerLargeFile;
    @BindView(R.id.qib_all_check)
    QMUIAlphaImageButton allCheck;
    @BindView(R.id.btn_clear)
    Button clearBtn;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.empty_large_file)
    QMUIEmptyView empty_large_file;

    /**
     * Created in init; loadFile replaces its data and clearAll removes rows from it.
     */
    private LargeFileAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_large_file_cleanup;
    }

    @Override
    protected void init() {
        topBar.setTitle("大文件清理");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        ViewGroup queryDialogAdContainer = findViewById(R.id.publicContainer);
        showSecondPageAd_TwoBanner(bannerView, queryDialogAdContainer);

        mAdapter = new LargeFileAdapter().setListener(this);
        recyclerLargeFile.setLayoutManager(new LinearLayoutManager(this));
        recyclerLargeFile.setAdapter(mAdapter);
        ((SimpleItemAnimator) recyclerLargeFile.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both buttons stay disabled until isEmpty finds at least one row.
        allCheck.setEnabled(false);
        clearBtn.setEnabled(false);

        // Without MANAGE_EXTERNAL_STORAGE the tree walk cannot read storage, so the empty view
        // offers a grant button instead, and loadFile runs from the grant callback.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadFile();
        } else {
            empty_large_file.setDetailColor(Color.WHITE);
            empty_large_file.show(false, "", "未授予储存权限，无法获取本地数据！存储权限用于文件清理功能。", "去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPermissionsUtils.requestPermissionsTurn(activity, () -> loadFile(), new String[]{Permission.MANAGE_EXTERNAL_STORAGE});
                }
            });
        }


        allCheck.setOnClickListener(v -> {
            // Flips the button's own selected state first, then pushes it to every row and tints
            // the icon to match: primary color when selected, grey otherwise.
            allCheck.setSelected(!allCheck.isSelected());
            mAdapter.allCheck(allCheck.isSelected());
            if (allCheck.isSelected()) {
                allCheck.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
            }
        });

        clearBtn.setOnClickListener(v -> {
            // The confirmation dialog opens only when at least one row is checked.
            if (mAdapter.getCheckModels().size() > 0) {
                clearAll();
            } else {
                showNormalTip(topBar, "未选择文件！");
            }
        });
    }

    /**
     * Asks for confirmation, then deletes on a worker thread so that file I/O stays off the UI
     * thread.
     */
    private void clearAll() {

        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定清理选中文件吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    showLoading("正在清理...");
                    new Thread(() -> {
                        // Each file is deleted on the worker, and its row is removed by a separate
                        // post to the UI thread, so rows drop out one by one.
                        for (LargeFileModel f : mAdapter.getCheckModels()) {
                            FileUtils.delFile(f.getPath());
                            runOnUiThread(() -> mAdapter.remove(f));
                        }
                        // Emptying the checked list afterwards means a later tap with no new
                        // checks gets the nothing-selected tip.
                        mAdapter.getCheckModels().clear();
                        // Posted after every per-file removal, so it runs last on the UI thread;
                        // isEmpty then sees the adapter without the deleted rows, and select-all
                        // is reset.
                        runOnUiThread(() -> {
                            hideLoading();
                            showSuccessTip(topBar, "清理完成");
                            allCheck.setSelected(false);
                            allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
                            isEmpty();
                        });
                    }).start();

                }).show();
    }

    private void loadFile() {
        // Hides any grant or empty prompt before the scan; isEmpty decides what to show once
        // results arrive.
        empty_large_file.hide();
        // Each scan fills its own list on the worker, so a rescan neither touches the list that
        // the adapter shows nor shares one with another scan.
        ArrayList<LargeFileModel> largeFiles = new ArrayList<>();
        new Thread(() -> {
            readFolder(Environment.getExternalStorageDirectory(), largeFiles);
            runOnUiThread(() -> {
                // setNewInstance swaps in the new list wholesale, which replaces the rows from any
                // earlier scan.
                mAdapter.setNewInstance(largeFiles);
                isEmpty();
            });
        }).start();
    }

    /**
     * Depth-first walk that appends every visible file of 20 MB or more under folder to
     * largeFiles. list() returns null for an unreadable path or a non-directory and an empty array
     * for an empty folder; either one ends this branch.
     */
    private void readFolder(File folder, ArrayList<LargeFileModel> largeFiles) {
        String[] list = folder.list();
        if (list == null || list.length <= 0) {
            return;
        }

        for (String child : list) {
            // 如果此文件是另一个文件夹,递归调用此文件夹
            File o = new File(folder.getAbsoluteFile(), child);
            // Skips hidden entries and dot-names, which also keeps the walk out of hidden folders
            // entirely.
            if (o.isHidden() || child.startsWith(".")) {
                continue;
            }
            if (o.isDirectory()) {
                readFolder(o, largeFiles);
            } else {
                long length = o.length();
                // 20 * 1024 * 1024 = 20,971,520 bytes: a file of exactly that size is listed, one
                // byte shorter is not. The size is stored only as a display string.
                if (length >= 20 * 1024 * 1024) {
                    LargeFileModel m = new LargeFileModel();
                    m.setName(child);
                    m.setPath(o.getAbsolutePath());
                    m.setSize(FileUtils.convertFileSize(length));
                    largeFiles.add(m);
                }
            }
        }
    }

    /**
     * Matches the empty view and both buttons to the adapter. If rows are present, the view is
     * hidden and the buttons are enabled; with no rows, the no-files message shows and the buttons
     * are disabled.
     */
    private void isEmpty() {
        if (mAdapter.getItemCount() > 0) {
            empty_large_file.hide();
            allCheck.setEnabled(true);
            clearBtn.setEnabled(true);
        } else {
            empty_large_file.show(false, "暂无可清理的大文件", null, null, null);
            allCheck.setEnabled(false);
            clearBtn.setEnabled(false);
        }
    }

    private void noPermission() {
        // Its button opens the system permission page through XXPermissions rather than the in-app
        // request flow.
        empty_large_file.show(false, "未授予访问存储权限，无法访问手机文件！", "", "去授权", v -> XXPermissions.startPermissionActivity(this));
    }

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_large_file.show(true, "正在加载", null, null, null);
            loadFile();
        }
    }

    @Override
    public void onCheckChange(boolean isAllCheck) {
        allCheck.setSelected(isAllCheck);
        if (allCheck.isSelected()) {
            allCheck.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
        }
    }
}
