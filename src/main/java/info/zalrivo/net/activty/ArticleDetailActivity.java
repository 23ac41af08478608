/*
 * Displays one article whose HTML arrives inside a serialized DataModel extra. showDetail puts the
 * model into the intent. init reads the model back, sets the title from it, starts the HTML
 * cleanup and shows the two banner ads. getArticle rewrites the HTML with Jsoup on a background
 * thread, then posts the result to the main thread. There the loading indicator is hidden and the
 * web view loads the markup.
 */
package info.zalrivo.net.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;

import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.entity.DataModel;
import info.zalrivo.net.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    @BindView(info.zalrivo.net.R.id.webView)
    ProgressWebView webView;
    @BindView(info.zalrivo.net.R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * init reads the extra under this same "model" key and calls methods on it, so the extra has
     * to be present.
     */
    public static void showDetail(Context context, DataModel dataModel) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("model", dataModel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return info.zalrivo.net.R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.getTitle());

        getArticle(model.getContent());

        // bannerView is bound through the library's R class, while bannerTop is looked up with the
        // app's own id.
        showSecondPageAd_TwoBanner(bannerView, findViewById(info.zalrivo.net.R.id.bannerTop));
    }

    private void getArticle(String html) {
        showLoading("加载中...");

        // Parsing and rewriting run off the main thread, and the views are touched only inside the
        // posted Runnable.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Document document = Jsoup.parse(html);
                Elements elementsByClass = document.getElementsByClass("single-content");
                Elements elementsByTag = document.getElementsByTag("img");
                // Each image loses its inline style and gets full width with automatic height, so
                // it scales to the web view's width.
                for (Element element : elementsByTag) {
                    element.removeAttr("style");
                    element.attr("width", "100%").attr("height", "auto");
                }
                Elements elementsByALink = document.getElementsByTag("a");
                // Links keep their text but lose their target, so tapping them goes nowhere.
                for (Element element : elementsByALink) {
                    element.removeAttr("href");
                }

                // Every element with class reply-read is dropped from the document before it is
                // serialized.
                Elements replyRead = document.getElementsByClass("reply-read");
                if (replyRead != null) {
                    replyRead.remove();
                }

                String finalResult = document.html();
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // With a null base URL the page loads against about:blank, so relative
                        // image paths in the markup are not resolved.
                        webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                    }
                });
            }
        }.start();

    }
}
