/*
 * Overlay that replaces its children with one looping VideoView per VideoModel, placed by scaling
 * the model's fractional rectangle by the given parent size. A video plays from its downloaded
 * copy under CacheH5Activity.PATH when that file exists, and is streamed from its URL otherwise.
 * setVideoView calls removeViews first, so earlier players are stopped before the new ones start.
 */
package com.bravoza.app.hesiling.web.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.model.VideoModel;

import java.io.File;
import java.util.List;

/**
 * 盖在网页上的视频层：每个 VideoModel 一个循环播放的 VideoView，
 * x、y、width、height 是占传入宽高的比例
 */
public class CustomLayout extends RelativeLayout {

    public CustomLayout(Context context) {
        super(context);
    }

    public void setVideoView(List<VideoModel> list, int parentWidth, int parentHeight) {
        removeViews();
        for (VideoModel model : list) {
            VideoView videoView = new VideoView(getContext());
            // Fractions are truncated to whole pixels: a width of 0.5 of 1920 gives 960, and an x
            // of 0.25 gives a left margin of 480.
            LayoutParams params = new LayoutParams((int) (model.getWidth() * parentWidth), (int) (model.getHeight() * parentHeight));
            params.leftMargin = (int) (model.getX() * parentWidth);
            params.topMargin = (int) (model.getY() * parentHeight);
            addView(videoView, params);
            //已下载的视频放在 内容ID/video/ 下，没有就播放网络地址
            File file = new File(CacheH5Activity.PATH + model.getContent_id() + "/video/" + model.getUrl().substring(model.getUrl().lastIndexOf("/") + 1));
            if (file.exists()) {
                videoView.setVideoPath(file.getPath());
            } else {
                videoView.setVideoURI(Uri.parse(model.getUrl()));
            }
            Log.d("", "dev,播放视频:" + model.getUrl() + ",已下载:" + file.exists());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set on the MediaPlayer, which VideoView passes to this listener
                    // once it is prepared.
                    mp.setLooping(true);
                }
            });
            // Called before preparation; VideoView keeps the request and starts playback when
            // ready.
            videoView.start();
        }
    }

    public void removeViews() {
        // Each child is cast to VideoView, so only setVideoView should add children to this
        // layout.
        for (int i = 0; i < getChildCount(); i++) {
            ((VideoView) getChildAt(i)).stopPlayback();
        }
        removeAllViews();
    }
}
