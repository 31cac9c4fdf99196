/*
 * Checks the offsets that DividerLineDecoration gives the cells of a five-column grid of ten
 * items, through the getItemOffsets overload that takes a position.
 */
package com.norletec.andes.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home column grid: a line right of each cell, below the first column, and the two last cells of ten apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerLineDecorationTest {

    @Test
    public void gridOffsetsFollowColumnAndTheLastTwoCells() {
        // The grid is never measured or laid out, so the offsets can only come from the position
        // and from what the grid is given here: five spans and ten items.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 5));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 10; }
        });
        DividerLineDecoration decoration = new DividerLineDecoration(3, 0xff000000);
        Rect out = new Rect();

        // The same Rect is reused, so each call must set all four sides: position 5 sets a bottom
        // of 3, and position 6 must clear it back to 0. Of the two last cells, 8 keeps only the
        // bottom 3 and 9 gets nothing.
        decoration.getItemOffsets(out, 5, grid);
        assertEquals(new Rect(0, 0, 3, 3), out);
        decoration.getItemOffsets(out, 6, grid);
        assertEquals(new Rect(0, 0, 3, 0), out);
        decoration.getItemOffsets(out, 8, grid);
        assertEquals(new Rect(0, 0, 0, 3), out);
        decoration.getItemOffsets(out, 9, grid);
        assertEquals(new Rect(0, 0, 0, 0), out);
    }
}
