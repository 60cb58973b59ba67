/*
 * Generic list adapter that fills each row by reflection. Every field declared on the item's class
 * is read, turned into text and written into the TextView whose id resource has the same name as
 * the field.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.util.ResUtiles;

import java.lang.reflect.Field;
import java.util.List;

public class SimpleBaseAdapter<T> extends AbBaseAdapter<T> {
    private Bitmap defaultPic;

    public void setDefaultPic(Bitmap defaultPic) {
        this.defaultPic = defaultPic;
    }

    public SimpleBaseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SimpleBaseAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    /**
     * Read once from the class of the first item bound and then reused, so all items are expected
     * to share that class; inherited fields are not included.
     */
    private Field[] fields;

    // Binds each declared field of the item to the view whose id matches the field name
    @Override
    void setView(int position, View convertView) {
        if (fields == null) {
            fields = getItem(position).getClass().getDeclaredFields();
        }
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    View view = ViewHolder.getViewById(
                            convertView,
                            ResUtiles.getIdForName(context, field.getName()));
                    T t = getItem(position);
                    // String.valueOf turns a null field into the text "null".
                    String value = String.valueOf(field.get(t));
                    if (view instanceof TextView) {
                        TextView tV = (TextView) view;

                        tV.setText(value);
                    } else if (view instanceof ImageView) {

                    }
                } catch (Exception e) {
                    // A failure on one field is printed and the loop goes on with the next field.
                    e.printStackTrace();
                }

            }

        }

    }

}
