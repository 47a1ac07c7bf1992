/*
 * Binds a suggestion row. The text view is resolved into SuggestionAdapter.ViewHolder, and
 * debounced clicks on the fill button go to onClickFillTextBtn. unbind clears the field, detaches
 * that listener and throws on a second call.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class SuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SuggestionAdapter.ViewHolder target;

    public SuggestionAdapter$ViewHolder_ViewBinding(SuggestionAdapter.ViewHolder target, View source) {
        this.target = target;


        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fillTextBtn, "method 'onClickFillTextBtn'");

        // Stored here because the holder has no field for the fill button, and unbind needs it to
        // remove the listener.
        this.fillButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClickFillTextBtn();

            }
        });

    }

    private View fillButtonView;

    @Override
    public void unbind() {

        SuggestionAdapter.ViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;


        target.textView = null;


        fillButtonView.setOnClickListener(null);
        fillButtonView = null;
    }
}
