/*
 * Shows CheckableItem rows in a list, each with a title and an image that is visible only for
 * checked items, and colours the title darker when checked. The list passed to the constructor is
 * kept by reference, so later changes to it appear once notifyDataSetChanged runs. Rows are
 * recycled through convertView.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.R;

import java.util.ArrayList;

public class DownListAdapter extends BaseAdapter {

    private ArrayList<CheckableItem> items;
    private Context context;

    public DownListAdapter(Context context, ArrayList<CheckableItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips inflation, so every call must set both visibility and
        // colour, which both branches below do.
        if (convertView == null) {
            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.downlistcell, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.Down_list_img);
        TextView title = (TextView) convertView.findViewById(R.id.Down_list_title);

        // getChecked() returns a Boolean; a null flag would throw when unboxed in the if below.
        Boolean checked = items.get(position).getChecked();

        title.setText(items.get(position).getName());

        // Checked rows show the image with dark grey text (64, 64, 64). Unchecked rows hide the
        // image but keep its space, and use lighter grey (154, 154, 154).
        if (checked) {
            image.setVisibility(View.VISIBLE);
            title.setTextColor(Color.rgb(64, 64, 64));
        } else {
            image.setVisibility(View.INVISIBLE);
            title.setTextColor(Color.rgb(154, 154, 154));
        }

        return convertView;
    }

}
