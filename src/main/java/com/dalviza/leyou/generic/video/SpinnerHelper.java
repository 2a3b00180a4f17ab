/*
 * Fills a Spinner from a SparseArray and reports each selection with its list position, key and
 * name. The helper is built with with(activity), then setData, setDefault and setClickHandler in
 * any order, with init last. init reads data, so it fails if setData was skipped. It also looks
 * the spinner up in the activity, so the layout must already be set.
 */
package com.dalviza.leyou.generic.video;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 把 SparseArray(key -> 名称) 绑到一个 Spinner 上, 选中一项时回调 ClickHandler
 */
public class SpinnerHelper {
    private final Activity activity;
    private SparseArray<String> data;
    private int defaultKey;
    private ClickHandler clickHandler;

    public interface ClickHandler {
        void onSpinnerClicked(int index, int key, String value);
    }

    /**
     * Private so instances come only from with().
     */
    private SpinnerHelper(Activity activity) {
        this.activity = activity;
    }

    public static SpinnerHelper with(Activity activity) {
        return new SpinnerHelper(activity);
    }

    public SpinnerHelper setData(SparseArray<String> data) {
        this.data = data;
        return this;
    }

    public SpinnerHelper setDefault(int key) {
        this.defaultKey = key;
        return this;
    }

    public SpinnerHelper setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        return this;
    }

    /**
     * 填充 Spinner, 选中默认 key, 返回点击回调(供代码直接切换)
     */
    public ClickHandler init(int spinnerViewId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerViewId);
        // SparseArray keeps keys sorted, so the list shows values in ascending key order. For
        // {3:"A", 1:"B"} the list shows B then A, and position 0 maps back to key 1.
        String[] values = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            values[i] = data.valueAt(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A default key missing from data gives a negative index, leaving the first item selected.
        // If setDefault was never called, defaultKey is 0.
        int index = data.indexOfKey(defaultKey);
        if (index >= 0) {
            spinner.setSelection(index);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (clickHandler != null) {
                    // Position, key and name are read from data at callback time, using the same
                    // index order the adapter was filled in.
                    clickHandler.onSpinnerClicked(position, data.keyAt(position), data.valueAt(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Returns the same handler so callers can trigger a selection from code; it is null if
        // none was set.
        return clickHandler;
    }
}
