/*
 * Collects titled items, each paired with an integer id, and shows them as a one-column
 * AlertDialog list, reporting the id of the tapped row rather than its position. show checks that
 * at least one item and a listener exist, refills a shared adapter from the item list in order and
 * builds a fresh dialog each time, so the builder can be shown again.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.ArrayAdapter;

import com.telnotec.base.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialogBuilder {

    public interface OnItemClickListener {
        void onItemClicked(int id);
    }

    private List<Item> mItems = new ArrayList<>();
    private Activity mActivity;
    private String mTitle;
    private OnItemClickListener mOnItemClickListener;
    private ArrayAdapter<String> mAdapter;


    public ListDialogBuilder(Activity activity) {
        mActivity = activity;
        mAdapter = new ArrayAdapter<>(mActivity, R.layout.dialog_single_text);
    }

    public ListDialogBuilder addItem(@StringRes int stringRes, int id) {
        return addItem(mActivity.getString(stringRes), id);
    }

    /**
     * Ids need not be unique; rows sharing an id report the same value.
     */
    public ListDialogBuilder addItem(String title, int id) {
        mItems.add(new Item(title, id));
        return this;
    }

    public ListDialogBuilder setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
        return this;
    }

    public ListDialogBuilder setTitle(@NonNull String title) {
        mTitle = title;
        return this;
    }

    public ListDialogBuilder setTitle(@StringRes int resId) {
        mTitle = mActivity.getString(resId);
        return this;
    }

    public AlertDialog show() {
        if (mItems.size() == 0) {
            throw new IllegalStateException("No item added, add Items by addItem()");
        }
        if (mOnItemClickListener == null) {
            throw new IllegalStateException("No Click Listener");
        }
        // Clearing first keeps repeated show calls from listing items twice; items added after
        // show appear only on the next show.
        mAdapter.clear();
        for (Item item : mItems) {
            mAdapter.add(item.title);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }

        builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row position indexes the list in insertion order: after addItem("A", 7) and
                // addItem("B", 3), tapping the second row gives which 1 and reports id 3.
                int id = mItems.get(which).id;
                mOnItemClickListener.onItemClicked(id);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static final class Item {
        public final String title;
        public final int id;

        public Item(String title, int id) {
            this.title = title;
            this.id = id;
        }
    }


}
