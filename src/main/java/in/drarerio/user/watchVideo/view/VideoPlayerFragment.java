package in.drarerio.user.watchVideo.view;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import in.drarerio.user.event.PlayNextEvent;
import in.drarerio.user.event.VideoCompletedEvent;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the video's URL (VideoObject.getVideoURL) with a MediaPlayer drawn on a SurfaceView; a tap
 * pauses or resumes. The hosts read player for the watched position and may pause, release and
 * init it again. At the end of the video it posts VideoCompletedEvent under WatchVideoActivity
 * and PlayNextEvent under AskDoctorsWatchVideoActivity.
 */
public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public MediaPlayer player;

    /**
     * Appended as is to the hosts' duration log URL, so it is empty or starts with "&".
     */
    public String playerParam = "";

    /**
     * Position in ms to continue from when the player is initialised again after a pause.
     */
    int resumePosition = 0;

    public static VideoPlayerFragment newInstance(String videoId, VideoObject video) {
        VideoPlayerFragment f = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("videoID", videoId);
        args.putParcelable("video", video);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surface = new SurfaceView(getActivity());
        surface.getHolder().addCallback(this);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (player.isPlaying()) player.pause();
                    else player.start();
                } catch (Exception e) {
                }
            }
        });
        // A host may already have started the player before this view existed.
        if (player == null) initPlayer();
        return surface;
    }

    /**
     * Starts loading the video into a new player, replacing (and releasing) any earlier one. The
     * picture appears once the surface exists.
     */
    public void initPlayer() {
        if (player != null) player.release();
        VideoObject video = getArguments().getParcelable("video");
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(video.getVideoURL());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(resumePosition);
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resumePosition = 0;
        if (getActivity() instanceof WatchVideoActivity) {
            EventBus.getDefault().post(new VideoCompletedEvent());
        } else if (getActivity() instanceof AskDoctorsWatchVideoActivity) {
            EventBus.getDefault().post(new PlayNextEvent());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            player.setDisplay(holder);
        } catch (IllegalStateException e) {
            // The host released the player: start a new one on this surface.
            initPlayer();
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            player.setDisplay(null);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            resumePosition = player.getCurrentPosition();
            if (player.isPlaying()) player.pause();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }
}
