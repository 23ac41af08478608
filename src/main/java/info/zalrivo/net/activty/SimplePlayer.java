/*
 * Plays one video whose source string is passed to playVideo, showing the title in both the top
 * bar and the player controller. init sets up and starts the player immediately, then shows the
 * banner ad. onDestroy releases the player held by NiceVideoPlayerManager before the base class
 * tears down, and the back key leaves full screen before it closes the screen.
 */
package info.zalrivo.net.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import info.zalrivo.net.ad.AdActivity;

public class SimplePlayer extends AdActivity {

    @BindView(info.zalrivo.net.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(info.zalrivo.net.R.id.video_player)
    NiceVideoPlayer videoPlayer;
    /**
     * This id comes from pickmedialib's R, which is imported here as R, so the app's own ids are
     * written out in full.
     */
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * rawId becomes the player's source string; PhotoOrVedioClearActivity passes a file path here.
     */
    public static void playVideo(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return info.zalrivo.net.R.layout.activity_simple_play;
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }


    private void initVideoPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
        ViewGroup container = findViewById(info.zalrivo.net.R.id.adContainer);
        showSecondPageAd_TwoBanner(bannerView, container);
    }


    @Override
    protected void onDestroy() {
        // Releases the player registered with NiceVideoPlayerManager so playback does not outlive
        // this screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While in full screen, back only leaves full screen and the screen stays open; the next
        // back closes it.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }

}
