// Host helper: the text that a view tree shows, one line per shown TextView, indented by depth.
package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Screen {
    private Screen() {
    }

    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        append(view, 0, out);
        return out.toString();
    }

    private static void append(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
