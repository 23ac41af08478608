/*
 * Builds the main screen in init: it places the home tools fragment into the home container, fills
 * the articles list from the local article query, and sends taps on the entry views to the tool
 * screens through onEntryClick. BaseActivity calls init only after the layout from
 * getContentViewId is set and the views are bound, so findViewById here finds the list.
 * onEntryClick picks its target by view id. The three cleanup entries share one screen and differ
 * only by the number passed to its start method.
 */
package info.zalrivo.net;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import info.zalrivo.net.activty.AboutActivity;
import info.zalrivo.net.activty.AngleActivity;
import info.zalrivo.net.activty.ArticleDetailActivity;
import info.zalrivo.net.activty.FeedbackActivity;
import info.zalrivo.net.activty.GradienterActivity;
import info.zalrivo.net.activty.HlActivity;
import info.zalrivo.net.activty.HuiLvActivity;
import info.zalrivo.net.activty.LargeFileCleanupActivity;
import info.zalrivo.net.activty.MagnifierActivity;
import info.zalrivo.net.activty.PhotoOrVedioClearActivity;
import info.zalrivo.net.activty.PrivacyActivity;
import info.zalrivo.net.activty.RulerActivity;
import info.zalrivo.net.activty.UnitActivity;
import info.zalrivo.net.adapter.Tab2Adapter;
import info.zalrivo.net.base.BaseActivity;
import info.zalrivo.net.fragment.HomeFrament;
import info.zalrivo.net.util.SQLdm;

/**
 * Main screen: the home tools fragment, the article list and one entry to each tool screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The fragment goes into the view with id home in activity_main. commit schedules the
        // transaction rather than running it, so the fragment's views exist some time after init
        // returns, not when it returns.
        getSupportFragmentManager().beginTransaction().add(R.id.home, new HomeFrament()).commit();

        // The article rows are queried once, inside init on the main thread, and handed to the
        // adapter. Nothing in this class reloads them later.
        Tab2Adapter adapter = new Tab2Adapter(SQLdm.queryZixunList());
        // The item is looked up by its adapter position at click time, and its detail screen is
        // opened.
        adapter.setOnItemClickListener((a, view, position) -> ArticleDetailActivity.showDetail(this, adapter.getItem(position)));
        RecyclerView articles = findViewById(R.id.articles);
        articles.setLayoutManager(new LinearLayoutManager(this));
        articles.setAdapter(adapter);
    }

    /**
     * Receives the tapped entry view and starts the screen that matches its id. An id not listed
     * falls to default and does nothing.
     */
    public void onEntryClick(View view) {
        switch (view.getId()) {
            case R.id.entry_unit:
                startActivity(new Intent(this, UnitActivity.class));
                break;
            case R.id.entry_huilv:
                startActivity(new Intent(this, HuiLvActivity.class));
                break;
            case R.id.entry_hl:
                startActivity(new Intent(this, HlActivity.class));
                break;
            case R.id.entry_angle:
                startActivity(new Intent(this, AngleActivity.class));
                break;
            case R.id.entry_gradienter:
                startActivity(new Intent(this, GradienterActivity.class));
                break;
            case R.id.entry_magnifier:
                startActivity(new Intent(this, MagnifierActivity.class));
                break;
            case R.id.entry_ruler:
                startActivity(new Intent(this, RulerActivity.class));
                break;
            case R.id.entry_large_file:
                startActivity(new Intent(this, LargeFileCleanupActivity.class));
                break;
            case R.id.entry_photo:
                // The photo, short-video and long-video entries all start this same screen,
                // passing 1, 2 or 3.
                PhotoOrVedioClearActivity.start(this, 1);
                break;
            case R.id.entry_short_video:
                PhotoOrVedioClearActivity.start(this, 2);
                break;
            case R.id.entry_long_video:
                PhotoOrVedioClearActivity.start(this, 3);
                break;
            case R.id.entry_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.entry_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.entry_policy:
                // Policy and agreement open the same rule screen, told apart by the
                // PrivacyActivity constant passed in.
                PrivacyActivity.showRule(this, PrivacyActivity.ShowPolicy);
                break;
            case R.id.entry_agreement:
                PrivacyActivity.showRule(this, PrivacyActivity.ShowUserAgreement);
                break;
            default:
                break;
        }
    }
}
