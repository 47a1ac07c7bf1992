/*
 * Wires the player's control buttons. Previous, next and background play go out as broadcasts
 * through PlaybackBroadcaster, download uses the video last passed to setCurrentItem, and the
 * repeat button cycles through the play modes. The mode is saved in Prefs as its ordinal and read
 * back in the constructor. DraggableViewController reads getRepeatMode when a video ends.
 */
package com.lannotra.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astech.lib.util.Prefs;
import com.astech.lib.util.UiUtil;
import com.frankklein.tubevideo.player.R;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.lannotra.data.DownloadActions;
import com.lannotra.data.PlaybackBroadcaster;
import com.lannotra.entity.DownloadItem;
import com.lannotra.entity.VideoInfo;

public class MediaController implements View.OnClickListener {

    /**
     * The ordinal order must match repeatLabels and repeatIcons and the stored preference values.
     * Reordering these constants would change the mode each saved number restores.
     */
    public enum PlayMode {
        NORMAL,
        REPEAT_ONE,
        SHUFFLE,
        NONE
    }

    /**
     * setupControls replaces this starting value with the saved mode.
     */
    private PlayMode repeatMode = PlayMode.NONE;
    private final static String[] repeatLabels = {"Repeat ALL", "Repeat ONE", "SHUFFLE all",  "NO repeat"};
    private final GoogleMaterial.Icon[] repeatIcons = {
            GoogleMaterial.Icon.gmd_repeat,
            GoogleMaterial.Icon.gmd_repeat_one,
            GoogleMaterial.Icon.gmd_shuffle,
            GoogleMaterial.Icon.gmd_sync_disabled
    };

    private MainActivityPlay activity;
    private VideoInfo currentItem;
    @BindView(R.id.btnRepeatImg)
    IconicsImageView repeatImg;
    @BindView(R.id.repeatText)
    TextView repeatText;

    public MediaController(MainActivityPlay activity) {
        this.activity = activity;
        // Binding must happen before setupControls, because that method uses repeatImg and
        // repeatText.
        ButterKnife.bind(this, activity);
        setupControls();
    }

    private void setupControls() {
        activity.findViewById(R.id.btnPrevious).setOnClickListener(this);
        activity.findViewById(R.id.btnNext).setOnClickListener(this);
        activity.findViewById(R.id.btnRepeat).setOnClickListener(this);
        activity.findViewById(R.id.btnDownload).setOnClickListener(this);
        activity.findViewById(R.id.btnBackgroundPlay).setOnClickListener(this);
        // The saved number is used directly as an array index and enum ordinal, so only 0 to 3 are
        // valid. For example, 2 gives the shuffle icon, "SHUFFLE all" and SHUFFLE.
        int nPlayMode = Prefs.getInstance().getInt("KEY_MEDIA_PLAY_MODE");
        repeatImg.getIcon().respectFontBounds(true);
        repeatImg.getIcon().icon(repeatIcons[nPlayMode]);
        repeatText.setText(repeatLabels[nPlayMode]);
        repeatMode = PlayMode.values()[nPlayMode];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                PlaybackBroadcaster.sendPreviousVideo(activity);
                break;
            case R.id.btnRepeat:
                // The modes cycle NONE, NORMAL, REPEAT_ONE, SHUFFLE, then back to NONE. For
                // example, pressing in SHUFFLE sets NONE, ordinal 3, with the sync-disabled icon
                // and "NO repeat".
                if (repeatMode == PlayMode.NONE) {
                    repeatMode = PlayMode.NORMAL;
                    UiUtil.showToast(activity, "Repeat ALL");
                } else if (repeatMode == PlayMode.NORMAL) {
                    repeatMode = PlayMode.REPEAT_ONE;
                    UiUtil.showToast(activity, "Repeat ONE");
                } else if (repeatMode == PlayMode.REPEAT_ONE) {
                    repeatMode = PlayMode.SHUFFLE;
                    UiUtil.showToast(activity, "SHUFFLE all");
                } else {
                    repeatMode = PlayMode.NONE;
                    UiUtil.showToast(activity, "NO repeat");
                }
                repeatImg.getIcon().icon(repeatIcons[repeatMode.ordinal()]);
                repeatText.setText(repeatLabels[repeatMode.ordinal()]);
                // Saving the ordinal after every press means the next MediaController starts in
                // this mode.
                Prefs.getInstance().putInt("KEY_MEDIA_PLAY_MODE", repeatMode.ordinal());
                break;
            case R.id.btnNext:
                PlaybackBroadcaster.sendNextVideo(activity);
                break;
            case R.id.btnBackgroundPlay:
                PlaybackBroadcaster.sendPlayBackground(activity);
                break;
            case R.id.btnDownload:
                // currentItem is set by DraggableViewController.play, so this downloads the video
                // most recently started there.
                DownloadActions.downloadVideo(activity, new DownloadItem(currentItem));
                break;
        }
    }

    public void setCurrentItem(VideoInfo currentItem) {
        this.currentItem = currentItem;
    }

    public PlayMode getRepeatMode() {
        return repeatMode;
    }
}
