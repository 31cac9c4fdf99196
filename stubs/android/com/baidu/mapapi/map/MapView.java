// Plain stand-in for the Baidu map SDK's MapView (maps): a plain placeholder in place of the map; a tap on it counts as a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View placeholder = new View(context);
        placeholder.setBackgroundColor(0xFFE8E4DA);
        placeholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.click();
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
