/*
 * Shows the videos of one folder in a two-column grid, with the folder's name as the title and a
 * back arrow in the toolbar. newInstance puts the folder into the arguments Bundle. onCreateView
 * binds the views and then runs setupViews, which reads the folder back, fills the adapter and
 * wires its callbacks. A video action removes that item from the adapter on the main thread, and a
 * click opens the player through PlayerLauncher. Back, from the system or from the toolbar arrow,
 * pops this fragment off the stack.
 */
package com.alsavio.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alsavio.adapter.DetailFolderVideoAdapter;
import com.alsavio.launcher.PlayerLauncher;
import com.alsavio.model.VideoFolder;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.VideoInfo;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class DetailFolderVideoFragment extends SupportFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_text)
    TextView noResultText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Taken from the arguments Bundle that newInstance fills, so a recreated instance has it too.
     */
    private VideoFolder folder;
    private DetailFolderVideoAdapter adapter;


    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_folder_video, container, false);
        // Released in onDestroyView(), and the bound fields are null after that.
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    private void setupViews() {
        // Needs the Bundle that newInstance sets; a fragment built without arguments has no Bundle
        // here, and the key must stay "KEY_FOLDER" on both sides.
        folder = (VideoFolder) getArguments().getSerializable("KEY_FOLDER");
        title.setText(folder.getFileName());

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        // Decided once from the folder's video count when the view is built: 0 videos shows the
        // text, any other count hides it.
        noResultText.setVisibility(folder.getVideos().size() > 0 ? View.GONE : View.VISIBLE);

        // The adapter starts with an empty list and gets the folder's videos only after it is
        // attached to the recycler view below.
        adapter = new DetailFolderVideoAdapter(_mActivity, new ArrayList<VideoInfo>(), new DetailFolderVideoAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(final VideoInfo video) {
                // Posts the removal to the main thread, so the adapter's list changes there
                // whichever thread reports the action.
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeItem(video);
                    }
                });
            }

            @Override
            public void onItemClick(int position, VideoInfo video) {
                // Passes the title as the player's name and getChannelIdAlias() as its path;
                // PlayerLauncher starts nothing when that value is null or empty.
                PlayerLauncher.launchPlayer(_mActivity, video.getTitle(), video.getChannelIdAlias());
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        recyclerView.setAdapter(adapter);
        adapter.setItems(folder.getVideos());
    }

    /**
     * Stores the folder under the same key that setupViews reads, so it survives recreation along
     * with the arguments.
     */
    public static DetailFolderVideoFragment newInstance(VideoFolder folder) {
        Bundle args = new Bundle();
        DetailFolderVideoFragment fragment = new DetailFolderVideoFragment();
        args.putSerializable("KEY_FOLDER", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressedSupport() {
        // pop() removes this fragment from the Fragmentation stack, and returning true marks the
        // back press as handled; the toolbar arrow reuses this path.
        pop();
        return true;
    }

}
