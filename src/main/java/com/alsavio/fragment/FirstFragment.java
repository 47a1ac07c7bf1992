package com.alsavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frankklein.tubevideo.player.R;

import me.a.a.g;

public class FirstFragment extends g {

    public static FirstFragment newInstance() {
        Bundle args = new Bundle();
        FirstFragment fragment = new FirstFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, container, false);
    }


    /**
     * A new FolderVideoFragment goes into first_container only when this lookup returns null. This
     * keeps a second copy from being added when one is already present.
     */
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        FolderVideoFragment folderVideoFragment = (FolderVideoFragment) a(FolderVideoFragment.class);
        if (folderVideoFragment == null) {
            a(R.id.first_container, FolderVideoFragment.newInstance());
        }
    }

}
