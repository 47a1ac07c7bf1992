/*
 * Lists local video files in a RecyclerView through BaseRecyclerAdapter: each row shows a
 * thumbnail, file name and duration, a row tap goes to the listener's onItemClick, and a menu
 * button opens a popup offering delete or details. Details opens a dialog filled from the
 * VideoInfo plus the file's size on disk. Delete asks for confirmation, then removes the file on a
 * background thread and reports the video through onVideoAction only when the file was actually
 * deleted. The listener given to the constructor receives both callbacks.
 */
package com.alsavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.util.Logger;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.FileUtils;
import com.lannotra.util.ImageLoader;

import java.io.File;
import java.util.List;

public class DetailFolderVideoAdapter extends BaseRecyclerAdapter<VideoInfo> {
	/**
	 * Set once in the constructor; receives row clicks and successful deletions.
	 */
	private VideoActionListener listener;

	public DetailFolderVideoAdapter(Activity context, List<VideoInfo> list, VideoActionListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public BaseViewHolder<VideoInfo> createViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_local_video;
	}

	/**
	 * Adds a deletion callback to the plain item click; onVideoAction is called from the delete
	 * worker thread, not the UI thread.
	 */
	public interface VideoActionListener extends OnItemClickListener<VideoInfo> {
		void onVideoAction(VideoInfo video);
	}

	public class ViewHolder extends BaseViewHolder<VideoInfo> {
		@BindView(R.id.imageView)
		ImageView imageView;
		@BindView(R.id.video_duration)
		TextView videoDuration;
		@BindView(R.id.textView)
		TextView title;

		@Override
		protected void bindItem(VideoInfo data) {
			bindVideo(data);
		}

		public ViewHolder(final View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, after isPositionValid(), so the item
					// matches the row's current place in the list rather than the one it was bound
					// at.
					if (isPositionValid())
						listener.onItemClick(getAdapterPosition(), DetailFolderVideoAdapter.this.getItem(getAdapterPosition()));
				}
			});

		}

		@OnClick(R.id.menuBtn)
		public void onClick(final View view) {
			if (isPositionValid()) {
				final PopupMenu popupMenu = new PopupMenu(activity, view);
				popupMenu.inflate(R.menu.item_local_video_option);
				// Captured when the menu opens, so the chosen action applies to this video even if
				// the row moves before an item is picked.
				final VideoInfo video = DetailFolderVideoAdapter.this.getItem(getAdapterPosition());
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.item_delete:
								confirmDelete(activity, video);
								return true;
							case R.id.item_detail:
								showDetails(activity, video);
								return true;
							default:
								// Returning false leaves any other menu item unhandled by this
								// listener.
								return false;
						}
					}
				});
				popupMenu.show();

			}

		}

		protected void bindVideo(VideoInfo video) {
			// The thumbnail is loaded from getChannelId(), while the details dialog and deletion
			// use getChannelIdAlias() as the file path.
			ImageLoader.loadImage(activity, video.getChannelId(), imageView);
			title.setText(video.getFileName());
			// The duration label shows getDuration(), as the details dialog does; keep the two
			// in step.
			videoDuration.setText(video.getDuration());
		}

	}

	@SuppressLint("SetTextI18n")
	private void showDetails(Activity context, VideoInfo video) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(R.string.details)
				.customView(R.layout.dialog_video_detail, true)
				.positiveText(R.string.ok)
				.build();

		final TextView title = dialog.getCustomView().findViewById(R.id.title);
		final TextView size = dialog.getCustomView().findViewById(R.id.size);
		final TextView resolution = dialog.getCustomView().findViewById(R.id.resolution);
		final TextView duration = dialog.getCustomView().findViewById(R.id.duration);
		final TextView fPath = dialog.getCustomView().findViewById(R.id.filePath);

		title.setText(video.getFileName());
		// The resolution field is filled from getCategory().
		resolution.setText(video.getCategory());
		duration.setText(video.getDuration());
		fPath.setText(video.getChannelIdAlias());
		File file = new File(video.getChannelIdAlias());
		// Integer division truncates to whole MiB: 5,500,000 bytes shows "5 MB". Anything under
		// 1,048,576 bytes shows "0 MB", including a missing file, for which length() returns 0.
		size.setText(file.length() / (1024 * 1024) + " MB");
		dialog.show();
	}

	private void confirmDelete(final Context context, final VideoInfo video) {
		new MaterialDialog.Builder(context)
				.title(context.getString(R.string.delete_video))
				.cancelable(true)
				.content(video.getTitle())
				.positiveText(context.getString(R.string.yes))
				.negativeText(context.getString(R.string.no))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
						// Deletion and the onVideoAction call both run on this new thread rather
						// than the UI thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// An empty path, a file that no longer exists or one that can't be
								// deleted does nothing, and the listener is then not called.
								if (!TextUtils.isEmpty(video.getChannelIdAlias())) {
									File file = new File(video.getChannelIdAlias());
									if (file.exists() && file.delete()) {
										Logger.error("delete video in sdcard: " + video.getTitle());
										// Once the file is gone, its path is handed to
										// FileUtils.scanAndDelete before the listener is told.
										FileUtils.scanAndDelete(context, video.getChannelIdAlias());
										DetailFolderVideoAdapter.this.listener.onVideoAction(video);
									}

								}
							}
						}).start();
					}
				}).show();
	}

}
