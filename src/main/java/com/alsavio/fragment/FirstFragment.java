/*
 * Acts as the container for the folder list: it inflates a layout holding first_container and,
 * once the activity exists, loads a FolderVideoFragment there as its root child.
 */
package com.alsavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frankklein.tubevideo.player.R;

import me.yokeyword.fragmentation.SupportFragment;

public class FirstFragment extends SupportFragment {

    public static FirstFragment newInstance() {
        Bundle args = new Bundle();
        FirstFragment fragment = new FirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the fragment manager already holds the restored child, so a new root is
        // loaded only when none is found, which avoids a second copy.
        FolderVideoFragment folderVideoFragment = findChildFragment(FolderVideoFragment.class);
        if (folderVideoFragment == null) {
            loadRootFragment(R.id.first_container, FolderVideoFragment.newInstance());
        }
    }

}
