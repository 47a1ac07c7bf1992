/*
 * Builds its row of input and two buttons, plus the hidden suggestion list, in code, then wires
 * the listeners. Two flags steer it: suggesting turns on with each reported text change and off in
 * hideSuggestions, and decides whether an adapter refresh may show the list; silent mutes change
 * reports while setQuery fills the box. Submissions go through submit, which needs a query
 * listener that returns true.
 */
package com.astech.searchview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frankklein.tubevideo.player.R;

/**
 * Search box: a text input with clear and search buttons above a suggestion list. Typing reports
 * each change and shows the suggestion list while its adapter has rows; the keyboard's search
 * action submits. setQuery puts a text in the box and submits it.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String text);
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnClearClickListener {
        void onClearClick();
    }

    private final EditText input;
    private final RecyclerView suggestionList;
    private OnQueryTextListener queryTextListener;
    private OnSearchClickListener searchClickListener;
    private OnClearClickListener clearClickListener;
    /**
     * True from the last reported edit until hideSuggestions; the list shows only while this is
     * set.
     */
    private boolean suggesting;
    /**
     * Set only for the duration of setQuery's text change.
     */
    private boolean silent;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        input.setId(R.id.search_input);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 lets the input take whatever width the buttons leave.
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView clear = button(row, R.id.search_clear, android.R.drawable.ic_menu_close_clear_cancel);
        ImageView search = button(row, R.id.search_button, android.R.drawable.ic_menu_search);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionList = new RecyclerView(context);
        suggestionList.setId(R.id.search_suggestions);
        suggestionList.setLayoutManager(new LinearLayoutManager(context));
        // Hidden until an adapter refresh finds both suggesting set and rows present.
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic edits through setTextInput also land here, since only setQuery
                // raises silent.
                if (!silent && queryTextListener != null) {
                    suggesting = true;
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false, for other actions or an unhandled submit, leaves the event to
                // the default editor handling.
                return actionId == EditorInfo.IME_ACTION_SEARCH && submit();
            }
        });
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box first reports an empty change to the query listener, if set,
                // and only then calls the clear listener.
                input.setText("");
                if (clearClickListener != null) clearClickListener.onClearClick();
            }
        });
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies; the search button does not submit the query by itself.
                if (searchClickListener != null) searchClickListener.onSearchClick();
            }
        });
    }

    private ImageView button(LinearLayout row, int id, int icon) {
        ImageView button = new ImageView(getContext());
        // Ids from R let these generated views be found by id.
        button.setId(id);
        button.setImageResource(icon);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private boolean submit() {
        // Without a query listener nothing is submitted and the result is false.
        return queryTextListener != null && queryTextListener.onQueryTextSubmit(getQuery().toString());
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        suggestionList.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full refreshes (notifyDataSetChanged) reach this check; range notifications
                // leave visibility as it was.
                suggestionList.setVisibility(suggesting && adapter.getItemCount() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public CharSequence getQuery() {
        // Returns the live Editable, which changes as the user types; copy it with toString to
        // keep a value.
        return input.getText();
    }

    /**
     * Puts the text in the box (with the cursor at its end) as if typed.
     */
    public void setTextInput(String text) {
        input.setText(text);
        input.setSelection(input.length());
    }

    /**
     * Puts the text in the box without asking for suggestions and submits it.
     */
    public void setQuery(String query) {
        silent = true;
        setTextInput(query);
        // silent is cleared before submit, so later typing reports changes again; suggesting is
        // left as it was.
        silent = false;
        submit();
    }

    public void hideSuggestions() {
        // A later adapter refresh keeps the list hidden until the user types again.
        suggesting = false;
        suggestionList.setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        searchClickListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        clearClickListener = listener;
    }
}
