/*
 * Supplies image cells for an AdapterView from a list of drawables. The count is the list size,
 * and each cell is inflated from the activity_gridview layout with the drawable at that position
 * placed in its icon ImageView.
 */
package com.zalrovik.textonphoto.quotecreator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrovik.textonphoto.quotecreator.R;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    /**
     * Position i of the grid shows element i of this caller-supplied list.
     */
    private final List<Drawable> natureList;

    public CustomAdapter(Context applicationContext, List<Drawable> listIcon) {
        this.context = applicationContext;
        this.natureList = listIcon;
        inflter = (LayoutInflater.from(applicationContext));
    }

    public int getCount() {
        return natureList.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = inflter.inflate(R.layout.activity_gridview, null);
        ((ImageView) inflate.findViewById(R.id.icon)).setImageDrawable(natureList.get(i));
        return inflate;
    }
}
