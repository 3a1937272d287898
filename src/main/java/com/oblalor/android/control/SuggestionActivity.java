/*
 * Abstract base for a search screen that suggests words as the user types and returns the picked
 * word to its caller. onCreate builds the list with a ListItemAdapter that uses this class to
 * create and bind rows. It also switches to the search title bar, seeds the input from the intent,
 * attaches a text watcher and starts a fetch thread, which onDestroy interrupts. Subclasses
 * implement onQueryChanged, and the protected showSuggestions replaces the rows and keeps each
 * result list per query in wordResults. A word leaves the screen through either the confirm button
 * or a tapped row.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ListItemAdapter;
import com.oblalor.android.lib.ui.ListItemCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuggestionActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListItemCreator {
    private EditText searchInput;
    private ListView suggestionList;
    private ListItemAdapter adapter;
    View clearButton;
    /**
     * Maps each query string to the last result list shown for it; a repeated query overwrites its
     * entry.
     */
    HashMap wordResults;
    SuggestionFetchThread loadThread;

    /**
     * The map is created in the constructor, so it already exists before onCreate runs.
     */
    public SuggestionActivity() {
        wordResults = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing())
            return;
        setContentView(LayoutIds.activity_suggestion);

        suggestionList = (ListView) findViewById(IdRes.suggestion_list);
        suggestionList.setOnItemClickListener(this);
        adapter = new ListItemAdapter(this, new ArrayList(), this);
        suggestionList.setAdapter(adapter);

        findViewById(IdRes.normal_title_bar).setVisibility(View.GONE);
        findViewById(IdRes.search_title_bar).setVisibility(View.VISIBLE);

        TextView confirmButton = (TextView) findViewById(IdRes.right_text_btn);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(this);

        clearButton = findViewById(IdRes.clear_btn);
        clearButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(IdRes.search_edit);
        final String initial = getIntent().getStringExtra("extra_initial_word");
        // A missing or empty initial word leaves the field blank. Otherwise the cursor is placed
        // at the end of the word, for example at index 3 after "abc".
        if (!TextUtils.isEmpty(initial)) {
            searchInput.setText(initial);
            searchInput.setSelection(initial.length());
        }
        final String hint = getIntent().getStringExtra("extra_hint");
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }

        searchInput.addTextChangedListener(new SuggestionTextWatcher(this));

        // The thread is started only after the adapter and the watcher exist. onDestroy interrupts
        // it but does not wait for it to finish.
        loadThread = new SuggestionFetchThread(this, (byte) 0);
        loadThread.start();
    }

    @Override
    public void onClick(View view) {
        // The clear button is matched by reference and the confirm button by id. The confirm path
        // trims the text, so "  tea " returns "tea" and blank input returns an empty string.
        if (view == clearButton)
            searchInput.setText("");
        else if (view.getId() == IdRes.right_text_btn)
            returnPickedWord(searchInput.getText().toString().trim());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The word returned is the row item's toString(), so items must render as the word itself.
        returnPickedWord(adapter.getItem(position).toString());
    }

    /**
     * Returns the word with RESULT_OK and echoes the caller's extra_tag back unchanged, which
     * may be null. The keyboard is hidden before finish().
     */
    private void returnPickedWord(String word) {
        Intent data = new Intent();
        data.putExtra("extra_picked_word", word);
        data.putExtra("extra_tag", getIntent().getStringExtra("extra_tag"));
        setResult(Activity.RESULT_OK, data);
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        finish();
    }

    protected abstract void onQueryChanged(String query);

    protected final void showSuggestions(String query, List results) {
        // The results list is stored by reference in wordResults. Its contents are copied into the
        // adapter's own list, which is cleared and refilled in place rather than replaced.
        wordResults.put(query, results);
        List items = adapter.getItems();
        items.clear();
        items.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View createView(ViewGroup parent, LayoutInflater inflater) {
        // Rows are inflated without attaching them to the parent, because the list view adds them
        // itself. The holder stored in the tag caches the text view for bindView.
        View view = inflater.inflate(LayoutIds.item_suggestion, parent, false);
        ItemViewHolder holder = new ItemViewHolder((byte) 0);
        holder.textView = (TextView) view.findViewById(IdRes.suggestion_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(int position, Object item, View view) {
        // The holder is read from the tag, so every row view passed here must have been built by
        // createView.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.textView.setText(item.toString());
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that returned early before the thread was created.
        super.onDestroy();
        if (loadThread != null)
            loadThread.interrupt();
    }
}
