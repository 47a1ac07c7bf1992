/*
 * Wires a playlist row's views into PlaylistAdapter.MyViewHolder. It looks up the title, the count
 * and the menu button by id, and it sends debounced clicks on the button to showPopupMenu. unbind
 * later clears those references and the listener. Each lookup throws if the row layout lacks the
 * id.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class PlaylistAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private PlaylistAdapter.MyViewHolder target;

    public PlaylistAdapter$MyViewHolder_ViewBinding(PlaylistAdapter.MyViewHolder target, View source) {
        this.target = target;


        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        target.numberOfVideo = Utils.findRequiredViewAsType(source, R.id.number_of_video, "field 'numberOfVideo'", TextView.class);

        View view;
        target.popupButton = Utils.findRequiredView(source, R.id.popup_button, "field 'popupButton' and method 'showPopupMenu'");

        view = target.popupButton;
        // Kept so that unbind can detach the click listener even after the holder's own field has
        // been cleared.
        this.popupButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.showPopupMenu();

            }
        });

    }

    private View popupButtonView;

    @Override
    public void unbind() {

        PlaylistAdapter.MyViewHolder target = this.target;

        // A second unbind fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;


        target.title = null;

        target.numberOfVideo = null;

        target.popupButton = null;


        popupButtonView.setOnClickListener(null);
        popupButtonView = null;
    }
}
