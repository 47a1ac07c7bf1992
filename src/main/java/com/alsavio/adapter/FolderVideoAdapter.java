/*
 * Lists video folders in a RecyclerView through BaseRecyclerAdapter, each row showing the folder
 * name, its video count and a thumbnail. Row taps go to the listener's onItemClick. The row menu
 * offers delete, which asks for confirmation and then passes the folder to onFolderAction without
 * removing anything itself. The listener is not a constructor argument and is supplied through
 * setListener.
 */
package com.alsavio.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.alsavio.model.VideoFolder;
import com.frankklein.tubevideo.player.R;
import com.lannotra.util.ImageLoader;

import java.util.List;

public class FolderVideoAdapter extends BaseRecyclerAdapter<VideoFolder> {
	private FolderActionListener listener;

	public FolderVideoAdapter(Activity context, List<VideoFolder> list) {
		super(context, list);
	}

	@Override
	public BaseViewHolder<VideoFolder> createViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_folder_video;
	}

	public interface FolderActionListener extends OnItemClickListener<VideoFolder> {
		void onFolderAction(VideoFolder folder);
	}

	/**
	 * Every holder reads the adapter's current listener at click time, so a listener set after
	 * rows are shown still receives their clicks.
	 */
	public void setListener(FolderActionListener listener){
		this.listener = listener;
	}

	public class ViewHolder extends BaseViewHolder<VideoFolder> {
		@BindView(R.id.imageView)
		ImageView imageView;
		@BindView(R.id.folderName)
		TextView folderName;
		@BindView(R.id.videoNumber)
		TextView videoNumber;

		@Override
		protected void bindItem(VideoFolder data) {
			bindFolder(data);
		}

		public ViewHolder(final View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isPositionValid())
						listener.onItemClick(getAdapterPosition(), FolderVideoAdapter.this.getItem(getAdapterPosition()));
				}
			});

		}

		@OnClick(R.id.menuBtn)
		public void onClick(final View view) {
			if (isPositionValid()) {
				final PopupMenu popupMenu = new PopupMenu(activity, view);
				popupMenu.inflate(R.menu.item_folder_video_option);
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.item_delete:
								// The folder is fetched when delete is picked, not when the menu
								// opens, using the holder's position at that moment.
								final VideoFolder folder = FolderVideoAdapter.this.getItem(getAdapterPosition());
								// The message reads the delete_folder string, then on a new line
								// the folder name followed by "?".
								new MaterialDialog.Builder(activity)
										.cancelable(true)
										.content(activity.getString(R.string.delete_folder) +
												"\n" + folder.getFileName() + "?")
										.positiveText(activity.getString(R.string.yes))
										.negativeText(activity.getString(R.string.no))
										.onPositive(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(MaterialDialog dialog, DialogAction which) {
												// The adapter only reports the confirmed choice; any
												// deletion happens in the listener.
												listener.onFolderAction(folder);
											}
										})
										.show();
								return true;
							default:
								return true;
						}
					}
				});
				popupMenu.show();

			}

		}

		protected void bindFolder(VideoFolder folder) {
			folderName.setText(folder.getFileName());
			// The count is the size of getVideos(), so a folder holding 12 videos shows "12".
			videoNumber.setText(String.valueOf(folder.getVideos().size()));
			ImageLoader.loadImage(activity, folder.getThumbnailPath(), imageView);
		}

	}

}
