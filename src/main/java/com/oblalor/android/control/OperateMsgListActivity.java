/*
 * Shows stored system messages in a list. Each stored JSON entry becomes a SystemMessage in one
 * list that backs the adapter. A long press asks for confirmation through DeleteConfirmListener,
 * which is given the pressed row. onItemRemoved keeps the empty view in step with the adapter
 * count.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.SystemMessage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** List of the stored system/operation messages; a long press deletes one. */
public class OperateMsgListActivity extends GJLifeActivity implements AdapterView.OnItemLongClickListener {

    MessageAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOperateMsgList);
        emptyView = findViewById(IdRes.empty_view);
        ArrayList<SystemMessage> items = new ArrayList<SystemMessage>();
        JSONArray array = SystemMessage.loadMessages();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new SystemMessage(array.optJSONObject(i)));
        }
        // Called once, after the messages are loaded, so opening this screen is what marks them
        // read.
        SystemMessage.markAllRead();
        adapter = new MessageAdapter(items);
        ListView listView = (ListView) findViewById(IdRes.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        // Called here with the initial list so an empty store shows the empty view at once. It
        // must run again after each removal.
        onItemRemoved();
    }

    final void onItemRemoved() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showConfirmDialog("删除这条消息？", new DeleteConfirmListener(this, view));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    /** 每行一条消息，行的 tag 是该 SystemMessage */
    final class MessageAdapter extends ArrayAdapter<SystemMessage> {

        private final List<SystemMessage> items;

        MessageAdapter(List<SystemMessage> items) {
            super(OperateMsgListActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, items);
            // The same list is handed to ArrayAdapter, so getItems exposes the adapter's own
            // backing list.
            this.items = items;
        }

        List<SystemMessage> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the two-line row and fills text1, which is then
            // overwritten with the title.
            View view = super.getView(position, convertView, parent);
            SystemMessage message = items.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(message.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(message.timeText + "  " + message.content);
            // The tag lets the delete listener reach the message from the row view.
            view.setTag(message);
            return view;
        }
    }
}
