// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer:xrecyclerview): the progress style numbers that callers pass.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int SysProgress = -1;
    public static final int BallPulse = 0;
    public static final int BallSpinFadeLoader = 22;
}
