/*
 * onCreate queries MediaStore for the file path of every external image, newest first, and lists
 * the paths in a multiple-choice ListView. onItemClick undoes any tick that would push the count
 * past remain. The done button collects the ticked paths in list order, passes the list to
 * DataUtils.put, and returns the value that call gives as the result.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.data.DataUtils;

import java.util.ArrayList;

/**
 * Album picker started by CameraPicker: lists the device's images, lets the user tick up to
 * "photoRemain" of them and returns their paths under the "image_data" key.
 */
public class GJAlbumActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView listView;
    private int remain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the limit is 0, so every tick is undone at once.
        remain = getIntent().getIntExtra("photoRemain", 0);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            // paths is filled here before the adapter exists and is never changed afterwards, so a
            // list position is always the same index into paths.
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = BuiltLook.button(new Button(this));
        done.setText("完成");
        done.setOnClickListener(this);
        root.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        BuiltLook.addTitle(this, "相册");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already applied the tick when this runs, so a count above remain means
        // this click went over. With remain 3, for example, a fourth tick is cleared again and the
        // toast shows the limit.
        if (listView.getCheckedItemCount() > remain) {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "照片数量已达上限，最多" + remain + "张", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> picked = new ArrayList<String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                picked.add(paths.get(i));
            }
        }
        // When nothing is ticked, an empty list is still returned with RESULT_OK. The ArrayList
        // itself is not put in the Intent; only the value returned by DataUtils.put travels under
        // image_data.
        setResult(RESULT_OK, new Intent().putExtra("image_data", DataUtils.put(picked)));
        finish();
    }
}
