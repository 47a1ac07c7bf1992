/*
 * Shows a list of File objects in a RecyclerView, with each row styled by the type FileTypeUtils
 * reports. Video files get a loaded thumbnail, a plain 14sp title and no subtitle. Every other
 * type gets a dimmed type icon, a bold 16sp title and a type description. Row taps go to the
 * OnFileClickListener with the view and adapter position, and callers turn that position back into
 * a File with getFile.
 */
package com.alsavio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.frankklein.tubevideo.player.R;
import com.nbsp.materialfilepicker.utils.FileTypeUtils;
import com.lannotra.util.ImageLoader;

import java.io.File;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
	/**
	 * Held as passed in; onBindViewHolder, getItemCount and getFile all index this same list.
	 */
	private List<File> files;
	private Context context;
	private OnFileClickListener listener;

	public FileAdapter(Context context, List<File> files) {
		this.context = context;
		this.files = files;
	}

	/**
	 * Holders take the listener when onCreateViewHolder creates them, so a listener set later
	 * reaches only holders made afterwards.
	 */
	public void setListener(OnFileClickListener listener) {
		this.listener = listener;
	}

	@Override
	public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.item_file, parent, false);
		return new FileViewHolder(v, listener);
	}

	@Override
	public void onBindViewHolder(FileViewHolder holder, int position) {
		File file = files.get(position);
		FileTypeUtils.FileType type = FileTypeUtils.getFileType(file);
		if (type == FileTypeUtils.FileType.VIDEO) {
			ImageLoader.loadImage(context, file.getAbsolutePath(), holder.icon);
			holder.icon.setAlpha(1f);
			// Both branches set icon alpha, typeface, subtitle visibility and text size, because a
			// recycled holder still carries the previous file's styling. This create(..., NORMAL)
			// call undoes the BOLD set by the other branch.
			holder.title.setTypeface(Typeface.create(holder.title.getTypeface(), Typeface.NORMAL));
			holder.subtitle.setVisibility(View.GONE);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else {
			holder.icon.setImageResource(type.getIcon());
			holder.icon.setAlpha(0.6f);
			holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(type.getDescription());
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// Applied to every row so long file names can wrap instead of being held to one line.
		holder.title.setSingleLine(false);
		holder.title.setText(file.getName());
	}

	@Override
	public int getItemCount() {
		return this.files.size();
	}

    /*-------------------------------------------------------------------------------*
     |                         		 PUBLIC                              			 |
     *-------------------------------------------------------------------------------*/

	public File getFile(int position) {
		return this.files.get(position);
	}

    /*-------------------------------------------------------------------------------*
     |                         		 INNER CLASSES                       			 |
     *-------------------------------------------------------------------------------*/

	public class FileViewHolder extends RecyclerView.ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView subtitle;

		public FileViewHolder(View itemView, final OnFileClickListener listener) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the clicked view and getAdapterPosition() with no position check, unlike the
					// BaseViewHolder adapters.
					listener.onItemClick(v, getAdapterPosition());
				}
			});

			this.icon = itemView.findViewById(R.id.item_file_image);
			this.title = itemView.findViewById(R.id.item_file_title);
			this.subtitle = itemView.findViewById(R.id.item_file_subtitle);
		}
	}

	/**
	 * position is getAdapterPosition() from the tapped holder; pass it to getFile to get the file.
	 */
	public interface OnFileClickListener {
		void onItemClick(View view, int position);
	}
}
