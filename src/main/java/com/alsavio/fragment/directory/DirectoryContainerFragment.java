/*
 * Hosts the directory browser: inflates a container layout and, once the activity exists, puts a
 * DirectoryFragment into it as the root of its child fragment stack.
 */
package com.alsavio.fragment.directory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frankklein.tubevideo.player.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The directory tab: holds one DirectoryFragment that starts at the storage root.
 */
public class DirectoryContainerFragment extends SupportFragment {

    public static DirectoryContainerFragment newInstance() {
        Bundle args = new Bundle();
        DirectoryContainerFragment fragment = new DirectoryContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child fragment manager may already have restored a
        // DirectoryFragment, so a new one is loaded only when none is found; otherwise two
        // browsers would be stacked.
        if (findChildFragment(DirectoryFragment.class) == null) {
            loadRootFragment(R.id.directory_container, DirectoryFragment.newInstance());
        }
    }
}
