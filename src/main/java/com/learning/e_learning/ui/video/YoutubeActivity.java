/*
 * Plays a YouTube video full screen from a URL passed in the launching intent. start stores the
 * URL as an extra; initViews reads it, lets YouTubeHelper pull out the video id, and asks the
 * player view to load that video once its player is ready.
 */
package com.learning.e_learning.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.utils.YouTubeHelper;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubeActivity extends BaseActivity {

    private KidpadLoader kidpadLoader;
    private YouTubeHelper youTubeHelper = new YouTubeHelper();
    private static String WEBVIEW_URL = "webview_url";


    public static void start(Activity activity, int requestCode
            , String webViewUrl) {
        Intent intent = new Intent(activity, YoutubeActivity.class);
        intent.putExtra(WEBVIEW_URL, webViewUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutRes() {
        // Window features must be requested before content is set, so this runs ahead of the
        // layout being applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_youtube;
    }

    @Override
    protected void initViewModels() {

    }

    @Override
    protected void initViews() {
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Lets the player view follow this activity's lifecycle events instead of being paused and
        // released by hand.
        getLifecycle().addObserver(youTubePlayerView);
        String url= getIntent().getStringExtra(WEBVIEW_URL);
        // loadOrCueVideo starts playback when the lifecycle is resumed and otherwise only cues the
        // video; 0f starts it from the beginning.
        youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> YouTubePlayerUtils.loadOrCueVideo(
                youTubePlayer, getLifecycle(), youTubeHelper.extractVideoIdFromUrl(url), 0f)

        );
        youTubePlayerView.enterFullScreen();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setObservers() {

    }

    @Override
    protected void showLoading() {
        kidpadLoader.show(this);
    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }

}
