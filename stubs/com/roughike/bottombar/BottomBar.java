// Stand-in for BottomBar (com.roughike.bottombar, not served): a row of tabs read from the XML
// resource named by the layout attribute bb_tabXmlResource (<tab id=".." title=".."/>); each tab
// view carries its tab id, and selecting another tab tells the listener.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int selectedId;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute named bb_tabXmlResource is read, and the library's other BottomBar
        // layout attributes are ignored.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                addTabs(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void addTabs(int xmlRes) {
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only each tab's id and title are read, and icons and other tab attributes are
                // ignored. Each tab is a plain centred TextView rather than the library's icon
                // tab.
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    if ("id".equals(name)) tab.setId(res);
                    if ("title".equals(name)) tab.setText(res != 0 ? getResources().getString(res) : parser.getAttributeValue(i));
                }
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabWithId(v.getId());
                    }
                });
                if (getChildCount() == 0) selectedId = tab.getId();
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tab resource", e);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        this.listener = listener;
        if (shouldFireInitially && selectedId != 0) listener.onTabSelected(selectedId);
    }

    public void selectTabWithId(int tabId) {
        if (tabId == selectedId) return;
        selectedId = tabId;
        if (listener != null) listener.onTabSelected(tabId);
    }
}
