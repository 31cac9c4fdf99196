/*
 * Checks the offsets from GridDividerDecoration, which is given a child view, and from
 * GridDividerDecoration2, which is given an adapter position. The lists are measured and laid out
 * for real, so the child views exist before any offset is asked for.
 */
package com.norletec.andes.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offsets of the two grid dividers: half gaps inside the grid, none at its edges, none below the last row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridDividerDecorationTest {

    /** A laid-out list of count equal cells. */
    private static RecyclerView list(RecyclerView.LayoutManager layoutManager, final int count) {
        // At 300 by 2000 pixels with cells 50 high, every cell of these short lists is laid out at
        // once, so getChildAt(position) is the cell at that adapter position. A list too long to
        // fit would break that.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return count; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 2000);
        return list;
    }

    private static Rect offsets(GridDividerDecoration decoration, RecyclerView list, int position) {
        Rect out = new Rect();
        decoration.getItemOffsets(out, list.getChildAt(position), list, new RecyclerView.State());
        return out;
    }

    @Test
    public void gridGetsHalfGapsInsideAndNoneAtTheEdges() {
        RecyclerView grid = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3), 7);
        // The gaps 4 and 6 split in half: 2 on each side between columns and 3 above and below
        // between rows. With three columns and seven cells, position 2 ends row one and gets no
        // right offset, and position 6, alone in the last row, gets no bottom.
        GridDividerDecoration decoration = new GridDividerDecoration(0xff000000, 4, 6);
        assertEquals(new Rect(0, 0, 2, 3), offsets(decoration, grid, 0));
        assertEquals(new Rect(2, 0, 0, 3), offsets(decoration, grid, 2));
        assertEquals(new Rect(2, 3, 2, 3), offsets(decoration, grid, 4));
        assertEquals(new Rect(0, 3, 2, 0), offsets(decoration, grid, 6));

        RecyclerView column = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()), 3);
        // A list with a LinearLayoutManager gets no side offsets, only the half row gap: the first
        // cell has no top, and the middle one has 3 at top and bottom.
        assertEquals(new Rect(0, 0, 0, 3), offsets(decoration, column, 0));
        assertEquals(new Rect(0, 3, 0, 3), offsets(decoration, column, 1));
    }

    @Test
    public void homeColumnGridLeavesOnlyTheShortLastRowWithoutABottomGap() {
        RecyclerView grid = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 5), 7);
        // Width 3 through the position overload. With five columns and seven cells, position 4
        // ends row one and gets no right line, and 5 starts the short last row and gets no bottom.
        // With ten cells, position 9 in the last row also gets no bottom.
        GridDividerDecoration2 decoration = new GridDividerDecoration2(3, 0xff000000);
        Rect out = new Rect();
        decoration.getItemOffsets(out, 0, grid);
        assertEquals(new Rect(0, 0, 3, 3), out);
        decoration.getItemOffsets(out, 4, grid);
        assertEquals(new Rect(0, 0, 0, 3), out);
        decoration.getItemOffsets(out, 5, grid);
        assertEquals(new Rect(0, 0, 3, 0), out);

        RecyclerView full = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 5), 10);
        decoration.getItemOffsets(out, 4, full);
        assertEquals(new Rect(0, 0, 0, 3), out);
        decoration.getItemOffsets(out, 9, full);
        assertEquals(new Rect(0, 0, 3, 0), out);
    }
}
