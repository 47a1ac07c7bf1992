/*
 * Keeps the current directory in path and redraws everything through showDirectory: title, back
 * arrow, empty text and a fresh FileAdapter over the listing. Row clicks, the toolbar arrow and
 * the back key all lead into showDirectory, the last two via goUp. path outlives the view, so when
 * the view is rebuilt onCreateView reopens the last directory instead of the root.
 */
package com.alsavio.fragment.directory;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavio.adapter.FileAdapter;
import com.astech.lib.widget.ListItemDecoration;
import com.frankklein.tubevideo.player.R;
import com.nbsp.materialfilepicker.files.FileUtils;
import com.nbsp.materialfilepicker.utils.FileTypeUtils;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Browses the storage from its root: folders first, then files, by name. A folder opens in place,
 * the toolbar arrow and back go up to the parent until the root, and a picked video goes to the
 * activity's OnFileSelectedListener.
 */
public class DirectoryFragment extends SupportFragment {

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

    /**
     * External storage root captured in onCreateView; reaching it ends upward navigation.
     */
    private String rootPath;
    /**
     * Directory currently shown; null until the first showDirectory call.
     */
    private String path;
    private Toolbar toolbar;
    private TextView title;
    private RecyclerView recyclerView;
    private TextView noResultText;

    public static DirectoryFragment newInstance() {
        Bundle args = new Bundle();
        DirectoryFragment fragment = new DirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        title = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recyclerView);
        noResultText = view.findViewById(R.id.no_result_text);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new ListItemDecoration(_mActivity));

        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        showDirectory(path == null ? rootPath : path);
        return view;
    }

    private void showDirectory(String directory) {
        path = directory;
        title.setText(path);
        // A null icon removes the arrow at the root, where goUp would do nothing anyway.
        toolbar.setNavigationIcon(path.equals(rootPath) ? null : ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp));

        // Hidden entries are excluded by the filter passed to the listing.
        final List<File> files = FileUtils.listFilesSorted(path, f -> !f.isHidden());
        noResultText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter per directory, so the click listener below always reads from this
        // listing's files.
        final FileAdapter adapter = new FileAdapter(_mActivity, files);
        adapter.setListener(new FileAdapter.OnFileClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                File file = adapter.getFile(position);
                // Directories open in place; only files the picker library classifies as video
                // reach the host, others are ignored. The host activity must implement
                // OnFileSelectedListener or the cast fails.
                if (file.isDirectory()) {
                    showDirectory(file.getPath());
                } else if (FileTypeUtils.getFileType(file) == FileTypeUtils.FileType.VIDEO) {
                    ((OnFileSelectedListener) _mActivity).onFileSelected(file);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private boolean goUp() {
        // Returning false at the root lets onBackPressedSupport hand the back key on to the
        // default handling.
        if (path.equals(rootPath)) return false;
        showDirectory(FileUtils.getParentPath(path));
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        return goUp();
    }
}
