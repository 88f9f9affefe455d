/* Stand-in for the navigation engine initialiser that BMApplication calls (not served): no engine here. */

package dp;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }
}
