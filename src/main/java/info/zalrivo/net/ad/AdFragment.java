/*
 * Base class for fragments that show ads. onCreateView inflates the subclass layout, and
 * onViewCreated then stores the context, binds views with ButterKnife and calls init, so init can
 * use the bound fields. showFeedAd and showVideoAd pass the host activity to the static loaders in
 * AdActivity. When the video closes, fragmentAdClose runs, and subclasses override it.
 */
package info.zalrivo.net.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment with ads: a feed ad slot and a video ad whose close runs fragmentAdClose.
 */
public abstract class AdFragment extends Fragment {

    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        ButterKnife.bind(this, view);
        init();
    }

    protected void showFeedAd(FrameLayout container) {
        AdActivity.showExpressAd(requireActivity(), container, AdConfig.getFeedCodeId(), false);
    }

    protected void showVideoAd() {
        // requireActivity throws if the fragment is not attached, so both ad calls only work while
        // it is attached.
        AdActivity.showVideoAd(requireActivity(), this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }
}
