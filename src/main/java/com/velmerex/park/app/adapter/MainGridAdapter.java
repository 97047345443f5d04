/*
 * Supplies the home grid's cells. Titles and icons are loaded once from two resource arrays in the
 * constructor. getView fills a recycled cell's holder with a title, an icon and a dot whose
 * visibility comes from saved boolean flags. The count is the title count, so the icon array needs
 * at least as many entries.
 */
package com.velmerex.park.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;

public class MainGridAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private Drawable[] icons;

    public MainGridAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(2131427329);
        // Each entry is copied into a Drawable before recycle, so icons stay usable afterwards.
        TypedArray array = context.getResources().obtainTypedArray(2131427328);
        this.icons = new Drawable[array.length()];
        for (int i = 0; i < array.length(); i++) {
            icons[i] = array.getDrawable(i);
        }
        array.recycle();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects; callers such as MainActivity work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated once and carry their holder in the tag. Reused cells keep earlier
        // values, so every branch below sets the image, text and dot state explicitly.
        if (convertView == null) {
            convertView = View.inflate(context, 2130968615, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtItem.setText(titles[position]);

        // Position 0 uses a fixed drawable instead of icons[0].
        if (position == 0) {
            holder.imgItem.setImageResource(2130837605);
        } else {
            holder.imgItem.setImageDrawable(icons[position]);
        }

        // Only positions 1 and 2 can show the dot, read from "isnewpublicity" and "isnewfind" with
        // false as the default. Every other position hides it.
        if (position == 1) {
            if ((Boolean) SharedUtil.readData(context, "isnewpublicity", false)) {
                holder.imgDot.setVisibility(View.VISIBLE);
            } else {
                holder.imgDot.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if ((Boolean) SharedUtil.readData(context, "isnewfind", false)) {
                holder.imgDot.setVisibility(View.VISIBLE);
            } else {
                holder.imgDot.setVisibility(View.GONE);
            }
        } else {
            holder.imgDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.main_grid_img_item)
        ImageView imgItem;
        @Bind(R.id.main_grid_img_dot)
        ImageView imgDot;
        @Bind(R.id.main_grid_txt_item)
        TextView txtItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
