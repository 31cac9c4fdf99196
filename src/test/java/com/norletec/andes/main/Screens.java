package com.norletec.andes.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.ServerRule;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps screens the way a user sees them. */
public final class Screens {
    /** The texts of the shown TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The shown TextView with this text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text: the click goes to the nearest view around it that listens for clicks. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the list down far and lets go, as a pull-to-refresh. */
    public static void pull(View list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    /** Lets answers that change nothing visible arrive: runs the main looper for half a second. */
    public static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 500;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void waitShown(final View root, final String text) throws Exception {
        try {
            ServerRule.waitFor(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " in " + texts(root));
        }
    }

    /** Signs the seeded user in, as Buyer.login does (kept for callers of this name). */
    public static void login(ServerRule rule, String phone) {
        com.norletec.andes.main.order.Buyer.login(rule, phone);
    }
}
