package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;
import com.base.zalvora.widget.BaseFullScreenFloat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: province, then city, then area, from assets/regions.json. Picking the area closes
 * the float and reports the three ids and the names joined by spaces.
 */
public class PickAreaFloat extends BaseFullScreenFloat {

    /** How many levels are picked: 3 ends at the area, 2 at the city. */
    int levels = 3;
    private INCOnAddressDialogConfirm confirm;

    public PickAreaFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pick_area_float);
    }

    public void setConfirm(INCOnAddressDialogConfirm confirm) {
        this.confirm = confirm;
    }

    public void init() {
        View contentView = getContentView();
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        new Picker(contentView, levels) {
            @Override
            void picked(String provinceId, String cityId, String areaId, String areaInfo) {
                dismiss();
                if (confirm != null) {
                    confirm.onAddressDialogConfirm(provinceId, cityId, areaId, areaInfo);
                }
            }
        };
    }

    /**
     * Walks the region tree in the list view R.id.list: a tap on a region shows its children, and a
     * tap on the last level (or on a region without children) ends the pick. R.id.path shows the
     * names picked so far. Ids of levels not picked are "".
     */
    abstract static class Picker {
        private final ListView list;
        private final TextView path;
        private final int levels;
        private final String[] ids = {"", "", ""};
        private final List<String> names = new ArrayList<>();

        Picker(View contentView, int levels) {
            this.levels = levels;
            list = contentView.findViewById(R.id.list);
            path = contentView.findViewById(R.id.path);
            show(PickAreaFloat.regions(contentView.getContext()));
        }

        abstract void picked(String provinceId, String cityId, String areaId, String areaInfo);

        private void show(final JSONArray regions) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < regions.length(); i++) {
                items.add(regions.optJSONObject(i).optString("name"));
            }
            list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, items));
            path.setText(names.isEmpty() ? "请选择" : join());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject region = regions.optJSONObject(position);
                    ids[names.size()] = region.optString("id");
                    names.add(region.optString("name"));
                    JSONArray children = region.optJSONArray("children");
                    if (names.size() < levels && children != null && children.length() > 0) {
                        show(children);
                    } else {
                        picked(ids[0], ids[1], ids[2], join());
                    }
                }
            });
        }

        private String join() {
            StringBuilder sb = new StringBuilder();
            for (String name : names) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(name);
            }
            return sb.toString();
        }
    }

    /** The region tree of assets/regions.json: provinces, their cities, their areas. */
    public static JSONArray regions(Context context) {
        try {
            InputStream in = context.getAssets().open("regions.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
